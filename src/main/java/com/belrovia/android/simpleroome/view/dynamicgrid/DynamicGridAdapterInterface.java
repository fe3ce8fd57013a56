/*
 * Contract for a grid adapter whose items can be dragged: it moves an item between positions, says
 * whether a position may move, and reports the column count.
 */
package com.belrovia.android.simpleroome.view.dynamicgrid;

public interface DynamicGridAdapterInterface
{
	public void reorderItems(int originalPosition, int newPosition);
	
	public boolean canReorder(int position);

	public int getColumnCount();
}
