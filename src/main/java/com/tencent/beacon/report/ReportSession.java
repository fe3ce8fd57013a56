/*
 * Describes one session as a tagged struct. App, user and device ids, event count, and start and
 * end times go under tags 0 to 5. Duration, size, offset, flags, priority, extra bytes and page id
 * go under tags 6 to 12. readFrom and writeTo use the same tag for each field in ascending order.
 * Tags 0 to 5 are read with the flag true and the rest with the flag false. writeTo emits tags 0
 * to 10 unconditionally and null-checks only extraData and pageId.
 */
package com.tencent.beacon.report;

import com.tencent.beacon.codec.StructBase;
import com.tencent.beacon.codec.StructReader;
import com.tencent.beacon.codec.StructWriter;

public final class ReportSession extends StructBase implements Cloneable {
   private long duration;
   private long size;
   private byte[] extraData = null;
   private long offset;
   public long startTime;
   public long endTime;
   public String appId = "";
   private int flags;
   private int priority;
   public int eventCount;
   public String pageId = "";

   // 字节数组的默认值模板
   private static byte[] defaultBytes;

   @Override
   public void readFrom(StructReader jce) {
      this.appId = jce.readString(0, true);
      this.userId = jce.readString(1, true);
      this.deviceId = jce.readString(2, true);
      this.eventCount = jce.read(this.eventCount, 3, true);
      this.startTime = jce.read(this.startTime, 4, true);
      this.endTime = jce.read(this.endTime, 5, true);
      // duration, size, offset, flags and priority are private, and within this class only
      // readFrom and the constructor assign them. Their written values therefore come from a
      // previous read or are zero.
      this.duration = jce.read(this.duration, 6, false);
      this.size = jce.read(this.size, 7, false);
      this.offset = jce.read(this.offset, 8, false);
      this.flags = jce.read(this.flags, 9, false);
      this.priority = jce.read(this.priority, 10, false);
      if (defaultBytes == null) {
         byte[] template = new byte[1];
         defaultBytes = template;
         template[0] = 0;
      }

      this.extraData = jce.readBytes(11, false);
      this.pageId = jce.readString(12, false);
   }

   public String userId = "";

   @Override
   public void writeTo(StructWriter jce) {
      jce.write(this.appId, 0);
      jce.write(this.userId, 1);
      jce.write(this.deviceId, 2);
      jce.write(this.eventCount, 3);
      jce.write(this.startTime, 4);
      jce.write(this.endTime, 5);
      jce.write(this.duration, 6);
      jce.write(this.size, 7);
      jce.write(this.offset, 8);
      jce.write(this.flags, 9);
      jce.write(this.priority, 10);
      if (this.extraData != null) {
         jce.write(this.extraData, 11);
      }

      if (this.pageId != null) {
         jce.write(this.pageId, 12);
      }

   }

   /**
    * Every field is given an empty string, zero or null here, with extraData the only null. userId
    * and deviceId are declared below the methods, but their initializers still run before this
    * body.
    */
   public ReportSession() {
      this.pageId = "";
      this.deviceId = "";
      this.endTime = 0L;
      this.flags = 0;
      this.offset = 0L;
      this.duration = 0L;
      this.size = 0L;
      this.userId = "";
      this.extraData = null;
      this.appId = "";
      this.priority = 0;
      this.startTime = 0L;
      this.eventCount = 0;
   }

   public String deviceId = "";
}
