package qrom.component.push.core;

import qrom.component.push.net.LongConnListener;

final class LcExceptionTask
  implements Runnable
{
  final LcObserverAdapter outer;
  final String message;

  LcExceptionTask(LcObserverAdapter paramLcObserverAdapter, String paramString)
  {
    this.outer = paramLcObserverAdapter;
    this.message = paramString;
  }

  @Override
  public final void run()
  {
    if ((this.outer.manager.connWeakRef != null) && (this.outer.manager.connWeakRef.get() != null))
      ((LongConnListener)this.outer.manager.connWeakRef.get()).onException(this.message);
  }
}
