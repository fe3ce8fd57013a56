/*
 * Computes a fixed nanosecond budget per packet at construction. Callers call start() before
 * sending a packet and block() after it, and block sleeps off whatever is left of the budget,
 * measured from the last start.
 */
package com.realsil.sdk.core.transaction;

/**
 * Paces packet sending to a target rate. start() marks the beginning of a packet and block()
 * sleeps for whatever is left of that packet's share of time; for example 20-byte packets at
 * 10 KB/s take at least about 1.95 ms each. A disabled control, or a speed of 0 or less, never
 * blocks.
 */
public class SpeedControl {
    private final long packetIntervalNanos;
    private final boolean enabled;
    private long startNanos;

    /**
     * @param packetSize bytes in one packet
     * @param speed      target rate in kilobytes (1024 bytes) per second
     * @param enabled    whether pacing is applied at all
     */
    public SpeedControl(int packetSize, int speed, boolean enabled) {
        this.enabled = enabled && speed > 0;
        // E.g. 256-byte packets at 20 KB/s: 256 * 10^9 / 20480 = 12,500,000 ns, or 12.5 ms per
        // packet.
        this.packetIntervalNanos = this.enabled ? packetSize * 1000000000L / (speed * 1024L) : 0;
    }

    public void start() {
        startNanos = System.nanoTime();
    }

    public void block() {
        if (!enabled) {
            return;
        }
        long left = packetIntervalNanos - (System.nanoTime() - startNanos);
        if (left > 0) {
            try {
                // Split into milliseconds and leftover nanoseconds; e.g. 1,953,125 ns sleeps 1 ms
                // plus 953,125 ns.
                Thread.sleep(left / 1000000L, (int) (left % 1000000L));
            } catch (InterruptedException e) {
                // The interrupt flag is set again so the caller can still see it.
                Thread.currentThread().interrupt();
            }
        }
    }
}
