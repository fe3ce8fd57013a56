/*
 * Shows one device's smart alarms as a list sorted by time of day, and lets the user add, edit,
 * enable, disable and delete them. Changes that touch an alarm's timing first go through
 * TVSUtil.requestInfo. Only on its success callback do they reach the server record through
 * AlarmCommand. Changes that leave timing alone go straight to the server. The list in
 * mAlarmModelList is shared by reference with the adapter, so entries changed there and followed
 * by notifyDataSetChanged show on screen, while getInfor reloads the whole list and builds a new
 * adapter. The host must be an AlarmActivity, and canOpt gates add and edit on the device being
 * online and on AlarmAuthUtil.
 */
package com.belrovia.android.simpleroome.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseFragment;
import com.belrovia.android.simpleroome.devices.AlarmActivity;
import com.belrovia.android.simpleroome.event.NotifyDeviceEvent;
import com.belrovia.android.simpleroome.model.AlarmModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.NotifyDeviceModel;
import com.belrovia.android.simpleroome.model.TxCloudAlarmData;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.ui.SmartAlarmDialog;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.AlarmAuthUtil;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.TVSUtil;
import com.belrovia.android.simpleroome.view.LBSwitchView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.ai.tvs.comm.CommOpInfo;

import java.util.Calendar;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment owning the alarm list state; view changes made inside network callbacks are posted
 * through runOnUiThread, and it receives authorization results as the AlarmAuthUtil listener.
 */
public class SmartAlarmFragment extends BaseFragment implements View.OnClickListener, AlarmAuthUtil.AlarmAuthListener {


    /**
     * Tag passed to setTag in onCreateView.
     */
    public static String FRAGMENT_TAG = "SmartAlarmFragment";

    @Bind(R.id.ll_top)
    LinearLayout ll_top;
    @Bind(R.id.ll_img)
    LinearLayout ll_img;
    @Bind(R.id.iv_add)
    ImageView iv_add;
    @Bind(R.id.srl_refresh)
    SmartRefreshLayout srl_refresh;
    @Bind(R.id.rv_list)
    RecyclerView rv_list;
    @Bind(R.id.tv_no_tip)
    TextView tv_no_tip;

