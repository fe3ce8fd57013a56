/*
 * Decodes one frame received from a BLE light as a string of two-character hex bytes, and turns it
 * into toasts, EventBus events, acknowledgement frames sent through BleConnectHelper, or lines
 * appended to a behaviour log. The constructor sorts the frame into one of two kinds and pulls out
 * its command id. The first kind is a reply to a command, with a status byte and an extra-data
 * flag. The second is an upload the device sent on its own. Treament then handles the frame once,
 * by kind and id, reading payload bytes by fixed character offsets. It reads the shared
 * RoomeConstants.mSituationID and mBtDeviceCode.
 */
package com.belrovia.android.simpleroome.nrf.conmand;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.ApplicationContext;
import com.belrovia.android.simpleroome.event.BleComEvent;
import com.belrovia.android.simpleroome.event.BleConnectEvent;
import com.belrovia.android.simpleroome.event.BleGetAutoEvent;
import com.belrovia.android.simpleroome.event.BleGetEvent;
import com.belrovia.android.simpleroome.event.BleStatusEvent;
import com.belrovia.android.simpleroome.event.SceneBleTriggerEvent;
import com.belrovia.android.simpleroome.event.TimeRestEvent;
import com.belrovia.android.simpleroome.model.DeviceTimerModel;
import com.belrovia.android.simpleroome.model.TimeModel;
import com.belrovia.android.simpleroome.model.device.AutoControlModel;
import com.belrovia.android.simpleroome.model.device.BulbStatusModel;
import com.belrovia.android.simpleroome.model.device.LightAutoControlModel;
import com.belrovia.android.simpleroome.model.device.PeopleInteractionModel;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.util.FileUtil;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.UIUtil;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

/**
 * @description  数据回执解析处理
 */
public class BleLightReceiptComTreatment {
    /**
     * Raw frame, kept whole because Treament and writeMiniBehavior both cut fields out of it by
     * character offset.
     */
    private String mReceipt = "";
    /**
     * Two-character command id. A reply takes it from characters 6-8 and an upload from characters
     * 2-4, and it is compared case-sensitively against the literals in Treament.
     */
    private String mCommandId = "";
    /**
     * True only for a reply whose status byte (characters 8-10) is "00". It stays false for
     * uploads, which is why the failure test in Treament also checks isUpload.
     */
    private boolean isSuccess = false;
    /**
     * Set when a reply's flag byte (characters 10-12) is "01". Only such replies reach the
     * per-command payload decoding in Treament.
     */
    private boolean isHaveExtra = false;
    /**
     * Set for any frame that is not a reply of at least 12 characters with "00" at characters 2-4.
     */
    private boolean isUpload = false;
    /**
     * Used for string resources in toasts and as the target context for the behaviour log file.
     */
    private Context mContext;

    /**
     * Classifies the frame. For example, "01000006" + "4f" would not parse; take "010000" + "4f" +
     * "00" + "01" + payload: characters 2-4 are "00", the id is "4f", the status "00" gives
     * success, and flag "01" gives extra data. A frame shorter than 12 characters is treated as an
     * upload, and one shorter than 4 throws on substring(2, 4).
     */
    public BleLightReceiptComTreatment(Context context, String receipt) {
        this.mContext = context;
        this.mReceipt = receipt;
        // The length test comes first so that the later substrings up to index 12 stay in range;
        // && stops evaluation before any substring on a short frame.
        if (receipt.length() >= 12 && receipt.substring(2, 4).equals("00")) {
            mCommandId = receipt.substring(6, 8);
            if (receipt.substring(8, 10).equals("00"))
                isSuccess = true;
            if (receipt.substring(10, 12).equals("01")) {
                isHaveExtra = true;
            }
        } else {
            isUpload = true;
            // Uploads carry no status or flag bytes, so their payload begins right after the id,
            // at character 4.
            mCommandId = receipt.substring(2, 4);
        }
    }

