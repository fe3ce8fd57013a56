/*
 * Shows a pager of sleep-aid albums with a player for the tracks of the selected album, plus a
 * countdown for the device's sleep-aid session. onCreateView picks a mode from the host activity
 * and asks the server for the device's help-sleep settings. When that request succeeds, the reply
 * fills mModel, and initData and then initView run on the UI thread. The player, the countdown and
 * the server requests share mModel, index, playModel, the pager's current item and mSeconds. Track
 * buttons move index and call playMusic, while the start/stop button sends requests and switches
 * the screen between the player layout and the running-session layout. timerRunable counts
 * mSeconds down once a second, and onDestroy removes the countdown and progress runnables and
 * unregisters from EventBus.
 */
package com.belrovia.android.simpleroome.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.belrovia.android.simpleroome.AlarmSleepAidActivity;
import com.belrovia.android.simpleroome.MusicListActivity;
import com.belrovia.android.simpleroome.PlayMusicActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseFragment;
import com.belrovia.android.simpleroome.event.AlarmMusicRefreshEvent;
import com.belrovia.android.simpleroome.event.NotifyDeviceEvent;
import com.belrovia.android.simpleroome.model.ClockAlbumModel;
import com.belrovia.android.simpleroome.model.ClockMusicModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.NotifyDeviceModel;
import com.belrovia.android.simpleroome.model.device.HelpSleepAndLampSettingModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.ui.BlackListDialog;
import com.belrovia.android.simpleroome.ui.SleepAidDialog;
import com.belrovia.android.simpleroome.ui.SleepAidListDialog;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.util.MediaPlayUtil;
import com.belrovia.android.simpleroome.view.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 睡眠仪式感
 */

public class QTSleepAidFragment extends BaseFragment implements View.OnClickListener {


