/*
 * Shows a device's custom reminder recordings in a pull-to-refresh list. The user can record a new
 * one, play or stop each one, open its settings, and delete a checked set. onCreateView binds the
 * views, reads the device code from the hosting AlarmActivity and calls getInfor, which fetches
 * the list from the server; its callback posts to the UI thread, where initView wires the
 * listeners and initData builds a fresh adapter. Edit mode, toggled by optEdit, swaps the play
 * buttons for checkboxes whose ids collect in checkList, and the delete button sends those ids in
 * one batch request. An AlarmMusicRefreshEvent or a pull to refresh fetches the list again.
 */
package com.belrovia.android.simpleroome.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.ApplicationContext;
import com.belrovia.android.simpleroome.base.BaseFragment;
import com.belrovia.android.simpleroome.devices.AlarmActivity;
import com.belrovia.android.simpleroome.event.AlarmMusicRefreshEvent;
import com.belrovia.android.simpleroome.model.ClockDiymusicTimeModel;
import com.belrovia.android.simpleroome.model.ClockMusicSyncModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.ui.AlarmRecordDialog;
import com.belrovia.android.simpleroome.ui.AlarmRecordSetDialog;
import com.belrovia.android.simpleroome.util.MediaPlayUtil;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles clicks for the record, edit and both delete buttons, but only after initView attaches
 * the listeners, which happens once the first fetch returns.
 */
