package com.tencent.ai.tvs.miniprogram;

/**
 * 小程序控制相关信息
 */
public class MiniProgManager {

    /** 小程序原始id*/
    public String userName;

    /** 页面路径*/
    public String path;

    /** 小程序类型*/
    public int progType;
}
