package com.belrovia.android.simpleroome.network;

import com.belrovia.android.simpleroome.model.AlarmModel;
import com.belrovia.android.simpleroome.model.CategorieModel;
import com.belrovia.android.simpleroome.model.ClockAlbumModel;
import com.belrovia.android.simpleroome.model.ClockMusicListModel;
import com.belrovia.android.simpleroome.model.ClockMusicModel;
import com.belrovia.android.simpleroome.model.ClockMusicSyncModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.ReminderModel;
import com.belrovia.android.simpleroome.model.WorldCubCountryModel;
import com.belrovia.android.simpleroome.model.device.AlarmSettingModel;
import com.belrovia.android.simpleroome.model.device.AlarmUpdateProgressModel;
import com.belrovia.android.simpleroome.model.device.ClockDetailModel;
import com.belrovia.android.simpleroome.model.device.HelpSleepAndLampSettingModel;
import com.belrovia.android.simpleroome.model.device.LampRestoreSettingsModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

/**
 * Static facade over a single shared AlarmOkHttp. Every method only forwards its arguments and
 * callback unchanged, with no checks, so null and range handling are left to ak and the server.
 * Results arrive through the LBCallBack, not as return values.
 */
public class AlarmCommand {

    /**
     * Public, static and not final, so one instance serves every caller. Assigning a new value
     * here sends all later calls in this class to that object.
     */
    public static AlarmOkHttp ak = new AlarmOkHttp();

    /**
     * 修改配置，加入 闹钟
     *
     * @param request  请求体
     * @param callBack 结果回调
     */
    public static void updateAlarmSetting(RequestBody request, LBCallBack<LBModel<String>> callBack) {
        ak.updateAlarmSetting(request, callBack);
    }

    /**
     * 查询闹钟配置
     *
     * @param deviceCode id
     * @param callBack   结果回调
     */
    public static void findAlarmSetting(String deviceCode, LBCallBack<LBModel<AlarmSettingModel[]>> callBack) {
        ak.findAlarmSetting(deviceCode, callBack);
    }

    /**
     * 查询闹钟 闹铃音乐列表
     *
     * @param deviceCode
     * @param clockId
     * @param callBack
     */
    public static void findClockDetail(String deviceCode, long clockId, LBCallBack<LBModel<ClockDetailModel>> callBack) {
        ak.findClockDetail(deviceCode, clockId, callBack);
    }

    /**
     * 闹钟保存
     *
     * @param requestBody
     * @param callBack
     */
    public static void updateClockDetail(RequestBody requestBody, LBCallBack<LBModel<String>> callBack) {
        ak.updateClockDetail(requestBody, callBack);
    }

    /**
     * 设备设置查询 助眠 和 灯光
     *
     * @param deviceCode id
     * @param callBack   回调
     */
    public static void findHelpSleepAndLampSetting(String deviceCode, LBCallBack<LBModel<HelpSleepAndLampSettingModel>> callBack) {
        ak.findHelpSleepAndLampSetting(deviceCode, callBack);
    }

    /**
     * 更新助眠+灯光配置
     */
    public static void updateHelpSleepAndLampSetting(RequestBody requestBody, LBCallBack<LBModel<String>> callBack) {
        ak.updateHelpSleepAndLampSetting(requestBody, callBack);
    }

    /**
     * 恢复出厂设置
     *
     * @param deviceCode id
     * @param callBack   回调
     */
    public static void recover(String deviceCode, LBCallBack<LBModel<String>> callBack) {
        ak.recover(deviceCode, callBack);
    }

    /**
     * 睡眠进度
     *
     * @param deviceCode id
     * @param callBack   回调
     */
    public static void sleepStart(String deviceCode, int state, LBCallBack<LBModel<String>> callBack) {
        ak.sleepStart(deviceCode, state, callBack);
    }

    /**
     * 热门推荐
     *
     * @param callBack
     */
    public static void findHotRecommendation(LBCallBack<LBModel<ClockAlbumModel[]>> callBack) {
        ak.findHotRecommendation(callBack);
    }

    /**
     * 按照类型查询 音乐列表 专辑
     *
     * @param deviceCode
     * @param callBack
     */
    public static void findMusicListByType(String deviceCode, int type, LBCallBack<LBModel<ClockMusicListModel>> callBack) {
        ak.findMusicListByType(deviceCode, type, callBack);
    }

