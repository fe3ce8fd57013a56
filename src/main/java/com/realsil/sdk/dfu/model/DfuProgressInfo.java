/*
 * Tracks progress on two levels. For each image, initialize resets the byte count and addBytesSent
 * advances it. Across images, setMaxFileCount gives the total and sendOver counts the files that
 * are done. The order of calls is setMaxFileCount first, then for each image initialize, byte
 * updates until isFileSendOver, and then sendOver.
 */
package com.realsil.sdk.dfu.model;

import java.util.Locale;

/**
 * Progress of a run: which image of how many is being sent, and how many of its bytes are out.
 * sendOver moves on to the next image, so after the last one isLastImageFile is true.
 */
public class DfuProgressInfo {
    private int maxFileCount;
    private int currentFileIndex;
    private int curImageId;
    private int curImageVersion;
    private int imageSizeInBytes;
    private int bytesSent;
    private int activeImageSize;

    /**
     * Starts the count for a new image of the given size.
     */
    public void initialize(int imageId, int imageVersion, int imageSize) {
        curImageId = imageId;
        curImageVersion = imageVersion;
        imageSizeInBytes = imageSize;
        // maxFileCount and currentFileIndex are not touched, so the file count carries over from
        // one image to the next.
        bytesSent = 0;
    }

    public int getMaxFileCount() {
        return maxFileCount;
    }

    public void setMaxFileCount(int maxFileCount) {
        this.maxFileCount = maxFileCount;
    }

    public int getCurrentFileIndex() {
        return currentFileIndex;
    }

    public void setCurrentFileIndex(int currentFileIndex) {
        this.currentFileIndex = currentFileIndex;
    }

    public int getCurImageId() {
        return curImageId;
    }

    public int getImageSizeInBytes() {
        return imageSizeInBytes;
    }

    /**
     * Raises the expected size of the current image without resetting bytesSent, so progress
     * already made is kept.
     */
    public void addImageSizeInBytes(int size) {
        imageSizeInBytes += size;
    }

    public int getBytesSent() {
        return bytesSent;
    }

    public void setBytesSent(int bytesSent) {
        this.bytesSent = bytesSent;
    }

    /**
     * A negative size takes bytes back, as when a buffer is sent again.
     */
    public void addBytesSent(int size) {
        bytesSent += size;
    }

    public int getRemainSizeInBytes() {
        // Goes negative if more bytes were counted than the image size.
        return imageSizeInBytes - bytesSent;
    }

    public boolean isFileSendOver() {
        return bytesSent >= imageSizeInBytes;
    }

    /**
     * Marks the current image as sent and moves the index to the next one.
     */
    public void sendOver() {
        currentFileIndex++;
    }

    /**
     * True once the image just finished was the last of the file.
     */
    public boolean isLastImageFile() {
        // Example: with 3 files, the index reaches 3 after the third sendOver, so this becomes
        // true.
        return currentFileIndex >= maxFileCount;
    }

    /**
     * Bytes sent since the device last activated its images.
     */
    public void setActiveImageSize(int activeImageSize) {
        this.activeImageSize = activeImageSize;
    }

    /**
     * Percentage of the current image sent, 0 to 100.
     */
    public int getProgress() {
        if (imageSizeInBytes <= 0) {
            return 0;
        }
        // Computed as a long so that large counts cannot overflow before the division, and clamped
        // to 0..100. Example: 1500 of 2000 bytes gives 75.
        return (int) Math.min(100, Math.max(0, bytesSent * 100L / imageSizeInBytes));
    }

    @Override
    public String toString() {
        // The file number is shown counting from 1.
        return String.format(Locale.US, "DfuProgressInfo{file %d/%d, imageId=0x%04X, version=0x%04X, "
                        + "sent %d/%d (%d%%), activeImageSize=%d}",
                currentFileIndex + 1, maxFileCount, curImageId, curImageVersion, bytesSent,
                imageSizeInBytes, getProgress(), activeImageSize);
    }
}
