/*
 * Supplies the rows of the widget's scene grid. The collection host calls onDataSetChanged to
 * reload scene models from RoomeDataProvider, then getCount and getViewAt build one RemoteViews
 * per scene through the shared widget remote view. The list field is the only state and is
 * replaced as a whole on each reload, so positions are valid only against the most recent load.
 */
package com.belrovia.android.simpleroome.widget;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.belrovia.android.simpleroome.model.widget.WidgetSceneModel;

import java.util.ArrayList;
import java.util.List;

public class SceneListRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory{

	private Context mContext;
	private List<WidgetSceneModel> sceneModelList = new ArrayList<>();

	public SceneListRemoteViewsFactory(Context context, Intent intent) {
		this.mContext = context;
	}

	@Override public void onCreate() {}

	@Override public void onDataSetChanged() {
		// The old list is emptied before the two-second wait. The field is then pointed at
		// whatever list the provider returns, which getCount allows to be null.
		sceneModelList.clear();
		SystemClock.sleep(2000);
		sceneModelList = RoomeDataProvider.getSceneModelList(mContext);
	}

	@Override public void onDestroy() {
		sceneModelList.clear();
	}

	@Override public int getCount() {
		// A null list from the provider counts as zero rows, so getViewAt never indexes into it.
		return sceneModelList == null ? 0 : sceneModelList.size();
	}

	@Override public RemoteViews getViewAt(int position) {
		if (getCount() == 0) return null;
		//刷新数据
		RoomeDataProvider.getRoomeWidgetRemoteView(mContext).refresh();
		return RoomeDataProvider.getRoomeWidgetRemoteView(mContext).applySceneView(getSceneModel(position));
	}

	/**
	 * 加载额外的布局。如果return null则使用系统默认的
     */
	@Override public RemoteViews getLoadingView() {
		return null;
	}

	/**
	 * 不同类型View的总数
	 */
	@Override public int getViewTypeCount() {
		return 1;
	}

	/**
	 * 获取指定行的数据id
     */
	@Override public long getItemId(int position) {
		// The position doubles as the id, so with hasStableIds true an id names a slot in the
		// list, not a particular scene.
		return position;
	}

	/**
	 * 每行的id保持稳定
     */
	@Override public boolean hasStableIds() {
		return true;
	}

	private WidgetSceneModel getSceneModel(int position) {
		return sceneModelList.get(position);
	}
}