    /**
     * 查询 非专辑的音乐zhuanji 列表 热门  网络电台
     * @param deviceCode
     * @param type
     * @param callBack
     */
    public static void findSoloMusicListByType(String deviceCode, int type, LBCallBack<LBModel<ArrayList<ClockMusicModel>>> callBack) {
        ak.findSoloMusicListByType(deviceCode, type, callBack);
    }

    /**
     * 查询 已同步列表
     *
     * @param deviceCode
     * @param callBack
     */
    public static void findMyDeviceMusic(String deviceCode, LBCallBack<LBModel<ClockMusicSyncModel>> callBack) {
        ak.findMyDeviceMusic(deviceCode, callBack);
    }

    /**
     * 查询 音乐专辑列表  听读古典
     *
     * @param type     类型
     * @param callBack 结果
     */
    public static void findAlbumListByType(int type, LBCallBack<LBModel<List<ClockAlbumModel>>> callBack) {
        ak.findAlbumListByType(type, callBack);
    }

    /**
     * 查询 识别音乐
     *
     * @param attr     attr
     * @param callBack 结果
     */
    public static void findSoloMusicListByAlbum(int attr, LBCallBack<LBModel<List<ClockMusicModel>>> callBack) {
        ak.findSoloMusicListByAlbum(attr, callBack);
    }

    /**
     * 查询我的设备类型对应音乐列表
     * @param deviceCode
     * @param type 1
     */
    public static void findMyDeviceListByType(String deviceCode, int type, LBCallBack<LBModel<ArrayList<ClockMusicModel>>> callBack){
        ak.findMyDeviceListByType(deviceCode, type, callBack);
    }

    /**
     *  修改我的设备列表音乐
     * @param requestBody 请求体
     * @param callBack  回调
     */
    public static void updateDeviceMusic(RequestBody requestBody,LBCallBack<LBModel<String>> callBack){
        ak.updateDeviceMusic(requestBody, callBack);
    }

    /**
     *  删除单个音乐
     * @param deviceCode
     * @param musicId
     * @param musicType
     * @param callBack
     */
    public static void delMusic(String deviceCode, int musicId, int musicType, LBCallBack<LBModel<String>> callBack){
        ak.delMusic(deviceCode,musicId,musicType, callBack);
    }


    /**
     * 新增音乐 非同步
     * @param requestBody
     * @param callBack
     */
    public static void addMusic(RequestBody requestBody, LBCallBack<LBModel<String>> callBack){
        ak.addMusic(requestBody, callBack);
    }

    /**
     * 同步音乐
     * @param requestBody
     * @param callBack
     */
    public static void updateMusic(RequestBody requestBody, LBCallBack<LBModel<String>> callBack){
        ak.updateMusic(requestBody, callBack);
    }

    /**
     * 开始播放后 记录一次
     * @param deviceCode
     * @param callBack
     */
    public static void nowPlayRecord(String deviceCode, int musicId, LBCallBack<LBModel<String>> callBack){
        ak.nowPlayRecord(deviceCode, musicId, callBack);
    }

    /**
     * 收藏
     */
    public static void addCollection(long mainTypeId, LBCallBack<LBModel<String>> callBack){
        ak.addCollection(mainTypeId, callBack);
    }

    /**
     * 取消收藏
     * @param mainTypeId
     * @param callBack
     */
    public static void delCollection(long mainTypeId, LBCallBack<LBModel<String>> callBack){
        ak.delCollection(mainTypeId, callBack);
    }

    /**
     * 删除备忘录
     * @param id
     * @param callBack
     */
    public static void delReminder(int id, LBCallBack<LBModel<String>> callBack){
        ak.delReminder(id, callBack);
    }

    /**
     * 单个编辑备忘录
     * @param requestBody
     * @param callBack
     */
    public static void updateReminder(RequestBody requestBody, LBCallBack<LBModel<String>> callBack){
        ak.updateReminder(requestBody, callBack);
    }

    /**
     *  查询体育赛事
     * @param deviceCode
     * @param callBack
     */
    public static void findSoccerList(String deviceCode, LBCallBack<LBModel<ArrayList<WorldCubCountryModel>>> callBack){
        ak.findSoccerList(deviceCode, callBack);
    }

