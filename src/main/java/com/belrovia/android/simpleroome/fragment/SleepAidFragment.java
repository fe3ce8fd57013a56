/*
 * Shows a pager of sleep-aid albums for one device, plays their tracks through the shared
 * MediaPlayUtil player, and runs the on-screen countdown for the device's sleep-aid mode.
 * onCreateView reads the device code and a mode from the hosting activity, then calls getInfor.
 * The pager and labels are built on the UI thread only after that request succeeds, so mModel must
 * be loaded before any handler that reads it runs. Turning the sleep aid on or off goes through
 * clickSleepAid, which may first send the chosen music and then calls
 * updateHelpSleepAndLampSetting; that call's success flips the local enable flag and switches
 * between the two layouts. timerRunable counts mSeconds down once a second, and progressRunnable
 * refreshes the playback position. The pager's current item, index and iv_play together name the
 * album, track and play button that every playback method works on.
 */
package com.belrovia.android.simpleroome.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import com.belrovia.android.simpleroome.devices.AlarmActivity;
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
import com.belrovia.android.simpleroome.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives clicks for the bound controls itself; onClick dispatches on the view id.
 */
public class SleepAidFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.iv_like)
    ImageView iv_like;
    @Bind(R.id.iv_more_music)
    ImageView iv_more_music;
    @Bind(R.id.iv_next)
    ImageView iv_next;
    @Bind(R.id.iv_pre)
    ImageView iv_pre;
    @Bind(R.id.iv_sleep_setting)
    ImageView iv_sleep_setting;
    @Bind(R.id.iv_thumb)
    ImageView iv_thumb;
    @Bind(R.id.ll_sleep_aid_start)
    LinearLayout ll_sleep_aid_start;
    @Bind(R.id.ll_sleep_aid_stop)
    LinearLayout ll_sleep_aid_stop;
    @Bind(R.id.ll_sleep_time)
    LinearLayout ll_sleep_time;
    @Bind(R.id.ll_top)
    LinearLayout ll_top;
    @Bind(R.id.pb_player)
    ProgressBar pb_player;
    @Bind(R.id.rl_progress)
    RelativeLayout rl_progress;
    @Bind(R.id.tv_channel)
    TextView tv_channel;
    @Bind(R.id.tv_channel_stop)
    TextView tv_channel_stop;
    @Bind(R.id.tv_desc)
    TextView tv_desc;
    @Bind(R.id.tv_duration)
    TextView tv_duration;
    @Bind(R.id.tv_progress)
    TextView tv_progress;
    @Bind(R.id.tv_sleep_aid)
    TextView tv_sleep_aid;
    @Bind(R.id.tv_sleep_aid_stop)
    TextView tv_sleep_aid_stop;
    @Bind(R.id.tv_sleep_aid_surplus_time)
    TextView tv_sleep_aid_surplus_time;
    @Bind(R.id.tv_sleep_aid_surplus_time_start)
    TextView tv_sleep_aid_surplus_time_start;
    @Bind(R.id.vp_player)
    NoScrollViewPager vp_player;
    /**
     * Rotation loaded in initView; it spins the current page's cover while a track plays or a
     * countdown runs, and is cancelled when the idle layout returns.
     */
    private Animation animation;
    /**
     * Album handed over by PlayMusicActivity when type is 1; getInfor makes it the only entry in
     * mModel's album list.
     */
    private ClockAlbumModel clockAlbumModel;
    /**
     * Track position inside the current album's track list; next/previous may push it out of
     * range, and playMusic wraps it back before use.
     */
    private int index;
    /**
     * Settings passed to startSleepAid(int, model) before the views existed; applied together with
     * second once the first settings load finishes.
     */
    HelpSleepAndLampSettingModel mHelpSleepAndLampSettingModel;
    /**
     * Device settings from getInfor. Null until the first successful response, and almost every
     * method dereferences it.
     */
    private HelpSleepAndLampSettingModel mModel;
    /**
     * Seconds left on the countdown; timerRunable shows and decrements it each tick.
     */
    private int mSeconds;

    /**
     * Countdown length from startSleepAid(int, model), or -1 for none; read once when that
     * countdown reaches zero, then reset to -1.
     */
    int playSecond = -1;
    /**
     * Play button of the page currently shown; set while pages are instantiated and on page
     * selection, so it can still be null before the pager has built its views.
     */
    ImageView iv_play;
    private String mDeviceCode;
    /**
     * 0 steps to the next track on completion, 1 picks a random track, and 2 sends a single track
     * id instead of an album and is sent as mode 0.
     */
    private int playModel;
    /**
     * Pending countdown length from an early startSleepAid(int, model) call; -1 means nothing is
     * pending.
     */
    int second = -1;
    /**
     * Drives the countdown and also the one-off delayed posts that start the cover rotation or
     * show the play button.
     */
    private Handler timerHandler = new Handler();
    /**
     * Each tick shows mSeconds, decrements it and reposts itself after one second. For example,
     * mSeconds 3 shows 3, 2, 1, and the fourth tick finds 0. At zero it does not repost: it clears
     * the enable flag, reloads mSeconds and returns the screen to the idle layout.
     */
    private Runnable timerRunable = new Runnable() {
        @Override
        public void run() {
            if (SleepAidFragment.this.mSeconds > 0) {
                SleepAidFragment.this.setSleepAidText(SleepAidFragment.this.mSeconds);
                SleepAidFragment.this.mSeconds--;
                SleepAidFragment.this.timerHandler.postDelayed(this, 1000L);
                return;
            }
            SleepAidFragment.this.mModel.setSleepAidEnable(0);
            // A countdown started by startSleepAid(int, model) restarts from its own length once;
            // after that the configured minutes apply.
            if (SleepAidFragment.this.playSecond != -1) {
                SleepAidFragment.this.mSeconds = SleepAidFragment.this.playSecond;
                SleepAidFragment.this.playSecond = -1;
            } else if (SleepAidFragment.this.mModel.getSleepAidTime() == -1) {
                SleepAidFragment.this.tv_sleep_aid.setText(R.string.sleep);
                SleepAidFragment.this.mSeconds = 600;
            } else {
                SleepAidFragment.this.mSeconds = SleepAidFragment.this.mModel.getSleepAidTime() * 60;
            }
            SleepAidFragment.this.setSleepAidText(SleepAidFragment.this.mSeconds);
            SleepAidFragment.this.startSleepAid();
        }
    };
    String title;
    private int type;
    private Handler progressHandler = new Handler();
    /**
     * Shows the player position and percentage, then reposts so the next run lands on a whole
     * second. At 2350 ms it waits 650 ms and runs again at 3000 ms.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            int currentPosition = MediaPlayUtil.getInstance().getCurrentPosition();
            SleepAidFragment.this.tv_progress.setText(IntegerUtil.getPlayTime(currentPosition / 1000));
            // The zero check keeps a not-yet-prepared player from dividing by zero; 30000 of
            // 120000 ms gives 25 percent.
            if (MediaPlayUtil.getInstance().getDutation() != 0) {
                SleepAidFragment.this.pb_player.setProgress((currentPosition * 100) / MediaPlayUtil.getInstance().getDutation());
            }
            SleepAidFragment.this.progressHandler.postDelayed(this, 1000 - (currentPosition % 1000));
        }
    };
    public static String FRAGMENT_TAG = "SleepAidFragment";

    /**
     * Hosts AlarmActivity and AlarmSleepAidActivity, plus PlayMusicActivity with type 2, use type
     * 0 and take the full album list from the server. Other PlayMusicActivity types use type 1 and
     * also take one album, a play mode and a track position. With any other host the type stays 0
     * and mDeviceCode stays null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_sleep_aid, null);
        ButterKnife.bind(this, view);
        setTag(FRAGMENT_TAG);
        if (getActivity() instanceof AlarmActivity) {
            this.type = 0;
            this.mDeviceCode = ((AlarmActivity) getActivity()).getDreviceCode();
        } else if (getActivity() instanceof AlarmSleepAidActivity) {
            this.type = 0;
            this.mDeviceCode = ((AlarmSleepAidActivity) getActivity()).getDreviceCode();
        } else if (getActivity() instanceof PlayMusicActivity) {
            // The top bar is hidden for every PlayMusicActivity host, whichever type it reports.
            this.ll_top.setVisibility(View.GONE);
            if (((PlayMusicActivity) getActivity()).getType() == 2) {
                this.type = 0;
                this.mDeviceCode = ((PlayMusicActivity) getActivity()).getDreviceCode();
            } else {
                this.type = 1;
                this.mDeviceCode = ((PlayMusicActivity) getActivity()).getDreviceCode();
                this.clockAlbumModel = ((PlayMusicActivity) getActivity()).getClockAlbumModel();
                this.playModel = ((PlayMusicActivity) getActivity()).getAidMode();
                this.index = ((PlayMusicActivity) getActivity()).getPosition();
            }
        }
        // Views stay empty until this request answers; initView and initData run from its
        // callback.
        getInfor();
        // onDestroy unregisters while the view can be created again, and EventBus throws when an
        // object is registered twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * Runs from the getInfor callback, after mModel exists, because the pager adapter reads the
     * album list.
     */
    private void initView() {
        initViewPager();
        this.iv_more_music.setOnClickListener(this);
        this.tv_desc.setOnClickListener(this);
        this.iv_pre.setOnClickListener(this);
        this.iv_next.setOnClickListener(this);
        this.iv_like.setOnClickListener(this);
        this.ll_sleep_time.setOnClickListener(this);
        this.tv_sleep_aid.setOnClickListener(this);
        this.tv_sleep_aid_stop.setOnClickListener(this);
        this.iv_sleep_setting.setOnClickListener(this);
        this.animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate_playing);
    }

    /**
     * Picks between resuming a countdown the device reports as running and showing the idle
     * layout. Times are in milliseconds, so an end time 600,000 after the clock's current time
     * resumes with 600 seconds left. A clock time of 0 is treated as unknown and never resumes.
     */
    private void initData() {
        // When initViewPager moved to the second album it also set index to the now-playing track,
        // and -1 keeps that index; otherwise index resets to the first track.
        changePager(this.vp_player.getCurrentItem() == 1 ? -1 : 0);
        if (this.mModel.getSleepAidEnable() == 1 && this.mModel.getSleepAidEndTime() - this.mModel.getClockCurrentTime() > 0 && this.mModel.getClockCurrentTime() != 0) {
            this.mModel.setSleepAidEnable(1);
            // Switches to the running layout and stops any local playback before the countdown
            // starts.
            stopSleepAid();
            int surplusSecond = (int) ((this.mModel.getSleepAidEndTime() - this.mModel.getClockCurrentTime()) / 1000);
            setSleepAidText(surplusSecond);
            this.mSeconds = surplusSecond;
            startTimer();
            return;
        }
        this.mModel.setSleepAidEnable(0);
        if (this.mModel.getSleepAidTime() == -1) {
            this.mSeconds = 600;
        } else {
            this.mSeconds = this.mModel.getSleepAidTime() * 60;
        }
        setSleepAidText(this.mSeconds);
        startSleepAid();
    }

    /**
     * The first label gets the given seconds; the second always shows the configured minutes times
     * 60, whatever is passed.
     */
    private void setSleepAidText(int second) {
        this.tv_sleep_aid_surplus_time_start.setText(IntegerUtil.getDelayTimeStr(second));
        this.tv_sleep_aid_surplus_time.setText(IntegerUtil.getDelayTimeStr(this.mModel.getSleepAidTime() * 60));
    }

    /**
     * Shows the idle layout: track controls, the play button and the start panel become visible,
     * and the pager can be swiped again. If no page has supplied iv_play yet, one retry runs after
     * a second.
     */
    private void startSleepAid() {
        this.iv_next.setVisibility(View.VISIBLE);
        this.iv_pre.setVisibility(View.VISIBLE);
        this.ll_sleep_aid_start.setVisibility(View.VISIBLE);
        this.ll_sleep_aid_stop.setVisibility(View.INVISIBLE);
        if (this.iv_play != null) {
            this.iv_play.setVisibility(View.VISIBLE);
            this.iv_play.setImageResource(R.mipmap.alarm_play);
        } else {
            this.timerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (SleepAidFragment.this.iv_play != null) {
                        SleepAidFragment.this.iv_play.setVisibility(View.VISIBLE);
                        SleepAidFragment.this.iv_play.setImageResource(R.mipmap.alarm_play);
                    }
                }
            }, 1000L);
        }
        this.vp_player.setScroll(true);
        if (this.type == 0) {
            this.iv_more_music.setVisibility(View.VISIBLE);
        }
        if (this.animation != null) {
            this.animation.cancel();
        }
        // Resets the first label to the configured total as well, so a caller wanting a different
        // countdown value must set it after this call, as updateHelpSleepAndLampSetting does.
        setSleepAidText(this.mModel.getSleepAidTime() * 60);
    }

    /**
     * Shows the running layout: hides track controls and the play button, locks the pager, halts
     * progress updates and stops the shared player. The cover rotation starts a second later, and
     * the page lookup is repeated then because the views may have changed.
     */
    private void stopSleepAid() {
        this.iv_next.setVisibility(View.INVISIBLE);
        this.iv_pre.setVisibility(View.INVISIBLE);
        this.ll_sleep_aid_start.setVisibility(View.INVISIBLE);
        this.ll_sleep_aid_stop.setVisibility(View.VISIBLE);
        this.iv_more_music.setVisibility(View.INVISIBLE);
        this.vp_player.setScroll(false);
        if (this.vp_player.getChildAt(this.vp_player.getCurrentItem()) != null && this.vp_player.getChildAt(this.vp_player.getCurrentItem()).findViewById(R.id.iv_thumb) != null) {
            this.timerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (SleepAidFragment.this.vp_player != null && SleepAidFragment.this.vp_player.getChildAt(SleepAidFragment.this.vp_player.getCurrentItem()) != null && SleepAidFragment.this.vp_player.getChildAt(SleepAidFragment.this.vp_player.getCurrentItem()).findViewById(R.id.iv_thumb) != null) {
                        SleepAidFragment.this.vp_player.getChildAt(SleepAidFragment.this.vp_player.getCurrentItem()).findViewById(R.id.iv_thumb).startAnimation(SleepAidFragment.this.animation);
                    }
                }
            }, 1000L);
        }
        if (this.iv_play != null) {
            this.iv_play.setVisibility(View.INVISIBLE);
        }
        this.progressHandler.removeCallbacks(this.progressRunnable);
        MediaPlayUtil.getInstance().stopPlaying();
    }

    /**
     * The position argument is only checked for -1, which keeps the track index; the pager's
     * current item is read instead. Otherwise for type 0 the track index resets to the first track.
     */
    private void changePager(int position) {
        // Type 1 has a single album, so its track position is never reset here.
        if (this.type == 1) {
            this.iv_more_music.setVisibility(View.INVISIBLE);
        } else if (position != -1) {
            this.index = 0;
        }
        // Reads the album from the pager's current item and needs index inside that album's track
        // list; an empty list throws here.
        setChanelText(this.mModel.getClockAlbumDOs().get(this.vp_player.getCurrentItem()).getTitle());
        ClockMusicModel clockMusicModel = this.mModel.getClockAlbumDOs().get(this.vp_player.getCurrentItem()).getClockMusicDOs().get(this.index);
        this.tv_desc.setText(clockMusicModel.getTitle() + "  (" + (this.index + 1) + "/" + this.mModel.getClockAlbumDOs().get(this.vp_player.getCurrentItem()).getClockMusicDOs().size() + ")");
        // An isCol of 1 marks the album as a favourite and shows the filled heart.
        if (this.mModel.getClockAlbumDOs().get(this.vp_player.getCurrentItem()).getIsCol() == 1) {
            this.iv_like.setImageResource(R.mipmap.alarm_heart);
        } else {
            this.iv_like.setImageResource(R.mipmap.alarm_like);
        }
    }

    /**
     * Both layouts have a channel label, and both are kept equal.
     */
    private void setChanelText(CharSequence charSequence) {
        this.tv_channel.setText(charSequence);
        this.tv_channel_stop.setText(charSequence);
    }

    /**
     * Sets the page listener and adapter on the pager, then opens the second album when there is
     * more than one.
     */
    private void initViewPager() {
        this.vp_player.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting another album resets the track position, stops playback and moves
                // iv_play to the new page's button.
                SleepAidFragment.this.changePager(position);
                if (SleepAidFragment.this.animation != null) {
                    SleepAidFragment.this.animation.cancel();
                    SleepAidFragment.this.stopMusic();
                    SleepAidFragment.this.iv_play.setImageResource(R.mipmap.alarm_play);
                }
                if (SleepAidFragment.this.vp_player != null && SleepAidFragment.this.vp_player.getChildAt(SleepAidFragment.this.vp_player.getCurrentItem()) != null) {
                    SleepAidFragment.this.iv_play = (ImageView) SleepAidFragment.this.vp_player.getChildAt(SleepAidFragment.this.vp_player.getCurrentItem()).findViewById(R.id.iv_play);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Keeps up to three pages on each side alive, so their play buttons and covers are not
        // rebuilt on every swipe.
        this.vp_player.setOffscreenPageLimit(3);
        this.vp_player.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Returns no pages until an album list is present.
                return SleepAidFragment.this.mModel.getClockAlbumDOs() == null ? 0 : SleepAidFragment.this.mModel.getClockAlbumDOs().size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = LayoutInflater.from(SleepAidFragment.this.getActivity()).inflate(R.layout.item_qt_sleep_aid, null);
                // The position tag is what playMusic uses, through findViewWithTag, to find the
                // page whose cover should spin.
                view.setTag(position);
                ImageView iv_thumb = (ImageView) view.findViewById(R.id.iv_thumb);
                final ImageView iv_play = (ImageView) view.findViewById(R.id.iv_play);
                // Position 1 is the page shown first when there are several albums, and type 1 has
                // only one page, so each case gets an initial iv_play.
                if (SleepAidFragment.this.type == 1 || position == 1) {
                    SleepAidFragment.this.iv_play = iv_play;
                }
                iv_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SleepAidFragment.this.clickPlay(iv_play);
                    }
                });
                // GlideDrawableImageViewTarget's second argument caps animated covers at five
                // loops; RESULT caches the transformed, rounded image on disk.
                Glide.with(SleepAidFragment.this.getActivity()).load(SleepAidFragment.this.mModel.getClockAlbumDOs().get(position).getCoverUrl()).transform(new CenterCrop(SleepAidFragment.this.getContext()), new GlideRoundTransform(SleepAidFragment.this.getContext(), 100)).transform(new CenterCrop(SleepAidFragment.this.getContext()), new GlideRoundTransform(SleepAidFragment.this.getContext(), 100)).diskCacheStrategy(DiskCacheStrategy.RESULT).into(new GlideDrawableImageViewTarget(iv_thumb, 5));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // With one album the pager stays on page 0. With more, type 0 looks in the second album
        // for the device's now-playing track id; if none matches, index is left as it was.
        if (this.vp_player.getAdapter() != null && this.vp_player.getAdapter().getCount() > 1) {
            this.vp_player.setCurrentItem(1);
            if (this.type != 1) {
                List<ClockMusicModel> clockMusicDOs = this.mModel.getClockAlbumDOs().get(1).getClockMusicDOs();
                int i = 0;
                while (true) {
                    if (i >= clockMusicDOs.size()) {
                        break;
                    } else if (clockMusicDOs.get(i).getId() == this.mModel.getNowPlayMusicId()) {
                        this.index = i;
                        ClockMusicModel clockMusicModel = clockMusicDOs.get(i);
                        this.tv_desc.setText(clockMusicModel.getTitle() + "  (" + (this.index + 1) + "/" + clockMusicDOs.size() + ")");
                        break;
                    } else {
                        i++;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the music list with the device code and the whole settings model.
            case R.id.iv_more_music:
                Intent intent = new Intent(getContext(), MusicListActivity.class);
                intent.putExtra("deviceCode", this.mDeviceCode);
                intent.putExtra("model", this.mModel);
                startActivity(intent);
                return;
            case R.id.iv_play:
                clickPlay(this.iv_play);
                return;
            case R.id.tv_desc:
                // Lists the current album's track titles; picking one plays it at that position.
                final BlackListDialog dialog_mode = new BlackListDialog(getContext());
                ArrayList<String> list = new ArrayList<>();
                for (ClockMusicModel model : this.mModel.getClockAlbumDOs().get(this.vp_player.getCurrentItem()).getClockMusicDOs()) {
                    list.add(model.getTitle());
                }
                dialog_mode.setList(list);
                dialog_mode.setOnItemClickListener(new BlackListDialog.onItemClickListener() {
                    @Override
                    public void todo(int position) {
                        dialog_mode.dismiss();
                        SleepAidFragment.this.index = position;
                        SleepAidFragment.this.playMusic();
                    }
                });
                dialog_mode.show();
                return;
            case R.id.iv_pre:
                // May go to -1 or past the end; playMusic wraps both cases.
                this.index--;
                playMusic();
                return;
            case R.id.iv_next:
                this.index++;
                playMusic();
                return;
            case R.id.iv_like:
                collection();
                return;
            case R.id.ll_sleep_time:
                ShowSleepAidListDialog();
                return;
            case R.id.tv_sleep_aid:
            // Both start and stop buttons go through the same toggle, which checks the enable
            // flag.
            case R.id.tv_sleep_aid_stop:
                clickSleepAid();
                return;
            case R.id.iv_sleep_setting:
                showSleepDialog();
                return;
            default:
                return;
        }
    }

    /**
     * Pausing cancels the rotation and reports the listening time first. Otherwise playMusic
     * resumes the same track or loads the selected one, and it always acts on the iv_play field.
     */
    public void clickPlay(ImageView iv_play) {
        if (MediaPlayUtil.getInstance().isPlaying()) {
            this.iv_play.setImageResource(R.mipmap.alarm_play);
            this.animation.cancel();
            playEndLogger(MediaPlayUtil.getInstance().getDutation(), MediaPlayUtil.getInstance().getCurrentPosition());
            MediaPlayUtil.getInstance().pause();
            return;
        }
        playMusic();
    }

    /**
     * Loads the device's sleep-aid settings and replaces mModel; for type 1 the album list is
     * replaced by the single album from the host. The views are rebuilt on the UI thread only
     * while the fragment is still attached. Type 1 starts playing at once, and a pending
     * startSleepAid(int, model) request is applied once and then cleared.
     */
    public void getInfor() {
        AlarmCommand.findHelpSleepAndLampSetting(this.mDeviceCode, new LBCallBack<LBModel<HelpSleepAndLampSettingModel>>() {
            @Override
            public void onSuccess(LBModel<HelpSleepAndLampSettingModel> response) {
                SleepAidFragment.this.mModel = response.data;
                Log.e("sleep_aid", "getSleepAidEnable: " + SleepAidFragment.this.mModel.getSleepAidEnable());
                Log.e("sleep_aid", "getSleepAidEndTime: " + SleepAidFragment.this.mModel.getSleepAidEndTime());
                Log.e("sleep_aid", "getClockCurrentTime: " + SleepAidFragment.this.mModel.getClockCurrentTime());
                if (SleepAidFragment.this.type == 1) {
                    ArrayList<ClockAlbumModel> list = new ArrayList<>();
                    list.add(SleepAidFragment.this.clockAlbumModel);
                    SleepAidFragment.this.mModel.setClockAlbumDOs(list);
                }
                if (SleepAidFragment.this.getActivity() != null) {
                    SleepAidFragment.this.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SleepAidFragment.this.initView();
                            SleepAidFragment.this.initData();
                            if (SleepAidFragment.this.type == 1) {
                                SleepAidFragment.this.playMusic();
                            }
                            if (SleepAidFragment.this.second != -1) {
                                SleepAidFragment.this.startSleepAid(SleepAidFragment.this.second, SleepAidFragment.this.mHelpSleepAndLampSettingModel);
                                SleepAidFragment.this.second = -1;
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(String message) {
                // On failure mModel keeps its earlier value, which is null before the first
                // success.
                super.onFailure(message);
                SleepAidFragment.this.showToast(message);
            }
        });
    }

    /**
     * Toggles the favourite state of the album on the current page: isCol 0 adds it, any other
     * value removes it. The local flag and icon change only after the server accepts, and are
     * posted to the UI thread.
     */
    private void collection() {
        ClockAlbumModel clockAlbumModel = this.mModel.getClockAlbumDOs().get(this.vp_player.getCurrentItem());
        if (clockAlbumModel.getIsCol() == 0) {
            AlarmCommand.addCollection(clockAlbumModel.getId(), new LBCallBack<LBModel<String>>() {
                @Override
                public void onSuccess(LBModel<String> response) {
                    SleepAidFragment.this.iv_like.post(new Runnable() {
                        @Override
                        public void run() {
                            SleepAidFragment.this.mModel.getClockAlbumDOs().get(SleepAidFragment.this.vp_player.getCurrentItem()).setIsCol(1);
                            SleepAidFragment.this.iv_like.setImageResource(R.mipmap.alarm_heart);
                        }
                    });
                    SleepAidFragment.this.showToast(SleepAidFragment.this.getResources().getString(R.string.album_col_1));
                }

                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                    SleepAidFragment.this.showToast(message);
                }
            });
        } else {
            AlarmCommand.delCollection(clockAlbumModel.getId(), new LBCallBack<LBModel<String>>() {
                @Override
                public void onSuccess(LBModel<String> response) {
                    SleepAidFragment.this.iv_like.post(new Runnable() {
                        @Override
                        public void run() {
                            SleepAidFragment.this.mModel.getClockAlbumDOs().get(SleepAidFragment.this.vp_player.getCurrentItem()).setIsCol(0);
                            SleepAidFragment.this.iv_like.setImageResource(R.mipmap.alarm_like);
                        }
                    });
                    SleepAidFragment.this.showToast(SleepAidFragment.this.getResources().getString(R.string.album_col_0));
                }

                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                    SleepAidFragment.this.showToast(message);
                }
            });
        }
    }

    /**
     * When the aid is on, only the disable request is sent. When it is off, the chosen music is
     * sent first and the enable request follows on success. Mode 2 sends one track id, and the
     * other modes send the album with its current track. musicSource is 2 for isQingTing albums
     * and 1 otherwise.
     */
    private void clickSleepAid() {
        if (this.mModel.getSleepAidEnable() == 1) {
            updateHelpSleepAndLampSetting();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceCode", this.mDeviceCode);
            if (this.playModel == 2) {
                jsonObject.put("sleepAidIds", this.mModel.getClockAlbumDOs().get(this.vp_player.getCurrentItem()).getClockMusicDOs().get(this.index).getId());
            } else {
                jsonObject.put("sleepAlbumId", this.mModel.getClockAlbumDOs().get(this.vp_player.getCurrentItem()).getId());
                jsonObject.put("nowPlayMusicId", this.mModel.getClockAlbumDOs().get(this.vp_player.getCurrentItem()).getClockMusicDOs().get(this.index).getId());
            }
            jsonObject.put("musicSource", this.mModel.getClockAlbumDOs().get(this.vp_player.getCurrentItem()).getIsQingTing() == 1 ? 2 : 1);
            jsonObject.put("isDiy", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading indicator is cleared by this request's failure or by either outcome of the
        // follow-up settings request.
        showLoading();
        AlarmCommand.updateDeviceMusic(RequestBody.create(RoomeConstants.JSON, jsonObject.toString()), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> model) {
                SleepAidFragment.this.updateHelpSleepAndLampSetting();
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                SleepAidFragment.this.showToast(message);
                SleepAidFragment.this.clearLoading();
            }
        });
    }

    /**
     * Offers fixed minute values. The choice is stored only in the local model and reaches the
     * device with the next toggle; choosing 30 shows 1800 seconds. A position equal to the list
     * size, one past the last option, only closes the dialog.
     */
    private void ShowSleepAidListDialog() {
        final SleepAidListDialog dialog_time = new SleepAidListDialog(getContext());
        final ArrayList<String> listTime = new ArrayList<>();
        listTime.add("90");
        listTime.add("60");
        listTime.add("30");
        listTime.add("20");
        listTime.add("10");
        dialog_time.setList(listTime);
        ArrayList<Integer> listColor = new ArrayList<>();
        listColor.add(ContextCompat.getColor(getContext(), R.color.c_383838));
        listColor.add(ContextCompat.getColor(getContext(), R.color.c_383838));
        listColor.add(ContextCompat.getColor(getContext(), R.color.c_383838));
        listColor.add(ContextCompat.getColor(getContext(), R.color.c_383838));
        listColor.add(ContextCompat.getColor(getContext(), R.color.c_383838));
        dialog_time.setColorList(listColor);
        dialog_time.setOnItemClickListener(new SleepAidListDialog.onItemClickListener() {
            @Override
            public void todo(int position) {
                dialog_time.dismiss();
                if (position == listTime.size()) {
                    return;
                }
                SleepAidFragment.this.mModel.setSleepAidTime(Integer.parseInt(listTime.get(position)));
                SleepAidFragment.this.setSleepAidText(Integer.parseInt(listTime.get(position)) * 60);
            }
        });
        dialog_time.show();
    }

    /**
     * Sends the inverse of the local enable flag, with mode 2 sent as 0 and the stored minutes. On
     * success it first posts a clock change of type 4 for this device, which also reaches this
     * fragment's own onEvent and reloads the settings. It then flips the local flag and switches
     * layouts, unless the flag was 0 and the time is -1, in which case nothing else changes.
     */
    private void updateHelpSleepAndLampSetting() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceCode", this.mDeviceCode);
            jsonObject.put("sleepAidMode", this.playModel == 2 ? 0 : this.playModel);
            jsonObject.put("sleepAidEnable", this.mModel.getSleepAidEnable() == 0 ? 1 : 0);
            jsonObject.put("sleepAidTime", this.mModel.getSleepAidTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AlarmCommand.updateHelpSleepAndLampSetting(RequestBody.create(RoomeConstants.JSON, jsonObject.toString()), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> model) {
                SleepAidFragment.this.clearLoading();
                if (SleepAidFragment.this.getActivity() == null) {
                    return;
                }
                SleepAidFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NotifyDeviceModel notifyDeviceModel = new NotifyDeviceModel();
                        notifyDeviceModel.setChangeType(4);
                        notifyDeviceModel.setDeviceModel("clock");
                        notifyDeviceModel.setDeviceCode(SleepAidFragment.this.mDeviceCode);
                        EventBus.getDefault().post(new NotifyDeviceEvent(new NotifyDeviceModel[]{notifyDeviceModel}));
                        if (SleepAidFragment.this.mModel.getSleepAidEnable() != 0 || SleepAidFragment.this.mModel.getSleepAidTime() != -1) {
                            SleepAidFragment.this.mModel.setSleepAidEnable(SleepAidFragment.this.mModel.getSleepAidEnable() == 0 ? 1 : 0);
                            if (SleepAidFragment.this.mModel.getSleepAidEnable() == 1) {
                                // For type 1 the countdown runs in AlarmActivity instead, started
                                // with the seconds and settings, and the host finishes with result
                                // 10000.
                                if (SleepAidFragment.this.type == 1 && SleepAidFragment.this.getContext() != null) {
                                    Intent intent = new Intent(SleepAidFragment.this.getContext(), AlarmActivity.class);
                                    intent.putExtra("second", SleepAidFragment.this.mModel.getSleepAidTime() * 60);
                                    intent.putExtra("helpSleepAndLampSettingModel", SleepAidFragment.this.mModel);
                                    intent.putExtra("deviceCode", SleepAidFragment.this.mDeviceCode);
                                    intent.putExtra("type", 2);
                                    SleepAidFragment.this.getContext().startActivity(intent);
                                    if (SleepAidFragment.this.getActivity() != null) {
                                        SleepAidFragment.this.getActivity().setResult(10000);
                                        SleepAidFragment.this.getActivity().finish();
                                        return;
                                    }
                                    return;
                                }
                                // Other types stay here: running layout plus a fresh countdown of
                                // the configured minutes, e.g. 20 minutes gives 1200 seconds.
                                SleepAidFragment.this.stopSleepAid();
                                SleepAidFragment.this.mSeconds = SleepAidFragment.this.mModel.getSleepAidTime() * 60;
                                SleepAidFragment.this.setSleepAidText(SleepAidFragment.this.mSeconds);
                                SleepAidFragment.this.startTimer();
                                return;
                            }
                            if (SleepAidFragment.this.mModel.getSleepAidTime() == -1) {
                                SleepAidFragment.this.mSeconds = 600;
                            } else {
                                SleepAidFragment.this.mSeconds = SleepAidFragment.this.mModel.getSleepAidTime() * 60;
                            }
                            // Disabled now: the label is set after startSleepAid because that call
                            // resets it to the configured total.
                            SleepAidFragment.this.startSleepAid();
                            SleepAidFragment.this.setSleepAidText(SleepAidFragment.this.mSeconds);
                            try {
                                // Restores the current page's own cover, which startSleepAid(int,
                                // model) may have replaced with another album's.
                                ImageView iv_thumb = (ImageView) SleepAidFragment.this.vp_player.getChildAt(SleepAidFragment.this.vp_player.getCurrentItem()).findViewById(R.id.iv_thumb);
                                Glide.with(SleepAidFragment.this.getActivity()).load(SleepAidFragment.this.mModel.getClockAlbumDOs().get(SleepAidFragment.this.vp_player.getCurrentItem()).getCoverUrl()).transform(new CenterCrop(SleepAidFragment.this.getContext()), new GlideRoundTransform(SleepAidFragment.this.getContext(), 100)).transform(new CenterCrop(SleepAidFragment.this.getContext()), new GlideRoundTransform(SleepAidFragment.this.getContext(), 100)).diskCacheStrategy(DiskCacheStrategy.RESULT).into(new GlideDrawableImageViewTarget(iv_thumb, 5));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Stops the countdown so no further tick can fire after the aid is
                            // off.
                            SleepAidFragment.this.timerHandler.removeCallbacks(SleepAidFragment.this.timerRunable);
                            // Restores the channel name saved by startSleepAid(int, model) once,
                            // then forgets it.
                            if (SleepAidFragment.this.title != null) {
                                SleepAidFragment.this.setChanelText(SleepAidFragment.this.title);
                                SleepAidFragment.this.title = null;
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                SleepAidFragment.this.clearLoading();
                SleepAidFragment.this.showToast(message);
            }
        });
    }

    /**
     * Stops the current track, logging its play time if it was playing, then wraps index. For
     * example, with five tracks, -1 becomes 4 and 5 becomes 0. A track whose url matches the
     * player's path is resumed. Otherwise the choice is reported to the server, the player is
     * loaded with the new url and the cover starts spinning a second later.
     */
    protected void playMusic() {
        stopMusic();
        int count = this.mModel.getClockAlbumDOs().get(this.vp_player.getCurrentItem()).getClockMusicDOs().size();
        if (this.index < 0) {
            this.index = count - 1;
        } else if (this.index >= count) {
            this.index = 0;
        }
        final ClockMusicModel clockMusic = this.mModel.getClockAlbumDOs().get(this.vp_player.getCurrentItem()).getClockMusicDOs().get(this.index);
        if (clockMusic.getUrl().equals(MediaPlayUtil.getInstance().getPath())) {
            MediaPlayUtil.getInstance().start();
            this.iv_play.setImageResource(R.mipmap.alarm_time_out);
            this.timerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View child = SleepAidFragment.this.vp_player.findViewWithTag(SleepAidFragment.this.vp_player.getCurrentItem());
                    if (child != null) {
                        child.findViewById(R.id.iv_thumb).startAnimation(SleepAidFragment.this.animation);
                    }
                }
            }, 1000L);
            return;
        }
        AlarmCommand.nowPlayRecord(this.mDeviceCode, clockMusic.getId(), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> model) {
            }
        });
        this.tv_desc.setText(clockMusic.getTitle() + "  (" + (this.index + 1) + "/" + count + ")");
        MediaPlayUtil.getInstance().setMediaListner(new MediaPlayUtil.OnMediaListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Duration and progress updates start only once the player has prepared the track.
                SleepAidFragment.this.tv_duration.setText(IntegerUtil.getPlayTime(mp.getDuration() / 1000));
                SleepAidFragment.this.tv_progress.setText("00:00");
                SleepAidFragment.this.startPlay();
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                SleepAidFragment.this.progressHandler.removeCallbacks(SleepAidFragment.this.progressRunnable);
                SleepAidFragment.this.playEndLogger(mp.getDuration(), mp.getCurrentPosition());
            }
        });
        MediaPlayUtil.getInstance().startPlaying(clockMusic.getUrl());
        this.iv_play.setImageResource(R.mipmap.alarm_time_out);
        this.timerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                View child = SleepAidFragment.this.vp_player.findViewWithTag(SleepAidFragment.this.vp_player.getCurrentItem());
                if (child != null) {
                    child.findViewById(R.id.iv_thumb).startAnimation(SleepAidFragment.this.animation);
                }
            }
        }, 1000L);
        MediaPlayUtil.getInstance().setPlayOnCompleteListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Mode 0 advances by one and mode 1 picks a random index from 1 to count, e.g. 1
                // to 4 for four tracks. If the pick equals the current index it moves to the next
                // one instead, and playMusic wraps count to 0. Other modes leave index unchanged.
                switch (SleepAidFragment.this.playModel) {
                    case 0:
                        SleepAidFragment.this.index++;
                        break;
                    case 1:
                        int count = SleepAidFragment.this.mModel.getClockAlbumDOs().get(SleepAidFragment.this.vp_player.getCurrentItem()).getClockMusicDOs().size();
                        int randomIndex = (int) ((Math.random() * count) + 1.0d);
                        SleepAidFragment.this.index = SleepAidFragment.this.index == randomIndex ? SleepAidFragment.this.index + 1 : randomIndex;
                        break;
                }
                SleepAidFragment.this.playMusic();
            }
        }, 1);
    }

    /**
     * Resets progress and shows the track length stored in the model before the player knows it.
     * Any failure, such as an index outside the list, shows 00:00 instead.
     */
    public void setDuration() {
        this.tv_progress.setText("00:00");
        this.pb_player.setProgress(0);
        try {
            this.tv_duration.setText(IntegerUtil.getPlayTime(this.mModel.getClockAlbumDOs().get(this.vp_player.getCurrentItem()).getClockMusicDOs().get(this.index).getSec()));
        } catch (Exception e) {
            this.tv_duration.setText("00:00");
        }
    }

    private void stopMusic() {
        // Play time is reported only if a track was actually playing.
        if (MediaPlayUtil.getInstance().isPlaying()) {
            playEndLogger(MediaPlayUtil.getInstance().getDutation(), MediaPlayUtil.getInstance().getCurrentPosition());
        }
        setDuration();
        MediaPlayUtil.getInstance().stopPlaying();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlarmMusicRefreshEvent event) {
        int type = event.mType;
    }

    /**
     * Ignored until settings exist. Only changes of type 4 for this device code with a clock or
     * smart_clock model trigger a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyDeviceEvent event) {
        if (this.mModel == null || event.notifyDeviceModels == null || event.notifyDeviceModels.length == 0) {
            return;
        }
        for (NotifyDeviceModel model : event.notifyDeviceModels) {
            if (model.getDeviceCode().equals(this.mDeviceCode) && (model.getDeviceModel().equals("clock") || model.getDeviceModel().equals("smart_clock"))) {
                switch (model.getChangeType()) {
                    case 4:
                        getInfor();
                        break;
                }
            }
        }
    }

    /**
     * Stops playback only when the idle layout is showing. A running countdown keeps ticking, and
     * playback was already stopped when it started.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.animation != null && this.ll_sleep_aid_start.getVisibility() == View.VISIBLE) {
            this.animation.cancel();
            stopMusic();
            this.iv_play.setImageResource(R.mipmap.alarm_play);
        }
    }

    /**
     * Removes the repeating tick and progress callbacks so they stop touching views after the
     * fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.timerHandler.removeCallbacks(this.timerRunable);
        this.progressHandler.removeCallbacks(this.progressRunnable);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Removing first keeps a single chain of ticks; the first tick runs as soon as the main thread
     * is free.
     */
    private void startTimer() {
        this.timerHandler.removeCallbacks(this.timerRunable);
        this.timerHandler.post(this.timerRunable);
    }

    private void startPlay() {
        this.progressHandler.removeCallbacks(this.progressRunnable);
        this.progressHandler.post(this.progressRunnable);
    }

    /**
     * The dialog edits a copy of the settings. On confirm, the play mode is taken locally and sent
     * with the next toggle. Volume, lamp and brightness are sent only when at least one differs,
     * and only the changed fields go in the request. The local model takes the copy's values only
     * after the server accepts.
     */
    private void showSleepDialog() {
        final SleepAidDialog sleepAidDialog = new SleepAidDialog(getActivity());
        sleepAidDialog.setmModel(this.mModel, this.playModel);
        sleepAidDialog.setBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sleepAidDialog.dismiss();
                SleepAidFragment.this.playModel = sleepAidDialog.getPlayModel();
                if (SleepAidFragment.this.mModel.getSleepAidVolume() != sleepAidDialog.getmCopyModel().getSleepAidVolume() || SleepAidFragment.this.mModel.getSleepAidLampBright() != sleepAidDialog.getmCopyModel().getSleepAidLampBright() || SleepAidFragment.this.mModel.getSleepAidBrightness() != sleepAidDialog.getmCopyModel().getSleepAidBrightness()) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("deviceCode", SleepAidFragment.this.mDeviceCode);
                        if (SleepAidFragment.this.mModel.getSleepAidVolume() != sleepAidDialog.getmCopyModel().getSleepAidVolume()) {
                            jsonObject.put("sleepAidVolume", sleepAidDialog.getmCopyModel().getSleepAidVolume());
                        }
                        if (SleepAidFragment.this.mModel.getSleepAidLampBright() != sleepAidDialog.getmCopyModel().getSleepAidLampBright()) {
                            jsonObject.put("sleepAidLampBright", sleepAidDialog.getmCopyModel().getSleepAidLampBright());
                        }
                        if (SleepAidFragment.this.mModel.getSleepAidBrightness() != sleepAidDialog.getmCopyModel().getSleepAidBrightness()) {
                            jsonObject.put("sleepAidBrightness", sleepAidDialog.getmCopyModel().getSleepAidBrightness());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AlarmCommand.updateHelpSleepAndLampSetting(RequestBody.create(RoomeConstants.JSON, jsonObject.toString()), new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> model) {
                            SleepAidFragment.this.mModel.setSleepAidVolume(sleepAidDialog.getmCopyModel().getSleepAidVolume());
                            SleepAidFragment.this.mModel.setSleepAidLampBright(sleepAidDialog.getmCopyModel().getSleepAidLampBright());
                            SleepAidFragment.this.mModel.setSleepAidBrightness(sleepAidDialog.getmCopyModel().getSleepAidBrightness());
                        }

                        @Override
                        public void onFailure(String message) {
                            super.onFailure(message);
                            SleepAidFragment.this.showToast(message);
                        }
                    });
                }
            }
        });
        sleepAidDialog.show();
    }

    /**
     * Starts a countdown from outside with the given length and settings. It saves the current
     * channel name for restoring later and switches to the running layout. It shows the first
     * album of the passed settings and copies its time, volume and lamp values into mModel.
     */
    public void startSleepAid(int second, HelpSleepAndLampSettingModel model) {
        // Views are not bound yet; keep the request until the settings have been loaded.
        if (this.tv_channel == null) {
            this.second = second;
            this.mHelpSleepAndLampSettingModel = model;
            return;
        }
        this.title = this.tv_channel.getText().toString();
        this.mModel.setSleepAidEnable(1);
        stopSleepAid();
        try {
            ImageView iv_thumb = (ImageView) this.vp_player.getChildAt(this.vp_player.getCurrentItem()).findViewById(R.id.iv_thumb);
            Glide.with(getActivity()).load(model.getClockAlbumDOs().get(0).getCoverUrl()).transform(new CenterCrop(getContext()), new GlideRoundTransform(getContext(), 100)).transform(new CenterCrop(getContext()), new GlideRoundTransform(getContext(), 100)).diskCacheStrategy(DiskCacheStrategy.RESULT).into(new GlideDrawableImageViewTarget(iv_thumb, 5));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // playSecond makes the countdown restart from this same length once it ends, instead of
        // the configured minutes.
        this.playSecond = second;
        this.mSeconds = second;
        setSleepAidText(this.mSeconds);
        startTimer();
        this.mModel.setSleepAidTime(model.getSleepAidTime());
        this.mModel.setSleepAidVolume(model.getSleepAidVolume());
        this.mModel.setSleepAidLampBright(model.getSleepAidLampBright());
        this.mModel.setSleepAidBrightness(model.getSleepAidBrightness());
        // This overwrites the countdown label too; the first timer tick, posted by startTimer,
        // runs after this method returns and puts the remaining seconds back.
        setSleepAidText(model.getSleepAidTime() * 60);
        setChanelText(model.getClockAlbumDOs().get(0).getTitle());
    }

    /**
     * Reports listening time only for albums whose isQingTing is 1. It sends the album as channel
     * and the current track as program, with the time in whole seconds, so 95,400 ms becomes 95.
     * Any exception, such as a missing model or an index outside the list, is caught and printed,
     * and the server reply is ignored.
     */
    private void playEndLogger(int duration, int position) {
        try {
            ClockAlbumModel clockAlbumModel = this.mModel.getClockAlbumDOs().get(this.vp_player.getCurrentItem());
            if (clockAlbumModel == null || clockAlbumModel.getIsQingTing() != 1) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ts", System.currentTimeMillis() / 1000);
                jsonObject.put("os", "Android");
                jsonObject.put("os_version", Build.VERSION.RELEASE);
                jsonObject.put("app_name", "Roome");
                jsonObject.put("app_version", RoomeConstants.getVersionName(getContext()));
                jsonObject.put("device_model", Build.MODEL);
                jsonObject.put("channel_id", clockAlbumModel.getId());
                jsonObject.put("program_id", clockAlbumModel.getClockMusicDOs().get(this.index).getId());
                jsonObject.put("play_duration", position / 1000);
                jsonObject.put("position", position / 1000);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AlarmCommand.playEndLogger(RequestBody.create(RoomeConstants.JSON, jsonObject.toString()), new LBCallBack<LBModel<String>>() {
                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                }

                @Override
                public void onSuccess(LBModel<String> model) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
