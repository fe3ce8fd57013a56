/*
 * Holds the details of one home: ids, name, type, location, the user's role, the member count and
 * list, four TimeModel schedules and a CityModel. It is Parcelable: nested models go through
 * writeParcelable and writeTypedList and are read back through their class loaders and CREATOR. It
 * is also Cloneable, and clone makes a shallow copy. The Parcel constructor and writeToParcel
 * share an order, starting with id, that differs from the field declaration order.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrovia.android.simpleroome.model.city.CityModel;

import java.util.List;

public class HomeDetailModel implements Parcelable, Cloneable {

    /** 用户权限*/
    private int userRole;
    /** 用户数*/
    private int homeUserConut;
    /** 家庭名称*/
    private String homeName;
    /** 家庭类型*/
    private int homeType;
    /** 家庭id号*/
    private long id;
    /** 位置*/
    private String location;
    private long userId;

    /** 家庭描述*/
    private String homeDescription;

    /** 家周末*/
    private TimeModel homeWeekend;
    /** 家平时日*/
    private TimeModel homeWorkday;
    /** 办公室周末*/
    private TimeModel officeWeekend;
    /** 办公室平时日*/
    private TimeModel officeWorkday;

    private String homeUserType;

    private List<HomeUserModel> homeUserDTOS;

    /**
     * Public, so it can be set directly as well as through setCityDTO; both reach the same field.
     */
    public CityModel cityDTO;

    /**
     * Leaves every reference null and every number 0. Null strings, nested models and the null
     * list are all accepted by writeToParcel, so an empty instance can still be parceled.
     */
    public HomeDetailModel(){

    }

    /**
     * Reads fifteen values in exactly the order writeToParcel writes them. The four schedules come
     * as homeWorkday, homeWeekend, officeWorkday, officeWeekend, which is not their declaration
     * order. Swapping two of them on one side would silently exchange the schedules.
     */
    protected HomeDetailModel(Parcel in) {
        id = in.readLong();
        homeName = in.readString();
        homeType = in.readInt();
        location = in.readString();
        userId = in.readLong();
        userRole = in.readInt();
        homeUserConut = in.readInt();
        homeUserType = in.readString();
        homeDescription = in.readString();
        // readParcelable needs a class loader that can find TimeModel. The class name written by
        // writeParcelable selects the CREATOR, and a null written there is read back as null.
        homeWorkday = in.readParcelable(TimeModel.class.getClassLoader());
        homeWeekend = in.readParcelable(TimeModel.class.getClassLoader());
        officeWorkday = in.readParcelable(TimeModel.class.getClassLoader());
        officeWeekend = in.readParcelable(TimeModel.class.getClassLoader());
        homeUserDTOS = in.createTypedArrayList(HomeUserModel.CREATOR);
        cityDTO = in.readParcelable(CityModel.class.getClassLoader());
    }

    public static final Creator<HomeDetailModel> CREATOR = new Creator<HomeDetailModel>() {
        @Override
        public HomeDetailModel createFromParcel(Parcel in) {
            return new HomeDetailModel(in);
        }

        @Override
        public HomeDetailModel[] newArray(int size) {
            return new HomeDetailModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(homeName);
        dest.writeInt(homeType);
        dest.writeString(location);
        dest.writeLong(userId);
        dest.writeInt(userRole);
        dest.writeInt(homeUserConut);
        dest.writeString(homeUserType);
        dest.writeString(homeDescription);
        dest.writeParcelable(homeWorkday, flags);
        dest.writeParcelable(homeWeekend, flags);
        dest.writeParcelable(officeWorkday, flags);
        dest.writeParcelable(officeWeekend, flags);
        dest.writeTypedList(homeUserDTOS);
        dest.writeParcelable(cityDTO, flags);
    }

    public int getUserRole() {
        return userRole;
    }

    public int getHomeUserConut() {
        return homeUserConut;
    }

    public int getHomeType() {
        return homeType;
    }

    public long getUserId() {
        return userId;
    }


    public long getId() {
        return id;
    }

    public String getHomeName() {
        return homeName;
    }

    public String getLocation() {
        return location;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public void setHomeUserConut(int homeUserConut) {
        this.homeUserConut = homeUserConut;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public void setHomeType(int homeType) {
        this.homeType = homeType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getHomeDescription() {
        return homeDescription;
    }

    public void setHomeDescription(String homeDescription) {
        this.homeDescription = homeDescription;
    }

    public TimeModel getHomeWeekend() {
        return homeWeekend;
    }

    public void setHomeWeekend(TimeModel homeWeekend) {
        this.homeWeekend = homeWeekend;
    }

    public void setHomeWorkday(TimeModel homeWorkday) {
        this.homeWorkday = homeWorkday;
    }

    public void setOfficeWeekend(TimeModel officeWeekend) {
        this.officeWeekend = officeWeekend;
    }

    public void setOfficeWorkday(TimeModel officeWorkday) {
        this.officeWorkday = officeWorkday;
    }

    public TimeModel getHomeWorkday() {
        return homeWorkday;
    }

    public TimeModel getOfficeWeekend() {
        return officeWeekend;
    }

    public TimeModel getOfficeWorkday() {
        return officeWorkday;
    }

    public String getHomeUserType() {
        return homeUserType;
    }

    public void setHomeUserType(String homeUserType) {
        this.homeUserType = homeUserType;
    }

    public List<HomeUserModel> getHomeUserDTOS() {
        return homeUserDTOS;
    }

    public void setHomeUserDTOS(List<HomeUserModel> homeUserDTOS) {
        this.homeUserDTOS = homeUserDTOS;
    }

    public CityModel getCityDTO() {
        return cityDTO;
    }

    public void setCityDTO(CityModel cityDTO) {
        this.cityDTO = cityDTO;
    }

    /**
     * Object.clone copies each field one by one. Primitives are duplicated, while every reference
     * is shared with the original: the TimeModel objects, the homeUserDTOS list and cityDTO.
     * Changing one of them through the copy also changes the original.
     */
    @Override
    public HomeDetailModel clone() {
        HomeDetailModel homeDetailModel = null;
        try {
            homeDetailModel = (HomeDetailModel) super.clone();
        } catch (CloneNotSupportedException e) {
            // Because the class implements Cloneable, Object.clone does not throw here. This
            // branch would only print the message and return null.
            System.out.println(e.getMessage());
        }
        return homeDetailModel;
    }
}
