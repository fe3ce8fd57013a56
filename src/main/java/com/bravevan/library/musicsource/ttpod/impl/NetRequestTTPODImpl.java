/*
 * Sends TTPOD requests for a media renderer. Every method first lets
 * NullDeviceController.forbidNullMediaRender decide whether to stop. It then takes a URL from the
 * shared MusicSourceTTPODImpl instance and issues an HTTP GET through HTTPUtils with the caller's
 * handler. Results come back only through that handler, and unlike the QingTing requests none of
 * these use POST or send a body.
 */
package com.bravevan.library.musicsource.ttpod.impl;

import com.bravevan.library.musicsource.NullDeviceController;
import com.bravevan.library.musicsource.ttpod.INetRequestTTPOD;
import com.bravevan.library.net.HTTPUtils;
import com.bravevan.library.net.HttpResponseHandler;

import org.teleal.cling.model.meta.Device;

public class NetRequestTTPODImpl implements INetRequestTTPOD {

	/**
	 * Returns a new instance per call; with no fields, separate instances behave identically.
	 */
	public static INetRequestTTPOD newInstance() {
		return new NetRequestTTPODImpl();
	}

	@Override
	public void getTTPODRankList(Device device, HttpResponseHandler httpResponseHandler) {
		// When the check returns true the method returns before any URL is built or request is
		// sent, so a device rejected here never reaches the network from this class.
		if (NullDeviceController.forbidNullMediaRender(device, httpResponseHandler)) {
			return;
		}
		String url = MusicSourceTTPODImpl.getInstance().getUrlBangdan();
		HTTPUtils.get(url, httpResponseHandler);
	}

	@Override
	public void getTTPodRankDetailList(Device device, String id, HttpResponseHandler httpResponseHandler) {
		if (NullDeviceController.forbidNullMediaRender(device, httpResponseHandler)) {
			return;
		}
		String url = MusicSourceTTPODImpl.getInstance().getUrlBangdanDetails(id);
		HTTPUtils.get(url, httpResponseHandler);
	}

	@Override
	public void getTTPodTagList(Device device, HttpResponseHandler httpResponseHandler) {
		if (NullDeviceController.forbidNullMediaRender(device, httpResponseHandler)) {
			return;
		}
		String url = MusicSourceTTPODImpl.getInstance().getUrlClassify();
		HTTPUtils.get(url, httpResponseHandler);
	}

	@Override
	public void getTTPodTagDetailList(Device device, String tagId, int pageSize, int pageIndex,
			HttpResponseHandler httpResponseHandler) {
		if (NullDeviceController.forbidNullMediaRender(device, httpResponseHandler)) {
			return;
		}
		// The paged methods hand pageSize and pageIndex to the URL builder in their own parameter
		// order, and the builder then writes pageIndex before pageSize into the URL.
		String url =  MusicSourceTTPODImpl.getInstance().getUrlClassifyDetails(tagId, pageSize, pageIndex);
		HTTPUtils.get(url, httpResponseHandler);
	}

	@Override
	public void searchTTPodWithKey(Device device, String filterKey, int pageSize, int pageIndex, HttpResponseHandler httpResponseHandler) {
		if (NullDeviceController.forbidNullMediaRender(device, httpResponseHandler)) {
			return;
		}
		// filterKey goes through the builder's form encoding, so the caller passes raw search text
		// that may contain spaces or symbols.
		String url = MusicSourceTTPODImpl.getInstance().getUrlSingleSongs(filterKey, pageSize, pageIndex);
		HTTPUtils.get(url, httpResponseHandler);
	}

	@Override
	public void getTTPodSingerTypeList(Device device, HttpResponseHandler httpResponseHandler) {
		if (NullDeviceController.forbidNullMediaRender(device, httpResponseHandler)) {
			return;
		}
		String url = MusicSourceTTPODImpl.getInstance().getUrlSingerType();
		HTTPUtils.get(url, httpResponseHandler);
	}

	@Override
	public void getTTPodSingerTypeDetailList(Device device, String typeId, int pageSize,
			int pageIndex, HttpResponseHandler httpResponseHandler) {
		if (NullDeviceController.forbidNullMediaRender(device, httpResponseHandler)) {
			return;
		}
		String url = MusicSourceTTPODImpl.getInstance().getUrlSingerTypeDetails(typeId, pageSize, pageIndex);
		HTTPUtils.get(url, httpResponseHandler);
	}

	@Override
	public void getTTPodSingerSongList(Device device, String singerId, int pageSize, int pageIndex,
			HttpResponseHandler httpResponseHandler) {
		if (NullDeviceController.forbidNullMediaRender(device, httpResponseHandler)) {
			return;
		}
		String url = MusicSourceTTPODImpl.getInstance().getUrlSingerSongs(singerId, pageSize, pageIndex);
		HTTPUtils.get(url, httpResponseHandler);
	}

	@Override
	public void getTTPodSingerPic(Device device, String singerId, HttpResponseHandler httpResponseHandler) {
		if (NullDeviceController.forbidNullMediaRender(device, httpResponseHandler)) {
			return;
		}
		// Issues a GET like the other methods, and how the singer picture reply is read is left to
		// httpResponseHandler.
		String url = MusicSourceTTPODImpl.getInstance().getUrlSingerPic(singerId);
		HTTPUtils.get(url, httpResponseHandler);
	}

	@Override
	public void getTTPodSingerAlbum(Device device, String singerId, int pageSize,	int pageIndex, HttpResponseHandler httpResponseHandler) {
		if (NullDeviceController.forbidNullMediaRender(device, httpResponseHandler)) {
			return;
		}
		String url =  MusicSourceTTPODImpl.getInstance().getTTPodSingerAlbumList(singerId, pageSize, pageIndex);
		HTTPUtils.get(url, httpResponseHandler);
	}

	@Override
	public void getTTPodAlbum_SongList(Device device, String id, HttpResponseHandler httpResponseHandler) {
		if (NullDeviceController.forbidNullMediaRender(device, httpResponseHandler)) {
			return;
		}
		// The album id is the only argument and is filled into the pattern after form encoding; a
		// null id becomes an empty string.
		String url = MusicSourceTTPODImpl.getInstance().getTTPodAlbum_SongList(id);
		HTTPUtils.get(url, httpResponseHandler);
	}

}
