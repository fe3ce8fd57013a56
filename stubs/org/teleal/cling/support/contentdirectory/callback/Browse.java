// Stand-in for Cling (not served): the ContentDirectory Browse action; the Result (DIDL-Lite) is
// handed on as DIDLContent.
package org.teleal.cling.support.contentdirectory.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.support.contentdirectory.DIDLParser;
import org.teleal.cling.support.model.BrowseFlag;
import org.teleal.cling.support.model.DIDLContent;
import org.teleal.cling.support.model.SortCriterion;

public abstract class Browse extends ActionCallback {

    public enum Status {
        /**
         * There is no NO_CONTENT here, unlike Cling's Browse.Status.
         */
        LOADING, OK
    }

    /** maxResults null asks for all results. */
    public Browse(Service service, String objectID, BrowseFlag flag, String filter, long firstResult,
                  Long maxResults, SortCriterion... orderBy) {
        super(new ActionInvocation(service.getAction("Browse")));
        StringBuilder sortCriteria = new StringBuilder();
        for (SortCriterion criterion : orderBy) {
            sortCriteria.append(sortCriteria.length() == 0 ? "" : ",").append(criterion);
        }
        getActionInvocation().setInput("ObjectID", objectID);
        getActionInvocation().setInput("BrowseFlag", flag.toString());
        getActionInvocation().setInput("Filter", filter);
        getActionInvocation().setInput("StartingIndex", new UnsignedIntegerFourBytes(firstResult));
        getActionInvocation().setInput("RequestedCount", new UnsignedIntegerFourBytes(maxResults == null ? 0 : maxResults));
        getActionInvocation().setInput("SortCriteria", sortCriteria.toString());
    }

    @Override
    public void run() {
        updateStatus(Status.LOADING);
        super.run();
    }

    @Override
    public void success(ActionInvocation invocation) {
        DIDLContent didl;
        try {
            didl = new DIDLParser().parse(invocation.getOutput("Result").getValue().toString());
        } catch (Exception e) {
            invocation.setFailure(e);
            failure(invocation, null, "can't read the browse result: " + e);
            return;
        }
        received(invocation, didl);
        updateStatus(Status.OK);
    }

    public abstract void received(ActionInvocation actionInvocation, DIDLContent didl);

    public abstract void updateStatus(Status status);
}
