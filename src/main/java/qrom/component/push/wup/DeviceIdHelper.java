/*
 * Reads the telephony device ID through TelephonyManager and returns it trimmed. It returns null
 * when the context or telephony service is missing, when no ID is available, or when a
 * SecurityException is thrown.
 */
package qrom.component.push.wup;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceIdHelper {

	private static final String TAG = "e";

	public static String getDeviceId(Context context) {
		if (context == null) {
			return null;
		}
		String devID = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm == null) {
				return devID;
			}
			devID = tm.getDeviceId();

			if (devID == null) {
				return devID;
			}

			devID = devID.trim();
		} catch (SecurityException e) {
			// 未声明 android.permission.READ_PHONE_STATE 权限时忽略，返回null
		} catch (Exception e) {
			e.printStackTrace();
		}

		return devID;
	}
}
