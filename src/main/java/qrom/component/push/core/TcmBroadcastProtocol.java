/*
 * Carries the broadcast and service protocol between an app and the package that hosts the push
 * service. checkTcmMode looks at the framework, system properties and installed packages to pick a
 * mode. It stores the chosen package in the static pushProxyPackage, which sendCmdExecResult and
 * handleTcmMode read later, so it must run before them. Requests and results travel as intents
 * aimed at one package, with a Bundle under Key_Bundle, and startTcmService starts the service
 * through the start action. handleTcmMode then uses the mode to decide whether this app's own
 * :tcm_service process should stop its service and end itself.
 */
package qrom.component.push.core;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.qrom.tcm.QRomTCMService;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import qrom.component.push.base.utils.AppContextHolder;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.StringUtil;
import qrom.component.push.base.utils.TmsConstant;

public final class TcmBroadcastProtocol {

	/**
	 * 开始服务广播
	 */
	public static final String Act_Start_BROADCAST = "qrom.compoent.tcm.action.start";
	/**
	 * 服务请求广播
	 */
	public static final String Act_TCM_REQ = "qrom.compoent.tcm.action.req";
	/**
	 * 服务回应广播
	 */
	public static final String Act_TCM_RESP = "qrom.compoent.tcm.action.resp";
	/**
	 * 关闭服务广播
	 */
	public static final String Act_CLOSE_BROADCAST = "qrom.component.push.action.closeAll";
	/**
	 * 设置IPlist广播
	 */
	public static final String Act_SET_IPLIST_BROADCAST = "qrom.component.push.action.updateIplist";
	/**
	 * 服务DUMP内存广播
	 */
	public static final String Act_DUMPMEM_BROADCAST = "qrom.component.push.action.dumpMem";

	/**
	 * 全局Lc可以关闭使能广播
	 */
	public static final String Act_CLOSELC_BROADCAST = "qrom.component.push.action.closeLc";
	
	/**
	 * 网络环境测试广播
	 */
	public static final String Act_TCM_NETFLG_TEST = "com.component.push.netflg.test";
	/**
	 * 网络环境去配置广播
	 */
	public static final String Act_TCM_NETFLG_RELEASE = "com.component.push.netflg.release";

	/**
	 * Bundle传递消息的关键词
	 */
	public static final String Key_Bundle = "Key_Bundle";

    /**
     * Starts as android and is replaced with this app's package only when the framework check in
     * checkTcmMode succeeds. The property path and the getService path use whatever value it holds
     * at that moment.
     */
    public static String frameworkPackage = "android";
	
    /**
     * Package chosen by checkTcmMode to host the service. It is null until that method runs and
     * non-null afterwards, because the method falls back to this app's package.
     */
    public static String pushProxyPackage = null;
	
    /**
     * Any Throwable from registration is logged and swallowed, so callers never learn that
     * registration failed.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter)
    {
        try
        {
            context.registerReceiver(receiver, filter);
        }
        catch (Throwable throwable)
        {
            LogUtil.LogW("TCMBroadcastProtocol", throwable);
        }
    }

    /**
     * On Android, unregistering a receiver that was never registered throws
     * IllegalArgumentException; this wrapper logs it instead.
     */
    public static void unregisterReceiver(Context context, BroadcastReceiver receiver)
    {
        try
        {
            context.unregisterReceiver(receiver);
        }
        catch (Throwable throwable)
        {
            LogUtil.LogW("TCMBroadcastProtocol", throwable);
        }
    }

    /**
     * 发送广播
     * @param action
     * @param dstPkgName
     * @param intKey
     * @param bundle
     */
    public static void sendBroadcast(String action, String dstPkgName, String intKey, Bundle bundle)
    {
        // All failures are dropped without logging, including a NullPointerException from a
        // missing context.
        try
        {
            LogUtil.LogD("TCMBroadcastProtocol", (new StringBuilder()).append("TCMBroadcastProtocol send broadcast action = ").append(action).append(" dstPkgName=").append(dstPkgName).toString());
            Context context = AppContextHolder.getInstance().getContext();
            Intent intent = new Intent(action);
            // Limits delivery to dstPkgName's receivers; a null dstPkgName leaves the broadcast
            // unrestricted.
            intent.setPackage(dstPkgName);
            // The bundle is attached under intKey only when it is non-null, and receivers such as
            // StatusReceiver read it back with getBundleExtra under the same key.
            if (bundle != null)
            {
                intent.putExtra(intKey, bundle);
            }
            context.sendBroadcast(intent);
        }
        catch (Throwable throwable)
        {
        }
    }

