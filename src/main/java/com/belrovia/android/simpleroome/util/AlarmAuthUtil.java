/*
 * Decides whether an alarm device may be controlled and, when it may not, leads the user through
 * WeChat authorization and device binding via TVSUtil and the Roome and alarm servers. canControl
 * must be called first, because it stores the context, device code, TVSUtil, a Handler and the
 * roomesetting preferences that every later step uses. A refused check opens a dialog that starts
 * wxBind. A WeChat login there leads to a server login by union id, then to account binding or
 * straight to smartClockSetConfig. Server failures end in a reset dialog offering
 * AlarmCommand.recover, and progress reaches the optional AlarmAuthListener.
 */
package com.belrovia.android.simpleroome.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.LoginWxModel;
import com.belrovia.android.simpleroome.model.TxCloudAlarmData;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.RoomeCommand;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.tencent.ai.tvs.comm.CommOpInfo;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AlarmAuthUtil {
    private SharedPreferences roomesetting;
    private SharedPreferences.Editor editor;
    private Context mContext;
    private String deviceCode;
    private TVSUtil tvsUtil;
    /**
     * Created in canControl on the calling thread's Looper. Server callbacks post through it, so
     * dialogs, loading changes and preference writes run on that thread.
     */
    private Handler myHandler;
    /**
     * Optional, and every use checks for null; without a listener the flow runs but sends no
     * loading or success notifications.
     */
    AlarmAuthListener listener;

    /**
     * Returns true only when unionID is non-empty, TVSUtil reports a login, and unionID equals the
     * union id saved in roomesetting. In every other case it shows the authorization dialog and
     * returns false. For example, a logged-in TVSUtil with a different saved id still returns
     * false.
     */
    public boolean canControl(Context context, String unionID, String deviceCode, TVSUtil tvsUtil) {
        this.tvsUtil = tvsUtil;
        this.mContext = context;
        this.deviceCode = deviceCode;
        myHandler = new Handler();
        roomesetting = context.getSharedPreferences("roomesetting", Context.MODE_PRIVATE);
        editor = roomesetting.edit();

        // Checked first so that the equals call below is never made on a null unionID.
        if (TextUtils.isEmpty(unionID)) {
            showWxDialog();

            return false;
        }

        if (!tvsUtil.isLogin() || !unionID.equals(roomesetting.getString("unionId", ""))) {
            showWxDialog();
            return false;
        }

        return true;
    }

    /**
     * Calls clearToken, then installs its listener before wxLogin so that the login result reaches
     * this handler.
     */
    private void wxBind() {
        tvsUtil.clearToken();
        tvsUtil.setOnTvsListener(new TVSUtil.TvsListener() {
            @Override
            public void onSuccess(int requestCode, TxCloudAlarmData txCloudAlarmData) {

            }

            @Override
            public void onSuccess(int requestCode, CommOpInfo opInfo) {
                // Acts only on request code 8 whose state equals the tag passed to wxLogin below;
                // results of other TVSUtil requests are ignored here.
                if (requestCode == 8) {
                    if ("roome_wx_bind".equals(tvsUtil.getState())) {
                        if (listener != null) {
                            listener.showLoading();
                        }
                        RoomeCommand.loginByWxCode(tvsUtil.getUnionID(), new LBCallBack<LBModel<LoginWxModel>>() {
                            @Override
                            public void onSuccess(final LBModel<LoginWxModel> loginWxModelLBModel) {
                                // Posted to myHandler so the loading change and any binding that
                                // follows run on the thread that called canControl, whatever
                                // thread delivers this callback.
                                myHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.clearLoading();
                                        }
                                        LoginWxModel loginWxModel = loginWxModelLBModel.data;
                                        int callBack = loginWxModel.getCallback();
                                        // A callback of 1 always binds the account. A callback of
                                        // 2 binds only when the server's union id differs from the
                                        // saved one, and otherwise goes straight to
                                        // smartClockSetConfig. Any other value stops here, with
                                        // loading already cleared.
                                        switch (callBack) {
                                            case 1:
                                                bindAccount(loginWxModel);
                                                break;
                                            case 2:
                                                if (roomesetting.getString("unionId", "").equals(loginWxModel.getUnionId())) {
                                                    smartClockSetConfig();
                                                } else {
                                                    bindAccount(loginWxModel);
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String msg) {
                                super.onFailure(msg);
                                // A failed server login leads to the reset dialog, which also
                                // clears loading.
                                showResetDialog();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(int requestCode, CommOpInfo opInfo) {

            }

            @Override
            public void onCancel(int requestCode) {

            }
        });
        tvsUtil.wxLogin("roome_wx_bind");
    }

    /**
     * Builds the binding request from the saved phone number and password, the union id from the
     * server's login result and TVSUtil's client id for this device. It then hands them to the
     * private overload.
     */
    public void bindAccount(LoginWxModel loginWxModel) {
        final String phoneNumber = roomesetting.getString("phoneNumber", "");
        final String passWord = roomesetting.getString("passWord", "");
        final String unionId = loginWxModel.getUnionId();
        final String clientId = tvsUtil.getClientId(deviceCode);
        bindAccount(phoneNumber, passWord, unionId, clientId);
    }

    /**
     * Its right button closes the dialog and starts wxBind.
     */
    private void showWxDialog() {
        final TipDialog dialog = new TipDialog(mContext);
        dialog.setmTitle(mContext.getResources().getString(R.string.tip));
        dialog.setmTipStr(mContext.getResources().getString(R.string.alarm_wx_bind_tip1));
        dialog.setmBottomRightStr(mContext.getResources().getString(R.string.alarm_wx_bind_auth));
        dialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                wxBind();
            }
        });
        dialog.show();
    }

    /**
     * Posts its work to myHandler, so it can be called from server callbacks. The dialog's right
     * button asks AlarmCommand.recover for this device. Success posts RefreshEvent(0) and opens
     * MainActivity. Failure clears loading and shows the message as a toast if the message is not
     * empty.
     */
    private void showResetDialog() {
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.clearLoading();
                }
                final TipDialog dialog = new TipDialog(mContext);
                dialog.setmTitle(mContext.getResources().getString(R.string.tip));
                dialog.setmTipStr(mContext.getResources().getString(R.string.alarm_wx_bind_tip2));
                dialog.setmBottomRightStr(mContext.getResources().getString(R.string.alarm_wx_bind));
                dialog.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.showLoading();
                        }
                        AlarmCommand.recover(deviceCode, new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> stringLBModel) {
                                if (listener != null) {
                                    listener.clearLoading();
                                }
                                EventBus.getDefault().post(new RefreshEvent(0));
                                Intent intent = new Intent(mContext, MainActivity.class);
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void onFailure(String msg) {
                                super.onFailure(msg);
                                final String errMsg = msg;
                                myHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.clearLoading();
                                        }
                                        if (!TextUtils.isEmpty(errMsg)) {
                                            UIUtil.showToast(mContext, errMsg, Toast.LENGTH_SHORT);
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Sends the client id cut after its last comma: "a,b,c" becomes "a,b,", and an id with no
     * comma becomes an empty string. On success it posts RefreshEvent(0), saves the union id,
     * binds every device in the reply and then configures the alarm. On failure it calls
     * clearToken and shows the reset dialog.
     */
    private void bindAccount(String phoneNumber, String passWord, final String unionId, String clientId) {
        RoomeCommand.bindAccountNew(phoneNumber, passWord, unionId, clientId.substring(0, clientId.lastIndexOf(",") + 1), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(final LBModel<String> stringLBModel) {
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new RefreshEvent(0));
                        editor.putString("unionId", unionId);
                        // commit writes synchronously, so the saved union id is in place before
                        // smartClockSetConfig reads it back.
                        editor.commit();
                        try {
                            // The reply data is read as a JSON object mapping each device id to
                            // its client id. Each pair is passed to bindDevice with a listener
                            // that ignores every result.
                            JSONObject jsonObject = new JSONObject(stringLBModel.data);
                            Iterator keys = jsonObject.keys();
                            while (keys.hasNext()) {
                                String deviceId = (String) keys.next();
                                String deviceClientID = jsonObject.getString(deviceId);
                                tvsUtil.setOnTvsListener(new TVSUtil.TvsListener() {
                                    @Override
                                    public void onSuccess(int requestCode, TxCloudAlarmData data) {

                                    }

                                    @Override
                                    public void onSuccess(int requestCode, CommOpInfo commOpInfo) {

                                    }

                                    @Override
                                    public void onError(int requestCode, CommOpInfo commOpInfo) {

                                    }

                                    @Override
                                    public void onCancel(int requestCode) {

                                    }
                                });
                                tvsUtil.bindDevice(deviceId, deviceClientID);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        smartClockSetConfig();
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                tvsUtil.clearToken();
                showResetDialog();
            }
        });
    }

    /**
     * Sends the device code, its client id and the saved union id, then gives the reply data to
     * bindDevice for this device. When that bind succeeds, request code 55 also triggers
     * getBindDevices. On every successful code a success toast is shown, and the listener gets
     * clearLoading and onAuthSuc with the saved union id. A bind error shows its message, and a
     * server failure opens the reset dialog.
     */
    private void smartClockSetConfig() {
        AlarmCommand.smartClockSetConfig(deviceCode, tvsUtil.getClientId(deviceCode), roomesetting.getString("unionId", ""), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> stringLBModel) {
                tvsUtil.setOnTvsListener(new TVSUtil.TvsListener() {
                    @Override
                    public void onSuccess(int requestCode, TxCloudAlarmData data) {

                    }

                    @Override
                    public void onSuccess(int requestCode, CommOpInfo commOpInfo) {
                        if (requestCode == 55) {
                            tvsUtil.getBindDevices();
                        }
                        UIUtil.showToast(mContext, mContext.getString(R.string.alarm_wx_suc), Toast.LENGTH_SHORT);
                        if (listener != null) {
                            listener.clearLoading();
                            listener.onAuthSuc(roomesetting.getString("unionId", ""));
                        }
                    }

                    @Override
                    public void onError(int requestCode, CommOpInfo commOpInfo) {
                        UIUtil.showToast(mContext, commOpInfo.errMsg, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onCancel(int requestCode) {

                    }
                });
                tvsUtil.bindDevice(deviceCode, stringLBModel.data);
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                showResetDialog();
            }
        });
    }

    /**
     * It can be left unset, in which case loading and success are not reported to the caller.
     */
    public void setAlarmAuthListener(AlarmAuthListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the host screen: show and clear a loading state, and receive the union id once
     * authorization and binding have succeeded.
     */
    public interface AlarmAuthListener {
        void clearLoading();

        void showLoading();

        void onAuthSuc(String unionId);
    }
}
