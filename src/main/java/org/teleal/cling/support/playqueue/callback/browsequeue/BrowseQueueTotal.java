/*
 * Abstract BrowseQueue tied to the "TotalQueue" label: the one-argument constructor supplies it,
 * and the two-argument constructor accepts any label.
 */
package org.teleal.cling.support.playqueue.callback.browsequeue;

import org.teleal.cling.model.meta.Service;

public abstract class BrowseQueueTotal extends BrowseQueue {
	private final static String Source = "TotalQueue";
	public BrowseQueueTotal(Service service, String Source) {
		super(service, Source);
	}
	public BrowseQueueTotal(Service service) {
		this(service,Source);
	}

}
