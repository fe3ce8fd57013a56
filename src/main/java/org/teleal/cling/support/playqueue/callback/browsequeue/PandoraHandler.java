/*
 * Fills a SourceItemPandora from a SAX parse of a Pandora source description. startElement
 * remembers the element name; characters appends text for recognised names to a shared buffer;
 * endElement moves the trimmed buffer into the field matching the closing tag and starts a fresh
 * buffer. Name and ListName both feed sourceItem.Name, and ListInfo contributes no text.
 * Http_proxy, the login fields, StationID, MarkSearch and PicUrl are stored only on the Pandora
 * subtype.
 */
package org.teleal.cling.support.playqueue.callback.browsequeue;

import android.util.Log;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemPandora;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PandoraHandler extends SimpleTotalQueueParseHandler{
	
	
	public PandoraHandler(
			String Source  //自由列表类（list）／ 播客类（podcast）
			) {
		super(Source);
		 // Sets sourceItem to the Pandora subtype that the instanceof guards in endElement check
		 // for.
		 sourceItem = new SourceItemPandora();
	}
	
	/**
	 * Last started element name. It is not cleared at a closing tag, so whitespace that follows a
	 * closing tag is still appended under that name.
	 */
	String qName = null;
	/**
	 * Single buffer shared by every field. It is null until recognised text first arrives, then
	 * emptied after each stored field.
	 */
	StringBuffer sb = null;
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		
		// Text before any element start is dropped. Whitespace appended after a closing tag ends
		// up at the front of the next field's text and is removed by trim there.
		if(qName != null){
			String temp = new String(ch, start, length);
			if(qName.equals("Name")){
				if(sb == null){
					sb=new StringBuffer();	
				}
				sb.append(temp);
			}else if(qName.equals("ListName")){
				if(sb == null){
					sb=new StringBuffer();	
				}
				sb.append(temp);
			}else if(qName.equals("ListInfo")){
				// container element, its text is ignored
			}else if(qName.equals("Source")){
				if(sb == null){
					sb=new StringBuffer();	
				}
				sb.append(temp);
			}else if(qName.equals("SearchUrl")){
				if(sb == null){
					sb=new StringBuffer();	
				}
				sb.append(temp);
				
			}else if(qName.equals("Quality")){
				
				if(sb == null){
					sb=new StringBuffer();	
				}
				sb.append(temp);
				
			}else if(qName.equals("UpdateTime")){
				
				if(sb == null){
					sb=new StringBuffer();	
				}
				sb.append(temp);
				
			}else if(qName.equals("LastPlayIndex")){
				
				if(sb == null){
					sb=new StringBuffer();	
				}
				sb.append(temp);
				
			}else if(qName.equals("TrackNumber")){
				
				if(sb == null){
					sb=new StringBuffer();	
				}
				sb.append(temp);
				
			}else if(qName.equals("Http_proxy")){
				
				if(sb == null){
					sb=new StringBuffer();	
				}
				sb.append(temp);
				
			}else if(qName.equals("Login_username")){
				
				if(sb == null){
					sb=new StringBuffer();	
				}
				sb.append(temp);
				
			}else if(qName.equals("Login_password")){
				
				if(sb == null){
					sb=new StringBuffer();	
				}
				sb.append(temp);
				
			}else if(qName.equals("StationID")){
				
				if(sb == null){
					sb=new StringBuffer();	
				}
				sb.append(temp);
				
			}else if(qName.equals("MarkSearch")){
				
				if(sb == null){
					sb=new StringBuffer();	
				}
				sb.append(temp);
				
			}else if(qName.equals("PicUrl")){
				
				if(sb == null){
					sb=new StringBuffer();	
				}
				sb.append(temp);
				
			}
			
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);
		
		if(name != null){
			
			  if (name.equals("Name")){
				  
				if(sb != null){
					sourceItem.Name = sb.toString().trim();
					sb = new StringBuffer();
				}	
			  }else if (name.equals("ListName")){
				  
					// ListName overwrites the same Name field, so whichever of the two closes last
					// wins. For example, <Name>A</Name> then <ListName>B</ListName> leaves "B".
					if(sb != null){
						sourceItem.Name = sb.toString().trim();
						sb = new StringBuffer();
					}	
			  }else if (name.equals("ListInfo")){
				  // container element, nothing to store
			  }else if (name.equals("Source")){
				  if(sb != null){
						sourceItem.Source = sb.toString().trim();
						sb = new StringBuffer();
					}
			  }else if (name.equals("SearchUrl")){
				  if(sb != null){
						sourceItem.SearchUrl = sb.toString().trim();
						sb = new StringBuffer();
					}
			  }else if (name.equals("Quality")){
				  if(sb != null){
					  // Quality, UpdateTime, LastPlayIndex and TrackNumber are kept as trimmed
					  // strings; nothing here checks that they are numeric.
					  sourceItem.Quality = sb.toString().trim();
					
					sb = new StringBuffer();
				}
			  }else if (name.equals("UpdateTime")){
				  if(sb != null){
					  sourceItem.UpdateTime = sb.toString().trim();
					
					sb = new StringBuffer();
				}
			  }else if (name.equals("LastPlayIndex")){
				
				  if(sb != null){
					  sourceItem.LastPlayIndex = sb.toString().trim();
					
					sb = new StringBuffer();
				}
			  }else if (name.equals("TrackNumber")){
				  if(sb != null){
					  sourceItem.TrackNumber = sb.toString().trim();
					sb = new StringBuffer();
				}
			  }else if (name.equals("Http_proxy")){
				  if(sb != null){
					  
					  // If sourceItem is not a SourceItemPandora, the subtype field is left
					  // untouched, but the buffer is still cleared so the next field starts empty.
					  if(sourceItem instanceof SourceItemPandora){
						  ((SourceItemPandora)sourceItem).Http_proxy = sb.toString().trim();
					  }
					 
					sb = new StringBuffer();
				}
			  }else if (name.equals("Login_username")){
				  if(sb != null){
					  
					  if(sourceItem instanceof SourceItemPandora){
						  ((SourceItemPandora)sourceItem).Login_username = sb.toString().trim();
					  }
					 
					sb = new StringBuffer();
				}
			  }else if (name.equals("Login_password")){
				  if(sb != null){
						if(sourceItem instanceof SourceItemPandora){
							  ((SourceItemPandora)sourceItem).Login_password = sb.toString().trim();
						  }
					sb = new StringBuffer();

				}
			  }else if (name.equals("StationID")){
				  if(sb != null){
						
						if(sourceItem instanceof SourceItemPandora){
							  ((SourceItemPandora)sourceItem).StationID = sb.toString().trim();
						  }
					sb = new StringBuffer();
				}
			  }else if (name.equals("MarkSearch")){
				  if(sb != null){
					  if(sourceItem instanceof SourceItemPandora){
						  ((SourceItemPandora)sourceItem).MarkSearch = sb.toString().trim();
					  }
					  // The log shows the raw buffer before trim, so any surrounding whitespace
					  // appears in the output.
					  Log.w("Pandora", "-------MarkSearch=="+ sb.toString());
					  // Clearing comes after the log, so the logged text is the value just stored.
					  sb = new StringBuffer();
				}
			  }else if (name.equals("PicUrl")){
				  if(sb != null){
					  if(sourceItem instanceof SourceItemPandora){
						  ((SourceItemPandora)sourceItem).PicUrl = sb.toString().trim();
					  }
					
					sb = new StringBuffer();
				}
			  }
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Every start tag, including ListInfo and unrecognised ones, replaces qName, which keeps
		// their text out of the buffer.
		this.qName = qName;
		
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		// Logs the finished item through its string form once the whole document has been read.
		Log.e("label", "parse ok----------"+sourceItem);
	}
}
