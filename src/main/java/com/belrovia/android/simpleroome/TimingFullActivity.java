/*
 * Shows a list of timer scenes attached to one device and lets the user remove each one. onCreate
 * reads the scene list and the device from the intent, and initView hands the same list object to
 * RemoveAdapter. Each row's remove button sends a delete request to the server. On success the
 * callback may also push a timer command over Bluetooth, then drops the row from the shared list
 * and refreshes the adapter on the UI thread; on failure it only shows the message.
 */
package com.belrovia.android.simpleroome;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.DeviceTimerSceneModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.scene.SceneDeviceModel;
import com.belrovia.android.simpleroome.model.scene.SceneUpActionsResModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SceneCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.util.IconListUtil;

import java.util.ArrayList;

import okhttp3.FormBody;

public class TimingFullActivity extends BaseActivity {

    /**
     * Shared with RemoveAdapter by reference, so removals made here are what the adapter counts
     * and draws.
     */
    private ArrayList<DeviceTimerSceneModel> mModel = new ArrayList<>();
    /**
     * Device the scenes belong to; it is read only when a remove button is pressed, for the
     * request fields and the choice of Bluetooth command.
     */
    private SceneDeviceModel mSituationDeviceModel;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.lv_list)
    ListView lv_list;
    private RemoveAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_timing_full);
        // Each element of the model extra is cast to DeviceTimerSceneModel; a missing or empty
        // array leaves the list empty and the screen shows no rows.
        Parcelable[] models = getIntent().getParcelableArrayExtra("model");
        if (models != null && models.length > 0) {
            for (int i = 0; i < models.length; i++) {
                mModel.add((DeviceTimerSceneModel) models[i]);
            }
        }
        mSituationDeviceModel = getIntent().getParcelableExtra("situationdeviceModel");
        initView();

    }


    private void initView() {
        rl_right.setVisibility(View.VISIBLE);
        tv_center.setText(R.string.remove_device);
        adapter = new RemoveAdapter(this,mModel);
        lv_list.setAdapter(adapter);
    }


    /**
     * Posts notifyDataSetChanged to the main thread so it runs there, whichever thread delivers
     * the network callback.
     */
    private void updateView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }


    private class RemoveAdapter extends BaseAdapter {
        private ArrayList<DeviceTimerSceneModel> mList;
        private LayoutInflater mInflater;
        private Context mContext;

        public RemoveAdapter(Context context,ArrayList<DeviceTimerSceneModel> data) {
            mContext = context;
            mList = data;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // The count follows the shared list, so a removal from mModel followed by
            // notifyDataSetChanged shrinks the list by one row.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = mInflater.inflate(R.layout.item_scene1, null);
            final ImageView iv = (ImageView) view.findViewById(R.id.iv_situation);
            final TextView tv_situation_name = (TextView) view.findViewById(R.id.tv_situation_name);
            final TextView tv_remove = (TextView) view.findViewById(R.id.tv_remove);
            tv_remove.setVisibility(View.VISIBLE);
            // The drawable returned here is set on iv as the row image.
            iv.setImageDrawable(IconListUtil.getSceneImageDrawable(TimingFullActivity.this, mList.get(position).getIconNumber(), 1));
            tv_situation_name.setText("" + mList.get(position).getSceneName());
            tv_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Switch devices send keyOption as a third field; for example a device of type
                    // switch with code C and key option 2 posts sceneId, deviceCode=C and
                    // keyOption=2, while any other type posts only sceneId and deviceCode.
                    FormBody formBody;
                    if (mSituationDeviceModel.getDeviceType().equals("switch")) {
                        formBody = new FormBody.Builder()
                                .add("sceneId", "" +
                                        mList.get(position).getSceneId())
                                .add("deviceCode", "" + mSituationDeviceModel.getDeviceCode())
                                .add("keyOption", "" + mSituationDeviceModel.getKeyOption())
                                .build();
                    } else {
                        formBody = new FormBody.Builder()
                                .add("sceneId", "" +
                                        mList.get(position).getSceneId())
                                .add("deviceCode", "" + mSituationDeviceModel.getDeviceCode()).build();
                    }

                    SceneCommand.delDevice(formBody, new LBCallBack<LBModel<SceneUpActionsResModel>>() {
                        @Override
                        public void onSuccess(LBModel<SceneUpActionsResModel> result) {
                            // Clear the removed timer on the Bluetooth device as well
                            if (mSituationDeviceModel.getDeviceModel().equals("mini")) {
                                // The timer number is taken from the delete response rather than
                                // from the row's model.
                                BleConnectHelper.getInstance().SendStr(BleCommand.getTimingKeyCom(true, result.data.getTimerNumber(), 0, 0, 10, 10, 0, 0, 0x32));
                            }else if (mSituationDeviceModel.getDeviceModel().equals("switch_bt_1") || mSituationDeviceModel.getDeviceModel().equals("switch_bt_2") || mSituationDeviceModel.getDeviceModel().equals("switch_bt_3")) {
                                // The switch_bt variants use the switch command and pass their
                                // Bluetooth key option as the last argument; models outside these
                                // two branches get no Bluetooth command.
                                BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTimingKeyCom(true, result.data.getTimerNumber(), 0, 0, 10, 10, 0, 0, mSituationDeviceModel.getBleKeyOption()));
                            }

                            // Removes by the position captured when this row was drawn, then
                            // refreshes so the rows and their positions match mModel again.
                            mModel.remove(position);
                            updateView();
                        }

                        @Override
                        public void onFailure(String msg) {
                            super.onFailure(msg);
                            // The list is left unchanged on failure and the server message is
                            // shown as a toast.
                            showToast(msg);
                        }
                    });
                }
            });
            return view;
        }
    }

}
