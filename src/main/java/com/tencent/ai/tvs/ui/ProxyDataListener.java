/*
 * Callback handed each received JSON object; returns a boolean to its caller.
 */
package com.tencent.ai.tvs.ui;

import org.json.JSONObject;

public interface ProxyDataListener {

    public boolean onDataRecv(JSONObject data);
}
