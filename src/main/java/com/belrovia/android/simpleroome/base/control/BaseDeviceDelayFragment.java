/*
 * Presents a circular dial on which the user drags out a delay, starts or cancels it, and then
 * watches it count down. The right half of the ring covers 0 to getHalfCircleSeconds() seconds and
 * the left half runs on to maxTime(). One mSeconds value is shared by touch dragging, the
 * ValueAnimator countdown, the progress of the two Lottie dials and the hour, minute and second
 * text. Subclasses supply maxTime() and delayOnOffClick() and call setView with a model, which
 * defers the geometry and state setup in setLazyStatus until the dial has a size; the touch hit
 * tests use the radii derived there.
 */
package com.belrovia.android.simpleroome.base.control;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.airbnb.lottie.LottieAnimationView;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.model.control.DeviceDelayOffModel;
import com.belrovia.android.simpleroome.util.IconListUtil;
import com.belrovia.android.simpleroome.util.IntegerUtil;

public abstract class BaseDeviceDelayFragment extends BaseDeviceControlFragment {

    @Bind(R.id.rl_bg)
    RelativeLayout rl_bg;

    @Bind(R.id.iv_icon)
    ImageView iv_icon;

    @Bind(R.id.tv_status)
    TextView tv_status;

    /**
     * Both dials always get the same progress; setLazyStatus shows lav_delay_time while idle and
     * lav_delay_time_bottom while a delay runs, and both share one touch listener.
     */
    @Bind(R.id.lav_delay_time)
    LottieAnimationView lav_delay_time;

    @Bind(R.id.lav_delay_time_bottom)
    LottieAnimationView lav_delay_time_bottom;

    @Bind(R.id.tv_time_1)
    TextView tv_time_1;

    @Bind(R.id.tv_time_1_index)
    TextView tv_time_1_index;

    @Bind(R.id.tv_time_2)
    TextView tv_time_2;

    @Bind(R.id.tv_time_2_index)
    TextView tv_time_2_index;

    @Bind(R.id.tv_time_3)
    TextView tv_time_3;

    @Bind(R.id.tv_time_3_index)
    TextView tv_time_3_index;

    @Bind(R.id.tv_delay_status)
    TextView tv_delay_status;

    /**
     * Delay state for the device: getDelayEnable() 1 means a countdown is running and 0 means
     * idle; the countdown writes 0 back here when it ends.
     */
    protected DeviceDelayOffModel mModel;

    /**
     * Set by a down touch on the ring or on the start/cancel area and cleared on release;
     * isDelayStartEnd records which of the two the gesture began in.
     */
    private boolean isPressed = false;

    private boolean isDelayStartEnd = false;

    /**
     * Current countdown, replaced on each startAnimator call and null until the first one.
     */
    private ValueAnimator animator;

    /**
     * Runs the deferred first setup posted by setView; its queue is cleared in onDestroyView.
     */
    private final Handler delayHandler = new Handler();

