package com.belrovia.android.simpleroome.model;

/**
 * Reply of the login by WeChat unionId; the caller only checks that it succeeded, the session comes
 * in the cookies.
 */
public class UDLoginModel {
}
