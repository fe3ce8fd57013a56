// Stand-in for the Alibaba feedback SDK's feedback screen (not served): a title, a text field and a send button, its
// views made in code (Chinese or English words). Send hands a text that is not empty to FeedbackAPI, which keeps it,
// and closes the screen; an empty text is not sent.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;

import java.util.Locale;

public class FeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean zh = "zh".equals(Locale.getDefault().getLanguage());
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText(zh ? "意见反馈" : "Feedback");
        title.setTextSize(20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        final EditText text = new EditText(this);
        text.setHint(zh ? "请描述遇到的问题或您的建议" : "Tell us what happened or what you would like");
        text.setMinLines(5);
        text.setGravity(Gravity.TOP | Gravity.START);
        Button send = new Button(this);
        send.setText(zh ? "发送" : "Send");
        send.setOnClickListener(v -> {
            String content = text.getText().toString().trim();
            if (content.isEmpty()) return;
            try {
                FeedbackAPI.send(content);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            finish();
        });
        root.addView(title, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(text, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(send, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(root);
    }
}
