/*
 * Single-method callback notified of a motion-down event, with no arguments.
 */
package com.tencent.ai.tvs.ui;

public interface MotionEventListener {


    void onMotionDown();
}
