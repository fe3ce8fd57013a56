/*
 * Draws adapter rows around currentItem, shifted by scrollOffset, and sends every movement,
 * whether drag, fling or settle, through doScroll, which moves the offset and steps currentItem
 * each time a neighbour crosses the middle. onTouchEvent calls doScroll directly while dragging
 * and hands flings and settles to a Scroller, which computeScroll reads each frame. A movement
 * runs drag, then fling, then settle, and startScrolling and finishScrolling bracket it so
 * listeners hear each edge once. Adapter changes and setters request a layout, in which onMeasure
 * derives itemHeight.
 */
package com.belrovia.android.simpleroome.datepicker;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.belrovia.android.simpleroome.datepicker.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of adapter items. The current item sits in the middle between two lines, with
 * visibleItems rows in all; the rows above and below fade out. Dragging moves the items, a fling
 * keeps them moving, and when the wheel stops it settles on the nearest item. A tap on a row above
 * or below the middle scrolls that row into the middle. With cyclic set, the last item is followed
 * by the first again. Scroll listeners hear a start when the wheel begins to move and a finish
 * once it has settled.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int MIN_ITEM_HEIGHT_DP = 36;
    private static final int SETTLE_DURATION = 300;
    private static final int LINE_COLOR = 0xFFD8D8D8;
    private static final int SHADE_COLOR = 0xE6FFFFFF;

    private WheelViewAdapter viewAdapter;
    /**
     * Item in the middle; kept within 0 to count - 1 whenever items exist.
     */
    private int currentItem;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean isCyclic;

    // Row height in px, set in onMeasure
    private int itemHeight;
    // How far (px) the rows have moved up from the current item's resting place
    private float scrollOffset;

    /**
     * True from the first move until finishScrolling; makes the listener calls fire once per
     * movement.
     */
    private boolean isScrollingPerformed;
    // true while the scroller settles the wheel on an item, false while it carries a fling
    private boolean justifying;
    private final Scroller scroller;
    /**
     * Scroller position last passed to doScroll; each scroll starts from 0, so every frame passes
     * only the change.
     */
    private int lastScrollY;
    private VelocityTracker velocityTracker;
    private float lastTouchY;
    /**
     * lastTouchY follows each counted move; downY stays at the touch-down point to measure the
     * slop.
     */
    private float downY;
    private final int touchSlop;
    private final int minFlingVelocity;

    // One reusable item view per drawn row
    private View[] rowViews = new View[0];
    private final Paint linePaint = new Paint();
    private final Paint shadePaint = new Paint();

    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    /**
     * Any adapter change remeasures, as item sizes may change, and redraws.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
            invalidate();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // The observer moves from the old adapter to the new one, so the old one no longer
        // triggers layouts.
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // New array of the same length, so views from the old adapter are not passed to the new
        // one for reuse.
        rowViews = new View[rowViews.length];
        // Re-applies the index so it is wrapped or clamped to the new item count.
        setCurrentItem(currentItem);
        requestLayout();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        // At least 1, since onMeasure divides by it.
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves the wheel to index at once. With items present, a cyclic wheel wraps the index into
     * range (-1 is the last item) and a non-cyclic one clamps it.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count > 0) {
            // Example with 5 items: cyclic, -1 gives 4 and 7 gives 2; non-cyclic, -1 gives 0 and 7
            // gives 4. With no items the index is stored as given.
            index = isCyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
        }
        // A running fling or settle is stopped so it cannot carry the wheel away from the new
        // item.
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        currentItem = index;
        // Clears the offset and, if a movement was under way, tells listeners it finished.
        finishScrolling();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int itemWidth = 0;
        // Rows are at least 36 dp tall, or as tall as the tallest item view.
        int rowHeight = (int) (MIN_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        View view = null;
        // Every item is measured, reusing one view, to find the widest and tallest; a null view
        // ends the loop.
        for (int i = 0; i < getItemsCount(); i++) {
            view = withParams(viewAdapter.getItem(i, view, null));
            if (view == null) {
                break;
            }
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemWidth = Math.max(itemWidth, view.getMeasuredWidth());
            rowHeight = Math.max(rowHeight, view.getMeasuredHeight());
        }
        int width = resolveSize(itemWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // Example: 108 px rows and 5 visible ask for 540 px; if the parent fixes 600 px,
        // itemHeight becomes 120.
        int height = resolveSize(rowHeight * visibleItems, heightMeasureSpec);
        // A height given by the parent is shared out evenly between the visible rows.
        itemHeight = Math.max(1, height / visibleItems);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Full-height gradient: shade at top and bottom, clear from 40% to 60%, which fades the
        // outer rows.
        shadePaint.setShader(new LinearGradient(0, 0, 0, h, new int[]{SHADE_COLOR, 0x00FFFFFF, 0x00FFFFFF, SHADE_COLOR},
                new float[]{0f, 0.4f, 0.6f, 1f}, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Top of the middle row; the two lines lie at this y and one row lower.
        int centerTop = (getHeight() - itemHeight) / 2;
        // One row more than half the visible rows on each side, so rows slide in without gaps.
        int half = visibleItems / 2 + 1;
        // Example: 5 visible gives half 3 and 7 row views, items currentItem - 3 to currentItem +
        // 3.
        if (rowViews.length != half * 2 + 1) {
            rowViews = new View[half * 2 + 1];
        }
        for (int i = -half; i <= half; i++) {
            View view = getRowView(currentItem + i, i + half);
            if (view == null) {
                continue;
            }
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, itemHeight);
            canvas.save();
            // Row i sits i rows from the middle, lifted by scrollOffset; a positive offset shows
            // later items rising into view.
            canvas.translate(getPaddingLeft(), centerTop + i * itemHeight - scrollOffset);
            view.draw(canvas);
            canvas.restore();
        }
        // Shade and lines come after the rows so they lie on top.
        canvas.drawRect(0, 0, getWidth(), getHeight(), shadePaint);
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
    }

    /**
     * The view of the item at index for the given row; an empty item past the ends of a
     * non-cyclic wheel.
     */
    private View getRowView(int index, int row) {
        int count = getItemsCount();
        if (isCyclic) {
            // Example: index -1 of 5 items shows item 4. onDraw has already returned when count is
            // 0, so the modulo never divides by zero.
            rowViews[row] = viewAdapter.getItem(((index % count) + count) % count, rowViews[row], null);
        } else if (index < 0 || index >= count) {
            // Past the ends of a non-cyclic wheel the adapter's empty item fills the row.
            rowViews[row] = viewAdapter.getEmptyItem(rowViews[row], null);
        } else {
            rowViews[row] = viewAdapter.getItem(index, rowViews[row], null);
        }
        return withParams(rowViews[row]);
    }

    /**
     * Item views are not added to the wheel, so one made without layout params gets some here; a
     * laid-out TextView needs them to take new text.
     */
    private static View withParams(View view) {
        if (view != null && view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are consumed even when disabled or empty, so nothing beneath the wheel receives
        // them.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = downY = event.getY();
                // A touch stops a running fling or settle where it is.
                scroller.forceFinished(true);
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, which lifts the rows and advances the item.
                float delta = lastTouchY - event.getY();
                // Moves count once the finger has gone more than the slop from the down point;
                // after that even small ones count.
                if (isScrollingPerformed || Math.abs(event.getY() - downY) > touchSlop) {
                    lastTouchY = event.getY();
                    startScrolling();
                    // A drag cancels a settle, so the release decides anew how to end.
                    justifying = false;
                    doScroll(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (isScrollingPerformed && Math.abs(velocity) > minFlingVelocity) {
                    justifying = false;
                    lastScrollY = 0;
                    // Velocity is negated so an upward fling grows y and lifts the rows like a
                    // drag; the wide bounds never stop it.
                    scroller.fling(0, 0, 0, (int) -velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    invalidate();
                } else if (isScrollingPerformed || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    justify();
                } else {
                    // A tap: the tapped row is brought to the middle.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    if (rows != 0) {
                        startScrolling();
                        settle(rows * itemHeight - scrollOffset);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Moves the rows by delta px, stepping the current item each time a neighbour passes the
     * middle. A non-cyclic wheel does not move past its first or last item; true when it was
     * held there.
     */
    private boolean doScroll(float delta) {
        scrollOffset += delta;
        int count = getItemsCount();
        // Example: itemHeight 100, offset 160 rounds to shift 2, so the item advances by two and
        // the offset becomes -40, drawn 40 px below its resting place.
        int shift = Math.round(scrollOffset / itemHeight);
        if (shift != 0) {
            int target = currentItem + shift;
            if (isCyclic) {
                target = ((target % count) + count) % count;
            } else {
                target = Math.max(0, Math.min(target, count - 1));
                // Clamping can shorten the step, so shift is recomputed and the offset loses only
                // the rows really passed.
                shift = target - currentItem;
            }
            currentItem = target;
            scrollOffset -= shift * itemHeight;
        }
        // Held at an end: the first item cannot be pulled below the middle, nor the last pushed
        // above it.
        boolean atEnd = !isCyclic && ((currentItem == 0 && scrollOffset < 0) || (currentItem == count - 1 && scrollOffset > 0));
        if (atEnd) {
            scrollOffset = 0;
        }
        invalidate();
        return atEnd;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the scroller; once it has stopped with the finger up
        // (velocityTracker null), the movement goes to its next stage.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // The scroller's progress since the last frame goes through doScroll like a drag.
            if (doScroll(y - lastScrollY) && !justifying) {
                // A fling that reached the end of a non-cyclic wheel stops there.
                scroller.forceFinished(true);
            }
            lastScrollY = y;
            invalidate();
        } else if (isScrollingPerformed && velocityTracker == null) {
            // A fling has run out: settle on the nearest item; a settle has ended: done.
            if (justifying) {
                finishScrolling();
            } else {
                justify();
            }
        }
    }

    /**
     * Settles the wheel on the item now nearest the middle.
     */
    private void justify() {
        // Under 1 px off counts as settled, avoiding a zero-length settle.
        if (Math.abs(scrollOffset) < 1) {
            finishScrolling();
        } else {
            // Moves the offset back to 0; as doScroll rounds, it is at most half a row here.
            settle(-scrollOffset);
        }
    }

    private void settle(float distance) {
        // Tells computeScroll that this scroll's end finishes the movement, and keeps a non-cyclic
        // end from cutting it short.
        justifying = true;
        lastScrollY = 0;
        // Runs from 0 to distance over 300 ms; computeScroll feeds its progress to doScroll.
        scroller.startScroll(0, 0, 0, Math.round(distance), SETTLE_DURATION);
        invalidate();
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        // Drops any part-row offset so the wheel rests exactly on currentItem.
        scrollOffset = 0;
        justifying = false;
        invalidate();
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }
}
