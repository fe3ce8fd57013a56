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
  public static File getDataDir(Context paramContext)
  {
    if (QRomTCMService.isInFramework())
    {
      File localFile = new File("/data/system/qrom");
      if (!localFile.exists())
        localFile.mkdirs();
      return localFile;
    }
    return paramContext.getFilesDir();
  }

  private static String getStorageRoot()
  {
    String str;
    try
    {
      str = QRomTCMService.isInFramework() ? "/data/system/qrom" : Environment.getExternalStorageDirectory().getAbsolutePath();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      str = null;
    }
    return str;
  }

  public static String getNetDir()
  {
    File localFile1;
    if (QRomTCMService.isInFramework())
    {
      String str1 = getStorageRoot();
      localFile1 = new File(str1);
      if (!localFile1.exists())
        localFile1.mkdirs();
    }
    else
    {
      String str2 = getStorageRoot();
      if (str2 != null)
      {
        String str3 = str2 + File.separator + "tencent" + File.separator + "qrom";
        localFile1 = new File(str3);
        if (!localFile1.exists())
          localFile1.mkdirs();
      }
      else
      {
        localFile1 = null;
      }
    }
    String str4 = null;
    if (localFile1 != null)
    {
      String str5 = AppContextHolder.getInstance().getContext().getPackageName().replace(".", "_");
      str4 = localFile1.getAbsolutePath() + File.separator + "net" + File.separator + str5;
      File localFile6 = new File(str4);
      if (!localFile6.exists())
        localFile6.mkdirs();
    }
    return str4;
  }

  public static String getRootPath()
  {
    return getNetDir();
  }

  public static String getRootDir()
  {
    return getNetDir();
  }

  public static Map readProperties(String paramString)
  {
    return parseIni(paramString);
  }

  public static Map parseIni(String paramString)
  {
    FileInputStream localFileInputStream = null;
    Map<String, String> localMap = null;
    try
    {
      localFileInputStream = new FileInputStream(paramString);
      String str1 = readAll(localFileInputStream);
      if ((str1 == null) || (str1.length() <= 0))
        return null;
      localMap = new HashMap<String, String>();
      for (String str2 : str1.split("\n"))
      {
        if ((str2 != null) && (str2.length() > 0))
        {
          String[] arrayOfString = str2.trim().split("=", 2);
          if ((arrayOfString != null) && (arrayOfString.length >= 2))
          {
            String str3 = arrayOfString[0];
            String str4 = arrayOfString[1];
            if ((str3 != null) && (str3.length() > 0) && (str3.matches("^[a-zA-Z0-9_]*")))
              localMap.put(str3, str4);
          }
        }
      }
      for (Map.Entry<String, String> localEntry : localMap.entrySet())
        LogUtil.LogD("parseIni", "parseIni key=" + localEntry.getKey() + " value=" + localEntry.getValue());
    }
    catch (Exception localException)
    {
      LogUtil.LogE("parseIni", localException);
    }
    finally
    {
      closeQuietly(localFileInputStream);
    }
    return localMap;
  }

  private static String readAll(InputStream paramInputStream)
  {
    BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(paramInputStream));
    StringBuilder localStringBuilder = new StringBuilder();
    try
    {
      while (true)
      {
        String str = localBufferedReader.readLine();
        if (str == null)
          break;
        localStringBuilder.append(str + "\n");
      }
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    return localStringBuilder.toString();
  }

  private static void closeQuietly(InputStream paramInputStream)
  {
    if (paramInputStream != null)
    {
      try
      {
        paramInputStream.close();
      }
      catch (IOException localIOException)
      {
        localIOException.printStackTrace();
      }
    }
  }
}
