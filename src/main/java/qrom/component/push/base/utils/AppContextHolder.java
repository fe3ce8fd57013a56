/*
 * Holds process-wide push state in one lazily created instance: the application context, the
 * cached run mode, a screen flag, a callback index value and two maps of register and unregister
 * callbacks keyed by int index. init or setContext must run before getContext, getQua or
 * WifiUtil.isScreenOff can use a context. The mode is resolved through TcmBroadcastProtocol on
 * first read and kept until clearCache, setMode or refreshMode changes it. In each map, the
 * "latest" or "default" callback is the one stored under the highest positive index.
 */
package qrom.component.push.base.utils;

import android.content.Context;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import qrom.component.push.TCMRegisterCallback;
import qrom.component.push.TCMUnRegisterCallback;
import qrom.component.push.core.TcmBroadcastProtocol;

public class AppContextHolder 
{
	private Context context;
	private TmsConstant.eTCMMode mode = TmsConstant.eTCMMode.UnKnown;
	/**
	 * Both maps are Hashtables, which reject null keys and values, which is why the add methods
	 * check for a null callback.
	 */
	private Map registerCallbacks = new Hashtable();
	private Map unRegisterCallbacks = new Hashtable();
	/**
	 * Starts at 1 and is only read and written through getCallbackIndex and setCallbackIndex;
	 * nothing here increments it.
	 */
	private int callbackIndex = 1;
	private int screenState = 1;
	
	private static AppContextHolder instance;
	
	/**
	 * Creates the single instance on first call; the second null check inside the class lock stops
	 * two threads that both saw null from each building one.
	 */
	public static AppContextHolder getInstance()
	{
		if (instance == null)
		{
			synchronized (AppContextHolder.class)
			{
				if (instance == null)
					instance = new AppContextHolder();
			}
		}

		return instance;
	}
	
	public final void setContext(Context context) 
	{
		if (context == null)
			throw new RuntimeException("context can not be null");
		
		// Keeps the application context rather than the given one, so a passed Activity or Service
		// is not held for the process lifetime; until this runs, getContext returns null.
		this.context = context.getApplicationContext();
	}
	
	public final void init(Context context)
	{
		setContext(context);
	}

	public final Context getContext() 
	{
		return context;
	}
	
	public final String getQua()
	{ 
		return WifiUtil.getQua(context); 
	}
	
	public final void setMode(TmsConstant.eTCMMode mode) 
	{ 
		this.mode = mode; 
	}
	
	public final TmsConstant.eTCMMode getMode()
	{
		// Lazy lookup: only UnKnown triggers TcmBroadcastProtocol.checkTcmMode, and any known
		// value is returned as cached. If the check itself returns UnKnown, the next call checks
		// again.
		switch(mode)
		{
		case UnKnown:
			mode = TcmBroadcastProtocol.checkTcmMode();
			break;
		case RomIntegration:
		case StandAlone:
		case StandAlone_NoPush:
		case Framework:
			// nothing
			break;
		}
		
		return mode;
	}
	
	public final TmsConstant.eTCMMode getTcmMode()
	{
		return getMode();
	}

	public final TmsConstant.eTCMMode getSdkMode()
	{
		return getMode();
	}

	public final TmsConstant.eTCMMode refreshTcmMode()
	{
		return refreshMode();
	}

	/** Drops the cached mode, so the next getMode checks again. */
	public final void clearCache()
	{
		mode = TmsConstant.eTCMMode.UnKnown;
	}

	/** 1 while the screen is on (the start value), 0 while it is off. */
	public final int getScreenStatus()
	{
		return screenState;
	}

	public final void setScreenState(int screenState)
	{
		this.screenState = screenState;
	}

	public final TmsConstant.eTCMMode refreshMode()
	{
		LogUtil.LogD("ContextHolder", "======ContextHolder.refreshTcmMode, before mMode=" + mode);
		
		// Unlike getMode, always asks TcmBroadcastProtocol again and overwrites the cached mode,
		// whatever it held.
		mode = TcmBroadcastProtocol.checkTcmMode();
		
		LogUtil.LogD("ContextHolder", "======ContextHolder.refreshTcmMode, after mMode=" + mode);
		
		return mode;
	}
	
