/*
 * Builds and drives one row of an alarm sound list, showing a track's cover, title, author and
 * length, a play/pause toggle, and badges for the device alarm slots that already use the track.
 * The constructor inflates the row and wires the more and play buttons to onClick; setDeviceCode
 * and setData must run before any click, because both handlers read the device code, the track
 * model and the ids that setIcon caches. setIcon compares the track id with the slot assignments
 * in the sync model to pick badges and to fill the checkbox rows of a reused dialog. Confirming
 * that dialog runs updateDeviceMusic, which sends only the changed slots to the server and, on
 * success, writes the same changes into the sync model before rebuilding the badges and posting an
 * AlarmMusicRefreshEvent.
 */
package com.belrovia.android.simpleroome.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.belrovia.android.simpleroome.AlarmRecordSetActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.AlarmMusicRefreshEvent;
import com.belrovia.android.simpleroome.model.CheckBoxDialogModel;
import com.belrovia.android.simpleroome.model.ClockMusicModel;
import com.belrovia.android.simpleroome.model.ClockMusicSyncModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.ui.CheckBoxDialog;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.util.MediaPlayUtil;
import com.belrovia.android.simpleroome.util.UIUtil;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance backs one row and is its own click listener; setData can be called again to show
 * another track in the same view.
 */
public class MusicItem implements View.OnClickListener {
    /**
     * Checkbox rows for the slot dialog, rebuilt by each setIcon call; updateDeviceMusic reads
     * them by index 0 and 1, so the order in which setIcon adds them defines which slot each index
     * means.
     */
    private ArrayList<CheckBoxDialogModel> mList = new ArrayList<>();

    /**
     * Current slot assignments for the device; its setters are called after a successful update,
     * so any other holder of this same object sees the new values.
     */
    private ClockMusicSyncModel clockMusicSyncModel;
    private ClockMusicModel clockMusicModel;
    /**
     * Track url, used as the key when asking the shared player whether this track is the one
     * playing.
     */
    private String path;
    private View mView;
    private ImageView iv_music;
    private ImageView iv_play;
    private TextView tv_music_name;
    private TextView tv_music_detail;
    private TextView tv_used;
    private ImageView iv_type4;
    private ImageView iv_type3;
    private ImageView iv_type2;
    private ImageView iv_type1;
    private ImageView iv_more;

    private boolean isPlaying;
    private String deviceCode;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Cached from the track model by setIcon; onClick and updateDeviceMusic branch on these
     * caches, not on the model, so setIcon must have run first.
     */
    private int type;
    private int typeId;
    private int tagId;
    private int id;

    private Handler mHandler;
    /**
     * Created once per row and reused; its list and confirm listener are set again before every
     * show.
     */
    private CheckBoxDialog dialog;
    /**
     * Split form of the sync model's comma list, kept so getId can rebuild the list; stays null
     * when that list is empty.
     */
    private String[] wakeup1MusicIds;  //起床提醒
    private String[] wakeup2MusicIds;  //起床提醒(二)
    private String[] helpSleepIds;  //摇篮曲列表

    /**
     * Set true by setIcon when this track's id is found in the first list; becomes the checked
     * state of dialog row 0.
     */
    private boolean iswakeup1MusicIds = false;
    private boolean isWakeupMusicTwoId = false;
    private boolean isHelpSleepId = false;

    /**
     * The context is cast to Activity when the more button is tapped for typeId 4, so it must be
     * an Activity on that path.
     */
    public MusicItem(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        mHandler = new Handler();
        dialog = new CheckBoxDialog(mContext);
        initView();
    }

    private void initView() {
        // A null parent means the root's layout params are only applied once the caller adds the
        // view to a parent.
        mView = inflater.inflate(R.layout.item_alarm_music, null);
        iv_music = mView.findViewById(R.id.iv_music);
        iv_play = mView.findViewById(R.id.iv_play);
        tv_music_name = mView.findViewById(R.id.tv_music_name);
        tv_music_detail = mView.findViewById(R.id.tv_music_detail);
        tv_used = mView.findViewById(R.id.tv_used);
        iv_type4 = mView.findViewById(R.id.iv_type4);
        iv_type3 = mView.findViewById(R.id.iv_type3);
        iv_type2 = mView.findViewById(R.id.iv_type2);
        iv_type1 = mView.findViewById(R.id.iv_type1);
        iv_more = mView.findViewById(R.id.iv_more);
        setListener();
    }

