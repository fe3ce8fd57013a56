/*
 * Wraps one boolean, exposed as success while the field is named set.
 */
package com.belrovia.android.simpleroome.model;

public class TrueFalseModel {

	    private boolean set;

	    public boolean getSuccess() {
	        return set;
	    }

	    public void setSuccess(boolean set) {
	        this.set = set;
	    }
}
