/*
 * Sends a prepared Message to its target Handler when run, so that the send can be deferred as a
 * Runnable.
 */
package qrom.component.push.core;

import android.os.Message;

final class MessageSender implements Runnable
{
	final HeartbeatManager owner;
	final Message message;
	
	MessageSender(HeartbeatManager owner, Message message)
	{
		this.owner = owner;
		this.message = message;
	}
	
	@Override
	public final void run()
	{
		this.message.sendToTarget();
	}
}
