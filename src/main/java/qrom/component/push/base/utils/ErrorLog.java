package qrom.component.push.base.utils;

public final class ErrorLog
{
  public static void logInfo(String paramString)
  {
    LogUtil.LogI("TCM SDK", "Push :" + paramString);
  }

  public static void info(String paramString) { logInfo(paramString); }

  public static void log(String paramString) { logInfo(paramString); }

  public static void write(String paramString) { logInfo(paramString); }

  public static void error(String paramString) { logError(paramString); }

  public static void logError(String paramString)
  {
    LogUtil.LogE("TCM SDK", "Push :" + paramString);
  }
}
