/*
 * Carries a user's profile: id, nickname, type, city, avatar, phone, group, gender, birthday and
 * two TimeModel values for workdays and weekends. All fields are public with no accessors, and the
 * record is parceled in declaration order so it can pass between Android components.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserModel implements Parcelable
{
    public long    userId; // 用户cube_id;
    public String  userNick;
    public int     userType;// 用户状态，备用字段
    public String  city;
    public String  headImg; // 头像
    public String  linkPhone;
    public String  userGroup;
    /**
     * A boxed Integer: writeToParcel unboxes it, so it must be non-null before parceling, and
     * after unparceling it is never null.
     */
    public Integer gender;// 性别 0 女 1 男 2 保密
    public long    birthday;
    public TimeModel workday;
    public TimeModel weekend;

    public static final Creator<UserModel> CREATOR = new Creator<UserModel>()
    {
        @Override
        public UserModel createFromParcel(Parcel source)
        {
            return new UserModel(source);
        }

        @Override
        public UserModel[] newArray(int size)
        {
            return new UserModel[ size ];
        }
    };

    protected UserModel(Parcel p)
    {
        userId = p.readLong();
        userNick = p.readString();
        userType = p.readInt();
        city = p.readString();
        headImg = p.readString();
        linkPhone = p.readString();
        userGroup = p.readString();
        gender = p.readInt() ;
        birthday = p.readLong();
        // Each TimeModel is read with its own class loader so readParcelable can resolve its
        // CREATOR, and one written as null reads back as null.
        workday = p.readParcelable(TimeModel.class.getClassLoader());
        weekend = p.readParcelable(TimeModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeLong(userId);
        dest.writeString(userNick);
        dest.writeInt(userType);
        dest.writeString(city);
        dest.writeString(headImg);
        dest.writeString(linkPhone);
        dest.writeString(userGroup);
        dest.writeInt(gender);
        dest.writeLong(birthday);
        dest.writeParcelable(workday, flags);
        dest.writeParcelable(weekend, flags);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
