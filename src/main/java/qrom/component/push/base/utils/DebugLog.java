package qrom.component.push.base.utils;

import qrom.component.push.core.TCMService;

public final class DebugLog
{
  public static void info(String paramString)
  {
    TCMService localTCMService = TCMService.getInstance();
    if (localTCMService != null)
      localTCMService.outputDebug(paramString);
  }

  public static void error(String paramString)
  {
    TCMService localTCMService = TCMService.getInstance();
    if (localTCMService != null)
      localTCMService.outputDebugGreen(paramString);
  }

  public static void log(String paramString) { info(paramString); }

  public static void debug(String paramString) { info(paramString); }

  public static void trace(String paramString) { info(paramString); }

  public static void print(String paramString) { info(paramString); }

  public static void record(String paramString) { info(paramString); }

  public static void write(String paramString) { info(paramString); }

  public static void logDetail(String paramString) { info(paramString); }

  public static void warn(String paramString) { error(paramString); }

  public static void logResult(String paramString) { error(paramString); }

  public static void setStatus(int paramInt, String paramString) { infoCoded(paramInt, paramString); }

  public static void infoCoded(int paramInt, String paramString)
  {
    TCMService localTCMService = TCMService.getInstance();
    if (localTCMService != null)
      localTCMService.updateStatus(paramInt, paramString);
  }
}
