/*
 * Builds the body of a bottom dialog offering two mutually exclusive key types, 0 or 1, kept in
 * mOriKeyType. setOriKeyType must be called before getCenterView to set the initial check; each
 * tap on a row or its check box stores the new value, and getOriKeyType returns it.
 */
package com.belrovia.android.simpleroome.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BottomSureBaseDialog;

public class SwitchPianoTypeDialog extends BottomSureBaseDialog {
    private RelativeLayout rl_common, rl_piano;
    private CheckBox cb_common, cb_piano;
    // 0 common 1 piano
    private int mOriKeyType;

    public SwitchPianoTypeDialog(Context context) {
        super(context);
    }

    @Override
    protected View getCenterView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_switch_piano_type, null);
        rl_common = (RelativeLayout) view.findViewById(R.id.rl_common);
        cb_common = (CheckBox) view.findViewById(R.id.cb_common);
        rl_piano = (RelativeLayout) view.findViewById(R.id.rl_piano);
        cb_piano = (CheckBox) view.findViewById(R.id.cb_piano);
        // A value other than 0 or 1 leaves both boxes unchecked until the user taps.
        cb_common.setChecked(mOriKeyType == 0);
        cb_piano.setChecked(mOriKeyType == 1);
        rl_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_common.setChecked(true);
                cb_piano.setChecked(false);
                mOriKeyType = 0;
            }
        });
        // A CheckBox toggles itself before its click listener runs, so tapping a box that is
        // already checked would clear it; forcing true here keeps one box checked after any tap.
        cb_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_common.setChecked(true);
                cb_piano.setChecked(false);
                mOriKeyType = 0;
            }
        });
        rl_piano.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_piano.setChecked(true);
                cb_common.setChecked(false);
                mOriKeyType = 1;
            }
        });
        cb_piano.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_piano.setChecked(true);
                cb_common.setChecked(false);
                mOriKeyType = 1;
            }
        });
        return view;
    }

    public void setOriKeyType(int oriKeyType) {
        this.mOriKeyType = oriKeyType;
    }

    public int getOriKeyType() {
        return mOriKeyType;
    }


}
