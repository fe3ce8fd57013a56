// Stand-in for MP3Recorder (not served; it has no MP3 encoder here): records the microphone through
// AudioRecord (16 kHz, mono, 16-bit) into the given file as a WAV stream (RIFF header, PCM data), which
// MediaPlayer plays whatever the file's extension. While not paused each buffer is written and its peak level
// added to the wave list given to setDataList (kept to its last maxSize samples). start throws an
// IOException if the file cannot be written; if the microphone cannot be opened (no permission), the error
// handler gets what 22 and nothing is recorded.
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class MP3Recorder {
    /**
     * The rate is fixed at 16 kHz, while the library's recorder samples at 44.1 kHz by default.
     */
    private static final int RATE = 16000;
    private static final int ERROR_NO_PERMISSION = 22;

    private final File mFile;
    private ArrayList<Short> mDataList;
    private int mMaxSize;
    private Handler mErrorHandler;
    private volatile boolean mRecording;
    private volatile boolean mPause;
    private Thread mThread;

    public MP3Recorder(File file) {
        mFile = file;
    }

    public void setDataList(ArrayList<Short> dataList, int maxSize) {
        mDataList = dataList;
        mMaxSize = maxSize;
    }

    public void setErrorHandler(Handler errorHandler) {
        mErrorHandler = errorHandler;
    }

    public boolean isRecording() {
        return mRecording;
    }

    public boolean isPause() {
        return mPause;
    }

    public void setPause(boolean pause) {
        mPause = pause;
    }

    public void start() throws IOException {
        if (mRecording) return;
        final int bufferSize = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), RATE / 10 * 2);
        final FileOutputStream out = new FileOutputStream(mFile);
        // These 44 zero bytes hold the header's place until writeHeader writes over them after the
        // last buffer.
        out.write(new byte[44]);
        final AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                throw new IllegalStateException("microphone not available");
            }
            record.startRecording();
        } catch (RuntimeException e) {
            out.close();
            if (mErrorHandler != null) mErrorHandler.sendEmptyMessage(ERROR_NO_PERMISSION);
            return;
        }
        mRecording = true;
        mThread = new Thread("MP3Recorder") {
            @Override
            public void run() {
                short[] buffer = new short[bufferSize / 2];
                byte[] bytes = new byte[bufferSize];
                long dataLength = 0;
                try {
                    while (mRecording) {
                        int n = record.read(buffer, 0, buffer.length);
                        if (n <= 0) {
                            Thread.sleep(10);
                            continue;
                        }
                        // While paused, buffers are still read and then dropped, so the paused
                        // stretch is cut out of the file rather than kept as silence.
                        if (mPause) continue;
                        short peak = 0;
                        for (int i = 0; i < n; i++) {
                            bytes[2 * i] = (byte) buffer[i];
                            bytes[2 * i + 1] = (byte) (buffer[i] >> 8);
                            if (Math.abs(buffer[i]) > Math.abs(peak)) peak = buffer[i];
                        }
                        out.write(bytes, 0, 2 * n);
                        dataLength += 2 * n;
                        addSample(peak);
                    }
                } catch (IOException | InterruptedException ignored) {
                } finally {
                    record.stop();
                    record.release();
                    try {
                        out.close();
                        writeHeader(dataLength);
                    } catch (IOException ignored) {
                    }
                }
            }
        };
        mThread.start();
    }

    private void addSample(short peak) {
        if (mDataList == null) return;
        synchronized (mDataList) {
            mDataList.add(peak);
            while (mMaxSize > 0 && mDataList.size() > mMaxSize) mDataList.remove(0);
        }
    }

    /** Stops and returns once the file is complete (its header written). */
    public void stop() {
        // The library's stop only clears its flag and returns while its encoder still flushes;
        // this one waits for the thread.
        mPause = false;
        mRecording = false;
        try {
            if (mThread != null) mThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void writeHeader(long dataLength) throws IOException {
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        // A 1 s take gives 32000 data bytes (16000 × 2), so this field is 32036 and the one at 28
        // is 32000.
        le(h, 4, (int) (36 + dataLength), 4);
        put(h, 8, "WAVEfmt ");
        le(h, 16, 16, 4);
        le(h, 20, 1, 2);
        le(h, 22, 1, 2);
        le(h, 24, RATE, 4);
        le(h, 28, RATE * 2, 4);
        le(h, 32, 2, 2);
        le(h, 34, 16, 2);
        put(h, 36, "data");
        le(h, 40, (int) dataLength, 4);
        RandomAccessFile file = new RandomAccessFile(mFile, "rw");
        try {
            file.write(h);
        } finally {
            file.close();
        }
    }

    private static void put(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) b[at + i] = (byte) s.charAt(i);
    }

    private static void le(byte[] b, int at, int value, int size) {
        for (int i = 0; i < size; i++) b[at + i] = (byte) (value >> (8 * i));
    }
}
