/*
 * Base screen for a device with one on/off control, plus a battery warning and a weak-signal
 * indicator. onCreateView inflates the layout, creates the Handler and runs register and getInfo.
 * setView stores the DeviceOnOffModel, then draws the icon, the status text and the control's
 * position, and calls setSingle and setBattery. A tap on the button or on the control calls
 * onOffClick with the toggled state. The visible ProgressBar blocks taps until setProgressBar's
 * delayed clearPrb hides it.
 */
package com.belrovia.android.simpleroome.base.control;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.model.control.DeviceOnOffModel;
import com.belrovia.android.simpleroome.util.IconListUtil;

import net.soulwolf.widget.ratiolayout.widget.RatioRelativeLayout;

public abstract class BaseDeviceOnOffFragment extends BaseDeviceControlFragment {

    @Bind(R.id.rl_bg)
    RelativeLayout rl_bg;
    @Bind(R.id.iv_icon)
    ImageView iv_icon;
    @Bind(R.id.pb_loading)
    ProgressBar pb_loading;
    @Bind(R.id.tv_status)
    TextView tv_status;

    @Bind(R.id.rrl_on_off_btn)
    RatioRelativeLayout rrl_on_off_btn;
    @Bind(R.id.rrl_on_off)
    RatioRelativeLayout rrl_on_off;

    @Bind(R.id.ll_battery)
    LinearLayout ll_battery;
    @Bind(R.id.v_battery)
    View v_battery;

    @Bind(R.id.rl_single)
    RelativeLayout rl_single;
    @Bind(R.id.iv_single)
    ImageView iv_single;
    /**
     * Assigned in setView; onClick reads it, and the click listeners are only attached at the end
     * of setView.
     */
    protected DeviceOnOffModel mModel;

