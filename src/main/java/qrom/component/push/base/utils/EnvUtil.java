/*
 * Gives process setup a single entry point, which hands the context to LibraryLoader.load.
 */
package qrom.component.push.base.utils;

import android.content.Context;

/**
 * Prepares the process for the push connections, before any connection manager is created.
 */
public final class EnvUtil
{
	/** Loads the native connection library the long and short connection managers run on. */
	public static void init(Context context)
	{
		LibraryLoader.load(context);
	}
}
