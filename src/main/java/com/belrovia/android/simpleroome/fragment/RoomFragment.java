/*
 * Shows a home's rooms as swipeable pages, one per room that has devices, and offers menus to jump
 * to a room, manage rooms, add rooms or devices, join a home, and toggle a delete mode. Room and
 * device data come from shared RoomeConstants state: getData fills the device model if needed and
 * posts message 1 to MyHandler, which runs refreshData to group devices by room and rebuild
 * roomIds and the page list, then resets the pager. roomIds and viewContainter stay index-aligned
 * with pager positions, and mRoomId tracks the room on screen. Delete-mode changes go out as
 * DeldeviceFromRoomEvent on EventBus, and incoming RefreshEvent posts trigger rebuilds.
 */
package com.belrovia.android.simpleroome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomManagementActivity;
import com.belrovia.android.simpleroome.RoomSetActivity;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.add.AddDeviceActivity;
import com.belrovia.android.simpleroome.base.BaseFragment;
import com.belrovia.android.simpleroome.event.DeldeviceFromRoomEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.home.HomeQRCodeScanActivity;
import com.belrovia.android.simpleroome.item.RoomFrgItem;
import com.belrovia.android.simpleroome.model.HomeDeviceModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.RoomModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.ui.IosDialog;
import com.belrovia.android.simpleroome.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomFragment extends BaseFragment implements View.OnClickListener{

    @Bind(R.id.iv_left)
    ImageView iv_left;

    @Bind(R.id.vp_roome)
    ViewPager vp_roome;

    /**
     * Page fragments in pager order; entry i shows the room at roomIds index i, and
     * RoomPagerAdapter reads this list directly.
     */
    private ArrayList<RoomFrgItem> viewContainter = new ArrayList<>();
    @Bind(R.id.iv_right)
    ImageView iv_right;
    @Bind(R.id.cb_del)
    CheckBox cb_del;
    /**
     * Created in onCreateView on the main thread, so its messages are handled there even when they
     * are posted from the network callback.
     */
    private MyHandler myHandler;
    /**
     * Id of the room on the current page, taken from the pager position; 0 means no room has been
     * shown yet, and MyHandler then skips switchView.
     */
    private long mRoomId;
    /**
     * Ids of the rooms that get a page, in the order of RoomeConstants.mRoomModelList.
     */
    private ArrayList<Long> roomIds = new ArrayList<>();

    public static String FRAGMENT_TAG="RoomFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_room, null);
        ButterKnife.bind(this, view);
        myHandler = new MyHandler();
        // EventBus refuses a second registration of the same subscriber, and onCreateView can run
        // again for this instance while it stays registered until onDestroy.
        if (!EventBus.getDefault().isRegistered(this) ){
            EventBus.getDefault().register(this);
        }
        // initView relies on the fields bound just above.
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only once the view exists, because the handler ends up touching the pager
        // and the checkbox.
        getData();
    }

    private void initView() {
        setTag(FRAGMENT_TAG);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        cb_del.setOnClickListener(this);
        // Role 0 gets the add menu and the delete toggle; every other role gets the scan icon,
        // which onClick opens directly.
        if (RoomeConstants.getHomeUserRole()==0){
            iv_right.setImageDrawable(getResources().getDrawable(R.drawable.add_bg));
            cb_del.setVisibility(View.VISIBLE);
        }else {
            iv_right.setImageDrawable(getResources().getDrawable(R.drawable.scan_bg));
            cb_del.setVisibility(View.GONE);
        }

    }

    /**
     * 切换显示页面
     */
    private void switchView(long roomId) {
        // Falls back to page 0 when the id is not in roomIds: with roomIds [5, 8, 12], roomId 8
        // gives page 1 and roomId 3 gives page 0.
        int index=0;
        for (int i = 0; i < roomIds.size(); i++) {
            if (roomId == roomIds.get(i).longValue()) {
                index = i;
                break;
            }
        }
        vp_roome.setCurrentItem(index);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                final IosDialog ios_dialog = new IosDialog(getActivity());
                final List<IosDialog.TextModel> list = new ArrayList<>();
                final ArrayList<Long> idlist = new ArrayList<>();
                // Only rooms that have a page are listed, in room-list order, and idlist holds
                // their ids at the same positions as their menu items.
                for (RoomModel roomModel : RoomeConstants.mRoomModelList) {
                    boolean canShow=false;
                    for (int i = 0; i < roomIds.size(); i++) {
                        if (roomModel.getId() == roomIds.get(i).longValue()){
                            canShow=true;
                            continue;
                        }
                    }
                    if (canShow) {
                        idlist.add(roomModel.getId());
                        IosDialog.TextModel t = new IosDialog.TextModel();
                        t.setColor(ContextCompat.getColor(getContext(), R.color.home));
                        t.setText(roomModel.getRoomName());
                        list.add(t);
                    }
                }
                // For roles other than 2 the management item is appended after all room items, so
                // it is always last.
                if (RoomeConstants.getHomeUserRole()!=2) {
                    IosDialog.TextModel t = new IosDialog.TextModel();
                    t.setText(getResources().getString(R.string.room_management));
                    t.setColor(ContextCompat.getColor(getContext(), R.color.home));
                    list.add(t);
                }
                ios_dialog.setTextModels(list);
                ios_dialog.setOnItemClickListener(new IosDialog.onItemClickListener() {
                    @Override
                    public void todo(int position) {
                        ios_dialog.dismiss();
                                                                        // With two rooms plus the management item, list has
                                                                        // 3 entries: position 2 opens management, and
                                                                        // positions 0 and 1 map through idlist to room ids.
                                                                        if (RoomeConstants.getHomeUserRole()!=2){
                                    if (position == list.size()-1){
                                        Intent intent = new Intent(getActivity(), RoomManagementActivity.class);
                                        intent.putExtra("roomId",mRoomId);
                                        startActivity(intent);
                                        return;
                                    }
                        }
                                                                    long roomid = idlist.get(position);
                        switchView(roomid);
                    }
                });
                ios_dialog.show();
                break;
            case R.id.iv_right:
                // Roles other than 0 skip the menu and go straight to the QR scan screen.
                if ((RoomeConstants.getHomeUserRole()) == 0) {
                    final IosDialog ios_dialog_add = new IosDialog(getActivity());
                    final List<IosDialog.TextModel> addMenuList = new ArrayList<>();
                    IosDialog.TextModel addRoomItem = new IosDialog.TextModel();
                    addRoomItem.setText(getResources().getString(R.string.add_room));
                    IosDialog.TextModel addDeviceItem = new IosDialog.TextModel();
                    addDeviceItem.setText(getResources().getString(R.string.add_device));
                    IosDialog.TextModel joinHomeItem = new IosDialog.TextModel();
                    joinHomeItem.setText(getResources().getString(R.string.home_apply_title));
                    joinHomeItem.setDrawbleLeft(R.mipmap.home_join);
                    addMenuList.add(addRoomItem);
                    addMenuList.add(addDeviceItem);
                    addMenuList.add(joinHomeItem);
                    ios_dialog_add.setTextModels(addMenuList);
                    ios_dialog_add.setOnItemClickListener(new IosDialog.onItemClickListener() {
                        @Override
                        public void todo(int position) {
                            ios_dialog_add.dismiss();
                            // Positions follow the order in which the three items were added to
                            // addMenuList.
                            switch (position) {
                                                                    case 0:
                                        Intent intent = new Intent(getActivity(), RoomSetActivity.class);
                                    intent.putExtra("type", 1);
                                    startActivity(intent);
                                    break;
                                case 1:
                                        Intent intent1 = new Intent(getActivity(), AddDeviceActivity.class);
                                    // The new device targets the room on screen, which is 0 when
                                    // no room page has been shown.
                                    intent1.putExtra("roomId",mRoomId);
                                    startActivity(intent1);
                                    break;
                                case 2:
                                    // Joining is refused once RoomeConstants.mHomeModelList
                                    // already holds 10 homes.
                                    if (RoomeConstants.mHomeModelList.size() < 10) {
                                        Intent intent2 = new Intent(getActivity(), HomeQRCodeScanActivity.class);
                                        startActivity(intent2);
                                    } else {
                                        UIUtil.showToast(getActivity(), getResources().getString(R.string.create_max_home_num), Toast.LENGTH_SHORT);
                                    }
                                    break;
                            }
                        }
                    });
                    ios_dialog_add.show();
                } else {
                    Intent intent = new Intent(getActivity(), HomeQRCodeScanActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.cb_del:
                // The checkbox state is broadcast with the current room, so subscribers can enter
                // or leave delete mode for that room.
                EventBus.getDefault().post(new DeldeviceFromRoomEvent(mRoomId,cb_del.isChecked()));
                break;
        }
    }

    /**
     * 请求房间数据
     */
    private void getData() {
        // A cached device model is reused without a request; in both branches the rebuild runs
        // through the handler on the main thread.
        if (RoomeConstants.mHomeDeviceModel != null) {
            Message message = new Message();
            message.what = 1;
            myHandler.sendMessage(message);

        } else {
            // With no current home, nothing is requested and the pages stay as they are.
            if (RoomeConstants.getHomeModel() != null) {
                    HomeCommand.findDeviceList(RoomeConstants.getHomeModel().getId()
                            , new LBCallBack<LBModel<HomeDeviceModel>>() {
                                @Override
                                public void onSuccess(LBModel<HomeDeviceModel> data) {
                                    // Stored globally first, so refreshData reads the new devices
                                    // when the handler runs it.
                                    RoomeConstants.setHomeDeviceModel(data.data);
                                    Message message = new Message();
                                    message.what = 1;
                                    myHandler.sendMessage(message);
                                }

                                @Override
                                public void onFailure(final String errorMsg) {
                                    super.onFailure(errorMsg);
                                    // The callback can arrive after the fragment is detached, when
                                    // there is no activity to show a toast in.
                                    if (getActivity() == null) {
                                        return;
                                    }

                                    // The toast is posted to the UI thread because the failure
                                    // callback is not assumed to run there.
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
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Rebuilds roomIds and the page fragments from RoomeConstants, and sets a new adapter only
     * when the set of room ids changed; MyHandler replaces the adapter itself in every case.
     */
    void refreshData(){
        // The copy is taken before clearing so the new ids can be compared with the previous ones
        // further down.
        ArrayList<Long> oldRoomIds = (ArrayList<Long>) roomIds.clone();
        boolean refreshPage=false;
        viewContainter.clear();
        roomIds.clear();
        final DeviceModel[] deviceModels = RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs();
        Log.e("device length :",""+deviceModels.length);
        if (RoomeConstants.mRoomModelList==null) return;
        long roomId=-1;
        //遍历房间，为房间添加设备
        for (int i = 0; i < RoomeConstants.mRoomModelList.length; i++) {
            roomId=RoomeConstants.mRoomModelList[i].getId();
            ArrayList<DeviceModel> dmlist = new ArrayList<>();
            for (int j = 0; j < deviceModels.length; j++) {
                if (roomId==deviceModels[j].getRoomId()){
                    dmlist.add(deviceModels[j]);
                }
            }
            RoomeConstants.mRoomModelList[i].setDevicelist(dmlist);
            if (dmlist.size() > 0) {
                roomIds.add(RoomeConstants.mRoomModelList[i].getId());
            }
        }
        if (roomIds.size() > 0) {
            // Each page also receives the next room's id, and 0 for the last page, so [5, 12]
            // gives pages (5, 12) and (12, 0).
            for (int i = 0; i < roomIds.size(); i++) {
                long nextId=0;
                if (i<roomIds.size()-1)
                    nextId=roomIds.get(i+1);
                viewContainter.add(RoomFrgItem.newInstance(roomIds.get(i),nextId));
            }
        }
        // When no room has devices, rooms whose options equal 1 get pages instead, and delete mode
        // is switched off and hidden.
        if (viewContainter.size() == 0) {
            for (int i = 0; i < RoomeConstants.mRoomModelList.length; i++) {
                if (RoomeConstants.mRoomModelList[i].getOptions() == 1) {
                    viewContainter.add(RoomFrgItem.newInstance(RoomeConstants.mRoomModelList[i].getId(),0));
                    roomIds.add(RoomeConstants.mRoomModelList[i].getId());
                }
            }
            cb_del.setChecked(false);
            cb_del.setVisibility(View.GONE);
        } else {
            if (RoomeConstants.getHomeUserRole()==0) {
                iv_right.setImageDrawable(getResources().getDrawable(R.drawable.add_bg));
                cb_del.setVisibility(View.VISIBLE);
            }else {
                iv_right.setImageDrawable(getResources().getDrawable(R.drawable.scan_bg));
                cb_del.setVisibility(View.GONE);
            }
        }
        iv_right.setImageDrawable(getResources().getDrawable((RoomeConstants.getHomeUserRole()==0)?R.drawable.add_bg:R.drawable.scan_bg));

        // roomId is the id sent with the delete event below: the first page's room if any page
        // exists, otherwise the last room in the list, or -1 when the list is empty.
        if (roomIds.size()>0) roomId = roomIds.get(0);
        if (oldRoomIds!=null){
            // The check ignores order: the same ids in a new order, such as [5, 12] becoming [12,
            // 5], keep the old adapter.
            if (oldRoomIds.size()!=roomIds.size()){
                refreshPage=true;
            }else {
                for (int i = 0; i < oldRoomIds.size(); i++) {
                    boolean stillPresent=false;
                    for (int j = 0; j < roomIds.size(); j++) {
                        if (oldRoomIds.get(i).equals(roomIds.get(j))){
                            stillPresent=true;
                            break;
                        }
                    }
                    if (!stillPresent){
                        refreshPage=true;
                        break;
                    }
                }
            }
           if (refreshPage){
               vp_roome.setAdapter(new RoomPagerAdapter(getChildFragmentManager()));
           }
        }
        // If delete mode is on, it is announced again with the first page's room, since the pages
        // may have changed.
        if (cb_del.isChecked()){
            EventBus.getDefault().post(new DeldeviceFromRoomEvent(roomId,cb_del.isChecked()));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        // Type 2 goes through the handler for a full rebuild with adapter reset and device
        // command; type 4 only rebuilds the lists; other types are ignored.
        switch (event.type) {
            case 2:
                Message message = new Message();
                message.what = 1;
                myHandler.sendMessage(message);
                break;
            case 4:
                refreshData();
                // A new adapter from refreshData starts on page 0 without calling onPageSelected.
                mRoomId = roomIds.size() > 0 ? roomIds.get(vp_roome.getCurrentItem()) : 0;
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the screen turns delete mode off and tells subscribers; cb_del is still null
        // before the views are bound.
        if (!isVisibleToUser){
            if (cb_del!=null) {
                if (cb_del.isChecked()) {
                    cb_del.setChecked(false);
                    EventBus.getDefault().post(new DeldeviceFromRoomEvent(mRoomId,cb_del.isChecked()));
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // As in setUserVisibleHint, delete mode is turned off and announced on every pause.
        if (cb_del!=null){
            if (cb_del.isChecked()) {
                cb_del.setChecked(false);
                EventBus.getDefault().post(new DeldeviceFromRoomEvent(mRoomId,cb_del.isChecked()));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Pages come straight from viewContainter, so it must be refilled before an adapter of this
     * type is set.
     */
    private class RoomPagerAdapter extends FragmentStatePagerAdapter {
        public RoomPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return viewContainter.get(position);
        }


        @Override
        public int getCount() {
            return viewContainter.size();
        }
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the fragment is detached there are no pages to refresh, so the message is dropped.
            if (getActivity() == null) return;
            switch (msg.what) {
                case 1:
                    refreshData();
                    // A missing or empty MAC sends nothing; otherwise a command chosen by
                    // RoomeConstants.mNrfType goes to the BLE helper, and types other than 0 and 1
                    // send nothing.
                    if (RoomeConstants.mMac != null && !RoomeConstants.mMac.equals("")) {
                        if (RoomeConstants.mNrfType == 0) {
                            BleConnectHelper.getInstance().SendStr(BleCommand.getKeyCom(false, 0, 0, 0, 0, 0, 0));
                        } else if (RoomeConstants.mNrfType == 1) {
                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchKeyCom(false, 0, 0, 0));
                        }
                    }
                    // The adapter is replaced on every rebuild, which puts the pager back on page
                    // 0.
                    vp_roome.setAdapter(new RoomPagerAdapter(getChildFragmentManager()));
                    if (RoomeConstants.mRoomModelList==null) return;
                    // With a previous room, the pager returns to it if it still has a page;
                    // otherwise page 0 stays.
                    if (mRoomId!=0){
                        switchView(mRoomId);
                    }
                    // A new adapter starts on page 0 without calling onPageSelected, and on the
                    // first pass switchView runs before the listener is set, so the shown room is
                    // read here.
                    mRoomId = roomIds.size() > 0 ? roomIds.get(vp_roome.getCurrentItem()) : 0;
                    // A new listener is set on each rebuild; it keeps mRoomId on the selected
                    // page's room as the user swipes.
                    vp_roome.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }
                        @Override
                        public void onPageSelected(int position) {
                                                            mRoomId = roomIds.get(position);
                                                           }
                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });

                    break;
            }
        }
    }
}
