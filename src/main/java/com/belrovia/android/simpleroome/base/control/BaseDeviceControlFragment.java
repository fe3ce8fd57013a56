/*
 * Base for device control pages: view binding, optional EventBus membership, access to the host's
 * device code and type, and closing on a background tap. register must run before getDeviceCode or
 * getType, since only it sets mHost. onDestroy leaves EventBus whenever the fragment is
 * registered, so every path that joined is undone.
 */
package com.belrovia.android.simpleroome.base.control;

import android.view.View;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * A control page shown inside a BaseDeviceControlActivity. Subclasses inflate their layout, call
 * register(view) to bind it (and join EventBus when isRegisterEvent says so) and then getInfo().
 * The device code and type come from the host activity.
 */
public abstract class BaseDeviceControlFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Null until register; getDeviceCode and getType read through it.
     */
    private BaseDeviceControlActivity mHost;

    /**
     * Binds the views of v to this fragment's fields and registers for events if asked. The host
     * is kept, as a request's callback may ask for the device code after the fragment has left it.
     */
    protected void register(View v) {
        mHost = (BaseDeviceControlActivity) getActivity();
        ButterKnife.bind(this, v);
        // The isRegistered check lets register be called again without EventBus rejecting a second
        // registration.
        if (isRegisterEvent() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Subclasses with event handlers override this to return true.
     */
    protected boolean isRegisterEvent() {
        return false;
    }

    protected String getDeviceCode() {
        return mHost.getDeviceCode();
    }

    protected int getType() {
        return mHost.getType();
    }

    protected abstract String getFragTag();

    protected abstract void getInfo();

    /**
     * A tap on the page background closes the control screen, as a tap above it does in the host.
     */
    @Override
    public void onClick(View v) {
        // getActivity is null after detach, so a late tap is ignored.
        if (v.getId() == R.id.rl_bg && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
