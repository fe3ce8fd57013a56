/*
 * Middle level of a city tree: a station ID and name holding an array of CityModel entries, while
 * WorldCityModel holds an array of these stations. writeToParcel and the Parcel constructor share
 * one order: ID, name, then the city array. The typed-array calls write each CityModel with its
 * own writeToParcel and rebuild it through CityModel.CREATOR.
 */
package com.belrovia.android.simpleroome.model.city;

import android.os.Parcel;
import android.os.Parcelable;

/*洲*/
public class StationModel implements Parcelable {

    private String StationID;
    private String StationName;
    private CityModel[] City;

    protected StationModel(Parcel in) {
        StationID = in.readString();
        StationName = in.readString();
        // A null City array written by writeTypedArray comes back as null, so getCity can return
        // null after a round trip. It must stay the last read, after the two strings.
        City = in.createTypedArray(CityModel.CREATOR);
    }

    public CityModel[] getCity() {
        return City;
    }

    public void setCity(CityModel[] City) {
        this.City = City;
    }

    public String getStationID() {
        return StationID;
    }

    public void setStationID(String StationID) {
        this.StationID = StationID;
    }

    public String getStationName() {
        return StationName;
    }

    public void setStationName(String StationName) {
        this.StationName = StationName;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(StationID);
        dest.writeString(StationName);
        // The incoming flags are passed on to each CityModel's writeToParcel, so nested entries
        // see the same parcelling flags as this object.
        dest.writeTypedArray(City, flags);
    }

    public static final Creator<StationModel> CREATOR = new Creator<StationModel>() {
        @Override
        public StationModel createFromParcel(Parcel in) {
            return new StationModel(in);
        }

        @Override
        public StationModel[] newArray(int size) {
            return new StationModel[size];
        }
    };
}
