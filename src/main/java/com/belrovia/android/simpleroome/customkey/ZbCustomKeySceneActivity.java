/*
 * Lets the user pick a scene for a custom switch key to trigger, then saves that choice to the
 * server. onCreate reads the device code and a CustomKeyModel from the Intent, takes the scene
 * array from RoomeConstants and sets trigger type 2. sortList splits the scenes into three groups
 * by the device models they contain, and setViews shows each non-empty group in its own list.
 * Tapping a scene in the first two groups stores its id and name in mModel and redraws; scenes in
 * the third group cannot be picked. The complete button posts the choice as JSON and, on success,
 * opens ZbSwitchCustomKeyActivity with the model.
 */
package com.belrovia.android.simpleroome.customkey;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.CustomKeyModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.scene.SceneDeviceModel;
import com.belrovia.android.simpleroome.model.scene.SceneModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Zb设备——触发场景
 */
public class ZbCustomKeySceneActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.ll_1)
    LinearLayout ll_1;
    @Bind(R.id.rv_list_1)
    RecyclerView rv_list_1;
    @Bind(R.id.ll_2)
    LinearLayout ll_2;
    @Bind(R.id.rv_list_2)
    RecyclerView rv_list_2;
    @Bind(R.id.ll_3)
    LinearLayout ll_3;
    @Bind(R.id.rv_list_3)
    RecyclerView rv_list_3;
    @Bind(R.id.btn_complete)
    Button btn_complete;

    /**
     * The same array as RoomeConstants.mSceneModelList, read here without copying.
     */
    private SceneModel[] mList;
    /**
     * Groups filled by sortList: 1 holds scenes with only listed zigbee models, 2 those mixing
     * zigbee and BLE models, 3 everything else.
     */
    private List<SceneModel> mList1, mList2, mList3;
    private CustomKeyModel mModel;
    private String mDeviceCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_custom_key_scene);

        mDeviceCode = getIntent().getStringExtra("deviceCode");
        mModel = getIntent().getParcelableExtra("model");
        mList = RoomeConstants.mSceneModelList;
        tv_center.setText(R.string.choose_scene);
        mModel.setTriggerType(2);
        // Must come before setViews, which reads the sizes of the three group lists.
        sortList();
        setViews();
        btn_complete.setOnClickListener(this);
    }

    private void setViews() {
        // A group with no scenes hides its whole section, title included.
        if (mList1.size() == 0)
            ll_1.setVisibility(View.GONE);
        else {
            ll_1.setVisibility(View.VISIBLE);
            rv_list_1.setLayoutManager(new LinearLayoutManager(this));
            rv_list_1.setAdapter(new MyAdapter(R.layout.item_switch_custom_key_scene, mList1, 0));
        }

        if (mList2.size() == 0)
            ll_2.setVisibility(View.GONE);
        else {
            ll_2.setVisibility(View.VISIBLE);
            rv_list_2.setLayoutManager(new LinearLayoutManager(this));
            rv_list_2.setAdapter(new MyAdapter(R.layout.item_switch_custom_key_scene, mList2, 1));
        }

        if (mList3.size() == 0)
            ll_3.setVisibility(View.GONE);
        else {
            ll_3.setVisibility(View.VISIBLE);
            rv_list_3.setLayoutManager(new LinearLayoutManager(this));
            rv_list_3.setAdapter(new MyAdapter(R.layout.item_switch_custom_key_scene, mList3, 2));
        }
        // Scene id 0 counts as nothing chosen; this method only ever disables the button, enabling
        // is left to the adapters.
        if (mModel.getSceneId() == 0)
            btn_complete.setEnabled(false);
    }

    /**
     * 对场景列表进行分类
     */
    private void sortList() {
        mList1 = new ArrayList<>();
        mList2 = new ArrayList<>();
        mList3 = new ArrayList<>();
        for (int i = 0; i < mList.length; i++) {
            // A scene whose device list is null or empty goes straight to group 3.
            if (mList[i].getSceneDeviceList() != null && mList[i].getSceneDeviceList().length != 0) {
                SceneDeviceModel[] sceneDeviceList = mList[i].getSceneDeviceList();
                boolean isContainZb = false;
                boolean isContainBle = false;
                for (int j = 0; j < sceneDeviceList.length; j++) {
                    // Model names not listed here set neither flag.
                    switch (sceneDeviceList[j].getDeviceModel()) {
                        case "lamp_le":
                        case "clock":
                        case "wallplug":
                        case "smart_clock":
                        case "switch_zb_1":
                        case "switch_zb_2":
                        case "switch_zb_3":
                        case "switch_zb_2_1":
                        case "switch_zb_2_2":
                        case "switch_zb_2_3":
                            isContainZb = true;
                            break;
                        case "mini":
                        case "switch_bt_1":
                        case "switch_bt_2":
                        case "switch_bt_3":
                        case "switch_bte_1":
                        case "switch_bte_2":
                        case "switch_bte_3":
                            isContainBle = true;
                            break;
                    }
                }
                // Example: a scene with "switch_zb_1" and "mini" goes to group 2, one with only
                // "clock" to group 1, one with only "switch_bt_1" or only unlisted models to group
                // 3.
                if (isContainZb) {//包含zigbee设备
                    if (isContainBle) {//并且包含ble设备
                        mList2.add(mList[i]);
                    } else {//只有zigbee设备,没有ble设备
                        mList1.add(mList[i]);
                    }
                } else {//只有ble设备，或者什么设备都没有
                    mList3.add(mList[i]);
                }
            } else {//没有场景设备
                mList3.add(mList[i]);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_complete:
                showLoading();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("deviceCode", mDeviceCode);
                    jsonObject.put("functionKeyNum", mModel.getFunctionKeyNum());
                    jsonObject.put("enable", mModel.getEnable());
                    jsonObject.put("triggerType", mModel.getTriggerType());
                    // Only the scene fields are sent here; the action device fields used by the
                    // device screen are not included.
                    jsonObject.put("sceneId", mModel.getSceneId());
                    jsonObject.put("sceneName", mModel.getSceneName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SwitchCommand.updateSwitchDiyKey(RequestBody.create(RoomeConstants.JSON, jsonObject.toString()), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> model) {
                        onlyClearLoading();
                        Intent intent = new Intent(ZbCustomKeySceneActivity.this, ZbSwitchCustomKeyActivity.class);
                        intent.putExtra("model", mModel);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        super.onFailure(errMsg);
                        onlyClearLoading();
                        showToast(errMsg);
                    }
                });
                break;
        }
    }

    private class MyAdapter extends BaseQuickAdapter<SceneModel, BaseViewHolder> {
        private int mType = 0;

        /**
         * type is the group index, 0 to 2, matching mList1 to mList3.
         */
        public MyAdapter(int layoutResId, List data, int type) {
            super(layoutResId, data);
            mType = type;
        }

        @Override
        protected void convert(final BaseViewHolder helper, final SceneModel item) {
            helper.setText(R.id.tv_name, item.getSceneName() + "");
            // The chosen scene shows its marker; the button is enabled when it sits in group 1 or
            // 2 and disabled when it sits in group 3.
            if (item.getSceneId() == mModel.getSceneId()) {
                helper.setVisible(R.id.iv_select, true);
                btn_complete.setEnabled(false);
                switch (mType) {
                    case 0:
                        btn_complete.setEnabled(true);
                        break;
                    case 1:
                        btn_complete.setEnabled(true);
                        break;
                    case 2:
                        btn_complete.setEnabled(false);
                        break;
                }
            } else {
                helper.setVisible(R.id.iv_select, false);
            }
            // Group 3 rows get no click listener, so those scenes cannot be picked here.
            if (mType != 2)
                helper.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: picking scene 7 while scene 4 was chosen stores 7 and its name,
                        // enables the button, and setViews rebuilds all three lists so scene 4's
                        // marker disappears.
                        helper.setVisible(R.id.iv_select, true);
                        mModel.setSceneId(item.getSceneId());
                        btn_complete.setEnabled(true);
                        mModel.setSceneName(item.getSceneName());
                        setViews();
                    }
                });
        }
    }
}
