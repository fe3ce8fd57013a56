/*
 * Base of the request callbacks: subclasses must write onSuccess, while both failure hooks default
 * to a log line under TAG, so an override that calls super keeps that log.
 */
package com.belrovia.android.simpleroome.network;

import android.util.Log;

/**
 * Result of one request of the *OkHttp clients. T is the parsed reply, usually LBModel<data type>.
 * The methods run on OkHttp's worker thread, not the main thread.
 */
public abstract class LBCallBack<T> {

    private static final String TAG = "LBCallBack";

    /** The reply parsed and its success flag is true. */
    public abstract void onSuccess(T model);

    /** Network error, unparsable reply, or the server's errorMessage. */
    public void onFailure(String message) {
        // Because these run off the main thread, view changes made from them have to go through
        // runOnUiThread, as the bulb settings screen does.
        Log.i(TAG, "onFailure: " + message);
    }

    /** The server refused with a code above 0 and its errorMessage; onFailure is not called then. */
    public void onFailureCode(int code, String message) {
        Log.i(TAG, "onFailureCode: " + code + " " + message);
    }
}