    public static String FRAGMENT_TAG = "QTSleepAidFragment";
    @Bind(R.id.vp_player)
    ViewPager vp_player;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.tv_channel)
    TextView tv_channel;
    @Bind(R.id.iv_like)
    ImageView iv_like;

    @Bind(R.id.rl_progress)
    RelativeLayout rl_progress;
    @Bind(R.id.tv_duration)
    TextView tv_duration;
    @Bind(R.id.tv_progress)
    TextView tv_progress;

    @Bind(R.id.tv_desc)
    TextView tv_desc;
    @Bind(R.id.iv_play_model)
    ImageView iv_play_model;
    @Bind(R.id.iv_pre)
    ImageView iv_pre;
    @Bind(R.id.iv_play)
    ImageView iv_play;
    @Bind(R.id.iv_next)
    ImageView iv_next;
    @Bind(R.id.ll_player)
    LinearLayout ll_player;
    @Bind(R.id.tv_sleep_aid_surplus_time_start)
    TextView tv_sleep_aid_surplus_time_start;
    @Bind(R.id.tv_sleep_aid)
    TextView tv_sleep_aid;
    @Bind(R.id.tv_sleep_aid_surplus_time)
    TextView tv_sleep_aid_surplus_time;
    @Bind(R.id.ll_sleep_time)
    LinearLayout ll_sleep_time;
    @Bind(R.id.iv_sleep_setting)
    ImageView iv_sleep_setting;
    @Bind(R.id.rl_sleep_aid_star)
    RelativeLayout rl_sleep_aid_star;
    @Bind(R.id.tv_more_music)
    TextView tv_more_music;
    @Bind(R.id.pb_player)
    ProgressBar pb_player;


    /**
     * Settings model from the server. It stays null until getInfor's success callback runs. Click
     * listeners are only attached by initView after that point, so the handlers read it without a
     * null check. In type 1 its album list is replaced by the single album handed over by the
     * host.
     */
    private HelpSleepAndLampSettingModel mModel;

    /**
     * Model passed to startSleepAid while the views did not yet exist. getInfor passes it back to
     * startSleepAid once the screen has been set up.
     */
    HelpSleepAndLampSettingModel mHelpSleepAndLampSettingModel;
    private String mDeviceCode;

    /**
     * 0 when hosted by AlarmSleepAidActivity, or by PlayMusicActivity whose type is 2, and also 0
     * by default for any other host. 1 for other PlayMusicActivity types: the fragment then shows
     * only the host's album, keeps the host's track position and starts playing at once.
     */
    private int type;
    private ClockAlbumModel clockAlbumModel;
    /**
     * Play order: 0 repeats all, 1 shuffles, 2 repeats one track, as the case labels in the
     * switches say. It comes from the host in type 1 and otherwise starts at 0.
     */
    private int playModel;
    /**
     * Position of the current track in the current album's track list. Pre, next, shuffle and
     * completion can push it out of range; playMusic wraps it before it is used.
     */
    private int index;
    /**
     * Rotating-cover animation, loaded in initView. It is null until then, which the page listener
     * and onPause use as a sign that setup has finished.
     */
    private Animation animation;
    /**
     * Runs the countdown ticks and the delayed cover animations. It is bound to the thread that
     * constructs the fragment.
     */
    private Handler timerHandler = new Handler();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_qt_sleep_aid, null);
        ButterKnife.bind(this, view);
        setTag(FRAGMENT_TAG);
        FragmentActivity activity = getActivity();
        // The host type decides the mode. Only type 1 also takes the album, play mode and track
        // position from PlayMusicActivity.
        if (activity instanceof AlarmSleepAidActivity) {
            type = 0;
            mDeviceCode = ((AlarmSleepAidActivity) getActivity()).getDreviceCode();
        } else if (activity instanceof PlayMusicActivity) {
            if (((PlayMusicActivity) getActivity()).getType() != 2) {
                type = 1;
                mDeviceCode = ((PlayMusicActivity) getActivity()).getDreviceCode();
                clockAlbumModel =((PlayMusicActivity) getActivity()).getClockAlbumModel();
                playModel = ((PlayMusicActivity) getActivity()).getAidMode();
                index = ((PlayMusicActivity) getActivity()).getPosition();
            } else {
                type = 0;
                mDeviceCode = ((PlayMusicActivity) getActivity()).getDreviceCode();
            }
        }
        // The request is asynchronous, so the bound views stay without data or listeners until its
        // success callback runs.
        getInfor();
        // EventBus throws when an object registers twice, so a second onCreateView on the same
        // instance must not register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    private Handler progressHandler = new Handler();
    /**
     * Shows the elapsed time and the percentage played, then reschedules itself at the next whole
     * second. For example, now = 30,350 ms with a duration of 120,000 ms sets the bar to 3,035,000
     * / 120,000 = 25 and the next delay to 650 ms. A zero duration skips the bar so the division
     * cannot fail.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            int now = MediaPlayUtil.getInstance().getCurrentPosition();
            tv_progress.setText(IntegerUtil.getPlayTime(now / 1000));
            if (MediaPlayUtil.getInstance().getDutation() != 0)
                pb_player.setProgress(now * 100 / MediaPlayUtil.getInstance().getDutation());
            progressHandler.postDelayed(this, 1000 - now % 1000);
        }
    };

    /**
     * Called from getInfor after initData, so every click target is only live once mModel has been
     * loaded.
     */
    private void initView() {
        initViewPager();
        tv_more_music.setOnClickListener(this);
        tv_desc.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_play_model.setOnClickListener(this);
        iv_pre.setOnClickListener(this);
        iv_play.setOnClickListener(this);
        iv_next.setOnClickListener(this);
        iv_like.setOnClickListener(this);
        ll_sleep_time.setOnClickListener(this);
        tv_sleep_aid.setOnClickListener(this);
        iv_sleep_setting.setOnClickListener(this);

        animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate_playing);

    }

    /**
     * Sets the play-mode icon and decides the starting layout. A session counts as running only
     * when the device reports it enabled, its end time lies after the device clock and that clock
     * is non-zero. For example, an end of 1,000,600,000 ms against a clock of 1,000,000,000 ms
     * leaves 600 s, and the countdown starts from there. Otherwise the idle layout is shown and
     * mSeconds takes the configured minutes.
     */
    private void initData() {
        // With an empty or missing album list there is no page to show, as the adapter's count
        // says.
        if (mModel.getClockAlbumDOs() != null && mModel.getClockAlbumDOs().size() > 0) changePager(0);
        switch (playModel) {
            case 0://全部循环
                iv_play_model.setImageResource(R.mipmap.repeat_button);
                break;
            case 1://随机播放
                iv_play_model.setImageResource(R.mipmap.shufle_button);
                break;
            case 2://单曲循环
                iv_play_model.setImageResource(R.mipmap.repeat_once_button);
                break;

        }
        if (mModel.getSleepAidEnable() == 1 && mModel.getSleepAidEndTime() - mModel.getClockCurrentTime() > 0 && mModel.getClockCurrentTime() != 0) {
            mModel.setSleepAidEnable(1);
            stopSleepAid();
            // Both times are milliseconds, so dividing their difference by 1000 gives whole
            // seconds for the countdown.
            int surplusSecond=(int) ((mModel.getSleepAidEndTime() - mModel.getClockCurrentTime()) / 1000);
            setSleepAidText(surplusSecond);
            mSeconds = surplusSecond;
            startTimer();
        } else {
            mModel.setSleepAidEnable(0);
            // A stored time of -1 stands for no chosen time, and the idle countdown then uses 10
            // minutes (600 s).
            if(mModel.getSleepAidTime()==-1){
                mSeconds=10*60;
            }else {
                mSeconds = mModel.getSleepAidTime() * 60;
            }
            setSleepAidText(mSeconds);
            startSleepAid();
        }
    }


    /**
     * The first label shows the given seconds. The second always shows the configured sleepAidTime
     * converted from minutes to seconds, whatever is passed in.
     */
    private void setSleepAidText(int seconds) {

        if (seconds == 600) {
            Log.e("sleepaid","seconds"+seconds);
        }
        tv_sleep_aid_surplus_time_start.setText(IntegerUtil.getDelayTimeStr(seconds));
        tv_sleep_aid_surplus_time.setText(IntegerUtil.getDelayTimeStr(mModel.getSleepAidTime() * 60));
    }

    /**
     * Switches to the idle layout: the player, track label, time picker and settings icon are
     * visible, the session view is hidden and the button shows the start text. It ends by
     * resetting the start label to the configured time, so callers that want another value call
     * setSleepAidText after it.
     */
    private void startSleepAid() {
        tv_sleep_aid.setText(R.string.sleep_aid_start);
        tv_desc.setVisibility(View.VISIBLE);
        rl_progress.setVisibility(View.VISIBLE);
        ll_player.setVisibility(View.VISIBLE);
        ll_sleep_time.setVisibility(View.VISIBLE);
        iv_sleep_setting.setVisibility(View.VISIBLE);
        rl_sleep_aid_star.setVisibility(View.INVISIBLE);
        // The more-music entry is only made visible in type 0. changePager hides it in type 1,
        // where only the host's album is shown.
        if (type == 0) {
            tv_more_music.setVisibility(View.VISIBLE);
        }

        if (animation != null) animation.cancel();
        setSleepAidText(mModel.getSleepAidTime() * 60);
    }

    /**
     * Switches to the running-session layout. The player controls are hidden, playback and
     * progress updates stop, and the cover of the current page starts rotating one second later.
     */
    private void stopSleepAid() {
        tv_sleep_aid.setText(R.string.sleep_aid_end);
        tv_desc.setVisibility(View.INVISIBLE);
        rl_progress.setVisibility(View.INVISIBLE);
        ll_player.setVisibility(View.INVISIBLE);
        ll_sleep_time.setVisibility(View.INVISIBLE);
        iv_sleep_setting.setVisibility(View.INVISIBLE);
        rl_sleep_aid_star.setVisibility(View.VISIBLE);
        tv_more_music.setVisibility(View.INVISIBLE);
        // The cover is looked up in the pager child at the current item's index. The delayed start
        // only runs if that child and its image exist now.
        if (vp_player.getChildAt(vp_player.getCurrentItem()) != null && vp_player.getChildAt(vp_player.getCurrentItem()).findViewById(R.id.iv_thumb) != null) {
            timerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    vp_player.getChildAt(vp_player.getCurrentItem()).findViewById(R.id.iv_thumb).startAnimation(animation);
                }
            }, 1000);

        }
        iv_play.setImageResource(R.mipmap.play);
        progressHandler.removeCallbacks(progressRunnable);
        MediaPlayUtil.getInstance().stopPlaying();
    }

    /**
     * The position argument is not read: title, track label and like icon all come from the
     * pager's current item. In type 0 the track index is reset to 0, while type 1 keeps the host's
     * index. The track label reads as "title (n/total)", so index 2 in a seven-track album shows
     * "(3/7)". The current album must contain a track at index.
     */
    private void changePager(int position) {

        if (type == 1) {
            tv_more_music.setVisibility(View.GONE);
        } else {
            index = 0;
        }
        tv_channel.setText(mModel.getClockAlbumDOs().get(vp_player.getCurrentItem()).getTitle());
        ClockMusicModel musicDO = mModel.getClockAlbumDOs().get(vp_player.getCurrentItem()).getClockMusicDOs().get(index);
        tv_desc.setText(musicDO.getTitle() + "  (" + (index + 1) + "/" + mModel.getClockAlbumDOs().get(vp_player.getCurrentItem()).getClockMusicDOs().size() + ")");
        if (mModel.getClockAlbumDOs().get(vp_player.getCurrentItem()).getIsCol() == 1) {
            iv_like.setImageResource(R.mipmap.love_on);
        } else {
            iv_like.setImageResource(R.mipmap.love);
        }


    }

    private void initViewPager() {
        vp_player.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A new page means a new album, so once setup is done (animation loaded), any
                // playing track is stopped and the play icon is reset.
                changePager(position);
                if (animation != null) {
                    animation.cancel();
                    stopMusic();
                    iv_play.setImageResource(R.mipmap.play);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeps up to three pages on each side alive, so the views that playMusic finds by tag
        // stay in the pager.
        vp_player.setOffscreenPageLimit(3);

        vp_player.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                // A null album list gives zero pages. The click handlers test for that count
                // before they read an album.
                return mModel.getClockAlbumDOs() == null ? 0 : mModel.getClockAlbumDOs().size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_qt_sleep_aid, null);
                // The position tag lets playMusic find this page again with
                // findViewWithTag(getCurrentItem()), whatever the order of the pager's children.
                item.setTag(position);
                ImageView imageView = (ImageView) item.findViewById(R.id.iv_thumb);
                // Glide loads the cover with a centre crop and a radius-100 rounded transform and
                // caches the transformed result on disk. The second argument of the target limits
                // how many times an animated image loops.
                Glide.with(getActivity())
                        .load(mModel.getClockAlbumDOs().get(position).getCoverUrl())
                        .transform(new CenterCrop(getContext()), new GlideRoundTransform(getContext(), 100))
                        .transform(new CenterCrop(getContext()), new GlideRoundTransform(getContext(), 100))
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(new GlideDrawableImageViewTarget(imageView, 5));
                container.addView(item);
                return item;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // With more than one album the pager opens on the second page. In type 0 the track whose
        // id matches the device's now-playing id then sets index and the track label; if no id
        // matches, both are left unchanged.
        if (vp_player.getAdapter() != null && vp_player.getAdapter().getCount() > 1) {
            vp_player.setCurrentItem(1);
            if (type == 1) return;
            List<ClockMusicModel> list = mModel.getClockAlbumDOs().get(1).getClockMusicDOs();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId() == mModel.getNowPlayMusicId()) {
                    index = i;
                    ClockMusicModel musicDO = list.get(i);
                    tv_desc.setText(musicDO.getTitle() + "  (" + (index + 1) + "/" + list.size() + ")");
                    break;
                }
            }
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_sleep_setting:
                showSleepDialog();
                break;
            case R.id.tv_sleep_aid:
                clickSleepAid();
                break;
            case R.id.ll_sleep_time:

                ShowSleepAidListDialog();

                break;
            case R.id.tv_more_music:
                Intent i = new Intent(getContext(), MusicListActivity.class);
                i.putExtra("deviceCode", mDeviceCode);
                i.putExtra("model", mModel);

                startActivity(i);

                break;
            case R.id.iv_back:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.iv_like:
                collection();
                break;
            case R.id.iv_play_model:
                // Cycles 0 → 1 → 2 → 0 and only updates the icon. The server sees the mode only
                // when a session is started.
                playModel++;
                playModel = playModel % 3;
                switch (playModel) {
                    case 0://全部循环
                        iv_play_model.setImageResource(R.mipmap.repeat_button);
                        break;
                    case 1://随机播放
                        iv_play_model.setImageResource(R.mipmap.shufle_button);
                        break;
                    case 2://单曲循环
                        iv_play_model.setImageResource(R.mipmap.repeat_once_button);
                        break;
                }
                break;

            // Repeat-all and repeat-one both step back one track, and playMusic turns -1 into the
            // last track.
            case R.id.iv_pre:
                switch (playModel) {
                    case 0://全部循环
                    case 2://单曲循环
                        index--;
                        break;
                    case 1://随机播放
                        int count = mModel.getClockAlbumDOs().get(vp_player.getCurrentItem()).getClockMusicDOs().size();
                        // The random value is drawn from 1..count, not 0..count-1; an index of count or
                        // count+1 is wrapped to 0 later by playMusic.
                        int randomIndex = (int) (Math.random() * count + 1);
                        // If the random draw equals the current index, the next track is taken
                        // instead so the same track is not replayed. For example, with count 5,
                        // index 3 and a draw of 3 the index becomes 4; a draw of 5 becomes 0 in
                        // playMusic.
                        index = (index == randomIndex) ? index + 1 : randomIndex;
                        break;
                }
                playMusic();
                break;
            case R.id.iv_play:
                // Pausing reports how far the track got before pausing. Resuming goes through
                // playMusic, which restarts the same URL with start() instead of loading it again.
                if (MediaPlayUtil.getInstance().isPlaying()) {
                    iv_play.setImageResource(R.mipmap.play);
                    animation.cancel();
                    playEndLogger(MediaPlayUtil.getInstance().getDutation(),MediaPlayUtil.getInstance().getCurrentPosition());
                    MediaPlayUtil.getInstance().pause();
                } else {
                    playMusic();
                }
                break;
            case R.id.iv_next:
                switch (playModel) {
                    case 0://全部循环
                    case 2://单曲循环
                        index++;
                        break;
                    case 1://随机播放
                        int count = mModel.getClockAlbumDOs().get(vp_player.getCurrentItem()).getClockMusicDOs().size();
                        // Uses the same random draw and repeat avoidance as the previous-track
                        // button.
                        int randomIndex = (int) (Math.random() * count + 1);
                        index = (index == randomIndex) ? index + 1 : randomIndex;
                        break;
                }
                playMusic();
                break;
            case R.id.tv_desc:
                // With no album there is nothing to list. Otherwise every track title of the
                // current album goes into the dialog, and picking one plays that track.
                if (vp_player.getAdapter().getCount() == 0) break;
                final BlackListDialog dialog_mode = new BlackListDialog(getContext());
                ArrayList<String> list = new ArrayList<>();
                for (ClockMusicModel clockMusicDO : mModel.getClockAlbumDOs().get(vp_player.getCurrentItem()).getClockMusicDOs()) {
                    list.add(clockMusicDO.getTitle());
                }
                dialog_mode.setList(list);
                dialog_mode.setOnItemClickListener(new BlackListDialog.onItemClickListener() {
                    @Override
                    public void todo(int position) {
                        dialog_mode.dismiss();
                        index = position;
                        playMusic();
                    }
                });
                dialog_mode.show();
                break;
        }
    }

    /**
     * Loads the device settings. In type 1 the album list is replaced by the host's album before
     * any view reads it. View work is moved onto the UI thread and skipped once the fragment has
     * left its activity. A startSleepAid call stored while the views were missing is replayed
     * last, and its marker is reset to -1. On failure only a toast is shown, and mModel stays
     * null.
     */
    public void getInfor() {
        AlarmCommand.findHelpSleepAndLampSetting(mDeviceCode, new LBCallBack<LBModel<HelpSleepAndLampSettingModel>>() {
            @Override
            public void onSuccess(LBModel<HelpSleepAndLampSettingModel> o) {
                mModel = o.data;
                if (type == 1) {
                    List<ClockAlbumModel> clockAlbumDOs = new ArrayList<>();
                    clockAlbumDOs.add(clockAlbumModel);
                    mModel.setClockAlbumDOs(clockAlbumDOs);
                }
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                        initView();
                        if (type == 1) {
                            playMusic();
                        }
                        if (second != -1) {
                            startSleepAid(second, mHelpSleepAndLampSettingModel);
                            second = -1;
                        }
                    }
                });
            }

            @Override
            public void onFailure(String s) {
                super.onFailure(s);
                showToast(s);
            }
        });
    }

    /**
     * Switches the current album's favourite state: albums with getIsCol() 0 are added and others
     * removed. The model and icon change only after the server succeeds, and the change runs
     * through iv_like.post so the view is touched on its own thread.
     */
    private void collection() {
        if (vp_player.getAdapter().getCount() == 0) return;
        final ClockAlbumModel clockAlbumModel = mModel.getClockAlbumDOs().get(vp_player.getCurrentItem());
        if (clockAlbumModel.getIsCol() == 0) {
            AlarmCommand.addCollection(clockAlbumModel.getId(), new LBCallBack<LBModel<String>>() {
                @Override
                public void onSuccess(LBModel<String> o) {
                    iv_like.post(new Runnable() {
                        @Override
                        public void run() {
                            mModel.getClockAlbumDOs().get(vp_player.getCurrentItem()).setIsCol(1);
                            iv_like.setImageResource(R.mipmap.love_on);
                        }
                    });
                    showToast(getResources().getString(R.string.album_col_1));
                }

                @Override
                public void onFailure(String s) {
                    super.onFailure(s);
                    showToast(s);
                }
            });
        } else {
            AlarmCommand.delCollection(clockAlbumModel.getId(), new LBCallBack<LBModel<String>>() {
                @Override
                public void onSuccess(LBModel<String> o) {
                    iv_like.post(new Runnable() {
                        @Override
                        public void run() {
                            mModel.getClockAlbumDOs().get(vp_player.getCurrentItem()).setIsCol(0);
                            iv_like.setImageResource(R.mipmap.love);
                        }
                    });
                    showToast(getResources().getString(R.string.album_col_0));
                }

                @Override
                public void onFailure(String s) {
                    super.onFailure(s);
                    showToast(s);
                }
            });
        }
    }



    /**
     * When a session is running the press turns it off. Otherwise the device is first told what to
     * play. Repeat-one sends only the current track id; the other modes send the album and the
     * now-playing track. musicSource is 2 when the album's source flag is 1 and 1 otherwise. Only
     * after that request succeeds is the session switched on. The loading indicator is cleared
     * either in the settings request's callbacks or on failure here.
     */
    private void clickSleepAid() {
        if (mModel.getSleepAidEnable() == 1) {
            updateHelpSleepAndLampSetting();
        } else {
            if (vp_player.getAdapter().getCount() == 0) return;
            JSONObject object = new JSONObject();
            try {
                object.put("deviceCode", mDeviceCode);
                if (playModel == 2) {
                    object.put("sleepAidIds", mModel.getClockAlbumDOs().get(vp_player.getCurrentItem()).getClockMusicDOs().get(index).getId());
                } else {
                    object.put("sleepAlbumId", mModel.getClockAlbumDOs().get(vp_player.getCurrentItem()).getId());
                    object.put("nowPlayMusicId", mModel.getClockAlbumDOs().get(vp_player.getCurrentItem()).getClockMusicDOs().get(index).getId());
                }
                object.put("musicSource", mModel.getClockAlbumDOs().get(vp_player.getCurrentItem()).getIsQingTing() == 1 ? 2 : 1);
                object.put("isDiy", 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showLoading();
            AlarmCommand.updateDeviceMusic(RequestBody.create(RoomeConstants.JSON, object.toString()), new LBCallBack<LBModel<String>>() {
                @Override
                public void onSuccess(LBModel<String> o) {
                    updateHelpSleepAndLampSetting();


                }

                @Override
                public void onFailure(String s) {
                    super.onFailure(s);
                    showToast(s);
                    clearLoading();
                }
            });
        }
    }

    /**
     * Offers 10, 20, 30, 60 and 90 minutes, followed by a red cancel entry. A choice is stored
     * only locally and shown as seconds; for example, position 3 gives "60", which is 3600 s. The
     * server gets it as sleepAidTime when the next session starts.
     */
    private void ShowSleepAidListDialog() {
        final SleepAidListDialog dialog_time = new SleepAidListDialog(getContext());
        final ArrayList<String> listTime = new ArrayList<String>();
        listTime.add("10");
        listTime.add("20");
        listTime.add("30");
        listTime.add("60");
        listTime.add("90");
        listTime.add(getResources().getString(R.string.cancel));
        dialog_time.setList(listTime);
        ArrayList<Integer> listColor = new ArrayList<>();
        listColor.add(ContextCompat.getColor(getContext(), R.color.c_383838));
        listColor.add(ContextCompat.getColor(getContext(), R.color.c_383838));
        listColor.add(ContextCompat.getColor(getContext(), R.color.c_383838));
        listColor.add(ContextCompat.getColor(getContext(), R.color.c_383838));
        listColor.add(ContextCompat.getColor(getContext(), R.color.c_383838));
        listColor.add(ContextCompat.getColor(getContext(), R.color.c_ff3b3b));
        dialog_time.setColorList(listColor);
        dialog_time.setOnItemClickListener(new SleepAidListDialog.onItemClickListener() {
            @Override
            public void todo(int position) {
                dialog_time.dismiss();
                // The last entry is the cancel text and cannot be parsed as a number, so it only
                // closes the dialog.
                if (position == listTime.size() - 1) {
                    return;
                }
                mModel.setSleepAidTime(Integer.parseInt(listTime.get(position)));
                setSleepAidText(Integer.parseInt(listTime.get(position)) * 60);
            }
        });
        dialog_time.show();
    }

    /**
     * Asks the server to invert the enabled flag and sends the mode and the minutes. Repeat-one
     * (2) is sent as mode 0, so the server only gets 0 or 1. On success it announces the change,
     * inverts the local flag, and then either starts the countdown, hands the session to
     * AlarmSleepAidActivity (type 1) or returns to the idle layout.
     */
    private void updateHelpSleepAndLampSetting() {
        JSONObject object = new JSONObject();
        try {
            object.put("deviceCode", mDeviceCode);
            object.put("sleepAidMode", playModel == 2 ? 0 : playModel);
            object.put("sleepAidEnable", mModel.getSleepAidEnable() == 0 ? 1 : 0);
            object.put("sleepAidTime", mModel.getSleepAidTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AlarmCommand.updateHelpSleepAndLampSetting(RequestBody.create(RoomeConstants.JSON, object.toString()), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> o) {
                clearLoading();
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NotifyDeviceModel notifyDeviceModel = new NotifyDeviceModel();
                        notifyDeviceModel.setChangeType(4);
                        notifyDeviceModel.setDeviceModel("clock");
                        notifyDeviceModel.setDeviceCode(mDeviceCode);
                        NotifyDeviceEvent event = new NotifyDeviceEvent(new NotifyDeviceModel[]{notifyDeviceModel});
                        // Posting from the main thread to a MAIN subscriber is delivered at once,
                        // so this fragment's own onEvent starts a fresh settings request here. Its
                        // reply is later compared with the flag as toggled below.
                        EventBus.getDefault().post(event);


                        // If the session was off and no time is set (-1), the local state stays as
                        // it is after the announcement.
                        if (mModel.getSleepAidEnable() == 0 && mModel.getSleepAidTime() == -1) return;


                        mModel.setSleepAidEnable(mModel.getSleepAidEnable() == 0 ? 1 : 0);

                        if (mModel.getSleepAidEnable() == 1) {

                            // In type 1 the session continues in AlarmSleepAidActivity with the
                            // countdown in seconds, the model and the device code. The host then
                            // finishes with result 10000.
                            if (type == 1 && getContext() != null) {
                                Intent intent = new Intent(getContext(), AlarmSleepAidActivity.class);
                                intent.putExtra("second", mModel.getSleepAidTime() * 60);
                                intent.putExtra("helpSleepAndLampSettingModel", mModel);
                                intent.putExtra("deviceCode", mDeviceCode);
                                intent.putExtra("type", 2);
                                getContext().startActivity(intent);
                                if (getActivity() != null) {
                                    getActivity().setResult(10000);
                                    getActivity().finish();
                                }
                                return;
                            }

                            stopSleepAid();
                            mSeconds = mModel.getSleepAidTime() * 60;
                            setSleepAidText(mSeconds);
                            startTimer();
                        } else {

                            if (mModel.getSleepAidTime() == -1) {
                                mSeconds =10*60;
                            } else {
                                mSeconds = mModel.getSleepAidTime() * 60;
                            }
                            startSleepAid();
                            setSleepAidText(mSeconds);
                            try {
                                // The cover is loaded again for the current page so it no longer
                                // shows the session state. Any failure, such as no child at that
                                // index, is caught and printed.
                                ImageView imageView = (ImageView) vp_player.getChildAt(vp_player.getCurrentItem()).findViewById(R.id.iv_thumb);
                                Glide.with(getActivity())
                                        .load(mModel.getClockAlbumDOs().get(vp_player.getCurrentItem()).getCoverUrl())
                                        .transform(new CenterCrop(getContext()), new GlideRoundTransform(getContext(), 100))
                                        .transform(new CenterCrop(getContext()), new GlideRoundTransform(getContext(), 100))
                                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                        .into(new GlideDrawableImageViewTarget(imageView, 5));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // Stops the countdown and restores the channel title that
                            // startSleepAid(int, …) saved, then clears it so it is restored only
                            // once.
                            timerHandler.removeCallbacks(timerRunable);
                            if (title != null) {
                                tv_channel.setText(title);
                                title = null;
                            }

                        }

                    }
                });
            }

            @Override
            public void onFailure(String s) {
                super.onFailure(s);
                clearLoading();
                showToast(s);
            }
        });
    }

    protected void playMusic() {
        // With no album page there is no track to play.
        if (vp_player.getAdapter().getCount() == 0) return;
        // The index is wrapped into range before any current track is stopped and reported.
        int count = mModel.getClockAlbumDOs().get(vp_player.getCurrentItem()).getClockMusicDOs().size();
        // The index wraps at both ends: -1 becomes the last track and count or more becomes 0.
        if (index < 0) {
            index = count - 1;
        } else if (index >= count) {
            index = 0;
        }
        // The current track is stopped, and reported if it was still playing, before the new one
        // is chosen.
        stopMusic();

        ClockMusicModel clockMusicModel = mModel.getClockAlbumDOs().get(vp_player.getCurrentItem()).getClockMusicDOs().get(index);
        // When the chosen URL matches the player's path, playback resumes with start(). This path
        // sends no play record and sets no new listeners.
        if (clockMusicModel.getUrl().equals(MediaPlayUtil.getInstance().getPath())) {
            MediaPlayUtil.getInstance().start();
            iv_play.setImageResource(R.mipmap.pause);
            timerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The page is found by its position tag. A missing page simply skips the cover
                    // animation.
                    View page = vp_player.findViewWithTag(vp_player.getCurrentItem());
                    if (page != null) page.findViewById(R.id.iv_thumb).startAnimation(animation);
                }
            }, 1000);
            return;
        }
        // Reports the now-playing track to the server; the reply is ignored.
        AlarmCommand.nowPlayRecord(mDeviceCode, clockMusicModel.getId(), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> o) {

            }
        });
        tv_desc.setText(clockMusicModel.getTitle() + "  (" + (index + 1) + "/" + count + ")");


        // onPrepared shows the duration, resets the elapsed label and starts the progress ticks.
        // onCompletion stops the ticks and reports the full play.
        MediaPlayUtil.getInstance().setMediaListner(new MediaPlayUtil.OnMediaListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                tv_duration.setText(IntegerUtil.getPlayTime(player.getDuration() / 1000));
                tv_progress.setText("00:00");
                startPlay();
            }

            @Override
            public void onCompletion(MediaPlayer player) {
                progressHandler.removeCallbacks(progressRunnable);
                playEndLogger(player.getDuration(),player.getCurrentPosition());
            }
        });
        MediaPlayUtil.getInstance().startPlaying(clockMusicModel.getUrl());

        iv_play.setImageResource(R.mipmap.pause);
        timerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                View page = vp_player.findViewWithTag(vp_player.getCurrentItem());
                if (page != null) page.findViewById(R.id.iv_thumb).startAnimation(animation);
            }
        }, 1000);
        // On completion repeat-all moves to the next track, which wraps to 0 after the last one.
        // Shuffle draws as the buttons do. Repeat-one leaves index unchanged, so the same track is
        // played again.
        MediaPlayUtil.getInstance().setPlayOnCompleteListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                switch (playModel) {
                    case 0://全部循环
                        index++;
                        break;
                    case 1://随机播放
                        int count = mModel.getClockAlbumDOs().get(vp_player.getCurrentItem()).getClockMusicDOs().size();
                        int randomIndex = (int) (Math.random() * count + 1);
                        index = (index == randomIndex) ? index + 1 : randomIndex;
                        break;
                }


                playMusic();

            }
        }, 1);

    }

    /**
     * A report is sent only while the track is playing. A track that was paused has already been
     * reported by the pause button and is not reported twice.
     */
    private void stopMusic() {
        if (MediaPlayUtil.getInstance().isPlaying()) {
            playEndLogger(MediaPlayUtil.getInstance().getDutation(),MediaPlayUtil.getInstance().getCurrentPosition()  );
        }
        MediaPlayUtil.getInstance().stopPlaying();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlarmMusicRefreshEvent event) {
        int mType = event.mType;
    }

    /**
     * Ignored until settings have loaded. Each notice for this device with model "clock" and
     * change type 4 triggers its own refetch. Only a change from running to off is applied: the
     * idle layout comes back, the countdown stops and the saved channel title is restored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyDeviceEvent event) {
        if (mModel == null || event.notifyDeviceModels == null || event.notifyDeviceModels.length == 0)
            return;
        for (NotifyDeviceModel model : event.notifyDeviceModels) {
            if (model.getDeviceCode().equals(mDeviceCode) && model.getDeviceModel().equals("clock") && model.getChangeType() == 4) {
                AlarmCommand.findHelpSleepAndLampSetting(mDeviceCode, new LBCallBack<LBModel<HelpSleepAndLampSettingModel>>() {
                    @Override
                    public void onSuccess(final LBModel<HelpSleepAndLampSettingModel> o) {
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mModel.getSleepAidEnable() == 1 && o.data.getSleepAidEnable() == 0) {
                                    mModel.setSleepAidEnable(0);
                                    startSleepAid();
                                    setSleepAidText(mSeconds);
                                    timerHandler.removeCallbacks(timerRunable);
                                    if (title != null) {
                                        tv_channel.setText(title);
                                        title = null;
                                    }
                                }
                            }
                        });

                    }

                    @Override
                    public void onFailure(String s) {
                        super.onFailure(s);
                    }
                });
            }
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // A non-null animation means setup has finished. Leaving the screen then stops playback,
        // and playing again needs a tap.
        if(animation!=null){
            animation.cancel();
            stopMusic();
            iv_play.setImageResource(R.mipmap.play);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the repeating countdown and progress runnables so they no longer reach views
        // after destruction.
        timerHandler.removeCallbacks(timerRunable);
        progressHandler.removeCallbacks(progressRunnable);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Seconds left on the countdown. When idle it holds the value shown for the next session.
     */
    private int mSeconds;
    /**
     * Each run shows mSeconds, lowers it by one and runs again a second later, so a start of 3
     * shows 3, 2, 1 and the run that finds 0 ends the session. At the end the flag is cleared
     * locally. mSeconds returns once to the value saved by startSleepAid(int, …), or else to the
     * configured minutes, with -1 meaning 600 s and the sleep text on the button.
     */
    private Runnable timerRunable = new Runnable() {
        @Override
        public void run() {
            if (mSeconds > 0) {
                setSleepAidText(mSeconds);
                mSeconds--;
                timerHandler.postDelayed(this, 1000);
            } else {
                mModel.setSleepAidEnable(0);
                if (playSecond != -1) {
                    mSeconds = playSecond;
                    playSecond = -1;
                } else {
                    if (mModel.getSleepAidTime() == -1) {
                        tv_sleep_aid.setText(R.string.sleep);
                        mSeconds=10*60;
                    }else {
                        mSeconds = mModel.getSleepAidTime() * 60;
                    }

                }

                setSleepAidText(mSeconds);
                startSleepAid();
            }
        }
    };


    /**
     * Removing first keeps a single tick chain. Two chains would make the countdown run twice as
     * fast.
     */
    private void startTimer() {
        timerHandler.removeCallbacks(timerRunable);
        timerHandler.post(timerRunable);
    }

    /**
     * Same single-chain rule for progress updates, restarted each time a track is prepared.
     */
    private void startPlay() {
        progressHandler.removeCallbacks(progressRunnable);
        progressHandler.post(progressRunnable);
    }

    /**
     * The dialog edits a copy of the model. On confirm nothing is sent if volume, lamp state and
     * brightness all match the model. Otherwise only the changed fields are sent with the device
     * code, and mModel takes the copy's values only after the server succeeds.
     */
    private void showSleepDialog() {

        final SleepAidDialog sleepAidDialog = new SleepAidDialog(getActivity());
        sleepAidDialog.setmModel(mModel);
        sleepAidDialog.setBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sleepAidDialog.dismiss();
                if (mModel.getSleepAidVolume() == sleepAidDialog.getmCopyModel().getSleepAidVolume() && mModel.getSleepAidLampBright() == sleepAidDialog.getmCopyModel().getSleepAidLampBright() && mModel.getSleepAidBrightness() == sleepAidDialog.getmCopyModel().getSleepAidBrightness())
                    return;
                JSONObject object = new JSONObject();
                try {
                    object.put("deviceCode", mDeviceCode);
                    if (mModel.getSleepAidVolume() != sleepAidDialog.getmCopyModel().getSleepAidVolume()) {
                        object.put("sleepAidVolume", sleepAidDialog.getmCopyModel().getSleepAidVolume());
                    }
                    if (mModel.getSleepAidLampBright() != sleepAidDialog.getmCopyModel().getSleepAidLampBright()) {
                        object.put("sleepAidLampBright", sleepAidDialog.getmCopyModel().getSleepAidLampBright());
                    }
                    if (mModel.getSleepAidBrightness() != sleepAidDialog.getmCopyModel().getSleepAidBrightness()) {
                        object.put("sleepAidBrightness", sleepAidDialog.getmCopyModel().getSleepAidBrightness());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AlarmCommand.updateHelpSleepAndLampSetting(RequestBody.create(RoomeConstants.JSON, object.toString()), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> o) {
                        mModel.setSleepAidVolume(sleepAidDialog.getmCopyModel().getSleepAidVolume());
                        mModel.setSleepAidLampBright(sleepAidDialog.getmCopyModel().getSleepAidLampBright());
                        mModel.setSleepAidBrightness(sleepAidDialog.getmCopyModel().getSleepAidBrightness());

                    }

                    @Override
                    public void onFailure(String s) {
                        super.onFailure(s);
                        showToast(s);
                    }
                });

            }
        });
        sleepAidDialog.show();

    }


    /**
     * Countdown seconds stored by startSleepAid when the views were missing; -1 means nothing is
     * waiting.
     */
    int second = -1;
    /**
     * Channel title saved before a session replaces it; null when there is nothing to restore.
     */
    String title;
    /**
     * One-time value the countdown returns to when it ends, in place of the configured time; -1
     * means unset.
     */
    int playSecond = -1;

    /**
     * Before the views exist (tv_channel null), the arguments are stored for getInfor to replay.
     * Otherwise it saves the title, marks the session as running, switches layout and counts down
     * from second. The parameter hides the field: bare mModel is the argument and this.mModel is
     * the fragment's model. The argument's first album supplies the cover and title, and its four
     * sleep settings are copied into the field.
     */
    public void startSleepAid(int second, HelpSleepAndLampSettingModel mModel) {

        if (tv_channel == null) {
            this.second = second;
            mHelpSleepAndLampSettingModel=mModel;
            return;
        }
        title = tv_channel.getText().toString();
        this.mModel.setSleepAidEnable(1);
        stopSleepAid();
        try {
            // The cover comes from the pager child at the current index. If that child or image is
            // missing, the exception is caught and the rest of the method still runs.
            ImageView imageView = (ImageView) vp_player.getChildAt(vp_player.getCurrentItem()).findViewById(R.id.iv_thumb);
            Glide.with(getActivity())
                    .load(mModel.getClockAlbumDOs().get(0).getCoverUrl())
                    .transform(new CenterCrop(getContext()), new GlideRoundTransform(getContext(), 100))
                    .transform(new CenterCrop(getContext()), new GlideRoundTransform(getContext(), 100))
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(new GlideDrawableImageViewTarget(imageView, 5));
        } catch (Exception e) {
            e.printStackTrace();
        }
        playSecond = second;
        mSeconds = second;
        setSleepAidText(second);
        startTimer();
        this.mModel.setSleepAidTime(mModel.getSleepAidTime());
        this.mModel.setSleepAidVolume(mModel.getSleepAidVolume());
        this.mModel.setSleepAidLampBright(mModel.getSleepAidLampBright());
        this.mModel.setSleepAidBrightness(mModel.getSleepAidBrightness());

        setSleepAidText(mModel.getSleepAidTime() * 60);

        tv_channel.setText(mModel.getClockAlbumDOs().get(0).getTitle());

    }
    /**
     * Reports a finished or interrupted play to the server, but only for albums whose source flag
     * is 1. The timestamp is Unix seconds and positions are turned from milliseconds into whole
     * seconds, so 95,400 ms becomes 95. The track id is taken at index in the pager's current
     * album.
     */
    private void playEndLogger(int duration,int position ) {
        ClockAlbumModel albummodel = mModel.getClockAlbumDOs().get(vp_player.getCurrentItem());
        // A null album or any other source returns early, so no report is sent.
        if (albummodel==null||albummodel.getIsQingTing()!=1)return;
        JSONObject object = new JSONObject();
        try {
            object.put("ts", System.currentTimeMillis() / 1000);
            object.put("os", "Android");
            object.put("os_version", Build.VERSION.RELEASE);
            object.put("app_name", "Roome");
            object.put("app_version", RoomeConstants.getVersionName(getContext()));
            object.put("device_model", Build.MODEL);
            object.put("channel_id",albummodel.getId());
            object.put("program_id", albummodel.getClockMusicDOs().get(index).getId());
            object.put("play_duration", position/1000);
            object.put("position", position/1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AlarmCommand.playEndLogger(RequestBody.create(RoomeConstants.JSON, object.toString()), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> o) {
            }

            @Override
            public void onFailure(String s) {
                super.onFailure(s);
            }
        });
    }
}
