package com.tencent.beacon.report;

import com.tencent.beacon.codec.StructBase;
import com.tencent.beacon.codec.StructReader;
import com.tencent.beacon.codec.StructWriter;
import java.util.ArrayList;

public final class ReportBatch extends StructBase implements Cloneable {
   // 读取列表时用作元素类型的模板
   private static ArrayList<ReportSession> cachedEvents;
   public ArrayList<ReportSession> events = null;

   @Override
   public void writeTo(StructWriter jce) {
      // Lists are written under tags 0 to 2; only items may be null, because events and sessions
      // are required by readFrom.
      jce.write(this.events, 0);
      jce.write(this.sessions, 1);
      if (this.items != null) {
         jce.write(this.items, 2);
      }

   }

   /**
    * Each static list holds one sample element that tells the reader what element type to build;
    * it is created once and shared by all instances.
    */
   @Override
   public void readFrom(StructReader jce) {
      if (cachedEvents == null) {
         cachedEvents = new ArrayList<>();
         ReportSession session = new ReportSession();
         cachedEvents.add(session);
      }

      // events holds ReportSession elements and sessions holds ReportDetail elements, so the names
      // do not match the element types.
      this.events = (ArrayList) jce.read(cachedEvents, 0, true);
      if (cachedSessions == null) {
         cachedSessions = new ArrayList<>();
         ReportDetail detail = new ReportDetail();
         cachedSessions.add(detail);
      }

      this.sessions = (ArrayList) jce.read(cachedSessions, 1, true);
      if (cachedItems == null) {
         cachedItems = new ArrayList<>();
         ReportItem item = new ReportItem();
         cachedItems.add(item);
      }

      // items is optional and may be null after reading.
      this.items = (ArrayList) jce.read(cachedItems, 2, false);
   }

   public ArrayList<ReportItem> items = null;
   private static ArrayList<ReportDetail> cachedSessions;
   private static ArrayList<ReportItem> cachedItems;
   public ArrayList<ReportDetail> sessions = null;
}
