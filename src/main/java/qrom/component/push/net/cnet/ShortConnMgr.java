/*
 * Issues HTTP GET and POST requests through a native short-connection manager. Each doGetReq or
 * doPostReq call creates a fresh ShortConnObserverImpl, whose native handle goes with the request
 * so native code can report back to that call's ShortConnListener. With a system proxy of type 1,
 * host:port is handed to native code as a proxy; any other type rewrites the URL onto the proxy
 * host and carries the original host in an x-online-host header. Native failures surface as a -1
 * return; the manager handle is freed by destory or finalize.
 */
package qrom.component.push.net.cnet;

import java.util.HashMap;

import org.chromium.base.JNINamespace;

import qrom.component.push.base.utils.DebugLog;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.NetworkUtil;
import qrom.component.push.base.utils.UrlUtil;
import qrom.component.push.net.HttpRequester;
import qrom.component.push.net.ShortConnListener;

@JNINamespace("push")
public class ShortConnMgr implements HttpRequester {
    /**
     * Handle from nativeInit; 0 if it threw, and reset to 0 by destory.
     */
    private int nativePtr = 0;

    public ShortConnMgr() {
        try {
            this.nativePtr = nativeInit();
        } catch (Throwable t) {
            LogUtil.LogW("ShortConnMgr", t);
        }
    }

    private native int nativeInit();
    private native void nativeDestory(int nativeShortConnMgr);
    private native int nativeDoAsyncGetRequest(int nativeShortConnMgr, String url, int pObserver);
    private native int nativeDoAsyncGetRequest2(int nativeShortConnMgr, String url, int pObserver, String proxy, Object headers);
    /**
     * Posts String data with no observer; only the doAsyncPostRequest(String, String, int)
     * overload calls it.
     */
    private native int nativeDoAsyncPostRequest1(int nativeShortConnMgr, String url, String data, int len);
    private native int nativeDoAsyncPostRequest2(int nativeShortConnMgr, String url, byte[] data, int len, int pObserver);
    private native int nativeDoAsyncPostRequest3(int nativeShortConnMgr, String url, byte[] data, int len, int pObserver, String proxy, Object headers);

    public int doGetReq(String url, ShortConnListener shortListener) {
        int res;
        logMessage("ShortConnMgr", "http get " + url);
        String proxy;
        String[] export;
        if (NetworkUtil.hasProxy()) {
            String proxy_host = NetworkUtil.getProxyHost();
            int proxy_port = NetworkUtil.getProxyPort();
            // Stays empty for proxy type 1; only the other proxy branch adds x-online-host.
            HashMap<String, String> inheaders = new HashMap();
            String proxy_url;
            // Type 1 keeps the URL and passes the proxy separately, for example host gw and port
            // 8080 give proxy gw:8080.
            if (1 == NetworkUtil.getProxyType()) {
                proxy_url = proxy_host + ":" + proxy_port;
                DebugLog.debug(" use ct proxy=" + proxy_url);
                proxy = proxy_url;
            } else {
                proxy = null;
                export = UrlUtil.splitUrl(url);
                if (UrlUtil.isHttpUrl(proxy_host)) {
                    proxy_url = proxy_host;
                } else {
                    proxy_url = "http://" + proxy_host;
                }
                url = proxy_url + export[1];
                DebugLog.debug(" use not ct proxy=" + url);
                inheaders.put("x-online-host", export[0]);
            }
            res = doAsyncGetRequest(url, new ShortConnObserverImpl(this, shortListener).mNativeShortConnObserverPtr, proxy, inheaders);
        } else {
            // Without a proxy the two-argument native call is used, carrying no proxy and no
            // headers.
            res = doAsyncGetRequest(url, new ShortConnObserverImpl(this, shortListener).mNativeShortConnObserverPtr);
        }

        return res;
    }

    private static void logMessage(String tag, String message) {
        DebugLog.trace(message);
        LogUtil.LogD(tag, message);
    }

    @Override
    public int doPostReq(String url, byte[] data, int data_len, ShortConnListener observer) {
        // Null headers means only the proxy branch can add any.
        return doPostReq(url, data, data_len, observer, null);
    }