public class RemindFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.iv_record)
    ImageView iv_record;

    @Bind(R.id.rv_list)
    RecyclerView rv_list;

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

    /**
     * Code of the device whose reminders are shown. onCreateView casts the host activity to
     * AlarmActivity to read it, so any other host fails with a ClassCastException.
     */
    private String mDeviceCode;

    public static String FRAGMENT_TAG = "RemindFragment";

    /**
     * Current reminder list, shared with the adapter and pruned in place after a batch delete. It
     * is null when the first fetch failed.
     */
    private ArrayList<ClockDiymusicTimeModel> list;
    private MyAdapter adapter;
    private Context mContext;
    /**
     * Edit-mode flag of the fragment; optEdit flips it and passes the new value into the adapter's
     * own copy.
     */
    private boolean isEdit;
    /**
     * Ids of the rows checked in edit mode, in the order they were checked. The adapter's checkbox
     * listeners add and remove entries, and the delete button reads them.
     */
    private List<Integer> checkList = new ArrayList<>();
    /**
     * Last record dialog opened, kept so onPause can pause and dismiss it.
     */
    private AlarmRecordDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_remind, null);
        ButterKnife.bind(this, view);
        setTag(FRAGMENT_TAG);
        mDeviceCode = ((AlarmActivity) getActivity()).getDreviceCode();
        mContext = getContext();
        getInfor();
        // onCreateView runs again each time the view is recreated, while the registration lasts
        // until onDestroy, and EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any preview started from a row so it does not keep playing in the background; an
        // open record dialog gets its own onPause before it is dismissed.
        MediaPlayUtil.getInstance().stopPlaying();
        if (dialog != null && dialog.isShowing()) {
            dialog.onPause();
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_record:
                // Runtime permissions exist only from API 23; on older versions the manifest
                // grants access at install, so the dialog opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //检查当前app是否有录音权限
                    if (ContextCompat.checkSelfPermission(ApplicationContext.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(ApplicationContext.get(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((Activity) ApplicationContext.getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 1);
                    } else {
                        showRecordDialog();
                    }
                } else {
                    showRecordDialog();
                }
                break;
            case R.id.tv_edit:
                optEdit();
                break;
            case R.id.tv_del_check:
                // With nothing checked the click does nothing and no request is sent.
                if (checkList == null || checkList.size() == 0) {
                    return;
                }
                // Joins the checked ids into a comma list: ids 7, 12 and 30 give "7,12,30", with
                // no trailing comma.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < checkList.size(); i++) {
                    sb.append(checkList.get(i));
                    if (i != checkList.size() - 1) {
                        sb.append(",");
                    }
                }
                showLoading();
                AlarmCommand.batchDelReminder(sb.toString(), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> data) {
                        // The list and the views are changed inside a post so that this work runs
                        // on the UI thread.
                        iv_record.post(new Runnable() {
                            @Override
                            public void run() {
                                // Removes the deleted rows from the shared list in place. i steps
                                // back after each removal so the element that shifts into slot i
                                // is checked too: for ids [3,5,8] with 3 and 5 checked, i=0
                                // removes 3, stays at 0, removes 5, then keeps 8.
                                for (int i = 0; i < list.size(); i++) {
                                    if (checkList.contains(list.get(i).getId())) {
                                        list.remove(i);
                                        i--;
                                    }
                                }
                                // Runs after the loop because it clears checkList through
                                // adapter.setList, which the loop still needs. initData then
                                // rebuilds the adapter and the empty hint from the pruned list.
                                optEdit();
                                initData(list);

                                clearLoading();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);
                        // On failure the list, edit mode and checked rows stay as they were.
                        clearLoading();
                    }
                });
                break;
            case R.id.tv_del_read:
                break;
        }
    }

    /**
     * Needs the adapter, which only initData creates. Entering edit mode redraws every row with
     * checkboxes, hides the record button while keeping its space, and shows the delete-checked
     * button dimmed to 0.35, because setList has just emptied checkList. Leaving edit mode
     * restores the edit label and removes both delete buttons from the layout.
     */
    public void optEdit() {
        isEdit = !isEdit;
        adapter.setList(list, isEdit);
        iv_record.setVisibility(isEdit ? View.INVISIBLE : View.VISIBLE);
        if (isEdit) {
            tv_edit.setText(R.string.cancel);
            tv_del_check.setVisibility(View.VISIBLE);
            tv_del_read.setVisibility(View.INVISIBLE);
            tv_del_check.setAlpha(0.35f);
        } else {
            tv_edit.setText(R.string.room_edit);
            tv_del_check.setVisibility(View.GONE);
            tv_del_read.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the request sent from onClick; a result carrying it opens the
        // record dialog.
        if (requestCode == 1) {
            showRecordDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlarmMusicRefreshEvent event){
        int mType = event.mType;
        // Only event types -1 and 2 fetch the list again; other types are ignored.
        if (mType == -1 || mType == 2){
            getInfor();
        }
    }

    public void showRecordDialog() {
        // Each call builds a new dialog and replaces the reference that onPause uses.
        dialog = new AlarmRecordDialog(mContext, mDeviceCode);
        dialog.show();
    }

    /**
     * Every fetch callback calls this, so the listeners are set again on each successful load, and
     * each new listener replaces the previous one.
     */
    private void initView() {
        tv_edit.setVisibility(View.VISIBLE);
        iv_record.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        tv_del_check.setOnClickListener(this);
        tv_del_read.setOnClickListener(this);

        // Only pull-down refresh is enabled; load-more is off because one fetch returns the whole
        // list.
        srl_refresh.setEnableRefresh(true);
        srl_refresh.setEnableLoadMore(false);
        srl_refresh.setEnableLoadMoreWhenContentNotFull(false);
        //此处设置刷新监听
        srl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(2000) ends the refresh animation after a fixed delay in
                // milliseconds, without waiting for the fetch.
                refreshlayout.finishRefresh(2000);
                getInfor();
            }
        });
    }

    public void getInfor() {
        // On success the listeners are set up again and a fresh adapter is built from the DIY
        // music entries in data.data.
        AlarmCommand.findMyDeviceMusic(mDeviceCode, new LBCallBack<LBModel<ClockMusicSyncModel>>() {
            @Override
            public void onSuccess(final LBModel<ClockMusicSyncModel> data) {
                iv_record.post(new Runnable() {
                    @Override
                    public void run() {
                        initView();
                        initData(data.data.getDiyMusicTimeDTOS());
                    }
                });
            }

            @Override
            public void onFailure(final String errorMsg) {
                super.onFailure(errorMsg);
                iv_record.post(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the list already shown is kept. Only a failed first load,
                        // with no adapter yet, sets up the views with a null list so the empty
                        // hint appears. The error message is shown as a toast in both cases.
                        clearLoading();
                        if (adapter == null) {
                            initView();
                            initData(null);
                        }
                        showToast(errorMsg);
                    }
                });

            }
        });
    }

    private void initData() {
    }

    /**
     * Each call replaces the shared list and builds a new adapter. A null or empty list shows the
     * empty hint and hides the edit button, so edit mode cannot be entered with no rows to select.
     */
    private void initData(ArrayList<ClockDiymusicTimeModel> list) {
        this.list = list;
        adapter = new MyAdapter(mContext, list);
        rv_list.setLayoutManager(new LinearLayoutManager(mContext));
        rv_list.setAdapter(adapter);

        if (list == null || list.size() == 0) {
            tv_no_tip.setVisibility(View.VISIBLE);
            tv_edit.setVisibility(View.GONE);
        } else {
            tv_edit.setVisibility(View.VISIBLE);
            tv_no_tip.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter over the reminder list. It reads and writes the fragment's checkList and
     * tv_del_check directly, and keeps its own isEdit copy, which only the two-argument setList
     * changes.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private Context mContext;
        private boolean isEdit;
        private List<ClockDiymusicTimeModel> mList;

        public MyAdapter(Context mContext, List<ClockDiymusicTimeModel> list) {
            super();
            this.mContext = mContext;
            this.mList = list;
        }

        public void setList(List<ClockDiymusicTimeModel> list) {
            this.mList = list;
            notifyDataSetChanged();
        }

        public void setList(List<ClockDiymusicTimeModel> list, boolean isEdit) {
            this.mList = list;
            // Clearing here means every switch into or out of edit mode starts with no rows
            // checked.
            checkList.clear();
            this.isEdit = isEdit;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_record, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // A row shows the time text from StringUtil.getRemindTime and the music name. The play
            // icon shows the stop image when MediaPlayUtil reports this row's url as playing.
            final ClockDiymusicTimeModel clockDiymusicTimeModel = mList.get(position);
            String remindTime = StringUtil.getRemindTime(mContext, clockDiymusicTimeModel.getTimeStamp());
            holder.tv_time.setText(remindTime);
            holder.tv_music_name.setText(clockDiymusicTimeModel.getMusicName());

            if (isPlaying(clockDiymusicTimeModel.getUrl())) {
                holder.iv_play.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.alarm_play_blue_shut_down));
            } else {
                holder.iv_play.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.alarm_play_blue));
            }
            if (isEdit) {
                holder.iv_play.setVisibility(View.INVISIBLE);
                holder.cb_check.setVisibility(View.VISIBLE);
                // Restores the checkbox from checkList with the recycled row's old listener
                // detached, so it cannot fire for the previous item's id.
                holder.cb_check.setOnCheckedChangeListener(null);
                holder.cb_check.setChecked(checkList.contains(clockDiymusicTimeModel.getId()));
            } else {
                holder.iv_play.setVisibility(View.VISIBLE);
                holder.cb_check.setVisibility(View.INVISIBLE);
            }

            // The listener is attached in both modes, but it can only fire in edit mode, where the
            // checkbox is visible. It keeps checkList in step with the box and shows the delete
            // button at full strength once at least one id is in the list.
            holder.cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        checkList.add(clockDiymusicTimeModel.getId());
                    } else {
                        // The cast to Integer selects remove(Object), which removes the id value;
                        // remove(int) would treat the id as an index.
                        checkList.remove((Integer) clockDiymusicTimeModel.getId());
                    }
                    if (checkList.size() == 0) {
                        tv_del_check.setAlpha(0.35f);
                    } else {
                        tv_del_check.setAlpha(1f);
                    }
                }
            });
            holder.iv_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping toggles playback: it starts this row's url unless that url is
                    // already playing, and otherwise stops it.
                    if (!isPlaying(clockDiymusicTimeModel.getUrl())) {
                        startPlay(holder.iv_play, clockDiymusicTimeModel.getUrl());
                    } else {
                        stopPlay(holder.iv_play);
                    }
                }
            });
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row opens the settings dialog for this reminder's music id and
                    // name.
                    new AlarmRecordSetDialog(mContext, mDeviceCode, clockDiymusicTimeModel.getMusicID(), clockDiymusicTimeModel.getMusicName()).show();
                }
            });
        }

        /**
         * Starts the url on the shared MediaPlayUtil player and shows the stop icon. The
         * completion listener puts the play icon back on this ImageView when the track ends.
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

        private void stopPlay(ImageView imageView) {
            MediaPlayUtil.getInstance().stopPlaying();
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.alarm_play_blue));
        }

        private boolean isPlaying(String url) {
            return MediaPlayUtil.getInstance().isPlaying(url);
        }

        @Override
        public int getItemCount() {
            // A null list, as left by a failed first load, counts as zero rows.
            return mList == null ? 0 : mList.size();
        }

        /**
         * Looks up the row's child views once, when the holder is created, so each bind can reuse
         * them; view is the whole row, used for the settings click.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            View view;
            CheckBox cb_check;
            TextView tv_music_name;
            TextView tv_time;
            ImageView iv_play;

            public MyViewHolder(View view) {
                super(view);
                this.view = view;
                tv_music_name = (TextView) view.findViewById(R.id.tv_music_name);
                tv_time = (TextView) view.findViewById(R.id.tv_time);
                iv_play = (ImageView) view.findViewById(R.id.iv_play);
                cb_check = (CheckBox) view.findViewById(R.id.cb_check);
            }
        }
    }
}
