/*
 * Each instance describes one remote call of servantName.funcName and gets a process-unique
 * request id when it is constructed. start builds and encodes the request synchronously and hands
 * the bytes to HttpTransport. The transport's callback then decodes the answer or passes its error
 * on, through the same deliver path. Subclasses supply the packet contents in both directions and
 * may override the result hooks.
 */
package qrom.component.wup.apiv2;

import com.qq.jce.wup.UniPacket;

import java.util.concurrent.atomic.AtomicInteger;

import qrom.component.wup.request.WupRequest;
import qrom.component.wup.transport.HttpTransport;
import qrom.component.wup.transport.address.AddressInfo;

/**
 * One call of servantName.funcName. start() encodes the request packet (fillReqUniPacket) and
 * sends it; the answer is decoded into the subclass's fields (fillFieldsByUniPacket) and ends in
 * handleFinished, a failure in handleError. By default those call onFinished and onError, on the
 * option's callback handler when it has one.
 */
public abstract class AsyncWupMethod {
    /** the answer could not be decoded */
    public static final int ERR_DECODE = -3;
    /** the request could not be encoded */
    public static final int ERR_ENCODE = -5;

    /**
     * A process-wide counter shared by every subclass, so request ids start at 1 and never repeat
     * within a run.
     */
    private static final AtomicInteger NEXT_REQUEST_ID = new AtomicInteger(1);

    protected final AsyncWupOption mWupOption;
    private final String servantName;
    private final String funcName;
    /**
     * The id is fixed when the object is created, before start, so a WupHandle can report it
     * straight away.
     */
    private final int requestId = NEXT_REQUEST_ID.getAndIncrement();

    public AsyncWupMethod(String servantName, String funcName, AsyncWupOption option) {
        this.servantName = servantName;
        this.funcName = funcName;
        this.mWupOption = option;
    }

    public int getRequestId() {
        return requestId;
    }

    protected abstract void fillReqUniPacket(UniPacket uniPacket);

    protected abstract void fillFieldsByUniPacket(UniPacket uniPacket);

    /**
     * Encoding failures are thrown to the caller as WupException with ERR_ENCODE, and then nothing
     * is sent. Transport and decoding failures arrive later through handleError instead.
     */
    public void start() throws WupException {
        byte[] data;
        try {
            UniPacket packet = newPacket();
            packet.setServantName(servantName);
            packet.setFuncName(funcName);
            fillReqUniPacket(packet);
            data = packet.encode();
        } catch (RuntimeException e) {
            throw new WupException(ERR_ENCODE, e.toString());
        }
        // The timeout comes from the option. funcName goes with the request so the transport can
        // tell which call it carries.
        HttpTransport.send(new WupRequest(data, WupRequest.RequestType.NORMAL_REQUEST, mWupOption.getTimeoutMillis(),
                funcName), new HttpTransport.Callback() {
            @Override
            public void onResponse(byte[] response, AddressInfo addressInfo) {
                try {
                    // The answer is decoded with the same version setting as the request, because
                    // newPacket applies the option's V3 flag to both.
                    UniPacket packet = newPacket();
                    packet.decode(response);
                    fillFieldsByUniPacket(packet);
                } catch (RuntimeException e) {
                    handleError(ERR_DECODE, e.toString());
                    // The return ensures a failed decode produces only an error and never also a
                    // finished result.
                    return;
                }
                handleFinished();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                handleError(errorCode, errorMessage);
            }
        });
    }

    /**
     * Builds an empty UTF-8 packet. It switches to UniPacket version 3 only when the option asks
     * for it, and is shared by encoding and decoding.
     */
    private UniPacket newPacket() {
        UniPacket packet = new UniPacket();
        packet.setEncodeName("UTF-8");
        if (mWupOption.isUseUniPacketV3()) {
            packet.useVersion3();
        }
        return packet;
    }

    protected void handleFinished() {
        deliver(new Runnable() {
            @Override
            public void run() {
                onFinished();
            }
        });
    }

    protected void handleError(final int errorCode, final String errorMessage) {
        deliver(new Runnable() {
            @Override
            public void run() {
                onError(errorCode, errorMessage);
            }
        });
    }

    private void deliver(Runnable runnable) {
        // Without a handler, the hook runs on whatever thread invoked the transport callback.
        if (mWupOption.getCallbackHandler() != null) {
            mWupOption.getCallbackHandler().post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Empty by default; override it to receive the result after fillFieldsByUniPacket has filled
     * the fields.
     */
    protected void onFinished() {
    }

    protected void onError(int errorCode, String errorMessage) {
    }
}
