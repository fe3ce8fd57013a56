package com.bravevan.library.musicsource.tune;

import com.bravevan.library.net.HttpResponseHandler;

import org.teleal.cling.model.meta.Device;

/**
 *  声音源(TUNE)api
 * 
 */
public interface INetRequestTUNE {
	/***
	 * 获得电台分类词条列表
	 * @param device：媒体渲染器
	 * @param handler：HTTP请求处理器
	 */
	public void getTuneEntryList(Device device, HttpResponseHandler handler);
	/**
	 * 获取电台分类词条详情列表
	 * @param tuneEntryURL：分类词条链接
	 * @param handler：HTTP请求处理器
	 */
	public void getTuneDetailList(Device device, String tuneEntryURL, HttpResponseHandler handler);

	/***
	 * 搜索电台列表
	 * @param tuneName：电台名称
	 * @param handler：结果回调处理器
	 */
	public void searchTune(Device device, String tuneName, HttpResponseHandler handler);

}
