/*
 * Callback pair through which a request reports its body text or its error.
 */
package com.bravevan.library.net;

public interface HttpResponseHandler {

	void onSuccess(String result);

	void onFailure(Throwable ex);
}