    /**
     * 修改体育赛事
     * @param requestBody
     * @param callBack
     */
    public static void updateSoccerList(RequestBody requestBody, LBCallBack<LBModel<String>> callBack){
        ak.updateSoccerList(requestBody, callBack);
    }

    /**
     * 恢复出厂设置
     * @param deviceCode
     * @param deviceType
     * @param typeId
     * @param callBack
     */
    public static void restoreSetting(long deviceCode,String deviceType,int typeId ,LBCallBack<LBModel<LampRestoreSettingsModel>> callBack){
        ak.restoreSetting(deviceCode,deviceType,typeId, callBack);
    }

    /**
     * 查询升级进度
     *
     * @param deviceCode
     * @param callBack
     */
    public static void getProgress(String deviceCode,LBCallBack<LBModel<AlarmUpdateProgressModel>> callBack){
        ak.getProgress(deviceCode, callBack);
    }


    /**
     * 设置升级进度
     * @param deviceCode
     * @param progress
     */
    public static void setProgress(String deviceCode,int progress){
        ak.setProgress(deviceCode,progress);
    }

    /**
     * 音乐分类
     * @param deviceCode
     * @param callBack
     */
    public static void findCategories(String deviceCode, LBCallBack<LBModel<List<CategorieModel>>> callBack) {
        ak.findCategories(deviceCode, callBack);
    }


    /**
     *风格 分类 查询专辑
     * @param type
     * @param catid
     * @param callBack
     */
    public static void findListByCat(int type, int catid, int page, LBCallBack<LBModel<List<ClockAlbumModel>>> callBack) {
        ak.findListByCat(type, catid, page, callBack);
    }

    /**
     * 热门、类型、网络电台、风格频道音乐列表
     * @param page
     * @param pageSize
     * @param type
     * @param callBack
     */
    public static void findListByChannel(int channelId, int page, int pageSize, int type, LBCallBack<LBModel<List<ClockMusicModel>>> callBack) {
        ak.findListByChannel(channelId, page, pageSize, type, callBack);
    }
    /**
     * 批量删除备忘录
     * @param ids
     * @param callBack
     */
    public static void batchDelReminder(String ids, LBCallBack<LBModel<String>> callBack){
        ak.batchDelReminder(ids, callBack);
    }

    /**
     * 添加备忘录
     * @param requestBody
     * @param callBack
     */
    public static void addReminder(RequestBody requestBody, LBCallBack<LBModel<String>> callBack){
        ak.addReminder(requestBody, callBack);
    }

    /**
     * 查询备忘录列表
     * @param deviceCode
     * @param callBack
     */
    public static void findReminderList(String deviceCode, LBCallBack<LBModel<ArrayList<ReminderModel>>> callBack){
        ak.findReminderList(deviceCode, callBack);
    }

    /**
     * 查询智能闹钟列表
     * @param deviceCode
     * @param callBack
     */
    public static void findSmartClockListByDeviceCode(String deviceCode, LBCallBack<LBModel<List<AlarmModel>>> callBack){
        ak.findSmartClockListByDeviceCode(deviceCode, callBack);
    }

    /**
     * 修改智能闹钟
     * @param requestBody
     * @param callBack
     */
    public static void updateSmartClock(RequestBody requestBody, LBCallBack<LBModel<String>> callBack){
        ak.updateSmartClock(requestBody, callBack);
    }

    /**
     * 删除智能闹钟
     * @param smartClockId
     * @param callBack
     */
    public static void deleteSmartClock(long smartClockId, LBCallBack<LBModel<String>> callBack){
        ak.deleteSmartClock(smartClockId, callBack);
    }

    /**
     * 总控开关
     * @param deviceCode
     * @param callBack
     */
    public static void masterControl(String deviceCode, LBCallBack<LBModel<String>> callBack){
        ak.masterControl(deviceCode, callBack);
    }

    /**
     * 智能闹钟单个开关
     * @param deviceCode
     * @param smartClockId
     * @param onOff
     * @param callBack
     */
    public static void smartClockSetConfig(String deviceCode, String smartClockId, String onOff, LBCallBack<LBModel<String>> callBack){
        ak.smartClockSetConfig(deviceCode, smartClockId, onOff, callBack);
    }

    /**
     * 开灯到起床结束
     * @param requestBody
     * @param callBack
     */
    public static void playEndLogger(RequestBody requestBody, LBCallBack<LBModel<String>> callBack){
        ak.playEndLogger(requestBody, callBack);
    }
}
