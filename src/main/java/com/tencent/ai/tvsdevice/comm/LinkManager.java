/*
 * Transport the caller supplies for reaching the device; connect must succeed before write and
 * read are used, and disconnect may be called even after a failed connect.
 */
package com.tencent.ai.tvsdevice.comm;

import com.tencent.ai.tvsdevice.info.NetworkConfigInfo;

/**
 * read is expected to fill the whole buffer, since callers size each buffer to the exact byte
 * count they need.
 */
public interface LinkManager {
    /**
     * Connect to device
     * @param networkConfigInfo  AP information 
     * @return  success: true; failed: false
     */
    public boolean connect(NetworkConfigInfo networkConfigInfo);

    /**
     * Disconnect with the device
     */
    public void disconnect();

    /**
     * Write byte array to the device
     * @param buf  send bytes
     * @return  success: true; failed: false
     */
    public boolean write(byte[] buf);

    /**
     * Reading a specified number of bytes in the block mode
     * @param buf  Buffer to receive data
     * @return  success: true; failed: false
     */
    public boolean read(byte buf[]);
}
