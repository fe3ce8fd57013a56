// Stand-in for the system-side TCM (push command) service (not served; it lives in the vendor ROM): there is
// no ROM service to connect to here, so init only logs that the app asked for it.
package middle.tcm;

import android.content.Context;
import android.util.Log;

public class TCMServiceImpl {
    public static void init(Context context) {
        Log.i("TCMServiceImpl", "init for " + context.getPackageName() + " (no ROM TCM service here)");
    }
}