    /**
     * 开启推送服务
     * @param context
     * @param dstPkgName
     */
    public static void startTcmService(Context context, String dstPkgName)
    {
        try
        {
            LogUtil.LogD("TCMBroadcastProtocol", "TCMBroadcastProtocol startTcmService 1...");
            TmsConstant.eTCMMode mode = AppContextHolder.getInstance().getTcmMode();
            // Every mode except StandAlone_NoPush starts the service by the start action and the
            // target package. A null mode throws inside the switch, and the catch swallows it.
            switch (mode)
            {
                default:
                case StandAlone:
                case Framework:
                case RomIntegration:
                    Intent intent = new Intent("qrom.compoent.tcm.action.start");
                    intent.setPackage(dstPkgName);
                    context.startService(intent);
                    break;
                case StandAlone_NoPush:
                    break;
            }

        }
        catch (Throwable throwable)
        {
        }
    }

    /**
     * 开启推送服务
     * @param context
     * @param dstPkgName
     * @param bundelKey
     * @param bundle
     */
    public static void startTcmServiceWithBundle(Context context, String dstPkgName, String bundelKey, Bundle bundle)
    {
        try
        {
            LogUtil.LogD("TCMBroadcastProtocol", "TCMBroadcastProtocol startTcmService 2...");
            TmsConstant.eTCMMode mode = AppContextHolder.getInstance().getTcmMode();
            switch (mode)
            {
                default:
                case StandAlone:
                case Framework:
                case RomIntegration:
					// Same as startTcmService, except that the optional bundle is attached under
					// bundelKey first.
					Intent intent = new Intent("qrom.compoent.tcm.action.start");
					if (bundle != null)
					{
						intent.putExtra(bundelKey, bundle);
					}
					intent.setPackage(dstPkgName);
					context.startService(intent);
                    break;
                case StandAlone_NoPush:
                    break;
            }

        }
        catch (Throwable throwable)
        {
        }
    }
	
	/**
	 * 返回结果
	 * @param dstPkgName
	 * @param msgId
	 * @param cmdResult
	 */
	public static void sendCmdExecResult(String dstPkgName, int msgId, int cmdResult, int errCode){
		LogUtil.LogD("TCMBroadcastProtocol", "TCMBroadcastProtocol sendCmdExecResultInternal ");
		TmsConstant.eTCMMode mode = AppContextHolder.getInstance().getTcmMode();
		String pkgName = AppContextHolder.getInstance().getContext().getPackageName();
		// Chooses who receives the result. Framework and RomIntegration send it to the proxy
		// package, and StandAlone sends it to this app. Every other mode, including
		// StandAlone_NoPush and UnKnown, returns without sending.
		switch(mode) {
		case Framework :
		case RomIntegration :
			pkgName = TcmBroadcastProtocol.pushProxyPackage;
			break;
		case StandAlone :
			break;
		default :
			return;
		}
        Bundle bundle = new Bundle();
        bundle.putString("reqMethod", "sendCmdExecResult");
        bundle.putString("packageName", dstPkgName);
        bundle.putInt("MsgId", msgId);
        bundle.putInt("CmdResult", cmdResult);
        bundle.putInt("errCode", errCode);
        // Goes out as a request with reqMethod sendCmdExecResult. StatusReceiver's request branch
        // acts only on register and unRegister, so it does nothing with this message.
        sendBroadcast("qrom.compoent.tcm.action.req", pkgName, "Key_Bundle", bundle);
	}
	
