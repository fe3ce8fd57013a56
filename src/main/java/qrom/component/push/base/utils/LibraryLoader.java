/*
 * Loads the TCM native library once per process, trying a fixed series of locations until a
 * System.load or loadLibrary call succeeds. Inside the framework only two system paths are tried.
 * Otherwise it falls back from the library search path to the system lib directory, then the app's
 * data lib directory, then a libs folder in the app's files directory, and finally a copy
 * extracted from the installed APK. Every failure is logged and swallowed, so callers never get an
 * exception and are not told whether loading worked.
 */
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
  /**
   * Set only after a load succeeds. While it is false, each call to load repeats the whole search,
   * so a failed attempt can be retried on a later call.
   */
  private static boolean loaded = false;

  public static void load(Context context)
  {
    try
    {
      if (loaded)
        return;
      LogUtil.LogD("LibraryLoader", "===LibraryLoader.LibraryLoader...");
      // In framework mode the framework-tcm copy is tried before the /system/lib copy. When
      // neither file exists, the method returns without trying any app-side location.
      if (QRomTCMService.isInFramework())
      {
        String sysPath2 = "/system/lib/framework-tcm/" + "libqrom_tms_tcm_0.3_framework.so";
        if (new File(sysPath2).exists())
        {
          LogUtil.LogD("LibraryLoader", "===LibraryLoader.tryLoadLibInFramework sysPath2 start...");
          System.load(sysPath2);
          LogUtil.LogD("LibraryLoader", "===LibraryLoader.LibraryLoader ...sysPath2=" + sysPath2);
          loaded = true;
          return;
        }
        String sysPath1 = "/system/lib/" + "libqrom_tms_tcm_0.3.so";
        LogUtil.LogD("LibraryLoader", "===LibraryLoader.tryLoadLibInFramework...");
        if (new File(sysPath1).exists())
        {
          LogUtil.LogD("LibraryLoader", "===LibraryLoader.tryLoadLibInFramework sysPath1 start...");
          System.load(sysPath1);
          LogUtil.LogD("LibraryLoader", "===LibraryLoader.LibraryLoader ...sysPath1=" + sysPath1);
          loaded = true;
        }
        return;
      }
      String sysPath = "/system/lib/" + "libqrom_tms_tcm_0.3.so";
      try
      {
        System.loadLibrary("qrom_tms_tcm_0.3");
        LogUtil.LogD("LibraryLoader", "===LibraryLoader.LibraryLoader...System.loadLibrary(LIB_NAME) sucess");
        loaded = true;
      }
      catch (Throwable loadError)
      {
        LogUtil.LogW("LibraryLoader", loadError);
        try
        {
          PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
          // The system copy is used only when the APK itself sits under a path containing "system"
          // and the file exists. A null PackageInfo or a thrown lookup error falls through to the
          // data-directory attempts.
          if ((packageInfo != null) && (packageInfo.applicationInfo.publicSourceDir.contains("system")) && (new File(sysPath).exists()))
          {
            System.load(sysPath);
            LogUtil.LogD("LibraryLoader", "===LibraryLoader.LibraryLoader...sysPath=" + sysPath);
            loaded = true;
            return;
          }
        }
        catch (Throwable e)
        {
          LogUtil.LogE("LibraryLoader", e);
        }
        // Builds the per-app native lib path from the package name, e.g.
        // "/data/data/com.example/lib/libqrom_tms_tcm_0.3.so".
        String dataDir = "/data/data/" + context.getPackageName() + "/lib/";
        String dataPath = dataDir + "libqrom_tms_tcm_0.3.so";
        try
        {
          if (new File(dataPath).exists())
          {
            System.load(dataPath);
            LogUtil.LogD("LibraryLoader", "===LibraryLoader.LibraryLoader...dataPath=" + dataPath);
            loaded = true;
            return;
          }
          // The folder must exist so copyLibFromApk can create its target file. The mkdirs result
          // is not checked; if the folder is still missing, the later steps fail and are logged.
          File libDir = new File(context.getFilesDir(), "libs");
          if (!libDir.exists())
            libDir.mkdirs();
          String otherPath = libDir.getAbsolutePath() + File.separator + "libqrom_tms_tcm_0.3.so";
          File otherFile = new File(otherPath);
          if (otherFile.exists())
          {
            System.load(otherPath);
            LogUtil.LogD("LibraryLoader", "===LibraryLoader.LibraryLoader...otherPath=" + otherPath);
            loaded = true;
            return;
          }
          // Last resort: extract the library from the installed APK and load the copy
          if ((copyLibFromApk(context, "libqrom_tms_tcm_0.3.so", libDir)) && (otherFile.exists()))
          {
            System.load(otherPath);
            LogUtil.LogD("LibraryLoader", "===LibraryLoader.LibraryLoader 2...otherPath=" + otherPath);
            loaded = true;
          }
        }
        catch (Throwable e)
        {
          LogUtil.LogE("LibraryLoader", e);
        }
      }
    }
    catch (Throwable t)
    {
      LogUtil.LogE("LibraryLoader", t);
    }
  }

  /**
   * Streams lib/armeabi/<libName> out of the APK into dir, 2048 bytes at a time, overwriting any
   * earlier file. Returns false when package info is null, the entry is absent, or any exception
   * occurs while copying. The caller still checks that the file exists before loading it.
   */
  private static boolean copyLibFromApk(Context context, String libName, File dir)
  {
    File target = new File(dir, libName);
    InputStream in = null;
    FileOutputStream out = null;
    try
    {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      if (packageInfo == null)
        return false;
      JarFile jarFile = new JarFile(new File(packageInfo.applicationInfo.publicSourceDir));
      JarEntry entry = jarFile.getJarEntry("lib/armeabi/" + libName);
      if (entry == null)
      {
        LogUtil.LogD("LibraryLoader", "LibraryLoader tryCopySo package not contain tcm.so");
        return false;
      }
      in = jarFile.getInputStream(entry);
      out = new FileOutputStream(target);
      byte[] buffer = new byte[2048];
      while (true)
      {
        int count = in.read(buffer);
        if (count == -1)
          break;
        out.write(buffer, 0, count);
      }
      out.flush();
    }
    catch (Exception e)
    {
      LogUtil.LogE("LibraryLoader", e);
      return false;
    }
    finally
    {
      try
      {
        if (in != null)
          in.close();
        if (out != null)
          out.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    return true;
  }
}
