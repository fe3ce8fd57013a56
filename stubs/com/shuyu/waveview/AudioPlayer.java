// Stand-in for waveview's AudioPlayer (not served): plays a file or URL with MediaPlayer and reports to the
// handler: what 2 = total length (Integer ms) once prepared, what 1 = current position (Integer ms) every
// 500 ms while playing, what 0 = playback ended, what -28 = playback error.
package com.shuyu.waveview;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

public class AudioPlayer {
    private final Handler mHandler;
    private MediaPlayer mPlayer;

    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null && mPlayer.isPlaying()) {
                mHandler.obtainMessage(1, mPlayer.getCurrentPosition()).sendToTarget();
                mHandler.postDelayed(this, 500);
            }
        }
    };

    public AudioPlayer(Context context, Handler handler) {
        mHandler = handler;
    }

    public void playUrl(String url) {
        stop();
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mHandler.obtainMessage(2, mp.getDuration()).sendToTarget();
                mHandler.post(mProgress);
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mHandler.removeCallbacks(mProgress);
                mHandler.sendEmptyMessage(0);
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mHandler.removeCallbacks(mProgress);
                mHandler.sendEmptyMessage(-28);
                return true;
            }
        });
        try {
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            mHandler.sendEmptyMessage(-28);
        }
    }

    public void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) mPlayer.pause();
        mHandler.removeCallbacks(mProgress);
    }

    public void stop() {
        mHandler.removeCallbacks(mProgress);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