    @Override
    public int doPostReq(String url, byte[] data, int data_len, ShortConnListener shortListener, HashMap _headers) {
        logMessage("ShortConnMgr", "http post " + url + " len=" + data_len);
        // Caller headers are copied into a fresh map, so adding x-online-host never changes the
        // caller's map.
        HashMap<String, String> inheaders = new HashMap();
        if (_headers != null) {
            inheaders.putAll(_headers);
        }

        int res;
        if (NetworkUtil.hasProxy()) {
            String proxy_host = NetworkUtil.getProxyHost();
            int proxy_port = NetworkUtil.getProxyPort();
            String proxy_url;
            String[] export;
            // Same proxy rules as doGetReq, but each branch passes inheaders, so caller headers
            // are sent with or without a proxy.
            if (1 == NetworkUtil.getProxyType()) {
                proxy_url = proxy_host + ":" + proxy_port;
                DebugLog.debug(" use ct proxy=" + proxy_url);
                res = doAsyncPostRequest(url, data, data_len, new ShortConnObserverImpl(this, shortListener).mNativeShortConnObserverPtr, proxy_url, inheaders);
            } else {
                export = UrlUtil.splitUrl(url);
                if (UrlUtil.isHttpUrl(proxy_host)) {
                    proxy_url = proxy_host;
                } else {
                    proxy_url = "http://" + proxy_host;
                }
                url = proxy_url + export[1];
                DebugLog.debug(" use not ct proxy=" + url);
                inheaders.put("x-online-host", export[0]);
                res = doAsyncPostRequest(url, data, data_len, new ShortConnObserverImpl(this, shortListener).mNativeShortConnObserverPtr, null, inheaders);
            }
        } else {
            res = doAsyncPostRequest(url, data, data_len, new ShortConnObserverImpl(this, shortListener).mNativeShortConnObserverPtr, null, inheaders);
        }

        return res;
    }

    public int doAsyncGetRequest(String url, int pObserver) {
        try {
            return nativeDoAsyncGetRequest(this.nativePtr, url, pObserver);
        } catch (Throwable t) {
            LogUtil.LogW("ShortConnMgr", t);
            // Any Throwable from the native call is logged and mapped to -1, as in the other
            // wrappers.
            return -1;
        }
    }

    public int doAsyncGetRequest(String url, int pObserver, String proxy, HashMap inheaders) {
        try {
            return nativeDoAsyncGetRequest2(this.nativePtr, url, pObserver, proxy, inheaders);
        } catch (Throwable t) {
            LogUtil.LogW("ShortConnMgr", t);
            return -1;
        }
    }

    public int doAsyncPostRequest(String url, String data, int data_len) {
        try {
            return nativeDoAsyncPostRequest1(this.nativePtr, url, data, data_len);
        } catch (Throwable t) {
            LogUtil.LogW("ShortConnMgr", t);
            return -1;
        }
    }

    public int doAsyncPostRequest(String url, byte[] data, int data_len, int pShortConnObserver) {
        try {
            return nativeDoAsyncPostRequest2(this.nativePtr, url, data, data_len, pShortConnObserver);
        } catch (Throwable t) {
            LogUtil.LogW("ShortConnMgr", t);
            return -1;
        }
    }

    public int doAsyncPostRequest(String url, byte[] data, int data_len, int pShortConnObserver, String proxy, HashMap inheaders) {
        try {
            return nativeDoAsyncPostRequest3(this.nativePtr, url, data, data_len, pShortConnObserver, proxy, inheaders);
        } catch (Throwable t) {
            LogUtil.LogW("ShortConnMgr", t);
            return -1;
        }
    }

    /**
     * Skips the native release when the handle is 0 and zeroes it after, so calling it again,
     * including from finalize, does nothing.
     */
    public void destory() {
        try {
            if (this.nativePtr != 0) {
                nativeDestory(this.nativePtr);
                this.nativePtr = 0;
            }
        } catch (Throwable t) {
            LogUtil.LogW("ShortConnMgr", t);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            destory();
        } catch (Throwable t) {
            LogUtil.LogW("ShortConnMgr", t);
        } finally {
            super.finalize();
        }
    }

    /**
     * One instance per request: holds that request's ShortConnListener and turns native callbacks
     * into listener calls.
     */
    public class ShortConnObserverImpl extends ShortConnObserver {

        final ShortConnMgr mgr;
        private ShortConnListener observer = null;

        public ShortConnObserverImpl(ShortConnMgr mgr, ShortConnListener observer) {
            this.mgr = mgr;
            this.observer = observer;
        }

        @Override
        public void onException(String sub_ekey) {
            if(this.observer != null) {
                // An error calls onException; no data is delivered.
                this.observer.onException();
            }

        }

        @Override
        public void onResponse(boolean status, byte[] content, int len) {
            try {

                // Data is delivered only when a listener exists, content is non-null and len is
                // positive; status is not checked, so a response with status false but content
                // still reaches onData.
                if(this.observer != null && content != null && len > 0) {
                    this.observer.onData(content, len);
                } else {
                    LogUtil.LogD("ShortConnMgr", "ShortConnObserverImpl mAObserver=" + this.observer + " content=" + content + " len=" + len);
                }

                // Frees this request's native observer after a response, whether or not data was
                // delivered; onException, onTimeout and onClose do not free it.
                super.destory();
            } catch (Throwable e) {
                // If onData throws, this catch skips the destory call above.
                LogUtil.LogW("ShortConnMgr", e);
            }

        }

        @Override
        public void onTimeout() {
            if(this.observer != null) {
                this.observer.onTimeout();
            }

        }

        @Override
        public void onClose() {
            if(this.observer != null) {
                this.observer.onClose();
            }

        }

        /**
         * Accepts every URL, the same as the base class.
         */
        @Override
        public boolean onReceive(String url) {
            return true;
        }
    }
}
