/*
 * Shows, for the devices passed in, the scenes the server returns for each one, and lets the user
 * remove a device from any of those scenes. onCreate unpacks the devices, and getData posts them
 * as JSON and stores the per-device result in mModels. initView builds one row per device from
 * mModels, each row with its own RecyclerView of scenes. A successful removal edits mModels and
 * rebuilds all rows, and leaving the screen posts a refresh event.
 */
package com.belrovia.android.simpleroome.scene;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.DeviceTimerFullBackModel;
import com.belrovia.android.simpleroome.model.DeviceTimerSceneListModel;
import com.belrovia.android.simpleroome.model.DeviceTimerSceneModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.scene.SceneUpActionsResModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SceneCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.util.IconListUtil;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class SceneTimmingFullActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.ll_all)
    LinearLayout ll_all;
    private LayoutInflater mInflater;

    /**
     * Server result, with one entry per device and its scene list. It is null until getData
     * succeeds and is edited in place on each removal.
     */
    private DeviceTimerSceneListModel[] mModels;

    private DeviceTimerFullBackModel[] devs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_scene_timming_full);
        // The "fulldevs" extra is required. Each element is cast one by one, because the array is
        // typed Parcelable[] and cannot itself be cast to the model array.
        Parcelable[] p = getIntent().getParcelableArrayExtra("fulldevs");
        devs = new DeviceTimerFullBackModel[p.length];
        for (int i = 0; i < p.length; i++) {
            devs[i] = (DeviceTimerFullBackModel) p[i];
        }
        mInflater = LayoutInflater.from(this);
        getData();
    }

    private void getData() {
        for (int i = 0; i < devs.length; i++) {
            // For these three models the entry is replaced by a fresh object holding only the
            // device code and model, so the other fields it carried are left out of the request.
            // Every entry, replaced or not, then gets the current home id.
            if (devs[i].getDeviceModel().equals("mini") || devs[i].getDeviceModel().equals("lamp_le")
                    || devs[i].getDeviceModel().equals("wallplug")) {
                DeviceTimerFullBackModel device = new DeviceTimerFullBackModel();
                DeviceTimerFullBackModel dtfb = devs[i];
                device.setDeviceCode(dtfb.getDeviceCode());
                device.setDeviceModel(dtfb.getDeviceModel());
                devs[i] = device;
            }
            devs[i].setHomeId(RoomeConstants.getHomeModel().getId());
        }
        Gson gson = new Gson();
        // The whole array, after the edits above, becomes the JSON request body.
        RequestBody requestBody = RequestBody.create(RoomeConstants.JSON, gson.toJson(devs));
        SceneCommand.getDeviceTimerLists(requestBody, new LBCallBack<LBModel<DeviceTimerSceneListModel[]>>() {
            @Override
            public void onSuccess(LBModel<DeviceTimerSceneListModel[]> response) {
                // initView touches views, so it is posted to the UI thread instead of running
                // inside the callback.
                mModels = response.data;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initView();
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // On failure initView is not called, so the title and button stay as the layout
                // defines them.
                showToast(msg);
            }
        });
    }


    private void initView() {
        rl_right.setVisibility(View.VISIBLE);
        rl_right.setOnClickListener(this);
        tv_center.setText(R.string.remove_device);
        // Rows are cleared first in both cases, so a rebuild after a removal does not duplicate
        // them. A null or empty result leaves the list empty.
        if (mModels == null || mModels.length == 0) {
            ll_all.removeAllViews();
        } else {
            ll_all.removeAllViews();
            for (int i = 0; i < mModels.length; i++) {
                View v = mInflater.inflate(R.layout.item_timing_full, null);
                TextView tv_room = (TextView) v.findViewById(R.id.tv_room);
                TextView tv_dev = (TextView) v.findViewById(R.id.tv_dev);
                tv_room.setText(mModels[i].getRoomName());
                tv_dev.setText(mModels[i].getDeviceName());
                RecyclerView rv_list = (RecyclerView) v.findViewById(R.id.rv_list);
                // A device with a null scene list still gets a row showing its names, just with no
                // adapter.
                if (mModels[i].getTimerSceneDTOList() != null) {
                    rv_list.setLayoutManager(new LinearLayoutManager(this));
                    // The row index i is passed so the adapter can reach its own device in
                    // mModels.
                    rv_list.setAdapter(new MyAdapter(this, mModels[i].getTimerSceneDTOList(), i));
                }
                ll_all.addView(v);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_right:
                finish();
                break;
        }
    }

    /**
     * Adapter for one device's scene list. mIndex points at that device in mModels, and mList is
     * the list given at construction.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        private Context mContext = null;
        private List<DeviceTimerSceneModel> mList;
        private int mIndex = 0;

        public MyAdapter(Context context, List<DeviceTimerSceneModel> list, int index) {
            mContext = context;
            mList = list;
            mIndex = index;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_scene1, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.iv_situation.setImageDrawable(IconListUtil.getSceneImageDrawable(mContext, mList.get(position).getIconNumber(), 1));
            holder.tv_situation_name.setText(mList.get(position).getSceneName());
            holder.tv_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestBody requestBody = null;
                    // Devices whose model starts with "switch" also send their keyOption in the
                    // form.
                    if (mModels[mIndex].getDeviceModel().startsWith("switch")) {
                        requestBody = new FormBody.Builder()
                                .add("sceneId", "" + mList.get(position).getSceneId())
                                .add("deviceCode", "" + mModels[mIndex].getDeviceCode())
                                .add("keyOption", "" + mModels[mIndex].getKeyOption())
                                .build();
                    } else {
                        requestBody = new FormBody.Builder()
                                .add("sceneId", "" + mList.get(position).getSceneId())
                                .add("deviceCode", "" + mModels[mIndex].getDeviceCode())
                                .build();
                    }

                    // While a request is in flight, further taps are ignored; the form is built
                    // before this check, but nothing is sent.
                    if (isLoading) {
                        return;
                    }
                    showLoading();
                    SceneCommand.delDevice(requestBody, new LBCallBack<LBModel<SceneUpActionsResModel>>() {
                        @Override
                        public void onSuccess(LBModel<SceneUpActionsResModel> response) {
                            // Once the server accepts, mini and the three switch_bt models also
                            // get a BLE timing command built from the timer number in the
                            // response. Other models get no BLE message.
                            if (mModels[mIndex].getDeviceModel().equals("mini")) {
                                BleConnectHelper.getInstance().SendStr(BleCommand.getTimingKeyCom(true, response.data.getTimerNumber(), 0, 0, 10, 10, 0, 0, 50));
                            } else if (mModels[mIndex].getDeviceModel().equals("switch_bt_1") || mModels[mIndex].getDeviceModel().equals("switch_bt_2") ||
                                    mModels[mIndex].getDeviceModel().equals("switch_bt_3")) {
                                BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTimingKeyCom(true, response.data.getTimerNumber(), 0,
                                        0, 10, 10, 0, 0, mModels[mIndex].getBleKeyOption()));
                            }
                            // Removes the scene at the position captured at bind time from this
                            // device's list in mModels. All rows and adapters are then rebuilt
                            // from mModels on the UI thread.
                            mModels[mIndex].getTimerSceneDTOList().remove(position);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initView();
                                }
                            });
                            // Both outcomes call onlyClearLoading, pairing with the showLoading
                            // call above.
                            onlyClearLoading();
                        }

                        @Override
                        public void onFailure(String msg) {
                            super.onFailure(msg);
                            onlyClearLoading();
                            showToast(msg);
                        }
                    });
                }
            });
        }


        @Override
        public int getItemCount() {
            return mList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            private ImageView iv_situation;
            private TextView tv_remove;
            private TextView tv_situation_name;

            public MyViewHolder(View itemView) {
                super(itemView);
                iv_situation = (ImageView) itemView.findViewById(R.id.iv_situation);
                tv_remove = (TextView) itemView.findViewById(R.id.tv_remove);
                tv_situation_name = (TextView) itemView.findViewById(R.id.tv_situation_name);
            }
        }

    }

    /**
     * Every call to finish, including the one from the title-bar button, posts RefreshEvent(1) on
     * the default EventBus before closing.
     */
    @Override
    public void finish() {
        EventBus.getDefault().post(new RefreshEvent(1));
        super.finish();
    }
}
