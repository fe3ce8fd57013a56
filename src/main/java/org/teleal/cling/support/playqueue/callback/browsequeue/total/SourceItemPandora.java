/*
 * Pandora subclass of SourceItemBase that adds proxy, login, station, search mark and picture
 * fields, all kept as strings.
 */
package org.teleal.cling.support.playqueue.callback.browsequeue.total;

/**
 * A Pandora source of the total queue: the base fields plus its station and login fields.
 */
public class SourceItemPandora extends SourceItemBase {
	public String Http_proxy;
	public String Login_username;
	public String Login_password;
	public String StationID;
	public String MarkSearch;
	public String PicUrl;
}
