/*
 * Unpacks a device reply into typed fields. The constructor takes a reply id and a variable list
 * of values, matches the id against fixed strings, and casts values by position into the fields
 * that id uses. Every other field keeps its default of 0, false or null. mId is the only field set
 * for every id, so readers should branch on mId before trusting any other field. An id that
 * matches no case fills only mId.
 */
package com.belrovia.android.simpleroome.event;

import com.belrovia.android.simpleroome.model.CustomKeyModel;
import com.belrovia.android.simpleroome.model.DeviceTimerModel;
import com.belrovia.android.simpleroome.model.SwitchKeyTimerModel;
import com.belrovia.android.simpleroome.model.device.LightAutoControlModel;

public class BleGetEvent {
    public int delayEnable;
    public int delaySeconds;
    public int overTimeEnable;
    public int overTimeSeconds;

    public int mMajor;
    public int mMinor;
    public int mBuild;

    public LightAutoControlModel mLightAutoControlModel;

    public DeviceTimerModel mDeviceTimerModel;
    /** The same "44" timer reply as mDeviceTimerModel, in the form NrfSwitchTimerListActivity reads. */
    public SwitchKeyTimerModel mSwitchKeyTimerModel;

    public String mId = "";
    public int mKey;
    public int mSteerType;
    public int mBigClass;
    public int mSmallClass;

    public boolean isUserAccess;

    public int mKeyStatus;
    public int mSwitchControlType;

    public String mDeviceCode;

    public String mainCat;
    public String subCat;

    public int charging;
    public int mOriKeyType;

    public long lightTips;
    public long voiceTips;
    public int lightPhotosensitive;

    public int battery;
    public int smartKey;

    public int mPowersavekey;

    public CustomKeyModel mCustomKeyModel;

    public int mDistanceClass;
    public int recoveryStatus;

    public int colorTemp;

    /**
     * Each cast needs an exactly matching boxed type: (int) needs an Integer, (long) a Long and
     * (boolean) a Boolean. A mismatch throws ClassCastException, and too few values throw
     * ArrayIndexOutOfBoundsException.
     */
    public BleGetEvent(String id, Object... data) {
        mId = id;

        // The string switch is case-sensitive, so "4F" matches no case and leaves only mId set. A
        // null id throws NullPointerException here.
        switch (mId) {
            case "02":

                mDeviceCode = (String)data[0];

                // The category strings are optional. With one or two values, mainCat and subCat
                // stay null; only exactly three values fill them.
                if (data.length == 3) {
                    mainCat = (String) data[1];
                    subCat = (String) data[2];
                }

                break;
            case "83":
                mMajor   = (int)data[0];
                mMinor   = (int)data[1];
                mBuild   = (int)data[2];

                break;
            case "44":
                mDeviceTimerModel = (DeviceTimerModel) data[0];
                // Builds a second model by copying eight fields one by one from the received timer
                // model. A null data[0] throws NullPointerException at the first getter.
                mSwitchKeyTimerModel = new SwitchKeyTimerModel();
                mSwitchKeyTimerModel.setTimingNum(mDeviceTimerModel.getTimingNum());
                mSwitchKeyTimerModel.setEnable(mDeviceTimerModel.getEnable());
                mSwitchKeyTimerModel.setToOnOff(mDeviceTimerModel.getToOnOff());
                mSwitchKeyTimerModel.setHour(mDeviceTimerModel.getHour());
                mSwitchKeyTimerModel.setMinute(mDeviceTimerModel.getMinute());
                mSwitchKeyTimerModel.setSecond(mDeviceTimerModel.getSecond());
                mSwitchKeyTimerModel.setRepeat(mDeviceTimerModel.getRepeat());
                mSwitchKeyTimerModel.setSwitchOption(mDeviceTimerModel.getSwitchOption());
                break;
            // These four ids share one branch and store the same model type, so only mId tells
            // which of them arrived.
            case "48":
            case "49":
            case "60":
            case "61":
                mLightAutoControlModel = (LightAutoControlModel) data[0];
                break;

            case "53":
                isUserAccess = (boolean)data[0];
                break;
            case "43":
                mSwitchControlType = (int)data[0];
                break;

            case "52":
                mOriKeyType = (int) data[0];
                mKeyStatus = (int) data[1];
                break;

            case "51":
                mSteerType = (int) data[0];
                mBigClass = (int) data[1];
                mSmallClass = (int) data[2];
                break;

            case "4f":
                overTimeEnable = (int)data[0];
                overTimeSeconds = (int)data[1];
                break;
            case "4b":
                delayEnable = (int) data[0];
                delaySeconds = (int) data[1];
                break;

            case "90":
                // Requires a Long, so an Integer value here throws ClassCastException even though
                // it would fit in a long.
                lightTips = (long)data[0];
                break;
            case "91":
                voiceTips = (long) data[0];
                break;
            case "63":
                lightPhotosensitive = (int)data[0];
                break;
            case "57":
                charging = (int)data[0];
                break;
            case "7e":
                battery = (int)data[0];
                break;
            case "4a":
                smartKey = (int)data[0];
                break;

            case "42":
                mDistanceClass = (int)data[0];

                // The power-save value is optional; with a single value, mPowersavekey stays 0.
                if(data.length == 2) {
                    mPowersavekey = (int) data[1];
                }
                break;

            case "62":
                colorTemp = (int)data[0];
                break;

            case "d2":
                recoveryStatus = (int)data[0];
                break;

            case "58":
                mCustomKeyModel = (CustomKeyModel)data[0];
                break;
        }
    }


}
