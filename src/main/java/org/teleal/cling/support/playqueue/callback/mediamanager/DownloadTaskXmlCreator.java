/*
 * Builds task list XML from a list of albums. Each non-null entry becomes a numbered <TaskN>
 * holding its encoded URL, a file name made of the title plus the URI's extension, and a MediaInfo
 * block with album, title and artist. These numbered tags are the ones
 * DowloadXml2TaskItemInfo.parse renames back to <Task>. A null list yields an empty string.
 */
package org.teleal.cling.support.playqueue.callback.mediamanager;

import com.bravevan.library.model.AlbumInfo;

import java.util.List;

import org.teleal.cling.support.playqueue.callback.xml.XmlUtilPlayQueue;

public class DownloadTaskXmlCreator {

	public static String creatorContext2Xml(List<AlbumInfo> list) {
		StringBuffer sb = new StringBuffer();

		if (list == null) {
			return sb.toString();
		}

		sb.append("<?xml version=\"1.0\" ?>");
		sb.append("<TaskList>");
		// Number is list.size(), which counts null entries too. Tag numbers follow list position,
		// so [a, null, b] yields Task1 and Task3.
		sb.append("<Number>" + list.size() + "</Number>");
		sb.append("<Tasks>");
		
		for (int i = 0; i < list.size(); i++) {
			AlbumInfo ai = list.get(i);
			if (ai == null) {
				continue;
			}
			sb.append("<Task" + (i + 1) + ">");
			sb.append("<URL>" + XMLUtil.Encode(ai.playUri) + "</URL>");
			sb.append("<FileName>" + 
			XMLUtil.Encode(ai.title+getFileExtension(ai.playUri)) + "</FileName>");

			sb.append("<MediaInfo>");
			sb.append("<Album>" + XMLUtil.Encode(ai.album) + "</Album>");
			sb.append("<Title>" + XMLUtil.Encode(ai.title) + "</Title>");
			sb.append("<Artist>" + XMLUtil.Encode(ai.artist) + "</Artist>");
			sb.append("</MediaInfo>");

			sb.append("</Task" + (i + 1) + ">");
		}

		sb.append("</Tasks>");

		sb.append("</TaskList>");

		return sb.toString();
	}
	

	// returns the file extension of the uri, query part excluded
	private static String getFileExtension(String src) {
		if (src == null)
			return "";
		int end = src.indexOf("?");
		if (end != -1)
			src = src.substring(0, end);
		int start = src.lastIndexOf(".");
		if (start == -1)
			return "";
		return src.substring(start, src.length());
	}
	
	public abstract static class XMLUtil{
		/**
	     * 转换特殊字符，因为XML会把&等作为特殊词汇处理
	     */
	    public static String Encode(String input) {
	        return XmlUtilPlayQueue.Encode(input);
	    }

	    public static String Decode(String input) {
	        return XmlUtilPlayQueue.Decode(input);
	    }
	}

}
