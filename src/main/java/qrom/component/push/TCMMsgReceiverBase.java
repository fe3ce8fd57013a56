/*
 * Receives broadcasts from the push service and routes them by action. Response broadcasts settle
 * pending register or unregister requests: the request id in the bundle selects a callback held by
 * AppContextHolder, which is called and then removed. Message broadcasts carrying a payload are
 * handed to onMessage, which a subclass overrides to handle them. Any exception while handling is
 * logged and swallowed, so a malformed broadcast cannot crash the receiver.
 */
package qrom.component.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import qrom.component.push.base.utils.AppContextHolder;
import qrom.component.push.base.utils.LogUtil;

public class TCMMsgReceiverBase extends BroadcastReceiver
{
	private static final String TAG = TCMMsgReceiverBase.class.getSimpleName();
	/**
	 * Type codes a subclass can compare with the msgtype passed to onMessage; this class never
	 * checks them itself.
	 */
	public static final int EMT_NOTIFY_MSG = 1;
	public static final int EMT_DIALOG_MSG = 2;
	public static final int EMT_CMD_MSG = 3;
	public static final int EMT_EXTEND_MSG = 4;
	public static final int EMT_APP_COMM_MSG = 5;
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			LogUtil.LogD(TAG, "TCMMsgReceiverBase onReceive... pid=" + android.os.Process.myPid());
			String action = intent.getAction();
			// Matched exactly as written, so the sender must use the same action string.
			if ("qrom.compoent.tcm.action.resp".equals(action))
			{
				Bundle b = intent.getBundleExtra("Key_Bundle");
				if (b != null)
				{
					String reqMethod = b.getString("reqMethod");
					LogUtil.LogD(TAG, "TCMMsgReceiverBase onReceive respMethod="+reqMethod);
					if("getGuidIp".equals(reqMethod))
					{
						b.getInt("errCode");
						b.getString("guid");
					}else if ("register".equals(reqMethod))
					{
						int ec = b.getInt("errCode");
						String tokenId = b.getString("tokenId");
						int reqid = b.getInt("ReqId");
						// Success needs both a zero error code and a token.
						if (ec == 0 && tokenId != null)
						{
							LogUtil.LogD(TAG, "TCMMsgReceiverBase onReceive TCMManager.register success reqid="+reqid);
							// A request id of 0 selects the default callback slot. Bundle.getInt
							// also returns 0 when the key is absent, so a response without ReqId
							// reaches the default callback.
							if(reqid!=0)
							{
								final TCMRegisterCallback callback = AppContextHolder.getInstance().getRegisterCallback(reqid);
								if (null != callback)
									callback.onSuccess(tokenId);
								// Removed even when no callback was found, so the slot for this id
								// is cleared either way.
								AppContextHolder.getInstance().removeRegisterCallback(reqid);
							}else
							{
								final TCMRegisterCallback callback = AppContextHolder.getInstance().getDefaultRegisterCallback();
								if (null != callback)
									callback.onSuccess(tokenId);
								AppContextHolder.getInstance().removeDefaultRegisterCallback();
							}
						} else
						{
							// Failure needs both a nonzero code and no token. A mixed response,
							// such as code 0 with a null token, matches neither branch, and its
							// callback is neither called nor removed.
							if (ec != 0 && tokenId == null)
							{
								LogUtil.LogD(TAG, "TCMMsgReceiverBase onReceive TCMManager.register failed reqid="+reqid);
								if(reqid!=0)
								{
									final TCMRegisterCallback callback = AppContextHolder.getInstance().getRegisterCallback(reqid);
									if (null != callback)
										callback.onFailed(ec);
									AppContextHolder.getInstance().removeRegisterCallback(reqid);
								}else
								{
									final TCMRegisterCallback callback = AppContextHolder.getInstance().getDefaultRegisterCallback();
									if (null != callback)
										callback.onFailed(ec);
									AppContextHolder.getInstance().removeDefaultRegisterCallback();
								}
							}
						}
					}else if ("unRegister".equals(reqMethod))
					{
						int ec = b.getInt("errCode");
						int reqid = b.getInt("ReqId");
						// A missing errCode reads as 0, so such a response counts as success.
						if (ec == 0)
						{
							LogUtil.LogD(TAG, "TCMMsgReceiverBase onReceive TCMManager.unRegister success appid="+context.getPackageName()+" reqid="+reqid);
							if(reqid!=0)
							{
								final TCMUnRegisterCallback callback = AppContextHolder.getInstance().getUnRegisterCallback(reqid);
								if (null != callback)
									callback.onSuccess();
								AppContextHolder.getInstance().removeUnRegisterCallback(reqid);
							}else
							{
								final TCMUnRegisterCallback callback = AppContextHolder.getInstance().getDefaultUnRegisterCallback();
								if (null != callback)
									callback.onSuccess();
								AppContextHolder.getInstance().removeDefaultUnRegisterCallback();
							}
						} else
						{
							LogUtil.LogD(TAG, "TCMMsgReceiverBase onReceive TCMManager.unRegister failed appid="+context.getPackageName()+" reqid="+reqid);
							if(reqid!=0)
							{
								final TCMUnRegisterCallback callback = AppContextHolder.getInstance().getUnRegisterCallback(reqid);
								if (null != callback)
									callback.onFailed(ec);
								AppContextHolder.getInstance().removeUnRegisterCallback(reqid);
							}else
							{
								final TCMUnRegisterCallback callback = AppContextHolder.getInstance().getDefaultUnRegisterCallback();
								if (null != callback)
									callback.onFailed(ec);
								AppContextHolder.getInstance().removeDefaultUnRegisterCallback();
							}
						}
					}
				}
			} else if ("qrom.compoent.tcm.action.msg".equals(action))
			{
				Bundle b = intent.getBundleExtra("Key_Bundle");
				if (b != null)
				{
					int msgId = b.getInt("MsgId");
					int msgType = b.getInt("msgType");
					byte[] msg = b.getByteArray("message");
					boolean need_exec_result = b.getBoolean("NeedExecResult");
					// A message without a byte payload is dropped without logging. Missing MsgId
					// and msgType read as 0, and a missing NeedExecResult reads as false.
					if (msg != null)
					{
						LogUtil.LogD(TAG, "TCMMsgReceiverBase onReceive msgid=" + msgId);
						onMessage(context,msgId, msgType, msg, need_exec_result);
					}
				}
			}
		} catch (Exception e)
		{
			// Covers every branch above, including a callback that throws, so later steps after
			// the throw are skipped.
			LogUtil.LogW(TAG, e);
		}
	}

	/**
	 * Does nothing by default. It is called synchronously from onReceive with the bundle's values.
	 */
	public void onMessage(Context context,int msgid, int msgtype, byte[] message, boolean need_exec_result)
	{
	}

}
