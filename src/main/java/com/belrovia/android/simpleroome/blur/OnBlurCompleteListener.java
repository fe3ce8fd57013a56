package com.belrovia.android.simpleroome.blur;

/**
 * Single-method callback, invoked once a blur operation finishes.
 */
public interface OnBlurCompleteListener {
	
	/**
	 * Call back when blur complete
	 */
	void onBlurComplete();
}
