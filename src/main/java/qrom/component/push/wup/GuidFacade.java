/*
 * Routes GUID, ROM ID, login and startup calls either to the WupManagerImpl singleton or, in local
 * mode, to LocalGuidStorage. The static useFramework flag picks the route; it starts true and
 * every routing method reads it again on each call. All routing methods are static, so getInstance
 * only supplies a lazily created shared object that callers may invoke them through.
 */
package qrom.component.push.wup;

import android.content.Context;

import qrom.component.push.common.storage.LocalGuidStorage;

public class GuidFacade {

	private static GuidFacade instance;
	// 使用Framework还是使用本地
	private static boolean useFramework = true;

	public static GuidFacade getInstance() {
		if (instance == null) {
			synchronized (GuidFacade.class) {
				if (instance == null) {
					instance = new GuidFacade();
				}
			}
		}
		return instance;
	}

	public static boolean isFrameworkMode() {
		return useFramework;
	}

	/** Whether the WUP component is used (framework mode). */
	public static boolean IsOpenWup() {
		return isFrameworkMode();
	}

	// string
	public static String getGuidStr() {
		if (useFramework) {
			return WupManagerImpl.getInstance().getGUIDStr();
		} else {
			return LocalGuidStorage.getInstance().getGuid();
		}
	}

	public static void saveGuid(String guid) {
		if (useFramework) {
			// 底层负责保存
		} else {
			LocalGuidStorage.getInstance().saveGuid(guid);
		}
	}

	// 本地模式下把十六进制字符串形式的guid转成字节数组
	public static byte[] getGuidBytes() {
		if (useFramework) {
			return WupManagerImpl.getInstance().getGUIDBytes();
		} else {
			String guid = LocalGuidStorage.getInstance().getGuid();
			// Null, empty and odd-length strings return null, since each byte needs exactly two
			// hex digits.
			if (guid == null || guid.equals("") || (guid.length() % 2) != 0) {
				return null;
			}
			byte[] bytes = new byte[guid.length() / 2];

			// Each pair of digits becomes one byte; for example "0aff" gives 0x0a and (byte)0xff,
			// which Java holds as -1.
			for (int i = 0; i < guid.length(); i += 2) {
				String tempStr = guid.substring(i, i + 2);
				// A pair that is not valid hex makes parseInt throw NumberFormatException, and
				// nothing here catches it.
				final int tmpInt = Integer.parseInt(tempStr, 16);
				final byte tmpByte = (byte) (tmpInt & 0xff);
				bytes[i / 2] = tmpByte;
			}
			return bytes;
		}
	}

	public static void startup(Context context) {
		if (useFramework) {
			WupManagerImpl.getInstance().startup(context);
		}
	}

	public static long getQRomId() {
		if (useFramework) {
			return WupManagerImpl.getInstance().getQRomId();
		} else {
			// Local mode has no ROM ID and reports 0.
			return 0;
		}
	}

	public static int doLogin() {
		if (useFramework) {
			return WupManagerImpl.getInstance().doLogin();
		} else {
			// Local mode skips login entirely and returns the fixed code 888 instead of a server
			// result.
			return 888;
		}
	}
}
