/*
 * Declares the TTPOD network calls made for a media renderer device. Every method returns void and
 * delivers its result through the HttpResponseHandler given last. NetRequestTTPODImpl implements
 * each one as a device check followed by an HTTP GET.
 */
package com.bravevan.library.musicsource.ttpod;

import com.bravevan.library.net.HttpResponseHandler;

import org.teleal.cling.model.meta.Device;

public interface INetRequestTTPOD {
	void getTTPODRankList(Device device, HttpResponseHandler httpResponseHandler);
	void getTTPodRankDetailList(Device device, String id, HttpResponseHandler httpResponseHandler);
	void getTTPodTagList(Device device, HttpResponseHandler httpResponseHandler);
	/**
	 * pageSize comes before pageIndex here and in every other paged method, and the implementation
	 * forwards them in that order.
	 */
	void getTTPodTagDetailList(Device device, String tagId, int pageSize, int pageIndex, HttpResponseHandler httpResponseHandler);
	void searchTTPodWithKey(Device device, String filterKey ,int pageSize, int pageIndex, HttpResponseHandler httpResponseHandler);
	void getTTPodSingerTypeList(Device device, HttpResponseHandler httpResponseHandler);
	void getTTPodSingerTypeDetailList(Device device, String typeId, int pageSize, int pageIndex, HttpResponseHandler httpResponseHandler);
	void getTTPodSingerSongList(Device device, String singerId, int pageSize, int pageIndex, HttpResponseHandler httpResponseHandler);
	void getTTPodSingerPic(Device device, String singerId, HttpResponseHandler httpResponseHandler);
	void getTTPodSingerAlbum(Device device, String singerId, int pageSize, int pageIndex, HttpResponseHandler httpResponseHandler);
	void getTTPodAlbum_SongList(Device device, String id, HttpResponseHandler httpResponseHandler);

}
