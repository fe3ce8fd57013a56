/*
 * Holds the labels for a user message's title: a title type, a home name and a device name, all
 * Strings. UserMessageModel parcels one of these as its title, and the three strings go into the
 * Parcel in the order homeName, titleType, deviceName.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserMessageLabelModel implements Parcelable
{
    private String titleType;   //title消息类型
    private String homeName;
    private String deviceName;

    /**
     * Needed by Parcel.readParcelable, which looks up this CREATOR when UserMessageModel unparcels
     * its title.
     */
    public static final Creator<UserMessageLabelModel> CREATOR = new Creator<UserMessageLabelModel>()
    {
        @Override
        public UserMessageLabelModel createFromParcel(Parcel source)
        {
            return new UserMessageLabelModel(source);
        }

        @Override
        public UserMessageLabelModel[] newArray(int size)
        {
            return new UserMessageLabelModel[ size ];
        }
    };

    /**
     * The read order differs from the declaration order and must stay equal to the write order in
     * writeToParcel.
     */
    protected UserMessageLabelModel(Parcel p)
    {
        homeName = p.readString();
        titleType = p.readString();
        deviceName = p.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(homeName);
        dest.writeString(titleType);
        dest.writeString(deviceName);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getDeviceName()
    {
        return deviceName;
    }

    public String getHomeName()
    {
        return homeName;
    }

    public String getTitleType()
    {
        return titleType;
    }

    public void setDeviceName(String deviceName)
    {
        this.deviceName = deviceName;
    }

    public void setHomeName(String homeName)
    {
        this.homeName = homeName;
    }

    public void setTitleType(String titleType)
    {
        this.titleType = titleType;
    }
}
