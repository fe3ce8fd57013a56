/*
 * Shows firmware update progress for a set of devices and moves to a result page once every shown
 * device has finished. onCreate reads the device code, version model, solo flag and display filter
 * from the intent; if no version model came in, check fetches one before getInfo runs. getInfo
 * loads the progress list, filters it by showType, binds it through MyAdapter and starts a Handler
 * loop that re-queries progress every spaceTime seconds. Each poll refills the shared mList in
 * place. Once all entries have succeeded or failed, the loop is removed and UpdateResultActivity
 * opens with a summary text.
 */
package com.belrovia.android.simpleroome.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;

import com.github.ybq.android.spinkit.SpinKitView;
import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.UpdateProgressModel;
import com.belrovia.android.simpleroome.model.device.UpdateVersionModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.view.MyWanderingCubes;

import java.util.List;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>Description: 升级过程页 </p>
 */
public class SwitchUpdateActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.tv_tip)
    TextView tv_tip;
    @Bind(R.id.rv_list)
    RecyclerView rv_list;

    @Bind(R.id.btn_go_main)
    Button btn_go_main;
    @Bind(R.id.rl_update_desc)
    RelativeLayout rl_update_desc;
    @Bind(R.id.spin_kit)
    SpinKitView spin_kit;

    private LinearLayoutManager mManager;
    /**
     * Device code from the intent. It is sent with every progress query, and showType 2 uses it to
     * keep only the matching entry.
     */
    private String mDeviceCode;
    private String mCurrentVersion;

    /**
     * Progress entries shared by getInfo, the polling runnable and MyAdapter. After the first load
     * the list is cleared and refilled in place, so the adapter keeps holding the same list
     * object.
     */
    private List<UpdateProgressModel> mList;

    /**
     * Created while the activity is constructed on the main thread, so the runnables it posts run
     * on the UI thread. It drives both the polling loop and the delayed jump to the result page.
     */
    private Handler handler = new Handler();
    /**
     * Polling interval in seconds. It is multiplied by 1000 for postDelayed, which gives 10000 ms.
     */
    private int spaceTime = 10;
    /**
     * Supplies the latest and current version strings passed to the result and description pages.
     * It stays null until the intent or check provides it.
     */
    private UpdateVersionModel mUpdateVersionModel;

    private MyAdapter myAdapter;
    /**
     * Read from the intent with default 1 and only forwarded to the result page.
     */
    private int isSolo;
    private int showType;//0 显示全部 1 不显示已升级成功的设备 2 只显示当前升级设备

    /**
     * One poll: requests progress and applies the same showType filter as getInfo. It then either
     * refreshes the list or, when no entry is still pending, builds the summary and leaves for the
     * result page. It reposts itself at the end whatever the response, so the loop stops only
     * through removeCallbacks.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            DeviceCommand.findUpgradeProgress(mDeviceCode, RoomeConstants.mHomeModel.getId(), new LBCallBack<LBModel<List<UpdateProgressModel>>>() {
                @Override
                public void onSuccess(LBModel<List<UpdateProgressModel>> lbModel) {

                    // A response without data leaves the list and the views unchanged. The next
                    // poll still happens, because the repost does not depend on this response.
                    if (lbModel.data == null) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                    if (mList == null) {
                        mList = lbModel.data;
                    } else {
                        mList.clear();
                        mList.addAll(lbModel.data);
                    }

                    // Walks backwards so that removing index i never shifts an entry still to be
                    // visited. showType 1 drops succeeded entries (status 2), showType 2 keeps
                    // only entries matching mDeviceCode, and 0 keeps everything.
                    for (int i = mList.size() - 1; i >= 0; i--) {
                        if (showType == 1) { //显示失败和正在升级的
                            if (mList.get(i).getUpdating() == 2) {
                                mList.remove(i);
                            }
                        } else if (showType == 2) {
                            if (!mList.get(i).getDeviceCode().equals(mDeviceCode)) {
                                mList.remove(i);
                            }
                        }

                    }

                            // If the first load has not bound an adapter yet, this poll only binds
                            // one and leaves the completion check to the next round.
                            if (myAdapter == null) {
                                myAdapter = new MyAdapter(SwitchUpdateActivity.this, mList);
                                rv_list.setAdapter(myAdapter);
                            } else {
                                if (mList.size() == 1) {
                                    tv_tip.setText(String.format(getResources().getString(R.string.update_tip_n_minute), "10"));
                                } else {
                                    tv_tip.setText(String.format(getResources().getString(R.string.switch_update_tip), mList.size() + ""));
                                }

                                // Counts succeeded (status 2) and failed (status 3) entries and
                                // builds a numbered room-and-device line for each group. It also
                                // collects a numbered list of the non-empty failure messages in
                                // desc.
                                int allNum = mList.size();
                                String err = getResources().getString(R.string.switch_update_err_tip);
                                String suc = getResources().getString(R.string.switch_update_suc_tip);
                                String desc = "";
                                int sucNum = 0;
                                int errNum = 0;
                                int descNum = 0;

                                for (UpdateProgressModel model : mList) {
                                    if (model.getUpdating() == 2) {
                                        sucNum++;
                                        suc = suc + "\n" + sucNum + "." + model.getRoomName() + getResources().getString(R.string.switch_update_s) + model.getDeviceName() + ";";
                                    } else if (model.getUpdating() == 3) {
                                        errNum++;
                                        err = err + "\n" + errNum + "." + model.getRoomName() + getResources().getString(R.string.switch_update_s) + model.getDeviceName() + ";";
                                        if (!TextUtils.isEmpty(model.getUpdateFailMessage())) {
                                            descNum++;
                                            desc = desc + "\n" + descNum + "." + model.getUpdateFailMessage();
                                        }
                                    }
                                }

                                //跳转结果页
                                if (sucNum + errNum == allNum) {
                                    // Reached once every entry is either 2 or 3; an empty list
                                    // also gets here, because 0 + 0 equals 0. Example: 3 devices
                                    // with 2 succeeded and 1 failed take the mixed branch, which
                                    // formats "2" and "1" ahead of both lists and the messages.
                                    // When exactly one entry failed and none succeeded, no branch
                                    // matches, and desc keeps only the collected failure messages.
                                    if (sucNum == allNum) { //全部成功
                                        if (sucNum == 1) {
                                            desc = String.format(getResources().getString(R.string.switch_update_suc), mUpdateVersionModel.getLatestVersion()) + "\n" + suc;
                                        } else {
                                            desc = String.format(getResources().getString(R.string.switch_update_suc_some), sucNum + "", mUpdateVersionModel.getLatestVersion()) + "\n\n" + suc;
                                        }
                                    } else if (sucNum > 0) { //成功失败都有
                                        desc = String.format(getResources().getString(R.string.switch_update_suc_art), sucNum + "", errNum + "") + "\n\n" + suc + "\n" + err + "\n" + getResources().getString(R.string.switch_update_err_msg) + desc;
                                    } else if (errNum != 1) {  //全失败
                                        desc = String.format(getResources().getString(R.string.switch_update_err_art), errNum + "") + "\n\n" + err + "\n" + getResources().getString(R.string.switch_update_err_msg) + desc;
                                    }
                                    // Removes the pending poll before leaving, so this activity
                                    // queues no further query.
                                    handler.removeCallbacks(runnable);
                                    Intent intent = new Intent(SwitchUpdateActivity.this, UpdateResultActivity.class);
                                    intent.putExtra("deviceCode", mDeviceCode);
                                    intent.putExtra("deviceModel", "switch_zb_1");
                                    intent.putExtra("desc", desc);
                                    intent.putExtra("allNum", allNum);
                                    intent.putExtra("sucNum", sucNum);
                                    intent.putExtra("isSolo", isSolo);
                                    intent.putExtra("fireVersion", mUpdateVersionModel.getCurVersion());

                                    // A single device that succeeded waits 1000 ms before the
                                    // jump; in every other case the result page opens at once. The
                                    // condition reduces to allNum being 1 with that one entry
                                    // succeeded.
                                    if (mList.size() == 1 && sucNum == allNum && allNum == 1) {
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                startActivity(intent);
                                                finish();
                                            }
                                        }, 1000);
                                    } else {
                                        startActivity(intent);
                                        finish();
                                    }

                                } else {
                                    // Not finished yet. The adapter reads the refilled mList
                                    // directly, so a redraw is enough.
                                    myAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                }
            });
            // Queued right after the request is sent, not after its answer. Polls therefore stay
            // 10 s apart even if a response is slow or never arrives.
            handler.postDelayed(this, spaceTime * 1000);
        }
    };

    /**
     * initView must run before any fetch, because the callbacks write to the bound views. The
     * completion path reads mUpdateVersionModel, so when none was passed in, check loads it before
     * getInfo runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_switch_update);
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        mUpdateVersionModel = getIntent().getParcelableExtra("updateVersionModel");
        mCurrentVersion = getIntent().getStringExtra("currentVersion");
        // isSolo defaults to 1 and showType to 0 (show all) when the caller leaves them out.
        isSolo = getIntent().getIntExtra("isSolo", 1);
        showType = getIntent().getIntExtra("showType", 0);

        initView();

        if (mUpdateVersionModel == null) {
            check();
        } else {
            getInfo();
        }

    }

    /**
     * Asks the server for update info using the device code and the current firmware version. Both
     * are sent as concatenated strings, so a null value becomes "null". On success getInfo runs on
     * the UI thread. On failure only a toast is shown, and no progress query or polling starts.
     */
    private void check() {
        showLoading();
        //检测更新
        FormBody body = new FormBody.Builder()
                .add("deviceCode", "" + mDeviceCode)
                .add("curFirmVersion", "" + mCurrentVersion)
                .build();
        DeviceCommand.updateVersion(body, new LBCallBack<LBModel<UpdateVersionModel>>() {
            @Override
            public void onSuccess(LBModel<UpdateVersionModel> model) {
                onlyClearLoading();
                mUpdateVersionModel = model.data;

                SwitchUpdateActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        getInfo();
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                onlyClearLoading();
                showToast(message);
            }
        });
    }

    /**
     * Hides the left header area, sets the title and gives the list a vertical linear layout. It
     * makes this activity the click listener for both clickable views and gives the spinner a
     * MyWanderingCubes drawable.
     */
    private void initView() {
        rl_left.setVisibility(View.GONE);
        tv_center.setText(R.string.switch_update_ing);

        mManager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(mManager);

        btn_go_main.setOnClickListener(this);
        rl_update_desc.setOnClickListener(this);

        MyWanderingCubes myDoubleBounce = new MyWanderingCubes();
        spin_kit.setIndeterminateDrawable(myDoubleBounce);
    }

    /**
     * Loads the progress list once behind a loading indicator, filters it, and binds it on the UI
     * thread through initData. startTimer is called right after the request is sent, so polling
     * begins even if this request fails, with the first poll 10 s later.
     */
    private void getInfo() {
        showLoading();
        DeviceCommand.findUpgradeProgress(mDeviceCode, RoomeConstants.mHomeModel.getId(), new LBCallBack<LBModel<List<UpdateProgressModel>>>() {
            @Override
            public void onSuccess(LBModel<List<UpdateProgressModel>> lbModel) {
                onlyClearLoading();
                if (lbModel.data == null) {
                    return;
                }
                if (mList == null) {
                    mList = lbModel.data;
                } else {
                    mList.clear();
                    mList.addAll(lbModel.data);
                }

                // Same backward filter as each poll. Here it runs inside the callback, before the
                // switch to the UI thread.
                for (int i = mList.size() - 1; i >= 0; i--) {
                    if (showType == 1) { //显示失败和正在升级的
                        if (mList.get(i).getUpdating() == 2) {
                            mList.remove(i);
                        }
                    } else if (showType == 2) {
                        if (!mList.get(i).getDeviceCode().equals(mDeviceCode)) {
                            mList.remove(i);
                        }
                    }

                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                onlyClearLoading();
                showToast(message);
            }
        });

        startTimer();

    }

    /**
     * Sets the tip text and creates a new MyAdapter over mList. The runnable checks myAdapter
     * against null to tell whether this has happened yet.
     */
    private void initData() {

        // One entry uses the fixed ten-minute tip. More entries format the count into the tip
        // string, e.g. 3 entries give "3".
        if (mList.size() == 1) {
            tv_tip.setText(String.format(getResources().getString(R.string.update_tip_n_minute), "10"));
        } else {
            tv_tip.setText(String.format(getResources().getString(R.string.switch_update_tip), mList.size() + ""));
        }

        myAdapter = new MyAdapter(this, mList);
        rv_list.setAdapter(myAdapter);
    }


    /**
     * Renders one row per progress entry, turning the status and the reported progress into a bar
     * value and a label.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private Context mContext;
        private List<UpdateProgressModel> dataList;
        private LayoutInflater mInflater;

        public MyAdapter(Context context, List<UpdateProgressModel> dataList) {
            mContext = context;
            this.dataList = dataList;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewgroup, int position) {
            MyViewHolder mviewHolder = new MyViewHolder(mInflater.inflate(R.layout.item_switch_update_progress, viewgroup, false));
            return mviewHolder;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // With a single entry, the row shows its bottom block instead of the top one;
            // INVISIBLE keeps the top block's space. mList is the same list object that the
            // adapter holds.
            if (mList.size() == 1) {
                holder.rl_top.setVisibility(View.INVISIBLE);
                holder.ll_bottom.setVisibility(View.VISIBLE);
            } else {
                holder.rl_top.setVisibility(View.VISIBLE);
                holder.ll_bottom.setVisibility(View.GONE);
            }
            // The bar only displays progress, so dragging it is disabled.
            holder.sb_progress.setEnabled(false);
            holder.tv_name.setText(dataList.get(position).getRoomName() + "  " + dataList.get(position).getDeviceName());

            //未上报进度时按已用时间估算进度，最多40%

            int progress = dataList.get(position).getProgressBar();
            // Without reported progress, the elapsed seconds since getStartTime estimate a value
            // of at most 40 using time * 2 / 15: 150 s gives 20, anything past 300 s is capped at
            // 40, and a start time in the future gives 0. Reported values below 100 are mapped
            // into 40 to 99 by p * 3 / 5 + 40, e.g. 50 becomes 70. Values of 100 or more show 99,
            // so only status 2 fills the bar.
            if (progress <= 0) {
                long now = System.currentTimeMillis();
                int time = (int) ((now - dataList.get(position).getStartTime()) / 1000);
                if (time > 300) {
                    progress = 40;
                } else if (time > 0) {
                    progress = time * 2 / 15;
                } else {
                    progress = 0;
                }
            } else {
                if (dataList.get(position).getProgressBar() < 100) {
                    int p = dataList.get(position).getProgressBar() * 3 / 5 + 40;
                    progress = p == 100 ? 99 : p;
                } else {
                    progress = 99;
                }
            }

            // Status 2 means success and always shows a full bar, and 3 means failure. Status 4
            // shows the waiting label once the computed progress reaches 40. Any other status
            // shows the percentage.
            switch (dataList.get(position).getUpdating()) {
                case 2:
                    holder.tv_result.setText(R.string.update_success_1);
                    holder.tv_result.setTextColor(getResources().getColor(R.color.c_ffb100));
                    holder.sb_progress.setProgress(100);
                    break;
                case 3:
                    holder.tv_result.setText(R.string.update_error_1);
                    holder.tv_result.setTextColor(getResources().getColor(R.color.c_fe3b2f));
                    holder.sb_progress.setProgress(progress);
                    break;
                case 4:  //等待升级
                    if (progress >= 40) {     //进度达到40%时显示等待升级
                        holder.tv_result.setText(R.string.wait_ing);
                        holder.tv_result.setTextColor(getResources().getColor(R.color.c_999999));
                        holder.sb_progress.setProgress(progress);
                    } else {
                        holder.tv_result.setText(progress + "%");
                        holder.tv_result.setTextColor(getResources().getColor(R.color.c_333333));
                        holder.sb_progress.setProgress(progress);
                    }
                    break;
                default:
                    holder.tv_result.setText(progress + "%");
                    holder.tv_result.setTextColor(getResources().getColor(R.color.c_333333));
                    holder.sb_progress.setProgress(progress);
                    break;
            }

            // The bottom block's percentage always uses the computed value, even for a succeeded
            // entry whose bar is set to 100.
            holder.tv_progress.setText(progress + "%");
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }


        /**
         * Looks up the row's views once, when the holder is created, so binding does not search
         * the layout again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout ll_item;
            private TextView tv_name;
            private TextView tv_result;
            private SeekBar sb_progress;

            private RelativeLayout rl_top;
            private LinearLayout ll_bottom;
            private TextView tv_progress;

            public MyViewHolder(View view) {
                super(view);
                ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_result = (TextView) view.findViewById(R.id.tv_result);
                sb_progress = (SeekBar) view.findViewById(R.id.sb_progress);

                rl_top = (RelativeLayout) view.findViewById(R.id.rl_top);
                ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
                tv_progress = (TextView) view.findViewById(R.id.tv_progress);
            }
        }
    }


    /**
     * The description page is skipped while mUpdateVersionModel is still null, e.g. before check
     * has answered. Going to the main screen finishes this one, and the onDestroy cleanup then
     * stops polling.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_update_desc:
                if (mUpdateVersionModel == null) {
                    break;
                }
                Intent intent = new Intent(SwitchUpdateActivity.this, NewVersionDescActivity.class);
                intent.putExtra("fireVersion", mUpdateVersionModel.getLatestVersion());
                intent.putExtra("deviceModel", "gateway");
                intent.putExtra("desc", mUpdateVersionModel.getDescrip());
                startActivity(intent);
                break;

            case R.id.btn_go_main:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }

    /**
     * 开始定时
     */
    private void startTimer() {
        // The first poll runs one interval after getInfo sends its initial request.
        handler.postDelayed(runnable, spaceTime * 1000);
    }

    /**
     * Back goes to MainActivity instead of the previous screen, and this screen finishes.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Removing the runnable here stops polling however the screen closes. The RefreshEvent(0) is
     * then posted on the default EventBus for its subscribers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        EventBus.getDefault().post(new RefreshEvent(0));//更新

    }
}
