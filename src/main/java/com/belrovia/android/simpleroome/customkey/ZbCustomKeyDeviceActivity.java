/*
 * Lets the user pick one device, grouped by room, as the action target of a custom switch key,
 * then saves that choice to the server. onCreate reads the device code and a CustomKeyModel from
 * the Intent and sets trigger type 3. initData groups the home's devices by room id, and setViews
 * installs a RoomAdapter whose rows each hold a DeviceAdapter grid. Checking a device writes it
 * into the shared mModel and calls setViews again, which rebuilds every row and enables the
 * complete button only while an action device code is set. The complete button posts the model as
 * JSON and, on success, opens ZbSwitchCustomKeyActivity with the model.
 */
package com.belrovia.android.simpleroome.customkey;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.CustomKeyModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.util.IconListUtil;
import com.belrovia.android.simpleroome.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Zb设备——触发设备
 */
public class ZbCustomKeyDeviceActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rv_list)
    RecyclerView rv_list;
    @Bind(R.id.btn_complete)
    Button btn_complete;

    /**
     * Shared with both adapters, which read it to decide which checkbox is checked and write the
     * user's choice into it.
     */
    private CustomKeyModel mModel;
    private String mDeviceCode;
    /**
     * Maps a room id to that room's devices; every list holds at least one device because a key is
     * only added together with its first device.
     */
    private Map<Long, ArrayList<DeviceModel>> mMap;
    /**
     * Room ids in HashMap key order, which is unspecified, so rooms may not appear in a stable
     * order.
     */
    private List<Long> roomIds;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_custom_key_device);
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        mModel = getIntent().getParcelableExtra("model");
        // Set before any JSON is built, so the request always carries trigger type 3 whatever the
        // model arrived with.
        mModel.setTriggerType(3);
        tv_center.setText(R.string.appoint_wifi_dev);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        btn_complete.setOnClickListener(this);
        // Must run before setViews, because RoomAdapter reads roomIds and mMap as soon as it
        // binds.
        initData();
        setViews();
    }

    @SuppressLint("UseSparseArrays")
    private void initData() {
        //设备分组
        mMap = new HashMap<>();
        // Grouping example: devices in rooms 5, 5, 7 give {5:[a,b], 7:[c]}. A fresh list is made
        // each pass but is only stored the first time a room id is seen.
        for (DeviceModel dm : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
            ArrayList<DeviceModel> list = new ArrayList<>();
            if (mMap.get(dm.getRoomId()) == null) {
                list.add(dm);
                mMap.put(dm.getRoomId(), list);
            } else {
                mMap.get(dm.getRoomId()).add(dm);
            }
        }
        roomIds = new ArrayList<>();
        // Copies the keys into a list, because the room adapter needs indexed data.
        roomIds.addAll(mMap.keySet());
    }

    private void setViews() {
        // A new adapter is made on every call, so after each check change all rows rebind against
        // the current mModel; this is what clears the checkbox of a previously chosen device.
        rv_list.setAdapter(new RoomAdapter(R.layout.item_switch_custom_key_device, roomIds));
        // The button follows the selection: empty action device code disables it, any code enables
        // it.
        if (StringUtil.isEmpty(mModel.getActionDeviceCode())) {
            btn_complete.setEnabled(false);
        } else {
            btn_complete.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_complete:
                // The loading state is cleared through onlyClearLoading in both the success and
                // failure callbacks.
                showLoading();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("deviceCode", mDeviceCode);
                    jsonObject.put("functionKeyNum", mModel.getFunctionKeyNum());
                    jsonObject.put("enable", mModel.getEnable());
                    jsonObject.put("triggerType", mModel.getTriggerType());
                    jsonObject.put("actionDeviceCode", mModel.getActionDeviceCode());
                    jsonObject.put("actionDeviceName", mModel.getActionDeviceName());
                    jsonObject.put("actionRoomName", mModel.getActionRoomName());
                    jsonObject.put("keyOption", mModel.getKeyOption());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SwitchCommand.updateSwitchDiyKey(RequestBody.create(RoomeConstants.JSON, jsonObject.toString()), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> model) {
                        onlyClearLoading();
                        // The model passed on carries the action device fields chosen here; this
                        // activity is not finished.
                        Intent intent = new Intent(ZbCustomKeyDeviceActivity.this, ZbSwitchCustomKeyActivity.class);
                        intent.putExtra("model", mModel);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        // The base callback's failure handling runs first, then the loading is
                        // cleared and the server message is shown.
                        super.onFailure(errMsg);
                        onlyClearLoading();
                        showToast(errMsg);
                    }
                });
                break;
        }
    }

    /**
     * 房间适配器
     */
    private class RoomAdapter extends BaseQuickAdapter<Long, BaseViewHolder> {

        public RoomAdapter(int layoutResId, List<Long> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Long item) {
            // The room's name is taken from its first device, which always exists (see mMap).
            helper.setText(R.id.tv_room, mMap.get(item).get(0).getRoomName());
            List<DeviceModel> list = mMap.get(item);
            // Each room row gets its own DeviceAdapter over that room's device list.
            helper.setAdapter(R.id.gv_device, new DeviceAdapter(ZbCustomKeyDeviceActivity.this, list));
        }
    }

    /**
     * 设备适配器
     */
    private class DeviceAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        /**
         * The devices of one room, the same list stored in mMap.
         */
        private List<DeviceModel> mList;
        private Context mContext;

        public DeviceAdapter(Context context, List<DeviceModel> list) {
            mContext = context;
            mList = list;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated on every call and convertView is ignored, so no listener or
            // checked state carries over from another row.
            convertView = mInflater.inflate(R.layout.item_switch_custom_key_device_dev, null);
            RelativeLayout rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            TextView tv_room = (TextView) convertView.findViewById(R.id.tv_room);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            CheckBox cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
            String desc = "";
            // state 1 means the device can be chosen; 0 greys it out and hides its checkbox.
            // Device types not in the switch keep an empty label and stay choosable.
            int state = 1;
            // Type 1 gets the gateway label and is disabled; 0, 7, 9 and 12 stay choosable but
            // show a not-responding label when getOnline is not 1; 3, 5, 8, 11 and 13 get the BLE
            // label and are disabled; 6 is disabled only when it is the device whose key is being
            // set.
            switch (StringUtil.getDeviceType(mList.get(position).getDeviceModel())) {
                case 1:
                    desc = getResources().getString(R.string.gateway);
                    state = 0;
                    break;
                case 0:
                case 7:
                case 9:
                case 12:
                    if (mList.get(position).getOnline() != 1) {
                        desc = getResources().getString(R.string.not_responding);
                        state = 1;
                    } else {
                        desc = "";
                        state = 1;
                    }
                    break;
                case 3:
                case 5:
                case 8:
                case 11:
                case 13:
                    desc = getResources().getString(R.string.ble_dev);
                    state = 0;
                    break;
                case 6:
                    // Example: with mDeviceCode "X", a type 6 row with code "X" shows the
                    // current-device label and is disabled, while one with code "Y" or no code
                    // stays choosable.
                    if (StringUtil.isEmpty(mList.get(position).getDeviceCode()) || !mDeviceCode.equals(mList.get(position).getDeviceCode())) {
                        desc = "";
                        state = 1;
                    } else {
                        desc = getResources().getString(R.string.current_dev);
                        state = 0;
                    }
                    break;
            }
            // state drives the background, icon, checkbox visibility and whether listeners are
            // attached below.
            rl_item.setBackgroundResource(state == 1 ? R.drawable.bg_style_9_normal : R.drawable.bg_style_9_false);
            iv_icon.setImageDrawable(IconListUtil.getDeviceImageDrawable(mContext, mList.get(position).getDeviceModel(), state, mList.get(position).getUserDeviceIcon(), false));
            tv_room.setText(mList.get(position).getRoomName());
            tv_name.setText(mList.get(position).getUserDeviceName());
            tv_desc.setText(desc);
            cb_select.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
            // A row is checked only when both the device code and key option match the model, so
            // entries sharing a code but differing in key option are told apart: action "A" with
            // option 2 checks row A/2 but not A/1.
            if (StringUtil.isEmpty(mList.get(position).getDeviceCode())) {
                cb_select.setChecked(false);
            } else {
                if (mModel == null || mModel.getActionDeviceCode() == null)
                    cb_select.setChecked(false);
                else
                    cb_select.setChecked(mModel.getActionDeviceCode().equals(mList.get(position).getDeviceCode()) && mModel.getKeyOption() == mList.get(position).getKeyOption());
            }

            if (state == 1) {
                rl_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping anywhere on the row toggles the checkbox, which fires the
                        // listener below.
                        cb_select.setChecked(!cb_select.isChecked());
                    }
                });
                // The listener is attached after the initial setChecked above, so drawing a row
                // never writes to the model.
                cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking copies code, name, room name and key option into the model;
                        // unchecking clears only the code and sets key option 0, leaving name and
                        // room name as they were.
                        if (isChecked) {
                            mModel.setActionDeviceCode(mList.get(position).getDeviceCode());
                            mModel.setActionDeviceName(mList.get(position).getUserDeviceName());
                            mModel.setActionRoomName(mList.get(position).getRoomName());
                            mModel.setKeyOption(mList.get(position).getKeyOption());
                        } else {
                            mModel.setActionDeviceCode(null);
                            mModel.setKeyOption(0);
                        }
                        // Rebuilds all rows, which gives single selection: after choosing B while
                        // A was chosen, A's row compares A to B and shows unchecked.
                        setViews();
                    }
                });
            } else {
                // Disabled rows get no listeners, so they can never change the model.
                rl_item.setOnClickListener(null);
                cb_select.setOnCheckedChangeListener(null);
            }
            return convertView;
        }

    }
}
