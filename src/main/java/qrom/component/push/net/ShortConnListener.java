package qrom.component.push.net;

/**
 * ShortConnMgr routes exceptions to checkNetEnvConfig, timeouts to getIntervalMinutes and closes
 * to getMode.
 */
public interface ShortConnListener {
    //siogine回包
    public void onData(byte[] content, int len);

    public void checkNetEnvConfig();
    public void getIntervalMinutes();
    public void getMode();
}
