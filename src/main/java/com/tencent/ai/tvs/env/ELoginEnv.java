package com.tencent.ai.tvs.env;

/**
 * LoginEnv : 登录环境
 */
public enum ELoginEnv {
    // The formal login env
    FORMAL,

    // The test login env
    TEST,

    // The ex login env
    EX
}
