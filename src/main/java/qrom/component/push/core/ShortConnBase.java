/*
 * Base for one-shot HTTP POSTs of a UniPacket that fail over across a list of server addresses.
 * connect builds the list, then tryNextIp takes addresses from the front one at a time; each
 * address is sent up to twice, and a successful send arms a 10-second AlarmTimer and waits for
 * onData. The int state is shared with ShortConnRetryTask and ShortConnTimerCallback: a failed
 * send or an expired timer sets it and posts the retry task on the handler, which reports a
 * network error or moves to the next address. When the list runs out, onAllIpFailed is called.
 * Subclasses supply the packet and the three outcome callbacks.
 */
package qrom.component.push.core;

import android.os.Handler;

import com.qq.jce.wup.UniPacket;

import java.net.InetAddress;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import qrom.component.push.base.timer.AlarmTimer;
import qrom.component.push.base.utils.AppContextHolder;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.PushServerSetting;
import qrom.component.push.base.utils.NetworkUtil;
import qrom.component.push.base.utils.StringUtil;
import qrom.component.push.base.utils.WifiUtil;
import qrom.component.push.common.storage.NetSceneIpInfo;
import qrom.component.push.common.storage.UserInfo;
import qrom.component.push.net.HttpRequester;
import qrom.component.push.net.ShortConnListener;

