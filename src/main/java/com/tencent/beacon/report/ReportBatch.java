/*
 * Groups lists of sessions, details and items into one tagged struct under tags 0, 1 and 2. For
 * each tag, readFrom gives the reader a one-element template list and stores the list the reader
 * returns. Each template is kept in a static field, so all instances share it.
 */
package com.tencent.beacon.report;

import com.tencent.beacon.codec.StructBase;
import com.tencent.beacon.codec.StructReader;
import com.tencent.beacon.codec.StructWriter;
import java.util.ArrayList;

public final class ReportBatch extends StructBase implements Cloneable {
   // 读取列表时用作元素类型的模板
   private static ArrayList<ReportSession> cachedSessions;
   public ArrayList<ReportSession> sessions = null;

   @Override
   public void writeTo(StructWriter jce) {
      // Lists are written under tags 0 to 2; only items may be null, because sessions and details
      // are required by readFrom.
      jce.write(this.sessions, 0);
      jce.write(this.details, 1);
      if (this.items != null) {
         jce.write(this.items, 2);
      }

   }

   @Override
   public void readFrom(StructReader jce) {
      // The template is built on the first readFrom call and reused afterwards. Its only element
      // is a default ReportSession.
      if (cachedSessions == null) {
         cachedSessions = new ArrayList<>();
         ReportSession session = new ReportSession();
         cachedSessions.add(session);
      }

      // The reader's result is cast to a raw ArrayList and stored. The cached template itself is
      // never assigned to the instance field.
      this.sessions = (ArrayList) jce.read(cachedSessions, 0, true);
      if (cachedDetails == null) {
         cachedDetails = new ArrayList<>();
         ReportDetail detail = new ReportDetail();
         cachedDetails.add(detail);
      }

      this.details = (ArrayList) jce.read(cachedDetails, 1, true);
      if (cachedItems == null) {
         cachedItems = new ArrayList<>();
         ReportItem item = new ReportItem();
         cachedItems.add(item);
      }

      // items is the only list read with the flag false, matching the null check on items in
      // writeTo.
      this.items = (ArrayList) jce.read(cachedItems, 2, false);
   }

   public ArrayList<ReportItem> items = null;
   private static ArrayList<ReportDetail> cachedDetails;
   private static ArrayList<ReportItem> cachedItems;
   public ArrayList<ReportDetail> details = null;
}
