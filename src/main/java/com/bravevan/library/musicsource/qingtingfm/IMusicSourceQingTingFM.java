/*
 * Declares builders that turn an action method and query values into request URL strings for
 * stations, categories, rankings, searches, channel programs and access tokens. Every builder
 * except the access-token one takes the action method as its first argument.
 */
package com.bravevan.library.musicsource.qingtingfm;

public interface IMusicSourceQingTingFM {
	public String getStationsURL(String action_method);
	public String getCategoriesURL(String action_method);
	
	public String getCategoryDetailsWithCategryIdURL(String action_method, long categoryId, int page, int page_size);
	public String getCategoriesWithShowDetailsURL(String action_method, long catgroupId, int page, int page_size);
	
	public String getStationsListDetailsByCategoryIdURL(String action_method, int catId, int type, int refine);
	public String getStationBangListDetailsURL(String action_method);
	
	public String getSearchAllURL(String action_method, String keyword);
	public String getSearchStationsURL(String action_method, String keyword);
	public String getSearchAlbumsURL(String action_method, String keyword);
	public String getSearchProgramsURL(String action_method, String keyword);
	
	public String getChannelProgramsUrl(String action_method, long channel_id);
	
	public String getAccessTokenURL();
}
