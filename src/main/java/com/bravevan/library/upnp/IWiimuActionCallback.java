/*
 * Receives the outcome of one device action as a result map or an exception.
 */
package com.bravevan.library.upnp;

import java.util.Map;

public interface IWiimuActionCallback {
	
	public void success(Map resultmap); //回馈结果

	public void failure(Exception e); // 回馈错误
	
}
