/*
 * Static facade for scene, trigger, timer and scene-device requests, which hands each call to one
 * shared SceneOkHttp instance. Most methods pass their arguments through unchanged. The exception
 * is update, which picks the SceneOkHttp method from a device type string. Results arrive later
 * through the caller's LBCallBack.
 */
package com.belrovia.android.simpleroome.network;

import com.belrovia.android.simpleroome.model.DeviceTimerSceneListModel;
import com.belrovia.android.simpleroome.model.DeviceTimerSceneModel;
import com.belrovia.android.simpleroome.model.DeviceTimersModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.scene.SceneModel;
import com.belrovia.android.simpleroome.model.scene.SceneRoomDeviceModel;
import com.belrovia.android.simpleroome.model.scene.SceneUpActionsResModel;
import com.belrovia.android.simpleroome.model.scene.TriggerSceneModel;
import com.belrovia.android.simpleroome.model.scene.TriggerTimerModel;

import okhttp3.RequestBody;

public class SceneCommand {

    /**
     * Created when the class is first loaded; public, static and not final, so replacing it
     * redirects every later call made through this class.
     */
    public static SceneOkHttp sk = new SceneOkHttp();


    public static void findSceneList(long oldHomeId,LBCallBack<LBModel<SceneModel[]>> callBack){
        sk.findSceneList(oldHomeId,callBack);
    }

    public static void addScene(RequestBody requestBody, LBCallBack<LBModel<SceneModel>> callBack){
        sk.addScene(requestBody,callBack);
    }

    public static void addSceneNew(RequestBody requestBody, LBCallBack<LBModel<SceneModel>> callBack){
        sk.addSceneNew(requestBody,callBack);
    }

    public static void updateScene(RequestBody requestBody,LBCallBack<LBModel<String>> callBack){
        sk.updateScene(requestBody,callBack);
    }

    public static void delScene(long sceneId,LBCallBack<LBModel<String>> callBack){
        sk.delScene(sceneId,callBack);
    }

    public static void findSceneTriggerTimer(long sceneId,LBCallBack<LBModel<TriggerTimerModel>> callBack){
        sk.findSceneTriggerTimer(sceneId,callBack);
    }

    public static void updateSceneTrigger(RequestBody requestBody, LBCallBack<LBModel<String>> callBack){
        sk.updateSceneTrigger(requestBody,callBack);
    }

    public static void findAllDeviceList(long homeId,long accessRoomId,LBCallBack<LBModel<SceneRoomDeviceModel[]>> callBack){
        sk.findAllDeviceList(homeId,accessRoomId,callBack);
    }

    public static void updateDevice(RequestBody requestBody,LBCallBack<LBModel<String>> callBack){
        sk.updateDevice(requestBody,callBack);
    }

    /**
     * Unlike updateScene, whose callback gets a String, this callback receives the resulting
     * SceneModel.
     */
    public static void updateSceneDeviceLists(RequestBody requestBody,LBCallBack<LBModel<SceneModel>> callBack){
        sk.updateSceneDeviceLists(requestBody,callBack);
    }

    /**
     * Matching is exact and case-sensitive: "lamp", "switch" and "wallplug" each reach their own
     * method, while any other string such as "Lamp" matches no case, so no request is sent and the
     * callback never fires. A null type throws NullPointerException, as any Java switch on a null
     * String does.
     */
    public static void update(String type,RequestBody requestBody,LBCallBack<LBModel<SceneUpActionsResModel>> callBack){
        switch (type){
            case "lamp":
                sk.updateLamp(requestBody,callBack);
                break;
            case "switch":
                sk.updateSwitch(requestBody,callBack);
                break;
            case "wallplug":
                sk.updateWallplug(requestBody,callBack);
                break;
        }
    }

    /**
     * Shares the SceneUpActionsResModel result type with update, but always calls delDevice
     * whatever the device kind.
     */
    public static void  delDevice(RequestBody requestBody,LBCallBack<LBModel<SceneUpActionsResModel>> callBack){
        sk.delDevice(requestBody,callBack);
    }

    public static void findSceneDetail(long sceneId,long accessRoomId,LBCallBack<LBModel<SceneModel>> callBack){
        sk.findSceneDetail(sceneId,accessRoomId,callBack);
    }

    public static void triggerScene(long sceneId,int onOff,LBCallBack<LBModel<TriggerSceneModel>> callBack){
        sk.triggerScene(sceneId,onOff,callBack);
    }

    /**
     * Takes a caller-built RequestBody and returns an array of DeviceTimerSceneModel;
     * getDeviceTimerLists takes the same kind of body but returns DeviceTimerSceneListModel
     * entries.
     */
    public static void findDeviceTimerScenes(RequestBody requestBody,LBCallBack<LBModel<DeviceTimerSceneModel[]>> callBack){
        sk.findDeviceTimerScenes(requestBody,callBack);
    }

    /**
     * Unlike the body-based timer lookups, this one takes homeId and deviceCode directly.
     */
    public static void findDeviceTimers(long homeId,String deviceCode,LBCallBack<LBModel<DeviceTimersModel[]>> callBack){
        sk.findDeviceTimers(homeId,deviceCode,callBack);
    }

    public static void getDeviceTimerLists(RequestBody requestBody,LBCallBack<LBModel<DeviceTimerSceneListModel[]>> callBack){
        sk.getDeviceTimerLists(requestBody,callBack);
    }

    public static void modifySceneTrigger(RequestBody requestBody,LBCallBack<LBModel<SceneModel>> callBack){
        sk.modifySceneTrigger(requestBody,callBack);
    }

    /**
     * master is forwarded as an int alongside oldHomeId and deviceCode; nothing here limits its
     * value.
     */
    public static void updateSceneMaster(long oldHomeId,String deviceCode,int master,LBCallBack<LBModel<String>> callBack){
        sk.updateSceneMaster(oldHomeId,deviceCode,master,callBack);
    }
}
