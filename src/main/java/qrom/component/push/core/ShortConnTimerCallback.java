/*
 * Timer callback armed by tryNextIp after a send; it acts only if the owner is still waiting in
 * state 1, setting 2 when the network is gone or 6 otherwise, then posting the retry task.
 */
package qrom.component.push.core;

import qrom.component.push.base.timer.TimerCallback;
import qrom.component.push.base.timer.TimerData;

final class ShortConnTimerCallback
  implements TimerCallback
{
  final ShortConnBase owner;

  ShortConnTimerCallback(ShortConnBase owner)
  {
    this.owner = owner;
  }

  @Override
  public final boolean accept(TimerData data)
  {
    if (this.owner.state == 1)
    {
      // Checked first, so a lost network is reported instead of working through the remaining
      // addresses.
      if (!ShortConnBase.checkSysNet())
      {
        this.owner.state = 2;
        this.owner.dispatchState();
        return false;
      }
      this.owner.state = 6;
      this.owner.dispatchState();
    }
    return false;
  }
}
