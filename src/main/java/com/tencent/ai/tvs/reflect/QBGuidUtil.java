/*
 * Supplies a GUID string and a validity flag from a reader class shipped as an asset. The first
 * getInstance copies the asset into the files directory, loads it with a DexClassLoader, takes the
 * declared return type of the factory's static create(Context) as the reader class, and builds one
 * instance through its first declared constructor. The getters then call that instance by
 * reflection; any failure is only printed, so they return an empty string or false.
 */
package com.tencent.ai.tvs.reflect;

import android.content.Context;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class QBGuidUtil {

    private static QBGuidUtil mInstance = null;

    /**
     * Synchronized so only one instance is built; the context of the first call is the only one
     * used, and later arguments are ignored.
     */
    public static synchronized QBGuidUtil getInstance(Context context)
    {
        if(mInstance == null)
        {
            mInstance = new QBGuidUtil(context);
        }
        return mInstance;
    }

    private QBGuidUtil(Context context)
    {
        loadDexFile(context);
    }

    public void loadDexFile(Context context)
    {
        copyAssetsToFiles(context);
        String dexPath = context.getFilesDir().getPath() + "/" + DEX_DEST;
        // Optimized output goes to the files directory too; the app's class loader is the parent,
        // so Context in the loaded code is the same class as here.
        DexClassLoader loader  = new DexClassLoader(dexPath, context.getFilesDir().getPath(), null, context.getClassLoader());

        try {

            Class factoryClass = loader.loadClass("com.tencent.mtt.guid.GuidReaderFactory");
            Method method = factoryClass.getDeclaredMethod("create", Context.class);
            method.invoke(null, context);
            guidReaderClz = method.getReturnType();

            Constructor<?> constructs[] = guidReaderClz.getDeclaredConstructors();
            constructs[0].setAccessible(true);
            // No arguments are passed, so the first declared constructor must be a no-arg one;
            // otherwise the instance stays null and later reflective calls fall back to their
            // defaults.
            guidReaderClzInstance = constructs[0].newInstance();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private Class guidReaderClz;
    private Object guidReaderClzInstance;

    public String getQBGuid()
    {
        String guid = "";
        try {
            Method method = guidReaderClz.getDeclaredMethod("getStrGuid");
            guid = (String)method.invoke(guidReaderClzInstance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return guid;
    }

    public boolean isQBGuidValid()
    {
        boolean ret = false;
        try {
            Method method = guidReaderClz.getDeclaredMethod("isGuidValid");
            ret = (Boolean)method.invoke(guidReaderClzInstance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private static final String DEX_FILE = "qb_guidutil_impl.data";
    private static final String DEX_DEST = "qb_guidutil_impl.apk";

    private static void copyAssetsToFiles(Context context) {
        String filePath = context.getFilesDir().getPath() + "/";

        File path = new File(filePath);
        if (!path.exists()) {
            path.mkdirs();
        }

        File apkFile = new File(path, DEX_DEST);
        // An existing copy is deleted first so the file is rewritten from the current asset.
        if (apkFile.exists()) {
            apkFile.delete();
        }

        copyFile(context, DEX_FILE, apkFile);
        apkFile.setExecutable(true, false);
    }

    private static void copyFile(Context context, String assetsFileName,
                File destFile) {
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            is = context.getAssets().open(assetsFileName);
            fos = new FileOutputStream(destFile);

            byte[] buffer = new byte[1024];
            int len = 0;
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            while ((len = is.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
        } catch (Exception ex) {
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
