/*
 * Shows one message on a detail screen, read as a parcelable from the intent's "model" extra.
 * Without that extra, initView is skipped and the screen keeps its layout defaults. initView fills
 * the title, body and footer text according to the message type.
 */
package com.belrovia.android.simpleroome.user;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.UserMessageModel;
import com.belrovia.android.simpleroome.util.StringUtil;

import me.codeboy.android.aligntextview.AlignTextView;

public class MessageDetailActivity extends BaseActivity {

    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.tv_messgage)
    AlignTextView tv_messgage;
    @Bind(R.id.tv_others)
    TextView tv_others;
    @Bind(R.id.tv_detail)
    AlignTextView tv_detail;

    private UserMessageModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_message_detail);
        mModel = getIntent().getParcelableExtra("model");

        if(mModel != null){
           initView();
        }
    }

    private void initView(){
        // Types 0 and 1 show the home name cut to 18 as the title, with the full send date below.
        // Type 2 uses the device name as the title and shows the home name and title type above
        // the date. Type 3 uses the title type and adds the detail text when it is not null. Any
        // other type leaves every view unset.
        switch (mModel.getMessageType()){
            case 0:
            case 1:
                tv_center.setText(StringUtil.getEllipsizedStr(mModel.getTitle().getHomeName(), 18));
                tv_messgage.setText(mModel.getMessage());
                tv_others.setText(StringUtil.getDate(this, mModel.getSendDate(), "yyyy/MM/dd HH:mm"));

                break;
            case 2:
                tv_center.setText(mModel.getTitle().getDeviceName());
                tv_messgage.setText(mModel.getMessage());
                tv_others.setText(mModel.getTitle().getHomeName() + " " +
                        mModel.getTitle().getTitleType() + "\n" +
                        StringUtil.getDate(this, mModel.getSendDate(), "yyyy/MM/dd HH:mm"));
                break;
            case 3:
                tv_center.setText(mModel.getTitle().getTitleType());
                tv_messgage.setText(mModel.getMessage());
                tv_others.setText(StringUtil.getDate(this, mModel.getSendDate(), "yyyy/MM/dd HH:mm"));

                if(mModel.getDetail() != null){
                    tv_detail.setText(mModel.getDetail());
                }
                break;
        }
    }
}
