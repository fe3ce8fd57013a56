/*
 * Shared user profile record. idType and sex start at -1 and the strings start empty until they
 * are set. It is created on the first getInstance call and reused after that.
 */
package com.tencent.ai.tvs.info;

public class UserInfoManager {

    private static UserInfoManager mInstance = null;

    // User ID type for manage
    public int idType = -1;
    // user's nick name
    public String nickName = "";

    public String headImgUrl = "";

    public int sex = -1;

    public String phoneNumber = "";

    public static UserInfoManager getInstance() {
        if (mInstance == null) {
            mInstance = new UserInfoManager();
        }

        return mInstance;
    }
}
