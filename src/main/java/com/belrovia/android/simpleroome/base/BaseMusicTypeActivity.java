/*
 * Base screen for browsing alarm music for one device. It reads deviceCode from the launching
 * intent, asks the server for the device's synced music and then for the list of a chosen type,
 * and hands that list to subclasses through initData. Subclasses fill LinearLayouts through the
 * initAlbum, initRecommend and initClassify helpers with album pairs, track rows and category
 * rows, and taps open detail or list screens with request code 10001. Result code 20001 closes the
 * whole chain: the close button sets it, and a child returning it makes this screen finish with it
 * too. An AlarmMusicRefreshEvent with mType -1 reloads the last requested type.
 */
package com.belrovia.android.simpleroome.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.belrovia.android.simpleroome.AlarmMusicDetailActivity;
import com.belrovia.android.simpleroome.AlarmMusicListActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.event.AlarmMusicRefreshEvent;
import com.belrovia.android.simpleroome.item.MusicItem;
import com.belrovia.android.simpleroome.model.ClockAlbumModel;
import com.belrovia.android.simpleroome.model.ClockMusicListModel;
import com.belrovia.android.simpleroome.model.ClockMusicModel;
import com.belrovia.android.simpleroome.model.ClockMusicSyncModel;
import com.belrovia.android.simpleroome.model.ClockMusicTypeModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.util.MediaPlayUtil;
import com.belrovia.android.simpleroome.view.GlideRoundTransform;
import com.tencent.mm.opensdk.utils.Log;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers with EventBus in onCreate and unregisters in onDestroy, so subclasses must call
 * through to both super methods.
 */
