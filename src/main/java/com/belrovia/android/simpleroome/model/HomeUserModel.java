/*
 * Parcelable record of one home member that is read-only once built: the empty constructor leaves
 * every field at its default and only the Parcel constructor fills them.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member of a home.
 */
public class HomeUserModel implements Parcelable {
    private long homeId;
    private long userId;
    private String userName;
    private int userRole; // 0 管理员

    public HomeUserModel() {
    }

    /**
     * Order must match writeToParcel: two longs, a string, then an int; reading in another order
     * would mix up homeId and userId.
     */
    protected HomeUserModel(Parcel in) {
        homeId = in.readLong();
        userId = in.readLong();
        userName = in.readString();
        userRole = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(homeId);
        dest.writeLong(userId);
        dest.writeString(userName);
        dest.writeInt(userRole);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild one member, or an array of members, from a Parcel.
     */
    public static final Creator<HomeUserModel> CREATOR = new Creator<HomeUserModel>() {
        @Override
        public HomeUserModel createFromParcel(Parcel in) {
            return new HomeUserModel(in);
        }

        @Override
        public HomeUserModel[] newArray(int size) {
            return new HomeUserModel[size];
        }
    };

    public long getHomeId() {
        return homeId;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserRole() {
        return userRole;
    }
}
