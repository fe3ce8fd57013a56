/*
 * Browses the direct children of a container by ID, sorted by ascending title and capped at 999
 * results. Only the DIDL items are turned into ContentItem objects, and each item's title and
 * first resource value are logged. The Activity is used to show a toast with the item count on the
 * UI thread. Failures and status updates have empty handlers.
 */
package org.teleal.cling.support.contentdirectory.ui;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.contentdirectory.callback.Browse;
import org.teleal.cling.support.model.BrowseFlag;
import org.teleal.cling.support.model.DIDLContent;
import org.teleal.cling.support.model.SortCriterion;
import org.teleal.cling.support.model.item.Item;
import org.lanvalia.mediaserver.ContentItem;

public class DLNAContentBrowseActionCallback extends Browse {
    


    Service service=null;
	/**
	 * Gives the toast its context and lets received post work onto the UI thread.
	 */
	Activity activity = null;
	
	public DLNAContentBrowseActionCallback(Service service, String containerId, BrowseFlag flag , Activity activity){
		// The Long.parseLong("999") argument sets the result cap to 999 entries, starting at index
		// 0.
		super(service,containerId,BrowseFlag.DIRECT_CHILDREN, "*",0,Long.parseLong("999"), new SortCriterion(true, "dc:title"));
		this.service = service;
		this.activity = activity;
	}

	@Override
	public void failure(ActionInvocation invocation, UpnpResponse operation,
			String defaultMsg) {
		
	}

	@Override
	public void received(ActionInvocation actionInvocation, DIDLContent didl) {
		Log.e("dlnasearch","DlnaBrowseAction: received");
		// Declared final so the Runnable below can capture it for the count shown in the toast.
		final List<Item> didlItems = didl.getItems();
		List<ContentItem> list = new ArrayList<ContentItem>();
		for(Item item:didlItems){
		list.add(new ContentItem(item, service));
		Log.e("dlnasearch","Item:"+item.getTitle()+" , "+item.getFirstResource().getValue());
		
		}
		Log.e("dlnasearch","DlnaBrowseAction:"+list.size());
		// Toasts must be shown from the UI thread, and received may run on a different thread, so
		// the toast is posted with runOnUiThread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, "DLNA received :" + didlItems.size(), Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void updateStatus(Status status) {
		
	}

}
