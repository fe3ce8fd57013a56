package qrom.component.push.core;

import qrom.component.push.net.LongConnListener;

final class LcTimeoutTask
  implements Runnable
{
  final LcObserverAdapter outer;

  LcTimeoutTask(LcObserverAdapter paramLcObserverAdapter)
  {
    this.outer = paramLcObserverAdapter;
  }

  @Override
  public final void run()
  {
    if ((this.outer.manager.connWeakRef != null) && (this.outer.manager.connWeakRef.get() != null))
      ((LongConnListener)this.outer.manager.connWeakRef.get()).isSysNetAvailable();
  }
}
