/*
 * Abstract BrowseQueue tied to the "Pandora" label: the one-argument constructor supplies it, and
 * the two-argument constructor lets callers pass another label.
 */
package org.teleal.cling.support.playqueue.callback.browsequeue;

import org.teleal.cling.model.meta.Service;

public abstract class BrowseQueuePandora extends BrowseQueue {
	private final static String Source = "Pandora";
	public BrowseQueuePandora(Service service, String Source) {
		super(service, Source);
	}
	public BrowseQueuePandora(Service service) {
		this(service,Source);
	}

}
