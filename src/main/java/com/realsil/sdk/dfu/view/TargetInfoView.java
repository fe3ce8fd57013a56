/*
 * Displays what is known about the Bluetooth device being updated: name and address from
 * setDevice, and MAC, current app and patch versions, bank, IC type, AES and buffer-check state
 * from showTargetInfo. The two inputs are independent; clearUi and a null OtaDeviceInfo blank only
 * what showTargetInfo fills, leaving name and address as setDevice set them. For IC types above 3,
 * showTargetInfo shows extra rows and formats versions with DfuUtils.formatImageVersion; otherwise
 * it hides those rows and prints versions as plain numbers.
 */
package com.realsil.sdk.dfu.view;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.realsil.sdk.core.bluetooth.BluetoothHelper;
import com.realsil.sdk.dfu.DfuConstants;
import com.realsil.sdk.dfu.R;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.utils.DfuUtils;

public class TargetInfoView extends RelativeLayout {

    private TextView deviceNameView;
    private TextView deviceAddressView;
    private TextView deviceMacView;
    private TextView oldFwVersionView;
    private TextView oldPatchVersionView;
    private TextView bankInfoView;
    private TextView patchExtendInfoView;
    private TextView patchBankInfoView;
    private TextView icTypeInfoView;
    private TextView aesModeView;
    private TextView bufferCheckInfoView;
    private TextView maxBufferCheckSizeView;
    private TextView appData0View;
    private TextView appData1View;
    private TextView appData2View;
    private TextView appData3View;

    /**
     * Row containers shown only for IC types above 3; showTargetInfo switches their visibility,
     * while the text views inside them hold the values.
     */
    private LinearLayout patchBankLayout, maxBufferCheckSizeLayout,
            appData0Layout, appData1Layout, appData2Layout, appData3Layout;

    /**
     * Last values taken from setDevice, null when no device was given.
     */
    private String deviceName;
    private String deviceAddress;

    /**
     * Last info passed to showTargetInfo, null after a null call.
     */
    private OtaDeviceInfo deviceInfo;

    public TargetInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(getContext(), R.layout.rtk_dfu_view_target_info, this);
        deviceNameView = view.findViewById(R.id.target_device_name);
        deviceAddressView = view.findViewById(R.id.target_device_bd_addr);
        deviceMacView = view.findViewById(R.id.target_device_mac);
        oldFwVersionView = view.findViewById(R.id.oldFwVersionTextView);
        oldPatchVersionView = view.findViewById(R.id.oldPatchVersionTextView);

        patchBankLayout = view.findViewById(R.id.trTargetPatchBankInfo);
        maxBufferCheckSizeLayout = view.findViewById(R.id.trTargeMaxBufferCheckSizeInfo);
        appData0Layout = view.findViewById(R.id.trTargetAppData0Version);
        appData1Layout = view.findViewById(R.id.trTargetAppData1Version);
        appData2Layout = view.findViewById(R.id.trTargetAppData2Version);
        appData3Layout = view.findViewById(R.id.trTargetAppData3Version);

