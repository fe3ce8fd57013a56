/*
 * Holds an action type and an action point as two strings and passes them between Android
 * components as a Parcelable. The only constructor takes a Parcel, so instances come from CREATOR
 * when a Parcel is unpacked.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Class MessageActionModel
 * @Description:消息推送action点击效果
 */
public class MessageActionModel implements Parcelable {
    private String actionType;
    private String actionPoint;

    /**
     * Reads actionType then actionPoint, the same order writeToParcel uses; a null string written
     * on one side reads back as null.
     */
    protected MessageActionModel(Parcel in) {
        actionType = in.readString();
        actionPoint = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(actionType);
        dest.writeString(actionPoint);
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionPoint() {
        return actionPoint;
    }

    public void setActionPoint(String actionPoint) {
        this.actionPoint = actionPoint;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MessageActionModel> CREATOR = new Creator<MessageActionModel>() {
        @Override
        public MessageActionModel createFromParcel(Parcel in) {
            return new MessageActionModel(in);
        }

        @Override
        public MessageActionModel[] newArray(int size) {
            return new MessageActionModel[size];
        }
    };
}
