/*
 * Encodes one event as a tagged struct. Type, id, body, name, priority, retry count and timestamp
 * go under tags 0 to 6, and the user and session identifiers under tags 7 and 8. writeTo and
 * readFrom use the same tag for each field, so the two must be changed together. Tags 0 to 6 are
 * read with the flag true and the two identifiers with the flag false.
 */
package com.tencent.beacon.packet;

import com.tencent.beacon.codec.StructBase;
import com.tencent.beacon.codec.StructReader;
import com.tencent.beacon.codec.StructWriter;

/**
 * 事件协议实体
 *
 */
public final class PacketEvent extends StructBase {

    //事件类型
    public byte   type = (byte) 0;
    //事件ID
    public int    eventId = 0;
    //body
    public byte[] body = null;
    //事件名称
    public String eventName = "";
    //优先级
    public byte   priority = (byte) 0;
    //最大入库重试次数
    public byte   retryCount = (byte) 0;
    //时间戳
    public long   timestamp = 0;
    //用户标识
    public String userId = "";
    //Session标识
    public String sessionId = "";

    private static byte[] defaultBytes = null;

    @Override
    public void writeTo(StructWriter jce) {
        jce.write(this.type, 0);
        jce.write(this.eventId, 1);
        // Unlike userId and sessionId, body and eventName are passed to the writer without a null
        // check. body stays null until a caller sets it.
        jce.write(this.body, 2);
        jce.write(this.eventName, 3);
        jce.write(this.priority, 4);
        jce.write(this.retryCount, 5);
        jce.write(this.timestamp, 6);
        if (this.userId != null) {
            jce.write(this.userId, 7);
        }
        if (this.sessionId != null) {
            jce.write(this.sessionId, 8);
        }
    }

    @Override
    public void readFrom(StructReader jce) {
        this.type = jce.read(this.type, 0, true);
        this.eventId = jce.read(this.eventId, 1, true);
        //字节数组的默认值模板
        if (defaultBytes == null) {
            defaultBytes = new byte[1];

            defaultBytes[0] = 0;
        }
        this.body = jce.readBytes(2, true);
        this.eventName = jce.readString(3, true);
        this.priority = jce.read(this.priority, 4, true);
        this.retryCount = jce.read(this.retryCount, 5, true);
        this.timestamp = jce.read(this.timestamp, 6, true);
        // Tags 7 and 8 are the only ones read with the flag false here, matching the null checks
        // on the same fields in writeTo.
        this.userId = jce.readString(7, false);
        this.sessionId = jce.readString(8, false);
    }

}
