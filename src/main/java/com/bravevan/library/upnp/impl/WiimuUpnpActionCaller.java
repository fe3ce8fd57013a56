/*
 * Static entry point for the library's UPnP calls. The getters return the shared AVTransport,
 * RenderingControl and PlayQueue callers, the subscription caller and the send-command manager.
 * The setters swap the delegate inside those shared callers. Every action and subscription passes
 * through the two execute overloads. These read WiimuUpnpApplication.upnpservice, so that field
 * must be set before any call, and hand the callback to its control point.
 */
package com.bravevan.library.upnp.impl;

import com.bravevan.library.app.WiimuUpnpApplication;
import com.bravevan.library.mcu.ISendCmdManager;
import com.bravevan.library.mcu.SendCmdManagerImpl;
import com.bravevan.library.upnp.IWiimuAVTransport;
import com.bravevan.library.upnp.IWiimuPlayQueue;
import com.bravevan.library.upnp.IWiimuRenderingControl;
import com.bravevan.library.upnp.IWiimuSubscriptionEvent;

import org.teleal.cling.android.AndroidUpnpService;
import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.controlpoint.SubscriptionCallback;

public class WiimuUpnpActionCaller{

	/**
	 * 获取AVTransport Service 接口实现
	 * @return {@link IWiimuAVTransport}
	 */
	public static IWiimuAVTransport getAVTransportHelper() {
		return WiimuUpnpAVTransportActionCaller.getInstance();
	}
	/**
	 * 获取RenderingControl Service 接口实现
	 * @return {@link IWiimuRenderingControl}
	 */
	public static IWiimuRenderingControl getRenderingControlHelper() {
		return WiimuUpnpRenderingControlActionCaller.getInstance();
	}
	
	/**
	 * 获取PlayQueue Service 接口实现
	 * @return {@link IWiimuPlayQueue}
	 */
	public static IWiimuPlayQueue getPlayQueueHelper() {
		return WiimuUpnpPlayQueueActionCaller.getInstance();
	}
	
	/**
	 * 用户可实现IWiimuAVTransport 接口自定义service 调用，通过此接口设置
	 * @see IWiimuAVTransport
	 * @param avtransportHelper
	 */
	public static void setAVTransportHelper(IWiimuAVTransport avtransportHelper) {
		// The replacement is stored in the shared instance and applies to every later call made
		// through it.
		WiimuUpnpAVTransportActionCaller.getInstance().setAVTransportHelper(avtransportHelper);
	}
	/**
	 * 用户可实现IWiimuRenderingControl 接口自定义service 调用，通过此接口设置
	 * @see IWiimuRenderingControl
	 * @param renderingControlHelper
	 */
	public static void setRenderingControlHelper(
			IWiimuRenderingControl renderingControlHelper) {
		WiimuUpnpRenderingControlActionCaller.getInstance().setRenderingControlHelper(renderingControlHelper);
	}
	
	/**
	 * 用户可实现IWiimuPlayQueue 接口自定义service 调用，通过此接口设置
	 * @see IWiimuPlayQueue
	 * @param playQueueHelper
	 */
	public static void setPlayQueueHelper(IWiimuPlayQueue playQueueHelper) {
		WiimuUpnpPlayQueueActionCaller.getInstance().setPlayQueueHelper(playQueueHelper);
	}
	/**
	 * 获取 事件订阅接口实现
	 * @return {@link IWiimuSubscriptionEvent} 
	 */
	public static IWiimuSubscriptionEvent getSubscriptEventHelper() {
		return WiimuUpnpSubscritionCaller.getInstance();
	}
	
	/**
	 * 用戶可实现IWiimuSubscriptionEvent 接口自定义 事件订阅实现类
	 * @param SubscriptionEventHelper {@link IWiimuSubscriptionEvent} 可实现此类自定义
	 */
	public static void setSubscriptEventHelper(IWiimuSubscriptionEvent SubscriptionEventHelper) {
		WiimuUpnpSubscritionCaller.getInstance().setSubscriptionEventHelper(SubscriptionEventHelper);
	}
	/**
	 * The checks run in order, so a missing service is reported even when the callback is also
	 * null. Both checks throw the unchecked WiimuUpnpArgumentException at once, before anything is
	 * sent.
	 */
	public static void execute(ActionCallback callback){
		AndroidUpnpService upnpservice = WiimuUpnpApplication.upnpservice;
		if(upnpservice == null){
			throw new WiimuUpnpArgumentException("AndroidUpnpService  is null , please make sure it initialized");
		}
		if(callback == null){
			throw new WiimuUpnpArgumentException("ActionCallback is null,please input the correct ActionCallback");
		}
		upnpservice.getControlPoint().execute(callback);
	}
	
	/**
	 * Makes the same checks as the action overload. Java picks this overload from the argument's
	 * static type SubscriptionCallback.
	 */
	public static void execute(SubscriptionCallback callback){
		AndroidUpnpService upnpservice = WiimuUpnpApplication.upnpservice;
		if(upnpservice == null){
			throw new WiimuUpnpArgumentException("AndroidUpnpService  is null , please make sure it initialized");
		}
		if(callback == null){
			throw new WiimuUpnpArgumentException("SubscriptionCallback is null,please input the correct SubscriptionCallback");
		}
		upnpservice.getControlPoint().execute(callback);
	}
	
	/**
	 * 获取SendCmd Service 接口实现
	 * @return {@link ISendCmdManager}
	 */
	public static ISendCmdManager getSendCmdHelper() {
		// Returns the manager from SendCmdManagerImpl.getInstatnce. Unlike the other helpers, it
		// has no setter here.
		return SendCmdManagerImpl.getInstatnce();
	}
	
}
