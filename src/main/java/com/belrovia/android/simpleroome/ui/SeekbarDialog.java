/*
 * Dialog showing a circular progress bar with a percentage label and a description line. The views
 * are looked up in onCreate, so setProgress and setDesc work only after the dialog has been
 * created, for example after show.
 */
package com.belrovia.android.simpleroome.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;

import io.feeeei.circleseekbar.CircleSeekBar;

public class SeekbarDialog extends Dialog {
    private Context mContext = null;

    private CircleSeekBar csb_progress;
    private TextView tv_progress;
    private TextView tv_desc;

    public SeekbarDialog(Context context) {
        super(context, R.style.iosDialogAnimTheme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_seekbar);
        initView();
    }

    private void initView() {
        csb_progress = (CircleSeekBar) findViewById(R.id.csb_progress);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        tv_desc = (TextView)findViewById(R.id.tv_desc);
    }

    /**
     * Keeps the ring and the text in step: a progress of 45 is shown as "45%".
     */
    public void setProgress(int progress){
        csb_progress.setCurProcess(progress);
        tv_progress.setText(progress+"%");
    }
    public void setDesc(String desc){
        tv_desc.setText(desc);
    }

}
