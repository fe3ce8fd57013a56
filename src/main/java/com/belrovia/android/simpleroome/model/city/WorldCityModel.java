/*
 * Top of the city tree: a country ID and name holding an array of StationModel, each of which
 * holds CityModel entries. Parcelling one country writes the whole tree, because writeTypedArray
 * calls each station's writeToParcel, which in turn writes its own city array. Reading rebuilds
 * the tree top-down through the matching CREATOR fields.
 */
package com.belrovia.android.simpleroome.model.city;

import android.os.Parcel;
import android.os.Parcelable;

public class WorldCityModel implements Parcelable {

    private String CountryID;
    private String CountryName;
    private StationModel[] Station;

    protected WorldCityModel(Parcel in) {
        CountryID = in.readString();
        CountryName = in.readString();
        // Each station is rebuilt through StationModel.CREATOR, which must pair with
        // writeTypedArray on the writing side. A null Station array round-trips as null, so
        // getStation may return null.
        Station = in.createTypedArray(StationModel.CREATOR);
    }

    public StationModel[] getStation() {
        return Station;
    }

    public void setStation(StationModel[] Station) {
        this.Station = Station;
    }

    public String getCountryName() {
        return CountryName;
    }

    public String getCountryID() {
        return CountryID;
    }

    public void setCountryID(String CountryID) {
        this.CountryID = CountryID;
    }

    public void setCountryName(String CountryName) {
        this.CountryName = CountryName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(CountryID);
        dest.writeString(CountryName);
        // Passes flags down to every StationModel, and from there to each CityModel.
        dest.writeTypedArray(Station, flags);
    }

    public static final Creator<WorldCityModel> CREATOR = new Creator<WorldCityModel>() {
        @Override
        public WorldCityModel createFromParcel(Parcel in) {
            return new WorldCityModel(in);
        }

        @Override
        public WorldCityModel[] newArray(int size) {
            return new WorldCityModel[size];
        }
    };
}
