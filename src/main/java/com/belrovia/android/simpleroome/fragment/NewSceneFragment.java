/*
 * Shows the current home's scenes in three swipeable lists, split by trigger type: timed (type 2),
 * device-triggered (type 3) and manual (everything else). Scenes arrive through getSceneList,
 * which runs on resume, on being shown again, on pull-to-refresh and after a delete. A successful
 * fetch is stored in RoomeConstants and announced with RefreshEvent(3). onEvent then calls
 * setScene, which splits RoomeConstants.mSceneModelList into the three member lists and builds a
 * fresh SceneAdapter for each. Users with home role 0 also get an add button and a right-side
 * delete swipe menu that calls SceneCommand.delScene and then fetches the list again.
 */
package com.belrovia.android.simpleroome.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseFragment;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.scene.SceneDeviceModel;
import com.belrovia.android.simpleroome.model.scene.SceneModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SceneCommand;
import com.belrovia.android.simpleroome.scene.AddSceneActivity;
import com.belrovia.android.simpleroome.scene.NewSceneSetActivity;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.IconListUtil;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.view.LBScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own click listener so that onClick can handle btn_add_scene by view id.
 */
public class NewSceneFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Passed to setTag in initView; it is a public static field, so other code can reassign it.
     */
    public static String FRAGMENT_TAG = "NewSceneFragment";
    @Bind(R.id.rv_time_secne_list)
    SwipeMenuRecyclerView rv_time_secne_list;
    @Bind(R.id.rv_manual_secne_list)
    SwipeMenuRecyclerView rv_manual_secne_list;
    @Bind(R.id.rv_action_secne_list)
    SwipeMenuRecyclerView rv_action_secne_list;
    @Bind(R.id.btn_add_scene)
    Button btn_add_scene;
    @Bind(R.id.sv_all)
    LBScrollView sv_all;
    @Bind(R.id.ll_add_scene)
    LinearLayout ll_add_scene;
    @Bind(R.id.tv_list_time_title)
    TextView tv_list_time_title;
    @Bind(R.id.tv_list_manual_title)
    TextView tv_list_manual_title;
    @Bind(R.id.tv_list_action_title)
    TextView tv_list_action_title;
    @Bind(R.id.srl_refresh)
    SmartRefreshLayout srl_refresh;

    private int lastHeit = 0;
    private Handler delayHandler = new Handler();

    /**
     * These three lists are filled only by setScene and are handed by reference to the
     * SceneAdapters. The swipe delete handlers read them at click time to map an adapter position
     * to a scene id.
     */
    private ArrayList<SceneModel> mTimeSecneList = new ArrayList<>();
    private ArrayList<SceneModel> mManualSecneList = new ArrayList<>();
    private ArrayList<SceneModel> mActionSecneList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so the root layout's own layout params are not applied at
        // this point.
        View view = inflater.inflate(R.layout.frg_new_scene, null);
        ButterKnife.bind(this, view);
        initView();
        // The isRegistered check avoids a second EventBus registration when the view is created
        // again for the same fragment instance, because register throws if the subscriber is
        // already registered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        return view;
    }

    /**
     * Sets up the three lists and the add button once per created view. It fills the lists right
     * away only if scenes are already cached; otherwise they stay empty until onResume's fetch
     * posts RefreshEvent(3).
     */
    private void initView() {
        setTag(FRAGMENT_TAG);
        btn_add_scene.setOnClickListener(this);

        // Each list needs its own LinearLayoutManager instance, because one layout manager cannot
        // be attached to two RecyclerViews.
        rv_time_secne_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_manual_secne_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_action_secne_list.setLayoutManager(new LinearLayoutManager(getActivity()));

        // setHasFixedSize tells RecyclerView that item changes do not change its own size, so it
        // can skip a full layout pass when items change.
        rv_time_secne_list.setHasFixedSize(true);
        rv_manual_secne_list.setHasFixedSize(true);
        rv_action_secne_list.setHasFixedSize(true);

        // With nested scrolling off, a drag on a list does not hand leftover scroll to a
        // nested-scrolling parent such as the sv_all page.
        rv_time_secne_list.setNestedScrollingEnabled(false);
        rv_manual_secne_list.setNestedScrollingEnabled(false);
        rv_action_secne_list.setNestedScrollingEnabled(false);

        // Guarded here because setScene iterates mSceneModelList directly without a null check.
        if (RoomeConstants.mSceneModelList != null && RoomeConstants.mSceneModelList.length > 0)
            setScene();

        // Only home role 0 sees the add-scene row; every other role gets it set to GONE, so it
        // takes no space.
        ll_add_scene.setVisibility(RoomeConstants.getHomeUserRole() == 0 ? View.VISIBLE : View.GONE);

        initRefresh();
    }

    /**
     * Rebuilds all three lists from RoomeConstants.mSceneModelList, shows or hides each section,
     * and attaches a new adapter for each non-empty section. The clear calls also empty the lists
     * that the current adapters hold, which is why each adapter is replaced before the list is
     * laid out again.
     */
    private void setScene() {
        mTimeSecneList.clear();
        mManualSecneList.clear();
        mActionSecneList.clear();

        // Each scene goes into exactly one list. Type 3 scenes and manual scenes keep the order of
        // the source array.
        for (SceneModel sceneModel : RoomeConstants.mSceneModelList) {
            // Insertion sort by hour, then minute. For example, with [08:30, 10:00] and a new
            // 09:15: at i=0, 8 is not greater than 9; at i=1, 10 > 9, so it is inserted at index
            // 1. A new scene with the same time as an existing one goes before it, because of the
            // >= on minutes.
            if (sceneModel.getTriggerType() == 2) {
                // keep timed scenes sorted by hour and minute
                if (mTimeSecneList.size() != 0) {
                    for (int i = 0; i < mTimeSecneList.size(); i++) {
                        if (mTimeSecneList.get(i).getTriggerTimerDTO().getHour() > sceneModel.getTriggerTimerDTO().getHour()) {
                            mTimeSecneList.add(i, sceneModel);
                            break;
                        } else if (mTimeSecneList.get(i).getTriggerTimerDTO().getHour() == sceneModel.getTriggerTimerDTO().getHour()) {
                            if (mTimeSecneList.get(i).getTriggerTimerDTO().getMinute() >= sceneModel.getTriggerTimerDTO().getMinute()) {
                                mTimeSecneList.add(i, sceneModel);
                                break;
                            }
                        }
                        // Reached only when no earlier slot matched on the last index, so a scene
                        // later than every existing one is appended. For example, 12:00 into
                        // [08:30, 10:00] ends up at the end.
                        if (i == mTimeSecneList.size() - 1) {
                            mTimeSecneList.add(sceneModel);
                            break;
                        }
                    }
                } else {
                    mTimeSecneList.add(sceneModel);
                }

            } else if (sceneModel.getTriggerType() == 3) {
                mActionSecneList.add(sceneModel);
            } else {
                mManualSecneList.add(sceneModel);
            }


        }
        // An empty section hides both its title and its list, so a home with no timed scenes shows
        // no timed header at all.
        if (mTimeSecneList.size() != 0) {
            rv_time_secne_list.setVisibility(View.VISIBLE);
            tv_list_time_title.setVisibility(View.VISIBLE);
            rv_time_secne_list.setAdapter(null); // the swipe menu library takes its menu only while no adapter is set
            // Only role 0 gets the swipe menu and its delete handler. For other roles, the adapter
            // is attached without a menu creator or click listener.
            if (RoomeConstants.getHomeUserRole() == 0) {
                rv_time_secne_list.setSwipeMenuCreator(mSwipeMenuCreator);
                rv_time_secne_list.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
                    @Override
                    public void onItemClick(SwipeMenuBridge menuBridge) {
                        menuBridge.closeMenu();

                        int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
                        // The swiped scene is taken now: a refresh before the delete is confirmed
                        // rebuilds mTimeSecneList, the list behind this adapter.
                        final long sceneId = mTimeSecneList.get(menuBridge.getAdapterPosition()).getSceneId(); // RecyclerView的Item的position

                        // mSwipeMenuCreator adds items only to the right menu, so a
                        // right-direction click is the delete item.
                        if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                            final TipDialog tip_dialog = new TipDialog(getActivity());
                            tip_dialog.setmTitle(getResources().getString(R.string.del_situation));
                            tip_dialog.setmTipStr(getResources().getString(R.string.del_situation_tip));
                            tip_dialog.setmRightListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tip_dialog.dismiss();
                                    // When isLoading is set, the confirmed delete is dropped
                                    // without a request; the dialog has already been dismissed.
                                    if (isLoading)
                                        return;
                                    showLoading();
                                    // The captured sceneId is used rather than the adapter
                                    // position, so a list rebuilt while the dialog is open does
                                    // not change which scene gets deleted.
                                    SceneCommand.delScene(sceneId, new LBCallBack<LBModel<String>>() {
                                        @Override
                                        public void onSuccess(LBModel<String> model) {
                                            clearLoading();
                                            // After a successful delete, the lists are not edited
                                            // in place. The fresh server list comes back through
                                            // RefreshEvent(3) and setScene rebuilds everything.
                                            getSceneList();
                                        }

                                        @Override
                                        public void onFailure(String errorMsg) {
                                            // On failure, the lists are left unchanged; the user
                                            // sees only the error message as a toast.
                                            super.onFailure(errorMsg);
                                            clearLoading();
                                            showToast(errorMsg);
                                        }
                                    });
                                }
                            });
                            tip_dialog.show();
                        }
                    }
                });
            }
            // A new adapter is attached on every rebuild. It shares the mTimeSecneList object, so
            // later clears in setScene affect it too.
            rv_time_secne_list.setAdapter(new SceneAdapter(getActivity(), mTimeSecneList));
        } else {
            rv_time_secne_list.setVisibility(View.GONE);
            tv_list_time_title.setVisibility(View.GONE);
        }

        // The manual section follows the same steps as the timed one: hide when empty, detach, add
        // the role-0 delete menu, then attach a new adapter over mManualSecneList.
        if (mManualSecneList.size() != 0) {
            rv_manual_secne_list.setVisibility(View.VISIBLE);
            tv_list_manual_title.setVisibility(View.VISIBLE);
            rv_manual_secne_list.setAdapter(null); // the swipe menu library takes its menu only while no adapter is set
            if (RoomeConstants.getHomeUserRole() == 0) {
                rv_manual_secne_list.setSwipeMenuCreator(mSwipeMenuCreator);
                rv_manual_secne_list.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
                    @Override
                    public void onItemClick(SwipeMenuBridge menuBridge) {
                        menuBridge.closeMenu();

                        int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
                        // The swiped scene is taken now; a refresh rebuilds mManualSecneList.
                        final long sceneId = mManualSecneList.get(menuBridge.getAdapterPosition()).getSceneId(); // RecyclerView的Item的position

                        if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                            final TipDialog tip_dialog = new TipDialog(getActivity());
                            tip_dialog.setmTitle(getResources().getString(R.string.del_situation));
                            tip_dialog.setmTipStr(getResources().getString(R.string.del_situation_tip));
                            tip_dialog.setmRightListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tip_dialog.dismiss();
                                    if (isLoading)
                                        return;
                                    showLoading();
                                    SceneCommand.delScene(sceneId, new LBCallBack<LBModel<String>>() {
                                        @Override
                                        public void onSuccess(LBModel<String> model) {
                                            clearLoading();
                                            getSceneList();
                                        }

                                        @Override
                                        public void onFailure(String errorMsg) {
                                            super.onFailure(errorMsg);
                                            clearLoading();
                                            showToast(errorMsg);
                                        }
                                    });
                                }
                            });
                            tip_dialog.show();
                        }
                    }
                });
            }
            rv_manual_secne_list.setAdapter(new SceneAdapter(getActivity(), mManualSecneList));
        } else {
            rv_manual_secne_list.setVisibility(View.GONE);
            tv_list_manual_title.setVisibility(View.GONE);
        }

        // The device-triggered section repeats the same pattern over mActionSecneList, with its
        // own copy of the delete handler.
        if (mActionSecneList.size() != 0) {
            rv_action_secne_list.setVisibility(View.VISIBLE);
            tv_list_action_title.setVisibility(View.VISIBLE);
            rv_action_secne_list.setAdapter(null); // the swipe menu library takes its menu only while no adapter is set
            if (RoomeConstants.getHomeUserRole() == 0) {
                rv_action_secne_list.setSwipeMenuCreator(mSwipeMenuCreator);
                rv_action_secne_list.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
                    @Override
                    public void onItemClick(SwipeMenuBridge menuBridge) {
                        menuBridge.closeMenu();

                        int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
                        // The swiped scene is taken now; a refresh rebuilds mActionSecneList.
                        final long sceneId = mActionSecneList.get(menuBridge.getAdapterPosition()).getSceneId(); // RecyclerView的Item的position

                        if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                            final TipDialog tip_dialog = new TipDialog(getActivity());
                            tip_dialog.setmTitle(getResources().getString(R.string.del_situation));
                            tip_dialog.setmTipStr(getResources().getString(R.string.del_situation_tip));
                            tip_dialog.setmRightListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tip_dialog.dismiss();
                                    if (isLoading)
                                        return;
                                    showLoading();
                                    SceneCommand.delScene(sceneId, new LBCallBack<LBModel<String>>() {
                                        @Override
                                        public void onSuccess(LBModel<String> model) {
                                            clearLoading();
                                            getSceneList();
                                        }

                                        @Override
                                        public void onFailure(String errorMsg) {
                                            super.onFailure(errorMsg);
                                            clearLoading();
                                            showToast(errorMsg);
                                        }
                                    });
                                }
                            });
                            tip_dialog.show();
                        }
                    }
                });
            }
            rv_action_secne_list.setAdapter(new SceneAdapter(getActivity(), mActionSecneList));
        } else {
            rv_action_secne_list.setVisibility(View.GONE);
            tv_list_action_title.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the add button is handled; clicks from any other view id fall through the switch
        // with no effect.
        switch (v.getId()) {
            case R.id.btn_add_scene:
                startActivity(new Intent(getActivity(), AddSceneActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getSceneList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getSceneList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        switch (event.type) {
            case 3:
                setScene();
                break;
        }
    }

    /**
     * Fetches the scene array for the current home. The result reaches the UI in two steps: it is
     * stored in RoomeConstants, then a RefreshEvent(3) causes setScene to rebuild from
     * RoomeConstants.mSceneModelList.
     */
    private void getSceneList() {
        // With no home selected, nothing is requested and the lists keep whatever they showed
        // before.
        if (RoomeConstants.getHomeModel() == null)
            return;
        SceneCommand.findSceneList(RoomeConstants.getHomeModel().getId(), new LBCallBack<LBModel<SceneModel[]>>() {
            @Override
            public void onSuccess(final LBModel<SceneModel[]> model) {
                // The result is not applied directly to the views. It is stored and broadcast, so
                // setScene runs on the main thread through onEvent.
                RoomeConstants.setSituationModelList(model.data);
                EventBus.getDefault().post(new RefreshEvent(3));
            }

            @Override
            public void onFailure(final String errorMsg) {
                super.onFailure(errorMsg);
                // The toast is posted through runOnUiThread because this callback is not assumed
                // to run on the main thread.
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
     * Binds one section's scenes into rows whose background shape depends on the row's place in
     * the list. Text depends on trigger type: timed rows show repeat and time, device-triggered
     * rows show room, device and wake or sleep, and manual rows show the scene name.
     */
    private class SceneAdapter extends RecyclerView.Adapter<SceneAdapter.SceneHolder> {
        private LayoutInflater mInflater;
        private Context mContext;
        /**
         * This is the fragment's own list object, not a copy, so changes made by setScene are
         * visible here.
         */
        private ArrayList<SceneModel> mList;

        /**
         * The rounded backgrounds are loaded once per adapter and reused for every holder of that
         * adapter.
         */
        private Drawable mItemTopDrable;
        private Drawable mItemCenterDrable;
        private Drawable mItemBottomDrable;
        private Drawable mItemOneDrable;

        public SceneAdapter(Context context, ArrayList<SceneModel> mList) {
            this.mContext = context;
            this.mList = mList;
            mInflater = LayoutInflater.from(mContext);
            mItemTopDrable = getResources().getDrawable(R.drawable.radio_top_bg_white);
            mItemCenterDrable = getResources().getDrawable(R.drawable.ios_item_center_bg);
            mItemBottomDrable = getResources().getDrawable(R.drawable.radio_bottom_bg_white);
            mItemOneDrable = getResources().getDrawable(R.drawable.radio_bg_white1);
        }

        @Override
        public int getItemViewType(int position) {
            if (mList.size() == 1) {
                return 0;
            } else if (position == 0) {
                return 1;
            } else if (position == mList.size() - 1) {
                return 2;
            } else {
                return 3;
            }
        }

        @Override
        public SceneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            SceneHolder holder = new SceneHolder(mInflater.inflate(R.layout.item_new_scene_frg, parent, false));
            // Backgrounds are fixed when a holder is created. This works because RecyclerView
            // reuses a holder only for rows of the same view type. The divider line shows only
            // below first and middle rows.
            switch (viewType) {
                case 0:
                    holder.rl_bg.setBackground(mItemOneDrable);
                    holder.v_line.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.rl_bg.setBackground(mItemTopDrable);
                    holder.v_line.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.rl_bg.setBackground(mItemBottomDrable);
                    holder.v_line.setVisibility(View.GONE);
                    break;
                // Middle rows keep the background and divider that the item layout itself defines.
                case 3:
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(SceneHolder holder, final int position) {
            // Device-triggered scenes are described by their master trigger device, not by the
            // scene name.
            if (mList.get(position).getTriggerType() == 3) {
                String tempTime = "";
                // Action type 1 and 2 choose between the device's first and second wake-up times.
                // Type 3 is the sleep trigger and needs no time. Any other action type leaves
                // tempTime empty.
                switch (mList.get(position).getMasterTriggerDeviceDto().getActionType()) {
                    case 1:
                        for (DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                            // The wake-up time is read from the matching device in
                            // mHomeDeviceModel, found by device code. If no device matches,
                            // tempTime stays empty and only room and device name are shown.
                            if (deviceModel.getDeviceCode().equals(mList.get(position).getMasterTriggerDeviceDto().getDeviceCode())) {
                                tempTime = getResources().getString(R.string.when_wakeup) + IntegerUtil.getDoubleStr(deviceModel.getWakeupOneHour()) + ":" + IntegerUtil.getDoubleStr(deviceModel.getWakeupOneMin());
                                break;
                            }
                        }
                        break;
                    case 2:
                        for (DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                            if (deviceModel.getDeviceCode().equals(mList.get(position).getMasterTriggerDeviceDto().getDeviceCode())) {
                                // Unlike type 1, this string puts a space between the wake-up
                                // label and the time.
                                tempTime = getResources().getString(R.string.when_wakeup) + " " + IntegerUtil.getDoubleStr(deviceModel.getWakeupTwoHour()) + ":" + IntegerUtil.getDoubleStr(deviceModel.getWakeupTwoMin());
                                break;
                            }
                        }
                        break;
                    case 3:
                        tempTime = getResources().getString(R.string.when_sleep);
                        break;
                }
                // Room and device names are each shortened with a limit of 15 before being joined
                // with the trigger text.
                holder.tv_name_or_time.setText(StringUtil.getEllipsizedStr(mList.get(position).getMasterTriggerDeviceDto().getRoomName(), 15) + " " + StringUtil.getEllipsizedStr(mList.get(position).getMasterTriggerDeviceDto().getUserDeviceName(), 15) + " " + tempTime);
                // tv_next is blank for an enabled scene (getEnable() == 1); any other value shows
                // the not-enabled label.
                holder.tv_next.setText(mList.get(position).getEnable() == 1 ? "" : getResources().getString(R.string.not_enable));
            } else if (mList.get(position).getTriggerType() == 2) {
                String repeatStr;
                // num is the result of IntegerUtil.getRepeatNum on the repeat options. The
                // branches below read 0 as once, 7 or more as every day, -1 as workdays and -2 as
                // weekends. Any other value, such as 3, is put into the scenne_home_time format as
                // a count.
                int num = IntegerUtil.getRepeatNum(mList.get(position).getTriggerTimerDTO().getRepeatOptions());
                if (num == 0) {
                    repeatStr = getResources().getString(R.string.only_one);
                } else if (num >= 7) {
                    repeatStr = getResources().getString(R.string.everyday);
                } else if (num == -1) {
                    repeatStr = getResources().getString(R.string.workday);
                } else if (num == -2) {
                    repeatStr = getResources().getString(R.string.weekend);
                } else {
                    // num is formatted as a string argument, so the resource format must take a
                    // string for it.
                    repeatStr = String.format(getResources().getString(R.string.scenne_home_time), num + "");
                }

                holder.tv_name_or_time.setText(repeatStr + "  " + IntegerUtil.getDoubleStr(mList.get(position).getTriggerTimerDTO().getHour()) + ":" + IntegerUtil.getDoubleStr(mList.get(position).getTriggerTimerDTO().getMinute()));
                holder.tv_next.setText(mList.get(position).getEnable() == 1 ? "" : getResources().getString(R.string.not_enable));
            } else {
                holder.tv_name_or_time.setText(mList.get(position).getSceneName());
                holder.tv_next.setText("");
            }

            // mark scenes added within the last 12 hours as new
            holder.iv_new.setVisibility(System.currentTimeMillis() - mList.get(position).getAddTime() < 12 * 60 * 60 * 1000 ? View.VISIBLE : View.GONE);

            // The icon is chosen from the scene's icon number. The last argument is passed as 1
            // for every row in this list.
            holder.iv_scene.setImageDrawable(IconListUtil.getSceneImageDrawable(getActivity(), mList.get(position).getIconNumber(), 1));
            // The second line of each row summarises what the scene does to its devices; see
            // getSceneActions.
            holder.tv_action.setText(getSceneActions(mList.get(position).getTriggerType(), mList.get(position).getSceneDeviceList(), mList.get(position).getSceneName()));

            // Roles other than 2 can open the scene settings by tapping the row. For role 2,
            // tv_next loses its compound drawables instead, so it shows no drawable beside the
            // text.
            if (RoomeConstants.getHomeUserRole() != 2)
                holder.rl_bg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list item is read again at click time using the position captured at
                        // bind time. "from" is always 0 from this screen.
                        Intent intent = new Intent(mContext, NewSceneSetActivity.class);
                        intent.putExtra("from", 0);
                        intent.putExtra("id", mList.get(position).getSceneId());
                        mContext.startActivity(intent);
                    }
                });
            else
                holder.tv_next.setCompoundDrawables(null, null, null, null);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Looks up each row view once so that binding does not search the view tree again.
         */
        public class SceneHolder extends RecyclerView.ViewHolder {
            private RelativeLayout rl_bg;
            private ImageView iv_new;
            private ImageView iv_scene;
            private TextView tv_name_or_time;
            private TextView tv_action;
            private TextView tv_next;
            private View v_line;

            public SceneHolder(View view) {
                super(view);
                rl_bg = (RelativeLayout) view.findViewById(R.id.rl_bg);
                iv_new = (ImageView) view.findViewById(R.id.iv_new);
                iv_scene = (ImageView) view.findViewById(R.id.iv_scene);
                tv_name_or_time = (TextView) view.findViewById(R.id.tv_name_or_time);
                tv_action = (TextView) view.findViewById(R.id.tv_action);
                tv_next = (TextView) view.findViewById(R.id.tv_next);
                v_line = (View) view.findViewById(R.id.v_line);

            }
        }
    }


    /**
     * Every row gets the same single full-height, 100dp red delete item on the right. The position
     * argument is not used.
     */
    SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            SwipeMenuItem addItem = new SwipeMenuItem(getActivity())
                    .setBackground(getResources().getDrawable(R.drawable.del_red)) // 点击的背景。
                    .setTextColorResource(R.color.white) // 文字颜色。
                    .setText(R.string.del_situation) // 文字。
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setWidth(UIUtil.dip2px(getActivity(), 100));
            // This right-side item is what the delete listeners in setScene see as
            // RIGHT_DIRECTION.
            rightMenu.addMenuItem(addItem); // 在Item右侧添加一个菜单。
        }
    };

    /**
     * Builds the action summary for one scene. For one device it names the on/off action, the room
     * and the device. For several devices it counts how many actions turn something on or off.
     * Only the first action entry of the first non-empty action array (lamp, then switch, then
     * wall plug) is read for each device.
     */
    private String getSceneActions(final int type, SceneDeviceModel[] sceneDeviceModels, String sceneName) {
        String actionStr = "";
        // A scene with no devices, whether null or empty, shows the device_null text.
        if (sceneDeviceModels == null || sceneDeviceModels.length == 0) {
            actionStr = getResources().getString(R.string.device_null);
            return actionStr;
        }
        // For a single device, an action name not matched by any case leaves actionStr as the
        // empty string.
        if (sceneDeviceModels.length == 1) {
            if (sceneDeviceModels[0].getSceneLampActionDTOs() != null && sceneDeviceModels[0].getSceneLampActionDTOs().length != 0) {
                // A brightness action is always described as "on", because adjusting brightness
                // implies the lamp is lit.
                switch (sceneDeviceModels[0].getSceneLampActionDTOs()[0].getActionName()) {
                    case "lamp_adjust_bright"://亮度
                        // Room and device names are shortened with a limit of 21 here, longer than
                        // the limit of 15 used in the row's first line.
                        actionStr = getResources().getString(R.string.action_on) + " " + StringUtil.getEllipsizedStr(sceneDeviceModels[0].getRoomName(), 21) + " " + StringUtil.getEllipsizedStr(sceneDeviceModels[0].getUserDeviceName(), 21);
                        break;
                    case "lamp_on_off"://开关带灯
                        actionStr = getResources().getString(sceneDeviceModels[0].getSceneLampActionDTOs()[0].getOnOff() == 1 ? R.string.action_on : R.string.action_off) + " " + StringUtil.getEllipsizedStr(sceneDeviceModels[0].getRoomName(), 21) + " " + StringUtil.getEllipsizedStr(sceneDeviceModels[0].getUserDeviceName(), 21);
                        break;
                }
            } else if (sceneDeviceModels[0].getSceneSwitchActionDTOs() != null && sceneDeviceModels[0].getSceneSwitchActionDTOs().length != 0) {
                switch (sceneDeviceModels[0].getSceneSwitchActionDTOs()[0].getActionName()) {
                    case "switch_key_on_off"://开关无灯
                        actionStr = getResources().getString(sceneDeviceModels[0].getSceneSwitchActionDTOs()[0].getOnOff() == 1 ? R.string.action_on : R.string.action_off) + " " + StringUtil.getEllipsizedStr(sceneDeviceModels[0].getRoomName(), 21) + " " + StringUtil.getEllipsizedStr(sceneDeviceModels[0].getUserDeviceName(), 21);
                        break;
                }
            } else if (sceneDeviceModels[0].getSceneWallplugActionDTOs() != null && sceneDeviceModels[0].getSceneWallplugActionDTOs().length != 0) {
                switch (sceneDeviceModels[0].getSceneWallplugActionDTOs()[0].getActionName()) {
                    case "wallplug_on_off"://墙壁
                        actionStr = getResources().getString(sceneDeviceModels[0].getSceneWallplugActionDTOs()[0].getOnOff() == 1 ? R.string.action_on : R.string.action_off) + " " + StringUtil.getEllipsizedStr(sceneDeviceModels[0].getRoomName(), 21) + " " + StringUtil.getEllipsizedStr(sceneDeviceModels[0].getUserDeviceName(), 21);
                        break;
                }
            }
        } else {
            // For several devices, each recognised action adds to onNum or offNum. A device with
            // no recognised action adds to neither.
            int onNum = 0;
            int offNum = 0;
            // Lamp arrays are checked first, so a device with both lamp and switch actions is
            // counted only by its lamp action.
            for (SceneDeviceModel deviceModel : sceneDeviceModels) {
                if (deviceModel.getSceneLampActionDTOs() != null && deviceModel.getSceneLampActionDTOs().length != 0) {
                    switch (deviceModel.getSceneLampActionDTOs()[0].getActionName()) {
                        case "lamp_adjust_bright"://亮度
                            onNum++;
                            break;
                        case "lamp_on_off"://开关带灯
                            if (deviceModel.getSceneLampActionDTOs()[0].getOnOff() == 1)
                                onNum++;
                            else
                                offNum++;
                            break;
                    }
                } else if (deviceModel.getSceneSwitchActionDTOs() != null && deviceModel.getSceneSwitchActionDTOs().length != 0) {
                    switch (deviceModel.getSceneSwitchActionDTOs()[0].getActionName()) {
                        case "switch_key_on_off"://开关无灯
                            if (deviceModel.getSceneSwitchActionDTOs()[0].getOnOff() == 1)
                                onNum++;
                            else
                                offNum++;
                            break;
                    }
                } else if (deviceModel.getSceneWallplugActionDTOs() != null && deviceModel.getSceneWallplugActionDTOs().length != 0) {
                    switch (deviceModel.getSceneWallplugActionDTOs()[0].getActionName()) {
                        case "wallplug_on_off"://墙壁
                            if (deviceModel.getSceneWallplugActionDTOs()[0].getOnOff() == 1)
                                onNum++;
                            else
                                offNum++;
                            break;
                    }
                }
            }
            // All on or all off shows that word with the count; otherwise only the total count is
            // shown. For example, 3 devices with 2 on and 1 off give the action_dev_size text with
            // 3 and no on/off word. Timed scenes (type 2) also show their name and wrap the rest
            // in parentheses.
            if (onNum == sceneDeviceModels.length)
                actionStr = (type == 2 ? StringUtil.getEllipsizedStr(sceneName, 21) + " " : "") + (type == 2 ? "(" : "") + getResources().getString(R.string.action_on) + " " + String.format(getResources().getString(R.string.action_dev_size), onNum + "") + (type == 2 ? ")" : "");
            else if (offNum == sceneDeviceModels.length)
                actionStr = (type == 2 ? StringUtil.getEllipsizedStr(sceneName, 21) + " " : "") + (type == 2 ? "(" : "") + getResources().getString(R.string.action_off) + " " + String.format(getResources().getString(R.string.action_dev_size), offNum + "") + (type == 2 ? ")" : "");
            else
                actionStr = (type == 2 ? StringUtil.getEllipsizedStr(sceneName, 21) + " " : "") + (type == 2 ? "(" : "") + String.format(getResources().getString(R.string.action_dev_size), sceneDeviceModels.length + "") + (type == 2 ? ")" : "");
        }
        return actionStr;
    }

    /**
     * Sets up pull-to-refresh only; load-more is turned off because the whole list comes in one
     * request.
     */
    private void initRefresh() {
        srl_refresh.setEnableRefresh(true);//启用整体刷新
        srl_refresh.setEnableLoadMore(false);
        srl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getSceneList();
                // The refresh header is closed after a fixed 1500 ms delay, whether or not
                // findSceneList has answered by then. New data still arrives later through
                // RefreshEvent(3).
                refreshlayout.finishRefresh(1500);
            }
        });
    }
}
