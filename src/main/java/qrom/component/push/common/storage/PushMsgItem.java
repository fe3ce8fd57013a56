/*
 * Serializable record pairing an app id with a message id and a timestamp.
 */
package qrom.component.push.common.storage;

import java.io.Serializable;

/**
 * 存 msgId,appid
 */
public class PushMsgItem implements Serializable {

	private static final long serialVersionUID = -4336861393829818022L;
	public String mAppId;
	public int mMsgId;
	public long mTimeStamp;
}
