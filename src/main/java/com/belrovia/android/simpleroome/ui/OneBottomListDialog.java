/*
 * Each method only forwards to the SingleRollerDialog method under the other name, mapping the
 * current value, minimum, maximum and unit text one to one.
 */
package com.belrovia.android.simpleroome.ui;

import android.content.Context;

/**
 * Bottom dialog with one number wheel from the minimum to the maximum, each number followed by the
 * unit: SingleRollerDialog under the names its callers use. The value is the number chosen, not
 * its place on the wheel.
 */
public class OneBottomListDialog extends SingleRollerDialog {

    public OneBottomListDialog(Context context) {
        super(context);
    }

    public void setmCurrentTime1(int currentTime1) {
        setmCurrenValue(currentTime1);
    }

    /**
     * Returns whatever getmCurrenValue returns; nothing is converted here.
     */
    public int getmCurrentTime1() {
        return getmCurrenValue();
    }

    public void setMinTime1(int minTime1) {
        setmMixNum(minTime1);
    }

    public void setMaxtTime1(int maxtTime1) {
        setMaxNum(maxtTime1);
    }

    public void setmTime1(String time1) {
        setmUnit(time1);
    }
}
