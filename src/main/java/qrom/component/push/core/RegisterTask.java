package qrom.component.push.core;

import TRom.RegisteTokenRsp;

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

public final class RegisterTask extends ShortConnBase
{
  private String appId = null;
  private Messenger messenger = null;
  private String action = null;
  private int reqId = 0;
  final RegisterManager manager;

  public RegisterTask(RegisterManager paramRegisterManager, int paramInt, HttpRequester netSender, String packageName, String action, Messenger paramMessenger)
  {
    super(netSender);
    this.manager = paramRegisterManager;
    this.appId = packageName;
    this.messenger = paramMessenger;
    this.action = action;
    this.reqId = paramInt;
    DebugLog.debug("do RegisterImpl...");
    LogUtil.LogD(RegisterManager.TAG, "do RegisterImpl...");
  }

  @Override
  protected final UniPacket buildPacket()
  {
    return WupFactory.createRegisterPacket(this.appId, this.action);
  }

  @Override
  protected final void onResponse(byte[] paramArrayOfByte, int paramInt)
  {
    onStart();
    if (paramArrayOfByte != null)
    {
      UniPacket localUniPacket = JceDataHelper.createRespPacket(paramArrayOfByte);
      paramInt = JceDataHelper.getResultCode(localUniPacket);
      RegisteTokenRsp localRegisteTokenRsp = WupFactory.parseRegisterRsp(localUniPacket);
      if (paramInt == -1)
      {
        ErrorLog.error("RegisterImpl app " + this.appId + " 注册失败, due to guid=0 reqid=" + this.reqId);
        reportError(105);
        return;
      }
      if (localRegisteTokenRsp != null)
      {
        ErrorLog.info("RegisterImpl app " + this.appId + " 注册成功, token=" + localRegisteTokenRsp.sToken + " reqid=" + this.reqId);
        String tokenId = localRegisteTokenRsp.getSToken();
        RegisterManager manager = this.manager;
        DebugLog.warn("do RegisterImpl sucess..." + "appid=" + this.appId);
        LogUtil.LogD(RegisterManager.TAG, "do RegisterImpl sucess..." + "appid=" + this.appId);
        Bundle localBundle = new Bundle();
        localBundle.putString("reqMethod", "register");
        localBundle.putString("tokenId", tokenId);
        localBundle.putInt("ReqId", this.reqId);
        TcmBroadcastProtocol.sendBroadcast("qrom.compoent.tcm.action.resp", this.appId, "Key_Bundle", localBundle);
        return;
      }
    }
    reportError(paramInt);
  }

  @Override
  protected final void onNetworkError()
  {
    ErrorLog.error("RegisterImpl app " + this.appId + " 注册失败, due to network is not ok");
    onStart();
    reportError(103);
  }

  @Override
  protected final void onAllIpFailed()
  {
    ErrorLog.error("RegisterImpl app " + this.appId + " 注册失败, due to all ip is not ok");
    onStart();
    reportError(104);
  }

  private void reportError(int paramInt)
  {
    RegisterManager manager = this.manager;
    DebugLog.warn("do RegisterImpl failed..." + "appid=" + this.appId);
    LogUtil.LogD(RegisterManager.TAG, "do RegisterImpl failed..." + "appid=" + this.appId);
    Bundle localBundle = new Bundle();
    localBundle.putString("reqMethod", "register");
    localBundle.putInt("errCode", paramInt);
    localBundle.putInt("ReqId", this.reqId);
    TcmBroadcastProtocol.sendBroadcast("qrom.compoent.tcm.action.resp", this.appId, "Key_Bundle", localBundle);
  }
  private void onStart() {
    synchronized (this.manager.registerRequests)
    {
      Map requests= (Map)this.manager.registerRequests.get(this.appId);
      if(requests!=null)
      {
	if(requests.containsKey(reqId))
	{
	  requests.remove(reqId);
	}
	if(requests.size()==0)
	{
	  this.manager.registerRequests.remove(appId);
	}
      }
    }
  }
}
