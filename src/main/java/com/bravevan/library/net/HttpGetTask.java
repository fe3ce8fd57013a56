/*
 * Performs one HTTP GET on a pool thread and reports the outcome to an optional handler. The
 * constructors fix the URL and handler, and optionally headers and a timeout; addHeader and
 * setTimeout can change them before run starts. run applies the timeout to both connect and read
 * and sends a locale-based language tag plus the caller's headers. On status 200 it joins the body
 * lines into one string for onSuccess; any other status or exception goes to onFailure.
 */
package com.bravevan.library.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class HttpGetTask implements Runnable{

	/**
	 * Milliseconds, used for both the connect and the read timeout; 15000 unless a constructor or
	 * setTimeout sets another value.
	 */
	int timeout = 15*1000;
	private String url;
	private HttpResponseHandler responseHandler;
	/**
	 * Starts empty so addHeader works after the constructors that take no map; the map-taking
	 * constructors replace it with the caller's own map, which addHeader then writes into.
	 */
	private Map<String,String> headers = new HashMap<String, String>();
	
	public HttpGetTask(String url,HttpResponseHandler responseHandler) {
		super();
		this.url = url;
		this.responseHandler = responseHandler;
	}
	
	public HttpGetTask(String url,int timeout,HttpResponseHandler responseHandler) {
		super();
		this.url = url;
		this.responseHandler = responseHandler;
		this.timeout = timeout;
	}
	
	public HttpGetTask(String url,Map<String,String> headers,HttpResponseHandler responseHandler) {
		super();
		this.url = url;
		this.responseHandler = responseHandler;
		this.headers = headers;
	}
	
	public HttpGetTask(String url, Map<String, String> headers, int timeout,HttpResponseHandler responseHandler) {
		super();
		this.url = url;
		this.responseHandler = responseHandler;
		this.timeout = timeout;
		this.headers = headers;
	}

	public void setTimeout(int timeout){
		this.timeout = timeout;
	}
	
	public void addHeader(String name, String value){
		// Null names or values are dropped, so addHeader never puts a null into the header map.
		if(name == null || value == null){
			return;
		}
		headers.put(name, value);
	}

	@Override
	public void run() {
		try{
			URL loginurl = new URL(url);
			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection)loginurl.openConnection();
				connection.setConnectTimeout(timeout);
				connection.setReadTimeout(timeout);
				
				connection.setRequestProperty("Accept-Language", makeAcceptLanguage());
				connection.setRequestProperty("Content-Type", "plain/text; charset=UTF-8");
				
				// Caller headers are applied after the defaults, so one named Content-Type or
				// Accept-Language replaces the default value.
				Set<Entry<String, String>> set = headers.entrySet();
				Iterator<Entry<String, String>> iterator = set.iterator();
				while(iterator.hasNext()){
					Map.Entry<String,String> entry = iterator.next();
					connection.setRequestProperty(entry.getKey(), entry.getValue());
				}
				
				connection.connect();

				int responseCode = connection.getResponseCode();
				// Only 200 counts as success; any other code, such as 204, reaches onFailure as an
				// IllegalStateException carrying the code.
				if (responseCode == HttpURLConnection.HTTP_OK){
					StringBuffer strBuffer = new StringBuffer();
					BufferedReader reader = 
							new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8")); 
					String inputLine = null; 
					// readLine strips line terminators, so a body of "a\nb" is delivered as "ab".
					while (((inputLine = reader.readLine()) != null)) { 
						strBuffer.append(inputLine);
					}
					onSuccess(strBuffer.toString());
					reader.close(); 

				}else {
					onFailure(new IllegalStateException("responseCode is " + responseCode + " ,request failed"));
					
				}
			} catch (IOException e) {
				onFailure(e);
			} finally{
				// Runs on success and on IOException alike, so the connection is released on every
				// path through the inner try.
				if(connection != null){
					try {
						connection.disconnect();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}catch (Exception e) {
			// Handles errors outside the inner IOException catch, for example a
			// MalformedURLException thrown by new URL before any connection exists.
			onFailure(e);
		}
	}

	/**
	 * A default locale whose language ends with zh, such as zh_TW with language zh, gets zh-cn;
	 * every other language gets en-us.
	 */
	private static String makeAcceptLanguage() { 
		if (isLanguageZH()) { 
			return "zh-cn"; 
		} 

		return "en-us"; 

	}
	
	private static boolean isLanguageZH() { 
		String lang = Locale.getDefault().getLanguage(); 
		if (lang.endsWith("zh")) { 
			return true; 
		} 

		return false; 
	} 

	/**
	 * Both callbacks skip a null handler, so a task built without one still sends the request but
	 * discards the outcome.
	 */
	private void onSuccess(String result){
		if(responseHandler != null){
			responseHandler.onSuccess(result);
		}
	}
	
	private void onFailure(Throwable error){
		if(responseHandler != null){
			responseHandler.onFailure(error);
		}
	}
}