public abstract class BaseMusicTypeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Title-bar views filled by the generated ViewBinder; setTitleName looks them up directly if
     * binding has not filled them yet.
     */
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.tv_center)
    TextView tv_center;

    /**
     * Set on each successful findMyDeviceMusic call and null until the first one. It is passed to
     * MusicItem rows and to the album detail screen.
     */
    public ClockMusicSyncModel clockMusicSyncModel;
    public String deviceCode;
    /**
     * Last list fetched by findMusicListByType; the refresh path redraws it instead of fetching
     * again.
     */
    protected ClockMusicListModel model;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceCode = getIntent().getStringExtra("deviceCode");
        // The isRegistered check stops a second register call, which EventBus rejects with an
        // exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Keeps name for jump2List, which forwards it as the name extra. The fallback lookup covers
     * calls made before the ViewBinder has run; tv_center must still exist in the layout, or
     * setText fails.
     */
    protected void setTitleName(String name){
        this.name = name;
        if(tv_center == null){
            rl_right = (RelativeLayout)findViewById(R.id.rl_right);
            tv_right = (TextView)findViewById(R.id.tv_right);
            tv_center = (TextView)findViewById(R.id.tv_center);
            Log.d("djp","------tv_center null--------");
        }
        tv_center.setText(name);
    }
    /**
     * Hook for subclasses, called on the UI thread with each fetched or cached list; empty here.
     */
    protected void initData(ClockMusicListModel model) {}
    /**
     * Last type requested, so the refresh event can repeat the same request.
     */
    private int type;
    /**
     * refresh 0 always runs the full two-step fetch.
     */
    public void findMusicListByType(final int type) {
        findMusicListByType(type,0);
    }

    /**
     * Sends two requests in sequence: first the device music sync, then the list for type, unless
     * refresh is 1 and type is not 4. Example: (2,1) only re-syncs and redraws the cached model,
     * while (4,1) or (2,0) fetches the list again.
     */
    public void findMusicListByType(final int type,final int refresh) {
    	this.type = type;

        // Every success and failure branch below clears this loading state.
        showLoading();
        // 首先同步下设备音乐
        AlarmCommand.findMyDeviceMusic(deviceCode,new LBCallBack<LBModel<ClockMusicSyncModel>>() {
            @Override
            public void onSuccess(LBModel<ClockMusicSyncModel> data) {
                // Stored before either branch, so initData on both paths sees the fresh sync
                // state.
                clockMusicSyncModel = data.data;

                // On the reuse path, if no list has been fetched yet (model is null), only the
                // loading indicator is cleared and nothing is drawn.
                if(type!=4 && refresh==1)
                {
                	BaseMusicTypeActivity.this.runOnUiThread(new Runnable() {
                     	   @Override
               		   public void run() {
                     		  BaseMusicTypeActivity.this.onlyClearLoading();
                     		   if(model!=null)
                     		   {
                     			   initData(model);
                     		   }
               		   }
               		});

                	 
                }
                else
                {
                	AlarmCommand.findMusicListByType(deviceCode, type, new LBCallBack<LBModel<ClockMusicListModel>>() {
                        @Override
                        public void onSuccess(final LBModel<ClockMusicListModel> data) {
                           	BaseMusicTypeActivity.this.runOnUiThread(new Runnable() {
                           	   @Override
                     		   public void run() {
                           		  BaseMusicTypeActivity.this.onlyClearLoading();
                           		  // model is assigned before initData, so a later refresh with
                           		  // refresh 1 redraws exactly this list.
                           		  model = data.data;
                           		  initData(data.data);
                     		   }
                     		});

                        }

                        @Override
                        public void onFailure(final String error) {
                        	super.onFailure(error);

                     	   BaseMusicTypeActivity.this.clearLoading();
                     	   showToast(error);
                        }
                    });
                }
            }

            // A failed sync ends the sequence: the list request is never sent, and the previous
            // model stays as it was.
            @Override
            public void onFailure(final String error) {
            	super.onFailure(error);

         	   BaseMusicTypeActivity.this.clearLoading();
         	   showToast(error);

            }
        });
       
    }

    /**
     * Shows the close action at the right of the title bar and routes its taps to onClick; it
     * needs the bound views.
     */
    protected  void initView() {
        rl_right.setVisibility(View.VISIBLE);
        rl_right.setOnClickListener(this);
        tv_right.setText(R.string.page_close);
    }

    /**
     * Keeps child 0 and rebuilds the rest, so a repeat call replaces the old rows instead of
     * appending; the header child must already be there. Albums go two per row: for 5 albums, i
     * takes 0, 2 and 4, giving three rows. At i=4 there is no partner, so that row's second cell
     * is hidden. A null list leaves only the header.
     */
    protected void initAlbum(LinearLayout ll_album,List<ClockAlbumModel> albumList) {
        ll_album.removeViews(1,ll_album.getChildCount()-1);
        if(albumList==null)
            return ;
        for(int i=0;i<albumList.size();i+=2) {
            View itemView = LayoutInflater.from(BaseMusicTypeActivity.this).inflate(R.layout.item_alarm_album,null);
            RelativeLayout rl_album1 = (RelativeLayout) itemView.findViewById(R.id.rl_album1);
            TextView tv_album1 = (TextView) itemView.findViewById(R.id.tv_album1);
            TextView tv_singer1 = (TextView) itemView.findViewById(R.id.tv_singer1);
            ImageView iv_album1 = (ImageView) itemView.findViewById(R.id.iv_album1);

            RelativeLayout rl_album2 = (RelativeLayout) itemView.findViewById(R.id.rl_album2);
            TextView tv_album2 = (TextView) itemView.findViewById(R.id.tv_album2);
            TextView tv_singer2 = (TextView) itemView.findViewById(R.id.tv_singer2);
            ImageView iv_album2 = (ImageView) itemView.findViewById(R.id.iv_album2);

            final ClockAlbumModel model1 = albumList.get(i);
            tv_album1.setText(model1.getTitle());
            tv_singer1.setText(model1.getAuthor());
            // Covers are center-cropped and rounded with radius 5, and DiskCacheStrategy.SOURCE
            // caches the downloaded original rather than the transformed image.
            Glide.with(this).load(model1.getCoverUrl()).transform(new CenterCrop(this), new GlideRoundTransform(this, 5)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new GlideDrawableImageViewTarget(iv_album1,5) );
            rl_album1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jump2Album(model1);
                }
            });
            if(i<albumList.size()-1){
                final ClockAlbumModel albumModel2 = albumList.get(i+1);
                tv_album2.setText(albumModel2.getTitle());
                tv_singer2.setText(albumModel2.getAuthor());
                Glide.with(this).load(albumModel2.getCoverUrl()).transform(new CenterCrop(this), new GlideRoundTransform(this, 5)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new GlideDrawableImageViewTarget(iv_album2,5) );
                rl_album2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jump2Album(albumModel2);
                    }
                });
            }else{
                // INVISIBLE hides the empty cell but keeps its space in the row.
                rl_album2.setVisibility(View.INVISIBLE);
            }
            ll_album.addView(itemView);
        }
    }

    /**
     * Keeps the first two children and adds one MusicItem row per track. Each row receives
     * deviceCode and the current clockMusicSyncModel, so call this after a sync has stored that
     * model.
     */
    protected void initRecommend(LinearLayout ll_recommend,List<ClockMusicModel> musicList) {
        ll_recommend.removeViews(2,ll_recommend.getChildCount()-2);
        if(musicList == null)
            return ;
        for(int i=0;i<musicList.size();i++){
            MusicItem itemView =  new MusicItem(this);
            itemView.setDeviceCode(deviceCode);
            itemView.setData(clockMusicSyncModel,musicList.get(i));
            ll_recommend.addView(itemView.getView());
        }
    }

    /**
     * Keeps child 0 and adds one tappable row per category, showing its description; a tap opens
     * that category through jump2List.
     */
    protected void initClassify(LinearLayout ll_classify,List<ClockMusicTypeModel> typeList) {
        ll_classify.removeViews(1,ll_classify.getChildCount()-1);
        if(typeList == null)
            return ;
        for(int i=0;i<typeList.size();i++){
            View itemView = LayoutInflater.from(BaseMusicTypeActivity.this).inflate(R.layout.item_alarm_music_classify,null);
            RelativeLayout rl_type = (RelativeLayout)itemView.findViewById(R.id.rl_type);
            TextView tv_type = (TextView)itemView.findViewById(R.id.tv_type);
            final ClockMusicTypeModel model = typeList.get(i);
            tv_type.setText(model.getDescription());
            rl_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jump2List(model);
                }
            });
            ll_classify.addView(itemView);
        }
    }

    /**
     * Both jumps use request code 10001, but onActivityResult checks only for result code 20001,
     * whatever the request code.
     */
    protected void jump2Album(ClockAlbumModel model){
        Intent intent = new Intent(BaseMusicTypeActivity.this, AlarmMusicDetailActivity.class);
        intent.putExtra("model",model);
        intent.putExtra("clockMusicSyncModel",clockMusicSyncModel);
        intent.putExtra("deviceCode",deviceCode);
        startActivityForResult(intent,10001);
    }

    protected void jump2List(ClockMusicTypeModel model){
        Intent intent = new Intent(BaseMusicTypeActivity.this, AlarmMusicListActivity.class);
        intent.putExtra("model",model);
        intent.putExtra("deviceCode",deviceCode);
        intent.putExtra("name",name);
        startActivityForResult(intent,10001);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any preview playback when the screen leaves the foreground.
        MediaPlayUtil.getInstance().stopPlaying();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_right:
                // 20001 tells the parent screen to close as well; see onActivityResult.
                setResult(20001);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes 20001 upward, so a close tapped deep in the chain also finishes each
        // BaseMusicTypeActivity above it.
        if(resultCode==20001){
            setResult(20001);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Delivered on the main thread. Only mType -1 reloads, always with refresh 1, so for any type
     * other than 4 it re-syncs device music and redraws the cached list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlarmMusicRefreshEvent event) {
    	if(event.mType == -1)
    	{
    		 findMusicListByType(type,1);
    	}
    }
}
