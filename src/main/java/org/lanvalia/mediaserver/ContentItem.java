/*
 * Pairs a DIDL container or item with the UPnP service it came from. The constructor used decides
 * the kind of node, and only a container can be flagged as root.
 */
package org.lanvalia.mediaserver;

import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;

/**
 * One browse result node: a container or an item of a content directory, with the service it
 * came from.
 */
public class ContentItem {
	/**
	 * Typed as DIDLObject so both a Container and an Item fit.
	 */
	private final DIDLObject content;
	private final Service service;
	private final boolean root;

	public ContentItem(Container container, Service service, boolean root) {
		this.content = container;
		this.service = service;
		this.root = root;
	}

	public ContentItem(Item item, Service service) {
		this.content = item;
		this.service = service;
		this.root = false;
	}
}
