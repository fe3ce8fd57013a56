/*
 * Unregister counterpart of RegisterTask: ShortConnBase sends the packet from buildPacket and then
 * calls one outcome method. Each outcome first drops this task from RegisterManager's unregister
 * map, then broadcasts a Bundle with reqMethod unRegister and ReqId on the response action, with
 * the app id as the target. Success adds no other key, while failure adds errCode.
 */
package qrom.component.push.core;

import android.os.Bundle;
import android.os.Messenger;

import com.qq.jce.wup.UniPacket;

import java.util.Map;

import qrom.component.push.TCMErrorCode;
import qrom.component.push.base.utils.DebugLog;
import qrom.component.push.base.utils.ErrorLog;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.net.HttpRequester;
import qrom.component.push.wup.JceDataHelper;
import qrom.component.push.wup.WupFactory;

public final class UnRegisterTask extends ShortConnBase
{
  private String appId = null;
  private Messenger messenger = null;
  private String action = null;
  private int reqId = 0;
  final RegisterManager manager;

  public UnRegisterTask(RegisterManager manager, int reqId, HttpRequester netSender, String packageName, String action, Messenger messenger)
  {
    super(netSender);
    this.manager = manager;
    this.appId = packageName;
    this.messenger = messenger;
    this.action = action;
    this.reqId = reqId;
    DebugLog.debug("do UnRegisterImpl...");
    LogUtil.LogD(RegisterManager.TAG, "do UnRegisterImpl...");
  }

  @Override
  protected final UniPacket buildPacket()
  {
    return WupFactory.createUnregisterPacket(this.appId, this.action);
  }

  /**
   * Success needs only a non-null parse of the raw bytes, and no result code is checked, unlike
   * RegisterTask; on failure the code is taken from the same bytes parsed again.
   */
  @Override
  protected final void onResponse(byte[] data, int len)
  {
    // Removed before replying, so the reqId is free again once the client sees any result.
    removePendingRequest();
    if ((data != null) && (WupFactory.parseUnregisterRsp(data) != null))
    {
      DebugLog.debug("UnRegisterImpl send result back!");
      LogUtil.LogD(RegisterManager.TAG, "UnRegisterImpl send result back!");

      DebugLog.debug("do UnRegisterImpl success...");
      LogUtil.LogD(RegisterManager.TAG, "do UnRegisterImpl success...");
      ErrorLog.info("UnRegisterImpl app " + this.appId + " 反注册成功" + " reqid=" + this.reqId);
      Bundle bundle = new Bundle();
      bundle.putString("reqMethod", "unRegister");
      bundle.putInt("ReqId", this.reqId);
      TcmBroadcastProtocol.sendBroadcast("qrom.compoent.tcm.action.resp", this.appId, "Key_Bundle", bundle);
      return;
    }
    reportError(JceDataHelper.getResultCode(JceDataHelper.createRespPacket(data)));
  }

  @Override
  protected final void onNetworkError()
  {
    removePendingRequest();
    reportError(TCMErrorCode.ERR_NO_NETWORK);
  }

  @Override
  protected final void onAllIpFailed()
  {
    removePendingRequest();
    reportError(TCMErrorCode.ERR_CANT_CONN_SVR);
  }

  /**
   * The failure Bundle carries the same reqMethod and ReqId as success, plus errCode.
   */
  private void reportError(int errCode)
  {
    DebugLog.debug("do UnRegisterImpl failed...");
    LogUtil.LogD(RegisterManager.TAG, "do UnRegisterImpl failed...");
    ErrorLog.info("UnRegisterImpl app " + this.appId + " 反注册失败" + " reqid=" + this.reqId);
    Bundle bundle = new Bundle();
    bundle.putString("reqMethod", "unRegister");
    bundle.putInt("errCode", errCode);
    bundle.putInt("ReqId", this.reqId);
    TcmBroadcastProtocol.sendBroadcast("qrom.compoent.tcm.action.resp", this.appId, "Key_Bundle", bundle);
  }
  
  /**
   * Takes the lock RegisterManager.unRegister uses and leaves the register map untouched, so a
   * register and an unregister with the same reqId can be pending together.
   */
  private void removePendingRequest() {
    synchronized (this.manager.unRegisterRequests)
    {
      Map requests= this.manager.unRegisterRequests.get(this.appId);
      if(requests!=null)
      {
	if(requests.containsKey(reqId))
	{
	  requests.remove(reqId);
	}
	if(requests.size()==0)
	{
	  this.manager.unRegisterRequests.remove(appId);
	}
      }
    }
  }
}
