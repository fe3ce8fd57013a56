/*
 * Exception used to report AVTransport failures to callers, either from a failed UPnP invocation
 * or from an action with no implementation. The static factories build the message text, and the
 * constructors pass it to Exception.
 */
package com.bravevan.library.upnp.impl;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;

public class WiimuActionFailureException extends Exception {

    public WiimuActionFailureException() {
    }

    public WiimuActionFailureException(String message, Throwable cause) {
        super(message, cause);
    }

    public WiimuActionFailureException(String message) {
        super(message);
    }

    public WiimuActionFailureException(Throwable cause) {
        super(cause);
    }

    public static WiimuActionFailureException makeActionException(String actionName) {
        return  new WiimuActionFailureException(actionName);
    }

    /**
     * String.valueOf turns a null methodName into "null"; ("getPlayType", "") gives "getPlayType
     * with ,  is not implemented".
     */
    public static WiimuActionFailureException makeNoActionException(String methodName,String details) {
        return makeActionException(String.valueOf(methodName) + " with " + details + ",  is not implemented");
    }

    /**
     * The prefix appears only when the invocation has no failure; with a failure but a null
     * operation the message is empty, and otherwise it reads operation;defMsg;failure.
     */
    private static String makeExcetionMsg(ActionInvocation action,UpnpResponse operation,String defMsg) {
        String result = "Have occurred WiimuActionFailureException : ";
        if (action.getFailure() == null)
        return result + defMsg;
        if (operation == null)
            return "";
        return String.valueOf(operation.toString()) + ";" + defMsg + ";" + action.getFailure();
    }

    public static WiimuActionFailureException makeActionException(ActionInvocation action,UpnpResponse operation,String msg) {
        return new WiimuActionFailureException(makeExcetionMsg(action, operation, msg));
    }
}
