/*
 * Shows the current home's scenes as a summary line and a list. Each onResume fetches the scene
 * array for RoomeConstants.mHomeModel and stores it in the shared
 * RoomeConstants.mSituationModellist. It then posts RefreshEvent(3), which this fragment receives
 * on the main thread and uses to rebuild the summary and the list adapter from that shared array.
 * Users with role 0 can swipe a row to delete it; after they confirm, the scene is deleted and the
 * list is fetched again. Scroll movement on sv_all is turned into BottomBlurEvent posts. The
 * fragment registers with EventBus in onCreateView and unregisters in onDestroy, so refresh events
 * are handled only between those calls.
 */
package com.belrovia.android.simpleroome.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.belrovia.android.simpleroome.event.BottomBlurEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.scene.SceneModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SceneCommand;
import com.belrovia.android.simpleroome.scene.AddSceneActivity;
import com.belrovia.android.simpleroome.scene.SceneSetActivity;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.IconListUtil;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.view.LBScrollView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SceneFragment extends BaseFragment implements View.OnClickListener {
    public static String FRAGMENT_TAG = SceneFragment.class.getSimpleName();

    /**
     * Filled by ButterKnife.bind in onCreateView, so these fields can be used only after the view
     * has been created.
     */
    @Bind(R.id.sv_all)
    LBScrollView sv_all;
    @Bind(R.id.ll_situation_desc)
    LinearLayout ll_situation_desc;
    @Bind(R.id.tv_all_situation)
    TextView tv_all_situation;
    @Bind(R.id.btn_add)
    Button btn_add;
    @Bind(R.id.rv_secne_list)
    SwipeMenuRecyclerView rv_secne_list;

    /**
     * Replaced every time setSituationDesc inflates a new summary row.
     */
    private TextView tv_desc;
    /**
     * Created in initView on the UI thread. A no-argument Handler uses the creating thread's
     * Looper, so delete-failure toasts run on that thread.
     */
    private ToastHandler toastHandler;
    //////滚动停止效果类
    private boolean isTouchUp = true;
    /**
     * Scroll Y at which the last blur event was posted. It is compared with new positions to
     * enforce the 70-pixel step once the finger is lifted.
     */
    private int lastHeit = 0;
    private Handler delayHandler = new Handler();
    /**
     * Returns false so sv_all still scrolls; the listener only records whether a finger is down.
     */
    private View.OnTouchListener listener_on = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                    isTouchUp = true;
                    break;
                default:
                    isTouchUp = false;
                    break;
            }
            return false;
        }
    };
    /**
     * Adds one red delete item, full row height and 100dp wide, to the right menu of every row.
     * The left menu and viewType are ignored.
     */
    SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
            deleteItem.setBackground(getResources().getDrawable(R.drawable.del_red))
                    .setTextColorResource(R.color.white)
                    .setText(R.string.del_situation)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setWidth(UIUtil.dip2px(getActivity(), 100));
            rightMenu.addMenuItem(deleteItem);
        }
    };
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {

        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed before the dialog opens, so it does not stay open if the user
            // cancels.
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection();
            // Indexes RoomeConstants.mSituationModellist, the same array the current adapter was
            // built from. It is final so the dialog's click callback can read it later.
            final int adapterPosition = menuBridge.getAdapterPosition();

            // Only the right menu is filled, so only right-side clicks are handled.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                final TipDialog tip_dialog = new TipDialog(getActivity());
                tip_dialog.setmTitle(getResources().getString(R.string.del_situation));
                tip_dialog.setmTipStr(getResources().getString(R.string.del_situation_tip));
                tip_dialog.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tip_dialog.dismiss();

                        // On success the list is fetched again, and the RefreshEvent that follows
                        // rebuilds the summary and the adapter.
                        SceneCommand.delScene(RoomeConstants.mSituationModellist[adapterPosition].getSceneId(),
                                new LBCallBack<LBModel<String>>() {
                                    @Override
                                    public void onSuccess(LBModel<String> stringLBModel) {
                                        getSceneList();
                                    }

                                    @Override
                                    public void onFailure(String errorMsg) {
                                        super.onFailure(errorMsg);

                                        // The error text goes through toastHandler with what 0, so
                                        // the toast is shown on the handler's thread rather than
                                        // the callback's.
                                        Message msg = new Message();
                                        msg.what = 0;
                                        msg.obj = errorMsg;
                                        toastHandler.sendMessage(msg);
                                    }
                                });
                    }
                });
                tip_dialog.show();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; layout parameters come from the fragment container when the
        // view is attached.
        View v = inflater.inflate(R.layout.frg_scene, null);

        // Must come before initView, because initView uses the bound fields.
        ButterKnife.bind(this, v);

        initView();

        // onCreateView can run several times for one fragment instance, while unregistering
        // happens only in onDestroy; the check stops EventBus from rejecting a second
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return v;
    }

    private void initView() {
        btn_add.setOnClickListener(this);

        // Shows rows in a vertical list.
        rv_secne_list.setLayoutManager(new LinearLayoutManager(getActivity()));

        sv_all.setOnTouchListener(listener_on);//加入滚动停止效果

        toastHandler = new ToastHandler();

        //scrollview下滑和停止滑动事件
        sv_all.setScrollViewListener(new LBScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(LBScrollView scrollView, int x,
                                        int y, int oldx, int oldy) {
                // While a finger is down, every scroll change posts a blur event and moves
                // lastHeit. After lift, only a jump of more than 70 pixels from lastHeit posts
                // one, 5 ms later. Example: lastHeit 100, y 171 posts and sets lastHeit to 171; y
                // 150 posts nothing.
                if (isTouchUp) {
                    if ((lastHeit - y) > 70 || (y - lastHeit) > 70) {
                        lastHeit = y;
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new BottomBlurEvent(true));
                            }
                        }, 5);
                    }
                } else {
                    EventBus.getDefault().post(new BottomBlurEvent(true));

                    lastHeit = y;
                }
            }
        });

        //根据用户当前角色，判断是否显示添加按钮
        btn_add.setVisibility(RoomeConstants.getHomeUserRole() == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Runs only from onEvent after a type 3 refresh, once the shared scene array has been
     * replaced.
     */
    private void setSituations() {
        //设置顶部情景数量等字符串
        setSituationDesc();

        //设置情景列表
        if (RoomeConstants.mSituationModellist == null || RoomeConstants.mSituationModellist.length == 0) {
            // With a null or empty array, both the header and the list are hidden.
            tv_all_situation.setVisibility(View.GONE);
            rv_secne_list.setVisibility(View.GONE);
            rv_secne_list.removeAllViews();
        } else {
            tv_all_situation.setVisibility(View.VISIBLE);
            rv_secne_list.setVisibility(View.VISIBLE);
            // A new adapter is built on every refresh over the current shared array, so row shapes
            // are recalculated for the new count.
            MyAdapter myAdapter = new MyAdapter(getActivity(), RoomeConstants.mSituationModellist);
            rv_secne_list.setAdapter(myAdapter);
        }

        //情景列表滑动删除菜单
        if (RoomeConstants.getHomeUserRole() == 0) {
            // Swipe deletion is offered only to role 0, the same role that sees the add button.
            rv_secne_list.setSwipeMenuCreator(mSwipeMenuCreator);
            rv_secne_list.setSwipeMenuItemClickListener(mMenuItemClickListener);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                // A scene cannot be added until the home has at least one device, so a null device
                // model or an empty device array shows a toast instead.
                if (RoomeConstants.mHomeDeviceModel == null || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length == 0) {
                    UIUtil.showToast(getActivity(), getResources().getText(R.string.add_device_before), Toast.LENGTH_SHORT);
                } else {
                    Intent intent_add = new Intent(getActivity(), AddSceneActivity.class);
                    startActivity(intent_add);
                }
                break;
        }
    }

    //情景数量和定时数量等描述字符串
    private void setSituationDesc() {
        // Clears the summary container each time and adds exactly one inflated row, so repeated
        // refreshes never pile up rows.
        if (RoomeConstants.mSituationModellist == null || RoomeConstants.mSituationModellist.length == 0) {
            ll_situation_desc.removeAllViews();
            View desc = LayoutInflater.from(getActivity()).inflate(R.layout.item_device_desc, null);
            tv_desc = (TextView) desc.findViewById(R.id.tv_desc);
            tv_desc.setText(getResources().getString(R.string.situaion_null));
            ll_situation_desc.addView(desc);
        } else {
            // Counts scenes whose trigger type is 2, the type the adapter shows with a repeat
            // label and time. Example: five scenes, two of type 2, give desc_1 + "5 " + desc_3 +
            // desc_4 + " 2 " + desc_5. With no type 2 scenes, desc_2 follows the count instead.
            int timmerNum = 0;

            ll_situation_desc.removeAllViews();
            for (int i = 0; i < RoomeConstants.mSituationModellist.length; i++) {
                if (RoomeConstants.mSituationModellist[i].getTriggerType() == 2) {
                    timmerNum++;
                }
            }

            View desc = LayoutInflater.from(getActivity()).inflate(R.layout.item_device_desc, null);
            tv_desc = (TextView) desc.findViewById(R.id.tv_desc);

            if (timmerNum == 0) {
                tv_desc.setText(getResources().getString(R.string.frg_situation_desc_1)
                        + RoomeConstants.mSituationModellist.length + " " + getResources().getString(R.string.frg_situation_desc_2));
            } else {
                tv_desc.setText(getResources().getString(R.string.frg_situation_desc_1)
                        + RoomeConstants.mSituationModellist.length + " " + getResources().getString(R.string.frg_situation_desc_3)
                        + getResources().getString(R.string.frg_situation_desc_4) + " " + timmerNum + " " + getResources().getString(R.string.frg_situation_desc_5));
            }

            ll_situation_desc.addView(desc);

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is fetched again on every resume, so changes made in the add or settings
        // screens appear when the user returns.
        getSceneList();
    }

    /**
     * MAIN thread mode lets setSituations touch views even when the event is posted from a network
     * callback. Only type 3 is handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        switch (event.type) {
            case 3:
                //设置智能列表
                setSituations();
                break;
        }
    }

    //获取情景列表
    private void getSceneList() {
        // Nothing is fetched, and the list is left as it is, when no home is selected.
        if (RoomeConstants.mHomeModel != null) {
            SceneCommand.findSceneList(RoomeConstants.mHomeModel.getId(), new LBCallBack<LBModel<SceneModel[]>>() {
                @Override
                public void onSuccess(LBModel<SceneModel[]> lbModel) {

                    // The array is stored before the event is posted, so the subscriber reads the
                    // new data.
                    RoomeConstants.setSituationModelList(lbModel.data);
                    EventBus.getDefault().post(new RefreshEvent(3));

                }

                @Override
                public void onFailure(final String errorMsg) {
                    super.onFailure(errorMsg);
                    // The toast is moved to the UI thread because the failure callback may run
                    // elsewhere.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UIUtil.showToast(getActivity(), errorMsg, Toast.LENGTH_SHORT);
                        }
                    });

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    private class ToastHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    // Concatenating with "" turns the error object into a String for the toast.
                    UIUtil.showToast(getActivity(), msg.obj + "", Toast.LENGTH_SHORT);
                    break;
            }
        }
    }

    /**
     * Keeps the array passed in and builds a row for each element. Each row's corner shape depends
     * on its position, which is encoded as the view type.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private Context mContext;
        private LayoutInflater mInflater;
        private SceneModel mList[];
        private Drawable mItemTopDrable;
        private Drawable mItemCenterDrable;
        private Drawable mItemBottomDrable;
        private Drawable mItemOneDrable;

        public MyAdapter(Context context, SceneModel[] list) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
            mList = list;

            // Loaded once per adapter and reused by every holder the adapter creates.
            mItemTopDrable = getResources().getDrawable(R.drawable.radio_top_bg_white);
            mItemCenterDrable = getResources().getDrawable(R.drawable.ios_item_center_bg);
            mItemBottomDrable = getResources().getDrawable(R.drawable.radio_bottom_bg_white);
            mItemOneDrable = getResources().getDrawable(R.drawable.radio_bg_white1);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Backgrounds are set when a holder is created, because a view type is only recycled
            // into rows of the same type. Type 3, a middle row, keeps the layout's own background
            // and divider.
            MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.item_scene_list, parent, false));
            switch (viewType) {
                case 0:
                    //只有一条数据, 分隔线隐藏，四边圆角
                    holder.rl_item.setBackground(mItemOneDrable);
                    holder.v_line.setVisibility(View.GONE);
                    break;
                case 1:
                    //第一条，顶部圆边
                    holder.rl_item.setBackground(mItemTopDrable);
                    break;
                case 2:
                    //最后一条,底部圆边，分隔线隐藏
                    holder.rl_item.setBackground(mItemBottomDrable);
                    holder.v_line.setVisibility(View.GONE);
                    break;
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.tv_scene_name.setText("" + mList[position].getSceneName());

            // Only timed scenes, trigger type 2, change the repeat and time labels.
            if (mList[position].getTriggerType() == 2) {
                // A disabled timed scene shows the time-off label instead of its schedule.
                if (mList[position].getEnable() == 0) {
                    holder.tv_next.setVisibility(View.GONE);
                    holder.tv_time_off.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_next.setVisibility(View.VISIBLE);
                    holder.tv_time_off.setVisibility(View.GONE);

                    String repeat = "";
                    int total = IntegerUtil.getRepeatNum(mList[position].getTriggerTimerDTO().getRepeatOptions());

                    // Maps the repeat count to a label: 0 means once, 7 or more means every day,
                    // -1 means workdays, -2 means weekends. Any other value fills the count into
                    // scenne_home_time; for example, 3 gives that format with "3".
                    if (total == 0) {
                        repeat = getResources().getString(R.string.only_one);
                    } else if (total >= 7) {
                        repeat = getResources().getString(R.string.everyday);
                    } else if (total == -1) {
                        repeat = getResources().getString(R.string.workday);
                    } else if (total == -2) {
                        repeat = getResources().getString(R.string.weekend);
                    } else {
                        repeat = String.format(getResources().getString(R.string.scenne_home_time), "" + total);
                    }

                    // The label is followed by a line break, then the hour and minute, each passed
                    // through getDoubleStr and joined by a colon.
                    holder.tv_next.setText(repeat + "\n"
                            + IntegerUtil.getDoubleStr(mList[position].getTriggerTimerDTO().getHour()) + ":" + IntegerUtil.getDoubleStr(mList[position].getTriggerTimerDTO().getMinute()));
                }
            }

            holder.iv_scene.setImageDrawable(IconListUtil.getSceneImageDrawable(getActivity(), mList[position].getIconNumber(), 1));

            // Users who are not role 2 can tap a row to open SceneSetActivity with from 0 and the
            // scene's id. Role 2 gets no click listener, and the compound drawables on both labels
            // are removed.
            if (RoomeConstants.getHomeUserRole() != 2) {
                holder.rl_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, SceneSetActivity.class);
                        intent.putExtra("from", 0);
                        // position is captured when the row is bound, so the scene id is read from
                        // mList at tap time using that index.
                        intent.putExtra("id", mList[position].getSceneId());
                        mContext.startActivity(intent);
                    }
                });
            } else {
                //该角色不显示下级标识
                holder.tv_next.setCompoundDrawables(null, null, null, null);
                holder.tv_time_off.setCompoundDrawables(null, null, null, null);
            }
        }

        @Override
        public int getItemCount() {
            return mList.length;
        }

        @Override
        public int getItemViewType(int position) {
            // A single item is checked first, so it gets type 0 rather than 1. With three items
            // the types are 1, 3 and 2.
            if (mList.length == 1) {
                //只有一条数据, 分隔线隐藏，四边圆角
                return 0;
            } else if (position == 0) {
                //第一条，顶部圆边
                return 1;
            } else if (position == mList.length - 1) {
                //最后一条,底部圆边，分隔线隐藏
                return 2;
            } else {
                return 3;
            }
        }

        /**
         * Looks up the row's child views once per inflated row, so binding does not search the
         * view tree again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            private RelativeLayout rl_item;
            private ImageView iv_scene;
            private TextView tv_scene_name;
            private ImageView iv_time;
            private TextView tv_next;
            private TextView tv_time_off;
            private View v_line;

            public MyViewHolder(View itemView) {
                super(itemView);
                rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
                iv_scene = (ImageView) itemView.findViewById(R.id.iv_scene);
                tv_scene_name = (TextView) itemView.findViewById(R.id.tv_scene_name);
                iv_time = (ImageView) itemView.findViewById(R.id.iv_time);
                tv_next = (TextView) itemView.findViewById(R.id.tv_next);
                tv_time_off = (TextView) itemView.findViewById(R.id.tv_time_off);
                v_line = (View) itemView.findViewById(R.id.v_line);
            }
        }
    }
}
