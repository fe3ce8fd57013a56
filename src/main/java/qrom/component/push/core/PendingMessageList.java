/*
 * Holds its PushManager and an untyped failTimes list that is empty when built.
 */
package qrom.component.push.core;

import java.util.ArrayList;
import java.util.List;

public final class PendingMessageList
{
  final PushManager manager;
  List failTimes = null;

  public PendingMessageList(PushManager manager)
  {
    this.manager = manager;
    this.failTimes = new ArrayList();
  }
}
