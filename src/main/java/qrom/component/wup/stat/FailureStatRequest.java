/*
 * Supplies the failure-specific tail of a stat message: a result flag of 1, then the connection
 * count, send duration, retry count and the receive and send delays.
 */
package qrom.component.wup.stat;

import qrom.component.wup.request.WupRequest;

public final class FailureStatRequest extends StatRequest {
    public long receiveDelay; //接收包时间间隔.
    public long sendDelay; //发包时间间隔.
    public long sendDuration; // 请求耗时.
    public long connectCount;
    public long retryCount;

    public FailureStatRequest(byte[] data, WupRequest.RequestType requestType) {
        super(data, requestType);
    }

    @Override
    protected final String appendFields(String messageStr) {
        // RS=1 marks a failure; SuccessStatRequest writes RS=0 at the same spot, right after the
        // common fields.
        messageStr = messageStr + "RS=1;";

        // 频次
        messageStr = messageStr + "CO=" + String.valueOf(connectCount) + ";";
        messageStr = messageStr + "SD=" + String.valueOf(sendDuration) + ";";
        messageStr = messageStr + "RE=" + String.valueOf(retryCount) + ";";
        // Counters that were never set print as 0, e.g. CO=0;.
        messageStr = messageStr + "RDL=" + String.valueOf(receiveDelay) + ";";
        messageStr = messageStr + "SDL=" + String.valueOf(sendDelay) + ";";

        return messageStr;
    }
}
