/*
 * Long-connection listener that never handles events on the calling thread: each callback logs and
 * posts a task to the PushManager's workHandler, and that task forwards to the listener in
 * connWeakRef. Incoming data is also handed to the manager's dispatchRecvData. The callback names
 * do not match what they post: isSysNetAvailable posts the timeout task and getMode posts the
 * close task.
 */
package qrom.component.push.core;

import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.net.LongConnListener;

public final class LcObserverAdapter
  implements LongConnListener
{
  final PushManager manager;

  public LcObserverAdapter(final PushManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void onException(String exception)
  {
    LogUtil.LogD("PushManager", "LCObserver.onLcException...");
    this.manager.workHandler.post(new LcExceptionTask(this, exception));
  }

  @Override
  public final void onData(byte[] data, int len)
  {
    LogUtil.LogD("PushManager", "LCObserver.onLcResponse...");
    this.manager.workHandler.post(new LcResponseTask(this, data, len));
  }

  @Override
  public final void isSysNetAvailable()
  {
    LogUtil.LogD("PushManager", "LCObserver.onLcTimeout...");
    this.manager.workHandler.post(new LcTimeoutTask(this));
  }

  @Override
  public final void getMode()
  {
    LogUtil.LogD("PushManager", "LCObserver.onLcClose...");
    this.manager.workHandler.post(new LcCloseTask(this));
  }
}
