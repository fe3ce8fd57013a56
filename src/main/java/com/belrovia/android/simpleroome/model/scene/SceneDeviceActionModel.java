/*
 * Describes one action a lamp can take in a scene: a display name, an on/off value, a brightness,
 * and red, green and blue colour components. SceneDeviceModel holds an array of these and flattens
 * it with writeTypedArray, which calls writeToParcel on each element. The Parcel constructor then
 * reads the fields back in the same fixed order.
 */
package com.belrovia.android.simpleroome.model.scene;

import android.os.Parcel;
import android.os.Parcelable;

public class SceneDeviceActionModel implements Parcelable {
    /**
     * actionName : 开
     * onOff : 1
     */

    private String actionName;
    private int onOff;
    /**
     * Brightness and the three colour channels are stored exactly as given; this class does no
     * range checking or clamping.
     */
    private int bright;
    private int colorR;
    private int colorB;
    private int colorG;

    public int getColorR() {
        return colorR;
    }

    public int getBright() {
        return bright;
    }

    public int getColorB() {
        return colorB;
    }

    public int getColorG() {
        return colorG;
    }

    public int getOnOff() {
        return onOff;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setBright(int bright) {
        this.bright = bright;
    }

    public void setColorB(int colorB) {
        this.colorB = colorB;
    }

    public void setColorG(int colorG) {
        this.colorG = colorG;
    }

    public void setColorR(int colorR) {
        this.colorR = colorR;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public SceneDeviceActionModel() {
    }

    /**
     * Colour channels are read as red, green, blue to match writeToParcel, even though the fields
     * are declared red, blue, green. Both methods must keep this same order or the green and blue
     * values would swap.
     */
    protected SceneDeviceActionModel(Parcel in) {
        this.actionName = in.readString();
        this.onOff = in.readInt();
        this.bright = in.readInt();
        this.colorR = in.readInt();
        this.colorG = in.readInt();
        this.colorB = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.actionName);
        dest.writeInt(this.onOff);
        dest.writeInt(this.bright);
        dest.writeInt(this.colorR);
        dest.writeInt(this.colorG);
        dest.writeInt(this.colorB);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SceneDeviceActionModel> CREATOR = new Parcelable.Creator<SceneDeviceActionModel>() {
        @Override
        public SceneDeviceActionModel createFromParcel(Parcel source) {
            return new SceneDeviceActionModel(source);
        }

        @Override
        public SceneDeviceActionModel[] newArray(int size) {
            return new SceneDeviceActionModel[size];
        }
    };
}
