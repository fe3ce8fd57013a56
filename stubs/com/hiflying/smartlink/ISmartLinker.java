// Stand-in for the SmartLink Wi-Fi provisioning SDK (not served): sends the Wi-Fi name and password out for a
// device to pick up, and reports the device that answers.
package com.hiflying.smartlink;

import android.content.Context;

public interface ISmartLinker {
    void setTimeoutPeriod(int timeoutMillis);

    void setOnSmartLinkListener(OnSmartLinkListener listener);

    void start(Context context, String password, String ssid) throws Exception;

    void stop();
}
