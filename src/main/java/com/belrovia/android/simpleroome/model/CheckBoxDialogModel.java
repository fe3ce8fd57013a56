/*
 * Builds one dialog row: the constructor resolves its display name from type and keeps both the
 * opening and the current checked state.
 */
package com.belrovia.android.simpleroome.model;

import android.content.Context;

import com.belrovia.android.simpleroome.R;

/**
 * One row of CheckBoxDialog: which alarm slot a piece of music is used for. type picks the icon
 * and the name: 0 the music itself, 1/3/8 wake-up alarm 1, 2/4/9 wake-up alarm 2, 5/6/7 sleep.
 * isChecked is the state the row was opened with; the dialog writes the user's choice to
 * isCheckedChanged, which isChecked() returns.
 */
public class CheckBoxDialogModel {
    public int type;
    public String name;
    public String time;
    public boolean isChecked;
    public boolean isCheckedChanged;

    public CheckBoxDialogModel(Context context, int type, String time, boolean isChecked) {
        this.type = type;
        this.time = time;
        this.isChecked = isChecked;
        // Both flags start equal, so a row the user never touches reports its opening state from
        // isChecked().
        this.isCheckedChanged = isChecked;
        // The name is looked up once here, so a later change to type does not change it.
        this.name = context.getResources().getString(getNameRes(type));
    }

    private static int getNameRes(int type) {
        switch (type) {
            case 1:
            case 3:
            case 8:
                return R.string.when_wakeup_alarm_1;
            case 2:
            case 4:
            case 9:
                return R.string.when_wakeup_alarm_2;
            case 5:
            case 6:
            case 7:
                return R.string.when_sleep;
            default:
                // Any unlisted type, 0 included, lands here; for example type 3 gives the wake-up
                // alarm 1 text and type 0 the to-use text.
                return R.string.to_use;
        }
    }

    public boolean isChecked() {
        return isCheckedChanged;
    }
}