    private Handler myHandler;
    /**
     * The control's layout params, captured in setView. They are changed in place and set back on
     * the view each time so the alignment change takes effect.
     */
    private RelativeLayout.LayoutParams params;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frg_onoff, null);
        myHandler = new Handler();
        setTag(getFragTag());
        register(v);
        getInfo();
        return v;
    }

    protected void setDeviceIcon() {
        // The "on" icon is used when onOff is 1 or oriKeyType is 1, so an oriKeyType 1 device is
        // always drawn as on.
        if (mModel.getOnOff() == 1 || mModel.getOriKeyType() == 1) {
            iv_icon.setImageDrawable(IconListUtil.getDeviceImageDrawable(getActivity(), mModel.getType() + "", 1, mModel.getIcon(), false));
        } else {
            iv_icon.setImageDrawable(IconListUtil.getDeviceImageDrawable(getActivity(), mModel.getType() + "", 0, mModel.getIcon(), false));
        }
    }

    protected void setView(DeviceOnOffModel model) {
        mModel = model;
        setDeviceIcon();
        params = (RelativeLayout.LayoutParams) rrl_on_off.getLayoutParams();
        if (mModel.getOriKeyType() == 1) {
            // INVISIBLE rather than GONE keeps the text's space in the layout.
            tv_status.setVisibility(View.INVISIBLE);
        } else {
            tv_status.setVisibility(View.VISIBLE);
        }
        if (mModel.getOnOff() == 1 || mModel.getOriKeyType() == 1) {
            // Type 7 uses the power on/off strings, and every other type uses opened/closed.
            tv_status.setText(getResources().getString(getType() == 7 ? R.string.power_on : R.string.opened));
            tv_status.setTextColor(getResources().getColor(R.color.white));
            // The on state drops the bottom alignment rule and the off state adds it, which moves
            // the control inside its parent.
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rrl_on_off.setLayoutParams(params);
        } else {
            tv_status.setText(getResources().getString(getType() == 7 ? R.string.power_off : R.string.closed));
            tv_status.setTextColor(getResources().getColor(R.color.white_50));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rrl_on_off.setLayoutParams(params);
        }
        setSingle();
        setBattery();
        rrl_on_off.setOnClickListener(this);
        rrl_on_off_btn.setOnClickListener(this);
        rl_bg.setOnClickListener(this);
    }

    protected void setBattery() {
        // The warning shows only for a battery level of 1 to 30. For example, 45 and 0 hide it, 8
        // gives red blinking, and 20 gives yellow.
        if (mModel.getBattery() > 30 || mModel.getBattery() < 1) {
            ll_battery.setVisibility(View.GONE);
        } else {
            ll_battery.setVisibility(View.VISIBLE);
            // Clears any animation left from an earlier call before attaching the new one.
            ll_battery.clearAnimation();
            // Alpha 1 to 0 over 500 ms, reversing forever, makes a blink.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(500);
            alphaAnimation.setRepeatCount(Animation.INFINITE);
            alphaAnimation.setRepeatMode(Animation.REVERSE);
            ll_battery.setAnimation(alphaAnimation);
            if (mModel.getBattery() > 0 && mModel.getBattery() <= 10) {
                alphaAnimation.start();
                v_battery.setBackgroundColor(getResources().getColor(R.color.red));
            } else {
                // For levels 11 to 30 the animation is attached but cancelled, so the yellow bar
                // shows steadily.
                alphaAnimation.cancel();
                v_battery.setBackgroundColor(getResources().getColor(R.color.yellow));
            }
        }
    }

    protected void setSingle() {
        // Only a signal intensity of 1 shows the blinking signal icon; every other value hides it
        // and stops its animation.
        if (mModel.getSignalIntensity() == 1) {
            rl_single.setVisibility(View.VISIBLE);
            iv_single.setImageResource(R.mipmap.switch_zigbee_buttom_signal_n);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(500);
            alphaAnimation.setRepeatCount(Animation.INFINITE);
            alphaAnimation.setRepeatMode(Animation.REVERSE);
            rl_single.setAnimation(alphaAnimation);
            alphaAnimation.start();
        } else {
            rl_single.setVisibility(View.GONE);
            rl_single.clearAnimation();
        }
    }

    protected void setProgressBar(int visibility, int delayTime) {
        pb_loading.setVisibility(visibility);
        // Cancels any pending hide so only the latest delay applies; a non-VISIBLE value hides the
        // bar at once with nothing scheduled.
        myHandler.removeCallbacks(clearPrb);
        if (visibility == View.VISIBLE) {
            myHandler.postDelayed(clearPrb, delayTime);
        }
    }

    protected boolean getProgressBarIsShow() {
        return pb_loading.getVisibility() == View.VISIBLE;
    }

    /**
     * The same instance is posted and removed, so removeCallbacks can find it.
     */
    private Runnable clearPrb = new Runnable() {
        @Override
        public void run() {
            pb_loading.setVisibility(View.GONE);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rrl_on_off_btn:
                // The button forwards to the control's own click, so both go through the busy
                // check and the toggle below.
                rrl_on_off.callOnClick();
                break;
            case R.id.rrl_on_off:
                if (!getProgressBarIsShow()) {
                    // 1 - onOff flips 1 to 0 and 0 to 1; any other stored value, such as 2, would
                    // give -1.
                    onOffClick(1 - mModel.getOnOff());
                    // For oriKeyType 1 the control is shown raised in setView. A tap drops it to
                    // the bottom and raises it again 500 ms later, giving a press effect.
                    if (mModel.getOriKeyType() == 1) {
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        rrl_on_off.setLayoutParams(params);
                        myHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                rrl_on_off.setLayoutParams(params);
                            }
                        }, 500);
                    }
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Stops a pending clearPrb from running after destruction; the 500 ms press runnable
        // posted in onClick is not removed here.
        myHandler.removeCallbacks(clearPrb);
        super.onDestroy();
    }

    /**
     * Receives the requested state, computed in onClick as 1 minus the model's current onOff.
     */
    protected abstract void onOffClick(int onOff);
}
