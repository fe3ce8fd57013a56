/*
 * Measures the speed of a run from wall-clock times. start records the start time and sendOver the
 * end time, and getSpeed divides the byte total given to setPacketSize by the time between them.
 */
package com.realsil.sdk.dfu.model;

import java.util.Locale;

/**
 * Timing of a whole run: from start to sendOver, for the total bytes of all its images.
 */
public class Throughput {
    private long startTime;
    private long endTime;
    private int packetSize;

    public void start() {
        startTime = System.currentTimeMillis();
        // Clearing the end time lets getSpeed measure a restarted run against the current time.
        endTime = 0;
    }

    public void sendOver() {
        endTime = System.currentTimeMillis();
    }

    /**
     * @param packetSize the total bytes the run sends
     */
    public void setPacketSize(int packetSize) {
        this.packetSize = packetSize;
    }

    /**
     * Bytes per second, measured up to now while the run goes on; 0 before it starts.
     */
    public long getSpeed() {
        if (startTime == 0) {
            return 0;
        }
        long elapsed = (endTime != 0 ? endTime : System.currentTimeMillis()) - startTime;
        // Example: 40000 bytes over 8000 ms gives 5000 B/s. No elapsed time gives 0 instead of
        // dividing by zero.
        return elapsed > 0 ? packetSize * 1000L / elapsed : 0;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "Throughput{size=%d, speed=%d B/s}", packetSize, getSpeed());
    }
}
