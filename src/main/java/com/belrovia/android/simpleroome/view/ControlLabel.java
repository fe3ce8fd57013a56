/*
 * Before every frame is drawn, the label finds its control through its parent and android:labelFor
 * and copies whether that control is visible; it listens only while attached to a window.
 */
package com.belrovia.android.simpleroome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * The word beside a control that its screen hides at times (android:labelFor, a sibling): shown only while the
 * control is, so no word is left naming a control that is not there.
 */
public class ControlLabel extends TextView {

    private final ViewTreeObserver.OnPreDrawListener follow = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // The search covers the parent's subtree, so the control must share this parent; with
            // no labelFor id or no such view the control is null.
            View control = getParent() instanceof View ? ((View) getParent()).findViewById(getLabelFor()) : null;
            // A missing control keeps the label visible; INVISIBLE rather than GONE keeps the
            // label's space so the layout does not shift.
            int shown = control == null || control.getVisibility() == VISIBLE ? VISIBLE : INVISIBLE;
            if (getVisibility() != shown) setVisibility(shown);
            // Returning true lets the frame go on to draw.
            return true;
        }
    };

    public ControlLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(follow);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed on detach so the tree observer keeps no listener for a view that is no longer
        // shown.
        getViewTreeObserver().removeOnPreDrawListener(follow);
        super.onDetachedFromWindow();
    }
}
