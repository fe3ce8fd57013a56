package qrom.component.push.net;

/**
 * Callbacks for one ShortConnMgr request.
 */
public interface ShortConnListener {
    //siogine回包
    public void onData(byte[] content, int len);

    public void onException();
    public void onTimeout();
    public void onClose();
}
