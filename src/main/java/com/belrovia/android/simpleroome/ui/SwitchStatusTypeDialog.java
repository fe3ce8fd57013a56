/*
 * Shows two mutually exclusive check boxes, "up" and "down", as the body this dialog hands to its
 * base class through getCenterView, and keeps the choice in mStatus as 1 for up and 0 for down.
 * getCenterView reads mStatus once to tick the starting box, so callers call setStatus before that
 * view is built and read the result later with getStatus.
 */
package com.belrovia.android.simpleroome.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BottomSureBaseDialog;

/**
 * 开合帘默认状态选择
 * */
public class SwitchStatusTypeDialog extends BottomSureBaseDialog {

    /**
     * 选择的状态
     * */
    private int mStatus;

    private RelativeLayout rl_up,rl_down;
    private CheckBox cb_up,cb_down;


    public SwitchStatusTypeDialog(Context context) {
        super(context);
    }

    @Override
    protected View getCenterView() {
        View centerView = LayoutInflater.from(mContext).inflate(R.layout.dialog_switch_status_type, null);

        rl_up = (RelativeLayout) centerView.findViewById(R.id.rl_up);
        rl_down = (RelativeLayout) centerView.findViewById(R.id.rl_down);
        cb_up = (CheckBox) centerView.findViewById(R.id.cb_up);
        cb_down = (CheckBox) centerView.findViewById(R.id.cb_down);

        // Only 1 or 0 tick a box; any other stored value, such as 2, shows both boxes unticked
        // until the user clicks.
        cb_up.setChecked(mStatus==1);
        cb_down.setChecked(mStatus==0);

        rl_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_down.setChecked(true);
                cb_up.setChecked(false);
                mStatus = 0;
            }
        });

        // A click on the box itself has already toggled it before onClick runs. Forcing it back to
        // checked keeps a second tap on a ticked box from clearing it, so one box always stays
        // ticked.
        cb_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_down.setChecked(true);
                cb_up.setChecked(false);
                mStatus = 0;
            }
        });

        rl_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_up.setChecked(true);
                cb_down.setChecked(false);
                mStatus = 1;
            }
        });

        cb_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_up.setChecked(true);
                cb_down.setChecked(false);
                mStatus = 1;
            }
        });


        return centerView;
    }

    /**
     * 设置状态
     * @param status
     */
    public void setStatus(int status){
        // getCenterView reads this only when it builds the view, so a later call changes what
        // getStatus returns but not which box is shown ticked.
        this.mStatus = status;

    }

    /**
     * 获得选择后的状态
     * @return
     */
    public int getStatus(){
        // Returns 0 or 1 after any click; before that, it returns whatever setStatus stored, or 0
        // if setStatus was never called.
        return  mStatus;
    }
}