    /**
     * Alarms of the device ordered by sortList; null until the first successful load and replaced
     * on every later one. The same object is handed to MyAdapter, so set and remove here change
     * what the adapter shows once it is notified.
     */
    private List<AlarmModel> mAlarmModelList;
    private MyAdapter adapter;
    /**
     * Copied from the hosting AlarmActivity in onCreateView and sent with every request.
     */
    private String mDeviceCode;
    private TVSUtil mTvsUtil;
    /**
     * unionId is re-read from the activity on each canOpt call and replaced by onAuthSuc;
     * mFirmwareVersion is only passed on to the edit dialog.
     */
    private String unionId, mFirmwareVersion;
    /**
     * Read once from the activity; canOpt refuses every operation unless it equals 1.
     */
    private int online;
    /**
     * Written by canOpt each time it gets past the online check: the operation code (1 for add, 3
     * for edit), the row position and the alarm concerned.
     */
    private int optPosition, optType;
    private AlarmModel optModel;
    /**
     * Created lazily in canOpt with this fragment as listener, so its results arrive in onAuthSuc.
     */
    private AlarmAuthUtil mAlarmAuthUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_alarm, null);
        ButterKnife.bind(this, view);
        setTag(FRAGMENT_TAG);
        // Device code, union id, online flag and firmware version come from the host; the casts
        // require the host to be an AlarmActivity.
        if(getActivity()!=null){
            mDeviceCode = ((AlarmActivity)getActivity()).getDreviceCode();
            unionId = ((AlarmActivity)getActivity()).getUnionId();
            online = ((AlarmActivity)getActivity()).getOnline();
            mFirmwareVersion = ((AlarmActivity)getActivity()).getFirmwareVersion();
        }
        // The isRegistered check keeps a recreated view from registering the same fragment twice;
        // the matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The first load starts here; the list, the add button and the refresh listener are set up
        // only when it succeeds.
        getInfor();
        return view;
    }

    /**
     * Fetches the device's alarms from the server. On success it replaces mAlarmModelList and
     * sorts it on the callback thread, then rebuilds the list view and listeners on the UI thread;
     * on failure only a toast is shown and the previous list stays on screen.
     */
    private void getInfor(){
        AlarmCommand.findSmartClockListByDeviceCode(mDeviceCode, new LBCallBack<LBModel<List<AlarmModel>>>() {
            @Override
            public void onSuccess(LBModel<List<AlarmModel>> listLBModel) {
                mAlarmModelList = listLBModel.data;
                // Sorting before initData1 means the new adapter wraps a list that is already in
                // time order.
                sortList();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData1();
                        initView();
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                showToast(errorMsg);
            }
        });
    }

    /**
     * Runs after every successful load, so the click and refresh listeners are set again each
     * time; pull-to-refresh is enabled and load-more is disabled.
     */
    private void initView() {
        iv_add.setVisibility(View.VISIBLE);
        iv_add.setOnClickListener(this);
        ll_top.setOnClickListener(this);
        ll_img.setOnClickListener(this);

        srl_refresh.setEnableRefresh(true);
        srl_refresh.setEnableLoadMore(false);
        srl_refresh.setEnableLoadMoreWhenContentNotFull(false);
        srl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh indicator is told to close after 2000 ms whatever the outcome of the
                // reload started next.
                refreshlayout.finishRefresh(2000);
                getInfor();
            }
        });
    }


    /**
     * A null or empty list shows the empty tip and hides the list view. Otherwise a fresh
     * MyAdapter is attached over the same list object.
     */
    private void initData1(){
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        if(mAlarmModelList!=null && mAlarmModelList.size()>0) {
            tv_no_tip.setVisibility(View.GONE);
            rv_list.setVisibility(View.VISIBLE);
            adapter = new MyAdapter(getActivity(), mAlarmModelList);
            rv_list.setAdapter(adapter);
        } else {
            tv_no_tip.setVisibility(View.VISIBLE);
            rv_list.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // ll_top closes the host activity; iv_add opens the add dialog only when canOpt allows it.
        switch (v.getId()){
            case R.id.ll_top:
                getActivity().finish();
                break;
            case R.id.iv_add:
                // Operation code 1 marks an add; no alarm exists yet, so position 0 and a null
                // model are passed.
                if(!canOpt(1, 0, null)){
                    showOptDialog();
                    return;
                }
                addAlarm();
                break;
        }
    }

    /**
     * Opens the dialog in mode 0 on a new model carrying only the device code. Saving registers
     * the alarm with the cloud through requestInfo, then posts the full record to the server,
     * including the cloud alarm id as txId.
     */
    public void addAlarm(){
        AlarmModel model = new AlarmModel();
        model.setDeviceCode(mDeviceCode);
        final SmartAlarmDialog dialog = new SmartAlarmDialog(getActivity(), 0, model);
        dialog.setSaveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early while isLoading is set, so a save tap does not start a second
                // request during another one.
                if(isLoading){
                    return;
                }
                showLoading();
                final AlarmModel editedModel = dialog.getModel();
                // requestInfo takes the cloud alarm id, device code, operation code, repeat option
                // and start time; an add passes id 0 with operation 1.
                getTvsUtil().requestInfo(0, mDeviceCode, 1, editedModel.getRepeatOptions(), editedModel.getStartTime(), new TVSUtil.TvsListener() {
                    @Override
                    public void onSuccess(int i, TxCloudAlarmData txCloudAlarmData) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("deviceCode", mDeviceCode);
                            jsonObject.put("alarmType", editedModel.getAlarmType());
                            jsonObject.put("alarmHour", editedModel.getAlarmHour());
                            jsonObject.put("alarmMinute", editedModel.getAlarmMinute());
                            jsonObject.put("repeatOptions", editedModel.getRepeatOptions());
                            jsonObject.put("alarmEnable", editedModel.getAlarmEnable());
                            jsonObject.put("alarmVolume", editedModel.getAlarmVolume());
                            jsonObject.put("ringId", editedModel.getRingId());
                            jsonObject.put("startTime", editedModel.getStartTime());
                            // The cloud id is taken from the first entry of the returned alarm
                            // array and stored as txId; later edits and deletes pass it back to
                            // requestInfo.
                            jsonObject.put("txId", txCloudAlarmData.getvCloudAlarmData()[0].getlAlarmId());
                            jsonObject.put("snoozeTime", editedModel.getSnoozeTime());
                            jsonObject.put("aiEnable", editedModel.getAiEnable());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Whether the server accepts or rejects the record, the dialog is closed
                        // and the list is reloaded, so the new alarm's id and position come from
                        // the server.
                        RequestBody requestBody = RequestBody.create(RoomeConstants.JSON, jsonObject.toString());
                        AlarmCommand.updateSmartClock(requestBody, new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> stringLBModel) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                    }
                                });
                                clearLoading();
                                getInfor();
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                super.onFailure(errorMsg);
                                clearLoading();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                    }
                                });
                                showToast(errorMsg);
                                getInfor();
                            }
                        });
                    }

                    @Override
                    public void onError(int i, CommOpInfo commOpInfo) {
                        clearLoading();
                        showToast(""+commOpInfo.errMsg);
                    }

                    @Override
                    public void onCancel(int i) {

                    }

                    @Override
                    public void onSuccess(int i, CommOpInfo commOpInfo) {

                    }
                });
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the dialog in mode 1 on a clone of the list entry, so edits leave the entry untouched
     * until the server accepts them. The original model stays the reference for which fields
     * changed, and the same dialog offers save and delete.
     */
    public void updateSmartAlarmDialog(final int position, final AlarmModel model){
        final SmartAlarmDialog dialog = new SmartAlarmDialog(getActivity(), 1, model.clone());
        dialog.setFirmwareVersion(mFirmwareVersion);
        dialog.setSaveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlarmModel editedModel = dialog.getModel();
                // A save that keeps repeat, hour, minute and start time unchanged skips the cloud
                // alarm call and only updates the server record; any change to those four fields
                // first re-registers the alarm in the cloud.
                if(model.getRepeatOptions()==editedModel.getRepeatOptions() && model.getAlarmHour()==editedModel.getAlarmHour() && model.getAlarmMinute() == editedModel.getAlarmMinute() && model.getStartTime() == editedModel.getStartTime()){
                    if(isLoading){
                        return;
                    }
                    showLoading();

                    // Beside the identifying deviceCode, id, txId and alarmType, only fields that
                    // differ from the original are added, so the server gets a partial update; for
                    // example, changing only the volume from 5 to 8 adds alarmVolume 8 and no
                    // other optional field.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("deviceCode", editedModel.getDeviceCode());
                        jsonObject.put("id", editedModel.getId());
                        jsonObject.put("txId", editedModel.getTxId());
                        jsonObject.put("alarmType", editedModel.getAlarmType());
                        if(model.getAlarmHour()!=editedModel.getAlarmHour()) {
                            jsonObject.put("alarmHour", editedModel.getAlarmHour());
                        }
                        if(model.getAlarmMinute()!=editedModel.getAlarmMinute()) {
                            jsonObject.put("alarmMinute", editedModel.getAlarmMinute());
                        }
                        if(model.getRepeatOptions()!=editedModel.getRepeatOptions()) {
                            jsonObject.put("repeatOptions", editedModel.getRepeatOptions());
                        }
                        if(model.getAlarmEnable()!=editedModel.getAlarmEnable()) {
                            jsonObject.put("alarmEnable", editedModel.getAlarmEnable());
                        }
                        if(model.getAlarmVolume()!=editedModel.getAlarmVolume()) {
                            jsonObject.put("alarmVolume", editedModel.getAlarmVolume());
                        }
                        if(model.getRingId()!=editedModel.getRingId()) {
                            jsonObject.put("ringId", editedModel.getRingId());
                        }
                        if(model.getStartTime()!=editedModel.getStartTime()) {
                            jsonObject.put("startTime", editedModel.getStartTime());
                        }
                        if(model.getSnoozeTime()!=editedModel.getSnoozeTime()) {
                            jsonObject.put("snoozeTime", editedModel.getSnoozeTime());
                        }
                        if(model.getAiEnable()!=editedModel.getAiEnable()) {
                            jsonObject.put("aiEnable", editedModel.getAiEnable());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    RequestBody requestBody = RequestBody.create(RoomeConstants.JSON, jsonObject.toString());
                    AlarmCommand.updateSmartClock(requestBody, new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> stringLBModel) {
                            clearLoading();
                            // The edited copy replaces the old entry at the same position, and the
                            // list is resorted and redrawn on the UI thread.
                            mAlarmModelList.set(position, editedModel);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    sortList();
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            super.onFailure(errorMsg);
                            clearLoading();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                }
                            });
                            // The list still holds the original entry, so the row keeps showing
                            // the old values after a failed save.
                            showToast(errorMsg);
                        }
                    });
                } else {
                    if(isLoading){
                        return;
                    }
                    showLoading();
                    // Operation 3 with the existing txId changes the cloud alarm to the new repeat
                    // option and start time before the server record is touched.
                    getTvsUtil().requestInfo(editedModel.getTxId(), mDeviceCode, 3, editedModel.getRepeatOptions(), editedModel.getStartTime(), new TVSUtil.TvsListener() {
                        @Override
                        public void onSuccess(int i, TxCloudAlarmData txCloudAlarmData) {
                            // Same partial body as the branch above; here at least one of hour,
                            // minute, repeat option or start time differs, so those changed fields
                            // are included.
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("deviceCode", editedModel.getDeviceCode());
                                jsonObject.put("id", editedModel.getId());
                                jsonObject.put("txId", editedModel.getTxId());
                                jsonObject.put("alarmType", editedModel.getAlarmType());
                                if(model.getAlarmHour()!=editedModel.getAlarmHour()) {
                                    jsonObject.put("alarmHour", editedModel.getAlarmHour());
                                }
                                if(model.getAlarmMinute()!=editedModel.getAlarmMinute()) {
                                    jsonObject.put("alarmMinute", editedModel.getAlarmMinute());
                                }
                                if(model.getRepeatOptions()!=editedModel.getRepeatOptions()) {
                                    jsonObject.put("repeatOptions", editedModel.getRepeatOptions());
                                }
                                if(model.getAlarmEnable()!=editedModel.getAlarmEnable()) {
                                    jsonObject.put("alarmEnable", editedModel.getAlarmEnable());
                                }
                                if(model.getAlarmVolume()!=editedModel.getAlarmVolume()) {
                                    jsonObject.put("alarmVolume", editedModel.getAlarmVolume());
                                }
                                if(model.getRingId()!=editedModel.getRingId()) {
                                    jsonObject.put("ringId", editedModel.getRingId());
                                }
                                if(model.getStartTime()!=editedModel.getStartTime()) {
                                    jsonObject.put("startTime", editedModel.getStartTime());
                                }
                                if(model.getSnoozeTime()!=editedModel.getSnoozeTime()) {
                                    jsonObject.put("snoozeTime", editedModel.getSnoozeTime());
                                }
                                if(model.getAiEnable()!=editedModel.getAiEnable()) {
                                    jsonObject.put("aiEnable", editedModel.getAiEnable());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            RequestBody requestBody = RequestBody.create(RoomeConstants.JSON, jsonObject.toString());
                            AlarmCommand.updateSmartClock(requestBody, new LBCallBack<LBModel<String>>() {
                                @Override
                                public void onSuccess(LBModel<String> stringLBModel) {
                                    clearLoading();
                                    // Resorting after the replace moves an alarm whose time
                                    // changed, for example from 08:00 to 06:30, ahead of a 07:00
                                    // alarm.
                                    mAlarmModelList.set(position, editedModel);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                            sortList();
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(String errorMsg) {
                                    super.onFailure(errorMsg);
                                    clearLoading();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                        }
                                    });
                                    showToast(errorMsg);
                                    // A server failure here reloads the list, so the rows show
                                    // what the server holds after the cloud change already went
                                    // through.
                                    getInfor();
                                }
                            });
                        }

                        @Override
                        public void onError(int i, CommOpInfo commOpInfo) {
                            clearLoading();
                            showToast(""+commOpInfo.errMsg);
                        }

                        @Override
                        public void onCancel(int i) {

                        }

                        @Override
                        public void onSuccess(int i, CommOpInfo commOpInfo) {

                        }
                    });
                }
            }
        });
        // Deleting removes the cloud alarm first (operation 2 with the original txId and timing),
        // then the server record.
        dialog.setDelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLoading){
                    return;
                }
                showLoading();
                getTvsUtil().requestInfo(model.getTxId(), mDeviceCode, 2, model.getRepeatOptions(), model.getStartTime(), new TVSUtil.TvsListener() {
                    @Override
                    public void onSuccess(int i, TxCloudAlarmData txCloudAlarmData) {
                        deleteSmartClock(model.getId(), position, dialog);
                    }

                    @Override
                    public void onError(int i, CommOpInfo commOpInfo) {
                        // An error whose message contains the matched text still goes on to delete
                        // the server record; any other error clears the busy state and stops the
                        // delete.
                        if(!TextUtils.isEmpty(commOpInfo.errMsg) && commOpInfo.errMsg.contains("没有找到")){
                            deleteSmartClock(model.getId(), position, dialog);
                            return;
                        }
                        clearLoading();
                        showToast(""+commOpInfo.errMsg);
                    }

                    @Override
                    public void onCancel(int i) {

                    }

                    @Override
                    public void onSuccess(int i, CommOpInfo commOpInfo) {

                    }

                    // Deletes the server record by id and, on the UI thread, closes the dialog and
                    // drops the row at the position captured when the dialog opened. On failure
                    // the dialog stays open and a toast is shown.
                    public void deleteSmartClock(long id, final int position, final SmartAlarmDialog dialog){
                        AlarmCommand.deleteSmartClock(id, new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> stringLBModel) {
                                clearLoading();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                        mAlarmModelList.remove(position);
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                super.onFailure(errorMsg);
                                clearLoading();
                                showToast(errorMsg);
                            }
                        });
                    }
                });
            }
        });
        dialog.show();
    }

    


    /**
     * Formats a 24-hour time as a 12-hour clock with separate AM/PM text. Traced: hour 0 gives AM
     * with "12:" and the minute; hour 12 stays 12 with PM; hour 15 gives PM and passes 3 to
     * getDoubleStr; hours 1 to 11 pass unchanged with AM.
     */
    private void setTime(int hour, int minute, TextView tv_am_pm, TextView tv_time){
        if(hour>=12){
            tv_am_pm.setText(R.string.pm);
            if(hour>12){
                tv_time.setText(IntegerUtil.getDoubleStr(hour-12)+":"+IntegerUtil.getDoubleStr(minute));
            } else {
                tv_time.setText(IntegerUtil.getDoubleStr(hour)+":"+IntegerUtil.getDoubleStr(minute));
            }
        } else {
            tv_am_pm.setText(R.string.am);
            if (hour == 0) {
                tv_time.setText("12:"+IntegerUtil.getDoubleStr(minute));
            } else {
                tv_time.setText(IntegerUtil.getDoubleStr(hour)+":"+IntegerUtil.getDoubleStr(minute));
            }
        }
    }

    
    /**
     * 按时间排序闹钟
     */

    private void sortList() {
        // Null, empty and single-entry lists are already in order.
        if (mAlarmModelList == null || mAlarmModelList.size() <= 1) {
            return;
        }
        AlarmModel tmpModel;
        // In-place bubble sort on minutes since midnight: 07:30 is 450 and 06:45 is 405, so 07:30
        // moves after 06:45. The strict greater-than never swaps equal times, so alarms set for
        // the same minute keep their previous order.
        for (int i = mAlarmModelList.size(); i > 1; i--) {
            for (int j = 0; j < i - 1; j++) {
                if (mAlarmModelList.get(j).getAlarmHour() * 60 + mAlarmModelList.get(j).getAlarmMinute() 
                        > mAlarmModelList.get(j + 1).getAlarmHour() * 60 + mAlarmModelList.get(j + 1).getAlarmMinute()) {
                    tmpModel = mAlarmModelList.get(j + 1);
                    mAlarmModelList.set(j + 1, mAlarmModelList.get(j));
                    mAlarmModelList.set(j, tmpModel);
                }
            }
        }
    }

    /**
     * Fetches the TVSUtil instance once for the host activity and reuses it afterwards.
     */
    private TVSUtil getTvsUtil() {
        if (mTvsUtil == null) {
            mTvsUtil = TVSUtil.getInstance(getActivity());
        }
        return mTvsUtil;
    }



    /**
     * Adapter over the fragment's own alarm list: a row tap opens the edit dialog and the switch
     * sends alarmEnable to the server.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private List<AlarmModel> mList;
        private Context mContext;

        public MyAdapter(Context c, List<AlarmModel> list) {
            mContext = c;
            mList = list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_alarm, parent, false);
            MyViewHolder vh = new MyViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // The row at index size is the padding row; it is hidden and gets no listeners.
            if(position > mList.size()-1){
                holder.rl_item.setVisibility(View.GONE);
                return;
            }
            holder.rl_item.setVisibility(View.VISIBLE);
            // An alarmEnable of 1 gives the active background and dark text; any other value gives
            // the off background and faded text.
            holder.rl_item.setBackground(getResources().getDrawable(mList.get(position).getAlarmEnable() == 1 ? R.drawable.radio_bg_white : R.drawable.radio_bg_white_off));
            holder.iv_icon.setVisibility(View.GONE);
            holder.tv_am_pm.setTextColor(getResources().getColor(mList.get(position).getAlarmEnable()==1? R.color.c_3f3f44 : R.color.white_65));
            holder.tv_time.setTextColor(getResources().getColor(mList.get(position).getAlarmEnable()==1? R.color.c_3f3f44 : R.color.white_65));
            setTime(mList.get(position).getAlarmHour(), mList.get(position).getAlarmMinute(), holder.tv_am_pm, holder.tv_time);
            holder.tv_repeat.setTextColor(getResources().getColor(mList.get(position).getAlarmEnable()==1? R.color.c_3f3f44 : R.color.white_65));
            // startTime is held in seconds, as the comparisons with currentTimeMillis/1000 below
            // show.
            holder.tv_repeat.setText(getRepeatStr(mList.get(position).getRepeatOptions(), mList.get(position).getStartTime()));
            holder.sv_enable.setOpened(mList.get(position).getAlarmEnable() == 1);
            // position is captured at bind time, and each listener reads the entry at that index
            // when tapped; notifyDataSetChanged rebinds every row, so the indices follow the
            // current list.
            holder.sv_enable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An alarm with repeat option 1 whose start time is already past cannot be
                    // toggled; instead the overdue dialog is shown for its id.
                    if(mList.get(position).getRepeatOptions()==1 && mList.get(position).getStartTime() < System.currentTimeMillis()/1000){
                        showOverdueDialog(mList.get(position).getId());
                        return;
                    }
                    // Sends only the identity fields plus the switch's current state as the string
                    // "1" or "0"; alarmType is always 1 on this path.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("deviceCode", mList.get(position).getDeviceCode());
                        jsonObject.put("id", mList.get(position).getId());
                        jsonObject.put("txId", mList.get(position).getTxId());
                        jsonObject.put("alarmEnable", holder.sv_enable.isOpened() ? "1" : "0");
                        jsonObject.put("alarmType", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    RequestBody requestBody = RequestBody.create(RoomeConstants.JSON, jsonObject.toString());
                    showLoading();
                    AlarmCommand.updateSmartClock(requestBody, new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> stringLBModel) {
                            // The model changes only after the server accepts, and stores the
                            // state as the integer 1 or 0.
                            mList.get(position).setAlarmEnable(holder.sv_enable.isOpened() ? 1 : 0);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    clearLoading();
                                    notifyDataSetChanged();
                                }
                            });

                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            super.onFailure(errorMsg);
                            showToast(errorMsg);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    clearLoading();
                                    // On failure the switch is inverted from its current state and
                                    // the model is left as it was.
                                    holder.sv_enable.setOpened(!holder.sv_enable.isOpened());
                                }
                            });

                        }
                    });
                }
            });
            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same overdue check as the switch; after it, canOpt with operation 3 must
                    // allow the edit before the dialog opens.
                    if(mList.get(position).getRepeatOptions()==1 && mList.get(position).getStartTime() < System.currentTimeMillis()/1000){
                        showOverdueDialog(mList.get(position).getId());
                        return;
                    }
                    if(!canOpt(3, position, mList.get(position))){
                        showOptDialog();
                        return;
                    }
                    updateSmartAlarmDialog(position, mList.get(position));
                }
            });
        }

        // One extra hidden row after the last alarm
        @Override
        public int getItemCount() {
            // A null list reports zero rows.
            return mList == null ? 0 : mList.size()+1;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout rl_item;
            ImageView iv_icon;
            TextView tv_am_pm, tv_time, tv_repeat;
            LBSwitchView sv_enable;

            /**
             * Looks up each row view by id once per holder.
             */
            public MyViewHolder(View itemView) {
                super(itemView);
                rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
                iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
                tv_am_pm = (TextView) itemView.findViewById(R.id.tv_am_pm);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                tv_repeat = (TextView) itemView.findViewById(R.id.tv_repeat);
                sv_enable = (LBSwitchView) itemView.findViewById(R.id.sv_enable);
            }
        }
    }

    /**
     * Builds the repeat description from the repeat option and a start time in seconds, converted
     * to milliseconds for the Calendar. Option 1 shows the formatted start time, option 3 names
     * the start time's weekday and option 4 its day of month. Options 2, 5 and 6 and every other
     * value use fixed strings.
     */
    private String getRepeatStr(int type, long startTime) {
        Calendar calendar = getCalendar();
        String value = "";
        calendar.setTimeInMillis(startTime * 1000);
        switch (type) {
            case 1:
                value = StringUtil.getAlarmTime(getContext(), startTime * 1000);
                break;
            case 2:
                value = getActivity().getResources().getString(R.string.repeat_type_2);
                break;
            case 3://按周
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday whatever first day
                // getCalendar sets, so subtracting 1 maps Sunday to 0 and Saturday to 6; a start
                // time on a Wednesday picks wednesday3.
                switch (calendar.get(Calendar.DAY_OF_WEEK)-1) {
                    case 0:
                        value = String.format(getActivity().getResources().getString(R.string.repeat_type_3_n), getActivity().getResources().getString(R.string.sunday7));
                        break;
                    case 1:
                        value = String.format(getActivity().getResources().getString(R.string.repeat_type_3_n), getActivity().getResources().getString(R.string.monday1));
                        break;
                    case 2:
                        value = String.format(getActivity().getResources().getString(R.string.repeat_type_3_n), getActivity().getResources().getString(R.string.tuesday2));
                        break;
                    case 3:
                        value = String.format(getActivity().getResources().getString(R.string.repeat_type_3_n), getActivity().getResources().getString(R.string.wednesday3));
                        break;
                    case 4:
                        value = String.format(getActivity().getResources().getString(R.string.repeat_type_3_n), getActivity().getResources().getString(R.string.thursday4));
                        break;
                    case 5:
                        value = String.format(getActivity().getResources().getString(R.string.repeat_type_3_n), getActivity().getResources().getString(R.string.friday5));
                        break;
                    case 6:
                        value = String.format(getActivity().getResources().getString(R.string.repeat_type_3_n), getActivity().getResources().getString(R.string.saturday6));
                        break;
                    default:
                        value = getActivity().getResources().getString(R.string.repeat_type_3);
                        break;
                }
                break;
            case 4://按月
                // A start time on the 15th of its month passes "15" into the format.
                value = String.format(getActivity().getResources().getString(R.string.repeat_type_4_n), "" + calendar.get(Calendar.DAY_OF_MONTH));
                break;
            case 5:
                value = getActivity().getResources().getString(R.string.repeat_type_5);
                break;
            case 6:
                value = getActivity().getResources().getString(R.string.repeat_type_6);
                break;
            default:
                value = getActivity().getResources().getString(R.string.repeat_type_1);
                break;
        }
        return value;
    }

    /**
     * Calendar for the current time in the default zone and locale, with Monday set as first day
     * of the week.
     */
    private Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        return calendar;
    }

    /**
     * Shows a non-cancelable one-button tip about the overdue alarm. Pressing the button deletes
     * the server record by id, with no cloud call, and reloads the list on success. The busy state
     * is set before the tip appears and cleared only by the delete's result.
     */
    private void showOverdueDialog(final long id){
        showLoading();
        TipDialog tipDialog = new TipDialog(getActivity());
        tipDialog.setmTipStr(getResources().getString(R.string.alarm_overdue_tip));
        tipDialog.setCancelable(false);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setOneBottom(true);
        tipDialog.setmCenterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                AlarmCommand.deleteSmartClock(id, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> stringLBModel) {
                        clearLoading();
                        getInfor();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);
                        clearLoading();
                        showToast(errorMsg);
                    }
                });
            }
        });
        tipDialog.show();
    }

    /**
     * Reloads for each event entry that has this device's code and change type 7; several matching
     * entries in one event start several reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyDeviceEvent event) {
        for (NotifyDeviceModel model : event.notifyDeviceModels) {
            if (model.getDeviceCode().equals(mDeviceCode) && model.getChangeType()==7) {
                getInfor();
            }
        }
    }

    /**
     * Unregisters on destroy, pairing with the guarded register in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows a tip dialog with a title, the given message and a single acknowledge button.
     */
    private void showTidDialog(String msg){
        TipDialog tipDialog = new TipDialog(getContext());
        tipDialog.setmTitle(getContext().getResources().getString(R.string.tip));
        tipDialog.setmTipStr(msg);
        tipDialog.setmBottomCenterStr(getResources().getString(R.string.i_know));
        tipDialog.show();
    }


    @Override
    public void onAuthSuc(String uid) {
        unionId = uid;
        if(getActivity() != null && getActivity() instanceof AlarmActivity){
            ((AlarmActivity)getActivity()).setUnionId(uid);
        }
    }

    /**
     * Returns false with a toast when the device is offline, before touching the auth helper.
     * Otherwise it records the requested operation and returns AlarmAuthUtil's answer on whether
     * this union id may control the device.
     */
    private boolean canOpt(int index, int position, AlarmModel model){
        if(getActivity() != null && getActivity() instanceof AlarmActivity){
            unionId = ((AlarmActivity)getActivity()).getUnionId();
        }
        if(online != 1){
            showToast(getResources().getString(R.string.device_no_net));
            return false;
        }
        optModel = model;
        optType = index;
        optPosition = position;
        if(mAlarmAuthUtil == null) {
            mAlarmAuthUtil = new AlarmAuthUtil();
            mAlarmAuthUtil.setAlarmAuthListener(this);
        }
        return mAlarmAuthUtil.canControl(getContext(), unionId, mDeviceCode, TVSUtil.getInstance(getContext()));
    }

    private void showOptDialog(){
    }

}
