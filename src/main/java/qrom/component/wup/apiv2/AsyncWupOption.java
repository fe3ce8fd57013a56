/*
 * Extends WupOption with the Android Handler that AsyncWupMethod posts its onFinished and onError
 * calls to.
 */
package qrom.component.wup.apiv2;

import android.os.Handler;

/**
 * A WupOption for an asynchronous call, with the handler its result is delivered on (null: on the
 * thread that received it).
 */
public class AsyncWupOption extends WupOption {
    private final Handler callbackHandler;

    public AsyncWupOption(WupType wupType) {
        super(wupType);
        // With no handler, results run on the thread that received them.
        callbackHandler = null;
    }

    /** The same settings as option, with results delivered on callbackHandler. */
    public AsyncWupOption(WupOption option, Handler callbackHandler) {
        // Copies the type, the timeout and the V3 flag. Later changes to option do not reach this
        // copy.
        super(option.getWupType());
        setTimeoutMillis(option.getTimeoutMillis());
        setUseUniPacketV3(option.isUseUniPacketV3());
        this.callbackHandler = callbackHandler;
    }

    public Handler getCallbackHandler() {
        return callbackHandler;
    }
}
