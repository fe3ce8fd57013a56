/*
 * Base for bottom-anchored dialogs that span the screen width and can show a loading overlay and
 * toasts. setContentView positions the window each time a layout is set. showLoading,
 * onlyClearLoading and showToast post their work to the UI thread through mContext cast to
 * Activity. They can therefore be called from other threads, but the dialog must be created with
 * an Activity context.
 */
package com.belrovia.android.simpleroome.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.belrovia.android.simpleroome.ui.LoadingDialog;
import com.belrovia.android.simpleroome.util.UIUtil;

public class BaseDialog extends Dialog {

	private LoadingDialog loadingdialog;
	protected Context mContext;

	public BaseDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	protected BaseDialog(Context context, boolean cancelable,
                         DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.mContext = context;
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		setPosition();
	}

	public void showLoading() {
		// Loading is shown only while this dialog is visible. The LoadingDialog is created on
		// first use and reused afterwards.
		if(isShowing())
		{
			((Activity)mContext).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					getLoadingdialog().show();
					loadingdialog.init();
				}
			});
		}

	}

	public void onlyClearLoading() {
		if (loadingdialog != null && loadingdialog.isShowing()) {
			((Activity) mContext).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					loadingdialog.dismiss();
				}
			});
		}
	}

	public void showToast(String msg) {
		final String msgg = msg;
		((Activity)mContext).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Prefixing "" turns a null message into the text "null" rather than failing.
				UIUtil.showToast(mContext, "" + msgg,Toast.LENGTH_SHORT);
			}
		});

	}

	private LoadingDialog getLoadingdialog() {
		if (loadingdialog == null) {
			loadingdialog = new LoadingDialog(mContext);
		}
		return loadingdialog;
	}

	private void setPosition() {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Anchors the window to the bottom-left and sets its width to the display's full pixel
		// width.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		lp.width = mContext.getResources().getDisplayMetrics().widthPixels; // 宽度
		dialogWindow.setAttributes(lp);
	}

}
