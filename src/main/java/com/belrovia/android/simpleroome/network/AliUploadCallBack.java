/*
 * Reports an upload's outcome: URL and time on success, message on failure, progress meanwhile.
 */
package com.belrovia.android.simpleroome.network;

public interface AliUploadCallBack {
    void onSuccess(String url,long time);
    void onFailure(String errormsg);
    void onProgress(int progress);
}
