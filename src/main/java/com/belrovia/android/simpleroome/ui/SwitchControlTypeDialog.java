/*
 * Builds the body of a bottom dialog where the user picks one of two control types for a switch
 * and sees tip rows explaining that choice. The caller sets the device type, firmware version,
 * reset flag and starting control type through the setters, and getCenterView reads them while
 * building the view, so they must be set before it runs. Each tap on a choice row stores 0 or 1 in
 * mControlType, moves the check mark and calls setTips, which clears and rebuilds the tip rows
 * from the current fields. getControlType hands the chosen value back.
 */
package com.belrovia.android.simpleroome.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BottomSureBaseDialog;
import com.belrovia.android.simpleroome.util.VersionUtil;

public class SwitchControlTypeDialog extends BottomSureBaseDialog {
    private LinearLayout ll_tip;
    private RelativeLayout rl_control_0, rl_control_1;
    private ImageView iv_control_0, iv_control_1;
    // 0 touch 1 press
    private int mControlType;
    /**
     * Picks the tip set in setTips; only 8, 11, 5 and 6 have a case, and any other value leaves
     * the tip list empty.
     */
    private int mType;
    /**
     * Used when setVersion is never called; setTips passes it to VersionUtil with a fixed version
     * string to choose between version-specific and control-type-specific tips.
     */
    private String mVersion = "0.0.0";
    /**
     * Only read for device type 6, where the value 1 adds an extra tip row and fixes the last
     * row's text; any other value keeps the normal rows.
     */
    private int mHaveReset;

    public SwitchControlTypeDialog(Context context) {
        super(context);
    }

