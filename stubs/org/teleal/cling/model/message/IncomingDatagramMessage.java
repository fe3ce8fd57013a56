// Stand-in for Cling (not served): a received SSDP datagram (status or request line plus headers).
package org.teleal.cling.model.message;

import java.util.Locale;
import java.util.Map;

public class IncomingDatagramMessage {

    private final Map<String, String> headers;

    /** headers: names in upper case. */
    public IncomingDatagramMessage(Map<String, String> headers) {
        this.headers = headers;
    }

    /** The value of the header of that name (any case), or null. */
    public String getHeader(String name) {
        return headers.get(name.toUpperCase(Locale.ROOT));
    }
}
