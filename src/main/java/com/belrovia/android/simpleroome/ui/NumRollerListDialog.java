/*
 * Adds only a constructor: everything else, including how the wheels are built and read, comes
 * from StringRollerListDialog.
 */
package com.belrovia.android.simpleroome.ui;

import android.content.Context;

/**
 * Bottom dialog of side-by-side number wheels, such as hours and minutes: the wheels of
 * StringRollerListDialog without strings, each running from 0 to its maximum.
 */
public class NumRollerListDialog extends StringRollerListDialog {

    public NumRollerListDialog(Context context) {
        super(context);
    }
}
