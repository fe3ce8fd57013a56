/*
 * Base activity that the app's screens extend. It binds ButterKnife fields after every
 * setContentView overload and records itself in ApplicationContext on create and start. It reports
 * page begin and end to Tencent stats on resume and pause, and registers with EventBus when a
 * subclass asks. It also owns a lazily created LoadingDialog, a Handler for toasts and top-bar
 * tips, and a top-bar TextView looked up by id. showLoading dismisses itself after 15 seconds,
 * while showLoadingLong stays until cleared.
 */
package com.belrovia.android.simpleroome.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.blur.BlurBehind;
import com.belrovia.android.simpleroome.ui.LoadingDialog;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.tencent.stat.StatService;

import org.greenrobot.eventbus.EventBus;

public class BaseActivity extends Activity {


    /**
     * Set true by showLoading and showLoadingLong. Reset by clearLoading, onlyClearLoading or the
     * 15-second timeout.
     */
    public boolean isLoading = false;
    private ToastHandler toastHandler;
    private LoadingDialog loadingdialog;
    private Handler clearhandler;
    private Runnable clearrunable;

    private TextView tv_topbar_tip;
    private Runnable clearTopTipRunable;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must follow super.setContentView so the views exist. All three overloads do it,
        // so subclass @Bind fields are filled whichever overload is used.
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes this activity the one ApplicationContext.getActivity returns. onStart repeats it
        // so an activity coming back to the front becomes current again.
        ApplicationContext.getInstance().init(this);


        toastHandler = new ToastHandler();
        clearhandler = new Handler();
        // Timeout action posted by showLoading: hides the dialog if it is showing and clears
        // isLoading.
        clearrunable = new Runnable() {
            @Override
            public void run() {
                if (loadingdialog != null && loadingdialog.isShowing()) {
                    loadingdialog.dismiss();
                }
                isLoading = false;
            }
        };

        setStatusBarColor(R.color.home);


        // Registration happens only when a subclass overrides isRegisterEvent to return true. The
        // isRegistered check keeps a second register call from being made.
        if (isRegisterEvent()) {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        }


    }

    public boolean isRegisterEvent() {
        return false;
    }


    @Override
    protected void onStart() {
        super.onStart();
        ApplicationContext.getInstance().init(this);
    }


    /**
     * 腾讯统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The page label is "USER_ID=" plus the user id, or 0 when there is no user model, then
        // the package name. onPause builds the same string so the begin and end calls pair up.
        StatService.trackBeginPage(this, "USER_ID=" + (RoomeConstants.mUserModel != null ? RoomeConstants.mUserModel.userId : 0L) + "," + getPackageName());
    }

    /**
     * 腾讯统计
     */
    @Override
    protected void onPause() {
        super.onPause();
        StatService.trackEndPage(this, "USER_ID=" + (RoomeConstants.mUserModel != null ? RoomeConstants.mUserModel.userId : 0L) + "," + getPackageName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending loading timeout so it cannot run after the activity is destroyed.
        clearhandler.removeCallbacks(clearrunable);

        // Unregisters whenever the activity is registered, whatever isRegisterEvent returns.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

    }


    protected void setStatusBarColor(int color) {
        UIUtil.setStatusBarColor(this, color);
    }

    public void goBack(View view) {
        finish();
    }






    // 设置模糊
    public void setBlur() {
        BlurBehind.getInstance().withAlpha(40)
                .withFilterColor(getResources().getColor(R.color.blur))
                .setBackground(this);

    }


    /**
     * The dialog is created on first use. init is called after show, and the timeout posted here
     * dismisses it 15,000 ms later through clearrunable.
     */
    public void showLoading() {
        getLoadingdialog().show();
        loadingdialog.init();
        isLoading = true;
        clearhandler.postDelayed(clearrunable, 15 * 1000);
    }

    /**
     * No timeout is posted, so the dialog stays until clearLoading or onlyClearLoading. A null txt
     * keeps the dialog's current tip.
     */
    public void showLoadingLong(String txt) {
        if (txt != null) {
            getLoadingdialog().setmTip(txt);
        }
        getLoadingdialog().show();
        loadingdialog.init();
        isLoading = true;
    }


    /**
     * Besides dismissing the dialog, this finishes the activity. Use onlyClearLoading to keep the
     * screen open.
     */
    public void clearLoading() {
        if (loadingdialog != null && loadingdialog.isShowing()) {
            loadingdialog.dismiss();
        }
        isLoading = false;
        finish();
    }

    public void onlyClearLoading() {
        if (loadingdialog != null && loadingdialog.isShowing()) {
            loadingdialog.dismiss();
        }
        isLoading = false;
    }

    /**
     * Toasts go through toastHandler, so UIUtil.showToast runs on the looper the handler was
     * created on in onCreate. what 0 selects the first case.
     */
    public void showToast(String msg) {
        Message message = new Message();
        message.what = 0;
        message.obj = msg;
        toastHandler.sendMessage(message);
    }

    public void showToastLong(String msg) {
        Message message = new Message();
        message.what = 1;
        message.obj = msg;
        toastHandler.sendMessage(message);
    }

    private class ToastHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    UIUtil.showToast(BaseActivity.this, (String) msg.obj, Toast.LENGTH_SHORT);
                }
                break;
                case 1: {
                    UIUtil.showToast(BaseActivity.this, (String) msg.obj, Toast.LENGTH_SHORT);
                }
                break;
                default: {

                }
                break;
            }
        }
    }


    /**
     * The only place the dialog is created. showLoading and showLoadingLong call it before
     * touching loadingdialog directly.
     */
    private LoadingDialog getLoadingdialog() {
        if (loadingdialog == null) {
            loadingdialog = new LoadingDialog(this);
        }
        return loadingdialog;
    }

    /**
     * Does nothing until a loading call has created the dialog.
     */
    public void setLoading(int err, String msg) {
        if (loadingdialog != null) {
            loadingdialog.setIv_left(err, msg);
        }
    }

    /**
     * 显示上部提示
     *
     * @param msg
     * @param time 提示时间
     */
    public void showTopBarTip(String msg, int time) {
        // Any pending clear is removed first, so only the latest tip's time counts. For example,
        // showTopBarTip("a", 3000) followed one second later by showTopBarTip("b", 0) leaves "b"
        // visible until clearTopBarTip is called, because a time of 0 or less posts no clear.
        getTopBar().setVisibility(View.VISIBLE);
        toastHandler.removeCallbacks(getClearTopTipRunnable());
        if (time > 0) {
            toastHandler.postDelayed(getClearTopTipRunnable(), time);
        }
        getTopBar().setText(msg);
    }

    public void clearTopBarTip() {
        // The clear runnable is not removed in onDestroy, so it may fire after destruction. This
        // check skips the view then.
        if (!isDestroyed())
            getTopBar().setVisibility(View.GONE);
    }

    private TextView getTopBar() {
        if (tv_topbar_tip == null) {
            // Looked up once and cached. The layout must contain tv_topbar_tip.
            tv_topbar_tip = (TextView) findViewById(R.id.tv_topbar_tip);
        }
        return tv_topbar_tip;
    }

    private Runnable getClearTopTipRunnable() {
        // One shared instance, so removeCallbacks in showTopBarTip matches the runnable that was
        // posted.
        if (clearTopTipRunable == null) {
            clearTopTipRunable = new Runnable() {
                @Override
                public void run() {
                    clearTopBarTip();
                }
            };
        }
        return clearTopTipRunable;
    }
}
