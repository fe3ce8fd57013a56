/*
 * Writes to LogUtil under the tag "TCM SDK" and prefixes every message with "Push :". The other
 * methods are aliases for the info and error levels.
 */
package qrom.component.push.base.utils;

public final class ErrorLog
{
  public static void logInfo(String msg)
  {
    LogUtil.LogI("TCM SDK", "Push :" + msg);
  }

  public static void info(String msg) { logInfo(msg); }

  public static void log(String msg) { logInfo(msg); }

  public static void write(String msg) { logInfo(msg); }

  public static void error(String msg) { logError(msg); }

  public static void logError(String msg)
  {
    LogUtil.LogE("TCM SDK", "Push :" + msg);
  }
}
