/*
 * Checks that a scene built from server-shaped JSON by Gson survives being put in an Intent and
 * read back out of a Parcel. The Intent is written to a Parcel, rewound, recreated and its extra
 * unmarshalled with the model's class loader. Fields are then compared at every nesting level: the
 * scene itself, its timer, its device list and each device's lamp action. The master trigger
 * device is absent from the JSON, so it must come back null rather than as an empty object.
 */
package com.belrovia.android.simpleroome.model.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A scene travels between the scene screens in an Intent: every nested level must arrive intact. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SceneModelParcelTest {

    @Test
    public void sceneWithDevicesAndTimerSurvivesAnIntent() {
        // As the scene list arrives from the server.
        SceneModel scene = new Gson().fromJson("{homeId:3,sceneId:42,sceneName:'Morning',addTime:1700000000000,"
                + "triggerTimerDTO:{hour:6,minute:30,repeatOptions:127,triggerId:99},"
                + "sceneDeviceList:[{deviceCode:'LAMP-1',roomId:7,roomName:'Kitchen',keyOption:4,"
                + "sceneLampActionDTOs:[{actionName:'warm',onOff:1,bright:80,colorR:250,colorG:120,colorB:10}]}]}",
                SceneModel.class);

        Intent intent = new Intent().putExtra("scene", scene);
        Parcel parcel = Parcel.obtain();
        // The whole Intent, extras included, is flattened, as happens when an activity is started.
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start so the read begins where the write did; otherwise it would read
        // from the end.
        parcel.setDataPosition(0);
        Intent read = Intent.CREATOR.createFromParcel(parcel);
        // Without the app's class loader the extras bundle could not find SceneModel when
        // unmarshalling the Parcelable extra.
        read.setExtrasClassLoader(SceneModel.class.getClassLoader());
        SceneModel back = read.getParcelableExtra("scene");
        // Recycled only after the extra has been read out of it.
        parcel.recycle();

        assertEquals(3L, back.getHomeId());
        assertEquals(42L, back.getSceneId());
        assertEquals("Morning", back.getSceneName());
        assertEquals(1700000000000L, back.getAddTime());
        // A field missing from the server's answer must stay null after the trip.
        assertNull(back.getMasterTriggerDeviceDto());
        assertEquals(30, back.getTriggerTimerDTO().getMinute());
        assertEquals(99L, back.getTriggerTimerDTO().getTriggerId());
        SceneDeviceModel d = back.getSceneDeviceList()[0];
        assertEquals("Kitchen", d.getRoomName());
        assertEquals(7L, d.getRoomId());
        assertEquals(4, d.getKeyOption());
        SceneDeviceActionModel a = d.getSceneLampActionDTOs()[0];
        assertEquals(250, a.getColorR());
        assertEquals(120, a.getColorG());
        assertEquals(10, a.getColorB());
        assertEquals(80, a.getBright());
    }
}
