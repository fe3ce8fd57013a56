/*
 * Keeps the push registration as four strings in the private preferences file qrom_push_register,
 * each read back as null until it is set. The single instance is made lazily under a lock from the
 * context of AppContextHolder, which must already hold one. Every setter writes through apply, so
 * getters see the value at once and the disk copy follows later.
 */
package qrom.component.push.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import qrom.component.push.base.utils.AppContextHolder;

/**
 * This app's push registration, kept in shared preferences: the token, and the GUID, QUA and
 * proxy package it was obtained with.
 */
public final class PushStorage
{
	private static final String PREFS = "qrom_push_register";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_GUID = "guid";
	private static final String KEY_QUA = "qua";
	private static final String KEY_PROXY_PACKAGE = "proxy_package";

	private static PushStorage instance;

	private final SharedPreferences prefs;

	private PushStorage(Context context)
	{
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static synchronized PushStorage getInstance()
	{
		if (instance == null)
		{
			Context context = AppContextHolder.getInstance().getContext();
			if (context == null)
				throw new IllegalStateException("context cannt be null");
			instance = new PushStorage(context);
		}
		return instance;
	}

	public String getToken() { return prefs.getString(KEY_TOKEN, null); }

	public void setToken(String token) { prefs.edit().putString(KEY_TOKEN, token).apply(); }

	public String getGuid() { return prefs.getString(KEY_GUID, null); }

	public void setGuid(String guid) { prefs.edit().putString(KEY_GUID, guid).apply(); }

	public String getQua() { return prefs.getString(KEY_QUA, null); }

	public void setQua(String qua) { prefs.edit().putString(KEY_QUA, qua).apply(); }

	public String getProxyPackage() { return prefs.getString(KEY_PROXY_PACKAGE, null); }

	public void setProxyPackage(String proxyPackage) { prefs.edit().putString(KEY_PROXY_PACKAGE, proxyPackage).apply(); }

	/** Forgets the registration, so the next check registers again. */
	public void clearRegisterInfo() { prefs.edit().clear().apply(); }
}
