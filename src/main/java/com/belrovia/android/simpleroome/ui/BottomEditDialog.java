/*
 * Supplies the center content for a BottomSureBaseDialog: a single text field with a thin
 * underline and a delete icon at its right end. getCenterView creates the EditText, so setEtStr
 * must be called before it runs and getEtStr needs it to have run, returning the field's live
 * Editable. The delete icon is visible only while the field has focus and holds text, and tapping
 * it empties the field.
 */
package com.belrovia.android.simpleroome.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BottomSureBaseDialog;
import com.belrovia.android.simpleroome.util.UIUtil;

public class BottomEditDialog extends BottomSureBaseDialog {
    private EditText et;
    private String etStr;

    public BottomEditDialog(Context context) {
        super(context);
    }

    public void setEtStr(String str) {
        this.etStr = str;
    }

    public Editable getEtStr() {
        return et.getText();
    }

    @Override
    protected View getCenterView() {
        // The outer RelativeLayout lets the delete icon overlay the right end of the vertical
        // column holding the field and its underline.
        RelativeLayout layout = new RelativeLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        LinearLayout ll=new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);

        et = new EditText(mContext);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        et.setLayoutParams(params);
        et.setTextSize(20f);
        et.setTextColor(mContext.getResources().getColor(R.color.c_333333));
        // A null preset becomes empty text; the cursor is then moved to the end of the preset.
        et.setText(etStr == null ? "" : etStr);
        et.setSelection(et.getText().toString().length());
        // Removing the default background leaves the 1dp line below as the field's only underline.
        et.setBackground(null);
        ll.addView(et);

        View v_line=new View(mContext);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtil.dip2px(mContext,1));
        v_line.setLayoutParams(params);
        v_line.setBackgroundColor(mContext.getResources().getColor(R.color.c_e8e8e8));
        ll.addView(v_line);
        layout.addView(ll);
        final ImageView iv_del = new ImageView(mContext);
        iv_del.setImageResource(R.mipmap.add_delete);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        // The 16dp bottom margin shifts the vertically centered icon upward.
        params1.setMargins(0, 0, 0, UIUtil.dip2px(mContext,16));
        iv_del.setLayoutParams(params1);
        // Showing the icon on gaining focus needs non-empty text; losing focus always hides it.
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(et.getText())) {
                        iv_del.setVisibility(View.VISIBLE);
                    } else {
                        iv_del.setVisibility(View.INVISIBLE);
                    }
                } else {
                    iv_del.setVisibility(View.INVISIBLE);
                }
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text edits update the icon only while the field is focused, so changes to an
                // unfocused field leave its visibility unchanged.
                if (et.hasFocus()) {
                    if (!TextUtils.isEmpty(et.getText())) {
                        iv_del.setVisibility(View.VISIBLE);
                    } else {
                        iv_del.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires afterTextChanged, which hides the icon while the field has focus.
                et.setText("");
            }
        });
        layout.addView(iv_del);
        return layout;
    }
}
