/*
 * Holds only constants for device-relation operations. These are the add, delete and query type
 * codes, the error codes for each operation, and two string keys. Each error family sits in its
 * own decimal block, so a code's hundreds digit tells which operation it came from.
 */
package com.tencent.ai.tvs.devrelation;

public class DevRelationUtil {

    /**
     * 添加类型
     */
    public static final int DEVRELATION_ADDTYPE_ADMIN = 1;
    /**
     * The add type values 1 and 2 are the same as the query type values below, so a bare int does
     * not say which category it belongs to.
     */
    public static final int DEVRELATION_ADDTYPE_NORMAL = 2;

    /**
     * 删除类型
     */
    public static final int DEVRELATION_DELTYPE_NORMAL = 101;
    /**
     * Delete types start at 101, which keeps them apart from the add types 1 and 2.
     */
    public static final int DEVRELATION_DELTYPE_KICKED = 102;
    public static final int DEVRELATION_DELTYPE_DISMISS = 103;

    /**
     * 查询类型
     */
    public static final int DEVRELATION_QUERYTYPE_DEVICE = 1;
    /**
     * The values 1 and 2 here are the same as the add type values.
     */
    public static final int DEVRELATION_QUERYTYPE_ACCT = 2;

    /**
     * 添加类型错误码
     */
    public static final int DR_ERRCODE_ADDTYPE_NOT_SUPPORT = 0x4b1; // 不支持能力
    /**
     * Add error codes count up from 0x4b1, which is 1201 in decimal, through 0x4b8, which is 1208.
     */
    public static final int DR_ERRCODE_ADDTYPE_ALREADY_EXIST = 0x4b2; // 已存在
    public static final int DR_ERRCODE_ADDTYPE_BEYOND_MAX = 0x4b3; // 超过上限
    public static final int DR_ERRCODE_ADDTYPE_ADMIN_NOTMATCH = 0x4b4; // 管理员不匹配
    public static final int DR_ERRCODE_ADDTYPE_PARAMETER_EMPTY = 0x4b5; // 参数有空
    public static final int DR_ERRCODE_ADDTYPE_NO_ADMIN = 0x4b6; // 当前设备无管理员
    public static final int DR_ERRCODE_ADDTYPE_ADMIN_ADD_AS_MEMBER = 0x4b7; // 管理员身份添加为成员
    public static final int DR_ERRCODE_ADDTYPE_QR_EXPIRED = 0x4b8; // 二维码已过期

    /**
     * 删除类型错误码
     */
    public static final int DR_ERRCODE_DELTYPE_NOT_SUPPORT = 0x515; // 不支持能力
    /**
     * Delete error codes run from 0x515, which is 1301 in decimal, to 0x518, which is 1304.
     */
    public static final int DR_ERRCODE_DELTYPE_ADMIN_DEL = 0x516; // 管理员删除
    public static final int DR_ERRCODE_DELTYPE_NOT_IN_RELATION = 0x517; // 不在本设备关系链里
    public static final int DR_ERRCODE_DELTYPE_NO_PERMISSION_DISMISS = 0x518; // 无权限解散

    /**
     * 查询类型错误码
     */
    public static final int DR_ERRCODE_QUERYTYPE_NOT_SUPPORT = 0x579; // 不支持能力
    /**
     * Query error codes run from 0x579, which is 1401 in decimal, to 0x57a, which is 1402.
     */
    public static final int DR_ERRCODE_QUERYTYPE_NO_ADMIN = 0x57a; // 管理员不存在

    /**
     * The two string keys differ, one for the add case and one for the delete case.
     */
    public static final String DR_BROADCAST_RECV_ADDTYPE = "broadcast_recv_addtype";
    public static final String DR_BROADCAST_RECV_DELTYPE = "broadcast_recv_deltype";
}
