/*
 * Builds UniPacket requests for identity, location, push mapping, membership, account, alarm,
 * QR-code, device-relation, speaker, voice and config services, and decodes their replies. Each
 * public create method names a service and function and wraps a struct from a private builder.
 * Most builders pick WxInfoManager or QQOpenInfoManager from the ELoginPlatform and read
 * credentials from that shared singleton. Each dispatch method decodes the bytes through
 * decodePacket, records a CommOpInfo in CommOpManager's map under an ECommOp ordinal, copies
 * payload fields into shared singletons, and returns a status code. Login replies fill the
 * credential fields that later builders read, so login must finish before those builders are
 * called.
 */
package com.tencent.ai.tvs;

import SmartService.AIAccountBaseInfo;
import SmartService.AIDeviceBaseInfo;
import SmartService.AIDeviceInfo;
import SmartService.AIPushAcctInfo;
import SmartService.AIPushDeviceInfoResp;
import SmartService.AIPushMapInfoReq;
import SmartService.AIPushMapInfoResp;
import SmartService.AIPushMsg;
import SmartService.AcctRequest;
import SmartService.AcctResponse;
import SmartService.AddDeviceRelationReq;
import SmartService.AddDeviceRelationResp;
import SmartService.AlarmInfo;
import SmartService.AlarmManagementReq;
import SmartService.AlarmManagementResp;
import SmartService.AlarmOperation;
import SmartService.AlarmRepeatType;
import SmartService.BindLocationReq;
import SmartService.BindLocationRsp;
import SmartService.BindPhoneNumberReq;
import SmartService.BindPhoneNumberRsp;
import SmartService.CaptchaReq;
import SmartService.CaptchaRsp;
import SmartService.DeleteDeviceRelationReq;
import SmartService.DeleteDeviceRelationResp;
import SmartService.DeviceRelationAcctBaseInfo;
import SmartService.DeviceRelationBaseInfo;
import SmartService.EMemberType;
import SmartService.GeoLocation;
import SmartService.GetBotAISpeechOptionReq;
import SmartService.GetBotAISpeechOptionResp;
import SmartService.GetBoundAcctByPushInfoResp;
import SmartService.GetDMSDKConfigReq;
import SmartService.GetDMSDKConfigResp;
import SmartService.GetDeviceAISpeechReq;
import SmartService.GetDeviceAISpeechResp;
import SmartService.GetPushCardRequest;
import SmartService.GetPushCardResponse;
import SmartService.GetQRCodeSignatureReq;
import SmartService.GetQRCodeSignatureResp;
import SmartService.GetQRCodeStateAndAcctInfoReq;
import SmartService.GetQRCodeStateAndAcctInfoResp;
import SmartService.GetSpeakerInfoReq;
import SmartService.GetSpeakerInfoResp;
import SmartService.IDCenterIdStruct;
import SmartService.IDCenterQBIdStruct;
import SmartService.IDCenterResponseHeader;
import SmartService.IDCenterTokenStruct;
import SmartService.QBIdRequest;
import SmartService.QBIdResponse;
import SmartService.QueryDeviceRelationItem;
import SmartService.QueryDeviceRelationReq;
import SmartService.QueryDeviceRelationResp;
import SmartService.QueryDeviceStatusReq;
import SmartService.QueryDeviceStatusRsp;
import SmartService.QueryLocationReq;
import SmartService.QueryLocationRsp;
import SmartService.QueryMemberStatusReq;
import SmartService.QueryMemberStatusRsp;
import SmartService.ReportEndStateRequest;
import SmartService.ReportEndStateResponse;
import SmartService.SetDMSDKConfigReq;
import SmartService.SetDMSDKConfigResp;
import SmartService.SetDeviceAISpeechReq;
import SmartService.SetDeviceAISpeechResp;
import SmartService.SetQRCodeStateReq;
import SmartService.SetQRCodeStateResp;
import SmartService.SetSpeakerInfoReq;
import SmartService.SetSpeakerInfoResp;
import SmartService.SetUserInfoReq;
import SmartService.SetUserInfoResp;
import SmartService.SmartHeader;
import SmartService.TVSOCMSAcctBaseInfo;
import SmartService.TokenVerifyRequest;
import SmartService.TokenVerifyResponse;
import SmartService.TskmRequest;
import SmartService.TskmResponse;
import SmartService.UpdateDeviceRelationReq;
import SmartService.UpdateDeviceRelationResp;
import SmartService.UserInfo;
import SmartService.WXAuthRequest;
import SmartService.WXAuthResponse;
import SmartService.WXRefreshRequest;
import SmartService.WXRefreshResponse;

import android.text.TextUtils;

import com.qq.jce.wup.UniPacket;
import com.tencent.ai.tvs.business.AlarmBusiness;
import com.tencent.ai.tvs.business.AlarmBusinessDeviceInfo;
import com.tencent.ai.tvs.business.AlarmBusinessInfo;
import com.tencent.ai.tvs.business.EAlarmOper;
import com.tencent.ai.tvs.business.EAlarmRepeatType;
import com.tencent.ai.tvs.business.UniAccessInfo;
import com.tencent.ai.tvs.comm.CommOpInfo;
import com.tencent.ai.tvs.comm.CommOpManager;
import com.tencent.ai.tvs.comm.ECommOp;
import com.tencent.ai.tvs.devrelation.DevRelationAdminInfo;
import com.tencent.ai.tvs.devrelation.DevRelationItem;
import com.tencent.ai.tvs.devrelation.DevRelationManager;
import com.tencent.ai.tvs.devrelation.DevRelationMemberInfo;
import com.tencent.ai.tvs.devrelation.DevRelationProductInfo;
import com.tencent.ai.tvs.env.ELocationType;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.info.CPMemberManager;
import com.tencent.ai.tvs.info.DeviceCPMemberManager;
import com.tencent.ai.tvs.info.DeviceManager;
import com.tencent.ai.tvs.info.LocManager;
import com.tencent.ai.tvs.info.LocationInfo;
import com.tencent.ai.tvs.info.LoginInfoManager;
import com.tencent.ai.tvs.info.ProductManager;
import com.tencent.ai.tvs.info.PushInfoManager;
import com.tencent.ai.tvs.info.QQOpenInfoManager;
import com.tencent.ai.tvs.info.UserInfoManager;
import com.tencent.ai.tvs.info.WxInfoManager;
import com.tencent.ai.tvs.push.PushCardInfo;
import com.tencent.ai.tvs.qrcodesdk.QRCodeUtil;
import com.tencent.ai.tvs.qrcodesdk.WxQRCodeInfoManager;
import com.tencent.ai.tvs.zxing.util.DingDangQRInfoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import qrom.component.wup.QRomWupDataBuilder;

/**
 * The class has no fields and every method is static, so the only state it reads or writes lives
 * in the manager singletons it calls; two callers building packets at once share those singletons.
 */
public class WupDataFactory {
    /**
     * 
     * QBID请求包
     * @param accountType 账号体系和环境
     * @param authCode 登录授权返回的json（openid/access_token等）
     * @return qbid请求包
     */
    public static UniPacket createGetQBIdUnipackage(ELoginPlatform accountType, String authCode) {
        // Calls getQBId on DobbyIDCenter with the struct under key "stReq"; the matching reply is
        // read by dispatchQBIdResponse from "stRsp". Building this packet already stores the
        // parsed authCode tokens in the platform's login manager, even if the packet is never
        // sent.
        return QRomWupDataBuilder.createReqUnipackage("DobbyIDCenter", "getQBId", "stReq", createQBIdRequest(accountType, authCode));
    }


    /**
     * 
     * 获取QBID请求包体接口
     * @param accountType	账号体系和环境
     * @return qbid请求包
     */
    public static UniPacket createGetQBIdUnipackage(ELoginPlatform accountType) {
        // Same service call as the overload above, but the identity and token come from values the
        // platform manager already holds, so an earlier login or refresh must have filled them.
        return QRomWupDataBuilder.createReqUnipackage("DobbyIDCenter", "getQBId", "stReq", createQBIdRequest(accountType));
    }

    /**
     *获取Token验证请求包
     *@param appId    Appid
     *@param sId    Openid
     *@param sToken 访问令牌
     * @return token验证请求包
     */
    public static UniPacket createTokenVerifyUnipackage(String appId, String sId, String sToken) {
        // The builder fixes the token type at 7 for every caller, whereas the platform overload
        // below chooses 2 for WX and 7 for QQOpen.
        return QRomWupDataBuilder.createReqUnipackage("DobbyIDCenter", "tokenVerify", "stReq", createTokenVerifyRequest(appId, sId, sToken));
    }


    /**
     *
     * Token验证请求包体接口
     * @param accountType 账号体系和环境
     * @return token验证请求包
     */
    public static UniPacket createTokenVerifyUnipackage(ELoginPlatform accountType) {
        // App id, openID and access token are read from the platform manager at build time;
        // dispatchTokenVerifyResponse puts the reply's iTokenOk into CommOpInfo.
        return QRomWupDataBuilder.createReqUnipackage("DobbyIDCenter", "tokenVerify", "stReq", createTokenVerifyRequest(accountType));
    }

    /**
     *
     *获取微信Auth请求包
     *@param code 临时票据
     * @return 微信Auth请求包
     */
    public static UniPacket createWxAuthUnipackage(String code) {
        // Only the WX manager is consulted, for its appId, so that field must be set before
        // calling; dispatchWXAuthResponse copies the returned tokens back into WxInfoManager.
        return QRomWupDataBuilder.createReqUnipackage("DobbyIDCenter", "wxAuth", "stReq", createWXAuthRequest(code));
    }


    /**
     *
     * 获取微信刷新请求包
     * @return 微信刷新请求包
     */
    public static UniPacket createWxRefreshUnipackage() {
        // Sends the refresh token WxInfoManager holds at build time; dispatchWXRefreshResponse
        // then overwrites the access token, openID, refresh token, expiry and scope with the
        // reply's values.
        return QRomWupDataBuilder.createReqUnipackage("DobbyIDCenter", "wxRefresh", "stReq", createWXRefreshRequest());
    }


    /**
     *
     *qq、微信共用获取手机验证码
     * @param accountType 账号体系和环境
     * @param szPhone 用户输入的手机号
     * @return 获取验证码请求包
     */
    public static UniPacket createGetCaptchaUnipackage(ELoginPlatform accountType, String szPhone) {
        // The identity struct and token map are built the same way as for the QBId request, so the
        // platform's openID, access token and appId must already be present.
        return QRomWupDataBuilder.createReqUnipackage("DobbyIDCenter", "getCaptcha", "stReq", createCaptchaReq(accountType, szPhone));
    }


    /**
     *
     * qq、微信共用绑定手机号请求
     * @param accountType 账号体系和环境
     * @param szPhone 用户输入的手机号
     * @param szCaptcha 用户输入的验证码
     * @return 绑定手机请求包
     */
    public static UniPacket createBindPhoneNumberUnipackage(ELoginPlatform accountType, String szPhone, String szCaptcha) {
        // Building this packet also writes szPhone into UserInfoManager.phoneNumber, before the
        // server has answered.
        return QRomWupDataBuilder.createReqUnipackage("DobbyIDCenter", "bindPhoneNumber", "stReq", createBindPhoneNumberReq(accountType, szPhone, szCaptcha));
    }

    /**
     *
     *绑定用户的home/company/location
     * @param accountType 账号体系和环境
     * @param homeLocation 家的位置
     * @param companyLocation 公司的位置
     * @return 绑定位置请求包
     */
    public static UniPacket createBindLocationUnipackage(ELoginPlatform accountType, LocationInfo homeLocation, LocationInfo companyLocation) {
        // Sent to DobbyUserCenter, not the ID center, and the user is named only by the manager's
        // tvsID, so a QBId or account reply must have filled it. Both location arguments are read
        // field by field and must be non-null.
        return QRomWupDataBuilder.createReqUnipackage("DobbyUserCenter", "bindLocation", "stReq", createBindLocationReq(accountType, homeLocation, companyLocation));
    }


    /**
     *
     * 用户查询自身的home/company/location
     * @param accountType   账号体系和环境
     * @return 查询位置请求包
     */
    public static UniPacket createQueryLocationUnipackage(ELoginPlatform accountType) {
        // dispatchQueryLocationRsp copies the first home and company entries of the reply into
        // LocManager.
        return QRomWupDataBuilder.createReqUnipackage("DobbyUserCenter", "queryLocation", "stReq", createQueryLocationReq(accountType));
    }

    /**
     *
     * 设置推送ID和设备信息到后台
     * @param accountType 账号类型
     * @param pushInfoManager   推送ID管理单例
     * @param deviceManager 设备管理单例
     * @return 推送ID设置请求包
     */
    public static UniPacket createSetPushMapInfoExUnipackage(ELoginPlatform accountType, PushInfoManager pushInfoManager, DeviceManager deviceManager) {
        // The set, delete and bound-account calls share one builder and the same payload; only the
        // function name differs. These DobbyAcctMap calls use the key "request", and their replies
        // are read from "response".
        return QRomWupDataBuilder.createReqUnipackage("DobbyAcctMap", "setPushMapInfoEx", "request", createAIPushMapInfoReq(accountType, pushInfoManager, deviceManager));
    }


    /**
     *
     * 从后台删除推送ID和设备信息
     * @param accountType 账号类型
     * @param pushInfoManager   推送ID管理单例
     * @param deviceManager 设备管理单例
     * @return 推送ID删除请求包
     */
    public static UniPacket createDelPushMapInfoUnipackage(ELoginPlatform accountType, PushInfoManager pushInfoManager, DeviceManager deviceManager) {
        // The payload matches the set call above field for field; the function name alone selects
        // removal.
        return QRomWupDataBuilder.createReqUnipackage("DobbyAcctMap", "delPushMapInfo", "request", createAIPushMapInfoReq(accountType, pushInfoManager, deviceManager));
    }



    /**
     *
     * 根据账号获取推送设备信息
     * @param accountType  账号类型
     * @return  推送设备信息请求包
     */
    public static UniPacket createGetPushDeviceInfo(ELoginPlatform accountType) {
        // Carries only account type, openID and appId; the reply's device list goes to
        // ProductManager.pushDeviceInfos.
        return QRomWupDataBuilder.createReqUnipackage("DobbyAcctMap", "getPushDeviceInfo", "request", createAIPushAcctInfo(accountType));
    }


    /**
     *
     * 根据设备信息获取绑定的账号信息
     * @param accountType  账号类型
     * @param pushInfoManager   推送ID管理单例
     * @param deviceManager   设备管理单例
     * @return  绑定账号信息请求包
     */
    public static UniPacket createGetBoundAcctByPushInfo(ELoginPlatform accountType, PushInfoManager pushInfoManager, DeviceManager deviceManager) {
        // The reply's account info is stored in ProductManager.aiAcctInfo by
        // dispatchGetBoundAcctByPushInfoResp.
        return QRomWupDataBuilder.createReqUnipackage("DobbyAcctMap", "getBoundAcctByPushInfo", "request", createAIPushMapInfoReq(accountType, pushInfoManager, deviceManager));
    }

