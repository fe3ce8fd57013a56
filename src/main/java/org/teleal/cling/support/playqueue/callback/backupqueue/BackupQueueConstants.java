/*
 * Produces the XML bodies used when backing up a play queue. getBackupQueueContext writes one by
 * hand: a PlayList root holding the encoded list name and a ListInfo block with the source, the
 * search URL and integer position and paging fields. The two track-list variants pass the item and
 * album list to PlayQueueXmlCreator and return its output unchanged.
 */
package org.teleal.cling.support.playqueue.callback.backupqueue;

import com.bravevan.library.model.AlbumInfo;

import java.util.List;

import org.teleal.cling.support.playqueue.callback.PlayQueueXmlCreator;
import org.teleal.cling.support.playqueue.callback.model.ListInfoItem;
import org.teleal.cling.support.playqueue.callback.xml.XmlUtilPlayQueue;

public class BackupQueueConstants {
 
	/** Builds the backup queue XML for the given list info */
	public static String getBackupQueueContext(ListInfoItem item){
		// 创建节点  
		StringBuffer sb = new StringBuffer();
		
		// 头xml
		sb.append("<?xml version=\"1.0\" ?>");
		
		// 创建节点
		sb.append("<PlayList>");
		
		// item must be non-null, because every field read here dereferences it. Text fields go
		// through getCommonStr and then Encode before being placed between tags.
		String ListName = item.Name;
		sb.append( "<ListName>"
				+ PlayQueueXmlCreator.XMLUtil.Encode(
						XmlUtilPlayQueue.getCommonStr(ListName)) 
						+ "</ListName>");
		
		  sb.append( "<ListInfo>");

		  // Source
		  String Source = item.Source;
		  // The item's Source is written under the element name SourceName, not Source.
		  sb.append( "<SourceName>"
		    + PlayQueueXmlCreator.XMLUtil.Encode(XmlUtilPlayQueue.getCommonStr(Source)) + "</SourceName>");
		
		  //SearchUrl
		  String SearchUrl = item.SearchUrl;
		  sb.append( "<SearchUrl>"
				    + PlayQueueXmlCreator.XMLUtil.Encode(XmlUtilPlayQueue.getCommonStr(SearchUrl)) + "</SearchUrl>");
		  
		  // Quality
		  int Quality = item.Quality;
		  // Integers are appended without encoding. For example, Quality 2 gives
		  // <Quality>2</Quality>, and a negative value keeps its minus sign.
		  sb.append( "<Quality>"  + Quality+ "</Quality>");
		

		  // LastPlayIndex
		  int LastPlayIndex = item.LastPlayIndex;
		  sb.append( "<LastPlayIndex>"  + LastPlayIndex+ "</LastPlayIndex>");
		
		
		  // TrackNumber
		  int TrackNumber = item.TrackNumber;
		  sb.append( "<TrackNumber>" + TrackNumber + "</TrackNumber>");
		 
		  //CurrentPage
		  int CurrentPage = item.currPage;
		  // CurrentPage and TotalPages are read from currPage and totalPage, whose names differ
		  // from the element names.
		  sb.append( "<CurrentPage>" + CurrentPage + "</CurrentPage>");
		  
		  //TotalPages
		  int TotalPages = item.totalPage;
		  sb.append( "<TotalPages>" + TotalPages + "</TotalPages>");
		  
		  // Closing tags are appended in reverse order of opening, ListInfo before PlayList, so
		  // the elements nest correctly.
		  sb.append( "</ListInfo>");

		  sb.append( "</PlayList>");
		  
		return sb.toString();
	}
	
	public static String getTTPODBackupQueueContext(ListInfoItem item,List<AlbumInfo> trackList
			){
		return PlayQueueXmlCreator.createXml4CreateTTPODBackQueue(item, trackList);
	}
	public static String getOtherCustomBackupQueueContext(ListInfoItem item,List<AlbumInfo> trackList
			){
		return PlayQueueXmlCreator.createXml4CreateOtherCustomBackQueue(item, trackList);
	}
}
