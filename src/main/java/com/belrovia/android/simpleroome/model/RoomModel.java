/*
 * Carries one room's ids, name, description, type, two int values and its list of DeviceModel
 * entries, so the whole room, devices included, can pass between Android components as a Parcel.
 * Instances come only from a Parcel through CREATOR, because the protected Parcel constructor is
 * the only constructor; the setters then change fields in place. writeToParcel and the Parcel
 * constructor must handle the fields in the same order and with the same types, or every later
 * field is read from the wrong position.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrovia.android.simpleroome.model.device.DeviceModel;

import java.util.ArrayList;

public class RoomModel implements Parcelable
{

    /**
     * Framework entry point for unparceling: createFromParcel hands the Parcel to the constructor,
     * and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<RoomModel> CREATOR = new Parcelable.Creator<RoomModel>()
    {
        @Override
        public RoomModel createFromParcel(Parcel source)
        {
            return new RoomModel(source);
        }

        @Override
        public RoomModel[] newArray(int size)
        {
            return new RoomModel[ size ];
        }
    };

    /**
     * Reads the fields strictly in the order writeToParcel writes them, so a new field must be
     * added at the same position in both methods.
     */
    protected RoomModel(Parcel p)
    {
        roomDescription = p.readString();
        homeId = p.readLong();
        id = p.readLong();
        roomName = p.readString();
        roomType = p.readInt();
        userId = p.readLong();
        num = p.readInt();
        options = p.readInt();
        // Devices are rebuilt with DeviceModel.CREATOR, and a list written as null comes back as
        // null rather than empty.
        mDevicelist = p.createTypedArrayList(DeviceModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(roomDescription);
        dest.writeLong(homeId);
        dest.writeLong(id);
        dest.writeString(roomName);
        dest.writeInt(roomType);
        dest.writeLong(userId);
        dest.writeInt(num);
        dest.writeInt(options);
        dest.writeTypedList(mDevicelist);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    private String roomDescription;// 房间描述

    private long   homeId;         // 房屋id

    private long   id;             // 房间id

    private String roomName;       // 房间名称

    private int    roomType;       // 房间类型

    private long   userId;         // 用户id

    private int    num;

    private int                  options;    // 是否启用
    private ArrayList<DeviceModel> mDevicelist;


    public void setId(long id)
    {
        this.id = id;
    }

    public void setUserId(long userId)
    {
        this.userId = userId;
    }

    public void setHomeId(long homeId)
    {
        this.homeId = homeId;
    }

    public void setNum(int num)
    {
        this.num = num;
    }

    public void setRoomDescription(String roomDescription)
    {
        this.roomDescription = roomDescription;
    }

    public void setRoomName(String roomName)
    {
        this.roomName = roomName;
    }

    public void setRoomType(int roomType)
    {
        this.roomType = roomType;
    }

    public long getId()
    {
        return id;
    }

    public int getNum()
    {
        return num;
    }

    public int getRoomType()
    {
        return roomType;
    }

    public long getHomeId()
    {
        return homeId;
    }

    public long getUserId()
    {
        return userId;
    }

    public String getRoomDescription()
    {
        return roomDescription;
    }

    public String getRoomName()
    {
        return roomName;
    }

    public int getOptions()
    {
        return options;
    }

    public void setOptions(int options)
    {
        this.options = options;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this room and in any
     * later parcel.
     */
    public ArrayList<DeviceModel> getDevicelist()
    {
        return mDevicelist;
    }

    public void setDevicelist(ArrayList<DeviceModel> mDevicelist)
    {
        this.mDevicelist = mDevicelist;
    }
}
