/*
 * Shows firmware upgrade progress, either for one device through a seek bar and highlighted
 * caption or for many devices through a list. onCreate reads the mode flags from the intent, and
 * initView decides which block is visible. Subclasses then feed device states through setList or
 * drive a timed count through startAnimator, and both end in setUpgradeProgress. The list adapter
 * repeats setList's mapping from raw progress and elapsed time to a displayed percentage for each
 * row.
 */
package com.belrovia.android.simpleroome.base;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.model.device.UpdateProgressModel;
import com.belrovia.android.simpleroome.view.CustomTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseUpgradeActivity extends BaseActivity {
    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.tv_center)
    TextView tv_center;

    @Bind(R.id.rl_center_1)
    RelativeLayout rl_center_1;
    @Bind(R.id.sb_progress)
    SeekBar sb_progress;
    @Bind(R.id.ctv_progress)
    CustomTextView ctv_progress;

    @Bind(R.id.rl_center_2)
    RelativeLayout rl_center_2;
    @Bind(R.id.rv_list)
    RecyclerView rv_list;
    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @Bind(R.id.btn_go_main)
    Button btn_go_main;

    //默认只显示单个设备进度
    protected boolean isShowOne;
    //默认直接显示更新成功设备
    protected boolean isShowSucDev;
    protected int mType;
    private ValueAnimator animator;
    private UpgradeAdapter myAdapter;
    /**
     * The adapter is built over this one list, so setList refills it in place instead of replacing
     * it.
     */
    private List<UpdateProgressModel> mList;
    /**
     * In single-device mode setList shows only the model whose device code equals this value, and
     * shows nothing when the extra is absent.
     */
    protected String mDeviceCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_upgrade);
        // Defaults when extras are missing: type 0, single-device view on, successful devices kept
        // in the list, device code null.
        mType = getIntent().getIntExtra("type",0);
        isShowOne = getIntent().getBooleanExtra("isShowOne", true);
        isShowSucDev = getIntent().getBooleanExtra("isShowSucDev", true);
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        initView();
    }

    private void initView() {
        // The seek bar is disabled so it only reflects progress and can't be dragged by the user.
        rl_left.setVisibility(View.GONE);
        sb_progress.setEnabled(false);
        tv_center.setText(R.string.firmware_update);
        ll_bottom.setVisibility(isShowBottom() ? View.VISIBLE : View.GONE);
        // Exactly one center block is visible: rl_center_1 for a single device, rl_center_2 with
        // the list otherwise.
        rl_center_1.setVisibility(isShowOne ? View.VISIBLE : View.GONE);
        rl_center_2.setVisibility(!isShowOne ? View.VISIBLE : View.GONE);
        btn_go_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomBtnClick();
            }
        });
    }

    public void setUpgradeProgress(final int num) {
        // Values outside 0 to 100 are ignored, leaving the bar and caption unchanged.
        if (num < 0 || num > 100)
            return;
        sb_progress.setProgress(num);
        // The percent string, for example "45%" for 45, is placed into the progress_tip format. It
        // is then located in the resulting text, so only those three characters, from start to
        // start plus 3, get the highlight color.
        ctv_progress.setCtText(String.format(getResources().getString(R.string.progress_tip), num + "%"));
        int start = ctv_progress.getText().toString().indexOf(num + "%");
        int end = start + (num + "%").length();
        ctv_progress.setCTColors(start, end, getResources().getColor(R.color.home));
    }

    public boolean isShowBottom() {
        return true;
    }

    public abstract int getMaxTime();

    /**
     * Last value passed on by the animator. It is not reset by startAnimator, so a new run that
     * begins at the value the previous run last delivered skips that first value.
     */
    private int lastProgress = -1;

    public void startAnimator(int start, int end, final int duration) {
        endAnimator();
        // Counts linearly from start to end over duration milliseconds; for example, 0 to 40 over
        // 300000 ms advances one step about every 7.5 seconds.
        animator = ValueAnimator.ofInt(start, end).setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final int progress = (int) animation.getAnimatedValue();
                // The listener fires on every frame, but only a change in the integer value
                // reaches onProgressChanged.
                if (lastProgress != progress) {
                    lastProgress = progress;
                    onProgressChanged(progress);
                }
            }
        });
        animator.start();
    }

    public void onProgressChanged(int progress) {
        setUpgradeProgress(progress);
    }

    public void endAnimator() {
        if ((animator != null) && animator.isRunning()) {
            animator.cancel();
        }
    }

    protected abstract void bottomBtnClick();

    public void setList(List<UpdateProgressModel> list) {
        // Copies the caller's entries into mList, so later changes to the passed list don't reach
        // the adapter; an empty input still clears what was shown.
        if (mList == null)
            mList = new ArrayList<>();
        mList.clear();
        for (UpdateProgressModel model : list) {
            mList.add(model);
        }
        // Single-device handling needs a non-empty list; an empty list falls through to the list
        // branch even when isShowOne is set.
        if (mList.size() > 0 && isShowOne) {
            UpdateProgressModel model = null;
            // The loop doesn't stop at a match, so when several models share the code the last one
            // wins.
            for (UpdateProgressModel update : mList) {
                if (update.getDeviceCode().equals(mDeviceCode))
                    model =update;
            }
            if (model==null)
                return;
            int progress = 0;
            // With no reported progress, elapsed seconds since getStartTime ramp from 0 to 40 over
            // 300 seconds and then hold at 40; for example, 150 s gives 2*150/15 = 20, and a
            // future start time gives 0. Reported progress 1 to 99 scales into 40 to 99; for
            // example, 50 gives 50*3/5+40 = 70. Reported progress of 100 or more shows 99.
            if (model.getProgressBar() <= 0) {
                int time = (int) ((System.currentTimeMillis() - model.getStartTime()) / 1000);
                if (time > 300) {
                    progress = 40;
                } else {
                    progress = time > 0 ? 2 * time / 15 : 0;
                }

            } else if (model.getProgressBar() < 100) {
                progress = model.getProgressBar() * 3 / 5 + 40;
                if (progress == 100) {
                    progress = 99;
                }
            } else {
                progress = 99;
            }

            // States 0, 1 and unknown values show the computed progress. State 2 calls
            // updateSuccess, and state 3 calls updateError with null. State 4 updates the bar only
            // while progress is at most 40; above that, the bar is left as it was.
            switch (model.getUpdating()) {
                case 0:
                    setUpgradeProgress(progress);
                    break;
                case 1:
                default:
                    setUpgradeProgress(progress);
                    break;
                case 2:
                    updateSuccess();
                    break;
                case 3:
                    updateError(null);
                    break;
                case 4:
                    if (progress <= 40) {
                        setUpgradeProgress(progress);
                    }
                    break;
            }


        } else {
            // Removing through the iterator lets entries with state 2 be dropped during the loop
            // without a ConcurrentModificationException.
            if (!isShowSucDev) {
                Iterator<UpdateProgressModel> iterator = mList.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getUpdating() == 2) {
                        iterator.remove();
                    }
                }
            }
            // The adapter is created once and keeps the mList reference, so later calls only need
            // to refill mList and notify.
            if (myAdapter == null) {
                myAdapter = new UpgradeAdapter(R.layout.item_upgrade, mList);
                rv_list.setLayoutManager(new LinearLayoutManager(this));
                rv_list.setAdapter(myAdapter);
            } else {
                myAdapter.notifyDataSetChanged();
            }
        }
    }

    public abstract void startUpgrade();

    /**
     * 本房间更新成功
     */
    public abstract void updateSuccess();

    /**
     * 本房间更新错误
     *
     * @param id 错误房间id,如果没有传null,反之传入房间id
     */
    public abstract void updateError(String id);


    /**
     * Renders one row per model with the room and device names, a result text and a disabled bar.
     */
    private class UpgradeAdapter extends BaseQuickAdapter<UpdateProgressModel, BaseViewHolder> {
        private UpgradeAdapter(int layoutResId, List<UpdateProgressModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, UpdateProgressModel model) {
            baseViewHolder.getView(R.id.sb_progress).setEnabled(false);
            baseViewHolder.setText(R.id.tv_name, model.getRoomName() + "  " + model.getDeviceName());
            int progress = 0;
            if (model.getProgressBar() <= 0) {
                int time = (int) ((System.currentTimeMillis() - model.getStartTime()) / 1000);
                if (time > 300) {
                    progress = 40;
                } else {
                    progress = time > 0 ? 2 * time / 15 : 0;
                }

            } else if (model.getProgressBar() < 100) {
                progress = model.getProgressBar() * 3 / 5 + 40;
                if (progress == 100) {
                    progress = 99;
                }
            } else {
                progress = 99;
            }

            // States 0, 1 and unknown values show the percentage in dark text, and state 2 shows
            // the success string with a full bar. State 3 shows the error string but keeps the
            // computed bar. State 4 shows the waiting string from 40 upward, whereas setList still
            // updates the bar at exactly 40.
            switch (model.getUpdating()) {
                case 0:
                    baseViewHolder.setText(R.id.tv_result, progress + "%");
                    baseViewHolder.setTextColor(R.id.tv_result, getResources().getColor(R.color.c_333333));
                    baseViewHolder.setProgress(R.id.sb_progress, progress);
                    break;
                case 1:
                default:
                    baseViewHolder.setText(R.id.tv_result, progress + "%");
                    baseViewHolder.setTextColor(R.id.tv_result, getResources().getColor(R.color.c_333333));
                    baseViewHolder.setProgress(R.id.sb_progress, progress);
                    break;
                case 2:
                    //更新成功
                    baseViewHolder.setText(R.id.tv_result, R.string.update_success_1);
                    baseViewHolder.setTextColor(R.id.tv_result, getResources().getColor(R.color.c_ffb100));
                    baseViewHolder.setProgress(R.id.sb_progress, 100);
                    break;
                case 3:
                    //更新错误
                    baseViewHolder.setText(R.id.tv_result, R.string.update_error_1);
                    baseViewHolder.setTextColor(R.id.tv_result, getResources().getColor(R.color.c_fe3b2f));
                    baseViewHolder.setProgress(R.id.sb_progress, progress);
                    break;
                case 4:
                    if (progress >= 40) {
                        baseViewHolder.setText(R.id.tv_result, R.string.wait_ing);
                        baseViewHolder.setTextColor(R.id.tv_result, getResources().getColor(R.color.c_999999));
                        baseViewHolder.setProgress(R.id.sb_progress, progress);
                    } else {
                        baseViewHolder.setText(R.id.tv_result, progress + "%");
                        baseViewHolder.setTextColor(R.id.tv_result, getResources().getColor(R.color.c_333333));
                        baseViewHolder.setProgress(R.id.sb_progress, progress);
                    }
                    break;
            }
        }
    }
}
