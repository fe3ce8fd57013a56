/*
 * Shared base for device screens that switch a light on or off and set its brightness with a
 * vertical seek bar. onCreateView inflates the layout, registers it and requests device data
 * through getInfo. setView then receives a DeviceBrightnessModel and draws the icon, status text,
 * bar, signal hint and battery hint from it. Dragging the bar updates the icon and text at once
 * and reports on/off and brightness through onBrightnessChanged, during the drag when isBle
 * returns true and in every case when the drag stops. Subclasses drive the loading spinner through
 * setProgressBar, whose auto-hide runnable is removed again in onDestroy.
 */
package com.belrovia.android.simpleroome.base.control;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.model.control.DeviceBrightnessModel;
import com.belrovia.android.simpleroome.util.IconListUtil;
import com.belrovia.android.simpleroome.util.VibratorUtil;
import com.belrovia.android.simpleroome.view.VerticalSeekBar;

import net.soulwolf.widget.ratiolayout.widget.RatioRelativeLayout;

/**
 * 设备调光Fragment父类
 *
 */

public abstract class BaseDeviceBrightnessFragment extends BaseDeviceControlFragment {

    @Bind(R.id.rl_bg)
    RelativeLayout rl_bg;
    @Bind(R.id.iv_icon)
    ImageView iv_icon;
    @Bind(R.id.pb_loading)
    ProgressBar pb_loading;
    @Bind(R.id.tv_status)
    TextView tv_status;
    @Bind(R.id.rrl_brightness_bg)
    RatioRelativeLayout rrl_brightness_bg;
    @Bind(R.id.vsb_brightness)
    VerticalSeekBar vsb_brightness;
    @Bind(R.id.ll_battery)
    LinearLayout ll_battery;
    @Bind(R.id.v_battery)
    View v_battery;
    @Bind(R.id.iv_single)
    ImageView iv_single;
    @Bind(R.id.rl_single)
    RelativeLayout rl_single;

    /**
     * Progress from the previous user move, or -1 before any. When isBle is true, on-state values
     * are sent mid-drag only if the previous move was already above 12, so the first move out of
     * the off position is not sent until a later move or the release.
     */
    private int mLastProgress = -1;
    /**
     * Used as the brightness sent with the off state. It is refreshed from the model on touch-down
     * only for type 13 devices; otherwise it stays 80.
     */
    private int mBeforeTouchProgress = 80;//在touch之前的进度

    /**
     * Created in onCreateView; setProgressBar posts clearPrb on it to hide the spinner later.
     */
    public Handler myHandler;