    /**
     * Only type 1 adds a bottom delete button to the dialog; any other value is just stored.
     */
    public void setType(int type) {
        this.type = type;
        if (type == 1) {
            dialog.setmShowBottom(true);
            dialog.setmBottomStr(mContext.getResources().getString(R.string.alarm_music_record_del));
            dialog.setmBoottomListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // deviceCode and the track model are read when the button is pressed, not when
                    // setType runs, so setting them later is enough.
                    AlarmCommand.delMusic(deviceCode, clockMusicModel.getId(), clockMusicModel.getTypeId(), new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> result) {
                            // Success only broadcasts a refresh with -1 and the deleted id;
                            // failure falls back to the default callback handling.
                            EventBus.getDefault().post(new AlarmMusicRefreshEvent(-1, clockMusicModel.getId()));
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            super.onFailure(errorMsg);
                        }
                    });
                    // The dialog closes at once without waiting for the server reply.
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Used by the delete request, the intent extra for typeId 4 and the JSON body of every slot
     * update.
     */
    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    /**
     * A null track model is ignored and the row keeps what it showed before; the sync model is not
     * checked here, but setIcon reads it at once, so it must be non-null.
     */
    public void setData(ClockMusicSyncModel clockMusicSyncModel, ClockMusicModel musicModel) {
        if (musicModel == null) {
            return;
        }
        this.clockMusicSyncModel = clockMusicSyncModel;
        this.clockMusicModel = musicModel;
        path = this.clockMusicModel.getUrl();

        // Loads the cover at its original size with full disk caching; the same user icon is shown
        // while loading and on error.
        Glide.with(mContext)
                .load(clockMusicModel.getCoverUrl())
                .crossFade()
                .error(R.mipmap.alarm_recording_usericon)
                .placeholder(R.mipmap.alarm_recording_usericon)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv_music);

