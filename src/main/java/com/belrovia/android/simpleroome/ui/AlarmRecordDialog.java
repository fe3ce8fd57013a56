/*
 * A bottom-anchored dialog that starts recording an MP3 as soon as it is created, uploads the file
 * when recording stops, registers it as alarm music and then opens a follow-up settings dialog.
 * onCreate calls record(), which uses mIsRecord to choose between resolveRecord and
 * resolveStopRecord. Stopping leads to completeRecord, and a successful upload feeds addMusic. A
 * one-second runnable on timerHandler counts seconds in time, moves the seek bar and ends
 * recording after ten minutes; the same count is sent as the clip's length. The record, retry,
 * error and pause paths all share filePath, mRecorder and mIsRecord.
 */
package com.belrovia.android.simpleroome.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.czt.mp3recorder.MP3Recorder;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.ApplicationContext;
import com.belrovia.android.simpleroome.base.BaseDialog;
import com.belrovia.android.simpleroome.event.AlarmMusicRefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.AliUploadCallBack;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.util.AliOssUploadUtil;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.shuyu.waveview.AudioPlayer;
import com.shuyu.waveview.AudioWaveView;
import com.shuyu.waveview.FileUtils;
import com.tencent.mm.opensdk.utils.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.UUID;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmRecordDialog extends BaseDialog implements View.OnClickListener {


    @Bind(R.id.tv_retry)
    TextView tv_retry;
    @Bind(R.id.tv_recording)
    TextView tv_recording;
    @Bind(R.id.aw_recording)
    AudioWaveView aw_recording;
    @Bind(R.id.sb_progress)
    SeekBar sb_progress;

    /**
     * True from a successful mRecorder.start() in resolveRecord until the next stop, retry or
     * pause; record() reads it to decide whether a tap starts or stops.
     */
    boolean mIsRecord = false;

    boolean mIsPlay = false;

    int duration;

    int curPosition;

    AudioPlayer audioPlayer;

    private Context mContext;

    MP3Recorder mRecorder;

    /**
     * Null until the first resolveRecord. After that it holds the current take's path, or is empty
     * after a retry, an error or a player reset. Retry does nothing while it is null.
     */
    String filePath;

    boolean isFinish = true;//是否是直接finish

    private int mOnLine;

    private String deviceCode;
    /**
     * Chooses the follow-up dialog in addMusic; the two-argument constructor leaves it at 0.
     */
    private int type;

    public AlarmRecordDialog(Context context, String deviceCode) {
        super(context, R.style.iosDialogAnimTheme);
        this.mContext = context;
        this.deviceCode = deviceCode;
    }

    public AlarmRecordDialog(Context context, String deviceCode, int type) {
        super(context, R.style.iosDialogAnimTheme);
        this.mContext = context;
        this.deviceCode = deviceCode;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_alarm_record);
        ButterKnife.bind(this);
        initView();
        // mIsRecord is still false, so recording starts at once; no permission check runs on this
        // path.
        record();
    }


    private void initView() {
        setPosition();
        tv_recording.setOnClickListener(this);
        tv_retry.setOnClickListener(this);
        // Position, total length and stop messages update the fields; code -28 goes to
        // resolveResetPlay, which clears the path and pauses playback.
        audioPlayer = new AudioPlayer(mContext, new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        //歌曲的当前位置
                        curPosition = (int) msg.obj;
                        break;
                    case 2:
                        //歌曲的总长度
                        duration = (int) msg.obj;
                        break;
                    case 0:
                        //歌曲停止
                        mIsPlay = false;
                        break;
                    case -28:
                        resolveResetPlay();
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recording:
                tv_retry.setVisibility(View.VISIBLE);
                //录音
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // If either the storage or the microphone permission is missing, only the
                    // request is made (request code 1) and nothing is recorded on this tap.
                    if (ContextCompat.checkSelfPermission(ApplicationContext.get(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(ApplicationContext.get(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((Activity) ApplicationContext.getActivity(), new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 1);
                    } else {
                        record();
                    }
                } else {
                    record();
                }
                break;

            case R.id.tv_retry:
                // The counter and seek bar are reset before the null check, so they return to zero
                // even when no file exists yet.
                time = 0;
                timerHandler.removeCallbacks(runnable);
                sb_progress.setProgress(0);
                //重录
                if (filePath == null) return;
                //删除已录制的内容
                FileUtils.deleteFile(filePath);
                filePath = "";
                // Stops without completeRecord, so the discarded take is not uploaded.
                if (mRecorder != null && mRecorder.isRecording()) {
                    //结束录音
                    mRecorder.stop();
                    aw_recording.stopView();
                }
                mIsRecord = false;

                // mIsRecord is false now, so the delayed record() starts a fresh file one second
                // later.
                timerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        record();
                    }
                }, 1000);

                break;
        }
    }

    //录制完成  上传相关然后跳转
    private void completeRecord() {
        //录制完毕之后上传
        showLoading();
        // Failure UI work is posted to timerHandler; success passes the returned url and byte size
        // straight to addMusic.
        AliOssUploadUtil.aliOssUpload(mContext, filePath, new AliUploadCallBack() {
            @Override
            public void onProgress(int progress) {
                Log.e("AlarmRecordDialog", "  " + progress);
            }

            @Override
            public void onSuccess(String url, long size) {
                Log.e("AlarmRecordDialog", url);
                addMusic(url, size);
            }

            @Override
            public void onFailure(final String error) {
                timerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onlyClearLoading();
                        showToast(error);
                    }
                });
            }
        });
    }

    private void record() {
        // resolvePause returns at once on this path, because resolveStopRecord has already cleared
        // mIsRecord.
        if (mIsRecord) {
            //结束录音
            resolveStopRecord();
            resolvePause();
        } else {
            //开始录制
            resolveRecord();
        }
    }

    public void addMusic(final String url,final long size){
        // The title is a resource prefix plus the current time as MMddHHmmss, so two takes in the
        // same second get the same title.
        final String title = mContext.getResources().getString(R.string.alarm_music_type18) + StringUtil.getDate(
                mContext, System.currentTimeMillis(), "MMddHHmmss");
        JSONObject object = new JSONObject();
        try {
            object.put("typeId", 4);
            // Size is sent in whole kilobytes by integer division, e.g. 250000 bytes gives 244.
            // sec is the timer's second count.
            object.put("size", (int) (size / 1024));
            object.put("sec", time);
            object.put("url", url);
            object.put("title", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AlarmCommand.addMusic(RequestBody.create(RoomeConstants.JSON, object.toString()), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(final LBModel<String> model) {
                onlyClearLoading();
                timerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The cloud id is parsed from model.data; a non-numeric value leaves it at
                        // 0, and the next dialog still opens.
                        int mCloudId=0;
                        try {
                            mCloudId=Integer.parseInt(model.data);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        if (type == 12) {
                            new SmartAlarmRecordSetDialog(mContext, deviceCode,mCloudId,title).show();
                        } else {
                            new AlarmRecordSetDialog(mContext, deviceCode, mCloudId, title).show();
                        }
                        EventBus.getDefault().post(new AlarmMusicRefreshEvent(-1, 0));
                        AlarmRecordDialog.this.dismiss();
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                showToast(error);
                onlyClearLoading();
            }
        });
    }

    public void finish() {
        isFinish = true;
    }

    /**
     * While isFinish is set (its initial value), a running recorder is stopped without upload and
     * mIsRecord is left as it is. Otherwise a running recording is stopped and uploaded, and
     * playback is paused and stopped.
     */
    public void onPause() {
        if (isFinish) {
            timerHandler.removeCallbacks(runnable);
            if (mRecorder != null && mRecorder.isRecording()) {
                mRecorder.setPause(false);
                mRecorder.stop();
                aw_recording.stopView();
            }
            return;
        }
        if (mIsRecord) {
            resolveStopRecord();
        }
        if (mIsPlay) {
            audioPlayer.pause();
            audioPlayer.stop();
        }
    }

    private void resolveRecord() {
        filePath = FileUtils.getAppPath();
        File file = new File(filePath);
        // If the app directory cannot be created, filePath keeps the directory path and no
        // recorder is made.
        if (!file.exists()) if (!file.mkdirs()) {
            Toast.makeText(mContext, "创建文件失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // pixelNum is 1dp in pixels, and needRecordTime is how many 1dp columns fit the screen
        // width. For example, 1080px at density 3 gives 1080 / 3 = 360. Both are passed to the
        // recorder along with the wave view's list.
        int pixelNum = dip2px(mContext, 1.0f);

        filePath = FileUtils.getAppPath() + UUID.randomUUID().toString() + ".mp3";
        mRecorder = new MP3Recorder(new File(filePath));
        int needRecordTime = getScreenWidth(mContext) / pixelNum;
        mRecorder.setDataList(aw_recording.getRecList(), needRecordTime);
        mRecorder.setErrorHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // On code 22 the recorder's error shows a toast and calls resolveError, which
                // deletes the file and stops the recorder.
                if (msg.what == 22) {
                    Toast.makeText(mContext, "没有麦克风权限", Toast.LENGTH_SHORT).show();
                    resolveError();
                }
            }
        });
        try {
            mRecorder.start();
            aw_recording.startView();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "录音出现异常", Toast.LENGTH_SHORT).show();
            resolveError();
            return;
        }
        resolveRecordUI();
        mIsRecord = true;
        timerHandler.postDelayed(runnable, 1000);
    }

    private void resolveStopRecord() {
        resolveStopUI();
        timerHandler.removeCallbacks(runnable);
        // Only a recorder that was actually running triggers the upload; mIsRecord is cleared
        // either way.
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.setPause(false);
            mRecorder.stop();
            aw_recording.stopView();
            completeRecord();
        }
        mIsRecord = false;
    }


    private void resolveNormalUI() {
    }

    private void resolveStopUI() {
    }

    private void resolveRecordUI() {
    }

    private void resolvePauseUI() {
        mIsRecord = false;
    }

    /**
     * Empties filePath after deleting, so a later retry finds an empty path rather than null.
     */
    private void resolveError() {
        resolveNormalUI();
        FileUtils.deleteFile(filePath);
        filePath = "";
        if (mRecorder != null && mRecorder.isRecording()) {
            //结束录音
            mRecorder.stop();
            aw_recording.stopView();
        }
    }

    private void resolvePlayWaveRecord() {
    }

    private void resolvePlayUI() {
    }

    private void resolvePlayRecord() {
        // Plays only a non-empty path that exists on disk. mIsPlay is set first so that onPause
        // can stop the playback.
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            mIsPlay = true;
            audioPlayer.playUrl(filePath);
            resolvePlayUI();
        } else {
            Toast.makeText(mContext, "文件不存在", Toast.LENGTH_SHORT).show();
        }
    }

    private void resolveResetPlay() {
        filePath = "";
        if (mIsPlay) {
            mIsPlay = false;
            audioPlayer.pause();
        }
        resolveNormalUI();
    }

    private void resolvePause() {
        // Toggles the pause state of both the wave view and the recorder, then uploads in either
        // branch. resolvePauseUI clears mIsRecord before that.
        if (!mIsRecord) return;
        timerHandler.removeCallbacks(runnable);
        resolvePauseUI();
        if (!mRecorder.isPause()) {
            aw_recording.setPause(true);
            mRecorder.setPause(true);
        } else {
            resolveRecordUI();
            aw_recording.setPause(false);
            mRecorder.setPause(false);
        }
        completeRecord();
    }


    /**
     * Handler() binds to the looper of the thread that builds the dialog, so the counter and all
     * posted UI work run there.
     */
    private Handler timerHandler = new Handler();
    int time;
    /**
     * The counter ticks once a second. Up to tick 600 the seek bar shows time / 6, e.g. 90 s gives
     * 15 and 600 s gives 100; tick 601 stops recording and uploads.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            time++;
            //最长录制10分钟
            if (time > 10 * 60) {
                timerHandler.removeCallbacks(runnable);
                resolveStopRecord();
            } else {
                sb_progress.setProgress(time / 6);
                timerHandler.postDelayed(this, 1000);
            }
        }
    };


    private String toTime(long time) {
        // Reads its argument as milliseconds, e.g. 75000 gives 01:15.
        return new SimpleDateFormat("mm:ss").format(time);
    }


    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 1dp at density 2.625
        // gives 3.125, stored as 3.
        return (int) (dpValue * scale + 0.5f);
    }


    private void setPosition() {
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();

        // Anchors the dialog bottom-left and stretches it to the full screen width taken from the
        // resource display metrics.
        mWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);

        //dialog占屏比
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        lp.width = dm.widthPixels;
        mWindow.setAttributes(lp);
    }


}
