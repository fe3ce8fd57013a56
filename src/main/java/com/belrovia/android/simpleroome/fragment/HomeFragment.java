/*
 * Runs the home screen for the currently selected home: the home name, a two-column grid of
 * devices marked for the home page, and scene shortcuts split across two rows. getData and the
 * pull-to-refresh handler fetch devices, then scenes. Each result is stored in static fields on
 * RoomeConstants, and a RefreshEvent is posted so onEvent redraws the matching section on the main
 * thread. Checking cb_del switches the grid into edit mode, where a long press starts dragging.
 * Leaving edit mode by unchecking, pausing or hiding the tab uploads the new device order.
 * One-time guide overlays are gated by CommonPrefs flags and the isGuiding field, so only one
 * guide is shown at a time.
 */
package com.belrovia.android.simpleroome.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.blog.www.guideview.Guide;
import com.blog.www.guideview.GuideBuilder;
import com.google.gson.Gson;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.add.AddDeviceActivity;
import com.belrovia.android.simpleroome.base.BaseFragment;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.guide.SimpleComponent;
import com.belrovia.android.simpleroome.home.HomeManagementActivity;
import com.belrovia.android.simpleroome.home.HomeNoHomeActivity;
import com.belrovia.android.simpleroome.home.HomeQRCodeScanActivity;
import com.belrovia.android.simpleroome.item.DeviceItem;
import com.belrovia.android.simpleroome.item.SceneItem;
import com.belrovia.android.simpleroome.item.controller.ItemControllerFactory;
import com.belrovia.android.simpleroome.model.HomeDeviceModel;
import com.belrovia.android.simpleroome.model.HomeModel;
import com.belrovia.android.simpleroome.model.HomePageCacheModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.RoomModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.scene.SceneModel;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SceneCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.prefs.CachePrefs;
import com.belrovia.android.simpleroome.prefs.CommonPrefs;
import com.belrovia.android.simpleroome.scene.AddSceneActivity;
import com.belrovia.android.simpleroome.ui.Iknow;
import com.belrovia.android.simpleroome.ui.IosDialog;
import com.belrovia.android.simpleroome.user.MessageCenterActivity;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.TVSUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.view.dynamicgrid.BaseDynamicGridAdapter;
import com.belrovia.android.simpleroome.view.dynamicgrid.DynamicGridView;
import com.belrovia.android.simpleroome.widget.WidgetReceiver;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Passed to setTag in initView; it is public and not final, unlike TAG below, which is only
     * used for logging.
     */
    public static String FRAGMENT_TAG = "HomeFragment";
    private static final String TAG = "HomeFragment";
    /**
     * Acts as the edit-mode switch. While checked, the grid adapter is built with delete controls
     * enabled and a long press starts dragging. Unchecking it calls finishEdit, which uploads the
     * order.
     */
    @Bind(R.id.cb_del)
    CheckBox cb_del;

    @Bind(R.id.iv_left)
    ImageView iv_left;

    @Bind(R.id.iv_right)
    ImageView iv_right;

    @Bind(R.id.btn_add)
    Button btn_add;

    @Bind(R.id.srl_refresh)
    SmartRefreshLayout srl_refresh;

    @Bind(R.id.tv_home_name)
    TextView tv_home_name;

    @Bind(R.id.tv_desc)
    TextView tv_desc;

    @Bind(R.id.tv_situation)
    TextView tv_situation;

    @Bind(R.id.tv_common_device)
    TextView tv_common_device;

    @Bind(R.id.ll_situation_1)
    LinearLayout ll_situation_1;

    @Bind(R.id.ll_situation_2)
    LinearLayout ll_situation_2;

    @Bind(R.id.gv_device)
    DynamicGridView gv_device;

    /**
     * Preferences file "roomesetting"; this class writes only the "homeId" key into it, when the
     * user picks another home.
     */
    private SharedPreferences roomesetting;


    @Bind(R.id.rl_mes)
    RelativeLayout rl_mes;
    @Bind(R.id.iv_mes)
    ImageView iv_mes;
    /**
     * Taken once in onCreateView and reused for every home switch, each of which ends with a
     * synchronous commit.
     */
    private SharedPreferences.Editor editor;


    /**
     * Holds the most recent overlay built by showGuide, so the Iknow dialogs can dismiss it.
     */
    private Guide guide = null;
    /**
     * True from the moment a guide is scheduled until its Iknow dialog is clicked, or until
     * getData resets it. It stops scene, device and edit guides from stacking on top of each
     * other.
     */
    private boolean isGuiding = false;

    /**
     * While true, isshowGuide returns false for every guide type.
     */
    private boolean isShowSeven = false;

    /**
     * Set in setSituationView to the view of the first displayed scene; used as the scene guide's
     * target.
     */
    private View firstSceneView = null;

    /**
     * Set by DeviceAdapter.getView when position 0 holds a device whose type is not 1; used as the
     * target for the device guide and the edit guide.
     */
    private View firstDeviceView = null;

    @Bind(R.id.iv_new_tip)
    ImageView iv_new_tip;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Inflated with a null parent, so any layout params on the layout's root element are not
        // applied against the container.
        View view = inflater.inflate(R.layout.frg_home, null);
        // Binding has to happen before initView, because initView attaches listeners to the bound
        // views.
        ButterKnife.bind(this, view);
        //注册消息
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //注册本地存储,homeId
        roomesetting = getContext().getSharedPreferences("roomesetting", Context.MODE_PRIVATE);
        editor = roomesetting.edit();
        initView();
        //连接TV
        TVSUtil.getInstance(getContext().getApplicationContext()).getBindDevices();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // changeHome first paints whatever RoomeConstants already holds, so the screen is not
        // blank. getData then reloads from the server and repaints.
        super.onViewCreated(view, savedInstanceState);
        changeHome();
        getData();
    }

    /**
     * 切换HOME
     */
    private void changeHome() {
        // The events are posted only when the matching global is non-null, because
        // setSituationView and setDeviceView dereference those globals. onEvent maps event 3 to
        // the scene rows and event 2 to the device grid.
        setHome();
        if (RoomeConstants.mSceneModelList != null) {
            EventBus.getDefault().post(new RefreshEvent(3));
        }
        if (RoomeConstants.mHomeDeviceModel != null) {
            EventBus.getDefault().post(new RefreshEvent(2));
        }
    }

    private void initView() {
        setTag(FRAGMENT_TAG);
        iv_right.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        cb_del.setOnClickListener(this);
        iv_mes.setOnClickListener(this);
        // Dropping an item ends the grid's drag mode, but cb_del stays checked, so delete controls
        // remain until edit mode is left.
        gv_device.setOnDropListener(new DynamicGridView.OnDropListener() {

            @Override
            public void onActionDrop() {
                gv_device.stopEditMode();
            }
        });
        gv_device.setOnDragListener(new DynamicGridView.OnDragListener() {
            public void onDragStarted(int position) {
                Log.d(TAG, "drag started at position " + position);
            }

            // Keeps both orders in step: mDevicelist holds only the shown devices, while
            // RoomeConstants keeps every device. Example: all=[A(1),B(0),C(1),D(1)] with dispIndex
            // in brackets, and mDevicelist=[A,C,D]. Moving 0 to 2 gives [C,D,A]. The loop then
            // fills only the dispIndex-1 slots in turn, giving [C,B,D,A], so hidden B keeps its
            // slot. This relies on mDevicelist having exactly as many entries as there are
            // dispIndex-1 devices in the array.
            public void onDragPositionsChanged(int oldPosition, int newPosition) {
                //对换两个对象的位置
                DeviceModel temp = mDevicelist.remove(oldPosition);
                mDevicelist.add(newPosition, temp);
                DeviceModel[] all = RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs();
                DeviceModel[] array = new DeviceModel[all.length];
                for (int i = 0, j = 0; i < all.length; i++) {
                    array[i] = all[i].getDispIndex() == 1 ? mDevicelist.get(j++) : all[i];
                }
                // changePosition later sends this array's index as each device's order, so the new
                // order must be written back here.
                RoomeConstants.mHomeDeviceModel.setRoomDeviceStatusDTOs(array);

                Log.d(TAG, String.format("drag item position changed from %d to %d", oldPosition, newPosition));
            }
        });

        // Returning true consumes every long press. Dragging starts only in edit mode; otherwise
        // the long press does nothing.
        gv_device.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (cb_del.isChecked()) {
                    gv_device.startEditMode(position);
                }

                return true;
            }
        });
    }

    /**
     * Runs on every getData, so the refresh listener is replaced each time rather than added
     * again.
     */
    private void initRefresh() {
        srl_refresh.setEnableRefresh(true);//启用刷新
        srl_refresh.setEnableLoadMore(false);//禁用加载

        srl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // A pull reloads the home list, then the current home's devices and scenes. On
                // failure it still reloads devices, so the device and scene data are refreshed
                // either way.
                HomeCommand.getHomeInfoList(new LBCallBack<LBModel<List<HomeModel>>>() {
                    @Override
                    public void onSuccess(LBModel<List<HomeModel>> response) {
                        RoomeConstants.setHomeModelList(response.data);
                        // Checks the list as stored in RoomeConstants after the setter. With no
                        // homes, it opens the no-home screen and finishes the hosting activity.
                        if (RoomeConstants.mHomeModelList == null || RoomeConstants.mHomeModelList.size() == 0) {
                            // A null activity means the fragment is no longer attached, so it
                            // returns without navigating.
                            if (getActivity() == null) {
                                return;
                            }
                            Intent intent = new Intent(getActivity(), HomeNoHomeActivity.class);
                            startActivity(intent);
                            Objects.requireNonNull(getActivity()).finish();
                            return;
                        }
                        // Swaps in the fresh copy of the current home by matching id. Event 10
                        // then redraws the name and the add/scan icon through setHome.
                        for (HomeModel home : response.data) {
                            if (RoomeConstants.getHomeModel().getId() == home.getId()) {
                                RoomeConstants.setHomeModel(home); //注意！重新设定了homemodel
                                EventBus.getDefault().post(new RefreshEvent(10));
                            }
                        }
                        getDeviceData();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);
                        getDeviceData();
                    }

                });


                // Ends the refresh spinner 1500 ms later, whatever state the network calls are in
                // at that point.
                refreshlayout.finishRefresh(1500);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // Event 12 is posted from the main thread to a MAIN subscriber, so EventBus runs it at
            // once. The badge is hidden and HAVENEWS cleared before the message center opens.
            case R.id.iv_mes:
                intent = new Intent(getActivity(), MessageCenterActivity.class);
                EventBus.getDefault().post(new RefreshEvent(12));
                startActivity(intent);
                break;
            case R.id.iv_left:
                // With no home list loaded yet, it calls onEvent directly to reload rooms and data
                // instead of showing the picker.
                if (RoomeConstants.mHomeModelList == null) {
                    onEvent(new RefreshEvent(9));
                    return;
                }
                IosDialog ios_dialog = new IosDialog(getActivity());
                List<IosDialog.TextModel> homeModelList = new ArrayList<>();
                // Index of the current home in the picker; it stays 0 when no id matches.
                int currentIndex = 0;
                for (int i = 0; i < RoomeConstants.mHomeModelList.size(); i++) {
                    IosDialog.TextModel textModel = new IosDialog.TextModel();
                    textModel.setText(RoomeConstants.mHomeModelList.get(i).getHomeName());


                    if (RoomeConstants.mHomeModelList.get(i).getId() == RoomeConstants.getHomeModel().getId()) {
                        currentIndex = i;
                    }
                    homeModelList.add(textModel);

                }
                // The management entry is appended after every home, so its position equals the
                // home count. With 3 homes, positions 0–2 switch homes and position 3 opens
                // management.
                IosDialog.TextModel textModel = new IosDialog.TextModel();
                textModel.setText(getResources().getString(R.string.home_management) + "...");
                homeModelList.add(textModel);
                ios_dialog.setTextModels(homeModelList);
                ios_dialog.setShowCurrent(true, currentIndex);
                ios_dialog.setOnItemClickListener(new IosDialog.onItemClickListener() {
                    @Override
                    public void todo(int position) {
                        ios_dialog.dismiss();
                        if (position == RoomeConstants.mHomeModelList.size()) {
                            //去家庭管理页面
                            Intent intent = new Intent(getActivity(), HomeManagementActivity.class);
                            // Started through the activity with request code 5, so the result is
                            // delivered to the activity's onActivityResult rather than this
                            // fragment's.
                            getActivity().startActivityForResult(intent, 5);
                        } else {

                            //保存旧家庭的状态
                            HomePageCacheModel homeCache = new HomePageCacheModel();
                            homeCache.save(getActivity());
                            //切换到新家庭
                            RoomeConstants.setHomeModel(RoomeConstants.mHomeModelList.get(position));
                            // The new home's id is stored under "homeId"; commit writes it
                            // synchronously before the cache lookup.
                            editor.putLong("homeId", RoomeConstants.getHomeModel().getId());
                            editor.commit();
                            // Reads the cached page for the new home. Gson returns null for a null
                            // string, which the null check below handles by skipping the cached
                            // repaint.
                            String json = CachePrefs.getInstance(getActivity()).getHomePageCache(RoomeConstants.getHomeModel().getId());
                            HomePageCacheModel cache = new Gson().fromJson(json, HomePageCacheModel.class);
                            // A cache hit replaces the home, rooms, devices and scenes globals and
                            // repaints at once. The room request below still runs either way and
                            // reloads fresh data.
                            if (cache != null) {
                                RoomeConstants.setHomeModel(cache.getHomeModel());
                                RoomeConstants.setRoomModelList(cache.getRoomModels());
                                RoomeConstants.mHomeDeviceModel = cache.getHomeDeviceModel();
                                RoomeConstants.setSituationModelList(cache.getSceneModels());
                                //展示缓存数据
                                if (RoomeConstants.mHomeModel != null) {
                                    changeHome();
                                }
                            }


                            // Once the room list is stored, getData is posted to the UI thread
                            // because it updates views. A failure only runs the base handling, so
                            // the screen keeps the cached or previous data.
                            HomeCommand.getRoomInfoListByHoomId(RoomeConstants.getHomeModel().getId(), new LBCallBack<LBModel<RoomModel[]>>() {
                                @Override
                                public void onSuccess(LBModel<RoomModel[]> response) {
                                    RoomeConstants.setRoomModelList(response.data);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                getData();
                                            }
                                        });
                                }

                                @Override
                                public void onFailure(String errorMsg) {
                                    super.onFailure(errorMsg);

                                }
                            });
                        }

                    }
                });
                ios_dialog.show();
                break;
            case R.id.btn_add:
                intent = new Intent(getActivity(), AddDeviceActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_right:
                //管理员角色弹出添加菜单，其他角色直接扫码加入家庭
                if (RoomeConstants.getHomeUserRole() == 0) {
                    IosDialog ios_dialog_add = new IosDialog(getActivity());
                    List<IosDialog.TextModel> list = new ArrayList<>();

                    // Menu positions depend on the scene setting. With scenes on: 0 add scene, 1
                    // add device, 2 join home. With scenes off: 0 add device, 1 join home. The
                    // listeners match the order in which entries are appended below.
                    if (RoomeConstants.getIsShowSituation()) {
                        IosDialog.TextModel model = new IosDialog.TextModel();
                        model.setText(getResources().getString(R.string.add_situation));
                        list.add(model);
                        //设置监听器
                        ios_dialog_add.setOnItemClickListener(new IosDialog.onItemClickListener() {
                            @Override
                            public void todo(int position) {
                                //首先隐藏Dialog
                                ios_dialog_add.dismiss();
                                switch (position) {
                                    case 0:
                                        Intent intent = new Intent(getActivity(), AddSceneActivity.class);
                                        startActivity(intent);
                                        break;
                                    case 1:
                                        Intent intent1 = new Intent(getActivity(), AddDeviceActivity.class);
                                        startActivity(intent1);
                                        break;
                                    case 2:
                                        // Caps joined homes at 10. With 10 or more homes, a toast
                                        // is shown instead of opening the scanner.
                                        if (RoomeConstants.mHomeModelList.size() >= 10) {
                                            UIUtil.showToast(getActivity(), getResources().getString(R.string.create_max_home_num), Toast.LENGTH_SHORT);
                                        } else {
                                            Intent intent2 = new Intent(getActivity(), HomeQRCodeScanActivity.class);
                                            startActivity(intent2);
                                        }
                                        break;
                                }
                            }
                        });
                    } else {
                        ios_dialog_add.setOnItemClickListener(new IosDialog.onItemClickListener() {
                            @Override
                            public void todo(int position) {
                                //首先隐藏Dialog
                                ios_dialog_add.dismiss();
                                switch (position) {
                                    case 0:
                                        Intent intent = new Intent(getActivity(), AddDeviceActivity.class);
                                        startActivity(intent);
                                        break;
                                    case 1:
                                        if (RoomeConstants.mHomeModelList.size() >= 10) {
                                            UIUtil.showToast(getActivity(), getResources().getString(R.string.create_max_home_num), Toast.LENGTH_SHORT);
                                        } else {
                                            Intent intent2 = new Intent(getActivity(), HomeQRCodeScanActivity.class);
                                            startActivity(intent2);
                                        }
                                        break;
                                }
                            }
                        });
                    }

                    // Appends the add-device entry (i=0) and then the join-home entry with its
                    // icon (i=1), after the optional scene entry.
                    for (int i = 0; i < 2; i++) {
                        IosDialog.TextModel model = new IosDialog.TextModel();
                        model.setText(getResources().getString(i == 0 ? R.string.add_device : R.string.home_apply_title));
                        if (i == 1) {
                            model.setDrawbleLeft(R.mipmap.home_join);
                        }
                        list.add(model);
                    }

                    ios_dialog_add.setTextModels(list);
                    ios_dialog_add.show();


                } else {
                    // Non-admin roles get the same 10-home cap. Here mHomeModelList is read
                    // without the null check used for iv_left.
                    if (RoomeConstants.mHomeModelList.size() >= 10) {
                        UIUtil.showToast(getActivity(), getResources().getString(R.string.create_max_home_num), Toast.LENGTH_SHORT);
                    } else {
                        intent = new Intent(getActivity(), HomeQRCodeScanActivity.class);
                        startActivity(intent);
                    }
                }
                break;

            case R.id.cb_del:
                // Edit mode is entered only once setDeviceView has built an adapter, that is, when
                // the home has devices.
                if (cb_del.isChecked()) {

                    if (deviceadapter != null) {
                        // The edit guide needs more than one entry in the full device array
                        // (hidden devices included), no other guide showing, a known first device
                        // view, and the edit tip not yet shown.
                        if (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs() != null
                                && RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length > 1
                                && !isGuiding && firstDeviceView != null
                                && isshowGuide(2)) {
                            isGuiding = true;
                            // The tip is marked as shown before the guide appears, so it is
                            // offered only once even if the guide never finishes.
                            CommonPrefs.getInstance(getActivity()).setHome_Edit_Tip_Showed(true);
                            // The guide is queued on the view's message queue rather than built
                            // inside the click handler.
                            firstDeviceView.post(new Runnable() {
                                @Override
                                public void run() {
                                    showGuide(firstDeviceView, 2);
                                }
                            });

                            // The Iknow dialog is how these guides are closed: its click dismisses
                            // itself and the guide and clears isGuiding. showGuide turns off
                            // auto-dismiss and outside touches.
                            final Iknow i_konw = new Iknow(getActivity());
                            i_konw.setClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    i_konw.dismiss();
                                    isGuiding = false;
                                    if (guide != null) {
                                        guide.dismiss();
                                    }
                                }
                            });
                            i_konw.show();
                        }
                        // mCanDel is set only in the adapter's constructor, so switching to edit
                        // mode refilters the list and installs a new adapter.
                        getDeviceList(RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs());
                        deviceadapter = new DeviceAdapter(getActivity(), true);
                        gv_device.setAdapter(deviceadapter);
                        System.out.println("编辑");
                    }
                } else {
                    finishEdit();

                }
                break;
        }
    }

    /**
     * Leaves edit mode from uncheck, onPause or tab hiding. It restores the non-edit adapter when
     * one exists, then uploads the full order and posts event 2 to redraw the grid and widget. The
     * upload happens even when nothing was moved.
     */
    private void finishEdit() {
        if (deviceadapter != null) {
            getDeviceList(RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs());
            deviceadapter = new DeviceAdapter(getActivity(), false);
            gv_device.setAdapter(deviceadapter);
            System.out.println("取消");
        }
        //修改设备位置
        try {
            changePosition();
            // Event 2 is posted only if building the order JSON threw no JSONException.
            EventBus.getDefault().post(new RefreshEvent(2));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread. Types: 0 reload devices, 1 reload scenes, 2 redraw grid and
     * widget, 3 redraw scenes, 4 redraw in place, 9 reload rooms then everything, 10 redraw name,
     * 11 new message, 12 messages read. Any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        switch (event.type) {
            case 0:
                getDeviceData();
                break;
            case 1:
                getSceneData();
                break;
            case 2:
                setDeviceView();
                //刷新widget
                widgetRefresh();
                break;
            case 3:
                setSituationView();
                break;
            case 10:
                setHome();
                break;
            case 9:
                // Stores the fresh room list, then runs getData on the UI thread. A failure leaves
                // the screen as it was.
                HomeCommand.getRoomInfoListByHoomId(RoomeConstants.getHomeModel().getId(), new LBCallBack<LBModel<RoomModel[]>>() {
                    @Override
                    public void onSuccess(LBModel<RoomModel[]> response) {
                        RoomeConstants.setRoomModelList(response.data);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getData();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);


                    }
                });
                break;
            case 4:
                // Refilters into the same list and notifies the existing adapter, so edit mode is
                // kept. Scenes are redrawn 1000 ms later through delayHandler, and the widget
                // right away. Nothing happens before the first adapter exists.
                if (deviceadapter != null) {
                    getDeviceList(RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs());
                    deviceadapter.notifyDataSetChanged();
                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setSituationView();
                        }
                    }, 1000);
                    widgetRefresh();
                }

                break;
            case 11:
                // The badge shows and HAVENEWS is set at once, before the home list request
                // returns.
                rl_mes.setVisibility(View.VISIBLE);
                //刷新数据，比对是否有家庭推送过来
                HomeCommand.getHomeInfoList(new LBCallBack<LBModel<List<HomeModel>>>() {
                    @Override
                    public void onSuccess(LBModel<List<HomeModel>> response) {
                        // When a response arrives, it is ignored if there is no current home or
                        // the data is null. Otherwise the list is replaced and the current home is
                        // refreshed by id.
                        if (RoomeConstants.getHomeModel() == null || response.data == null) {
                            return;
                        }
                        RoomeConstants.setHomeModelList(response.data);
                        for (HomeModel home : response.data) {
                            if (RoomeConstants.getHomeModel().getId() == home.getId()) {
                                RoomeConstants.setHomeModel(home);
                            }
                        }
                    }
                });
                //有消息
                RoomeConstants.HAVENEWS = true;

                break;
            case 12:
                RoomeConstants.HAVENEWS = false;
                rl_mes.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * tabtag切换
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the tab is hidden mid-edit, it unchecks cb_del and saves the order. cb_del can be
        // null if this is called before the view exists.
        if (!isVisibleToUser) {
            if (cb_del != null) {
                if (cb_del.isChecked()) {
                    cb_del.setChecked(false);
                    finishEdit();
                }
            }
        }
    }

    /**
     * 去另外的activity或Fragment
     */
    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen in edit mode ends edit mode and uploads the order, the same way
        // hiding the tab does.
        if (cb_del != null) {
            if (cb_del.isChecked()) {
                cb_del.setChecked(false);
                finishEdit();
            }
        }
    }

    private void getData() {
        // Clears isGuiding so a guide can be offered again after a reload. initRefresh runs here,
        // so the pull listener is set up only after the first getData.
        isGuiding = false;
        setHome();
        getDeviceData();
        initRefresh();
    }

    /**
     * 加载家的名字
     */
    private void setHome() {
        // A missing home or blank name leaves the previous name and icon on screen.
        if (RoomeConstants.getHomeModel() == null
                || RoomeConstants.getHomeModel().getHomeName() == null
                || RoomeConstants.getHomeModel().getHomeName().equals("")) {
            return;
        }
        tv_home_name.setText(RoomeConstants.getHomeModel().getHomeName());
        // Role 0 gets the add icon; other roles get the scan icon, matching the two branches in
        // onClick for iv_right.
        iv_right.setImageDrawable(getResources().getDrawable(RoomeConstants.getHomeUserRole() == 0 ? R.drawable.add_bg : R.drawable.scan_bg));
    }

    //查询设备列表
    private void getDeviceData() {
        getDeviceData(null);
    }

    private void getDeviceData(final String err_str) {
        // Without a current home, nothing is fetched, and neither the device nor the scene chain
        // runs.
        if (RoomeConstants.getHomeModel() == null) {
            return;
        }
        HomeCommand.findDeviceList(RoomeConstants.getHomeModel().getId(), new LBCallBack<LBModel<HomeDeviceModel>>() {
            @Override
            public void onSuccess(LBModel<HomeDeviceModel> response) {
                // The store comes before the post, because the event 2 handler reads
                // RoomeConstants.mHomeDeviceModel. Scenes are chained after devices.
                RoomeConstants.setHomeDeviceModel(response.data);
                EventBus.getDefault().post(new RefreshEvent(2));
                getSceneData();
            }

            @Override
            public void onFailure(final String errorMsg) {
                super.onFailure(errorMsg);
                // Scenes are still requested after a device failure, so the scene rows load
                // independently of the device result.
                getSceneData();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.showToast(getActivity(), errorMsg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    //查询情景列表
    private void getSceneData() {
        // When scenes are turned off, no request is made and the whole scene section is hidden on
        // the UI thread.
        if (RoomeConstants.getIsShowSituation()) {

            if (RoomeConstants.getHomeModel() == null) {
                return;
            }
            SceneCommand.findSceneList(RoomeConstants.getHomeModel().getId(), new LBCallBack<LBModel<SceneModel[]>>() {
                @Override
                public void onSuccess(LBModel<SceneModel[]> response) {
                    RoomeConstants.setSituationModelList(response.data);
                    EventBus.getDefault().post(new RefreshEvent(3));
                }

                @Override
                public void onFailure(final String errorMsg) {
                    super.onFailure(errorMsg);
                    // A detached fragment has no activity to post the toast to, so the failure is
                    // dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UIUtil.showToast(getActivity(), errorMsg, Toast.LENGTH_SHORT);
                        }
                    });

                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_situation.setVisibility(View.GONE);
                    ll_situation_1.setVisibility(View.GONE);
                    ll_situation_2.setVisibility(View.GONE);
                }
            });

        }

    }

    private void setSituationView() {

        // A null or empty scene array hides the header and both rows.
        if (RoomeConstants.mSceneModelList == null || RoomeConstants.mSceneModelList.length == 0) {

            tv_situation.setVisibility(View.GONE);
            ll_situation_1.setVisibility(View.GONE);
            ll_situation_2.setVisibility(View.GONE);
            return;
        }
        tv_situation.setVisibility(View.VISIBLE);
        ll_situation_1.setVisibility(View.VISIBLE);
        ll_situation_2.setVisibility(View.VISIBLE);
        //首先筛选出共有情景列表
        List<SceneModel> list = new ArrayList<>();
        for (SceneModel model : RoomeConstants.mSceneModelList) {
            if (model.getDispIndex() == 1) {
                list.add(model);
            }
        }


        // Clearing both rows first keeps repeated event 3 redraws from adding duplicates.
        ll_situation_1.removeAllViews();
        ll_situation_2.removeAllViews();
        // If no scene has dispIndex 1, only the header is hidden; the emptied rows stay visible
        // with no children.
        if (list.size() == 0) {
            tv_situation.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            SceneItem sceneItem = new SceneItem(getActivity(), list.get(i));
            View view = sceneItem.getView();
            // Scenes alternate between rows. With 5 scenes, row 1 gets indices 0, 2 and 4, and row
            // 2 gets 1 and 3.
            if (i % 2 == 0) {
                ll_situation_1.addView(view);
            } else {
                ll_situation_2.addView(view);
            }

            if (i == 0) {
                firstSceneView = view;

            }
        }
        //引导
        if (!isGuiding && isshowGuide(0)) {
            if (firstSceneView != null) {
                isGuiding = true;
                CommonPrefs.getInstance(getActivity()).setHome_Scene_Not_First(1);

                firstSceneView.post(new Runnable() {
                    @Override
                    public void run() {
                        showGuide(firstSceneView, 0);
                    }
                });
                final Iknow i_konw = new Iknow(getActivity());
                i_konw.setClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        i_konw.dismiss();
                        isGuiding = false;
                        if (guide != null) {
                            guide.dismiss();
                        }
                    }
                });
                i_konw.show();
            }
        }

    }

    /**
     * The number of home-page devices, recorded by each DeviceAdapter constructor; it is reset to
     * 0 when the home has no devices.
     */
    private int showDevNum = 0;

    //展示常用设备列表
    private void setDeviceView() {
        // With no devices, the grid is hidden, edit mode is cleared and the description is shown.
        // The add button ends up visible for role 0 only.
        if (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs() == null ||
                RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length == 0) {
            showDevNum = 0;
            cb_del.setChecked(false);
            tv_common_device.setVisibility(View.GONE);
            tv_desc.setVisibility(View.VISIBLE);
            cb_del.setVisibility(View.INVISIBLE);
            cb_del.setChecked(false);
            btn_add.setVisibility(View.VISIBLE);
            btn_add.setVisibility(RoomeConstants.getHomeUserRole() == 0 ? View.VISIBLE : View.GONE);
            gv_device.setVisibility(View.GONE);

        } else {
            tv_common_device.setVisibility(View.VISIBLE);
            // The edit checkbox is visible only to role 0. Other roles get the grid without edit
            // mode.
            cb_del.setVisibility(RoomeConstants.getHomeUserRole() == 0 ? View.VISIBLE : View.GONE);
            gv_device.setVisibility(View.VISIBLE);
            btn_add.setVisibility(View.GONE);
            tv_desc.setVisibility(View.GONE);
            getDeviceList(RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs());

            // The new adapter takes its edit flag from cb_del, so a redraw during edit mode keeps
            // delete controls.
            deviceadapter = new DeviceAdapter(getActivity(), cb_del.isChecked());
            gv_device.setAdapter(deviceadapter);

            // When mMac is set, one BLE command is sent, chosen by mNrfType 0 or 1. Any other type
            // sends nothing.
            if (RoomeConstants.mMac != null && !RoomeConstants.mMac.equals("")) {
                if (RoomeConstants.mNrfType == 0) {
                    BleConnectHelper.getInstance().SendStr(BleCommand.getKeyCom(false, 0, 0, 0, 0, 0, 0));
                } else if (RoomeConstants.mNrfType == 1) {
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchKeyCom(false, 0, 0, 0));
                }
            }
            // The device guide waits 1000 ms. firstDeviceView is assigned in getView, which the
            // grid calls only when it lays out after setAdapter returns.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {                //引导
                    if (!isGuiding && isshowGuide(1)) {
                        if (firstDeviceView != null) {
                            isGuiding = true;
                            CommonPrefs.getInstance(getActivity()).setHome_Device_Not_First(1);
                            firstDeviceView.post(new Runnable() {
                                @Override
                                public void run() {

                                    showGuide(firstDeviceView, 1);
                                }
                            });

                            final Iknow i_konw = new Iknow(getActivity());
                            i_konw.setClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    i_konw.dismiss();
                                    isGuiding = false;
                                    if (guide != null) {
                                        guide.dismiss();
                                    }
                                }
                            });
                            i_konw.show();
                        }
                    }
                }
            }, 1000);
            // Zero here means the home has devices but none with dispIndex 1. The grid is empty,
            // and the add button is shown for every role. For example, 3 devices all with
            // dispIndex 0 give an empty grid plus the add button.
            if (showDevNum == 0) {
                btn_add.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * One list shared by reference: the adapters read it, the drag listener reorders it, and
     * getDeviceList refills it in place.
     */
    private ArrayList<DeviceModel> mDevicelist = new ArrayList<>();
    private DeviceAdapter deviceadapter;

    /** 常用设备：只收 dispIndex 为 1（首页显示）的设备，保持原顺序 */
    private void getDeviceList(DeviceModel[] deviceModels) {
        // Refills in place instead of replacing the list, so an adapter already holding this list
        // sees the new contents.
        mDevicelist.clear();
        for (DeviceModel model : deviceModels) {
            if (model.getDispIndex() == 1) {
                mDevicelist.add(model);
            }
        }
    }

    /**
     * A two-column draggable grid. getCount and getView read mDevicelist directly, not the items
     * passed to the base class.
     */
    private class DeviceAdapter extends BaseDynamicGridAdapter {
        private Context mContext = null;
        private boolean mCanDel = false;
        private LayoutInflater mInflater;

        public DeviceAdapter(Context context, List<?> items, int columnCount) {
            super(context, items, columnCount);
        }

        public DeviceAdapter(Context context, boolean canDel) {
            this(context, mDevicelist, 2);
            // Records the shown-device count that setDeviceView checks right after building the
            // adapter.
            showDevNum = mDevicelist.size();
            this.mContext = context;
            this.mCanDel = canDel;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mDevicelist.size();
        }

        private class ViewHolder {
            DeviceItem deviceItem;

            private ViewHolder(DeviceItem deviceItem) {
                this.deviceItem = deviceItem;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The device type from the model string picks the controller. A new controller is
            // created on every call and binds the model, the item view and the edit flag.
            int type = StringUtil.getDeviceType(mDevicelist.get(position).getDeviceModel());
            if (convertView == null) {
                DeviceItem deviceItem = new DeviceItem(getActivity());
                ViewHolder deviceHolder = new ViewHolder(deviceItem);
                convertView = deviceItem.getView();
                convertView.setTag(deviceHolder);
                ItemControllerFactory.create(type).setData(getActivity(), mDevicelist.get(position), deviceItem, mCanDel);
            } else {
                // Recycled views reuse the DeviceItem stored in the tag; only the binding is
                // redone.
                ViewHolder holder = (ViewHolder) convertView.getTag();
                DeviceItem deviceItem = holder.deviceItem;
                ItemControllerFactory.create(type).setData(getActivity(), mDevicelist.get(position), deviceItem, mCanDel);
            }
            //获取第一个可以操作的设备，开启引导
            if (position == 0 && type != 1) {
                firstDeviceView = convertView;
            }
            return convertView;
        }
    }

    private boolean isshowGuide(int type) {
        // No guide is offered while isShowSeven is true or a pull-to-refresh is running.
        if (isShowSeven || srl_refresh.isRefreshing()) {
            return false;
        }

        // Type 0 is scenes and type 1 is devices; each counts as seen when its stored int is 1.
        // Type 2 is the edit tip's boolean. Any other type returns false.
        switch (type) {
            case 0:
                //scene
                return CommonPrefs.getInstance(getActivity()).getHome_Scene_Not_First() != 1;

            case 1:
                //device
                return CommonPrefs.getInstance(getActivity()).getHome_Device_Not_First() != 1;
            case 2:
                return !CommonPrefs.getInstance(getActivity()).getHome_Edit_Tip_Showed();
        }
        return false;
    }

    private void showGuide(View view, int type) {
        GuideBuilder builder = new GuideBuilder();
        // Auto-dismiss and outside touches are turned off, so the guide stays until an Iknow click
        // calls guide.dismiss().
        builder.setTargetView(view)
                .setAlpha(150)
                .setHighTargetCorner(30)
                .setHighTargetPadding(-6)
                .setOverlayTarget(false)
                .setAutoDismiss(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
            }
        });
        builder.addComponent(new SimpleComponent(type));
        // Stored in the field so the Iknow handlers can dismiss this guide. A later call replaces
        // the reference.
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(getActivity());
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; used only for the delayed
     * scene redraw in event 4.
     */
    private Handler delayHandler = new Handler();

    /**
     * 更改设备位置
     */
    private void changePosition() throws JSONException {
        //拼接字符串
        JSONArray homeDevices = new JSONArray();
        // Each device in the full array, hidden ones included, gets its array index as its order.
        // After the drag example above, [C,B,D,A] is sent with orders 0, 1, 2 and 3.
        for (int i = 0; i < RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length; i++) {
            JSONObject object = new JSONObject();
            object.put("homeId", RoomeConstants.getHomeModel().getId());
            object.put("deviceCode", RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceCode());
            object.put("order", i);
            // keyOption is added only for devices whose type is "switch".
            if (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceType().equals("switch")) {
                object.put("keyOption", RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getKeyOption());
            }
            homeDevices.put(object);
        }
        // The array is sent as a JSON body using RoomeConstants.JSON. Success needs no local
        // change, since the globals already hold the order; failure shows the server message.
        HomeCommand.updateDeviceOrder(RequestBody.create(RoomeConstants.JSON, homeDevices.toString()), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> response) {

            }

            @Override
            public void onFailure(final String errorMsg) {
                super.onFailure(errorMsg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.showToast(getActivity(), errorMsg, Toast.LENGTH_SHORT);
                    }
                });

            }
        });
    }


    /**
     * 刷新widget
     */
    private void widgetRefresh() {
        // An explicit intent targets WidgetReceiver with action "WIDGET_DEVICE_REFRESH" after each
        // grid redraw, so the home-screen widget reloads its device data.
        Intent mIntent = new Intent(getActivity(), WidgetReceiver.class);
        mIntent.setAction("WIDGET_DEVICE_REFRESH");
        getActivity().sendBroadcast(mIntent);
    }
}
