/*
 * Renames the checked state of LBSwitch as opened: setOpened and isOpened only forward to
 * setChecked and isChecked, so a setOpened call notifies listeners just as setChecked does.
 */
package com.belrovia.android.simpleroome.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The switch used in list rows: opened is the checked state. A tap flips it first and then calls
 * the OnClickListener, so the listener reads the new state with isOpened().
 */
public class LBSwitchView extends LBSwitch {

    public LBSwitchView(Context context) {
        super(context);
    }

    public LBSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOpened(boolean opened) {
        setChecked(opened);
    }

    public boolean isOpened() {
        return isChecked();
    }
}
