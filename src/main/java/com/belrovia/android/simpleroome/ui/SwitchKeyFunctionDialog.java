/*
 * Builds the body of a bottom dialog that edits key functions of a SwitchModel given through
 * setModel, which must be set before getCenterView runs because that method reads the firmware
 * version at once. VersionUtil checks against "3.2.6" and then "3.2.1" choose between a
 * double-click toggle with a list of double-click types, extended with types 4 and 5 in the first
 * case, and an older pair of toggles for double click and two-second press. Every change is
 * written straight into the model and the matching refresh method re-reads the model to redraw, so
 * getModel returns the edited object.
 */
package com.belrovia.android.simpleroome.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BottomSureBaseDialog;
import com.belrovia.android.simpleroome.model.device.SwitchModel;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.util.VersionUtil;
import com.belrovia.android.simpleroome.view.LBSwitch;

public class SwitchKeyFunctionDialog extends BottomSureBaseDialog {
    private LBSwitch sv_double_click_321, sv_press_2s, sv_double_click;
    private RelativeLayout rl_double_click_type1, rl_double_click_type2, rl_double_click_type3, rl_double_click_type4, rl_double_click_type5;
    private ImageView iv_select1, iv_select2, iv_select3, iv_select4, iv_select5;
    private TextView tv_delay_time;
    private LinearLayout ll_321, ll_220, ll_321_list, ll_326;

