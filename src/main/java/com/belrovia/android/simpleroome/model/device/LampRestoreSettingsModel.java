/*
 * Bundles a name, two int settings and two nested models into one Parcelable. The nested
 * PeopleInteractionModel and LightAutoControlModel are written with writeParcelable, which records
 * their class so that readParcelable can rebuild them through the given class loader; both types
 * must therefore implement Parcelable. The order in writeToParcel and in the constructor must stay
 * identical.
 */
package com.belrovia.android.simpleroome.model.device;

import android.os.Parcel;
import android.os.Parcelable;

public class LampRestoreSettingsModel implements Parcelable {


    public static final Creator<LampRestoreSettingsModel> CREATOR = new Creator<LampRestoreSettingsModel>() {
        @Override
        public LampRestoreSettingsModel createFromParcel(Parcel in) {
            return new LampRestoreSettingsModel(in);
        }

        @Override
        public LampRestoreSettingsModel[] newArray(int size) {
            return new LampRestoreSettingsModel[size];
        }
    };
    /**
     * Either nested model may be null. writeParcelable writes a null marker for it, and
     * readParcelable then returns null in the constructor.
     */
    private PeopleInteractionModel peopleSettingRestoreDto;
    private LightAutoControlModel lampEnvRestoreDto;
    private String userDeviceName;
    private int roomType;
    private int autoMainCtrl;

    protected LampRestoreSettingsModel(Parcel in) {
        userDeviceName = in.readString();
        roomType = in.readInt();
        autoMainCtrl = in.readInt();
        // Each nested object is read with the class loader of its own type, so its CREATOR can be
        // found when the Parcel is read in another component.
        peopleSettingRestoreDto = in.readParcelable(PeopleInteractionModel.class.getClassLoader());
        lampEnvRestoreDto = in.readParcelable(LightAutoControlModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userDeviceName);
        dest.writeInt(roomType);
        dest.writeInt(autoMainCtrl);
        // Passes the caller's flags on unchanged, so each nested model writes itself under the
        // same flags as this object.
        dest.writeParcelable(peopleSettingRestoreDto, flags);
        dest.writeParcelable(lampEnvRestoreDto, flags);
    }

    public String getUserDeviceName() {
        return userDeviceName;
    }

    public void setAutoMainCtrl(int autoMainCtrl) {
        this.autoMainCtrl = autoMainCtrl;
    }

    public int getAutoMainCtrl() {
        return autoMainCtrl;
    }

    public void setLampEnvRestoreDto(LightAutoControlModel lampEnvRestoreDto) {
        this.lampEnvRestoreDto = lampEnvRestoreDto;
    }

    public int getRoomType() {
        return roomType;
    }

    public LightAutoControlModel getLampEnvRestoreDto() {
        return lampEnvRestoreDto;
    }

    public void setPeopleSettingRestoreDto(PeopleInteractionModel peopleSettingRestoreDto) {
        this.peopleSettingRestoreDto = peopleSettingRestoreDto;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public PeopleInteractionModel getPeopleSettingRestoreDto() {
        return peopleSettingRestoreDto;
    }

    public void setUserDeviceName(String userDeviceName) {
        this.userDeviceName = userDeviceName;
    }
}