	public final void addRegisterCallback(int index, TCMRegisterCallback callback)
	{
		// A null callback is ignored, so an existing entry under the same index stays; a non-null
		// one replaces any earlier entry under that index.
		if (callback != null)
		{
			registerCallbacks.put(index, callback);	
		}
	}
	
	public final TCMRegisterCallback getRegisterCallback(int index)
	{
		TCMRegisterCallback callback = (TCMRegisterCallback)registerCallbacks.get(index);
		
		return callback;
	}
	
	public final void removeRegisterCallback(int index)
	{
		registerCallbacks.remove(index);
	}
	
	public final TCMRegisterCallback getLatestRegisterCallback()
	{
		// The scan starts at 0, so only positive keys can raise it. Example: keys {2, 7, 4} give
		// 7. With no keys, or only keys of 0 or below, it stays 0 and the result is whatever is
		// stored under 0, usually null.
		int index = 0;
		
		Set keys = registerCallbacks.keySet();
		
		if (keys != null)
		{
			Iterator it = keys.iterator();
			Integer key = null;

			while(it.hasNext())
			{
				key = (Integer)it.next();
				
				if(key.intValue() > index)
				{
					index = key.intValue();
				}
			}
		}
		
		TCMRegisterCallback callback = (TCMRegisterCallback)registerCallbacks.get(index);
		
		return callback;
	}
	
	/** The callback under the highest index, as getLatestRegisterCallback. */
	public final TCMRegisterCallback getDefaultRegisterCallback()
	{
		return getLatestRegisterCallback();
	}

	public final void removeDefaultRegisterCallback()
	{
		// Removes the entry under the highest positive index; with none, latestIndex gives 0 and
		// only a callback stored under 0 would go.
		registerCallbacks.remove(latestIndex(registerCallbacks));
	}

	/**
	 * Same rule as the scans in the getLatest methods: the highest key above 0, else 0.
	 */
	private static int latestIndex(Map callbacks)
	{
		int index = 0;
		for (Object key : callbacks.keySet())
		{
			if (((Integer) key).intValue() > index)
				index = ((Integer) key).intValue();
		}
		return index;
	}

	public final void clearRegisterCallbacks()
	{
		registerCallbacks.clear();
	}
	
	public final void addUnRegisterCallback(int index, TCMUnRegisterCallback callback)
	{
		if (callback != null)
		{
			unRegisterCallbacks.put(index, callback);	
		}
	}
	
	public final TCMUnRegisterCallback getUnRegisterCallback(int index)
	{
		TCMUnRegisterCallback callback = (TCMUnRegisterCallback)unRegisterCallbacks.get(index);
		return callback;
	}
	
	public final void removeUnRegisterCallback(int index)
	{
		unRegisterCallbacks.remove(index);
	}
	
	public final TCMUnRegisterCallback getLatestUnRegisterCallback()
	{
		// Same scan as getLatestRegisterCallback over the unregister map: keys {3, 1} pick 3, and
		// an empty map looks up 0.
		int index = 0;
		
		Set keys = unRegisterCallbacks.keySet();
		
		if (keys != null)
		{
			Iterator it = keys.iterator();
			Integer key = null;

			while(it.hasNext())
			{
				key = (Integer)it.next();
				
				if(key.intValue() > index)
				{
					index = key.intValue();
				}
			}
		}
		
		TCMUnRegisterCallback callback = (TCMUnRegisterCallback)unRegisterCallbacks.get(index);
		
		return callback;
	}
	
	/** The callback under the highest index, as getLatestUnRegisterCallback. */
	public final TCMUnRegisterCallback getDefaultUnRegisterCallback()
	{
		return getLatestUnRegisterCallback();
	}

	public final void removeDefaultUnRegisterCallback()
	{
		unRegisterCallbacks.remove(latestIndex(unRegisterCallbacks));
	}

	public final void clearUnRegisterCallbacks()
	{
		unRegisterCallbacks.clear();
	}
	
	public final int getCallbackIndex() {
		return callbackIndex;
	}

	public final void setCallbackIndex(int callbackIndex) {
		this.callbackIndex = callbackIndex;
	}
}
