/*
 * A static, non-instantiable wrapper for one package lookup; a package that is not installed
 * surfaces to the caller as PackageManager.NameNotFoundException.
 */
package com.tencent.tms;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class QubePackageManager {
    private QubePackageManager() { }

    /** PackageManager.getPackageInfo through the context's package manager. */
    public static PackageInfo getPackageInfo(Context context, String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }
}