    /**
     * Handles the frame in four exclusive cases, checked in this order: a failed reply (handled,
     * then return), a successful reply with extra data, an upload, and a successful reply without
     * extra data. Call it once per frame; it shows UI and sends frames as side effects.
     */
    public void Treament() {
        //失败回执
        if (!isUpload && !isSuccess) {
            // For an "ff" failure, the reason byte at characters 12-14 is parsed as hex. A frame
            // shorter than 14 characters throws on the substring.
            if (!mCommandId.equals("ff") && !mCommandId.equals("FF")) {
                // Any non-"ff" failure is printed to standard output; only id "4b" failures skip
                // the toast.
                System.out.println("错误内容" + mReceipt);
                if (!mCommandId.equals("4b")) {
                    UIUtil.showToast(ApplicationContext.getActivity(), mContext.getResources().getString(R.string.do_failed), Toast.LENGTH_SHORT);
                }
            } else {
                // Maps the reason byte to a message. 1 or 3 shows ble_update_1, 2 shows
                // ble_update_2, 4 through 7 show ble_update_3, and anything else shows do_failed.
                // For example, "05" gives 5 and shows ble_update_3.
                switch (StringUtil.getIntfroHex(mReceipt.substring(12, 14))) {
                    case 1:
                    case 3:
                        UIUtil.showToast(ApplicationContext.getActivity(), mContext.getResources().getString(R.string.ble_update_1), Toast.LENGTH_SHORT);
                        break;
                    case 2:
                        UIUtil.showToast(ApplicationContext.getActivity(), mContext.getResources().getString(R.string.ble_update_2), Toast.LENGTH_SHORT);
                        break;
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        UIUtil.showToast(ApplicationContext.getActivity(), mContext.getResources().getString(R.string.ble_update_3), Toast.LENGTH_SHORT);
                        break;
                    default:
                        UIUtil.showToast(ApplicationContext.getActivity(), mContext.getResources().getString(R.string.do_failed), Toast.LENGTH_SHORT);
                        break;
                }
                // Every "ff" failure also posts BleComEvent("ff", 0), whatever the reason byte. A
                // successful "ff" reply without extra data posts ("ff", 1) further down, so
                // listeners tell the two apart by the second value.
                EventBus.getDefault().post(new BleComEvent("ff", 0));
            }
            return;
        }

        // Payload byte n of a reply sits at characters 12+2n to 14+2n. Each branch needs the frame
        // long enough for its last byte, or substring throws. Ids are matched in lowercase only
        // here.
        if (!mCommandId.equals("") && !isUpload && isHaveExtra) {
            if (mCommandId.equals("02")) {         //特定设备上传灯亮度
                int Switch_State = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                int Switch_ToToggle = StringUtil.getIntfroHex(mReceipt.substring(14, 16));
                int Switch_Delay = StringUtil.getIntfroHex(mReceipt.substring(16, 18));
                int Switch_Delay_If = StringUtil.getIntfroHex(mReceipt.substring(18, 20));
                int Switch_Delay_Second = StringUtil.getIntfroHex(mReceipt.substring(20, 22));
                String DevID = mReceipt.substring(22, 30);
                // The event carries raw hex, not the parsed ints: bytes 0-1 as characters 12-16
                // and bytes 2-3 as characters 16-20. It also carries the four bytes at characters
                // 22-30, converted by StringUtil.getIDstrFromHexstr.
                EventBus.getDefault().post(new BleGetEvent("02", StringUtil.getIDstrFromHexstr(DevID), mReceipt.substring(12, 16), mReceipt.substring(16, 20)));

            } else if (mCommandId.equals("83")) {   //电源分组设备周期控制读取开关状态
                int major = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                int minor = StringUtil.getIntfroHex(mReceipt.substring(14, 16));
                int build = StringUtil.getIntfroHex(mReceipt.substring(16, 18));
                // Bytes 0, 1 and 2 are posted as three separate ints, in frame order.
                EventBus.getDefault().post(new BleGetEvent("83", major, minor, build));

            } else if (mCommandId.equals("62")) {                       //改变健值
                // One payload byte, posted as the value of a "62" get event.
                int keyValue=StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                EventBus.getDefault().post(new BleGetEvent("62", keyValue));
            } else if (mCommandId.equals("06")) {                   //改变时间
                //时间设置回执无需处理

            } else if (mCommandId.equals("40")) {                       //光色设置
                int mLampState = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                int mLampLumen = StringUtil.getIntfroHex(mReceipt.substring(14, 16));
                int mLampRed = StringUtil.getIntfroHex(mReceipt.substring(16, 18));
                int mLampGreen = StringUtil.getIntfroHex(mReceipt.substring(18, 20));
                int mLampBlue = StringUtil.getIntfroHex(mReceipt.substring(20, 22));
                BulbStatusModel status = new BulbStatusModel();
                status.setLampBright(mLampLumen);
                status.setOnOff(mLampState);
                //更新灯珠状态
                EventBus.getDefault().post(new BleConnectEvent(1, status));
            }else if (mCommandId.equals("41")) {                       //单个单灯红外灵敏度及亮度
                //无需处理

            } else if (mCommandId.equals("4f")) {         //开关设置
                int mSwitchStatus = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
            } else if (mCommandId.equals("44")) {             //设置定时设置
                // Eight timer bytes are read in frame order from characters 12-28, so the frame
                // must be at least 28 characters long.
                int timingNum = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                int enable = StringUtil.getIntfroHex(mReceipt.substring(14, 16));
                int toOnOff = StringUtil.getIntfroHex(mReceipt.substring(16, 18));
                int hour = StringUtil.getIntfroHex(mReceipt.substring(18, 20));
                int minute = StringUtil.getIntfroHex(mReceipt.substring(20, 22));
                int second = StringUtil.getIntfroHex(mReceipt.substring(22, 24));
                int repeat = StringUtil.getIntfroHex(mReceipt.substring(24, 26));
                int brightness = StringUtil.getIntfroHex(mReceipt.substring(26, 28));
                DeviceTimerModel timerModel = new DeviceTimerModel();
                timerModel.setTimingNum(timingNum);
                timerModel.setEnable(enable);
                timerModel.setToOnOff(toOnOff);
                timerModel.setHour(hour);
                timerModel.setMinute(minute);
                timerModel.setSecond(second);
                timerModel.setRepeat(repeat);
                timerModel.setBrightness(brightness);
                EventBus.getDefault().post(new BleGetEvent("44", timerModel));

            } else if (mCommandId.equals("46")) {
                // "46" and "47" share this three-byte layout and differ only in the event id. The
                // third event argument is null because these carry an AutoControlModel, not a
                // LightAutoControlModel.
                int enable = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                int autoSensitivityEnable = StringUtil.getIntfroHex(mReceipt.substring(14, 16));
                int handSensitivity = StringUtil.getIntfroHex(mReceipt.substring(16, 18));
                AutoControlModel autoModel = new AutoControlModel();
                autoModel.setEnable(enable);
                autoModel.setAutoSensitivityEnable(autoSensitivityEnable);
                autoModel.setHandSensitivity(handSensitivity);
                EventBus.getDefault().post(new BleGetAutoEvent("46", autoModel, null));

            } else if (mCommandId.equals("47")) {
                int enable = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                int autoSensitivityEnable = StringUtil.getIntfroHex(mReceipt.substring(14, 16));
                int handSensitivity = StringUtil.getIntfroHex(mReceipt.substring(16, 18));
                AutoControlModel autoModel = new AutoControlModel();
                autoModel.setEnable(enable);
                autoModel.setAutoSensitivityEnable(autoSensitivityEnable);
                autoModel.setHandSensitivity(handSensitivity);
                EventBus.getDefault().post(new BleGetAutoEvent("47", autoModel, null));

            } else if (mCommandId.equals("49")) {
                int mOnLight = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                int autoSetOpenEnvlightEnable = StringUtil.getIntfroHex(mReceipt.substring(14, 16));
                int mSmartLevel = StringUtil.getIntfroHex(mReceipt.substring(16, 18));
                int handOpenEnvlightLevel = StringUtil.getIntfroHex(mReceipt.substring(18, 20));
                int autoSetCloseEnvlightEnable = StringUtil.getIntfroHex(mReceipt.substring(20, 22));
                int mTriggerTime = StringUtil.getIntfroHex(mReceipt.substring(22, 24));
                int handCloseEnvlightLevel = StringUtil.getIntfroHex(mReceipt.substring(24, 26));
                LightAutoControlModel envlightModel = new LightAutoControlModel();
                // Byte 0 works as a two-bit value. Bit 0 sets the close-lamp enable and bit 1 sets
                // the open-lamp enable; for example, 2 gives open 1 and close 0. A value above 3
                // matches no case and leaves both at the model's defaults.
                switch (mOnLight) {
                    case 0:
                        envlightModel.setEnvlightCloseLampEnable(0);
                        envlightModel.setEnvlightOpenLampEnable(0);
                        break;
                    case 1:
                        envlightModel.setEnvlightCloseLampEnable(1);
                        envlightModel.setEnvlightOpenLampEnable(0);
                        break;
                    case 2:
                        envlightModel.setEnvlightCloseLampEnable(0);
                        envlightModel.setEnvlightOpenLampEnable(1);
                        break;
                    case 3:
                        envlightModel.setEnvlightCloseLampEnable(1);
                        envlightModel.setEnvlightOpenLampEnable(1);
                        break;
                }
                // The field order in the frame differs from the setter order. Bytes 1, 4, 3 and 6
                // are mapped here, where BleCommand.getLightCom puts them when the screen saves
                // them; bytes 2 and 5 are read but not stored.
                envlightModel.setAutoSetOpenEnvlightEnable(autoSetOpenEnvlightEnable);
                envlightModel.setAutoSetCloseEnvlightEnable(autoSetCloseEnvlightEnable);
                envlightModel.setHandOpenEnvlightLevel(handOpenEnvlightLevel);
                envlightModel.setHandCloseEnvlightLevel(handCloseEnvlightLevel);
                EventBus.getDefault().post(new BleGetAutoEvent("49", null, envlightModel));
            } else if (mCommandId.equals("82")) {
                int envlightHigh = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                int envlightLow = StringUtil.getIntfroHex(mReceipt.substring(14, 16));
                LightAutoControlModel envlightModel = new LightAutoControlModel();
                // The light level is 16 bits, high byte first, and it is turned into two 0-100
                // percentages across five bands. At 10 or below both are 0. From 11 to 149, open
                // is (v-10)*100/140. From 150 to 350, open is 100 and close is 0. From 351 to 499,
                // close is (v-350)*100/150. At 500 and up both are 100. For example, v=80 gives
                // open 70*100/140=50, and v=425 gives close 75*100/150=50.
                int envlight = envlightHigh * 256 + envlightLow;
                if (envlight <= 10) {//开灯光照度
                    envlightModel.setCurOpenEnvlight(0);
                    envlightModel.setCurCloseEnvlight(0);
                } else if (envlight < 150) {
                    // Multiplying before dividing keeps integer division from truncating the
                    // result to 0. For example, v=149 gives 139*100/140=99.
                    envlightModel.setCurOpenEnvlight((envlight - 10) * 100 / 140);
                    envlightModel.setCurCloseEnvlight(0);
                } else if (envlight <= 350) {//不开不关
                    envlightModel.setCurOpenEnvlight(100);
                    envlightModel.setCurCloseEnvlight(0);
                } else if (envlight < 500) {//关灯光照度
                    envlightModel.setCurOpenEnvlight(100);
                    envlightModel.setCurCloseEnvlight((envlight - 350) * 100 / 150);
                } else {
                    envlightModel.setCurOpenEnvlight(100);
                    envlightModel.setCurCloseEnvlight(100);
                }
                EventBus.getDefault().post(new BleGetAutoEvent("82", null, envlightModel));
            } else if (mCommandId.equals("8a")) {
                int OpenPercen = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                int ClousePercen = StringUtil.getIntfroHex(mReceipt.substring(14, 16));
                LightAutoControlModel envlightModel = new LightAutoControlModel();
                // Unlike "82", "8a" carries the two percentages directly as bytes 0 and 1, so no
                // band mapping is applied.
                envlightModel.setCurOpenEnvlight(OpenPercen);
                envlightModel.setCurCloseEnvlight(ClousePercen);
                EventBus.getDefault().post(new BleGetAutoEvent("8a", null, envlightModel));
            } else if (mCommandId.equals("4a")) {
                int value = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                // The same byte is posted as both a BleGetEvent and a BleGetAutoEvent, so
                // subscribers of either event class receive it.
                EventBus.getDefault().post(new BleGetEvent(mCommandId, value));
                EventBus.getDefault().post(new BleGetAutoEvent(mCommandId, value));
            } else if (mCommandId.equals("45")) {
                int specialSetting = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                int daytimeCloseSetting = StringUtil.getIntfroHex(mReceipt.substring(14, 16));
                int daytimeCloseSpeed = StringUtil.getIntfroHex(mReceipt.substring(16, 18));
                int nightCloseSetting = StringUtil.getIntfroHex(mReceipt.substring(18, 20));
                int nightCloseSpeed = StringUtil.getIntfroHex(mReceipt.substring(20, 22));
                PeopleInteractionModel interactionModel = new PeopleInteractionModel();
                interactionModel.setSpecialSetting(specialSetting);
                interactionModel.setDaytimeCloseSetting(daytimeCloseSetting);
                interactionModel.setDaytimeCloseSpeed(daytimeCloseSpeed);
                interactionModel.setNightCloseSetting(nightCloseSetting);
                interactionModel.setNightCloseSpeed(nightCloseSpeed);
                // Five bytes from characters 12-22 fill the PeopleInteractionModel in frame order.
                EventBus.getDefault().post(new BleGetAutoEvent(mCommandId, interactionModel));
            } else if (mCommandId.equals("4d")) {
                //无需处理
            } else if (mCommandId.equals("4b")) {
                int delayEnable = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                int secondsHigh = StringUtil.getIntfroHex(mReceipt.substring(14, 16));
                int secondsLow = StringUtil.getIntfroHex(mReceipt.substring(16, 18));
                // Posts two events for the same frame: a status event carrying the delay flag, and
                // a get event whose value is the seconds, high byte first. For example, 2 and 5
                // give 2*256+5 = 517.
                EventBus.getDefault().post(new BleStatusEvent("4b", delayEnable, 0));
                EventBus.getDefault().post(new BleGetEvent("4b", delayEnable, secondsHigh * 256 + secondsLow));

            } else if (mCommandId.equals("4c")) {
                // Byte 0 is a type code, followed by two time windows of four bytes each, so the
                // frame must reach character 30.
                int type = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                int startHour1 = StringUtil.getIntfroHex(mReceipt.substring(14, 16));
                int startMinute1 = StringUtil.getIntfroHex(mReceipt.substring(16, 18));
                int endHour1 = StringUtil.getIntfroHex(mReceipt.substring(18, 20));
                int endMinute1 = StringUtil.getIntfroHex(mReceipt.substring(20, 22));
                int startHour2 = StringUtil.getIntfroHex(mReceipt.substring(22, 24));
                int startMinute2 = StringUtil.getIntfroHex(mReceipt.substring(24, 26));
                int endHour2 = StringUtil.getIntfroHex(mReceipt.substring(26, 28));
                int endMinute2 = StringUtil.getIntfroHex(mReceipt.substring(28, 30));

                TimeModel timeModel = new TimeModel();
                // Bytes are assigned in frame order (characters 14-22 and 22-30) to start hour,
                // start minute, end hour and end minute.
                timeModel.setStartHour(startHour1);
                timeModel.setStartMinute(startMinute1);
                timeModel.setEndHour(endHour1);
                timeModel.setEndMinute(endMinute1);

                TimeModel timeModel1 = new TimeModel();
                timeModel1.setStartHour(startHour2);
                timeModel1.setStartMinute(startMinute2);
                timeModel1.setEndHour(endHour2);
                timeModel1.setEndMinute(endMinute2);

                // The type value and both windows go out in one TimeRestEvent, first window before
                // second.
                EventBus.getDefault().post(new TimeRestEvent(type, timeModel, timeModel1));
            } else if (mCommandId.equals("7e")) {
                int program = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                EventBus.getDefault().post(new BleGetEvent("7e", program));
            } else if (mCommandId.equals("63")) {
                // The byte at characters 12-14 is skipped. The value is bytes 1 and 2, high byte
                // first; for example, "01" and "2c" give 1*256+44=300.
                int keyHigh = StringUtil.getIntfroHex(mReceipt.substring(14, 16));
                int keyLow = StringUtil.getIntfroHex(mReceipt.substring(16, 18));
                EventBus.getDefault().post(new BleGetEvent("63", keyHigh * 256 + keyLow));
            }
        } else if (isUpload) {
            // The upload branch reads payload from character 4. Ids 80, 81, 82, 84 and 86 through
            // 89 are answered with BleCommand.getReceiptCom(id, true) once handled. Ids 62, 63,
            // 8a, 85 and any starting with "e" get no answer.
            if (mCommandId.equals("80")) {
                // "80" needs no decoding; it is only acknowledged.
                BleConnectHelper.getInstance().SendStr(BleCommand.getReceiptCom("80", true));

            } else if (mCommandId.equals("81")) {//分组状态及亮度  循环控制灯光的分组状态（开关亮度）
                int Stata_ID = StringUtil.getIntfroHex(mReceipt.substring(4, 6));
                int Stata_State_ID = StringUtil.getIntfroHex(mReceipt.substring(6, 8));
                int Stata_Mod_ID = StringUtil.getIntfroHex(mReceipt.substring(8, 10));
                int Stata_Stata = StringUtil.getIntfroHex(mReceipt.substring(10, 12));
                int Stata_Lumen = StringUtil.getIntfroHex(mReceipt.substring(12, 14));
                int Stata_R = StringUtil.getIntfroHex(mReceipt.substring(14, 16));
                int Stata_G = StringUtil.getIntfroHex(mReceipt.substring(16, 18));
                //模式2且无情景时不上报状态
                if (Stata_Mod_ID != 2||RoomeConstants.mSituationID != 0) {
                    // Only the state id and state bytes reach the event; the other bytes read
                    // above are not posted.
                    EventBus.getDefault().post(new BleStatusEvent("81", Stata_State_ID, Stata_Stata));
                }
                BleConnectHelper.getInstance().SendStr(BleCommand.getReceiptCom("81", true));

            }else if (mCommandId.equals("62")) {                       //改变健值
                int ID=StringUtil.getIntfroHex(mReceipt.substring(4, 6));
                int keyValue=StringUtil.getIntfroHex(mReceipt.substring(6, 8));
                // An upload "62" carries its value at characters 6-8, not at 12-14 as in the reply
                // branch, but it posts the same event.
                EventBus.getDefault().post(new BleGetEvent("62", keyValue));
            }else if (mCommandId.equals("63")) {
                int ID=StringUtil.getIntfroHex(mReceipt.substring(4, 6));
                int keyValue = StringUtil.getIntfroHex(mReceipt.substring(6, 8));
                // The 16-bit value is high byte at 6-8 and low byte at 8-10; for example, "03" and
                // "e8" give 3*256+232=1000.
                keyValue=keyValue*256+StringUtil.getIntfroHex(mReceipt.substring(8, 10));
                EventBus.getDefault().post(new BleGetEvent("63", keyValue));
            }else if (mCommandId.equals("82")) {
                int ID=StringUtil.getIntfroHex(mReceipt.substring(4, 6));
                // The light level is read from characters 6-10, and the bands below match the
                // reply branch. The same level gives the same percentages whichever way the frame
                // arrived.
                int envlight = StringUtil.getIntfroHex(mReceipt.substring(6, 8))*256+StringUtil.getIntfroHex(mReceipt.substring(8, 10));
                int keyMaxValue = StringUtil.getIntfroHex(mReceipt.substring(10, 12));
                LightAutoControlModel envlightModel=new LightAutoControlModel();
                if(envlight<=10){//开灯光照度
                    envlightModel.setCurOpenEnvlight(0);
                    envlightModel.setCurCloseEnvlight(0);
                }else if(envlight<150&&envlight>10) {
                    envlightModel.setCurOpenEnvlight((envlight - 10) * 100 / (140));
                    envlightModel.setCurCloseEnvlight(0);
                }else if(envlight<=350&&envlight>=150){//不开不关
                    envlightModel.setCurOpenEnvlight(100);
                    envlightModel.setCurCloseEnvlight(0);
                }else if(envlight<500&&envlight>350){//关灯光照度
                    envlightModel.setCurOpenEnvlight(100);
                    envlightModel.setCurCloseEnvlight((envlight-350)*100/(150) );
                }else{
                    envlightModel.setCurOpenEnvlight(100);
                    envlightModel.setCurCloseEnvlight(100);
                }
                EventBus.getDefault().post(new BleGetAutoEvent("82", null,  envlightModel));
                // The acknowledgement is sent after the event is posted, so subscribers are
                // notified before the reply goes out.
                BleConnectHelper.getInstance().SendStr(BleCommand.getReceiptCom("82", true));
            }else if (mCommandId.equals("8a")) {//修改环境光照度
                int ID=StringUtil.getIntfroHex(mReceipt.substring(4, 6));
                // The percentages sit at characters 6-8 and 8-10, and this upload is not
                // acknowledged.
                int OpenPercen=StringUtil.getIntfroHex(mReceipt.substring(6, 8));
                int ClousePercen=StringUtil.getIntfroHex(mReceipt.substring(8, 10));
                LightAutoControlModel envlightModel=new LightAutoControlModel();
                envlightModel.setCurOpenEnvlight(OpenPercen);
                envlightModel.setCurCloseEnvlight(ClousePercen);
                EventBus.getDefault().post(new BleGetAutoEvent("8a", null,  envlightModel));
            }else if (mCommandId.equals("84")) {
                // "84" is acknowledged with no decoding or event.
                BleConnectHelper.getInstance().SendStr(BleCommand.getReceiptCom("84", true));
            }else if(mCommandId.equals("85")) {
                // "85" is logged but, unlike "86" through "89", not acknowledged.
                writeMiniBehavior();


            }else if(mCommandId.equals("86")) {
                // For "86" through "89", the frame is logged before the acknowledgement is sent.
                writeMiniBehavior();
                BleConnectHelper.getInstance().SendStr(BleCommand.getReceiptCom("86", true));

            }else if(mCommandId.equals("87")) {
                writeMiniBehavior();
                BleConnectHelper.getInstance().SendStr(BleCommand.getReceiptCom("87", true));

            }else if(mCommandId.equals("88")) {
                writeMiniBehavior();
                BleConnectHelper.getInstance().SendStr(BleCommand.getReceiptCom("88", true));

            }else if(mCommandId.equals("89")) {
                writeMiniBehavior();
                BleConnectHelper.getInstance().SendStr(BleCommand.getReceiptCom("89", true));

            }
            else if(mCommandId.startsWith("e")) {
                // This prefix test comes after all the exact matches, so it catches every
                // remaining id whose first character is a lowercase "e". Those frames are only
                // logged.
                writeMiniBehavior();

            } else if (mCommandId.equals("06")) {//时间自动同步
                //得到时间
                int DataType=StringUtil.getIntfroHex(mReceipt.substring(4,6));
                // Only data type 0 is answered; any other type at characters 4-6 does nothing.
                if(DataType==0) {//时间
                    Calendar calendar = Calendar.getInstance();
                    // Year is reduced to two digits and month has 1 added because Calendar.MONTH
                    // counts from zero. For example, 14 March of a year ending in 26 gives year
                    // 26, month 3 and day 14.
                    int year = calendar.get(Calendar.YEAR) % 100;
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);
                    int second = calendar.get(Calendar.SECOND);
                    // The reply is a fixed header followed by year, month, day, hour, minute and
                    // second, each converted by StringUtil.getHexadecimal, in that order.
                    BleConnectHelper.getInstance().SendStr("010001" + "06" + "0001" + StringUtil.getHexadecimal(year) + StringUtil.getHexadecimal(month) + StringUtil.getHexadecimal(day) + StringUtil.getHexadecimal(hour) + StringUtil.getHexadecimal(minute) + StringUtil.getHexadecimal(second));

                }

            }
        } else if (!mCommandId.equals("")) {
            // A successful reply with no extra data. "4d" and "4f" match in either case here,
            // unlike the extra-data branch.
            switch (mCommandId) {
                case "4d":
                case "4D":
                    // Only "4d" shows the success toast.
                    UIUtil.showToast(ApplicationContext.getActivity(), mContext.getResources().getString(R.string.set_success), Toast.LENGTH_SHORT);
                    break;
                case "40":
                    // "40" and "4f" post a scene trigger carrying the current situation id, which
                    // lets the scene flow move on once the device confirms.
                    EventBus.getDefault().post(new SceneBleTriggerEvent("40", RoomeConstants.mSituationID));
                    break;
                case "4f":
                case "4F":
                    EventBus.getDefault().post(new SceneBleTriggerEvent("4f", RoomeConstants.mSituationID));
                    break;

                case "ff":
                case "FF":
                    // Any id not listed posts BleComEvent(id, 0). The 0 here means completion; the
                    // "ff" failure path also uses 0, so listeners must check the id.
                    EventBus.getDefault().post(new BleComEvent("ff", 1));
                    break;
                default:
                    EventBus.getDefault().post(new BleComEvent(mCommandId, 0));
                    break;
            }
        }

    }


    /**
     * Writes the frame as one JSON line: each two-character pair becomes a decimal number in a
     * "code" array, followed by the current device code. For example, "0a85" gives
     * {"code":[10,133],"deviceCode":"..."} and a newline. Nothing is written when the device code
     * is empty or the frame is empty. An odd-length frame throws on its last pair.
     */
    private void writeMiniBehavior() {
        if(TextUtils.isEmpty(RoomeConstants.mBtDeviceCode)){
            return;
        }
        if(mReceipt.length()>0){
            String recStr= "{\"code\":[";
            for (int i=0;i<mReceipt.length();i=i+2){
                recStr = recStr+  StringUtil.getIntfroHex(mReceipt.substring(i,i+2)) +",";
            }
            // The last character removed is the trailing comma. The length check above ensures at
            // least one number was added, so the cut never removes the opening bracket.
            recStr= recStr.substring(0,recStr.length()-1)+
            "],\"deviceCode\":\""+RoomeConstants.mBtDeviceCode+"\"}"+"\n";//每条数据加\n
            // Each record ends in "\n", so the file holds one JSON object per line.
            FileUtil.writeMiniBehavior(mContext,recStr);
        }
    }
    private void BoundBleEvent() {
    }
}
