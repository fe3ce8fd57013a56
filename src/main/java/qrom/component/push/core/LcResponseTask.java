package qrom.component.push.core;

import qrom.component.push.net.LongConnListener;

final class LcResponseTask
  implements Runnable
{
  final LcObserverAdapter outer;
  final byte[] data;
  final int resultCode;

  LcResponseTask(LcObserverAdapter paramLcObserverAdapter, byte[] paramArrayOfByte, int paramInt)
  {
    this.outer = paramLcObserverAdapter;
    this.data = paramArrayOfByte;
    this.resultCode = paramInt;
  }

  @Override
  public final void run()
  {
    if ((this.outer.manager.connWeakRef != null) && (this.outer.manager.connWeakRef.get() != null))
      ((LongConnListener)this.outer.manager.connWeakRef.get()).onData(this.data, this.resultCode);
    this.outer.manager.dispatchRecvData(1, this.data, this.resultCode);
  }
}