	/**
	 * True only when the fixed host package is installed. NameNotFoundException lands in the
	 * catch, so a missing package gives false.
	 */
	private static boolean isTcmHostInstalled() {
        Context ctx = AppContextHolder.getInstance().getContext();
		try {
			PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo("com.tencent.qrom.tms.tcm", 0);
			return packageInfo != null;
		} catch (Exception e) {
			LogUtil.LogE("TCMBroadcastProtocol", e);
		}
		return false;
	}
    public static boolean isPackageInstalled(final String packageName) {
        Context ctx = AppContextHolder.getInstance().getContext();
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(packageName, 0);
            return packageInfo != null;
        } catch (Exception e) {
            LogUtil.LogE("TCMBroadcastProtocol", e);
        }
        return false;
    }
	
	/**
	 * Decides in this order: the framework check, then the system property or a live
	 * QRomTCMService, then the fixed host package, then a scan of services that answer the start
	 * action, and last StandAlone with this app's own package.
	 */
	public static TmsConstant.eTCMMode checkTcmMode(){
        Context ctx = AppContextHolder.getInstance().getContext();
		TmsConstant.eTCMMode tcmMode = TmsConstant.eTCMMode.UnKnown;
		String tPackage = null;
		LogUtil.LogD("TCMBroadcastProtocol", "enter TCMBroadcastProtocol checkTCMProxyPackageNameAndTcmMode");

		if (QRomTCMService.isInFramework()) { 
			tPackage = ctx.getPackageName();
			TcmBroadcastProtocol.frameworkPackage = ctx.getPackageName();
			tcmMode = TmsConstant.eTCMMode.Framework;
		} 
		else {
			// Either signal selects Framework with frameworkPackage as the host.
			boolean isRunInQrom = TcmBroadcastProtocol.isRunInQrom();
			if (!isRunInQrom && QRomTCMService.getService() == null) {
				if (!isTcmHostInstalled()) {
					List<ResolveInfo> list = null;
					Intent intent = new Intent(TcmBroadcastProtocol.Act_Start_BROADCAST);
					List<TcmHostInfo> tcmHostAppList = new ArrayList<TcmHostInfo>();
					List<String> tcmHostAppPushPN = new ArrayList<String>();
					
					// If the first query throws, it is tried once more; if that also fails, the
					// list stays null and the scan is skipped.
					try{
						list = ctx.getPackageManager().queryIntentServices(intent, PackageManager.GET_META_DATA);
					} catch (Exception e) {
						try{
							list = ctx.getPackageManager().queryIntentServices(intent, PackageManager.GET_META_DATA);
						} catch (Exception e1) {
							LogUtil.LogE("TCMBroadcastProtocol", e1);
							list = null;
						}
					}

					if (list != null && list.size() != 0) {
						Iterator<ResolveInfo> iterator = list.iterator();

						while (iterator.hasNext()) {
							ResolveInfo resolveInfo = iterator.next();
							if (resolveInfo.serviceInfo != null) {
								int tcmproxy = 0;
								// tcm_proxy comes from the application-level meta-data of the app
								// that owns the service and defaults to 0. A nonzero value with a
								// package name makes a ranked host. Every other service with
								// serviceInfo is kept only as a plain package name.
								if (resolveInfo.serviceInfo.applicationInfo.metaData != null) {
									tcmproxy = resolveInfo.serviceInfo.applicationInfo.metaData.getInt("tcm_proxy", 0);
									String appid = resolveInfo.serviceInfo.packageName;

									LogUtil.LogD("TCMBroadcastProtocol", (new StringBuilder("find tcmhost apk meta=")).append(tcmproxy).append(" pkgName=").append(appid).toString());
									if (tcmproxy != 0 && appid != null) {
										TcmHostInfo hostInfo = new TcmHostInfo();
										hostInfo.packageName = appid;
										hostInfo.metaValue = tcmproxy;

										tcmHostAppList.add(hostInfo);
										continue;
									}
								}
								
								tcmHostAppPushPN.add(resolveInfo.serviceInfo.packageName);
							}
						}
					}

					// Example: hosts p.a with meta 1 and p.b with meta 3 sort as p.b then p.a, so
					// p.b becomes the proxy. Equal meta values fall back to name order.
					Collections.sort(tcmHostAppList, new TcmHostComparator());

					if (tcmHostAppList.size() > 0) {
						TcmHostInfo hostInfo = tcmHostAppList.get(0);
						if (hostInfo != null) {
							tPackage = hostInfo.packageName;
							tcmMode = TmsConstant.eTCMMode.RomIntegration;
						}

						LogUtil.LogD("TCMBroadcastProtocol", (new StringBuilder("tcmhost apk order: size=")).append(tcmHostAppList.size()).toString());

						for (int i = 0; i < tcmHostAppList.size(); i++) {
							LogUtil.LogD("TCMBroadcastProtocol", (new StringBuilder("tcmhost apk meta=")).append(tcmHostAppList.get(i).metaValue).append(" appid=").append(tcmHostAppList.get(i).packageName).toString());
						}
					} else { // 未找到host时，按包名排序包含push服务的应用
						LogUtil.LogD("TCMBroadcastProtocol", "not find any tcmhost apk, order by apk packagename");
						Collections.sort(tcmHostAppPushPN, new PackageNameComparator());

						if (tcmHostAppPushPN.size() > 0) {
							tPackage = tcmHostAppPushPN.get(0);
							if (StringUtil.isEmpty(tPackage)) {
								tPackage = null;
							} else {
								tcmMode = TmsConstant.eTCMMode.RomIntegration;
							}
						}

						LogUtil.LogD("TCMBroadcastProtocol", (new StringBuilder("非host, contain push apk order: size=")).append(tcmHostAppPushPN.size()).toString());
						for (int i = 0; i < tcmHostAppPushPN.size(); i++) {
							LogUtil.LogD("TCMBroadcastProtocol", (new StringBuilder("apk appid=")).append(tcmHostAppPushPN.get(i)).toString());
						}
					}
				}
				else {
					tPackage = "com.tencent.qrom.tms.tcm";
					tcmMode = TmsConstant.eTCMMode.RomIntegration;
				}
			}
			else {
				tPackage = TcmBroadcastProtocol.frameworkPackage;
				tcmMode = TmsConstant.eTCMMode.Framework;
			}
		}

		// tPackage is null only when no host was found. StandAlone then uses this app's package,
		// which keeps pushProxyPackage non-null.
		if (tPackage == null) {
			tPackage = ctx.getPackageName();
			tcmMode = TmsConstant.eTCMMode.StandAlone;
		}
		
		// The package is stored globally, but the mode is only returned. getTcmMode reads
		// AppContextHolder, which this method never updates.
		TcmBroadcastProtocol.pushProxyPackage = tPackage;

		// log
		LogUtil.LogD("TCMBroadcastProtocol", (new StringBuilder("TCMBroadcastProtocol tcmMode = ")).append(tcmMode.ordinal()).toString());
		LogUtil.LogD("TCMBroadcastProtocol", (new StringBuilder("TCMBroadcastProtocol.Pkg_Framework =")).append(TcmBroadcastProtocol.frameworkPackage).toString());
		LogUtil.LogD("TCMBroadcastProtocol", (new StringBuilder("TCMBroadcastProtocol.Pkg_PushProxyApk =")).append(pushProxyPackage).toString());

		return tcmMode;
	}
	
	/**
	 * A running service counts when it belongs to dstPkgname and either its class or that class's
	 * direct superclass is named TCMService.SERVICE_NAME. The class is loaded through this app's
	 * class loader without being initialised. If loading fails, or the class has no superclass,
	 * superClassName stays null and only the direct name is compared.
	 */
	public static boolean isTcmServiceRunning(String dstPkgname) {
		boolean isRunning = false;
        Context ctx = AppContextHolder.getInstance().getContext();
		String tag = "TCMBroadcastProtocol";
		LogUtil.LogD(tag, "enter TCMBroadcastProtocol checkTcmServiceIsRunning");
		ActivityManager activityManager = (ActivityManager)ctx.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
		for (ActivityManager.RunningServiceInfo si : serviceList) {
			String serviceName = null;
			String superClassName = null;
			serviceName = si.service.getClassName();
			if (dstPkgname.equals(si.service.getPackageName())) {
				try {
					superClassName = Class.forName(serviceName, false, ctx.getClassLoader()).getSuperclass().getCanonicalName();
				} catch (Throwable e) {
					superClassName = null;
				}
			}
			if (dstPkgname.equals(si.service.getPackageName()) && (TCMService.SERVICE_NAME.equals(serviceName) || TCMService.SERVICE_NAME.equals(superClassName))) {
				isRunning = true;
				LogUtil.LogD(tag, "TCMBroadcastProtocol checkTcmServiceIsRunning return " + isRunning);
				break;
			}
		}
		return isRunning;
	}
	
	/**
	 * True when some other component of dstPkgName is declared in a process whose name contains
	 * :tcm_service, so ending that process would also take that component down. The push service
	 * is left out of the services check and TCMReceiver is left out of the receivers check.
	 */
	private static boolean isTcmServiceUsedByOther(String dstPkgName) {
		try {
            Context ctx = AppContextHolder.getInstance().getContext();
			LogUtil.LogD("TCMBroadcastProtocol", "enter TCMBroadcastProtocol checkTcmServiceBeusedByOther dstPkgName" + dstPkgName);
			
			// Each component type needs its own getPackageInfo flag, so the package is queried up
			// to four times, stopping at the first match.
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(dstPkgName, PackageManager.GET_PROVIDERS);
			ProviderInfo[] pp = pi.providers;
            if (null != pp) {
                for (ProviderInfo providerInfo : pp) {
                    String clazzName = providerInfo.name;
					String processName = providerInfo.processName;				
					if (processName != null && processName.contains(":tcm_service")) {
                        LogUtil.LogD("TCMBroadcastProtocol", "package " + dstPkgName + " find :tcm_service is used by provider " + clazzName);
						return true;
					}
				}
			}
			
			pi = ctx.getPackageManager().getPackageInfo(dstPkgName, PackageManager.GET_SERVICES);
			ServiceInfo[] ss = pi.services;
            if (ss != null) {
                for (ServiceInfo serviceInfo : ss) {
                    String clazzName = serviceInfo.name;
					String processName = serviceInfo.processName;				
					if (processName != null && processName.contains(":tcm_service") && !TCMService.SERVICE_NAME.equals(clazzName)) {
                        LogUtil.LogD("TCMBroadcastProtocol", "package " + dstPkgName + " find :tcm_service is used by service " + clazzName);
						return true;
					}
				}
			}
			
			pi = ctx.getPackageManager().getPackageInfo(dstPkgName, PackageManager.GET_ACTIVITIES);
			ActivityInfo[] as = pi.activities;
            if (null != as) {
                for (ActivityInfo activityInfo : as) {
                    String clazzName = activityInfo.name;
					String processName = activityInfo.processName;		
					if (processName != null && processName.contains(":tcm_service")) {
                        LogUtil.LogD("TCMBroadcastProtocol", "package " + dstPkgName + " find :tcm_service is used by activity " + clazzName);
						return true;
					}
				}
			}
			
			pi = ctx.getPackageManager().getPackageInfo(dstPkgName, PackageManager.GET_RECEIVERS);
			ActivityInfo[] ar = pi.receivers;
            if (null != ar) {
                for (ActivityInfo activityInfo : ar) {
                    String clazzName = activityInfo.name;
					String processName = activityInfo.processName;
					if (processName != null && processName.contains(":tcm_service") && !TCMReceiver.RECEIVER_NAME.equals(clazzName)) {
                        LogUtil.LogD("TCMBroadcastProtocol", "package " + dstPkgName + " find :tcm_service is used by receiver " + clazzName);
						return true;
					}
				}
			}
			
		}catch (PackageManager.NameNotFoundException e) {
			// An unknown package counts as used, so killSelfIfTcmServiceProcess keeps the process
			// alive. Only NameNotFoundException is caught here.
			LogUtil.LogE("TCMBroadcastProtocol", e);
			return true;
		}
		return false;
	}

	/**
	 * Finds this process's name by matching its pid against the running-process list. Returns null
	 * when no entry matches, and also when the lookup throws, which includes a null list.
	 */
	public static String getCurrentProcessName(Context context) {
		try {
			int pid = android.os.Process.myPid();
			ActivityManager manager =
					(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
				if (process.pid == pid) {
					String processName = process.processName;
					if (processName != null) {
						return processName;
					}
				}
			}
		} catch (Exception e) {
			LogUtil.LogE("TCMBroadcastProtocol", e);
		}
		return null;
	}
	
	/**
	 * Framework always requests self-termination. RomIntegration requests it only when a proxy
	 * package is known and differs from this app, for example proxy p.b seen from app p.a. Every
	 * other mode passes false.
	 */
	public static boolean handleTcmMode(Context context) {
        TmsConstant.eTCMMode mode = AppContextHolder.getInstance().getTcmMode();
		boolean killSelf = false;
		switch(mode) {
		case Framework:
			killSelf = true;
			break;
		case RomIntegration:
			String dstPkgName = context.getPackageName();
			if(pushProxyPackage != null && !dstPkgName.equals(pushProxyPackage)) {
				killSelf = true;
			}
			else {
				killSelf = false;
			}
		default:
		case StandAlone_NoPush:
			break;
		}
		
		boolean serviceProcess = killSelfIfTcmServiceProcess(context, killSelf);
		return serviceProcess;
	}
	
	/**
	 * With killSelf false, this does nothing and returns false. Otherwise it stops this package's
	 * push service if it is running. It then ends the current process only when its name contains
	 * :tcm_service and no other component shares that process.
	 */
	public static boolean killSelfIfTcmServiceProcess(Context context, boolean killSelf) {
		if (killSelf) {
			String dstPkgName = context.getPackageName();
			if (isTcmServiceRunning(dstPkgName)) {
				Intent intent = new Intent(context, TCMService.class);
				intent.setPackage(dstPkgName);
				intent.setAction("qrom.compoent.tcm.action.start");

				LogUtil.LogD("TCMBroadcastProtocol", "TCMBroadcastProtocol stopTcmService dstPkgname=" + dstPkgName);
				// The service is stopped even when the process survives, such as in the main
				// process or when other components share :tcm_service.
				context.stopService(intent);
			}

			String processName = getCurrentProcessName(context);
			LogUtil.LogD("TCMBroadcastProtocol", "TCMBroadcastProtocol curProcessName = " + processName);
			if (processName != null && processName.contains(":tcm_service") && !TcmBroadcastProtocol.isTcmServiceUsedByOther(context.getPackageName())) {
				LogUtil.LogD("TCMBroadcastProtocol", "TCMBroadcastProtocol kill :tcm_service self");
				android.os.Process.killProcess(android.os.Process.myPid());
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Reads the property by running getprop. Only an exact 1, after the trailing newline is
	 * trimmed, counts, so an unset property gives false.
	 */
	public static boolean isRunInQrom() {
		boolean result = false;
		try {
			String ret = execShellCommand("getprop ro.qrom.build.tcmhost");
			LogUtil.LogD("TCMBroadcastProtocol", "TCMBroadcastProtocol checkRunInQrom ret=" +  ret);
			if("1".equals(ret.trim())) {
				result = true;
			}
			else {
				result = false;
			}
		}catch(Exception e) {
			LogUtil.LogE("TCMBroadcastProtocol", e);
			result = false;
		}
		LogUtil.LogD("TCMBroadcastProtocol", "TCMBroadcastProtocol checkRunInQrom result=" +  result);
		return result;
	}
	
	 /**
	  * Uses the same getprop technique and is true when the brand property equals tos, ignoring
	  * case.
	  */
	 public static boolean isQromOs()
	    {
	        boolean result;
	        result = false;
	        String ret;
	        try
	        {
	            ret = execShellCommand("getprop ro.qrom.build.brand");
	            LogUtil.LogD("TCMBroadcastProtocol", (new StringBuilder("TCMBroadcastProtocol checkIsQromOs ret=")).append(ret).toString());
	            result = "tos".equalsIgnoreCase(ret.trim());
	        }
	        catch (Exception exception)
	        {
	            LogUtil.LogE("TCMBroadcastProtocol", exception);
	            result = false;
	        }
	        LogUtil.LogD("TCMBroadcastProtocol", (new StringBuilder("TCMBroadcastProtocol checkIsQromOs result=")).append(result).toString());
	        return result;
	    }
	
	/**
	 * True when the current process hosts a receiver for the response action from any installed
	 * package. A failed query or an unknown process name gives false.
	 */
	public static boolean isInMsgReceiverProcess() {
        Context context = AppContextHolder.getInstance().getContext();
        String processName = getCurrentProcessName(context);
        List<ResolveInfo> list = null;
        try {
            Intent intent = new Intent(Act_TCM_RESP);
            list = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        } catch (Exception e) {
        }

        if (list != null && list.size() != 0) {
            ResolveInfo resolveInfo = null;
            Iterator<ResolveInfo> iterator = list.iterator();
            while (iterator.hasNext()) {
                resolveInfo = iterator.next();
                String receiverProcessName = resolveInfo.activityInfo.processName;
                if (processName != null && processName.equals(receiverProcessName)) {
                    LogUtil.LogD("TCMBroadcastProtocol", (new StringBuilder("checkIfInMsgReceiverProcess true")).append(" curProcessName=").append(processName).append(" receiverProcessName=").append(receiverProcessName).toString());
                    return true;
                }
            }
        }
		return false;
	}

	
	/**
	 * Reads the command's standard output in 15-character chunks until the stream ends and returns
	 * it untrimmed. Failures from exec reach the callers as IOException, and they log it and
	 * return false.
	 */
	private static String execShellCommand(String command) throws IOException {
        Process ps = Runtime.getRuntime().exec(command);

        InputStreamReader  stdout = new InputStreamReader(ps.getInputStream());

        char[] buf = new char[15];
        StringBuilder out = new StringBuilder();
        int i = -1;

        while((i = stdout.read(buf)) != -1){
            out.append(buf, 0, i);
        }
		return out.toString();
    }
}
