/*
 * Asks a ContentDirectory service for the direct children of one container, sorted by ascending
 * dc:title with every property requested ("*"). It turns the returned DIDL containers and items
 * into ContentItem objects and passes the one list to the subclass through onReceiveCallback.
 * Status updates and failures are ignored, so a subclass sees only successful results.
 */
package org.teleal.cling.support.contentdirectory.ui;

import android.util.Log;

import java.util.ArrayList;
import java.util.logging.Logger;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.contentdirectory.callback.Browse;
import org.teleal.cling.support.model.BrowseFlag;
import org.teleal.cling.support.model.DIDLContent;
import org.teleal.cling.support.model.SortCriterion;
import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;
import org.lanvalia.mediaserver.ContentItem;

public abstract class ContentBrowseActionCallbackImpl  extends Browse{
	private static Logger log = Logger.getLogger(ContentBrowseActionCallbackImpl.class.getName());

	/**
	 * Kept so that each ContentItem built in received can point back to the service its entry came
	 * from.
	 */
	private Service service;
	
	
	public ContentBrowseActionCallbackImpl(Service service, Container container) {
        // Results start at index 0, and the null count leaves the number of results requested up
        // to Browse.
        super(service, container.getId(), BrowseFlag.DIRECT_CHILDREN, "*", 0, null, new SortCriterion(true, "dc:title"));
        this.service = service;
		
	}
	
	@Override
    public void received(ActionInvocation actionInvocation, DIDLContent didl) {
        log.fine("Received browse action DIDL descriptor, creating tree nodes");

        // Containers are added before items, so a receiver can rely on folders coming first in the
        // list, each group in the order the DIDL gave.
        ArrayList<ContentItem> nodes = new ArrayList<ContentItem>();

        // If building any ContentItem throws, the catch ends both loops, and the nodes gathered up
        // to that point are still delivered below.
        try {
            for (Container childContainer : didl.getContainers()) {
                log.fine("add child container " + childContainer.getTitle());
                nodes.add(new ContentItem(childContainer, service, false));
            }
            Log.v("didl", "DIDLContent扫描器: " + didl.getContainers().size() + "," + didl.getItems().size());
            for (Item childItem : didl.getItems()) {
                log.fine("add child item" + childItem.getTitle());
                nodes.add(new ContentItem(childItem, service));
            }


        } catch (Exception ex) {
        	
        }
        
        // Called on every successful response, even when the container is empty or a conversion
        // failed, so the list may be empty or partial.
        onReceiveCallback(nodes);

    }
	
	/**
	 * Gets the converted children, containers first and then items, on whatever thread invoked
	 * received.
	 */
	public abstract void onReceiveCallback(ArrayList<ContentItem> nodes);
	
	@Override
	 public void updateStatus(Status status) {



	    }

	    @Override
	    public void failure(ActionInvocation invocation,
	                        UpnpResponse operation,
	                        String defaultMsg) {


	    }

}