        // Asks the shared player about this url, so a row rebuilt while its track is playing still
        // shows the pause icon.
        if (isPlaying(path)) {
            iv_play.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.alarm_pause));
        } else {
            iv_play.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.alarm_playing));
        }

        tv_music_name.setText(clockMusicModel.getTitle());
        // For 125 seconds this shows the author, a middle dot and "2:05".
        tv_music_detail.setText(clockMusicModel.getAuthor() + " · " + formatTime(clockMusicModel.getSec()));
        setIcon();
    }

    /**
     * Hides every badge, rebuilds the dialog rows from scratch, then for this track's typeId and
     * tagId shows the badges of slots whose stored id matches and adds one checkbox row per slot,
     * checked when the slot holds this track.
     */
    public void setIcon() {
        mList.clear();
        typeId = clockMusicModel.getTypeId();
        tagId = clockMusicModel.getTagId();
        id = clockMusicModel.getId();
        // Hiding everything first keeps a badge from an earlier call or an earlier track from
        // staying visible.
        tv_used.setVisibility(View.GONE);
        iv_type4.setVisibility(View.GONE);
        iv_type3.setVisibility(View.GONE);
        iv_type2.setVisibility(View.GONE);
        iv_type1.setVisibility(View.GONE);
        // A typeId other than 1 to 4, or typeId 1 with a tagId outside 1001 to 1006, leaves the
        // rows empty and every badge hidden.
        switch (typeId) {
            case 1:
                switch (tagId) {
                    case 1001://tips voice
                        // The used label appears if either of the two slots holds this track.
                        if (id == clockMusicSyncModel.getWakeup1VoiceId() || id == clockMusicSyncModel.getWakeup2VoiceId()) {
                            tv_used.setVisibility(View.VISIBLE);
                        }
                        mList.add(new CheckBoxDialogModel(mContext, 8, null, id == clockMusicSyncModel.getWakeup1VoiceId()));
                        mList.add(new CheckBoxDialogModel(mContext, 9, null, id == clockMusicSyncModel.getWakeup2VoiceId()));
                        break;
                    case 1002://help sleep
                        if (id == clockMusicSyncModel.getSleep1VoiceId() || id == clockMusicSyncModel.getSleep2VoiceId()) {
                            iv_type3.setVisibility(View.VISIBLE);
                        }
                        mList.add(new CheckBoxDialogModel(mContext, 5, getTime(clockMusicSyncModel.getSleepOneHour(), clockMusicSyncModel.getSleepOneMin()), id == clockMusicSyncModel.getSleep1VoiceId()));
                        mList.add(new CheckBoxDialogModel(mContext, 6, getTime(clockMusicSyncModel.getSleepTwoHour(), clockMusicSyncModel.getSleepTwoMin()), id == clockMusicSyncModel.getSleep2VoiceId()));
                        // Nothing in this class sets the dialog type back, so once a category sets
                        // it, it stays set for this row's dialog.
                        dialog.setmType(1);
                        break;
                    case 1003://music greet mornging
                        if (id == clockMusicSyncModel.getMorningGreetingId()) {
                            tv_used.setVisibility(View.VISIBLE);
                        }
                        mList.add(new CheckBoxDialogModel(mContext, 0, null, id == clockMusicSyncModel.getMorningGreetingId()));
                        break;
                    case 1004://day bless
                        if (id == clockMusicSyncModel.getHolidayBlessingId()) {
                            tv_used.setVisibility(View.VISIBLE);
                        }
                        mList.add(new CheckBoxDialogModel(mContext, 0, null, id == clockMusicSyncModel.getHolidayBlessingId()));
                        break;
                    case 1005://greeting time
                        if (id == clockMusicSyncModel.getDailyGreetingId()) {
                            tv_used.setVisibility(View.VISIBLE);
                        }
                        mList.add(new CheckBoxDialogModel(mContext, 0, null, id == clockMusicSyncModel.getDailyGreetingId()));
                        break;
                    case 1006://show one hour
                        if (id == clockMusicSyncModel.getTellHourId()) {
                            tv_used.setVisibility(View.VISIBLE);
                        }
                        mList.add(new CheckBoxDialogModel(mContext, 0, null, id == clockMusicSyncModel.getTellHourId()));
                        break;
                }
                break;
            case 2:
                // Flags and arrays are cleared before scanning so matches from an earlier call do
                // not carry over; an empty stored list keeps its array null, which getId treats as
                // having no list yet.
                iswakeup1MusicIds = false;
                isWakeupMusicTwoId = false;
                isHelpSleepId = false;
                wakeup1MusicIds = null;
                wakeup2MusicIds = null;
                if (!(TextUtils.isEmpty(clockMusicSyncModel.getWakeup1MusicIds()))) {
                    // For "12,34" and id 34 the second token matches, the first badge is shown and
                    // the flag set; Integer.valueOf throws NumberFormatException on any token that
                    // is not a plain integer, including one with a space.
                    wakeup1MusicIds = clockMusicSyncModel.getWakeup1MusicIds().split(",");
                    for (String item : wakeup1MusicIds) {
                        // The Integer is unboxed, so this compares values, not references.
                        if (id == Integer.valueOf(item)) {
                            iv_type1.setVisibility(View.VISIBLE);
                            iswakeup1MusicIds = true;
                            break;
                        }
                    }
                }

                if (!(TextUtils.isEmpty(clockMusicSyncModel.getWakeup2MusicIds()))) {
                    wakeup2MusicIds = clockMusicSyncModel.getWakeup2MusicIds().split(",");
                    for (String item : wakeup2MusicIds) {
                        if (id == Integer.valueOf(item)) {
                            iv_type2.setVisibility(View.VISIBLE);
                            isWakeupMusicTwoId = true;
                            break;
                        }
                    }
                }
                // Both rows are always added, slot one first, whether or not the track matched, so
                // indices 0 and 1 stay fixed for updateDeviceMusic.
                mList.add(new CheckBoxDialogModel(mContext, 3, getTime(clockMusicSyncModel.getWakeUpOneHour(), clockMusicSyncModel.getWakeUpOneMin()), iswakeup1MusicIds));
                mList.add(new CheckBoxDialogModel(mContext, 4, getTime(clockMusicSyncModel.getWakeUpTwoHour(), clockMusicSyncModel.getWakeUpTwoMin()), isWakeupMusicTwoId));
                dialog.setmType(1);
                break;
            case 3:
                // Rings are single ids, so a plain comparison is enough here.
                if (id == clockMusicSyncModel.getWakeup1RingId()) {
                    iv_type1.setVisibility(View.VISIBLE);
                }
                if (id == clockMusicSyncModel.getWakeup2RingId()) {
                    iv_type2.setVisibility(View.VISIBLE);
                }
                mList.add(new CheckBoxDialogModel(mContext, 1, null, id == clockMusicSyncModel.getWakeup1RingId()));
                mList.add(new CheckBoxDialogModel(mContext, 2, null, id == clockMusicSyncModel.getWakeup2RingId()));
                dialog.setmType(1);
                break;
            // Shows badges for rings, sleep voices and both music lists together but adds no
            // dialog rows, because onClick opens AlarmRecordSetActivity for this typeId instead of
            // the dialog.
            case 4:
                iswakeup1MusicIds = false;
                isWakeupMusicTwoId = false;
                isHelpSleepId = false;
                if (id == clockMusicSyncModel.getWakeup1RingId()) {
                    iv_type1.setVisibility(View.VISIBLE);
                }
                if (id == clockMusicSyncModel.getWakeup2RingId()) {
                    iv_type2.setVisibility(View.VISIBLE);
                }
                if (id == clockMusicSyncModel.getSleep1VoiceId() || id == clockMusicSyncModel.getSleep2VoiceId()) {
                    iv_type3.setVisibility(View.VISIBLE);
                }
                if (!(TextUtils.isEmpty(clockMusicSyncModel.getWakeup1MusicIds()))) {
                    wakeup1MusicIds = clockMusicSyncModel.getWakeup1MusicIds().split(",");
                    for (String item : wakeup1MusicIds) {
                        if (id == Integer.valueOf(item)) {
                            iv_type1.setVisibility(View.VISIBLE);
                            iswakeup1MusicIds = true;
                            break;
                        }
                    }
                }

                if (!(TextUtils.isEmpty(clockMusicSyncModel.getWakeup2MusicIds()))) {
                    wakeup2MusicIds = clockMusicSyncModel.getWakeup2MusicIds().split(",");
                    for (String item : wakeup2MusicIds) {
                        if (id == Integer.valueOf(item)) {
                            iv_type2.setVisibility(View.VISIBLE);
                            isWakeupMusicTwoId = true;
                            break;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Turns a 24-hour time into a 12-hour label: hours below 12 get the am string, others the pm
     * string with 12 taken off, so 15:30 passes 3 and 30 to IntegerUtil and 12:00 passes 0; the
     * parts are joined by two spaces and a colon.
     */
    @NonNull
    private String getTime(int hour, int min) {
        return hour < 12 ? mContext.getResources().getString(R.string.am) + "  " + IntegerUtil.getDoubleStr(hour) + ":" + IntegerUtil.getDoubleStr(min)
                : mContext.getResources().getString(R.string.pm) + "  " + IntegerUtil.getDoubleStr(hour - 12) + ":" + IntegerUtil.getDoubleStr(min);
    }

    /**
     * Minutes are not padded and never roll into hours: 125 gives "2:05", 600 gives "10:00", 3700
     * gives "61:40".
     */
    private String formatTime(int sec) {
        int mTime = sec / 60;
        int sTime = sec - mTime * 60;
        return sTime < 10 ? mTime + ":0" + sTime : mTime + ":" + sTime;
    }

    /**
     * Called from initView once the views exist; both buttons route to onClick.
     */
    private void setListener() {
        iv_more.setOnClickListener(this);
        iv_play.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more:
                // The cast throws ClassCastException unless the context is an Activity; the
                // activity is started with request code 10001 and the track id, device code and
                // title.
                if (typeId == 4) {
                    Intent intent = new Intent(mContext, AlarmRecordSetActivity.class);
                    intent.putExtra("id", clockMusicModel.getId());
                    intent.putExtra("deviceCode", deviceCode);
                    intent.putExtra("title", clockMusicModel.getTitle());
                    ((Activity) mContext).startActivityForResult(intent, 10001);
                } else {
                    // The confirm listener is set again on every tap and closes the dialog before
                    // sending the update.
                    dialog.setmRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            updateDeviceMusic();
                        }
                    });
                    // updateDeviceMusic reads the checked state from the models in mList, so the
                    // user's choice reaches it only through those objects.
                    dialog.setList(mList);
                    dialog.show();
                }
                break;
            case R.id.iv_play:
                // Play state comes from the shared player, not from this row, so tapping while
                // another url plays starts this one.
                if (!isPlaying(path)) {
                    startPlay(path);
                } else {
                    stopPlay();
                }
                break;
        }
    }

    public View getView() {
        return mView;
    }

    /**
     * Starts playback, registers a completion listener that puts back the play icon, then shows
     * the pause icon.
     */
    private void startPlay(String path) {
        MediaPlayUtil.getInstance().startPlaying(path);
        MediaPlayUtil.getInstance().setPlayOnCompleteListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                iv_play.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.alarm_playing));
            }
        });
        iv_play.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.alarm_pause));
    }

    /**
     * Stops the shared player and shows the play icon again.
     */
    private void stopPlay() {
        MediaPlayUtil.getInstance().stopPlaying();
        iv_play.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.alarm_playing));
    }

    private boolean isPlaying(String path) {
        return MediaPlayUtil.getInstance().isPlaying(path);
    }

    /**
     * Shows the loading view when the context is a BaseActivity, builds a JSON body holding only
     * the slots whose checkbox state differs from the current assignment, sends it, and on either
     * outcome rebuilds the badges and clears the loading view on the UI thread.
     */
    private void updateDeviceMusic() {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showLoading();
        }
        JSONObject mObject = new JSONObject();
        try {
            switch (typeId) {
                case 1:
                    switch (tagId) {
                        case 1001://tips voice
                            // Only a changed slot is sent: checked sends this id, unchecked sends
                            // 0. If wakeup1VoiceId is 7, this track is 7 and row 0 is unchecked,
                            // the body gets wakeup1VoiceId 0.
                            if (mList.get(0).isChecked() != (id == clockMusicSyncModel.getWakeup1VoiceId())) {
                                mObject.put("wakeup1VoiceId", mList.get(0).isChecked() ? id : 0);
                            }
                            if (mList.get(1).isChecked() != (id == clockMusicSyncModel.getWakeup2VoiceId())) {
                                mObject.put("wakeup2VoiceId", mList.get(1).isChecked() ? id : 0);
                            }
                            break;
                        case 1002://lullaby
                            if (mList.get(0).isChecked() != (id == clockMusicSyncModel.getSleep1VoiceId())) {
                                mObject.put("sleep1VoiceId", mList.get(0).isChecked() ? id : 0);
                            }
                            if (mList.get(1).isChecked() != (id == clockMusicSyncModel.getSleep2VoiceId())) {
                                mObject.put("sleep2VoiceId", mList.get(1).isChecked() ? id : 0);
                            }
                            break;
                        case 1003://morning greeting voice
                            if (mList.get(0).isChecked() != (id == clockMusicSyncModel.getMorningGreetingId())) {
                                mObject.put("morningGreetingId", mList.get(0).isChecked() ? id : 0);
                            }
                            break;
                        case 1004://holiday blessing voice
                            if (mList.get(0).isChecked() != (id == clockMusicSyncModel.getHolidayBlessingId())) {
                                mObject.put("holidayBlessingId", mList.get(0).isChecked() ? id : 0);
                            }
                            break;
                        case 1005://dailly greetings voice
                            if (mList.get(0).isChecked() != (id == clockMusicSyncModel.getDailyGreetingId())) {
                                mObject.put("dailyGreetingId", mList.get(0).isChecked() ? id : 0);
                            }
                            break;
                        case 1006://hourly broadcast
                            if (mList.get(0).isChecked() != (id == clockMusicSyncModel.getTellHourId())) {
                                mObject.put("tellHourId", mList.get(0).isChecked() ? id : 0);
                            }
                            break;
                    }
                    break;
                case 2:
                    // Music lists are compared with the badge shown by setIcon rather than parsed
                    // again, and both lists are always sent, the unchanged one as stored. With
                    // "12,34", id 56 and row 0 newly checked, the body gets "12,34,56".
                    if (mList.get(0).isChecked() != (iv_type1.getVisibility() == View.VISIBLE)) {
                        mObject.put("wakeup1MusicIds", getId(clockMusicSyncModel.getWakeup1MusicIds(), wakeup1MusicIds, mList.get(0).isChecked(), id));
                    } else {
                        mObject.put("wakeup1MusicIds", clockMusicSyncModel.getWakeup1MusicIds());
                    }
                    if (mList.get(1).isChecked()  != (iv_type2.getVisibility() == View.VISIBLE)) {
                        mObject.put("wakeup2MusicIds", getId(clockMusicSyncModel.getWakeup2MusicIds(), wakeup2MusicIds, mList.get(1).isChecked(), id));
                    } else {
                        mObject.put("wakeup2MusicIds", clockMusicSyncModel.getWakeup2MusicIds());
                    }
                    break;
                case 3://general
                    if (mList.get(0).isChecked() != (id == clockMusicSyncModel.getWakeup1RingId())) {
                        mObject.put("wakeup1RingId", mList.get(0).isChecked() ? id : 0);
                    }
                    if (mList.get(1).isChecked() != (id == clockMusicSyncModel.getWakeup2RingId())) {
                        mObject.put("wakeup2RingId", mList.get(1).isChecked() ? id : 0);
                    }
                    break;
            }
            // Added to every request, so if nothing changed the body holds only these two fields
            // and is still sent.
            mObject.put("deviceCode", deviceCode);
            mObject.put("isDiy", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(RoomeConstants.JSON, mObject.toString());
        AlarmCommand.updateDeviceMusic(body, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> result) {

                // Repeats the same comparisons against the sync model before it is changed, then
                // writes the new values, so the next setIcon shows the server's new state.
                switch (typeId) {
                    case 1:
                        switch (tagId) {
                            case 1001://tips voice
                                if (mList.get(0).isChecked() != (id == clockMusicSyncModel.getWakeup1VoiceId())) {
                                    clockMusicSyncModel.setWakeup1VoiceId(mList.get(0).isChecked() ? id : 0);
                                }
                                if (mList.get(1).isChecked() != (id == clockMusicSyncModel.getWakeup2VoiceId())) {
                                    clockMusicSyncModel.setWakeup2VoiceId(mList.get(1).isChecked() ? id : 0);
                                }
                                break;
                            case 1002://lullaby
                                if (mList.get(0).isChecked() != (id == clockMusicSyncModel.getSleep1VoiceId())) {
                                    clockMusicSyncModel.setSleep1VoiceId(mList.get(0).isChecked() ? id : 0);
                                }
                                if (mList.get(1).isChecked() != (id == clockMusicSyncModel.getSleep2VoiceId())) {
                                    clockMusicSyncModel.setSleep2VoiceId(mList.get(1).isChecked() ? id : 0);
                                }
                                break;
                            case 1003://morning greeting voice
                                if (mList.get(0).isChecked() != (id == clockMusicSyncModel.getMorningGreetingId())) {
                                    clockMusicSyncModel.setMorningGreetingId(mList.get(0).isChecked() ? id : 0);
                                }
                                break;
                            case 1004://holiday blessing voice
                                if (mList.get(0).isChecked() != (id == clockMusicSyncModel.getHolidayBlessingId())) {
                                    clockMusicSyncModel.setHolidayBlessingId(mList.get(0).isChecked() ? id : 0);
                                }
                                break;
                            case 1005://dailly greetings voice
                                if (mList.get(0).isChecked() != (id == clockMusicSyncModel.getDailyGreetingId())) {
                                    clockMusicSyncModel.setDailyGreetingId(mList.get(0).isChecked() ? id : 0);
                                }
                                break;
                            case 1006://hourly broadcast
                                if (mList.get(0).isChecked() != (id == clockMusicSyncModel.getTellHourId())) {
                                    clockMusicSyncModel.setTellHourId(mList.get(0).isChecked() ? id : 0);
                                }
                                break;
                        }
                        break;
                    case 2:
                        // The badges still show the state from before the request, because setIcon
                        // only runs in the posted runnable below, so this test picks the same
                        // lists that were sent.
                        if (mList.get(0).isChecked() != (iv_type1.getVisibility() == View.VISIBLE)) {
                            clockMusicSyncModel.setWakeup1MusicIds(getId(clockMusicSyncModel.getWakeup1MusicIds(), wakeup1MusicIds, mList.get(0).isChecked(), id));
                        }
                        if (mList.get(1).isChecked() != (iv_type2.getVisibility() == View.VISIBLE)) {
                            clockMusicSyncModel.setWakeup2MusicIds(getId(clockMusicSyncModel.getWakeup2MusicIds(), wakeup2MusicIds, mList.get(1).isChecked(), id));
                        }
                        break;
                    case 3://general
                        if (mList.get(0).isChecked() != (id == clockMusicSyncModel.getWakeup1RingId())) {
                            clockMusicSyncModel.setWakeup1RingId(mList.get(0).isChecked() ? id : 0);
                        }
                        if (mList.get(1).isChecked() != (id == clockMusicSyncModel.getWakeup2RingId())) {
                            clockMusicSyncModel.setWakeup2RingId(mList.get(1).isChecked() ? id : 0);
                        }
                        break;
                }

                // Posting to the view runs setIcon and the loading reset on the UI thread whatever
                // thread delivers the callback.
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        setIcon();
                        if (mContext instanceof BaseActivity) {
                            ((BaseActivity) mContext).onlyClearLoading();
                        }
                    }
                });
                // The refresh event is posted at once and can arrive before the posted runnable
                // has run.
                EventBus.getDefault().post(new AlarmMusicRefreshEvent(-1, clockMusicModel.getId()));
            }

            @Override
            public void onFailure(final String errorMsg) {
                // The error text is shown as a toast on the UI thread.
                super.onFailure(errorMsg);
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.showToast(mContext, errorMsg, Toast.LENGTH_SHORT);
                    }
                });
                // Rebuilding from the unchanged sync model resets the dialog rows, undoing the
                // checks the user made, and clears the loading view.
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        setIcon();
                        if (mContext instanceof BaseActivity) {
                            ((BaseActivity) mContext).onlyClearLoading();
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the updated comma separated id list.
     *
     * @param oldId the current comma separated id list
     * @param ids   the current ids, split
     * @param isAdd true to append the id, false to remove it
     * @param id    the id to add or remove
     * @return the new id list, "0" when nothing is left
     */
    public String getId(String oldId, String[] ids, boolean isAdd, int id) {
        // setIcon leaves ids null when the stored list is empty, so the result is just the id: 56
        // gives "56".
        if (ids == null) {
            return id + "";
        }
        if (isAdd) {
            // No duplicate check is made; the caller only adds when this track's badge was hidden,
            // meaning the id was not in the list.
            return oldId + "," + id;
        } else {
            StringBuilder builder = new StringBuilder();
            // Drops every token equal to the id and keeps the rest in order; a token that is not a
            // number fails to parse, is logged and kept. Removing 34 from "12,34,56" builds
            // "12,56," and the trailing comma is then removed.
            for (String item : ids) {
                try {
                    if (id == Integer.parseInt(item)) {
                        continue;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                builder.append(item + ",");
            }
            // Removing the only id, as 34 from "34", leaves the builder empty.
            if (!TextUtils.isEmpty(builder.toString())) {
                builder.deleteCharAt(builder.length() - 1);
                return builder.toString();
            } else {
                return "0";
            }
        }
    }

}
