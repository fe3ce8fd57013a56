/*
 * Parses one hex-text frame received from a Bluetooth switch and turns it into EventBus events,
 * toasts, outgoing acknowledgement frames or a logged behaviour record. The constructor classifies
 * the frame once. It is either a reply to an app command (at least 12 characters with "00" at
 * characters 2–4), carrying a command id, a success flag and an extra-data flag, or a frame pushed
 * by the device, whose id sits at characters 2–4. Treament then dispatches on that state in three
 * stages: failed replies, device uploads, and successful replies with or without a payload.
 * Results leave through the default EventBus, BleConnectHelper's SendStr and FileUtil; the fields
 * are only assigned in the constructor, so each instance handles exactly one frame.
 */
package com.belrovia.android.simpleroome.nrf.conmand;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.ApplicationContext;
import com.belrovia.android.simpleroome.event.BleComEvent;
import com.belrovia.android.simpleroome.event.BleConnectEvent;
import com.belrovia.android.simpleroome.event.BleDelayOverTimeStatusEvent;
import com.belrovia.android.simpleroome.event.BleGetAutoEvent;
import com.belrovia.android.simpleroome.event.BleGetEvent;
import com.belrovia.android.simpleroome.event.BleNewSwitchSteerEvent;
import com.belrovia.android.simpleroome.event.BleStatusEvent;
import com.belrovia.android.simpleroome.event.HighSwitchSteerEvent;
import com.belrovia.android.simpleroome.event.SceneBleTriggerEvent;
import com.belrovia.android.simpleroome.model.CustomKeyModel;
import com.belrovia.android.simpleroome.model.DeviceTimerModel;
import com.belrovia.android.simpleroome.model.device.LightAutoControlModel;
import com.belrovia.android.simpleroome.model.device.SwitchKeyThresholdModel;
import com.belrovia.android.simpleroome.model.device.SwitchStatusModel;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.util.FileUtil;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.UIUtil;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

/**
 * One instance per received frame; it holds only the parsed header flags plus the context used for
 * string resources and file writes.
 */
public class BleSwitchReceiptComTreatment {
    /**
     * Used to resolve toast strings and passed on to FileUtil when a frame is logged.
     */
    private Context mContext;
    /**
     * Every offset used below is a character position in this text, two characters per byte, so
     * byte n of the frame spans characters 2n to 2n+2.
     */
    private String mReceipt = "";
    /**
     * Stays "" when the frame is shorter than 4 characters, because neither constructor branch
     * runs then.
     */
    private String mCommandId = "";
    /**
     * Only ever set for replies whose status byte at characters 8–10 is "00"; uploads keep it
     * false.
     */
    private boolean isSuccess = false;
    /**
     * Set only for replies whose byte at 10–12 is "01"; the payload then starts at character 12.
     */
    private boolean isHaveExtra = false;
    /**
     * True for any frame of at least 4 characters that fails the reply test, including a frame of
     * 4–11 characters that happens to have "00" at 2–4.
     */
    private boolean isUpload = false;

    public BleSwitchReceiptComTreatment(Context _context, String receiptStr) {
        mContext = _context;
        mReceipt = receiptStr;
        // Reply layout: for "010000830001…" the marker at 2–4 is "00", the id at 6–8 is "83", the
        // status at 8–10 is "00" (success) and the flag at 10–12 is "01" (payload follows).
        if (receiptStr.length() >= 12 && receiptStr.substring(2, 4).equals("00")) {
            mCommandId = receiptStr.substring(6, 8);

            if (receiptStr.substring(8, 10).equals("00")) {
                isSuccess = true;
            }
            if (receiptStr.substring(10, 12).equals("01")) {
                isHaveExtra = true;
            }
        }else if(receiptStr.length() >= 4){
            // Upload layout: for "0181…" the id is "81" and the data starts at character 4, not
            // 12.
            isUpload = true;
            mCommandId = receiptStr.substring(2, 4);
        }

    }

