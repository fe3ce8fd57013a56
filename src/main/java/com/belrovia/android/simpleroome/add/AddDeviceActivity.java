/*
 * Presents a grid of product types a user can add and opens the matching setup screen when one is
 * tapped. onCreate reads the room id, then initView builds a fixed list of entries and hands it to
 * an adapter. Each entry holds a resolved name, an image and a numeric type code. The adapter
 * draws one cell per entry and, on click, picks the next activity from the type code and forwards
 * the type, a fixed origin value of 0 and the room id to it.
 */
package com.belrovia.android.simpleroome.add;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.util.ConnectUtil;
import com.belrovia.android.simpleroome.view.LBGridView;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceActivity extends BaseActivity {

    @Bind(R.id.gv_device)
    LBGridView gv_device;
    @Bind(R.id.tv_center)
    TextView tv_center;

    /**
     * Shared with the adapter, which keeps this same list instance rather than a copy.
     */
    private List<AddDevModel> devList = new ArrayList<>();

    private long mRoomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_device);

        // The default is the field's current value, 0, so a missing extra leaves the room id at 0.
        mRoomId = getIntent().getLongExtra("roomId", mRoomId);

        initView();
    }

    private void initView() {
        tv_center.setText(R.string.add_device);

        // Clearing first keeps the list from doubling if initView runs again.
        devList.clear();
        devList.add(new AddDevModel(R.string.good_night_lamp_wifi, R.mipmap.add_dev_light, 0));
        devList.add(new AddDevModel(R.string.roome_light_bottle, R.mipmap.add_dev_mini, 3));
        // The clock entry, type 9, only appears when this flag is set, so grid positions after it
        // shift by one.
        if (RoomeConstants.getIsShowXiaoyi())
            devList.add(new AddDevModel(R.string.tm_clock, R.mipmap.alarm_add_product, 9));
        devList.add(new AddDevModel(R.string.switch_wizard, R.mipmap.add_dev_switch_zb, 6));
        devList.add(new AddDevModel(R.string.switch_wizard_bt, R.mipmap.add_dev_switch_bt, 5));
        devList.add(new AddDevModel(R.string.homi_plug, R.mipmap.add_dev_socket, 7));
        devList.add(new AddDevModel(R.string.gateway, R.mipmap.add_dev_hub, 1));
        devList.add(new AddDevModel(R.string.mgb, R.mipmap.mgb_select_device, 13));

        gv_device.setAdapter(new DeviceAdapter(this, devList));
    }

    private class AddDevModel {
        private String productName;
        private Drawable img;
        private int type;

        /**
         * Name and image are resolved from resource ids once, when the entry is built, using the
         * activity's resources.
         */
        public AddDevModel(int productNameId, int imageId, int type) {
            productName = getResources().getString(productNameId);
            Resources resources = getResources();


            img = resources.getDrawable(imageId);

            this.type = type;
        }


    }

    private class DeviceAdapter extends BaseAdapter {

        private List<AddDevModel> mList;
        private LayoutInflater mInflater;

        public DeviceAdapter(Context context, List<AddDevModel> list) {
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

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Each call inflates a new cell instead of reusing convertView, which the ViewHolder
            // lint suppression above covers.
            convertView = mInflater.inflate(R.layout.item_add_dev, null);
            RelativeLayout rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            ImageView iv_dev = (ImageView) convertView.findViewById(R.id.iv_dev);
            TextView tv_dev = (TextView) convertView.findViewById(R.id.tv_dev);

            iv_dev.setImageDrawable(mList.get(position).img);
            tv_dev.setText(mList.get(position).productName);

            rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    // Routing by type: 0, 7 and 9 go to Wi-Fi entry; 1 (gateway) and 6 (switch) go
                    // to a video guide page; 3, 5 and 13 go to the ready screen; any other type
                    // also goes to Wi-Fi entry.
                    switch (mList.get(position).type) {
                        case 0://夜灯
                        case 7://智能插座
                        case 9:
                            intent = new Intent(AddDeviceActivity.this, WiFiEnterActivity.class);

                            break;

                        case 1://hub
                            intent = new Intent(AddDeviceActivity.this, AddDeviceVideoDescActivity.class);
                            // The page address gets iswifi=1 when the phone is on Wi-Fi and 0
                            // otherwise, plus the app language, so a tap on the gateway while on
                            // Wi-Fi loads it with iswifi=1.
                            intent.putExtra("url", "https://media.example/video/hub1.html?iswifi=" + (ConnectUtil.isWifiConnected(AddDeviceActivity.this) ? 1 : 0) + "&language=" + RoomeConstants.LANGUAGE);
                            intent.putExtra("title", getResources().getString(R.string.add_gateway));

                            break;
                        case 3:
                        case 13://米果航
                        case 5:
                            intent = new Intent(AddDeviceActivity.this, AddDeviceReadyActivity.class);
                            break;
                        case 6://智控开关
                            intent = new Intent(AddDeviceActivity.this, AddDeviceVideoDescActivity.class);
                            intent.putExtra("url", "https://media.example/video/zigbee_hub1.html?iswifi=" + (ConnectUtil.isWifiConnected(AddDeviceActivity.this) ? 1 : 0) + "&language=" + RoomeConstants.LANGUAGE);
                            intent.putExtra("title", getResources().getString(R.string.add_switch));
                            break;
                        default:
                            intent = new Intent(AddDeviceActivity.this, WiFiEnterActivity.class);
                            break;

                    }
                    // Every branch sets intent, so these extras are added for any type.
                    intent.putExtra("type", mList.get(position).type);
                    intent.putExtra("from", 0);
                    intent.putExtra("roomId", mRoomId);
                    startActivity(intent);
                }
            });

            return convertView;
        }


    }


}
