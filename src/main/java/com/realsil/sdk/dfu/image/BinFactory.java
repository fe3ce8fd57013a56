/*
 * Turns a firmware .bin path into header-parsing input streams for the connected chip. The
 * device's icType picks one of four format codes. MergeFileManager is then asked whether the file
 * is a pack of sub-images, and a single-image file falls back to openInputStream. In a pack,
 * images are chosen either per sub-file (when otaVersion is 0) or per slot decoded from
 * imageVersionIndicator. They are then gated by fileIndicator (in loadImageBinFile only), by the
 * free app bank and by checkImageVersion. loadImageBinInfo repeats the same selection, keeps
 * bank-rejected but version-passing images in a separate list, and returns a BinInfo summary.
 */
package com.realsil.sdk.dfu.image;

import android.text.TextUtils;

import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.core.utility.FileUtils;
import com.realsil.sdk.dfu.DfuException;
import com.realsil.sdk.dfu.model.BinInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.ota.ImageVersionInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class BinFactory {
    /**
     * Format codes passed to openInputStream and MergeFileManager; the two load methods choose one
     * from the device's icType.
     */
    public static final int BIN_FILE_FORMAT_BEE1 = 0x01;
    public static final int BIN_FILE_FORMAT_BBPRO = 0x02;
    public static final int BIN_FILE_FORMAT_BEE2 = 0x03;
    public static final int BIN_FILE_FORMAT_UNIFIED = 0x04;

    /**
     * Compared case-insensitively with the path's extension; any other extension raises
     * DfuException 4099.
     */
    public static final String FILE_EXTENSION_BIN = "BIN";

    /**
     * Labels a format code for logs, e.g. 0x02 gives "0x02-BBPRO" and 7 gives "Unknown (7)".
     */
    public static String parseBinFormat(int binFormat) {
        switch (binFormat) {
            case BIN_FILE_FORMAT_BEE1:
                return "0x01-BEE1";
            case BIN_FILE_FORMAT_BBPRO:
                return "0x02-BBPRO";
            case BIN_FILE_FORMAT_BEE2:
                return "0x03-BEE2";
            case BIN_FILE_FORMAT_UNIFIED:
                return "0x04-UNIFIED";
            default:
                break;
        }
        return "Unknown (" + binFormat + ")";
    }

    /**
     * Opens the whole file from byte 0 and wraps it in the parser for the format. UNIFIED and any
     * unrecognized code give null, which the load methods treat as no image. A missing file
     * surfaces as the IOException from FileInputStream.
     */
    public static BaseBinInputStream openInputStream(int format,
                                                     String filePath) throws IOException {
        ZLogger.v(String.format(Locale.US, "filePath=%s, format=%d",
                filePath, format));

        InputStream stream;
        stream = new FileInputStream(filePath);

        switch (format) {
            case BIN_FILE_FORMAT_BEE1:
                return new BinInputStreamBee1(stream);
            case BIN_FILE_FORMAT_BEE2:
                return new BinInputStreamBee2(stream);
            case BIN_FILE_FORMAT_BBPRO:
                return new BinInputStreamBbpro(stream);
            default:
                break;
        }
        return null;
    }

    /**
     * Same as the other overload but first skips startAddress bytes, so parsing starts at an image
     * placed inside a larger file; type is only logged.
     */
    public static BaseBinInputStream openInputStream(String filePath,
                                                     int startAddress, int format, int type) throws IOException {
        ZLogger.v(String.format(Locale.US, "filePath=%s, startAddr=%d, format=%d, imageType=%d",
                filePath, startAddress, format, type));

        InputStream stream;
        stream = new FileInputStream(filePath);

        stream.skip(startAddress);
        if (format == BIN_FILE_FORMAT_BEE1) {
            return new BinInputStreamBee1(stream);
        } else if (format == BIN_FILE_FORMAT_BEE2) {
            return new BinInputStreamBee2(stream);
        } else if (format == BIN_FILE_FORMAT_BBPRO) {
            return new BinInputStreamBbpro(stream);
        }
        return null;
    }

    /**
     * Returns the images in the file that should be sent to this device, each tagged with its
     * indicator bit number. fileIndicator is a bit mask tested per bit number by SubFileIndicator.
     * versionCheckType 0 skips version checks, 2 makes a lower version throw, and other non-zero
     * values silently drop that image. A null otaDeviceInfo means BEE1 format and the otaVersion 0
     * path.
     */
    public static List<BaseBinInputStream> loadImageBinFile(String filePath,
                                                            int fileIndicator, OtaDeviceInfo otaDeviceInfo, int versionCheckType) throws DfuException {
        // Defaults used when no device info is given: BEE1 format and the sub-file path.
        int binFileFormat = BIN_FILE_FORMAT_BEE1;
        int otaVersion = 0;

        // A null or empty path raises 4098 and a non-.bin extension raises 4099, both before any
        // device info is read.
        if (TextUtils.isEmpty(filePath)) {
            throw new DfuException("laod image file error", 4098);
        } else {
            String fileExtension = FileUtils.getFileExtensionFromUrl(filePath);
            if (!BinFactory.FILE_EXTENSION_BIN.equalsIgnoreCase(fileExtension)) {
                // not bin file format
                throw new DfuException("the file extension is not right", 4099);
            }
        }

        ZLogger.v(String.format(Locale.US, "fileIndicator=0x%08x, filePath=%s, versionCheckMechanism=0x%02x",
                fileIndicator, filePath, versionCheckType));

        List<BaseBinInputStream> binInputStreams = new ArrayList<>();

        if (otaDeviceInfo != null) {
            ZLogger.v(otaDeviceInfo.toString());
            otaVersion = otaDeviceInfo.otaVersion;
            // icType maps as follows: 3 or lower is BEE1, 5 is BEE2, exactly 4 is BBPRO (the
            // earlier tests leave only 4 for the <= 4 test), and 6 or more is UNIFIED.
            if (otaDeviceInfo.icType <= 3) {
                binFileFormat = BIN_FILE_FORMAT_BEE1;
            } else if (otaDeviceInfo.icType == 0x05) {
                binFileFormat = BIN_FILE_FORMAT_BEE2;
            } else if (otaDeviceInfo.icType <= 4) {
                binFileFormat = BIN_FILE_FORMAT_BBPRO;
            } else {
                binFileFormat = BIN_FILE_FORMAT_UNIFIED;
            }
        }

        // A non-null manager means the file is a pack of sub-images; null means a plain single
        // image, handled in the else branch.
        MergeFileManager mergeFileManager = MergeFileManager.getMergeFileManager(filePath, binFileFormat);
        if (mergeFileManager != null) {
            // With otaVersion 0 the sub-file list is walked in file order; otherwise images are
            // looked up by slot.
            if (otaVersion == 0) {
                List<SubFileInfo> subFileInfos = mergeFileManager.getSubFileArrayList();
                if (subFileInfos != null && subFileInfos.size() > 0) {
                    for (int i = 0; i < subFileInfos.size(); i++) {
                        SubFileInfo subFileInfo = subFileInfos.get(i);
                        ZLogger.v(subFileInfo.toString());
                        BaseBinInputStream binInputStream = null;
                        int bitNumber = subFileInfo.bitNumber;

                        // Sub-files whose bit is off in fileIndicator are skipped before any
                        // stream is opened for them.
                        if (!SubFileIndicator.isIndicatorEnabled(fileIndicator, bitNumber)) {
                            // disable the bit number
                            ZLogger.w("image file disable: bitNumber=" + bitNumber);
                            continue;
                        }

                        // Bit 1 is taken only when appFreeBank is 0 and bit 2 only when it is 1,
                        // so at most one of the two goes out (none without device info); other
                        // bits pass regardless of bank.
                        if (bitNumber == 1) {
                            if (otaDeviceInfo != null && otaDeviceInfo.appFreeBank == 0) {
                                binInputStream = subFileInfo.getBinInputStream(binFileFormat);
                            } else {
                                ZLogger.d("ignore subfile, appFreeBank="
                                        + (otaDeviceInfo != null ? otaDeviceInfo.appFreeBank : null));
                            }
                        } else if (bitNumber == 2) {
                            if (otaDeviceInfo != null && otaDeviceInfo.appFreeBank == 1) {
                                binInputStream = subFileInfo.getBinInputStream(binFileFormat);
                            } else {
                                ZLogger.d("ignore subfile, appFreeBank="
                                        + (otaDeviceInfo != null ? otaDeviceInfo.appFreeBank : null));
                            }
                        } else {
                            binInputStream = subFileInfo.getBinInputStream(binFileFormat);
                        }

                        // A sub-file that yields no stream or fails the version check is dropped
                        // without error, unless versionCheckType is 2, in which case a low version
                        // throws.
                        if (binInputStream != null) {
                            if (checkImageVersion(bitNumber, subFileInfo.version, otaDeviceInfo, versionCheckType)) {
                                binInputStream.setIndicatorBitNumber(subFileInfo.bitNumber);
                                binInputStreams.add(binInputStream);
                            }
                        }
                    }
                }
            } else {
                // Only reachable with device info, since otaVersion stays 0 without it. Each of
                // slots 0-15 chooses between bit i and bit 16+i.
                for (int i = 0; i < 16; i++) {
                    // each image takes two bits of imageVersionIndicator
                    int value = otaDeviceInfo.imageVersionIndicator >> (i * 2) & 0x03;
                    int bitNumber;
                    if (value == 0) {
                        if (otaDeviceInfo.updateIndicator == 2) {
                            bitNumber = 16 + i;
                        } else {
                            bitNumber = i;
                        }
                    } else if (value == 1) {
                        bitNumber = 16 + i;
                    } else {
                        bitNumber = i;
                    }

                    // The chosen bit, not the slot index, is tested against fileIndicator, so slot
                    // 1 with value 1 is enabled by bit 17.
                    if (!SubFileIndicator.isIndicatorEnabled(fileIndicator, bitNumber)) {
                        // disable the bit number
                        ZLogger.w("image file disable: bitNumber=" + bitNumber);
                        continue;
                    }

                    // The pack may hold no image for the chosen bit; a null result skips the slot.
                    BaseBinInputStream binInputStream = mergeFileManager.getBinInputStreamByType(bitNumber);
                    if (binInputStream != null) {
                        if (checkImageVersion(bitNumber, binInputStream.imageVersion, otaDeviceInfo, versionCheckType)) {
                            binInputStream.setIndicatorBitNumber(bitNumber);
                            binInputStreams.add(binInputStream);
                        }
                    }
                }
            }

            // The manager is closed once selection is done; a failure to close is only logged, so
            // the collected list is still returned.
            try {
                mergeFileManager.close();
            } catch (IOException eInner) {
                eInner.printStackTrace();
                ZLogger.e(eInner.toString());
            }
        } else {
            // Single-image file: an IOException, or a null from openInputStream (e.g. for
            // UNIFIED), leaves the list empty instead of throwing.
            try {
                BaseBinInputStream binInputStream = BinFactory.openInputStream(binFileFormat, filePath);
                if (binInputStream != null) {
                    binInputStreams.add(binInputStream);
                }
            } catch (IOException eFileInputStream) {
                eFileInputStream.printStackTrace();
            }
        }

        // An empty list results both when nothing passes the filters and when a single-image file
        // cannot be opened.
        return binInputStreams;
    }

    /**
     * Builds a BinInfo describing the file. Unlike loadImageBinFile it ignores fileIndicator and
     * throws 4100 if the file does not exist.
     */
    public static BinInfo loadImageBinInfo(String filePath,
                                           OtaDeviceInfo otaDeviceInfo, int versionCheckType) throws DfuException {
        int binFileFormat = BIN_FILE_FORMAT_BEE1;
        int otaVersion = 0;
        if (TextUtils.isEmpty(filePath)) {
            throw new DfuException("file path is invalid",
                    4098);
        } else {
            String fileExtension = FileUtils.getFileExtensionFromUrl(filePath);
            if (!FILE_EXTENSION_BIN.equalsIgnoreCase(fileExtension)) {
                // not bin file format
                throw new DfuException("file extension is invalid",
                        4099);
            }
        }

        File file = new File(filePath);
        if (!file.exists()) {
            throw new DfuException("image file not exist",
                    4100);
        }
        ZLogger.v(String.format(Locale.US,
                "filePath=%s, versionCheckMechanism=0x%02x",
                filePath, versionCheckType));

        if (otaDeviceInfo != null) {
            ZLogger.v(otaDeviceInfo.toString());
            otaVersion = otaDeviceInfo.otaVersion;
            if (otaDeviceInfo.icType <= 3) {
                binFileFormat = BIN_FILE_FORMAT_BEE1;
            } else if (otaDeviceInfo.icType == 0x05) {
                binFileFormat = BIN_FILE_FORMAT_BEE2;
            } else if (otaDeviceInfo.icType <= 4) {
                binFileFormat = BIN_FILE_FORMAT_BBPRO;
            } else {
                binFileFormat = BIN_FILE_FORMAT_UNIFIED;
            }
        }

        // Path, name and size come from the File; icType, version and the stream lists are filled
        // below, depending on whether the file is a pack.
        BinInfo binInfo = new BinInfo();
        binInfo.path = file.getPath();
        binInfo.fileName = file.getName();
        binInfo.fileSize = file.length();

        // allBinInputStreams gets every image that passes the version check; the support lists
        // also require the free-bank rule, so they hold a subset of it.
        List<SubFileInfo> supportSubFileInfos = new ArrayList<>();
        List<BaseBinInputStream> allBinInputStreams = new ArrayList<>();
        List<BaseBinInputStream> supportBinInputStreams = new ArrayList<>();
        MergeFileManager mergeFileManager = MergeFileManager.getMergeFileManager(filePath, binFileFormat);
        if (mergeFileManager != null) {
            if (otaVersion == 0) {
                List<SubFileInfo> subFileInfos = mergeFileManager.getSubFileArrayList();
                if (subFileInfos != null && subFileInfos.size() > 0) {
                    for (int i = 0; i < subFileInfos.size(); i++) {
                        SubFileInfo subFileInfo = subFileInfos.get(i);
                        ZLogger.v(subFileInfo.toString());
                        // Unlike loadImageBinFile, the stream is opened for every sub-file before
                        // the bank rule is applied, so bank-rejected images still reach
                        // allBinInputStreams.
                        BaseBinInputStream binInputStream = subFileInfo.getBinInputStream(binFileFormat);
                        // Set when the sub-file suits the device's free app bank: bit 1 with bank
                        // 0, bit 2 with bank 1, or any other bit.
                        boolean mMarkedByBim = false;
                        int bitNumber = subFileInfo.bitNumber;
                        if (bitNumber == 1) {
                            if (otaDeviceInfo != null && otaDeviceInfo.appFreeBank == 0) {
                                mMarkedByBim = true;
                            } else {
                                ZLogger.d("ignore subfile, appFreeBank="
                                        + (otaDeviceInfo != null ? otaDeviceInfo.appFreeBank : null));
                            }
                        } else if (bitNumber == 2) {
                            if (otaDeviceInfo != null && otaDeviceInfo.appFreeBank == 1) {
                                mMarkedByBim = true;
                            } else {
                                ZLogger.d("ignore subfile, appFreeBank="
                                        + (otaDeviceInfo != null ? otaDeviceInfo.appFreeBank : null));
                            }
                        } else {
                            mMarkedByBim = true;
                        }

                        if (binInputStream != null) {
                            if (checkImageVersion(bitNumber, subFileInfo.version, otaDeviceInfo, versionCheckType)) {
                                binInputStream.setIndicatorBitNumber(subFileInfo.bitNumber);
                                allBinInputStreams.add(binInputStream);

                                if (mMarkedByBim) {
                                    supportBinInputStreams.add(binInputStream);
                                    supportSubFileInfos.add(subFileInfo);
                                }
                            }
                        }
                    }
                }
            } else {
                for (int i = 0; i < 16; i++) {
                    // each image takes two bits of imageVersionIndicator
                    int value = otaDeviceInfo.imageVersionIndicator >> (i * 2) & 0x03;
                    int bitNumber;
                    if (value == 0) {
                        if (otaDeviceInfo.updateIndicator == 2) {
                            bitNumber = 16 + i;
                        } else {
                            bitNumber = i;
                        }
                    } else if (value == 1) {
                        bitNumber = 16 + i;
                    } else {
                        bitNumber = i;
                    }

                    // No bank rule applies on the slot path, so each passing image goes into both
                    // lists; its SubFileInfo is added only if the manager has one for that bit.
                    BaseBinInputStream binInputStream = mergeFileManager.getBinInputStreamByType(bitNumber);

                    if (binInputStream != null) {
                        if (checkImageVersion(bitNumber, binInputStream.imageVersion, otaDeviceInfo, versionCheckType)) {
                            binInputStream.setIndicatorBitNumber(bitNumber);
                            allBinInputStreams.add(binInputStream);

                            supportBinInputStreams.add(binInputStream);
                            SubFileInfo subFileInfo = mergeFileManager.getSubFileByType(bitNumber);
                            if (subFileInfo != null) {
                                supportSubFileInfos.add(subFileInfo);
                            }
                        }
                    }
                }
            }

            // subFileInfos lists every sub-file in the pack, while supportSubFileInfos holds only
            // the selected ones; version is not assigned for packs.
            binInfo.isPackFile = true;
            binInfo.subFileInfos = mergeFileManager.getSubFileArrayList();
            // A pack's icType comes from the manager, not from any image header.
            binInfo.icType = (byte) mergeFileManager.getExtensionIcType();
            binInfo.supportSubFileInfos = supportSubFileInfos;
            binInfo.supportBinInputStreams = supportBinInputStreams;

            try {
                mergeFileManager.close();
            } catch (IOException eInner) {
                eInner.printStackTrace();
                ZLogger.e(eInner.toString());
            }
        } else {
            try {
                BaseBinInputStream binInputStream = openInputStream(binFileFormat, filePath);
                if (binInputStream != null) {
                    allBinInputStreams.add(binInputStream);
                    supportBinInputStreams.add(binInputStream);

                    // For a single image, icType and version come from its parsed header.
                    binInfo.icType = binInputStream.getIcType();
                    binInfo.version = binInputStream.getImageVersion();
                }
            } catch (IOException eFileInputStream) {
                eFileInputStream.printStackTrace();
            }
        }

        // Assigned for both branches; for packs this overwrites the earlier supportBinInputStreams
        // assignment with the same list.
        binInfo.mBinInputStreams = allBinInputStreams;
        binInfo.supportBinInputStreams = supportBinInputStreams;

        return binInfo;
    }

    /**
     * Decides whether an image of the given bit number and version may be sent. It returns true
     * when versionCheckType is 0, when no reference version applies, or when version is not lower
     * than the device's. A lower version throws DfuException 278 if versionCheckType is 2 and
     * returns false otherwise. Example: app image version 5 against device app version 6 with type
     * 1 returns false; equal versions pass.
     */
    private static boolean checkImageVersion(int bitNumber, int version,
                                             OtaDeviceInfo otaDeviceInfo, int versionCheckType) throws DfuException {
        if (versionCheckType == 0) {
            // no version check
            return true;
        } else {
            int otaVersion = 0;
            if (otaDeviceInfo != null) {
                otaVersion = otaDeviceInfo.otaVersion;
            }

            // With otaVersion 0, bit 0 is compared with the device's patch version, bits 1 and 2
            // with its app version and bit 4 with its patch-extension version; other bits are not
            // checked.
            if (otaVersion == 0) {
                switch (bitNumber) {
                    case 0: {
                        if (version < otaDeviceInfo.getPatchVersion()) {
                            int errorCode = 278;
                            ZLogger.w("0x0115-ERROR_VERSION_CHECK_LOW, imagePatchVersion: "
                                    + version + " mOriginalPatchVersion: "
                                    + otaDeviceInfo.getPatchVersion());
                            if (versionCheckType == 2) {
                                throw new DfuException("patch image version low", errorCode);
                            } else {
                                return false;
                            }
                        } else {
                            ZLogger.d("version validate ok: " + version);
                        }
                    }
                    break;
                    case 1:
                    case 2: {
                        if (version < otaDeviceInfo.getAppVersion()) {
                            int errorCode = 278;
                            ZLogger.w("0x0115-ERROR_VERSION_CHECK_LOW, app version low: originalVersion: "
                                    + version + " mOriginalAppVersion: "
                                    + otaDeviceInfo.getAppVersion());
                            if (versionCheckType == 2) {
                                throw new DfuException("app image version low", errorCode);
                            } else {
                                return false;
                            }
                        } else {
                            ZLogger.d("version validate ok: " + version);
                        }
                    }
                    break;
                    case 0x04: {
                        // The patch-extension comparison applies only to icType 3 or lower; other
                        // chips pass bit 4 unchecked.
                        if (otaDeviceInfo.icType > 3) {
                            ZLogger.i("OTA_PATCH_EXTENSION_VERSION_CHARACTERISTIC_UUID only used for Bee1");
                        } else {
                            if (version < otaDeviceInfo.getPatchExtensionVersion()) {
                                int errorCode = 278;
                                ZLogger.w("0x0115-ERROR_VERSION_CHECK_LOW, imagePatchVersion: "
                                        + version
                                        + " mOriginalPatchExtensionVersion: "
                                        + otaDeviceInfo.getPatchExtensionVersion());
                                if (versionCheckType == 2) {
                                    throw new DfuException("patch extension image version low", errorCode);
                                } else {
                                    return false;
                                }
                            } else {
                                ZLogger.d("version validate ok: " + version);
                            }
                        }

                    }
                    break;
                    default: {
                    }
                }
            } else {
                // compare with the version info of the image having the same bit number
                List<ImageVersionInfo> imageVersionInfos = otaDeviceInfo.getImageVersionInfos();
                // The first entry with a matching bit number is the reference; with no list, an
                // empty list or no match, the image passes.
                if (imageVersionInfos != null && imageVersionInfos.size() > 0) {
                    ImageVersionInfo oldImageVersionInfo = null;
                    for (Iterator<ImageVersionInfo> iterator = imageVersionInfos.iterator(); iterator.hasNext(); ) {
                        ImageVersionInfo imageVersionInfo = iterator.next();
                        if (imageVersionInfo.getBitNumber() == bitNumber) {
                            oldImageVersionInfo = imageVersionInfo;
                            break;
                        }
                    }

                    if (oldImageVersionInfo != null) {
                        if (version < oldImageVersionInfo.getVersion()) {
                            int errorCode = 278;
                            ZLogger.w("0x0115-ERROR_VERSION_CHECK_LOW, app version low: originalVersion: "
                                    + version + " bitNumber: "
                                    + oldImageVersionInfo.getBitNumber() + " mOriginalAppVersion: "
                                    + oldImageVersionInfo.getVersion());

                            if (versionCheckType == 2) {
                                throw new DfuException("image version low", errorCode);
                            } else {
                                return false;
                            }
                        } else {
                            ZLogger.d("version validate ok: " + version);
                        }
                    }
                }
            }

            // Reached when the comparison passed or no comparison applied.
            return true;
        }
    }
}
