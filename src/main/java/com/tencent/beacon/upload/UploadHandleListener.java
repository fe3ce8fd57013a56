/*
 * One callback carrying an upload's error type and code, both sizes, a success flag and the
 * response text.
 */
package com.tencent.beacon.upload;

/**
 * Told when an upload of user-action events has ended.
 */
public interface UploadHandleListener {
    void onUploadEnd(int errorType, int errorCode, long requestSize, long responseSize,
            boolean requestRes, String responseInfo);
}
