/*
 * Short-connection request that registers an app id with the push server and reports the outcome
 * by broadcasting a Bundle on the response action, with the app id as the target. ShortConnBase
 * handles the network part: it sends the packet from buildPacket, then calls onResponse,
 * onNetworkError or onAllIpFailed. Every outcome first removes this task from RegisterManager's
 * pending map and then broadcasts, with tokenId on success or errCode on failure, always carrying
 * reqMethod register and ReqId.
 */
package qrom.component.push.core;

import TRom.RegisteTokenRsp;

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

public final class RegisterTask extends ShortConnBase
{
  private String appId = null;
  private Messenger messenger = null;
  private String action = null;
  private int reqId = 0;
  final RegisterManager manager;

  public RegisterTask(RegisterManager manager, int reqId, HttpRequester netSender, String packageName, String action, Messenger messenger)
  {
    super(netSender);
    this.manager = manager;
    this.appId = packageName;
    this.messenger = messenger;
    this.action = action;
    this.reqId = reqId;
    DebugLog.debug("do RegisterImpl...");
    LogUtil.LogD(RegisterManager.TAG, "do RegisterImpl...");
  }

  @Override
  protected final UniPacket buildPacket()
  {
    return WupFactory.createRegisterPacket(this.appId, this.action);
  }

  /**
   * code arrives as the byte count from ShortConnBase.onData and is replaced by the packet's
   * result code when data is present.
   */
  @Override
  protected final void onResponse(byte[] data, int code)
  {
    // Removed before replying, so the same reqId can be submitted again as soon as the client sees
    // the result.
    removePendingRequest();
    if (data != null)
    {
      UniPacket packet = JceDataHelper.createRespPacket(data);
      code = JceDataHelper.getResultCode(packet);
      RegisteTokenRsp rsp = WupFactory.parseRegisterRsp(packet);
      // -1 is tested before rsp, so that result is reported as ERR_GUID_ZERO even when a token
      // response also parsed.
      if (code == -1)
      {
        ErrorLog.error("RegisterImpl app " + this.appId + " 注册失败, due to guid=0 reqid=" + this.reqId);
        reportError(TCMErrorCode.ERR_GUID_ZERO);
        return;
      }
      // A code other than -1 with no parsable RegisteTokenRsp falls through to reportError with
      // that code.
      if (rsp != null)
      {
        ErrorLog.info("RegisterImpl app " + this.appId + " 注册成功, token=" + rsp.sToken + " reqid=" + this.reqId);
        String tokenId = rsp.getSToken();
        DebugLog.warn("do RegisterImpl sucess..." + "appid=" + this.appId);
        LogUtil.LogD(RegisterManager.TAG, "do RegisterImpl sucess..." + "appid=" + this.appId);
        Bundle bundle = new Bundle();
        bundle.putString("reqMethod", "register");
        bundle.putString("tokenId", tokenId);
        bundle.putInt("ReqId", this.reqId);
        // Success Bundle: reqMethod register, tokenId from the response and ReqId, stored under
        // Key_Bundle.
        TcmBroadcastProtocol.sendBroadcast("qrom.compoent.tcm.action.resp", this.appId, "Key_Bundle", bundle);
        return;
      }
    }
    reportError(code);
  }

  @Override
  protected final void onNetworkError()
  {
    ErrorLog.error("RegisterImpl app " + this.appId + " 注册失败, due to network is not ok");
    removePendingRequest();
    reportError(TCMErrorCode.ERR_NO_NETWORK);
  }

  @Override
  protected final void onAllIpFailed()
  {
    ErrorLog.error("RegisterImpl app " + this.appId + " 注册失败, due to all ip is not ok");
    removePendingRequest();
    reportError(TCMErrorCode.ERR_CANT_CONN_SVR);
  }

  /**
   * Failure broadcast carries the same reqMethod and ReqId as success, with errCode in place of
   * tokenId.
   */
  private void reportError(int errCode)
  {
    DebugLog.warn("do RegisterImpl failed..." + "appid=" + this.appId);
    LogUtil.LogD(RegisterManager.TAG, "do RegisterImpl failed..." + "appid=" + this.appId);
    Bundle bundle = new Bundle();
    bundle.putString("reqMethod", "register");
    bundle.putInt("errCode", errCode);
    bundle.putInt("ReqId", this.reqId);
    TcmBroadcastProtocol.sendBroadcast("qrom.compoent.tcm.action.resp", this.appId, "Key_Bundle", bundle);
  }
  /**
   * Takes the lock RegisterManager.register uses, removes this reqId, and deletes the app's inner
   * map once it is empty so the next register builds a fresh one; reqId is boxed to Integer,
   * matching the stored keys.
   */
  private void removePendingRequest() {
    synchronized (this.manager.registerRequests)
    {
      Map requests= this.manager.registerRequests.get(this.appId);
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
