/*
 * Turns download-task XML from a media device into lists of task items: parsedownloadtask yields
 * CurrDownloadTaskItemInfo entries for tasks in the queue, and parsefinishedtask yields
 * FinishDownloadTaskItemInfo entries for finished files. Each entry point renames numbered wrapper
 * tags to one fixed name, turns off external entities, and runs a SAX parser over the UTF-8 bytes
 * with a new handler. Both handlers work the same way. A wrapper start tag creates an item and any
 * other start tag clears a text buffer. Text fills the buffer, and each end tag copies the buffer
 * into the matching field, or appends the item to the list when the wrapper closes.
 */
package org.teleal.cling.support.playqueue.callback.mediamanager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.teleal.cling.support.playqueue.callback.mediamanager.model.BaseDownloadTaskItemInfo;
import org.teleal.cling.support.playqueue.callback.mediamanager.model.CurrDownloadTaskItemInfo;
import org.teleal.cling.support.playqueue.callback.mediamanager.model.FinishDownloadTaskItemInfo;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParserDowloadXml2ItemInfo {
	/**
	 * 解析当前任务队列返回的xml
	 */
	public static List<BaseDownloadTaskItemInfo> parsedownloadtask(String sxml) throws ParserConfigurationException, SAXException, IOException {
		SAXParserFactory factory =SAXParserFactory.newInstance();
        SAXParser parser = factory.newSAXParser();
        // This must run before parse so that the features are already in force while the document
        // is read.
        disableExternalEntities(parser);
        // A new handler for each call keeps the item list and the buffer from carrying over
        // between parses.
        DownDefaultHandlerTask handler = new DownDefaultHandlerTask();
        // Numbered wrappers such as Task1, Task12 or Task100 become plain Task so the handler can
        // match one name.
        sxml = sxml.replaceAll("<Task\\d+>", "<Task>");
        // Only bare tags without attributes match the pattern, so Task7 becomes Task but a Task7
        // tag that carries attributes stays as it is.
        sxml=sxml.replaceAll("</Task\\d+>", "</Task>");
        // The string is re-encoded as UTF-8 bytes. Any parse error is thrown to the caller as
        // SAXException, so no partial list is returned.
        parser.parse(new ByteArrayInputStream(sxml.getBytes("utf-8")), handler);
        // Items come in document order, and input with no Task elements gives an empty list.
        return handler.getItems();
	}
	/**
	 * 解析完成下载任务xml
	 */
	public static List<BaseDownloadTaskItemInfo> parsefinishedtask(String sxml) throws ParserConfigurationException, SAXException, IOException {
		SAXParserFactory factory =SAXParserFactory.newInstance();
        SAXParser parser = factory.newSAXParser();
        disableExternalEntities(parser);
        FinishedDefaultHandlerTask handler = new FinishedDefaultHandlerTask();
        // Rewrites numbered items such as Item1, Item12 or Item100 to Item.
        sxml = sxml.replaceAll("<Item\\d+>", "<Item>");
        // Same rewrite as in parsedownloadtask, for the end tags.
        sxml = sxml.replaceAll("</Item\\d+>", "</Item>");
        parser.parse(new ByteArrayInputStream(sxml.getBytes("utf-8")), handler);
        // Empty when the document holds no Item elements.
        return handler.getItems();
	}

	// 不解析外部实体；解析器不支持时保持默认行为
	private static void disableExternalEntities(SAXParser parser) {
		// SAXNotRecognizedException and SAXNotSupportedException extend SAXException, so a parser
		// without a feature is left as it is. If the first feature fails, the second is not
		// attempted.
		try {
			parser.getXMLReader().setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.getXMLReader().setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
		}
	}
	
	 //处理Achieve回来的对应当前列表的XML(正在下载中的任务)
	static class DownDefaultHandlerTask extends DefaultHandler{		
		/**
		 * Grows only in endElement, by one entry for each closing Task tag.
		 */
		private List<BaseDownloadTaskItemInfo> itemList = new ArrayList<BaseDownloadTaskItemInfo>();
		/**
		 * Replaced at each non-Task start tag, so endElement sees only the text of the element
		 * that opened most recently.
		 */
		StringBuffer sbValue = new StringBuffer();
        /**
         * The name of the last started element. It is never cleared at end tags, so whitespace
         * after a closing tag is also appended, but the next start tag discards it.
         */
        private String qName=null;
        /**
         * Null until the first Task start tag. The same object is filled field by field and then
         * added to the list.
         */
        BaseDownloadTaskItemInfo itemInfo  =null;
        public List<BaseDownloadTaskItemInfo> getItems() {
                return itemList;
        }
        public void startDocument() throws SAXException {
                super.startDocument();
        }
        public void endDocument() throws SAXException {
                super.endDocument();
        }
        public void startElement(String uri, String localName, String name,
                        Attributes attributes) throws SAXException {
                super.startElement(uri, localName, name, attributes);
                this.qName = name;
                if(qName!=null){
                	// A Task start tag begins a new item and leaves the buffer alone.
                	if(qName.equals("Task")){
                		itemInfo = new CurrDownloadTaskItemInfo();
                	}else{
                		sbValue = new StringBuffer();
                	}
                }
        }
        
        public void characters(char[] ch, int start, int length)
                        throws SAXException {
                super.characters(ch, start, length);
                if(qName!=null){
                        // SAX may deliver one element's text in several calls, so each piece is
                        // appended rather than assigned.
                        sbValue.append(new String(ch, start, length));
                }
        }

        public void endElement(String uri, String localName, String name)
                        throws SAXException {
                super.endElement(uri, localName, name);
                
                if(name!=null){
			// A Task with no child elements still adds an item that keeps its default field
			// values.
			if(name.equals("Task")){
				itemList.add(itemInfo);
			}
               else{
			   // The tag name picks the field. URL, FileName, Album, Title and Artist go through
			   // XMLUtil.Decode, TaskID is stored as read, and unlisted tags are ignored.
			   if(name.equals("URL")){
				   ((CurrDownloadTaskItemInfo)itemInfo).playURL=DownloadTaskXmlCreator.XMLUtil.Decode(sbValue.toString());
			   }else if(name.equals("TaskID")){
				   ((CurrDownloadTaskItemInfo)itemInfo).taskID=sbValue.toString();
			   }else if(name.equals("FileName")){
					((CurrDownloadTaskItemInfo)itemInfo).fileName = DownloadTaskXmlCreator.XMLUtil.Decode(sbValue.toString());
			   }else if(name.equals("Force")){
					// Numeric fields are set only for non-blank text, so an empty element keeps
					// the default 0. The untrimmed text is parsed, so "2" gives 2.
					if(sbValue.toString().trim().length()!=0)
					  ((CurrDownloadTaskItemInfo)itemInfo).force = Integer.parseInt(sbValue.toString());
			   }else if(name.equals("Status")){
					if(sbValue.toString().trim().length()!=0)
					  ((CurrDownloadTaskItemInfo)itemInfo).status = Integer.parseInt(sbValue.toString());
			   }else if(name.equals("Code")){
					if(sbValue.toString().trim().length()!=0)
					  ((CurrDownloadTaskItemInfo)itemInfo).code = Integer.parseInt(sbValue.toString());
			   }else if(name.equals("Length")){
					// Integer.parseInt reads the value, and the result widens into the long field.
					if(sbValue.toString().trim().length()!=0)
					  ((CurrDownloadTaskItemInfo)itemInfo).length = Integer.parseInt(sbValue.toString());
			   }else if(name.equals("Context-Length")){
					// The Context-Length tag fills content_length.
					if(sbValue.toString().trim().length()!=0)
					  ((CurrDownloadTaskItemInfo)itemInfo).content_length = Integer.parseInt(sbValue.toString());
			   }else if(name.equals("Album")){
				   ((CurrDownloadTaskItemInfo)itemInfo).album = DownloadTaskXmlCreator.XMLUtil.Decode(sbValue.toString());
			   }else if(name.equals("Title")){
				    ((CurrDownloadTaskItemInfo)itemInfo).title = DownloadTaskXmlCreator.XMLUtil.Decode(sbValue.toString());
			   }else if(name.equals("Artist")){
				    ((CurrDownloadTaskItemInfo)itemInfo).artist = DownloadTaskXmlCreator.XMLUtil.Decode(sbValue.toString());
			   }else if(name.equals("Duration")){
					if(sbValue.toString().trim().length()!=0)
					  ((CurrDownloadTaskItemInfo)itemInfo).duration = Integer.parseInt(sbValue.toString());
			   }
           }
      }
        }
	}
	
	/**
	 * 解析已完成下载任务
	 */
	static class FinishedDefaultHandlerTask extends DefaultHandler {
        /**
         * Gets one entry for each closing Item tag.
         */
        private List<BaseDownloadTaskItemInfo> itemList = new ArrayList<BaseDownloadTaskItemInfo>();
        StringBuffer sbValue = new StringBuffer();
        private String qName=null;
        BaseDownloadTaskItemInfo itemInfo  =null;
        public List<BaseDownloadTaskItemInfo> getItems() {
                return itemList;
        }
        public void startDocument() throws SAXException {
                super.startDocument();
        }
        public void endDocument() throws SAXException {
                super.endDocument();
        }
        
        public void startElement(String uri, String localName, String name,
                        Attributes attributes) throws SAXException {
                super.startElement(uri, localName, name, attributes);
                this.qName = name;
                if(qName!=null) {
                	// An Item start tag begins a new FinishDownloadTaskItemInfo.
                	if(qName.equals("Item")){
                		itemInfo = new FinishDownloadTaskItemInfo();
                	}else{
                		sbValue = new StringBuffer();
                	}
                }
        }  
        public void characters(char[] ch, int start, int length)
                        throws SAXException {
                super.characters(ch, start, length);
                if(qName!=null){
                        sbValue.append(new String(ch, start, length));
                }
        }

        public void endElement(String uri, String localName, String name)
                        throws SAXException {
                super.endElement(uri, localName, name);
                if(name!=null) {
                	// The finished item joins the list in document order.
                	if(name.equals("Item")){
                		itemList.add(itemInfo);
                	} else {
                		// FileID stays 0 when its text is blank. Album is stored without decoding,
                		// while Title is always decoded.
                		if(name.equals("FileID")){
        					if(sbValue.toString().trim().length()!=0)
        					    ((FinishDownloadTaskItemInfo)itemInfo).fileID = Integer.parseInt(sbValue.toString());
        					    
        				}else if(name.equals("Album")){
        					((FinishDownloadTaskItemInfo)itemInfo).album = sbValue.toString();
        					
        				}else if(name.equals("Title")){
        					
        					((FinishDownloadTaskItemInfo)itemInfo).title = DownloadTaskXmlCreator.XMLUtil.Decode(sbValue.toString());
        				}else if(name.equals("Artist")){
        					// Artist and Path are decoded only when their text is non-blank;
        					// otherwise they keep the empty default.
        					if(sbValue.toString().trim().length()!=0)
        					((FinishDownloadTaskItemInfo)itemInfo).artist = DownloadTaskXmlCreator.XMLUtil.Decode(sbValue.toString());
        				}else if(name.equals("Path")){
        					if(sbValue.toString().trim().length()!=0)
        					   ((FinishDownloadTaskItemInfo)itemInfo).path = DownloadTaskXmlCreator.XMLUtil.Decode(sbValue.toString());
        				}
                	}
                }
        }
	}

}
