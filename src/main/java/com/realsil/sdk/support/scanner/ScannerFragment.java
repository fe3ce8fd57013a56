/*
 * Scans for Bluetooth devices on a full screen with pull-to-refresh. onCreateView reads
 * ScannerParams from the arguments, builds the list, replaces any earlier ScannerPresenter and
 * calls init. When no params were given, it also shows this device's Bluetooth address. onResume
 * asks for Bluetooth to be turned on if it is off, then starts a scan. Swiping down starts the
 * scan again. The callback updates the list and the refresh spinner on the UI thread. Tapping a
 * device stops the scan and notifies the listener registered through setListener.
 */
package com.realsil.sdk.support.scanner;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.realsil.sdk.core.bluetooth.ReflectionHelper;
import com.realsil.sdk.core.bluetooth.scanner.ExtendedBluetoothDevice;
import com.realsil.sdk.core.bluetooth.scanner.ScannerCallback;
import com.realsil.sdk.core.bluetooth.scanner.ScannerParams;
import com.realsil.sdk.core.bluetooth.scanner.ScannerPresenter;
import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.support.R;
import com.realsil.sdk.support.base.BaseFragment;
import com.realsil.sdk.support.view.LineItemDecoration;

public class ScannerFragment extends BaseFragment {
    public static final String TAG = "ScannerFragment";
    public final static boolean D = true;

    public static final String EXTRA_KEY_TITLE = "title";
    public static final String EXTRA_KEY_SCAN_PARAMS = "scannerParams";
    public static final String EXTRA_KEY_DEVICE = "device";

    private ScannerPresenter presenter;
    private OnDeviceSelectedListener deviceSelectedListener;

    private SwipeRefreshLayout refreshLayout;

    private TextView bluetoothAddressText;
    private RecyclerView mRecyclerView;
    private ScannerDeviceAdapter deviceAdapter;

    /**
     * True when no scanner params were passed in the arguments
     */
    private boolean showBluetoothAddress;

    public interface OnDeviceSelectedListener {

        void onDeviceSelected(ExtendedBluetoothDevice device);
    }

    /**
     * The arguments are empty, so scannerParams ends up null and the Bluetooth address row is
     * shown.
     */
    public static ScannerFragment newInstance() {
        ScannerFragment fragment = new ScannerFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // read scanner params from the fragment arguments
        Bundle bundle = getArguments();
        String title = null;
        ScannerParams scannerParams = null;
        if (bundle != null) {
            scannerParams = (ScannerParams) bundle.getSerializable(EXTRA_KEY_SCAN_PARAMS);
            title = bundle.getString(EXTRA_KEY_TITLE);
        }

        // For example, an instance from newInstance carries no params, so this is true and the
        // address is displayed.
        showBluetoothAddress = (scannerParams == null);

        // The view is stored in the inherited rootView field and returned at the end.
        rootView = inflater.inflate(R.layout.rtk_fragment_scanner, container, false);
        refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        bluetoothAddressText = rootView.findViewById(R.id.tv_device_bluetooth_address);
        mRecyclerView = rootView.findViewById(R.id.devices_list);

        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorAccent);
        // A swipe calls startScan, which resets the list to paired devices before scanning.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startScan();
            }
        });

        setupRecyclerView();

        // Initialize the presenter
        if (presenter != null) {
            presenter.onDestroy();
        }
        presenter = new ScannerPresenter(getContext(), scannerParams, scannerCallback);
        // This only shows a warning dialog; setup continues either way.
        if (!presenter.isBluetoothSupported()) {
            ZLogger.w("This device do not support Bluetooth");
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage("This device do not support Bluetooth");
            builder.create().show();
        }

        if (showBluetoothAddress) {
            // add bluetooth address
            String bluetoothAddress = ReflectionHelper.getBluetoothAddress(getContext(), presenter.getBluetoothAdapter());
            bluetoothAddressText.setText(getString(R.string.rtksdk_device_bluetooth_address, bluetoothAddress));
            bluetoothAddressText.setVisibility(View.VISIBLE);
        } else {
            bluetoothAddressText.setVisibility(View.GONE);
        }
        // init runs here, before onResume calls startScan.
        presenter.init();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // If Bluetooth is off, the system enable request is launched with request code 0x23; the
        // scan below starts anyway.
        if (!presenter.isBluetoothEnabled() && !presenter.isBluetoothEnabled()) {
            ZLogger.d("start bluetooth");
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, 0x23);
        }

        // Every resume starts a new scan and resets the list.
        startScan();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The presenter is released in onDestroy, not onDestroyView; a rebuilt view handles its
        // earlier presenter in onCreateView instead.
        presenter.onDestroy();
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new LineItemDecoration(getContext(),
                1, 8));

        deviceAdapter = new ScannerDeviceAdapter(getContext(),
                new ScannerDeviceAdapter.OnAdapterListener() {

                    @Override
                    public void onItemClick(ExtendedBluetoothDevice device) {
                        // Only stops the scan; the screen stays open. Nothing is notified if
                        // setListener was never called.
                        presenter.scanDevice(false);
                        if (deviceSelectedListener != null) {
                            deviceSelectedListener.onDeviceSelected(device);
                        }
                    }

                    @Override
                    public void onDataSetChanged() {

                    }
                });
        mRecyclerView.setAdapter(deviceAdapter);
    }

    /**
     * Sets the adapter to the paired devices first, then starts the scan so that discovered
     * devices are added after them.
     */
    public synchronized void startScan() {
        deviceAdapter.setEntityList(presenter.getPairedDevices());
        presenter.scanDevice(true);
    }

    /**
     * Replaces any earlier listener; passing null turns off notifications.
     */
    public void setListener(OnDeviceSelectedListener deviceSelectedListener) {
        this.deviceSelectedListener = deviceSelectedListener;
    }

    private ScannerCallback scannerCallback = new ScannerCallback() {
        @Override
        public void onNewDevice(final ExtendedBluetoothDevice device) {
            super.onNewDevice(device);

            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        deviceAdapter.appendEntity(device);
                    }
                });
            }
        }

        @Override
        public void onScanStateChanged(final int state) {
            super.onScanStateChanged(state);

            FragmentActivity activity = getActivity();
            if (activity != null) {
                // The refresh spinner follows the scan state, so it shows only while a scan runs.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 1: scanning
                        refreshLayout.setRefreshing(state == 1);
                    }
                });
            }
        }

        @Override
        public void onAutoScanTrigger() {
            super.onAutoScanTrigger();

            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        deviceAdapter.setEntityList(presenter.getPairedDevices());
                    }
                });
            }
        }
    };
}
