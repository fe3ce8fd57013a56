/*
 * Plain holder pairing a client's app id, reply Messenger, token and request id.
 */
package qrom.component.push.core;

import android.os.Messenger;

public final class ClientEntry
{
  public String appId = null;
  public Messenger messenger = null;
  public String token = null;
  public int reqId = 0;
}
