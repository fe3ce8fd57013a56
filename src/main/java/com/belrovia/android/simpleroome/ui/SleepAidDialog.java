/*
 * Bottom sheet for sleep-aid settings: a volume slider, a bedside-lamp brightness slider, a
 * stepped screen-brightness slider and a three-way play-mode choice. setmModel must run before the
 * dialog is first shown, because initView reads both the passed model and the working copy built
 * from it. Slider changes are written only to the copy when a touch or bubble drag ends, leaving
 * the passed model as it was apart from the volume clamp. Callers read the result through
 * getmCopyModel and getPlayModel, typically inside the listener given to setBtnClickListener.
 */
package com.belrovia.android.simpleroome.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.model.device.HelpSleepAndLampSettingModel;
import com.belrovia.android.simpleroome.view.BubbleSeekBar;

/**
 * 类描述：睡眠辅助对话框
 * 1.小睡音量
 * 2.床灯亮度
 * 3.屏幕亮度
 */
public class SleepAidDialog extends Dialog{
    private Context mContext = null;
    private Button btn_sure;
    private SeekBar sb_sleep_volume,sb_bulb_brightness;
    private TextView tv_sleep_volume, tv_brightness, tv_screen_brightness;
    /**
     * Model handed in by the caller; only read to fill the controls, apart from the volume clamp.
     */
    private HelpSleepAndLampSettingModel mModel;
    /**
     * Working copy holding the three values copied from mModel; every slider edit lands here.
     */
    private HelpSleepAndLampSettingModel mCopyModel;
    private RadioButton rb_repeat, rb_repeat_once, rb_shufle;
    private RadioGroup rg_model;
    private RelativeLayout rl_cancel;
    /**
     * Play mode code: 0 sequential, 1 shuffle, 2 single-track repeat, following the radio mapping
     * in initView.
     */
    private int playModel;
    /**
     * Default confirm action only dismisses; setBtnClickListener replaces it and must be called
     * before the dialog is created, since initView attaches whichever listener is stored at that
     * point.
     */
    private View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };
    private BubbleSeekBar sb_screen_brightness;

    public SleepAidDialog(Context context) {
        super(context, R.style.iosDialogAnimTheme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sleep_aid_dialog);
        initView();
    }

    private void initView() {
        rl_cancel = (RelativeLayout) findViewById(R.id.rl_cancel);
        tv_sleep_volume = (TextView) findViewById(R.id.tv_sleep_volume);
        sb_sleep_volume = (SeekBar) findViewById(R.id.sb_sleep_volume);
        tv_brightness = (TextView) findViewById(R.id.tv_brightness);
        sb_bulb_brightness = (SeekBar) findViewById(R.id.sb_bulb_brightness);
        tv_screen_brightness = (TextView) findViewById(R.id.tv_screen_brightness);
        sb_screen_brightness = (BubbleSeekBar) findViewById(R.id.sb_screen_brightness);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        rg_model = (RadioGroup) findViewById(R.id.rg_model);
        rb_repeat = (RadioButton) findViewById(R.id.rb_repeat);
        rb_repeat_once = (RadioButton) findViewById(R.id.rb_repeat_once);
        rb_shufle = (RadioButton) findViewById(R.id.rb_shufle);
        setPosition();
        // Volume above 100 is clamped to 100 in both the model and the copy, so the slider and
        // label start at the top, e.g. 120 shows as 100.
        if (mModel.getSleepAidVolume()>100){
            mModel.setSleepAidVolume(100);
            mCopyModel.setSleepAidVolume(100);
        }
        tv_sleep_volume.setText(mModel.getSleepAidVolume() + "");
        sb_sleep_volume.setProgress(mModel.getSleepAidVolume());
        sb_sleep_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The label follows the thumb live, but the copy is only updated when the touch is
                // released.
                tv_sleep_volume.setText(seekBar.getProgress() + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tv_sleep_volume.setText(seekBar.getProgress() + "");
                mCopyModel.setSleepAidVolume(seekBar.getProgress());
            }
        });
        tv_brightness.setText(mModel.getSleepAidLampBright() + "");
        sb_bulb_brightness.setProgress(mModel.getSleepAidLampBright());
        sb_bulb_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                tv_brightness.setText(seekBar.getProgress() + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                tv_brightness.setText(seekBar.getProgress() + "");
                mCopyModel.setSleepAidLampBright(seekBar.getProgress());

            }
        });
        // Screen brightness is stored as a level: the label shows level times 25 and the bubble
        // bar sits at (level - 1) times 100, so level 3 shows 75 at position 200.
        tv_screen_brightness.setText((mModel.getSleepAidBrightness() * 25) + "");
        sb_screen_brightness.setProgress((mModel.getSleepAidBrightness() - 1) * 100);
        sb_screen_brightness.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnActionUp(int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(int progress, float progressFloat) {
                // Integer division maps the bar back to a level: progress 250 gives 250 / 100 + 1
                // = 3, and the label is refreshed from the copy to 75.
                mCopyModel.setSleepAidBrightness(progress / 100 + 1);
                tv_screen_brightness.setText((mCopyModel.getSleepAidBrightness() * 25) + "");
            }
        });
        // Cancel only dismisses; edits already written into mCopyModel stay there.
        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btn_sure.setOnClickListener(btnClickListener);

        // The listener is attached before the initial check below, so checking the saved mode
        // fires it and reassigns the same code.
        rg_model.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_repeat://顺序
                        playModel = 0;
                        break;
                    case R.id.rb_repeat_once://单曲
                        playModel = 2;
                        break;
                    case R.id.rb_shufle://随机
                        playModel = 1;
                        break;

                }
            }
        });
        // Restores the radio choice from playModel; a code other than 0, 1 or 2 leaves all three
        // buttons unchecked.
        switch (playModel) {
            case 0:
                rb_repeat.setChecked(true);
                break;
            case 1:
                rb_shufle.setChecked(true);
                break;
            case 2:
                rb_repeat_once.setChecked(true);
                break;
        }
    }


    /**
     * Copies volume, lamp brightness and screen brightness into a fresh working model and keeps
     * the original; playModel keeps its current value, 0 unless set earlier.
     */
    public void setmModel(HelpSleepAndLampSettingModel model) {
        mCopyModel = new HelpSleepAndLampSettingModel();
        mCopyModel.setSleepAidVolume(model.getSleepAidVolume());
        mCopyModel.setSleepAidLampBright(model.getSleepAidLampBright());
        mCopyModel.setSleepAidBrightness(model.getSleepAidBrightness());
        mModel = model;
    }


    /**
     * Same as the single-argument form, but also sets the initial play mode code shown by the
     * radio group.
     */
    public void setmModel(HelpSleepAndLampSettingModel model, int playModel) {
        mCopyModel = new HelpSleepAndLampSettingModel();
        mCopyModel.setSleepAidVolume(model.getSleepAidVolume());
        mCopyModel.setSleepAidLampBright(model.getSleepAidLampBright());
        mCopyModel.setSleepAidBrightness(model.getSleepAidBrightness());
        mModel = model;
        this.playModel = playModel;
    }

    public int getPlayModel() {
        return playModel;
    }

    public HelpSleepAndLampSettingModel getmCopyModel() {

        return mCopyModel;
    }

    public void setBtnClickListener(View.OnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    /**
     * 设置宽度
     */
    private void setPosition() {
        // Bottom-left gravity with the width set to the display's pixel width makes the dialog a
        // full-width bottom sheet.
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        params.width = dm.widthPixels;
        window.setAttributes(params);
    }

}
