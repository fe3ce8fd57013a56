package com.tencent.ai.tvs.env;

/**
 * LocationType : 地址类型
 */
public enum ELocationType {
    // The home position
    HOME,

    // The company position
    COMPANY
}
