/*
 * Holds integer result codes as public constants with no behavior. Two status values for bind and
 * token checks come first, then three icode groups grouped by service: 1 to 6, 400 to 422, and 500
 * to 501. Values repeat across groups, for example IBINDOK_LOCATION_INVALID and ITOKENOK_INVALID
 * are both 0, so the constant name and the field it is checked against, not the number alone, tell
 * codes apart.
 */
package com.tencent.ai.tvs.comm;

/**
 * 内置错误码
 */
public class CommErrorCode {
    /**
     * 未绑定地理位置
     */
    public static final int IBINDOK_LOCATION_INVALID = 0;
    /**
     * 未绑定电话号码
     */
    public static final int IBINDOK_PHONENUMBER_INVALID = -1;
    /**
     * Access Token 无效
     */
    public static final int ITOKENOK_INVALID = 0;


    // -----------用户中心(ID转换服务) icode-----------
    public static final int CP_USERCENTER_ICODE_GLOBAL_ERROR = 1;   // CP -> 用户中心模块通用错误
    /**
     * This group counts up by one from 1 with no gaps, so any code added to it must use a value
     * outside 1 to 6 to stay distinct.
     */
    public static final int CP_USERCENTER_ICODE_DCACHE_ERROR = 2;   // Proxy->DCACHE 错误
    public static final int CP_USERCENTER_ICODE_NORECORD_ERROR = 3; // 用户中心 查找不到ID 
    public static final int CP_USERCENTER_ICODE_PARAMS_ERROR = 4;   // CP 调用 用户中心参数错误
    public static final int CP_USERCENTER_ICODE_DB_ERROR = 5;       // 用户中心数据库操作错误
    public static final int CP_USERCENTER_ICODE_REMOTEINTERFACE_ERROR = 6;  // 用户中心远程接口（RPC）错误

    // -----------新用户中心(ID转换服务) icode-----------
    public static final int ICODE_NOQBID = 400;                 // 用户没有qbid
    /**
     * Codes 400 to 422 run consecutively; a number in this range identifies exactly one constant
     * in the group.
     */
    public static final int ICODE_INVALID_QBID = 401;           // 该qbid不属于正常用户
    public static final int ICODE_CALLAUTH_FAILED = 402;        // 访问用户中心失败
    public static final int ICODE_UNMATCHED_QBID = 403;         // qbid不对应相应好友
    public static final int ICODE_NOPERMISSION = 404;           // 无权限请求用户中心或参数错误
    public static final int ICODE_PARAMS_ERROR = 405;           // 传入参数错误
    public static final int ICODE_TOKENTYPE_ERROR = 406;        // 用户中心校验字符串是否合法发生错误
    public static final int ICODE_LACK_QBID = 407;              // 用户没有好友无qbid
    public static final int ICODE_ACCT_NOFRIEND = 408;          // 没有QB好友
    public static final int ICODE_UNMATCHED_LIST = 409;         // 好友列表非QB返回
    public static final int ICODE_GENERATEQBID_ERROR = 410;     // 分配qbid失败
    public static final int ICODE_WXTOQQ_ERROR = 411;           // 微信源账号转qbid错误
    public static final int ICODE_QUERYQBID_ERROR = 412;        // QQ源账号查询qbid错误
    public static final int ICODE_QUERYID_ERROR = 413;          // 根据qbid查询QQ源账号错误
    public static final int ICODE_ADDQBID_ERROR = 414;          // 添加qbid到用户中心错误
    public static final int ICODE_ADDID_ERROR = 415;            // 添加QQ源帐号到用户中心错误
    public static final int ICODE_NOACCT_QBID = 416;            // 该qbid没有qq源号、微信源号
    public static final int ICODE_NOQBID_ACCT = 417;            // 源号在用户中心未找到qbid
    public static final int ICODE_CAPTCHASTORE_ERROR = 418;     // 验证码入库错误
    public static final int ICODE_CAPTCHASEND_ERROR = 419;      // 验证码下发错误
    public static final int ICODE_UPDATEPHONE_ERROR = 420;      // 更新手机号错误
    public static final int ICODE_CAPTCHQUERY_ERROR = 421;      // 查询验证码错误 
    public static final int ICODE_UPDATEPHONE_EX_ERROR = 422;   // 更新手机号扩展错误
    

    // -----------服务端 TAF 后台错误 icode-----------
    public static final int ICODE_GLOBAL_ERROR = 500;           // 全局错误 
    /**
     * This group starts at 500, above the other ranges, so its values do not collide with the
     * user-center codes.
     */
    public static final int ICDE_TAF_ERROR = 501;               // TAF 错误  
}
