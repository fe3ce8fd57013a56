/*
 * Lazily created singleton that owns a ShortConnMgr as its HttpRequester and a PushConfigManager
 * built over it, with itself passed in as that manager's listener. When a guid IP arrives, the IP
 * is added to CustomersManager as a guid-IP customer and the config manager is then stopped. The
 * three short-connection listener callbacks only write a debug log line.
 */
package qrom.component.push.core;

import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.net.HttpRequester;
import qrom.component.push.net.cnet.ShortConnMgr;

public class ConfigController
  implements ScEventListener
{
  private static final String TAG;
  private static ConfigController instance = null;
  private HttpRequester netSender = null;
  private PushConfigManager shortConn = null;

  static
  {
    TAG = "b";
  }

  private ConfigController()
  {
    this.netSender = new ShortConnMgr();
    this.shortConn = new PushConfigManager(this.netSender, this);
  }

  public static ConfigController getInstance()
  {
    // The check outside the lock skips locking once the instance exists; the check inside stops
    // two threads that both saw null from each building one.
    if (instance == null)
    {
      synchronized (ConfigController.class)
      {
        if (instance == null)
          instance = new ConfigController();
      }
    }
    return instance;
  }

  public final void onGuidIpReceived(String guidIp)
  {
    CustomersManager.getInstance().addCustomer(guidIp, CustomersManager.eCustomerType.TYPE_GUIDIP_USER);
    this.shortConn.onStop();
  }

  @Override
  public final void onScConnect()
  {
    LogUtil.LogD(TAG, "ConfigController onFindSysNetProblem");
  }

  @Override
  public final void onScException()
  {
    LogUtil.LogD(TAG, "ConfigController onCanntConnectAnySvr");
  }

  @Override
  public final void onScTimeout()
  {
    LogUtil.LogD(TAG, "ConfigController onConfigComplete");
  }
}
