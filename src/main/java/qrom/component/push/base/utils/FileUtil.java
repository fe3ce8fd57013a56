/*
 * Resolves the directories the push component uses and reads simple key=value files. Every path
 * depends on QRomTCMService.isInFramework. Inside the framework, everything lives under
 * /data/system/qrom. Otherwise, data goes to the app's files directory and network files go under
 * tencent/qrom on external storage. getNetDir builds the net directory, and getRootPath and
 * getRootDir return that same path.
 */
package qrom.component.push.base.utils;

import android.content.Context;
import android.os.Environment;
import android.qrom.tcm.QRomTCMService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public final class FileUtil
{
  public static File getDataDir(Context context)
  {
    // In the framework, the fixed directory is created if absent; otherwise the app's private
    // files directory is returned as is.
    if (QRomTCMService.isInFramework())
    {
      File dir = new File("/data/system/qrom");
      if (!dir.exists())
        dir.mkdirs();
      return dir;
    }
    return context.getFilesDir();
  }

  private static String getStorageRoot()
  {
    String root;
    try
    {
      root = QRomTCMService.isInFramework() ? "/data/system/qrom" : Environment.getExternalStorageDirectory().getAbsolutePath();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      root = null;
    }
    return root;
  }

  public static String getNetDir()
  {
    File baseDir;
    if (QRomTCMService.isInFramework())
    {
      String root = getStorageRoot();
      baseDir = new File(root);
      if (!baseDir.exists())
        baseDir.mkdirs();
    }
    else
    {
      String root = getStorageRoot();
      if (root != null)
      {
        String qromPath = root + File.separator + "tencent" + File.separator + "qrom";
        baseDir = new File(qromPath);
        if (!baseDir.exists())
          baseDir.mkdirs();
      }
      else
      {
        baseDir = null;
      }
    }
    String netPath = null;
    if (baseDir != null)
    {
      // Dots become underscores, so the package name forms one directory name; AppContextHolder
      // must already hold a context.
      String packageDir = AppContextHolder.getInstance().getContext().getPackageName().replace(".", "_");
      netPath = baseDir.getAbsolutePath() + File.separator + "net" + File.separator + packageDir;
      File netDir = new File(netPath);
      if (!netDir.exists())
        netDir.mkdirs();
    }
    return netPath;
  }

  public static String getRootPath()
  {
    return getNetDir();
  }

  public static String getRootDir()
  {
    return getNetDir();
  }

  public static Map readProperties(String path)
  {
    return parseIni(path);
  }

  public static Map parseIni(String path)
  {
    FileInputStream in = null;
    Map<String, String> props = null;
    try
    {
      in = new FileInputStream(path);
      String content = readAll(in);
      if ((content == null) || (content.length() <= 0))
        return null;
      props = new HashMap<String, String>();
      for (String line : content.split("\n"))
      {
        if ((line != null) && (line.length() > 0))
        {
          // The split limit of 2 keeps any further '=' in the value, so a=b=c gives key a and
          // value b=c.
          String[] pair = line.trim().split("=", 2);
          if ((pair != null) && (pair.length >= 2))
          {
            String key = pair[0];
            String value = pair[1];
            // matches must cover the whole key, so the line "a = b" is dropped, because its key "a
            // " ends in a space.
            if ((key != null) && (key.length() > 0) && (key.matches("^[a-zA-Z0-9_]*")))
              props.put(key, value);
          }
        }
      }
      for (Map.Entry<String, String> entry : props.entrySet())
        LogUtil.LogD("parseIni", "parseIni key=" + entry.getKey() + " value=" + entry.getValue());
    }
    catch (Exception e)
    {
      LogUtil.LogE("parseIni", e);
    }
    finally
    {
      closeQuietly(in);
    }
    return props;
  }

  private static String readAll(InputStream in)
  {
    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
    StringBuilder builder = new StringBuilder();
    try
    {
      while (true)
      {
        String line = reader.readLine();
        if (line == null)
          break;
        builder.append(line + "\n");
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return builder.toString();
  }

  private static void closeQuietly(InputStream in)
  {
    if (in != null)
    {
      try
      {
        in.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
  }
}
