/*
 * Screen for one switch key's settings: its control type and its key function, which is either
 * double-click or the linkage function depending on the firmware version check. The activity reads
 * the device code and a SwitchModel from its intent and fills two rows. Tapping a row opens a
 * dialog. Confirming sends the changed fields through SwitchCommand.updateSwitchInfo, and only on
 * success does it update mModel and the row text. When the activity finishes, the current model is
 * returned to the caller as its result.
 */
package com.belrovia.android.simpleroome;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.SwitchModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.ui.NumRollerListDialog;
import com.belrovia.android.simpleroome.ui.SwitchControlTypeDialog;
import com.belrovia.android.simpleroome.ui.SwitchKeyFunctionDialog;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.util.VersionUtil;

import okhttp3.FormBody;

/**
 * 开关按钮控制类型
 */

public class ZbSwitchKeyFunctionActivity extends BaseActivity
        implements View.OnClickListener {
    @Bind(R.id.tv_center) TextView tv_center;
    @Bind(R.id.rl_control) RelativeLayout rl_control;
    @Bind(R.id.tv_control) TextView tv_control;
    @Bind(R.id.rl_function) RelativeLayout rl_function;
    @Bind(R.id.tv_function_left) TextView tv_function_left;
    @Bind(R.id.tv_function)TextView tv_function;
    /**
     * The model the screen shows and the one returned in finish. Edits happen on a clone, and this
     * reference is replaced only after the server accepts a change.
     */
    private SwitchModel mModel;
    /**
     * Sent as the deviceCode form field in every update request.
     */
    private String mDeviceCode;




    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_switch_key_control);
        // Both extras must be present: initView and setFunction dereference mModel at once, so a
        // missing "model" extra fails on create.
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        mModel=getIntent().getParcelableExtra("model");
        initView();
    }

    private void initView() {
        tv_center.setText(R.string.switch_control);
        // An operationType of 0 shows the touch label, and any other value shows the press label.
        tv_control.setText(getResources().getString(
                mModel.getOperationType() == 0 ? R.string.switch_control_touch
                        : R.string.switch_control_press));
        setFunction();
        rl_control.setOnClickListener(this);
        rl_function.setOnClickListener(this);
    }

    /**
     * Fills the function row from mModel. If the version check passes, the row is labelled
     * double-click and shows the chosen double-click type. That label is also the function
     * dialog's title. Otherwise the row is labelled linkage function and its value is left blank.
     */
    @SuppressLint("SetTextI18n") private void setFunction() {
        boolean isVersionC=VersionUtil.getVersionControlFromString(mModel.getFirmWareVersion(),"3.2.1");
        if(isVersionC){
            tv_function_left.setText(R.string.double_click);
            // Gives a missing or non-positive lazy time a default of 300 on mModel itself. The
            // time dialog then opens at 300/60 = 5 minutes and 300%60 = 0 seconds.
            if(mModel.getDoubleLazyTime()<=0){
                mModel.setDoubleLazyTime(300);
            }
            // A doubleClickEnable of anything but 1 shows "close". Types 1 to 5 each have their
            // own label. Type 3 also appends the formatted lazy time, and a type outside 1 to 5
            // leaves the previous text unchanged.
            if(mModel.getDoubleClickEnable()==1){
                switch (mModel.getDoubleClickType()){
                    case 1:
                        tv_function.setText(R.string.double_click_type1);
                        break;
                    case 2:
                        tv_function.setText(R.string.double_click_type2);
                        break;
                    case 3:
                        tv_function.setText(getResources().getString(R.string.double_click_type3)+
                        IntegerUtil.getTime(this,mModel.getDoubleLazyTime()));
                        break;
                    case 4:
                        tv_function.setText(R.string.double_click_type4);
                        break;
                    case 5:
                        tv_function.setText(R.string.double_click_type5);
                        break;
                }
            }else{
                tv_function.setText(R.string.close);
            }

        }else{
            tv_function_left.setText(R.string.linkage_function);
            tv_function.setText("");
        }

    }


    /**
     * The control row and the function row each open their own dialog. Other view ids are ignored.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_control: {
                final SwitchControlTypeDialog controlDialog =
                        new SwitchControlTypeDialog(this);
                controlDialog.setCurrentTitle(
                        getResources().getString(R.string.switch_control));
                // The dialog starts on the current operation type, and the firmware version and
                // reset flag are passed along for it to use.
                controlDialog.setControlType(mModel.getOperationType());
                controlDialog.setType(6);
                controlDialog.setVersion(mModel.getFirmWareVersion());
                controlDialog.setHaveReset(mModel.getIsReset());
                controlDialog.setBottomClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // While a request is in flight, further confirm taps are ignored, so only
                        // one update is sent at a time.
                        if (controlDialog.getIsLoading()) {
                            return;
                        } else {
                            controlDialog.showLoading();
                            // Only the new operationType is sent, with the home id and device
                            // code. The +"" turns each value into a form string.
                            SwitchCommand.updateSwitchInfo(new FormBody.Builder().add(
                                    "homeId", RoomeConstants.getHomeModel().getId()
                                            + "").add("deviceCode", mDeviceCode + "")
                                            .add("operationType",
                                                    controlDialog.getControlType() + "")
                                            .build(), new LBCallBack<LBModel<String>>() {
                                        // The model is updated at once, and the dialog dismissal
                                        // and label refresh are posted with runOnUiThread.
                                        @Override public void onSuccess(LBModel<String> result) {
                                            mModel.setOperationType(
                                                    controlDialog.getControlType());
                                            runOnUiThread(new Runnable() {
                                                @Override public void run() {
                                                    controlDialog.dismiss();
                                                    tv_control.setText(getResources().getString(
                                                            mModel.getOperationType() == 0 ?
                                                                    R.string.switch_control_touch :
                                                                    R.string.switch_control_press));
                                                }
                                            });
                                        }

                                        // The loading state is cleared so the user can retry from
                                        // the same dialog, and the reason is shown as a toast.
                                        @Override public void onFailure(String reason) {
                                            super.onFailure(reason);
                                            controlDialog.clearLoading();
                                            showToast(reason);
                                        }
                                    });
                        }
                    }
                });
                controlDialog.show();
            }
            break;
            case R.id.rl_function: {
                // A clone is passed so that edits made in the dialog do not touch mModel unless
                // the update succeeds.
                showFunctionDialog(mModel.clone());
            }
            break;
        }
    }

    /**
     * Shows the key function dialog for a working copy of the model. The time picker can close
     * this dialog and then reopen it with the same edited copy, so changes survive the round trip.
     * The confirm button compares the copy with mModel and sends an update only for the fields of
     * the active firmware branch.
     */
    private void showFunctionDialog(final SwitchModel model) {

        final SwitchKeyFunctionDialog dialog = new SwitchKeyFunctionDialog(this);
        dialog.setCurrentTitle(tv_function_left.getText().toString());
        dialog.setModel(model);
        dialog.setTimeClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Choosing the time option sets the double-click type to 3 on the edited copy. The
                // function dialog is dismissed because the time picker replaces it on screen.
                final SwitchModel editModel=dialog.getModel();
                editModel.setDoubleClickType(3);
                dialog.dismiss();
                final NumRollerListDialog timeDialog = new NumRollerListDialog(ZbSwitchKeyFunctionActivity.this);

                timeDialog.setCurrentTitle(getResources().getString(R.string.double_click_type3));//时间
                timeDialog.setRollerNum(2);
                timeDialog.setMaxs(59, 59);
                timeDialog.setLables(getResources().getString(R.string.time_m),getResources().getString(R.string.time_s));
                // Lazy time is held in seconds and split into minutes and seconds for the two
                // rollers, each capped at 59. The largest value that can be picked is 59*60+59 =
                // 3599.
                timeDialog.setCurrentNums(editModel.getDoubleLazyTime()/60,  editModel.getDoubleLazyTime()%60);
                timeDialog.setBottomClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // A time of 0 minutes and 0 seconds is refused with a toast, and the
                        // picker stays open.
                        if(timeDialog.getCurrentNums()[0]==0&&timeDialog.getCurrentNums()[1]==0){
                            UIUtil.showToast(ZbSwitchKeyFunctionActivity.this,getResources().getString(R.string.overtime_0),Toast.LENGTH_SHORT);
                        }
                        else{
                            // For example, 2 minutes and 30 seconds is stored as 2*60+30 = 150.
                            editModel.setDoubleLazyTime(timeDialog.getCurrentNums()[0]*60+ timeDialog.getCurrentNums()[1]);
                            timeDialog.dismiss();
                        }
                    }
                });
                // Any dismissal of the picker reopens the function dialog with editModel, whether
                // or not a new time was saved.
                timeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override public void onDismiss(DialogInterface dialogInterface) {
                        showFunctionDialog(editModel);
                    }
                });
                timeDialog.show();
            }
        });
        dialog.setBottomClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Checks the firmware version again to decide which fields to compare and send.
                // This matches the branch setFunction used for the row label.
                boolean isVersionC=VersionUtil.getVersionControlFromString(mModel.getFirmWareVersion(),"3.2.1");
                if(isVersionC){
                    if(mModel.getDoubleClickType()==dialog.getModel().getDoubleClickType()&&
                            mModel.getDoubleLazyTime()==dialog.getModel().getDoubleClickType()){
                        dialog.dismiss();
                    }
                    else{
                        if(dialog.getIsLoading()){
                            return;
                        }
                        else{
                            // This branch sends doubleClickEnable, doubleClickType and
                            // doubleLazyTime from the dialog's model.
                            dialog.showLoading();
                            SwitchCommand.updateSwitchInfo(
                                    new FormBody.Builder()
                                            .add("homeId",RoomeConstants.getHomeModel().getId()+"")
                                            .add("deviceCode",mDeviceCode+"")
                                            .add("doubleClickEnable",dialog.getModel().getDoubleClickEnable()+"")
                                            .add("doubleClickType",dialog.getModel().getDoubleClickType()+"")
                                            .add("doubleLazyTime",dialog.getModel().getDoubleLazyTime()+"")
                                            .build(),
                                    new LBCallBack<LBModel<String>>() {
                                        @Override public void onSuccess(LBModel<String> result) {
                                            // On success, the dialog's edited copy becomes mModel,
                                            // and setFunction redraws the row from it on the UI
                                            // thread.
                                            mModel = dialog.getModel();
                                            runOnUiThread(new Runnable() {
                                                @Override public void run() {
                                                    dialog.dismiss();
                                                    setFunction();
                                                }
                                            });
                                        }

                                        @Override public void onFailure(String reason) {
                                            super.onFailure(reason);
                                            dialog.clearLoading();
                                            showToast(reason);
                                        }
                                    });
                        }
                    }
                }else{
                    // On the linkage branch, if neither pressTwoSecondsEnable nor
                    // doubleClickEnable changed, the dialog just closes without a request.
                    if(mModel.getPressTwoSecondsEnable()==dialog.getModel().getPressTwoSecondsEnable()&&
                            mModel.getDoubleClickEnable()==dialog.getModel().getDoubleClickEnable()){
                        dialog.dismiss();
                    }
                    else{
                        if(dialog.getIsLoading()){
                            return;
                        }
                        else{
                            dialog.showLoading();
                            // Only those two enable flags are sent on this branch.
                            SwitchCommand.updateSwitchInfo(new FormBody.Builder()
                                            .add("homeId",RoomeConstants.getHomeModel().getId()+"")
                                            .add("deviceCode",mDeviceCode+"")
                                            .add("pressTwoSecondsEnable",dialog.getModel().getPressTwoSecondsEnable()+"")
                                            .add("doubleClickEnable",dialog.getModel().getDoubleClickEnable()+"")
                                            .build(),
                                    new LBCallBack<LBModel<String>>() {
                                        @Override public void onSuccess(LBModel<String> result) {
                                            mModel = dialog.getModel();
                                            runOnUiThread(new Runnable() {
                                                @Override public void run() {
                                                    dialog.dismiss();
                                                    setFunction();
                                                }
                                            });
                                        }

                                        @Override public void onFailure(String reason) {
                                            super.onFailure(reason);
                                            dialog.clearLoading();
                                            showToast(reason);
                                        }
                                    });
                        }
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Always puts the current mModel in the result under "model" with result code 1, so the caller
     * gets every change that succeeded, or the unchanged model.
     */
    @Override public void finish() {
        Intent mIntent=new Intent();
        mIntent.putExtra("model",mModel);
        setResult(1,mIntent);
        super.finish();

    }
}
