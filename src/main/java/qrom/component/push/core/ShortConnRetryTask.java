/*
 * Handler task that reads its owner's state when it runs: 2 reports onNetworkError, while 3 and 6
 * move on to the next address.
 */
package qrom.component.push.core;

final class ShortConnRetryTask
  implements Runnable
{
  final ShortConnBase owner;

  ShortConnRetryTask(ShortConnBase owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    switch (this.owner.state)
    {
    case 2:
      this.owner.onNetworkError();
      return;
    case 3:
    case 6:
      this.owner.tryNextIp();
      return;
    // Any other state, for example 4 after a reply arrived in the meantime, does nothing.
    default:
      return;
    }
  }
}
