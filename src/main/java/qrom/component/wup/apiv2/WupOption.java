/*
 * Settings for a single call: a required type, a mutable timeout, and a flag that AsyncWupMethod
 * reads to switch its packets to UniPacket version 3.
 */
package qrom.component.wup.apiv2;

/**
 * How a call is sent: its type, its timeout and whether packets use UniPacket version 3.
 */
public class WupOption {
    public enum WupType {
        WUP_NORMAL_REQUEST
    }

    /**
     * 15 seconds, used until setTimeoutMillis is called.
     */
    public static final long DEFAULT_TIMEOUT_MILLIS = 15000L;

    private final WupType wupType;
    private long timeoutMillis = DEFAULT_TIMEOUT_MILLIS;
    private boolean useUniPacketV3 = false;

    public WupOption(WupType wupType) {
        // The type is the only value required at construction; the other settings have defaults.
        if (wupType == null) {
            throw new IllegalArgumentException("wupType should not be null");
        }
        this.wupType = wupType;
    }

    public WupType getWupType() {
        return wupType;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    /**
     * The value is stored without any range check.
     */
    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public boolean isUseUniPacketV3() {
        return useUniPacketV3;
    }

    public void setUseUniPacketV3(boolean useUniPacketV3) {
        this.useUniPacketV3 = useUniPacketV3;
    }
}
