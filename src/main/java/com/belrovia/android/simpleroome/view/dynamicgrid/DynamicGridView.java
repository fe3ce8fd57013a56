/*
 * Dragging is driven entirely from onTouchEvent. While mMobilePosition is INVALID_POSITION,
 * touches go to the plain GridView; once startEditMode sets it, every event is consumed here. Each
 * reorder moves mMobilePosition along with the item, so it always names the picked-up item's
 * current position. Drawing is split in two: drawChild skips the cell at that position, and
 * dispatchDraw paints the mHover snapshot on top, shifted by how far the finger has moved since
 * the pick-up.
 */
package com.belrovia.android.simpleroome.view.dynamicgrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * GridView whose cells can be dragged to new places. startEditMode(position) picks up that cell:
 * a copy of it follows the finger while its place stays empty, and whenever the finger is over
 * another cell the item moves there (adapter first, then OnDragListener). Lifting the finger drops
 * it and tells the OnDropListener. The adapter must implement DynamicGridAdapterInterface.
 */
public class DynamicGridView extends GridView {

    private OnDropListener mDropListener;
    private OnDragListener mDragListener;
    /**
     * Position of the picked-up item, or INVALID_POSITION when no drag is under way; it doubles as
     * the drag-in-progress flag.
     */
    private int mMobilePosition = INVALID_POSITION;
    private Bitmap mHover;
    private int mHoverLeft, mHoverTop;
    /**
     * Every touch event updates mLastX and mLastY. mDownX and mDownY copy them at pick-up and
     * anchor the hover offset.
     */
    private float mDownX, mDownY, mLastX, mLastY;

    public interface OnDropListener {
        void onActionDrop();
    }

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDropListener(OnDropListener dropListener) {
        mDropListener = dropListener;
    }

    public void setOnDragListener(OnDragListener dragListener) {
        mDragListener = dragListener;
    }

    /**
     * Picks up the cell at position, if it is shown and may be moved.
     */
    public void startEditMode(int position) {
        // getChildAt counts only the visible children, so the adapter position is turned into a
        // child index first. A position that is off screen gives null, and nothing happens.
        View child = getChildAt(position - getFirstVisiblePosition());
        DynamicGridAdapterInterface adapter = getDynamicAdapter();
        // A cell that has not been laid out yet has zero width, and Bitmap.createBitmap rejects a
        // zero size, so such a cell is not picked up.
        if (child == null || adapter == null || !adapter.canReorder(position) || child.getWidth() == 0) {
            return;
        }
        mHover = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
        child.draw(new Canvas(mHover));
        mHoverLeft = child.getLeft();
        mHoverTop = child.getTop();
        // The drag origin is the last touch point seen, so this call belongs inside an ongoing
        // touch. If no touch has been seen yet, the origin is 0,0.
        mDownX = mLastX;
        mDownY = mLastY;
        mMobilePosition = position;
        if (getParent() != null) {
            // Stops a scrolling parent from taking over the gesture once the cell is picked up.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (mDragListener != null) {
            mDragListener.onDragStarted(position);
        }
        invalidate();
    }

    /**
     * Lets go of a picked-up cell without a drop.
     */
    public void stopEditMode() {
        // Neither listener is called here, unlike when the finger lifts.
        mMobilePosition = INVALID_POSITION;
        mHover = null;
        invalidate();
    }

    private DynamicGridAdapterInterface getDynamicAdapter() {
        ListAdapter adapter = getAdapter();
        // Any other adapter gives null, which turns startEditMode and every reorder into no-ops.
        return adapter instanceof DynamicGridAdapterInterface ? (DynamicGridAdapterInterface) adapter : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Recorded before the early return, so a startEditMode call made during this gesture sees
        // the latest finger position.
        mLastX = event.getX();
        mLastY = event.getY();
        if (mMobilePosition == INVALID_POSITION) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // pointToPosition gives INVALID_POSITION over gaps and outside the cells, so the
                // item moves only while the finger is over a cell.
                int target = pointToPosition((int) mLastX, (int) mLastY);
                DynamicGridAdapterInterface adapter = getDynamicAdapter();
                if (target != INVALID_POSITION && target != mMobilePosition && adapter != null && adapter.canReorder(target)) {
                    // mMobilePosition is moved to target before anyone is told, so it keeps naming
                    // the dragged item. For example, dragging item 2 over cell 5 reorders 2 to 5,
                    // and the item is now at 5.
                    int from = mMobilePosition;
                    mMobilePosition = target;
                    // The adapter moves first, so onDragPositionsChanged sees data that has
                    // already been reordered.
                    adapter.reorderItems(from, target);
                    if (mDragListener != null) {
                        mDragListener.onDragPositionsChanged(from, target);
                    }
                }
                // Redraws on every move, with or without a reorder, so the snapshot follows the
                // finger.
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The drag state is cleared before onActionDrop runs, so the cell is drawn in its
                // place again and a new drag can begin.
                mMobilePosition = INVALID_POSITION;
                mHover = null;
                invalidate();
                if (mDropListener != null) {
                    mDropListener.onActionDrop();
                }
                // The grid hears the end of the touch too, so it does not take it for a click.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                break;
        }
        // Every event during a drag is consumed, so the grid neither scrolls nor clicks.
        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The picked-up cell's own place stays empty while its copy follows the finger.
        if (mHover != null && getPositionForView(child) == mMobilePosition) {
            return false;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHover != null) {
            // The snapshot is drawn at its original spot plus the finger's travel. For example, a
            // cell whose left edge was 100, picked up at x 150 with the finger now at x 210, is
            // drawn with its left edge at 160.
            canvas.drawBitmap(mHover, mHoverLeft + mLastX - mDownX, mHoverTop + mLastY - mDownY, null);
        }
    }
}
