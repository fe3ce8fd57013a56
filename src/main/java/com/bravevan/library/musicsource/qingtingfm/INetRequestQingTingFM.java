/*
 * Declares request operations named after the URL builders in IMusicSourceQingTingFM. Each takes a
 * media renderer Device and reports its outcome through the HttpResponseHandler instead of a
 * return value, which is why every method is void. Some parameter lists differ from the matching
 * builder, so the arguments cannot be passed across unchanged.
 */
package com.bravevan.library.musicsource.qingtingfm;

import com.bravevan.library.net.HttpResponseHandler;

import org.teleal.cling.model.meta.Device;

public interface INetRequestQingTingFM {
	public void getStations(Device lMediaRender, String action_method, HttpResponseHandler responseListener);
	public void getCategories(Device lMediaRender, String action_keys, HttpResponseHandler responseListener);	
	
	/**
	 * Takes type where the matching URL builder takes page. Callers must map between the two
	 * themselves.
	 */
	public void getCategoryDetailsWithCategryId(Device lMediaRender, String action_keys, long categoryId, int type, int page_size, HttpResponseHandler responseListener);
	/**
	 * The builder names this id catgroupId; here it is catId, and type again sits where the
	 * builder has page.
	 */
	public void getCategoriesWithShowDetails(Device lMediaRender, String action_keys, long catId, int type, int page_size, HttpResponseHandler responseListener);
	
	public void getStationsListDetailsByCategoryId(Device lMediaRender, String action_keys, int catId, int type, int refine, HttpResponseHandler responseListener);	
	public void getStationBangListDetails(Device lMediaRender, String action_keys, HttpResponseHandler responseListener);
	
	/**
	 * The search operations take an action_type after the keys, which the URL builders do not
	 * have.
	 */
	public void getSearchAll(Device lMediaRender, String action_keys, String action_type, HttpResponseHandler responseListener);
	public void getSearchStations(Device lMediaRender, String action_keys, String action_type, HttpResponseHandler responseListener);
	public void getSearchAlbums(Device lMediaRender, String action_keys, String action_type, HttpResponseHandler responseListener);
	public void getSearchPrograms(Device lMediaRender, String action_keys, String action_type, HttpResponseHandler responseListener);
	

	/**
	 * Despite the Url suffix, this performs the request, and the program data arrives in
	 * onSuccess.
	 */
	public void getChannelProgramsUrl(Device lMediaRender, String action_method, long channel_id, HttpResponseHandler responseListener);

	/**
	 * Needs no action method, which matches getAccessTokenURL taking no arguments.
	 */
	public void getAccessToken(Device lMediaRender, HttpResponseHandler responseListener);	
}
