// Stand-in for Cling (not served): reads an SSDP datagram into a message.
package org.teleal.cling.transport.spi;

import java.net.DatagramPacket;
import java.net.InetAddress;

import org.teleal.cling.model.message.IncomingDatagramMessage;

public interface DatagramProcessor {

    /**
     * Cling's interface also has write.
     */
    IncomingDatagramMessage read(InetAddress receivedOnAddress, DatagramPacket datagram);
}
