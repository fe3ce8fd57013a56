/*
 * Builds the QUA text that describes this client to WUP servers. It reads the app's version code
 * from the PackageManager and takes the maker, model and Android release from Build.
 */
package qrom.component.wup;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * Builds the QUA, the client description sent with WUP requests:
 * SN=ADRQROMWUP&PG=package&VN=versionCode&VC=manufacturer&MO=model&OS=AndroidRelease.
 */
public final class QRomQuaFactory {
    private QRomQuaFactory() {
    }

    public static String buildQua(Context context) {
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            versionCode = 0;
        }
        // Each value is concatenated as it is, with no escaping. For example, version code 7 gives
        // "...&VN=7&VC=" followed by Build.MANUFACTURER.
        return "SN=ADRQROMWUP&PG=" + context.getPackageName() + "&VN=" + versionCode + "&VC=" + Build.MANUFACTURER
                + "&MO=" + Build.MODEL + "&OS=Android" + Build.VERSION.RELEASE;
    }
}
