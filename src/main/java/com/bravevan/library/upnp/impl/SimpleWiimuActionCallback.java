/*
 * Callback whose success and failure both do nothing, discarding the output map and the exception.
 */
package com.bravevan.library.upnp.impl;

import com.bravevan.library.upnp.IWiimuActionCallback;

import java.util.Map;

public class SimpleWiimuActionCallback implements IWiimuActionCallback {

    @Override
    public void success(Map outputMap) {

    }

    @Override
    public void failure(Exception ex) {
    }
}