    /**
     * Branch order matters: the failure block and the upload block both return on every path, so
     * the payload block below only ever sees successful replies. Within each block the first id
     * that matches wins.
     */
    public void Treament() {

        // Replies with a nonzero status byte land here.
        if (!isUpload && !isSuccess) {
            if (mCommandId.equals("ff") || mCommandId.equals("FF")) {
                // The error code at 12–14 picks the string resource: 2 gives ble_update_2, 1 and 3
                // share ble_update_1, 4 to 7 share ble_update_3, and anything else falls back to
                // do_failed. For example, code 0x05 shows ble_update_3.
                switch (StringUtil.getIntfroHex(mReceipt.substring(12, 14))) {
                    case 0x2:
                        UIUtil.showToast(ApplicationContext.getActivity(), mContext.getResources().getString(R.string.ble_update_2), Toast.LENGTH_SHORT);
                        break;
                    case 0x01:
                    case 0x03:
                        UIUtil.showToast(ApplicationContext.getActivity(), mContext.getResources().getString(R.string.ble_update_1), Toast.LENGTH_SHORT);

                        break;
                    case 0x04:
                    case 0x05:
                    case 0x06:
                    case 0x07:
                        UIUtil.showToast(ApplicationContext.getActivity(), mContext.getResources().getString(R.string.ble_update_3), Toast.LENGTH_SHORT);

                        break;
                    default:
                        UIUtil.showToast(ApplicationContext.getActivity(), mContext.getResources().getString(R.string.do_failed), Toast.LENGTH_SHORT);
                        break;
                }
                // Posted after the toast with result 0; the successful "ff" reply posts the same
                // tag with 1, so subscribers tell the two outcomes apart by that number.
                EventBus.getDefault().post(new BleComEvent("ff", 0));
                return;
            } else if (mCommandId.equals("50")) {
                if (mReceipt.substring(10, 12).equals("00")) {

                    EventBus.getDefault().post(new BleNewSwitchSteerEvent(false,
                            StringUtil.getIntfroHex(mReceipt.substring(8, 10)), false,
                            0, 0));
                } else {
                    EventBus.getDefault().post(new BleNewSwitchSteerEvent(false, StringUtil.getIntfroHex(mReceipt.substring(8, 10)), true,
                            StringUtil.getIntfroHex(mReceipt.substring(12, 14)),
                            StringUtil.getIntfroHex(mReceipt.substring(14, 16))));
                }
                return;
            } else if (mCommandId.equals("40") || mCommandId.equals("44")) {
                return;
            }
            System.out.println("错误内容" + mReceipt);
            // "53" and "4e" failures are printed to the console above but shown to nobody.
            if (mCommandId.equals("53") || mCommandId.equals("4e")) {
                return;
            }
            // Status "02" selects do_fail_command; every other nonzero status shows do_failed.
            if (mReceipt.substring(8, 10).equals("02")) {
                UIUtil.showToast(ApplicationContext.getActivity(), mContext.getResources().getString(R.string.do_fail_command), Toast.LENGTH_SHORT);
                return;
            }
            UIUtil.showToast(ApplicationContext.getActivity(), mContext.getResources().getString(R.string.do_failed), Toast.LENGTH_SHORT);
            return;
        }

        // Uploads whose id matches none of the branches below reach the final return and have no
        // effect.
        if (isUpload) {
            if (mCommandId.equals("55")) {
                // A "55" upload re-posts a "56" status event only when the byte at 4–6 equals 4;
                // other values are dropped.
                if (StringUtil.getIntfroHex(mReceipt.substring(4, 6)) == 4) {
                    EventBus.getDefault().post(new BleStatusEvent("56"));
                }
                return;
            } else if (mCommandId.equals("56")) {

                EventBus.getDefault().post(new BleStatusEvent("56"));
                return;
            } else if (mCommandId.equals("80")) {

                // "80" needs nothing but an acknowledgement built by BleCommand.getReceiptCom with
                // the same id. The same pattern closes the 81, 82, 84, 85, 57 and d2 branches.
                BleConnectHelper.getInstance().SendStr(BleCommand.getReceiptCom("80", true));
                return;
            } else if (mCommandId.equals("81")) {

                // The event carries the hall status from characters 6–8 and the time byte from
                // 8–10. The acknowledgement is sent only after the event is posted.
                int battery = StringUtil.getIntfroHex(mReceipt.substring(4, 6));
                int hallStatus = StringUtil.getIntfroHex(mReceipt.substring(6, 8));
                int time = StringUtil.getIntfroHex(mReceipt.substring(8, 10));
                EventBus.getDefault().post(new BleStatusEvent("81", hallStatus, time));
                BleConnectHelper.getInstance().SendStr(BleCommand.getReceiptCom("81",true));
                return;
            } else if (mCommandId.equals("82")) {

                // The upload puts the level's high byte at 6–8 and its low byte at 8–10, combined
                // big-endian, so bytes 0x06 0xA4 give 6*256+164 = 1700.
                int status = StringUtil.getIntfroHex(mReceipt.substring(4, 6));
                int envlightH = StringUtil.getIntfroHex(mReceipt.substring(6, 8));
                int envlightL = StringUtil.getIntfroHex(mReceipt.substring(8, 10));
                LightAutoControlModel lightAutoControlModel = new LightAutoControlModel();
                int envlight = envlightH * 256 + envlightL;

                // Maps the raw level onto two 0–100 scales. At or below 10 both scales are 0. From
                // 11 to 149 the open scale rises linearly; for example, envlight=80 gives (70*100)/140 =
                // 50. From 150 to 1700 the open scale is full. From 1701 to 3499 the close scale
                // rises; for example, envlight=2600 gives 900*100/1800 = 50. At 3500 and above both
                // scales are 100. The same table appears again in the "82" reply branch, so both
                // copies must stay in step.
                if (envlight <= 10) {
                    lightAutoControlModel.setCurOpenEnvlight(0);
                    lightAutoControlModel.setCurCloseEnvlight(0);
                } else if (envlight > 10 && envlight < 150) {
                    lightAutoControlModel.setCurOpenEnvlight((envlight - 10) * 100 / 140);
                    lightAutoControlModel.setCurCloseEnvlight(0);
                } else if (envlight >= 150 && envlight <= 1700) {
                    lightAutoControlModel.setCurOpenEnvlight(100);
                    lightAutoControlModel.setCurCloseEnvlight(0);
                } else if (envlight > 1700 && envlight < 3500) {
                    lightAutoControlModel.setCurOpenEnvlight(100);
                    lightAutoControlModel.setCurCloseEnvlight((envlight - 1700) * 100 / 1800);
                } else {
                    lightAutoControlModel.setCurOpenEnvlight(100);
                    lightAutoControlModel.setCurCloseEnvlight(100);
                }

                EventBus.getDefault().post(new BleGetAutoEvent("82", null,lightAutoControlModel));
                BleConnectHelper.getInstance().SendStr(BleCommand.getReceiptCom("82", true));
                return;
            } else if (mCommandId.equals("8a")) {

                // Both levels are copied as they arrive, with no scaling and no acknowledgement.
                int curOn = StringUtil.getIntfroHex(mReceipt.substring(6, 8));
                int curOff = StringUtil.getIntfroHex(mReceipt.substring(8, 10));

                LightAutoControlModel lightAutoControlModel = new LightAutoControlModel();
                lightAutoControlModel.setCurOpenEnvlight(curOn);
                lightAutoControlModel.setCurCloseEnvlight(curOff);
                EventBus.getDefault().post(new BleGetAutoEvent("8a", null,lightAutoControlModel));
                return;
            }else if (mCommandId.equals("8b")) {
                // The single level at 6–8 fills both the open and the close value.
                int curOn = StringUtil.getIntfroHex(mReceipt.substring(6, 8));
                Log.d("roome","cur  "+curOn);
                LightAutoControlModel lightAutoControlModel = new LightAutoControlModel();
                lightAutoControlModel.setCurOpenEnvlight(curOn);
                lightAutoControlModel.setCurCloseEnvlight(curOn);
                EventBus.getDefault().post(new BleGetAutoEvent("8b", null,lightAutoControlModel));
                return;
            }else if (mCommandId.equals("84")) {

                BleConnectHelper.getInstance().SendStr(BleCommand.getReceiptCom("84", true));
                return;
            }else if(mCommandId.equals("85")){
                // The frame is logged before the acknowledgement is sent.
                writeSwitchBehavior();
                BleConnectHelper.getInstance().SendStr(BleCommand.getReceiptCom("85", true));
                return;
            }else if(mCommandId.startsWith("e")){
                writeSwitchBehavior();
                return;
            }else if (mCommandId.equals("06")) {

                // The app answers with its local clock only when the byte at 4–6 is 0; any other
                // value ends the branch silently.
                int carryOnTimeStatus = StringUtil.getIntfroHex(mReceipt.substring(4, 6));
                if(carryOnTimeStatus==0){
                    Calendar c = Calendar.getInstance();
                    // The year keeps only its last two digits, and the month is shifted by one
                    // because Calendar.MONTH counts from 0.
                    int year = (c.get(Calendar.YEAR)) % 100;
                    int month = (c.get(Calendar.MONTH) + 1);
                    int day = (c.get(Calendar.DAY_OF_MONTH));
                    int hour = (c.get(Calendar.HOUR_OF_DAY));
                    int minute = (c.get(Calendar.MINUTE));
                    int second = (c.get(Calendar.SECOND));

                    // The fixed prefix is followed by year, month, day, hour, minute and second in
                    // that order, each converted by StringUtil.getHexadecimal. It goes out
                    // directly rather than through getReceiptCom.
                    BleConnectHelper.getInstance().
                            SendStr("010001060001"
                            +StringUtil.getHexadecimal(year)
                            + StringUtil.getHexadecimal(month)
                            + StringUtil.getHexadecimal(day)
                            + StringUtil.getHexadecimal( hour)
                            + StringUtil.getHexadecimal(minute)
                            + StringUtil.getHexadecimal(second));
                }
                return;
            }else if (mCommandId.equals("50")) {

                // The byte at 4–6 sets the last flag: "02" gives true and "03" gives false. Any
                // other value posts nothing. The key number is at 6–8 and the value at 8–10.
                if(mReceipt.substring(4, 6).equals("02")){

                    EventBus.getDefault().post(new BleNewSwitchSteerEvent(true, StringUtil.getIntfroHex(mReceipt.substring(6, 8)),
                            StringUtil.getIntfroHex(mReceipt.substring(8, 10)), true));
                }else if(mReceipt.substring(4, 6).equals("03")){
                    EventBus.getDefault().post(new BleNewSwitchSteerEvent(true, StringUtil.getIntfroHex(mReceipt.substring(6, 8)),
                            StringUtil.getIntfroHex(mReceipt.substring(8, 10)), false));
                }
                return;
            }else if (mCommandId.equals("57")) {

                // Only the rate at 6–8 reaches the event; the acknowledgement follows it.
                int isAllow = StringUtil.getIntfroHex(mReceipt.substring(4, 6));
                int rate = StringUtil.getIntfroHex(mReceipt.substring(6, 8));
                EventBus.getDefault().post(new BleGetEvent("57",rate));
                BleConnectHelper.getInstance().
                        SendStr(BleCommand.getReceiptCom("57", true));
                return;
            }else if (mCommandId.equals("d2")) {
                // Same layout as "57": the rate at 6–8, then an acknowledgement.
                int rate = StringUtil.getIntfroHex(mReceipt.substring(6, 8));
                EventBus.getDefault().post(new BleGetEvent("d2",rate));
                BleConnectHelper.getInstance().
                        SendStr(BleCommand.getReceiptCom("d2", true));
                return;
            }
            return;
        }

        // Payload fields start at character 12 here. The ids "06", "41" and "4d" match empty
        // branches, and any id without a branch falls through, so both post nothing.
        if (!mCommandId.equals("") && !isUpload && isHaveExtra) {

            if (mCommandId.equals("02")) {
                // The event carries only the four bytes at 22–30, converted to an id string by
                // StringUtil.getIDstrFromHexstr.
                int groundingH = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                int groundingL = StringUtil.getIntfroHex(mReceipt.substring(14, 16));
                int power = StringUtil.getIntfroHex(mReceipt.substring(16, 18));
                int current = StringUtil.getIntfroHex(mReceipt.substring(18, 20));
                int voltage = StringUtil.getIntfroHex(mReceipt.substring(20, 22));
                String mac = mReceipt.substring(22, 30);
                EventBus.getDefault().post(new BleGetEvent("02", StringUtil.getIDstrFromHexstr(mac)));

            }  else if (mCommandId.equals("a0")) {
                // Only the mode byte comes from the frame; the id is built from the stored
                // RoomeConstants.mMac.
                int mode = StringUtil.getIntfroHex(mReceipt.substring(12, 14));

                BluetoothDevice device = BleConnectHelper.getInstance().getDevice();
                // The prefix stays "b" unless a device is connected and its name starts with the
                // prefix tested below, in which case it becomes "c".
                String prefix = "b";
                if (device != null) {
                    if (device.getName().startsWith("RoomeSwitch2Tm")) {
                        prefix = "c";
                    }
                }
                // The id is built only when the stored address splits into six colon-separated
                // parts; otherwise nothing is posted. For "AA:BB:CC:DD:EE:FF" with mode 2 and
                // prefix "b" the result is "b2DDEEFF". A mode outside 1–3 is treated like 1.
                String[] macParts = RoomeConstants.mMac.split(":");
                if (macParts.length == 6) {
                    String mac;
                    switch (mode) {
                        case 1:
                            mac = prefix + "1" + macParts[3] + macParts[4] + macParts[5];
                            break;
                        case 2:
                            mac = prefix + "2" + macParts[3] + macParts[4] + macParts[5];
                            break;
                        case 3:
                            mac = prefix + "3" + macParts[3] + macParts[4] + macParts[5];
                            break;
                        default:
                            mac = prefix + "1" + macParts[3] + macParts[4] + macParts[5];
                            break;
                    }

                    // Posted under "02", so subscribers receive it exactly as they receive the
                    // "02" reply.
                    EventBus.getDefault().post(new BleGetEvent("02", StringUtil.getIDstrFromHexstr(mac)));
                }

            } else if (mCommandId.equals("83")) {

                // Three version bytes at 12–18, in the order major, minor, build.
                int major = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                int minor = StringUtil.getIntfroHex(mReceipt.substring(14, 16));
                int build = StringUtil.getIntfroHex(mReceipt.substring(16, 18));

                EventBus.getDefault().post(new BleGetEvent("83", major, minor, build));
            } else if (mCommandId.equals("06")) {
            } else if (mCommandId.equals("40")) {
                // A trigger value of 2 maps to key type 1 and every other value maps to 0; the
                // event type is 2.
                int onOff = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                int triggerMethod = StringUtil.getIntfroHex(mReceipt.substring(14, 16));
                SwitchStatusModel s = new SwitchStatusModel();
                s.setOnOff(onOff);
                s.setOriKeyType(triggerMethod==2?1:0);
                EventBus.getDefault().post(new BleConnectEvent(2, s));
            } else if (mCommandId.equals("41")) {
            } else if (mCommandId.equals("51")) {
                int onOff = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                // The on/off byte sits between the fixed values 0 and 5 in the event.
                EventBus.getDefault().post(new BleGetEvent("51", 0, onOff,5));
            }else if (mCommandId.equals("44")) {
                // Eight consecutive bytes from 12 to 28 fill the timer in the order read here.
                int timingNum = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                int enable = StringUtil.getIntfroHex(mReceipt.substring(14, 16));
                int toOnOff = StringUtil.getIntfroHex(mReceipt.substring(16, 18));
                int hour = StringUtil.getIntfroHex(mReceipt.substring(18, 20));
                int minute = StringUtil.getIntfroHex(mReceipt.substring(20, 22));
                int second = StringUtil.getIntfroHex(mReceipt.substring(22, 24));
                int repeat = StringUtil.getIntfroHex(mReceipt.substring(24, 26));
                int switchOption = StringUtil.getIntfroHex(mReceipt.substring(26, 28));

                DeviceTimerModel d = new DeviceTimerModel();
                d.setTimingNum(timingNum);
                d.setEnable(enable);
                d.setToOnOff(toOnOff);
                d.setHour(hour);
                d.setMinute(minute);
                d.setSecond(second);
                d.setRepeat(repeat);
                d.setSwitchOption(switchOption);
                EventBus.getDefault().post(new  BleGetEvent("44",d));

            } else if (mCommandId.equals("49")) {
                int btEnvlightCtrlKeys = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                int autoSetOpenEnvlightEnable = StringUtil.getIntfroHex(mReceipt.substring(14, 16));//是否开启智能开灯
                int repeatOptions = StringUtil.getIntfroHex(mReceipt.substring(16, 18));
                int handOpenEnvlightLevel = StringUtil.getIntfroHex(mReceipt.substring(18, 20));//开灯的智能开灯的等级

                int autoSetCloseEnvlightEnable = StringUtil.getIntfroHex(mReceipt.substring(20, 22));// 是否开启智能关灯
                int reCloseOptions = StringUtil.getIntfroHex(mReceipt.substring(22, 24));
                int handCloseEnvlightLevel = StringUtil.getIntfroHex(mReceipt.substring(24, 26));//手动关灯等级

                LightAutoControlModel lightAutoControlModel = new LightAutoControlModel();


                // The loop bound is recomputed from the unpadded value, so it stays at 8 minus the
                // original length while str grows, and str ends with exactly 8 characters for
                // values up to 255. Position 0 is then bit 0x80 and position 7 is bit 0x01.
                String str = Integer.toBinaryString(btEnvlightCtrlKeys);
                for (int i = 0; i < 8 - Integer.toBinaryString(btEnvlightCtrlKeys).length(); i++) {
                    str = "0" + str;
                }
                // Even positions (0x80, 0x20, 0x08, 0x02) enable open, and odd positions (0x40,
                // 0x10, 0x04, 0x01) enable close. For example, 0x24 becomes 00100100: position 2
                // sets open to 1 and position 5 sets close to 1.
                if (str.substring(0, 1).equals("1") || str.substring(2, 3).equals("1") ||
                        str.substring(4, 5).equals("1") || str.substring(6, 7).equals("1")) {
                    lightAutoControlModel.setEnvlightOpenLampEnable(1);
                } else {
                    lightAutoControlModel.setEnvlightOpenLampEnable(0);
                }
                if (str.substring(1, 2).equals("1") || str.substring(3, 4).equals("1") ||
                        str.substring(5, 6).equals("1") || str.substring(7).equals("1")) {
                    lightAutoControlModel.setEnvlightCloseLampEnable(1);
                } else {
                    lightAutoControlModel.setEnvlightCloseLampEnable(0);
                }
                lightAutoControlModel.setBtEnvlightCtrlKeys(btEnvlightCtrlKeys);
                lightAutoControlModel.setAutoSetOpenEnvlightEnable(autoSetOpenEnvlightEnable);
                lightAutoControlModel.setHandOpenEnvlightLevel(handOpenEnvlightLevel);
                lightAutoControlModel.setAutoSetCloseEnvlightEnable(autoSetCloseEnvlightEnable);
                lightAutoControlModel.setHandCloseEnvlightLevel(handCloseEnvlightLevel);

                EventBus.getDefault().post(new BleGetEvent("49",   lightAutoControlModel));
            }else if (mCommandId.equals("61")) {
                // At least 38 characters are needed so the last slice at 36–38 exists; a shorter
                // reply posts nothing.
                if (mReceipt.length() > 37) {
                        int btEnvlightCtrlKeys = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                        int autoSetOpenEnvlightEnable = StringUtil.getIntfroHex(mReceipt.substring(14, 16));//是否开启智能开灯
                        int openHand = StringUtil.getIntfroHex(mReceipt.substring(16, 18));
                        int handOpenEnvlightLevel = StringUtil.getIntfroHex(mReceipt.substring(18, 20));//开灯的智能开灯的等级

                        int autoSetCloseEnvlightEnable = StringUtil.getIntfroHex(mReceipt.substring(20, 22));// 是否开启智能关灯
                        int closeHand = StringUtil.getIntfroHex(mReceipt.substring(22, 24));
                        int handCloseEnvlightLevel = StringUtil.getIntfroHex(mReceipt.substring(24, 26));//手动关灯等级

                        // Three schedules follow, each a repeat byte followed by an hour byte.
                        int plan1 = StringUtil.getIntfroHex(mReceipt.substring(26, 28));//重复选项
                        int hour1 = StringUtil.getIntfroHex(mReceipt.substring(28, 30));//小时

                        int plan2 = StringUtil.getIntfroHex(mReceipt.substring(30, 32));//重复选项
                        int hour2 = StringUtil.getIntfroHex(mReceipt.substring(32, 34));//小时

                        int plan3 = StringUtil.getIntfroHex(mReceipt.substring(34, 36));//重复选项
                        int hour3 = StringUtil.getIntfroHex(mReceipt.substring(36, 38));//小时

                        LightAutoControlModel lightAutoControlModel = new LightAutoControlModel();

                        String str = Integer.toBinaryString(btEnvlightCtrlKeys);
                        for (int i = 0; i < 8 - Integer.toBinaryString(btEnvlightCtrlKeys).length(); i++) {
                            str = "0" + str;
                        }
                        if (str.substring(0, 1).equals("1") || str.substring(2, 3).equals("1") ||
                                str.substring(4, 5).equals("1") || str.substring(6, 7).equals("1")) {
                            lightAutoControlModel.setEnvlightOpenLampEnable(1);
                            // The schedule is chosen by the highest open bit. 0x20 picks the third
                            // pair, else 0x08 picks the second, else 0x02, or 0x80 alone, picks
                            // the first. For example, 0x28 is 00101000, position 2 is set, so
                            // plan3 and hour3 are used. With no open bit at all the first pair is
                            // used.
                            if (str.substring(2, 3).equals("1")) {
                                lightAutoControlModel.setRepeatOptions(plan3);
                                lightAutoControlModel.setHour(hour3);
                            } else if (str.substring(4, 5).equals("1")) {
                                lightAutoControlModel.setRepeatOptions(plan2);
                                lightAutoControlModel.setHour(hour2);
                            } else if (str.substring(6, 7).equals("1")) {
                                lightAutoControlModel.setRepeatOptions(plan1);
                                lightAutoControlModel.setHour(hour1);
                            } else {
                                lightAutoControlModel.setRepeatOptions(plan1);
                                lightAutoControlModel.setHour(hour1);
                            }
                        } else {
                            lightAutoControlModel.setRepeatOptions(plan1);
                            lightAutoControlModel.setHour(hour1);
                            lightAutoControlModel.setEnvlightOpenLampEnable(0);
                        }

                        if (str.substring(1, 2).equals("1") || str.substring(3, 4).equals("1") ||
                                str.substring(5, 6).equals("1") || str.substring(7).equals("1")) {
                            lightAutoControlModel.setEnvlightCloseLampEnable(1);
                        } else {
                            lightAutoControlModel.setEnvlightCloseLampEnable(0);
                        }
                        lightAutoControlModel.setBtEnvlightCtrlKeys(btEnvlightCtrlKeys);
                        lightAutoControlModel.setAutoSetOpenEnvlightEnable(autoSetOpenEnvlightEnable);
                        lightAutoControlModel.setHandOpenEnvlightLevel(handOpenEnvlightLevel);
                        lightAutoControlModel.setAutoSetCloseEnvlightEnable(autoSetCloseEnvlightEnable);
                        lightAutoControlModel.setHandCloseEnvlightLevel(handCloseEnvlightLevel);
                    EventBus.getDefault().post(new BleGetEvent("61",  lightAutoControlModel));
                }
            }
            else if (mCommandId.equals("48")) {
                // Parsed exactly like "61" and differs only in the event tag, so the two blocks
                // must change together.
                if (mReceipt.length() > 37) {
                    int btEnvlightCtrlKeys = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                    int autoSetOpenEnvlightEnable = StringUtil.getIntfroHex(mReceipt.substring(14, 16));//是否开启智能开灯
                            int openHand = StringUtil.getIntfroHex(mReceipt.substring(16, 18));
                    int handOpenEnvlightLevel = StringUtil.getIntfroHex(mReceipt.substring(18, 20));//开灯的智能开灯的等级

                    int autoSetCloseEnvlightEnable = StringUtil.getIntfroHex(mReceipt.substring(20, 22));// 是否开启智能关灯
                            int closeHand = StringUtil.getIntfroHex(mReceipt.substring(22, 24));
                    int handCloseEnvlightLevel = StringUtil.getIntfroHex(mReceipt.substring(24, 26));//手动关灯等级

                    int plan1 = StringUtil.getIntfroHex(mReceipt.substring(26, 28));//重复选项
                    int hour1 = StringUtil.getIntfroHex(mReceipt.substring(28, 30));//小时

                    int plan2 = StringUtil.getIntfroHex(mReceipt.substring(30, 32));//重复选项
                    int hour2 = StringUtil.getIntfroHex(mReceipt.substring(32, 34));//小时

                    int plan3 = StringUtil.getIntfroHex(mReceipt.substring(34, 36));//重复选项
                    int hour3 = StringUtil.getIntfroHex(mReceipt.substring(36, 38));//小时

                    LightAutoControlModel lightAutoControlModel = new LightAutoControlModel();

                    String str = Integer.toBinaryString(btEnvlightCtrlKeys);
                    for (int i = 0; i < 8 - Integer.toBinaryString(btEnvlightCtrlKeys).length(); i++) {
                        str = "0" + str;
                    }
                    if (str.substring(0, 1).equals("1") || str.substring(2, 3).equals("1") ||
                            str.substring(4, 5).equals("1") || str.substring(6, 7).equals("1")) {
                        lightAutoControlModel.setEnvlightOpenLampEnable(1);
                        if (str.substring(2, 3).equals("1")) {
                            lightAutoControlModel.setRepeatOptions(plan3);
                            lightAutoControlModel.setHour(hour3);
                        } else if (str.substring(4, 5).equals("1")) {
                            lightAutoControlModel.setRepeatOptions(plan2);
                            lightAutoControlModel.setHour(hour2);
                        } else if (str.substring(6, 7).equals("1")) {
                            lightAutoControlModel.setRepeatOptions(plan1);
                            lightAutoControlModel.setHour(hour1);
                        } else {
                            lightAutoControlModel.setRepeatOptions(plan1);
                            lightAutoControlModel.setHour(hour1);
                        }
                    } else {
                        lightAutoControlModel.setRepeatOptions(plan1);
                        lightAutoControlModel.setHour(hour1);
                        lightAutoControlModel.setEnvlightOpenLampEnable(0);
                    }

                    if (str.substring(1, 2).equals("1") || str.substring(3, 4).equals("1") ||
                            str.substring(5, 6).equals("1") || str.substring(7).equals("1")) {
                        lightAutoControlModel.setEnvlightCloseLampEnable(1);
                    } else {
                        lightAutoControlModel.setEnvlightCloseLampEnable(0);
                    }
                    lightAutoControlModel.setBtEnvlightCtrlKeys(btEnvlightCtrlKeys);
                    lightAutoControlModel.setAutoSetOpenEnvlightEnable(autoSetOpenEnvlightEnable);
                    lightAutoControlModel.setHandOpenEnvlightLevel(handOpenEnvlightLevel);
                    lightAutoControlModel.setAutoSetCloseEnvlightEnable(autoSetCloseEnvlightEnable);
                    lightAutoControlModel.setHandCloseEnvlightLevel(handCloseEnvlightLevel);
                    EventBus.getDefault().post(new BleGetEvent("48",  lightAutoControlModel));
                }
            }  else if (mCommandId.equals("82")) {

                // The reply carries the level bytes at 12–16, while the upload form reads them at
                // 6–10. The scale table is the same.
                int envlightH = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                int envlightL = StringUtil.getIntfroHex(mReceipt.substring(14, 16));

                LightAutoControlModel lightAutoControlModel = new LightAutoControlModel();
                int envlight = envlightH * 256 + envlightL;

                System.out.println("当前环境光亮度值" + envlight);

                if (envlight <= 10) {
                    lightAutoControlModel.setCurOpenEnvlight(0);
                    lightAutoControlModel.setCurCloseEnvlight(0);
                } else if (envlight > 10 && envlight < 150) {
                    lightAutoControlModel.setCurOpenEnvlight((envlight - 10) * 100 / 140);
                    lightAutoControlModel.setCurCloseEnvlight(0);
                } else if (envlight >= 150 && envlight <= 1700) {
                    lightAutoControlModel.setCurOpenEnvlight(100);
                    lightAutoControlModel.setCurCloseEnvlight(0);
                } else if (envlight > 1700 && envlight < 3500) {
                    lightAutoControlModel.setCurOpenEnvlight(100);
                    lightAutoControlModel.setCurCloseEnvlight((envlight - 1700) * 100 / 1800);
                } else {
                    lightAutoControlModel.setCurOpenEnvlight(100);
                    lightAutoControlModel.setCurCloseEnvlight(100);
                }

                EventBus.getDefault().post(new BleGetAutoEvent("82", null,lightAutoControlModel));
            }else if (mCommandId.equals("8a")) {

                // Same as the "8a" upload, shifted to the payload offsets 12–16.
                int curOn = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                int curOff = StringUtil.getIntfroHex(mReceipt.substring(14, 16));

                LightAutoControlModel lightAutoControlModel = new LightAutoControlModel();
                lightAutoControlModel.setCurOpenEnvlight(curOn);
                lightAutoControlModel.setCurCloseEnvlight(curOff);
                EventBus.getDefault().post(new BleGetAutoEvent("8a", null,lightAutoControlModel));
            }else if (mCommandId.equals("8b")) {
                // Same as the "8b" upload: one level at 12–14 used for both values.
                int curOn = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                Log.d("roome","cur  "+curOn);
                LightAutoControlModel lightAutoControlModel = new LightAutoControlModel();
                lightAutoControlModel.setCurOpenEnvlight(curOn);
                lightAutoControlModel.setCurCloseEnvlight(curOn);
                EventBus.getDefault().post(new BleGetAutoEvent("8b", null,lightAutoControlModel));
            }else if (mCommandId.equals("60")) {
                // Eight bytes from 12 to 28. The threshold list holds a single entry built from
                // the last two.
                int inCurRoom = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                int envBright = StringUtil.getIntfroHex(mReceipt.substring(14, 16));
                int light = StringUtil.getIntfroHex(mReceipt.substring(16, 18));
                int dayMax = StringUtil.getIntfroHex(mReceipt.substring(18, 20));
                int dayMin = StringUtil.getIntfroHex(mReceipt.substring(20, 22));
                int lightStd = StringUtil.getIntfroHex(mReceipt.substring(22, 24));
                int brightThreshold = StringUtil.getIntfroHex(mReceipt.substring(24, 26));
                int darkThreshold = StringUtil.getIntfroHex(mReceipt.substring(26, 28));

                ArrayList<SwitchKeyThresholdModel> thresholds = new ArrayList<>();
                SwitchKeyThresholdModel switchKeyThresholdModel = new SwitchKeyThresholdModel();
                switchKeyThresholdModel.setBrightThreshold(brightThreshold);
                switchKeyThresholdModel.setDarkThreshold(darkThreshold);
                thresholds.add(switchKeyThresholdModel);

                LightAutoControlModel lightAutoControlModel = new LightAutoControlModel();
                lightAutoControlModel.setEnvBright(envBright);
                lightAutoControlModel.setLight(light);
                lightAutoControlModel.setDayMax(dayMax);
                lightAutoControlModel.setDayMin(dayMin);
                lightAutoControlModel.setLightStd(lightStd);
                lightAutoControlModel.setInCurRoom(inCurRoom);
                lightAutoControlModel.setSwitchKeyThresholds(thresholds);
                EventBus.getDefault().post(new BleGetEvent("60", lightAutoControlModel));
            }
            else if (mCommandId.equals("4b")) {
                int onOff = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                // The byte at 14–16 is skipped, and the countdown is big-endian across 16–20. For
                // example, 0x01 0x2C gives 1*256+44 = 300.
                int countDown = StringUtil.getIntfroHex(mReceipt.substring(16, 18)) * 256 + StringUtil.getIntfroHex(mReceipt.substring(18, 20));
                EventBus.getDefault().post(new BleGetEvent("4b", onOff, countDown));
            }
            else if (mCommandId.equals("4f")) {
                int onOff = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                // Same layout as "4b" under its own tag.
                int countDown = StringUtil.getIntfroHex(mReceipt.substring(16, 18)) * 256 + StringUtil.getIntfroHex(mReceipt.substring(18, 20));
                EventBus.getDefault().post(new BleGetEvent("4f", onOff, countDown));
            } else if (mCommandId.equals("52")) {
                // The key type is at 12–14 and the key state at 14–16.
                int oriKeyType = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                int keyStatus = StringUtil.getIntfroHex(mReceipt.substring(14, 16));
                EventBus.getDefault().post(new BleGetEvent("52", oriKeyType, keyStatus));
            } else if (mCommandId.equals("4e")) {
                int onOffStatus = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                int onOff = StringUtil.getIntfroHex(mReceipt.substring(14, 16));
                // The event is posted with the tag "4d", so subscribers must match that tag to
                // receive this reply.
                EventBus.getDefault().post(new BleDelayOverTimeStatusEvent("4d", onOffStatus, onOff));
            }
            else if (mCommandId.equals("4a")) {
                int startOverTime = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
            } else if (mCommandId.equals("4d")) {
            }
            else if (mCommandId.equals("50")) {
                // The successful "50" reply always sends key slot 0 with the flag true, plus the
                // two values at 12–16.
                EventBus.getDefault().post(new BleNewSwitchSteerEvent(true, 0, true,
                        StringUtil.getIntfroHex(mReceipt.substring(12, 14)),
                        StringUtil.getIntfroHex(mReceipt.substring(14, 16))));
            }
            else if (mCommandId.equals("c0")) {


                // "c0" returns with no event.
                return;
            } else if (mCommandId.equals("90")) {

                // Four bytes, big-endian, are built into a long. The 256L factors keep the top
                // terms in long arithmetic, so a first byte of 0x80 or more does not wrap
                // negative. For example, 00 00 01 02 gives 258.
                long lightTips = StringUtil.getIntfroHex(mReceipt.substring(12, 14)) * 256L * 256L * 256L +
                        StringUtil.getIntfroHex(mReceipt.substring(14, 16)) * 256L * 256L +
                        StringUtil.getIntfroHex(mReceipt.substring(16, 18)) * 256 +
                        StringUtil.getIntfroHex(mReceipt.substring(18, 20));

                EventBus.getDefault().post(new BleGetEvent("90", lightTips));
            } else if (mCommandId.equals("91")) {

                // Same four-byte big-endian layout as "90".
                long voiceTips = StringUtil.getIntfroHex(mReceipt.substring(12, 14)) * 256L * 256L * 256L +
                        StringUtil.getIntfroHex(mReceipt.substring(14, 16)) * 256L * 256L +
                        StringUtil.getIntfroHex(mReceipt.substring(16, 18)) * 256 +
                        StringUtil.getIntfroHex(mReceipt.substring(18, 20));
                EventBus.getDefault().post(new BleGetEvent("91", voiceTips));
            }
            else if (mCommandId.equals("43")) {
                // A single delay byte at 12–14.
                int delay = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                EventBus.getDefault().post(new BleGetEvent("43", delay));
            }
            else if (mCommandId.equals("42")) {
                // The second byte is optional: it is read only when the reply is longer than 14
                // characters, and is 0 otherwise.
                int mainKey = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                int sub = 0;
                if (mReceipt.length() > 14) {
                    sub = StringUtil.getIntfroHex(mReceipt.substring(14, 16));
                }
                EventBus.getDefault().post(new BleGetEvent("42", mainKey, sub));
            }
            else if (mCommandId.equals("54")) {
                // Three keys, each with an on byte then an off byte, across 12–24.
                int key1On = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                int key1Off = StringUtil.getIntfroHex(mReceipt.substring(14, 16));
                int key2On = StringUtil.getIntfroHex(mReceipt.substring(16, 18));
                int key2Off = StringUtil.getIntfroHex(mReceipt.substring(18, 20));
                int key3On = StringUtil.getIntfroHex(mReceipt.substring(20, 22));

                int key3Off = StringUtil.getIntfroHex(mReceipt.substring(22, 24));
                EventBus.getDefault().post(new HighSwitchSteerEvent("54",key1On,key1Off,key2On,key2Off,key3On, key3Off));
            }
            else if (mCommandId.equals("55")) {
                // Same layout as "54", posted under "55".
                int key1On = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                int key1Off = StringUtil.getIntfroHex(mReceipt.substring(14, 16));
                int key2On = StringUtil.getIntfroHex(mReceipt.substring(16, 18));
                int key2Off = StringUtil.getIntfroHex(mReceipt.substring(18, 20));
                int key3On = StringUtil.getIntfroHex(mReceipt.substring(20, 22));
                int key3Off = StringUtil.getIntfroHex(mReceipt.substring(22, 24));
                EventBus.getDefault().post(new HighSwitchSteerEvent("55",key1On,key1Off,key2On,key2Off,key3On, key3Off));
            }
            else if (mCommandId.equals("7e")) {
                // A single status byte at 12–14.
                int status = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                EventBus.getDefault().post(new BleGetEvent("7e", status));
            }
            else if (mCommandId.equals("58")) {
                // The key number, enable flag and option each take one byte; the duration is two
                // bytes, big-endian.
                int num = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                int isEnable = StringUtil.getIntfroHex(mReceipt.substring(14, 16));
                int keyOptions = StringUtil.getIntfroHex(mReceipt.substring(16, 18));
                int longtime_H = StringUtil.getIntfroHex(mReceipt.substring(18, 20));
                int longtime_L = StringUtil.getIntfroHex(mReceipt.substring(20, 22));

                CustomKeyModel customKeyModel = new CustomKeyModel();
                // && binds tighter than ||, so the defaults apply when the option is 0 or both
                // duration bytes are 0. The defaults are trigger 0, enable 0, option 7 and 300,
                // whatever enable byte was sent.
                if (keyOptions == 0 || longtime_H == 0 && longtime_L == 0) {
                    customKeyModel.setTriggerType(0);
                    customKeyModel.setEnable(0);
                    customKeyModel.setFunctionKeyNum(num);
                    customKeyModel.setKeyOption(7);
                    customKeyModel.setLazyTime(300);
                } else {
                    customKeyModel.setTriggerType(1);
                    customKeyModel.setEnable(isEnable);
                    customKeyModel.setFunctionKeyNum(num);
                    customKeyModel.setKeyOption(keyOptions);
                    // For example, bytes 0x01 0xF4 give 1*256+244 = 500.
                    customKeyModel.setLazyTime(longtime_H * 256 + longtime_L);
                }
                EventBus.getDefault().post(new BleGetEvent("58", customKeyModel));
            }
        } else {
            // Successful replies without a payload become acknowledgement events.
            if (!mCommandId.equals("")) {
                switch (mCommandId) {
                    case "61":
                        // A plain "61" acknowledgement is reported under the tag "49".
                        EventBus.getDefault().post(new BleComEvent("49", 0));
                        break;
                    case "ff":
                    case "FF":
                        // Result 1 marks success; the failure path posts the same tag with 0.
                        EventBus.getDefault().post(new BleComEvent("ff", 1));
                        break;
                    case "40"://情景操作下发
                        // The scene id is read from RoomeConstants at the moment the
                        // acknowledgement arrives.
                        EventBus.getDefault().post(new SceneBleTriggerEvent("40", RoomeConstants.mSituationID));
                        break;
                    case "53"://用户按键确认配对
                        EventBus.getDefault().post(new BleGetEvent("53", true));
                        break;
                    default:
                        // Every other id is echoed back under its own tag with 0.
                        EventBus.getDefault().post(new BleComEvent(mCommandId, 0));
                        break;
                }
            }
        }

    }

    /**
     * Skips logging when RoomeConstants.mBtDeviceCode is null or empty. Otherwise it writes one
     * record per frame through FileUtil, with each byte as a decimal number. For example, "0185"
     * becomes {"code":[1,133],"deviceCode":"…"} followed by a newline.
     */
    private void writeSwitchBehavior(){
        if(TextUtils.isEmpty(RoomeConstants.mBtDeviceCode)){
            return;
        }
        if(mReceipt.length()>0) {
            String str = "{\"code\":[";
            // Steps two characters at a time, so it expects a frame of even length.
            for(int i=0;i<mReceipt.length();i+=2){
                str+= StringUtil.getIntfroHex(mReceipt.substring(i, i + 2))+",";
            }
            // Dropping the last character removes the trailing comma. The closing newline ends the
            // record, so each frame yields one line.
            str = str.substring(0,str.length()-1)+"],\"deviceCode\":\""+RoomeConstants.mBtDeviceCode+"\"}\n";
            FileUtil.writeSwitchBehavior(mContext, str);
        }
    }

}
