/*
 * Holds one home member's nickname, birthday, phone number, gender and role, plus the times they
 * were added, arrived home and left home, and parcels them. The Parcel constructor and
 * writeToParcel share the order userNick, birthday, mobilePhone, gender, userRole, createTime,
 * comeTime, leftTime. The time fields are stored as plain long numbers, and no method converts or
 * checks them.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeMemberDetailModel implements Parcelable {

    /** 用户昵称*/
    private String userNick;
    /** 生日*/
    private long birthday;
    /** 手机*/
    private String mobilePhone;
    /** 性别*/
    private Integer gender;
    /** 权限*/
    private int userRole;

    /** 添加时间*/
    private long createTime;
    /** 到家时间*/
    private long comeTime;
    /** 离家时间*/
    private long leftTime;

    public int getUserRole() {
        return userRole;
    }

    public long getBirthday() {
        return birthday;
    }

    public long getComeTime() {
        return comeTime;
    }

    public long getLeftTime() {
        return leftTime;
    }

    public Integer getGender() {
        return gender;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setComeTime(long comeTime) {
        this.comeTime = comeTime;
    }

    /**
     * Takes an int and autoboxes it into the Integer field, so this setter cannot store null.
     */
    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * The only constructor. readInt always yields a value, so gender is never null on an object
     * built here.
     */
    protected HomeMemberDetailModel(Parcel in) {
        userNick = in.readString();
        birthday = in.readLong();
        mobilePhone = in.readString();
        gender = in.readInt();
        userRole = in.readInt();

        createTime=in.readLong();
        comeTime = in.readLong();
        leftTime = in.readLong();
    }

    public static final Creator<HomeMemberDetailModel> CREATOR = new Creator<HomeMemberDetailModel>() {
        @Override
        public HomeMemberDetailModel createFromParcel(Parcel in) {
            return new HomeMemberDetailModel(in);
        }

        @Override
        public HomeMemberDetailModel[] newArray(int size) {
            return new HomeMemberDetailModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userNick);
        dest.writeLong(birthday);
        dest.writeString(mobilePhone);
        // writeInt unboxes gender. Every instance comes from the Parcel constructor, which fills
        // gender with readInt, and setGender only accepts an int, so the field holds a value here.
        dest.writeInt(gender);
        dest.writeInt(userRole);
        dest.writeLong(createTime);
        dest.writeLong(comeTime);
        dest.writeLong(leftTime);
    }
}
