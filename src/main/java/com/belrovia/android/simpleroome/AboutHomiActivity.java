/*
 * Shows the About screen. Once the layout is set, initView fills in the title and version text,
 * hides the Sina row for Korean locales, and routes row clicks to onClick, which opens the terms
 * page in WebActivity.
 */
package com.belrovia.android.simpleroome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.base.BaseActivity;

import java.util.Locale;

/**
 * 功能描述：关于HOMI
 */
public class AboutHomiActivity extends BaseActivity implements View.OnClickListener
{
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rl_score)
    RelativeLayout rl_score;
    @Bind(R.id.rl_official_sina)
    RelativeLayout rl_official_sina;
    @Bind(R.id.rl_official_wechat)
    RelativeLayout rl_official_wechat;
    @Bind(R.id.tv_version)
    TextView tv_version;
    @Bind(R.id.rl_terms)
    RelativeLayout rl_terms;
    @Bind(R.id.v_sina_line)
    View v_sina_line;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about_homi);
        initView();
    }

    private void initView()
    {
        // Only the language code is compared, so any Korean locale such as ko-KR matches
        // regardless of country.
        String language = Locale.getDefault().getLanguage();
        if ("ko".equals(language))
        {
            // The divider under the row is hidden as well, so no stray line is left where the row
            // was.
            rl_official_sina.setVisibility(View.GONE);
            v_sina_line.setVisibility(View.GONE);
        }
        tv_center.setText(getResources().getText(R.string.about));
        rl_score.setOnClickListener(this);
        rl_official_sina.setOnClickListener(this);
        rl_official_wechat.setOnClickListener(this);
        // The version name is read through the application context each time the screen is
        // created.
        tv_version.setText(RoomeConstants.getVersionName(getApplicationContext()));
        rl_terms.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // WebActivity receives the page title and the address under the extra keys "title" and
            // "url"; both come from string resources, so they follow the device language.
            case R.id.rl_terms:
                //服务条款
                Intent intent = new Intent(AboutHomiActivity.this, WebActivity.class);
                intent.putExtra("title", getResources().getString(R.string.terms_title));
                intent.putExtra("url", getResources().getString(R.string.user_terms));
                startActivity(intent);
                break;
        }
    }
}