    private SwitchModel mModel;
    /**
     * Default action for the third double-click row: it only sets type 3 and does not refresh the
     * marks. set321 attaches whatever this field holds when it runs, so a replacement from
     * setTimeClickListener must arrive before that.
     */
    private View.OnClickListener timeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mModel.setDoubleClickType(3);
        }
    };

    public SwitchKeyFunctionDialog(Context context) {
        super(context);
    }

    @Override
    protected View getCenterView() {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_switch_key_function, null);
        ll_321 = (LinearLayout) convertView.findViewById(R.id.ll_321);
        sv_double_click_321 = (LBSwitch) convertView.findViewById(R.id.sv_double_click_321);
        ll_321_list = (LinearLayout) convertView.findViewById(R.id.ll_321_list);
        rl_double_click_type1 = (RelativeLayout) convertView.findViewById(R.id.rl_double_click_type1);
        iv_select1 = (ImageView) convertView.findViewById(R.id.iv_select1);
        rl_double_click_type2 = (RelativeLayout) convertView.findViewById(R.id.rl_double_click_type2);
        iv_select2 = (ImageView) convertView.findViewById(R.id.iv_select2);
        rl_double_click_type3 = (RelativeLayout) convertView.findViewById(R.id.rl_double_click_type3);
        iv_select3 = (ImageView) convertView.findViewById(R.id.iv_select3);
        ll_326 = (LinearLayout) convertView.findViewById(R.id.ll_326);
        rl_double_click_type4 = (RelativeLayout) convertView.findViewById(R.id.rl_double_click_type4);
        iv_select4 = (ImageView) convertView.findViewById(R.id.iv_select4);
        rl_double_click_type5 = (RelativeLayout) convertView.findViewById(R.id.rl_double_click_type5);
        iv_select5 = (ImageView) convertView.findViewById(R.id.iv_select5);
        tv_delay_time = (TextView) convertView.findViewById(R.id.tv_delay_time);
        ll_220 = (LinearLayout) convertView.findViewById(R.id.ll_220);
        sv_double_click = (LBSwitch) convertView.findViewById(R.id.sv_double_click);
        sv_press_2s = (LBSwitch) convertView.findViewById(R.id.sv_press_2s);
        // The "3.2.6" check comes first, so when both checks would be true the layout with rows 4
        // and 5 wins.
        if (VersionUtil.getVersionControlFromString(mModel.getFirmWareVersion(), "3.2.6")) {
            ll_321.setVisibility(View.VISIBLE);
            ll_220.setVisibility(View.GONE);
            ll_326.setVisibility(View.VISIBLE);
            // The Handler uses the current thread's looper, so set321 runs at least 500 ms after
            // the view is returned. The runnable fixes the root view's height param at its height
            // at that moment, so later visibility changes of the type list are laid out within
            // that fixed height.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    convertView.getLayoutParams().height = convertView.getHeight();
                    set321();
                }
            }, 500);
        } else if (VersionUtil.getVersionControlFromString(mModel.getFirmWareVersion(), "3.2.1")) {
            ll_321.setVisibility(View.VISIBLE);
            ll_220.setVisibility(View.GONE);
            ll_326.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    convertView.getLayoutParams().height = convertView.getHeight();
                    set321();
                }
            }, 500);
        } else {
            ll_321.setVisibility(View.GONE);
            ll_326.setVisibility(View.GONE);
            ll_220.setVisibility(View.VISIBLE);
            // Older firmware is filled at once, with no delay or height fix.
            set220();
        }
        return convertView;
    }

    /**
     * Redraws from the model and re-registers the listeners on each call; setOnClickListener
     * replaces the previous listener, so repeated calls do not stack handlers. Example: enable 1,
     * type 2, delay 0 shows the switch on, the list visible, only the second mark, and writes 300
     * into the model before formatting it.
     */
    private void set321() {
        sv_double_click_321.setChecked(mModel.getDoubleClickEnable() == 1);
        ll_321_list.setVisibility(mModel.getDoubleClickEnable() == 1 ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps each row's mark space, so rows stay aligned when the
        // selection moves.
        iv_select1.setVisibility(mModel.getDoubleClickType() == 1 ? View.VISIBLE : View.INVISIBLE);
        iv_select2.setVisibility(mModel.getDoubleClickType() == 2 ? View.VISIBLE : View.INVISIBLE);
        iv_select3.setVisibility(mModel.getDoubleClickType() == 3 ? View.VISIBLE : View.INVISIBLE);
        // A zero or negative delay is replaced with 300 and stored in the model, so the caller
        // reads back 300 rather than the original value.
        if (mModel.getDoubleLazyTime() <= 0) {
            mModel.setDoubleLazyTime(300);
        }
        tv_delay_time.setText(IntegerUtil.getTime(mContext, mModel.getDoubleLazyTime()));
        sv_double_click_321.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The model changes only when getIsFromUser returns true; after a change set321
                // runs again to show or hide the type list.
                if (sv_double_click_321.getIsFromUser()) {
                    mModel.setDoubleClickEnable(isChecked ? 1 : 0);
                    set321();
                }
            }
        });
        rl_double_click_type1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mModel.setDoubleClickType(1);
                set321();
            }
        });
        rl_double_click_type2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mModel.setDoubleClickType(2);
                set321();
            }
        });
        rl_double_click_type3.setOnClickListener(timeClickListener);
        // Checked again here because the clicks on rows 4 and 5 call set321, which must refresh
        // those rows' marks too.
        if (VersionUtil.getVersionControlFromString(mModel.getFirmWareVersion(), "3.2.6")) {
            set326();
        }
    }

    /**
     * Each handler routes through set321 rather than updating marks itself, so marks 1 to 3 are
     * cleared as well as 4 and 5 refreshed.
     */
    private void set326() {
        iv_select4.setVisibility(mModel.getDoubleClickType() == 4 ? View.VISIBLE : View.INVISIBLE);
        iv_select5.setVisibility(mModel.getDoubleClickType() == 5 ? View.VISIBLE : View.INVISIBLE);
        rl_double_click_type4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mModel.setDoubleClickType(4);
                set321();
            }
        });
        rl_double_click_type5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mModel.setDoubleClickType(5);
                set321();
            }
        });
    }

    /**
     * Same pattern as set321 for the older layout: the two switches mirror the enable flags stored
     * as 1 or 0, and a change accepted by getIsFromUser writes the flag and redraws.
     */
    private void set220() {
        sv_double_click.setChecked(mModel.getDoubleClickEnable() == 1);
        sv_press_2s.setChecked(mModel.getPressTwoSecondsEnable() == 1);
        sv_double_click.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (sv_double_click.getIsFromUser()) {
                    mModel.setDoubleClickEnable(isChecked ? 1 : 0);
                    set220();
                }
            }
        });
        sv_press_2s.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (sv_press_2s.getIsFromUser()) {
                    mModel.setPressTwoSecondsEnable(isChecked ? 1 : 0);
                    set220();
                }
            }
        });
    }


    /**
     * Must be called before the view is built; the dialog keeps this reference and edits it in
     * place.
     */
    public void setModel(SwitchModel mModel) {
        this.mModel = mModel;
    }

    public SwitchModel getModel() {
        return mModel;
    }

    /**
     * Only takes effect if called before set321 attaches the listener to the third row.
     */
    public void setTimeClickListener(View.OnClickListener timeClickListener) {
        this.timeClickListener = timeClickListener;
    }

}
