/*
 * run blocks until the reply has been read or a 15 s timeout fires, so it belongs off the main
 * thread. Reply text and errors go straight to responseHandler from inside run, on the same
 * thread.
 */
package com.bravevan.library.net;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Performs one POST of the given parameters as a URL-encoded form and reports the result exactly
 * once, through onSuccess or onFailure, on the thread that runs it.
 */
public class HttpPostTask implements Runnable {

	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	int timeout = 15 * 1000;
	private String url;
	private HttpResponseHandler responseHandler;
	/**
	 * The constructor without parameters keeps this empty map, so it sends an empty body.
	 */
	private HashMap<String, String> postParams = new HashMap<String, String>();

	public HttpPostTask(String url, HttpResponseHandler responseHandler) {
		super();
		this.url = url;
		this.responseHandler = responseHandler;
	}

	public HttpPostTask(String url, HashMap<String, String> postParams, HttpResponseHandler responseHandler) {
		super();
		this.url = url;
		this.responseHandler = responseHandler;
		// A null map is allowed; run then sends an empty body.
		this.postParams = postParams;
	}

	@Override
	public void run() {
		HttpURLConnection connection = null;
		try {
			// For example {"a":"1","b":"x y"} is sent as "a=1&b=x+y" (in map order).
			StringBuffer form = new StringBuffer();
			if (postParams != null) {
				for (Map.Entry<String, String> entry : postParams.entrySet()) {
					if (form.length() > 0) {
						form.append('&');
					}
					form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
				}
			}
			byte[] body = form.toString().getBytes("UTF-8");

			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();

			int responseCode = connection.getResponseCode();
			// Any status other than 200 is reported as a failure, as for GET.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				StringBuffer strBuffer = new StringBuffer();
				BufferedReader reader =
						new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
				String inputLine = null;
				// readLine drops line breaks, so a reply of several lines comes back joined
				// without newlines.
				while ((inputLine = reader.readLine()) != null) {
					strBuffer.append(inputLine);
				}
				reader.close();
				onSuccess(strBuffer.toString());
			} else {
				onFailure(new IllegalStateException("responseCode is " + responseCode + " ,request failed"));
			}
		} catch (Exception e) {
			// Malformed addresses, timeouts, I/O and encoding errors all end here and reach
			// onFailure.
			onFailure(e);
		} finally {
			if (connection != null) {
				// Runs on every path, so the connection is released after success and failure
				// alike.
				connection.disconnect();
			}
		}
	}

	private void onSuccess(String result) {
		// With no handler, the result is dropped.
		if (responseHandler != null) {
			responseHandler.onSuccess(result);
		}
	}

	private void onFailure(Throwable error) {
		if (responseHandler != null) {
			responseHandler.onFailure(error);
		}
	}
}
