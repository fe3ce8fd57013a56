/*
 * Handles incoming push messages. Each one is decoded as a CmdMsg, and only when its command
 * equals PUSH_CMD_AI_JSON_RESPONSE.value is the command parameter decoded as a DelayedAIMessage. A
 * non-empty jsonData is then passed to LoginProxy to request the pushed card for the WX platform.
 * Any exception thrown while parsing is caught and printed, so it does not leave onMessage.
 */
package com.tencent.ai.tvs.push;

import TRom.CmdMsg;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.env.ELoginPlatform;

import qrom.component.push.TCMMsgReceiverBase;
import qrom.component.wup.QRomWupDataBuilder;

public class PushMsgReceiver extends TCMMsgReceiverBase {

    public static final String TAG = "TcmMessageReceiver";

    @Override
    public void onMessage(Context context, int msgId, int extId, byte[] msg, boolean isDeviceOnline) {
        try {
            // The whole payload is decoded as UTF-8 Jce bytes into a CmdMsg before its command
            // name can be checked.
            CmdMsg cmdMsg = new CmdMsg();
            QRomWupDataBuilder.parseBytesToJceStructInUTF_8(msg, cmdMsg);
            String cmd = cmdMsg.getSCmd();
            // Every message is logged in hex, including those with commands this receiver does not
            // handle.
            Log.v(TAG, "onMessage msgId = " + msgId + ", msgType =" + extId + ", cmd = " + cmd
                    + ", msg = " + byteToHexString(msg));
            // 如果是消息推送
            if (TextUtils.equals(cmd, PUSH_CMD_AI_JSON_RESPONSE.value)) {
                if (cmdMsg.vCmdParam != null) {
                    // 是消息类型
                    DelayedAIMessage message = new DelayedAIMessage();
                    QRomWupDataBuilder.parseBytesToJceStructInUTF_8(cmdMsg.vCmdParam, message);
                    // 打印出来
                    Log.d(TAG, "onMessage scene = " + message.getScene()
                            + ", action = " + message.getAction()
                            + ", dataVersion = " + message.getDataVersion()
                            + ", versionSummary = " + message.getVersionSummary()
                            + ", jsonData = " + message.getJsonData());
                    // 请求推送卡片消息
                    if (!TextUtils.isEmpty(message.getJsonData())) {
                        // The proxy is obtained with empty strings as its first two arguments, and
                        // the request always uses ELoginPlatform.WX whatever the message holds.
                        LoginProxy.getInstance("", "", context).requestGetPushCardMsg(
                                ELoginPlatform.WX, message.getJsonData());
                    } else {
                        Log.d(TAG, "parse cmd param error!");
                    }
                } else {
                    Log.d(TAG, "cmd param is NULL!");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Converts bytes to lowercase two-digit hex and returns null for a null or empty buffer. For
     * example, bytes 0x0A and 0xFF give "0aff".
     */
    private String byteToHexString(byte[] buffer) {
        String msgStr = null;
        if (buffer != null && buffer.length > 0) {
            StringBuffer msg = new StringBuffer(buffer.length * 2);
            for (int i = 0; i < buffer.length; i++) {
                // Masking with 0xff maps signed bytes into 0 to 255, so -1 becomes 255 and prints
                // as "ff". Values below 0x10 get a leading zero to keep two digits.
                if (((int) buffer[i] & 0xff) < 0x10) {
                    msg.append("0");
                }
                msg.append(Long.toString((int) buffer[i] & 0xff, 16));
            }

            msgStr = msg.toString();
        }

        return msgStr;
    }
}
