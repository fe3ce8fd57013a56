/*
 * Checks and requests one runtime permission at a time: getAppOps needs both the granted
 * permission and, from Android 6.0, an app op in MODE_ALLOWED, and requestPermissions asks only
 * when that check fails.
 */
package com.belrovia.android.simpleroome.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限
 */
public class PermissionUtil {

    /**
     * 权限是否已授予：既要有运行时权限，（6.0 起）对应的 app op 也不能被关掉。
     */
    public static boolean getAppOps(Context context, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String op = AppOpsManager.permissionToOp(permission);
            if (op != null) {
                AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                // Once the permission check above passed, a permission with no app op or a missing
                // AppOpsManager counts as granted; checkOpNoThrow returns a mode instead of
                // throwing.
                return appOps == null || appOps.checkOpNoThrow(op, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
            }
        }
        return true;
    }

    /** 没有授予时请求权限，结果回到 activity 的 onRequestPermissionsResult(requestCode, ...) */
    public static void requestPermissions(Activity activity, String permission, int requestCode) {
        if (!getAppOps(activity, permission)) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }
}
