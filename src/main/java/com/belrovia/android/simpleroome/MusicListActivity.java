/*
 * Shows a device's albums grouped by category, one ViewPager page per category, with a tab strip
 * above it. On create it fetches the category list and only then builds the pager and the tab
 * strip. Each page loads its albums lazily in pages of 30 into the shared per-type map, which is
 * reused when a page is recreated. Tapping an album opens the detail screen for a result: 10000
 * closes this screen, and 10001 re-points every created adapter at the map and redraws it.
 */
package com.belrovia.android.simpleroome;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.local.LocalAlbumDetailActivity;
import com.belrovia.android.simpleroome.model.CategorieModel;
import com.belrovia.android.simpleroome.model.ClockAlbumModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.view.GlideRoundTransform;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class MusicListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Categories from the server, or null until findCategories succeeds; both the tab count and
     * the page count come from this list.
     */
    private List<CategorieModel> mDataList;
    private static final String[] CHANNELS = new String[]{"全部", "我的收藏", "纯享自然", "至美钢琴"};
    private String mDeviceCode;
    /**
     * Album lists cached by category type. Pages append later result pages to the same list
     * object, and each adapter built from a type keeps that same list.
     */
    private Map<Integer, List<ClockAlbumModel>> map = new HashMap<>();
    /**
     * Holds the list last passed to setData; the shown code only stores it.
     */
    private List<ClockAlbumModel> list;
    /**
     * Every MyAdapter created so far, kept so onActivityResult can refresh all of them.
     */
    private ArrayList<MyAdapter> adapterList = new ArrayList<>();
    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.view_pager)
    ViewPager view_pager;
    MyPagerAdapter myPagerAdapter;

    /**
     * Ignores the requested colour and always passes c_282828 to the base class.
     */
    @Override
    protected void setStatusBarColor(int resBg) {
        super.setStatusBarColor(R.color.c_282828);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_music_list);
        // Device code taken from the launching intent, sent with the category request and passed
        // on to the detail screen.
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        findAlbumListByType();
    }

    /**
     * The pager and indicator are built only in the success path, so a failed request leaves the
     * screen empty apart from a toast.
     */
    private void findAlbumListByType() {
        showLoading();
        AlarmCommand.findCategories(mDeviceCode, new LBCallBack<LBModel<List<CategorieModel>>>() {

            @Override
            public void onSuccess(final LBModel<List<CategorieModel>> categoriesResult) {
                // The network callback touches views and activity fields, so the work is moved to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onlyClearLoading();
                        mDataList = categoriesResult.data;
                        initView();
                    }
                });
            }

            @Override
            public void onFailure(final String errorMsg) {
                super.onFailure(errorMsg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onlyClearLoading();
                        showToast(errorMsg);
                    }
                });
            }
        });
    }

    private void setData(List<ClockAlbumModel> list) {
        setData(list, null);
    }

    /**
     * Only a null model rebuilds the pager through initView. In that case the adapter is replaced,
     * and because getItemPosition returns POSITION_NONE, every page is recreated.
     */
    private void setData(List<ClockAlbumModel> list, ClockAlbumModel model) {
        this.list = list;
        if (model == null) {
            initView();
        }
    }


    /**
     * Builds the tab strip from mDataList and binds it to view_pager, so swiping and tapping a tab
     * stay in step.
     */
    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returning 0 while mDataList is null keeps the strip empty before categories
                // arrive.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index).getDescription());
                // Normal and selected colours are both white, so only the filled indicator behind
                // the title marks the current tab.
                simplePagerTitleView.setNormalColor(Color.parseColor("#ffffff"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view_pager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                indicator.setFillColor(Color.parseColor("#FF2D55"));
                // A 3 dp corner radius converted to pixels for this device's screen density.
                indicator.setRoundRadius(UIUtil.dip2px(MusicListActivity.this, 3));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, view_pager);
    }

    /**
     * Runs after mDataList is set, because the pager adapter keeps the list reference it receives
     * here.
     */
    private void initView() {
        rl_left.setOnClickListener(this);
        myPagerAdapter = new MyPagerAdapter(mDataList);
        view_pager.setAdapter(myPagerAdapter);
        initMagicIndicator();
    }


    /**
     * Adapter for one page's album rows. Its list is either the cached map entry for a category
     * type or an explicit list.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private Context mContext;
        private List<ClockAlbumModel> mList;
        private int type;

        public MyAdapter(Context mContext, List<ClockAlbumModel> mList) {
            this.mContext = mContext;
            this.mList = mList;
        }

        /**
         * Reads map at construction, so it shares the cached list object; later appends become
         * visible after notifyDataSetChanged.
         */
        public MyAdapter(Context mContext, int type) {
            this.mContext = mContext;
            this.type = type;
            this.mList = map.get(type);
        }

        /**
         * Re-reads map for this adapter's type. Picks up a list put into the map after
         * construction, or null, which getItemCount treats as empty.
         */
        public void setList(){
            this.mList = map.get(type);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(MusicListActivity.this).inflate(R.layout.item_album, null);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final ClockAlbumModel clockAlbumModel = mList.get(position);
            // Loads the cover center-cropped with a rounded-corner transform of 5 and caches the
            // source image on disk.
            Glide.with(mContext).load(clockAlbumModel.getCoverUrl())
                    .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 5))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new GlideDrawableImageViewTarget(holder.iv_album, 5));
            holder.tv_album.setText(clockAlbumModel.getTitle());
            holder.tv_desc.setText(clockAlbumModel.getDescrip());
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MusicListActivity.this, LocalAlbumDetailActivity.class);
                    intent.putExtra("model", clockAlbumModel);
                    intent.putExtra("deviceCode", mDeviceCode);
                    // The detail screen reports back through resultCode, which onActivityResult
                    // uses to decide what to do.
                    startActivityForResult(intent, 1001);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so a type with nothing cached shows an empty page.
            return mList == null ? 0 : mList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            View view;
            ImageView iv_album;
            TextView tv_album;
            TextView tv_desc;

            public MyViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                iv_album = (ImageView) itemView.findViewById(R.id.iv_album);
                tv_album = (TextView) itemView.findViewById(R.id.tv_album);
                tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            }
        }
    }

    /**
     * One page per category; each page holds a RecyclerView inside a SmartRefreshLayout.
     */
    public class MyPagerAdapter extends PagerAdapter {

        private List<CategorieModel> mDataList;

        public MyPagerAdapter(List<CategorieModel> mDataList) {
            this.mDataList = mDataList;
        }

        public int getCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mDataList.get(position).getDescription();
        }

        @Override
        public int getItemPosition(Object object) { //重写这个方法回让PagerAdapter每次刷新页面的时候都刷新页面
            return POSITION_NONE;
        }

        /**
         * Called each time a page is created, including after POSITION_NONE forces recreation.
         * Each time it adds a new adapter to adapterList.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(MusicListActivity.this).inflate(R.layout.frg_music_list, null);
            final RecyclerView rv_list = (RecyclerView) view.findViewById(R.id.rv_list);
            SmartRefreshLayout srl_refresh = (SmartRefreshLayout) view.findViewById(R.id.srl_refresh);
            final int type = mDataList.get(position).getType();
            // Pull-to-refresh is off. Load-more runs only when the content fills the screen, so a
            // short first page never triggers it.
            srl_refresh.setEnableRefresh(false);
            srl_refresh.setEnableLoadMore(true);
            srl_refresh.setEnableLoadMoreWhenContentNotFull(false);
            srl_refresh.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    refreshlayout.finishRefresh(2000);
                }
            });
            srl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(final RefreshLayout refreshlayout) {
                    if (refreshlayout.isRefreshing()) {
                        return;
                    }
                    // Types 2 and 3 never load further pages; load-more ends at once with no
                    // request.
                    if (type != 2 && type != 3) {
                        findListByCat(rv_list, type, refreshlayout);
                    } else {
                        refreshlayout.finishLoadMore(true);
                    }
                }
            });
            // The first creation for a type fetches page 1. Later creations reuse the cached list
            // without a request.
            if (map.get(type) == null) {
                findListByCat(rv_list, type, null);
            } else {
                initData(rv_list, type);
            }

            container.addView(view);
            return view;
        }

        private void findListByCat(final RecyclerView recyclerView, final int type, final RefreshLayout refreshlayout) {
            // The page number comes from the cached size n with a page size of 30. With no cache
            // the page is 1. When n is a multiple of 30 the page is n/30+1, so n=60 asks for page
            // 3. Otherwise the page is n/30+2.
            AlarmCommand.findListByCat(type, map.get(type) != null ? map.get(type).size() % 30 != 0 ? map.get(type).size() / 30 + 2 : map.get(type).size() / 30 + 1 : 1, 30, new LBCallBack<LBModel<List<ClockAlbumModel>>>() {
                @Override
                public void onSuccess(final LBModel<List<ClockAlbumModel>> albumsResult) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The first result for a type becomes the cache and gets a new
                            // adapter. Later results are appended in place and the existing
                            // adapter is notified.
                            if (map.get(type) == null){
                                map.put(type, albumsResult.data);
                                initData(recyclerView, type);
                            } else {
                                map.get(type).addAll(albumsResult.data);
                                if (recyclerView != null && recyclerView.getAdapter() != null){
                                    recyclerView.getAdapter().notifyDataSetChanged();
                                }
                            }
                            // Both branches end the load-more state so the footer does not keep
                            // spinning. finishLoadMore(500) ends it after a 500 ms delay.
                            if (refreshlayout != null && albumsResult.data.size() != 30) {
                                refreshlayout.finishLoadMore(true);
                            }
                            if (refreshlayout != null) {
                                refreshlayout.finishLoadMore(500);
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
                            // Only load-more calls pass a non-null layout. A failed first-page
                            // fetch just shows the toast and leaves the page without an adapter.
                            showToast(errorMsg);
                            if (refreshlayout != null) {
                                refreshlayout.finishLoadMore();
                            }
                        }
                    });
                }
            });
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view only; the album list stays in map for when the page is
            // recreated.
            container.removeView((View) object);
        }

        private void initData(RecyclerView recyclerView, List<ClockAlbumModel> mList) {
            MyAdapter adapter = new MyAdapter(MusicListActivity.this, mList);
            adapterList.add(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(MusicListActivity.this));
            recyclerView.setAdapter(adapter);
        }

        /**
         * Binds the page to an adapter keyed by type, which shares the cached list in map.
         */
        private void initData(RecyclerView recyclerView, int type) {
            MyAdapter adapter = new MyAdapter(MusicListActivity.this, type);
            adapterList.add(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(MusicListActivity.this));
            recyclerView.setAdapter(adapter);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode.
        switch (resultCode) {
            case 10000:
                finish();
                break;
            case 10001:
                // The model from the result goes to setData. When the extra is absent, setData
                // rebuilds the pager through initView.
                ClockAlbumModel model = data.getParcelableExtra("clockAlbumModel");
                setData(list, model);
                // Adapters are made with a category type as key, so setList points each one at
                // the list cached for its own type.
                for (MyAdapter adapter : adapterList) {
                    adapter.setList();
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
