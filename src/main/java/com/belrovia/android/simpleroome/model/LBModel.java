/*
 * Generic holder of typed data with code (default -1), error and success fields.
 */
package com.belrovia.android.simpleroome.model;

public class LBModel<T> {
    public int code = -1;
    public String errorCode;
    public String errorMessage;
    public String callback;
    public boolean success;
    public T data;
}
