// Stand-in for Cling (not served): reads an SSDP datagram (an HTTP-style first line and
// "Name: value" header lines) into a message.
package org.teleal.cling.transport.impl;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.teleal.cling.model.message.IncomingDatagramMessage;
import org.teleal.cling.transport.spi.DatagramProcessor;

public class DatagramProcessorImpl implements DatagramProcessor {

    @Override
    public IncomingDatagramMessage read(InetAddress receivedOnAddress, DatagramPacket datagram) {
        String text = new String(datagram.getData(), datagram.getOffset(), datagram.getLength(), StandardCharsets.UTF_8);
        String[] lines = text.split("\r\n");
        if (!lines[0].contains("HTTP/1.")) {
            // This stub throws IllegalArgumentException; Cling's implementation throws
            // UnsupportedDataException.
            throw new IllegalArgumentException("not an SSDP datagram: " + lines[0]);
        }
        Map<String, String> headers = new HashMap<String, String>();
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) {
                headers.put(lines[i].substring(0, colon).trim().toUpperCase(Locale.ROOT), lines[i].substring(colon + 1).trim());
            }
        }
        return new IncomingDatagramMessage(headers);
    }
}
