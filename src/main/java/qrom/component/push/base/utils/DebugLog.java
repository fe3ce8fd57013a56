/*
 * Forwards debug text to the TCMService singleton instead of the platform log. Plain messages go
 * to its debug output, error-level ones to its green debug output, and coded messages to its
 * status update. When getInstance returns null, every call drops the message without any other
 * effect.
 */
package qrom.component.push.base.utils;

import qrom.component.push.core.TCMService;

public final class DebugLog
{
  public static void info(String msg)
  {
    TCMService service = TCMService.getInstance();
    if (service != null)
      service.outputDebug(msg);
  }

  public static void error(String msg)
  {
    TCMService service = TCMService.getInstance();
    if (service != null)
      service.outputDebugGreen(msg);
  }

  public static void log(String msg) { info(msg); }

  public static void debug(String msg) { info(msg); }

  public static void trace(String msg) { info(msg); }

  public static void print(String msg) { info(msg); }

  public static void record(String msg) { info(msg); }

  public static void write(String msg) { info(msg); }

  public static void logDetail(String msg) { info(msg); }

  public static void warn(String msg) { error(msg); }

  public static void logResult(String msg) { error(msg); }

  /**
   * Routes through infoCoded, so this reaches TCMService.updateStatus rather than any debug
   * output.
   */
  public static void setStatus(int code, String msg) { infoCoded(code, msg); }

  public static void infoCoded(int code, String msg)
  {
    TCMService service = TCMService.getInstance();
    if (service != null)
      service.updateStatus(code, msg);
  }
}
