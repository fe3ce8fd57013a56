/*
 * Sends XMLY HTTP GET requests. Every method first lets NullDeviceController.forbidNullMediaRender
 * judge the device and handler, and returns without a request when it answers true. Otherwise it
 * gets the URL from a MusicSourceXMLYImpl created for that call and passes the URL and the handler
 * to HTTPUtils.get. The class keeps no state of its own.
 */
package com.bravevan.library.musicsource.xmly.impl;

import com.bravevan.library.musicsource.NullDeviceController;
import com.bravevan.library.musicsource.xmly.INetRequestXMLY;
import com.bravevan.library.net.HTTPUtils;
import com.bravevan.library.net.HttpResponseHandler;

import org.teleal.cling.model.meta.Device;

public class NetRequestXMLYImpl implements INetRequestXMLY {
	
	/**
	 * Returns a new object on every call, typed as the interface.
	 */
	public static INetRequestXMLY getInstance(){
		return new NetRequestXMLYImpl();
	}

	@Override
	public void searchXMLYEntry(Device device, HttpResponseHandler handler) {
		// 参数判断是否拦截
		boolean forbidNullMediaRender = NullDeviceController.forbidNullMediaRender(device, handler);
		// Returns before any URL is built, so a blocked call does no decoding and sends nothing.
		if(forbidNullMediaRender){
			return;
		}
		
		String itemURL = MusicSourceXMLYImpl.getInstance().getXMLYEntryURL();
		// The handler is passed on unchanged; this class adds no callbacks of its own.
		HTTPUtils.get(itemURL, handler);//HTTP请求
	}

	@Override
	public void searchXMLYGenre(Device device, long genreId, HttpResponseHandler handler) {
		// 参数判断是否拦截
		boolean forbidNullMediaRender = NullDeviceController.forbidNullMediaRender(device, handler);
		if(forbidNullMediaRender){
			return;
		}
		
		// genreId is turned into text and URL-encoded by the builder before the GET.
		String itemURL = MusicSourceXMLYImpl.getInstance().getXMLYGenreURL(genreId);
		HTTPUtils.get(itemURL, handler);//HTTP请求
	}

	@Override
	public void searchXMLYGenreAlbumAll(Device device, long genreId, int page, int pageItem,
			HttpResponseHandler handler) {
		// 参数判断是否拦截
		boolean forbidNullMediaRender = NullDeviceController.forbidNullMediaRender(device, handler);
		if(forbidNullMediaRender){
			return;
		}
		
		// page and pageItem get no range checks, so values such as 0 or negatives reach the URL
		// unchanged.
		String itemURL = MusicSourceXMLYImpl.getInstance().getXMLYGenreAlbumAllURL(genreId, page, pageItem);
		HTTPUtils.get(itemURL, handler);//HTTP请求
	}

	@Override
	public void searchXMLYGenreAlbumOther(Device device, long genreId, String tag, int page, int pageItem,
			HttpResponseHandler handler) {
		// 参数判断是否拦截
		boolean forbidNullMediaRender = NullDeviceController.forbidNullMediaRender(device, handler);
		if(forbidNullMediaRender){
			return;
		}
		
		// A null tag is sent as an empty value, because the builder replaces null with an empty
		// string.
		String itemURL = MusicSourceXMLYImpl.getInstance().getXMLYGenreAlbumOtherURL(genreId, tag, page, pageItem);
		HTTPUtils.get(itemURL, handler);//HTTP请求
	}

	@Override
	public void searchXMLYAnchor(Device device, long anchorId, int page, int pageItem, HttpResponseHandler handler) {
		// 参数判断是否拦截
		boolean forbidNullMediaRender = NullDeviceController.forbidNullMediaRender(device, handler);
		if(forbidNullMediaRender){
			return;
		}
		
		// The anchor listing URL is built from anchorId, page and pageItem in that order.
		String itemURL = MusicSourceXMLYImpl.getInstance().getXMLYAnchorURL(anchorId, page, pageItem);
		HTTPUtils.get(itemURL, handler);//HTTP请求
	}

	@Override
	public void searchXMLYAnchorAlbum(Device device, long anchorId, int page, int pageItem,
			HttpResponseHandler handler) {
		// 参数判断是否拦截
		boolean forbidNullMediaRender = NullDeviceController.forbidNullMediaRender(device, handler);
		if(forbidNullMediaRender){
			return;
		}
		
		// Same pattern as searchXMLYAnchor, but the builder uses the template for the anchor's
		// albums.
		String itemURL = MusicSourceXMLYImpl.getInstance().getXMLYAnchorAlbumURL(anchorId, page, pageItem);
		HTTPUtils.get(itemURL, handler);//HTTP请求
	}

	@Override
	public void searchXMLYAnchorAlbumDetail(Device device, long anchorId, int page, int pageItem,
			HttpResponseHandler handler) {
		// 参数判断是否拦截
		boolean forbidNullMediaRender = NullDeviceController.forbidNullMediaRender(device, handler);
		if(forbidNullMediaRender){
			return;
		}
		
		// The album detail URL takes the same three values, anchorId, page and pageItem, in that
		// order.
		String itemURL = MusicSourceXMLYImpl.getInstance().getXMLYAnchorAlbumDetailURL(anchorId, page, pageItem);
		HTTPUtils.get(itemURL, handler);//HTTP请求
	}

}
