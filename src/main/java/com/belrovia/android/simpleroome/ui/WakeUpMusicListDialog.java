/*
 * Shows a dialog for choosing the wake-up ring of one alarm on a device, from a classic ring list
 * and a creative album list placed on two ViewPager pages. onCreate either starts from an empty
 * selection model (type 0) or first fetches the device's saved selection, then requests both lists
 * at once. Whichever list reply arrives second, with both results present, builds the pages in
 * initView. Tapping an item builds a pending JSON request, edits the shared ClockMusicSyncModel in
 * place and refreshes both list adapters so one choice is marked. Confirm then keeps the choice
 * locally or sends it to the server, and the result is read back through getMusicName and
 * getRingId.
 */
package com.belrovia.android.simpleroome.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseDialog;
import com.belrovia.android.simpleroome.event.AlarmMusicRefreshEvent;
import com.belrovia.android.simpleroome.model.ClockAlbumModel;
import com.belrovia.android.simpleroome.model.ClockMusicListModel;
import com.belrovia.android.simpleroome.model.ClockMusicModel;
import com.belrovia.android.simpleroome.model.ClockMusicSyncModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.MusicModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.util.MediaPlayUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.view.GlideRoundTransform;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.soulwolf.widget.ratiolayout.widget.RatioImageView;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Configure it with setDevType and setType before it is first shown, because onCreate reads
 * devType and mType when the dialog is created.
 */
public class WakeUpMusicListDialog extends BaseDialog {

    /**
     * Hosting context; it must be an Activity, because the list callbacks cast it to post initView
     * through runOnUiThread.
     */
    private Context mContext;
    private String mDeviceCode;
    /**
     * Device kind that shapes layout and requests: 12 shows only the classic page under a title
     * and never calls the server on confirm, 9 stores one ring id and one album id per wake-up
     * slot, and the other values send the musicList form.
     */
    private int devType;

    private List<ClockAlbumModel> mClockAlbumList;
    /**
     * Classic list fetched with type 3; page 0 reads its classic music list for both row count and
     * binding.
     */
    private ClockMusicListModel mClockMusicListModel;
    /**
     * Ring choice per alarm: empty for type 0, otherwise the device's saved selection. Item taps
     * edit it in place, so a rebind shows the new choice.
     */
    private ClockMusicSyncModel mClockMusicSyncModel;
    /**
     * 0 skips fetching the device selection and makes confirm local only; any other value fetches
     * it first and sends changes on confirm unless devType is 12.
     */
    private int mType;
    /**
     * For devType 9, values below 3 map to the first wake-up slot and 3 or more to the second,
     * e.g. 2 selects wakeup1RingId and 4 selects wakeup2RingId.
     */
    private long mAlarmId;
    /**
     * Committed title returned by getMusicName; it takes mLastMusicName only when confirm
     * completes.
     */
    private String mMusicName;
    /**
     * Title of the most recent unselected-item tap, pending until confirm.
     */
    private String mLastMusicName;
    /**
     * Id of the last tapped classic ring or album, set on each tap whether or not the dialog is
     * later confirmed.
     */
    private long mRingId;

    private ViewPager view_pager;
    private RadioGroup rg_switch;
    private RadioButton rb_usual_ring;
    private RadioButton rb_creative_ring;
    private TextView tv_title;

    private RelativeLayout rl_cancel;
    private RelativeLayout rl_sure;
    private Button btn_sure;

    /**
     * Cached per page by getMusicAdapter, so each page can refresh the other and a recreated page
     * reuses its adapter.
     */
    private MyMusicAdapter musicAdapter1;
    private MyMusicAdapter musicAdapter2;

    /**
     * Pending update request built by the latest unselected-item tap; null means nothing was
     * picked and confirm only closes.
     */
    private JSONObject jsonObject;

    private MyPagerAdapter mPagerAdapter;


    /**
     * The device code goes into each device request and into the pending JSON.
     */
    public WakeUpMusicListDialog(@NonNull Context context, String deviceCode) {
        super(context, R.style.iosDialogAnimTheme);
        mContext = context;
        mDeviceCode = deviceCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wakeup_music_list);

