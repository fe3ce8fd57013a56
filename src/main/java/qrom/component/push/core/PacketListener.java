/*
 * Callback interface that takes one packet's app id, message id and type, payload bytes, and a
 * flag saying whether a result is needed.
 */
package qrom.component.push.core;

public interface PacketListener {
	public void onPacket(String appId, int msgId, int msgType, byte[] message, boolean needExecResult);
}
