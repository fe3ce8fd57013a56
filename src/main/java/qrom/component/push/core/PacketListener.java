package qrom.component.push.core;

/**
 * Callback for a received packet, with its command id and result flag.
 */
public interface PacketListener {
	public void onPacket(String str, int uin, int cmdId, byte[] data, boolean result);
}
