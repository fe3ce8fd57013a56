/*
 * Shows a fixed layout holding a check box and an acknowledge text. Tapping the text runs the
 * listener given through setOnClickListener, or just dismisses the dialog when none was given.
 * Once the dialog has been created, the caller reads the box state with isChecked.
 */
package com.belrovia.android.simpleroome.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;

/**
 * 有勾选
 */
public class TipCheckDialog extends Dialog {

    private TextView tv_i_know;
    private CheckBox cb_check;

    private String title;
    private String tip;
    private String checkTip;
    private String btn;

    private boolean showCheckTip;
    private boolean isSetText = false;
    private View.OnClickListener listener;

    public TipCheckDialog(Context context) {
        super(context, R.style.iosDialogAnimTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip_check);

        initView();
    }

    private void initView() {

        tv_i_know = (TextView) findViewById(R.id.tv_i_know);
        cb_check = (CheckBox) findViewById(R.id.cb_check);

        // The listener is chosen only here, at creation, so setOnClickListener must be called
        // before the dialog is first shown. A supplied listener replaces the dismissal, so it must
        // close the dialog itself if it should close.
        if (listener == null) {
            tv_i_know.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TipCheckDialog.this.dismiss();
                }
            });
        } else {
            tv_i_know.setOnClickListener(listener);
        }
    }


    /**
     * Works only after onCreate has run, because cb_check is assigned in initView.
     */
    public boolean isChecked() {
        return cb_check.isChecked();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
