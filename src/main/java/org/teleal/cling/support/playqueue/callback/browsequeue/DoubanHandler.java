/*
 * Fills a SourceItemDouban from a SAX parse of a Douban source description. startElement remembers
 * the current element name in qName. characters appends text to the shared buffer sb only while
 * qName is one of the recognised field names. endElement copies the trimmed buffer into the field
 * matching the closing tag and swaps in a fresh buffer, so each field receives the text gathered
 * since the previous recognised closing tag. Name, Source, SearchUrl, Quality, UpdateTime,
 * LastPlayIndex and TrackNumber go straight onto sourceItem; the other fields need the Douban
 * subtype.
 */
package org.teleal.cling.support.playqueue.callback.browsequeue;

import android.util.Log;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemDouban;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DoubanHandler extends SimpleTotalQueueParseHandler{
	
	
	/**
	 * Assigns sourceItem a SourceItemDouban, so the subtype-only branches in endElement find the
	 * type they check for.
	 */
	public DoubanHandler(
			String Source  //自由列表类（list）／ 播客类（podcast）
			) {
		super(Source);
		 sourceItem = new SourceItemDouban();
	}
	
	/**
	 * Name of the most recently started element. It is set in startElement and not cleared at
	 * endElement, so text arriving after a closing tag is still judged by that element's name.
	 */
	String qName = null;
	/**
	 * Text accumulator shared by all fields. It stays null until the first recognised text
	 * arrives, and after that it is replaced by an empty buffer each time a field is stored, never
	 * set back to null.
	 */
	StringBuffer sb = null;
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		
		// Text is only considered once some element has started.
		if(qName != null){
			// SAX may deliver one element's text in several chunks, so each chunk is appended
			// rather than assigned. For example, "Hel" then "lo" yields "Hello" at the closing
			// tag.
			String temp = new String(ch, start, length);
			// Every listed name does the same thing: create the buffer on first use, then append.
			// For element names that are not listed, such as a wrapping container, nothing is
			// added, so whitespace inside them is skipped.
			if(qName.equals("Name")){
				if(sb == null){
					sb=new StringBuffer();	
				}
				sb.append(temp);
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
				
			}else if(qName.equals("PicUrl")){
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
				
			}else if(qName.equals("AutoGenerate")){
				
				if(sb == null){
					sb=new StringBuffer();	
				}
				sb.append(temp);
				
			}else if(qName.equals("StationLimit")){
				
				if(sb == null){
					sb=new StringBuffer();	
				}
				sb.append(temp);
				
			}else if(qName.equals("MarkSearch")){
				
				if(sb == null){
					sb=new StringBuffer();	
				}
				sb.append(temp);
				
			}else if(qName.equals("StationID")){
				
				if(sb == null){
					sb=new StringBuffer();	
				}
				sb.append(temp);
				
			}else if(qName.equals("Description")){
				
				if(sb == null){
					sb=new StringBuffer();	
				}
				sb.append(temp);
				
			}else if(qName.equals("Group_name")){
				
				if(sb == null){
					sb=new StringBuffer();	
				}
				sb.append(temp);
				
			}else if(qName.equals("Collected")){
				
				if(sb == null){
					sb=new StringBuffer();	
				}
				sb.append(temp);
				
			}else if(qName.equals("MaxTrackNumber")){
				
				if(sb == null){
					sb=new StringBuffer();	
				}
				sb.append(temp);
				
			}else if(qName.equals("CurrentPage")){
				
				if(sb == null){
					sb=new StringBuffer();	
				}
				sb.append(temp);
				
			}else if(qName.equals("TotalPages")){
				
				if(sb == null){
					sb=new StringBuffer();	
				}
				sb.append(temp);
				
			}else if(qName.equals("Tracks")){
				
				if(sb == null){
					sb=new StringBuffer();	
				}
				sb.append(temp);
				
			}else if(qName.equals("Icon")){
				
				if(sb == null){
					sb=new StringBuffer();	
				}
				sb.append(temp);
				
			}else if(qName.equals("UserID")){
				
				if(sb == null){
					sb=new StringBuffer();	
				}
				sb.append(temp);
				
			}else if(qName.equals("LikeNum")){
				
				if(sb == null){
					sb=new StringBuffer();	
				}
				sb.append(temp);
				
			}else if(qName.equals("BannedNum")){
				
				if(sb == null){
					sb=new StringBuffer();	
				}
				sb.append(temp);
				
			}else if(qName.equals("PlayedNum")){
				
				if(sb == null){
					sb=new StringBuffer();	
				}
				sb.append(temp);
				
			}else if(qName.equals("ProStatus")){
				
				if(sb == null){
					sb=new StringBuffer();	
				}
				sb.append(temp);
				
			}else if(qName.equals("ProExprieDate")){
				
				if(sb == null){
					sb=new StringBuffer();	
				}
				sb.append(temp);
				
			}
			
			
			
		}
	}

	@Override
	public void endDocument() throws SAXException {
		
		super.endDocument();
		// Runs once, after the superclass hook, and writes the item's string form to the log.
		Log.e("label", "parse ok----------"+sourceItem);
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);
		
		// Only the closing tag decides where the buffered text goes. The text carries no tag of
		// its own, so it is stored in whichever recognised field closes next.
		if(name != null){
			
			  if (name.equals("Name")){
				  
				// A null buffer means no recognised text has been seen yet, so the field keeps its
				// prior value. An empty element closing later stores "", because by then the
				// buffer exists but is empty.
				if(sb != null){
					// trim removes the whitespace and line breaks picked up between tags. For
					// example, a newline, two spaces, "Mix" and a trailing space become "Mix".
					sourceItem.Name = sb.toString().trim();
					// A fresh buffer starts the next field. Without it, the next field would
					// receive this value as a prefix.
					sb = new StringBuffer();
				}	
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
			  }else if (name.equals("PicUrl")){
				  // Fields outside the common set exist only on SourceItemDouban. The instanceof
				  // guard skips them when sourceItem is some other type, but the buffer is reset
				  // either way.
				  if(sb != null){
					  if(sourceItem instanceof SourceItemDouban){
						  ((SourceItemDouban)sourceItem).PicUrl = sb.toString().trim();
					  }
					
					sb = new StringBuffer();
				}
			  }else if (name.equals("Quality")){
				  if(sb != null){
					  // Quality, LastPlayIndex and the other numeric-looking fields are stored as
					  // strings. No parsing happens here, so a non-numeric value passes through
					  // unchanged.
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
			  }else if (name.equals("Login_username")){
				  if(sb != null){
					  
					  if(sourceItem instanceof SourceItemDouban){
						  ((SourceItemDouban)sourceItem).Login_username = sb.toString().trim();
					  }
					 
					sb = new StringBuffer();
				}
			  }else if (name.equals("Login_password")){
				  if(sb != null){
						if(sourceItem instanceof SourceItemDouban){
							  ((SourceItemDouban)sourceItem).Login_password = sb.toString().trim();
						  }
					sb = new StringBuffer();

				}
			  }else if (name.equals("AutoGenerate")){
				  if(sb != null){
						
						if(sourceItem instanceof SourceItemDouban){
							  ((SourceItemDouban)sourceItem).AutoGenerate = sb.toString().trim();
						  }
					sb = new StringBuffer();
				}
			  }else if (name.equals("StationLimit")){
				  if(sb != null){
					  if(sourceItem instanceof SourceItemDouban){
						  ((SourceItemDouban)sourceItem).StationLimit = sb.toString().trim();
					  }
					
					sb = new StringBuffer();
				}
			  }else if (name.equals("MarkSearch")){
				  if(sb != null){
					  if(sourceItem instanceof SourceItemDouban){
						  ((SourceItemDouban)sourceItem).MarkSearch = sb.toString().trim();
					  }
					
					sb = new StringBuffer();
				}
			  }else if (name.equals("StationID")){
				  if(sb != null){
					  if(sourceItem instanceof SourceItemDouban){
						  ((SourceItemDouban)sourceItem).StationID = sb.toString().trim();
					  }
					
					sb = new StringBuffer();
				}
			  }else if (name.equals("Description")){
				  if(sb != null){
					  if(sourceItem instanceof SourceItemDouban){
						  ((SourceItemDouban)sourceItem).Description = sb.toString().trim();
					  }
					
					sb = new StringBuffer();
				}
			  }else if (name.equals("Group_name")){
				  if(sb != null){
					  if(sourceItem instanceof SourceItemDouban){
						  ((SourceItemDouban)sourceItem).Group_name = sb.toString().trim();
					  }
					
					sb = new StringBuffer();
				}
			  }else if (name.equals("Collected")){
				  if(sb != null){
					  if(sourceItem instanceof SourceItemDouban){
						  ((SourceItemDouban)sourceItem).Collected = sb.toString().trim();
					  }
					
					sb = new StringBuffer();
				}
			  }else if (name.equals("MaxTrackNumber")){
				  if(sb != null){
					  if(sourceItem instanceof SourceItemDouban){
						  ((SourceItemDouban)sourceItem).MaxTrackNumber = sb.toString().trim();
					  }
					
					sb = new StringBuffer();
				}
			  }else if (name.equals("CurrentPage")){
				  if(sb != null){
					  if(sourceItem instanceof SourceItemDouban){
						  ((SourceItemDouban)sourceItem).CurrentPage = sb.toString().trim();
					  }
					
					sb = new StringBuffer();
				}
			  }else if (name.equals("TotalPages")){
				  if(sb != null){
					  if(sourceItem instanceof SourceItemDouban){
						  ((SourceItemDouban)sourceItem).TotalPages = sb.toString().trim();
					  }
					
					sb = new StringBuffer();
				}
			  }else if (name.equals("Tracks")){
				  if(sb != null){
					  if(sourceItem instanceof SourceItemDouban){
						  ((SourceItemDouban)sourceItem).Tracks = sb.toString().trim();
					  }
					
					sb = new StringBuffer();
				}
			  }else if (name.equals("Icon")){
				  if(sb != null){
					  if(sourceItem instanceof SourceItemDouban){
						  ((SourceItemDouban)sourceItem).Icon = sb.toString().trim();
					  }
					
					sb = new StringBuffer();
				}
			  }else if (name.equals("UserID")){
				  if(sb != null){
					  if(sourceItem instanceof SourceItemDouban){
						  ((SourceItemDouban)sourceItem).UserID = sb.toString().trim();
					  }
					
					sb = new StringBuffer();
				}
			  }else if (name.equals("LikeNum")){
				  if(sb != null){
					  if(sourceItem instanceof SourceItemDouban){
						  ((SourceItemDouban)sourceItem).LikeNum = sb.toString().trim();
					  }
					
					sb = new StringBuffer();
				}
			  }else if (name.equals("BannedNum")){
				  if(sb != null){
					  if(sourceItem instanceof SourceItemDouban){
						  ((SourceItemDouban)sourceItem).BannedNum = sb.toString().trim();
					  }
					
					sb = new StringBuffer();
				}
			  }else if (name.equals("PlayedNum")){
				  if(sb != null){
					  if(sourceItem instanceof SourceItemDouban){
						  ((SourceItemDouban)sourceItem).PlayedNum = sb.toString().trim();
					  }
					
					sb = new StringBuffer();
				}
			  }else if (name.equals("ProStatus")){
				  // Element names are compared case-sensitively with equals against the qualified
				  // name, so a different case or a namespace prefix matches no branch and leaves
				  // the buffer untouched.
				  if(sb != null){
					  if(sourceItem instanceof SourceItemDouban){
						  ((SourceItemDouban)sourceItem).ProStatus = sb.toString().trim();
					  }
					
					sb = new StringBuffer();
				}
			  }else if (name.equals("ProExprieDate")){
				  if(sb != null){
					  if(sourceItem instanceof SourceItemDouban){
						  ((SourceItemDouban)sourceItem).ProExprieDate = sb.toString().trim();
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
		// Every start tag replaces the remembered name, recognised or not. This is what stops an
		// unlisted element's text from being appended.
		this.qName = qName;
		
	}
}
