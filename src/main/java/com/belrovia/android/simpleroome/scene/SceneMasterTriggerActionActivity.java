/*
 * Lets the user choose one alarm-clock device and one of three actions as a scene's master
 * trigger. The intent extra "from" picks the mode. With 0, an existing scene is edited by id and
 * the choice is saved through SceneCommand. With any other value, a new scene is being built, and
 * the choice is forwarded to SceneTriggerDeviceActivity with the scene name and icon. Clock
 * devices are filtered from the shared home device list into alarmList, and DeviceAdapter shows
 * them. Every checkbox or row tap goes through setOnClick, which rewrites mModel and rebuilds the
 * adapter, so at most one device and action appear selected.
 */
package com.belrovia.android.simpleroome.scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.scene.MasterTriggerDeviceModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SceneCommand;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.util.UIUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SceneMasterTriggerActionActivity extends
        BaseActivity implements View.OnClickListener {

    /**
     * Mode from the "from" extra: 0 saves an existing scene's trigger, any other value continues
     * scene creation. It also picks the right-button label and the branch taken in onClick.
     */
    private int mFrom;
    private long mSceneId;
    private String mSceneName;
    private int mSceneIcon;
    /**
     * Holds the current selection as a device code plus an action type. A null or empty code, or
     * action 0, means nothing is chosen and saving is refused.
     */
    private MasterTriggerDeviceModel mModel;

    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_right)
    TextView tv_right;

    @Bind(R.id.tv_center)
    TextView tv_center;

    @Bind(R.id.rv_list)
    RecyclerView rv_list;

    /**
     * Filled once in onCreate and never changed afterwards. Each new DeviceAdapter is handed this
     * same list.
     */
    private ArrayList<DeviceModel> alarmList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_scene_action_set);

        mFrom = getIntent().getIntExtra("from", 0);
        if (mFrom == 0) {
            mSceneId = getIntent().getLongExtra("sceneId", 0);
            // In edit mode the current trigger may arrive in the intent, so its device and action
            // show as checked at first. Without it, an empty model is used, so later calls on
            // mModel never see null.
            mModel = getIntent().getParcelableExtra("masterTriggerDeviceModel");
            if (mModel == null) {
                mModel = new MasterTriggerDeviceModel();
            }
        } else {
            mSceneName = getIntent().getStringExtra("sceneName");
            // sceneName and sceneIcon are read only here and passed on unchanged by the "next"
            // step in onClick.
            mSceneIcon = getIntent().getIntExtra("sceneIcon", 1);
            mModel = new MasterTriggerDeviceModel();
        }

        for (DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
            // Devices whose model string is null are skipped before the equals call, and only
            // "clock" devices are listed.
            if (deviceModel.getDeviceModel() != null && deviceModel.getDeviceModel().equals("clock")) {
                alarmList.add(deviceModel);
            }
        }

        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_right:

                // Refuses to go on while either part of the selection is missing. For example,
                // unchecking the only checked box sets code null and action 0, so the next tap
                // here shows the action_null toast.
                if (mModel.getDeviceCode() == null || mModel.getDeviceCode().equals("") || mModel.getActionType() == 0) {
                    UIUtil.showToast(this, getResources().getString(R.string.action_null), Toast.LENGTH_SHORT);
                    return;
                }

                if (mFrom == 0) {
                    // Ignores repeated taps while a save request is still running, so the update
                    // is not sent twice.
                    if (isLoading)
                        return;
                    showLoading();
                    SceneCommand.updateSceneMaster(mSceneId, mModel.getDeviceCode(), mModel.getActionType(), new LBCallBack
                            <LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> response) {
                            // Linear scan of the cached scene array that stops at the first
                            // matching id. If no scene matches, the cache stays unchanged, but the
                            // event and result below still go out.
                            for (int i = 0; i < RoomeConstants.mSceneModelList.length; i++) {
                                if (RoomeConstants.mSceneModelList[i].getSceneId() == mSceneId) {
                                    RoomeConstants.mSceneModelList[i].setMasterTriggerDeviceDto(mModel);
                                    break;
                                }
                            }

                            // Listeners get a RefreshEvent with type 3 after the cache is updated,
                            // so they read the new trigger.
                            EventBus.getDefault().post(new RefreshEvent(3));

                            Intent intent = new Intent();
                            intent.putExtra("masterTriggerDeviceModel", mModel);
                            // The caller gets result code 2 together with the saved model under
                            // the same extra key it was passed in.
                            setResult(2, intent);
                            clearLoading();
                        }

                        @Override
                        public void onFailure(String message) {
                            super.onFailure(message);
                            // On failure mModel keeps the user's choice, so tapping again retries
                            // with the same device and action.
                            onlyClearLoading();
                            showToast(message);
                        }
                    });
                } else {
                    // Creation mode sends nothing to the server here. It starts the next screen
                    // with triggerType 3 and the chosen model, and this activity is not finished.
                    Intent intent = new Intent(this, SceneTriggerDeviceActivity.class);
                    intent.putExtra("from", 1);
                    intent.putExtra("sceneName", mSceneName);
                    intent.putExtra("sceneIcon", mSceneIcon);
                    intent.putExtra("triggerType", 3);
                    intent.putExtra("masterTriggerDeviceModel", mModel);
                    startActivity(intent);
                }
                break;
        }
    }

    private void initView() {
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(new DeviceAdapter(this, alarmList));

        tv_center.setText(R.string.set_trigger_condition);

        rl_right.setVisibility(View.VISIBLE);
        // The label matches what onClick does: "complete" saves at once, "next" moves on to the
        // following creation step.
        if (mFrom == 0) {
            tv_right.setText(R.string.complete);
        } else {
            tv_right.setText(R.string.next);
        }

        rl_right.setOnClickListener(this);
    }

    /**
     * Shows one row per alarm device, with its name, two wake-up times and three action
     * checkboxes. The checked state is drawn only from mModel, never kept in the rows.
     */
    private class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder> {
        private LayoutInflater mInflater;
        private ArrayList<DeviceModel> mList;
        private Context mContext;

        public DeviceAdapter(Context context, ArrayList<DeviceModel> list) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
            mList = list;
        }

        @Override
        @NonNull
        public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_scene_master_alarm, parent, false);
            return new DeviceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final DeviceViewHolder holder, final int position) {
            holder.tv_name.setText(mList.get(position).getRoomName() + "  " + mList.get(position).getUserDeviceName());

            // The first and second wake-up times are each built from an hour and minute passed
            // through IntegerUtil.getDoubleStr and joined with a colon.
            String h1 = IntegerUtil.getDoubleStr(mList.get(position).getWakeupOneHour());
            String m1 = IntegerUtil.getDoubleStr(mList.get(position).getWakeupOneMin());
            holder.tv_1.setText(h1 + ":" + m1);

            String h2 = IntegerUtil.getDoubleStr(mList.get(position).getWakeupTwoHour());
            String m2 = IntegerUtil.getDoubleStr(mList.get(position).getWakeupTwoMin());
            holder.tv_2.setText(h2 + ":" + m2);

            // Only the row whose device code equals the selected code gets a checked box, and the
            // action type (1 to 3) decides which one. Every other branch clears all three boxes
            // explicitly, because recycled holders still carry the state of their last row.
            if (mModel.getDeviceCode() != null && mModel.getDeviceCode().equals(mList.get(position).getDeviceCode())) {
                switch (mModel.getActionType()) {
                    case 1:
                        holder.cb_1.setChecked(true);
                        holder.cb_2.setChecked(false);
                        holder.cb_3.setChecked(false);
                        break;
                    case 2:
                        holder.cb_1.setChecked(false);
                        holder.cb_2.setChecked(true);
                        holder.cb_3.setChecked(false);
                        break;
                    case 3:
                        holder.cb_1.setChecked(false);
                        holder.cb_2.setChecked(false);
                        holder.cb_3.setChecked(true);
                        break;
                    default:
                        holder.cb_1.setChecked(false);
                        holder.cb_2.setChecked(false);
                        holder.cb_3.setChecked(false);
                        break;
                }
            } else {
                holder.cb_1.setChecked(false);
                holder.cb_2.setChecked(false);
                holder.cb_3.setChecked(false);
            }

            // By the time this listener runs, the CheckBox has already toggled itself, so
            // isChecked() is the new state. Checking selects this row's device with action 1;
            // unchecking clears the selection.
            holder.cb_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    setOnClick(mList.get(position).getDeviceCode(), 1, cb.isChecked());
                }
            });

            // A tap on the surrounding row does not toggle the box itself, so it is flipped by
            // hand first. The same path as a direct checkbox tap then follows.
            holder.rl_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.cb_1.setChecked(!holder.cb_1.isChecked());
                    setOnClick(mList.get(position).getDeviceCode(), 1, holder.cb_1.isChecked());
                }
            });

            holder.cb_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    setOnClick(mList.get(position).getDeviceCode(), 2, cb.isChecked());
                }
            });

            holder.rl_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.cb_2.setChecked(!holder.cb_2.isChecked());
                    setOnClick(mList.get(position).getDeviceCode(), 2, holder.cb_2.isChecked());
                }
            });

            holder.cb_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    setOnClick(mList.get(position).getDeviceCode(), 3, cb.isChecked());
                }
            });

            holder.rl_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.cb_3.setChecked(!holder.cb_3.isChecked());
                    setOnClick(mList.get(position).getDeviceCode(), 3, holder.cb_3.isChecked());
                }
            });
        }

        /**
         * The row count is the number of clock devices found in onCreate. It can be zero, and then
         * the list is simply empty.
         */
        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Caches the row's views, looked up once by id when the holder is created.
         */
        public class DeviceViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_name;
            private RelativeLayout rl_1;
            private RelativeLayout rl_2;
            private RelativeLayout rl_3;

            private TextView tv_1;
            private TextView tv_2;
            private TextView tv_3;

            private CheckBox cb_1;
            private CheckBox cb_2;
            private CheckBox cb_3;

            public DeviceViewHolder(View view) {
                super(view);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                rl_1 = (RelativeLayout) view.findViewById(R.id.rl_1);
                rl_2 = (RelativeLayout) view.findViewById(R.id.rl_2);
                rl_3 = (RelativeLayout) view.findViewById(R.id.rl_3);

                tv_1 = (TextView) view.findViewById(R.id.tv_1);
                tv_2 = (TextView) view.findViewById(R.id.tv_2);
                tv_3 = (TextView) view.findViewById(R.id.tv_3);

                cb_1 = (CheckBox) view.findViewById(R.id.cb_1);
                cb_2 = (CheckBox) view.findViewById(R.id.cb_2);
                cb_3 = (CheckBox) view.findViewById(R.id.cb_3);
            }
        }
    }

    /**
     * Checking stores this code and action and replaces any earlier choice, so only one
     * device-action pair is ever held. Unchecking resets to null and 0. Setting a new adapter
     * rebinds every row, which unchecks the box that was selected before on any row.
     */
    private void setOnClick(String code, int action, boolean isCheck) {
        mModel.setDeviceCode(isCheck ? code : null);
        mModel.setActionType(isCheck ? action : 0);
        rv_list.setAdapter(new DeviceAdapter(this, alarmList));
    }
}
