/*
 * Lazily created singleton that holds two contexts: the application context, taken from the first
 * Context given to init or else from RoomeApplication.GetContext, and the latest Context given to
 * init. The static get and getActivity return these.
 */
package com.belrovia.android.simpleroome.base;

import android.content.Context;

import com.belrovia.android.simpleroome.RoomeApplication;

public class ApplicationContext {

	private static ApplicationContext instance = null;
	private Context appContext;
	/**
	 * Replaced on every init call, so it always holds the most recent caller. It stays null until
	 * init has run.
	 */
	private Context actContext;

	private ApplicationContext() {

	}

	public void init(Context ctx) {
		actContext = ctx;
		if (appContext == null)
			appContext = ctx.getApplicationContext();
	}

	private Context getContext() {
		if (appContext == null) {
			appContext = RoomeApplication.GetContext();
		}
		return appContext;
	}


	private Context getActContext() {
		return actContext;
	}

	public static Context get() {
		return getInstance().getContext();
	}

	public static Context getActivity() {
		return getInstance().getActContext();
	}

	public static ApplicationContext getInstance() {
		if (instance == null) {
			instance = new ApplicationContext();

		}
		return instance;
	}



}
