/*
 * Carries one home notice about a user (home and user ids, home name, nickname, birthday, gender,
 * notifier and notice time) and passes it between Android components as a Parcelable.
 * writeToParcel writes the eight fields, and the Parcel constructor, reached through CREATOR,
 * reads them back in the same order. Any field added must go into both at the same position.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeMessageAgreeModel implements Parcelable {
    private long homeId;
    private long userId;
    private String homeName; //家庭名称
    private String userNick;
    /**
     * Public, unlike the other fields, yet also wrapped by getBirthday and setBirthday; both
     * routes read and write the same value.
     */
    public long birthday;
    /**
     * Boxed so that an unknown gender can stay null; the Parcel code keeps that null through
     * writeValue and readValue.
     */
    private Integer gender; //性别
    private String auditUser; //通知人
    private long gmtDate; //通知时间

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getAuditUser() {
        return auditUser;
    }

    public void setAuditUser(String auditUser) {
        this.auditUser = auditUser;
    }

    public long getGmtDate() {
        return gmtDate;
    }

    public void setGmtDate(long gmtDate) {
        this.gmtDate = gmtDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.homeId);
        dest.writeLong(this.userId);
        dest.writeString(this.homeName);
        dest.writeString(this.userNick);
        dest.writeLong(this.birthday);
        // writeValue tags the value with its type, so a null gender round-trips as null, which
        // writeInt could not represent.
        dest.writeValue(this.gender);
        dest.writeString(this.auditUser);
        dest.writeLong(this.gmtDate);
    }

    public HomeMessageAgreeModel() {
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them; a Parcel holds no field
     * names, so one mismatch would shift every later value.
     */
    protected HomeMessageAgreeModel(Parcel in) {
        this.homeId = in.readLong();
        this.userId = in.readLong();
        this.homeName = in.readString();
        this.userNick = in.readString();
        this.birthday = in.readLong();
        this.gender = (Integer) in.readValue(Integer.class.getClassLoader());
        this.auditUser = in.readString();
        this.gmtDate = in.readLong();
    }

    public static final Parcelable.Creator<HomeMessageAgreeModel> CREATOR = new Parcelable.Creator<HomeMessageAgreeModel>() {
        @Override
        public HomeMessageAgreeModel createFromParcel(Parcel source) {
            return new HomeMessageAgreeModel(source);
        }

        @Override
        public HomeMessageAgreeModel[] newArray(int size) {
            return new HomeMessageAgreeModel[size];
        }
    };
}
