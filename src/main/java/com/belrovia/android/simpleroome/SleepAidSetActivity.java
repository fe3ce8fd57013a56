/*
 * Lets the user edit three sleep-aid values of one device (volume, bulb brightness and screen
 * brightness) and sends only the changed ones to the server. onCreate reads the device code and
 * model from the launching intent and copies the three values into a second model. initView fills
 * the controls and attaches listeners that write back into the first model. onClick compares the
 * two models and closes the screen when nothing changed; otherwise it posts a JSON body through
 * AlarmCommand.
 */
package com.belrovia.android.simpleroome;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.HelpSleepAndLampSettingModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.view.BubbleSeekBar;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SleepAidSetActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.tv_sleep_volume)
    TextView tv_sleep_volume;
    @Bind(R.id.sb_sleep_volume)
    SeekBar sb_sleep_volume;
    @Bind(R.id.tv_brightness)
    TextView tv_brightness;
    @Bind(R.id.sb_bulb_brightness)
    SeekBar sb_bulb_brightness;
    @Bind(R.id.sb_screen_brightness)
    BubbleSeekBar sb_screen_brightness;
    @Bind(R.id.btn_sure)
    Button btn_sure;

    /**
     * mModel holds the edited values and mCopyModel the values as they arrived. The copy is
     * written only in onCreate, so it is the baseline for change detection.
     */
    private HelpSleepAndLampSettingModel mModel,mCopyModel;
    private String deviceCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sleep_aid_set);

        deviceCode = getIntent().getStringExtra("deviceCode");
        mModel = getIntent().getParcelableExtra("model");
        mCopyModel = new HelpSleepAndLampSettingModel();
        mCopyModel.setSleepAidVolume(mModel.getSleepAidVolume());
        mCopyModel.setSleepAidLampBright(mModel.getSleepAidLampBright());
        mCopyModel.setSleepAidBrightness(mModel.getSleepAidBrightness());
        initView();
    }

    private void initView() {

        // The clamp changes only mModel. A stored volume of 120 therefore shows as 100%, and
        // because the copy still holds 120, confirming sends sleepAidVolume 100 even if the bar
        // was never moved.
        if(mModel.getSleepAidVolume() > 100){
            mModel.setSleepAidVolume(100);//音量超过100时按100处理
        }

        tv_sleep_volume.setText(mModel.getSleepAidVolume()+"%");
        sb_sleep_volume.setProgress(mModel.getSleepAidVolume());
        // onProgressChanged only updates the label; the model is written in onStopTrackingTouch,
        // when the touch ends. The listener is attached after setProgress, so the initial value
        // does not pass through it.
        sb_sleep_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                tv_sleep_volume.setText(seekBar.getProgress()+"%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tv_sleep_volume.setText(seekBar.getProgress()+"%");
                mModel.setSleepAidVolume(seekBar.getProgress());
            }
        });

        // The bulb seek bar and its label both start at the stored value.
        tv_brightness.setText(mModel.getSleepAidLampBright()+"%");
        sb_bulb_brightness.setProgress(mModel.getSleepAidLampBright());
        sb_bulb_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                tv_brightness.setText(seekBar.getProgress()+"%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tv_brightness.setText(seekBar.getProgress()+"%");
                mModel.setSleepAidLampBright(seekBar.getProgress());
            }
        });

        // The bubble bar uses 100 progress steps per brightness level. A stored level of 3 becomes
        // progress 200, and onClick maps it back with integer division.
        sb_screen_brightness.setProgress((mModel.getSleepAidBrightness()-1)*100);

        btn_sure.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_sure:
                // Any progress within a level rounds down to that level: 250 / 100 + 1 = 3, and
                // 299 also gives 3.
                mModel.setSleepAidBrightness(sb_screen_brightness.getProgress()/100+1);

                if (mModel.getSleepAidVolume() == mCopyModel.getSleepAidVolume()
                        && mModel.getSleepAidLampBright() == mCopyModel.getSleepAidLampBright()
                        && mModel.getSleepAidBrightness() == mCopyModel.getSleepAidBrightness()){
                    finish();
                    return;
                }

                // Reached only when something changed. It returns early while isLoading is true,
                // before showLoading and the request.
                if (isLoading) return;
                showLoading();

                JSONObject jsonBody = new JSONObject();
                try {
                    jsonBody.put("deviceCode",deviceCode);
                    // deviceCode is always sent, and each setting is added only if it differs from
                    // the copy. A change to volume alone posts just deviceCode and sleepAidVolume.
                    if (mModel.getSleepAidVolume() != mCopyModel.getSleepAidVolume())
                        jsonBody.put("sleepAidVolume",mModel.getSleepAidVolume());
                    if (mModel.getSleepAidLampBright() != mCopyModel.getSleepAidLampBright())
                        jsonBody.put("sleepAidLampBright",mModel.getSleepAidLampBright());
                    if (mModel.getSleepAidBrightness() != mCopyModel.getSleepAidBrightness())
                        jsonBody.put("sleepAidBrightness",mModel.getSleepAidBrightness());
                } catch (JSONException e) {
                    // A JSONException is only printed. The request still goes out with whatever
                    // keys were put before it.
                    e.printStackTrace();
                }

                AlarmCommand.updateHelpSleepAndLampSetting(RequestBody.create(RoomeConstants.JSON,jsonBody.toString()), new LBCallBack<LBModel<String>>(){
                    @Override
                    public void onSuccess(LBModel<String> result) {
                        clearLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        onlyClearLoading();
                        showToast(msg);
                    }
                });

                // Nothing here closes the screen. The callbacks call clearLoading on success, or
                // onlyClearLoading and a toast of the message on failure.
                break;
            default:
                break;
        }
    }
}
