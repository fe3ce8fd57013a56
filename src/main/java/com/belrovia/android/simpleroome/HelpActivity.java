/*
 * Shows a screen with two rows: one opens an email app addressed to a help address taken from
 * string resources, and the other opens FeedBackActivity.
 */
package com.belrovia.android.simpleroome;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.base.BaseActivity;

/**
 * 帮助
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.rl_help)
    RelativeLayout rl_help;
    @Bind(R.id.rl_feedback)
    RelativeLayout rl_feedback;
    @Bind(R.id.tv_center)
    TextView tv_center;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_help);
        initView();
    }

    private void initView() {
        tv_center.setText(R.string.help_or_feedback);
        rl_help.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two rows match no case and are ignored.
        switch (v.getId()) {
            case R.id.rl_help:
                try {
                    // ACTION_SENDTO with a mailto URI only matches apps that handle email. When
                    // none is installed, startActivity throws, and the catch keeps the tap from
                    // crashing the screen, leaving it with no visible effect.
                    Uri uri = Uri.parse("mailto:" + getResources().getString(R.string.help_email_num));
                    Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                    startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
        }
    }
}
