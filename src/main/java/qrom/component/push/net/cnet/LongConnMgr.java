/*
 * Drives a native long-lived TCP connection through JNI and mirrors its state in a shared
 * ConnInfo. The constructor loads the native library, creates the native manager handle and a
 * LongConnObserverImpl whose native handle is passed on each connect, and subscribes to
 * EVENT_CLOSE_LC. Native code reports back through the observer's callbacks, which update connInfo
 * and forward to the LongConnListener. Each native call is wrapped so a Throwable is logged and
 * turned into false, -1 or a no-op; the handle is released in destory, which finalize also
 * reaches.
 */
package qrom.component.push.net.cnet;

import org.chromium.base.JNINamespace;

import qrom.component.push.base.events.EventCenter;
import qrom.component.push.base.events.EventConstans;
import qrom.component.push.base.events.EventListener;
import qrom.component.push.base.events.EventMessage;
import qrom.component.push.base.utils.AppContextHolder;
import qrom.component.push.base.utils.DebugLog;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.LibraryLoader;
import qrom.component.push.base.utils.NetworkUtil;
import qrom.component.push.net.ConnInfo;
import qrom.component.push.net.LongConnApi;
import qrom.component.push.net.LongConnListener;
import qrom.component.push.net.LongConnProxy;

@JNINamespace("push")
public class LongConnMgr implements EventListener, LongConnApi {
    static final String TAG = "LongConnMgr";

    /**
     * Native manager handle from nativeInit; stays 0 if that call throws, and destory resets it to
     * 0 after release so a second destory skips the native call.
     */
    private int nativePtr = 0;
    LongConnListener listener = null;
    private LongConnObserver observer = null;
    /**
     * Shared by reference: getConnInfo hands out this same object, and the observer callbacks
     * write to it when native code reports events.
     */
    ConnInfo connInfo = new ConnInfo();
    /**
     * Guards doLcConnect so connect attempts and their connInfo updates do not interleave.
     */
    private Object lock = new Object();

    public LongConnMgr(LongConnListener listener) {
        // nativeInit below is a native method, so its library has to be loaded before it is
        // called.
        LibraryLoader.load(AppContextHolder.getInstance().getContext());
        try{
            this.nativePtr = nativeInit();
            this.listener = listener;
            observer = new LongConnObserverImpl(this);
        } catch (Throwable e) {
            LogUtil.LogW(TAG, e);
        }
        // Registered in its own try so the close event is still subscribed when native setup
        // failed.
        try {
            EventCenter.getInstance().register(new EventConstans.ID[]{
                            EventConstans.ID.EVENT_CLOSE_LC},
                    this);
        } catch (Throwable e) {
            LogUtil.LogW(TAG, e);
        }
    }

    public boolean isConnected() {
        return connInfo.connected;
    }

    @Override
    public ConnInfo getConnInfo() {
        return connInfo;
    }

    @Override
    public LongConnProxy.DO_LC_CONNECT_ST doLcConnect(String host, int port) {
        // Only IP_OK or IP_NOK come back from this method; ELSE_IP_OK is never returned here.
        synchronized (lock) {
            if (observer != null) {
                // On success connInfo gets the new host and port and is marked connected; a failed
                // attempt leaves connInfo as it was.
                if (doConnect(host, port, observer.mNatviePtr)) {
                    LogUtil.LogD(TAG, "dotcpConnect... ");
                    connInfo.update(host, port);
                    connInfo.connected = true;
                    return LongConnProxy.DO_LC_CONNECT_ST.IP_OK;
                } else {
                    return LongConnProxy.DO_LC_CONNECT_ST.IP_NOK;
                }
            }
        }

        return LongConnProxy.DO_LC_CONNECT_ST.IP_NOK;
    }

    @Override
    public int doLcSend(byte[] buf) {
        DebugLog.trace("Tcp send " + buf.length + " bytes");
        LogUtil.LogD(TAG,
                "Tcp send length=" + buf.length + " bytes"
                        + " pid=" + android.os.Process.myPid() + " apnname=" + NetworkUtil.getApnName());

        // Returns the native request result, or -1 when the native call throws.
        return doAsyncRequest(buf);
    }

