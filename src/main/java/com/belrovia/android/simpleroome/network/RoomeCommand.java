/*
 * Static facade for account, login, city, message and binding requests, which hands each call to a
 * single shared RoomeOkHttp instance. Each method returns as soon as the request has been passed
 * on, and results arrive later through the LBCallBack given by the caller. Every method except
 * bindAccount and bindAccountNew passes its arguments through in the same order it receives them.
 */
package com.belrovia.android.simpleroome.network;

import com.belrovia.android.simpleroome.model.AdModel;
import com.belrovia.android.simpleroome.model.AlexaCallbackModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.LoginWxModel;
import com.belrovia.android.simpleroome.model.UDLoginModel;
import com.belrovia.android.simpleroome.model.UserMessageModel;
import com.belrovia.android.simpleroome.model.UserModel;
import com.belrovia.android.simpleroome.model.city.CityListModel;
import com.belrovia.android.simpleroome.model.city.CityModel;
import com.belrovia.android.simpleroome.model.city.UserCityModel;
import com.belrovia.android.simpleroome.model.device.UpdateVersionModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class RoomeCommand {

    /**
     * Created when the class is first loaded. It is public, static and not final, and each method
     * reads it at call time, so replacing it redirects every later call.
     */
    public static RoomeOkHttp rk = new RoomeOkHttp();

    /**
     * Takes no callback and returns nothing, so the caller receives no result from
     * rk.removeAllCookies.
     */
    public static void removeCookies() {
        rk.removeAllCookies();
    }

    /**
     * phoneNum and countryCode are passed on as separate strings; no formatting or validation
     * happens here.
     */
    public static void sendPhoneNum(String phoneNum, String countryCode, LBCallBack<LBModel<String>> callback) {
        rk.sendPhoneNum(phoneNum, countryCode, callback);
    }

    public static void sendEmailValicode(String emial, LBCallBack<LBModel<String>> callback) {
        rk.sendEmailValicode(emial, callback);
    }

    public static void checkRegisteerValicode(String account, LBCallBack<LBModel<String>> callback) {
        rk.checkRegisteerValicode(account, callback);
    }

    public static void register(String phoneNum, String password, String valicdeCode, String name, final LBCallBack<LBModel<String>> callback) {
        rk.register(phoneNum, password, valicdeCode, name, callback);
    }

    public static void j_spring_security_check(String username, String password, LBCallBack<LBModel<String>> callback) {
        rk.j_spring_security_check(username, password, callback);
    }

    public static void sendGetPassValidCode(String phoneNum, String countryCode, LBCallBack<LBModel<String>> callback) {
        rk.sendGetPassValidCode(phoneNum, countryCode, callback);
    }

    public static void sendEmailGetPassValidCode(String phoneNum, LBCallBack<LBModel<String>> callback) {
        rk.sendEmailGetPassValidCode(phoneNum, callback);
    }

    public static void updatePass(String account, String validcode, String password, LBCallBack<LBModel<String>> callback) {
        rk.updatePass(account, validcode, password, callback);
    }

    public static void user_modifyPass(String password, String newPassword, String confirmPass, final LBCallBack<LBModel<String>> callback) {
        rk.user_modifyPass(password, newPassword, confirmPass, callback);
    }

    public static void user_getUserInfo(final LBCallBack<LBModel<UserModel>> callback) {
        rk.user_getUserInfo(callback);
    }

    /**
     * Despite its name, url is a RequestBody built by the caller and passed on as it is.
     */
    public static void user_modifyUserInfo(RequestBody url, final LBCallBack<LBModel<String>> callback) {
        rk.user_modifyUserInfo(url, callback);
    }

    /**
     * Also takes a caller-built RequestBody; what fields it holds is decided outside this class.
     */
    public static void user_modifyUserInfoKV(RequestBody requestBody, LBCallBack<LBModel<String>> callback) {
        rk.user_modifyUserInfoKV(requestBody, callback);
    }

    public static void user_feedback(long createId, String title, String detail, LBCallBack<LBModel<String>> callback) {
        rk.user_feedback(createId, title, detail, callback);
    }

    public static void j_spring_security_logout(LBCallBack<LBModel<String>> callback) {
        rk.j_spring_security_logout(callback);
    }

    public static void checkAndroidVersion(String version, LBCallBack<LBModel<UpdateVersionModel>> callback) {
        rk.checkAndroidVersion(version, callback);
    }

    public static void getCityAndTime(long homeId, LBCallBack<LBModel<UserCityModel>> callback) {
        rk.getCityAndTime(homeId, callback);
    }

    /**
     * page, pageSize and parentId are forwarded as plain ints; no range check happens here.
     */
    public static void getNextCityList(int page, int pageSize, int parentId, LBCallBack<LBModel<CityListModel>> callback) {
        rk.getNextCityList(page, pageSize, parentId, callback);
    }

    /**
     * The callback receives an array of CityModel rather than a list.
     */
    public static void selectByMatchWord(String keyword, LBCallBack<LBModel<CityModel[]>> callback) {
        rk.selectByMatchWord(keyword, callback);
    }


    public static void modifyHomeLocalTime(RequestBody requestBody, LBCallBack<LBModel<String>> callback){
        rk.modifyHomeLocalTime(requestBody, callback);
    }

    /**
     * Both the file and jsonContent are handed over together; how they are packed into the request
     * is left to RoomeOkHttp.
     */
    public static void uploadUserBehavior (File file, String jsonContent, LBCallBack<LBModel<String>> callback){
        rk.uploadUserBehavior(file, jsonContent, callback);
    }

    public static void loginAlexa(String accessToken, String refreshToken, final LBCallBack<LBModel<AlexaCallbackModel>> callback) {
        rk.loginAlexa(accessToken, refreshToken, callback);
    }

    /**
     * APP启动广告信息
     *
     * @param callback
     */
    public static void loading(final LBCallBack<LBModel<List<AdModel>>> callback) {
        rk.loading(callback);
    }

    /**
     * New Tip
     */
    public static void tip(String oldHomeId, final LBCallBack<LBModel<String>> callback) {
        rk.tip(oldHomeId, callback);
    }

    /**
     * 查询用户消息
     *
     */
    public static void findMessageList(int type, final LBCallBack<LBModel<ArrayList<UserMessageModel>>> callback) {
        // The callback receives an ArrayList of UserMessageModel filtered by the int type, which
        // is forwarded unchanged.
        rk.findMessageList(type, callback);
    }

    /**
     * APP后台广播，推送用户退出登录
     */
    public static void quitApp(final LBCallBack<LBModel<String>> callback) {
        rk.quitApp(callback);
    }

    /**
     * APP后台广播，推送用户登录
     */
    public static void startApp(long oldHomeId,final LBCallBack<LBModel<String>> callback){
        rk.startApp(oldHomeId,callback);
    }

    public static void getDataCenter(String ip,final LBCallBack<LBModel<String>> callback){
        rk.getDataCenter(ip,callback);
    }

    /**
     * Takes the same code argument and callback type as loginByWxCode; the two differ only in
     * which rk method they call.
     */
    public static void getTokenByWxCode(String code, LBCallBack<LBModel<LoginWxModel>> callback){
        rk.getTokenByWxCode(code,callback);
    }

    public static void loginByWxCode(String code, LBCallBack<LBModel<LoginWxModel>> callback){
        rk.loginByWxCode(code,callback);
    }

    public static void udlogin(String openId, LBCallBack<LBModel<UDLoginModel>> callback){
        rk.udlogin(openId,callback);
    }

    // The second and third arguments are passed to RoomeOkHttp in swapped order.
    public static void bindAccount(String accessToken,String id,String name, LBCallBack<LBModel<String>> callback){
        rk.bindAccount(accessToken,name,id,callback);
    }

    // The second and third arguments are passed to RoomeOkHttp in swapped order.
    public static void bindAccountNew(String account,String password,String phoneNumber,String valicode, LBCallBack<LBModel<String>> callback){
        rk.bindAccountNew(account,phoneNumber,password,valicode,callback);
    }

    /**
     * checkBind and unBind are the only methods here whose callbacks receive LBModel<Boolean>
     * instead of a String or model payload.
     */
    public static void checkBind(LBCallBack<LBModel<Boolean>> callback){
        rk.checkBind(callback);
    }

    public static void unBind(LBCallBack<LBModel<Boolean>> callback){
        rk.unBind(callback);
    }
}