    protected DeviceBrightnessModel mModel; //本地中设备的所存在数据

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root element's layout parameters are not resolved against
        // container.
        View view = inflater.inflate(R.layout.frg_brightness, null);
        myHandler = new Handler();
        setTag(getFragTag());
        register(view);
        getInfo();
        return view;
    }

    /**
     * 绘制控制界面
     */
    protected void setView(DeviceBrightnessModel model) {
        // Skips all drawing when there is no live activity, because getResources and the icon
        // lookup need one.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }

        mModel = model;
        // Capping brightness at 100 keeps the bar progress, 8 + brightness, at or below 108, the
        // top value the listener accepts.
        if (mModel.getBrightness() > 100) {
            mModel.setBrightness(100);
        }
        setIcon((mModel.getOnOff()), mModel.getBrightness());
        setBrightnessBar();
        setSingle();
        setBattery();
        rrl_brightness_bg.setOnClickListener(this);
        rl_bg.setOnClickListener(this);
    }

    /**
     * 是否是蓝牙设备（蓝牙设备在拖动SeekBar过程中即时发送调光）
     *
     * @return true：蓝牙设备     false：非蓝牙设备
     */
    protected abstract boolean isBle();

    /**
     * 调光SeekBar变化监听（用来通信，并重写）
     *
     * @param onOff      开关
     * @param brightness 调光
     */
    protected abstract void onBrightnessChanged(int onOff, int brightness);


    /**
     * 设置设备图标依据开关状态
     */
    @SuppressLint("SetTextI18n")
    protected void setIcon(int onOff, int rate) {
        // The drawable depends only on device type and on/off; brightness shows only through the
        // alpha set below.
        iv_icon.setImageDrawable(IconListUtil.getDeviceImageDrawable(getActivity(), mModel.getType() + "", onOff, 0, false));
        if (onOff == 1) {
            tv_status.setTextColor(getResources().getColor(R.color.white));
            tv_status.setText(getResources().getString(R.string.brightness) + rate);
            // Alpha grows linearly with brightness: 0 gives 0.2, 50 gives 0.6 and 100 gives 1.0,
            // so a dim light shows a faded icon and label.
            tv_status.setAlpha((float) (0.2 + 0.008 * rate));
            iv_icon.setAlpha((float) (0.2 + 0.008 * rate));
        } else {
            tv_status.setTextColor(getResources().getColor(R.color.white_50));
            tv_status.setAlpha(1);
            iv_icon.setAlpha(1);
            tv_status.setText(getResources().getString(R.string.closed));
        }
    }

    /**
     * 设置调光进度条
     */
    protected void setBrightnessBar() {
        //设备打开时按亮度设置进度，关闭时置于最低位置
        if (mModel.getOnOff() == 1) {
            // The bar is offset by 8: brightness 0 maps to progress 8 and brightness 100 to 108.
            // The secondary progress is kept equal to the progress.
            vsb_brightness.setSecondaryProgress(8 + mModel.getBrightness());
            vsb_brightness.setProgress(8 + mModel.getBrightness());
        } else {
            // Off parks the thumb at 13, the position the listener snaps back to for any value of
            // 12 or below.
            vsb_brightness.setSecondaryProgress(13);
            vsb_brightness.setProgress(13);
        }

        // 13: 设备类型
        if (getType() == 13) {
            //按下时记录触摸前的亮度
            vsb_brightness.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (null != mModel) {
                                mBeforeTouchProgress = mModel.getBrightness();
                            }
                            break;
                    }
                    // Returning false leaves the event to the seek bar, so dragging still works
                    // after the brightness is recorded.
                    return false;
                }
            });
        }

        //设定SeekBar监听
        vsb_brightness.setOnSeekBarChangeListener(seekBarChangeListener);
    }

    /**
     * SeekBar Listener
     */
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int seekBarProgress, boolean fromUser) {
            // Only user drags are handled. The setProgress calls inside this method re-enter it
            // with fromUser false and are ignored, as are the programmatic updates in
            // setBrightnessBar.
            if (fromUser) {
                //打开状态
                if (seekBarProgress > 12) {
                    //超过100进度恢复为100进度
                    if (seekBarProgress > 108) {
                        seekBarProgress = 108;
                        seekBar.setProgress(seekBarProgress);
                    }

                    seekBar.setSecondaryProgress(seekBarProgress);
                    // Removes the offset of 8; for example, progress 58 shows brightness 50.
                    setIcon(1, seekBarProgress - 8);
                    if (isBle()) {
                        //上一次进度已处于打开状态时才发送
                        if (mLastProgress > 12) {
                            onBrightnessChanged(1, seekBarProgress - 8);
                        }
                    }
                } else {
                    // Only exactly 12 vibrates, so a fast drag that skips that value gives no
                    // feedback.
                    if (seekBarProgress == 12) {
                        VibratorUtil.CreateVibrator(getActivity(), 50);
                    }
                    // While off, the thumb snaps back to 13, and the off state is shown and sent
                    // with mBeforeTouchProgress as brightness rather than the bar position.
                    seekBar.setProgress(13);
                    seekBar.setSecondaryProgress(13);
                    setIcon(0, mBeforeTouchProgress);
                    if (isBle()) {
                        onBrightnessChanged(0, mBeforeTouchProgress);
                    }
                }
                // Stores the value after the clamp to 108 but before the snap to 13, so an off
                // move records 12 or less.
                mLastProgress = seekBarProgress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            //停止拖动时发送最终的开关与亮度
            onBrightnessChanged(seekBar.getProgress() - 12 > 1 ? 1 : 0, seekBar.getProgress() - 12 > 1 ? seekBar.getProgress() - 8 : mBeforeTouchProgress);
        }
    };

    /**
     * 设置等待框显示 (单位毫秒)
     * 显示时在指定时间后取消
     *
     * @param visibility 是否显示
     * @param time       指定取消时间
     */
    protected void setProgressBar(final int visibility, int time) {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }

        pb_loading.setVisibility(visibility);
        // Any earlier scheduled hide is removed first, so only the latest call's delay applies;
        // hiding the spinner explicitly also drops a pending hide.
        myHandler.removeCallbacks(clearPrb);
        if (visibility == View.VISIBLE) {
            // time is in milliseconds; showing with 3000 hides the spinner three seconds later
            // unless another call comes first.
            myHandler.postDelayed(clearPrb, time);
        }
    }

    private Runnable clearPrb = new Runnable() {
        @Override
        public void run() {
            // Runs on the thread that created myHandler in onCreateView.
            pb_loading.setVisibility(View.GONE);
        }
    };

    /**
     * 获取等待框显示是否可见
     * View.GONE(0x00000008)   false
     * View.VISIBLE(0x00000000) true
     */
    protected boolean getProgressBarIsShow() {
        return pb_loading.getVisibility() == View.VISIBLE;
    }

    /**
     * 设置设备低电量显示
     */
    protected void setBattery() {
        // Only levels from 1 to 30 show the indicator; 0 and anything above 30 hide it.
        if (mModel.getBattery() <= 30 && mModel.getBattery() >= 1) {//电量低于百分之30并且大于0%显示
            ll_battery.setVisibility(View.VISIBLE);
            // Any previous animation is cleared before a new fading one is attached on each
            // redraw.
            ll_battery.clearAnimation();
            Animation animation = new AlphaAnimation(1, 0);
            animation.setDuration(500);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            ll_battery.setAnimation(animation);
            // From 1 to 10 the indicator blinks red; from 11 to 30 it stays visible in yellow with
            // the animation cancelled.
            if (mModel.getBattery() > 0 && mModel.getBattery() <= 10) {//电量低于10百分之%并且大于0%闪烁
                animation.start();
                v_battery.setBackgroundColor(getResources().getColor(R.color.red));
            } else {
                animation.cancel();
                v_battery.setBackgroundColor(getResources().getColor(R.color.yellow));
            }
        } else {
            ll_battery.setVisibility(View.GONE);
        }
    }

    /**
     * 设置设备信号提示
     */
    protected void setSingle() {
        // A signal intensity of exactly 1 shows a blinking signal hint; any other value hides it
        // and clears the animation.
        if (mModel.getSignalIntensity() == 1) {
            rl_single.setVisibility(View.VISIBLE);
            iv_single.setImageResource(R.mipmap.switch_zigbee_buttom_signal_n);
            Animation animation = new AlphaAnimation(1, 0);
            animation.setDuration(500);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            rl_single.setAnimation(animation);
            animation.start();
        } else {
            rl_single.setVisibility(View.GONE);
            rl_single.clearAnimation();
        }
    }

    @Override
    public void onDestroy() {
        // Removes a pending hide so clearPrb does not touch pb_loading after the fragment is
        // destroyed.
        myHandler.removeCallbacks(clearPrb);
        super.onDestroy();
    }
}
