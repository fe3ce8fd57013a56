/*
 * Describes one reported record as a tagged struct with fields under tags 0 to 14. Identifiers,
 * times, size, offset and checksum come first, followed by page, referrer, sequence, flags,
 * priority, extra bytes and URL. readFrom and writeTo map each field to the same tag in ascending
 * order. The constructor resets every field to an empty string, zero or null, including referrer,
 * which is declared at the end of the class. sequence at tag 10 sits among the optional tags but
 * is read with the flag true and always written.
 */
package com.tencent.beacon.report;

import com.tencent.beacon.codec.StructBase;
import com.tencent.beacon.codec.StructReader;
import com.tencent.beacon.codec.StructWriter;

public final class ReportDetail extends StructBase implements Cloneable {
   private int flags;
   public String pageName = "";
   private byte[] extraData = null;
   public String reportId = "";
   public String name;
   public String category;
   public long createdTime;
   public long updatedTime;
   public long size;
   public long offset;
   private int priority;
   public long checksum;
   public long sequence;
   public String url;

   // 字节数组的默认值模板
   private static byte[] defaultBytes;

   @Override
   public void readFrom(StructReader jce) {
      this.reportId = jce.readString(0, true);
      this.name = jce.readString(1, true);
      this.category = jce.readString(2, true);
      this.createdTime = jce.read(this.createdTime, 3, true);
      this.updatedTime = jce.read(this.updatedTime, 4, true);
      this.size = jce.read(this.size, 5, true);
      this.offset = jce.read(this.offset, 6, true);
      this.checksum = jce.read(this.checksum, 7, true);
      this.pageName = jce.readString(8, false);
      this.referrer = jce.readString(9, false);
      this.sequence = jce.read(this.sequence, 10, true);
      this.flags = jce.read(this.flags, 11, false);
      this.priority = jce.read(this.priority, 12, false);
      if (defaultBytes == null) {
         byte[] template = new byte[1];
         defaultBytes = template;
         template[0] = 0;
      }

      this.extraData = jce.readBytes(13, false);
      this.url = jce.readString(14, false);
   }

   /**
    * name, category and url have no initializer, so this constructor is what makes them start as
    * empty strings instead of null. extraData is the only field left null.
    */
   public ReportDetail() {
      this.pageName = "";
      this.priority = 0;
      this.extraData = null;
      this.sequence = 0L;
      this.referrer = "";
      this.createdTime = 0L;
      this.size = 0L;
      this.checksum = 0L;
      this.category = "";
      this.flags = 0;
      this.name = "";
      this.url = "";
      this.reportId = "";
      this.updatedTime = 0L;
      this.offset = 0L;
   }

   @Override
   public void writeTo(StructWriter jce) {
      jce.write(this.reportId, 0);
      jce.write(this.name, 1);
      jce.write(this.category, 2);
      jce.write(this.createdTime, 3);
      jce.write(this.updatedTime, 4);
      jce.write(this.size, 5);
      jce.write(this.offset, 6);
      jce.write(this.checksum, 7);
      // Only pageName, referrer, extraData and url are null-checked. Every other field, including
      // sequence, flags and priority, is written unconditionally.
      if (this.pageName != null) {
         jce.write(this.pageName, 8);
      }

      if (this.referrer != null) {
         jce.write(this.referrer, 9);
      }

      jce.write(this.sequence, 10);
      jce.write(this.flags, 11);
      jce.write(this.priority, 12);
      if (this.extraData != null) {
         jce.write(this.extraData, 13);
      }

      if (this.url != null) {
         jce.write(this.url, 14);
      }

   }

   public String referrer = "";
}
