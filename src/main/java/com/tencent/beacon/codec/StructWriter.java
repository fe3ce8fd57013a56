package com.tencent.beacon.codec;

import com.qq.taf.jce.JceOutputStream;

/** Writes beacon packets: write(value, tag) for numbers, strings, byte arrays and lists of packets. */
public class StructWriter extends JceOutputStream {
}
