/*
 * Shows the sub devices reported by one gateway, split into a connected section and a disconnected
 * section, and lets the user open each switch or key from there. The gateway's device code comes
 * from the launching intent, and the home id comes from the current home. Each onResume asks the
 * server for the sub device status. The response is grouped into one row per switch and handed to
 * two RecyclerView adapters that show up to three keys per row. Taps on the title bar, the add
 * button, rows and keys open the gateway settings, device setup, switch setup or single-key
 * screens.
 */
package com.belrovia.android.simpleroome.devices;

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
import com.belrovia.android.simpleroome.MainSwitchSetActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.add.DevicePowerActivity;
import com.belrovia.android.simpleroome.add.ZbSwitchFirstSetActivity;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.blur.BlurBehind;
import com.belrovia.android.simpleroome.blur.OnBlurCompleteListener;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.GateWayModel;
import com.belrovia.android.simpleroome.model.device.GateWaySubDeviceModel;
import com.belrovia.android.simpleroome.network.GatewayCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.util.IconListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GatewayNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Home the gateway belongs to, read once in onCreate and sent with every status request.
     */
    private long mHomeId;
    /**
     * Gateway device code from the "devicecode" extra; it is used for the status request and
     * passed on to GatewaySetActivity.
     */
    private String mDeviceCode;
    /**
     * Last status response, replaced on every successful request.
     */
    private GateWayModel mGateWayMode;
    /**
     * One entry per connected switch, rebuilt by setUserDeviceList; the connected adapter shows
     * this list directly, so it must only change on the UI thread.
     */
    private List<GatewaySubSwitchModel> mSubConnectlist = new ArrayList<>();
    /**
     * Disconnected counterpart of mSubConnectlist, filled the same way from the disconnect array.
     */
    private List<GatewaySubSwitchModel> mSubDisConnectlist = new ArrayList<>();
    /**
     * The annotated views are used in initView right after setContentView, so ButterKnife binding
     * must be done before that call or they will be null.
     */
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.rl_connect_list)
    RecyclerView rl_connect_list;
    @Bind(R.id.rl_disconnect_list)
    RecyclerView rl_disconnect_list;
    @Bind(R.id.rl_connect_sub)
    RelativeLayout rl_connect_sub;
    @Bind(R.id.rl_disconnect_sub)
    RelativeLayout rl_disconnect_sub;
    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @Bind(R.id.btn_add)
    Button btn_add;
    @Bind(R.id.tv_tip)
    TextView tv_tip;
    @Bind(R.id.v_line)
    View v_line;
    @Bind(R.id.tv_null_sub_tip)
    TextView tv_null_sub_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gateway_new);
        // The code may be null if the launcher omits the extra; it is passed through unchecked to
        // the request and to GatewaySetActivity.
        mDeviceCode = getIntent().getStringExtra("devicecode");
        mHomeId = RoomeConstants.getmHomeModel().getId();
        // Data is not loaded here; onResume runs after onCreate and does the first fetch.
        initView();
    }

    /**
     * Fetches the connected and disconnected sub devices of this gateway and shows them. Called
     * from onResume, so it runs again whenever the user comes back from one of the screens started
     * here, and the lists then show any changes made there.
     */
    private void getSubDevStatus() {
        GatewayCommand.getSubDevStatus(mHomeId, mDeviceCode, new LBCallBack<LBModel<GateWayModel>>() {
            @Override
            public void onSuccess(LBModel<GateWayModel> gateWayModelLBModel) {
                // Stored before switching threads, so the Runnable below reads the value from this
                // response.
                mGateWayMode = gateWayModelLBModel.data;
                // Views may only be touched on the main thread, and the callback thread is not
                // guaranteed, so all view work is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null type map means the gateway reported no sub devices at all. In
                        // that case both sections are hidden and the empty tip is shown without
                        // building any lists.
                        if (mGateWayMode.getStTypeMap() != null) {
                            setUserDeviceList(mGateWayMode.getStTypeMap().getConnect(), mGateWayMode.getStTypeMap().getDisconnect());
                        } else {
                            rl_connect_sub.setVisibility(View.GONE);
                            rl_disconnect_sub.setVisibility(View.GONE);
                            tv_null_sub_tip.setVisibility(View.VISIBLE);
                        }
                    }
                });

            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // On failure the previous lists stay on screen; only a toast with the server
                // message is shown.
                showToast(msg);
            }
        });
    }

    // Groups the sub devices (keys) by the device code of the switch they belong to
    private void setUserDeviceList(GateWaySubDeviceModel[] connectList, GateWaySubDeviceModel[] disconnectList) {
        // Cleared first so that repeated onResume refreshes replace the rows instead of appending
        // duplicates.
        mSubConnectlist.clear();
        mSubDisConnectlist.clear();
        Map<String, List<GateWaySubDeviceModel>> connectMap = new HashMap<>();
        Map<String, List<GateWaySubDeviceModel>> disconnectMap = new HashMap<>();
        if (connectList != null) {
            for (GateWaySubDeviceModel subDeviceModel : connectList) {
                // The type marks each key as connected (1) or disconnected (0). The adapter later
                // passes it to IconListUtil to pick the key's icon.
                subDeviceModel.setType(1);
                // An empty map and a missing key lead to the same result, a new single-element
                // list. Example: codes A, B, A give A=[first, third] and B=[second].
                if (connectMap.size() == 0) {
                    List<GateWaySubDeviceModel> subList = new ArrayList<>();
                    subList.add(subDeviceModel);
                    connectMap.put(subDeviceModel.getDeviceCode(), subList);
                } else {
                    if (connectMap.containsKey(subDeviceModel.getDeviceCode())) {
                        connectMap.get(subDeviceModel.getDeviceCode()).add(subDeviceModel);
                    } else {
                        List<GateWaySubDeviceModel> subList = new ArrayList<>();
                        subList.add(subDeviceModel);
                        connectMap.put(subDeviceModel.getDeviceCode(), subList);
                    }
                }

            }
        }

        // A null array leaves its map empty, so that section ends up hidden in setSubView.
        if (disconnectList != null) {
            for (GateWaySubDeviceModel subDeviceModel : disconnectList) {
                subDeviceModel.setType(0);
                if (disconnectMap.size() == 0) {
                    List<GateWaySubDeviceModel> subList = new ArrayList<>();
                    subList.add(subDeviceModel);
                    disconnectMap.put(subDeviceModel.getDeviceCode(), subList);
                } else {
                    if (disconnectMap.containsKey(subDeviceModel.getDeviceCode())) {
                        disconnectMap.get(subDeviceModel.getDeviceCode()).add(subDeviceModel);
                    } else {
                        List<GateWaySubDeviceModel> subList = new ArrayList<>();
                        subList.add(subDeviceModel);
                        disconnectMap.put(subDeviceModel.getDeviceCode(), subList);
                    }
                }
            }
        }

        // Builds one row model per switch. HashMap iteration decides the row order, so rows need
        // not follow the server's order.
        if (connectMap.size() > 0) {
            for (String deviceCode : connectMap.keySet()) {
                GatewaySubSwitchModel switchModel = new GatewaySubSwitchModel();
                switchModel.deviceCode = deviceCode;
                // Switch name and room come from the first key of the group; the grouping assumes
                // all keys of one switch carry the same values.
                switchModel.switchName = connectMap.get(deviceCode).get(0).getSwitchName();
                switchModel.switchRoomName = connectMap.get(deviceCode).get(0).getSwitchRoomName();
                // The row shares the grouped list itself; its size becomes the adapter's view
                // type, which is the number of key rows shown.
                switchModel.subList = connectMap.get(deviceCode);
                mSubConnectlist.add(switchModel);

            }
        }
        if (disconnectMap.size() > 0) {
            for (String deviceCode : disconnectMap.keySet()) {
                GatewaySubSwitchModel switchModel = new GatewaySubSwitchModel();
                switchModel.deviceCode = deviceCode;
                switchModel.switchName = disconnectMap.get(deviceCode).get(0).getSwitchName();
                switchModel.switchRoomName = disconnectMap.get(deviceCode).get(0).getSwitchRoomName();
                switchModel.subList = disconnectMap.get(deviceCode);
                mSubDisConnectlist.add(switchModel);

            }
        }
        // Called with both lists complete so each adapter is built from final data.
        setSubView();
    }


    private void initView() {
        tv_center.setText(R.string.connected_device_list);
        rl_right.setVisibility(View.VISIBLE);
        tv_right.setText(R.string.detail);
        // Role 0 gets the bottom add bar; any other role value hides it.
        ll_bottom.setVisibility((RoomeConstants.getHomeUserRole() == 0) ? View.VISIBLE : View.GONE);
        // This line decides the detail button's final state: hidden only for role 2, shown for
        // every other role.
        rl_right.setVisibility((RoomeConstants.getHomeUserRole() == 2) ? View.GONE : View.VISIBLE);

        rl_connect_list.setLayoutManager(new LinearLayoutManager(this));
        rl_disconnect_list.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the two lists don't scroll on their own inside the page; the
        // page scrolls as a whole.
        rl_connect_list.setNestedScrollingEnabled(false);
        rl_disconnect_list.setNestedScrollingEnabled(false);
        // Both clicks go to this activity's onClick, which tells them apart by view id.
        rl_right.setOnClickListener(this);
        btn_add.setOnClickListener(this);
    }


    /**
     * Installs new adapters over the rebuilt lists and toggles each section. The empty tip is
     * shown only when both sections end up hidden.
     */
    private void setSubView() {
        if (mSubConnectlist.size() > 0) {
            rl_connect_sub.setVisibility(View.VISIBLE);
            // A new adapter on every refresh makes the RecyclerView rebind from scratch, so no
            // change notification is needed.
            rl_connect_list.setAdapter(new MyAdapter(GatewayNewActivity.this, mSubConnectlist, true));
        } else {
            rl_connect_sub.setVisibility(View.GONE);
        }
        if (mSubDisConnectlist.size() > 0) {
            rl_disconnect_sub.setVisibility(View.VISIBLE);
            rl_disconnect_list.setAdapter(new MyAdapter(GatewayNewActivity.this, mSubDisConnectlist, false));
        } else {
            rl_disconnect_sub.setVisibility(View.GONE);
        }
        if (rl_connect_sub.getVisibility() == View.GONE && rl_disconnect_sub.getVisibility() == View.GONE) {
            tv_null_sub_tip.setVisibility(View.VISIBLE);
        } else {
            tv_null_sub_tip.setVisibility(View.GONE);
        }

    }


    /**
     * Adapter for one section. Each item is one switch with up to three key rows, and mConnected
     * records which section it serves, which changes where a tap on a key that is not yet set up
     * leads.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private LayoutInflater mInflater;
        /**
         * The initial empty list is replaced by the caller's list in the constructor; later
         * changes to that list show only after a rebind.
         */
        private List<GatewaySubSwitchModel> mList = new ArrayList<>();
        private Context mContext;
        private boolean mConnected;

        public MyAdapter(Context context, List<GatewaySubSwitchModel> list, boolean isConnected) {
            mInflater = LayoutInflater.from(context);
            mContext = context;
            mList = list;
            mConnected = isConnected;
        }

        @Override
        public MyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_gateway_sub, parent, false);
            MyViewHolder viewHolder = new MyViewHolder(view);
            switch (viewType) {
                case 1:
                    viewHolder.rl_key1.setVisibility(View.VISIBLE);
                    viewHolder.v_line_key1.setVisibility(View.GONE);
                    viewHolder.rl_key2.setVisibility(View.GONE);
                    viewHolder.v_line_key2.setVisibility(View.GONE);
                    viewHolder.rl_key3.setVisibility(View.GONE);
                    viewHolder.v_line_key3.setVisibility(View.GONE);
                    break;
                case 2:
                    viewHolder.rl_key1.setVisibility(View.VISIBLE);
                    viewHolder.v_line_key1.setVisibility(View.VISIBLE);
                    viewHolder.rl_key2.setVisibility(View.VISIBLE);
                    viewHolder.v_line_key2.setVisibility(View.GONE);
                    viewHolder.rl_key3.setVisibility(View.GONE);
                    viewHolder.v_line_key3.setVisibility(View.GONE);
                    break;
                case 3:
                    viewHolder.rl_key1.setVisibility(View.VISIBLE);
                    viewHolder.v_line_key1.setVisibility(View.VISIBLE);
                    viewHolder.rl_key2.setVisibility(View.VISIBLE);
                    viewHolder.v_line_key2.setVisibility(View.VISIBLE);
                    viewHolder.rl_key3.setVisibility(View.VISIBLE);
                    viewHolder.v_line_key3.setVisibility(View.GONE);
                    break;
                default:
                    viewHolder.rl_key1.setVisibility(View.GONE);
                    viewHolder.v_line_key1.setVisibility(View.GONE);
                    viewHolder.rl_key2.setVisibility(View.GONE);
                    viewHolder.v_line_key2.setVisibility(View.GONE);
                    viewHolder.rl_key3.setVisibility(View.GONE);
                    viewHolder.v_line_key3.setVisibility(View.GONE);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MyAdapter.MyViewHolder holder, final int position) {

            // A row tap checks only the first key's setup flag. An unset first key in the
            // connected section opens first-time setup; otherwise the switch setup screen opens
            // with type 6 and the key count.
            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mList.get(position).subList.get(0).getIsSet() == 0 && mConnected) {
                        Intent intent = new Intent(mContext, ZbSwitchFirstSetActivity.class);
                        intent.putExtra("devicecode", mList.get(position).deviceCode);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(GatewayNewActivity.this, MainSwitchSetActivity.class);
                        intent.putExtra("type", 6);
                        intent.putExtra("devicecode", mList.get(position).deviceCode);
                        intent.putExtra("keysize", mList.get(position).subList.size());
                        GatewayNewActivity.this.startActivity(intent);
                    }
                }
            });

            holder.tv_name.setText(mList.get(position).switchName);
            holder.tv_room.setText(mList.get(position).switchRoomName);
            // The top divider is hidden on the first row so the list has no line above its first
            // entry.
            holder.v_topline.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            if (mList.get(position).subList.size() > 0) {

                // Only indexes 0 to 2 match a case, so keys past the third are never bound. This
                // matches the holder, which has exactly three key rows.
                for (int i = 0; i < mList.get(position).subList.size(); i++) {
                    switch (i) {
                        case 0:
                            holder.tv_name_key1.setText(mList.get(position).subList.get(0).getUserDeviceName());
                            holder.tv_room_key1.setText(mList.get(position).subList.get(0).getCtrRoomName());
                            // The label depends on both the switch's total key count and this
                            // key's option; see getKeyDesc.
                            holder.tv_desc_key1.setText(getKeyDesc(mList.get(position).subList.size(), mList.get(position).subList.get(0).getKeyOption()));
                            // The icon gets the device type "6", the connected or disconnected
                            // type set in setUserDeviceList, and the key's lamp icon.
                            holder.iv_device_key1.setImageDrawable(IconListUtil.getDeviceImageDrawable(mContext, "6", mList.get(position).subList.get(0).getType(), mList.get(position).subList.get(0).getCtrlLampIcon(), true));
                            // Key taps follow the row rule per key. Otherwise the current screen
                            // is blurred first, and SwitchActivity starts without animation only
                            // after the blur completes, so it opens over the blurred image.
                            holder.rl_key1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mList.get(position).subList.get(0).getIsSet() == 0 && mConnected) {
                                        Intent intent = new Intent(mContext, ZbSwitchFirstSetActivity.class);
                                        intent.putExtra("devicecode", mList.get(position).deviceCode);
                                        mContext.startActivity(intent);
                                    } else {
                                        // mContext is cast to Activity; this works because
                                        // setSubView builds each adapter with the activity itself.
                                        BlurBehind.getInstance().execute((Activity) mContext, new OnBlurCompleteListener() {
                                            @Override
                                            public void onBlurComplete() {
                                                Intent intent = new Intent(mContext, SwitchActivity.class);
                                                intent.putExtra("devicecode", mList.get(position).deviceCode);
                                                intent.putExtra("keyoption", mList.get(position).subList.get(0).getKeyOption());
                                                intent.putExtra("blekeyoption", mList.get(position).subList.get(0).getBleKeyOption());
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                mContext.startActivity(intent);

                                            }
                                        });
                                    }
                                }
                            });
                            break;
                        case 1:
                            // Same binding as the first key, for index 1 and the second key row.
                            holder.tv_name_key2.setText(mList.get(position).subList.get(1).getUserDeviceName());
                            holder.tv_room_key2.setText(mList.get(position).subList.get(1).getCtrRoomName());
                            holder.tv_desc_key2.setText(getKeyDesc(mList.get(position).subList.size(), mList.get(position).subList.get(1).getKeyOption()));
                            holder.iv_device_key2.setImageDrawable(IconListUtil.getDeviceImageDrawable(mContext, "6", mList.get(position).subList.get(1).getType(), mList.get(position).subList.get(1).getCtrlLampIcon(), true));
                            holder.rl_key2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mList.get(position).subList.get(1).getIsSet() == 0 && mConnected) {
                                        Intent intent = new Intent(mContext, ZbSwitchFirstSetActivity.class);
                                        intent.putExtra("devicecode", mList.get(position).deviceCode);
                                        mContext.startActivity(intent);
                                    } else {
                                        BlurBehind.getInstance().execute((Activity) mContext, new OnBlurCompleteListener() {
                                            @Override
                                            public void onBlurComplete() {
                                                Intent intent = new Intent(mContext, SwitchActivity.class);
                                                intent.putExtra("devicecode", mList.get(position).deviceCode);
                                                intent.putExtra("keyoption", mList.get(position).subList.get(1).getKeyOption());
                                                intent.putExtra("blekeyoption", mList.get(position).subList.get(1).getBleKeyOption());
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                mContext.startActivity(intent);

                                            }
                                        });
                                    }
                                }
                            });
                            break;
                        case 2:
                            // Same binding as the first key, for index 2 and the third key row.
                            holder.tv_name_key3.setText(mList.get(position).subList.get(2).getUserDeviceName());
                            holder.tv_room_key3.setText(mList.get(position).subList.get(2).getCtrRoomName());
                            holder.tv_desc_key3.setText(getKeyDesc(mList.get(position).subList.size(), mList.get(position).subList.get(2).getKeyOption()));
                            holder.iv_device_key3.setImageDrawable(IconListUtil.getDeviceImageDrawable(mContext, "6", mList.get(position).subList.get(2).getType(), mList.get(position).subList.get(2).getCtrlLampIcon(), true));
                            holder.rl_key3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mList.get(position).subList.get(2).getIsSet() == 0 && mConnected) {
                                        Intent intent = new Intent(mContext, ZbSwitchFirstSetActivity.class);
                                        intent.putExtra("devicecode", mList.get(position).deviceCode);
                                        mContext.startActivity(intent);
                                    } else {
                                        BlurBehind.getInstance().execute((Activity) mContext, new OnBlurCompleteListener() {
                                            @Override
                                            public void onBlurComplete() {
                                                Intent intent = new Intent(mContext, SwitchActivity.class);
                                                intent.putExtra("devicecode", mList.get(position).deviceCode);
                                                intent.putExtra("keyoption", mList.get(position).subList.get(2).getKeyOption());
                                                intent.putExtra("blekeyoption", mList.get(position).subList.get(2).getBleKeyOption());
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

        @Override
        public int getItemViewType(int position) {
            // The key count is used as the view type, so holders are only reused between switches
            // with the same number of keys.
            return mList.get(position).subList.size();
        }

        /**
         * Finds every row view once when the holder is made, so binding needs no lookups.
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

            public MyViewHolder(View itemView) {
                super(itemView);
                rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_room = (TextView) itemView.findViewById(R.id.tv_room);
                rl_key1 = (RelativeLayout) itemView.findViewById(R.id.rl_key1);
                rl_key2 = (RelativeLayout) itemView.findViewById(R.id.rl_key2);
                rl_key3 = (RelativeLayout) itemView.findViewById(R.id.rl_key3);
                iv_device_key1 = (ImageView) itemView.findViewById(R.id.iv_device_key1);
                iv_device_key2 = (ImageView) itemView.findViewById(R.id.iv_device_key2);
                iv_device_key3 = (ImageView) itemView.findViewById(R.id.iv_device_key3);
                tv_name_key1 = (TextView) itemView.findViewById(R.id.tv_name_key1);
                tv_name_key2 = (TextView) itemView.findViewById(R.id.tv_name_key2);
                tv_name_key3 = (TextView) itemView.findViewById(R.id.tv_name_key3);
                tv_room_key1 = (TextView) itemView.findViewById(R.id.tv_room_key1);
                tv_room_key2 = (TextView) itemView.findViewById(R.id.tv_room_key2);
                tv_room_key3 = (TextView) itemView.findViewById(R.id.tv_room_key3);
                tv_desc_key1 = (TextView) itemView.findViewById(R.id.tv_desc_key1);
                tv_desc_key2 = (TextView) itemView.findViewById(R.id.tv_desc_key2);
                tv_desc_key3 = (TextView) itemView.findViewById(R.id.tv_desc_key3);
                v_topline = itemView.findViewById(R.id.v_topline);
                v_line_key1 = itemView.findViewById(R.id.v_line_key1);
                v_line_key2 = itemView.findViewById(R.id.v_line_key2);
                v_line_key3 = itemView.findViewById(R.id.v_line_key3);
            }
        }


    }

    @Override
    public void onClick(View v) {
        // The view id selects the action: the detail button opens gateway settings for this
        // gateway's code, and the add button opens device setup with type 6. Any other view sent
        // to this listener closes the screen.
        switch (v.getId()) {
            case R.id.rl_right:
                Intent intent = new Intent(this, GatewaySetActivity.class);
                intent.putExtra("devicecode", mDeviceCode);
                startActivity(intent);
                break;
            case R.id.btn_add:
                Intent intent1 = new Intent(this, DevicePowerActivity.class);
                intent1.putExtra("type", 6);
                startActivity(intent1);
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Maps a key count and key option to a key label. The three-key switch uses options 1, 2 and
     * 4, while the two-key switch uses 1 and 2. Example: count 3 and option 4 give key3_3_name,
     * but count 2 and option 4 match no case and return an empty string. Any count other than 1 to
     * 3 also returns an empty string.
     */
    private String getKeyDesc(int keysize, int keyoption) {
        String keyDesc = "";
        switch (keysize) {
            case 1:
                switch (keyoption) {
                    case 1:
                        keyDesc = getResources().getString(R.string.key1_1_name);
                        break;
                }
                break;
            case 2:
                switch (keyoption) {
                    case 1:
                        keyDesc = getResources().getString(R.string.key2_1_name);
                        break;
                    case 2:
                        keyDesc = getResources().getString(R.string.key2_2_name);
                        break;
                }
                break;
            case 3:
                switch (keyoption) {
                    case 1:
                        keyDesc = getResources().getString(R.string.key3_1_name);
                        break;
                    case 2:
                        keyDesc = getResources().getString(R.string.key3_2_name);
                        break;
                    case 4:
                        keyDesc = getResources().getString(R.string.key3_3_name);
                        break;
                }
                break;
        }
        return keyDesc;
    }


    /**
     * Row model for one physical switch: its device code, the name and room of its first key, and
     * the keys grouped under it.
     */
    private class GatewaySubSwitchModel {
        public String deviceCode;
        public List<GateWaySubDeviceModel> subList;
        private String switchName;
        private String switchRoomName;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen becomes visible, including the first time after onCreate.
        getSubDevStatus();
    }
}
