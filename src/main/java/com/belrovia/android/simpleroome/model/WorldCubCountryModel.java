/*
 * Holds one country entry as an id, a name and an int checked flag, and parcels them in that order
 * so entries can pass between Android components.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WorldCubCountryModel implements Parcelable
{
    public static final Creator<WorldCubCountryModel> CREATOR                     = new Creator<WorldCubCountryModel>()
    {
        @Override
        public WorldCubCountryModel createFromParcel(Parcel source)
        {
            return new WorldCubCountryModel(source);
        }

        @Override
        public WorldCubCountryModel[] newArray(int size)
        {
            return new WorldCubCountryModel[ size ];
        }
    };
    /**
     * Reads id, name, then checked, matching writeToParcel; this protected constructor is the only
     * one, so instances come from a Parcel.
     */
    protected WorldCubCountryModel(Parcel p)
    {
        countryId = p.readInt();
        countryName = p.readString();
        countryChecked = p.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(countryId);
        dest.writeString(countryName);
        dest.writeInt(countryChecked);
    }
    private int countryId;
    private String countryName;
    /**
     * An int rather than a boolean; whatever value is set is stored and parceled unchanged.
     */
    private int countryChecked;

    public int getCountryChecked()
    {
        return countryChecked;
    }

    public int getCountryId()
    {
        return countryId;
    }

    public String getCountryName()
    {
        return countryName;
    }

    public void setCountryChecked(int countryChecked)
    {
        this.countryChecked = countryChecked;
    }

    public void setCountryId(int countryId)
    {
        this.countryId = countryId;
    }

    public void setCountryName(String countryName)
    {
        this.countryName = countryName;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
