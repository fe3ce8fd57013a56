/*
 * Enumerates the three mini-program build variants: release, test and preview.
 */
package com.tencent.ai.tvs.miniprogram;

public enum EMiniProgType {

    /** 正式版*/
    RELEASE,

    /** 测试版*/
    TEST,

    /** 体验版*/
    PREVIEW
}