        // 设置属性
        rg_switch = (RadioGroup) findViewById(R.id.rg_switch);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // The same visibility switch runs again in initView; doing it here already hides the tab
        // group for devType 12 while loading.
        if (devType == 12) {
            tv_title.setVisibility(View.VISIBLE);
            rg_switch.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.GONE);
            rg_switch.setVisibility(View.VISIBLE);
        }

        // Type 0 starts from an empty selection model so binding and taps have an object to read
        // and edit; other types load the saved selection first.
        if (mType == 0) {
            mClockMusicSyncModel = new ClockMusicSyncModel();
            showLoading();
            ClockMusicList();
        } else {
            findClockMusicSync();
        }
    }

    /**
     * Fetches the device's saved ring selection, then starts the two list requests. On failure the
     * loading indicator is cleared and a toast shown, and the lists are not requested, so no pages
     * are built.
     */
    private void findClockMusicSync() {
        showLoading();
        AlarmCommand.findMyDeviceMusic(mDeviceCode, new LBCallBack<LBModel<ClockMusicSyncModel>>() {
            @Override
            public void onSuccess(LBModel<ClockMusicSyncModel> response) {
                mClockMusicSyncModel = response.data;
                ClockMusicList();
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
     * Starts both list requests without waiting on either; page setup happens in whichever success
     * callback finds both results stored.
     */
    private void ClockMusicList() {
        //闹钟铃声列表
        findMusicListByType();
        //创意铃声接口
        findAlbumListByType();
    }

    /**
     * Requests the classic ring list with type 3 for this device. Building waits until
     * mClockAlbumList is also set, so pages are never built from one reply alone.
     */
    private void findMusicListByType() {
        AlarmCommand.findMusicListByType(mDeviceCode, 3, new LBCallBack<LBModel<ClockMusicListModel>>() {
            @Override
            public void onSuccess(LBModel<ClockMusicListModel> response) {

                mClockMusicListModel = response.data;
                if (mClockAlbumList != null && mClockMusicListModel != null) {
                    // Loading is cleared here, and initView is posted to the UI thread because it
                    // touches views.
                    onlyClearLoading();
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initView();
                        }
                    });
                }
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
     * Requests the album list with type 3, without the device code. It mirrors
     * findMusicListByType: the second of the two replies to succeed builds the pages.
     */
    private void findAlbumListByType() {
        AlarmCommand.findAlbumListByType(3, new LBCallBack<LBModel<List<ClockAlbumModel>>>() {
            @Override
            public void onSuccess(LBModel<List<ClockAlbumModel>> response) {
                mClockAlbumList = response.data;

                if (mClockAlbumList != null && mClockMusicListModel != null) {
                    onlyClearLoading();
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initView();
                        }
                    });
                }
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
     * Sets up pager, tabs and footer once both lists are loaded; it looks views up again,
     * including the ones onCreate already found.
     */
    private void initView() {
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        rg_switch = (RadioGroup) findViewById(R.id.rg_switch);
        rb_usual_ring = (RadioButton) findViewById(R.id.rb_usual_ring);
        rb_creative_ring = (RadioButton) findViewById(R.id.rb_creative_ring);
        rl_cancel = (RelativeLayout) findViewById(R.id.rl_cancel);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_sure = (RelativeLayout) findViewById(R.id.rl_sure);
        btn_sure = (Button) findViewById(R.id.btn_sure);

        // 设置属性
        if (devType == 12) {
            tv_title.setVisibility(View.VISIBLE);
            rg_switch.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.GONE);
            rg_switch.setVisibility(View.VISIBLE);
        }

        // The pager instantiates pages on demand, and each page takes its list adapter from
        // getMusicAdapter.
        mPagerAdapter = new MyPagerAdapter(mContext);
        view_pager.setAdapter(mPagerAdapter);
        rb_usual_ring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view_pager.setCurrentItem(0);
            }
        });
        rb_creative_ring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view_pager.setCurrentItem(1);
            }
        });
        // Keeps the radio tabs in step with swipes, while the tab clicks above move the pager, so
        // both directions agree.
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    rb_usual_ring.setChecked(true);
                } else if (position == 1) {
                    rb_creative_ring.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Page 0 is shown first, so the classic tab starts checked.
        rb_usual_ring.setChecked(true);
        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No tap has built a request, so there is nothing to save.
                if (jsonObject == null) {
                    dismiss();
                    return;
                }
                // Only the title is committed here; the sync model and mRingId were already
                // updated by the tap.
                if (mType == 0 || devType == 12) {//不调接口，只设定本地
                    mMusicName = mLastMusicName;
                    dismiss();
                } else {
                    showLoading();
                    // Sends the pending JSON as the request body. On failure the dialog stays open
                    // with a toast, so the user can retry or cancel.
                    AlarmCommand.updateDeviceMusic(RequestBody.create(RoomeConstants.JSON, jsonObject.toString()), new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> response) {
                            onlyClearLoading();
                            // Only devType 9 posts an AlarmMusicRefreshEvent after a successful
                            // save.
                            if (devType == 9) {
                                EventBus.getDefault().post(new AlarmMusicRefreshEvent(0, 0));
                            }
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
        });
    }


    /**
     * Builds each page as a list without refresh gestures; page 0 shows classic rings and page 1
     * albums.
     */
    private class MyPagerAdapter extends PagerAdapter {

        private Context mContext;

        public MyPagerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // devType 12 gets only the classic page; every other devType gets both.
            return devType == 12 ? 1 : 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and added to the container here, which destroyItem undoes
            // by removing the same view.
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.frg_music_list, null);
            SmartRefreshLayout srl_refresh = (SmartRefreshLayout) inflate.findViewById(R.id.srl_refresh);
            RecyclerView rv_list = (RecyclerView) inflate.findViewById(R.id.rv_list);
            // The lists are loaded once, so pull-to-refresh and load-more are both switched off.
            srl_refresh.setEnableRefresh(false);
            srl_refresh.setEnableLoadMore(false);
            rv_list.setLayoutManager(new LinearLayoutManager(mContext));
            MyMusicAdapter mAdapter = getMusicAdapter(position);
            rv_list.setAdapter(mAdapter);
            container.addView(inflate);
            return inflate;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mContext.getResources().getString(position == 0 ? R.string.usual_ringtone : R.string.creative_ringtone);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild its pages whenever this adapter's
            // notifyDataSetChanged is called, rather than keeping old page views.
            return POSITION_NONE;
        }
    }

    /**
     * Creates one adapter per page on first use and returns the same instance afterwards: position
     * 0 gets type 0, any other position type 1. Asking for page 1 also creates that adapter under
     * devType 12, where the page is never shown.
     */
    private MyMusicAdapter getMusicAdapter(int position) {
        if (position == 0) {
            if (musicAdapter1 == null) {
                musicAdapter1 = new MyMusicAdapter(0);
            }
            return musicAdapter1;
        } else {
            if (musicAdapter2 == null) {
                musicAdapter2 = new MyMusicAdapter(1);
            }
            return musicAdapter2;
        }
    }

    /**
     * One row layout serves both pages; type chooses which half of the row is visible and which
     * list backs it.
     */
    private class MyMusicAdapter extends RecyclerView.Adapter<MyMusicAdapter.MyViewHolder> {

        private int type;

        public MyMusicAdapter(int type) {
            this.type = type;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_alarm_ring_music_1, parent, false);
            return new MyViewHolder(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // The classic half of the row is shown and the album half hidden.
            if (type == 0) {//非创意铃声布局
                holder.rl_music.setVisibility(View.VISIBLE);
                holder.rl_album.setVisibility(View.GONE);

                // Numbering is 1-based, e.g. position 0 with title Rain shows 1.Rain.
                holder.tv_music_name.setText((position + 1) + "." + mClockMusicListModel.getClassicMusicList().get(position).getTitle());
                boolean isSelect = false;
                // A row is marked when it matches the saved ring for this alarm: devType 12
                // searches musicList for this alarm id, devType 9 compares with the slot's ring
                // id, and any other devType marks no row.
                if (devType == 12) {
                    if (mClockMusicSyncModel.getMusicList() != null && mClockMusicSyncModel.getMusicList().size() > 0) {
                        for (MusicModel musicModel : mClockMusicSyncModel.getMusicList()) {
                            if (mAlarmId == musicModel.getAlarmId() && musicModel.getRingId() == mClockMusicListModel.getClassicMusicList().get(position).getId()) {
                                isSelect = true;
                            }
                        }
                    }
                } else if (devType == 9) {
                    // e.g. mAlarmId 1 compares with getWakeup1RingId and mAlarmId 5 with
                    // getWakeup2RingId.
                    if (mClockMusicListModel.getClassicMusicList().get(position).getId() == (mAlarmId < 3 ? mClockMusicSyncModel.getWakeup1RingId() : mClockMusicSyncModel.getWakeup2RingId())) {
                        isSelect = true;
                    }
                }

                if (isSelect) {
                    //配置选中的样式
                    holder.iv_selected.setVisibility(View.VISIBLE);
                    holder.tv_music_name.setTextColor(mContext.getResources().getColor(R.color.home));
                    // Tapping the marked row builds no request; it only records the id and
                    // previews the sound.
                    holder.rl_music.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mRingId = mClockMusicListModel.getClassicMusicList().get(position).getId();
                            playMusic(mClockMusicListModel.getClassicMusicList().get(position).getUrl());
                        }
                    });
                } else {
                    holder.iv_selected.setVisibility(View.GONE);
                    holder.tv_music_name.setTextColor(mContext.getResources().getColor(R.color.c_333333));
                    holder.rl_music.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A new request replaces any earlier pick, so only the last tap is
                            // sent on confirm; isDiy is sent as 2 on both pages.
                            jsonObject = new JSONObject();
                            try {
                                jsonObject.put("deviceCode", mDeviceCode);
                                jsonObject.put("isDiy", 2);
                                if (devType == 9) {
                                    // devType 9 sets only the slot's ring field, e.g. alarm 2
                                    // gives wakeup1RingId; other devTypes send a one-entry
                                    // musicList whose ringAlbumId 0 clears any album.
                                    jsonObject.put((mAlarmId < 3 ? "wakeup1RingId" : "wakeup2RingId"), mClockMusicListModel.getClassicMusicList().get(position).getId());
                                } else {
                                    JSONArray musicList = new JSONArray();
                                    JSONObject musicObject = new JSONObject();
                                    musicObject.put("alarmId", mAlarmId);
                                    musicObject.put("ringId", mClockMusicListModel.getClassicMusicList().get(position).getId());
                                    musicObject.put("ringAlbumId", 0);
                                    musicList.put(musicObject);
                                    jsonObject.put("musicList", musicList);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            //本地保存选中的数据
                            mLastMusicName = mClockMusicListModel.getClassicMusicList().get(position).getTitle();
                            // Mirrors the request into the sync model so the rebind marks this
                            // row; the slot's album id becomes 0, because a slot holds either a
                            // classic ring or an album.
                            if (devType == 9) {
                                if (mAlarmId < 3) {
                                    mClockMusicSyncModel.setWakeup1RingId(mClockMusicListModel.getClassicMusicList().get(position).getId());
                                    mClockMusicSyncModel.setRing1AlbumId(0);
                                } else {
                                    mClockMusicSyncModel.setWakeup2RingId(mClockMusicListModel.getClassicMusicList().get(position).getId());
                                    mClockMusicSyncModel.setRing2AlbumId(0);
                                }
                            } else {
                                // Each entry with this alarm id is updated. If the list is empty,
                                // a one-entry list is created; if it has entries but none for this
                                // alarm id, the model is left unchanged.
                                if (mClockMusicSyncModel.getMusicList() != null && mClockMusicSyncModel.getMusicList().size() > 0) {
                                    for (int i = 0; i < mClockMusicSyncModel.getMusicList().size(); i++) {
                                        if (mClockMusicSyncModel.getMusicList().get(i).getAlarmId() == mAlarmId) {
                                            mClockMusicSyncModel.getMusicList().get(i).setRingId(mClockMusicListModel.getClassicMusicList().get(position).getId());
                                            mClockMusicSyncModel.getMusicList().get(i).setRingAlbumId(0);
                                        }
                                    }
                                } else {
                                    ArrayList<MusicModel> mMusicModels = new ArrayList<>();
                                    MusicModel musicModel = new MusicModel();
                                    musicModel.setRingId(mClockMusicListModel.getClassicMusicList().get(position).getId());
                                    musicModel.setAlarmId(mAlarmId);
                                    musicModel.setRingAlbumId(0);
                                    mMusicModels.add(musicModel);
                                    mClockMusicSyncModel.setMusicList(mMusicModels);
                                }
                            }
                            // Both adapters rebind, because the album page may still be marking
                            // this slot's old album as used.
                            notifyDataSetChanged();
                            getMusicAdapter(1).notifyDataSetChanged();
                            // mRingId follows the tap before confirm, and the preview starts
                            // unless this URL is already playing.
                            mRingId = mClockMusicListModel.getClassicMusicList().get(position).getId();
                            playMusic(mClockMusicListModel.getClassicMusicList().get(position).getUrl());
                        }
                    });
                }

            } else {//创意铃声布局

                holder.rl_music.setVisibility(View.GONE);
                // The album half of the row is shown and the classic half hidden.
                holder.rl_album.setVisibility(View.VISIBLE);

                // A null cover loads the bundled placeholder image; otherwise the URL loads with
                // the same placeholder while it is pending. Both apply CenterCrop followed by
                // GlideRoundTransform with 10, and the target's second argument 5 is Glide's GIF
                // loop count.
                if (mClockAlbumList.get(position).getCoverUrl() == null) {
                    Glide.with(mContext)
                            .load(R.mipmap.alarm_picture_placeholder)
                            .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 10))
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(new GlideDrawableImageViewTarget(holder.riv_album, 5));
                } else {
                    Glide.with(mContext)
                            .load(mClockAlbumList.get(position).getCoverUrl())
                            .placeholder(R.mipmap.alarm_picture_placeholder)
                            .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 10))
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(new GlideDrawableImageViewTarget(holder.riv_album, 5));
                }
                holder.tv_album_name.setText(mClockAlbumList.get(position).getTitle() + "");

                // Same matching rule as the classic page, but against album ids: musicList for
                // devType 12, the slot's album id for devType 9.
                boolean isSelect = false;
                if (devType == 12) {
                    if (mClockMusicSyncModel.getMusicList() != null && mClockMusicSyncModel.getMusicList().size() > 0) {
                        for (MusicModel musicModel : mClockMusicSyncModel.getMusicList()) {
                            if (mAlarmId == musicModel.getAlarmId() && musicModel.getRingAlbumId() == mClockAlbumList.get(position).getId()) {
                                isSelect = true;
                            }
                        }
                    }
                } else if (devType == 9) {
                    if (mClockAlbumList.get(position).getId() == (mAlarmId < 3 ? mClockMusicSyncModel.getRing1AlbumId() : mClockMusicSyncModel.getRing2AlbumId())) {
                        isSelect = true;
                    }
                }

                // The marked album shows the used label; tapping it only records the id and toasts
                // the used text.
                if (isSelect) {
                    holder.btn_use.setText(R.string.used);
                    holder.tv_album_name.setTextColor(mContext.getResources().getColor(R.color.home));
                    holder.btn_use.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mRingId = mClockAlbumList.get(position).getId();
                            UIUtil.showToast(mContext, mContext.getResources().getString(R.string.used), Toast.LENGTH_SHORT);
                        }
                    });
                } else {
                    holder.btn_use.setText(R.string.to_use);
                    holder.tv_album_name.setTextColor(mContext.getResources().getColor(R.color.c_333333));
                    holder.btn_use.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Any classic preview is stopped first, since choosing an album starts
                            // no playback here.
                            MediaPlayUtil.getInstance().stopPlaying();
                            jsonObject = new JSONObject();
                            try {
                                jsonObject.put("deviceCode", mDeviceCode);
                                jsonObject.put("isDiy", 2);

                                if (devType == 9) {
                                    // devType 9 sends only the slot's album field; other devTypes
                                    // send a musicList entry with ringId 0 so the classic ring is
                                    // cleared.
                                    jsonObject.put((mAlarmId < 3 ? "ring1AlbumId" : "ring2AlbumId"), mClockAlbumList.get(position).getId());
                                } else {
                                    JSONArray musicList = new JSONArray();
                                    JSONObject musicObject = new JSONObject();
                                    musicObject.put("alarmId", mAlarmId);
                                    musicObject.put("ringId", 0);
                                    musicObject.put("ringAlbumId", mClockAlbumList.get(position).getId());
                                    musicList.put(musicObject);
                                    jsonObject.put("musicList", musicList);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            //选择的数据
                            mLastMusicName = mClockAlbumList.get(position).getTitle();
                            // An album pick zeroes the slot's classic ring id, the reverse of the
                            // classic branch, so the classic page stops marking it.
                            if (devType == 9) {
                                if (mAlarmId < 3) {
                                    mClockMusicSyncModel.setRing1AlbumId(mClockAlbumList.get(position).getId());
                                    mClockMusicSyncModel.setWakeup1RingId(0);
                                } else {
                                    mClockMusicSyncModel.setRing2AlbumId(mClockAlbumList.get(position).getId());
                                    mClockMusicSyncModel.setWakeup2RingId(0);
                                }
                            } else {
                                // Same update rule as the classic branch: matching entries change,
                                // an empty list gets one new entry, and a list without this alarm
                                // id is left unchanged.
                                if (mClockMusicSyncModel.getMusicList() != null && mClockMusicSyncModel.getMusicList().size() > 0) {
                                    for (int i = 0; i < mClockMusicSyncModel.getMusicList().size(); i++) {
                                        if (mClockMusicSyncModel.getMusicList().get(i).getAlarmId() == mAlarmId) {
                                            mClockMusicSyncModel.getMusicList().get(i).setRingId(0);
                                            mClockMusicSyncModel.getMusicList().get(i).setRingAlbumId(mClockAlbumList.get(position).getId());
                                        }
                                    }
                                } else {
                                    ArrayList<MusicModel> musicModels = new ArrayList<>();
                                    MusicModel musicModel = new MusicModel();
                                    musicModel.setAlarmId(mAlarmId);
                                    musicModel.setRingId(0);
                                    musicModel.setRingAlbumId(mClockAlbumList.get(position).getId());
                                    musicModels.add(musicModel);
                                    mClockMusicSyncModel.setMusicList(musicModels);
                                }
                            }
                            mRingId = mClockAlbumList.get(position).getId();
                            // Both adapters rebind so the classic page drops its mark for this
                            // slot.
                            notifyDataSetChanged();
                            getMusicAdapter(0).notifyDataSetChanged();
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // Row count comes from the classic list for type 0 and from the album list otherwise;
            // both fetch results are already stored when pages exist, because initView runs only
            // after both arrive.
            return (type == 0 ? mClockMusicListModel.getClassicMusicList() : mClockAlbumList).size();
        }

        /**
         * Holds both halves of the shared row so onBindViewHolder can toggle them without looking
         * views up again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            private RelativeLayout rl_music;
            private TextView tv_music_name;
            private ImageView iv_selected;

            private RelativeLayout rl_album;
            private RatioImageView riv_album;
            private TextView tv_album_name;
            private Button btn_use;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);

                rl_music = itemView.findViewById(R.id.rl_music);
                tv_music_name = itemView.findViewById(R.id.tv_music_name);
                iv_selected = itemView.findViewById(R.id.iv_selected);

                rl_album = itemView.findViewById(R.id.rl_album);
                riv_album = itemView.findViewById(R.id.riv_album);
                tv_album_name = itemView.findViewById(R.id.tv_album_name);
                btn_use = itemView.findViewById(R.id.btn_use);
            }
        }
    }

    /**
     * Calls startPlaying only when isPlaying reports false for this URL, so tapping the same row
     * again does not restart the preview.
     */
    private void playMusic(String musicUrl) {
        if (!MediaPlayUtil.getInstance().isPlaying(musicUrl)) {
            MediaPlayUtil.getInstance().startPlaying(musicUrl);
        }
    }

    @Override
    public void dismiss() {
        MediaPlayUtil.getInstance().stopPlaying();
        super.dismiss();
    }

    /**
     * Read by onCreate, getCount, binding, taps and confirm, so set it before the dialog is shown.
     */
    public void setDevType(int devType) {
        this.devType = devType;
    }

    /**
     * Read in onCreate and on confirm; set it before the dialog is shown.
     */
    public void setType(int type) {
        mType = type;
    }

    /**
     * Read at bind and tap time to find and edit this alarm's entry or slot.
     */
    public void setAlarmId(long alarmId) {
        mAlarmId = alarmId;
    }

    public void setMusicName(String musicName) {
        mMusicName = musicName;
    }

    /**
     * Returns the value given to setMusicName until a confirm commits the last tapped title.
     */
    public String getMusicName() {
        return mMusicName;
    }

    /**
     * Last tapped classic ring id or album id, which are not told apart here; cancelling does not
     * restore the earlier value.
     */
    public long getRingId() {
        return mRingId;
    }

    public void setRingId(long ringId) {
        mRingId = ringId;
    }
}
