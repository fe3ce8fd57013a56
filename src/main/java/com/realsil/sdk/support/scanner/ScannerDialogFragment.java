/*
 * Shows a dialog that lists nearby Bluetooth devices and lets the user pick one. onCreate builds a
 * ScannerPresenter from the ScannerParams in the arguments, and onCreateDialog wires the list, the
 * action button and the first scan to that presenter. The shared scannerCallback adds each device
 * found to the adapter on the UI thread and keeps the button caption in step with the scan state.
 * Tapping a device stops the scan, closes the dialog and hands the device to the listener. The
 * listener exists only when the fragment comes from the two-argument getInstance.
 */
package com.realsil.sdk.support.scanner;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.realsil.sdk.core.bluetooth.scanner.ExtendedBluetoothDevice;
import com.realsil.sdk.core.bluetooth.scanner.ScannerCallback;
import com.realsil.sdk.core.bluetooth.scanner.ScannerParams;
import com.realsil.sdk.core.bluetooth.scanner.ScannerPresenter;
import com.realsil.sdk.support.R;

public class ScannerDialogFragment extends DialogFragment {
    public static final String TAG = "ScannerDialogFragment";

    /**
     * Argument key for a Serializable ScannerParams; when the key is missing, onCreate passes null
     * params to the presenter.
     */
    public static final String EXTRA_KEY_SCAN_PARAMS = "scannerParams";

    private AlertDialog dialog;
    private Button actionButton;
    private ScannerPresenter presenter;
    private OnDeviceSelectedListener deviceSelectedListener;

    private ScannerDeviceAdapter deviceAdapter;

    public interface OnDeviceSelectedListener {

        void onDeviceSelected(ExtendedBluetoothDevice device);
    }

    /**
     * Gives an empty argument bundle and sets no listener, so the presenter gets null params and a
     * picked device reaches nobody.
     */
    public static ScannerDialogFragment getInstance(Context context) {
        ScannerDialogFragment fragment = new ScannerDialogFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The listener is kept only in the field, not in the arguments. A null bundle leaves the
     * arguments unset, which also ends in null params.
     */
    public static ScannerDialogFragment getInstance(Bundle bundle,
                                                    OnDeviceSelectedListener deviceSelectedListener) {
        ScannerDialogFragment fragment = new ScannerDialogFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        fragment.deviceSelectedListener = deviceSelectedListener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // read scanner params from the fragment arguments
        Bundle bundle = getArguments();
        ScannerParams scannerParams = null;
        if (bundle != null) {
            scannerParams = (ScannerParams) bundle.getSerializable(EXTRA_KEY_SCAN_PARAMS);
        }

        // Must run before onCreateDialog, which calls init, getPairedDevices and scanDevice on
        // this presenter. The scannerCallback field is already set, because field initializers run
        // when the object is built.
        presenter = new ScannerPresenter(getContext(), scannerParams, scannerCallback);
    }

    @Override
    public void onDestroyView() {
        // The presenter is released along with the dialog view; it is created only in onCreate.
        presenter.onDestroy();

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Drops the listener so a detached fragment holds no reference to its host.
        if (deviceSelectedListener != null) {
            deviceSelectedListener = null;
        }

        super.onDetach();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final LayoutInflater inflater = LayoutInflater.from(getActivity());

        // The root is null because the AlertDialog supplies the parent when setView is used.
        final View dialogView = inflater.inflate(R.layout.rtksdk_dialog_scanner, null);
        // set up the RecyclerView

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        final RecyclerView recyclerView = dialogView.findViewById(R.id.devices_list);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.rtksdk_title_scanner);
        builder.setView(dialogView);
        // The dialog is created before the adapter because the item-click handler needs it in
        // order to cancel.
        dialog = builder.create();

        deviceAdapter = new ScannerDeviceAdapter(getActivity(), new ScannerDeviceAdapter.OnAdapterListener() {
            @Override
            public void onItemClick(ExtendedBluetoothDevice device) {
                // Stops the scan first so no more devices are appended while the dialog closes and
                // the listener runs.
                presenter.scanDevice(false);
                dialog.cancel();
                if (deviceSelectedListener != null) {
                    deviceSelectedListener.onDeviceSelected(device);
                }
            }

            @Override
            public void onDataSetChanged() {

            }
        });
        recyclerView.setAdapter(deviceAdapter);

        actionButton = dialogView.findViewById(R.id.action_scan);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.action_scan) {
                    // if scanning cancel it
                    if (presenter.isScanning()) {
                        dialog.cancel();
                    } else {
                        startScan();
                    }
                }
            }
        });

        // init comes before the first startScan.
        presenter.init();
        // Scans only on first creation; a dialog rebuilt from saved state does not start a scan by
        // itself.
        if (savedInstanceState == null) {
            startScan();
        }

        return dialog;
    }

    /**
     * Sets the caption to cancel at once, seeds the list with paired devices, then starts scanning
     * so found devices are added after them.
     */
    private void startScan() {
        actionButton.setText(R.string.rtksdk_action_cancel);
        deviceAdapter.setEntityList(presenter.getPairedDevices());
        presenter.scanDevice(true);
    }

    private ScannerCallback scannerCallback = new ScannerCallback() {
        @Override
        public void onNewDevice(final ExtendedBluetoothDevice device) {
            super.onNewDevice(device);

            FragmentActivity activity = getActivity();
            if (activity != null) {
                // The adapter is updated on the UI thread, and only while the fragment is attached
                // to an activity.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        deviceAdapter.appendEntity(device);
                    }
                });
            }
        }

        @Override
        public void onScanStateChanged(int state) {
            super.onScanStateChanged(state);
            // update the button caption to match the scan state (1: scanning)
            if (state == 1) {
                actionButton.setText(R.string.rtksdk_action_cancel);
            } else {
                actionButton.setText(R.string.rtksdk_action_scan);
            }
        }
    };
}