        bankInfoView = view.findViewById(R.id.tvTargetBankInfo);
        patchExtendInfoView = view.findViewById(R.id.tvTargetPatchExtendInfo);
        patchBankInfoView = view.findViewById(R.id.tvTargetPatchBankInfo);
        icTypeInfoView = view.findViewById(R.id.tvTargetIcTypeInfo);
        aesModeView = view.findViewById(R.id.tvTargetAes_Mode);
        bufferCheckInfoView = view.findViewById(R.id.tvTargetBufferCheckInfo);
        maxBufferCheckSizeView = view.findViewById(R.id.tvTargeMaxBufferCheckSizeInfo);
        appData0View = view.findViewById(R.id.tvTargetAppData0Version);
        appData1View = view.findViewById(R.id.tvTargetAppData1Version);
        appData2View = view.findViewById(R.id.tvTargetAppData2Version);
        appData3View = view.findViewById(R.id.tvTargetAppData3Version);
    }

    /**
     * Blanks each field showTargetInfo sets, but not the device name or address, and leaves row
     * visibility alone, so rows shown for a high IC type stay visible but empty.
     */
    public void clearUi() {
        deviceMacView.setText(null);
        oldFwVersionView.setText(null);
        oldPatchVersionView.setText(null);
        patchExtendInfoView.setText(null);
        bankInfoView.setText(null);
        icTypeInfoView.setText(null);
        patchBankInfoView.setText(null);
        aesModeView.setText(null);
        bufferCheckInfoView.setText(null);
        maxBufferCheckSizeView.setText(null);
        appData0View.setText(null);
        appData1View.setText(null);
        appData2View.setText(null);
        appData3View.setText(null);
    }

    /**
     * A null device clears both name and address; otherwise both are read from the device on each
     * call, and getName can return null, which shows as empty text.
     */
    public void setDevice(BluetoothDevice device) {
        if (device == null) {
            deviceName = null;
            deviceAddress = null;
        } else {
            deviceName = device.getName();
            deviceAddress = device.getAddress();
        }

        deviceNameView.setText(deviceName);
        deviceAddressView.setText(deviceAddress);
    }

    public void showTargetInfo(OtaDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        if (this.deviceInfo != null) {
            // The MAC comes from the device info, not the BluetoothDevice, and is formatted by
            // BluetoothHelper.formatAddressPositive.
            deviceMacView.setText(BluetoothHelper.formatAddressPositive(deviceInfo.getDeviceMac()));
            bankInfoView.setText(DfuConstants.parseAppBankInfo(this.deviceInfo.appFreeBank));
            icTypeInfoView.setText(DfuConstants.parseIcType(this.deviceInfo.icType));
            // AES and buffer-check flags are shown as literal ON or OFF text, not string
            // resources.
            aesModeView.setText(this.deviceInfo.isAesEncryptEnabled() ? "ON" : "OFF");
            bufferCheckInfoView.setText(this.deviceInfo.isBufferCheckEnabled() ? "ON" : "OFF");
            // For an IC type of 5, each version goes through DfuUtils.formatImageVersion and the
            // six extra rows are shown; for 3 or lower, versions print as decimal and those rows
            // are hidden.
            if (this.deviceInfo.icType > 3) {
                oldPatchVersionView.setText(DfuUtils.formatImageVersion(deviceInfo.getPatchVersion()));
                oldFwVersionView.setText(DfuUtils.formatImageVersion(deviceInfo.getAppVersion()));
                patchExtendInfoView.setText(DfuUtils.formatImageVersion(deviceInfo.getPatchExtensionVersion()));
                patchBankInfoView.setText(DfuConstants.parsePatchBankInfo(this.deviceInfo.patchFreeBank));
                maxBufferCheckSizeView.setText(String.valueOf(this.deviceInfo.maxBufferchecksize));
                appData0View.setText(String.valueOf(this.deviceInfo.appData0));
                appData1View.setText(String.valueOf(this.deviceInfo.appData1));
                appData2View.setText(String.valueOf(this.deviceInfo.appData2));
                appData3View.setText(String.valueOf(this.deviceInfo.appData3));

                patchBankLayout.setVisibility(VISIBLE);
                maxBufferCheckSizeLayout.setVisibility(VISIBLE);
                appData0Layout.setVisibility(VISIBLE);
                appData1Layout.setVisibility(VISIBLE);
                appData2Layout.setVisibility(VISIBLE);
                appData3Layout.setVisibility(VISIBLE);
            } else {
                oldPatchVersionView.setText(String.valueOf(deviceInfo.getPatchVersion()));
                oldFwVersionView.setText(String.valueOf(deviceInfo.getAppVersion()));
                patchExtendInfoView.setText(String.valueOf(deviceInfo.getPatchExtensionVersion()));

                patchBankLayout.setVisibility(GONE);
                maxBufferCheckSizeLayout.setVisibility(GONE);
                appData0Layout.setVisibility(GONE);
                appData1Layout.setVisibility(GONE);
                appData2Layout.setVisibility(GONE);
                appData3Layout.setVisibility(GONE);
            }
        } else {
            deviceMacView.setText(null);
            oldFwVersionView.setText(null);
            oldPatchVersionView.setText(null);

            patchExtendInfoView.setText(null);
            bankInfoView.setText(null);
            icTypeInfoView.setText(null);
            patchBankInfoView.setText(null);
            aesModeView.setText(null);
            bufferCheckInfoView.setText(null);

            maxBufferCheckSizeView.setText(null);
            appData0View.setText(null);
            appData1View.setText(null);
            appData2View.setText(null);
            appData3View.setText(null);
        }
    }
}
