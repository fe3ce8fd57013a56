/*
 * Runs the app's main four-tab screen and keeps the shared device state in RoomeConstants in step
 * with the server and the connected Bluetooth device. onCreate first restores the cached home
 * page, then fetches the user and the home and room lists, and calls initView once data for the
 * saved home is ready. Tab taps go through switchTabChosed, which moves the highlight and mIndex,
 * and then switchFragment, which adds, shows and hides fragments in fl_frg_container. EventBus
 * subscribers on the main thread receive Bluetooth, device notification, network and tip events,
 * patch the shared device array and post RefreshEvent so views redraw. onResume and onNewIntent
 * send Bluetooth queries and try to reconnect to a pending or last-used device, and onDestroy
 * saves the cache, stops the repeating report and unregisters from EventBus.
 */
package com.belrovia.android.simpleroome;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.belrovia.android.simpleroome.base.ApplicationContext;
import com.belrovia.android.simpleroome.base.BaseFragment;
import com.belrovia.android.simpleroome.base.FragmentFactory;
import com.belrovia.android.simpleroome.blur.BlurBehind;
import com.belrovia.android.simpleroome.event.BleConnectEvent;
import com.belrovia.android.simpleroome.event.BleDelayOverTimeStatusEvent;
import com.belrovia.android.simpleroome.event.BleGetEvent;
import com.belrovia.android.simpleroome.event.BleStatusEvent;
import com.belrovia.android.simpleroome.event.NetConnectEvent;
import com.belrovia.android.simpleroome.event.NotifyDeviceEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.event.SwitchFragmentEvent;
import com.belrovia.android.simpleroome.event.TipEvent;
import com.belrovia.android.simpleroome.fragment.HomeFragment;
import com.belrovia.android.simpleroome.fragment.HomeRoomFragment;
import com.belrovia.android.simpleroome.fragment.MineFragment;
import com.belrovia.android.simpleroome.fragment.NewSceneFragment;
import com.belrovia.android.simpleroome.fragment.RoomFragment;
import com.belrovia.android.simpleroome.home.HomeNoHomeActivity;
import com.belrovia.android.simpleroome.model.AdImgModel;
import com.belrovia.android.simpleroome.model.AdModel;
import com.belrovia.android.simpleroome.model.HomeModel;
import com.belrovia.android.simpleroome.model.HomePageCacheModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.NotifyDeviceModel;
import com.belrovia.android.simpleroome.model.RoomModel;
import com.belrovia.android.simpleroome.model.SimpleBleModel;
import com.belrovia.android.simpleroome.model.UserModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.UpdateVersionModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.RoomeCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.prefs.CachePrefs;
import com.belrovia.android.simpleroome.prefs.CommonPrefs;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.upgrade.BtLampUpgradeActivity;
import com.belrovia.android.simpleroome.upgrade.BtMgbUpgradeActivity;
import com.belrovia.android.simpleroome.upgrade.BtSwitchUpgradeActivity;
import com.belrovia.android.simpleroome.upgrade.BtTmSwitchUpgradeActivity;
import com.belrovia.android.simpleroome.user.LoginActivity;
import com.belrovia.android.simpleroome.util.FileUtil;
import com.belrovia.android.simpleroome.util.PermissionUtil;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.util.VersionUtil;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatService;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Set from outside this class. onNewIntent acts on it only when both a Bluetooth MAC and a
     * device code are known, and clears it after scheduling one query, so each time it is set it
     * triggers at most one follow-up query.
     */
    public static boolean isFromAdd;
    /** 蓝牙连接（旧界面经 MainActivity.ble 用它） */
    public static BleConnectHelper ble = BleConnectHelper.getInstance();
    /**
     * ButterKnife fills these views during the bind call in onCreate, so they are null before that
     * call. Each tab has a container, an icon and a label, and initView routes all three to
     * switchloistener, so a tap anywhere on a tab selects it.
     */
    @Bind(R.id.tab_item_container)
    LinearLayout tab_item_container;
    @Bind(R.id.rl_home)
    RelativeLayout rl_home;
    @Bind(R.id.rl_room)
    RelativeLayout rl_room;
    @Bind(R.id.rl_situation)
    RelativeLayout rl_situation;
    @Bind(R.id.rl_mine)
    RelativeLayout rl_mine;
    @Bind(R.id.ib_home)
    ImageButton ib_home;
    @Bind(R.id.ib_room)
    ImageButton ib_room;
    @Bind(R.id.ib_situation)
    ImageButton ib_situation;
    @Bind(R.id.ib_mine)
    ImageButton ib_mine;
    @Bind(R.id.tv_home)
    TextView tv_home;
    @Bind(R.id.tv_room)
    TextView tv_room;
    @Bind(R.id.tv_situation)
    TextView tv_situation;
    @Bind(R.id.tv_mine)
    TextView tv_mine;
    @Bind(R.id.fl_frg_container)
    FrameLayout fl_frg_container;
    @Bind(R.id.tv_situation_red)
    TextView tv_situation_red;
    @Bind(R.id.tv_mine_red)
    TextView tv_mine_red;
    @Bind(R.id.tv_home_red)
    TextView tv_home_red;
    @Bind(R.id.tv_room_red)
    TextView tv_room_red;
    /**
     * Static flag for the double-back exit. The first back press sets it to true, and a TimerTask
     * on the timer thread sets it back to false 2000 ms later.
     */
    private static Boolean isQuit = false;
    /**
     * The fragment currently visible in fl_frg_container. switchFragment hides it before showing
     * another, and onNewIntent calls its onResume.
     */
    private BaseFragment mCurrentFrg;

    /**
     * Holds the last dialog built by getNetDialog. The NetConnectEvent handler checks and
     * dismisses the dialog through this field.
     */
    private TipDialog netDialog;

    /**
     * Index of the selected tab: 0 home, 1 room, 2 situation, 3 mine, and -1 for none. It starts
     * at -1, initView sets it to 0, and finish and onDestroy reset it to -1. HomeRoomFragment
     * receives it through setPosition to choose between its home and room pages.
     */
    private int mIndex = -1;

    //定时器
    private Handler activeHandler = new Handler();
    //300000等于5分钟
    private Runnable activeRunnable = new Runnable() {
        // 这个Runnable需要做的工作
        @Override
        public void run() {
            // The report for the current home goes out only while the app is in the foreground.
            // The re-posting below runs either way, so the loop keeps ticking in the background
            // until onDestroy removes it.
            if (UIUtil.isRunningForeground(MainActivity.this)) {
                RoomeCommand.startApp(mHomeiId, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> response) {

                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);
                    }
                });
            }
            // Re-posts itself every 300000 ms, which is five minutes. activeTimer removes any
            // pending copy before posting, so only one loop is ever queued.
            activeHandler.postDelayed(this, 300000);
        }
    };
    /**
     * Editor for roomesetting. A new one is taken right before each write of homeId.
     */
    private SharedPreferences.Editor editor;
    /**
     * Id of the selected home. It is read from the homeId key with 0 as the default, replaced once
     * the home list loads, and compared against the list in the RefreshEvent handler.
     */
    private long mHomeiId;
    /**
     * Private preferences file named roomesetting, which keeps homeId across launches.
     */
    private SharedPreferences roomesetting;
    /**
     * Target of the most recent switchFragment call; it is only read inside that call.
     */
    private BaseFragment toFragment;

    /**
     * Maps each tab's container, icon or label to the tab's index. switchFragment runs only when
     * switchTabChosed reports a change, so tapping the tab that is already selected does nothing.
     * Tabs 0 and 1 both show HomeRoomFragment and differ only in mIndex.
     */
    private View.OnClickListener switchloistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.rl_home:
                case R.id.ib_home:
                case R.id.tv_home:
                    if (switchTabChosed(0)) {
                        switchFragment(HomeRoomFragment.FRAGMENT_TAG);
                    }
                    break;
                case R.id.rl_room:
                case R.id.ib_room:
                case R.id.tv_room:
                    if (switchTabChosed(1)) {
                        switchFragment(HomeRoomFragment.FRAGMENT_TAG);
                    }
                    break;
                case R.id.rl_situation:
                case R.id.ib_situation:
                case R.id.tv_situation:
                    if (switchTabChosed(2)) {
                        switchFragment(NewSceneFragment.FRAGMENT_TAG);
                    }
                    break;
                case R.id.rl_mine:
                case R.id.ib_mine:
                case R.id.tv_mine:
                    if (switchTabChosed(3)) {
                        switchFragment(MineFragment.FRAGMENT_TAG);
                    }
                    break;
            }
        }
    };
    /**
     * Single timer thread, used only to clear isQuit when the back-press window ends.
     */
    private Timer timer = new Timer();

    /**
     * The order matters. Views are bound and EventBus is registered before any network callback
     * can post events to this activity. The cache is applied before the network refresh starts, so
     * the tabs can appear before the server responds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtil.setStatusBarColor(this, R.color.main_bar);
        setContentView(R.layout.act_main);
        ButterKnife.bind(this);
        // The same init call runs again in onStart each time the activity becomes visible.
        ApplicationContext.getInstance().init(this);
        roomesetting = getSharedPreferences("roomesetting",
                MODE_PRIVATE);
        // Unregisters the login screen from EventBus and drops its static reference, so events
        // posted from now on no longer reach it.
        if (LoginActivity.loginActivity != null) {
            EventBus.getDefault().unregister(LoginActivity.loginActivity);
            LoginActivity.loginActivity = null;
        }

        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        checkAppVersion();
        // When nothing is stored this is 0. getHomeInfoList then falls back to the first home in
        // the list, unless some home has id 0.
        mHomeiId = roomesetting.getLong("homeId", 0);
        //获取用户信息
        getInfo();
        //加载homepagercache
        String localCache = CachePrefs.getInstance(this).getHomePageCache(mHomeiId);
        // Gson returns null for a null or empty string, so with no cache nothing is copied and the
        // tabs wait for the network.
        HomePageCacheModel homePageCacheModel = new Gson().fromJson(localCache, HomePageCacheModel.class);
        if (homePageCacheModel != null) {
            RoomeConstants.setHomeModel(homePageCacheModel.getHomeModel());
            RoomeConstants.setRoomModelList(homePageCacheModel.getRoomModels());
            RoomeConstants.mHomeDeviceModel = homePageCacheModel.getHomeDeviceModel();
            RoomeConstants.setSituationModelList(homePageCacheModel.getSceneModels());
            // The cached models go into RoomeConstants in every case. The tabs are built from them
            // only when the cached home is the saved home; otherwise initView waits for
            // getHomeInfoList.
            if (RoomeConstants.getHomeModel() != null && mHomeiId ==
                    RoomeConstants.getHomeModel().getId()) {
                initView();
            }
        }

        // This runs even after a cache hit, so initView can run twice: once from the cache and
        // again when the room list arrives.
        getHomeInfoList(mHomeiId);

        // The behaviour upload and the ad request start 3000 ms after creation on a main-thread
        // Handler. Both begin network calls whose results arrive later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadUserBehavior();
                getAd();
            }
        }, 3000);
    }

    /**
     * Fetches all homes, picks the one whose id matches, saves its id and then loads its rooms.
     * initView runs only after the room list arrives. A null or empty home list sends the user to
     * HomeNoHomeActivity and finishes this screen.
     */
    private void getHomeInfoList(final long id) {
        HomeCommand.getHomeInfoList(new LBCallBack<LBModel<List<HomeModel>>>() {
            @Override
            public void onSuccess(LBModel<List<HomeModel>> response) {
                // A response whose success flag is false does nothing in this branch.
                if (response.success) {
                    RoomeConstants.setHomeModelList(response.data);
                    if (RoomeConstants.mHomeModelList == null ||
                            RoomeConstants.mHomeModelList.size() == 0) {
                        Intent intent = new Intent(MainActivity.this, HomeNoHomeActivity.class);
                        startActivity(intent);
                        finish();
                        return;
                    }
                    // An id of -1 stops here, after storing the list, and leaves the current home
                    // and rooms unchanged.
                    if (id == -1)
                        //-1代表无家
                        return;
                    // homeFound records whether the saved home id is still in the list. If not, the
                    // first home is chosen and saved as the new default.
                    boolean homeFound = false;
                    for (HomeModel homeModel : RoomeConstants.mHomeModelList) {
                        if (id == homeModel.getId()) {
                            RoomeConstants.setHomeModel(homeModel);
                            homeFound = true;
                            break;
                        }
                    }

                    // For example, saved id 7 with homes 3 and 5 leaves homeFound false, so home 3
                    // becomes current and 3 is written as homeId.
                    if (RoomeConstants.getHomeModel() == null || !homeFound) {
                        RoomeConstants.setHomeModel(RoomeConstants.mHomeModelList.get(0));
                    }

                    // Now that a home is set, the page cache is saved. The argument false means
                    // the app stays open.
                    saveCacheAndLogout(false);

                    // commit writes synchronously, so homeId is on disk before mHomeiId changes
                    // and before the room request goes out.
                    editor = roomesetting.edit();
                    editor.putLong("homeId", RoomeConstants.getHomeModel().getId());
                    editor.commit();
                    mHomeiId = RoomeConstants.getHomeModel().getId();
                    //加载房间
                    HomeCommand.getRoomInfoListByHoomId(RoomeConstants.getHomeModel().getId(), new LBCallBack<LBModel<RoomModel[]>>() {
                        @Override
                        public void onSuccess(LBModel<RoomModel[]> response) {
                            // initView touches views, so it is posted to the UI thread and not run
                            // directly in this callback.
                            RoomeConstants.setRoomModelList(response.data);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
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
                                    UIUtil.showToast(MainActivity.this, errorMsg, Toast.LENGTH_SHORT);
                                }
                            });

                        }
                    });

                }
            }

            @Override
            public void onFailure(final String errorMsg) {
                super.onFailure(errorMsg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.showToast(MainActivity.this, errorMsg, Toast.LENGTH_SHORT);
                    }
                });

            }
        });
    }

    /**
     * Loads the user model into RoomeConstants. bindAccount reads mUserModel.userId, so it and the
     * activity loop start only after a successful load; a failure shows the error as a toast.
     */
    private void getInfo() {
        //获取用户信息
        RoomeCommand.user_getUserInfo(new LBCallBack<LBModel<UserModel>>() {
            @Override
            public void onSuccess(LBModel<UserModel> response) {
                RoomeConstants.setUserModel(response.data);
                bindAccount();
                activeTimer();
            }

            @Override
            public void onFailure(final String errorMsg) {
                super.onFailure(errorMsg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.showToast(MainActivity.this, errorMsg, Toast.LENGTH_SHORT);
                    }
                });

            }
        });
    }

    /**
     * Removing before posting keeps a single loop even when getInfo succeeds more than once. The
     * first run happens right away, not after five minutes.
     */
    private void activeTimer() {
        activeHandler.removeCallbacks(activeRunnable);
        activeHandler.post(activeRunnable);
    }

    /**
     * With no current home, nothing is cached, but a logout still records the exit time and quits.
     * With a home, the cache is saved first, and a logout then stores the exit time and ends the
     * process.
     */
    private void saveCacheAndLogout(boolean logout) {
        if (RoomeConstants.getHomeModel() == null) {
            if (logout) {
                CommonPrefs.getInstance(MainActivity.this).setExit_Time(System.currentTimeMillis());
                quitApp();
            }

            return;
        }
        saveHomePagerCache();
        if (logout) {
            CommonPrefs.getInstance(MainActivity.this).setExit_Time(System.currentTimeMillis());
            quitApp();
        }

    }

    /**
     * Clears the request cookies, finishes the activity and then ends the process with
     * System.exit(0). Lifecycle callbacks after finish, such as onDestroy, may therefore not run.
     */
    private void quitApp() {
        RoomeCommand.removeCookies();
        this.finish();
        System.exit(0);
    }

    /**
     * Binds the push account to the user id as a string, so userId 42 becomes "42"; success and
     * failure are only logged. It then starts the statistics service and logs any startup
     * exception without stopping.
     */
    private void bindAccount() {
        //绑定userId 推送
        PushServiceFactory.getCloudPushService().bindAccount(RoomeConstants.mUserModel.userId + "", new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i("PushServiceFactory", "@用户绑定账号  成功");
            }


            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.i("PushServiceFactory", "@用户绑定账号   失败，原因 ： " + errorMessage);
            }
        });
        //Mta 用户行为监控
        try {
            StatService.startStatService(this, "YOUR_MTA_APP_KEY",
                    "3.3.1");
            Log.d("MTA", "MTA初始化成功");
        } catch (MtaSDkException e) {
            // MTA初始化失败
            Log.d("MTA", "MTA初始化失败" + e);
        }
    }

    /**
     * Selects tab 0, shows or hides the situation tab, shows HomeRoomFragment and wires all twelve
     * tab views to one listener. mIndex is set directly here, not through switchTabChosed.
     */
    private void initView() {
        mIndex = 0;
        ib_home.setSelected(true);
        tv_home.setTextColor(getResources().getColor(R.color.white));
        //设置情景模块是否显示
        if (RoomeConstants.getIsShowSituation()) {
            showSituation(true);
        } else {
            showSituation(false);
        }
        switchFragment(HomeRoomFragment.FRAGMENT_TAG);
        rl_home.setOnClickListener(switchloistener);
        rl_room.setOnClickListener(switchloistener);
        rl_situation.setOnClickListener(switchloistener);
        rl_mine.setOnClickListener(switchloistener);
        ib_home.setOnClickListener(switchloistener);
        ib_room.setOnClickListener(switchloistener);
        ib_situation.setOnClickListener(switchloistener);
        ib_mine.setOnClickListener(switchloistener);
        tv_home.setOnClickListener(switchloistener);
        tv_room.setOnClickListener(switchloistener);
        tv_situation.setOnClickListener(switchloistener);
        tv_mine.setOnClickListener(switchloistener);
    }

    /**
     *
     * @param id
     * @return 是否发生了切换
     */
    private boolean switchTabChosed(int id) {
        // Returns false when id is already selected. Otherwise the old tab loses its highlight and
        // the new one gains it: with mIndex 2 and id 0, ib_situation is cleared, ib_home is
        // selected and mIndex becomes 0. An id outside 0 to 3 clears the old tab, leaves mIndex
        // unchanged and still returns true.
        if (mIndex == id) {
            return false;
        }
        switch (mIndex) {
            case 0:
                ib_home.setSelected(false);
                tv_home.setTextColor(getResources().getColor(R.color.c_999999));
                break;
            case 1:
                ib_room.setSelected(false);
                tv_room.setTextColor(getResources().getColor(R.color.c_999999));
                break;
            case 2:
                ib_situation.setSelected(false);
                tv_situation.setTextColor(getResources().getColor(R.color.c_999999));
                break;
            case 3:
                ib_mine.setSelected(false);
                tv_mine.setTextColor(getResources().getColor(R.color.c_999999));
                break;
            default:
                break;
        }
        switch (id) {
            case 0:
                ib_home.setSelected(true);
                tv_home.setTextColor(getResources().getColor(R.color.white));
                mIndex = 0;
                break;
            case 1:
                ib_room.setSelected(true);
                tv_room.setTextColor(getResources().getColor(R.color.white));
                mIndex = 1;
                break;
            case 2:
                ib_situation.setSelected(true);
                tv_situation.setTextColor(getResources().getColor(R.color.white));
                mIndex = 2;
                break;
            case 3:
                ib_mine.setSelected(true);
                tv_mine.setTextColor(getResources().getColor(R.color.white));
                mIndex = 3;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Looks the tag up in the FragmentManager. A missing fragment is built by FragmentFactory and
     * added; an existing one is shown and mCurrentFrg is hidden. Every transaction uses
     * commitAllowingStateLoss, so a call made after the state was saved does not throw, but that
     * change can be lost if the activity is later restored.
     */
    private void switchFragment(String tag) {
        toFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (toFragment != null && tag.equals(MineFragment.FRAGMENT_TAG)) {
            // The old Mine fragment is removed. Nulling toFragment makes a new Mine fragment
            // get added under the same tag.
            getSupportFragmentManager().beginTransaction().remove(toFragment).commitAllowingStateLoss();
            toFragment = null;
        }
        if (toFragment == null) {
            toFragment = FragmentFactory.getFragmentByTag(tag);
            // A tag that FragmentFactory does not know ends in a NullPointerException that names
            // the tag.
            if (toFragment == null) {
                throw new NullPointerException("you should create a new Fragment by Tag" + tag);
            }
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fl_frg_container, toFragment, tag);
            // On the first call mCurrentFrg is null, so there is nothing to hide.
            if (mCurrentFrg != null) {
                fragmentTransaction.hide(mCurrentFrg);
            }
            fragmentTransaction.commitAllowingStateLoss();
            mCurrentFrg = toFragment;
        } else {
            // When the requested fragment is already visible, only HomeRoomFragment needs work: it
            // is told to show the home page or the room page, as given by mIndex.
            if (mCurrentFrg == toFragment) {
                if(tag.equals(HomeRoomFragment.FRAGMENT_TAG)) {
                    ((HomeRoomFragment) mCurrentFrg).setPosition(mIndex);
                }
            } else {
                if (!toFragment.isAdded()) { // 先判断是否被add过
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    if (mCurrentFrg != null) {
                        fragmentTransaction.hide(mCurrentFrg);
                    }
                    fragmentTransaction.add(R.id.fl_frg_container, toFragment, tag).commitAllowingStateLoss();
                    mCurrentFrg = toFragment;
                } else {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    if (mCurrentFrg != null) {
                        fragmentTransaction.hide(mCurrentFrg);
                    }
                    fragmentTransaction.show(toFragment).commitAllowingStateLoss();
                    mCurrentFrg = toFragment;
                }
                // After a real switch, HomeRoomFragment is told which page to show: 0 for home, 1
                // for room.
                if(tag.equals(HomeRoomFragment.FRAGMENT_TAG)){
                    ((HomeRoomFragment) mCurrentFrg).setPosition(mIndex);
                }
            }
        }
    }

    @Override
    public void finish() {
        // Resets the selected tab to none before the activity closes.
        mIndex = -1;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Saves the page cache while the shared models are still set, stops the five-minute loop
        // so its Runnable no longer runs, and unregisters from EventBus before the activity goes
        // away.
        saveHomePagerCache();
        mIndex = -1;
        activeHandler.removeCallbacks(activeRunnable);
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * Builds a new HomePageCacheModel and calls save with this activity. onCreate reads the result
     * back through getHomePageCache.
     */
    private void saveHomePagerCache() {
        //缓存pagercache
        HomePageCacheModel homePageCacheModel = new HomePageCacheModel();
        homePageCacheModel.save(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Double-press exit. The first back press shows a toast and opens a 2000 ms window; a
            // second press inside that window saves the cache and quits the process. The method
            // returns false for every key.
            if (!isQuit) {
                isQuit = true;
                UIUtil.showToast(getBaseContext(), getResources().getString(R.string.back_more_quit), Toast.LENGTH_LONG);
                TimerTask task = null;
                task = new TimerTask() {
                    @Override
                    public void run() {
                        isQuit = false;
                    }
                };
                // The task runs on the timer thread and only writes isQuit.
                timer.schedule(task, 2000);
            } else {
                saveCacheAndLogout(true);
            }

        }
        return false;
    }

    /**
     * With the situation tab shown, the bar's weight sum is 4; hidden, it is 3, so the visible
     * tabs share the bar evenly.
     */
    public void showSituation(boolean isSit) {
        if (isSit) {
            tab_item_container.setWeightSum(4);
            rl_situation.setVisibility(View.VISIBLE);
        } else {
            tab_item_container.setWeightSum(3);
            rl_situation.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When a Bluetooth device is connected, this asks it for its key state right away, using
        // the command built for its type: getKeyCom for type 0 and getSwitchKeyCom for type 1.
        // Other types send nothing.
        if (RoomeConstants.mMac != null && !RoomeConstants.mMac.equals("")) {
                if(RoomeConstants.mNrfType==0){BleConnectHelper.getInstance().SendStr(BleCommand.getKeyCom(false, 0, 0,
                        0, 0,0,0));
              }else if(RoomeConstants.mNrfType==1){
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchKeyCom(false, 0, 0,
                            0));
              }
        }
        // Queues the delay and overtime query 2500 ms later. The method returns early when nothing
        // is connected or no devices are loaded.
        getBtDelayOverTimeCom(2500);

        // Tries to reconnect after the status queries are queued. BlurBehind's cached image is
        // dropped on every resume.
        checkAutoConnectBle();
        BlurBehind.removeImageCache();
    }

    /**
     * Type 0 sends getDelayCom(2, 0, 0), and any other type sends the switch delay and overtime
     * query, each after delay ms on a new main-thread Handler. The guards are checked when the
     * send is scheduled, not when it runs.
     */
    private void getBtDelayOverTimeCom(long delay) {
        if (RoomeConstants.mMac == null || RoomeConstants.mMac.equals("")) {
            return;
        }
        if (RoomeConstants.mHomeDeviceModel == null
                || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs() == null || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length == 0) {
            return;
        }
        if (RoomeConstants.mNrfType == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BleConnectHelper.getInstance().SendStr(BleCommand.getDelayCom(2, 0, 0));
                }
            }, delay);

        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchDelayOverTimeCom());
                }
            }, delay);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Repeats the init call from onCreate every time the activity becomes visible.
        ApplicationContext.getInstance().init(this);

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 only reports its result as a toast. Request 5 returns when data is null;
        // otherwise it opens HomeNoHomeActivity and finishes this screen. Other request codes do
        // nothing beyond the super call.
        switch (requestCode) {
            case 2:
                if (resultCode == Activity.RESULT_OK) {//蓝牙开启状态
                    UIUtil.showToast(MainActivity.this, getResources().getString(R.string.ble_openning), Toast.LENGTH_SHORT);
                } else {
                    UIUtil.showToast(MainActivity.this, getResources().getString(R.string.ble_no), Toast.LENGTH_SHORT);
                }
                break;
            case 5:
                if (data == null)
                    return;
                Intent intent = new Intent(this, HomeNoHomeActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SwitchFragmentEvent event) {
        // Type 1 moves only the tab highlight and mIndex, without switching fragments. Type 2
        // switches to event.tag without changing the highlight. Any other type is ignored.
        if (event.switchType == 1) {

            switchTabChosed(event.index);
            return;
        }
        if (event.switchType == 2) {
            switchFragment(event.tag);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final BleDelayOverTimeStatusEvent event) {

        // Only entries of the connected switch are updated: type 1, one of the listed switch
        // models, and a MAC equal to mMac. Each entry reads its own key's bit from event.delay and
        // from event.overTime. Precondition: mHomeDeviceModel and its device array are non-null
        // when this event arrives.
        for (int i = 0; i < RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length; i++) {
            if (RoomeConstants.mNrfType == 1
                    && (
                    RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceModel().equals("switch_bt_1")
                            || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceModel().equals("switch_bt_2")
                            || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceModel().equals("switch_bt_3")
                            || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceModel().equals("switch_bte_1")
                            || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceModel().equals("switch_bte_2")
                            || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceModel().equals("switch_bte_3")
                            || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceModel().equals("switch_tmall_1")
                            || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceModel().equals("switch_tmall_2")
                            || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceModel().equals("switch_tmall_3")
                            || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceModel().equals("switch_tmall_2_1")
                            || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceModel().equals("switch_tmall_2_2")
                            || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceModel().equals("switch_tmall_2_3")
            )
                    && RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getMacAddress().equals(RoomeConstants.mMac)
            ) {

                // Pads the binary string to four characters so that index 3 holds bit 0. For
                // example, delay 5 gives "101", which is padded to "0101". The mapping holds for
                // values 0 to 15.
                String delayBits = "";
                delayBits = Integer.toBinaryString(event.delay);
                for (int j = 0; j < 4 - Integer.toBinaryString(event.delay).length(); j++) {
                    delayBits = "0" + delayBits;
                }
                String over = "";
                over = Integer.toBinaryString(event.overTime);
                for (int j = 0; j < 4 - Integer.toBinaryString(event.overTime).length(); j++) {
                    over = "0" + over;
                }
                System.out.println("命令处理" + delayBits);
                // bleKeyOption k reads bit k. With "0101", option 0 reads index 3 and gets 1,
                // option 1 reads index 2 and gets 0, option 2 reads index 1 and gets 1, and option
                // 3 reads index 0 and gets 0. Any other option leaves the entry unchanged.
                switch (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getBleKeyOption()) {
                    case 0:

                        RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setLazyCloseStatus(delayBits.substring(3).equals("1") ? 1 : 0);
                        RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setOvertimeOffEnable(over.substring(3).equals("1") ? 1 : 0);

                        break;
                    case 1:

                        RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setLazyCloseStatus(delayBits.substring(2, 3).equals("1") ? 1 : 0);
                        RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setOvertimeOffEnable(over.substring(2, 3).equals("1") ? 1 : 0);

                        break;
                    case 2:

                        RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setLazyCloseStatus(delayBits.substring(1, 2).equals("1") ? 1 : 0);
                        RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setOvertimeOffEnable(over.substring(1, 2).equals("1") ? 1 : 0);

                        break;
                    case 3:

                        RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setLazyCloseStatus(delayBits.substring(0, 1).equals("1") ? 1 : 0);
                        RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setOvertimeOffEnable(over.substring(0, 1).equals("1") ? 1 : 0);

                        break;
                }

            }
        }
        // RefreshEvent 4 is posted even when no entry matched.
        System.out.println("更新状态");
        EventBus.getDefault().post(new RefreshEvent(4));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    private void doNext(int requestCode, int[] grantResults) {
        // Only request 66 is handled, and only the first permission's result decides whether the
        // Bluetooth helper is initialised again.
        if (requestCode == 66) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //重新开启蓝牙自动搜索
                BleConnectHelper.getInstance().init();

            }
        }
    }

    /**
     * Sends the app's version name to the server. When a newer version exists, the update dialog
     * is scheduled on the UI thread; failures go only to the base callback.
     */
    private void checkAppVersion() {
        RoomeCommand.checkAndroidVersion(RoomeConstants.getVersionName(getApplicationContext()) + ""
                , new LBCallBack<LBModel<UpdateVersionModel>>() {
                    @Override
                    public void onSuccess(final LBModel<UpdateVersionModel> response) {
                        if (response.data.getHasNewVersion()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showUpdateDialog(response.data.getDownUrl(), response.data.getDescrip());
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);
                    }
                });
    }

    // 上传已写完的行为记录文件,正在写入的当前文件跳过
    private void uploadUserBehavior() {
        // Collects the files under the "mini" and "switch" folders of the external files directory
        // and uploads each one with its folder name as the type, skipping the file that is
        // currently being written. Any exception is caught and printed, which also ends the
        // remaining uploads of this pass; one example is getExternalFilesDir returning null when
        // external storage is unavailable.
        try {
            ArrayList<File> list;
            list = new ArrayList<File>();
            FileUtil.getDirFiles(list, new File(this.getExternalFilesDir(null).getPath() + "/" + "mini" + "/"));
            for (File file : list) {
                if (file.getAbsolutePath().equals(FileUtil.getMiniBehaviorPath(this))) {
                    continue;
                }
                uploadUserBehavior(file, "mini");
            }
            list = new ArrayList<File>();
            FileUtil.getDirFiles(list, new File(this.getExternalFilesDir(null).getPath() + "/" + "switch" + "/"));
            for (File file : list) {
                if (file.getAbsolutePath().equals(FileUtil.getSwitchBehaviorPath(this))) {
                    continue;
                }
                uploadUserBehavior(file, "switch");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Directories are skipped. A file is deleted only after its upload succeeds, so a failed file
     * stays on disk and is sent again on the next pass from onCreate.
     */
    private void uploadUserBehavior(final File file, String nrfType) {
        if (file.isDirectory()) {
            return;
        }
        RoomeCommand.uploadUserBehavior(file, nrfType, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> response) {
                FileUtil.deleteFile(file);
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
            }
        });
    }

    /**
     * 延时弹出应用更新对话框,点击立即更新后打开下载地址
     */
    private void showUpdateDialog(final String url, final String desc) {
        // Waits 6000 ms, then builds the dialog on ApplicationContext.getActivity(). The dialog
        // cannot be closed by touching outside it, and its right button dismisses it and opens url
        // with ACTION_VIEW.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final TipDialog tip_dialog = new TipDialog(ApplicationContext.getActivity());
                tip_dialog.setmTitle(MainActivity.this.getResources().getString(R.string.updates));
                tip_dialog.setmTipStr(desc);
                tip_dialog.setmTipGravity(Gravity.LEFT);
                tip_dialog.setmBottomRightStr(MainActivity.this.getResources().getString(R.string.version_update_now));
                tip_dialog.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tip_dialog.dismiss();
                        Uri uri = Uri.parse(url);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);

                    }
                });
                tip_dialog.setCanceledOnTouchOutside(false);
                tip_dialog.show();
            }
        }, 6000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyDeviceEvent event) {
        // Applies each server notification to every device entry with the same device code,
        // switching on the change type. RefreshEvent 4 is posted once at the end, and only if
        // isEvent was set. Empty notifications, or no loaded devices, return without posting
        // anything.
        if (event.notifyDeviceModels == null || event.notifyDeviceModels.length == 0) {
            return;
        }
        if (RoomeConstants.mHomeDeviceModel == null
                || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs() == null
                || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length == 0) {
            return;
        }
        boolean isEvent = false;
        for (NotifyDeviceModel deviceModel : event.notifyDeviceModels) {
            for (int i = 0; i < RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length; i++) {
                if (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceCode().equals(deviceModel.getDeviceCode())) { //设备对了
                    //根据change类型来设置
                    switch (deviceModel.getChangeType()) {
                        // Change type 1 carries a new on/off state. How it is applied depends on
                        // the notified device model.
                        case 1:
                            switch (deviceModel.getDeviceModel()
                                    ) {
                                case "lamp_le":
                                    RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setLampOnOff(deviceModel.getOnOff());
                                    // Brightness is clamped: 150 is stored as 100, 40 is stored as
                                    // 40, and 0 or a negative value keeps the previous brightness
                                    // while on/off is still updated.
                                    if (deviceModel.getLampBright() > 100) {
                                        RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setLampBright(100);
                                    } else if (deviceModel.getLampBright() > 0) {
                                        RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setLampBright(deviceModel.getLampBright());
                                    }
                                    isEvent = true;
                                    break;

                                case "wallplug":
                                    // For wallplug, a changed on/off also marks the device online.
                                    // isEvent is set even when nothing changed.
                                    if (deviceModel.getOnOff() != RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getLampOnOff()) {
                                        RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setLampOnOff(deviceModel.getOnOff());
                                        //wallplug上线
                                        RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setOnline(1);
                                    }
                                    isEvent = true;
                                    break;
                                case "switch_zb_1":
                                case "switch_zb_2":
                                case "switch_zb_3":
                                case "switch_zb_2_1":
                                case "switch_zb_2_2":
                                case "switch_zb_2_3":

                                    // Entries are matched by both device code and key option, so
                                    // on a multi-key switch only the entry for the reported key is
                                    // updated and flagged.
                                    if (deviceModel.getKeyOption() == RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getKeyOption()) {
                                        if (deviceModel.getOnOff() != RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getLampOnOff())
                                            RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setLampOnOff(deviceModel.getOnOff());
                                        isEvent = true;
                                    }
                                    break;
                                // Clock models ask for a full refresh of type 0 and do not patch
                                // the entry.
                                case "clock":
                                case "smart_clock":
                                    EventBus.getDefault().post(new RefreshEvent(0));
                                    break;
                            }

                            break;
                        case 2:
                            // Change type 2 is the online status. It is flagged only when the
                            // value actually differs.
                            if (deviceModel.getOnline() != RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getOnline()) {
                                RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setOnline(deviceModel.getOnline());
                                isEvent = true;
                            }
                            break;
                        case 3:
                            switch (deviceModel.getDeviceModel()) {
                                case "lamp_le":
                                case "wallplug":
                                    // Change type 3 is delayed close. Value 1 clears the status
                                    // and shows a tip that names the device, value 2 sets the
                                    // status to 1, and value 3 clears it.
                                    if (deviceModel.getDelayedClose() == 1) {
                                        //关闭过
                                        RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setLazyCloseStatus(0);
                                        TipDialog tipDialog = new TipDialog(ApplicationContext.getActivity());
                                        tipDialog.setOneBottom(true);
                                        tipDialog.setmTitle(getResources().getString(R.string.tip));
                                        tipDialog.setmTipStr(String.format(getResources().getString(R.string.lazy_close_tip), deviceModel.getDeviceName()));
                                        tipDialog.show();
                                    } else if (deviceModel.getDelayedClose() == 2) {
                                        //开启
                                        isEvent = RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getLazyCloseStatus() == 1 ? false : true;
                                        RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setLazyCloseStatus(1);
                                        // For value 2, isEvent becomes true only if the status was
                                        // not already 1. continue then moves to the next entry and
                                        // skips the unconditional isEvent = true after this
                                        // switch.
                                        continue;
                                    } else if (deviceModel.getDelayedClose() == 3) {
                                        //关闭
                                        RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setLazyCloseStatus(0);
                                    }
                                    break;
                                case "switch_zb_1":
                                case "switch_zb_2":
                                case "switch_zb_3":
                                case "switch_zb_2_1":
                                case "switch_zb_2_2":
                                case "switch_zb_2_3":
                                    if (deviceModel.getKeyOption() == RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getKeyOption()) {
                                        if (deviceModel.getDelayedClose() == 1) {
                                            RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setLazyCloseStatus(0);
                                            TipDialog tipDialog = new TipDialog(ApplicationContext.getActivity());
                                            tipDialog.setOneBottom(true);
                                            tipDialog.setmTitle(getResources().getString(R.string.tip));
                                            tipDialog.setmTipStr(String.format(getResources().getString(R.string.lazy_close_tip), deviceModel.getDeviceName()));
                                            tipDialog.show();
                                        } else if (deviceModel.getDelayedClose() == 2) {
                                            isEvent = RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getLazyCloseStatus() == 1 ? false : true;
                                            RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setLazyCloseStatus(1);
                                            continue;
                                        } else if (deviceModel.getDelayedClose() == 3) {
                                            RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setLazyCloseStatus(0);
                                        }
                                    }
                                    break;
                            }
                            // Reached by every other change type 3 path, including unknown models,
                            // so those paths always trigger a refresh.
                            isEvent = true;
                            break;
                        // Change types 5 to 10 only ask for a full refresh of type 0.
                        case 5:
                            if (deviceModel.getDeviceCode().equals(RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceCode())) {
                                EventBus.getDefault().post(new RefreshEvent(0));
                            }
                            break;
                        case 6:
                            EventBus.getDefault().post(new RefreshEvent(0));
                            break;
                        case 7:
                            EventBus.getDefault().post(new RefreshEvent(0));
                            break;
                        case 8:
                            EventBus.getDefault().post(new RefreshEvent(0));
                            break;
                        case 9:
                            EventBus.getDefault().post(new RefreshEvent(0));
                            break;
                        case 10:
                            EventBus.getDefault().post(new RefreshEvent(0));
                            break;
                        case 11:
                            // Change type 11 stores the charging state, taken from the
                            // notification's on/off field.
                            RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setChargingStatus(deviceModel.getOnOff());
                            isEvent = true;
                            break;

                    }
                }

            }
        }
        if (isEvent) {
            EventBus.getDefault().post(new RefreshEvent(4));
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusEvent event) {
        // Applies a status report from the connected Bluetooth device to entries whose MAC equals
        // mMac; entries without a MAC are skipped. Once the guards pass, RefreshEvent 4 is posted
        // whether or not any entry matched.
        System.out.println("进入BleStatusEvent");

        if (RoomeConstants.mMac == null || RoomeConstants.mMac.equals("")) {
            return;
        }
        if (RoomeConstants.mHomeDeviceModel == null
                || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs() == null || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length == 0) {
            return;
        }
        for (int i = 0; i < RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length; i++) {
            if (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getMacAddress() == null
                    || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getMacAddress().equals("")) {
                continue;
            }
            if (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getMacAddress().equals(RoomeConstants.mMac)) {
                // For type 0 mini and stick, command "4b" carries the delayed-close state in key
                // and its break leaves the loop at once. Any other command sets on/off from key
                // and brightness from bright.
                if (RoomeConstants.mNrfType == 0 && (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceModel().equals("mini")
                        || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceModel().equals("stick"))) {
                    if ("4b".equals(event.commandId)) {
                        RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setLazyCloseStatus(event.key);
                        break;
                    }
                    RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setLampOnOff(event.key);
                    RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setLampBright(event.bright);
                } else if (RoomeConstants.mNrfType == 1
                        && (
                        RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceModel().equals("switch_bt_1")
                                || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceModel().equals("switch_bt_2")
                                || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceModel().equals("switch_bt_3")
                                || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceModel().equals("switch_bte_1")
                                || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceModel().equals("switch_bte_2")
                                || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceModel().equals("switch_bte_3")
                                || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceModel().equals("switch_tmall_1")
                                || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceModel().equals("switch_tmall_2")
                                || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceModel().equals("switch_tmall_3")

                                || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceModel().equals("switch_tmall_2_1")
                                || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceModel().equals("switch_tmall_2_2")
                                || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceModel().equals("switch_tmall_2_3")
                )
                        && RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getOriKeyType() == 0
                ) {
                    // Applies to type 1 switches whose original key type is 0. Bright 3 clears
                    // delayed close, and then each entry reads its own key's bit from event.key.
                    // For example, key 6 gives "0110", which turns options 1 and 2 on and options
                    // 0 and 3 off.
                    if (event.bright == 3) {
                        RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setLazyCloseStatus(0);
                    }

                    String keyBits = "";
                    keyBits = Integer.toBinaryString(event.key);
                    for (int j = 0; j < 4 - Integer.toBinaryString(event.key).length(); j++) {
                        keyBits = "0" + keyBits;
                    }
                    System.out.println("命令处理" + keyBits);
                    switch (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getBleKeyOption()) {
                        case 0:
                            //灯状态
                            RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setLampOnOff(keyBits.substring(3).equals("1") ? 1 : 0);
                            break;
                        case 1:
                            //灯状态
                            RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setLampOnOff(keyBits.substring(2, 3).equals("1") ? 1 : 0);
                            break;
                        case 2:
                            //灯状态
                            RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setLampOnOff(keyBits.substring(1, 2).equals("1") ? 1 : 0);
                            break;
                        case 3:
                            //灯状态
                            RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setLampOnOff(keyBits.substring(0, 1).equals("1") ? 1 : 0);
                            break;
                    }

                }


            }
        }
        System.out.println("更新状态");
        EventBus.getDefault().post(new RefreshEvent(4));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleConnectEvent event) {
        // Clears EventBus's static caches of subscriber methods and event types before this event
        // is handled.
        EventBus.clearCaches();
        System.out.println("进入BleConnectEvent");
        if (RoomeConstants.mMac == null || RoomeConstants.mMac.equals("")) {
            return;
        }
        if (RoomeConstants.mHomeDeviceModel == null
                || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs() == null || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length == 0) {
            return;
        }
        // isHomeDevice records whether the connected MAC belongs to any device in this home. A
        // connection to a device outside the home is ignored.
        boolean isHomeDevice = false;
        for (DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
            if (deviceModel.getMacAddress() != null && deviceModel.getMacAddress().equals(RoomeConstants.mMac)) {
                isHomeDevice = true;
            }
        }
        if (!isHomeDevice) {//错误的连接
            return;
        }
        // Every entry whose MAC matches is processed, not just the first.
        for (int i = 0; i < RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length; i++) {
            if (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getMacAddress() == null
                    || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getMacAddress().equals("")) {
                continue;
            }
            if (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getMacAddress().equals(RoomeConstants.mMac)) {
                switch (event.mType) {
                    case 0: { //连接上
                        System.out.println("进入 连接上");
                        // Saves the MAC so that checkAutoConnectBle can reconnect to this device
                        // on a later resume.
                        CommonPrefs.getInstance(this).setLast_Ble_Mac(RoomeConstants.mMac);
                        Calendar c = Calendar.getInstance();
                        // The clock time is read now and sent 1000 ms later. The year keeps only
                        // its last two digits, through modulo 100, and the month is raised by 1
                        // because Calendar months start at 0.
                        final int year = (c.get(Calendar.YEAR)) % 100;
                        final int month = c.get(Calendar.MONTH) + 1;
                        final int day = c.get(Calendar.DAY_OF_MONTH);
                        final int hour = c.get(Calendar.HOUR_OF_DAY);
                        final int minute = c.get(Calendar.MINUTE);
                        final int second = c.get(Calendar.SECOND);
                        //设置时间
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BleConnectHelper.getInstance().SendStr(BleCommand.getDateTimeCom(true, year, month, day, hour, minute, second));
                            }
                        }, 1000);
                        // Writes are spaced out: the time at 1000 ms, the query or firmware
                        // version at 1500 ms (only while MainActivity is on top), the key state at
                        // 2000 ms, and delay/overtime at 2500 ms. For switches, only the entry
                        // with key option 1 schedules the status queries.
                        if (RoomeConstants.mNrfType == 0) {
                            if (UIUtil.isTopActivity(this, MainActivity.class.getName())) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        BleConnectHelper.getInstance().SendStr(BleCommand.getQueryCom());
                                    }
                                }, 1500);
                            }

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    BleConnectHelper.getInstance().SendStr((BleCommand.getKeyCom(false, 0, 0,
                                            0, 0,0,0)));
                                }
                            }, 2000);

                        } else if (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getKeyOption() == 1) {
                            if (UIUtil.isTopActivity(this, MainActivity.class.getName())) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        BleConnectHelper.getInstance().SendStr(BleCommand.getFirmwareVersionCom(false, 0, 0, 0));
                                    }
                                }, 1500);
                            }

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchKeyCom(false, 0, 0,
                                            0));
                                }
                            }, 2000);
                        }

                        if (RoomeConstants.mNrfType == 1 && RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getKeyOption() == 1) {
                            getBtDelayOverTimeCom(2500);
                        } else if (RoomeConstants.mNrfType == 0) {
                            getBtDelayOverTimeCom(2500);

                        }
                        break;
                    }
                    case 1: //灯连接上

                        System.out.println("进入 灯");
                        // Bulb status is applied only for type 0. A brightness of 5 or below is
                        // ignored, while on/off is still stored.
                        if (RoomeConstants.mNrfType == 0) {
                            RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setLampOnOff(event.mBulbStatusModel.getOnOff());
                            if (event.mBulbStatusModel.getLampBright() > 5) {
                                RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setLampBright(event.mBulbStatusModel.getLampBright());
                            }


                        }

                        break;
                    case 2:
                        System.out.println("进入 开关");

                        // Switch status is applied only for type 1. The original key type is
                        // stored, and the on/off bitmask is split per entry by bleKeyOption, as in
                        // the status handler.
                        if (RoomeConstants.mNrfType == 1) {
                            RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setOriKeyType(event.mSwitchStatusModel.getOriKeyType());
                            String keyBits = "";
                            keyBits = Integer.toBinaryString(event.mSwitchStatusModel.getOnOff());
                            for (int j = 0; j < 4 - Integer.toBinaryString(event.mSwitchStatusModel.getOnOff()).length(); j++) {
                                keyBits = "0" + keyBits;
                            }
                            System.out.println("命令con" + keyBits);
                            switch (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getBleKeyOption()) {
                                case 0:
                                    //灯状态
                                    RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setLampOnOff(keyBits.substring(3).equals("1") ? 1 : 0);
                                    break;
                                case 1:
                                    //灯状态
                                    RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setLampOnOff(keyBits.substring(2, 3).equals("1") ? 1 : 0);
                                    break;
                                case 2:
                                    //灯状态
                                    RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setLampOnOff(keyBits.substring(1, 2).equals("1") ? 1 : 0);
                                    break;
                                case 3:
                                    //灯状态
                                    RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setLampOnOff(keyBits.substring(0, 1).equals("1") ? 1 : 0);
                                    break;
                            }
                        }

                }


            }
        }
        EventBus.getDefault().post(new RefreshEvent(4));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final BleGetEvent event) {

        // Dispatches on the reply id. Ids that are not listed do nothing.
        switch (event.mId) {

            case "02"://设备版本号
                // Stores mainCat and subCat and then asks for the firmware version. The "83"
                // branch adds these categories to the update check when both are set.
                RoomeConstants.mainCat = event.mainCat;
                RoomeConstants.subCat = event.subCat;
                BleConnectHelper.getInstance().SendStr(BleCommand.getFirmwareVersionCom(false, 0, 0,
                        0));

                break;
            case "57":
                // Copies the charging state to every entry whose MAC equals mMac, then posts a
                // refresh. Precondition: mHomeDeviceModel is loaded.
                if (RoomeConstants.mMac != null && !"".equals(RoomeConstants.mMac) && RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs() != null) {
                    for (DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                        if (deviceModel.getMacAddress() == null) {
                            continue;
                        }
                        if (deviceModel.getMacAddress().equals(RoomeConstants.mMac)) {//找到了对面的
                            deviceModel.setChargingStatus(event.charging);


                        }
                    }
                    EventBus.getDefault().post(new RefreshEvent(4));
                }
                break;
            case "83":


                // Runs only while MainActivity is on top and a Bluetooth device code is known. The
                // version is sent as major.minor.build, so 1, 4 and 2 give "1.4.2". The categories
                // are added only for type 0, and only when both were stored.
                if (!UIUtil.isTopActivity(this, MainActivity.class.getName())) {
                    return;
                }
                //发起请求
                final int major = event.mMajor;
                final int minor = event.mMinor;
                final int build = event.mBuild;

                if (RoomeConstants.mBtDeviceCode == null) {
                    return;
                }
                FormBody formBody;
                if (RoomeConstants.mNrfType == 0) {
                    if (RoomeConstants.mainCat != null && RoomeConstants.subCat != null) {
                        formBody = new FormBody.Builder()
                                .add("deviceCode", RoomeConstants.mBtDeviceCode + "")
                                .add("curFirmVersion", major + "." + minor + "." + build)
                                .add("mainCat", RoomeConstants.mainCat)
                                .add("subCat", RoomeConstants.subCat)
                                .build();
                    } else {
                        formBody = new FormBody.Builder()
                                .add("deviceCode", RoomeConstants.mBtDeviceCode + "")
                                .add("curFirmVersion", major + "." + minor + "." + build)
                                .build();
                    }
                } else {
                    formBody = new FormBody.Builder()
                            .add("deviceCode", RoomeConstants.mBtDeviceCode + "")
                            .add("curFirmVersion", major + "." + minor + "." + build)
                            .build();
                }


                if (formBody != null) {
                    // The result opens the firmware dialog on the UI thread. Failures go only to
                    // the base callback.
                    DeviceCommand.updateVersion(formBody, new LBCallBack<LBModel<UpdateVersionModel>>() {
                        @Override
                        public void onSuccess(final LBModel<UpdateVersionModel> response) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showUpdateDialog(response.data);
                                }
                            });
                        }
                    });

                }


                break;
            case "d2":

                // A recoveryStatus of 0 deletes the connected device from the current home by its
                // code. A refresh of type 0 is posted whether the deletion succeeds or fails.
                if (event.recoveryStatus == 0) {//清空灯泡
                    if (RoomeConstants.mBtDeviceCode == null || "".equals(RoomeConstants.mBtDeviceCode)) {
                        return;
                    }

                    DeviceCommand.delDevice(RoomeConstants.getHomeModel().getId(), RoomeConstants.mBtDeviceCode, new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> response) {
                            EventBus.getDefault().post(new RefreshEvent(0));
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            super.onFailure(errorMsg);
                            EventBus.getDefault().post(new RefreshEvent(0));

                        }
                    });

                }

                break;
        }
    }

    /**
     * Decline flags are stored under the key deviceCode + current version + latest version, so a
     * new release asks again. For example, code D1 with 1.0.0 and 1.2.0 gives the key
     * "D11.0.01.2.0".
     */
    private void showUpdateDialog(final UpdateVersionModel updateModel) {

        if (updateModel == null || RoomeConstants.mBtDeviceCode == null) {
            return;
        }
        // A declined mandatory update returns unless nextInt(5), which yields 0 to 4, gives 1, so
        // the dialog comes back about one time in five. A declined optional update never shows
        // again for the same key.
        if (updateModel.getMustToUpdate()) {

            if (CommonPrefs.getInstance(this).getBt_Update_Must(RoomeConstants.mBtDeviceCode + updateModel.getCurVersion() + updateModel.getLatestVersion()) == 1) {
                int i = new Random().nextInt(5);
                if (i != 1) {//不强制更新过
                    return;
                }
            }
        } else if (CommonPrefs.getInstance(this).getBt_Update_Normal(RoomeConstants.mBtDeviceCode + updateModel.getCurVersion() + updateModel.getLatestVersion()) == 1) {
            return;
        }
        // The dialog appears only when the server reports a newer version.
        if (updateModel.getHasNewVersion()) {
            final TipDialog tipDialog = new TipDialog(ApplicationContext.getActivity());
            tipDialog.setmTitle(getResources().getString(R.string.firmware_update) + updateModel.getLatestVersion());
            tipDialog.setmTipStr(updateModel.getDescrip());
            tipDialog.setmTipGravity(Gravity.LEFT);
            tipDialog.setmBottomRightStr(getResources().getString(updateModel.getNeedToUpgradeApp() ? R.string.update_app : R.string.version_update_now));
            tipDialog.setmBottomLeftStr(getResources().getString(R.string.cancel));
            tipDialog.setCanceledOnTouchOutside(false);
            // Left button: when the app itself must be upgraded, it opens the app download URL.
            // Otherwise a mandatory update asks once more and records a decline only if the user
            // refuses, and an optional update records the decline at once and shows a toast.
            tipDialog.setmLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tipDialog.dismiss();

                    if (updateModel.getNeedToUpgradeApp()) {
                        Uri uri = Uri.parse(updateModel.getAppDownUrl());
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    } else {

                        if (updateModel.getMustToUpdate()) {
                            final TipDialog tipDialog1 = new TipDialog(ApplicationContext.getActivity());
                            tipDialog1.setmTitle(getResources().getString(R.string.tip));
                            tipDialog1.setmTipStr(getResources().getString(R.string.update_tip));
                            tipDialog1.setmBottomLeftStr(getResources().getString(R.string.not_update));
                            tipDialog1.setmBottomRightStr(getResources().getString(R.string.version_update_now));
                            tipDialog1.setCanceledOnTouchOutside(false);
                            tipDialog1.setmRightListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    tipDialog1.dismiss();
                                    gotoUpdate(updateModel);

                                }
                            });
                            tipDialog1.setmLeftListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    tipDialog1.dismiss();
                                    CommonPrefs.getInstance(MainActivity.this).setBt_Update_Must(RoomeConstants.mBtDeviceCode + updateModel.getCurVersion() + updateModel.getLatestVersion(), 1);
                                }
                            });
                            tipDialog1.show();

                        } else {
                            UIUtil.showToast(MainActivity.this, MainActivity.this.getResources().getString(R.string.not_update_tip), Toast.LENGTH_SHORT);
                            CommonPrefs.getInstance(MainActivity.this).setBt_Update_Normal(RoomeConstants.mBtDeviceCode + updateModel.getCurVersion() + updateModel.getLatestVersion(), 1);
                        }

                    }
                }
            });
            // The right button dismisses the dialog and opens the upgrade screen that matches the
            // device type.
            tipDialog.setmRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tipDialog.dismiss();

                    gotoUpdate(updateModel);

                }
            });
            tipDialog.show();
        }
    }

    /**
     * 加载广告
     */
    private void getAd() {
        // A non-empty list is saved to preferences at once, before its images finish downloading,
        // and the images are prefetched on a new thread because Glide's get() blocks until each
        // download ends. A failed image is logged and the loop continues. A null or empty list
        // removes any stored ad.
        RoomeCommand.loading(new LBCallBack<LBModel<List<AdModel>>>() {
            @Override
            public void onSuccess(final LBModel<List<AdModel>> response) {
                if (response.data != null && response.data.size() > 0) {
                    new Thread() {
                        @Override
                        public void run() {
                            for (AdModel adModel : response.data) {
                                for (AdImgModel adImgModel : adModel.getImgLink()) {
                                    try {
                                        File targetFile = Glide.with(ApplicationContext.getActivity())
                                                .load(adImgModel.getImgUrl())
                                                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                                .get();
                                        Log.d("homi", adImgModel.getImgUrl() + targetFile.getAbsolutePath());
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    } catch (ExecutionException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }
                    }.start();
                    CommonPrefs.getInstance(ApplicationContext.getActivity()).setAd(response.data);
                } else {
                    CommonPrefs.getInstance(ApplicationContext.getActivity()).removeAd();
                }

            }
        });
    }

    /**
     * Runs only while mMac is non-null. The device type, derived from mainCat and subCat, picks
     * the upgrade screen, and the type and download URL are added to every intent.
     */
    private void gotoUpdate(UpdateVersionModel updateModel) {
        if (RoomeConstants.mMac != null) {
            Intent intent;
            final int type = StringUtil.getDeviceType(updateModel.getMainCat(), updateModel.getSubCat());
            switch (type) {
                case 3:
                    intent = new Intent(this, BtLampUpgradeActivity.class);

                    intent.putExtra("version", updateModel.getLatestVersion());
                    intent.putExtra("subcat", updateModel.getSubCat());
                    break;
                case 5:
                    intent = new Intent(this, BtSwitchUpgradeActivity.class);
                    // keySize is the single digit at index 3 of subCat, so "abc2" gives 2. subCat
                    // must have at least four characters, with a digit at that position.
                    intent.putExtra("keySize", Integer.parseInt(updateModel.getSubCat().substring(3, 4)));
                    // Passes the current version when VersionUtil accepts it against "3.0.0", and
                    // the latest version otherwise.
                    if (VersionUtil.getVersionControlFromString(updateModel.getCurVersion(), "3.0.0")) {
                        intent.putExtra("version", updateModel.getCurVersion());
                    } else {
                        intent.putExtra("version", updateModel.getLatestVersion());
                    }
                    break;
                case 8:
                    intent = new Intent(this, BtSwitchUpgradeActivity.class);
                    intent.putExtra("keySize", Integer.parseInt(updateModel.getSubCat().substring(3, 4)));
                    intent.putExtra("version", updateModel.getLatestVersion());
                    break;
                case 13:
                    intent = new Intent(this, BtMgbUpgradeActivity.class);
                    intent.putExtra("version", updateModel.getLatestVersion());
                    break;
                case 11:
                    intent = new Intent(this, BtTmSwitchUpgradeActivity.class);
                    intent.putExtra("version", updateModel.getLatestVersion());
                    break;
                // Unknown types open the switch upgrade screen without a keySize.
                default:
                    intent = new Intent(this, BtSwitchUpgradeActivity.class);
                    intent.putExtra("version", updateModel.getLatestVersion());

            }
            intent.putExtra("type", type);
            intent.putExtra("downLoadUrl", updateModel.getDownUrl());
            startActivity(intent);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        // Only type 8 is handled. The home list is reloaded, an empty list leads to
        // HomeNoHomeActivity, and RefreshEvent 9 is posted if mHomeiId is no longer in the list.
        // Other types, including the ones this class posts itself, are ignored here.
        if (event.type == 8) {
            HomeCommand.getHomeInfoList(new LBCallBack<LBModel<List<HomeModel>>>() {
                @Override
                public void onSuccess(LBModel<List<HomeModel>> response) {
                    RoomeConstants.setHomeModelList(response.data);
                    if (RoomeConstants.mHomeModelList == null ||
                            RoomeConstants.mHomeModelList.size() == 0) {
                        Intent intent = new Intent(MainActivity.this, HomeNoHomeActivity.class);
                        startActivity(intent);
                        finish();
                        return;
                    }
                    boolean homeFound = false;
                    for (int i = 0; i < RoomeConstants.mHomeModelList.size(); i++) {
                        if (RoomeConstants.mHomeModelList.get(i).getId() == mHomeiId) {
                            homeFound = true;
                        }
                    }
                    if (!homeFound) {
                        EventBus.getDefault().post(new RefreshEvent(9));
                    }

                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final TipEvent event) {
        // A null model returns. A toast uses the long duration only when time is "long". Appending
        // "" turns a null message into the text "null".
        if (event.mTipModel == null) return;
        switch (event.mTipModel.getType()) {
            case "toast":
                UIUtil.showToast(ApplicationContext.getActivity(), event.mTipModel.getMessage() + "", event.mTipModel.getTime() != null && event.mTipModel.getTime().equals("long") ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                break;
            // A non-null alt_txt gives two buttons, alt on the left and ok on the right; otherwise
            // there is one centre ok button. A button whose action is null gets no listener here.
            // The other buttons dismiss the dialog and send their action to the server, ignoring
            // the reply.
            case "alert":
                final TipDialog tipDialog = new TipDialog(ApplicationContext.getActivity());
                tipDialog.setmTitle(event.mTipModel.getTitle() == null ? getResources().getString(R.string.tip) : event.mTipModel.getTitle());
                tipDialog.setmTipStr(event.mTipModel.getMessage() + "");
                if (event.mTipModel.getAlt_txt() != null) {
                    tipDialog.setLeftColor(R.color.c_999999);
                    tipDialog.setLeftColor(R.color.home);
                    tipDialog.setmBottomLeftStr(event.mTipModel.getAlt_txt());
                    tipDialog.setmBottomRightStr(event.mTipModel.getOk_txt());
                    if ((event.mTipModel.getOk_action() != null)) {
                        tipDialog.setmRightListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tipDialog.dismiss();
                                RoomeCommand.tip(event.mTipModel.getOk_action(), new LBCallBack<LBModel<String>>() {
                                    @Override
                                    public void onSuccess(LBModel<String> response) {

                                    }
                                });

                            }
                        });

                    }
                    if ((event.mTipModel.getAlt_action() != null)) {
                        tipDialog.setmLeftListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tipDialog.dismiss();
                                RoomeCommand.tip(event.mTipModel.getAlt_action(), new LBCallBack<LBModel<String>>() {
                                    @Override
                                    public void onSuccess(LBModel<String> response) {

                                    }
                                });

                            }
                        });
                    }
                } else {
                    tipDialog.setOneBottom(true);
                    tipDialog.setmBottomCenterStr(event.mTipModel.getOk_txt());

                    if ((event.mTipModel.getOk_action() != null)) {
                        tipDialog.setmCenterListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tipDialog.dismiss();
                                RoomeCommand.tip(event.mTipModel.getOk_action(), new LBCallBack<LBModel<String>>() {
                                    @Override
                                    public void onSuccess(LBModel<String> response) {

                                    }
                                });
                            }
                        });
                    }

                }
                tipDialog.setCanceledOnTouchOutside(false);
                tipDialog.show();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // After a device is added, once a Bluetooth link with a known code exists, type 0 is
        // queried at 1000 ms and other types are asked for their firmware version at 1500 ms.
        if (isFromAdd && RoomeConstants.mMac != null && RoomeConstants.mBtDeviceCode != null) {
            isFromAdd = false;
            if (RoomeConstants.mNrfType == 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BleConnectHelper.getInstance().SendStr(BleCommand.getQueryCom());
                    }
                }, 1000);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BleConnectHelper.getInstance().SendStr(BleCommand.getFirmwareVersionCom(false, 0, 0,
                                0));
                    }
                }, 1500);

            }

        }
        // Calls the visible fragment's onResume directly on every new intent.
        if (mCurrentFrg != null) {
            mCurrentFrg.onResume();
        }
        // The fragment extra selects a tab. The home and room tags both open HomeRoomFragment, at
        // position 0 or 1. Nothing changes when the extra is absent or unknown, or when that tab
        // is already selected.
        String fragmentName = intent.getStringExtra("fragment");
        if (fragmentName != null) {
            if (fragmentName.equals(HomeFragment.FRAGMENT_TAG)) {
                if (switchTabChosed(0)) {
                    switchFragment(HomeRoomFragment.FRAGMENT_TAG);
                }
            } else if (fragmentName.equals(RoomFragment.FRAGMENT_TAG)) {
                if (switchTabChosed(1)) {
                    switchFragment(HomeRoomFragment.FRAGMENT_TAG);
                }
            } else if (fragmentName.equals(NewSceneFragment.FRAGMENT_TAG)) {

                if (switchTabChosed(2)) {
                    switchFragment(NewSceneFragment.FRAGMENT_TAG);
                }
            } else if (fragmentName.equals(MineFragment.FRAGMENT_TAG)) {
                if (switchTabChosed(3)) {
                    switchFragment(MineFragment.FRAGMENT_TAG);
                }
            }
        }
    }


    /**
     * If Bluetooth is missing or off, or fine-location permission is missing, any pending
     * simpleBleModel is dropped. If a device is already connected, or no devices are loaded, the
     * method returns and keeps the pending model.
     */
    private void checkAutoConnectBle() {

        BluetoothAdapter mBluetoothAdapter =
                BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            RoomeConstants.simpleBleModel = null;
            return;
        } else {
            if (!PermissionUtil.getAppOps(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                RoomeConstants.simpleBleModel = null;
                return;
            }
            if (RoomeConstants.mMac != null) {
                return;
            }
            if (RoomeConstants.mHomeDeviceModel == null || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs() == null || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length <= 0) {
                return;
            }

            // A pending model is connected only if its MAC belongs to a mini, a stick or one of
            // the listed switches in this home; for switches, only the entry with key option 1
            // counts. The pending model is cleared afterwards in every case.
            if (RoomeConstants.simpleBleModel != null) {
                for (DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                    if (deviceModel.getMacAddress() == null) {
                        continue;
                    }
                    if (RoomeConstants.simpleBleModel == null) {
                        continue;
                    }
                    if (deviceModel.getMacAddress().equals(RoomeConstants.simpleBleModel.getMac())) {
                        switch (deviceModel.getDeviceModel()) {
                            case "mini":
                                BleConnectHelper.getInstance().setBle(RoomeConstants.simpleBleModel.bleType, RoomeConstants.simpleBleModel.mac, "", RoomeConstants.simpleBleModel.getDevicecode());
                                RoomeConstants.simpleBleModel = null;
                                break;
                            case "switch_bt_1":
                            case "switch_bt_2":
                            case "switch_bt_3":
                            case "switch_bte_1":
                            case "switch_bte_2":
                            case "switch_bte_3":
                            case "switch_tmall_1":
                            case "switch_tmall_2":
                            case "switch_tmall_3":
                            case "switch_tmall_2_1":
                            case "switch_tmall_2_2":
                            case "switch_tmall_2_3":

                                if (deviceModel.getKeyOption() == 1) {
                                    BleConnectHelper.getInstance().setBle(RoomeConstants.simpleBleModel.bleType, RoomeConstants.simpleBleModel.mac, "",RoomeConstants.simpleBleModel.getDevicecode());
                                    RoomeConstants.simpleBleModel = null;
                                }
                                break;
                            case "stick":
                                BleConnectHelper.getInstance().setBle(RoomeConstants.simpleBleModel.bleType, RoomeConstants.simpleBleModel.mac, "",RoomeConstants.simpleBleModel.getDevicecode());
                                RoomeConstants.simpleBleModel = null;
                                break;

                        }

                    }
                }
                RoomeConstants.simpleBleModel = null;
            } else {

                //连接上次

                if (CommonPrefs.getInstance(this).getLast_Ble_Mac() != null) {
                    // With no pending model, the last MAC saved on connect is looked up among the
                    // home's devices. A match builds a model with type 0 for mini and stick and
                    // type 1 for switches, and when several entries match, the last one wins.
                    for (DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                        switch (deviceModel.getDeviceModel()) {//如果上次连接过,则连接上次联动
                            case "mini":
                                if (deviceModel.getMacAddress() != null && deviceModel.getMacAddress().equals(CommonPrefs.getInstance(this).getLast_Ble_Mac())) {

                                    RoomeConstants.simpleBleModel = new SimpleBleModel(deviceModel.getMacAddress(), 0,deviceModel.getDeviceCode());
                                }

                                break;
                            case "switch_bt_1":
                            case "switch_bt_2":
                            case "switch_bt_3":
                            case "switch_bte_1":
                            case "switch_bte_2":
                            case "switch_bte_3":
                            case "switch_tmall_1":
                            case "switch_tmall_2":
                            case "switch_tmall_3":
                            case "switch_tmall_2_1":
                            case "switch_tmall_2_2":
                            case "switch_tmall_2_3":

                                if (deviceModel.getKeyOption() == 1 && deviceModel.getMacAddress() != null && deviceModel.getMacAddress().equals(CommonPrefs.getInstance(this).getLast_Ble_Mac())) {
                                    RoomeConstants.simpleBleModel = new SimpleBleModel(deviceModel.getMacAddress(), 1,deviceModel.getDeviceCode());
                                }
                                break;
                            case "stick":
                                if (deviceModel.getMacAddress() != null && deviceModel.getMacAddress().equals(CommonPrefs.getInstance(this).getLast_Ble_Mac())) {
                                    RoomeConstants.simpleBleModel = new SimpleBleModel(deviceModel.getMacAddress(), 0,deviceModel.getDeviceCode());
                                }
                                break;
                        }
                    }

                }
                //连接上次结束
                if (RoomeConstants.simpleBleModel != null) {

                    // Connects to the model found for the last MAC, if any, and then clears it so
                    // the next resume starts fresh.
                    BleConnectHelper.getInstance().setBle(RoomeConstants.simpleBleModel.bleType, RoomeConstants.simpleBleModel.mac, "",RoomeConstants.simpleBleModel.getDevicecode());
                }
                RoomeConstants.simpleBleModel = null;


            }
        }
    }

    /**
     * Creates a new dialog on every call and stores it in netDialog. Its right button opens the
     * Wi-Fi settings.
     */
    private TipDialog getNetDialog() {
        netDialog = new TipDialog(ApplicationContext.getActivity());
        netDialog.setmTitle(getResources().getString(R.string.tip));
        netDialog.setmTipStr(getResources().getString(R.string.connect_none));
        netDialog.setmBottomRightStr(getResources().getString(R.string.go_set));
        netDialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            }
        });
        return netDialog;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetConnectEvent event) {
        // Status 0 shows the offline dialog when SHOWNETDIALOG allows it and netDialog is not
        // already showing. Statuses 1 and 2 dismiss the dialog if it is showing. Other values are
        // ignored.
        switch (event.netStatus) {
            case 0:
                if (RoomeConstants.SHOWNETDIALOG) {
                    if (netDialog == null || !netDialog.isShowing()) {
                        if (!getNetDialog().isShowing()) {
                            getNetDialog().show();
                        }

                    }
                }
                break;
            case 1:
                if (netDialog != null && netDialog.isShowing()) {
                    netDialog.dismiss();
                }
                break;
            case 2:
                if (netDialog != null && netDialog.isShowing()) {
                    netDialog.dismiss();
                }
                break;
        }
    }
}
