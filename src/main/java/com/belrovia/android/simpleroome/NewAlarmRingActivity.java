/*
 * Lets the user pick the ringtone for one of a device's two alarms, from a classic-tone list or a
 * creative-album list shown as two pager tabs. onCreate reads the device code and alarm number,
 * then the device's current selection is fetched. Its success starts the classic-list and
 * album-list requests together, and whichever of those finishes last, with both results present,
 * builds the pager. Tapping an unused tone or album sends an update; on success the local
 * selection model is changed, both tab adapters redraw and an AlarmMusicRefreshEvent is posted.
 * Tone previews start on classic taps and stop on album choice and on destroy.
 */
package com.belrovia.android.simpleroome;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.AlarmMusicRefreshEvent;
import com.belrovia.android.simpleroome.model.ClockAlbumModel;
import com.belrovia.android.simpleroome.model.ClockMusicListModel;
import com.belrovia.android.simpleroome.model.ClockMusicModel;
import com.belrovia.android.simpleroome.model.ClockMusicSyncModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.util.MediaPlayUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.view.GlideRoundTransform;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.soulwolf.widget.ratiolayout.widget.RatioImageView;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NewAlarmRingActivity extends BaseActivity {
    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.magic_indicator)
    MagicIndicator magic_indicator;
    @Bind(R.id.view_pager)
    ViewPager view_pager;
    /**
     * Album list for the creative tab. It stays null until findAlbumListByType succeeds, and its
     * being non-null is half of the condition that builds the view.
     */
    private List<ClockAlbumModel> mClockAlbumList;
    /**
     * Classic-tone data. It is null until findMusicListByType succeeds, and it is the other half
     * of that condition.
     */
    private ClockMusicListModel mClockMusicListModel;
    private String mDeviceCode;
    /**
     * Current selections of the device, read once from the server and then edited locally after
     * each successful update, so rows redraw without a new fetch. The adapters read it without a
     * null check; it is set before the list requests start, so it exists when rows bind.
     */
    private ClockMusicSyncModel mClockMusicSyncModel;
    private MyPagerAdapter mPagerAdapter;
    /**
     * One adapter per tab, created lazily by getMusicAdapter and kept, so both the tab's page and
     * the other tab's update callback reach the same instance.
     */
    private MyMusicAdapter musicAdapter1, musicAdapter2;
    private int albumNum;//1第一闹铃，2第二闹铃

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_alarm_ring);

        mDeviceCode = getIntent().getStringExtra("devicecode");
        // Defaults to 1 when the extra is missing. The code treats 1 as the first alarm and any
        // other value as the second.
        albumNum = getIntent().getIntExtra("albumNum", 1);

        // Starts the load chain; the pager has no adapter and shows nothing until the chain
        // completes.
        findClockMusicSync();
    }

    private void findClockMusicSync() {
        if (!isLoading)
            showLoading();
        AlarmCommand.findMyDeviceMusic(mDeviceCode, new LBCallBack<LBModel<ClockMusicSyncModel>>() {
            @Override
            public void onSuccess(LBModel<ClockMusicSyncModel> data) {
                mClockMusicSyncModel = data.data;

                // Both list requests start only after the selection has arrived, so the selection
                // model is always in place before either list can trigger initView.
                ClockMusicList();
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                // On failure the spinner is cleared and the error is shown, but nothing retries
                // and the pager stays empty.
                onlyClearLoading();
                showToast(error);
            }
        });
    }

    /**
     * Fires both list requests without waiting for either, so their success callbacks may finish
     * in any order.
     */
    private void ClockMusicList() {
        findMusicListByType();

        findAlbumListByType();
    }

    /**
     * 经典铃声
     */
    private void findMusicListByType() {
        // The reply's classic music list feeds tab 0.
        AlarmCommand.findMusicListByType(mDeviceCode, 3, new LBCallBack<LBModel<ClockMusicListModel>>() {

            @Override
            public void onSuccess(LBModel<ClockMusicListModel> data) {
                mClockMusicListModel = data.data;
                // Join point with findAlbumListByType. Whichever callback runs second sees both
                // results non-null and builds the view; the first to finish finds the other still
                // null and does nothing. If either reply carries null data, this check never
                // passes and the view is never built.
                if (mClockAlbumList != null && mClockMusicListModel != null) {
                    onlyClearLoading();
                    // initView touches views, so it is posted to the UI thread whatever thread
                    // delivered the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initView();
                        }
                    });
                }
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                onlyClearLoading();
                showToast(error);
            }
        });
    }

    /**
     * 创意铃声
     */
    private void findAlbumListByType() {
        // Same pattern as the classic request but without the device code; the result fills the
        // creative tab.
        AlarmCommand.findAlbumListByType(3, new LBCallBack<LBModel<List<ClockAlbumModel>>>() {

            @Override
            public void onSuccess(LBModel<List<ClockAlbumModel>> data) {
                mClockAlbumList = data.data;
                // Mirror of the check in findMusicListByType, so the order in which the two
                // replies arrive does not matter.
                if (mClockAlbumList != null && mClockMusicListModel != null) {
                    onlyClearLoading();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initView();
                        }
                    });
                }
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                onlyClearLoading();
                showToast(error);
            }
        });
    }

    /**
     * Runs once both lists exist. The pager adapter is set first because initMagicIndicator then
     * binds the indicator to this pager.
     */
    private void initView() {
        mPagerAdapter = new MyPagerAdapter(this);
        view_pager.setAdapter(mPagerAdapter);

        initMagicIndicator();

    }

    private void initMagicIndicator() {
        magic_indicator.setBackgroundColor(getResources().getColor(R.color.transparent));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Fixed at two titles to match MyPagerAdapter's two pages; changing one count
                // without the other would put tabs and pages out of step.
                return 2;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                // Index 0 gets the usual-ringtone title and every other index gets the creative
                // one, the same mapping as getPageTitle.
                simplePagerTitleView.setText(getResources().getString(index == 0 ? R.string.usual_ringtone : R.string.creative_ringtone));
                // Normal and selected colours are equal, so the title colour never changes; only
                // the line indicator marks the current tab.
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                simplePagerTitleView.setPadding(100, 0, 100, 0);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final, so each title's listener switches the pager to its own
                        // page.
                        view_pager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#FF2D55"));
                return indicator;
            }
        });
        magic_indicator.setNavigator(commonNavigator);
        // Forwards pager scrolls and selections to the indicator so the line follows swipes.
        ViewPagerHelper.bind(magic_indicator, view_pager);
    }

    private class MyPagerAdapter extends PagerAdapter {
        private Context mContext;

        public MyPagerAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-instantiate its pages whenever the pager
            // adapter is notified, instead of keeping the old ones.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without a parent and added to the container by hand below, because the page
            // must be in the container when instantiateItem returns it.
            View view = LayoutInflater.from(mContext).inflate(R.layout.frg_music_list, null);
            SmartRefreshLayout srl_refresh = (SmartRefreshLayout) view.findViewById(R.id.srl_refresh);
            RecyclerView rv_list = (RecyclerView) view.findViewById(R.id.rv_list);

            // Both pull gestures of the SmartRefreshLayout are turned off, so each list is filled
            // only by the initial load.
            srl_refresh.setEnableRefresh(false);
            srl_refresh.setEnableLoadMore(false);
            rv_list.setLayoutManager(new LinearLayoutManager(mContext));
            // Reuses the cached adapter for this position, so a page rebuilt after destroyItem
            // shows the same adapter.
            rv_list.setAdapter(getMusicAdapter(position));

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getResources().getString(position == 0 ? R.string.usual_ringtone : R.string.creative_ringtone);
        }
    }

    /**
     * Position 0 maps to the classic adapter (type 0) and any other position to the album adapter
     * (type 1). Each is created on first request and then reused, so a later call from a selection
     * callback notifies the adapter already attached to the page.
     */
    private MyMusicAdapter getMusicAdapter(int position) {
        if (position == 0) {
            if (musicAdapter1 == null)
                musicAdapter1 = new MyMusicAdapter(0);
            return musicAdapter1;
        } else {
            if (musicAdapter2 == null)
                musicAdapter2 = new MyMusicAdapter(1);
            return musicAdapter2;
        }
    }

    private class MyMusicAdapter extends RecyclerView.Adapter<MyMusicAdapter.MyViewHolder> {

        /**
         * 0 renders classic tones from mClockMusicListModel; any other value renders albums from
         * mClockAlbumList.
         */
        private int type;

        public MyMusicAdapter(int type) {
            this.type = type;
        }

        @Override
        public MyMusicAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(NewAlarmRingActivity.this).inflate(R.layout.item_alarm_ring_music, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyMusicAdapter.MyViewHolder holder, final int position) {
            // One row layout holds both kinds of item; the unused half is set to GONE so it takes
            // no space.
            if (type == 0) {
                holder.rl_music.setVisibility(View.VISIBLE);
                holder.rl_album.setVisibility(View.GONE);

                //经典铃声
                holder.tv_position.setText((position + 1) + "");
                holder.tv_music_name.setText(mClockMusicListModel.getClassicMusicList().get(position).getTitle());
                // A tone counts as in use when its id equals the ring id of the chosen alarm:
                // wakeup1RingId when albumNum is 1, otherwise wakeup2RingId.
                if (mClockMusicListModel.getClassicMusicList().get(position).getId() == (albumNum == 1 ? mClockMusicSyncModel.getWakeup1RingId() : mClockMusicSyncModel.getWakeup2RingId())) {
                    //已使用
                    holder.iv_selected.setVisibility(View.VISIBLE);
                    //播放
                    holder.rl_music.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the tone already in use only previews it; no request is
                            // sent.
                            playMusic(mClockMusicListModel.getClassicMusicList().get(position).getUrl());
                        }
                    });
                } else {
                    //未使用
                    holder.iv_selected.setVisibility(View.GONE);
                    //使用铃声
                    holder.rl_music.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Returns while isLoading is set, so taps during a pending request do
                            // not send overlapping updates.
                            if (isLoading)
                                return;
                            showLoading();
                            JSONObject obj = new JSONObject();
                            try {
                                obj.put("deviceCode", mDeviceCode);
                                obj.put("isDiy", 2);
                                // Only the key for the chosen alarm is sent. Example: albumNum 2
                                // and tone id 7 give {"deviceCode":…, "isDiy":2,
                                // "wakeup2RingId":7}.
                                obj.put(albumNum == 1 ? "wakeup1RingId" : "wakeup2RingId", mClockMusicListModel.getClassicMusicList().get(position).getId());
                            } catch (JSONException e) {
                                // A JSONException is only printed, and the request still goes out
                                // with whatever keys were put.
                                e.printStackTrace();
                            }
                            AlarmCommand.updateDeviceMusic(RequestBody.create(RoomeConstants.JSON, obj.toString()), new LBCallBack<LBModel<String>>() {
                                @Override
                                public void onSuccess(LBModel<String> data) {
                                    // Mirrors the change locally: the tone becomes the alarm's
                                    // ring and that alarm's album id is set to 0, so the album tab
                                    // marks no album as used for it. With the example above,
                                    // wakeup2RingId becomes 7 and ring2AlbumId becomes 0.
                                    if (albumNum == 1) {
                                        mClockMusicSyncModel.setWakeup1RingId(mClockMusicListModel.getClassicMusicList().get(position).getId());
                                        mClockMusicSyncModel.setRing1AlbumId(0);
                                    } else {
                                        mClockMusicSyncModel.setWakeup2RingId(mClockMusicListModel.getClassicMusicList().get(position).getId());
                                        mClockMusicSyncModel.setRing2AlbumId(0);
                                    }
                                    onlyClearLoading();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Both adapters redraw because the change also clears
                                            // the used label in the album tab; the new tone is
                                            // then previewed.
                                            notifyDataSetChanged();
                                            getMusicAdapter(1).notifyDataSetChanged();
                                            playMusic(mClockMusicListModel.getClassicMusicList().get(position).getUrl());
                                        }
                                    });
                                    // Posted on the default EventBus from the callback itself,
                                    // outside the UI-thread runnable, with both arguments 0.
                                    EventBus.getDefault().post(new AlarmMusicRefreshEvent(0, 0));
                                }

                                @Override
                                public void onFailure(String error) {
                                    super.onFailure(error);
                                    onlyClearLoading();
                                    showToast(error);
                                }
                            });
                        }
                    });
                }

            } else {
                holder.rl_music.setVisibility(View.GONE);
                holder.rl_album.setVisibility(View.VISIBLE);

                //创意铃声
                if (mClockAlbumList.get(position).getCoverUrl() == null) {
                    //默认图片
                    Glide.with(NewAlarmRingActivity.this)
                            .load(R.mipmap.alarm_picture_placeholder)
                            .transform(new CenterCrop(NewAlarmRingActivity.this), new GlideRoundTransform(NewAlarmRingActivity.this, 10))
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(new GlideDrawableImageViewTarget(holder.riv_album, 5));
                } else {
                    // With a URL, the placeholder shows until the cover arrives.
                    Glide.with(NewAlarmRingActivity.this)
                            .load(mClockAlbumList.get(position).getCoverUrl())
                            .placeholder(R.mipmap.alarm_picture_placeholder)
                            .transform(new CenterCrop(NewAlarmRingActivity.this), new GlideRoundTransform(NewAlarmRingActivity.this, 10))
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(new GlideDrawableImageViewTarget(holder.riv_album, 5));
                }

                // Concatenating with "" turns a null title into the text "null".
                holder.tv_album_name.setText(mClockAlbumList.get(position).getTitle() + "");
                // An album is in use when its id equals ring1AlbumId when albumNum is 1, otherwise
                // ring2AlbumId.
                if (mClockAlbumList.get(position).getId() == (albumNum == 1 ? mClockMusicSyncModel.getRing1AlbumId() : mClockMusicSyncModel.getRing2AlbumId())) {
                    holder.btn_use.setText(R.string.used);
                    holder.btn_use.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the album already in use only repeats the used label as a
                            // toast.
                            UIUtil.showToast(NewAlarmRingActivity.this, getResources().getString(R.string.used), Toast.LENGTH_SHORT);
                        }
                    });
                } else {
                    holder.btn_use.setText(R.string.to_use);
                    holder.btn_use.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stops any tone preview first, even when the loading check below then
                            // ignores the tap.
                            MediaPlayUtil.getInstance().stopPlaying();
                            if (isLoading)
                                return;
                            showLoading();
                            JSONObject obj = new JSONObject();
                            try {
                                obj.put("deviceCode", mDeviceCode);
                                obj.put("isDiy", 2);
                                // Example: albumNum 1 and album id 4 give {"deviceCode":…,
                                // "isDiy":2, "ring1AlbumId":4}.
                                obj.put(albumNum == 1 ? "ring1AlbumId" : "ring2AlbumId", mClockAlbumList.get(position).getId());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            AlarmCommand.updateDeviceMusic(RequestBody.create(RoomeConstants.JSON, obj.toString()), new LBCallBack<LBModel<String>>() {
                                @Override
                                public void onSuccess(LBModel<String> data) {
                                    // The album becomes the alarm's ring and its ring id is set to
                                    // 0, so no classic tone shows the selected mark for this
                                    // alarm. Unlike a tone choice, nothing is previewed.
                                    if (albumNum == 1) {
                                        mClockMusicSyncModel.setRing1AlbumId(mClockAlbumList.get(position).getId());
                                        mClockMusicSyncModel.setWakeup1RingId(0);
                                    } else {
                                        mClockMusicSyncModel.setRing2AlbumId(mClockAlbumList.get(position).getId());
                                        mClockMusicSyncModel.setWakeup2RingId(0);
                                    }
                                    onlyClearLoading();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            notifyDataSetChanged();
                                            // The classic adapter redraws too, so its old selected
                                            // mark disappears.
                                            getMusicAdapter(0).notifyDataSetChanged();
                                        }
                                    });
                                    EventBus.getDefault().post(new AlarmMusicRefreshEvent(0, 0));
                                }

                                @Override
                                public void onFailure(String error) {
                                    super.onFailure(error);
                                    onlyClearLoading();
                                    showToast(error);
                                }
                            });
                        }
                    });
                }
            }

        }

        @Override
        public int getItemCount() {
            // Reads the list for this adapter's type. Adapters are attached only through initView,
            // when both lists are already non-null.
            return type == 0 ? mClockMusicListModel.getClassicMusicList().size() : mClockAlbumList.size();
        }

        /**
         * Holds the views of both halves of item_alarm_ring_music; onBindViewHolder picks the
         * visible half by adapter type.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout rl_music;
            private TextView tv_position;
            private TextView tv_music_name;
            private ImageView iv_selected;
            private RelativeLayout rl_album;
            private RatioImageView riv_album;
            private TextView tv_album_name;
            private Button btn_use;

            public MyViewHolder(View itemView) {
                super(itemView);
                rl_music = (RelativeLayout) itemView.findViewById(R.id.rl_music);
                tv_position = (TextView) itemView.findViewById(R.id.tv_position);
                tv_music_name = (TextView) itemView.findViewById(R.id.tv_music_name);
                iv_selected = (ImageView) itemView.findViewById(R.id.iv_selected);
                rl_album = (RelativeLayout) itemView.findViewById(R.id.rl_album);
                riv_album = (RatioImageView) itemView.findViewById(R.id.riv_album);
                tv_album_name = (TextView) itemView.findViewById(R.id.tv_album_name);
                btn_use = (Button) itemView.findViewById(R.id.btn_use);
            }
        }
    }

    /**
     * Starts playback only when this URL is not already playing, so tapping the same tone again
     * does not restart it.
     */
    private void playMusic(String url) {
        if (!MediaPlayUtil.getInstance().isPlaying(url)) {
            MediaPlayUtil.getInstance().startPlaying(url);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops playback so a preview does not keep sounding after the screen closes.
        MediaPlayUtil.getInstance().stopPlaying();
        super.onDestroy();
    }
}
