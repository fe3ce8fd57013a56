/*
 * Screen base that lets the user pick one of two key types, common or piano, through a checkbox
 * pair kept mutually exclusive, and hands the choice to a subclass when the confirm button is
 * pressed. onCreate reads the device code from the launching intent, sets the layout and makes
 * this activity the click listener of both rows, both checkboxes and the button. Subclasses seed
 * the selection with setOriKeyType and the title with setCurrentTitle, and receive the confirmed
 * value through oriKeyTypeSelected.
 */
package com.belrovia.android.simpleroome.add.addsetguide.base;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BaseActivity;

public abstract class BaseSwitchOriKeyTypeActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rl_common)
    RelativeLayout rl_common;
    @Bind(R.id.cb_common)
    CheckBox cb_common;
    @Bind(R.id.rl_piano)
    RelativeLayout rl_piano;
    @Bind(R.id.cb_piano)
    CheckBox cb_piano;
    @Bind(R.id.btn_sure)
    Button btn_sure;

    protected String mDeviceCode;
    /**
     * Starts at 0, which equals ORIKEY_COMMON, so confirming before setOriKeyType runs reports
     * common even though neither box is checked yet.
     */
    private int oriKeyType;
    private static final int ORIKEY_COMMON = 0x00;
    private static final int ORIKEY_PIANO = 0x01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_switch_orikey_type);

        mDeviceCode = getIntent().getStringExtra("deviceCode");
        // Needs the @Bind fields already filled once the layout is set, otherwise the first
        // setOnClickListener call throws a NullPointerException.
        initView();
    }

    private void initView() {
        rl_common.setOnClickListener(this);
        cb_common.setOnClickListener(this);
        rl_piano.setOnClickListener(this);
        cb_piano.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    protected void setOriKeyType(int keyType) {
        oriKeyType = keyType;
        // A value other than 0 or 1 is stored and later reported as is, but it leaves both boxes
        // unchecked.
        cb_common.setChecked(oriKeyType == ORIKEY_COMMON);
        cb_piano.setChecked(oriKeyType == ORIKEY_PIANO);
    }

    protected void setCurrentTitle(String title) {
        tv_center.setText(title);
    }

    protected int getOriKeyType() {
        return oriKeyType;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                oriKeyTypeSelected(oriKeyType);
                break;
            case R.id.rl_common://普通
            // A checkbox toggles itself before its click listener runs, so tapping an already
            // checked box would clear it. Setting both states here restores exactly one checked
            // box.
            case R.id.cb_common:
                cb_common.setChecked(true);
                cb_piano.setChecked(false);
                oriKeyType = ORIKEY_COMMON;
                break;
            case R.id.rl_piano:
            case R.id.cb_piano:
                cb_common.setChecked(false);
                cb_piano.setChecked(true);
                oriKeyType = ORIKEY_PIANO;
                break;

            default:
                break;
        }
    }

    protected abstract void oriKeyTypeSelected(int keyType);
}
