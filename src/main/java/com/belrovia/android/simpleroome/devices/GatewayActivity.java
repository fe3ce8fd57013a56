/*
 * Shows one gateway's header (ID, firmware version, update badge) and the sub-switches attached to
 * it, split into a connected list and a disconnected list. onCreate reads the gateway code and
 * version from the launching intent, initView sets up the widgets by the home user's role, and
 * getInfo fetches sub-device status. On success, setView fills the header, starts a firmware
 * update check, and groups the returned entries by device code into GatewaySubSwitchModel rows for
 * MyAdapter. Each row shows up to three keys, and a tap opens either a recovery/add screen or a
 * switch settings or control screen, depending on the key's isSet value and which list it is in.
 */
package com.belrovia.android.simpleroome.devices;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import butterknife.Bind;

import com.belrovia.android.simpleroome.GatewaySetActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.ZbSwitchMainSetActivity;
import com.belrovia.android.simpleroome.add.AddDeviceReadyActivity;
import com.belrovia.android.simpleroome.add.addrecovery.ZbSwitchAddRecoveryActivity;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.blur.BlurBehind;
import com.belrovia.android.simpleroome.blur.OnBlurCompleteListener;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.GateWayModel;
import com.belrovia.android.simpleroome.model.device.GateWaySubDeviceModel;
import com.belrovia.android.simpleroome.model.device.UpdateVersionModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.GatewayCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.util.IconListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

