/*
 * Shows a full-width dialog pinned to the screen bottom with a title, a description and a tappable
 * top area. A title or description set through the setters before the dialog is first shown
 * replaces the layout text only when StringUtil.isEmpty reports it non-empty. The top area's
 * listener, which dismisses by default, is attached once in initView.
 */
package com.belrovia.android.simpleroome.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.util.StringUtil;

public class BlackBottomDialog extends Dialog {
	/**
	 * Default top-area action; a replacement passed to setTopclicklistener takes effect only if
	 * set before onCreate, and it does not dismiss unless it calls dismiss itself.
	 */
	private View.OnClickListener topclicklistener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
	private Context mContext=null;
	private RelativeLayout rl_top;
	private TextView tv_title;
	private TextView tv_desc;
	private String mTitle;
	private String mDesc;
	public BlackBottomDialog(Context context) {
		super(context, R.style.iosDialogAnimTheme);
		mContext=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_bottom_diaolog);
		initView();
	}

	private void initView() {
		rl_top= (RelativeLayout) findViewById(R.id.rl_top);
		tv_title= (TextView) findViewById(R.id.tv_title);
		tv_desc= (TextView) findViewById(R.id.tv_desc);
		setPosition();
		rl_top.setOnClickListener(topclicklistener);
		if(!StringUtil.isEmpty(mTitle)){
			tv_title.setText(mTitle);
		}
		if(!StringUtil.isEmpty(mDesc)){
			tv_desc.setText(mDesc);
		}
	}

	public void setmDesc(String mDesc) {
		this.mDesc = mDesc;
	}
	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}
	public void setTopclicklistener(View.OnClickListener topclicklistener) {
		this.topclicklistener = topclicklistener;
	}
	/**
	 * 设置dialog 的位置
	 */
	private void setPosition() {
		Window mWindow = getWindow();
		//定义一个WindowManager.LayoutParams对象
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		//设置要显示在屏幕中的位置
		mWindow.setGravity(Gravity.BOTTOM| Gravity.LEFT);
		// Full screen width in pixels, so the dialog spans the whole bottom edge.
		lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
		mWindow.setAttributes(lp);//最终将属性设置进去
	}
}
