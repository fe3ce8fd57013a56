/*
 * Contract for an HTTP POST of bytes to a URL, reporting through a ShortConnListener; one overload
 * also takes headers.
 */
package qrom.component.push.net;

import java.util.HashMap;

public interface HttpRequester {
    /**
     * http post req
     * */
    public int doPostReq(String url, byte[] data,
                         int data_len, ShortConnListener observer);


    /**
     * http post req
     * */
    public int doPostReq(String url, byte[] data, int data_len,
                         ShortConnListener observer, HashMap headers);
}