public abstract class ShortConnBase
  implements ShortConnListener
{
  private static final String TAG;
  /**
   * Values set in this code: 0 attempting, 1 sent and waiting for a reply, 2 no system network, 3
   * both sends failed while the network was up, 4 reply received, 6 timer fired while still
   * waiting, 7 list exhausted.
   */
  public int state = 0;
  private static String defaultHost;
  private static int defaultPort = 8080;
  /**
   * Entries are host:port strings; removeFirst consumes them, so each address is tried in only one
   * round.
   */
  private LinkedList<String> ipList = new LinkedList();
  private String currentIp = null;
  private HttpRequester netSender = null;
  private Handler handler = null;
  private static String lastIp = null;
  private AlarmTimer timer = null;

  static
  {
    TAG = "ba";
  }

  /**
   * Returns true when the check itself throws, so an error in NetworkUtil counts as the network
   * being available and sending goes ahead.
   */
  static boolean checkSysNet()
  {
    try
    {
      boolean bSysNetAvailable = NetworkUtil.isSysNetAvailable(AppContextHolder.getInstance().getContext());
      if (bSysNetAvailable)
        return true;
      LogUtil.LogD(TAG, "ShortConnBase check sysNetModule is not work...");
      return false;
    }
    catch (Throwable t)
    {
    }
    return true;
  }

  public ShortConnBase(HttpRequester networkCommunicate)
  {
    this.netSender = networkCommunicate;
    // The callback holds this instance so the timer can read and change state and post the retry
    // task.
    this.timer = new AlarmTimer(new ShortConnTimerCallback(this), false);
  }

  protected abstract UniPacket buildPacket();

  /**
   * The first call must run on a thread with a Looper, because the no-argument Handler binds to
   * the caller's Looper and every later retry is posted there.
   */
  protected final void connect()
  {
    if (this.handler == null)
      this.handler = new Handler();
    try
    {
      boolean bNormalEnv = NetEnvController.getInstance().isNormalEnv();
      String scIp = NetSceneIpInfo.getInstance().getIp(NetSceneIpInfo.eNetSceneSvrType.WUPPROXY_SC);
      ArrayList list = UserInfo.getInstance().getIpList(UserInfo.eSvrType.WUPPROXY);
      // Stored WUPPROXY addresses are appended in order, skipping any already in the list.
      if (list != null)
      {
        for (String ip : (ArrayList<String>)list)
        {
          if (!this.ipList.contains(ip))
            this.ipList.add(ip);
        }
      }
      // scIp is the address onData saved after the last reply, so the address that last worked
      // goes first; it is left out when it names the default host, because that host is added
      // later anyway.
      if ((!StringUtil.isEmpty(scIp)) && (!scIp.contains(PushServerSetting.host())) && (!scIp.equals(lastIp)))
        this.ipList.addFirst(scIp);
      // Example: stored [A, B] and a saved scene address S give [S, A, B, host:8080] in the normal
      // environment; otherwise the list is only host:55555.
      if (bNormalEnv)
      {
        String defaultIp = PushServerSetting.host() + ":" + defaultPort;
        this.ipList.addLast(defaultIp);
      }
      else
      {
        this.ipList.clear();
        this.ipList.addLast(PushServerSetting.host() + ":55555");
      }
      for (String ip : this.ipList)
        LogUtil.LogD(TAG, "ShortConnBase mIpList ip=" + ip);
    }
    catch (Exception e)
    {
      // A failure while building the list is only logged, and tryNextIp still runs on whatever was
      // gathered, calling onAllIpFailed if that is nothing.
      LogUtil.LogE(TAG, e);
    }
    tryNextIp();
  }

  /**
   * Returns true only when doPostReq returns 0; every other path, including any Throwable, returns
   * false. When domain names the default host, it is swapped for a resolved IP and a Host header
   * carries the name.
   */
  private boolean tryConnect(String domain, int port)
  {
    try
    {
      HashMap headers = new HashMap();
      if (!StringUtil.isEmpty(domain) && domain.contains(PushServerSetting.host()))
      {
        domain = null;
        // Zero TTL for both successful and failed lookups, so each resolution below queries again
        // rather than reusing the JVM's cached answer.
        Security.setProperty("networkaddress.cache.ttl", String.valueOf(0));
        Security.setProperty("networkaddress.cache.negative.ttl", String.valueOf(0));
        // On Wi-Fi the name is always resolved fresh; on other networks a saved IP is preferred,
        // the name is resolved only when none is stored, and the result is saved for next time.
        if (WifiUtil.isWifiConnected())
        {
          try
          {
            domain = InetAddress.getByName(PushServerSetting.host()).getHostAddress();
            LogUtil.LogD(TAG, "wifi parse mDomain, tDomainIp=" + domain);
          }
          catch (Throwable t)
          {
            LogUtil.LogW(TAG, t);
          }
        }
        else
        {
          domain = UserInfo.getInstance().getIp(UserInfo.eSvrType.WUPPROXY);
          LogUtil.LogD(TAG, "mobile from file, parse mDomain, tDomainIp=" + domain);
          if (StringUtil.isEmpty(domain))
          {
            try
            {
              domain = InetAddress.getByName(PushServerSetting.host()).getHostAddress();
              LogUtil.LogD(TAG, "parse mDomain, tDomainIp=" + domain);
            }
            catch (Throwable t)
            {
              LogUtil.LogW(TAG, t);
            }
          }
          if (!StringUtil.isEmpty(domain))
            UserInfo.getInstance().saveIp(UserInfo.eSvrType.WUPPROXY, domain);
        }
        headers.put("Host", PushServerSetting.host());
      }
      // Empty when resolution failed; this counts as a failed attempt without sending anything.
      if (StringUtil.isEmpty(domain))
        return false;
      String url = new StringBuilder().append("http://").append(domain).append(":").append(port).toString();
      // buildPacket runs on every attempt, so the packet is encoded again for each try.
      byte[] body = buildPacket().encode();
      if (body == null)
      {
        LogUtil.LogD(TAG, "ShortConnBase please override getReq(), it return null...");
        return false;
      }
      if (this.netSender.doPostReq(url, body, body.length, this, headers) == 0)
        return true;
    }
    catch (Throwable t)
    {
      LogUtil.LogW(TAG, t);
    }
    return false;
  }

  final void dispatchState()
  {
    this.handler.post(new ShortConnRetryTask(this));
  }

  final void tryNextIp()
  {
    LogUtil.LogD(TAG, "enter ShortConnBase tryNextIp");
    if (this.ipList.size() <= 0)
    {
      this.state = 7;
      // Called straight away on the current thread, which for an empty list is still inside
      // connect.
      onAllIpFailed();
      return;
    }
    this.currentIp = this.ipList.getFirst();
    // Example: 'h:55555' gives host h and port 55555; plain 'h' makes ipArray[1] throw, which is
    // caught, and the port stays 8080.
    String[] ipArray = this.currentIp.split(":");
    String host = ipArray[0];
    int port = 8080;
    try
    {
      port = Integer.valueOf(ipArray[1]).intValue();
    }
    catch (Throwable t)
    {
      // keeps the default port
    }
    this.ipList.removeFirst();
    LogUtil.LogD(TAG, "ShortConnBase try ip=" + host);
    this.state = 0;
    if (checkSysNet())
    {
      // Sends to the same address up to twice; the second call runs only when the first returns
      // false.
      if (tryConnect(host, port) || tryConnect(host, port))
      {
        // If state is still 1 after 10000 ms, ShortConnTimerCallback marks it 6 and the next
        // address is tried.
        this.timer.start(10000L, null);
        this.state = 1;
        return;
      }
      // Checking the network again after a failure separates a lost network (2, which ends in
      // onNetworkError) from a failing server (3, which moves to the next address).
      if (checkSysNet())
        this.state = 3;
      else
        this.state = 2;
    }
    else
    {
      this.state = 2;
    }
    // Posted rather than called directly, so the retry or error callback runs later on the
    // handler's thread instead of deepening this call stack.
    dispatchState();
  }

  @Override
  public final void onData(byte[] data, int len)
  {
    // Replies are accepted only in state 1, so one arriving in another state, such as after a
    // timeout marked 6, is dropped.
    if (this.state == 1)
    {
      try
      {
        NetSceneIpInfo.getInstance().saveIp(NetSceneIpInfo.eNetSceneSvrType.WUPPROXY_SC, this.currentIp);
      }
      catch (Exception e)
      {
        LogUtil.LogE(TAG, e);
      }
      // Set to 4 before onResponse; the timer is not stopped, and its callback ignores any state
      // other than 1.
      this.state = 4;
      onResponse(data, len);
    }
  }

  protected abstract void onResponse(byte[] data, int len);

  protected abstract void onNetworkError();

  protected abstract void onAllIpFailed();

  /**
   * Connection-level close, timeout and exception are ignored; failure is detected only through
   * doPostReq's return value and the 10-second timer.
   */
  @Override
  public final void onClose()
  {
  }

  @Override
  public final void onTimeout()
  {
  }

  @Override
  public final void onException()
  {
  }
}
