/*
 * Keeps one MediaPlayer for the whole app. startPlaying always tears the previous player down
 * through stopPlaying, builds a new one and prepares it asynchronously, and the prepared callback
 * starts playback. mPlayer, mPath and mPrepared are the state every query reads, and stopPlaying
 * resets all three.
 */
package com.belrovia.android.simpleroome.util;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 全 app 共用的一个播放器：同时只放一首（本地路径或网址）。startPlaying 异步准备，准备好后开始播放。
 */
public class MediaPlayUtil {

    /** 准备好和放完的回调（MediaPlayer 的回调线程，通常是主线程） */
    public interface OnMediaListener {
        void onPrepared(MediaPlayer player);

        void onCompletion(MediaPlayer player);
    }

    /**
     * Created lazily under the class lock by getInstance and never cleared, so all callers share
     * one player.
     */
    private static MediaPlayUtil mInstance;

    private MediaPlayer mPlayer;
    /** 正在放（或准备）的路径；停止或放完后为 null */
    private String mPath;
    /**
     * True only between the prepared callback and the next stopPlaying; pause, start, getDutation
     * and getCurrentPosition do nothing or return 0 while it is false.
     */
    private boolean mPrepared;
    private OnMediaListener mMediaListener;
    private MediaPlayer.OnCompletionListener mCompletionListener;
    /** 1：mCompletionListener 一直有效（放列表）；0：只对正在放的这首有效 */
    private int mCompletionKeep;

    public static synchronized MediaPlayUtil getInstance() {
        if (mInstance == null) {
            mInstance = new MediaPlayUtil();
        }
        return mInstance;
    }

    public void setMediaListner(OnMediaListener listener) {
        mMediaListener = listener;
    }

    /** 这首放完的回调，开始放下一首时失效 */
    public void setPlayOnCompleteListener(MediaPlayer.OnCompletionListener listener) {
        setPlayOnCompleteListener(listener, 0);
    }

    /** keep 为 1 时回调一直有效，直到被替换（如放一个列表）；为 0 时同上 */
    public void setPlayOnCompleteListener(MediaPlayer.OnCompletionListener listener, int keep) {
        mCompletionListener = listener;
        mCompletionKeep = keep;
    }

    /** 停掉正在放的，开始放 path */
    public void startPlaying(String path) {
        stopPlaying();
        // A listener set with keep 0 is dropped here, so it reaches this track only if set after
        // the call; with keep 1 it survives every startPlaying until replaced.
        if (mCompletionKeep != 1) {
            mCompletionListener = null;
        }
        mPath = path;
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                mp.start();
                if (mMediaListener != null) {
                    mMediaListener.onPrepared(mp);
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // mPath is cleared before the callbacks run, so inside them isPlaying already
                // reads false and a listener can start the next track.
                mPath = null;
                if (mMediaListener != null) {
                    mMediaListener.onCompletion(mp);
                }
                if (mCompletionListener != null) {
                    mCompletionListener.onCompletion(mp);
                }
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The player is released here; returning true marks the error as handled, so
                // MediaPlayer does not also call the completion callback.
                stopPlaying();
                return true;
            }
        });
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // A bad path or a wrong player state fails here, and stopPlaying frees the half-built
            // player and clears mPath.
            stopPlaying();
        }
    }

    public void stopPlaying() {
        if (mPlayer != null) {
            try {
                // stop throws IllegalStateException in states where stopping is not allowed;
                // release must still run so the native player is freed.
                mPlayer.stop();
            } catch (IllegalStateException e) {
                // not prepared yet
            }
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
        mPath = null;
    }

    public void pause() {
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    /** 暂停后继续放 */
    public void start() {
        if (mPlayer != null && mPrepared) {
            mPlayer.start();
        }
    }

    /** 是否有在放（或正在准备）的 */
    public boolean isPlaying() {
        return isPlaying(mPath);
    }

    /** url 是否正在放（或正在准备） */
    public boolean isPlaying(String url) {
        // A player still preparing counts as playing, so the track reads as busy right after
        // startPlaying; once prepared, a paused player reads as not playing.
        return url != null && url.equals(mPath) && mPlayer != null && (!mPrepared || mPlayer.isPlaying());
    }

    public String getPath() {
        return mPath;
    }

    /** 毫秒；还没准备好时为 0 */
    public int getDutation() {
        return mPlayer != null && mPrepared ? mPlayer.getDuration() : 0;
    }

    /** 毫秒 */
    public int getCurrentPosition() {
        return mPlayer != null && mPrepared ? mPlayer.getCurrentPosition() : 0;
    }
}
