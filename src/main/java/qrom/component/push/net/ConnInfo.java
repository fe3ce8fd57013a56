/*
 * Mutable holder of a connection's host, port and connected flag; update leaves the flag
 * untouched.
 */
package qrom.component.push.net;

public final class ConnInfo {
    public String host = null;
    public int port = 0;
    public boolean connected = false;

    public final void update(String host, int port){
        this.host = host;
        this.port = port;
    }
}
