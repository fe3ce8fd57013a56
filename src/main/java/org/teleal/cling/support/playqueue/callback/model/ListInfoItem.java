/*
 * Plain holder for a play list's ListInfo; its numeric fields are ints, unlike the string fields
 * of SourceItemBase.
 */
package org.teleal.cling.support.playqueue.callback.model;

/**
 * The ListInfo of a stored play list: its name, source, search URL, quality, resume position and
 * paging.
 */
public class ListInfoItem {
	public String Name;
	public String Source;
	public String SearchUrl;
	public int Quality;
	public int LastPlayIndex;
	public int TrackNumber;
	public int currPage;
	public int totalPage;
}