    /**
     *
     * 获取账号的会员状态
     * @param accountType  账号类型
     * @param deviceManager   设备管理单例
     * @return  会员状态请求包
     */
    public static UniPacket createQueryMemberStatusPackage(ELoginPlatform accountType, DeviceManager deviceManager) {
        // The builder splits deviceManager.productId, so both the manager and its productId must
        // be non-null.
        return QRomWupDataBuilder.createReqUnipackage("DobbyCPMember", "getMemberStatus", "stReq", createQueryMemberStatusReq(accountType, deviceManager));
    }

    /**
     *
     * 获取设备的会员状态
     * @param accountType  账号类型
     * @param deviceManager   设备管理单例
     * @return  设备状态请求包
     */
    public static UniPacket createQueryDeviceStatusReqPackage(ELoginPlatform accountType, DeviceManager deviceManager) {
        // Same request fields as the member-status call; dispatchQueryDeviceStatusRsp writes the
        // reply into DeviceCPMemberManager.
        return QRomWupDataBuilder.createReqUnipackage("DobbyCPMember", "getDeviceStatus", "stReq", createQueryDeviceStatusReq(accountType, deviceManager));
    }


    /**
     *
     * 账号登录/刷新
     * @param accountType  账号类型
     * @param device   设备管理单例
     * @return  账号管理请求包
     */
    public static UniPacket createAcctRequestPackage(ELoginPlatform accountType, DeviceManager device, String loginType, String loginParameter) {
        // loginType drives the JSON blob for WX: "LOGIN" sends loginParameter as "code" and
        // "REFRESH" sends it as "refreshToken". device may be null. dispatchAcctResponse handles
        // the reply.
        return QRomWupDataBuilder.createReqUnipackage("AppLogicServer", "manageAcct", "request", createAcctRequest(accountType, device, loginType, loginParameter));
    }

    /**
     *
     * 上报终端状态
     * @param accountType  账号类型
     * @param device   设备管理单例
     */
    public static UniPacket createReportEndStateRequestPackage(ELoginPlatform accountType, DeviceManager device) {
        // device may be null; its product id, dsn and guid are then sent as empty strings in the
        // JSON blob.
        return QRomWupDataBuilder.createReqUnipackage("AppLogicServer", "reportEndState", "request", createReportEndStateRequest(accountType, device));
    }


    /**
     *
     * 获取推送卡片信息
     * @param accountType  账号类型
     * @param strIdVec   字符串列表
     */
    public static UniPacket createGetPushCardRequestPackage(ELoginPlatform accountType, ArrayList<String> strIdVec) {
        // The caller's list object is placed in the request as is, so changing it before encoding
        // changes what is sent.
        return QRomWupDataBuilder.createReqUnipackage("AppLogicServer", "getPushCardMsg", "request", createGetPushCardRequest(accountType, strIdVec));
    }

    /**
     *
     * 发送闹钟请求
     * @param dsn  设备guid
     * @param accountType  账号类型
     * @param opType   操作类型
     * @param alarmInfos   闹钟信息
     */
    public static UniPacket createAlarmManagementPackage(String dsn, ELoginPlatform accountType, int opType, ArrayList<AlarmInfo> alarmInfos) {
        // This call uses the key "req", and its reply is read from "resp". dsn becomes the header
        // guid. dispatchAlarmManagementResp converts the reply's operation and alarms into
        // ProductManager.alarmBusiness.
        return QRomWupDataBuilder.createReqUnipackage("AppLogicServer", "alarmManagement", "req", createAlarmManagementReq(dsn, accountType, opType, alarmInfos));
    }

    /**
     *
     * 获取签名
     */
    public static UniPacket createGetQRCodeSignatureUnipackage() {
        // If QRCodeUtil.prepareSig() returns false, the request is still built but its app id,
        // nonce and timestamp stay unset.
        return QRomWupDataBuilder.createReqUnipackage("DobbyIDCenter", "getQRCodeSignature", "stReq", createGetQRCodeSignatureReq());
    }

    /**
     *
     * 设置二维码状态
     * @param deviceManager  设备管理单例
     * @param strBusName  busname
     */
    public static UniPacket createSetQRCodeStateReqUnipackage(DeviceManager deviceManager, String strBusName, int eQRCodeState) {
        // Building this packet records eQRCodeState under strBusName in
        // DingDangQRInfoManager.qrStateMap before any reply arrives.
        return QRomWupDataBuilder.createReqUnipackage("DobbyAcctMap", "setQRCodeState", "request", createSetQRCodeStateReq(deviceManager, strBusName, eQRCodeState));
    }

    /**
     *
     *获取二维码状态和账号信息
     * @param deviceManager  设备管理单例
     * @param strBusName  busname
     */
    public static UniPacket createGetQRCodeStateAndAcctInfoReqUnipackage(DeviceManager deviceManager, String strBusName) {
        // The reply names its own account type, and dispatchGetQRCodeStateAndAcctInfoResp loads
        // credentials into the matching platform manager.
        return QRomWupDataBuilder.createReqUnipackage("DobbyAcctMap", "getQRCodeStateAndAcctInfo", "request", createGetQRCodeStateAndAcctInfoReq(deviceManager, strBusName));
    }

    /**
     *
     *添加设备亲友
     * @param accountType 账号体系和环境
     * @param devRelationManager 设备亲友关系单例
     * @param eAddFriendType 添加亲友类型
     */
    public static UniPacket createAddDeviceRelationReqUnipackage(ELoginPlatform accountType, DevRelationManager devRelationManager, int eAddFriendType) {
        // The sender's identity comes from the login manager. The admin and device come from
        // devRelationManager.adminInfo and productInfo, which must both be set.
        return QRomWupDataBuilder.createReqUnipackage("DobbyAcctMap", "addDeviceRelation", "request", createAddDeviceRelationReq(accountType, devRelationManager, eAddFriendType));
    }

    /**
     *
     *删除亲友
     * @param accountType 账号体系和环境
     * @param devRelationManager 设备亲友关系单例
     * @param eDeleteFriendType  删除亲友类型
     */
    public static UniPacket createDeleteDeviceRelationReqUnipackage(ELoginPlatform accountType, String adminAcctId, DevRelationManager devRelationManager, int eDeleteFriendType) {
        // The adminAcctId argument is written to the request's strAcctId, not to the admin fields;
        // those come from devRelationManager.adminInfo.
        return QRomWupDataBuilder.createReqUnipackage("DobbyAcctMap", "deleteDeviceRelation", "request", createDeleteDeviceRelationReq(accountType, adminAcctId, devRelationManager, eDeleteFriendType));
    }

    /**
     *
     *更新亲友
     * @param accountType 账号体系和环境
     * @param devRelationManager 设备亲友关系单例
     * @param szRemark   备注
     */
    public static UniPacket createUpdateDeviceRelationReqUnipackage(ELoginPlatform accountType, String destId, DevRelationManager devRelationManager, String szRemark) {
        // destId becomes the request's strAcctId and szRemark its strRemark; the admin and device
        // fields are filled as for the add call.
        return QRomWupDataBuilder.createReqUnipackage("DobbyAcctMap", "updateDeviceRelation", "request", createUpdateDeviceRelationReq(accountType, destId, devRelationManager, szRemark));
    }


    /**
     *
     *查询亲友
     * @param accountType 账号体系和环境
     * @param deviceManager 设备管理的单例
     * @param eQueryFriendType   亲友类型
     */
    public static UniPacket createQueryDeviceRelationReqUnipackage(ELoginPlatform accountType, DeviceManager deviceManager, int eQueryFriendType) {
        // deviceManager may be null; the builder then sends fixed product and dsn strings.
        return QRomWupDataBuilder.createReqUnipackage("DobbyAcctMap", "queryDeviceRelation", "request", createQueryDeviceRelationReq(accountType, deviceManager, eQueryFriendType));
    }

    /**
     *
     *设置音响信息
     * @param accountType 账号体系和环境
     * @param deviceManager 设备管理的单例
     */
    public static UniPacket createSetSpeakerInfoReqUnipackage(ELoginPlatform accountType, DeviceManager deviceManager) {
        // Sends deviceManager.nickName as the device nickname, together with its productId and
        // dsn.
        return QRomWupDataBuilder.createReqUnipackage("DobbyAcctMap", "setSpeakerInfo", "request", createSetSpeakerInfoReq(accountType, deviceManager));
    }

    /**
     *
     *获取音响信息
     * @param accountType 账号体系和环境
     * @param deviceManager 设备管理的单例
     */
    public static UniPacket createGetSpeakerInfoReqUnipackage(ELoginPlatform accountType, DeviceManager deviceManager) {
        // On success, dispatchGetSpeakerInfoResp returns the nickname through CommOpInfo.errMsg
        // rather than in a separate field.
        return QRomWupDataBuilder.createReqUnipackage("DobbyAcctMap", "getSpeakerInfo", "request", createGetSpeakerInfoReq(accountType, deviceManager));
    }

    /**
     *
     *获取音响可选的语音形象
     * @param deviceManager 设备管理的单例
     */
    public static UniPacket createGetBotAISpeechOptionReqUnipackage(DeviceManager deviceManager) {
        // No account is involved: the builder sends only the part of productId before the first
        // colon to DobbyTVSOCMS.
        return QRomWupDataBuilder.createReqUnipackage("DobbyTVSOCMS", "getBotAISpeechOption", "request", createGetBotAISpeechOptionReq(deviceManager));
    }

    /**
     *
     *设置音响语音形象
     * @param accountType 账号体系和环境
     * @param deviceManager 设备管理的单例
     * @param aiSpeechID   语音形象id
     */
    public static UniPacket createSetDeviceAISpeechReqUnipackage(ELoginPlatform accountType, DeviceManager deviceManager, String aiSpeechID) {
        // The account goes in a TVSOCMSAcctBaseInfo rather than top-level fields, and aiSpeechID
        // becomes strSpeechID.
        return QRomWupDataBuilder.createReqUnipackage("DobbyTVSOCMS", "setDeviceAISpeech", "request", createSetDeviceAISpeechReq(accountType, deviceManager, aiSpeechID));
    }

    /**
     *
     *获取音响语音形象
     * @param accountType 账号体系和环境
     * @param deviceManager 设备管理的单例
     */
    public static UniPacket createGetDeviceAISpeechReqUnipackage(ELoginPlatform accountType, DeviceManager deviceManager) {
        // dispatchGetDeviceAISpeechResp stores the reply's current item in
        // ProductManager.currAISpeechItem.
        return QRomWupDataBuilder.createReqUnipackage("DobbyTVSOCMS", "getDeviceAISpeech", "request", createGetDeviceAISpeechReq(accountType, deviceManager));
    }

    /**
     *
     * 设置昵称/头像信息
     * @param accountType 账号体系和环境
     * @return 设置用户信息请求包
     */
    public static UniPacket createSetUserInfoReqUnipackage(ELoginPlatform accountType) {
        // Nickname and head image URL are read from UserInfoManager when the packet is built, so
        // set them there first.
        return QRomWupDataBuilder.createReqUnipackage("DobbyAcctMap", "setUserInfo", "request", createSetUserInfoReq(accountType));
    }


    /**
     *
     * TSKM统一接入请求
     * @param accountType 账号体系和环境
     * @return TSKM请求包
     */
    public static UniPacket createTskmRequestUnipackage(ELoginPlatform accountType, DeviceManager deviceManager, UniAccessInfo uniAccessInfo) {
        // uniAccessInfo may be null. The reply struct is read from the key "rsp", not "response".
        return QRomWupDataBuilder.createReqUnipackage("AppLogicServer", "tskmUniAccess", "req", createTskmRequest(accountType, deviceManager, uniAccessInfo));
    }

    /**
     *
     * 获取DMSDK配置请求包
     * @param productId 产品id
     */
    public static UniPacket createGetDMSDKConfigReqUnipackage(String productId) {
        // Only the part of productId before the first colon is sent, as strAppKey.
        return QRomWupDataBuilder.createReqUnipackage("DobbyTVSOCMS", "getDMSDKConfig", "request", createGetDMSDKConfigReq(productId));
    }

    /**
     *
     * 设置DMSDK配置请求包
     * @param productId 产品id
     * @param dmsdkConfig dmsdk配置(json)
     */
    public static UniPacket createSetDMSDKConfigReqUnipackage(String productId, String dmsdkConfig) {
        // dmsdkConfig is passed through as given, with no JSON check here.
        return QRomWupDataBuilder.createReqUnipackage("DobbyTVSOCMS", "setDMSDKConfig", "request", createSetDMSDKConfigReq(productId, dmsdkConfig));
    }

