package com.belrovia.android.simpleroome.ui;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BottomSureBaseDialog;
import com.belrovia.android.simpleroome.datepicker.OnWheelScrollListener;
import com.belrovia.android.simpleroome.datepicker.WheelView;
import com.belrovia.android.simpleroome.datepicker.adapter.NumericWheelAdapter;
import com.belrovia.android.simpleroome.model.CustomKeyModel;

/**
 * Bottom dialog setting a custom key's delay-off: 10, 20 or 30 minutes, or a custom time on hour
 * (0 to 3) and minute wheels, and for switches of two or three keys which keys it turns off
 * (keyOption bits: 1 key 1, 2 key 2, 4 key 3; at least one stays chosen). The choices are written
 * into the model at once (lazyTime in seconds); getModel() returns it.
 */
public class CustomKeyDelayOffDialog extends BottomSureBaseDialog implements View.OnClickListener {

    private static final int[] PRESETS = {600, 1200, 1800};

    private CustomKeyModel mModel;
    private int mKeySize = 1;
    private CheckBox[] cb_presets = new CheckBox[PRESETS.length];
    private CheckBox cb_custom;
    private CheckBox[] cb_keys = new CheckBox[3];
    private WheelView v_hour, v_minute;

    public CustomKeyDelayOffDialog(Context context) {
        super(context);
    }

    public void setKeySize(int keySize) {
        mKeySize = keySize;
    }

    public void setModel(CustomKeyModel model) {
        mModel = model;
    }

    public CustomKeyModel getModel() {
        return mModel;
    }

    @Override
    protected View getCenterView() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout presets = new LinearLayout(mContext);
        String minute = mContext.getResources().getString(R.string.time_m);
        for (int i = 0; i < PRESETS.length; i++) {
            cb_presets[i] = checkBox(presets, PRESETS[i] / 60 + minute);
        }
        cb_custom = checkBox(presets, mContext.getResources().getString(R.string.custom));
        layout.addView(presets);

        LinearLayout wheels = new LinearLayout(mContext);
        v_hour = wheel(wheels, 3, R.string.time_h);
        v_minute = wheel(wheels, 59, R.string.time_m);
        layout.addView(wheels);

        LinearLayout keys = new LinearLayout(mContext);
        String key = mContext.getResources().getString(R.string.key);
        for (int i = 0; i < cb_keys.length; i++) {
            cb_keys[i] = checkBox(keys, key + (i + 1));
        }
        layout.addView(keys);

        // Opened for a key, it makes the key an enabled delay-off of the keys the switch has (an
        // unset key is read as off, of all three keys). One key: the row is hidden and key 1 is
        // always the one. More keys: an empty choice becomes all of them.
        mModel.setEnable(1);
        mModel.setTriggerType(1);
        mModel.setKeyOption(mModel.getKeyOption() & ((1 << mKeySize) - 1));
        if (mKeySize <= 1) {
            keys.setVisibility(View.GONE);
            mModel.setKeyOption(1);
        } else if (mModel.getKeyOption() == 0) {
            mModel.setKeyOption(mKeySize == 2 ? 1 | 2 : 1 | 2 | 4);
        }
        if (mKeySize == 2) {
            cb_keys[2].setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < cb_keys.length; i++) {
            cb_keys[i].setChecked((mModel.getKeyOption() & (1 << i)) != 0);
        }
        setTimes();
        return layout;
    }

    private CheckBox checkBox(LinearLayout row, String text) {
        CheckBox checkBox = new CheckBox(mContext);
        checkBox.setText(text);
        checkBox.setTextColor(mContext.getResources().getColor(R.color.c_333333));
        // a finger-sized row (48 dp), as the other choices of the app
        checkBox.setMinHeight((int) (48 * mContext.getResources().getDisplayMetrics().density));
        checkBox.setOnClickListener(this);
        row.addView(checkBox, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return checkBox;
    }

    private WheelView wheel(LinearLayout row, int max, int label) {
        WheelView wheel = new WheelView(mContext);
        NumericWheelAdapter adapter = new NumericWheelAdapter(mContext, 0, max, "%02d");
        adapter.setLabel(mContext.getResources().getString(label));
        wheel.setViewAdapter(adapter);
        wheel.setCyclic(true);
        wheel.setVisibleItems(5);
        wheel.addScrollingListener(scrollListener);
        row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private final OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            mModel.setLazyTime(v_hour.getCurrentItem() * 3600 + v_minute.getCurrentItem() * 60);
            setTimes();
        }
    };

    /**
     * Checks the preset equal to lazyTime, or custom for any other time, and turns the wheels to
     * it (whole minutes).
     */
    private void setTimes() {
        boolean preset = false;
        for (int i = 0; i < PRESETS.length; i++) {
            cb_presets[i].setChecked(mModel.getLazyTime() == PRESETS[i]);
            preset |= mModel.getLazyTime() == PRESETS[i];
        }
        cb_custom.setChecked(!preset);
        v_hour.setCurrentItem(mModel.getLazyTime() / 3600);
        v_minute.setCurrentItem(mModel.getLazyTime() / 60 % 60);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < PRESETS.length; i++) {
            if (v == cb_presets[i]) {
                mModel.setLazyTime(PRESETS[i]);
            }
        }
        // Leaving a preset for custom starts from 5 minutes; a custom time is kept.
        if (v == cb_custom) {
            for (int preset : PRESETS) {
                if (mModel.getLazyTime() == preset) {
                    mModel.setLazyTime(300);
                }
            }
        }
        for (int i = 0; i < cb_keys.length; i++) {
            if (v == cb_keys[i]) {
                int option = mModel.getKeyOption() ^ (1 << i);
                // The last chosen key cannot be taken away.
                if (option == 0) {
                    cb_keys[i].setChecked(true);
                } else {
                    mModel.setKeyOption(option);
                }
            }
        }
        setTimes();
    }
}
