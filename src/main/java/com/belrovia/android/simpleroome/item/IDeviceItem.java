/*
 * Contract for a device tile: bind a DeviceItemModel, toggle and query its loading overlay, report
 * failures, and deliver integer-coded clicks.
 */
package com.belrovia.android.simpleroome.item;

import com.belrovia.android.simpleroome.model.DeviceItemModel;

public interface IDeviceItem {
	public void showLoading(boolean show, long delay);

	public boolean isLoading();

	public void setData(DeviceItemModel model);

	public void onFailure(int errorno, String errorinfo);

	public void setOnDeviceClickListener(
			DeviceItem.OnDeviceClickListener clickListener);
}
