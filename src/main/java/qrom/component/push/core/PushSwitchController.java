/*
 * Turns a switch on or off by creating or deleting an empty marker file, pushswitch.ini, in the
 * app data directory. The state is read back only through whether the file exists, never through
 * its contents. The singleton builds the file path once in its constructor, and setConfigEnabled
 * and configFileExists both rebuild a File from that path on every call.
 */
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
    // Any Throwable while building the path is swallowed, leaving configPath null;
    // configFileExists then reports false because its own catch absorbs the failure.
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
    // Enabling can be repeated safely because createConfigFile leaves an existing file alone;
    // disabling deletes only a file that exists, and the delete result is ignored.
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

  /**
   * Returns false both when the file is absent and when anything throws, so a failure reads as
   * disabled.
   */
  public final boolean configFileExists()
  {
    try
    {
      File config = new File(this.configPath);
      if (config.exists())
        return true;
    }
    catch (Throwable t)
    {
    }
    return false;
  }

  /**
   * Returns true when the file already existed or was just made, and false for null or when
   * createNewFile throws IOException. Parent directories are made first because createNewFile
   * throws when the parent is missing. The mkdirs and createNewFile results are not checked, and
   * setConfigEnabled ignores this return value.
   */
  private static boolean createConfigFile(File file)
  {
    if (file == null)
      return false;
    File parentDir = file.getParentFile();
    if ((parentDir != null) && (!parentDir.exists()))
      parentDir.mkdirs();
    if (!file.exists())
    {
      try
      {
        file.createNewFile();
      }
      catch (IOException e)
      {
        e.printStackTrace();
        return false;
      }
    }
    return true;
  }
}
