/*
 * Binds ExtendedBluetoothDevice entries to a RecyclerView. onCreateViewHolder inflates one row
 * layout, DeviceViewHolder caches its three text views, and onBindViewHolder fills them for each
 * device. Every replacement or append made through this adapter also notifies the listener, so a
 * screen can react to the new content, and a tap on a row hands that device to the same listener.
 */
package com.realsil.sdk.support.scanner;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.realsil.sdk.core.base.BaseRecyclerViewAdapter;
import com.realsil.sdk.core.bluetooth.scanner.ExtendedBluetoothDevice;
import com.realsil.sdk.support.R;

import java.util.List;

/**
 * Rows of found and paired devices: name, address and signal strength. A tap goes to the listener.
 */
public class ScannerDeviceAdapter extends BaseRecyclerViewAdapter<ExtendedBluetoothDevice, ScannerDeviceAdapter.DeviceViewHolder> {

    /**
     * The listener is optional; with null, taps and list changes go unreported.
     */
    public interface OnAdapterListener {
        void onItemClick(ExtendedBluetoothDevice device);

        void onDataSetChanged();
    }

    private final OnAdapterListener listener;

    public ScannerDeviceAdapter(Context context, OnAdapterListener listener) {
        // Starts with no list; entries arrive through setEntityList or appendEntity.
        super(context, null);
        this.listener = listener;
    }

    @Override
    public void setEntityList(List<ExtendedBluetoothDevice> list) {
        // The base class updates first, so the listener already sees the new list.
        super.setEntityList(list);
        notifyListChanged();
    }

    @Override
    public void appendEntity(ExtendedBluetoothDevice device) {
        super.appendEntity(device);
        notifyListChanged();
    }

    private void notifyListChanged() {
        if (listener != null) {
            listener.onDataSetChanged();
        }
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceViewHolder(mLayoutInflater.inflate(R.layout.rtksdk_itemview_scanner_device, parent, false));
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        final ExtendedBluetoothDevice device = getEntity(position);
        // A null or empty name shows the unknown-device text instead.
        holder.nameView.setText(TextUtils.isEmpty(device.getName())
                ? mContext.getString(R.string.rtksdk_unknown_device) : device.getName());
        holder.addressView.setText(device.getDevice().getAddress());
        // paired devices that were not seen by a scan have no signal strength to show
        if (device.getScanRecord() != null) {
            holder.rssiView.setText(mContext.getString(R.string.rtksdk_rssi, device.getRssi()));
        } else {
            // Without a scan record, a bonded device shows the paired text; otherwise the text is
            // cleared, because a recycled row may still show an old value.
            holder.rssiView.setText(device.isBonded() ? mContext.getString(R.string.rtksdk_paired) : null);
        }
        // A new listener on each bind captures this row's device, so a recycled view never reports
        // the device it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(device);
                }
            }
        });
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView addressView;
        private final TextView rssiView;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.device_name);
            addressView = itemView.findViewById(R.id.device_address);
            rssiView = itemView.findViewById(R.id.device_rssi);
        }
    }
}
