/*
 * Serializable record for one member of a device relation, with public fields and matching getters
 * and setters, and a flat string dump for logging.
 */
package com.tencent.ai.tvs.devrelation;

import java.io.Serializable;

public class DevRelationMemberInfo implements Serializable {

    private static final long serialVersionUID = -3105478690496182853L;

    /**
     * The int fields default to 0 and the String fields to null until they are set.
     */
    public int acctType;
    public int addType;
    public String openId;
    public String remark;
    public String headImgUrl;
    public String nickName;
    public String permissionJson;
    public String acctAppid;

    public int getAcctType() {
        return acctType;
    }

    public void setAcctType(int acctType) {
        this.acctType = acctType;
    }

    public int getAddType() {
        return addType;
    }

    /**
     * The parameter is named adminType, but it is stored in addType, the same field that
     * getAddType returns.
     */
    public void setAddType(int adminType) {
        this.addType = adminType;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPermissionJson() {
        return permissionJson;
    }

    public void setPermissionJson(String permissionJson) {
        this.permissionJson = permissionJson;
    }

    public String getAcctAppid() {
        return acctAppid;
    }

    public void setAcctAppid(String acctAppid) {
        this.acctAppid = acctAppid;
    }

    /**
     * Joins every field as key=value pairs split by commas with no spaces, for example
     * acctType=0,addType=0,openId=null,... for a fresh object, because null strings print as the
     * text null.
     */
    public String toString() {
        return "acctType=" + acctType + ",addType=" + addType + ",openId="
                + openId + ",remark=" + remark + ",headImgUrl=" + headImgUrl
                + ",nickName=" + nickName + ",permissionJson=" + permissionJson
                + ",acctAppid=" + acctAppid;
    }
}