    /**
     * connInfo is not changed here; it is reset only in LongConnObserverImpl.onClose.
     */
    public void doLcClose() {
        LogUtil.LogD(TAG, "dotcpClose... ");
        doClose();
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // The native handle is released before unregistering; a failure is logged and
            // super.finalize still runs.
            destory();
            EventCenter.getInstance().unregister(
                    new EventConstans.ID[]{EventConstans.ID.EVENT_CLOSE_LC},
                    this);
        } catch (Throwable e) {
            LogUtil.LogW(TAG, e);
        }finally {
            super.finalize();
        }
    }

    private native int nativeInit();
    private native boolean
    nativeDoConnect(int nativeLongConnNetMgr, String host, int port, int pObserver);
    private native int nativeDoAsyncRequest(int nativeLongConnNetMgr, byte[] jcontent);
    private native int nativeDoClose(int nativeLongConnNetMgr);
    private native void nativeDestory(int nativeLongConnNetMgr);

    /**
     * doLcConnect calls this with the observer's native handle; a Throwable yields false.
     */
    public boolean doConnect(String host, int port, int pObserver) {
        try{
            return nativeDoConnect(nativePtr, host, port, pObserver);
        } catch (Throwable e) {
            LogUtil.LogW(TAG, e);
            return false;
        }
    }

    public int doAsyncRequest(byte[] jcontent) {
        try{
            return nativeDoAsyncRequest(nativePtr, jcontent);
        } catch (Throwable e) {
            LogUtil.LogW(TAG, e);
            return -1;
        }
    }

    public void doClose() {
        try{
            nativeDoClose(nativePtr);
        } catch (Throwable e) {
            LogUtil.LogW(TAG, e);
        }
    }

    public void destory() {
        try {
            if (this.nativePtr != 0) {
                nativeDestory(this.nativePtr);
                this.nativePtr = 0;
            }
        } catch (Throwable e) {
            LogUtil.LogW(TAG, e);
        }
    }

    @Override
    public String getListerName() {
        return LongConnMgr.class.getSimpleName();
    }

    @Override
    public void onNotify(EventMessage msg) {
        // Any event other than EVENT_CLOSE_LC is ignored; the close leaves connInfo for onClose to
        // clear.
        switch (msg.eventId) {
            case EVENT_CLOSE_LC: {
                LogUtil.LogD(TAG, "kytest qrom.component.push.action.closeLc doClose");
                doClose();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Bridges native callbacks to the manager held in mgr and from there to its listener.
     */
    public class LongConnObserverImpl extends LongConnObserver {

        final LongConnMgr mgr;

        public LongConnObserverImpl(LongConnMgr mgr) {
            this.mgr = mgr;
        }

        @Override
        public void onException(String sub_ekey) {
            // Closes first, then passes the error key on to the listener.
            mgr.doClose();
            if(mgr.listener != null) {
                mgr.listener.onException(sub_ekey);
            }
        }

        @Override
        public void onResponse(boolean status, byte[] json_content, int content_len) {
            try{
                // A null json_content throws here and is caught, so connInfo is not marked
                // connected and nothing is delivered.
                DebugLog.trace("Tcp recive " + json_content.length + " bytes");
                mgr.connInfo.connected = true;
                if(mgr.listener != null) {
                    mgr.listener.onData(json_content, content_len);
                }
            } catch (Throwable e) {
                LogUtil.LogW(TAG, e);
            }

        }

        @Override
        public void onTimeout() {
            // A timeout closes the link and then calls listener.getMode().
            mgr.doClose();
            if(mgr.listener != null) {
                mgr.listener.getMode();
            }
        }

        @Override
        public void onClose() {
            // Resets connInfo to its initial empty state before notifying the listener through
            // isSysNetAvailable.
            mgr.connInfo.host = null;
            mgr.connInfo.port = 0;
            mgr.connInfo.connected = false;
            if(mgr.listener != null) {
                mgr.listener.isSysNetAvailable();
            }
        }
    }
}
