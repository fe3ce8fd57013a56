/*
 * Shows a device's two alarm settings as four rows and lets the user switch each row on or off or
 * edit it. Each alarm gives one wake-up row and one sleep row. onCreateView reads the device code
 * and firmware version from the hosting AlarmActivity and calls getInfor. getInfor fetches the two
 * AlarmSettingModel records and orders them by alarm number; initData9 then turns them into
 * AlarmModel rows, sorts the rows by time of day and binds them to the adapter. A toggle or a
 * saved edit sends only the affected fields to the server and then updates local state.
 * Pull-to-refresh and matching EventBus events rerun the fetch.
 */
package com.belrovia.android.simpleroome.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.belrovia.android.simpleroome.event.AlarmMusicRefreshEvent;
import com.belrovia.android.simpleroome.event.NotifyDeviceEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.AlarmModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.NotifyDeviceModel;
import com.belrovia.android.simpleroome.model.device.AlarmSettingModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.ui.AlarmDialog;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.view.LBSwitchView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment hosted by AlarmActivity. It also registers itself as the click listener for the top bar
 * and the image area.
 */
public class AlarmFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Passed to setTag in onCreateView.
     */
    public static String FRAGMENT_TAG = "AlarmFragment";

    @Bind(R.id.ll_top)
    LinearLayout ll_top;

    @Bind(R.id.tv_no_tip)
    TextView tv_no_tip;

    @Bind(R.id.ll_img)
    LinearLayout ll_img;

    @Bind(R.id.iv_add)
    ImageView iv_add;

    @Bind(R.id.rv_list)
    RecyclerView rv_list;

    @Bind(R.id.srl_refresh)
    SmartRefreshLayout srl_refresh;

    /**
     * The displayed rows. MyAdapter holds this same list instance, so initData9 clears and refills
     * it in place, and sortList reorders it in place, instead of replacing it.
     */
    private List<AlarmModel> mAlarmModelList;

    private MyAdapter adapter;

    /**
     * Model1 holds the record whose alarm number is 1 and model2 holds the other. Both stay null
     * until the first fetch succeeds, and the NotifyDeviceEvent handler ignores events until then.
     */
    private AlarmSettingModel mAlarmSettingModel1, mAlarmSettingModel2;

    /**
     * Both values are read once from the host activity and later sent in every request or passed
     * to the edit dialog.
     */
    private String mDeviceCode;
    private String mFirmwareVersion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the views are then bound by ButterKnife before any field
        // below is used.
        View mRoot = inflater.inflate(R.layout.frg_alarm, null);
        ButterKnife.bind(this, mRoot);
        setTag(FRAGMENT_TAG);
        // The cast requires the host to be AlarmActivity; any other host throws ClassCastException
        // here.
        mDeviceCode = ((AlarmActivity) getActivity()).getDreviceCode();
        mFirmwareVersion = ((AlarmActivity) getActivity()).getFirmwareVersion();

        // Starts an asynchronous fetch, so the list stays empty until the success callback reaches
        // initDate.
        getInfor();

        // onCreateView can run again for the same instance while onDestroy unregisters only once,
        // and EventBus throws if an already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return mRoot;
    }

    /**
     * Fetches both alarm records for mDeviceCode. Success needs response.data to hold at least two
     * entries; on failure the previous fields and rows stay as they were.
     */
    private void getInfor() {
        AlarmCommand.findAlarmSetting(mDeviceCode, new LBCallBack<LBModel<AlarmSettingModel[]>>() {
            @Override
            public void onSuccess(LBModel<AlarmSettingModel[]> response) {
                // When the first entry is not alarm 1, the second entry is taken as alarm 1. For
                // example, data of [alarm 2, alarm 1] gives model1 = data[1] and model2 = data[0].
                if (response.data[0].getAlarmNum() == 1) {
                    mAlarmSettingModel1 = response.data[0];
                    mAlarmSettingModel2 = response.data[1];
                } else {
                    mAlarmSettingModel1 = response.data[1];
                    mAlarmSettingModel2 = response.data[0];
                }

                // The callback can arrive off the main thread, so all view work is posted to the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initDate();
                    }
                });
            }

            // Failure is left to the base callback; nothing on screen changes.
            @Override
            public void onFailure(String response) {
                super.onFailure(response);
            }
        });
    }

    /**
     * Runs after every successful fetch. It rebuilds the rows and assigns the listeners again,
     * which replaces the earlier ones.
     */
    private void initDate() {
        // The add button is hidden; its onClick case has no action in any case.
        iv_add.setVisibility(View.GONE);
        initData9();

        ll_top.setOnClickListener(this);
        ll_img.setOnClickListener(this);

        srl_refresh.setEnableRefresh(true);//是否启用下拉刷新功能
        srl_refresh.setEnableLoadMore(false);//是否启用上拉加载功能
        // Also keeps load-more off when the list does not fill the screen.
        srl_refresh.setEnableLoadMoreWhenContentNotFull(false);
        srl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Ends the refresh animation after a 2000 ms delay, whatever the outcome; the
                // fetch runs separately and updates the rows when it returns.
                refreshLayout.finishRefresh(2000);
                getInfor();
            }
        });
    }

    /**
     * Builds four rows with fixed ids: 1 is alarm 1 wake-up, 2 is alarm 1 sleep, 3 is alarm 2
     * wake-up and 4 is alarm 2 sleep. The adapter relies on this: an id below 3 means alarm number
     * 1, and an odd id means a wake-up row. Alarm type 1 is wake-up and type 2 is sleep.
     */
    private void initData9() {
        tv_no_tip.setVisibility(View.GONE);
        rv_list.setVisibility(View.VISIBLE);

        AlarmModel model1 = new AlarmModel();
        AlarmModel model2 = new AlarmModel();
        AlarmModel model3 = new AlarmModel();
        AlarmModel model4 = new AlarmModel();

        model1.setDeviceCode(mDeviceCode);
        model2.setDeviceCode(mDeviceCode);
        model3.setDeviceCode(mDeviceCode);
        model4.setDeviceCode(mDeviceCode);

        model1.setAlarmType(1);
        model1.setId(1);
        model1.setAlarmHour(mAlarmSettingModel1.getWakeupHour());
        model1.setAlarmMinute(mAlarmSettingModel1.getWakeupMin());
        model1.setRepeatOptions(mAlarmSettingModel1.getRepeat());
        model1.setAlarmEnable(mAlarmSettingModel1.getWakeupOn());
        model1.setSnoozeTime(mAlarmSettingModel1.getSnooze());
        model1.setAlarmVolume(mAlarmSettingModel1.getWakeupVolume());
        model1.setAiEnable(mAlarmSettingModel1.getWakeupAi());
        model1.setRingName(mAlarmSettingModel1.getWakeupName());

        // Sleep rows get no snooze or AI values, so those fields keep whatever AlarmModel starts
        // with.
        model2.setAlarmType(2);
        model2.setId(2);
        model2.setAlarmHour(mAlarmSettingModel1.getSleepHour());
        model2.setAlarmMinute(mAlarmSettingModel1.getSleepMin());
        // Both rows of one alarm read the same repeat value from their record.
        model2.setRepeatOptions(mAlarmSettingModel1.getRepeat());
        model2.setAlarmEnable(mAlarmSettingModel1.getSleepOn());
        model2.setAlarmVolume(mAlarmSettingModel1.getSleepVolume());
        model2.setRingName(mAlarmSettingModel1.getSleepSoundName());

        model3.setAlarmType(1);
        model3.setId(3);
        model3.setAlarmHour(mAlarmSettingModel2.getWakeupHour());
        model3.setAlarmMinute(mAlarmSettingModel2.getWakeupMin());
        model3.setRepeatOptions(mAlarmSettingModel2.getRepeat());
        model3.setAlarmEnable(mAlarmSettingModel2.getWakeupOn());
        model3.setSnoozeTime(mAlarmSettingModel2.getSnooze());
        model3.setAlarmVolume(mAlarmSettingModel2.getWakeupVolume());
        model3.setAiEnable(mAlarmSettingModel2.getWakeupAi());
        model3.setRingName(mAlarmSettingModel2.getWakeupName());

        model4.setAlarmType(2);
        model4.setId(4);
        model4.setAlarmHour(mAlarmSettingModel2.getSleepHour());
        model4.setAlarmMinute(mAlarmSettingModel2.getSleepMin());
        model4.setRepeatOptions(mAlarmSettingModel2.getRepeat());
        model4.setAlarmEnable(mAlarmSettingModel2.getSleepOn());
        model4.setAlarmVolume(mAlarmSettingModel2.getSleepVolume());
        model4.setRingName(mAlarmSettingModel2.getSleepSoundName());

        if (mAlarmModelList == null)
            mAlarmModelList = new ArrayList<>();
        mAlarmModelList.clear();
        mAlarmModelList.add(model1);
        mAlarmModelList.add(model2);
        mAlarmModelList.add(model3);
        mAlarmModelList.add(model4);
        // After sorting, a row's adapter position no longer follows its id. For example, a 06:00
        // sleep row comes before a 07:00 wake-up row.
        sortList();

        // The adapter and layout manager are set up once; later fetches only notify, because the
        // list instance is shared.
        if (adapter == null) {
            adapter = new MyAdapter(getActivity(), mAlarmModelList);
            rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
            rv_list.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Only the top bar has an action: it closes the host activity. Any other id matches no case
     * and nothing happens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_top:
                getActivity().finish();
                break;
            case R.id.iv_add:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Matches the registration in onCreateView, so events stop reaching this fragment once it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only event types -1 and 0 trigger a fresh fetch; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlarmMusicRefreshEvent event) {
        switch (event.mType) {
            case -1:
            case 0:
                getInfor();
                break;
        }
    }

    /**
     * Refetches when a device notification concerns this device code, has device model "clock" and
     * change type 5. The loop does not stop at a match, so an event with several matching entries
     * starts one fetch for each.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyDeviceEvent event) {
        if (mAlarmSettingModel1 == null || mAlarmSettingModel2 == null)
            return;
        if (event.notifyDeviceModels == null || event.notifyDeviceModels.length == 0)
            return;
        for (NotifyDeviceModel model : event.notifyDeviceModels) {
            if (model.getDeviceCode().equals(mDeviceCode)
                    && model.getDeviceModel().equals("clock")
                    && model.getChangeType() == 5) {
                getInfor();
            }
        }
    }

    /**
     * Converts a 24-hour time to 12-hour text and picks the AM or PM label, with each number
     * formatted by IntegerUtil.getDoubleStr. For example, 15:07 gives PM with the hour part from
     * 3, 12:30 stays 12 with PM, 0:05 gives AM with a literal "12:", and 9:00 keeps hour 9 with
     * AM.
     */
    @SuppressLint("SetTextI18n")
    private void setTime(int hour, int minute, TextView tv_am_pm, TextView tv_time) {
        if (hour >= 12) {
            tv_am_pm.setText(R.string.pm);
            if (hour > 12)
                tv_time.setText(IntegerUtil.getDoubleStr((hour - 12)) + ":" + IntegerUtil.getDoubleStr(minute));
            else
                tv_time.setText(IntegerUtil.getDoubleStr(hour) + ":" + IntegerUtil.getDoubleStr(minute));
        } else {
            tv_am_pm.setText(R.string.am);
            if (hour == 0)
                tv_time.setText("12:" + IntegerUtil.getDoubleStr(minute));
            else
                tv_time.setText(IntegerUtil.getDoubleStr(hour) + ":" + IntegerUtil.getDoubleStr(minute));
        }
    }

    /**
     * Binds each AlarmModel to an item_alarm row and handles the switch toggle and row taps for
     * editing. It reads and writes the fragment's settings fields directly.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        private Context mContext;
        private List<AlarmModel> mList;

        public MyAdapter(Context context, List<AlarmModel> list) {
            mContext = context;
            mList = list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_alarm, parent, false);
            return new MyViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Enabled means getAlarmEnable() == 1; any other value gets the "off" background,
            // colours and icon.
            holder.rl_item.setBackground(getResources().getDrawable(mList.get(position).getAlarmEnable() == 1 ? R.drawable.radio_bg_white : R.drawable.radio_bg_white_off));
            // The icon depends on both the type and the enabled flag, which gives four
            // combinations.
            holder.iv_icon.setImageDrawable(getResources().getDrawable(mList.get(position).getAlarmType() == 1 ?
                    (mList.get(position).getAlarmEnable() == 1 ? R.mipmap.alarm_alarm_clock : R.mipmap.alarm_get_up)
                    : (mList.get(position).getAlarmEnable() == 1 ? R.mipmap.alarm_sleep_blue : R.mipmap.alarm_sleep)));
            holder.tv_am_pm.setTextColor(getResources().getColor(mList.get(position).getAlarmEnable() == 1 ? R.color.c_3f3f44 : R.color.c_666666));
            holder.tv_time.setTextColor(getResources().getColor(mList.get(position).getAlarmEnable() == 1 ? R.color.c_3f3f44 : R.color.c_666666));
            setTime(mList.get(position).getAlarmHour(), mList.get(position).getAlarmMinute(), holder.tv_am_pm, holder.tv_time);

            holder.tv_repeat.setTextColor(getResources().getColor(mList.get(position).getAlarmEnable() == 1 ? R.color.c_3f3f44 : R.color.c_666666));
            holder.tv_repeat.setText(IntegerUtil.getRepeatStr(mContext, mList.get(position).getRepeatOptions(), 0));

            // Sets the switch from the model. The click handler below then reads isOpened() as the
            // state to send.
            holder.sv_enable.setOpened(mList.get(position).getAlarmEnable() == 1);

            // The request sends the switch's current state. Local state changes only on success,
            // and on failure the switch is flipped back to its opposite.
            holder.sv_enable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject object = new JSONObject();
                    // Ids 1 and 2 belong to alarm 1; ids 3 and 4 belong to alarm 2.
                    final int alarmNum = mList.get(position).getId() < 3 ? 1 : 2;

                    try {
                        object.put("deviceCode", mDeviceCode);
                        object.put("alarmNum", alarmNum);
                        // Only the one on/off flag for this row's type is sent. For example,
                        // tapping row id 4 sends {"deviceCode", "alarmNum": 2, "sleepOn": 0 or 1}.
                        object.put(mList.get(position).getAlarmType() == 1 ? "wakeupOn" : "sleepOn", holder.sv_enable.isOpened() ? 1 : 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    AlarmCommand.updateAlarmSetting(RequestBody.create(RoomeConstants.JSON, object.toString()), new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> response) {
                            // Writes the new flag into the cached record that matches this row, so
                            // the four flags copied below reflect the change.
                            if (alarmNum == 1) {
                                if (mList.get(position).getAlarmType() == 1) {
                                    mAlarmSettingModel1.setWakeupOn(holder.sv_enable.isOpened() ? 1 : 0);
                                } else {
                                    mAlarmSettingModel1.setSleepOn(holder.sv_enable.isOpened() ? 1 : 0);
                                }
                            } else {
                                if (mList.get(position).getAlarmType() == 1) {
                                    mAlarmSettingModel2.setWakeupOn(holder.sv_enable.isOpened() ? 1 : 0);
                                } else {
                                    mAlarmSettingModel2.setSleepOn(holder.sv_enable.isOpened() ? 1 : 0);
                                }
                            }

                            // The row model is changed first, then the redraw is posted to the UI
                            // thread, where the background, icon and colours are recomputed from
                            // it.
                            mList.get(position).setAlarmEnable(holder.sv_enable.isOpened() ? 1 : 0);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    notifyDataSetChanged();
                                }
                            });

                            // Copies all four on/off flags into the first shared home-device
                            // status entry whose code matches this device. If no entry matches,
                            // nothing is changed.
                            for (int i = 0; i < RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length; i++) {
                                if (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceCode().equals(mDeviceCode)) {
                                    RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setAlarmOneWakeUpOn(mAlarmSettingModel1.getWakeupOn());
                                    RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setAlarmOneSleepOn(mAlarmSettingModel1.getSleepOn());
                                    RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setAlarmTwoWakeUpOn(mAlarmSettingModel2.getWakeupOn());
                                    RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setAlarmTwoSleepOn(mAlarmSettingModel2.getSleepOn());
                                    break;
                                }
                            }
                            // Tells other subscribers that home device state changed. 4 is the
                            // event's type argument.
                            EventBus.getDefault().post(new RefreshEvent(4));
                        }

                        @Override
                        public void onFailure(String response) {
                            super.onFailure(response);
                            showToast(response);
                            holder.sv_enable.setOpened(!holder.sv_enable.isOpened());
                        }
                    });
                }
            });

            // The dialog edits a clone, so the displayed row stays unchanged unless the save
            // request succeeds.
            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AlarmModel model = mList.get(position).clone();
                    final AlarmDialog dialog = new AlarmDialog(getActivity(), model.getAlarmType(), model);
                    dialog.setFirmwareVersion(mFirmwareVersion);
                    dialog.setSaveClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The edited copy is compared field by field with the current row, and
                            // only the fields that differ are put in the request.
                            final AlarmModel model1 = dialog.getModel();
                            showLoading();
                            JSONObject object = new JSONObject();
                            try {
                                object.put("deviceCode", mDeviceCode);
                                object.put("alarmNum", mList.get(position).getId() < 3 ? 1 : 2);
                                if (mList.get(position).getRepeatOptions() != model1.getRepeatOptions())
                                    object.put("repeat", model1.getRepeatOptions());
                                // The volume key follows the row's id parity: odd ids are wake-up
                                // rows and even ids are sleep rows.
                                if (mList.get(position).getAlarmVolume() != model1.getAlarmVolume())
                                    object.put(mList.get(position).getId() % 2 == 1 ? "wakeupVolume" : "sleepVolume", model1.getAlarmVolume());

                                // Wake-up rows can also change snooze and the AI flag; sleep rows
                                // only change hour, minute and volume. For example, editing row id
                                // 3 from 7:00 to 8:00 sends {"deviceCode", "alarmNum": 2,
                                // "wakeupHour": 8}.
                                if (mList.get(position).getId() % 2 == 1) {
                                    if (mList.get(position).getAlarmHour() != model1.getAlarmHour())
                                        object.put("wakeupHour", model1.getAlarmHour());
                                    if (mList.get(position).getAlarmMinute() != model1.getAlarmMinute())
                                        object.put("wakeupMin", model1.getAlarmMinute());
                                    if (mList.get(position).getAlarmVolume() != model1.getAlarmVolume())
                                        object.put("wakeupVolume", model1.getAlarmVolume());
                                    if (mList.get(position).getSnoozeTime() != model1.getSnoozeTime())
                                        object.put("snooze", model1.getSnoozeTime());
                                    if (mList.get(position).getAiEnable() != model1.getAiEnable())
                                        object.put("wakeupAi", model1.getAiEnable());
                                } else {
                                    if (mList.get(position).getAlarmHour() != model1.getAlarmHour())
                                        object.put("sleepHour", model1.getAlarmHour());
                                    if (mList.get(position).getAlarmMinute() != model1.getAlarmMinute())
                                        object.put("sleepMin", model1.getAlarmMinute());
                                    if (mList.get(position).getAlarmVolume() != model1.getAlarmVolume())
                                        object.put("sleepVolume", model1.getAlarmVolume());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // On success the edited model replaces the row. The list is sorted
                            // again because the time may have moved, and the dismiss and redraw
                            // run on the UI thread.
                            AlarmCommand.updateAlarmSetting(RequestBody.create(RoomeConstants.JSON, object.toString()), new LBCallBack<LBModel<String>>() {
                                @Override
                                public void onSuccess(LBModel<String> response) {
                                    clearLoading();
                                    mList.set(position, model1);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                            sortList();
                                            notifyDataSetChanged();
                                        }
                                    });
                                }

                                // On failure the dialog stays open with the user's edits so the
                                // save can be retried.
                                @Override
                                public void onFailure(String response) {
                                    super.onFailure(response);
                                    clearLoading();
                                    showToast(response);
                                }
                            });
                        }
                    });
                    dialog.setDelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    dialog.show();
                }
            });
        }

        /**
         * Returns 0 when no list was given.
         */
        @Override
        public int getItemCount() {
            return mList == null ? 0 : mList.size();
        }

        /**
         * Looks up the row views once per holder so binding does not search the layout again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout rl_item;
            ImageView iv_icon;
            TextView tv_am_pm, tv_time, tv_repeat;
            LBSwitchView sv_enable;

            public MyViewHolder(View view) {
                super(view);
                rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
                iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                tv_am_pm = (TextView) view.findViewById(R.id.tv_am_pm);
                tv_time = (TextView) view.findViewById(R.id.tv_time);
                tv_repeat = (TextView) view.findViewById(R.id.tv_repeat);
                sv_enable = (LBSwitchView) view.findViewById(R.id.sv_enable);
            }
        }
    }

    /**
     * Bubble sort, in place, by minutes since midnight, earliest first. For example, 23:30 is 1410
     * and 07:00 is 420, so they swap. Rows are swapped only when strictly later, so rows at the
     * same time keep their order.
     */
    private void sortList() {
        // Each pass moves the latest remaining row to the end, so the next pass checks one fewer
        // pair.
        for (int j = mAlarmModelList.size(); j > 1; j--) {
            for (int i = 0; i < j - 1; i++) {
                int time1 = mAlarmModelList.get(i).getAlarmHour() * 60 + mAlarmModelList.get(i).getAlarmMinute();
                int time2 = mAlarmModelList.get(i + 1).getAlarmHour() * 60 + mAlarmModelList.get(i + 1).getAlarmMinute();
                if (time1 > time2) {
                    AlarmModel model = mAlarmModelList.get(i + 1);
                    mAlarmModelList.set(i + 1, mAlarmModelList.get(i));
                    mAlarmModelList.set(i, model);
                }
            }
        }
    }
}
