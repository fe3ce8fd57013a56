/*
 * Lets the user set a delay-off time, and the keys it applies to, for a CustomKeyModel received
 * through the intent, then posts the result to the server. The time lives in the model as lazyTime
 * in seconds. It is set either by the 10, 20 and 30 minute checkboxes or by the hour and minute
 * wheels, and setTimes redraws the checkboxes, wheels and complete button from it after every
 * change. The chosen keys live in the model as the keyOption bit mask, mirrored as binary digits
 * in keys. onCreate reads the intent before initTime and setViews, because both depend on the
 * model.
 */
package com.belrovia.android.simpleroome.customkey;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.datepicker.OnWheelScrollListener;
import com.belrovia.android.simpleroome.datepicker.WheelView;
import com.belrovia.android.simpleroome.datepicker.adapter.NumericWheelAdapter;
import com.belrovia.android.simpleroome.model.CustomKeyModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.util.UIUtil;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 延时关闭
 */
public class ZbCustomKeyDelayOffActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_center)
    TextView tv_center;         // 中间文字内容

    @Bind(R.id.cb_10)
    CheckBox cb_10;           // 延时10分钟

    @Bind(R.id.cb_20)
    CheckBox cb_20;           // 延时20分钟

    @Bind(R.id.cb_30)
    CheckBox cb_30;           // 延时30分钟

    @Bind(R.id.cb_custom)
    CheckBox cb_custom;       // 自定义

    @Bind(R.id.v_time_1)
    WheelView v_time_1;       // 小时时间控件

    @Bind(R.id.v_time_2)
    WheelView v_time_2;       // 分钟时间控件

    @Bind(R.id.ll_keys)
    LinearLayout ll_keys;

    @Bind(R.id.cb_key1)
    CheckBox cb_key1;

    @Bind(R.id.cb_key2)
    CheckBox cb_key2;

    @Bind(R.id.cb_key3)
    CheckBox cb_key3;

    @Bind(R.id.btn_complete)
    Button btn_complete;

    /**
     * Number of keys to offer, from the keySize extra with 1 as the default. setKeys uses it to
     * hide key checkboxes and to pick a default mask.
     */
    private int mKeySize;
    private CustomKeyModel mModel;
    /**
     * Binary digits of keyOption, most significant first. Index 0 is the bit for cb_key3 (value 4)
     * and index 2 the bit for cb_key1 (value 1), so joining them in order and parsing as base 2
     * gives the mask back.
     */
    private String[] keys = {"0", "0", "0"};


    private OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {

        }

        // Rebuilds lazyTime from both wheels once scrolling stops. For example, 1 hour and 15
        // minutes gives 3600 + 900 = 4500 seconds, which setTimes then shows as the custom choice.
        public void onScrollingFinished(WheelView wheel) {
            mModel.setLazyTime(v_time_1.getCurrentItem() * 60 * 60 + v_time_2.getCurrentItem() * 60);
            setTimes();
        }
    };

    private String mDeviceCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_custom_key_delay_off);
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        mModel = (CustomKeyModel) getIntent().getParcelableExtra("model");
        // Trigger type is set to 1 before any edit and is sent unchanged as triggerType on
        // completion.
        mModel.setTriggerType(1);
        mKeySize = getIntent().getIntExtra("keySize", 1);
        tv_center.setText(R.string.delay_off);
        // Wheel adapters are set up first so that setTimes, called from setViews, can position the
        // wheels from the model.
        initTime();
        setViews();
    }


    private void initTime() {

        // 小时控件设置
        NumericWheelAdapter adapter = new NumericWheelAdapter(this, 0, 3, "%02d");
        // Hours range from 0 to 3 and minutes from 0 to 59, so the wheels can express at most 3 h
        // 59 min, which is 14340 seconds.
        adapter.setLabel(getResources().getString(R.string.time_h));
        v_time_1.setViewAdapter(adapter);
        v_time_1.setCyclic(true);
        v_time_1.setVisibleItems(7);
        // These starting items are overwritten when setTimes positions the wheels from the model's
        // lazyTime.
        v_time_1.setCurrentItem(0);
        v_time_1.addScrollingListener(scrollListener);

        // 分钟控件设置
        adapter = new NumericWheelAdapter(this, 0, 59, "%02d");
        adapter.setLabel(getResources().getString(R.string.time_m));
        v_time_2.setViewAdapter(adapter);
        v_time_2.setCyclic(true);
        v_time_2.setVisibleItems(7);
        v_time_2.setCurrentItem(5);
        v_time_2.addScrollingListener(scrollListener);
    }

    private void setViews() {
        setTimes();
        cb_10.setOnClickListener(this);
        cb_20.setOnClickListener(this);
        cb_30.setOnClickListener(this);
        cb_custom.setOnClickListener(this);

        setKeys();
        cb_key1.setOnClickListener(this);
        cb_key2.setOnClickListener(this);
        cb_key3.setOnClickListener(this);
        btn_complete.setOnClickListener(this);
    }

    /**
     * 设置时间及选中状态
     */
    private void setTimes() {

        // Exactly one of the four choices ends up checked. A lazyTime of 600, 1200 or 1800 seconds
        // selects its preset, and any other value, including 0, selects custom.
        if (mModel.getLazyTime() == 10 * 60) {
            cb_10.setChecked(true);
            cb_20.setChecked(false);
            cb_30.setChecked(false);
            cb_custom.setChecked(false);
        } else if (mModel.getLazyTime() == 20 * 60) {
            cb_10.setChecked(false);
            cb_20.setChecked(true);
            cb_30.setChecked(false);
            cb_custom.setChecked(false);
        } else if (mModel.getLazyTime() == 30 * 60) {
            cb_10.setChecked(false);
            cb_20.setChecked(false);
            cb_30.setChecked(true);
            cb_custom.setChecked(false);
        } else {
            cb_10.setChecked(false);
            cb_20.setChecked(false);
            cb_30.setChecked(false);
            cb_custom.setChecked(true);
        }

        // Completing is enabled only for a positive lazyTime; turning both wheels to 0 gives 0 and
        // disables the button.
        btn_complete.setEnabled(!(mModel.getLazyTime() <= 0));
        // The wheels show the time split back into whole hours and leftover minutes, so 4500
        // seconds gives item 1 and item 15. Seconds below a full minute are dropped.
        v_time_1.setCurrentItem(mModel.getLazyTime() / 60 / 60);
        v_time_2.setCurrentItem(mModel.getLazyTime() / 60 % 60);
    }

    /**
     * 设置按钮选中状态
     */
    private void setKeys() {
        // The mask is left-padded to three binary digits, so keyOption 5 becomes 101, which checks
        // cb_key1 and cb_key3 and leaves cb_key2 clear.
        String option = Integer.toBinaryString(mModel.getKeyOption());
        int len = option.length();
        for (int i = 0; i < 3 - len; i++) option = "0" + option;
        for (int i = 0; i < 3; i++) keys[i] = option.substring(i, i + 1);
        // With one key the key row is hidden and the mask is forced to 1. With two or three keys
        // an empty mask defaults to all offered keys, 3 or 7. Any other size keeps the stored
        // mask.
        switch (mKeySize) {
            case 1:
                ll_keys.setVisibility(View.GONE);
                mModel.setKeyOption(1);
                keys[2] = "1";
                break;
            case 2:
                if (mModel.getKeyOption() == 0) {
                    mModel.setKeyOption(1 | 2);
                    keys[2] = "1";
                    keys[1] = "1";
                }
                // INVISIBLE rather than GONE hides the third checkbox while keeping its space in
                // the row.
                cb_key3.setVisibility(View.INVISIBLE);
                break;
            case 3:
                if (mModel.getKeyOption() == 0) {
                    mModel.setKeyOption(1 | 2 | 4);
                    keys[2] = "1";
                    keys[1] = "1";
                    keys[0] = "1";
                }
                break;
            default:
                break;
        }
        cb_key1.setChecked(keys[2].equals("1"));
        cb_key2.setChecked(keys[1].equals("1"));
        cb_key3.setChecked(keys[0].equals("1"));
    }

    @Override
    public void onClick(View v) {
        // Preset checkboxes set lazyTime in seconds and let setTimes uncheck the others, so
        // clicking an already checked preset leaves it checked.
        switch (v.getId()) {
            case R.id.cb_10:
                cb_10.setChecked(true);
                mModel.setLazyTime(600);
                setTimes();
                break;
            case R.id.cb_20:
                cb_20.setChecked(true);
                mModel.setLazyTime(1200);
                setTimes();
                break;
            case R.id.cb_30:
                cb_30.setChecked(true);
                mModel.setLazyTime(1800);
                setTimes();
                break;
            case R.id.cb_custom:
                cb_custom.setChecked(true);
                // Choosing custom while a preset is active switches to 300 seconds, so setTimes
                // keeps custom checked and shows 0 h 05 min. An existing custom time is kept as it
                // is.
                if (mModel.getLazyTime() == 600 ||
                        mModel.getLazyTime() == 1200 ||
                        mModel.getLazyTime() == 1800) {
                    mModel.setLazyTime(300);
                    setTimes();
                }
                break;
            case R.id.cb_key1:
                // A key can be cleared only while another key is checked. Clicking the last
                // checked key re-checks it, so these handlers never bring the mask down to 0.
                if (cb_key2.isChecked() || cb_key3.isChecked())
                    keys[2] = cb_key1.isChecked() ? "1" : "0";
                else {
                    cb_key1.setChecked(true);
                    keys[2] = "1";
                }
                // Digits are joined in key3, key2, key1 order and parsed as base 2, so keys 0, 1,
                // 1 gives 011, which is 3.
                mModel.setKeyOption(Integer.parseInt(keys[0] + keys[1] + keys[2], 2));
                break;
            case R.id.cb_key2:
                if (cb_key1.isChecked() || cb_key3.isChecked())
                    keys[1] = cb_key2.isChecked() ? "1" : "0";
                else {
                    cb_key2.setChecked(true);
                    keys[1] = "1";
                }
                mModel.setKeyOption(Integer.parseInt(keys[0] + keys[1] + keys[2], 2));
                break;
            case R.id.cb_key3:
                if (cb_key1.isChecked() || cb_key2.isChecked())
                    keys[0] = cb_key3.isChecked() ? "1" : "0";
                else {
                    cb_key3.setChecked(true);
                    keys[0] = "1";
                }
                mModel.setKeyOption(Integer.parseInt(keys[0] + keys[1] + keys[2], 2));
                break;
            case R.id.btn_complete:
                // A zero time or an empty key mask shows a toast before the request is built.
                if (mModel.getLazyTime() == 0) {
                    UIUtil.showToast(this, R.string.delay_no_time,
                            Toast.LENGTH_SHORT);
                } else if (mModel.getKeyOption() == 0) {
                    UIUtil.showToast(this, R.string.please_chose_key,
                            Toast.LENGTH_SHORT);
                }
                showLoading();
                // The body carries the device code and each model field edited on this screen. A
                // JSONException from put is only printed.
                JSONObject object = new JSONObject();
                try {
                    object.put("deviceCode", mDeviceCode);
                    object.put("functionKeyNum", mModel.getFunctionKeyNum());
                    object.put("enable", mModel.getEnable());
                    object.put("triggerType", mModel.getTriggerType());
                    object.put("lazyTime", mModel.getLazyTime());
                    object.put("keyOption", mModel.getKeyOption());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SwitchCommand.updateSwitchDiyKey(RequestBody.create(RoomeConstants.JSON, object.toString()), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> model) {
                        // On success the loading indicator is cleared and the updated model is
                        // passed to ZbSwitchCustomKeyActivity as the model extra.
                        onlyClearLoading();
                        Intent intent = new Intent(ZbCustomKeyDelayOffActivity.this, ZbSwitchCustomKeyActivity.class);
                        intent.putExtra("model", mModel);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure the loading indicator is cleared and the callback's message
                        // is shown.
                        super.onFailure(msg);
                        onlyClearLoading();
                        showToast(msg);
                    }
                });
                break;
        }
    }
}
