/*
 * Holds one start-up ad as parsed from a reply; nothing here assigns the fields, so a reply
 * without imgLink leaves getImgLink() returning null.
 */
package com.belrovia.android.simpleroome.model;

import java.util.List;

/**
 * A start-up ad: its images, shown between startTime and endTime (epoch milliseconds).
 */
public class AdModel {
    private long startTime;
    private long endTime;
    private List<AdImgModel> imgLink;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public List<AdImgModel> getImgLink() {
        return imgLink;
    }
}
