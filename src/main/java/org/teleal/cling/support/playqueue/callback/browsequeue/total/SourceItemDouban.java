/*
 * Adds Douban-specific fields to SourceItemBase. Everything stays a string, so counts such as
 * LikeNum and paging fields such as CurrentPage and TotalPages must be parsed by callers before
 * use.
 */
package org.teleal.cling.support.playqueue.callback.browsequeue.total;

/**
 * A Douban source of the total queue: the base fields plus its station, login and paging fields.
 */
public class SourceItemDouban extends SourceItemBase {
	public String PicUrl;
	public String Login_username;
	public String Login_password;
	public String AutoGenerate;
	public String StationLimit;
	public String MarkSearch;
	public String StationID;
	public String Description;
	public String Group_name;
	public String Collected;
	public String MaxTrackNumber;
	public String CurrentPage;
	public String TotalPages;
	public String Tracks;
	public String Icon;
	public String UserID;
	public String LikeNum;
	public String BannedNum;
	public String PlayedNum;
	public String ProStatus;
	public String ProExprieDate;
}
