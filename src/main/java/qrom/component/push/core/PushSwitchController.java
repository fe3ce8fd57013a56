package qrom.component.push.core;

import java.io.File;
import java.io.IOException;

import qrom.component.push.base.utils.AppContextHolder;
import qrom.component.push.base.utils.FileUtil;
import qrom.component.push.base.utils.LogUtil;

public class PushSwitchController
{
  private static final String TAG;
  private static PushSwitchController instance = null;
  private String configPath = null;

  static
  {
    TAG = "aw";
  }

  public PushSwitchController()
  {
    try
    {
      StringBuilder pathBuilder = new StringBuilder();
      File dataDir = FileUtil.getDataDir(AppContextHolder.getInstance().getContext());
      this.configPath = pathBuilder.append(dataDir.getAbsolutePath()).append(File.separator).append("pushswitch.ini").toString();
      LogUtil.LogD(PushSwitchController.TAG, "PushSwitchCtrl pushswitch.ini = " + this.configPath);
      return;
    }
    catch (Throwable e)
    {
    }
  }

  public static PushSwitchController getInstance()
  {
    if (instance == null)
    {
      synchronized (PushSwitchController.class)
      {
        if (instance == null)
          instance = new PushSwitchController();
      }
    }
    return instance;
  }

  public final void setConfigEnabled(boolean bEnabled)
  {
    if (bEnabled)
    {
      LogUtil.LogD(TAG, "PushSwitchCtrl createConfigFile pushswitch.ini");
      createConfigFile(new File(this.configPath));
      return;
    }
    File config = new File(this.configPath);
    if (config.exists())
    {
      LogUtil.LogD(TAG, "NetEnvCtrl deteteConfigFile");
      config.delete();
    }
  }

  public final boolean configFileExists()
  {
    try
    {
      File config = new File(this.configPath);
      if (config.exists())
        return true;
    }
    catch (Throwable localThrowable)
    {
    }
    return false;
  }

  private static boolean createConfigFile(File paramFile)
  {
    if (paramFile == null)
      return false;
    File localFile1 = paramFile.getParentFile();
    if ((localFile1 != null) && (!localFile1.exists()))
      localFile1.mkdirs();
    if (!paramFile.exists())
    {
      try
      {
        paramFile.createNewFile();
      }
      catch (IOException localIOException)
      {
        localIOException.printStackTrace();
        return false;
      }
    }
    return true;
  }
}
