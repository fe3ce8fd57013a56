package com.bravevan.library.musicsource.xmly;

import com.bravevan.library.net.HttpResponseHandler;

import org.teleal.cling.model.meta.Device;

/**
 *  声音源(XMLY)api
 * 
 */
public interface INetRequestXMLY {
	
	/**
	 * 获取-词条列表(详细数据)
	 * @param device
	 * @param handler
	 */
	public void searchXMLYEntry(Device device, HttpResponseHandler handler);
	
	/**
	 * 获取分类词条
	 * @param device
	 * @param genreId
	 * @param handler
	 */
	public void searchXMLYGenre(Device device, long genreId, HttpResponseHandler handler);
	
	/**
	 * 获取分类词条下-全部的专辑列表
	 * @param device
	 * @param genreId
	 * @param page
	 * @param pageItem
	 * @param handler
	 */
	public void searchXMLYGenreAlbumAll(Device device, long genreId, int page, int pageItem, HttpResponseHandler handler);
	
	/***
	 * 获取分类词条下-全部除外的专辑列表
	 * @param device
	 * @param genreId
	 * @param tag
	 * @param page
	 * @param pageItem
	 * @param handler
	 */
	public void searchXMLYGenreAlbumOther(Device device, long genreId, String tag, int page, int pageItem, HttpResponseHandler handler);
	
	/***
	 * 获取-主播信息与他主持的节目信息
	 * @param device
	 * @param anchorId
	 * @param page
	 * @param pageItem
	 * @param handler
	 */
	public void searchXMLYAnchor(Device device, long anchorId, int page, int pageItem, HttpResponseHandler handler);
	
	/***
	 * 获取-主播制作的专辑列表
	 * @param device
	 * @param anchorId
	 * @param page
	 * @param pageItem
	 * @param handler
	 */
	public void searchXMLYAnchorAlbum(Device device, long anchorId, int page, int pageItem, HttpResponseHandler handler);
	
	/**
	 * 获取-制作的专辑节目列表详情
	 * @param device
	 * @param anchorId
	 * @param page
	 * @param pageItem
	 * @param handler
	 */
	public void searchXMLYAnchorAlbumDetail(Device device, long anchorId, int page, int pageItem, HttpResponseHandler handler);

}
