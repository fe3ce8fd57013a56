/*
 * ViewPager that takes over a gesture once the finger has moved horizontally by at least distance
 * pixels from where it went down, and leaves smaller moves to its pages.
 */
package com.belrovia.android.simpleroome.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.belrovia.android.simpleroome.util.UIUtil;

public class LBViewPager extends ViewPager {
	
	private final float MINIMUM_DISTANCE = 3;  //最小距离
	
	private float xPosition;
	
	private int distance;

	public LBViewPager(Context context) {
		super(context);
		distance = UIUtil.dip2px(context, MINIMUM_DISTANCE);
	}

	public LBViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		distance = UIUtil.dip2px(context, MINIMUM_DISTANCE);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Moves are measured from this point, so it must be recorded on every down.
			xPosition = ev.getX();
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// With distance 6 and a down at x 100, a move to 105 stays with the child, while 94 or
			// 106 is intercepted; vertical motion plays no part.
			return !(Math.abs(ev.getX() - xPosition) < distance);
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

}
