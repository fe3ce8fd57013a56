/*
 * Runnable posted to the PushManager's work handler that passes a timeout on, through
 * isSysNetAvailable, to the listener held in the manager's weak reference.
 */
package qrom.component.push.core;

import qrom.component.push.net.LongConnListener;

final class LcTimeoutTask
  implements Runnable
{
  final LcObserverAdapter adapter;

  LcTimeoutTask(LcObserverAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void run()
  {
    if ((this.adapter.manager.connWeakRef != null) && (this.adapter.manager.connWeakRef.get() != null))
      ((LongConnListener)this.adapter.manager.connWeakRef.get()).isSysNetAvailable();
  }
}
