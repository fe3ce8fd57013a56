package qrom.component.push.core;

import android.os.Bundle;
import android.os.Messenger;

import com.qq.jce.wup.UniPacket;

import java.util.Map;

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

  public UnRegisterTask(RegisterManager paramRegisterManager, int paramInt, HttpRequester netSender, String packageName, String action, Messenger messenger)
  {
    super(netSender);
    this.manager = paramRegisterManager;
    this.appId = packageName;
    this.messenger = messenger;
    this.action = action;
    this.reqId = paramInt;
    DebugLog.debug("do UnRegisterImpl...");
    LogUtil.LogD(RegisterManager.TAG, "do UnRegisterImpl...");
  }

  @Override
  protected final UniPacket buildPacket()
  {
    return WupFactory.createUnregisterPacket(this.appId, this.action);
  }

  @Override
  protected final void onResponse(byte[] paramArrayOfByte, int paramInt)
  {
    onStart();
    if ((paramArrayOfByte != null) && (WupFactory.parseUnregisterRsp(paramArrayOfByte) != null))
    {
      RegisterManager manager = this.manager;
      DebugLog.debug("UnRegisterImpl send result back!");
      LogUtil.LogD(RegisterManager.TAG, "UnRegisterImpl send result back!");

      RegisterManager manager1 = this.manager;
      DebugLog.debug("do UnRegisterImpl success...");
      LogUtil.LogD(RegisterManager.TAG, "do UnRegisterImpl success...");
      ErrorLog.info("UnRegisterImpl app " + this.appId + " 反注册成功" + " reqid=" + this.reqId);
      Bundle localBundle = new Bundle();
      localBundle.putString("reqMethod", "unRegister");
      localBundle.putInt("ReqId", this.reqId);
      TcmBroadcastProtocol.sendBroadcast("qrom.compoent.tcm.action.resp", this.appId, "Key_Bundle", localBundle);
      return;
    }
    reportError(JceDataHelper.getResultCode(JceDataHelper.createRespPacket(paramArrayOfByte)));
  }

  @Override
  protected final void onNetworkError()
  {
    onStart();
    reportError(103);
  }

  @Override
  protected final void onAllIpFailed()
  {
    onStart();
    reportError(104);
  }

  private void reportError(int paramInt)
  {
    RegisterManager manager = this.manager;
    DebugLog.debug("do UnRegisterImpl failed...");
    LogUtil.LogD(RegisterManager.TAG, "do UnRegisterImpl failed...");
    ErrorLog.info("UnRegisterImpl app " + this.appId + " 反注册失败" + " reqid=" + this.reqId);
    Bundle localBundle = new Bundle();
    localBundle.putString("reqMethod", "unRegister");
    localBundle.putInt("errCode", paramInt);
    localBundle.putInt("ReqId", this.reqId);
    TcmBroadcastProtocol.sendBroadcast("qrom.compoent.tcm.action.resp", this.appId, "Key_Bundle", localBundle);
  }
  
  private void onStart() {
    synchronized (this.manager.unRegisterRequests)
    {
      Map requests= (Map)this.manager.unRegisterRequests.get(this.appId);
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
