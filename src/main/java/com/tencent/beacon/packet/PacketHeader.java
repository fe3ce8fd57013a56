/*
 * Describes the header that wraps a payload as a tagged struct. Tags 0 to 8 hold the format
 * version, app id and key, package name, SDK version, sequence number, the payload bytes, and the
 * encryption and compression type bytes. Tags 9 to 11 hold three extra strings. writeTo and
 * readFrom pair each field with the same tag in ascending order. Tags 0 to 8 are written without
 * checks and read with the flag true. The extra strings are null-checked on write and read with
 * the flag false.
 */
package com.tencent.beacon.packet;

import com.tencent.beacon.codec.StructBase;
import com.tencent.beacon.codec.StructReader;
import com.tencent.beacon.codec.StructWriter;

/**
 * SDK 协议头
 *
 */
public final class PacketHeader extends StructBase {

    //协议头版本号
    public byte  version = 0;
    //SDK ID
    public String appId = "";
    //应用 Key
    public String appKey = "";
    //应用包名
    public String packageName = "";
    //SDK 版本
    public String sdkVersion = "";
    //序列号
    public int    sequence = 0;
    //数据体
    public byte[] payload = null;
    //加密类型
    public byte   encrypted = 0;//加密类型
    //压缩类型
    public byte   compressed = 0;//压缩类型
    //扩展字段 1
    public String extra1 = "";
    //扩展字段 2
    public String extra2 = "";
    //扩展字段 3
    public String extra3 = "";

    private static byte[] defaultBytes = null;

    @Override
    public void writeTo(StructWriter jce) {
        jce.write(this.version, 0);
        jce.write(this.appId, 1);
        jce.write(this.appKey, 2);
        jce.write(this.packageName, 3);
        jce.write(this.sdkVersion, 4);
        jce.write(this.sequence, 5);
        // payload starts as null and, unlike extra1 to extra3, is handed to the writer without a
        // null check.
        jce.write(this.payload, 6);
        jce.write(this.encrypted, 7);
        jce.write(this.compressed, 8);
        if (this.extra1 != null) {
            jce.write(this.extra1, 9);
        }
        if (this.extra2 != null) {
            jce.write(this.extra2, 10);
        }
        if (this.extra3 != null) {
            jce.write(this.extra3, 11);
        }
    }

    @Override
    public void readFrom(StructReader jce) {
        this.version = jce.read(this.version, 0, true);
        this.appId = jce.readString(1, true);
        this.appKey = jce.readString(2, true);
        this.packageName = jce.readString(3, true);
        this.sdkVersion = jce.readString(4, true);
        this.sequence = jce.read(this.sequence, 5, true);
        //字节数组的默认值模板
        if (defaultBytes == null) {
            defaultBytes = new byte[1];

            defaultBytes[0] = 0;
        }
        this.payload = jce.readBytes(6, true);
        // The type bytes at tags 7 and 8 come after the payload in tag order, so readFrom has
        // already decoded the payload bytes before it reads these two values.
        this.encrypted = jce.read(this.encrypted, 7, true);
        this.compressed = jce.read(this.compressed, 8, true);
        this.extra1 = jce.readString(9, false);
        this.extra2 = jce.readString(10, false);
        this.extra3 = jce.readString(11, false);
    }



}
