/*
 * Decides whether a file loaded into BinInfo may be sent to the device that OtaDeviceInfo
 * describes, returning 0 or an error code and logging the reason for any refusal.
 */
package com.realsil.sdk.dfu.image;

import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.dfu.model.BinInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;

/**
 * Checks a loaded image file against the device before an update is offered.
 */
public class ImageValidateManager {
    /**
     * The file's IC type differs from the device's.
     */
    public static final int ERROR_IC_TYPE_MISMATCH = 4101;

    /**
     * @return 0 when the file can go to the device; 4097 when it holds no image for it;
     * ERROR_IC_TYPE_MISMATCH when it was built for another IC. IC types up to 3 are one family,
     * since BEE images carry no IC type of their own. Without device info only the presence of
     * images is checked.
     */
    public static int check(OtaDeviceInfo otaDeviceInfo, BinInfo binInfo) {
        if (binInfo == null || binInfo.supportBinInputStreams == null
                || binInfo.supportBinInputStreams.isEmpty()) {
            ZLogger.w("no image in the file for this device");
            return 4097;
        }
        // The stored byte is signed, so masking with 0xFF turns, for example, a stored -1 into 255
        // before the comparison.
        int fileIcType = binInfo.icType & 0xFF;
        // Example: device 3 with file 2 passes and device 3 with file 5 fails, while device 5
        // accepts only file 5.
        if (otaDeviceInfo != null && (otaDeviceInfo.icType <= 3 ? fileIcType > 3 : fileIcType != otaDeviceInfo.icType)) {
            ZLogger.w("ic type mismatch: file=" + binInfo.icType + ", device=" + otaDeviceInfo.icType);
            return ERROR_IC_TYPE_MISMATCH;
        }
        return 0;
    }
}
