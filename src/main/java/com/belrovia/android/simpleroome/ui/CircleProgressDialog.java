/*
 * Shows a centered progress dialog that switches between a running Lottie animation, an optional
 * numeric counter, and a success or failure badge with a description line. The getCenterView
 * override inflates the layout and binds every view field, so setProgress, setStatus, setAddView
 * and removeAddView rely on it having run first. setAnimator drives the counter with a linear
 * ValueAnimator and passes each new integer to an optional ProgressCallback. While the animation
 * view is visible, back presses are ignored, and in the running state outside touches do not
 * cancel.
 */
package com.belrovia.android.simpleroome.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.TopBaseDialog;
import com.belrovia.android.simpleroome.util.IntegerUtil;

public class CircleProgressDialog extends TopBaseDialog {
    /**
     * Status codes accepted by setStatus; any other value only updates the description text.
     */
    public static final int PROGRESS_ING = 0, PROGRESS_SUC = 1, PROGRESS_FAIL = 2;
    private LottieAnimationView lav_progress;
    private RelativeLayout rl_bg;
    private LinearLayout ll_progress, ll_bottom;
    private TextView tv_progress, tv_desc;
    private ImageView iv_progress;
    private ValueAnimator animator;
    /**
     * Starts at -1 so the first animated value, even 0, counts as new; it is not reset between
     * setAnimator calls, so a run that starts at the last shown value does not report that first
     * value.
     */
    private int lastProgress = -1;
    /**
     * Read only in getCenterView, so setShowProgress has to be called before the view is inflated
     * to take effect.
     */
    private boolean showProgress = false;

    public CircleProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected View getCenterView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_circle_progress, null);
        lav_progress = (LottieAnimationView) view.findViewById(R.id.lav_progress);
        rl_bg = (RelativeLayout) view.findViewById(R.id.rl_bg);
        ll_progress = (LinearLayout) view.findViewById(R.id.ll_progress);
        tv_progress = (TextView) view.findViewById(R.id.tv_progress);
        iv_progress = (ImageView) view.findViewById(R.id.iv_progress);
        tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);

        tv_progress.setTypeface(RoomeConstants.NUMBER_TYPEFACE);

        lav_progress.playAnimation();
        tv_progress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        return view;
    }

    public void setAnimator(int start, int end, int duration, final ProgressCallback callback) {
        // Cancelling any running animator first keeps two animators from writing the counter at
        // once.
        endAnimator();
        animator = ValueAnimator.ofInt(start, end).setDuration(duration);
         /* 设置插值器 */
        animator.setInterpolator(new LinearInterpolator());
        /* 添加监听 */
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                // ofInt can yield the same integer on several consecutive frames; e.g. 0 to 10
                // over 1000 ms advances one step per 100 ms, so at about 60 frames per second each
                // value repeats for several frames, and only the first of them updates the text
                // and the callback.
                if (progress != lastProgress) {
                    setProgress(progress);
                    lastProgress = progress;
                    if (callback != null)
                        callback.onProgressChanged(progress);
                }
            }
        });
        animator.start();
    }

    public void setProgress(int progress) {
        tv_progress.setText(IntegerUtil.getDoubleStr(progress));
    }

    public void endAnimator() {
        if (animator != null && animator.isRunning())
            animator.cancel();
    }

    public abstract static class ProgressCallback {
        public abstract void onProgressChanged(int progress);
    }

    /**
     * PROGRESS_ING hides the badge, shows the animation, drops the background and blocks
     * cancel-on-outside-touch; PROGRESS_SUC and PROGRESS_FAIL hide the animation, show the
     * matching icon on a green or red circle and allow closing by an outside touch.
     */
    public void setStatus(int status, String desc) {
        switch (status) {
            case PROGRESS_ING:
                iv_progress.setVisibility(View.GONE);
                ll_progress.setVisibility(View.GONE);
                lav_progress.setVisibility(View.VISIBLE);
                setCanceledOnTouchOutside(false);
                rl_bg.setBackground(null);
                break;
            case PROGRESS_SUC:
                iv_progress.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.add_restore_icon_successful_top_min));
                iv_progress.setVisibility(View.VISIBLE);
                ll_progress.setVisibility(View.GONE);
                lav_progress.setVisibility(View.GONE);
                setCanceledOnTouchOutside(true);
                rl_bg.setBackgroundResource(R.drawable.circle_green);
                break;
            case PROGRESS_FAIL:
                iv_progress.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.add_restore_icon_failure_top_min));
                iv_progress.setVisibility(View.VISIBLE);
                ll_progress.setVisibility(View.GONE);
                lav_progress.setVisibility(View.GONE);
                setCanceledOnTouchOutside(true);
                rl_bg.setBackgroundResource(R.drawable.circle_red);
                break;
        }
        tv_desc.setText(desc);
    }

    public void setShowProgress(boolean show) {
        showProgress = show;
    }

    /**
     * Clears the bottom area first, so at most one added view is shown at a time.
     */
    public void setAddView(View view) {
        ll_bottom.removeAllViews();
        ll_bottom.addView(view);
    }

    public void removeAddView(){
        ll_bottom.removeAllViews();
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while the animation is visible, e.g. after setStatus(PROGRESS_ING), so
        // the dialog cannot be closed this way in the running state.
        if (lav_progress.getVisibility() == View.VISIBLE)
            return;
        super.onBackPressed();
    }

}
