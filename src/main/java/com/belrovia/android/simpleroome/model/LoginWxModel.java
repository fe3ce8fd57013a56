/*
 * Holds five login result fields, two ints and three strings, and passes them between Android
 * components as a Parcelable. writeToParcel writes callback, unionId, headimgurl, sex and nickname
 * in that order, and the Parcel constructor reads them back the same way, so a new field needs
 * matching changes in both.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 微信登陆返回bean
 */
public class LoginWxModel implements Parcelable {
    /**
     * Primitive, so an object never given a value holds 0 here, as it does for sex.
     */
    private int callback;
    private String unionId;
    private String headimgurl;
    private int sex;
    private String nickname;

    public int getCallback() {
        return callback;
    }

    public void setCallback(int callback) {
        this.callback = callback;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.callback);
        dest.writeString(this.unionId);
        dest.writeString(this.headimgurl);
        dest.writeInt(this.sex);
        dest.writeString(this.nickname);
    }

    public LoginWxModel() {
    }

    /**
     * Reads ints with readInt and strings with readString in the written order; swapping the two
     * int reads would silently exchange callback and sex.
     */
    protected LoginWxModel(Parcel in) {
        this.callback = in.readInt();
        this.unionId = in.readString();
        this.headimgurl = in.readString();
        this.sex = in.readInt();
        this.nickname = in.readString();
    }

    public static final Parcelable.Creator<LoginWxModel> CREATOR = new Parcelable.Creator<LoginWxModel>() {
        @Override
        public LoginWxModel createFromParcel(Parcel source) {
            return new LoginWxModel(source);
        }

        @Override
        public LoginWxModel[] newArray(int size) {
            return new LoginWxModel[size];
        }
    };
}
