/*
 * Shows a help screen for a device. With tip type 0, which is also the default when the intent has
 * no tiptype extra, it picks an offline title and HTML tip text by device model and renders the
 * text in a WebView, with the product code beneath. The confirm button closes the screen. The help
 * link opens the help screen when the app language is Korean; otherwise it opens the feedback
 * screen with user and home ids attached, then closes.
 */
package com.belrovia.android.simpleroome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.belrovia.android.simpleroome.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class TipActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.tv_tip_title)
    TextView tv_tip_title;
    @Bind(R.id.tv_tip_title_little)
    TextView tv_tip_title_little;
    @Bind(R.id.tv_tip)
    TextView tv_tip;
    @Bind(R.id.web_tip)
    WebView web_tip;
    @Bind(R.id.btn_i_know)
    Button btn_i_know;
    @Bind(R.id.tv_help)
    TextView tv_help;
    @Bind(R.id.tv_id)
    TextView tv_id;

    private int mTipType;//类型=0 设备离线情况下弹出的提示;
    private String mDeviceModel;
    private String mDeviceCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tip);
        mTipType = getIntent().getIntExtra("tiptype", 0);
        mDeviceModel = getIntent().getStringExtra("devicemodel");
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        initView();
    }

    private void initView() {
        tv_center.setText(R.string.help);
        btn_i_know.setOnClickListener(this);
        tv_help.setOnClickListener(this);
        // Any other tip type leaves the titles, tip text and product id unset; only the header and
        // the click handlers are configured.
        if (mTipType == 0) {
            tv_tip_title_little.setText(getResources().getString(R.string.offline_tip_title_little));
            // A style block is placed first and the chosen tip string is appended after it, so the
            // resource text is rendered as HTML under these rules.
            String colors = "<style>html,body{padding:0;margin:0} p {font-size:.84em;color: #666;line-height: 1.6; padding-bottom: 1;} .note{color:#333;}</style>";
            // The six switch_zb variants share one text and smart_clock shares clock's; a model
            // matching no case, such as an unknown string, falls back to the lamp_le texts.
            switch(mDeviceModel){
                case "gateway":
                    tv_tip_title.setText(R.string.gateway_offline);
                    colors+=getResources().getString(R.string.gateway_offline_tip);
                    break;
                case "lamp_le":
                    tv_tip_title.setText(R.string.lamp_le_offline);
                   colors+=getResources().getString(R.string.lamp_le_offline_tip);
                    break;
                case "switch_zb_1":
                case "switch_zb_2":
                case "switch_zb_3":
                case "switch_zb_2_1":
                case "switch_zb_2_2":
                case "switch_zb_2_3":
                    tv_tip_title.setText(R.string.switch_zb_offline);
                    colors+=getResources().getString(R.string.switch_zb_offline_tip);
                    break;
                case "wallplug":
                    tv_tip_title.setText(R.string.wallplug_offline);
                    colors+=getResources().getString(R.string.wallplug_offline_tip);
                    break;
                case "smart_clock":
                case "clock":
                    tv_tip_title.setText(R.string.clock_offline);
                    colors+=getResources().getString(R.string.clock_offline_tip);
                    break;
                default:
                    tv_tip_title.setText(R.string.lamp_le_offline);
                    colors+=getResources().getString(R.string.lamp_le_offline_tip);
                    break;
            }
            web_tip.setBackgroundColor(0); // 设置背景色
            tv_id.setText(getResources().getString(R.string.product_id)+":"+mDeviceCode);
            web_tip.setPadding(0, 0, 0, 0);
            // The page is built wholly from the string above; with a null base URL there is no
            // base for relative links.
            web_tip.loadDataWithBaseURL(null, colors, "text/html", "UTF-8", null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_i_know:
                finish();
                break;
            case R.id.tv_help:
                if (RoomeConstants.LANGUAGE.equals("ko")) {
                    // This branch keeps the tip open beneath the help screen, unlike the feedback
                    // branch, which finishes.
                    startActivity(new Intent(TipActivity.this, HelpActivity.class));
                } else {
                    // The ids are stored as strings, then attached as extra info before the
                    // feedback screen opens; a JSONException is only logged and the feedback
                    // screen still opens.
                    JSONObject mJSONObject = new JSONObject();
                    try {
                        mJSONObject.put("userId",RoomeConstants.mUserModel.userId+"");
                        mJSONObject.put("homeId",RoomeConstants.getHomeModel().getId()+"");
                        FeedbackAPI.setAppExtInfo(mJSONObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    FeedbackAPI.openFeedbackActivity();
                    finish();
                }
                break;
        }
    }
}
