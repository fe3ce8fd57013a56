// Stand-in for the older Tencent crash SDK (not served): the app's hooks around handling a crash.
package com.tencent.feedback.eup;

public interface CrashHandleListener {
    byte[] getCrashExtraData(boolean isRom, String errorType, String errorMessage, String stackTrace, int sdkVersion, long sysTime);

    String getCrashExtraMessage(boolean isRom, String errorType, String errorMessage, String stackTrace, int sdkVersion, long sysTime);

    /** Returns whether the record is kept. */
    boolean onCrashSaving(boolean isRom, String errorType, String errorMessage, String stackTrace, int sdkVersion, long sysTime,
                          String filePath, String zipFilePath, String extraMsg);

    void onCrashHandleStart(boolean isRom);

    boolean onCrashHandleEnd(boolean isRom);
}
