/*
 * Abstract BrowseQueue tied to the "Douban" label: the one-argument constructor supplies it, and
 * the two-argument constructor accepts any label.
 */
package org.teleal.cling.support.playqueue.callback.browsequeue;

import org.teleal.cling.model.meta.Service;

public abstract class BrowseQueueDouban extends BrowseQueue {
	private final static String Source = "Douban";
	public BrowseQueueDouban(Service service, String Source) {
		super(service, Source);
	}
	public BrowseQueueDouban(Service service) {
		this(service,Source);
	}

}
