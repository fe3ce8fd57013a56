/*
 * Base for SAX handlers that build one SourceItemBase from parsed XML. Subclasses fill the
 * protected sourceItem, keep the given source label and supply the result through parse().
 */
package org.teleal.cling.support.playqueue.callback.browsequeue;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;
import org.xml.sax.helpers.DefaultHandler;

public abstract class AbsTotalQueueParseHandler extends DefaultHandler {
	protected  String source = null;
	protected SourceItemBase sourceItem = null;
	
	public AbsTotalQueueParseHandler(
			String Source//自由列表类（list）／ 播客类（podcast） 
			){
		 this.source = Source;
		 
	 }
	 public abstract SourceItemBase parse();
}
