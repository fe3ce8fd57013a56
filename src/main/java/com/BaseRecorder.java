/*
 * Holds the latest RMS volume of 16-bit sample buffers for subclass recorders to report.
 */
package com;

/**
 * 该类是录音的基类
 */

public abstract class BaseRecorder {
    protected int mVolume;

    /**
     * Samples 3 and -4 give sqrt(12.5), stored as 3; a zero count keeps the old mVolume.
     */
    protected void calculateRealVolume(short[] buffer, int buffer_read_size) {
        double sum = 0.0;
        double amplitude = 0.0;
        for (int i = 0; i < buffer_read_size; i++) {
            sum += buffer[i] * buffer[i];
        }
        if (buffer_read_size > 0) {
            amplitude = sum / buffer_read_size;
            mVolume = (int) Math.sqrt(amplitude);
        }
    }

    /**
     * 返回音量值
     *
     * @return 音量值
     */
    public abstract int getRealVolume();
}
