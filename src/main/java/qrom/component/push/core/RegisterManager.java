/*
 * Tracks in-flight register and unregister requests per app id so that the same request id is not
 * started twice, and starts a RegisterTask or UnRegisterTask over the shared HttpRequester for
 * each new one. Each map goes from appId to reqId to task, and a task removes itself when it
 * finishes, dropping the app's entry once it is empty. Each outer map is its own lock, taken both
 * here and by the tasks.
 */
package qrom.component.push.core;

import android.os.Messenger;

import java.util.Hashtable;
import java.util.Map;

import qrom.component.push.base.utils.ErrorLog;
import qrom.component.push.common.storage.UserInfo;
import qrom.component.push.net.HttpRequester;

public class RegisterManager
{
  static final String TAG;
  private HttpRequester netSender = null;
  /**
   * Keys of the inner maps are Integer reqIds boxed from int, which the tasks rely on when they
   * remove by reqId.
   */
  Map<String, Map<Integer, RegisterTask>> registerRequests = new Hashtable();
  Map<String, Map<Integer, UnRegisterTask>> unRegisterRequests = new Hashtable();

  static
  {
    TAG = "ax";
  }

  public RegisterManager(HttpRequester networkCommunicate)
  {
    this.netSender = networkCommunicate;
  }

  public final void register(int reqId, String appId, String clientId, Messenger clientsmanager)
  {
    synchronized (this.registerRequests)
    {
      Map map = this.registerRequests.get(appId);
      if (map == null)
      {
        map = new Hashtable();
        this.registerRequests.put(appId, map);
      }
      // A reqId already pending for this app is dropped silently, and the caller gets no broadcast
      // for the duplicate.
      if ((map == null) || (map.containsKey(reqId)))
        return;
      ErrorLog.info("RegisterImpl app " + appId + " 开始注册, guid=" + UserInfo.getInstance().getGuid() + " reqid=" + reqId);
      RegisterTask task = new RegisterTask(this, reqId, this.netSender, appId, clientId, clientsmanager);
      // Stored before connect so that a synchronous failure inside connect can find and remove the
      // entry.
      map.put(reqId, task);
      // connect runs under the lock and, with an empty address list, reaches onAllIpFailed and
      // removePendingRequest on this same thread, which locks this map again; Java monitors are
      // reentrant, so this does not block.
      task.connect();
    }
  }

  public final void unRegister(int reqId, String appId, String clientId, Messenger messenger)
  {
    synchronized (this.unRegisterRequests)
    {
      Map map = this.unRegisterRequests.get(appId);
      if (map == null)
      {
        map = new Hashtable();
        this.unRegisterRequests.put(appId, map);
      }
      if ((map == null) || (map.containsKey(reqId)))
        return;
      ErrorLog.info("UnRegisterImpl app " + appId + " 开始反注册, guid=" + UserInfo.getInstance().getGuid() + " reqid=" + reqId);
      UnRegisterTask task = new UnRegisterTask(this, reqId, this.netSender, appId, clientId, messenger);
      map.put(reqId, task);
      // As in register, the task is stored first and connect runs while this map's lock is held.
      task.connect();
    }
  }
}
