/*
 * Prepares a SearchQueueOnline action call but inherits from BrowseQueue, so its results are
 * handled the way BrowseQueue handles them. The Service constructor looks the action up by name
 * and sets the QueueName, SearchKey and Queuelimit inputs. The limit is wrapped in an
 * UnsignedIntegerFourBytes before it is set.
 */
package org.teleal.cling.support.playqueue.callback;

import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.support.playqueue.callback.browsequeue.BrowseQueue;

public abstract class SearchQueueOnline extends BrowseQueue {
	public SearchQueueOnline (ActionInvocation actionInvocation,ControlPoint controlPoint) {
        super(actionInvocation,controlPoint);
    }

    public SearchQueueOnline (ActionInvocation actionInvocation) {
        super(actionInvocation);
    }
    
    public SearchQueueOnline(Service ser,String QueueName,String searchKey,int limit) {
        this(new ActionInvocation(ser.getAction("SearchQueueOnline")));
        getActionInvocation().setInput("QueueName",QueueName);
        getActionInvocation().setInput("SearchKey",searchKey);
        getActionInvocation().setInput("Queuelimit",new UnsignedIntegerFourBytes(limit));
    }
}
