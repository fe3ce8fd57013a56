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

  public static void infoCoded(int paramInt, String paramString)
  {
    TCMService localTCMService = TCMService.getInstance();
    if (localTCMService != null)
      localTCMService.updateStatus(paramInt, paramString);
  }
}