public class GatewayActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_can_update)
    TextView tv_can_update;
    @Bind(R.id.tv_dev_version)
    TextView tv_dev_version;
    @Bind(R.id.rl_disconnect_sub)
    RelativeLayout rl_disconnect_sub;
    @Bind(R.id.rl_disconnect_list)
    RecyclerView rl_disconnect_list;
    @Bind(R.id.rl_connect_sub)
    RelativeLayout rl_connect_sub;
    @Bind(R.id.rl_connect_list)
    RecyclerView rl_connect_list;
    @Bind(R.id.tv_dev_id)
    TextView tv_dev_id;
    @Bind(R.id.tv_top_product)
    TextView tv_top_product;
    @Bind(R.id.btn_add)
    Button btn_add;
    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_center)
    TextView tv_center;
    /**
     * 网关设备编码
     */
    private String mDeviceCode;
    /**
     * 当前家庭id
     */
    private long mHomeId;
    /**
     * 当前网关版本号
     */
    private String mVersion;
    /**
     * 子设备列表实体
     */
    private GateWayModel mModel;

    /**
     * Rows for sub-switches in the connected list, one per distinct device code. Cleared and
     * rebuilt on each setUserDeviceList call, and the adapter created in setSubView holds this
     * same list instance.
     */
    private List<GatewaySubSwitchModel> mSubConnectList = new ArrayList<>();
    /**
     * Same as the connected list, but built from the disconnected entries. The adapter given this
     * list is created with connected=false, which stops its taps from opening the recovery screen.
     */
    private List<GatewaySubSwitchModel> mSubDisConnectList = new ArrayList<>();

    /**
     * Order matters: initView gives both RecyclerViews their layout managers before getInfo's
     * callback can assign adapters. A missing intent extra leaves mDeviceCode or mVersion null,
     * because getStringExtra returns null for absent keys.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gateway);
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        mHomeId = RoomeConstants.getHomeModel().getId();
        mVersion = getIntent().getStringExtra("version");
        initView();
        getInfo();
    }

    private void initView() {
        tv_center.setText(R.string.connected_device_list);
        rl_right.setVisibility(View.VISIBLE);
        tv_right.setText(R.string.detail);
        ll_bottom.setVisibility(RoomeConstants.getHomeUserRole() == 0 ? View.VISIBLE : View.GONE);
        rl_right.setVisibility(RoomeConstants.getHomeUserRole() != 2 ? View.VISIBLE : View.GONE);

        rl_connect_list.setLayoutManager(new LinearLayoutManager(this));
        rl_disconnect_list.setLayoutManager(new LinearLayoutManager(this));

        // With nested scrolling off, the lists do not handle nested scrolling themselves and
        // scroll along with any scrolling parent in the layout.
        rl_connect_list.setNestedScrollingEnabled(false);
        rl_disconnect_list.setNestedScrollingEnabled(false);

        rl_right.setOnClickListener(this);
        btn_add.setOnClickListener(this);
    }

    /**
     * Shows the loading indicator, then requests sub-device status for this home and gateway.
     * Success hands off to setView. Failure only clears the indicator and shows the message, so
     * mModel stays null and setView is never called.
     */
    private void getInfo() {
        showLoading();
        GatewayCommand.getSubDevStatus(mHomeId, mDeviceCode, new LBCallBack<LBModel<GateWayModel>>() {
            @Override
            public void onSuccess(LBModel<GateWayModel> model) {
                // Stored before setView runs, because setView and its helpers read mModel rather
                // than the callback argument.
                mModel = model.data;
                onlyClearLoading();
                // View updates must run on the main thread. runOnUiThread runs the block right
                // away if already on it, and otherwise posts it there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setView();
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // On failure, neither section's visibility is changed here, and no top-bar tip is
                // set.
                onlyClearLoading();
                showToast(msg);
            }
        });
    }

    /**
     * When the response has no stTypeMap, both sections are hidden directly. In that branch
     * setSubView is not reached, so the "no sub-devices" tip is not shown either.
     */
    private void setView() {
        setTopView();
        if (mModel.getStTypeMap() != null) {
            setUserDeviceList(mModel.getStTypeMap().getConnect(), mModel.getStTypeMap().getDisconnect());
        } else {
            rl_connect_sub.setVisibility(View.GONE);
            rl_disconnect_sub.setVisibility(View.GONE);
        }
    }

    /**
     * Header text is set at once. The update badge follows later, from checkVersion's asynchronous
     * result.
     */
    private void setTopView() {
        setTopNameVersion();
        checkVersion();
    }

    @SuppressLint("SetTextI18n")
    private void setTopNameVersion() {
        tv_top_product.setText(R.string.gateway);
        // The raw gateway code is shown after an "ID:" prefix, and a null code would appear as the
        // text "null".
        tv_dev_id.setText("ID:" + mDeviceCode);
        tv_dev_version.setText(String.format(getResources().getString(R.string.version_s), mVersion));
    }

    /**
     * Posts the gateway code and current firmware version as a form and toggles the update badge
     * from the reply. The "" + concatenation turns a null code into the string "null" instead of
     * passing null.
     */
    private void checkVersion() {
        FormBody requestBody = new FormBody.Builder()
                .add("deviceCode", "" + mDeviceCode)
                .add("curFirmVersion", mVersion)
                .build();
        DeviceCommand.updateVersion(requestBody, new LBCallBack<LBModel<UpdateVersionModel>>() {

            @Override
            public void onSuccess(final LBModel<UpdateVersionModel> model) {
                // The reply can arrive after the user has left the screen. The isDestroyed check
                // skips touching views of a destroyed activity.
                if (!isDestroyed()) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The badge shows only when the server reports a newer version and
                            // stays hidden otherwise.
                            tv_can_update.setVisibility(model.data.getHasNewVersion() ? View.VISIBLE : View.GONE);
                        }
                    });
                }
            }

            @Override
            public void onFailure(String msg) {
                // On a failed check the badge is hidden, so a stale "can update" state is never
                // left showing.
                super.onFailure(msg);
                if (!isDestroyed()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_can_update.setVisibility(View.GONE);
                        }
                    });
                }
            }

        });
    }

    /**
     * Groups the flat arrays by device code so that each physical switch becomes one row holding
     * its keys. Each entry is first tagged with type 1 (connected) or 0 (disconnected), and that
     * tag is later passed to the icon lookup. For example, connected entries with codes A, A, B
     * give connectMap {A:[a1,a2], B:[b1]}: two rows, A with two keys and B with one. A null array
     * simply adds no rows.
     */
    private void setUserDeviceList(GateWaySubDeviceModel[] connectList, GateWaySubDeviceModel[] disconnectList) {
        mSubConnectList.clear();
        mSubDisConnectList.clear();
        Map<String, List<GateWaySubDeviceModel>> connectMap = new HashMap<>();
        Map<String, List<GateWaySubDeviceModel>> disconnectMap = new HashMap<>();
        if (connectList != null) {
            for (GateWaySubDeviceModel connectModel :
                    connectList) {
                connectModel.setType(1);
                // Both branches below store a list per device code. The empty-map branch and the
                // missing-key branch do the same work, and an existing key appends to its list in
                // arrival order.
                if (connectMap.size() == 0) {
                    List<GateWaySubDeviceModel> list = new ArrayList<>();
                    list.add(connectModel);
                    connectMap.put(connectModel.getDeviceCode(), list);
                } else {
                    if (connectMap.containsKey(connectModel.getDeviceCode())) {
                        List<GateWaySubDeviceModel> list = connectMap.get(connectModel.getDeviceCode());
                        list.add(connectModel);
                        connectMap.put(connectModel.getDeviceCode(), list);
                    } else {
                        List<GateWaySubDeviceModel> list = new ArrayList<>();
                        list.add(connectModel);
                        connectMap.put(connectModel.getDeviceCode(), list);
                    }
                }
            }
        }
        if (disconnectList != null) {
            for (GateWaySubDeviceModel disconnectModel :
                    disconnectList) {
                // Disconnected entries are tagged 0, which changes the icon variant chosen later
                // in onBindViewHolder.
                disconnectModel.setType(0);
                if (disconnectMap.size() == 0) {
                    List<GateWaySubDeviceModel> list = new ArrayList<>();
                    list.add(disconnectModel);
                    disconnectMap.put(disconnectModel.getDeviceCode(), list);
                } else {
                    if (disconnectMap.containsKey(disconnectModel.getDeviceCode())) {
                        List<GateWaySubDeviceModel> list = disconnectMap.get(disconnectModel.getDeviceCode());
                        list.add(disconnectModel);
                        disconnectMap.put(disconnectModel.getDeviceCode(), list);
                    } else {
                        List<GateWaySubDeviceModel> list = new ArrayList<>();
                        list.add(disconnectModel);
                        disconnectMap.put(disconnectModel.getDeviceCode(), list);
                    }
                }
            }
        }
        // Row order follows HashMap key iteration, which is unspecified, so rows may not appear in
        // the order the server sent them. The row's name and room come from the first entry of
        // each group.
        if (connectMap.size() > 0) {
            Iterator<String> iterator = connectMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                GatewaySubSwitchModel model = new GatewaySubSwitchModel();
                model.deviceCode = key;
                model.switchName = connectMap.get(key).get(0).getSwitchName();
                model.switchRoomName = connectMap.get(key).get(0).getSwitchRoomName();
                model.subList = connectMap.get(key);
                mSubConnectList.add(model);
            }
        }
        if (disconnectMap.size() > 0) {
            Iterator<String> iterator = disconnectMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                GatewaySubSwitchModel model = new GatewaySubSwitchModel();
                model.deviceCode = key;
                model.switchName = disconnectMap.get(key).get(0).getSwitchName();
                model.switchRoomName = disconnectMap.get(key).get(0).getSwitchRoomName();
                model.subList = disconnectMap.get(key);
                mSubDisConnectList.add(model);
            }
        }
        // Rebuilds the two sections from the freshly filled lists.
        setSubView();
    }

    /**
     * A new adapter is set on each call rather than notifying an existing one. The empty tip is
     * decided from the two sections' visibility, so it must run after both visibility updates
     * above.
     */
    private void setSubView() {
        if (mSubConnectList.size() > 0) {
            rl_connect_sub.setVisibility(View.VISIBLE);
            rl_connect_list.setAdapter(new MyAdapter(this, mSubConnectList, true));
        } else {
            rl_connect_sub.setVisibility(View.GONE);
        }

        if (mSubDisConnectList.size() > 0) {
            rl_disconnect_sub.setVisibility(View.VISIBLE);
            rl_disconnect_list.setAdapter(new MyAdapter(this, mSubDisConnectList, false));
        } else {
            rl_disconnect_sub.setVisibility(View.GONE);
        }
        if (rl_connect_sub.getVisibility() == View.GONE && rl_disconnect_sub.getVisibility() == View.GONE) {
            // Shown only when neither list produced a row, for example when both arrays were null
            // or empty.
            showTopBarTip(getResources().getString(R.string.gateway_sub_null), 0);
        } else {
            clearTopBarTip();
        }
    }

    /**
     * The intent variable declared in the first case is reused in the second, since a switch body
     * shares one scope. Any other view routed to this listener closes the activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                Intent intent = new Intent(this, AddDeviceReadyActivity.class);
                // Type 6 is the same value passed to the sub-switch screens further down, and here
                // it is handed to the add-device flow.
                intent.putExtra("type", 6);
                startActivity(intent);
                break;
            case R.id.rl_right:
                intent = new Intent(this, GatewaySetActivity.class);
                intent.putExtra("deviceCode", mDeviceCode);
                startActivity(intent);
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Renders one card per grouped switch with up to three key slots. mConnected decides whether a
     * key whose isSet is 0 opens the recovery flow (connected list only) or the normal screens.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private Context mContext;
        private List<GatewaySubSwitchModel> mList;
        private LayoutInflater mInflater;
        private boolean mConnected;

        public MyAdapter(Context mContext, List<GatewaySubSwitchModel> list, boolean connected) {
            this.mContext = mContext;
            this.mList = list;
            this.mConnected = connected;
            this.mInflater = LayoutInflater.from(mContext);
        }

        /**
         * The view type is the row's key count (see getItemViewType), so key-slot visibility is
         * fixed once per holder. Count 1 shows key1 only. Count 2 shows key1 and key2 with a
         * divider after key1. Count 3 shows all three with dividers after key1 and key2. Any other
         * count, such as 0 or 4, hides every slot. The divider after the last visible key is
         * always hidden.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.item_gateway_sub, parent, false));
            switch (type) {
                case 1:
                    holder.rl_key1.setVisibility(View.VISIBLE);
                    holder.v_line_key1.setVisibility(View.GONE);
                    holder.rl_key2.setVisibility(View.GONE);
                    holder.v_line_key2.setVisibility(View.GONE);
                    holder.rl_key3.setVisibility(View.GONE);
                    holder.v_line_key3.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.rl_key1.setVisibility(View.VISIBLE);
                    holder.v_line_key1.setVisibility(View.VISIBLE);
                    holder.rl_key2.setVisibility(View.VISIBLE);
                    holder.v_line_key2.setVisibility(View.GONE);
                    holder.rl_key3.setVisibility(View.GONE);
                    holder.v_line_key3.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.rl_key1.setVisibility(View.VISIBLE);
                    holder.v_line_key1.setVisibility(View.VISIBLE);
                    holder.rl_key2.setVisibility(View.VISIBLE);
                    holder.v_line_key2.setVisibility(View.VISIBLE);
                    holder.rl_key3.setVisibility(View.VISIBLE);
                    holder.v_line_key3.setVisibility(View.GONE);
                    break;
                default:
                    holder.rl_key1.setVisibility(View.GONE);
                    holder.v_line_key1.setVisibility(View.GONE);
                    holder.rl_key2.setVisibility(View.GONE);
                    holder.v_line_key2.setVisibility(View.GONE);
                    holder.rl_key3.setVisibility(View.GONE);
                    holder.v_line_key3.setVisibility(View.GONE);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the whole card is decided by the first key's isSet alone. Only in
                    // the connected list does a 0 open the recovery flow, and everything else
                    // opens the switch's settings screen for the device code.
                    if (mList.get(position).subList.get(0).getIsSet() == 0 && mConnected) {
                        Intent intent = new Intent(mContext, ZbSwitchAddRecoveryActivity.class);
                        intent.putExtra("deviceCode", mList.get(position).deviceCode);
                        intent.putExtra("type", 6);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(GatewayActivity.this, ZbSwitchMainSetActivity.class);
                        intent.putExtra("deviceCode", mList.get(position).deviceCode);
                        startActivity(intent);
                    }
                }
            });


            holder.tv_name.setText(mList.get(position).switchName);
            holder.tv_room.setText(mList.get(position).switchRoomName);
            // The divider above the card is hidden for the first row only.
            holder.v_topline.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            if (mList.get(position).subList.size() > 0) {
                for (int i = 0; i < mList.get(position).subList.size(); i++) {
                    switch (i) {
                        case 0:
                            holder.tv_name_key1.setText(mList.get(position).subList.get(0).getUserDeviceName());
                            holder.tv_room_key1.setText(mList.get(position).subList.get(0).getCtrRoomName());
                            // The description depends on both the group size and the key's option.
                            // See getKeyDesc, which yields an empty string for combinations it
                            // does not list.
                            holder.tv_desc_key1.setText(getKeyDesc(mList.get(position).subList.size(), mList.get(position).subList.get(0).getKeyOption()));
                            // Passes the 1/0 connection tag set in setUserDeviceList, so connected
                            // and disconnected keys can get different icons.
                            holder.iv_device_key1.setImageDrawable(IconListUtil.getDeviceImageDrawable(mContext, "6", mList.get(position).subList.get(0).getType(), mList.get(position).subList.get(0).getCtrlLampIcon(), true));
                            holder.rl_key1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mList.get(position).subList.get(0).getIsSet() == 0 && mConnected) {
                                        Intent intent = new Intent(mContext, ZbSwitchAddRecoveryActivity.class);
                                        intent.putExtra("deviceCode", mList.get(position).deviceCode);
                                        intent.putExtra("type", 6);
                                        mContext.startActivity(intent);
                                    } else {
                                        // The switch screen is launched only after the blur of the
                                        // current screen completes, and without a transition
                                        // animation. The cast to Activity holds because this
                                        // adapter is always created with GatewayActivity as its
                                        // context. The version and signalIntensity extras are
                                        // fixed values, not read from the device.
                                        BlurBehind.getInstance()
                                                .execute((Activity) mContext, new OnBlurCompleteListener() {
                                                    @Override
                                                    public void onBlurComplete() {
                                                        Intent intent = new Intent(mContext, ZbSwitchActivity.class);
                                                        intent.putExtra("deviceCode", mList.get(position).deviceCode);
                                                        intent.putExtra("keyOption", mList.get(position).subList.get(0).getKeyOption());
                                                        intent.putExtra("type", 6);
                                                        intent.putExtra("version", "3.2.6");
                                                        intent.putExtra("signalIntensity", 0);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                        mContext.startActivity(intent);
                                                    }
                                                });
                                    }
                                }
                            });
                            break;
                        case 1:
                            // Same flow as key1, but every read uses subList index 1, including
                            // the isSet test and the keyOption passed on.
                            holder.tv_name_key2.setText(mList.get(position).subList.get(1).getUserDeviceName());
                            holder.tv_room_key2.setText(mList.get(position).subList.get(1).getCtrRoomName());
                            holder.tv_desc_key2.setText(getKeyDesc(mList.get(position).subList.size(), mList.get(position).subList.get(1).getKeyOption()));
                            holder.iv_device_key2.setImageDrawable(IconListUtil.getDeviceImageDrawable(mContext, "6", mList.get(position).subList.get(1).getType(), mList.get(position).subList.get(1).getCtrlLampIcon(), true));
                            holder.rl_key2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mList.get(position).subList.get(1).getIsSet() == 0 && mConnected) {
                                        Intent intent = new Intent(mContext, ZbSwitchAddRecoveryActivity.class);
                                        intent.putExtra("deviceCode", mList.get(position).deviceCode);
                                        intent.putExtra("type", 6);
                                        mContext.startActivity(intent);
                                    } else {
                                        BlurBehind.getInstance()
                                                .execute((Activity) mContext, new OnBlurCompleteListener() {
                                                    @Override
                                                    public void onBlurComplete() {
                                                        Intent intent = new Intent(mContext, ZbSwitchActivity.class);
                                                        intent.putExtra("deviceCode", mList.get(position).deviceCode);
                                                        intent.putExtra("keyOption", mList.get(position).subList.get(1).getKeyOption());
                                                        intent.putExtra("type", 6);
                                                        intent.putExtra("version", "3.2.6");
                                                        intent.putExtra("signalIntensity", 0);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                        mContext.startActivity(intent);
                                                    }
                                                });
                                    }
                                }
                            });
                            break;
                        case 2:
                            // Same flow as key1, but for subList index 2, the last slot the layout
                            // offers.
                            holder.tv_name_key3.setText(mList.get(position).subList.get(2).getUserDeviceName());
                            holder.tv_room_key3.setText(mList.get(position).subList.get(2).getCtrRoomName());
                            holder.tv_desc_key3.setText(getKeyDesc(mList.get(position).subList.size(), mList.get(position).subList.get(2).getKeyOption()));
                            holder.iv_device_key3.setImageDrawable(IconListUtil.getDeviceImageDrawable(mContext, "6", mList.get(position).subList.get(2).getType(), mList.get(position).subList.get(2).getCtrlLampIcon(), true));
                            holder.rl_key3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mList.get(position).subList.get(2).getIsSet() == 0 && mConnected) {
                                        Intent intent = new Intent(mContext, ZbSwitchAddRecoveryActivity.class);
                                        intent.putExtra("deviceCode", mList.get(position).deviceCode);
                                        intent.putExtra("type", 6);
                                        mContext.startActivity(intent);
                                    } else {
                                        BlurBehind.getInstance()
                                                .execute((Activity) mContext, new OnBlurCompleteListener() {
                                                    @Override
                                                    public void onBlurComplete() {
                                                        Intent intent = new Intent(mContext, ZbSwitchActivity.class);
                                                        intent.putExtra("deviceCode", mList.get(position).deviceCode);
                                                        intent.putExtra("keyOption", mList.get(position).subList.get(2).getKeyOption());
                                                        intent.putExtra("type", 6);
                                                        intent.putExtra("version", "3.2.6");
                                                        intent.putExtra("signalIntensity", 0);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                        mContext.startActivity(intent);
                                                    }
                                                });
                                    }
                                }
                            });
                            break;
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * The key count doubles as the view type, so RecyclerView only reuses a holder for rows
         * with the same number of keys. That is why onCreateViewHolder can set slot visibility
         * once.
         */
        @Override
        public int getItemViewType(int position) {
            return mList.get(position).subList.size();
        }

        /**
         * Looks up every child view once at creation so binding does not repeat findViewById
         * calls.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout rl_item;
            private TextView tv_name;
            private TextView tv_room;
            private RelativeLayout rl_key1;
            private RelativeLayout rl_key2;
            private RelativeLayout rl_key3;
            private ImageView iv_device_key1;
            private ImageView iv_device_key2;
            private ImageView iv_device_key3;
            private TextView tv_name_key1;
            private TextView tv_name_key2;
            private TextView tv_name_key3;
            private TextView tv_room_key1;
            private TextView tv_room_key2;
            private TextView tv_room_key3;
            private TextView tv_desc_key1;
            private TextView tv_desc_key2;
            private TextView tv_desc_key3;
            private View v_topline;
            private View v_line_key1;
            private View v_line_key2;
            private View v_line_key3;

            public MyViewHolder(View view) {
                super(view);
                rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);

                tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_room = (TextView) view.findViewById(R.id.tv_room);
                rl_key1 = (RelativeLayout) view.findViewById(R.id.rl_key1);
                rl_key2 = (RelativeLayout) view.findViewById(R.id.rl_key2);
                rl_key3 = (RelativeLayout) view.findViewById(R.id.rl_key3);

                iv_device_key1 = (ImageView) view.findViewById(R.id.iv_device_key1);
                iv_device_key2 = (ImageView) view.findViewById(R.id.iv_device_key2);
                iv_device_key3 = (ImageView) view.findViewById(R.id.iv_device_key3);

                tv_name_key1 = (TextView) view.findViewById(R.id.tv_name_key1);
                tv_name_key2 = (TextView) view.findViewById(R.id.tv_name_key2);
                tv_name_key3 = (TextView) view.findViewById(R.id.tv_name_key3);

                tv_room_key1 = (TextView) view.findViewById(R.id.tv_room_key1);
                tv_room_key2 = (TextView) view.findViewById(R.id.tv_room_key2);
                tv_room_key3 = (TextView) view.findViewById(R.id.tv_room_key3);

                tv_desc_key1 = (TextView) view.findViewById(R.id.tv_desc_key1);
                tv_desc_key2 = (TextView) view.findViewById(R.id.tv_desc_key2);
                tv_desc_key3 = (TextView) view.findViewById(R.id.tv_desc_key3);

                v_topline = view.findViewById(R.id.v_topline);
                v_line_key1 = view.findViewById(R.id.v_line_key1);
                v_line_key2 = view.findViewById(R.id.v_line_key2);
                v_line_key3 = view.findViewById(R.id.v_line_key3);
            }
        }
    }

    /**
     * Maps a group size and a key option to a label resource. For example, type 2 with option 2
     * gives key2_2_name. In a three-key group the options checked are 1, 2 and 4, so type 3 with
     * option 4 gives key3_3_name, while type 3 with option 3 falls through and returns "". Any
     * size outside 1 to 3 also returns an empty string.
     */
    private String getKeyDesc(int type, int keyOption) {
        String name = "";
        switch (type) {
            case 1:
                switch (keyOption) {
                    case 1:
                        name = getResources().getString(R.string.key1_1_name);
                        break;
                }
                break;
            case 2:
                switch (keyOption) {
                    case 1:
                        name = getResources().getString(R.string.key2_1_name);
                        break;
                    case 2:
                        name = getResources().getString(R.string.key2_2_name);
                        break;
                }
                break;
            case 3:
                switch (keyOption) {
                    case 1:
                        name = getResources().getString(R.string.key3_1_name);
                        break;
                    case 2:
                        name = getResources().getString(R.string.key3_2_name);
                        break;
                    case 4:
                        name = getResources().getString(R.string.key3_3_name);
                        break;
                }
                break;
        }
        return name;
    }

    /**
     * One card in the lists: the shared device code, the name and room copied from the group's
     * first entry, and all entries with that code, in arrival order, as its keys.
     */
    private class GatewaySubSwitchModel {
        public String deviceCode;
        private String switchName;
        private String switchRoomName;
        public List<GateWaySubDeviceModel> subList;
    }
}
