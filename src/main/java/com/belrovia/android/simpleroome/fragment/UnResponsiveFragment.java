/*
 * Shows a screen for a device that is not responding. It inflates its layout, makes the background
 * area clickable with the fragment as listener, and on each resume looks up the device in the
 * shared home device list to draw its user-chosen icon. The key option, which picks among entries
 * that share one device code, comes from the host activity when that activity is a
 * ZbSwitchActivity.
 */
package com.belrovia.android.simpleroome.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.control.BaseDeviceControlFragment;
import com.belrovia.android.simpleroome.devices.ZbSwitchActivity;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.util.IconListUtil;

public class UnResponsiveFragment extends BaseDeviceControlFragment {
    public static String FRAGMENT_TAG = "UnResponsiveFragment";
    private int keyOption;
    private int iconNum;
    @Bind(R.id.rl_bg)
    RelativeLayout rl_bg;
    @Bind(R.id.iv_icon)
    ImageView       iv_icon;
    @Bind(R.id.tv_desc)
    TextView tv_desc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View               view = inflater.inflate(R.layout.frg_un_responsive, null);
        setTag(getFragTag());
        register(view);
        // getInfo dereferences rl_bg, which stays null until the view binder's bind has filled it,
        // so binding must happen before this call.
        getInfo();
        return view;
    }

    @Override
    protected void getInfo() {
        rl_bg.setOnClickListener(this);
    }

    @Override
    protected String getFragTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            keyOption = ((ZbSwitchActivity) getActivity()).getKeyOption();
        } catch (ClassCastException e) {
            keyOption = 0;
        }
        // Every entry whose device code and key option both match redraws the icon, so when there
        // are duplicates the last match is what shows.
        for (DeviceModel roomDeviceStatusDTO : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
            if (roomDeviceStatusDTO.getDeviceCode().equals(getDeviceCode()) && keyOption==roomDeviceStatusDTO.getKeyOption()) {
                iconNum = roomDeviceStatusDTO.getUserDeviceIcon();
                iv_icon.setImageDrawable(IconListUtil.getDeviceImageDrawable(getActivity(), getType() + "", 0, iconNum,false));
            }
        }
    }
}
