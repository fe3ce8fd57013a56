package com.tencent.ai.tvs;

/**
 * Values shared across the SDK.
 */
public class ConstantValues {
    /**
     * Package name of the host app, set by LoginWupManager.startup.
     */
    public static String sQROMPKGNAME = "";
}
