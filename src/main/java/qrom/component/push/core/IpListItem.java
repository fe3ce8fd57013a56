/*
 * Parcelable record of an IP list together with its APN type, network type and IP type, so it can
 * be sent across processes. Fields are written and read in the same fixed order: IP type, APN
 * type, net type, then the string list. Changing the order on one side only would misread every
 * field.
 */
package qrom.component.push.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class IpListItem implements Parcelable
{
    /**
     * Android finds this field by name to rebuild items from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = (new IpListItemCreator());

    /**
     * apn类型
     */
    public int mApnType;

    /**
     * ip数据网络环境
     */
    public int mNetType;

    /**
     * ip数据类型
     */
    public int mIpType;

    /**
     * ip列表
     */
    public List mIpList;

    public IpListItem()
    {
        // Starts with an empty list so readStringList in the Parcel constructor has a target to
        // fill.
        mIpList = new ArrayList();
    }

    public IpListItem(Parcel parcel)
    {
        this();
        mIpType = parcel.readInt();
        mApnType = parcel.readInt();
        mNetType = parcel.readInt();
        parcel.readStringList(mIpList);
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeInt(mIpType);
        parcel.writeInt(mApnType);
        parcel.writeInt(mNetType);
        parcel.writeStringList(mIpList);
    }
}
