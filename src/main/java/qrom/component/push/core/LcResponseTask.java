/*
 * Runnable posted to the PushManager's work handler that delivers received bytes to the listener
 * in the manager's weak reference and to the manager's own dispatcher.
 */
package qrom.component.push.core;

import qrom.component.push.net.LongConnListener;

final class LcResponseTask
  implements Runnable
{
  final LcObserverAdapter adapter;
  final byte[] data;
  final int len;

  LcResponseTask(LcObserverAdapter adapter, byte[] data, int len)
  {
    this.adapter = adapter;
    this.data = data;
    this.len = len;
  }

  @Override
  public final void run()
  {
    if ((this.adapter.manager.connWeakRef != null) && (this.adapter.manager.connWeakRef.get() != null))
      ((LongConnListener)this.adapter.manager.connWeakRef.get()).onData(this.data, this.len);
    // Runs whether or not a listener is present, passing 1 with the same buffer and length.
    this.adapter.manager.dispatchRecvData(1, this.data, this.len);
  }
}
