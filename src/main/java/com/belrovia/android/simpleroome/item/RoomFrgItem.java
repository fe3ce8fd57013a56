/*
 * Shows one room's devices in a grid inside a pull-to-refresh scroll view, with the room's name
 * and the next room's name as headers. newInstance puts the room id and next-room id into the
 * arguments, onCreate reads them back, and initView matches them against the shared room list in
 * RoomeConstants. The inner adapter keeps only the shared home devices whose room id matches,
 * shows or hides the device-room label, and lets a controller chosen by device type fill each
 * cell. EventBus events rebuild or redraw the grid, and pulling down posts RefreshEvent(0) after a
 * delay.
 */
package com.belrovia.android.simpleroome.item;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.SplashActivity;
import com.belrovia.android.simpleroome.event.DeldeviceFromRoomEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.item.controller.ItemControllerFactory;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.view.LBGridView;
import com.belrovia.android.simpleroome.view.LBScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomFrgItem extends Fragment {

    @Bind(R.id.srl_refresh)
    SmartRefreshLayout srl_refresh;
    @Bind(R.id.tv_room_name)
    TextView tv_room_name;
    @Bind(R.id.tv_room_name_next)
    TextView tv_room_name_next;

    @Bind(R.id.gv_device)
    LBGridView gv_device;
    @Bind(R.id.sv_all)
    LBScrollView sv_all;

    private DeviceAdapter deviceadapter;
    /**
     * Both ids stay 0 when no arguments are set, and a next-room id of 0 leaves tv_room_name_next
     * untouched.
     */
    private long mRoomId, mNextRoomId;
    private Handler handler;
    /**
     * Delete-mode flag, fixed into each adapter when it is built; only DeldeviceFromRoomEvent
     * changes it.
     */
    private boolean mCandel = false;
    private boolean haveConnectBle = false;
    @Bind(R.id.tv_device_room)
    TextView tv_device_room;
    /**
     * Replaced by each adapter's constructor with its filtered list, so it holds this room's
     * devices once setDeviceView has built an adapter.
     */
    private ArrayList<DeviceModel> mRoomDeviceList = new ArrayList<>();

    /**
     * The keys "roomId" and "nextroomid" must match the ones onCreate reads; pass 0 as nextid when
     * there is no next room.
     */
    public static RoomFrgItem newInstance(long RoomId,long nextid)
    {
        RoomFrgItem frg = new RoomFrgItem();
        Bundle bundle = new Bundle();
        bundle.putLong("roomId",RoomId);
        bundle.putLong("nextroomid",nextid);
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle!=null)
        {
            mRoomId = bundle.getLong("roomId",0);
            mNextRoomId = bundle.getLong("nextroomid",0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_frg_room, null);
        ButterKnife.bind(this, view);
        // EventBus rejects a second registration of the same subscriber, and onDestroyView
        // unregisters, so a recreated view registers again without error.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        // Without the shared room list nothing can be shown, so the app goes back to
        // SplashActivity, this activity finishes, and the handler and refresh listener are never
        // set up.
        if (RoomeConstants.mRoomModelList == null) {
            startActivity(new Intent(getActivity(), SplashActivity.class));
            getActivity().finish();
            return;
        }
        // One pass sets both names, and an id with no match in the list leaves its text as the
        // layout had it.
        for (int i=0; i<RoomeConstants.mRoomModelList.length; i++)
        {
            if (mRoomId==RoomeConstants.mRoomModelList[i].getId())
            {
                tv_room_name.setText(RoomeConstants.mRoomModelList[i].getRoomName());
            }
            if (mNextRoomId!=0)
            {
                if (mNextRoomId==RoomeConstants.mRoomModelList[i].getId())
                {
                    tv_room_name_next.setText(RoomeConstants.mRoomModelList[i].getRoomName());
                }
            }
        }
        gv_device.setEnable(false);
        setDeviceView();
        sv_all.smoothScrollTo(0, 0);
        // Created before initRefresh because the refresh listener posts its delayed event through
        // this handler.
        handler = new Handler();
        initRefresh();
    }

    private void setDeviceView() {
        deviceadapter = new DeviceAdapter(getActivity(), RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs(),mCandel);
        gv_device.setAdapter(deviceadapter);

        // Runs only when a BLE MAC is recorded and this room has devices, checking whether that
        // MAC belongs to one of them.
        if (RoomeConstants.mMac!=null && !RoomeConstants.mMac.equals("") && mRoomDeviceList.size()>0)
        {
            haveConnectBle = false;
            for (DeviceModel device : mRoomDeviceList)
            {
                if (device.getMacAddress()!=null && device.getMacAddress().equals(RoomeConstants.mMac))
                {
                    haveConnectBle = true;
                }
            }
            if (haveConnectBle)
            {
                // mNrfType picks the command format: 0 sends getKeyCom and 1 sends
                // getSwitchKeyCom, each with false and all-zero arguments, and any other value
                // sends nothing.
                if (RoomeConstants.mNrfType==0)
                {
                    BleConnectHelper.getInstance().SendStr(BleCommand.getKeyCom(false, 0, 0, 0, 0, 0, 0));
                }
                else if (RoomeConstants.mNrfType==1)
                {
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchKeyCom(false, 0, 0, 0));
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        // Only type 4 is handled, so the RefreshEvent(0) posted by this fragment's own
        // pull-to-refresh is ignored here. The room name is read again, but the next-room name is
        // not, and the cells are redrawn from the adapter's existing filtered list without
        // filtering again.
        if (event.type == 4) {
            for (int i=0; i<RoomeConstants.mRoomModelList.length; i++)
            {
                if (mRoomId==RoomeConstants.mRoomModelList[i].getId())
                {
                    tv_room_name.setText(RoomeConstants.mRoomModelList[i].getRoomName());
                }
            }
            if (deviceadapter != null) {
                deviceadapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeldeviceFromRoomEvent eve)
    {
        // A new adapter is built instead of calling notifyDataSetChanged because mDel is fixed at
        // construction. This also filters the current shared device array again.
        mCandel = eve.isdel;
        deviceadapter = new DeviceAdapter(getActivity(), RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs(),mCandel);
        gv_device.setAdapter(deviceadapter);
    }


    private class DeviceAdapter extends BaseAdapter {

        private ArrayList<DeviceModel> mDevicelist = new ArrayList<>();
        private boolean mDel;

        /**
         * Keeps devices whose room id equals mRoomId: with room ids [3, 5, 3] and mRoomId 3, the
         * grid shows two cells. It also publishes the list to mRoomDeviceList and hides the label
         * when the list is empty.
         */
        public DeviceAdapter(Context context, DeviceModel[] deviceList,boolean del) {
            for (int i = 0; i < deviceList.length; i++) {
                if (mRoomId == deviceList[i].getRoomId()) {
                    mDevicelist.add(deviceList[i]);
                }
            }
            mRoomDeviceList = mDevicelist;
            if (mDevicelist.size()==0)
            {
                tv_device_room.setVisibility(View.GONE);
            }
            else
            {
                tv_device_room.setVisibility(View.VISIBLE);
            }
            mDel = del;
        }

        @Override
        public int getCount() {
            return mDevicelist.size();
        }

        @Override
        public Object getItem(int position) {
            // getView reads devices from mDevicelist by position, so these two methods are not
            // used to build cells.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DeviceItem deviceitem;
            // The device's model string is turned into a type number, which picks the controller
            // that fills the cell.
            int devicetype = StringUtil.getDeviceType(mDevicelist.get(position).getDeviceModel());
            // A DeviceItem is created only when no recycled view is given, and the holder in the
            // view's tag keeps it for reuse. Both branches call setData, because a recycled view
            // may still show another device's data.
            if (convertView==null) {
                ViewHolder holder;
                deviceitem = new DeviceItem(getActivity());
                holder = new ViewHolder(deviceitem);
                convertView = deviceitem.getView();
                convertView.setTag(holder);

                ItemControllerFactory.create(devicetype).setData(getActivity(), mDevicelist.get(position), deviceitem, mDel);
            } else {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                deviceitem = holder.deviceItem;
                ItemControllerFactory.create(devicetype).setData(getActivity(), mDevicelist.get(position), deviceitem, mDel);
            }
            return convertView;
        }

        private class ViewHolder {
            DeviceItem deviceItem;

            private ViewHolder(DeviceItem item) {
                this.deviceItem = item;
            }
        }
    }


    private void initRefresh(){
        srl_refresh.setEnableRefresh(true);//是否启用下拉刷新功能
        srl_refresh.setEnableLoadMore(false);//是否启用上拉加载功能
        srl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The spinner closes after 1500 ms, and the event below is posted at 1400 ms, just
                // before it closes.
                refreshlayout.finishRefresh(1500);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Type 0 is not handled by this fragment's onEvent, so it only affects
                        // other subscribers.
                        EventBus.getDefault().post(new RefreshEvent(0));
                    }
                },1400);
            }
        });
    }

}