    /**
     * Parses authCode and copies openid, access_token and expires_in, plus refresh_token for WX,
     * into the platform manager; the identity is then built from the stored values. WX gets eType
     * 2 with its token under map key 2, QQOpen gets eType 4 under key 7. Example on WX:
     * {"openid":"o1","access_token":"t1","expires_in":7200} sets openID "o1", expireTime 7200 and
     * sends sId "o1". On a parse error or another platform, an empty id struct and map are sent.
     */
    private static QBIdRequest createQBIdRequest(ELoginPlatform accountType, String authCode) {
        QBIdRequest qbIdReq = new QBIdRequest();

        IDCenterIdStruct id = new IDCenterIdStruct();
        Map<Integer, IDCenterTokenStruct> idMMap = new HashMap<Integer, IDCenterTokenStruct>();
        IDCenterTokenStruct idComm = new IDCenterTokenStruct();

        try {
            JSONObject json = null;
            LoginInfoManager lm = null;

            // Parsing happens before any manager field is written, so malformed JSON leaves the
            // stored credentials untouched.
            json = new JSONObject(authCode);

            if (ELoginPlatform.WX == accountType) {
                lm = WxInfoManager.getInstance();
                // optString returns an empty string for a missing key, so an absent field
                // overwrites any previously stored value with "".
                lm.openID = json.optString("openid");
                lm.accessToken = json.optString("access_token");
                lm.refreshToken = json.optString("refresh_token");
                lm.expireTime = json.optLong("expires_in");

                id.sId = lm.openID;
                id.eType = 2;

                idComm.sToken = lm.accessToken;
                // appId is not part of the JSON; it must already be in the manager.
                idComm.sAppID = lm.appId;
                idComm.sOpenID = lm.openID;

                idMMap.put(2, idComm);

            } else if (ELoginPlatform.QQOpen == accountType) {
                lm = QQOpenInfoManager.getInstance();

                lm.openID = json.optString("openid");
                lm.accessToken = json.optString("access_token");
                lm.expireTime = json.optLong("expires_in");

                id.sId = lm.openID;
                id.eType = 4;

                idComm.sToken = lm.accessToken;
                idComm.sAppID = lm.appId;
                idComm.sOpenID = lm.openID;

                // The QQOpen pair is eType 4 with map key 7, unlike WX's 2 and 2; builders for
                // captcha and phone binding use the same pairs.
                idMMap.put(7, idComm);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        qbIdReq.stId = id;
        qbIdReq.mapTokens = idMMap;


        return qbIdReq;
    }

    /**
     * Same layout and type numbers as the parsing overload, but nothing is written to the
     * managers; it sends whatever openID, token and appId they hold.
     */
    private static QBIdRequest createQBIdRequest(ELoginPlatform accountType) {
        QBIdRequest qbIdReq = new QBIdRequest();

        IDCenterIdStruct id = new IDCenterIdStruct();
        Map<Integer, IDCenterTokenStruct> idMMap = new HashMap<Integer, IDCenterTokenStruct>();
        IDCenterTokenStruct idComm = new IDCenterTokenStruct();

        LoginInfoManager lm = null;

        if (ELoginPlatform.WX == accountType) {
            lm = WxInfoManager.getInstance();

            id.sId = lm.openID;
            id.eType = 2;

            idComm.sToken = lm.accessToken;
            idComm.sAppID = lm.appId;
            idComm.sOpenID = lm.openID;

            idMMap.put(2, idComm);

        } else if (ELoginPlatform.QQOpen == accountType) {
            lm = QQOpenInfoManager.getInstance();

            id.sId = lm.openID;
            id.eType = 4;

            idComm.sToken = lm.accessToken;
            idComm.sAppID = lm.appId;
            idComm.sOpenID = lm.openID;

            idMMap.put(7, idComm);
        }

        qbIdReq.stId = id;
        qbIdReq.mapTokens = idMMap;

        return qbIdReq;
    }

    private static TokenVerifyRequest createTokenVerifyRequest(String appID, String id, String code) {
        TokenVerifyRequest tokenVerifyReq = new TokenVerifyRequest();

        // Token type 7 is used whatever platform the app id belongs to.
        tokenVerifyReq.iTokenType = 7;
        tokenVerifyReq.sAppID = appID;
        tokenVerifyReq.sId = id;
        tokenVerifyReq.sToken = code;

        return tokenVerifyReq;
    }

    /**
     * WX gets token type 2 and QQOpen 7; for any other platform the request is returned with no
     * fields set.
     */
    private static TokenVerifyRequest createTokenVerifyRequest(ELoginPlatform accountType) {
        TokenVerifyRequest tokenVerifyReq = new TokenVerifyRequest();
        LoginInfoManager lm = null;

        if (ELoginPlatform.WX == accountType) {
            lm = WxInfoManager.getInstance();
            tokenVerifyReq.iTokenType = 2;
            tokenVerifyReq.sAppID = lm.appId;
            tokenVerifyReq.sId = lm.openID;
            tokenVerifyReq.sToken = lm.accessToken;

        } else if (ELoginPlatform.QQOpen == accountType) {
            lm = QQOpenInfoManager.getInstance();
            tokenVerifyReq.iTokenType = 7;
            tokenVerifyReq.sAppID = lm.appId;
            tokenVerifyReq.sId = lm.openID;
            tokenVerifyReq.sToken = lm.accessToken;
        }

        return tokenVerifyReq;
    }

    /**
     * WX-only: there is no QQOpen variant. The appId is taken from WxInfoManager when the request
     * is built.
     */
    private static WXAuthRequest createWXAuthRequest(String code) {
        WXAuthRequest wxAuthReq = new WXAuthRequest();

        wxAuthReq.sAppID = WxInfoManager.getInstance().appId;
        wxAuthReq.sCode = code;

        return wxAuthReq;
    }

    /**
     * The refresh token must come from an earlier WX auth, refresh or account reply, all of which
     * store it in WxInfoManager.
     */
    private static WXRefreshRequest createWXRefreshRequest() {
        WXRefreshRequest wxRefreshReq = new WXRefreshRequest();

        wxRefreshReq.sAppID = WxInfoManager.getInstance().appId;

        wxRefreshReq.sRefreshToken = WxInfoManager.getInstance().refreshToken;

        return wxRefreshReq;
    }

    /**
     * Builds the same identity struct and token map as createQBIdRequest's no-JSON overload and
     * adds the phone number. On WX it reads appId and openID straight from the singleton, which is
     * the same object as lm.
     */
    private static CaptchaReq createCaptchaReq(ELoginPlatform accountType, String szPhone) {

        CaptchaReq captchaReq = new CaptchaReq();

        IDCenterIdStruct id = new IDCenterIdStruct();
        Map<Integer, IDCenterTokenStruct>idMm = new HashMap<Integer, IDCenterTokenStruct>();
        IDCenterTokenStruct idCom = new IDCenterTokenStruct();
        LoginInfoManager lm = null;

        if (ELoginPlatform.WX == accountType) {
            lm = WxInfoManager.getInstance();

            id.sId = lm.openID;
            id.eType = 2;

            idCom.sToken = lm.accessToken;
            idCom.sAppID = WxInfoManager.getInstance().appId;
            idCom.sOpenID = WxInfoManager.getInstance().openID;

            idMm.put(2, idCom);

        } else if (ELoginPlatform.QQOpen == accountType) {
            lm = QQOpenInfoManager.getInstance();

            id.sId = lm.openID;
            id.eType = 4;

            idCom.sToken = lm.accessToken;
            idCom.sAppID = lm.appId;
            idCom.sOpenID = lm.openID;

            idMm.put(7, idCom);
        }

        captchaReq.stId = id;
        captchaReq.mapTokens = idMm;

        captchaReq.sPhoneNumber = szPhone;


        return captchaReq;
    }

    /**
     * Identity and token map match the captcha request; the captcha and phone are added on top.
     */
    private static BindPhoneNumberReq createBindPhoneNumberReq(ELoginPlatform accountType, String szPhone, String szCaptcha) {

        BindPhoneNumberReq phoneReq = new BindPhoneNumberReq();
        IDCenterIdStruct id = new IDCenterIdStruct();
        Map<Integer, IDCenterTokenStruct> idMMap = new HashMap<Integer, IDCenterTokenStruct>();
        IDCenterTokenStruct idComm = new IDCenterTokenStruct();
        LoginInfoManager lm = null;

        if (ELoginPlatform.WX == accountType) {
            lm = WxInfoManager.getInstance();

            id.sId = lm.openID;
            id.eType = 2;

            idComm.sToken = lm.accessToken;
            idComm.sAppID = lm.appId;
            idComm.sOpenID = lm.openID;

            idMMap.put(2, idComm);

        } else if (ELoginPlatform.QQOpen == accountType) {
            lm = QQOpenInfoManager.getInstance();

            id.sId = lm.openID;
            id.eType = 4;

            idComm.sToken = lm.accessToken;
            idComm.sAppID = lm.appId;
            idComm.sOpenID = lm.openID;

            idMMap.put(7, idComm);
        }

        phoneReq.stId = id;
        phoneReq.mapTokens = idMMap;

        phoneReq.sCaptcha = szCaptcha;
        phoneReq.sPhoneNumber = szPhone;

        // The phone is stored locally at build time, so UserInfoManager shows the new number even
        // if the bind later fails; dispatchQBIdResponse and dispatchAcctResponse overwrite it from
        // server replies.
        UserInfoManager.getInstance().phoneNumber = szPhone;

        return phoneReq;
    }


    /**
     * Copies the plain and the cab-prefixed address, coordinates and name of each LocationInfo
     * into a GeoLocation. The account is sent only as tvsID, with account type 3 for WX and 2 for
     * QQOpen.
     */
    private static BindLocationReq createBindLocationReq(ELoginPlatform accountType, LocationInfo homeLocation, LocationInfo companyLocation) {
        BindLocationReq bindReq = new BindLocationReq();

        GeoLocation home = new GeoLocation();
        GeoLocation company = new GeoLocation();

        home.sAddr = homeLocation.addr;
        home.sLatitude = homeLocation.latitube;
        home.sLongitude = homeLocation.longitube;
        home.sName = homeLocation.name;

        company.sAddr = companyLocation.addr;
        company.sLatitude = companyLocation.latitube;
        company.sLongitude = companyLocation.longitube;
        company.sName = companyLocation.name;

        home.sCabAddr = homeLocation.cabAddr;
        home.sCabLatitude = homeLocation.cabLatitube;
        home.sCabLongitude = homeLocation.cabLongitube;
        home.sCabName = homeLocation.cabName;

        company.sCabAddr = companyLocation.cabAddr;
        company.sCabLatitude = companyLocation.cabLatitube;
        company.sCabLongitude = companyLocation.cabLongitube;
        company.sCabName = companyLocation.cabName;

        LoginInfoManager lm = null;

        if (accountType == ELoginPlatform.WX) {
            lm = WxInfoManager.getInstance();
            bindReq.eAcctType = 3;
        } else if (accountType == ELoginPlatform.QQOpen) {
            lm = QQOpenInfoManager.getInstance();
            bindReq.eAcctType = 2;
        }

        // lm is assigned only for WX or QQOpen, and it is read here unconditionally, so callers
        // must pass one of those two.
        bindReq.sQBId = lm.tvsID;
        bindReq.stHomeLocation = home;
        bindReq.stCompanyLocation = company;

        return bindReq;
    }

    /**
     * Carries only the account type and tvsID; the two location lists come back in the reply.
     */
    private static QueryLocationReq createQueryLocationReq(ELoginPlatform accountType) {

        QueryLocationReq queryReq = new QueryLocationReq();

        LoginInfoManager lm = null;

        if (accountType == ELoginPlatform.WX) {
            lm = WxInfoManager.getInstance();
            queryReq.eAcctType = 3;
        } else if (accountType == ELoginPlatform.QQOpen) {
            lm = QQOpenInfoManager.getInstance();
            queryReq.eAcctType = 2;
        }

        queryReq.sQBId = lm.tvsID;

        return queryReq;
    }


    /**
     * Combines the account (openID, appId, type 3 for WX or 2 for QQOpen), the push id from
     * pushMgr and a full device description from devMgr into one request. Both managers must be
     * non-null.
     */
    private static AIPushMapInfoReq createAIPushMapInfoReq(ELoginPlatform accountType, PushInfoManager pushMgr, DeviceManager devMgr) {

        AIPushMapInfoReq mapInfoReq = new AIPushMapInfoReq();
        LoginInfoManager lm = null;

        if (accountType == ELoginPlatform.WX) {
            lm = WxInfoManager.getInstance();
            mapInfoReq.eAcctType = 3;
        } else if (accountType == ELoginPlatform.QQOpen) {
            lm = QQOpenInfoManager.getInstance();
            mapInfoReq.eAcctType = 2;
        }

        mapInfoReq.strAcctId = lm.openID;
        mapInfoReq.strAcctAppId = lm.appId;
        // Fixed at 1 for every request this builder makes.
        mapInfoReq.ePlatformType = 1;

        // The same guid is sent twice, here at the top level and inside devInfo.
        mapInfoReq.strGuid = devMgr.guid;

        mapInfoReq.eIdType = pushMgr.idType;
        mapInfoReq.strId = pushMgr.id;
        mapInfoReq.strIdExtra = pushMgr.idExtra;

        AIDeviceInfo aiDevInfo = new AIDeviceInfo();
        aiDevInfo.strQua = devMgr.qua;
        aiDevInfo.strIMEI = devMgr.imei;
        aiDevInfo.strLC = devMgr.lc;
        aiDevInfo.strMAC = devMgr.mac;
        aiDevInfo.strQIMEI = devMgr.qimei;
        aiDevInfo.enrollTime = devMgr.enrollTime;
        aiDevInfo.bindTime = devMgr.bindTime;
        aiDevInfo.strGuid = devMgr.guid;
        aiDevInfo.strDeviceName = devMgr.deviceName;
        aiDevInfo.strDeviceOEMUrl = devMgr.deviceOEMUrl;
        aiDevInfo.strDeviceOEM = devMgr.deviceOEM;
        aiDevInfo.strDeviceType = devMgr.deviceType;
        aiDevInfo.strDeviceSerial = devMgr.deviceSerial;
        aiDevInfo.strDeviceId = devMgr.deviceId;
        aiDevInfo.strDeviceMark = devMgr.deviceMark;
        aiDevInfo.strProductID = devMgr.productId;
        aiDevInfo.strDSN = devMgr.dsn;
        aiDevInfo.strDeviceExtra = devMgr.deviceExtra;

        mapInfoReq.devInfo = aiDevInfo;

        return mapInfoReq;
    }

    /**
     * The smallest account struct in this class: type, openID and appId only.
     */
    private static AIPushAcctInfo createAIPushAcctInfo(ELoginPlatform accountType) {

        AIPushAcctInfo acctInfo = new AIPushAcctInfo();
        LoginInfoManager lm = null;

        if (accountType == ELoginPlatform.WX) {
            lm = WxInfoManager.getInstance();
            acctInfo.eAcctType = 3;
        } else if (accountType == ELoginPlatform.QQOpen) {
            lm = QQOpenInfoManager.getInstance();
            acctInfo.eAcctType = 2;
        }

        acctInfo.strAcctId = lm.openID;
        acctInfo.strAcctAppId = lm.appId;

        return acctInfo;
    }

    /**
     * The membership type is fixed at EMemberType._QQMusic. The account fields include the access
     * token and tvsID, and sDevId is the device's dsn.
     */
    private static QueryMemberStatusReq createQueryMemberStatusReq(ELoginPlatform accountType, DeviceManager devMgr) {
        QueryMemberStatusReq queryReq = new QueryMemberStatusReq();

        queryReq.eMemberType = EMemberType._QQMusic;
        LoginInfoManager lm = null;

        if (accountType == ELoginPlatform.WX) {
            queryReq.eAcctType = 3;
            lm = WxInfoManager.getInstance();
        } else if (accountType == ELoginPlatform.QQOpen) {
            queryReq.eAcctType = 2;
            lm = QQOpenInfoManager.getInstance();
        }

        queryReq.sAcctAppId = lm.appId;
        queryReq.sAcctOpenId = lm.openID;
        queryReq.sAcctToken = lm.accessToken;
        queryReq.sQBId = lm.tvsID;

        queryReq.sDevId = devMgr.dsn;

        // Example: productId "k1:t1" splits into ["k1","t1"], so sAppKey is "k1". For ":" split
        // drops trailing empty strings and returns an empty array, so the length check leaves
        // sAppKey unset.
        String[] strArray = devMgr.productId.split(":");
        if (strArray != null && strArray.length > 0) {
            queryReq.sAppKey = strArray[0];
        }


        return queryReq;
    }

    /**
     * Same fields and split rule as createQueryMemberStatusReq; only the struct type and target
     * function differ.
     */
    private static QueryDeviceStatusReq createQueryDeviceStatusReq(ELoginPlatform accountType, DeviceManager devMgr) {
        QueryDeviceStatusReq queryReq = new QueryDeviceStatusReq();

        queryReq.eMemberType = EMemberType._QQMusic;
        LoginInfoManager lm = null;

        if (accountType == ELoginPlatform.WX) {
            queryReq.eAcctType = 3;
            lm = WxInfoManager.getInstance();
        } else if (accountType == ELoginPlatform.QQOpen) {
            queryReq.eAcctType = 2;
            lm = QQOpenInfoManager.getInstance();
        }

        queryReq.sAcctAppId = lm.appId;
        queryReq.sAcctOpenId = lm.openID;
        queryReq.sAcctToken = lm.accessToken;
        queryReq.sQBId = lm.tvsID;

        queryReq.sDevId = devMgr.dsn;

        String[] strArray = devMgr.productId.split(":");
        if (strArray != null && strArray.length > 0) {
            queryReq.sAppKey = strArray[0];
        }

        return queryReq;
    }


    /**
     * Only WX gets a JSON blob. "LOGIN" gives {"code":loginParameter} and "REFRESH" gives
     * {"refreshToken":loginParameter}; any other loginType, and every QQOpen request, leaves
     * strJsonBlobInfo unset. Token type is 2 for WX and 7 for QQOpen.
     */
    private static AcctRequest createAcctRequest(ELoginPlatform accountType, DeviceManager devMgr, String loginType, String loginParameter) {
        AcctRequest reauestInfo = new AcctRequest();
        AIAccountBaseInfo baseInfo = new AIAccountBaseInfo();
        AIDeviceBaseInfo devInfo = new AIDeviceBaseInfo();
        JSONObject jsonObj = new JSONObject();

        LoginInfoManager lm = null;

        try {
            if (ELoginPlatform.WX == accountType) {
                lm = WxInfoManager.getInstance();
                baseInfo.eAcctType = 3;
                baseInfo.iTokenType = 2;

                if ("LOGIN".equals(loginType)) {
                    jsonObj.put("code", loginParameter);
                    reauestInfo.strJsonBlobInfo = jsonObj.toString();

                } else if ("REFRESH".equals(loginType)) {
                    jsonObj.put("refreshToken", loginParameter);
                    reauestInfo.strJsonBlobInfo = jsonObj.toString();
                }

            } else if (ELoginPlatform.QQOpen == accountType) {
                lm = QQOpenInfoManager.getInstance();
                baseInfo.eAcctType = 2;
                baseInfo.iTokenType = 7;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // These reads sit after the try, so they run even if the JSON put failed, and they need lm
        // set by the WX or QQOpen branch.
        baseInfo.strAcctId = lm.openID;
        baseInfo.strAccessToken = lm.accessToken;
        baseInfo.strAppId = lm.appId;

        // A null devMgr sends an empty AIDeviceBaseInfo.
        if (devMgr != null) {
            devInfo.strGuid = devMgr.guid;
            devInfo.strAppKey = devMgr.appKey;
            devInfo.strAppAccessToken = devMgr.appAccessToken;
        }

        reauestInfo.sAccountBaseInfo = baseInfo;
        reauestInfo.sDeviceBaseInfo = devInfo;

        // dispatchAcctResponse branches on the reply's strLoginType using the same "LOGIN" and
        // "REFRESH" values.
        reauestInfo.strLoginType = loginType;

        return reauestInfo;
    }


    /**
     * Sends the account and device base info plus a JSON blob with businessType
     * "E_REPORT_QBGUID_RELATION", the device ids, the manager's qbGuid and the account ids. devMgr
     * may be null; its fields are then sent as empty strings.
     */
    private static ReportEndStateRequest createReportEndStateRequest(ELoginPlatform accountType, DeviceManager devMgr) {
        ReportEndStateRequest request = new ReportEndStateRequest();
        AIAccountBaseInfo baseInfo = new AIAccountBaseInfo();
        AIDeviceBaseInfo devInfo = new AIDeviceBaseInfo();

        LoginInfoManager lm = null;

        if (ELoginPlatform.WX == accountType) {
            lm = WxInfoManager.getInstance();
            baseInfo.eAcctType = 3;
            baseInfo.iTokenType = 2;

        } else if (ELoginPlatform.QQOpen == accountType) {
            lm = QQOpenInfoManager.getInstance();
            baseInfo.eAcctType = 2;
            baseInfo.iTokenType = 7;
        }

        baseInfo.strAcctId = lm.openID;
        baseInfo.strAccessToken = lm.accessToken;
        baseInfo.strAppId = lm.appId;

        if (devMgr != null) {
            devInfo.strGuid = devMgr.guid;
            devInfo.strAppKey = devMgr.appKey;
            devInfo.strAppAccessToken = devMgr.appAccessToken;
        }

        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("businessType", "E_REPORT_QBGUID_RELATION");
            jsonObj.put("productId", devMgr != null ? devMgr.productId : "");
            jsonObj.put("dsn", devMgr != null ? devMgr.dsn : "");
            jsonObj.put("qbGuid", lm.qbGuid);
            jsonObj.put("guid", devMgr != null ? devMgr.guid : "");
            // Repeats the eAcctType chosen above, 3 for WX or 2 for QQOpen, so the blob and the
            // struct agree.
            jsonObj.put("acctType", baseInfo.eAcctType);
            jsonObj.put("appId", lm.appId);
            jsonObj.put("acctId", lm.openID);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        request.sAccountBaseInfo = baseInfo;
        request.sDeviceBaseInfo = devInfo;
        request.strJsonBlobInfo = jsonObj.toString();

        return request;
    }


    /**
     * The account base info is filled as in the account and report requests; the message ids are
     * sent as given.
     */
    private static GetPushCardRequest createGetPushCardRequest(ELoginPlatform accountType, ArrayList<String> strIdVec) {
        GetPushCardRequest request = new GetPushCardRequest();
        AIAccountBaseInfo baseInfo = new AIAccountBaseInfo();

        LoginInfoManager lm = null;

        if (ELoginPlatform.WX == accountType) {
            lm = WxInfoManager.getInstance();
            baseInfo.eAcctType = 3;
            baseInfo.iTokenType = 2;

        } else if (ELoginPlatform.QQOpen == accountType) {
            lm = QQOpenInfoManager.getInstance();
            baseInfo.eAcctType = 2;
            baseInfo.iTokenType = 7;
        }

        baseInfo.strAcctId = lm.openID;
        baseInfo.strAccessToken = lm.accessToken;
        baseInfo.strAppId = lm.appId;

        request.sAccountBaseInfo = baseInfo;
        request.strIdVec = strIdVec;

        return request;
    }


    /**
     * The SmartHeader carries empty bot key, bot token and business name, and the dsn argument as
     * its guid. opType and the alarm list are sent as given.
     */
    private static AlarmManagementReq createAlarmManagementReq(String dsn, ELoginPlatform accountType, int opType,
                                                               ArrayList<AlarmInfo> alarmInfos) {
        AlarmManagementReq request = new AlarmManagementReq();
        SmartHeader smartHeader = new SmartHeader();
        smartHeader.botKey = "";
        smartHeader.botToken = "";
        smartHeader.guid = dsn;
        smartHeader.businessName = "";

        request.header = smartHeader;

        AIAccountBaseInfo baseInfo = new AIAccountBaseInfo();

        LoginInfoManager lm = null;

        if (ELoginPlatform.WX == accountType) {
            lm = WxInfoManager.getInstance();
            baseInfo.eAcctType = 3;
            baseInfo.iTokenType = 2;

        } else if (ELoginPlatform.QQOpen == accountType) {
            lm = QQOpenInfoManager.getInstance();
            baseInfo.eAcctType = 2;
            baseInfo.iTokenType = 7;
        }

        baseInfo.strAcctId = lm.openID;
        baseInfo.strAccessToken = lm.accessToken;
        baseInfo.strAppId = lm.appId;

        request.accountInfo = baseInfo;

        request.operation = opType;
        request.alarms = alarmInfos;

        return request;
    }


    /**
     * Depends on QRCodeUtil.prepareSig(), which fills the static sNoncestr and sTimeStamp read
     * right after it.
     */
    private static GetQRCodeSignatureReq createGetQRCodeSignatureReq() {
        GetQRCodeSignatureReq req = new GetQRCodeSignatureReq();

        if (QRCodeUtil.prepareSig()) {
            req.strAppID = WxInfoManager.getInstance().appId;
            req.stNoncestr = QRCodeUtil.sNoncestr;
            req.strTimestamp = QRCodeUtil.sTimeStamp;
        }


        return req;
    }


    /**
     * Identifies the device by productId and dsn from deviceMgr, which must be non-null, plus the
     * caller's bus name.
     */
    private static SetQRCodeStateReq createSetQRCodeStateReq(DeviceManager deviceMgr, String strBusName, int eQRCodeState) {
        SetQRCodeStateReq req = new SetQRCodeStateReq();

        req.strProductID = deviceMgr.productId;
        req.strDSN = deviceMgr.dsn;
        req.strBusName = strBusName;
        req.eQRCodeState = eQRCodeState;

        // The local map changes before the server confirms. dispatchGetQRCodeStateAndAcctInfoResp
        // later writes the server's state under the reply's bus name.
        DingDangQRInfoManager.getInstance().qrStateMap.put(strBusName, eQRCodeState);   //保存二维码状态


        return req;
    }

    /**
     * Only productId, dsn and bus name are sent; no account fields.
     */
    private static GetQRCodeStateAndAcctInfoReq createGetQRCodeStateAndAcctInfoReq(DeviceManager deviceMgr, String strBusName) {
        GetQRCodeStateAndAcctInfoReq req = new GetQRCodeStateAndAcctInfoReq();

        req.strProductID = deviceMgr.productId;
        req.strDSN = deviceMgr.dsn;
        req.strBusName = strBusName;

        return req;
    }


    /**
     * The sender's identity (type 3 for WX, 2 for QQOpen, appId, openID) comes from the login
     * manager. Admin and device details come from devRelationMgr, whose adminInfo and productInfo
     * must both be non-null.
     */
    private static AddDeviceRelationReq createAddDeviceRelationReq(ELoginPlatform loginPlatform, DevRelationManager devRelationMgr, int eAddFriendType) {

        AddDeviceRelationReq req = new AddDeviceRelationReq();

        DevRelationAdminInfo adminInfo = devRelationMgr.adminInfo;
        DevRelationProductInfo productInfo = devRelationMgr.productInfo;

        req.deviceRelationBaseInfo = new DeviceRelationBaseInfo();

        LoginInfoManager lm = null;

        if (ELoginPlatform.WX == loginPlatform) {
            lm = WxInfoManager.getInstance();
            req.eAcctType = 3;
        } else if (ELoginPlatform.QQOpen == loginPlatform) {
            lm = QQOpenInfoManager.getInstance();
            req.eAcctType = 2;
        }


        // "WechatOpenId" maps to 3, "QQOpenId" to 2, and anything else, including null, to 3.
        // dispatchQueryDeviceRelationResp maps 3 and 2 back to these strings, so the two must stay
        // in step.
        if ("WechatOpenId".equals(adminInfo.acctType)) {
            req.deviceRelationBaseInfo.eAdminAcctType = 3;
        } else if ("QQOpenId".equals(adminInfo.acctType)) {
            req.deviceRelationBaseInfo.eAdminAcctType = 2;
        } else {
            req.deviceRelationBaseInfo.eAdminAcctType = 3;
        }

        req.strAcctAppId = lm.appId;
        req.strAcctId = lm.openID;

        // A null or empty admin appId falls back to the sender's own appId; for example an admin
        // with appId "" on a WX login gets WxInfoManager's appId.
        if ((adminInfo.appId != null) && !adminInfo.appId.equals("")) {
            req.deviceRelationBaseInfo.strAdminAcctAppId = adminInfo.appId;
        } else {
            req.deviceRelationBaseInfo.strAdminAcctAppId = lm.appId;
        }

        req.deviceRelationBaseInfo.strAdminAcctId = adminInfo.openId;

        req.deviceRelationBaseInfo.strProductID = productInfo.productID;
        req.deviceRelationBaseInfo.strDSN = productInfo.dsn;
        req.deviceRelationBaseInfo.strDeviceNickName = productInfo.devNickName;

        req.eAddFriendType = eAddFriendType;

        return req;
    }


    /**
     * Same admin, device and sender logic as createAddDeviceRelationReq, except that strAcctId is
     * the acctId argument rather than the logged-in openID, and the delete type is sent.
     */
    private static DeleteDeviceRelationReq createDeleteDeviceRelationReq(ELoginPlatform loginPlatform, String acctId, DevRelationManager devRelationMgr, int eDeleteFriendType) {

        DeleteDeviceRelationReq req = new DeleteDeviceRelationReq();

        DevRelationAdminInfo adminInfo = devRelationMgr.adminInfo;
        DevRelationProductInfo productInfo = devRelationMgr.productInfo;

        req.deviceRelationBaseInfo = new DeviceRelationBaseInfo();   //管理员



        LoginInfoManager lm = null;

        if (ELoginPlatform.WX == loginPlatform) {
            lm = WxInfoManager.getInstance();
            req.eAcctType = 3;
        } else if (ELoginPlatform.QQOpen == loginPlatform) {
            lm = QQOpenInfoManager.getInstance();
            req.eAcctType = 2;
        }


        if ("WechatOpenId".equals(adminInfo.acctType)) {
            req.deviceRelationBaseInfo.eAdminAcctType = 3;
        } else if ("QQOpenId".equals(adminInfo.acctType)) {
            req.deviceRelationBaseInfo.eAdminAcctType = 2;
        } else {
            req.deviceRelationBaseInfo.eAdminAcctType = 3;
        }

        req.strAcctAppId = lm.appId;
        req.strAcctId = acctId;  //亲友的openId

        if ((adminInfo.appId != null) && !adminInfo.appId.equals("")) {
            req.deviceRelationBaseInfo.strAdminAcctAppId = adminInfo.appId;
        } else {
            req.deviceRelationBaseInfo.strAdminAcctAppId = lm.appId;
        }

        req.deviceRelationBaseInfo.strAdminAcctId = adminInfo.openId;

        req.deviceRelationBaseInfo.strProductID = productInfo.productID;
        req.deviceRelationBaseInfo.strDSN = productInfo.dsn;
        req.deviceRelationBaseInfo.strDeviceNickName = productInfo.devNickName;

        req.eDeleteFriendType = eDeleteFriendType;

        return req;
    }


    /**
     * Built like the delete request, with acctId as strAcctId, and szRemark sent as the new remark
     * instead of a type.
     */
    private static UpdateDeviceRelationReq createUpdateDeviceRelationReq(ELoginPlatform loginPlatform, String acctId, DevRelationManager devRelationMgr, String szRemark) {

        UpdateDeviceRelationReq req = new UpdateDeviceRelationReq();

        DevRelationAdminInfo adminInfo = devRelationMgr.adminInfo;
        DevRelationProductInfo productInfo = devRelationMgr.productInfo;

        req.deviceRelationBaseInfo = new DeviceRelationBaseInfo();   //管理员



        LoginInfoManager lm = null;

        if (ELoginPlatform.WX == loginPlatform) {
            lm = WxInfoManager.getInstance();
            req.eAcctType = 3;
        } else if (ELoginPlatform.QQOpen == loginPlatform) {
            lm = QQOpenInfoManager.getInstance();
            req.eAcctType = 2;
        }


        if ("WechatOpenId".equals(adminInfo.acctType)) {
            req.deviceRelationBaseInfo.eAdminAcctType = 3;
        } else if ("QQOpenId".equals(adminInfo.acctType)) {
            req.deviceRelationBaseInfo.eAdminAcctType = 2;
        } else {
            req.deviceRelationBaseInfo.eAdminAcctType = 3;
        }

        req.strAcctAppId = lm.appId;
        req.strAcctId = acctId;

        if ((adminInfo.appId != null) && !adminInfo.appId.equals("")) {
            req.deviceRelationBaseInfo.strAdminAcctAppId = adminInfo.appId;
        } else {
            req.deviceRelationBaseInfo.strAdminAcctAppId = lm.appId;
        }

        req.deviceRelationBaseInfo.strAdminAcctId = adminInfo.openId;

        req.deviceRelationBaseInfo.strProductID = productInfo.productID;
        req.deviceRelationBaseInfo.strDSN = productInfo.dsn;
        req.deviceRelationBaseInfo.strDeviceNickName = productInfo.devNickName;

        req.strRemark = szRemark;

        return req;
    }


    /**
     * The sender's account type, appId and openID plus the device and query type; deviceMgr is the
     * only input checked for null.
     */
    private static QueryDeviceRelationReq createQueryDeviceRelationReq(ELoginPlatform loginPlatform, DeviceManager deviceMgr, int eQueryFriendType) {
        QueryDeviceRelationReq req = new QueryDeviceRelationReq();

        LoginInfoManager lm = null;

        if (ELoginPlatform.WX == loginPlatform) {
            lm = WxInfoManager.getInstance();
            req.eAcctType = 3;
        } else if (ELoginPlatform.QQOpen == loginPlatform) {
            lm = QQOpenInfoManager.getInstance();
            req.eAcctType = 2;
        }

        req.strAcctAppId = lm.appId;
        req.strAcctId = lm.openID;

        // With a null deviceMgr the literal strings "pid" and "dsn" are sent as product id and
        // dsn.
        req.strProductID = deviceMgr == null ? "pid" : deviceMgr.productId;
        req.strDSN = deviceMgr == null ? "dsn" : deviceMgr.dsn;

        req.eQueryFriendType = eQueryFriendType;

        return req;
    }


    /**
     * deviceMgr must be non-null; its productId, dsn and nickName are sent together with the
     * sender's appId and openID.
     */
    private static SetSpeakerInfoReq createSetSpeakerInfoReq(ELoginPlatform loginPlatform, DeviceManager deviceMgr) {
        SetSpeakerInfoReq req = new SetSpeakerInfoReq();

        LoginInfoManager lm = null;

        if (ELoginPlatform.WX == loginPlatform) {
            lm = WxInfoManager.getInstance();
            req.eAcctType = 3;
        } else if (ELoginPlatform.QQOpen == loginPlatform) {
            lm = QQOpenInfoManager.getInstance();
            req.eAcctType = 2;
        }

        req.strAcctAppId = lm.appId;
        req.strAcctId = lm.openID;

        req.strProductID = deviceMgr.productId;
        req.strDSN = deviceMgr.dsn;

        req.strNickName = deviceMgr.nickName;

        return req;
    }


    /**
     * Same fields as the set request, without the nickname.
     */
    private static GetSpeakerInfoReq createGetSpeakerInfoReq(ELoginPlatform loginPlatform, DeviceManager deviceMgr) {
        GetSpeakerInfoReq req = new GetSpeakerInfoReq();

        LoginInfoManager lm = null;

        if (ELoginPlatform.WX == loginPlatform) {
            lm = WxInfoManager.getInstance();
            req.eAcctType = 3;
        } else if (ELoginPlatform.QQOpen == loginPlatform) {
            lm = QQOpenInfoManager.getInstance();
            req.eAcctType = 2;
        }

        req.strAcctAppId = lm.appId;
        req.strAcctId = lm.openID;

        req.strProductID = deviceMgr.productId;
        req.strDSN = deviceMgr.dsn;

        return req;
    }


    /**
     * Only the app key is sent; with productId ":" the split yields no parts and strAppKey stays
     * unset.
     */
    private static GetBotAISpeechOptionReq createGetBotAISpeechOptionReq(DeviceManager deviceMgr) {
        GetBotAISpeechOptionReq req = new GetBotAISpeechOptionReq();

        String[] strArray = deviceMgr.productId.split(":");
        if (strArray != null && strArray.length > 0) {
            req.strAppKey = strArray[0];
        }

        return req;
    }


    /**
     * The device comes from deviceMgr, which must be non-null, and the account is nested in a
     * TVSOCMSAcctBaseInfo with type 3 for WX or 2 for QQOpen.
     */
    private static SetDeviceAISpeechReq createSetDeviceAISpeechReq(ELoginPlatform loginPlatform, DeviceManager deviceMgr, String speechID) {
        SetDeviceAISpeechReq req = new SetDeviceAISpeechReq();

        req.strProductID = deviceMgr.productId;
        req.strDSN = deviceMgr.dsn;

        TVSOCMSAcctBaseInfo acctInfo = new TVSOCMSAcctBaseInfo();

        LoginInfoManager lm = null;

        if (ELoginPlatform.WX == loginPlatform) {
            lm = WxInfoManager.getInstance();
            acctInfo.eAcctType = 3;
        } else if (ELoginPlatform.QQOpen == loginPlatform) {
            lm = QQOpenInfoManager.getInstance();
            acctInfo.eAcctType = 2;
        }

        acctInfo.strAcctAppId = lm.appId;
        acctInfo.strAcctId = lm.openID;

        req.userAcctInfo = acctInfo;

        req.strSpeechID = speechID;

        return req;
    }


    /**
     * Same device and account fields as the set request, without a speech id.
     */
    private static GetDeviceAISpeechReq createGetDeviceAISpeechReq(ELoginPlatform loginPlatform, DeviceManager deviceMgr) {
        GetDeviceAISpeechReq req = new GetDeviceAISpeechReq();

        req.strProductID = deviceMgr.productId;
        req.strDSN = deviceMgr.dsn;

        TVSOCMSAcctBaseInfo acctInfo = new TVSOCMSAcctBaseInfo();

        LoginInfoManager lm = null;

        if (ELoginPlatform.WX == loginPlatform) {
            lm = WxInfoManager.getInstance();
            acctInfo.eAcctType = 3;
        } else if (ELoginPlatform.QQOpen == loginPlatform) {
            lm = QQOpenInfoManager.getInstance();
            acctInfo.eAcctType = 2;
        }

        acctInfo.strAcctAppId = lm.appId;
        acctInfo.strAcctId = lm.openID;

        req.userAcctInfo = acctInfo;

        return req;
    }


    /**
     * The account type and ids come from the login manager, and the nickname and head image URL
     * from UserInfoManager, read at build time.
     */
    private static SetUserInfoReq createSetUserInfoReq(ELoginPlatform loginPlatform) {
        SetUserInfoReq req = new SetUserInfoReq();
        UserInfo userInfo = new UserInfo();
        LoginInfoManager lm = null;

        if (ELoginPlatform.WX == loginPlatform) {
            lm = WxInfoManager.getInstance();
            req.eAcctType = 3;
        } else if (ELoginPlatform.QQOpen == loginPlatform) {
            lm = QQOpenInfoManager.getInstance();
            req.eAcctType = 2;
        }

        userInfo.strNickName = UserInfoManager.getInstance().nickName;
        userInfo.strHeadImageURL = UserInfoManager.getInstance().headImgUrl;

        req.strAcctAppId = lm.appId;
        req.strAcctId = lm.openID;

        req.userInfo = userInfo;

        return req;
    }

    /**
     * Fills the account base info (token type 2 for WX, 7 for QQOpen) and, when deviceMgr is
     * present, device info from productId split into app key and access token. domain, intent and
     * the JSON blob come from uniAccessInfo.
     */
    private static TskmRequest createTskmRequest(ELoginPlatform loginPlatform, DeviceManager deviceMgr, UniAccessInfo uniAccessInfo) {
        TskmRequest tskmReq = new TskmRequest();

        AIAccountBaseInfo baseInfo = new AIAccountBaseInfo();
        AIDeviceBaseInfo devInfo = new AIDeviceBaseInfo();

        LoginInfoManager lm = null;

        if (ELoginPlatform.WX == loginPlatform) {
            lm = WxInfoManager.getInstance();
            baseInfo.eAcctType = 3;
            baseInfo.iTokenType = 2;

        } else if (ELoginPlatform.QQOpen == loginPlatform) {
            lm = QQOpenInfoManager.getInstance();
            baseInfo.eAcctType = 2;
            baseInfo.iTokenType = 7;
        }

        baseInfo.strAcctId = lm.openID;
        baseInfo.strAccessToken = lm.accessToken;
        baseInfo.strAppId = lm.appId;

        if (deviceMgr != null) {
            // Expects productId as key:token. Example: "k1:t1" gives strAppKey "k1" and
            // strAppAccessToken "t1". Index 1 is read whenever at least one part exists, so
            // productId must contain a colon followed by text. dispatchAlarmManagementResp joins
            // the two parts back with ":".
            String[] strArray = deviceMgr.productId.split(":");

            if (strArray != null && strArray.length > 0) {
                devInfo.strGuid = deviceMgr.guid;
                devInfo.strAppKey = strArray[0];
                devInfo.strAppAccessToken = strArray[1];
                devInfo.strDeviceSerialNum = deviceMgr.dsn;
            }
        }

        tskmReq.sAccountBaseInfo = baseInfo;
        tskmReq.sDeviceBaseInfo = devInfo;

        // A null uniAccessInfo sends the fixed strings "invalid_domain", "invalid_intent" and
        // "invalid_jsonBlobInfo".
        tskmReq.strDomain = uniAccessInfo == null ? "invalid_domain" : uniAccessInfo.domain;
        tskmReq.strIntent = uniAccessInfo == null ? "invalid_intent" : uniAccessInfo.intent;
        tskmReq.strJsonBlobInfo = uniAccessInfo == null ? "invalid_jsonBlobInfo" : uniAccessInfo.jsonBlobInfo;


        return tskmReq;
    }


    /**
     * productId must be non-null. Example: "k1:t1" sends app key "k1", and a productId with no
     * colon is sent whole.
     */
    private static GetDMSDKConfigReq createGetDMSDKConfigReq(String productId) {
        GetDMSDKConfigReq req = new GetDMSDKConfigReq();

        String[] strArray = productId.split(":");
        if (strArray != null && strArray.length > 0) {
            req.strAppKey = strArray[0];
        }

        return req;
    }

    /**
     * dmsdkConfig is only attached when the split yields a part, so productId ":" sends a request
     * with neither field set.
     */
    private static SetDMSDKConfigReq createSetDMSDKConfigReq(String productId, String dmsdkConfig) {
        SetDMSDKConfigReq req = new SetDMSDKConfigReq();

        String[] strArray = productId.split(":");
        if (strArray != null && strArray.length > 0) {
            req.strAppKey = strArray[0];
            req.dmsdkConfig = dmsdkConfig;
        }

        return req;
    }

    /**
     * Reads the header's retCode, message and iCode, then parses sIdInfo JSON into
     * UserInfoManager's head image, nickname and sex and WxInfoManager's unionID. It stores the
     * phone, sets idType, and saves the QBId as the tvsID of WX (0) or QQOpen (1). The GETQBID
     * entry is written last, so an exception leaves it unchanged while earlier singleton fields
     * may already be updated. The returned value is the server's retCode, or a fresh CommOpInfo's
     * retCode if decoding failed first.
     */
    public static int dispatchQBIdResponse(byte[] recvBuffer, int idTypeQQWX) {
        CommOpInfo cmdInfo = new CommOpInfo();

        QBIdResponse qbIdRsp = null;
        IDCenterResponseHeader rspHeader = null;

        try {
            // decodePacket returns null when decoding fails; the get call below then throws into
            // the catch, so no map entry is written.
            UniPacket unPacket = decodePacket(recvBuffer);

            qbIdRsp = (QBIdResponse)unPacket.get("stRsp");

            rspHeader = qbIdRsp.stRspHeader;

            cmdInfo.retCode = rspHeader.retCode;
            cmdInfo.errMsg = rspHeader.sErrMessage;

            cmdInfo.commOpExtraInfo.icode = rspHeader.iCode;


            IDCenterQBIdStruct qbIdS = qbIdRsp.stQBId;
            String mobileNumber = qbIdRsp.sPhoneNumber;
            String strIdInfo = qbIdS.sIdInfo;


            // A null or empty sIdInfo skips the profile update and keeps the earlier head image,
            // nickname and sex.
            if (strIdInfo != null) {
                if (!strIdInfo.equals("")) {
                    JSONObject json = new JSONObject(strIdInfo);  //解析 头像/昵称/性别
                    if (!json.equals("")) {

                        UserInfoManager.getInstance().headImgUrl = json.optString("headimgurl");
                        UserInfoManager.getInstance().nickName = json.optString("nickname");
                        UserInfoManager.getInstance().sex = json.optInt("sex");
                        // unionid is stored in WxInfoManager whichever platform idTypeQQWX names.
                        WxInfoManager.getInstance().unionID = json.optString("unionid");
                    }
                }
            }

            UserInfoManager.getInstance().idType = idTypeQQWX;
            UserInfoManager.getInstance().phoneNumber = mobileNumber;

            // 0 selects WX and 1 QQOpen; any other value stores no tvsID, though idType and phone
            // are still set above.
            if (idTypeQQWX == 0) {
                WxInfoManager.getInstance().tvsID = qbIdS.sQBId;
            } else if (1 == idTypeQQWX) {
                QQOpenInfoManager.getInstance().tvsID = qbIdS.sQBId;
            }


            CommOpManager.getInstance().commOpInfoMap.put(ECommOp.GETQBID.ordinal(), cmdInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }


        return cmdInfo.retCode;
    }


    /**
     * Copies the header fields and the reply's iTokenOk into CommOpInfo under TOKENVERIFY; no
     * singleton changes.
     */
    public static int dispatchTokenVerifyResponse(byte[] recvBuffer) {
        CommOpInfo cmdInfo = new CommOpInfo();

        TokenVerifyResponse tokenVerifyRsp = null;
        IDCenterResponseHeader rspHeader = null;

        try {
            UniPacket unPacket = decodePacket(recvBuffer);

            tokenVerifyRsp = (TokenVerifyResponse)unPacket.get("stRsp");

            rspHeader = tokenVerifyRsp.stRspHeader;

            cmdInfo.retCode = rspHeader.retCode;
            cmdInfo.errMsg = rspHeader.sErrMessage;

            cmdInfo.commOpExtraInfo.icode = rspHeader.iCode;

            cmdInfo.commOpExtraInfo.iTokenOk = tokenVerifyRsp.iTokenOk;

            CommOpManager.getInstance().commOpInfoMap.put(ECommOp.TOKENVERIFY.ordinal(), cmdInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cmdInfo.retCode;
    }


    /**
     * The WXAUTH status is written before the tokens are copied, so an exception during the copy
     * still leaves it recorded. The tokens are copied whatever retCode the server sent.
     */
    public static int dispatchWXAuthResponse(byte[] recvBuffer) {
        CommOpInfo cmdInfo = new CommOpInfo();

        WXAuthResponse wechatRsp = null;
        IDCenterResponseHeader rspHeader = null;

        try {
            UniPacket unPacket = decodePacket(recvBuffer);

            wechatRsp = (WXAuthResponse)unPacket.get("stRsp");

            rspHeader = wechatRsp.stRspHeader;

            cmdInfo.retCode = rspHeader.retCode;
            cmdInfo.errMsg = rspHeader.sErrMessage;

            cmdInfo.commOpExtraInfo.icode = rspHeader.iCode;

            CommOpManager.getInstance().commOpInfoMap.put(ECommOp.WXAUTH.ordinal(), cmdInfo);

            WxInfoManager.getInstance().accessToken = wechatRsp.sAccessToken;
            WxInfoManager.getInstance().openID = wechatRsp.sOpenID;
            WxInfoManager.getInstance().refreshToken = wechatRsp.sRefreshToken;
            WxInfoManager.getInstance().expireTime = wechatRsp.iExpire;
            WxInfoManager.getInstance().unionID = wechatRsp.sUnionID;
            WxInfoManager.getInstance().scope = wechatRsp.sScope;

        } catch (Exception e) {
            e.printStackTrace();
        }


        return cmdInfo.retCode;
    }

    /**
     * Unlike the auth reply, a refresh does not update unionID; the other token fields and scope
     * are overwritten.
     */
    public static int dispatchWXRefreshResponse(byte[] recvBuffer) {
        CommOpInfo cmdInfo = new CommOpInfo();

        WXRefreshResponse wechatRefreshRsp = null;
        IDCenterResponseHeader rspHeader = null;

        try {
            UniPacket unPacket = decodePacket(recvBuffer);

            wechatRefreshRsp = (WXRefreshResponse)unPacket.get("stRsp");

            rspHeader = wechatRefreshRsp.stRspHeader;

            cmdInfo.retCode = rspHeader.retCode;
            cmdInfo.errMsg = rspHeader.sErrMessage;

            cmdInfo.commOpExtraInfo.icode = rspHeader.iCode;

            CommOpManager.getInstance().commOpInfoMap.put(ECommOp.WXREFRESH.ordinal(), cmdInfo);

            WxInfoManager.getInstance().accessToken = wechatRefreshRsp.sAccessToken;
            WxInfoManager.getInstance().openID = wechatRefreshRsp.sOpenID;
            WxInfoManager.getInstance().refreshToken = wechatRefreshRsp.sRefreshToken;
            WxInfoManager.getInstance().expireTime = wechatRefreshRsp.iExpire;
            WxInfoManager.getInstance().scope = wechatRefreshRsp.sScope;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cmdInfo.retCode;
    }


    /**
     * Only status fields are recorded, under GETCAPTCHA; no singleton changes.
     */
    public static int dispatchCaptchaRsp(byte[] recvBuffer) {
        CommOpInfo cmdInfo = new CommOpInfo();

        IDCenterResponseHeader rspHeader = null;

        try {
            UniPacket unPacket = decodePacket(recvBuffer);

            CaptchaRsp captchaRsp = (CaptchaRsp)unPacket.get("stRsp");

            rspHeader = captchaRsp.stRspHeader;

            cmdInfo.retCode = rspHeader.retCode;
            cmdInfo.errMsg = rspHeader.sErrMessage;

            cmdInfo.commOpExtraInfo.icode = rspHeader.iCode;

            CommOpManager.getInstance().commOpInfoMap.put(ECommOp.GETCAPTCHA.ordinal(), cmdInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return cmdInfo.retCode;
    }

    /**
     * iBindOK from the reply is stored as commOpExtraInfo.iBindOk alongside the header status.
     */
    public static int dispatchBindPhoneNumberRsp(byte[] recvBuffer) {
        CommOpInfo cmdInfo = new CommOpInfo();

        IDCenterResponseHeader rspHeader = null;

        try {
            UniPacket unPacket = decodePacket(recvBuffer);

            BindPhoneNumberRsp bindPhoneRsp = (BindPhoneNumberRsp) unPacket.get("stRsp");

            rspHeader = bindPhoneRsp.stRspHeader;

            cmdInfo.retCode = rspHeader.retCode;
            cmdInfo.errMsg = rspHeader.sErrMessage;

            cmdInfo.commOpExtraInfo.icode = rspHeader.iCode;

            cmdInfo.commOpExtraInfo.iBindOk = bindPhoneRsp.iBindOK;

            CommOpManager.getInstance().commOpInfoMap.put(ECommOp.BINDPHONENUMBER.ordinal(), cmdInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return cmdInfo.retCode;
    }


    /**
     * This reply has no retCode field, so cmdInfo.retCode is never set and the method returns the
     * reply's iCode instead; callers must read it as such.
     */
    public static int dispatchBindLocationRsp(byte[] recvBuffer) {
        CommOpInfo cmdInfo = new CommOpInfo();

        try {
            UniPacket unPacket = decodePacket(recvBuffer);

            BindLocationRsp bindLocationRsp = (BindLocationRsp)unPacket.get("stRsp");

            cmdInfo.errMsg = bindLocationRsp.sErrMsg;

            cmdInfo.commOpExtraInfo.icode = bindLocationRsp.iCode;
            cmdInfo.commOpExtraInfo.iBindOk = bindLocationRsp.iBindOK;

            CommOpManager.getInstance().commOpInfoMap.put(ECommOp.BINDLOCATION.ordinal(), cmdInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return cmdInfo.commOpExtraInfo.icode;
    }


    /**
     * Returns iCode rather than retCode. Only the first entry of each location list is copied into
     * LocManager; a null or empty list leaves that location as it was. Example: two home entries
     * means only index 0 is used.
     */
    public static int dispatchQueryLocationRsp(byte[] recvBuffer) {
        CommOpInfo cmdInfo = new CommOpInfo();

        try {
            UniPacket unPacket = decodePacket(recvBuffer);

            QueryLocationRsp queryLocationRsp = (QueryLocationRsp)unPacket.get("stRsp");

            cmdInfo.errMsg = queryLocationRsp.sErrMsg;

            cmdInfo.commOpExtraInfo.icode = queryLocationRsp.iCode;

            CommOpManager.getInstance().commOpInfoMap.put(ECommOp.QUERYLOCATION.ordinal(), cmdInfo);

            ArrayList<GeoLocation> homeLocationVector = queryLocationRsp.vHomeLocation;
            ArrayList<GeoLocation> companyLocationVector = queryLocationRsp.vCompanyLocation;

            if ((homeLocationVector != null) && (homeLocationVector.size() > 0)) {
                GeoLocation homeLocation = homeLocationVector.get(0);
                LocManager.getInstance().getLocation(ELocationType.HOME).addr = homeLocation.sAddr;
                LocManager.getInstance().getLocation(ELocationType.HOME).latitube = homeLocation.sLatitude;
                LocManager.getInstance().getLocation(ELocationType.HOME).longitube = homeLocation.sLongitude;
                LocManager.getInstance().getLocation(ELocationType.HOME).name = homeLocation.sName;

                LocManager.getInstance().getLocation(ELocationType.HOME).cabAddr = homeLocation.sCabAddr;
                LocManager.getInstance().getLocation(ELocationType.HOME).cabLatitube = homeLocation.sCabLatitude;
                LocManager.getInstance().getLocation(ELocationType.HOME).cabLongitube = homeLocation.sCabLongitude;
                LocManager.getInstance().getLocation(ELocationType.HOME).cabName = homeLocation.sCabName;
            }

            if ((companyLocationVector != null) && (companyLocationVector.size() > 0)) {
                GeoLocation companyLocation = companyLocationVector.get(0);
                LocManager.getInstance().getLocation(ELocationType.COMPANY).addr = companyLocation.sAddr;
                LocManager.getInstance().getLocation(ELocationType.COMPANY).latitube = companyLocation.sLatitude;
                LocManager.getInstance().getLocation(ELocationType.COMPANY).longitube = companyLocation.sLongitude;
                LocManager.getInstance().getLocation(ELocationType.COMPANY).name = companyLocation.sName;

                LocManager.getInstance().getLocation(ELocationType.COMPANY).cabAddr = companyLocation.sCabAddr;
                LocManager.getInstance().getLocation(ELocationType.COMPANY).cabLatitube = companyLocation.sCabLatitude;
                LocManager.getInstance().getLocation(ELocationType.COMPANY).cabLongitube = companyLocation.sCabLongitude;
                LocManager.getInstance().getLocation(ELocationType.COMPANY).cabName = companyLocation.sCabName;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return cmdInfo.commOpExtraInfo.icode;
    }


    /**
     * Records retCode and errMsg from "response" under SETPUSHMAPINFOEX; no other state changes.
     */
    public static int dispatchAIPushMapInfoRespSet(byte[] recvBuffer) {
        CommOpInfo cmdInfo = new CommOpInfo();
        AIPushMapInfoResp pushMapInfoRsp = null;

        try {
            UniPacket unPacket = decodePacket(recvBuffer);

            pushMapInfoRsp = (AIPushMapInfoResp)unPacket.get("response");

            cmdInfo.retCode = pushMapInfoRsp.retCode;
            cmdInfo.errMsg = pushMapInfoRsp.errMsg;

            CommOpManager.getInstance().commOpInfoMap.put(ECommOp.SETPUSHMAPINFOEX.ordinal(), cmdInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return cmdInfo.retCode;
    }

    /**
     * Same handling as the set reply, recorded under DELPUSHMAPINFO.
     */
    public static int dispatchAIPushMapInfoRespDel(byte[] recvBuffer) {
        CommOpInfo cmdInfo = new CommOpInfo();
        AIPushMapInfoResp delPushRsp = null;

        try {
            UniPacket unPacket = decodePacket(recvBuffer);

            delPushRsp = (AIPushMapInfoResp)unPacket.get("response");

            cmdInfo.retCode = delPushRsp.retCode;
            cmdInfo.errMsg = delPushRsp.errMsg;

            CommOpManager.getInstance().commOpInfoMap.put(ECommOp.DELPUSHMAPINFO.ordinal(), cmdInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }


        return cmdInfo.retCode;
    }

    /**
     * The device list replaces ProductManager.pushDeviceInfos whatever retCode the server sent.
     */
    public static int dispatchAIPushDeviceInfoResp(byte[] recvBuffer) {
        CommOpInfo cmdInfo = new CommOpInfo();
        AIPushDeviceInfoResp pushDevRsp = null;

        try {
            UniPacket unPacket = decodePacket(recvBuffer);

            pushDevRsp = (AIPushDeviceInfoResp)unPacket.get("response");

            cmdInfo.retCode = pushDevRsp.retCode;
            cmdInfo.errMsg = pushDevRsp.errMsg;

            CommOpManager.getInstance().commOpInfoMap.put(ECommOp.GETPUSHDEVICEINFO.ordinal(), cmdInfo);

            ProductManager.getInstance().pushDeviceInfos = pushDevRsp.devInfoList;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return cmdInfo.retCode;
    }

    /**
     * The account info replaces ProductManager.aiAcctInfo whatever retCode the server sent.
     */
    public static int dispatchGetBoundAcctByPushInfoResp(byte[] recvBuffer) {
        CommOpInfo cmdInfo = new CommOpInfo();
        GetBoundAcctByPushInfoResp boundAcctRsp = null;

        try {
            UniPacket unPacket = decodePacket(recvBuffer);

            boundAcctRsp = (GetBoundAcctByPushInfoResp)unPacket.get("response");

            cmdInfo.retCode = boundAcctRsp.retCode;
            cmdInfo.errMsg = boundAcctRsp.errMsg;

            CommOpManager.getInstance().commOpInfoMap.put(ECommOp.GETBOUNDACCTBYPUSHINFO.ordinal(), cmdInfo);

            ProductManager.getInstance().aiAcctInfo = boundAcctRsp.acctInfo;

        } catch (Exception e) {
            e.printStackTrace();
        }


        return cmdInfo.retCode;
    }

    /**
     * Returns iCode, not retCode. The VIP flag, start and expire times are written into
     * CPMemberManager after the status is recorded.
     */
    public static int dispatchQueryMemberStatusRsp(byte[] recvBuffer) {

        CommOpInfo cmdInfo = new CommOpInfo();

        CPMemberManager cpMemberMgr = CPMemberManager.getInstance();

        try {
            UniPacket unPacket = decodePacket(recvBuffer);

            QueryMemberStatusRsp queryMemberStatusRsp = (QueryMemberStatusRsp)unPacket.get("stRsp");

            cmdInfo.commOpExtraInfo.icode = queryMemberStatusRsp.iCode;
            cmdInfo.errMsg = queryMemberStatusRsp.sErrMsg;

            CommOpManager.getInstance().commOpInfoMap.put(ECommOp.GETMEMBERSTATUS.ordinal(), cmdInfo);

            cpMemberMgr.vip = queryMemberStatusRsp.iVIP;
            cpMemberMgr.startTime = queryMemberStatusRsp.sStartTime;
            cpMemberMgr.expireTime = queryMemberStatusRsp.sExpireTime;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return cmdInfo.commOpExtraInfo.icode;
    }

    /**
     * Returns iCode; status, amount and amount unit go into DeviceCPMemberManager after the status
     * is recorded.
     */
    public static int dispatchQueryDeviceStatusRsp(byte[] recvBuffer) {


        CommOpInfo cmdInfo = new CommOpInfo();

        DeviceCPMemberManager devCpMgr = DeviceCPMemberManager.getInstance();

        try {
            UniPacket unPacket = decodePacket(recvBuffer);

            QueryDeviceStatusRsp queryDevStatusRsp = (QueryDeviceStatusRsp)unPacket.get("stRsp");

            cmdInfo.commOpExtraInfo.icode = queryDevStatusRsp.iCode;
            cmdInfo.errMsg = queryDevStatusRsp.sErrMsg;

            CommOpManager.getInstance().commOpInfoMap.put(ECommOp.GETDEVICESTATUS.ordinal(), cmdInfo);

            devCpMgr.deviceStatus = queryDevStatusRsp.iStatus;
            devCpMgr.deviceAmt = queryDevStatusRsp.iAmt;
            devCpMgr.deviceAmtUnit = queryDevStatusRsp.eAmtUnit;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cmdInfo.commOpExtraInfo.icode;
    }

    /**
     * Reads retCode and errMsg, parses strJsonBlobInfo, and puts its "Code" into icode. For
     * "LOGIN" or "REFRESH" it stores the returned ids and tokens: all of them for WX (0), only
     * TvsId for QQOpen (1). Phone and idType are set for both. Missing keys become "" or 0 through
     * optString, optInt and optLong.
     */
    public static int dispatchAcctResponse(byte[] recvBuffer, int idTypeQQWX) {

        CommOpInfo cmdInfo = new CommOpInfo();

        JSONObject jsonObject = null;

        try {
            UniPacket unPacket = decodePacket(recvBuffer);

            AcctResponse acctRsp = (AcctResponse)unPacket.get("response");

            cmdInfo.retCode = acctRsp.retCode;
            cmdInfo.errMsg = acctRsp.errMsg;
            String type = acctRsp.strLoginType;

            String strJsonBlobInfo = acctRsp.strJsonBlobInfo;

            // retCode is already set above, so if the blob is not valid JSON the method still
            // returns the server's retCode, but no MANAGEACCT entry is written.
            jsonObject = new JSONObject(strJsonBlobInfo);

            cmdInfo.commOpExtraInfo.icode = jsonObject.optInt("Code");

            // A reply with any other login type updates no singleton, yet its status is still
            // recorded below.
            if ("LOGIN".equals(type)) {
                if (idTypeQQWX == 0) {
                    WxInfoManager.getInstance().tvsID = jsonObject.optString("TvsId");
                    WxInfoManager.getInstance().openID = jsonObject.optString("OpenId");
                    WxInfoManager.getInstance().accessToken = jsonObject.optString("AccessToken");
                    WxInfoManager.getInstance().refreshToken = jsonObject.optString("RefreshToken");
                    WxInfoManager.getInstance().expireTime = jsonObject.optLong("ExpireTime");
                    WxInfoManager.getInstance().unionID = jsonObject.optString("UnionId");

                    UserInfoManager.getInstance().headImgUrl = jsonObject.optString("HeadImgUrl");
                    UserInfoManager.getInstance().nickName = jsonObject.optString("NickName");
                    UserInfoManager.getInstance().sex = jsonObject.optInt("Sex");

                    WxInfoManager.getInstance().manageAcctOperType = type;
                } else if (1 == idTypeQQWX) {
                    QQOpenInfoManager.getInstance().tvsID = jsonObject.optString("TvsId");
                    QQOpenInfoManager.getInstance().manageAcctOperType = type;
                }

                UserInfoManager.getInstance().idType = idTypeQQWX;
                UserInfoManager.getInstance().phoneNumber = jsonObject.optString("PhoneNumber");
            } else if ("REFRESH".equals(type)) {
                if (idTypeQQWX == 0) {
                    WxInfoManager.getInstance().tvsID = jsonObject.optString("TvsId");
                    WxInfoManager.getInstance().openID = jsonObject.optString("OpenId");
                    WxInfoManager.getInstance().accessToken = jsonObject.optString("AccessToken");
                    WxInfoManager.getInstance().refreshToken = jsonObject.optString("RefreshToken");
                    WxInfoManager.getInstance().expireTime = jsonObject.optLong("ExpireTime");
                    WxInfoManager.getInstance().unionID = jsonObject.optString("UnionId");

                    UserInfoManager.getInstance().headImgUrl = jsonObject.optString("HeadImgUrl");
                    UserInfoManager.getInstance().nickName = jsonObject.optString("NickName");
                    UserInfoManager.getInstance().sex = jsonObject.optInt("Sex");

                    WxInfoManager.getInstance().manageAcctOperType = type;
                } else if (1 == idTypeQQWX) {
                    QQOpenInfoManager.getInstance().tvsID = jsonObject.optString("TvsId");
                    // TokenOk is read only for QQOpen refreshes; WX refreshes leave iTokenOk at
                    // its default.
                    cmdInfo.commOpExtraInfo.iTokenOk = jsonObject.optInt("TokenOk");
                    QQOpenInfoManager.getInstance().manageAcctOperType = type;
                }

                UserInfoManager.getInstance().idType = idTypeQQWX;
                UserInfoManager.getInstance().phoneNumber = jsonObject.optString("PhoneNumber");
            }

            CommOpManager.getInstance().commOpInfoMap.put(ECommOp.MANAGEACCT.ordinal(), cmdInfo);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return cmdInfo.retCode;
    }

    /**
     * Records retCode and errMsg under REPORTENDSTATE; no other state changes.
     */
    public static int dispatchReportEndStateResponse(byte[] recvBuffer) {

        CommOpInfo cmdInfo = new CommOpInfo();

        try {
            UniPacket unPacket = decodePacket(recvBuffer);

            ReportEndStateResponse response = (ReportEndStateResponse)unPacket.get("response");

            cmdInfo.retCode = response.retCode;
            cmdInfo.errMsg = response.errMsg;

            CommOpManager.getInstance().commOpInfoMap.put(ECommOp.REPORTENDSTATE.ordinal(), cmdInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return cmdInfo.retCode;
    }


    /**
     * Status comes from the nested result struct, not top-level fields. The operation and each
     * AlarmInfo are converted into AlarmBusiness, which replaces ProductManager.alarmBusiness
     * whatever the code was.
     */
    public static int dispatchAlarmManagementResp(byte[] recvBuffer) {
        CommOpInfo cmdInfo = new CommOpInfo();

        try {
            UniPacket unPacket = decodePacket(recvBuffer);

            AlarmManagementResp response = (AlarmManagementResp)unPacket.get("resp");

            cmdInfo.retCode = response.result.code;
            cmdInfo.errMsg = response.result.message;

            CommOpManager.getInstance().commOpInfoMap.put(ECommOp.ALARMMANAGEMENT.ordinal(), cmdInfo);
            //创建联网闹钟数据结构
            AlarmBusiness alarmBusiness = new AlarmBusiness();
            int alarmOper = response.operation;

            // An operation value that matches none of the four constants leaves alarmOper unset.
            if (AlarmOperation._ALARM_OPERATION_CREATE == alarmOper) {
                alarmBusiness.alarmOper = EAlarmOper.CREATE;
            } else if (AlarmOperation._ALARM_OPERATION_DELETE == alarmOper) {
                alarmBusiness.alarmOper = EAlarmOper.DELETE;
            } else if (AlarmOperation._ALARM_OPERATION_UPDATE == alarmOper) {
                alarmBusiness.alarmOper = EAlarmOper.UPDATE;
            } else if (AlarmOperation._ALARM_OPERATION_READ == alarmOper) {
                alarmBusiness.alarmOper = EAlarmOper.QUERY;
            }

            //后台返回的闹钟信息列表
            ArrayList<AlarmInfo> alarmInfos = response.alarms;

            AlarmBusinessInfo alarmBusinessInfo = null;
            ArrayList<AlarmBusinessInfo> alarmBusinessInfos = new ArrayList<AlarmBusinessInfo>();
            //组装闹钟数据信息
            for (AlarmInfo ai : alarmInfos) {
                alarmBusinessInfo = new AlarmBusinessInfo();

                alarmBusinessInfo.deviceInfo = new AlarmBusinessDeviceInfo();

                // Rebuilds the key:token form that createTskmRequest splits; strAppKey "k1" and
                // strAppAccessToken "t1" give productId "k1:t1".
                alarmBusinessInfo.deviceInfo.productId = ai.deviceInfo.strAppKey + ":" + ai.deviceInfo.strAppAccessToken;
                alarmBusinessInfo.deviceInfo.guid = ai.deviceInfo.strGuid;
                alarmBusinessInfo.alarmId = ai.alarmId;
                alarmBusinessInfo.alarmTime = ai.alarmTime;
                alarmBusinessInfo.note = ai.note;

                // A repeat type outside the six listed constants leaves repeatType unset on that
                // entry.
                if (AlarmRepeatType._ALARM_REPEAT_ONCE == ai.repeatType) {
                    alarmBusinessInfo.repeatType = EAlarmRepeatType.ONCE;
                } else if (AlarmRepeatType._ALARM_REPEAT_DAY == ai.repeatType) {
                    alarmBusinessInfo.repeatType = EAlarmRepeatType.DAY;
                } else if (AlarmRepeatType._ALARM_REPEAT_WEEK == ai.repeatType) {
                    alarmBusinessInfo.repeatType = EAlarmRepeatType.WEEK;
                } else if (AlarmRepeatType._ALARM_REPEAT_MONTH == ai.repeatType) {
                    alarmBusinessInfo.repeatType = EAlarmRepeatType.MONTH;
                } else if (AlarmRepeatType._ALARM_REPEAT_WEEKEND == ai.repeatType) {
                    alarmBusinessInfo.repeatType = EAlarmRepeatType.WEEKEND;
                } else if (AlarmRepeatType._ALARM_REPEAT_WORKDAY == ai.repeatType) {
                    alarmBusinessInfo.repeatType = EAlarmRepeatType.WORKDAY;
                }

                alarmBusinessInfos.add(alarmBusinessInfo);
            }

            alarmBusiness.alarmBusinessInfos = alarmBusinessInfos;

            ProductManager.getInstance().alarmBusiness = alarmBusiness;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cmdInfo.retCode;
    }


    /**
     * Only on retCode 0 is each message's strMessage parsed as JSON for cardType, priority and
     * jsonData; begin and end times are 0, the card is marked valid, and time is the current
     * millisecond clock. The new list is assigned only after the loop, so a bad message keeps the
     * old pushCardInfos.
     */
    public static int dispatchGetPushCardResponse(byte[] recvBuffer) {
        CommOpInfo cmdInfo = new CommOpInfo();

        try {
            UniPacket unPacket = decodePacket(recvBuffer);

            GetPushCardResponse response = (GetPushCardResponse)unPacket.get("response");

            cmdInfo.retCode = response.retCode;
            cmdInfo.errMsg = response.errMsg;

            CommOpManager.getInstance().commOpInfoMap.put(ECommOp.GETPUSHCARDMSG.ordinal(), cmdInfo);
            ArrayList<AIPushMsg> aiPushMsgs = response.msgVec;
            ArrayList<PushCardInfo> pushItems = new ArrayList<PushCardInfo>();

            if (cmdInfo.retCode == 0) {
                for (AIPushMsg aiMsg : aiPushMsgs) {
                    PushCardInfo item = new PushCardInfo();

                    item.setItemId(aiMsg.strMsgId);

                    JSONObject jsonObj = new JSONObject(aiMsg.strMessage);

                    String cardType = jsonObj.optString("cardType");
                    int priority = jsonObj.optInt("priority");
                    String jsonData = jsonObj.optString("jsonData");

                    item.setCardType(cardType);
                    item.setPriority(priority);
                    item.setBeginTime(0);
                    item.setEndTime(0);
                    item.setIsValid(1);
                    item.setTime(System.currentTimeMillis());

                    item.setJsonData(jsonData);

                    pushItems.add(item);
                }

                ProductManager.getInstance().pushCardInfos = pushItems;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return cmdInfo.retCode;
    }


    /**
     * The signature is stored in WxQRCodeInfoManager.qrcodeSig whatever retCode the server sent.
     */
    public static int dispatchGetQRCodeSigResp(byte[] recvBuffer) {
        CommOpInfo cmdInfo = new CommOpInfo();

        try {
            UniPacket unPacket = decodePacket(recvBuffer);

            GetQRCodeSignatureResp response = (GetQRCodeSignatureResp)unPacket.get("stRsp");

            cmdInfo.retCode = response.retCode;

            cmdInfo.errMsg = response.errMsg;

            CommOpManager.getInstance().commOpInfoMap.put(ECommOp.GETQRCODESIG.ordinal(), cmdInfo);

            WxQRCodeInfoManager.getInstance().qrcodeSig = response.strSignature;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return cmdInfo.retCode;
    }


    /**
     * Records retCode and errMsg under SETQRCODESTATE; the local QR state was already written when
     * the request was built.
     */
    public static int dispatchSetQRCodeStateResp(byte[] recvBuffer) {
        CommOpInfo cmdInfo = new CommOpInfo();

        try {
            UniPacket unPacket = decodePacket(recvBuffer);

            SetQRCodeStateResp response = (SetQRCodeStateResp)unPacket.get("response");

            cmdInfo.retCode = response.retCode;
            cmdInfo.errMsg = response.errMsg;

            CommOpManager.getInstance().commOpInfoMap.put(ECommOp.SETQRCODESTATE.ordinal(), cmdInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return cmdInfo.retCode;
    }


    /**
     * On success errMsg carries strClientID instead of a message. "WX" or "WechatOpenId" loads the
     * WX manager and sets idType 0; "QQOPEN" or "QQOpenId" loads QQOpen and sets 1.
     * TextUtils.equals accepts null, so any other type skips credentials, while nickname, head
     * image and QR state are still written.
     */
    public static int dispatchGetQRCodeStateAndAcctInfoResp(byte[] recvBuffer, int qqwxType) {
        CommOpInfo cmdInfo = new CommOpInfo();

        try {
            UniPacket unPacket = decodePacket(recvBuffer);

            GetQRCodeStateAndAcctInfoResp response = (GetQRCodeStateAndAcctInfoResp)unPacket.get("response");

            cmdInfo.retCode = response.retCode;

            if (cmdInfo.retCode == 0) {
                cmdInfo.errMsg = response.strClientID;
            } else {
                cmdInfo.errMsg = response.errMsg;
            }


            CommOpManager.getInstance().commOpInfoMap.put(ECommOp.GETQRCODESTATEANDACCTINFO.ordinal(), cmdInfo);

            if (TextUtils.equals("WX", response.strAcctType) || TextUtils.equals("WechatOpenId", response.strAcctType)) {
                WxInfoManager.getInstance().appId = response.strAppId;
                WxInfoManager.getInstance().openID = response.strOpenID;
                WxInfoManager.getInstance().accessToken = response.strAccessToken;
                WxInfoManager.getInstance().refreshToken = response.strRefreshToken;
                // "7200" becomes 7200 and "" becomes 0. A non-numeric string throws here, after
                // the status is published and earlier fields are set, and skips the rest.
                WxInfoManager.getInstance().expireTime = (response.strExpiredTime.equals("")) ? 0 : Long.parseLong(response.strExpiredTime);
                WxInfoManager.getInstance().tvsID = response.strTVSId;


                UserInfoManager.getInstance().idType = 0;
            } else if (TextUtils.equals("QQOPEN", response.strAcctType) || TextUtils.equals("QQOpenId", response.strAcctType)) {
                QQOpenInfoManager.getInstance().appId = response.strAppId;
                QQOpenInfoManager.getInstance().openID = response.strOpenID;
                QQOpenInfoManager.getInstance().accessToken = response.strAccessToken;
                QQOpenInfoManager.getInstance().refreshToken = response.strRefreshToken;
                QQOpenInfoManager.getInstance().expireTime = (response.strExpiredTime.equals("")) ? 0 : Long.parseLong(response.strExpiredTime);
                QQOpenInfoManager.getInstance().tvsID = response.strTVSId;

                UserInfoManager.getInstance().idType = 1;

            }

            UserInfoManager.getInstance().nickName = response.strNickName;
            UserInfoManager.getInstance().headImgUrl = response.strHeadImageURL;


            // The server's state replaces the value createSetQRCodeStateReq stored locally for
            // this bus name.
            DingDangQRInfoManager.getInstance().qrStateMap.put(response.strBusName, response.eQRCodeState);   //保存二维码状态

        } catch (Exception e) {
            e.printStackTrace();
        }

        return cmdInfo.retCode;
    }

    /**
     * On success errMsg carries the add type as text, for example type 1 gives "1"; otherwise it
     * carries the server's message.
     */
    public static int dispatchAddDeviceRelationResp(byte[] recvBuffer) {
        CommOpInfo cmdInfo = new CommOpInfo();

        try {
            UniPacket unPacket = decodePacket(recvBuffer);

            AddDeviceRelationResp response = (AddDeviceRelationResp)unPacket.get("response");

            cmdInfo.retCode = response.retCode;
            if (cmdInfo.retCode == 0) {
                cmdInfo.errMsg = String.valueOf(response.eAddFriendType);   //记录添加类型
            } else {
                cmdInfo.errMsg = response.errMsg;
            }


            CommOpManager.getInstance().commOpInfoMap.put(ECommOp.ADDDEVICERELATION.ordinal(), cmdInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return cmdInfo.retCode;
    }

    /**
     * On success errMsg carries the delete type as text, otherwise the server's message.
     */
    public static int dispatchDeleteDeviceRelationResp(byte[] recvBuffer) {
        CommOpInfo cmdInfo = new CommOpInfo();

        try {
            UniPacket unPacket = decodePacket(recvBuffer);

            DeleteDeviceRelationResp response = (DeleteDeviceRelationResp)unPacket.get("response");

            cmdInfo.retCode = response.retCode;
            if (cmdInfo.retCode == 0) {
                cmdInfo.errMsg = String.valueOf(response.eDeleteFriendType);   //记录删除类型
            } else {
                cmdInfo.errMsg = response.errMsg;
            }


            CommOpManager.getInstance().commOpInfoMap.put(ECommOp.DELETEDEVICERELATION.ordinal(), cmdInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return cmdInfo.retCode;
    }

    /**
     * Records retCode and errMsg under UPDATEDEVICERELATION; no other state changes.
     */
    public static int dispatchUpdateDeviceRelationResp(byte[] recvBuffer) {
        CommOpInfo cmdInfo = new CommOpInfo();

        try {
            UniPacket unPacket = decodePacket(recvBuffer);

            UpdateDeviceRelationResp response = (UpdateDeviceRelationResp)unPacket.get("response");

            cmdInfo.retCode = response.retCode;
            cmdInfo.errMsg = response.errMsg;

            CommOpManager.getInstance().commOpInfoMap.put(ECommOp.UPDATEDEVICERELATION.ordinal(), cmdInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return cmdInfo.retCode;
    }

    /**
     * On success errMsg carries the query type as text. Every returned item is rebuilt as a
     * DevRelationItem with admin, product and member details and appended to
     * ProductManager.devRelationItems.
     */
    public static int dispatchQueryDeviceRelationResp(byte[] recvBuffer) {

        CommOpInfo cmdInfo = new CommOpInfo();

        try {
            UniPacket unPacket = decodePacket(recvBuffer);

            QueryDeviceRelationResp response = (QueryDeviceRelationResp)unPacket.get("response");

            cmdInfo.retCode = response.retCode;
            if (cmdInfo.retCode == 0) {
                cmdInfo.errMsg = String.valueOf(response.eQueryFriendType);   //记录查询类型
            } else {
                cmdInfo.errMsg = response.errMsg;
            }


            CommOpManager.getInstance().commOpInfoMap.put(ECommOp.QUERYDEVICERELATION.ordinal(), cmdInfo);

            ArrayList<QueryDeviceRelationItem> devRelationItemLists = response.queryDeviceRelationItemLists;

            // The list is replaced with a new empty one before the loop, so a failure part way
            // through leaves only the items built so far.
            ProductManager.getInstance().devRelationItems = new ArrayList<DevRelationItem>();

            for (int i = 0; i < devRelationItemLists.size(); i++) {
                QueryDeviceRelationItem devRelationItem = devRelationItemLists.get(i);
                DevRelationItem devRelationInfo = new DevRelationItem();

                DevRelationAdminInfo devRelationAdminInfo = new DevRelationAdminInfo();
                devRelationAdminInfo.appId = devRelationItem.deviceRelationBaseInfo.strAdminAcctAppId;
                devRelationAdminInfo.openId = devRelationItem.deviceRelationBaseInfo.strAdminAcctId;

                // Reverses the mapping used when sending: 3 gives "WechatOpenId", 2 gives
                // "QQOpenId", and other values leave acctType unset.
                if (devRelationItem.deviceRelationBaseInfo.eAdminAcctType == 3) {
                    devRelationAdminInfo.acctType = "WechatOpenId";
                } else if (devRelationItem.deviceRelationBaseInfo.eAdminAcctType == 2) {
                    devRelationAdminInfo.acctType = "QQOpenId";
                }


                devRelationInfo.mDevRelationMgr.adminInfo = devRelationAdminInfo;

                DevRelationProductInfo devRelationProductInfo = new DevRelationProductInfo();
                devRelationProductInfo.productID = devRelationItem.deviceRelationBaseInfo.strProductID;
                devRelationProductInfo.dsn = devRelationItem.deviceRelationBaseInfo.strDSN;
                devRelationProductInfo.devNickName = devRelationItem.deviceRelationBaseInfo.strDeviceNickName;

                devRelationInfo.mDevRelationMgr.productInfo = devRelationProductInfo;

                ArrayList<DeviceRelationAcctBaseInfo> deviceRelationAcctLists = devRelationItem.deviceRelationAcctLists;
                DevRelationMemberInfo devRelationMemberInfo = null;
                ArrayList<DevRelationMemberInfo> devRelationMemberInfoLists = new ArrayList<DevRelationMemberInfo>();

                // Each member's account type, app id, add type, head image, openID, remark,
                // nickname and permission JSON are copied one for one; deviceRelationAcctLists
                // must be non-null.
                for (int j = 0; j < deviceRelationAcctLists.size(); j++) {
                    DeviceRelationAcctBaseInfo deviceRelationAcctBaseInfo = deviceRelationAcctLists.get(j);
                    devRelationMemberInfo = new DevRelationMemberInfo();

                    devRelationMemberInfo.acctType = deviceRelationAcctBaseInfo.eAcctType;
                    devRelationMemberInfo.acctAppid = deviceRelationAcctBaseInfo.strAcctAppId;
                    devRelationMemberInfo.addType = deviceRelationAcctBaseInfo.eAddFriendType;
                    devRelationMemberInfo.headImgUrl = deviceRelationAcctBaseInfo.strHeadimageURL;
                    devRelationMemberInfo.openId = deviceRelationAcctBaseInfo.strAcctId;
                    devRelationMemberInfo.remark = deviceRelationAcctBaseInfo.strRemark;
                    devRelationMemberInfo.nickName = deviceRelationAcctBaseInfo.strNickName;
                    devRelationMemberInfo.permissionJson = deviceRelationAcctBaseInfo.strPermissionJson;

                    devRelationMemberInfoLists.add(devRelationMemberInfo);
                }

                devRelationInfo.deviceRelationMemberInfoList = devRelationMemberInfoLists;

                ProductManager.getInstance().devRelationItems.add(devRelationInfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return cmdInfo.retCode;
    }

    /**
     * Records retCode and errMsg under SETSPEAKERINFO; no other state changes.
     */
    public static int dispatchSetSpeakerInfoResp(byte[] recvBuffer) {
        CommOpInfo cmdInfo = new CommOpInfo();

        try {
            UniPacket unPacket = decodePacket(recvBuffer);

            SetSpeakerInfoResp response = (SetSpeakerInfoResp)unPacket.get("response");

            cmdInfo.retCode = response.retCode;
            cmdInfo.errMsg = response.errMsg;

            CommOpManager.getInstance().commOpInfoMap.put(ECommOp.SETSPEAKERINFO.ordinal(), cmdInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return cmdInfo.retCode;
    }

    /**
     * On success the device nickname is returned in errMsg; on failure errMsg holds the server's
     * message.
     */
    public static int dispatchGetSpeakerInfoResp(byte[] recvBuffer) {
        CommOpInfo cmdInfo = new CommOpInfo();

        try {
            UniPacket unPacket = decodePacket(recvBuffer);

            GetSpeakerInfoResp response = (GetSpeakerInfoResp)unPacket.get("response");

            cmdInfo.retCode = response.retCode;
            if (cmdInfo.retCode == 0) {
                cmdInfo.errMsg = response.strNickName;
            } else {
                cmdInfo.errMsg = response.errMsg;
            }

            CommOpManager.getInstance().commOpInfoMap.put(ECommOp.GETSPEAKERINFO.ordinal(), cmdInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return cmdInfo.retCode;
    }



    /**
     * The option list goes into ProductManager.supportAISpeechItems before the status is recorded,
     * whatever retCode the server sent.
     */
    public static int dispatchGetBotAISpeechOptionResp(byte[] recvBuffer) {
        CommOpInfo cmdInfo = new CommOpInfo();

        try {
            UniPacket unPacket = decodePacket(recvBuffer);

            GetBotAISpeechOptionResp response = (GetBotAISpeechOptionResp)unPacket.get("response");

            cmdInfo.retCode = response.retCode;
            cmdInfo.errMsg = response.errMsg;

            ProductManager.getInstance().supportAISpeechItems = response.aiSpeechLists;

            CommOpManager.getInstance().commOpInfoMap.put(ECommOp.GETBOTAISPEECHOPTION.ordinal(), cmdInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return cmdInfo.retCode;
    }


    /**
     * Records retCode and errMsg under SETDEVICEAISPEECH; no other state changes.
     */
    public static int dispatchSetDeviceAISpeechResp(byte[] recvBuffer) {
        CommOpInfo cmdInfo = new CommOpInfo();

        try {
            UniPacket unPacket = decodePacket(recvBuffer);

            SetDeviceAISpeechResp response = (SetDeviceAISpeechResp)unPacket.get("response");

            cmdInfo.retCode = response.retCode;
            cmdInfo.errMsg = response.errMsg;

            CommOpManager.getInstance().commOpInfoMap.put(ECommOp.SETDEVICEAISPEECH.ordinal(), cmdInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return cmdInfo.retCode;
    }


    /**
     * The current speech item is stored before the status is recorded, whatever the retCode.
     */
    public static int dispatchGetDeviceAISpeechResp(byte[] recvBuffer) {
        CommOpInfo cmdInfo = new CommOpInfo();

        try {
            UniPacket unPacket = decodePacket(recvBuffer);

            GetDeviceAISpeechResp response = (GetDeviceAISpeechResp)unPacket.get("response");

            cmdInfo.retCode = response.retCode;
            cmdInfo.errMsg = response.errMsg;

            ProductManager.getInstance().currAISpeechItem = response.aiSpeechItem;

            CommOpManager.getInstance().commOpInfoMap.put(ECommOp.GETDEVICEAISPEECH.ordinal(), cmdInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return cmdInfo.retCode;
    }


    /**
     * Records retCode and errMsg under SETUSERINFO; the local nickname and head image stay as they
     * were sent.
     */
    public static int dispatchSetUserInfoResp(byte[] recvBuffer) {
        CommOpInfo cmdInfo = new CommOpInfo();

        try {
            UniPacket unPacket = decodePacket(recvBuffer);

            SetUserInfoResp response = (SetUserInfoResp)unPacket.get("response");

            cmdInfo.retCode = response.retCode;
            cmdInfo.errMsg = response.errMsg;

            CommOpManager.getInstance().commOpInfoMap.put(ECommOp.SETUSERINFO.ordinal(), cmdInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return cmdInfo.retCode;
    }


    /**
     * On success errMsg is replaced by the reply's JSON blob, so callers read the payload from
     * errMsg when retCode is 0.
     */
    public static int dispatchTskmResponse(byte[] recvBuffer) {

        CommOpInfo cmdInfo = new CommOpInfo();

        try {
            UniPacket unPacket = decodePacket(recvBuffer);

            TskmResponse response = (TskmResponse)unPacket.get("rsp");

            cmdInfo.retCode = response.retCode;
            cmdInfo.errMsg = response.errMsg;

            if (cmdInfo.retCode == 0) {
                cmdInfo.errMsg = response.strJsonBlobInfo;
            }

            CommOpManager.getInstance().commOpInfoMap.put(ECommOp.TSKMUNIACCESS.ordinal(), cmdInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return cmdInfo.retCode;
    }


    /**
     * The config JSON string goes into ProductManager.configJSONStr before the status is recorded,
     * whatever the retCode.
     */
    public static int dispatchGetDMSDKConfigResponse(byte[] recvBuffer) {
        CommOpInfo cmdInfo = new CommOpInfo();
        try {
            UniPacket unPacket = decodePacket(recvBuffer);

            GetDMSDKConfigResp response = (GetDMSDKConfigResp)unPacket.get("response");

            cmdInfo.retCode = response.retCode;
            cmdInfo.errMsg = response.errMsg;

            ProductManager.getInstance().configJSONStr = response.dmsdkConfig;

            CommOpManager.getInstance().commOpInfoMap.put(ECommOp.GETDMSDKCONFIG.ordinal(), cmdInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cmdInfo.retCode;
    }


    /**
     * Records retCode and errMsg under SETDMSDKCONFIG; no other state changes.
     */
    public static int dispatchSetDMSDKConfigResponse(byte[] recvBuffer) {
        CommOpInfo cmdInfo = new CommOpInfo();
        try {
            UniPacket unPacket = decodePacket(recvBuffer);

            SetDMSDKConfigResp response = (SetDMSDKConfigResp)unPacket.get("response");

            cmdInfo.retCode = response.retCode;
            cmdInfo.errMsg = response.errMsg;

            CommOpManager.getInstance().commOpInfoMap.put(ECommOp.SETDMSDKCONFIG.ordinal(), cmdInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cmdInfo.retCode;
    }


    /**
     * The UTF-8 encoding is set before decode so strings in the packet are read with it. On any
     * decode exception the trace is printed and null is returned; every dispatcher then throws on
     * its get call and falls into its own catch.
     */
    private static UniPacket decodePacket(byte[] recvBuffer) {
        UniPacket unPacket = new UniPacket();
        unPacket.setEncodeName("UTF-8");
        try {

            unPacket.decode(recvBuffer);
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }

        return unPacket;
    }
}
