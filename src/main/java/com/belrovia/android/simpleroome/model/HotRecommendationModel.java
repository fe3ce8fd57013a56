/*
 * Holds one recommended item (id, title, author, cover URL, sort number, pack flag, creation time)
 * and passes it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle the seven fields in one fixed order, which both must keep in step.
 */
package com.belrovia.android.simpleroome.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HotRecommendationModel implements Parcelable {
    private int id;
    private String title;
    private String author;
    private String coverUrl;
    private int sortNo;
    /**
     * Stored as an int although its setter takes a Byte, so when set through setIsPack the value
     * lies in the range -128 to 127.
     */
    private int isPack;
    private long gmtCreate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public int getIsPack() {
        return isPack;
    }

    /**
     * The Byte is unboxed and widened to int, so callers must pass a non-null value; for example a
     * Byte of 1 is stored as the int 1.
     */
    public void setIsPack(Byte isPack) {
        this.isPack = isPack;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }


    public static final Creator<HotRecommendationModel> CREATOR = new Creator<HotRecommendationModel>() {
        @Override
        public HotRecommendationModel createFromParcel(Parcel source) {
            return new HotRecommendationModel(source);
        }

        @Override
        public HotRecommendationModel[] newArray(int size) {
            return new HotRecommendationModel[size];
        }
    };

    public HotRecommendationModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is boxed into an Integer and written with writeValue, which adds a type tag first;
        // the constructor must therefore read it with readValue, not readInt, or every later field
        // would be misread.
        dest.writeValue(this.id);
        dest.writeString(this.title);
        dest.writeString(this.author);
        dest.writeString(this.coverUrl);
        dest.writeInt(this.sortNo);
        dest.writeInt(this.isPack);
        dest.writeLong(this.gmtCreate);
    }

    protected HotRecommendationModel(Parcel in) {
        this.id = (int) in.readValue(Integer.class.getClassLoader());
        this.title = in.readString();
        this.author = in.readString();
        this.coverUrl = in.readString();
        this.sortNo = in.readInt();
        this.isPack = in.readInt();
        this.gmtCreate = in.readLong();
    }
}
