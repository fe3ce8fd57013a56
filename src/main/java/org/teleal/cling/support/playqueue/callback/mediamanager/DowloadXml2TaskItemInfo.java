/*
 * Turns a download task list XML string into DownloadTaskItemInfo objects. parse first rewrites
 * every numbered <TaskN> and </TaskN> tag to plain <Task> and </Task>, then feeds the text as
 * UTF-8 bytes to a SAX parser driven by DefaultHandlerTask. The handler keeps state across
 * callbacks: the name of the last started element, a text buffer reset at each non-Task element,
 * and the item being filled, which a <Task> start creates and its end appends to the list. Leaf
 * elements are matched by name wherever they sit, so fields nested inside MediaInfo still land on
 * the current item.
 */
package org.teleal.cling.support.playqueue.callback.mediamanager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.teleal.cling.support.playqueue.callback.mediamanager.model.DownloadTaskItemInfo;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DowloadXml2TaskItemInfo {
	public static List<DownloadTaskItemInfo> parse(String xmlstring)throws ParserConfigurationException,
	SAXException, IOException{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			// Both settings stop the parser from pulling in outside content named by entities in
			// the input. If the first call throws, the second is not tried.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// feature not supported by this parser, keep its defaults
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser, keep its defaults
		}
		SAXParser par = factory.newSAXParser();
		DefaultHandlerTask dht = new DefaultHandlerTask();
		// numbered <TaskN> elements are renamed to plain <Task>
		String format_rex_str_task = "<Task\\d+>";
		String format_rex_str_task_2 = "</Task\\d+>";
		String format_rep_str_task = "<Task>";
		String format_rep_str_task_2 = "</Task>";
		Pattern openTagPattern,closeTagPattern;
		Matcher openTagMatcher,closeTagMatcher;
		// The digits are required, so <Tasks>, <TaskList> and <TaskID> stay as they are while, for
		// example, <Task12> becomes <Task>, which lets the handler match one fixed name.
		openTagPattern = Pattern.compile(format_rex_str_task);
		openTagMatcher = openTagPattern.matcher(xmlstring);
		String newstring = openTagMatcher.replaceAll(format_rep_str_task);
		closeTagPattern = Pattern.compile(format_rex_str_task_2);
		closeTagMatcher = closeTagPattern.matcher(newstring);
		newstring = closeTagMatcher.replaceAll(format_rep_str_task_2);
		
		par.parse(new ByteArrayInputStream(newstring.getBytes("utf-8")), dht);
		return dht.getItems();
	}
	static class DefaultHandlerTask extends DefaultHandler {
		 // 用来记录当前元素的qName值
        private String qName = null;
		StringBuffer sbValue = new StringBuffer();
		private List<DownloadTaskItemInfo> itemList = new ArrayList<DownloadTaskItemInfo>();
		public List<DownloadTaskItemInfo> getItems(){
			return itemList;
		}
		DownloadTaskItemInfo itemInfo = null;
		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
		}

		@Override
		public void endDocument() throws SAXException {
			super.endDocument();
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			// qName is never cleared, so characters keep appending to sbValue after an element
			// ends. Each new non-Task element starts a fresh buffer, so the value read at each
			// leaf's end is only its own text.
			this.qName = qName;
			if (this.qName != null) {
				if(this.qName.equals("Task")){
					itemInfo = new DownloadTaskItemInfo();
				}else{
					sbValue = new StringBuffer();
				}
			}
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			super.characters(ch, start, length);
			if (this.qName != null) {
				sbValue.append(new String(ch, start, length));
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			super.endElement(uri, localName, qName);
			 if (qName != null) {
				 if(qName.equals("Task")){
					 itemList.add(itemInfo);
				 }
				 else if (qName.equals("URL")) {
					 // Text fields go through Decode, the counterpart of the Encode used by
					 // DownloadTaskXmlCreator, while TaskID is stored raw.
					 itemInfo.playURL = DownloadTaskXmlCreator.XMLUtil.Decode(sbValue.toString());
				 }else if (qName.equals("TaskID")) {
					 itemInfo.taskID = sbValue.toString();
				 }
				 else if (qName.equals("FileName")) {
					itemInfo.fileName = DownloadTaskXmlCreator.XMLUtil.Decode(sbValue.toString());
				 }
				 else if (qName.equals("Force")) {
					 // When the text is blank, a numeric field keeps whatever the new item started
					 // with. Non-numeric text makes Integer.parseInt throw NumberFormatException,
					 // which ends the parse.
					 String tmpstr = sbValue.toString();
					 if(tmpstr.trim().length()!=0)
						 itemInfo.force = Integer.parseInt(sbValue.toString());
				 }
				 else if (qName.equals("Status")) {
					 String tmpstr = sbValue.toString();
					 if(tmpstr.trim().length()!=0)
						 itemInfo.status = Integer.parseInt(sbValue.toString());
				 }
				 else if (qName.equals("Code")) {
					 String tmpstr = sbValue.toString();
					 if(tmpstr.trim().length()!=0)
						 itemInfo.code = Integer.parseInt(sbValue.toString());
				 }
				 else if (qName.equals("Length")) {
					 String tmpstr = sbValue.toString();
					 if(tmpstr.trim().length()!=0)
						 itemInfo.length = Integer.parseInt(sbValue.toString());
				 }
				 else if (qName.equals("Context-Length")) {
					 String tmpstr = sbValue.toString();
					 if(tmpstr.trim().length()!=0)
						 itemInfo.content_length = Integer.parseInt(sbValue.toString());
				 }
				 else if (qName.equals("Album")) {
					itemInfo.album = DownloadTaskXmlCreator.XMLUtil.Decode(sbValue.toString());
				 }
				 else if (qName.equals("Title")) {
					itemInfo.title = DownloadTaskXmlCreator.XMLUtil.Decode(sbValue.toString());
				 }
				 else if (qName.equals("Artist")) {
					itemInfo.artist = DownloadTaskXmlCreator.XMLUtil.Decode(sbValue.toString());
				 }
				 else if (qName.equals("Duration")) {
					 String tmpstr = sbValue.toString();
					 if(tmpstr.trim().length()!=0)
					 itemInfo.duration = Integer.parseInt(sbValue.toString());
				 }
			 }
		}
	}
}
