/*
 * Gives parse a trivial body that returns the inherited sourceItem, so the result reflects only
 * what the subclass's handler callbacks stored before parse is called.
 */
package org.teleal.cling.support.playqueue.callback.browsequeue;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

/**
 * Handler whose subclass fills sourceItem while the SAX parser runs; parse() then returns it.
 */
public abstract class SimpleTotalQueueParseHandler extends AbsTotalQueueParseHandler {

	public SimpleTotalQueueParseHandler(String Source) {
		super(Source);
	}

	@Override
	public SourceItemBase parse() {
		return sourceItem;
	}
}
