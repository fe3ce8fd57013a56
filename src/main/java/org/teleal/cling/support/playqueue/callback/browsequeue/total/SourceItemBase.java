/*
 * Plain holder of per-source fields. All are strings, including numeric-looking ones such as
 * TrackNumber and LastPlayIndex.
 */
package org.teleal.cling.support.playqueue.callback.browsequeue.total;

/**
 * The fields every source of the total queue lists, as the text the device sent.
 */
public class SourceItemBase {
	public String Name;
	public String Source;
	public String SearchUrl;
	public String Quality;
	public String UpdateTime;
	public String LastPlayIndex;
	public String TrackNumber;
}
