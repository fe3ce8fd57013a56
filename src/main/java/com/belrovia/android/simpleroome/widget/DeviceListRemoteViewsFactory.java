/*
 * Supplies the device grid's cells to the home-screen widget framework. On each data change it
 * reloads the device list from RoomeDataProvider and builds each cell through the shared
 * RoomeWidgetRemoteView. While building the first cell it also toggles the main layout's
 * empty-list hint and pushes the whole widget.
 */
package com.belrovia.android.simpleroome.widget;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.model.widget.WidgetDeviecModel;

import java.util.ArrayList;
import java.util.List;

public class DeviceListRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    private Context mContext;

    private List<WidgetDeviecModel> deviceModelList = new ArrayList<>();
    public DeviceListRemoteViewsFactory(Context context, Intent intent) {
        this.mContext = context;
    }

    @Override
    public void onCreate() {
        //必调用，数据获取在onDataSetChanged
    }

    @Override
    public void onDataSetChanged() {
        // Once a refresh has run, this field is the same list as
        // RoomeDataProvider.deviceModelList, so this clear also empties the provider's list and
        // lets getDeviceModelList rebuild it from scratch.
        deviceModelList.clear();
        // Blocks for two seconds before reading; the framework calls onDataSetChanged off the main
        // thread, where synchronous work is allowed.
        SystemClock.sleep(2000);
        deviceModelList = RoomeDataProvider.getDeviceModelList(mContext);
    }

    @Override
    public void onDestroy() {
        deviceModelList.clear();
    }

    @Override
    public int getCount() {
        // After a refresh the count is always WIDGET_DEVICE_NUM (9), because the provider pads the
        // list with placeholders.
        if(deviceModelList==null) {
            return 0;
        }
        return deviceModelList.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        if(getCount()==0) {
            return null;
        }

        // Real devices are added before placeholders, so a type-0 first entry means no device
        // qualified and the empty-list text is shown.
        if (position == 0) {
            if (getDeviceModel(0).getType()==0) {
                //显示
                RoomeDataProvider.getRoomeWidgetRemoteView(mContext).setViewVisibility(R.id.tv_widget_device_null,View.VISIBLE);
            }else{
                //gone
                RoomeDataProvider.getRoomeWidgetRemoteView(mContext).setViewVisibility(R.id.tv_widget_device_null,View.GONE);
            }
        }
        // Pushes the main layout with the visibility just set, before the cell is returned.
        RoomeDataProvider.getRoomeWidgetRemoteView(mContext).refresh();
        return RoomeDataProvider.getRoomeWidgetRemoteView(mContext).applyDeviceView(getDeviceModel(position));
    }

    private WidgetDeviecModel getDeviceModel(int position) {
        return deviceModelList.get(position);
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; this matches the fixed nine-slot layout.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
