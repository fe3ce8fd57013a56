/*
 * Describes one scene action for a device: a device code, a key value and a timer number, carried
 * across Parcels as a string and two ints in that order. The only constructor takes a Parcel, so
 * instances start from parceled data and the setters adjust them afterwards. getBleKeyOption
 * converts the stored key value into a second numbering.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SceneUpActionsResModel implements Parcelable{

    private String deviceCode;
    private int keyOption;//按键,1,2,4,8
    private int timerNumber;


    public static final Creator<SceneUpActionsResModel> CREATOR = new Creator<SceneUpActionsResModel>() {
        @Override
        public SceneUpActionsResModel createFromParcel(Parcel in) {
            return new SceneUpActionsResModel(in);
        }

        @Override
        public SceneUpActionsResModel[] newArray(int size) {
            return new SceneUpActionsResModel[size];
        }
    };

    protected SceneUpActionsResModel(Parcel in) {
        deviceCode = in.readString();
        keyOption = in.readInt();
        timerNumber = in.readInt();
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceCode);
        dest.writeInt(keyOption);
        dest.writeInt(timerNumber);
    }

    public int getTimerNumber() {
        return timerNumber;
    }

    public int getKeyOption() {
        return keyOption;
    }

    /**
     * Maps key values 1, 2, 4 and 8 to 0, 1, 2 and 4, so keyOption 4 returns 2. Any other value,
     * including 0, matches no case and returns the initial 0, the same result as key 1.
     */
    public int getBleKeyOption(){
        int blenum=0;
        switch (keyOption){
            case 1:
                blenum=0;
                break;
            case 2:
                blenum=1;
                break;
            case 4:
                blenum=2;
                break;
            case 8:
                blenum=4;
                break;
        }
        return blenum;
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
}
