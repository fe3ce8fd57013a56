/*
 * Issues tune HTTP GET requests. Each public method first asks
 * NullDeviceController.forbidNullMediaRender about the device and handler, and returns without a
 * request when it answers true. The entry list decodes a stored entry address and passes it on to
 * getTuneDetailList. Searches take their URL from the shared MusicSourceTuneImpl instance.
 */
package com.bravevan.library.musicsource.tune.impl;

import com.bravevan.library.musicsource.CharEncoderUtils;
import com.bravevan.library.musicsource.NullDeviceController;
import com.bravevan.library.musicsource.tune.INetRequestTUNE;
import com.bravevan.library.net.HTTPUtils;
import com.bravevan.library.net.HttpResponseHandler;

import org.teleal.cling.model.meta.Device;

public class NetRequestTUNEImpl implements INetRequestTUNE {
	
	/**
	 * Returns a new object on every call; the class has no instance state.
	 */
	public static INetRequestTUNE newInstance(){
		return new NetRequestTUNEImpl();
	}
	
	private static final class ITuneContants {
		private static final String SEARCH_TUNE_URL = ITuneContants.getSearchTuneUrl();
		
		// 电台分类词条的URL地址(编码后)
		public static String getEntryUrlEncode() {
			return "frrn8--mnkj,p_bgmrgkc,amk-@pmuqc,_qfv=n_prlcpGb;wtaMhtHN";
		}
		public static String getEntryUrlDecode() {
			// Decoded again on every call rather than cached.
			return CharEncoderUtils.decodeSecond(getEntryUrlEncode());
		}
		
		/**
		 * 搜索电台列表
		 * @return 搜索电台的URL地址模板
		 */
		public static String getSearchTuneUrl() {
			return CharEncoderUtils.decodeSecond("frrn8--mnkj,p_bgmrgkc,amk-Qc_paf,_qfv=oscpw;#q$n_prlcpGb;wtaMhtHN");
		}
	}

	@Override
	public void getTuneEntryList(Device device, HttpResponseHandler handler) {
		// 参数判断是否拦截
		boolean forbidNullMediaRender = NullDeviceController.forbidNullMediaRender(device, handler);
		// Stops before any URL is decoded or built, so a blocked call sends nothing.
		if(forbidNullMediaRender){
			return;
		}
		
		String itemURL = ITuneContants.getEntryUrlDecode();
		// Goes through getTuneDetailList, so the device check runs a second time before the GET.
		this.getTuneDetailList(device, itemURL, handler);//HTTP请求
	}

	@Override
	public void getTuneDetailList(Device device, String tuneEntryURL,
			HttpResponseHandler handler) {
		// 参数判断是否拦截
		boolean forbidNullMediaRender = NullDeviceController.forbidNullMediaRender(device, handler);
		if(forbidNullMediaRender){
			return;
		}
		
		// The URL is passed to HTTPUtils.get as given, with no further encoding here.
		HTTPUtils.get(tuneEntryURL, handler);//HTTP请求
	}

	@Override
	public void searchTune(Device device, String tuneName,
			HttpResponseHandler handler) {
		// 参数判断是否拦截
		boolean forbidNullMediaRender = NullDeviceController.forbidNullMediaRender(device, handler);
		if(forbidNullMediaRender){
			return;
		}
		
		// The tune name is URL-encoded and filled into the template inside
		// MusicSourceTuneImpl.getSearchTuneUrl.
		String itemURL = MusicSourceTuneImpl.getInstance().getSearchTuneUrl(tuneName);
		HTTPUtils.get(itemURL, handler);//HTTP请求
	}

}
