/*
 * Describes one reported item as a tagged struct using tags 0 to 17. Tags 0 to 14 keep the same
 * field order as ReportDetail, with itemId at tag 0 and label at tag 8. Tags 15 to 17 add path,
 * level and description. readFrom and writeTo use matching tags in ascending order. Tags 0 to 7
 * and 10 are read with the flag true and the rest with the flag false. Every field starts as an
 * empty string or zero, except extraData, which starts as null.
 */
package com.tencent.beacon.report;

import com.tencent.beacon.codec.StructBase;
import com.tencent.beacon.codec.StructReader;
import com.tencent.beacon.codec.StructWriter;

public final class ReportItem extends StructBase implements Cloneable {
   public String label = "";
   public long updatedTime = 0L;
   public String category = "";
   private byte[] extraData = null;
   public String itemId = "";
   public long sequence = 0L;
   public String description = "";
   public long checksum = 0L;
   private String referrer = "";
   public long createdTime = 0L;
   public String name = "";
   public String path = "";
   public long offset = 0L;
   private int flags = 0;
   public String url = "";
   public long size = 0L;

   // 字节数组的默认值模板
   private static byte[] defaultBytes;

   public ReportItem() {
      this.description = "";
      this.flags = 0;
      this.extraData = null;
      this.label = "";
      this.itemId = "";
      this.level = 0;
      this.sequence = 0L;
      this.updatedTime = 0L;
      this.path = "";
      this.referrer = "";
      this.size = 0L;
      this.createdTime = 0L;
      this.category = "";
      this.checksum = 0L;
      this.offset = 0L;
      this.name = "";
      this.url = "";
   }

   @Override
   public void readFrom(StructReader jce) {
      this.itemId = jce.readString(0, true);
      this.name = jce.readString(1, true);
      this.category = jce.readString(2, true);
      this.createdTime = jce.read(this.createdTime, 3, true);
      this.updatedTime = jce.read(this.updatedTime, 4, true);
      this.size = jce.read(this.size, 5, true);
      this.offset = jce.read(this.offset, 6, true);
      this.checksum = jce.read(this.checksum, 7, true);
      this.label = jce.readString(8, false);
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
      this.path = jce.readString(15, false);
      // level is read with the flag false, unlike sequence at tag 10, even though writeTo emits
      // both without any check.
      this.level = jce.read(this.level, 16, false);
      this.description = jce.readString(17, false);
   }

   @Override
   public void writeTo(StructWriter jce) {
      jce.write(this.itemId, 0);
      jce.write(this.name, 1);
      jce.write(this.category, 2);
      jce.write(this.createdTime, 3);
      jce.write(this.updatedTime, 4);
      jce.write(this.size, 5);
      jce.write(this.offset, 6);
      jce.write(this.checksum, 7);
      if (this.label != null) {
         jce.write(this.label, 8);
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

      if (this.path != null) {
         jce.write(this.path, 15);
      }

      // level is an int with no null case, so tag 16 is always written, between the null-checked
      // path and description.
      jce.write(this.level, 16);
      if (this.description != null) {
         jce.write(this.description, 17);
      }

   }

   /**
    * level and priority are declared after the methods. Java runs all field initializers before
    * the constructor body, so placing them here does not change their starting values.
    */
   public int level = 0;
   private int priority = 0;
}
