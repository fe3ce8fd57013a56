/*
 * Dialog without a window title whose content is one layout with a title, title image, tip text
 * and one button. Setters fill those views, and a button click is forwarded to the
 * IOneButtonCallBack set through setOneButtonListener, if any.
 */
package com.tencent.ai.tvs.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import mimerel.smartService.R;

public class TVSDialog extends Dialog implements View.OnClickListener{
    private TextView mTitleView;
    private TextView mTips;
    private TextView mButton;
    private ImageView mTitleImage;  // The title image of dialog.

    private IOneButtonCallBack mOneButtonCallback;

    public TVSDialog(@NonNull Context context) {
        super(context);
        // Every constructor builds the views at once, so the setters work right after
        // construction.
        initView();
    }

    public TVSDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initView();
    }

    protected TVSDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    private void initView() {
        // The title feature must be requested before setContentView, which would otherwise make
        // the request throw.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.tvs_dialog);

        mTitleView = (TextView)this.findViewById(R.id.tips_title);
        mTips = (TextView)this.findViewById(R.id.tvs_tips_text);
        mButton = (TextView)this.findViewById(R.id.tvs_tips_btn);
        mTitleImage = (ImageView)this.findViewById(R.id.tips_titleimage);

        // The callback is read at click time, so it may be set before or after this.
        mButton.setOnClickListener(mOneButtonOnClickListener);
    }

    /**
     * Field initializers run after super(...) and before the constructor body, so this listener
     * exists when initView attaches it.
     */
    private View.OnClickListener mOneButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mOneButtonCallback != null) {
                mOneButtonCallback.onClick();
            }
        }
    };

    @Override
    public void onClick(View v) {

    }

    public void setOneButtonListener(IOneButtonCallBack callback) {
        mOneButtonCallback = callback;
    }

    /**
     * The Method is used set Title of dialog.
     * @param tips: Set Title Content
     */
    public void setTitle(String tips)
    {
        // A String argument selects this overload rather than Dialog.setTitle(CharSequence), so
        // the text goes to the layout's title view.
        if(mTitleView != null) {
            mTitleView.setText(tips);
        }
    }


    /**
     * The Method is used set Title Image of dialog.
     * @param image: Set Title Image
     */
    public void setTitleImage(Drawable image)
    {
        if(mTitleImage != null) {
            // Shown on every call, even for a null drawable.
            mTitleImage.setVisibility(View.VISIBLE);
            mTitleImage.setImageDrawable(image);
        }
    }

    public void setButtonText(String text)
    {
        if(mButton != null) {
            mButton.setText(text);
        }
    }

    public void setTip(String tips)
    {
        if(mTips != null)
        {
            mTips.setText(tips);
        }
    }

    public interface IOneButtonCallBack {
        void onClick();
    }

}
