/*
 * Holds the result of a version check and carries it as a Parcelable. It stores the current and
 * latest version, a description, two download addresses, a category pair and three boolean flags.
 * Every field is set through setters or the parcel, since the only constructor reads from a
 * Parcel.
 */
package com.belrovia.android.simpleroome.model.device;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateVersionModel implements Parcelable {
    private String appDownUrl;// app升级下载地址
    private String curVersion;//当前版本号
    private String descrip;// 描述，新版本内容
    private String downUrl;// 新版本下载地址
    private boolean hasNewVersion;// 是否有新版本
    private boolean mustToUpdate;// 是否强制升级
    private boolean needToUpgradeApp;// 是否需要升级app
    private String latestVersion;// 最新版本
    private String mainCat;// 大类
    private String subCat;// 小类

    /**
     * Protected, so instances are rebuilt only through CREATOR; strings written as null come back
     * as null.
     */
    protected UpdateVersionModel(Parcel in) {
        curVersion = in.readString();
        descrip = in.readString();
        downUrl = in.readString();
        // Each flag travels as a byte: writeToParcel writes 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        hasNewVersion = in.readByte() != 0;
        mustToUpdate = in.readByte() != 0;
        latestVersion = in.readString();
        mainCat = in.readString();
        subCat = in.readString();
        // needToUpgradeApp and appDownUrl are the last two entries in the parcel although they are
        // declared first. New fields appended after them keep earlier values aligned, provided
        // writeToParcel appends in the same order.
        needToUpgradeApp = in.readByte() != 0;
        appDownUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(curVersion);
        dest.writeString(descrip);
        dest.writeString(downUrl);
        dest.writeByte((byte) (hasNewVersion ? 1 : 0));
        dest.writeByte((byte) (mustToUpdate ? 1 : 0));
        dest.writeString(latestVersion);
        dest.writeString(mainCat);
        dest.writeString(subCat);
        dest.writeByte((byte) (needToUpgradeApp ? 1 : 0));
        dest.writeString(appDownUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Public static field the Parcelable mechanism looks up by name; newArray backs reads of typed
     * arrays.
     */
    public static final Creator<UpdateVersionModel> CREATOR = new Creator<UpdateVersionModel>() {
        @Override
        public UpdateVersionModel createFromParcel(Parcel in) {
            return new UpdateVersionModel(in);
        }

        @Override
        public UpdateVersionModel[] newArray(int size) {
            return new UpdateVersionModel[size];
        }
    };

    public String getCurVersion() {
        return curVersion;
    }

    public String getDescrip() {
        return descrip;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public boolean getHasNewVersion() {
        return hasNewVersion;
    }

    public void setCurVersion(String curVersion) {
        this.curVersion = curVersion;
    }

    public void setDescrip(String descrip) {
        this.descrip = descrip;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getMainCat() {
        return mainCat;
    }

    public String getSubCat() {
        return subCat;
    }

    public void setMainCat(String mainCat) {
        this.mainCat = mainCat;
    }

    public void setSubCat(String subCat) {
        this.subCat = subCat;
    }

    public void setMustToUpdate(boolean mustToUpdate) {
        this.mustToUpdate = mustToUpdate;
    }

    public boolean getMustToUpdate() {
        return mustToUpdate;
    }

    public String getAppDownUrl() {
        return appDownUrl;
    }

    public boolean getNeedToUpgradeApp() {
        return needToUpgradeApp;
    }

    public void setAppDownUrl(String appDownUrl) {
        this.appDownUrl = appDownUrl;
    }

    public void setNeedToUpgradeApp(boolean needToUpgradeApp) {
        this.needToUpgradeApp = needToUpgradeApp;
    }
}