    @Override
    protected View getCenterView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_switch_control_type, null);
        rl_control_0 = (RelativeLayout) view.findViewById(R.id.rl_control_0);
        iv_control_0 = (ImageView) view.findViewById(R.id.iv_control_0);
        rl_control_1 = (RelativeLayout) view.findViewById(R.id.rl_control_1);
        iv_control_1 = (ImageView) view.findViewById(R.id.iv_control_1);
        ll_tip = (LinearLayout) view.findViewById(R.id.ll_tip);
        // The initial marks come from mControlType as set before the view is built; a value other
        // than 0 or 1 leaves both marks hidden, while setTips still treats it as press.
        iv_control_0.setVisibility(mControlType == 0 ? View.VISIBLE : View.GONE);
        iv_control_1.setVisibility(mControlType == 1 ? View.VISIBLE : View.GONE);
        // Both row listeners write the field, update the two marks directly and rebuild the tips,
        // so field, marks and tips stay in step after each tap.
        rl_control_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mControlType = 0;
                iv_control_0.setVisibility(View.VISIBLE);
                iv_control_1.setVisibility(View.GONE);
                setTips();
            }
        });
        rl_control_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mControlType = 1;
                iv_control_0.setVisibility(View.GONE);
                iv_control_1.setVisibility(View.VISIBLE);
                setTips();
            }
        });
        // Needed once here so the list is filled before the first tap; the click handlers only
        // rebuild it on change.
        setTips();
        return view;
    }

    // Fills the tip list according to the device type, firmware version and control type
    private void setTips() {
        // setTips runs on every tap, so without clearing first each tap would append another full
        // set of rows below the old ones.
        ll_tip.removeAllViews();
        switch (mType) {
            case 8:
                // For type 8 the first two rows and row six follow only the control type; for rows
                // three to five a true result from the "3.4.0" check picks the shared bte340 text
                // and ignores the control type. Example: check true and mControlType 0 gives touch
                // text in rows 1, 2 and 6 and bte340 text in rows 3 to 5.
                ll_tip.addView(getTipView(R.string.control_type_tip_title_1, mControlType == 0 ? R.string.control_type_touch_tip_desc_1 : R.string.control_type_press_tip_desc_1));
                ll_tip.addView(getTipView(R.string.control_type_tip_title_2, mControlType == 0 ? R.string.control_type_touch_tip_desc_2 : R.string.control_type_press_tip_desc_2));
                ll_tip.addView(getTipView(R.string.control_type_tip_title_3, VersionUtil.getVersionControlFromString(mVersion, "3.4.0") ? R.string.control_type_tip_bte340_desc_3 : mControlType == 0 ? R.string.control_type_touch_tip_bte_desc_3 : R.string.control_type_press_tip_bte_desc_3));
                ll_tip.addView(getTipView(R.string.control_type_tip_title_4, VersionUtil.getVersionControlFromString(mVersion, "3.4.0") ? R.string.control_type_tip_bte340_desc_4 : mControlType == 0 ? R.string.control_type_touch_tip_bte_desc_4 : R.string.control_type_press_tip_bte_desc_4));
                ll_tip.addView(getTipView(R.string.control_type_tip_title_5, VersionUtil.getVersionControlFromString(mVersion, "3.4.0") ? R.string.control_type_tip_bte340_desc_5 :  mControlType == 0 ? R.string.control_type_touch_tip_bte_desc_5 : R.string.control_type_press_tip_bte_desc_5));
                ll_tip.addView(getTipView(R.string.control_type_tip_title_6, mControlType == 0 ? R.string.control_type_touch_tip_bte_desc_6 : R.string.control_type_press_tip_bte_desc_6));
                break;
            case 11:
                // Type 11 has no version check and adds seven rows, with title 7 placed before
                // title 6; every description follows the control type.
                ll_tip.addView(getTipView(R.string.control_type_tip_title_1, mControlType == 0 ? R.string.control_type_touch_tip_desc_1 : R.string.control_type_press_tip_desc_1));
                ll_tip.addView(getTipView(R.string.control_type_tip_title_2, mControlType == 0 ? R.string.control_type_touch_tip_desc_2 : R.string.control_type_press_tip_desc_2));
                ll_tip.addView(getTipView(R.string.control_type_tip_title_3, mControlType == 0 ? R.string.control_type_touch_tip_tm_desc_3 : R.string.control_type_press_tip_tm_desc_3));
                ll_tip.addView(getTipView(R.string.control_type_tip_title_4, mControlType == 0 ? R.string.control_type_touch_tip_tm_desc_4 : R.string.control_type_press_tip_tm_desc_4));
                ll_tip.addView(getTipView(R.string.control_type_tip_title_5, mControlType == 0 ? R.string.control_type_touch_tip_tm_desc_5 : R.string.control_type_press_tip_tm_desc_5));
                ll_tip.addView(getTipView(R.string.control_type_tip_title_7, mControlType == 0 ? R.string.control_type_touch_tip_tm_desc_7 : R.string.control_type_press_tip_tm_desc_7));
                ll_tip.addView(getTipView(R.string.control_type_tip_title_6, mControlType == 0 ? R.string.control_type_touch_tip_tm_desc_6 : R.string.control_type_press_tip_tm_desc_6));
                break;
            case 5:
                // Type 5 applies the "3.2.6" check to rows three to six, so when it is true only
                // the first two rows change when the user switches control type.
                ll_tip.addView(getTipView(R.string.control_type_tip_title_1, mControlType == 0 ? R.string.control_type_touch_tip_desc_1 : R.string.control_type_press_tip_desc_1));
                ll_tip.addView(getTipView(R.string.control_type_tip_title_2, mControlType == 0 ? R.string.control_type_touch_tip_desc_2 : R.string.control_type_press_tip_desc_2));
                ll_tip.addView(getTipView(R.string.control_type_tip_title_3, VersionUtil.getVersionControlFromString(mVersion, "3.2.6") ? R.string.control_type_tip_bt326_desc_3 : mControlType == 0 ? R.string.control_type_touch_tip_bt_desc_3 : R.string.control_type_press_tip_bt_desc_3));
                ll_tip.addView(getTipView(R.string.control_type_tip_title_4, VersionUtil.getVersionControlFromString(mVersion, "3.2.6") ? R.string.control_type_tip_bt326_desc_4 : mControlType == 0 ? R.string.control_type_touch_tip_bt_desc_4 : R.string.control_type_press_tip_bt_desc_4));
                ll_tip.addView(getTipView(R.string.control_type_tip_title_5, VersionUtil.getVersionControlFromString(mVersion, "3.2.6") ? R.string.control_type_tip_bt326_desc_5 : mControlType == 0 ? R.string.control_type_touch_tip_bt_desc_5 : R.string.control_type_press_tip_bt_desc_5));
                ll_tip.addView(getTipView(R.string.control_type_tip_title_6, VersionUtil.getVersionControlFromString(mVersion, "3.2.6") ? R.string.control_type_tip_bt326_desc_6 : mControlType == 0 ? R.string.control_type_touch_tip_bt_desc_6 : R.string.control_type_press_tip_bt_desc_6));
                break;
            case 6:
                ll_tip.addView(getTipView(R.string.control_type_tip_title_1, mControlType == 0 ? R.string.control_type_touch_tip_desc_1 : R.string.control_type_press_tip_desc_1));
                ll_tip.addView(getTipView(R.string.control_type_tip_title_2, mControlType == 0 ? R.string.control_type_touch_tip_desc_2 : R.string.control_type_press_tip_desc_2));
                // Type 6 applies the "3.2.1" check to rows three to five in the same way.
                ll_tip.addView(getTipView(R.string.control_type_tip_title_3, VersionUtil.getVersionControlFromString(mVersion, "3.2.1") ? R.string.control_type_tip_zb321_desc_3 : mControlType == 0 ? R.string.control_type_touch_tip_zb_desc_3 : R.string.control_type_press_tip_zb_desc_3));
                ll_tip.addView(getTipView(R.string.control_type_tip_title_4, VersionUtil.getVersionControlFromString(mVersion, "3.2.1") ? R.string.control_type_tip_zb321_desc_4 : mControlType == 0 ? R.string.control_type_touch_tip_zb_desc_4 : R.string.control_type_press_tip_zb_desc_4));
                ll_tip.addView(getTipView(R.string.control_type_tip_title_5, VersionUtil.getVersionControlFromString(mVersion, "3.2.1") ? R.string.control_type_tip_zb321_desc_5 : mControlType == 0 ? R.string.control_type_touch_tip_zb_desc_5 : R.string.control_type_press_tip_zb_desc_5));
                // With mHaveReset 1 the list gains a title 8 row before title 6, giving seven rows
                // instead of six.
                if (mHaveReset == 1) {
                    ll_tip.addView(getTipView(R.string.control_type_tip_title_8, R.string.control_type_press_tip_zb_rest_desc_8));
                }
                if (mHaveReset == 1) {
                    // The reset text here is fixed, so with mHaveReset 1 neither the version nor
                    // the control type affects this row.
                    ll_tip.addView(getTipView(R.string.control_type_tip_title_6, R.string.control_type_press_tip_zb_rest_desc_6));
                } else {
                    ll_tip.addView(getTipView(R.string.control_type_tip_title_6, VersionUtil.getVersionControlFromString(mVersion, "3.2.1") ? R.string.control_type_tip_zb321_desc_6 : mControlType == 0 ? R.string.control_type_touch_tip_zb_desc_6 : R.string.control_type_press_tip_zb_desc_6));
                }
                break;
        }
    }

    /**
     * Builds one horizontal row with the title text followed by the description text, both in the
     * same colour resource; title and desc are string resource ids that setText loads. The top
     * margin of 10 is in pixels, since setMargins takes pixel values, and spaces consecutive rows
     * apart.
     */
    private View getTipView(int title, int desc) {
        LinearLayout tipView = new LinearLayout(mContext);
        tipView.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 10, 0, 0);
        tipView.setLayoutParams(layoutParams);
        TextView tv_tip_title = new TextView(mContext);
        tv_tip_title.setText(title);
        tv_tip_title.setTextColor(mContext.getResources().getColor(R.color.c_b3b3b3));
        TextView tv_tip_desc = new TextView(mContext);
        tv_tip_desc.setText(desc);
        tv_tip_desc.setTextColor(mContext.getResources().getColor(R.color.c_b3b3b3));
        tipView.addView(tv_tip_title);
        tipView.addView(tv_tip_desc);
        return tipView;
    }

    /**
     * Has no effect on a view that is already built; call it before getCenterView so the initial
     * marks and tips match.
     */
    public void setControlType(int controlType) {
        this.mControlType = controlType;
    }

    /**
     * Returns the last tapped value, or the value given to setControlType if the user did not tap.
     */
    public int getControlType() {
        return mControlType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public void setVersion(String version) {
        this.mVersion = version;
    }

    public void setHaveReset(int haveReset) {
        this.mHaveReset = haveReset;
    }
}
