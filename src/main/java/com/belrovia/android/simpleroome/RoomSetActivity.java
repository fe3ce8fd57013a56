/*
 * Runs one screen that both edits an existing room and adds a new one, chosen by the integer
 * "type" extra. In edit mode the room comes from the "model" parcel, and its name and type fill
 * the form. Saving sends the new name and type to the server, patches the shared room and device
 * lists in RoomeConstants, and writes the new type over Bluetooth to a matching device in that
 * room. In add mode, saving posts a new room with the next room number and then reloads the room
 * list. The room type is picked in RoomTypeActivity and comes back through onActivityResult, and
 * deletion asks for confirmation in a dialog before it removes the room and reloads the list.
 */
package com.belrovia.android.simpleroome;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.RoomModel;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.view.LBViewGroup;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

public class RoomSetActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.rl_name)
    RelativeLayout rl_name;
    @Bind(R.id.et_name)
    EditText et_name;
    @Bind(R.id.rl_room_type)
    RelativeLayout rl_room_type;
    @Bind(R.id.rl_hot)
    RelativeLayout rl_hot;
    @Bind(R.id.tv_type)
    TextView tv_type;
    @Bind(R.id.ll_del)
    LinearLayout ll_del;
    @Bind(R.id.tv_del)
    TextView tv_del;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.tv_clear)
    TextView tv_clear;
    private int mType;//0:房间（数据在model）设置，其他：添加房间
    /**
     * The room being edited. Only edit mode fills it, and both saving in edit mode and deletion
     * read it; the delete row ll_del is hidden in add mode.
     */
    private RoomModel mModel;
    /**
     * The numeric room type sent to the server; only 0, 1 and 2 have labels here. It starts at 0,
     * but saving checks the tv_type label rather than this value, so in add mode a type must still
     * be chosen before saving.
     */
    private int mRoomType = 0;
    /**
     * Holds one tappable chip per suggested room name; setHotName builds it and places it inside
     * rl_hot.
     */
    private LBViewGroup lbvg_hot;

    private String mRoomMame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_room_set);
        // When the extra is absent this defaults to 0, which is edit mode, and that mode then
        // needs a "model" extra as well.
        mType = getIntent().getIntExtra("type", 0);
        initView();
    }

    /**
     * Sets the title and delete row for the mode, fills the form in edit mode, and wires the
     * clicks, focus and text listeners. The order matters: the name is filled from the model
     * before the text watcher is added.
     */
    private void initView() {
        rl_right.setVisibility(View.VISIBLE);
        if (mType == 0) {
            // Only a home user role of 0 gets the delete row.
            ll_del.setVisibility(RoomeConstants.getHomeUserRole() == 0 ? View.VISIBLE : View.GONE);
            tv_center.setText(getResources().getString(R.string.room_details));
            mModel = getIntent().getParcelableExtra("model");
            et_name.setText(mModel.getRoomName());
            // Moves the cursor after the last character of the filled-in name.
            et_name.setSelection(et_name.getText().length());
            // A type outside 0..2 leaves the label empty, and saving then refuses until a type is
            // picked.
            switch (mModel.getRoomType()) {

                case 0:
                    tv_type.setText(getResources().getString(R.string.room_type_0));
                    break;
                case 1:
                    tv_type.setText(getResources().getString(R.string.room_type_1));
                    break;
                case 2:
                    tv_type.setText(getResources().getString(R.string.room_type_2));
                    break;

            }
            mRoomType = mModel.getRoomType();
        } else {
            tv_center.setText(getResources().getString(R.string.add_room));
            ll_del.setVisibility(View.GONE);
        }
        rl_right.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        rl_room_type.setOnClickListener(this);
        tv_del.setOnClickListener(this);
        // The clear button shows only while the field is focused and non-empty. For example,
        // tapping into a field holding "Den" shows it, and leaving the field hides it.
        et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(et_name.getText())) {
                    tv_clear.setVisibility(View.VISIBLE);
                } else {
                    tv_clear.setVisibility(View.GONE);
                }
            }
        });
        // This listener is added after the name was filled from the model, so that first setText
        // does not blank the type label.
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text shows the clear button, whether or not the field has focus.
                if (!StringUtil.isEmpty(et_name.getText().toString())) {
                    tv_clear.setVisibility(View.VISIBLE);
                } else {
                    tv_clear.setVisibility(View.GONE);
                }
                // In edit mode, every change to the name blanks the type label, so saving will
                // demand a type again. mRoomType itself keeps its value.
                if (mType == 0)
                    tv_type.setText("");

            }

        });
        // Options value 2 locks the form: the name cannot be edited, the type row cannot be
        // clicked, and its drawables are removed. The save button rl_right stays active.
        if (mType == 0 && mModel.getOptions() == 2) {
            et_name.setEnabled(false);
            et_name.setFocusable(false);
            rl_room_type.setClickable(false);
            tv_type.setCompoundDrawables(null, null, null, null);
        }
    }


    /**
     * Builds sixteen chips from the string resources hot_roome_0 to hot_roome_15 and adds them
     * under rl_hot. Tapping a chip copies its text into the name field, and that also fires the
     * text watcher.
     */
    private void setHotName() {
        ArrayList<String> tag = new ArrayList<>();

        tag.add(getResources().getString(R.string.hot_roome_0));
        tag.add(getResources().getString(R.string.hot_roome_1));
        tag.add(getResources().getString(R.string.hot_roome_2));
        tag.add(getResources().getString(R.string.hot_roome_3));
        tag.add(getResources().getString(R.string.hot_roome_4));
        tag.add(getResources().getString(R.string.hot_roome_5));
        tag.add(getResources().getString(R.string.hot_roome_6));
        tag.add(getResources().getString(R.string.hot_roome_7));
        tag.add(getResources().getString(R.string.hot_roome_8));
        tag.add(getResources().getString(R.string.hot_roome_9));
        tag.add(getResources().getString(R.string.hot_roome_10));
        tag.add(getResources().getString(R.string.hot_roome_11));
        tag.add(getResources().getString(R.string.hot_roome_12));
        tag.add(getResources().getString(R.string.hot_roome_13));
        tag.add(getResources().getString(R.string.hot_roome_14));
        tag.add(getResources().getString(R.string.hot_roome_15));
        lbvg_hot = new LBViewGroup(this);
        for (int i = 0; i < tag.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.hot_room, null);
            // A final alias of tag, so the click listener below can read the list.
            final ArrayList<String> n = tag;
            final TextView tv_hot = (TextView) view.findViewById(R.id.tv_hotname);
            tv_hot.setText(tag.get(i));
            tv_hot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_name.setText(tv_hot.getText().toString());
                    // the first four hot names map to room type 0
                    for (int t = 0; t < n.size(); t++) {
                        // The loop stops at the first match among indexes 0 to 3. A chip from
                        // index 4 on sets the name but leaves mRoomType and the label untouched,
                        // so in edit mode, where the watcher just blanked the label, a type must
                        // be picked again.
                        if (t < 4 && n.get(t).equals(tv_hot.getText().toString())) {
                            mRoomType = 0;
                            // mRoomType was just set to 0, so only the first case runs here.
                            switch (mRoomType) {

                                case 0:
                                    tv_type.setText(getResources().getString(R.string.room_type_0));
                                    break;
                                case 1:
                                    tv_type.setText(getResources().getString(R.string.room_type_1));
                                    break;
                                case 2:
                                    tv_type.setText(getResources().getString(R.string.room_type_2));
                                    break;

                            }
                            break;
                        }

                    }
                    // Puts the cursor after the copied name.
                    et_name.setSelection(et_name.getText().toString().length());

                }
            });
            lbvg_hot.addView(view);
        }

        rl_hot.addView(lbvg_hot);
    }

    /**
     * Dispatches clicks for the save button, the type row, delete and the clear button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both modes validate in the same order: a non-blank name, no clash with another
            // room's name, then a chosen type label. The first failure shows a toast and stops.
            case R.id.rl_right:
                if (mType == 0) {
                    if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                        showToast(getResources().getString(R.string.name_null));
                        return;
                    }
                    if (RoomeConstants.mRoomModelList!= null&&RoomeConstants.mRoomModelList.length > 0) {
                        for (RoomModel model : RoomeConstants.mRoomModelList) {
                            // A room with exactly the same name blocks the save. The room's own
                            // entry is skipped by id, so keeping the current name passes. The
                            // comparison uses the untrimmed text, so "Den " and "Den" do not
                            // clash, even though the blank check trims.
                            if (model.getRoomName() != null && model.getId() != mModel.getId() && model.getRoomName().equals(et_name.getText().toString())) {
                                showToast(getResources().getString(R.string.room_name_added));
                                return;
                            }
                        }
                    }

                    if (TextUtils.isEmpty(tv_type.getText().toString().trim())) {
                        showToast(getResources().getString(R.string.chose_room_type));
                        return;
                    }

                    // Returns early without a message while isLoading is set.
                    if (isLoading)
                        return;
                    showLoading();
                    FormBody body = new FormBody
                            .Builder()
                            .add("roomId", mModel.getId() + "")
                            .add("roomName", et_name.getText().toString())
                            .add("roomType", mRoomType + "")
                            .build();
                    HomeCommand.modifyRoomInfo(body, new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> lbModel) {
                        // On success the shared room list is patched in place rather than
                        // reloaded. Each entry with this room's id gets the new name and type.
                        for (int i = 0; i < RoomeConstants.mRoomModelList.length; i++) {
                            if(mModel.getId() == RoomeConstants.mRoomModelList[i].getId()){
                                RoomeConstants.mRoomModelList[i].setRoomName(et_name.getText().toString());
                                RoomeConstants.mRoomModelList[i].setRoomType(mRoomType);
                            }
                        }
                            // Each device status entry in this room is renamed. If the entry's MAC
                            // equals RoomeConstants.mMac and a BleConnectHelper instance exists,
                            // the new type is also sent over Bluetooth. A "mini" gets a room
                            // command, and the listed switch models get a switch-room command that
                            // carries their key option.
                            if (RoomeConstants.mHomeDeviceModel != null && RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs() != null) {
                                for (int i = 0; i < RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length; i++) {
                                    if (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getRoomId() == mModel.getId()) {
                                        RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].setRoomName(et_name.getText().toString());
                                        switch (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceModel()) {

                                            case "mini":
                                                if (RoomeConstants.mMac != null && BleConnectHelper.getInstance()!= null&& RoomeConstants.mMac.equals(RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getMacAddress())) {
                                                    BleConnectHelper.getInstance().SendStr(BleCommand.getRoomCom(true, mRoomType));
                                                }
                                                break;
                                            case "switch_bt_1":
                                            case "switch_bt_2":
                                            case "switch_bt_3":
                                            case "switch_bte_1":
                                            case "switch_bte_2":
                                            case "switch_bte_3":
                                                if (RoomeConstants.mMac != null&& BleConnectHelper.getInstance()!= null && RoomeConstants.mMac.equals(RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getMacAddress())) {
                                                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchRoomCom(true, RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getBleKeyOption(), mRoomType));
                                                    try {
                                                        // After sending a switch command, waits 300 ms on
                                                        // the thread that runs this callback before the loop
                                                        // continues.
                                                        Thread.currentThread().sleep(300);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                break;

                                        }

                                        // Posted once for each device entry that belongs to this
                                        // room, whatever its model, so a room with no devices
                                        // posts none.
                                        EventBus.getDefault().post(new RefreshEvent(4));
                                    }

                                }
                            }
                            clearLoading();
                        }

                        @Override
                        public void onFailure(String err) {
                            super.onFailure(err);
                            // A failure only clears the loading state and shows the server's
                            // message.
                            onlyClearLoading();
                            showToast(err);
                        }
                    });
                } else {
                    if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                        showToast(getResources().getString(R.string.name_null));
                        return;
                    }
                    if (RoomeConstants.mRoomModelList != null && RoomeConstants.mRoomModelList.length > 0) {
                        for (RoomModel model : RoomeConstants.mRoomModelList) {
                            // In add mode no room id exists yet, so any room with the same name
                            // blocks the save.
                            if (model.getRoomName() != null && model.getRoomName().equals(et_name.getText().toString())) {
                                showToast(getResources().getString(R.string.room_name_added));
                                return;
                            }
                        }
                    }
                    if (TextUtils.isEmpty(tv_type.getText().toString().trim())) {
                        showToast(getResources().getString(R.string.chose_room_type));
                        return;
                    }
                    // The new room number is the highest existing num plus 1. For nums 1, 3, 2 the
                    // request sends num 4, and with all nums 0 or below it sends 1. A null
                    // mRoomModelList counts as no rooms.
                    int num = 0;
                    for (int i = 0; RoomeConstants.mRoomModelList != null && i < RoomeConstants.mRoomModelList.length; i++) {
                        if (RoomeConstants.mRoomModelList[i].getNum()>num){
                            num =RoomeConstants.mRoomModelList[i].getNum();
                        }
                    }
                    // homeId comes from the current home model. The description is a fixed string
                    // resource for a room with no devices.
                    FormBody body = new FormBody
                            .Builder()
                            .add("homeId", RoomeConstants.getHomeModel().getId() + "")
                            .add("roomName", et_name.getText().toString())
                            .add("roomType", mRoomType + "")
                            .add("roomDescription", getResources().getString(R.string.room_nodevice))
                            .add("num", (num+1) + "")//新添加的房间号为最大+1
                            .build();
                    HomeCommand.addRoombyHomeId(body, new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> lbModel) {
                            // After the add succeeds, the whole room list is fetched again. The
                            // screen closes only once that list is stored and RefreshEvent(0) is
                            // posted; if the fetch fails, its message is shown and the screen
                            // stays open.
                            HomeCommand.getRoomInfoListByHoomId(RoomeConstants.getHomeModel().getId(), new LBCallBack<LBModel<RoomModel[]>>() {
                                @Override
                                public void onSuccess(LBModel<RoomModel[]> data) {
                                    RoomeConstants.setRoomModelList(data.data);
                                    EventBus.getDefault().post(new RefreshEvent(0));
                                    finish();

                                }

                                @Override
                                public void onFailure(String err) {
                                    super.onFailure(err);
                                    showToast(err);
                                }
                            });
                        }

                        @Override
                        public void onFailure(String err) {
                            super.onFailure(err);
                            showToast(err);
                        }
                    });
                }
                break;
            // Passes the mode, plus the current type when a type label is shown, so the picker
            // receives it. Request code 1 is what onActivityResult checks.
            case R.id.rl_room_type:
                Intent intent = new Intent(this, RoomTypeActivity.class);
                intent.putExtra("type", mType);
                if (!TextUtils.isEmpty(tv_type.getText().toString().trim()))
                    intent.putExtra("roomtype", mRoomType);
                startActivityForResult(intent, 1);
                break;

            case R.id.tv_del:
                // isHas turns true if any device status entry points at this room. It only chooses
                // the warning text, and confirming deletes the room either way.
                boolean isHas = false;
                if (RoomeConstants.mHomeDeviceModel != null && RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs() != null && RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length != 0) {
                    for (int i = 0; i < RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length; i++) {
                        if (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getRoomId() == mModel.getId()) {
                            isHas = true;
                        }

                    }
                }
                final TipDialog tip_dialog = new TipDialog(this);
                tip_dialog.setmTitle(getResources().getString(R.string.tip));
                tip_dialog.setmTipStr(getResources().getString(isHas ? R.string.del_room_sub_tip : R.string.del_room_sure));
                tip_dialog.setmBottomRightStr(getResources().getString(R.string.sure));
                tip_dialog.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tip_dialog.dismiss();
                        // After the removal succeeds, the room list is reloaded and stored,
                        // RefreshEvent(0) is posted, and the screen closes. A failed removal shows
                        // its message and keeps the screen open.
                        HomeCommand.removeRoomByRoomId(RoomeConstants.getHomeModel().getId(), mModel.getId(), new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> lbModel) {
                                HomeCommand.getRoomInfoListByHoomId(RoomeConstants.getHomeModel().getId(), new LBCallBack<LBModel<RoomModel[]>>() {
                                    @Override
                                    public void onSuccess(LBModel<RoomModel[]> data) {
                                        RoomeConstants.setRoomModelList(data.data);
                                        EventBus.getDefault().post(new RefreshEvent(0));
                                        finish();
                                    }
                                });

                            }

                            @Override
                            public void onFailure(String err) {
                                super.onFailure(err);
                                showToast(err);
                            }
                        });
                    }
                });
                tip_dialog.show();

                break;
            case R.id.tv_clear:
                // Clearing the text fires the watcher, which hides this button and, in edit mode,
                // blanks the type label.
                et_name.setText("");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent, as when the picker closes without setting one, leaves the type
        // unchanged.
        if (data == null)
            return;
        if (requestCode == 1) {
            // A missing extra reads as 0. A value outside 0..2 is still stored in mRoomType but
            // leaves the label as it was.
            mRoomType = data.getIntExtra("roomtype", 0);
            switch (mRoomType) {
                case 0:
                    tv_type.setText(getResources().getString(R.string.room_type_0));
                    break;
                case 1:
                    tv_type.setText(getResources().getString(R.string.room_type_1));
                    break;
                case 2:
                    tv_type.setText(getResources().getString(R.string.room_type_2));
                    break;
            }
        }
    }
}
