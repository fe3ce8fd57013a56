/*
 * Supplies the success-specific tail of a stat message: a result flag of 0, the major.minor result
 * code, the server and client addresses and the route delay.
 */
package qrom.component.wup.stat;

import qrom.component.wup.base.utils.StringUtil;
import qrom.component.wup.request.WupRequest;

public final class SuccessStatRequest extends StatRequest {
    public int majorCode;
    public String minorCode;
    public String serverUrl; //服务器地址.
    public long routeDelay; //路由时长.
    public String serverIp; //服务器IP.
    public String clientIp; //客户端IP.

    public SuccessStatRequest(byte[] data, WupRequest.RequestType requestType) {
        super(data, requestType);
    }

    @Override
    protected final String appendFields(String messageStr) {
        messageStr = messageStr + "RS=0;";
        // The two codes are joined with a dot, e.g. majorCode 0 and minorCode "1" give EA=0.1;.
        messageStr = messageStr + "EA=" + majorCode + "." + minorCode + ";";
        // 服务器地址
        if (!StringUtil.isEmpty(this.serverUrl)) {
            // SURL is left out entirely when empty, whereas SIP and CIP always appear and fall
            // back to na.
            messageStr = messageStr + "SURL=" + serverUrl + ";";
        }
        //服务器IP地址
        if (!StringUtil.isEmpty(this.serverIp)) {
            messageStr = messageStr + "SIP=" + serverIp + ";";
        } else {
            messageStr = messageStr + "SIP=na;";
        }
        //客户端IP地址
        if (!StringUtil.isEmpty(this.clientIp)) {
            messageStr = messageStr + "CIP=" + clientIp + ";";
        } else {
            messageStr = messageStr + "CIP=na;";
        }

        messageStr = messageStr + "RDL=" + String.valueOf(routeDelay) + ";";

        return messageStr;
    }
}
