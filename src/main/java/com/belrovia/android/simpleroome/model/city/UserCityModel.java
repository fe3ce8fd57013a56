/*
 * Parcelable record of a home's city setting: a home id, an hour and a minute, the user's city
 * string and a nested CityModel. The five values go through the Parcel as homeId, hour, minute,
 * userCity, cityDTO. The Parcel constructor reads them back in that same sequence, so a field
 * added on one side must be added at the same spot on the other.
 */
package com.belrovia.android.simpleroome.model.city;

import android.os.Parcel;
import android.os.Parcelable;

public class UserCityModel implements Parcelable {

    private long homeId;
    private int hour;
    private int minute;
    private String userCity;
    private CityModel cityDTO;

    /**
     * Unlike the protected Parcel constructors in the other models here, this one is public, so
     * other code may build an instance straight from a Parcel. The Parcel must be positioned at
     * data that writeToParcel produced.
     */
    public UserCityModel(Parcel in) {
        homeId = in.readLong();
        hour = in.readInt();
        minute = in.readInt();
        userCity = in.readString();
        // readParcelable looks up the concrete class named in the Parcel using CityModel's class
        // loader. A null cityDTO, written by writeParcelable as null, comes back as null.
        cityDTO = in.readParcelable(CityModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(homeId);
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeString(userCity);
        dest.writeParcelable(cityDTO, flags);
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    public CityModel getCityDTO() {
        return cityDTO;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public long getHomeId() {
        return homeId;
    }

    public String getUserCity() {
        return userCity;
    }

    public static final Creator<UserCityModel> CREATOR = new Creator<UserCityModel>() {
        @Override
        public UserCityModel createFromParcel(Parcel in) {
            return new UserCityModel(in);
        }

        @Override
        public UserCityModel[] newArray(int size) {
            return new UserCityModel[size];
        }
    };

    public void setCityDTO(CityModel cityDTO) {
        this.cityDTO = cityDTO;
    }
}
