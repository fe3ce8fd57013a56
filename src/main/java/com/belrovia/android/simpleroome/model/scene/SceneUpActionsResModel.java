/*
 * Holds a device code, a key option and a timer count. They are parcelled as one string followed
 * by two ints and read back in that order. getBleKeyOption turns the key option into a small
 * index.
 */
package com.belrovia.android.simpleroome.model.scene;

import android.os.Parcel;
import android.os.Parcelable;

public class SceneUpActionsResModel implements Parcelable {

    /**
     * deviceCode : BDC4670100AK
     * keyOption : 1
     * timerNumber : 8
     */

    private String deviceCode;
    private int keyOption;
    private int timerNumber;

    public int getTimerNumber() {
        return timerNumber;
    }

    public int getKeyOption() {
        return keyOption;
    }

    /**
     * 转为蓝牙的keyoption
     */
    public int getBleKeyOption() {
        // Maps 1 to 0, 2 to 1, 4 to 2 and 8 to 3, which is the position of the single set bit. Any
        // other value, such as 3 or 16, also gives 0. For every input the result equals
        // SceneDeviceModel.getBleKeyOption, where 1 reaches 0 through the default branch instead.
        switch (keyOption) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 4:
                return 2;
            case 8:
                return 3;
            default:
                return 0;

        }
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setTimerNumber(int timerNumber) {
        this.timerNumber = timerNumber;
    }

    public void setKeyOption(int keyOption) {
        this.keyOption = keyOption;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This is the only declared constructor and it takes a Parcel; the class has no no-argument
     * constructor.
     */
    protected SceneUpActionsResModel(Parcel in) {
        this.deviceCode = in.readString();
        this.keyOption = in.readInt();
        this.timerNumber = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceCode);
        dest.writeInt(this.keyOption);
        dest.writeInt(this.timerNumber);
    }

    public static final Creator<SceneUpActionsResModel> CREATOR = new Creator<SceneUpActionsResModel>() {
        @Override
        public SceneUpActionsResModel createFromParcel(Parcel source) {
            return new SceneUpActionsResModel(source);
        }

        @Override
        public SceneUpActionsResModel[] newArray(int size) {
            return new SceneUpActionsResModel[size];
        }
    };
}
