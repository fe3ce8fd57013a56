/*
 * Keeps one GUID string in its own private preferences file, apart from PushStorage's. The single
 * instance is built lazily inside synchronized getInstance from the context of AppContextHolder.
 * That context must be set first, or getInstance throws IllegalStateException.
 */
package qrom.component.push.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import qrom.component.push.base.utils.AppContextHolder;

/**
 * The GUID (hex) kept by this app itself when the WUP component does not hold it.
 */
public final class LocalGuidStorage
{
	private static final String PREFS = "qrom_push_guid";
	private static final String KEY_GUID = "guid";

	private static LocalGuidStorage instance;

	private final SharedPreferences prefs;

	private LocalGuidStorage(Context context)
	{
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static synchronized LocalGuidStorage getInstance()
	{
		if (instance == null)
		{
			Context context = AppContextHolder.getInstance().getContext();
			if (context == null)
				throw new IllegalStateException("context cannt be null");
			instance = new LocalGuidStorage(context);
		}
		return instance;
	}

	/** The stored GUID, or null. */
	public String getGuid() { return prefs.getString(KEY_GUID, null); }

	/**
	 * apply writes to disk in the background, but a following getGuid already sees the new value.
	 */
	public void saveGuid(String guid) { prefs.edit().putString(KEY_GUID, guid).apply(); }
}
