/*
 * Pairs a SceneModel with an int type for widget use and passes both as a Parcelable. The scene is
 * written as a nested Parcelable and then the type, and the Parcel constructor reads them back in
 * that order with SceneModel's class loader.
 */
package com.belrovia.android.simpleroome.model.widget;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrovia.android.simpleroome.model.scene.SceneModel;

public class WidgetSceneModel implements Parcelable {

    /**
     * Must read scene before type to match writeToParcel; swapping either side breaks decoding.
     */
    protected WidgetSceneModel(Parcel in) {
        this.scene = in.readParcelable(SceneModel.class.getClassLoader());
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<WidgetSceneModel> CREATOR = new Parcelable.Creator<WidgetSceneModel>() {
        @Override
        public WidgetSceneModel createFromParcel(Parcel source) {
            return new WidgetSceneModel(source);
        }

        @Override
        public WidgetSceneModel[] newArray(int size) {
            return new WidgetSceneModel[size];
        }
    };

    /**
     * Stores the given scene reference directly.
     */
    public WidgetSceneModel(int type, SceneModel scene) {
        this.type = type;
        this.scene = scene;
    }

    /**
     * 场景
     */
    private SceneModel scene;

    private int type;


    public int getType() {
        return type;
    }

    public SceneModel getScene() {
        return scene;
    }

    public void setScene(SceneModel scene) {
        this.scene = scene;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null scene is written as null and read back as null.
        dest.writeParcelable(this.scene, flags);
        dest.writeInt(this.type);
    }
}
