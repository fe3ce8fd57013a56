/*
 * Bundles an app id, message id, command result code and parameter string in package-visible
 * fields.
 */
package qrom.component.push.core;

public final class PushEntry
{
    String appId;
    int msgId;
    int cmdResult;
    String param;

    public PushEntry(String appId, int msgId, int cmdResult, String param)
    {
        this.appId = appId;
        this.msgId = msgId;
        this.cmdResult = cmdResult;
        this.param = param;
    }
}