    /**
     * Dial geometry in the dial view's own pixel coordinates, filled by setLazyStatus; until then
     * all are 0 and every hit test returns false.
     */
    private int largeRadius;
    private int smallRadius;
    private int centerX;
    private int centerY;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_delaytime, null);
        setTag(getFragTag());
        register(view);
        getInfo();
        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void setView(DeviceDelayOffModel mModel) {
        this.mModel = mModel;

        setDeviceIcon();

        lav_delay_time.useHardwareAcceleration(true);
        lav_delay_time.enableMergePathsForKitKatAndAbove(true);
        lav_delay_time_bottom.useHardwareAcceleration(true);
        lav_delay_time_bottom.enableMergePathsForKitKatAndAbove(true);

        // Dial setup waits one second because setLazyStatus reads lav_delay_time's width, which is
        // 0 until the view has been laid out.
        showLoading();
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setLazyStatus();
                setTextStatusPosition();
                clearLoading();
            }
        }, 1000);

        // Taps on the label and the background go to onClick, while drags on either dial go to
        // onTouchListener.
        tv_delay_status.setOnClickListener(this);

        lav_delay_time.setOnTouchListener(onTouchListener);
        lav_delay_time_bottom.setOnTouchListener(onTouchListener);

        rl_bg.setOnClickListener(this);

        tv_time_1.setTypeface(RoomeConstants.NUMBER_TYPEFACE);
        tv_time_2.setTypeface(RoomeConstants.NUMBER_TYPEFACE);
    }

    private void setTextStatusPosition() {
        tv_delay_status.setVisibility(View.VISIBLE);
        // Pins the label to the bottom centre of its parent, raised by one and a half ring widths:
        // with radii 310 and 230 the bottom margin is (310 - 230) * 3 / 2 = 120 px.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_delay_status.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(0, 0, 0, (largeRadius - smallRadius) * 3 / 2);
    }

    /**
     * Last value handled by the update listener, so frames that repeat the same integer second are
     * skipped.
     */
    private int lastAnimatorSeconds = -1;

    protected void setLazyStatus() {
        // The inner circle is 23/31 of the dial's width: for a 620 px dial largeRadius is 310,
        // smallRadius is 620 * 23 / 31 / 2 = 230, and the centre is (310, 310).
        largeRadius = lav_delay_time.getWidth() / 2;
        smallRadius = lav_delay_time.getWidth() * 23 / 31 / 2;
        centerX = largeRadius;
        centerY = largeRadius;

        mSeconds = mModel.getDelaySeconds();

        // A non-positive delay forces the idle state, so an expired countdown shows as stopped.
        if (mSeconds <= 0) {
            mSeconds = 0;
            mModel.setDelayEnable(0);
        }

        // Halts any running countdown before the state is redrawn; a running delay is restarted
        // below from the model's seconds.
        pauseAnimator();

        tv_delay_status.setText(mModel.getDelayEnable() == 0 ? R.string.start_up : R.string.cancel);
        lav_delay_time.setVisibility(mModel.getDelayEnable() == 0 ? View.VISIBLE : View.GONE);
        lav_delay_time_bottom.setVisibility(mModel.getDelayEnable() == 1 ? View.VISIBLE : View.GONE);

        setProgress();

        // A running delay counts down in two stages: above the half circle it first animates down
        // to getHalfCircleSeconds(), and the update listener then starts the second stage down to
        // 0. For 5400 s the first stage runs from 5400 to 3600 over 1800 s.
        if (mModel.getDelayEnable() == 1) {
            if (mSeconds <= getHalfCircleSeconds()) {
                startAnimator(mSeconds, 0, mSeconds);
            } else {
                startAnimator(mSeconds, getHalfCircleSeconds(), mSeconds - getHalfCircleSeconds());
            }
        } else {
            // While idle the value is rounded up to a whole minute, so 3601 becomes 3601 - 1 + 60
            // = 3660, the same rounding touchProgress applies.
            mSeconds = mSeconds % 60 == 0 ? mSeconds : mSeconds - mSeconds % 60 + 60;
        }
    }

    private void setProgress() {
        // Each half of the Lottie timeline covers one half of the dial: 0 to
        // getHalfCircleSeconds() maps to 0 to 0.5, and the rest up to maxTime() maps to 0.5 to 1.
        // So 1800 s gives 0.25, and with a maxTime() of 7200, 5400 s gives 0.75.
        if (mSeconds <= getHalfCircleSeconds()) {
            lav_delay_time.setProgress((float) mSeconds / getHalfCircleSeconds() * 0.5f);
            lav_delay_time_bottom.setProgress((float) mSeconds / getHalfCircleSeconds() * 0.5f);
        } else {
            lav_delay_time.setProgress(((float) mSeconds - getHalfCircleSeconds()) / ((float) maxTime() - getHalfCircleSeconds()) * 0.5f + 0.5f);
            lav_delay_time_bottom.setProgress(((float) mSeconds - getHalfCircleSeconds()) / ((float) maxTime() - getHalfCircleSeconds()) * 0.5f + 0.5f);
        }
        setTimeText();
    }

    /**
     * Seconds represented by the right half of the dial; setTimeText splits hours with 3600
     * directly rather than with this value.
     */
    protected int getHalfCircleSeconds() {
        return 3600;
    }

    /**
     * Seconds represented by a full turn; it needs to exceed getHalfCircleSeconds(), because
     * setProgress divides by the difference between the two.
     */
    protected abstract int maxTime();

    private void startAnimator(int start, int end, int seconds) {
        System.out.println("调用start=" + start + "end=" + end + "seconds=" + seconds);
        // Halts the previous countdown so only the new animator drives mSeconds.
        pauseAnimator();
        // With linear interpolation from start to end over the given seconds, the value falls by
        // about one per real second.
        animator = ValueAnimator.ofInt(start, end).setDuration(seconds * 1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Frames arriving after a cancel are ignored, so they cannot change mSeconds.
                if (mModel.getDelayEnable() == 0) return;
                if (lastAnimatorSeconds == (Integer) animation.getAnimatedValue())
                    return;
                mSeconds = (Integer) animation.getAnimatedValue();

                lastAnimatorSeconds = mSeconds;

                // Reaching 0 ends the countdown: the model is marked idle and setLazyStatus
                // redraws the dial in idle form. Reaching the half-circle value starts the second
                // stage, from one below it down to 0 over getHalfCircleSeconds() seconds.
                if (mSeconds == 0) {
                    mModel.setDelayEnable(0);
                    mModel.setDelaySeconds(0);
                    setLazyStatus();
                } else if (mSeconds == getHalfCircleSeconds()) {
                    startAnimator(getHalfCircleSeconds() - 1, 0, getHalfCircleSeconds());
                    setProgress();
                } else {
                    setProgress();
                }
            }
        });
        animator.start();
    }

    private void endAnimator() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    private void pauseAnimator() {
        if (animator != null && animator.isRunning()) {
            animator.pause();
        }
    }

    @SuppressLint("SetTextI18n")
    private void setTimeText() {
        // From one hour, the minute field shows the whole minutes past the hours; the
        // seconds field shows real seconds only while the timer is running.
        if (mSeconds >= 3600) {
            // For 3725 s while running this shows 3725 / 3600 = 1 hour, 125 / 60 = 2 minutes and
            // 3725 % 60 = 5 seconds.
            tv_time_1.setText(IntegerUtil.getDoubleStr(mSeconds / 3600));
            tv_time_2.setText(IntegerUtil.getDoubleStr((mSeconds % 3600) / 60));
            tv_time_3.setText(mModel.getDelayEnable() == 1 ? IntegerUtil.getDoubleStr(mSeconds % 60) : "00");
        } else {
            tv_time_1.setText("00");
            // Below an hour the hour field is fixed at 00, so 125 s puts 2 in the minute field.
            tv_time_2.setText(IntegerUtil.getDoubleStr(mSeconds / 60));
            tv_time_3.setText(mModel.getDelayEnable() == 1 ? IntegerUtil.getDoubleStr(mSeconds % 60) : "00");
        }
    }

    protected void setDeviceIcon() {
        // The icon uses state 1 when the device is on or getOriKeyType() is 1, and state 0
        // otherwise; the type is passed as a string.
        if (mModel.getOnOff() == 1 || mModel.getOriKeyType() == 1) {
            iv_icon.setImageDrawable(IconListUtil.getDeviceImageDrawable(getActivity(), mModel.getType() + "", 1, mModel.getIcon(), false));
        } else {
            iv_icon.setImageDrawable(IconListUtil.getDeviceImageDrawable(getActivity(), mModel.getType() + "", 0, mModel.getIcon(), false));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.tv_delay_status) {
            super.onClick(view);
        } else {
            // Zero progress means no delay is set, so the tap is ignored; otherwise 1 -
            // getDelayEnable() flips the state, asking to start when idle and to cancel when
            // running.
            if (lav_delay_time.getProgress() == 0.0f) {
                return;
            }
            delayOnOffClick(1 - mModel.getDelayEnable(), mSeconds);
        }
    }

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (event.getAction()) {
                // When idle, a press on the ring starts a drag and a press on the start area
                // starts a button press; when running, only the start area reacts. Any other touch
                // inside the outer circle is still consumed by returning true.
                case MotionEvent.ACTION_DOWN: {
                    if (mModel.getDelayEnable() == 0) {
                        if (isInRing(x, y)) {
                            isPressed = true;
                            isDelayStartEnd = false;
                            return true;
                        }
                        if (isInStartEnd(x, y)) {
                            isPressed = true;
                            isDelayStartEnd = true;
                            return true;
                        }
                    } else {
                        if (isInStartEnd(x, y)) {
                            isPressed = true;
                            isDelayStartEnd = true;
                            return true;
                        }
                    }
                    return isInLargeRadius(x, y);
                }
                case MotionEvent.ACTION_MOVE: {
                    // Only drags that began on the ring while idle move the value; a press that
                    // began on the start area is held without changing it.
                    if (isPressed && mModel.getDelayEnable() == 0) {
                        if (!isDelayStartEnd) {
                            touchProgress(x, y);
                        }
                        return true;
                    }
                    return isInLargeRadius(x, y);
                }
                case MotionEvent.ACTION_UP: {
                    // On release an action fires only if the finger is still in the area where the
                    // press began: the idle start area starts the delay when progress is above 0,
                    // the ring sets the final value, and the running start area cancels.
                    if (isPressed) {
                        isPressed = false;
                        if (mModel.getDelayEnable() == 0) {
                            if (isDelayStartEnd) {
                                if (isInStartEnd(x, y)) {
                                    isDelayStartEnd = false;

                                    if (lav_delay_time.getProgress() > 0) {
                                        delayOnOffClick(1, mSeconds);
                                    }

                                    return true;
                                }
                            } else {
                                if (isInRing(x, y)) {
                                    touchProgress(x, y);
                                    return true;
                                }
                            }
                        } else {
                            if (isDelayStartEnd) {
                                if (isInStartEnd(x, y)) {
                                    delayOnOffClick(0, mSeconds);
                                    isDelayStartEnd = false;
                                    return true;
                                }
                            }
                        }
                    }
                    // Any other release just clears the press state.
                    isPressed = false;
                    return isInLargeRadius(x, y);
                }
                default:
                    return isInLargeRadius(x, y);
            }
        }
    };

    private boolean isInSmallRadius(int x, int y) {
        // Squared distances avoid a square root; points exactly on a circle count as outside it.
        int dstToCenter = (x - centerX) * (x - centerX) + (y - centerY) * (y - centerY);
        return dstToCenter < smallRadius * smallRadius;
    }

    private boolean isInLargeRadius(int x, int y) {
        int dstToCenter = (x - centerX) * (x - centerX) + (y - centerY) * (y - centerY);
        return dstToCenter < largeRadius * largeRadius;
    }

    private boolean isInRing(int x, int y) {
        return !isInSmallRadius(x, y) && isInLargeRadius(x, y);
    }

    // Lower part of the inner circle, where the start/cancel label sits
    private boolean isInStartEnd(int x, int y) {
        // For a 620 px dial this is x between 80 and 540 and y between 620 * 199 / 310 = 398 and
        // 540, intersected with the inner circle.
        return x > centerX - smallRadius && x < centerX + smallRadius && y < centerY + smallRadius && y > largeRadius * 2 * 199 / 310 && isInSmallRadius(x, y);
    }

    /**
     * Delay in seconds shared by dragging, the countdown and the text fields; touchProgress and
     * the idle branch of setLazyStatus keep it to whole minutes.
     */
    private int mSeconds;

    // Maps the touch angle on the ring (clockwise from the top) to a delay, rounded up to whole minutes
    private void touchProgress(int x, int y) {
        // Points on an axis are handled first, which keeps the atan arguments below from dividing
        // by zero: top is 0, bottom is getHalfCircleSeconds(), right is half of that, and left is
        // halfway through the left half.
        if (x == centerX) {
            if (y < centerY) {
                mSeconds = 0;
            } else {
                mSeconds = getHalfCircleSeconds();
            }
        } else if (y == centerY) {
            if (x > centerX) {
                mSeconds = getHalfCircleSeconds() / 2;
            } else {
                mSeconds = getHalfCircleSeconds() + (maxTime() - getHalfCircleSeconds()) / 2;
            }
        } else if (x > centerX) {
            if (y < centerY) {
                mSeconds = getHalfCircleSeconds() / 2 * (int) (Math.atan((float) (x - centerX) / (centerY - y)) * 180 / Math.PI) / 90;
            } else {
                mSeconds = getHalfCircleSeconds() / 2 + getHalfCircleSeconds() / 2 * (int) (Math.atan((float) (y - centerY) / (x - centerX)) * 180 / Math.PI) / 90;
            }
        } else {
            if (y > centerY) {
                mSeconds = getHalfCircleSeconds() + (maxTime() - getHalfCircleSeconds()) / 2 * (int) (Math.atan((float) (centerX - x) / (y - centerY)) * 180 / Math.PI) / 90;
            } else {
                mSeconds = getHalfCircleSeconds() + (maxTime() - getHalfCircleSeconds()) / 2 + (maxTime() - getHalfCircleSeconds()) / 2 * (int) (Math.atan((float) (centerY - y) / (centerX - x)) * 180 / Math.PI) / 90;
            }
        }

        // An angle of 44 degrees gives 1800 * 44 / 90 = 880 s, which rounds up to 880 - 40 + 60 =
        // 900.
        mSeconds = mSeconds % 60 == 0 ? mSeconds : mSeconds - mSeconds % 60 + 60;
        setProgress();
    }

    @Override
    public void onDestroyView() {
        // Drops the pending deferred setup and cancels the countdown, so neither runs against the
        // destroyed view.
        delayHandler.removeCallbacksAndMessages(null);
        endAnimator();
        super.onDestroyView();
    }

    /**
     * Subclass hook called with status 1 to start or 0 to cancel, along with the current delay in
     * seconds; the model is not changed before the call.
     */
    protected abstract void delayOnOffClick(int status, int seconds);
}
