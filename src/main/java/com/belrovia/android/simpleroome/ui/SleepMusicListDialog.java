/*
 * A bottom-sheet style dialog that shows the sleep sounds for a device and lets the user choose
 * one for an alarm. On creation it fetches the device's current music settings, then the sound
 * list of type 1002, and only then builds the list view. Tapping a row previews its audio. Tapping
 * an unselected row also marks it selected in the local settings model and builds the update
 * request body. The confirm button sends that body or just records the choice, depending on mType
 * and devType. setDevType, setAlarmId and setType should be called before the dialog is shown,
 * since rows and the confirm button read them.
 */
package com.belrovia.android.simpleroome.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseDialog;
import com.belrovia.android.simpleroome.event.AlarmMusicRefreshEvent;
import com.belrovia.android.simpleroome.model.ClockMusicModel;
import com.belrovia.android.simpleroome.model.ClockMusicSyncModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.MusicModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.util.MediaPlayUtil;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SleepMusicListDialog extends BaseDialog {
    private RelativeLayout rl_cancel;
    private RelativeLayout rl_sure;
    private RecyclerView rv_list;
    private Button btn_sure;


    /**
     * Filled by the type 1002 fetch before the adapter exists, so getItemCount never runs while it
     * is unset.
     */
    private ArrayList<ClockMusicModel> sleepBellList;//睡眠钟声

    private String mDeviceCode;
    private long mAlarmId;
    private ClockMusicSyncModel mClockMusicSyncModel;
    private Context mContext;
    /**
     * Stays null until the user taps a row that is not already selected, so confirming with no
     * change just closes.
     */
    private JSONObject jsonObject;
    private int mType;

    /**
     * mLastMusicName holds the last tapped title; mMusicName takes it only on confirm, so
     * cancelling keeps the previous name for getMusicName.
     */
    private String mLastMusicName, mMusicName;
    /**
     * Set on every tap, including taps later cancelled, so getRingId reflects the last previewed
     * sound rather than the confirmed one.
     */
    private long mRingId;

    /**
     * Values 9 and 12 pick how the current selection is read and stored; other values show no row
     * as selected.
     */
    private int devType;

    /**
     * The context must be an Activity, because the list fetch casts it to post view setup to the
     * UI thread.
     */
    public SleepMusicListDialog(Context context, String deviceCode) {
        super(context, R.style.iosDialogAnimTheme);
        mContext = context;
        mDeviceCode = deviceCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sleep_music_list);

        // Views are not wired here; initView runs only after both fetches succeed, so a failed
        // fetch leaves an empty dialog with a toast.
        findClockMusicSync();
    }

    private void initView() {
        rl_cancel = findViewById(R.id.rl_cancel);
        rl_sure = findViewById(R.id.rl_sure);


        rv_list = findViewById(R.id.rv_list);
        btn_sure = findViewById(R.id.btn_sure);
        rv_list.setLayoutManager(new LinearLayoutManager(mContext));

        rv_list.setAdapter(new MyMusicAdapter());


        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null body means no new sound was picked in this session.
                if (jsonObject == null) {
                    dismiss();
                } else {
                    // For mType 0 or devType 12 the choice is only kept locally for the caller to
                    // read; nothing is sent.
                    if (mType == 0 || devType == 12) {
                        mMusicName = mLastMusicName;
                        dismiss();
                    } else {
                        showLoading();
                        AlarmCommand.updateDeviceMusic(RequestBody.create(RoomeConstants.JSON, jsonObject.toString()), new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> t) {
                                onlyClearLoading();
                                // Only devType 9 posts the refresh event after the server accepts
                                // the new sleep voice id.
                                if (devType == 9) {
                                    EventBus.getDefault().post(new AlarmMusicRefreshEvent(0, 0));
                                }
                                // The name is committed only after success, so a failed request
                                // leaves getMusicName unchanged while the dialog stays open.
                                mMusicName = mLastMusicName;
                                dismiss();
                            }

                            @Override
                            public void onFailure(String msg) {
                                super.onFailure(msg);
                                onlyClearLoading();
                                showToast(msg);
                            }
                        });
                    }
                }
            }
        });

    }


    private void findClockMusicSync() {
        showLoading();
        AlarmCommand.findMyDeviceMusic(mDeviceCode, new LBCallBack<LBModel<ClockMusicSyncModel>>() {
            @Override
            public void onSuccess(LBModel<ClockMusicSyncModel> t) {
                // The sync model is stored before the second fetch, since binding rows reads it
                // for the current selection.
                mClockMusicSyncModel = t.data;
                findSleepMusicList();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                onlyClearLoading();
                showToast(msg);
            }
        });
    }


    private void findSleepMusicList() {
        AlarmCommand.findSoloMusicListByType(mDeviceCode, 1002, new LBCallBack<LBModel<ArrayList<ClockMusicModel>>>() {
            @Override
            public void onSuccess(LBModel<ArrayList<ClockMusicModel>> t) {
                // Loading is cleared here, and initView is posted through the Activity so view
                // setup runs on the UI thread.
                sleepBellList = t.data;
                onlyClearLoading();
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initView();
                    }
                });

            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                onlyClearLoading();
                showToast(msg);
            }
        });
    }


    /**
     * Each row's click handler closes over its position, so selection changes call
     * notifyDataSetChanged to rebind every row with fresh handlers and checkmarks.
     */
    private class MyMusicAdapter extends RecyclerView.Adapter<MyMusicAdapter.MyViewHolder> {


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_alarm_ring_music_1, parent, false);
            return new MyViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // The shared row layout has an album section; this list shows only the music section.
            holder.rl_music.setVisibility(View.VISIBLE);
            holder.rl_album.setVisibility(View.GONE);
            // Numbering is 1-based, so position 0 with title Rain shows as "1.Rain".
            holder.tv_music_name.setText((position + 1) + "." + sleepBellList.get(position).getTitle());

            boolean isHave = false;
            // For devType 12 a row is selected when some entry in the sync music list has this
            // alarm's id and this sound's id as ring id.
            if (devType == 12 && mClockMusicSyncModel.getMusicList() != null && mClockMusicSyncModel.getMusicList().size() > 0) {
                for (MusicModel model : mClockMusicSyncModel.getMusicList()) {
                    if (mAlarmId == model.getAlarmId() && model.getRingId() == sleepBellList.get(position).getId()) {
                        isHave = true;
                    }
                }
            } else {
                // For devType 9 alarm ids below 3 use the first sleep voice slot, others the
                // second. With alarm id 2, a sound with id 7 is selected when getSleep1VoiceId
                // returns 7.
                if (devType == 9 && sleepBellList.get(position).getId() == (mAlarmId < 3L ? mClockMusicSyncModel.getSleep1VoiceId() : mClockMusicSyncModel.getSleep2VoiceId())) {
                    isHave = true;
                }
            }
            if (isHave) {
                holder.iv_selected.setVisibility(View.VISIBLE);
                holder.tv_music_name.setTextColor(mContext.getResources().getColor(R.color.home));
                // Tapping the already selected row only previews it and records its name and id;
                // no request body is built.
                holder.rl_music.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLastMusicName = sleepBellList.get(position).getTitle();
                        mRingId = sleepBellList.get(position).getId();
                        playMusic(sleepBellList.get(position).getUrl());
                    }
                });
            } else {
                holder.iv_selected.setVisibility(View.GONE);
                holder.tv_music_name.setTextColor(mContext.getResources().getColor(R.color.c_333333));
                holder.rl_music.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLastMusicName = sleepBellList.get(position).getTitle();
                        mRingId = sleepBellList.get(position).getId();
                        playMusic(sleepBellList.get(position).getUrl());

                        // A new body replaces any earlier one, so only the last tapped sound is
                        // sent on confirm.
                        jsonObject = new JSONObject();
                        try {
                            jsonObject.put("deviceCode", mDeviceCode);
                            jsonObject.put("isDiy", 2);
                            // The slot key follows the same rule as binding. Alarm id 1 writes
                            // sleep1VoiceId, and alarm id 3 writes sleep2VoiceId.
                            jsonObject.put(mAlarmId < 3L ? "sleep1VoiceId" : "sleep2VoiceId", sleepBellList.get(position).getId());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The local model is updated so the next bind moves the checkmark to this
                        // row before anything is sent.
                        if (devType == 9) {
                            if (mAlarmId < 3L) {
                                mClockMusicSyncModel.setSleep1VoiceId(sleepBellList.get(position).getId());
                            } else {
                                mClockMusicSyncModel.setSleep2VoiceId(sleepBellList.get(position).getId());
                            }
                        } else {
                            // For a non-empty list, each entry with this alarm id gets the new
                            // ring id, and its album id is reset to 0.
                            if (mClockMusicSyncModel.getMusicList() != null && mClockMusicSyncModel.getMusicList().size() > 0) {
                                for (int i = 0; i < mClockMusicSyncModel.getMusicList().size(); i++) {
                                    if (mClockMusicSyncModel.getMusicList().get(i).getAlarmId() == mAlarmId) {
                                        mClockMusicSyncModel.getMusicList().get(i).setRingId(sleepBellList.get(position).getId());
                                        mClockMusicSyncModel.getMusicList().get(i).setRingAlbumId(0);
                                    }
                                }
                            } else {
                                // With no list yet, a one-entry list is created for this alarm, so
                                // the devType 12 check in binding can find the sound.
                                ArrayList<MusicModel> musicModels = new ArrayList<>();
                                MusicModel musicModel = new MusicModel();
                                musicModel.setRingId(sleepBellList.get(position).getId());
                                musicModel.setAlarmId(mAlarmId);
                                musicModel.setRingAlbumId(0);
                                musicModels.add(musicModel);
                                mClockMusicSyncModel.setMusicList(musicModels);
                            }
                        }
                        // This rebinds all rows so the old selection loses its checkmark and gets
                        // the handler that builds the body again.
                        notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return sleepBellList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            private RelativeLayout rl_music;
            private TextView tv_music_name;
            private ImageView iv_selected;
            private RelativeLayout rl_album;

            public MyViewHolder(View itemView) {
                super(itemView);
                rl_music = (RelativeLayout) itemView.findViewById(R.id.rl_music);
                tv_music_name = itemView.findViewById(R.id.tv_music_name);
                iv_selected = itemView.findViewById(R.id.iv_selected);
                rl_album = itemView.findViewById(R.id.rl_album);
            }
        }
    }

    /**
     * Playback starts only if this url is not already playing, so tapping the same row twice does
     * not restart the preview.
     */
    private void playMusic(String url) {
        if (!MediaPlayUtil.getInstance().isPlaying(url)) {
            MediaPlayUtil.getInstance().startPlaying(url);
        }
    }

    /**
     * Playback is stopped before closing, so a preview never outlives the dialog; cancel, confirm
     * and success all close through here.
     */
    @Override
    public void dismiss() {
        MediaPlayUtil.getInstance().stopPlaying();
        super.dismiss();
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public void setAlarmId(long alarmId) {
        this.mAlarmId = alarmId;
    }

    public void setMusicName(String musicName) {
        mMusicName = musicName;
    }

    public String getMusicName() {
        return mMusicName;
    }

    public void setType(int mType) {
        this.mType = mType;
    }


    public long getRingId() {
        return mRingId;
    }

    public void setRingId(long id) {
        mRingId = id;
    }
}
