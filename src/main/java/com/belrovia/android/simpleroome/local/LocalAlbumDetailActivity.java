/*
 * Shows one album passed in through the intent (cover, title, author, description and a collection
 * checkbox) together with a paged track list fetched with AlarmCommand.findListByChannel. The
 * first page is requested from initView, and later pages come from the SmartRefreshLayout
 * load-more callback, with the page number worked out from how many tracks mList already holds.
 * mList is the same list object held by MusicAdapter and handed to PlayMusicActivity inside the
 * album model, so appended pages reach both. Collection toggles are sent to the server and undone
 * on failure. When the activity closes, result 10001 carries the model back if its collection flag
 * changed.
 */
package com.belrovia.android.simpleroome.local;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.belrovia.android.simpleroome.PlayMusicActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.ClockAlbumModel;
import com.belrovia.android.simpleroome.model.ClockMusicModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.ui.BlackBottomDialog;
import com.belrovia.android.simpleroome.view.GlideRoundTransform;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * Describe : 本地音乐专辑详情界面
 */
public class LocalAlbumDetailActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.tv_left)
    TextView tv_left;

    @Bind(R.id.iv_album)
    ImageView iv_album;
    @Bind(R.id.tv_album_name)
    TextView tv_album_name;
    @Bind(R.id.tv_album_singer_name)
    TextView tv_album_singer_name;
    @Bind(R.id.tv_album_desc)
    TextView tv_album_desc;
    @Bind(R.id.cb_like)
    CheckBox cb_like;
    @Bind(R.id.iv_more)
    ImageView iv_more;
    @Bind(R.id.rl_play_mode_0)
    RelativeLayout rl_play_mode_0;
    @Bind(R.id.rl_play_mode_1)
    RelativeLayout rl_play_mode_1;
    @Bind(R.id.rv_list)
    RecyclerView rv_list;
    @Bind(R.id.srl_refresh)
    SmartRefreshLayout srl_refresh;

    /**
     * Only forwarded, unchanged, to PlayMusicActivity.
     */
    private String mDeviceCode;
    private ClockAlbumModel mModel;
    private LinearLayoutManager mManager;
    /**
     * The collection flag as it was on entry; exit paths compare it with mModel.getIsCol() to
     * decide whether to return result 10001.
     */
    private int mOldIsCol;
    /**
     * Null until the first successful response; after that it is the list the adapter displays, so
     * addAll followed by notifyDataSetChanged updates the screen.
     */
    private List<ClockMusicModel> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_local_album_detail);

        mDeviceCode = getIntent().getStringExtra("deviceCode");
        // The intent must carry a "model" extra, because getIsCol is called on it straight away.
        mModel = getIntent().getParcelableExtra("model");
        mOldIsCol = mModel.getIsCol();
        initView();
    }


    /**
     * 绑定、设置控件
     */
    private void initView() {
        tv_left.setText(R.string.music_list_tip);
        rl_left.setOnClickListener(this);

        // Crops the cover to the center, then rounds its corners with radius 5, caches the source
        // image on disk, and lets an animated cover loop at most 5 times.
        Glide.with(this).load(mModel.getCoverUrl()).transform(new CenterCrop(this), new GlideRoundTransform(this, 5)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new GlideDrawableImageViewTarget(iv_album, 5));
        tv_album_name.setText("" + mModel.getTitle());
        tv_album_singer_name.setText("" + mModel.getAuthor());
        tv_album_desc.setText("" + mModel.getDescrip());
        // A collection flag of 1 means the album is collected; any other value leaves the box
        // unchecked.
        cb_like.setChecked(mModel.getIsCol() == 1);

        cb_like.setOnClickListener(this);
        iv_more.setOnClickListener(this);

        // Pull-to-refresh is off and only load-more is active, and load-more does not trigger
        // while the list is shorter than the screen.
        srl_refresh.setEnableRefresh(false);
        srl_refresh.setEnableLoadMore(true);
        srl_refresh.setEnableLoadMoreWhenContentNotFull(false);
        srl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh is disabled, so this only closes the header after 2000 ms should a
                // refresh ever start.
                refreshlayout.finishRefresh(2000);
            }
        });

        srl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (refreshlayout.isRefreshing()) {
                    return;
                }
                // Further pages are requested only when getIsQingTing is 1; otherwise load-more
                // ends at once and reports success without a request.
                if (mModel.getIsQingTing() != 1) {
                    refreshlayout.finishLoadMore(true);
                    return;
                }
                findListByChannel(refreshlayout);
            }
        });
        getList();
    }

    private void getList() {
        // The initial load passes no layout, so no load-more animation is finished for it.
        findListByChannel(null);
    }

    private void findListByChannel(RefreshLayout refreshlayout) {
        // The page is 1 while nothing is loaded. Otherwise it is size/30 + 1 for an exact multiple
        // of 30 and size/30 + 2 for anything else: 30 tracks give page 2, and 45 tracks give 1 + 2
        // = 3.
        int page = 1;
        if (mList != null) {
            if (mList.size() % 30 != 0) {
                page = (mList.size() / 30) + 2;
            } else {
                page = (mList.size() / 30) + 1;
            }
        }
        int moreCount = 30;
        AlarmCommand.findListByChannel(mModel.getId(), mModel.getIsQingTing(), page, moreCount, new LBCallBack<LBModel<List<ClockMusicModel>>>() {
            @Override
            public void onSuccess(final LBModel<List<ClockMusicModel>> listLBModel) {
                // The list and the views are touched only on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This is a later page. If data is null, nothing is appended and only the
                        // load-more state is finished.
                        if (mList != null && listLBModel.data != null) {
                            mList.addAll(listLBModel.data);
                            if (rv_list != null && rv_list.getAdapter() != null) {
                                rv_list.getAdapter().notifyDataSetChanged();
                            }
                        } else if (mList == null) {
                            // This is the first page. The adapter and the mode-button listeners
                            // are set up only if it holds at least one track.
                            mList = listLBModel.data;
                            if (mList != null && mList.size() > 0) {
                                setList();
                            }
                        }
                        // Only calls made from onLoadMore pass a layout to finish.
                        if (refreshlayout != null) {
                            refreshlayout.finishLoadmore(500);
                        }
                    }
                });
            }

            @Override
            public void onFailure(final String errorMsg) {
                super.onFailure(errorMsg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the server message and ends the load-more with a failure state,
                        // leaving mList as it was.
                        showToast(errorMsg);
                        if (refreshlayout != null) {
                            refreshlayout.finishLoadmore(false);
                        }
                    }
                });
            }
        });
    }

    private void setList() {
        // These listeners are attached only once a non-empty list exists, so the play-mode buttons
        // do nothing before that.
        rl_play_mode_0.setOnClickListener(this);
        rl_play_mode_1.setOnClickListener(this);
        mManager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(mManager);
        rv_list.setHasFixedSize(true);
        // Nested scrolling is turned off so the list scrolls along with its parent container
        // instead of on its own.
        rv_list.setNestedScrollingEnabled(false);
        rv_list.setAdapter(new MusicAdapter(this, mList));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                // Matches onBackPressed: the model is returned with result 10001 only when its
                // collection flag differs from the value it had on entry.
                if (mOldIsCol != mModel.getIsCol()) {
                    Intent intent = new Intent();
                    intent.putExtra("clockAlbumModel", mModel);
                    setResult(10001, intent);
                }
                finish();
                break;
            case R.id.rl_play_mode_0:
                startPlayMusicActivity(0);
                break;
            case R.id.rl_play_mode_1:
                startPlayMusicActivity(1);
                break;
            case R.id.iv_more:
                showDesc();
                break;
            case R.id.cb_like:
                // A CheckBox flips its state before the click listener runs, so isChecked here is
                // the newly requested state.
                if (cb_like.isChecked()) {
                    AlarmCommand.addCollection(mModel.getId(), new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> stringLBModel) {
                            // On success the model takes the checkbox state, which is what later
                            // makes the exit paths report a change.
                            mModel.setIsCol(cb_like.isChecked() ? 1 : 0);
                            showToast(getResources().getString(R.string.album_col_1));
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            super.onFailure(errorMsg);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On failure the checkbox is flipped back on the UI thread, so
                                    // it again matches mModel.
                                    cb_like.setChecked(!cb_like.isChecked());
                                }
                            });
                            showToast(errorMsg);
                        }
                    });
                } else {
                    AlarmCommand.delCollection(mModel.getId(), new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> stringLBModel) {
                            mModel.setIsCol(cb_like.isChecked() ? 1 : 0);
                            showToast(getResources().getString(R.string.album_col_0));
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            super.onFailure(errorMsg);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cb_like.setChecked(!cb_like.isChecked());
                                }
                            });
                            showToast(errorMsg);
                        }
                    });
                }
                break;
        }
    }


    /**
     * 跳转至本地音乐播放界面
     *
     * @param aidMode 播放模式，0、1 对应两个模式按钮
     */
    private void startPlayMusicActivity(int aidMode) {
        // The mode buttons always start playback from the first track, index 0.
        startPlayMusicActivity(aidMode, 0);
    }

    /**
     * 跳转至本地音乐播放界面
     *
     * @param aidMode   播放模式，0、1 对应两个模式按钮，2 为列表点击
     * @param musicIdex 播放音乐的位置
     */
    private void startPlayMusicActivity(int aidMode, int musicIdex) {
        Intent intent = new Intent(this, PlayMusicActivity.class);
        intent.putExtra("deviceCode", mDeviceCode);
        // Puts the loaded tracks into the model before it is serialized, so the player gets
        // everything fetched so far. This is null if no page has arrived yet.
        mModel.setClockMusicDOs(mList);
        intent.putExtra("albumModel", mModel);
        intent.putExtra("aidMode", aidMode);
        intent.putExtra("position", musicIdex);
        // onActivityResult acts on the result code alone and ignores this request code.
        startActivityForResult(intent, 1001);
    }

    /**
     * 显示专辑描述
     */
    private void showDesc() {
        BlackBottomDialog dialog = new BlackBottomDialog(this);
        dialog.setmTitle(getResources().getString(R.string.album_desc));
        dialog.setmDesc(mModel.getDescrip());
        dialog.show();
    }

    private class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MusicViewHolder> {
        private Context mContext;
        private List<ClockMusicModel> list;
        private LayoutInflater mInflater;

        public MusicAdapter(Context context, List<ClockMusicModel> arr) {
            this.mContext = context;
            this.list = arr;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MusicViewHolder(mInflater.inflate(R.layout.item_music, parent, false));
        }

        @Override
        public void onBindViewHolder(MusicViewHolder holder, final int position) {
            // Numbers above 9 are shown as they are, while lower numbers get two extra spaces.
            // Position 0 gives "1" + "  " + "   " + title, and position 9 gives "10" + "   " +
            // title.
            holder.tv_name.setText((position + 1 > 9 ? position + 1 : (position + 1) + "  ") + "   " + list.get(position).getTitle());
            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the row is bound and opens the player in mode
                    // 2 at that track.
                    startPlayMusicActivity(2, position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class MusicViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout rl_item;
            private TextView tv_name;

            public MusicViewHolder(View itemView) {
                super(itemView);
                rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            }
        }
    }

    @Override
    protected void setStatusBarColor(int resId) {
        // The requested color is ignored, and c_282828 is always passed to the base class.
        super.setStatusBarColor(R.color.c_282828);
    }

    @Override
    public void onBackPressed() {
        if (mOldIsCol != mModel.getIsCol()) {
            Intent intent = new Intent();
            intent.putExtra("clockAlbumModel", mModel);
            setResult(10001, intent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // The player's result 10000 is passed on unchanged and this screen closes as well.
            case 10000:
                setResult(10000);
                finish();
                break;
            case 10001:
                if (data != null) {
                    ClockAlbumModel model = data.getParcelableExtra("clockAlbumModel");
                    if (model != null) {
                        // Takes the collection flag chosen in the player. mOldIsCol stays as it
                        // was, so leaving now reports the change with 10001.
                        mModel.setIsCol(model.getIsCol());
                        cb_like.setChecked(mModel.getIsCol() == 1);
                    }
                }
                break;
        }
    }
}
