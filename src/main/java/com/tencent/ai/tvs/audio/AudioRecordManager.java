/*
 * Captures 16 kHz mono 16-bit PCM from the microphone and returns it as an in-memory WAV byte
 * array. startRecord builds the recorder, a byte stream and a background HandlerThread on first
 * use, then posts a start message. The handler starts capture and re-posts a read every
 * RECOGNIZE_PERIOD ms, and each read appends to the shared stream. stopRecord runs on the caller's
 * thread: under the instance lock it cancels pending reads, does one last read, prepends a 44-byte
 * header and posts a stop. releaseRecord posts a teardown that frees the recorder and quits the
 * thread, so the next startRecord builds everything anew. mAudioStatus is written on the
 * background thread and read by callers.
 */
package com.tencent.ai.tvs.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * AudioRecord 录音管理器</br>
 * 采样率 16 KHz</br>
 * 采样点位数 16 bit</br>
 * 通道数 单声道</br>
 */
public class AudioRecordManager {

    /**
     * AudioRecord 采样频率 16K
     */
    public static final int SAMPLE_RATE_IN_HZ = 16000;

    /**
     * 读取录音数据的时间间隔 ms
     */
    public static final int RECOGNIZE_PERIOD = 200;

    /**
     * AudioRecord 录音缓冲数据 byte 个数
     */
    public static final int RECORD_BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT) * RECOGNIZE_PERIOD * 10 / 400;

    /**
     * Lifecycle: UNINIT before init and after a handled release, STOP once initialized or after a
     * handled stop, RECORDING only between a handled start and the next handled stop or release.
     */
    public static final int AUDIO_STATUS_UNINIT = 0;
    public static final int AUDIO_STATUS_RECORDING = 1;
    public static final int AUDIO_STATUS_STOP = 2;
    /**
     * what codes for messages sent to mAudioRecordHandler, all handled on the background thread by
     * the handler built in doInitRecord.
     */
    public static final int MSG_BG_INIT_RECORD = 1;
    public static final int MSG_BG_START_RECORD = 2;
    public static final int MSG_BG_STOP_RECORD = 3;
    public static final int MSG_BG_PROCESS_RECORD_DATA = 4;
    public static final int MSG_BG_RELEASE_RECORD = 5;

    private static AudioRecordManager sInstance = null;

    private Handler mAudioRecordHandler;
    private HandlerThread mAudioHandleThread;
    private AudioRecord mAudioRecord = null;
    /**
     * Shared by the periodic read and stopRecord; it is reset at each handled start, so one WAV
     * holds a single session's audio.
     */
    private ByteArrayOutputStream mAudioOutputStream = null;
    private int mAudioStatus = AUDIO_STATUS_UNINIT;

    /**
     * Creates the instance on the first call; the second null check inside the lock keeps two
     * racing first callers from building two managers.
     */
    public static AudioRecordManager getInstance() {
        if (sInstance == null) {
            synchronized (AudioRecordManager.class) {
                if (sInstance == null) {
                    sInstance = new AudioRecordManager();
                }
            }
        }
        return sInstance;
    }

    private AudioRecordManager() {
        mAudioStatus = AUDIO_STATUS_UNINIT;
    }

    /**
     * Returns true once the start is queued, not once capture begins: status stays STOP until the
     * handler runs. An exception while building the recorder yields false.
     */
    public boolean startRecord() {
        boolean recordStatus = false;
        try {
            if (mAudioStatus == AUDIO_STATUS_UNINIT) {
                doInitRecord();
            }
            if (mAudioRecordHandler != null) {
                mAudioRecordHandler.sendEmptyMessage(MSG_BG_START_RECORD);
            }
            recordStatus = true;
        } catch (Exception e) {
            e.printStackTrace();
            recordStatus = false;
        }
        return recordStatus;
    }

    /**
     * 停止录音, 返回带 wav 头的录音数据, 录音在后台线程异步停止
     * 
     * @return wav 数据, 未在录音时为 null
     */
    public byte[] stopRecord() {
        // 未在录音
        if (mAudioStatus != AUDIO_STATUS_RECORDING) {
            // A start still queued on the background thread is followed by this stop.
            if (mAudioRecordHandler != null) {
                mAudioRecordHandler.sendEmptyMessage(MSG_BG_STOP_RECORD);
            }
            return null;
        }

        // Holds the lock that the periodic read also takes and drops the pending periodic read, so
        // no read on the background thread runs alongside the final read below.
        synchronized (this) {
            mAudioRecordHandler.removeMessages(MSG_BG_PROCESS_RECORD_DATA);
            if (mAudioRecord != null) {
                // RECORD_BUFFER_SIZE is five times the platform minimum (200 * 10 / 400 = 5), for
                // example 6400 bytes when the minimum is 1280; this last read collects up to that
                // much audio captured since the previous periodic read.
                final byte[] buffer = new byte[RECORD_BUFFER_SIZE];
                int ret = mAudioRecord.read(buffer, 0, RECORD_BUFFER_SIZE);
                if (mAudioOutputStream != null) {
                    mAudioOutputStream.write(buffer, 0, ret);
                }
            }
        }
        byte[] ret = null;
        if (mAudioOutputStream != null) {
            byte[] audioData = mAudioOutputStream.toByteArray();
            // The RIFF size is data plus 36 because it counts everything after its own 8 bytes: 4
            // for WAVE, 24 for the fmt chunk, 8 for the data chunk header. Byte rate is 16000
            // samples × 1 channel × 2 bytes = 32000. For 2 s of audio, 64000 data bytes give
            // totalSize 64036 and a 64044-byte result.
            byte[] header = createWaveFileHeader(audioData.length, audioData.length + 36, SAMPLE_RATE_IN_HZ, 1,
                    32000L);
            ByteBuffer bb = ByteBuffer.allocate(header.length + audioData.length);
            bb.put(header, 0, header.length);
            bb.position(header.length);
            bb.put(audioData, 0, audioData.length);
            // The buffer was allocated at exactly header plus data length, so its backing array is
            // the whole WAV with no slack.
            ret = bb.array();
        }
        // The recorder keeps running and status stays RECORDING until the handler processes this
        // stop.
        mAudioRecordHandler.sendEmptyMessage(MSG_BG_STOP_RECORD);
        return ret;
    }

    /**
     * 异步释放录音资源和已录制的数据
     */
    public void releaseRecord() {
        // Nothing to free before the first init or after a handled release.
        if (mAudioStatus == AUDIO_STATUS_UNINIT) {
            return;
        }
        // The background handler stops and releases the recorder, drops the buffered data and sets
        // UNINIT. The handler thread then quits.
        mAudioRecordHandler.sendEmptyMessage(MSG_BG_RELEASE_RECORD);
    }

    /**
     * 初始化录音资源
     */
    protected void doInitRecord() {
        // 已初始化则直接返回
        if (mAudioStatus != AUDIO_STATUS_UNINIT) {
            return;
        }
        // After a release both fields are null, so a later init creates a fresh recorder and
        // stream.
        if (mAudioRecord == null) {
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, RECORD_BUFFER_SIZE);
        }
        if (mAudioOutputStream == null) {
            mAudioOutputStream = new ByteArrayOutputStream();
        }
        mAudioStatus = AUDIO_STATUS_STOP;

        // Each init starts a new thread; the previous session's thread ended when its looper quit
        // on release.
        mAudioHandleThread = new HandlerThread("AudioHandleThread");
        mAudioHandleThread.start();
        mAudioRecordHandler = new Handler(mAudioHandleThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    default:
                        break;
                    case MSG_BG_START_RECORD: {
                        // Ignores a repeated start and a start that arrives after release has set
                        // UNINIT.
                        if (mAudioStatus == AUDIO_STATUS_RECORDING || mAudioStatus == AUDIO_STATUS_UNINIT) {
                            return;
                        }
                        mAudioOutputStream.reset();
                        mAudioRecord.startRecording();
                        mAudioStatus = AUDIO_STATUS_RECORDING;
                        // Schedules the first read one period after capture starts; each read then
                        // schedules the next.
                        mAudioRecordHandler.sendEmptyMessageDelayed(MSG_BG_PROCESS_RECORD_DATA, RECOGNIZE_PERIOD);
                        break;
                    }
                    case MSG_BG_STOP_RECORD: {
                        if (mAudioStatus != AUDIO_STATUS_RECORDING) {
                            return;
                        }
                        if (mAudioRecord != null) {
                            mAudioRecord.stop();
                        }
                        // With STOP set, a periodic read still in the queue returns without
                        // reading or re-posting, which ends the loop.
                        mAudioStatus = AUDIO_STATUS_STOP;
                        break;
                    }
                    case MSG_BG_PROCESS_RECORD_DATA: {
                        if (mAudioStatus != AUDIO_STATUS_RECORDING) {
                            return;
                        }
                        // stopRecord takes this same lock, so this read and its final read never
                        // interleave writes to the stream.
                        synchronized (AudioRecordManager.this) {
                            if (mAudioRecord != null) {
                                final byte[] buffer = new byte[RECORD_BUFFER_SIZE];
                                int ret = mAudioRecord.read(buffer, 0, RECORD_BUFFER_SIZE);
                                if (mAudioOutputStream != null) {
                                    mAudioOutputStream.write(buffer, 0, ret);
                                }
                            }
                        }
                        mAudioRecordHandler.sendEmptyMessageDelayed(MSG_BG_PROCESS_RECORD_DATA, RECOGNIZE_PERIOD);
                        break;
                    }
                    case MSG_BG_RELEASE_RECORD: {
                        if (mAudioStatus == AUDIO_STATUS_UNINIT) {
                            return;
                        }
                        if (mAudioRecord != null) {
                            // Release frees the recorder's native resources; nulling it lets
                            // doInitRecord build a new one.
                            mAudioRecord.stop();
                            mAudioRecord.release();
                            mAudioRecord = null;
                        }
                        if (mAudioOutputStream != null) {
                            try {
                                mAudioOutputStream.close();
                            } catch (Exception ex) {
                            }
                            mAudioOutputStream = null;
                        }
                        // UNINIT makes the next startRecord call doInitRecord again.
                        mAudioStatus = AUDIO_STATUS_UNINIT;
                        // Quitting the looper ends this thread; messages sent to this handler
                        // afterwards are not delivered.
                        getLooper().quit();
                        break;
                    }
                }
            }
        };
    }

    /**
     * 按照 wave 格式生成文件头
     * 
     * @param size 数据大小
     * @param totalSize 数据大小加 36
     * @param sampleRateInHz 录音采样率
     * @param channels 录音声道
     * @param byteRate 比特率
     * @return 44 字节的 wave 文件头
     */
    private byte[] createWaveFileHeader(long size, long totalSize, long sampleRateInHz, int channels, long byteRate) {
        // Multi-byte fields are little-endian, low byte first.
        byte[] header = new byte[44];

        // RIFF 块
        header[0] = 'R';  // RIFF
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        // For totalSize 64036 (0xFA24) these four bytes are 0x24, 0xFA, 0, 0.
        header[4] = (byte) (totalSize & 0xff); // 文件大小
        header[5] = (byte) ((totalSize >> 8) & 0xff);
        header[6] = (byte) ((totalSize >> 16) & 0xff);
        header[7] = (byte) ((totalSize >> 24) & 0xff);
        header[8] = 'W'; // WAVE
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';

        // FMT 块
        header[12] = 'f'; // 'fmt '
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        // 16 is the fmt chunk body length for PCM: format, channels, rate, byte rate, block align
        // and bits per sample.
        header[16] = 16; // 4 bytes: 块大小 
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        header[20] = 1; // format = 1, 音频格式 1 代表 PCM
        header[21] = 0;
        header[22] = (byte) channels;
        header[23] = 0;
        // 16000 is 0x3E80, stored as 0x80, 0x3E, 0, 0.
        header[24] = (byte) (sampleRateInHz & 0xff); // 采样率
        header[25] = (byte) ((sampleRateInHz >> 8) & 0xff);
        header[26] = (byte) ((sampleRateInHz >> 16) & 0xff);
        header[27] = (byte) ((sampleRateInHz >> 24) & 0xff);
        header[28] = (byte) (byteRate & 0xff); // 码率(byte为单位, 单声道: byteRate = sampleRate * 2 * (bitsPerSample / 8)，双声道sampleRate * 4 * (bitsPerSample / 8))
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff);
        // Block align and bits per sample are fixed at 2 and 16, matching the mono 16-bit format
        // stopRecord passes.
        header[32] = 2; // block align = NumChannels * BitsPerSample/8
        header[33] = 0;
        header[34] = 16; // bits per sample
        header[35] = 0;

        // DATA 块
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        // The data chunk length is the PCM byte count alone, without the 44 header bytes.
        header[40] = (byte) (size & 0xff); // 数据部分大小
        header[41] = (byte) ((size >> 8) & 0xff);
        header[42] = (byte) ((size >> 16) & 0xff);
        header[43] = (byte) ((size >> 24) & 0xff);
        return header;
    }

}
