package qrom.component.push.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.qrom.tcm.QRomTCMService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class LibraryLoader
{
  private static boolean loaded = false;

  public static void load(Context paramContext)
  {
    try
    {
      if (loaded)
        return;
      LogUtil.LogD("LibraryLoader", "===LibraryLoader.LibraryLoader...");
      if (QRomTCMService.isInFramework())
      {
        String str2 = "/system/lib/framework-tcm/" + "libqrom_tms_tcm_0.3_framework.so";
        if (new File(str2).exists())
        {
          LogUtil.LogD("LibraryLoader", "===LibraryLoader.tryLoadLibInFramework sysPath2 start...");
          System.load(str2);
          LogUtil.LogD("LibraryLoader", "===LibraryLoader.LibraryLoader ...sysPath2=" + str2);
          loaded = true;
          return;
        }
        String str1 = "/system/lib/" + "libqrom_tms_tcm_0.3.so";
        LogUtil.LogD("LibraryLoader", "===LibraryLoader.tryLoadLibInFramework...");
        if (new File(str1).exists())
        {
          LogUtil.LogD("LibraryLoader", "===LibraryLoader.tryLoadLibInFramework sysPath1 start...");
          System.load(str1);
          LogUtil.LogD("LibraryLoader", "===LibraryLoader.LibraryLoader ...sysPath1=" + str1);
          loaded = true;
        }
        return;
      }
      String str3 = "/system/lib/" + "libqrom_tms_tcm_0.3.so";
      try
      {
        System.loadLibrary("qrom_tms_tcm_0.3");
        LogUtil.LogD("LibraryLoader", "===LibraryLoader.LibraryLoader...System.loadLibrary(LIB_NAME) sucess");
        loaded = true;
      }
      catch (Throwable localThrowable1)
      {
        LogUtil.LogW("LibraryLoader", localThrowable1);
        try
        {
          PackageInfo localPackageInfo = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 0);
          if ((localPackageInfo != null) && (localPackageInfo.applicationInfo.publicSourceDir.contains("system")) && (new File(str3).exists()))
          {
            System.load(str3);
            LogUtil.LogD("LibraryLoader", "===LibraryLoader.LibraryLoader...sysPath=" + str3);
            loaded = true;
            return;
          }
        }
        catch (Throwable localThrowable2)
        {
          LogUtil.LogE("LibraryLoader", localThrowable2);
        }
        String str4 = "/data/data/" + paramContext.getPackageName() + "/lib/";
        String str5 = str4 + "libqrom_tms_tcm_0.3.so";
        try
        {
          if (new File(str5).exists())
          {
            System.load(str5);
            LogUtil.LogD("LibraryLoader", "===LibraryLoader.LibraryLoader...dataPath=" + str5);
            loaded = true;
            return;
          }
          File localFile = new File(paramContext.getFilesDir(), "libs");
          if (!localFile.exists())
            localFile.mkdirs();
          String str6 = localFile.getAbsolutePath() + File.separator + "libqrom_tms_tcm_0.3.so";
          File localFile1 = new File(str6);
          if (localFile1.exists())
          {
            System.load(str6);
            LogUtil.LogD("LibraryLoader", "===LibraryLoader.LibraryLoader...otherPath=" + str6);
            loaded = true;
            return;
          }
          // Last resort: extract the library from the installed APK and load the copy
          if ((copyLibFromApk(paramContext, "libqrom_tms_tcm_0.3.so", localFile)) && (localFile1.exists()))
          {
            System.load(str6);
            LogUtil.LogD("LibraryLoader", "===LibraryLoader.LibraryLoader 2...otherPath=" + str6);
            loaded = true;
          }
        }
        catch (Throwable localThrowable3)
        {
          LogUtil.LogE("LibraryLoader", localThrowable3);
        }
      }
    }
    catch (Throwable localThrowable)
    {
      LogUtil.LogE("LibraryLoader", localThrowable);
    }
  }

  private static boolean copyLibFromApk(Context paramContext, String paramString, File paramFile)
  {
    File localFile = new File(paramFile, paramString);
    InputStream localInputStream = null;
    FileOutputStream localFileOutputStream = null;
    try
    {
      PackageInfo localPackageInfo = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 0);
      if (localPackageInfo == null)
        return false;
      JarFile localJarFile = new JarFile(new File(localPackageInfo.applicationInfo.publicSourceDir));
      JarEntry localJarEntry = localJarFile.getJarEntry("lib/armeabi/" + paramString);
      if (localJarEntry == null)
      {
        LogUtil.LogD("LibraryLoader", "LibraryLoader tryCopySo package not contain tcm.so");
        return false;
      }
      localInputStream = localJarFile.getInputStream(localJarEntry);
      localFileOutputStream = new FileOutputStream(localFile);
      byte[] arrayOfByte = new byte[2048];
      while (true)
      {
        int k = localInputStream.read(arrayOfByte);
        if (k == -1)
          break;
        localFileOutputStream.write(arrayOfByte, 0, k);
      }
      localFileOutputStream.flush();
    }
    catch (Exception localException)
    {
      LogUtil.LogE("LibraryLoader", localException);
      return false;
    }
    finally
    {
      try
      {
        if (localInputStream != null)
          localInputStream.close();
        if (localFileOutputStream != null)
          localFileOutputStream.close();
      }
      catch (IOException localIOException)
      {
        localIOException.printStackTrace();
      }
    }
    return true;
  }
}
