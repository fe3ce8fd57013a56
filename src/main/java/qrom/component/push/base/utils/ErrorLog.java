package qrom.component.push.base.utils;

public final class ErrorLog
{
  public static void logInfo(String paramString)
  {
    LogUtil.LogI("TCM SDK", "Push :" + paramString);
  }

  public static void logError(String paramString)
  {
    LogUtil.LogE("TCM SDK", "Push :" + paramString);
  }
}
