/*
 * Base screen that offers a device's factory restore or a reset, then walks through progress,
 * result and the next screen. onCreate reads deviceCode and type from the intent, wires the two
 * buttons to the subclass's toRecovery and toReset, and asks the server whether restore is
 * offered; if that request fails, the flow goes straight to reset. Subclasses drive progress
 * through startAnimator, whose values reach onProgressChanged, and switch the layout with
 * setRecovery. The success and failure states post a one-second delayed step to toMain, toReset or
 * toGuide, which is skipped if the activity is destroyed by then.
 */
package com.belrovia.android.simpleroome.add.addrecovery;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.airbnb.lottie.LottieAnimationView;
import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;

import org.greenrobot.eventbus.EventBus;

/**
 * 恢复出厂设置界面基类
 */
public abstract class BaseAddRecoveryActivity extends BaseActivity {


    /**
     * State codes for setRecovery. With isRestore true, each code picks its own layout; with it
     * false, only RECOVERY_SUC differs from the rest.
     */
    protected static final int RECOVERY_BEFORE = 0;
    protected static final int RECOVERY_ING = 1;
    protected static final int RECOVERY_SUC = 2;
    protected static final int RECOVERY_FAIL = 3;

    /**
     * These fields are package-private because BaseAddRecoveryActivity$$ViewBinder, in this
     * package, assigns and clears them directly.
     */
    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.tv_progress)
    TextView tv_progress;
    @Bind(R.id.tv_1)
    TextView tv_1;
    @Bind(R.id.tv_reason)
    TextView tv_reason;
    @Bind(R.id.ll_progress)
    LinearLayout ll_progress;
    @Bind(R.id.iv_result)
    ImageView iv_result;
    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @Bind(R.id.btn_recovery_y)
    Button btn_recovery_y;
    @Bind(R.id.btn_recovery_n)
    Button btn_recovery_n;
    @Bind(R.id.iv_recovery_bg)
    ImageView iv_recovery_bg;
    @Bind(R.id.lav_ing)
    LottieAnimationView lav_ing;
    @Bind(R.id.iv_device)
    ImageView iv_device;

    /**
     * Holds the only live animator. startAnimator cancels a running one before replacing it, so
     * two stages never feed progress at the same time.
     */
    private ValueAnimator animator;
    /**
     * Last value passed to onProgressChanged; starting at -1 lets a first value of 0 through the
     * repeat filter.
     */
    private int lastProgress = -1;
    protected int mType;
    protected String mDeviceCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_recovery);
        // Defaults to 5 when the extra is absent. mDeviceCode has no default and stays null in
        // that case.
        mType = getIntent().getIntExtra("type", 5);
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        rl_left.setVisibility(View.GONE);
        btn_recovery_y.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toRecovery();
            }
        });
        btn_recovery_n.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toReset();
            }
        });
        iv_device.setImageResource(setDeviceImg());
        //请求是否有恢复出厂设置
        getCanShowRestore();
    }

    /**
     * Shows loading and asks whether restore is offered for this home and device. On success, the
     * choice layout appears with both buttons. On failure, the reset button is clicked in code, so
     * the user goes straight into the reset flow without a choice. Layout changes go through
     * runOnUiThread.
     */
    private void getCanShowRestore() {
        showLoading();
        DeviceCommand.isRestoreSetting(RoomeConstants.getHomeModel().getId(), mDeviceCode, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> lbModel) {
                onlyClearLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setRecovery(RECOVERY_BEFORE, true);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                onlyClearLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btn_recovery_n.callOnClick();
                    }
                });
            }
        });
    }

    //只设置标题
    protected void setCurrentTitle(String currentTitle) {
        tv_center.setText(currentTitle);
    }

    //设置恢复过程
    protected void setRecoveryProgress(int progress, boolean isRestore) {
        // Stops any running stage first, so a later animator frame cannot overwrite the value set
        // directly here. This value skips the repeat filter.
        endAnimator();
        onProgressChanged(progress, isRestore);
    }

    /**
     * Animates an int linearly from start to end over duration ms and forwards each new value with
     * isRestore. Example: 0 to 10 over 3000 ms yields a new integer roughly every 300 ms. Frames
     * in between repeat the last value and are dropped by the lastProgress check, so
     * onProgressChanged never sees the same value twice in a row.
     */
    protected void startAnimator(int start, int end, int duration, final boolean isRestore) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(start, end).setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        //对值进行过滤
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int now = (int) animation.getAnimatedValue();
                // Relies on onProgressChanged updating lastProgress; an override that skips super
                // lets every frame through.
                if (now != lastProgress) {
                    onProgressChanged(now, isRestore);
                }
            }
        });
        animator.start();
    }

    /**
     * Only cancels; the progress text keeps its last value.
     */
    protected void endAnimator() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    @SuppressLint("SetTextI18n")
    protected void onProgressChanged(int progress, boolean isRestore) {
        // Subclasses override this to react to milestones such as 100. They must call super to
        // keep the repeat filter and the text current.
        lastProgress = progress;
        tv_progress.setText(progress + "");
    }

    //设置状态
    protected void setRecovery(int state, boolean isRestore) {
        // Restore mode hides the Lottie view and uses the rotating iv_recovery_bg image instead.
        if (isRestore) {
            lav_ing.setVisibility(View.GONE);
            switch (state) {
                case RECOVERY_BEFORE:
                    tv_1.setText(R.string.recovery_dev_info);
                    tv_reason.setText(R.string.recovery_dev_tip);
                    iv_recovery_bg.clearAnimation();
                    ll_progress.setVisibility(View.GONE);
                    iv_result.setVisibility(View.GONE);
                    iv_recovery_bg.setImageResource(R.mipmap.add_restore_icon_min);
                    ll_bottom.setVisibility(View.VISIBLE);
                    break;
                case RECOVERY_ING:
                    tv_1.setText(R.string.recovery_dev_info);
                    tv_reason.setText(R.string.recovery_dev_ing);
                    ll_progress.setVisibility(View.VISIBLE);
                    iv_result.setVisibility(View.GONE);
                    iv_recovery_bg.setImageResource(R.mipmap.add_restore_icon_min);
                    iv_recovery_bg.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_rotate_reverse));
                    ll_bottom.setVisibility(View.INVISIBLE);
                    break;
                case RECOVERY_SUC:
                    tv_1.setText(R.string.recovery_dev_info);
                    tv_reason.setText(R.string.recovery_dev_suc_tip);
                    ll_progress.setVisibility(View.GONE);
                    iv_result.setVisibility(View.VISIBLE);
                    iv_result.setImageResource(R.mipmap.add_restore_icon_successful_top_min);
                    iv_recovery_bg.setImageResource(R.mipmap.add_restore_icon_successful_min);
                    ll_bottom.setVisibility(View.INVISIBLE);
                    // After one second, posts a refresh and goes to the main screen. The
                    // isDestroyed check keeps the delayed step from acting on a closed activity.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isDestroyed()) {
                                toMain();
                            }
                        }
                    }, 1000L);
                    break;
                case RECOVERY_FAIL:
                    tv_1.setText(R.string.recovery_dev_info);
                    tv_reason.setText(R.string.recovery_dev_fail_tip);
                    iv_recovery_bg.clearAnimation();
                    ll_progress.setVisibility(View.VISIBLE);
                    iv_result.setVisibility(View.VISIBLE);
                    iv_result.setImageResource(R.mipmap.add_restore_icon_failure_top_min);
                    iv_recovery_bg.setImageResource(R.mipmap.add_restore_icon_failure_min);
                    ll_bottom.setVisibility(View.INVISIBLE);
                    // Stops the progress stage so later frames cannot overwrite the failure view;
                    // a second later the flow falls back to toReset.
                    endAnimator();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isDestroyed()) {
                                toReset();
                            }
                        }
                    }, 1000L);
                    break;
            }
        } else {
            // In reset mode, any state other than success shows the Lottie animation in place of
            // the hidden iv_recovery_bg.
            if (state != RECOVERY_SUC) {
                tv_1.setText(R.string.recovery_dev_reset_ready);
                tv_reason.setText(R.string.recovery_dev_reset_ready_tip);
                iv_recovery_bg.setImageResource(R.mipmap.add_restore_icon_min);
                ll_progress.setVisibility(View.VISIBLE);
                iv_result.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.INVISIBLE);
                iv_recovery_bg.setVisibility(View.GONE);
                //开始动画
                lav_ing.setVisibility(View.VISIBLE);
                lav_ing.playAnimation();
            } else {
                tv_1.setText(R.string.recovery_dev_reset_ready);
                tv_reason.setText(R.string.recovery_dev_reset_ready_suc_tip);
                iv_recovery_bg.clearAnimation();
                ll_progress.setVisibility(View.GONE);
                iv_result.setVisibility(View.VISIBLE);
                iv_recovery_bg.setImageResource(R.mipmap.add_restore_icon_successful_min);
                iv_result.setImageResource(R.mipmap.add_restore_icon_successful_top_min);
                ll_bottom.setVisibility(View.INVISIBLE);
                iv_recovery_bg.setVisibility(View.VISIBLE);
                //停止动画
                lav_ing.cancelAnimation();
                lav_ing.setVisibility(View.GONE);
                // One second after a reset succeeds, the subclass's guide screen opens; this
                // activity is not finished here.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed()) {
                            toGuide();
                        }
                    }
                }, 1000L);
            }
        }
    }

    /**
     * Posts RefreshEvent(0) so EventBus subscribers refresh, then opens MainActivity and finishes
     * this screen.
     */
    private void toMain() {
        //刷新页面
        EventBus.getDefault().post(new RefreshEvent(0));
        //跳到主页
        startActivity(new Intent(BaseAddRecoveryActivity.this, MainActivity.class));
        finish();
    }

    /**
     * Back is ignored, so this screen only leaves through the navigation the flow itself starts.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Called by the restore button.
     */
    protected abstract void toRecovery();

    /**
     * Called by the reset button, by the in-code click after a failed restore check, and one
     * second after RECOVERY_FAIL in restore mode.
     */
    protected abstract void toReset();

    /**
     * Called one second after a successful reset.
     */
    protected abstract void toGuide();

    /**
     * Drawable resource id for iv_device, read once in onCreate.
     */
    protected abstract int setDeviceImg();
}
