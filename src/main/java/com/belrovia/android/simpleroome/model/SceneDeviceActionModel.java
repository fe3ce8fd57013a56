/*
 * Holds one lamp action of a scene: a name, an on/off value, a brightness and separate red, green
 * and blue values, each with a getter and setter. It travels as a Parcelable. writeToParcel writes
 * the six fields in declaration order, the Parcel constructor reads them back in that same order,
 * and CREATOR uses that constructor to rebuild single instances and sizes new arrays.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SceneDeviceActionModel implements Parcelable {
    private String actionName;
    private int onOff;
    private int bright;
    private int colorR;
    private int colorG;
    private int colorB;

    public SceneDeviceActionModel() {
    }

    /**
     * The read order must match writeToParcel exactly, with the string first and then the five
     * ints. A new field has to be added at the same position in both methods, or every later value
     * is read into the wrong field.
     */
    protected SceneDeviceActionModel(Parcel in) {
        actionName = in.readString();
        onOff = in.readInt();
        bright = in.readInt();
        colorR = in.readInt();
        colorG = in.readInt();
        colorB = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(actionName);
        dest.writeInt(onOff);
        dest.writeInt(bright);
        dest.writeInt(colorR);
        dest.writeInt(colorG);
        dest.writeInt(colorB);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SceneDeviceActionModel> CREATOR = new Creator<SceneDeviceActionModel>() {
        @Override
        public SceneDeviceActionModel createFromParcel(Parcel in) {
            return new SceneDeviceActionModel(in);
        }

        @Override
        public SceneDeviceActionModel[] newArray(int size) {
            return new SceneDeviceActionModel[size];
        }
    };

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
}
