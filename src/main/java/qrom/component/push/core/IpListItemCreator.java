package qrom.component.push.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds IpListItem objects from Parcels and allocates typed arrays for the CREATOR field.
 */
final class IpListItemCreator implements Parcelable.Creator
{
    public final Object createFromParcel(Parcel parcel)
    {
        return new IpListItem(parcel);
    }

    public final Object[] newArray(int size)
    {
        return new IpListItem[size];
    }
}
