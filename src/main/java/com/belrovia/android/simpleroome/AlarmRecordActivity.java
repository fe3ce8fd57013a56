/*
 * Records a voice clip as an MP3 for a device's alarm, uploads it, registers it as alarm music and
 * opens a follow-up screen. The record button toggles record(). Starting goes through
 * resolveRecord, which creates the file and starts the recorder and a one-second timer. Stopping
 * goes through resolveStopRecord or resolvePause, which call completeRecord to upload the file,
 * and the upload then calls addMusic to post its metadata. The flags mIsRecord and mIsPlay, the
 * shared filePath and the tick counter time tie these steps together. When the intent marks the
 * device offline, no controls are wired and only a blocking dialog is shown.
 */
package com.belrovia.android.simpleroome;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.czt.mp3recorder.MP3Recorder;
import com.belrovia.android.simpleroome.base.ApplicationContext;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.AlarmMusicRefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.AliUploadCallBack;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.AliOssUploadUtil;
import com.belrovia.android.simpleroome.util.MediaPlayUtil;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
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

public class AlarmRecordActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_retry)
    TextView tv_retry;
    @Bind(R.id.tv_recording)
    TextView tv_recording;
    @Bind(R.id.iv_play)
    ImageView iv_play;
    @Bind(R.id.aw_recording)
    AudioWaveView aw_recording;
    @Bind(R.id.sb_progress)
    SeekBar sb_progress;

    /**
     * True from a successful recorder start until a stop, error, retry or pause clears it;
     * record() reads it to decide whether the button starts or stops.
     */
    boolean mIsRecord = false;
    boolean mIsPlay = false;
    /**
     * Null before any recording and "" after a retry, error or playback reset, so a null check and
     * an emptiness check mean different things below.
     */
    String filePath;
    MP3Recorder mRecorder;
    AudioPlayer audioPlayer;

    int curPosition;
    int duration;
    /**
     * Set by finish() so onPause can tell finishing apart from moving to the background.
     */
    boolean isFinish = false;

    private int tpye;
    private String deviceCode;
    private int mOnLine;
    /**
     * Seconds elapsed, advanced by the timer runnable; it is also sent to the server as the clip
     * length.
     */
    int time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_alarm_record);
        deviceCode = getIntent().getStringExtra("deviceCode");
        // A missing "online" extra defaults to 1, so the recording controls are set up unless the
        // caller passes another value.
        mOnLine = getIntent().getIntExtra("online", 1);
        if (mOnLine==1){
            initView();
        }else {
            showOutDialog();
        }
    }

    private void initView() {
        tv_recording.setOnClickListener(this);
        iv_play.setOnClickListener(this);
        tv_retry.setOnClickListener(this);
        // Handler() binds to the looper of the thread that builds it, which here is the UI thread
        // because initView runs from onCreate. Codes 1 and 2 require msg.obj to be an Integer, or
        // the unboxing cast throws.
        audioPlayer = new AudioPlayer(this, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 0:
                        mIsPlay=false;
                    break;
                    case 1:
                        curPosition= (int) msg.obj;
                        break;
                    case 2:
                        duration= (int) msg.obj;
                        break;
                    case -28:
                        resolveResetPlay();
                        break;
                }
            }
        });
    }
    @Override
    protected void setStatusBarColor(int color) {
        // The passed colour is ignored, so the status bar always gets c_282828.
        super.setStatusBarColor(R.color.c_282828);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_retry:
                // Resetting the counter and progress bar before the null check clears the display
                // even when nothing has been recorded yet.
                time = 0;
                timerHandler.removeCallbacks(runnable);
                sb_progress.setProgress(0);
                if (filePath == null) {
                    return;
                }

                FileUtils.deleteFile(filePath);
                filePath = "";

                // Unlike resolveStopRecord, this stops the recorder without uploading, so the
                // discarded take is never sent.
                if (mRecorder != null && mRecorder.isRecording()) {
                    mRecorder.stop();
                    aw_recording.stopView();
                }
                mIsRecord = false;
                // mIsRecord is false by now, so the delayed record() goes to resolveRecord and
                // starts a fresh file one second later.
                timerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        record();
                    }
                },1000);
                break;
            case R.id.tv_recording:
                tv_retry.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= 23) {
                    // Both storage and microphone permission must be held. If either is missing,
                    // permissions are requested and recording resumes in
                    // onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(ApplicationContext.get(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(ApplicationContext.get(),
                            Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((Activity) ApplicationContext.getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.RECORD_AUDIO}, 0x01);
                        return;
                    }
                    record();
                }else {
                    record();
                }
                break;
            case R.id.iv_play:
                if (!mIsPlay) {
                    resolvePlayRecord();
                }
                break;
            case R.id.rl_right:
                // finish() also sets isFinish, so the following onPause stops the recorder without
                // uploading.
                setResult(20001);
                finish();
                break;
        }
    }

    /**
     * Shows the loading indicator and uploads filePath. On success the returned string and byte
     * size go to addMusic. On failure a toast is shown and the loading cleared, on the UI thread.
     */
    private void completeRecord() {
        this.showLoading();
        // The anonymous callback keeps a reference to this activity until the upload reports back.
        AliOssUploadUtil.aliOssUpload(this, filePath, new AliUploadCallBack() {
            @Override
            public void onProgress(int curOffset) {
                Log.e("djp","  "+curOffset);
            }
    
            @Override
            public void onSuccess(String url,long filesize) {
                Log.e("djp",url);
                addMusic(url,filesize);
            }
    
            @Override
            public void onFailure(final String msg) {
                AlarmRecordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.showToast(AlarmRecordActivity.this,msg,Toast.LENGTH_SHORT);
                        onlyClearLoading();
                    }
                });

            }
        });
    }


    private void record() {
        // When already recording, resolveStopRecord stops and uploads, then clears mIsRecord, so
        // resolvePause returns at its first check.
        if (mIsRecord) {
            resolveStopRecord();
            resolvePause();
        } else {
            resolveRecord();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
            // mIsPlay stays false when the device was offline and audioPlayer was never created,
            // so the player is not touched in that case.
            MediaPlayUtil.getInstance().stopPlaying();
        if (mIsPlay) {
            audioPlayer.pause();
            audioPlayer.stop();
        }
    }

    public void addMusic(String url, long fileSize) {
        // The title is a resource string plus the current time as MMddHHmmss. For example, 5 March
        // at 14:07:09 gives the suffix 0305140709.
        final String title = getResources().getString(R.string.alarm_music_type18)+ StringUtil.getDate(this,System.currentTimeMillis(),"MMddHHmmss");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("typeId",4);
            // Converts bytes to whole kilobytes by integer division. For example, 250,000 bytes
            // becomes 244.
            jsonObject.put("size",(int)(fileSize/1024));
            jsonObject.put("sec",time);
            jsonObject.put("url",url);
            jsonObject.put("title",title);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(RoomeConstants.JSON, jsonObject.toString());
        AlarmCommand.addMusic(body,new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> data) {
                onlyClearLoading();
                Intent intent = new Intent(AlarmRecordActivity.this,AlarmRecordSetActivity.class);
                try {
                    // If the server's data is not numeric, no "id" extra is added and the next
                    // screen starts without it.
                    intent.putExtra("id",Integer.parseInt(data.data));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                intent.putExtra("deviceCode",deviceCode);
                intent.putExtra("title",title);
                startActivityForResult(intent, 10001);
                // Posted to the default EventBus before this activity finishes.
                EventBus.getDefault().post(new AlarmMusicRefreshEvent(-1,0));
                finish();
            }

            @Override
            public void onFailure(final String errorMsg) {
                super.onFailure(errorMsg);
                AlarmRecordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.showToast(AlarmRecordActivity.this,errorMsg, Toast.LENGTH_SHORT);
                    }
                });
                onlyClearLoading();
            }
        });
    }

    @Override
    public void finish() {
        // The flag is set before super.finish() so that the onPause that follows already sees it.
        isFinish = true;
        super.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // When finishing, the recording is stopped and abandoned. When merely leaving the
        // foreground, resolveStopRecord stops it and uploads it.
        if (isFinish) {
            timerHandler.removeCallbacks(runnable);
            if (mRecorder != null && mRecorder.isRecording()) {
                mRecorder.setPause(false);
                mRecorder.stop();
                aw_recording.stopView();
            }
        } else {
            if (mIsRecord) {
                resolveStopRecord();
            }
        }
    }

    private void resolveRecord() {
        filePath = FileUtils.getAppPath();
        File file = new File(filePath);
        // Ensures the app directory exists before a file is created inside it; if mkdirs fails,
        // nothing is started and state is left unchanged.
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Toast.makeText(AlarmRecordActivity.this, "创建文件失败", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // One dp in pixels, rounded by dip2px, sets the width of each wave sample. At density 3 on
        // a 1080-pixel-wide screen, width is 3 and count is 360 samples fed to the wave view's
        // list.
        int width = dip2px(this, 1);
        filePath = FileUtils.getAppPath() + UUID.randomUUID().toString() + ".mp3";
        mRecorder = new MP3Recorder(new File(filePath));
        int count = getScreenWidth(this) / width;
        mRecorder.setDataList(aw_recording.getRecList(), count);
        mRecorder.setErrorHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Error code 22 from the recorder shows a toast and runs resolveError, which
                // deletes the partial file and stops the recorder.
                if (msg.what == 22) {
                    Toast.makeText(AlarmRecordActivity.this, "没有麦克风权限", Toast.LENGTH_SHORT).show();
                    resolveError();
                }
            }
        });
        try {
            mRecorder.start();
            aw_recording.startView();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(AlarmRecordActivity.this, "录音出现异常", Toast.LENGTH_SHORT).show();
            resolveError();
            // Returning here keeps mIsRecord false and the timer unscheduled after a failed start.
            return;
        }
        resolveRecordUI();
        // Set only after start succeeds, so record() never tries to stop a recorder that failed to
        // start.
        mIsRecord = true;
        timerHandler.postDelayed(runnable,1000);
    }
    /**
     * Created at field initialisation on the UI thread, so the timer runnable and the delayed
     * retry run on it.
     */
    private Handler timerHandler = new Handler();
    // Ticks once a second while recording; stops after 600 seconds.
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            time ++  ;
            if (time>600){
                timerHandler.removeCallbacks(runnable);
                resolvePause();
            }else {
                // Maps seconds onto a 0–100 scale. For example, 300 seconds gives progress 50 and
                // 600 gives 100.
                sb_progress.setProgress(time/6);
                timerHandler.postDelayed(runnable, 1000);
            }
        }
    };

    private void resolveStopRecord() {
        resolveStopUI();
        timerHandler.removeCallbacks(runnable);
        // The upload happens only when the recorder was actually running, so repeated calls do not
        // upload twice.
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.setPause(false);
            mRecorder.stop();
            aw_recording.stopView();
            completeRecord();
        }
        mIsRecord = false;
    }

    private void resolveError() {
        resolveNormalUI();
        timerHandler.removeCallbacks(runnable);
        mIsRecord = false;
        // Clearing filePath makes a later play attempt report the file as missing instead of
        // playing a partial clip.
        FileUtils.deleteFile(filePath);
        filePath = "";

        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.stop();
            aw_recording.stopView();
        }
    }

    private void resolvePlayRecord() {
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            Toast.makeText(AlarmRecordActivity.this, "文件不存在", Toast.LENGTH_SHORT).show();
        } else {
            // Setting mIsPlay first makes onClick ignore further play taps until the player
            // reports code 0 or a reset.
            mIsPlay = true;
            audioPlayer.playUrl(filePath);
            resolvePlayUI();
        }
    }

    private void resolveResetPlay() {
        // Clearing filePath means the clip cannot be replayed from this screen afterwards.
        filePath = "";

        if (mIsPlay) {
            mIsPlay = false;
            audioPlayer.pause();
        }
        resolveNormalUI();
    }

    private void resolvePause() {
        // The guard lets this run once per recording: resolvePauseUI below clears mIsRecord, so a
        // second call returns here.
        if (!mIsRecord) {
            return;
        }
        timerHandler.removeCallbacks(runnable);
        resolvePauseUI();
        // Toggles the recorder and wave view between paused and running, then uploads the file in
        // either case.
        if (mRecorder.isPause()) {
            resolveRecordUI();
            aw_recording.setPause(false);
            mRecorder.setPause(false);
        } else {
            aw_recording.setPause(true);
            mRecorder.setPause(true);
        }
        completeRecord();
    }

    private void resolveNormalUI() {

    }

    private void resolvePlayUI() {
    }

    private void resolvePlayWaveRecord() {
    }

    private String toTime(long time) {
        // format(long) treats the value as epoch milliseconds. For example, 65000 gives "01:05" in
        // a whole-hour time zone.
        return new SimpleDateFormat("mm:ss").format(time);
    }

    private void resolveRecordUI() {
        tv_recording.setText("结束");
    }

    private void resolveStopUI() {
        tv_recording.setText(R.string.record_start);
    }

    private void resolvePauseUI() {
        mIsRecord = false;
    }

    public static int getScreenWidth(Context context) {
        // Reads the default display's metrics in physical pixels, so the value follows the current
        // orientation.
        WindowManager wm = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 1 dp at density
        // 2.75 gives 3.25, which becomes 3.
        return (int) (dpValue * scale + 0.5f);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 0x01 matches the request made in onClick; record() runs here without reading
        // grantResults.
        if (requestCode == 0x01) {
            record ();
        }
    }
   private void showOutDialog (){
        final TipDialog tipDialog = new TipDialog(this);
        tipDialog.setOneBottom(true);
        tipDialog.setmTitle(getResources().getString(R.string.tip));
        tipDialog.setmTipStr(getResources().getString(R.string.check_online));
        tipDialog.setmBottomCenterStr(getResources().getString(R.string.logout));
        tipDialog.setmCenterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                finish();
            }
        });
        // The dialog cannot be dismissed by back or an outside touch, so its single button, which
        // finishes the activity, is the only way out.
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setCancelable(false);
        tipDialog.show();
    }
}
