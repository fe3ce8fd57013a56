package com.tencent.ai.tvs.comm;

/**
 * Operation identifiers. Ordinals shift if constants are inserted or reordered, so any value
 * stored or mapped by ordinal would shift with them.
 */
public enum ECommOp {
    GETQBID,            // 获取qbid
    TOKENVERIFY,        // 验证token
    WXAUTH,             // 微信授权
    WXREFRESH,          // 刷新token
    GETCAPTCHA,         // 获取验证码
    BINDPHONENUMBER,    // 绑定电话
    BINDLOCATION,       // 绑定地理位置
    QUERYLOCATION,      // 查询绑定的地理位置
    SETPUSHMAPINFOEX,   // 选择设备
    DELPUSHMAPINFO,     // 删除已选择的设备
    GETPUSHDEVICEINFO,  // 查询选择的推送设备信息
    GETBOUNDACCTBYPUSHINFO, // 通过推送信息获取绑定的账号
    GETMEMBERSTATUS,    // 获取成员状态
    GETDEVICESTATUS,    // 获取设备状态
    MANAGEACCT,         // 管理账户
    REPORTENDSTATE,     // 上报结束状态
    GETPUSHCARDMSG,     // 获取推送的卡片信息
    ALARMMANAGEMENT,    // 闹铃管理
    GETQRCODESIG,       // 注册设备时，获取二维码标识sig
    SETQRCODESTATE,     // 注册设备时，设置二维码展示状态
    GETQRCODESTATEANDACCTINFO,  // 注册设备时，获取二维码状态，并获取账户（qq或者微信）
    ADDDEVICERELATION,  // 添加设备关系绑定
    DELETEDEVICERELATION,   // 删除设备关系绑定
    UPDATEDEVICERELATION,   // 更新设备关系绑定
    QUERYDEVICERELATION,    // 查询设备关系绑定
    SETSPEAKERINFO,     // 设置喇叭信息
    GETSPEAKERINFO,     // 获取喇叭信息
    GETBOTAISPEECHOPTION,   // 获取人机设置选项
    SETDEVICEAISPEECH,      // 设置设备人机设置
    GETDEVICEAISPEECH,      // 获取设备人机设置
    SETUSERINFO,            // 设置用户信息
    TSKMUNIACCESS,          // TSKM 统一接口
    GETDMSDKCONFIG,         // 获取DMSDK配置
    SETDMSDKCONFIG          // 设置DMSDK配置
}
