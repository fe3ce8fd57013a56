/*
 * Sends QingTing FM requests for a media renderer. Each method that sends first asks
 * NullDeviceController.forbidNullMediaRender whether to stop for the given device. If not, it gets
 * a URL from a new MusicSourceQingTingFMImpl and posts it through HTTPUtils with the caller's
 * handler. Results arrive only through that handler, since no method returns data. getAccessToken
 * posts a form body, the other sending methods post the URL alone, and getStationBangListDetails
 * has an empty body.
 */
package com.bravevan.library.musicsource.qingtingfm.impl;

import com.bravevan.library.musicsource.CharEncoderUtils;
import com.bravevan.library.musicsource.NullDeviceController;
import com.bravevan.library.musicsource.qingtingfm.INetRequestQingTingFM;
import com.bravevan.library.net.HTTPUtils;
import com.bravevan.library.net.HttpResponseHandler;

import java.util.HashMap;

import org.teleal.cling.model.meta.Device;

public class NetRequestQingTingFMImpl implements INetRequestQingTingFM {
	/**
	 * Each call creates a new instance; the class keeps no fields, so instances share nothing.
	 */
	public static INetRequestQingTingFM getInstance() {
		return new NetRequestQingTingFMImpl();
	}

	@Override
	public void getAccessToken(
			Device device,
			HttpResponseHandler httpResponseHandler) {
		// When the check returns true no URL is built and nothing is sent, and the method returns
		// at once; what, if anything, reaches httpResponseHandler then depends on
		// forbidNullMediaRender.
		if (NullDeviceController.forbidNullMediaRender(device, httpResponseHandler)) {
			return;
		}

		String url = MusicSourceQingTingFMImpl.getInstance().getAccessTokenURL();
		// Both form values are decoded from fixed strings on every call and sent as the fields
		// client_id and client_secret of the POST body.
		HashMap<String, String> postMap = new HashMap<>();
		postMap.put("client_id",                  CharEncoderUtils.decodeSecond("LEC0WRDiKB?rKxjhKg.vKUS/JRiwK0WrKB?vLhLjKB?wKEDi"));
		postMap.put("client_secret", CharEncoderUtils.decodeSecond("KhS.WxLfKBCrKxKxKA.xXEKuJUGwKhCrLkDhKxSwWhG3MRPg"));
		HTTPUtils.post(url, postMap,httpResponseHandler);
	}

	@Override
	public void getStations(Device device,  String categoryId, HttpResponseHandler httpListener) {
		if (NullDeviceController.forbidNullMediaRender(device, httpListener)) {
			return;
		}

		String url = MusicSourceQingTingFMImpl.getInstance().getStationsURL(categoryId);
		HTTPUtils.post(url, httpListener);
	}

	@Override
	public void getStationsListDetailsByCategoryId(Device device, String categoryId, int pageSize, int pageIndex, int sortId, HttpResponseHandler httpListener) {
		if (NullDeviceController.forbidNullMediaRender(device, httpListener)) {
			return;
		}

		String url = MusicSourceQingTingFMImpl.getInstance().getStationsListDetailsByCategoryIdURL(categoryId ,pageSize, pageIndex, sortId);
		HTTPUtils.post(url, httpListener);
	}

	@Override
	public void getStationBangListDetails(Device device, String url, HttpResponseHandler httpListener) {
	}

	@Override
	public void getCategories(Device device, String categoryId, HttpResponseHandler httpListener) {
		if (NullDeviceController.forbidNullMediaRender(device, httpListener)) {
			return;
		}

		String url = MusicSourceQingTingFMImpl.getInstance().getCategoriesURL(categoryId);
		HTTPUtils.post(url, httpListener);
	}

	@Override
	public void getCategoryDetailsWithCategryId(Device device, String filters_exists, long categoryId, int pageSize, int pageIndex, HttpResponseHandler httpListener) {
		if (NullDeviceController.forbidNullMediaRender(device, httpListener)) {
			return;
		}

		String url = MusicSourceQingTingFMImpl.getInstance().getCategoryDetailsWithCategryIdURL(filters_exists, categoryId ,pageSize, pageIndex);
		HTTPUtils.post(url, httpListener);
	}

	@Override
	public void getCategoriesWithShowDetails(Device device, String filters_exists, long showId, int pageSize, int pageIndex, HttpResponseHandler httpListener) {
		if (NullDeviceController.forbidNullMediaRender(device, httpListener)) {
			return;
		}

		String url = MusicSourceQingTingFMImpl.getInstance().getCategoriesWithShowDetailsURL(filters_exists, showId ,pageSize, pageIndex);
		HTTPUtils.post(url, httpListener);
	}

	@Override
	public void getSearchAll(Device device, String key, String page, HttpResponseHandler httpListener) {
		if (NullDeviceController.forbidNullMediaRender(device, httpListener)) {
			return;
		}

		String url = MusicSourceQingTingFMImpl.getInstance().getSearchAllURL(key ,page);
		HTTPUtils.post(url, httpListener);
	}

	@Override
	public void getSearchAlbums(Device device, String key, String page, HttpResponseHandler httpListener) {
		if (NullDeviceController.forbidNullMediaRender(device, httpListener)) {
			return;
		}

		// getSearchAlbumsURL receives page in its key position and key in its page position, then
		// swaps them again when formatting. The net effect is that the pattern is filled with key
		// first and page second.
		String url = MusicSourceQingTingFMImpl.getInstance().getSearchAlbumsURL(page, key);
		HTTPUtils.post(url, httpListener);
	}

	@Override
	public void getSearchStations(Device device, String key,String page, HttpResponseHandler httpListener) {
		if (NullDeviceController.forbidNullMediaRender(device, httpListener)) {
			return;
		}

		// The same double swap as getSearchAlbums applies, so the formatted URL receives key
		// first, then page.
		String url = MusicSourceQingTingFMImpl.getInstance().getSearchStationsURL(page, key);
		HTTPUtils.post(url, httpListener);
	}

	@Override
	public void getSearchPrograms(Device device, String key,String page, HttpResponseHandler httpListener) {
		if (NullDeviceController.forbidNullMediaRender(device, httpListener)) {
			return;
		}

		// The same double swap applies here: the pattern gets key, then page.
		String url = MusicSourceQingTingFMImpl.getInstance().getSearchProgramsURL(page, key);
		HTTPUtils.post(url, httpListener);
	}

	@Override
	public void getChannelProgramsUrl(Device device, String key,long channelId, HttpResponseHandler httpListener){
		if (NullDeviceController.forbidNullMediaRender(device, httpListener)) {
			return;
		}
		// key is passed as the builder's showId, which is formatted after channelId.
		String url = MusicSourceQingTingFMImpl.getInstance().getChannelProgramsUrl(key, channelId);
		HTTPUtils.post(url, httpListener);
	}

}
