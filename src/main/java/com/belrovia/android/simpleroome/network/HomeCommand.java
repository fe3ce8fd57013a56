/*
 * Static entry points for home, room, member, device-list and message requests, each forwarding
 * its arguments unchanged to one shared HomeOkHttp instance together with the caller's LBCallBack.
 * The instance is created in a static initializer when the class is first used, so no setup call
 * is needed before the first request. Every method returns void; outcomes arrive only through the
 * callback passed in.
 */
package com.belrovia.android.simpleroome.network;

import com.belrovia.android.simpleroome.model.HomeDetailModel;
import com.belrovia.android.simpleroome.model.HomeDeviceModel;
import com.belrovia.android.simpleroome.model.HomeMemberDetailModel;
import com.belrovia.android.simpleroome.model.HomeMessageAgreeModel;
import com.belrovia.android.simpleroome.model.HomeModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.MessageModel;
import com.belrovia.android.simpleroome.model.RoomModel;
import com.belrovia.android.simpleroome.model.SettingSnapModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

/**
 * 用于管理命令集合
 * 使用网络访问的命令管理
 */
public class HomeCommand {
    /**
     * Public and non-final, so every method uses whatever instance the field holds at call time;
     * assigning another HomeOkHttp here redirects all of them at once.
     */
    public static HomeOkHttp hk;

    static {
        // Runs once, when HomeCommand is first used, before any of its static methods executes.
        hk = new HomeOkHttp();
    }

    public static void getHomeInfoByHomeId(long homeId, LBCallBack<LBModel<HomeDetailModel>> callback) {
        hk.getHomeInfoByHomeId(homeId, callback);
    }

    public static void getHomeInfoList(LBCallBack<LBModel<List<HomeModel>>> callback) {
        hk.getHomeInfoList(callback);
    }

    /**
     * The caller builds the form body; it is passed through as is, with no fields added here.
     */
    public static void modifyHomeInfoNew(RequestBody formBody, LBCallBack<LBModel<String>> callback) {
        hk.modifyHomeInfoNew(formBody, callback);
    }

    public static void addHomeInfo(RequestBody formBody, LBCallBack<LBModel<String>> callback) {
        hk.addHomeInfo(formBody, callback);
    }

    public static void quitHome(long homeId, LBCallBack<LBModel<String>> callback) {
        hk.quitHome(homeId, callback);
    }

    /**
     * isNew is forwarded as given; nothing here checks its value.
     */
    public static void removeHomeByHomeId(long homeId, int isNew, LBCallBack<LBModel<String>> callback) {
        hk.removeHomeByHomeId(homeId, isNew, callback);
    }

    public static void deletHomeUser(long userId, long homeId, LBCallBack<LBModel<String>> callback) {
        hk.deletHomeUser(userId, homeId, callback);
    }

    public static void addRoombyHomeId(RequestBody formBody, LBCallBack<LBModel<String>> callback) {
        hk.addRoombyHomeId(formBody, callback);

    }

    /**
     * Argument order matters: userId goes first and roomId second, exactly as received.
     */
    public static void removeRoomByRoomId(long userId, long roomId, LBCallBack<LBModel<String>> callback) {
        hk.removeRoomByRoomId(userId, roomId, callback);
    }

    public static void modifyRoomInfo(RequestBody formBody, LBCallBack<LBModel<String>> callback) {
        hk.modifyRoomInfo(formBody, callback);
    }

    public static void getRoomInfoByRoomId(long userId, LBCallBack<LBModel<RoomModel>> callback) {
        hk.getRoomInfoByRoomId(userId, callback);

    }

    public static void getRoomInfoListByHoomId(long userId, LBCallBack<LBModel<RoomModel[]>> callback) {
        hk.getRoomInfoListByHoomId(userId, callback);

    }

    public static void findDeviceList(long userId, LBCallBack<LBModel<HomeDeviceModel>> callback) {

        hk.findDeviceList(userId, callback);

    }

    public static void findDeviceSettingSnap(long userId, LBCallBack<LBModel<SettingSnapModel>> callback) {
        hk.findDeviceSettingSnap(userId, callback);

    }

    public static void updateDeviceOrder(RequestBody formBody, LBCallBack<LBModel<String>> callback) {
        hk.updateDeviceOrder(formBody, callback);

    }

    /**
     * homeId comes before userId here, the reverse of deletHomeUser, so callers must keep the
     * order of each method.
     */
    public static void getUserInfo(long homeId, long userId, LBCallBack<LBModel<HomeMemberDetailModel>> callback) {
        hk.getUserInfo(homeId, userId, callback);

    }

    public static void inviteJoin(long homeId, LBCallBack<LBModel<String>> callback) {
        hk.inviteJoin(homeId, callback);

    }

    public static void applyJoin(long homeId, LBCallBack<LBModel<String>> callback) {
        hk.applyJoin(homeId, callback);

    }

    public static void reviewJoin(RequestBody formBody, LBCallBack<LBModel<String>> callback) {
        hk.reviewJoin(formBody, callback);
    }

    /**
     * comeTime is forwarded as a long without conversion or range check here.
     */
    public static void setComeTime(long comeTime, long homeId, long userId, LBCallBack<LBModel<String>> callback) {
        hk.setComeTime(comeTime, homeId, userId, callback);
    }

    public static void setLeftTime(long leftTime, long homeId, long userId, LBCallBack<LBModel<String>> callback) {
        hk.setLeftTime(leftTime, homeId, userId, callback);
    }

    /**
     * role is forwarded without validation; any int reaches the request layer.
     */
    public static void setUserRole(long beModifiedUserId, long homeId, int role, LBCallBack<LBModel<String>> callback) {
        hk.setUserRole(beModifiedUserId, homeId, role, callback);
    }

    public static void applyDetail(long messageId, LBCallBack<LBModel<HomeMessageAgreeModel>> callback) {
        hk.applyDetail(messageId, callback);

    }

    /**
     * Takes no identifiers; only the callback is forwarded.
     */
    public static void getMessageCenter(LBCallBack<LBModel<ArrayList<MessageModel>>> callback) {
        hk.getMessageCenter(callback);
    }

}
