/*
 * Shows one device's reminders in a pull-to-refresh list, where the user can record a new one,
 * open one, or switch to edit mode to check several and delete them together. getInfor fetches the
 * list through AlarmCommand, and on the main thread initView wires the controls while initData
 * sorts the list and builds a fresh MyAdapter; EventBus events and pull-to-refresh call getInfor
 * again. The fragment and its adapter share list and checkList: the check boxes add and remove
 * reminder ids, and delCheckList deletes those through TVSUtil for source-type-2 reminders, then
 * through the backend, then locally. Recording, editing and row taps first pass canOpt, which
 * needs the device online and AlarmAuthUtil's approval.
 */
package com.belrovia.android.simpleroome.fragment;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BaseFragment;
import com.belrovia.android.simpleroome.devices.AlarmActivity;
import com.belrovia.android.simpleroome.event.AlarmMusicRefreshEvent;
import com.belrovia.android.simpleroome.event.NotifyDeviceEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.NotifyDeviceModel;
import com.belrovia.android.simpleroome.model.ReminderModel;
import com.belrovia.android.simpleroome.model.TxCloudAlarmData;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.ui.SmartAlarmRecordSetDialog;
import com.belrovia.android.simpleroome.util.AlarmAuthUtil;
import com.belrovia.android.simpleroome.util.MediaPlayUtil;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.TVSUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.ai.tvs.comm.CommOpInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 闹钟列表
 */
public class SmartRemindFragment extends BaseFragment implements View.OnClickListener, AlarmAuthUtil.AlarmAuthListener{
    @Bind(R.id.rv_list)
    RecyclerView rv_list;
    @Bind(R.id.iv_record)
    ImageView iv_record;
    @Bind(R.id.tv_edit)
    TextView tv_edit;
    @Bind(R.id.tv_no_tip)
    TextView tv_no_tip;
    @Bind(R.id.tv_del_check)
    TextView tv_del_check;
    @Bind(R.id.tv_del_read)
    TextView tv_del_read;
    @Bind(R.id.srl_refresh)
    SmartRefreshLayout srl_refresh;

    private Context mContext;
    private String mDeviceCode;
    private MyAdapter adapter;
    /**
     * online must equal 1 in canOpt, otherwise every guarded action stops with the no-network
     * toast; it is read only in onCreateView, so it stays fixed until the view is recreated.
     */
    private int online,optType;
    /**
     * Fragment-side edit flag toggled by optEdit and passed to the adapter; a newly built adapter
     * starts with its own flag false.
     */
    private boolean isEdit;
    private String unionId;
    private ReminderModel reminderModel;
    private AlarmAuthUtil mAlarmAuthUtil;
    /**
     * Same object the current adapter displays after initData, already sorted; batchDelReminder
     * removes entries from it in place.
     */
    private ArrayList<ReminderModel> list;

    /**
     * Ids of the reminders checked in edit mode, written by the adapter's check boxes and read by
     * delCheckList and batchDelReminder; cleared each time the adapter's edit mode is set.
     */
    private List<Integer> checkList = new ArrayList<>();
    public static String FRAGMENT_TAG = "SmartRemindFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_remind_smart, null);
        ButterKnife.bind(this, view);
        setTag(FRAGMENT_TAG);
        // The host must be an AlarmActivity, or these casts throw ClassCastException.
        if (getActivity() != null) {
            mDeviceCode = ((AlarmActivity) getActivity()).getDreviceCode();
            unionId = ((AlarmActivity) getActivity()).getUnionId();
            online = ((AlarmActivity) getActivity()).getOnline();
        }
        mContext = getContext();
        getInfor();
        // Registration is guarded because the view can be created again while the fragment lives,
        // and only onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {}

