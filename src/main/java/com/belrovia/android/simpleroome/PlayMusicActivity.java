/*
 * Plays music in a screen that reads its setup from intent extras (type, device code, aid mode,
 * position and an optional album) and returns them through public getters. It shows the sleep-aid
 * fragment in the fl_frg_container frame. The extras are read in onCreate, then initView wires the
 * back button and shows the fragment, so the views must be bound before initView runs. When the
 * activity closes, finish may hand the album back to the caller as result 10001. onDestroy stops
 * playback on the shared MediaPlayUtil instance.
 */
package com.belrovia.android.simpleroome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.base.ApplicationContext;
import com.belrovia.android.simpleroome.base.BaseFragment;
import com.belrovia.android.simpleroome.base.FragmentFactory;
import com.belrovia.android.simpleroome.fragment.SleepAidFragment;
import com.belrovia.android.simpleroome.model.ClockAlbumModel;
import com.belrovia.android.simpleroome.util.MediaPlayUtil;
import com.belrovia.android.simpleroome.util.UIUtil;

public class PlayMusicActivity extends AppCompatActivity implements View.OnClickListener {

    @Bind(R.id.fl_frg_container)
    FrameLayout fl_frg_container;

    @Bind(R.id.iv_back)
    ImageView iv_back;

    private String mDeviceCode;//设备Code
    /**
     * Missing extras default to 0, so omitting aidMode, position or type gives 0; a missing
     * deviceCode gives null.
     */
    private int aidMode;//模式
    private int position;
    /**
     * getIsCol value of the album at launch; finish compares it with the current value to decide
     * whether to return the album.
     */
    private int mOldIsCol;
    private ClockAlbumModel clockAlbumModel;
    /**
     * Fragment now visible in the container; switchFragment hides it before adding or showing
     * another.
     */
    private BaseFragment mCurrentFrg;
    private BaseFragment toFragment;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtil.setStatusBarColor(this, R.color.c_282828);
        setContentView(R.layout.act_play_music);
        // Must come after setContentView because binding looks the ids up in the inflated layout;
        // initView below needs iv_back to be non-null.
        ButterKnife.bind(this);
        ApplicationContext.getInstance().init(this);
        type=getIntent().getIntExtra("type",0);
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        aidMode = getIntent().getIntExtra("aidMode", 0);
        position=getIntent().getIntExtra("position", 0);

        clockAlbumModel=getIntent().getParcelableExtra("albumModel");
        // The album extra is optional; without it mOldIsCol stays 0 and finish never sets a
        // result.
        if(clockAlbumModel!=null) {
            mOldIsCol = clockAlbumModel.getIsCol();
        }
        initView();
    }

    private void initView() {
        iv_back.setOnClickListener(this);

        // SleepAidFragment.FRAGMENT_TAG is the only tag this activity ever switches to.
        switchFragment(SleepAidFragment.FRAGMENT_TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
        }
    }
    /**
     * 切换fragment时，将当前的fragment隐藏
     */
    private void switchFragment(String newFrgTag) {
        // Checks the fragment manager before the factory, so a fragment already registered under
        // the tag is reused instead of being added twice.
        toFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(newFrgTag);
        if (toFragment == null) {
            //说明当前的frangment还没被添加
            toFragment = FragmentFactory.getFragmentByTag(newFrgTag);
            // A null from the factory means nothing can be built for this tag; the method fails at
            // once instead of leaving the container empty.
            if (toFragment == null) {
                throw new NullPointerException("you should create a new Fragment by Tag" + newFrgTag);
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_frg_container, toFragment, newFrgTag);
            if (mCurrentFrg != null) {
                //若存在老的fragment，则隐藏它
                transaction.hide(mCurrentFrg);
            }
            // commitAllowingStateLoss still commits after the activity state has been saved,
            // accepting that the change may be lost if that saved state is restored.
            transaction.commitAllowingStateLoss();
            mCurrentFrg = toFragment;
        } else {
            // The requested fragment is already the current one, so there is nothing to hide or
            // show.
            if (mCurrentFrg == toFragment) {
                return;
            }
            // The fragment is known under the tag but not added, so it is added here, with the old
            // one hidden in the same transaction.
            if (!toFragment.isAdded()) {
                //说明当前的frangment还没被添加
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (mCurrentFrg != null) {
                    //若存在老的fragment，则隐藏它
                    transaction.hide(mCurrentFrg);
                }

                transaction.add(R.id.fl_frg_container, toFragment, newFrgTag);
                transaction.commitAllowingStateLoss();
                mCurrentFrg = toFragment;
            } else {
                // The fragment is already added, so it is shown rather than added again, which
                // keeps its existing instance and views.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (mCurrentFrg != null) {
                    //若存在老的fragment，则隐藏它
                    transaction.hide(mCurrentFrg);
                }
                transaction.show(toFragment).commitAllowingStateLoss();
                mCurrentFrg = toFragment;
            }
        }
    }

    /**
     * Has the same effect as the iv_back click; both go through the overridden finish below.
     */
    public void goBack(View view){
        finish();
    }
    /**
     * 获取当前的DeviceCode
     */
    public String getDreviceCode(){
        return mDeviceCode;
    }
    /**
     * 获取当前的专辑
     */
    public ClockAlbumModel getClockAlbumModel(){
        return clockAlbumModel;
    }
    /**
     * 获取当前的模式
     */
    public int getAidMode(){
        return aidMode;
    }

    public int getPosition(){
        // Returns the position extra as the caller passed it, or 0 when the extra is absent.
        return position;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped only when the screen is destroyed, not when it is paused.
        MediaPlayUtil.getInstance().stopPlaying();
    }

    public int getType(){
        return type;
    }

    @Override
    public void finish() {
        // Type 2 never sets a result, even if the album's collection flag changed.
        if(type==2){
            super.finish();
            return;
        }
        // Returns the album only when its getIsCol value differs from the launch value. For
        // example, 0 at launch and 1 now sets result 10001, while 1 and 1 sets no result.
        if(clockAlbumModel!=null&&mOldIsCol!=clockAlbumModel.getIsCol()){
            Intent intent=new Intent();
            intent.putExtra("clockAlbumModel", clockAlbumModel);
            // setResult has to run before super.finish for the caller to receive it.
            setResult(10001, intent);
        }
        super.finish();
    }
}
