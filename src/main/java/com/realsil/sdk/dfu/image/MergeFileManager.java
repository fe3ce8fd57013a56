/*
 * Opens a packed image file, checks its signature and reads its table into SubFileInfo entries,
 * each with its start offset; readers for single images then come from
 * SubFileInfo.getBinInputStream. The stream opened in getMergeFileManager is kept until close, and
 * the table is read only once, so lookups afterwards do no I/O. Every read failure gives null, and
 * a caller that gets a manager must close it.
 */
package com.realsil.sdk.dfu.image;

import com.realsil.sdk.core.logger.ZLogger;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the table of a packed file that holds several images. Layout, little-endian:
 * <pre>
 * 0-1    signature "MG" (0x4D, 0x47)
 * 2-3    IC type the pack is built for
 * 4-7    sub-file indicator: bit n set when the pack holds the image for bit number n
 * 8-     one 12-byte entry per set bit, lowest bit first: size (4), version (4), bin id (2),
 *        reserved (2)
 * then   the images, back to back in the same order, each with its own 12-byte header
 * </pre>
 * The file stays open until close.
 */
public class MergeFileManager {
    /**
     * "MG" read as a little-endian short, with 0x4D in the low byte and 0x47 in the high byte.
     */
    private static final int SIGNATURE = 0x474D;
    private static final int HEADER_SIZE = 8;
    private static final int ENTRY_SIZE = 12;

    private final InputStream stream;
    private final int format;
    private final int extensionIcType;
    private final List<SubFileInfo> subFiles = new ArrayList<>();

    private MergeFileManager(InputStream stream, int format, int extensionIcType) {
        this.stream = stream;
        this.format = format;
        this.extensionIcType = extensionIcType;
    }

    /**
     * @param format the image format the sub-file readers use (BinFactory.BIN_FILE_FORMAT_*)
     * @return null when the file is not a packed file or cannot be read
     */
    public static MergeFileManager getMergeFileManager(String filePath, int format) {
        InputStream stream = null;
        try {
            stream = new FileInputStream(filePath);
            ByteBuffer header = readFully(stream, HEADER_SIZE);
            // A file shorter than 8 bytes, or one with another signature, is not a pack, so the
            // stream is closed here because no manager will own it.
            if (header == null || (header.getShort(0) & 0xFFFF) != SIGNATURE) {
                stream.close();
                return null;
            }
            int indicator = header.getInt(4);
            MergeFileManager manager = new MergeFileManager(stream, format, header.getShort(2) & 0xFFFF);
            // Images begin right after the table. Example: indicator 0x06 has 2 bits set, so the
            // first image starts at 8 + 2 * 12 = 32.
            int start = HEADER_SIZE + Integer.bitCount(indicator) * ENTRY_SIZE;
            // The loop walks the bits upward because the entries are stored lowest bit first,
            // which pairs each entry with its bit number.
            for (int bit = 0; bit < 32; bit++) {
                if (!SubFileIndicator.isIndicatorEnabled(indicator, bit)) {
                    continue;
                }
                ByteBuffer entry = readFully(stream, ENTRY_SIZE);
                // A table that ends early is not usable, so the stream is closed and no partial
                // manager is returned.
                if (entry == null) {
                    stream.close();
                    return null;
                }
                int size = entry.getInt(0);
                manager.subFiles.add(new SubFileInfo(filePath, bit, start, size, entry.getInt(4),
                        entry.getShort(8) & 0xFFFF));
                // Each image starts where the one before it ended. Example: sizes 100 and then
                // 200, starting from 32, give starts 32 and 132.
                start += size;
            }
            return manager;
        } catch (IOException e) {
            ZLogger.w("read pack table failed: " + e);
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                    // nothing more to release
                }
            }
            return null;
        }
    }

    /**
     * Loops because read may return fewer bytes than asked for. Returns null when the stream ends
     * first, and sets the buffer to little-endian for the getters.
     */
    private static ByteBuffer readFully(InputStream stream, int length) throws IOException {
        byte[] data = new byte[length];
        int count = 0;
        while (count < length) {
            int n = stream.read(data, count, length - count);
            if (n < 0) {
                return null;
            }
            count += n;
        }
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    public List<SubFileInfo> getSubFileArrayList() {
        return subFiles;
    }

    public int getExtensionIcType() {
        return extensionIcType;
    }

    /**
     * Returns null when the pack has no image for that bit number.
     */
    public SubFileInfo getSubFileByType(int bitNumber) {
        for (SubFileInfo subFile : subFiles) {
            if (subFile.bitNumber == bitNumber) {
                return subFile;
            }
        }
        return null;
    }

    /**
     * A reader for the image with this bit number, or null when the pack has none.
     */
    public BaseBinInputStream getBinInputStreamByType(int bitNumber) {
        SubFileInfo subFile = getSubFileByType(bitNumber);
        return subFile != null ? subFile.getBinInputStream(format) : null;
    }

    public void close() throws IOException {
        stream.close();
    }
}