    @Override
    public void onClick(View v) {
        // Each guarded action calls canOpt with its own code (1 record, 2 edit, 3 row tap in the
        // adapter), and a false result stops the action.
        switch (v.getId()) {
            case R.id.iv_record://录制声音
                if (!canOpt(1)) {
                    showOptDialog();
                    return;
                }
                new SmartAlarmRecordSetDialog(mContext, mDeviceCode, 0, "").show();
                break;
            case R.id.tv_edit://编辑
                if (!canOpt(2)) {
                    showOptDialog();
                    return;
                }
                optEdit();
                break;
            case R.id.tv_del_check://删除选中
                delCheckList();
                break;
        }
    }

    public void optEdit() {
        // Toggling resets the adapter's checks through setList, so entering or leaving edit mode
        // starts with nothing selected. adapter must already exist, which initData ensures after
        // the first fetch.
        isEdit = !isEdit;
        adapter.setList(list,isEdit);
        iv_record.setVisibility(isEdit ? View.INVISIBLE : View.VISIBLE);
        if (isEdit) {
            tv_edit.setText(R.string.cancel);
            tv_del_check.setVisibility(View.VISIBLE);
            tv_del_read.setVisibility(View.INVISIBLE);
            // Delete starts dimmed at 0.35 alpha, and the check-box listener raises it to 1 once
            // an id is checked.
            tv_del_check.setAlpha(0.35f);
        } else {
            tv_edit.setText(R.string.room_edit);
            tv_del_check.setVisibility(View.GONE);
            tv_del_read.setVisibility(View.GONE);
        }
    }

    public void delCheckList(){
        // The dimmed button stays clickable, so this return is what stops a delete with nothing
        // checked.
        if (checkList == null || checkList.size() == 0) return;
        StringBuilder idBuilder = new StringBuilder();//所有需要删除的闹钟
        StringBuilder txIdBuilder = new StringBuilder();//所有需要删除的闹钟的腾讯id
        // idBuilder ends up as a comma list of every checked id, for example ids 5 and 9 give
        // "5,9". txIdBuilder gets the tx id of each checked reminder of source type 2, each one
        // followed by a comma.
        for (int i = 0; i < checkList.size(); i++){
            int id = checkList.get(i);//需要删除的闹钟ID
            // Each checked id is matched against the whole list; an id that is not found still
            // goes into idBuilder.
            for (ReminderModel model : list){
                if (model.getId() == id){//找到需要删除的闹钟
                    if (model.getSourceType() == 2){//如果腾讯闹钟还保存ID,以便删除腾讯云
                        txIdBuilder.append(model.getTxId());
                        txIdBuilder.append(",");
                    }
                }
            }
            idBuilder.append(id);
            if (i != checkList.size()-1) idBuilder.append(",");
        }
        // Drops the trailing comma, so a single type-2 reminder with tx id t1 gives "t1," and then
        // "t1".
        if (txIdBuilder.length() > 1)
            txIdBuilder.deleteCharAt(txIdBuilder.length()-1);

        // Loading stays up until a backend success, a backend failure or a cloud error clears it.
        showLoading();
        // Cloud reminders are deleted first, and the backend batch delete runs only from the cloud
        // success callback, so a cloud error leaves the backend and the list unchanged.
        if (txIdBuilder.length() > 0){//删除腾讯云闹钟
            TVSUtil tvsUtil = TVSUtil.getInstance(mContext);
            tvsUtil.setOnTvsListener(new TVSUtil.TvsListener() {
                @Override
                public void onSuccess(int opCode, TxCloudAlarmData opInfo) {
                    batchDelReminder(idBuilder);
                }

                @Override
                public void onSuccess(int opCode, CommOpInfo opInfo) {}

                @Override
                public void onError(int opCode, CommOpInfo opInfo) {

                    if (opInfo != null) showToast(opInfo.errMsg);
                    clearLoading();
                }

                @Override
                public void onCancel(int opCode) {}
            });
            // The listener has to be set before this request, because the result comes back only
            // through it.
            tvsUtil.requestReminderInfo(txIdBuilder.toString(),mDeviceCode, 2,0,0,"");
        }else {
            // When none of the checked reminders has source type 2, the backend delete runs
            // directly.
            batchDelReminder(idBuilder);
        }
    }

