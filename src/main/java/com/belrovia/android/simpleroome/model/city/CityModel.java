/*
 * Parcelable record of one city together with its country and station ids and names, read-only
 * once built; the six strings travel through the Parcel in one fixed order.
 */
package com.belrovia.android.simpleroome.model.city;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A city with its country and station (continent).
 */
public class CityModel implements Parcelable {
    private String countryId;
    private String countryName;
    private String stationId;
    private String stationName;
    private String cityId;
    private String cityName;

    /**
     * All six strings stay null after this constructor; nothing in the class sets them later.
     */
    public CityModel() {
    }

    /**
     * Reads country, station, then city, id before name each time, matching writeToParcel; a new
     * field has to go in at the same place in both methods.
     */
    protected CityModel(Parcel in) {
        countryId = in.readString();
        countryName = in.readString();
        stationId = in.readString();
        stationName = in.readString();
        cityId = in.readString();
        cityName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(countryId);
        dest.writeString(countryName);
        dest.writeString(stationId);
        dest.writeString(stationName);
        dest.writeString(cityId);
        dest.writeString(cityName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls CREATOR to rebuild a city, or an array of cities, from a Parcel.
     */
    public static final Creator<CityModel> CREATOR = new Creator<CityModel>() {
        @Override
        public CityModel createFromParcel(Parcel in) {
            return new CityModel(in);
        }

        @Override
        public CityModel[] newArray(int size) {
            return new CityModel[size];
        }
    };

    public String getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getStationId() {
        return stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
}
