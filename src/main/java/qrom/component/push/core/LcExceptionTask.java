/*
 * Runnable posted to the PushManager's work handler that passes an exception message on to the
 * listener held in the manager's weak reference.
 */
package qrom.component.push.core;

import qrom.component.push.net.LongConnListener;

final class LcExceptionTask
  implements Runnable
{
  final LcObserverAdapter adapter;
  final String message;

  LcExceptionTask(LcObserverAdapter adapter, String message)
  {
    this.adapter = adapter;
    this.message = message;
  }

  @Override
  public final void run()
  {
    // Does nothing when no reference is set or its target has been collected, so the message is
    // dropped.
    if ((this.adapter.manager.connWeakRef != null) && (this.adapter.manager.connWeakRef.get() != null))
      ((LongConnListener)this.adapter.manager.connWeakRef.get()).onException(this.message);
  }
}
