/*
 * Gives fragments a shared loading dialog, toasts and a UI-thread runner, all through the host
 * activity from getActivity. showLoading and clearLoading may be called from any thread. Each sets
 * isLoading at once and posts the dialog work to the UI thread. Each does nothing further when the
 * fragment has no activity. One LoadingDialog is created on first show and reused, and onDestroy
 * dismisses it.
 */
package com.belrovia.android.simpleroome.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.belrovia.android.simpleroome.ui.LoadingDialog;
import com.belrovia.android.simpleroome.util.UIUtil;

/**
 * Base of the app's fragments: remembers the fragment's tag and gives the loading dialog and
 * toasts that BaseActivity gives activities. Loading and toasts may be called from any thread.
 */
public class BaseFragment extends Fragment {

    public boolean isLoading = false;
    private String mFragTag;
    private LoadingDialog loadingDialog;

    protected void setTag(String tag) {
        mFragTag = tag;
    }

    public void showLoading() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // isLoading flips before the post, so it reads true even if the activity finishes before
        // the dialog appears.
        isLoading = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity can start finishing between the post and this run, so nothing is
                // shown on a closing screen.
                if (activity.isFinishing()) {
                    return;
                }
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(activity);
                }
                loadingDialog.show();
                loadingDialog.init();
            }
        });
    }

    /**
     * Unlike BaseActivity.clearLoading, only the dialog goes: the host stays open.
     */
    public void clearLoading() {
        // Cleared first and without an activity check, so the flag is false even when the fragment
        // has already left its host.
        isLoading = false;
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /** Runs the runnable on the UI thread; once the fragment has left its activity it is dropped. */
    public void runOnUiThread(Runnable runnable) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    public void showToast(String msg) {
        UIUtil.showToast(getActivity(), msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void onDestroy() {
        // A dialog still showing when its host goes away would leak its window, so it is closed
        // before the fragment is destroyed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
