/*
 * Runnable posted to the PushManager's work handler that passes a close notice on, through its
 * getMode callback, to the listener held in the manager's weak reference.
 */
package qrom.component.push.core;

import qrom.component.push.net.LongConnListener;

final class LcCloseTask
  implements Runnable
{
  final LcObserverAdapter adapter;

  LcCloseTask(LcObserverAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void run()
  {
    // Skips the call when no reference is set or its target has been collected.
    if ((this.adapter.manager.connWeakRef != null) && (this.adapter.manager.connWeakRef.get() != null))
      ((LongConnListener)this.adapter.manager.connWeakRef.get()).getMode();
  }
}
