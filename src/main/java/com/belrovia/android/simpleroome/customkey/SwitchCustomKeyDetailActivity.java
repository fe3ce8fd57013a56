/*
 * Offers three actions for a custom key and forwards the chosen one. onCreate marks the current
 * action only for an enabled key; onClick picks the next screen, marks the model enabled and
 * starts that screen with this screen's extras copied across. This screen is not finished there,
 * so it stays behind the next one.
 */
package com.belrovia.android.simpleroome.customkey;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.CustomKeyModel;

/**
 * 自定义按键：选择触发类型
 * Extras "deviceCode", "model" (the CustomKeyModel of one function key) and "keySize". The key can
 * control devices (trigger type 3), run a scene (2) or switch off after a delay (1); the current
 * type is marked. Each choice opens its screen with the same extras and the key enabled; that screen
 * saves the key and hands it back to ZbSwitchCustomKeyActivity. A home without scenes is sent to make
 * one first.
 */
public class SwitchCustomKeyDetailActivity extends BaseActivity implements View.OnClickListener {

    private CustomKeyModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_switch_custom_key_detail);
        mModel = getIntent().getParcelableExtra("model");
        ((TextView) findViewById(R.id.tv_center)).setText(R.string.scr_custom_key_title);
        // No model, or enable 0, shows no mark whatever the trigger type.
        boolean enabled = mModel != null && mModel.getEnable() != 0;
        // INVISIBLE rather than GONE keeps the rows' layout the same with or without a mark.
        findViewById(R.id.iv_device_check).setVisibility(enabled && mModel.getTriggerType() == 3 ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.iv_scene_check).setVisibility(enabled && mModel.getTriggerType() == 2 ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.iv_delay_check).setVisibility(enabled && mModel.getTriggerType() == 1 ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.rl_left).setOnClickListener(this);
        findViewById(R.id.rl_device).setOnClickListener(this);
        findViewById(R.id.rl_scene).setOnClickListener(this);
        findViewById(R.id.rl_delay_off).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Class<?> next;
        switch (v.getId()) {
            case R.id.rl_device:
                next = ZbCustomKeyDeviceActivity.class;
                break;
            case R.id.rl_scene:
                // mSceneModelList is shared home state; null and empty both count as no scenes.
                next = RoomeConstants.mSceneModelList == null || RoomeConstants.mSceneModelList.length == 0
                        ? ZbSwitchCustomKeyNoSceneActivity.class : ZbCustomKeySceneActivity.class;
                break;
            case R.id.rl_delay_off:
                next = ZbCustomKeyDelayOffActivity.class;
                break;
            // Any other tap, here the back row, closes the screen without touching the model.
            default:
                finish();
                return;
        }
        Intent intent = new Intent(this, next);
        // Enable is set before the model is put in the intent, so the next screen receives the key
        // as enabled.
        mModel.setEnable(1);
        intent.putExtra("deviceCode", getIntent().getStringExtra("deviceCode"));
        intent.putExtra("model", mModel);
        // Defaults to 1 if this screen got no keySize.
        intent.putExtra("keySize", getIntent().getIntExtra("keySize", 1));
        startActivity(intent);
    }
}
