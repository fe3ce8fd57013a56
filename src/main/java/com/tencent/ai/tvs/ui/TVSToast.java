/*
 * Shows a Toast whose view is inflated from a custom layout with one text view; makeText builds it
 * like Toast.makeText, and only show and setGravity are exposed.
 */
package com.tencent.ai.tvs.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import mimerel.smartService.R;

public class TVSToast  {

    private Toast mToast;
    private TVSToast(Context context, CharSequence tips, int duration) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so layout_ attributes on the layout's root are ignored.
        View toastView = inflater.inflate(R.layout.tvs_toast_layout, null);

        TextView text = (TextView) toastView.findViewById(R.id.tvs_toast_textview);
        text.setText(tips);

        // A Toast built with new needs setView before show, which the constructor does below.
        mToast = new Toast(context);
        // 设置Toast显示的时间
        mToast.setDuration(duration);

        // 为Toast设置布局
        mToast.setView(toastView);
    }

    public static TVSToast makeText(Context context, CharSequence tips, int duration)
    {
        return new TVSToast(context, tips, duration);
    }

    public void show()
    {
        if(mToast != null) {
            mToast.show();
        }
    }

    public void  setGravity(int gravity, int xOffset, int yOffset)
    {
        if(mToast != null) {
            mToast.setGravity(gravity,xOffset,yOffset);
        }
    }

}
