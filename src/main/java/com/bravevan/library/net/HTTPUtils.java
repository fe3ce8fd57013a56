/*
 * Static entry points wrap a URL, an optional timeout, headers or post parameters, and a response
 * handler into a GET or POST task, then hand it to one shared thread pool. Each call returns at
 * once. Results arrive later on a pool thread through the handler, not on the caller's thread.
 */
package com.bravevan.library.net;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HTTPUtils {
	
	/**
	 * Shared by every request. With five fixed threads, a sixth concurrent request waits in the
	 * pool's unbounded queue until a thread frees up.
	 */
	private static final ExecutorService executorServices = Executors.newFixedThreadPool(5);
	
	public static ExecutorService getExecutorService() {
		return executorServices;     
	}
	
	public static void get(String url,HttpResponseHandler responeHandler){
		HttpGetTask task = new HttpGetTask(url,responeHandler);
		getExecutorService().execute(task); 
	}
	
	public static void get(String url,int timeout,HttpResponseHandler responeHandler){
		HttpGetTask task = new HttpGetTask(url,timeout,responeHandler);
		getExecutorService().execute(task); 
	}
	
	public static void get(String url,Map<String,String> headers,int timeout,HttpResponseHandler responeHandler){
		HttpGetTask task = new HttpGetTask(url,headers,timeout,responeHandler);
		getExecutorService().execute(task); 
	}
	
	public static void post(String url,HttpResponseHandler responeHandler){
		HttpPostTask task = new HttpPostTask(url,responeHandler);
		getExecutorService().execute(task); 
	}
	
	public static void post(String url,HashMap<String,String> postParams,HttpResponseHandler responeHandler){
		HttpPostTask task = new HttpPostTask(url,postParams,responeHandler);
		getExecutorService().execute(task); 
	}
}
