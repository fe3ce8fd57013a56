/*
 * Long-connection contract: read state, connect to a host and port, and send raw bytes.
 */
package qrom.component.push.net;

public interface LongConnApi {
    /**获取连接状态*/
    public ConnInfo getConnInfo();

    /**主动发起连接，如果返回IP_OK，则代表已连接*/
    public LongConnProxy.DO_LC_CONNECT_ST doLcConnect(String host, int port);
    /**主动发起tcp请求*/
    public int doLcSend(byte[] out_buf);


}