    public void batchDelReminder(StringBuilder builder){
        // The backend receives the comma list built in delCheckList, for example "5,9".
        AlarmCommand.batchDelReminder(builder.toString(), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> data) {
                iv_record.post(new Runnable() {
                    @Override
                    public void run() {
                        // After a removal, stepping i back re-checks the element that shifted into
                        // slot i. For ids [3,5,9] with 5 checked, 5 is removed at i=1, i returns
                        // to 0, and the next pass reads 9 at index 1.
                        for (int i = 0; i < list.size(); i++){
                            if (checkList.contains(list.get(i).getId())) {
                                list.remove(i);
                                i--;
                            }
                        }
                        // Leaving edit mode goes through onClick, so it passes the same canOpt(2)
                        // check as a tap; optEdit then clears checkList, which is why the removal
                        // loop runs before this call.
                        onClick(tv_edit);
                        // Rebuilds the adapter from the shortened list, which also shows the empty
                        // tip if nothing is left.
                        initData(list);
                        clearLoading();
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                showToast(message);
                clearLoading();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlarmMusicRefreshEvent event) {
        // Refetches only for event types -1 and 2; all other types are ignored.
        if (event.mType == -1 || event.mType == 2)
            getInfor();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyDeviceEvent event) {
        // getInfor runs once per matching entry, so an event that lists this device twice with
        // change type 8 fetches twice.
        for (NotifyDeviceModel model : event.notifyDeviceModels){
            if (model.getDeviceCode().equals(mDeviceCode) && model.getChangeType() == 8){
                getInfor();
            }
        }
    }

    /**
     * Runs after each successful fetch, and on a failed first load, so the same listeners are set
     * again each time.
     */
    private void initView() {
        tv_edit.setVisibility(View.VISIBLE);//编辑
        iv_record.setOnClickListener(this);//录音
        tv_edit.setOnClickListener(this);//编辑
        tv_del_check.setOnClickListener(this);//删除选中
        tv_del_read.setOnClickListener(this);
        srl_refresh.setEnableRefresh(true);//允许刷新
        srl_refresh.setEnableLoadMore(false);//取消上拉
        srl_refresh.setEnableLoadMoreWhenContentNotFull(false);
        srl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh(2000) closes the header after 2000 ms, whether or not the fetch
                // has finished.
                refreshLayout.finishRefresh(2000);
                getInfor();
            }
        });
    }

    public void getInfor(){
        // Both callbacks post their work through iv_record so that the view changes run on the
        // main thread.
        AlarmCommand.findReminderList(mDeviceCode, new LBCallBack<LBModel<ArrayList<ReminderModel>>>() {
            @Override
            public void onSuccess(final LBModel<ArrayList<ReminderModel>> data) {
                iv_record.post(new Runnable() {
                    @Override
                    public void run() {
                        initView();
                        initData(data.data);
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
                super.onFailure(message);

                iv_record.post(new Runnable() {
                    @Override
                    public void run() {
                        clearLoading();
                        // A failed first load still builds an empty adapter so the no-data tip
                        // shows, while a failed refresh keeps the list already on screen.
                        if (adapter == null) {
                            initView();
                            initData(null);
                        }
                        showToast(message);
                    }
                });
            }
        });
    }

    /**
     * Sorts in place in reverse natural order, which needs ReminderModel to be Comparable. A null
     * list is not sorted and falls through to the empty tip below.
     */
    private void initData(final ArrayList<ReminderModel> data) {
        if (data != null) Collections.sort(data, Collections.<ReminderModel>reverseOrder());
        list = data;
        // A new adapter and layout manager are created on every load, and the new adapter starts
        // outside edit mode.
        adapter = new MyAdapter(mContext, data);
        rv_list.setLayoutManager(new LinearLayoutManager(mContext));
        rv_list.setAdapter(adapter);
        // An empty or null result hides edit and delete, so edit mode cannot be entered with no
        // rows.
        if (data == null || data.size() == 0) {
            tv_no_tip.setVisibility(View.VISIBLE);
            tv_edit.setVisibility(View.GONE);
            tv_del_check.setVisibility(View.GONE);
        } else {
            tv_no_tip.setVisibility(View.GONE);
            tv_edit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAuthSuc(String unionId) {
        // Stored here and also pushed to the host, because the next canOpt re-reads the id from
        // the activity.
        this.unionId = unionId;
        if (getActivity() != null && getActivity() instanceof AlarmActivity)
            ((AlarmActivity) getActivity()).setUnionId(unionId);
    }

    private boolean canOpt(int opty){
        return canOpt(opty, null);
    }

    private boolean canOpt(int opty, ReminderModel model){
        // Re-reads the union id from the host first, so the check uses the activity's current
        // value.
        if (getActivity() != null && getActivity() instanceof AlarmActivity)
            unionId = ((AlarmActivity) getActivity()).getUnionId();
        // The online check comes before authorization, so an offline device never reaches
        // AlarmAuthUtil.
        if (online != 1){
            showToast(getResources().getString(R.string.device_no_net));//请检查设备是否联网
            return false;
        }
        optType = opty;
        reminderModel = model;
        // AlarmAuthUtil is created once and reused, with this fragment as its listener, so
        // onAuthSuc receives new union ids.
        if (mAlarmAuthUtil == null){
            mAlarmAuthUtil = new AlarmAuthUtil();
            mAlarmAuthUtil.setAlarmAuthListener(this);
        }
        return mAlarmAuthUtil.canControl(getContext(), unionId, mDeviceCode, TVSUtil.getInstance(getContext()));
    }

    private void showOptDialog(){

    }


    /**
     * Adapter over the fragment's reminders that shares the outer checkList. Depending on edit
     * mode, each row shows either its icon or a check box.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private List<ReminderModel> mList;
        private Context mContext;
        private boolean isEdit;

        public MyAdapter(Context context, List<ReminderModel> data) {
            mContext = context;
            mList = data;
        }

        public void setList(List<ReminderModel> data){
            mList = data;
            notifyDataSetChanged();
        }

        public void setList(List<ReminderModel> data, boolean iEdit){
            mList = data;
            // Clearing here is what resets the selection each time optEdit switches modes.
            checkList.clear();
            isEdit = iEdit;
            notifyDataSetChanged();
        }

        @Override
        public MyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_remind_smart, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // The extra trailing position from getItemCount has no reminder, so its row is hidden;
            // with 3 reminders, position 3 takes this path. The visible branch is needed because
            // holders are recycled.
            if (position > mList.size() - 1) {
                holder.rl_item.setVisibility(View.GONE);
                return;
            } else holder.rl_item.setVisibility(View.VISIBLE);
            final ReminderModel reminderModel = mList.get(position);
            // The 1000L literal makes the product a long before it is formatted, so large wake-up
            // values do not overflow int.
            String nextWakeupTime = reminderModel.getSourceType() == 2 ?
                    StringUtil.getRemindTime(mContext, reminderModel.getNextWakeupTime() * 1000L) : StringUtil.getRemindTime(mContext, reminderModel.getNextWakeupTime() * 1000L);
            holder.tv_time.setText(nextWakeupTime + mContext.getString(R.string.alarm_reminder_play));
            // An empty or null note shows placeholder text in the light color and a real note
            // shows in the dark color; both are set on every bind because holders are recycled.
            if (TextUtils.isEmpty(reminderModel.getNote())) {
                holder.tv_music_name.setText(mContext.getString(R.string.alarm_reminder_note_null));
                holder.tv_music_name.setTextColor(mContext.getResources().getColor(R.color.c_d3d3d3));
            } else {
                holder.tv_music_name.setText(reminderModel.getNote());
                holder.tv_music_name.setTextColor(mContext.getResources().getColor(R.color.c_3f3f44));
            }
            reminderModel.getUrl();
            // The default icon is reset before the loop so a recycled row never keeps the sleep
            // icon; the first wakeup_array entry found in the note switches it.
            holder.iv_play.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.remind));
            //判断是否为休眠
            for (String sleep : mContext.getResources().getStringArray(R.array.wakeup_array)) {
                if (reminderModel.getNote() != null && reminderModel.getNote().contains(sleep)) {
                    holder.iv_play.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.alarm_sleep_blue));
                    break;
                }
            }
            holder.cb_check.setOnCheckedChangeListener(null);
            // In edit mode the check box takes the icon's place and shows whether this id is in
            // checkList.
            if (isEdit) {
                holder.iv_play.setVisibility(View.INVISIBLE);
                holder.cb_check.setVisibility(View.VISIBLE);
                holder.cb_check.setChecked(checkList.contains(reminderModel.getId()));
            } else {
                holder.iv_play.setVisibility(View.VISIBLE);
                holder.cb_check.setVisibility(View.INVISIBLE);
            }
            // The listener is set after setChecked; the old listener of a recycled holder is
            // cleared first so it does not fire from that call.
            holder.cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The (Integer) cast makes remove drop the id by value; with checkList [2,7],
                    // an int 2 would instead target index 2.
                    if (isChecked) checkList.add(reminderModel.getId());
                    else checkList.remove((Integer)reminderModel.getId());
                    // Delete goes back to dimmed once the last check is removed.
                    if (checkList.size() == 0) tv_del_check.setAlpha(0.35f);
                    else tv_del_check.setAlpha(1f);
                }
            });
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every row tap, in edit mode too, first has to pass canOpt(3) with this
                    // reminder.
                    if(!canOpt(3, reminderModel)){
                        showOptDialog();
                        return;
                    }
                    // In edit mode a tap flips the check box, and its listener then updates
                    // checkList.
                    if (isEdit) holder.cb_check.setChecked(!holder.cb_check.isChecked());
                    else {
                        new SmartAlarmRecordSetDialog(MyAdapter.this.mContext, mDeviceCode, reminderModel).show();
                    }
                }
            });
        }

        /**
         * Swaps to the shut-down icon at once, and back to the play icon when the shared
         * MediaPlayUtil player reports completion.
         */
        private void startPlay(final ImageView iv_play, String url) {
            MediaPlayUtil.getInstance().startPlaying(url);
            MediaPlayUtil.getInstance().setPlayOnCompleteListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    iv_play.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.alarm_play_blue));
                }
            });
            iv_play.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.alarm_play_blue_shut_down));
        }

        /**
         * Stops the shared player and restores the play icon.
         */
        private void stopPlay(ImageView iv_play) {
            MediaPlayUtil.getInstance().stopPlaying();
            iv_play.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.alarm_play_blue));
        }

        private boolean isPlaying(String url) {
            return MediaPlayUtil.getInstance().isPlaying(url);
        }

        @Override
        public int getItemCount() {
            // One more than the list size, so a non-null list always gets a trailing hidden row,
            // while a null list gets none.
            return mList == null ? 0 : mList.size() + 1;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout rl_item;
            TextView tv_music_name, tv_time;
            ImageView iv_play;
            CheckBox cb_check;
            View view;
            /**
             * Looks up the row's child views once per holder; view is the whole row and receives
             * the click listener.
             */
            public MyViewHolder(View v) {
                super(v);
                view = v;
                rl_item = (RelativeLayout) v.findViewById(R.id.rl_item);
                tv_music_name = (TextView) v.findViewById(R.id.tv_music_name);
                tv_time = (TextView) v.findViewById(R.id.tv_time);
                iv_play = (ImageView) v.findViewById(R.id.iv_play);
                cb_check = (CheckBox) v.findViewById(R.id.cb_check);
            }
        }

    }
}
