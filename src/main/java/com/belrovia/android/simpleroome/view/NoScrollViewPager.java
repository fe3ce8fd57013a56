/*
 * ViewPager whose paging is switched by setScroll: while isScroll is false it neither intercepts
 * touches from its pages nor pages on a drag, yet still consumes the events it gets.
 */
package com.belrovia.android.simpleroome.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 这个类是实现禁止ViewPager滑动的
 */

public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public NoScrollViewPager(Context context) {
        super(context);
    }

    //滑动状态
    private boolean isScroll;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // isScroll starts false, so swiping stays off until setScroll(true) is called.
        if (isScroll == true) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isScroll == true) {
            return super.onTouchEvent(ev);
        } else {
            // Returning true while disabled keeps these events from reaching the parent's
            // onTouchEvent.
            return true;
        }
    }

    //设置滑动状态的方法
    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }
}
