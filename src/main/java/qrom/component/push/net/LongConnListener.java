/*
 * Callbacks a long-connection manager invokes on errors, incoming data, and two parameterless
 * notifications.
 */
package qrom.component.push.net;

public interface LongConnListener {
    //连接异常
    public void onException(String sub_ekey);

    //siogine回包
    public void onData(byte[] content, int len);


    public void isSysNetAvailable();
    public void getMode();
}
