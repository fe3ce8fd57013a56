/*
 * Java side of a native per-request HTTP observer. The constructor creates the native object and
 * stores its handle, which ShortConnMgr passes with each request; native code calls the
 * @CalledByNative hooks, all empty here except onReceive, which returns true. destory frees the
 * handle and zeroes it so repeated calls, including from finalize, skip the native release.
 */
package qrom.component.push.net.cnet;

import org.chromium.base.CalledByNative;
import org.chromium.base.JNINamespace;

import qrom.component.push.base.utils.LogUtil;

@JNINamespace("push")
public class ShortConnObserver {
    public int mNativeShortConnObserverPtr = 0;

    public ShortConnObserver() {
        try {
            this.mNativeShortConnObserverPtr = nativeInit();
        } catch (Throwable t) {
            LogUtil.LogW("ShortConnObserver", t);
        }
    }

    private native int nativeInit();

    private native void nativeDestory(int pObserver);

    public void destory() {
        try {
            if (this.mNativeShortConnObserverPtr != 0) {
                nativeDestory(this.mNativeShortConnObserverPtr);
                this.mNativeShortConnObserverPtr = 0;
            }
        } catch (Throwable t) {
            LogUtil.LogW("ShortConnObserver", t);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            LogUtil.LogD("ShortConnObserver", "ShortConnObserver finalize...");
            destory();
        } catch (Throwable t) {
            // Unlike the other handlers, this failure is printed to standard error instead of
            // going through LogUtil.
            t.printStackTrace();
        } finally {
            super.finalize();
        }
    }

    @CalledByNative
    public void onTimeout() {
    }

    @CalledByNative
    public void onClose() {
    }

    @CalledByNative
    public void onException(String sub_ekey) {
    }

    @CalledByNative
    public boolean onReceive(String url) {
        return true;
    }

    @CalledByNative
    public void onResponse(boolean status, byte[] json_content, int content_len) {
    }
}
