/*
 * Java side of a native long-connection observer. The constructor creates the native object and
 * keeps its handle in mNatviePtr, which LongConnMgr passes to native connect; native code then
 * invokes the @CalledByNative hooks, which do nothing here and are overridden by subclasses.
 * destory releases the handle and zeroes it, and finalize calls it.
 */
package qrom.component.push.net.cnet;

import org.chromium.base.CalledByNative;
import org.chromium.base.JNINamespace;

import qrom.component.push.base.utils.LogUtil;

@JNINamespace("push")
public class LongConnObserver {
    /**
     * Stays 0 when nativeInit throws, so destory then skips the native release.
     */
    public int mNatviePtr = 0;

    public LongConnObserver() {
        try {
            this.mNatviePtr = nativeInit();
        } catch (Throwable t) {
            LogUtil.LogW("LongConnObserver", t);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            destory();
        } catch (Throwable e) {
            LogUtil.LogE("LongConnObserver", e);
        }finally{
            super.finalize();
        }
    }

    private native int nativeInit();
    private native void nativeDestory(int pObserver);

    public void destory() {
        try {
            if (this.mNatviePtr != 0) {
                nativeDestory(this.mNatviePtr);
                this.mNatviePtr = 0;
            }
        } catch (Throwable t) {
            LogUtil.LogW("LongConnObserver", t);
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
    public void onResponse(boolean status, byte[] json_content, int content_len) {
    }
}
