/*
 * Groups an array of lamp snapshots and an array of switch snapshots so both travel together,
 * either as a Parcel between Android components or through Java serialization. Each array is
 * written as a typed array, lamps first, and read back in that same order with the matching
 * element CREATOR.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrovia.android.simpleroome.model.device.LampSettingSnapModel;
import com.belrovia.android.simpleroome.model.device.SwitchSettingSnapModel;

import java.io.Serializable;

public class SettingSnapModel implements Parcelable, Serializable
{
    public static final Creator<SettingSnapModel> CREATOR = new Creator<SettingSnapModel>()
    {
        @Override
        public SettingSnapModel createFromParcel(Parcel source)
        {
            return new SettingSnapModel(source);
        }

        @Override
        public SettingSnapModel[] newArray(int size)
        {
            return new SettingSnapModel[ size ];
        }
    };

    /**
     * Reading must follow writeToParcel: the lamp array comes first, then the switch array, and an
     * array written as null is read back as null.
     */
    protected SettingSnapModel(Parcel p)
    {
        lampSettingSnaps = p.createTypedArray(LampSettingSnapModel.CREATOR);
        switchSettingSnaps = p.createTypedArray(SwitchSettingSnapModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The flags are passed on to each element's own writeToParcel.
        dest.writeTypedArray(lampSettingSnaps, flags);
        dest.writeTypedArray(switchSettingSnaps, flags);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    private LampSettingSnapModel[]   lampSettingSnaps;
    private SwitchSettingSnapModel[] switchSettingSnaps;

    public LampSettingSnapModel[] getLampSettingSnaps()
    {
        return lampSettingSnaps;
    }

    public SwitchSettingSnapModel[] getSwitchSettingSnaps()
    {
        return switchSettingSnaps;
    }

    public void setLampSettingSnaps(LampSettingSnapModel[] lampSettingSnaps)
    {
        this.lampSettingSnaps = lampSettingSnaps;
    }

    public void setSwitchSettingSnaps(SwitchSettingSnapModel[] switchSettingSnaps)
    {
        this.switchSettingSnaps = switchSettingSnaps;
    }
}
