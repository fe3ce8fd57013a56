/*
 * Builds QingTing FM request URLs: each getter decodes a fixed pattern with
 * CharEncoderUtils.decodeSecond and hands it, with its arguments, to getUrl. getUrl URL-encodes
 * the arguments and substitutes them with String.format. The class holds no instance state, and
 * NetRequestQingTingFMImpl takes a fresh instance for every request, then sends the returned
 * string over HTTP.
 */
package com.bravevan.library.musicsource.qingtingfm.impl;

import com.bravevan.library.musicsource.CharEncoderUtils;
import com.bravevan.library.musicsource.qingtingfm.IMusicSourceQingTingFM;

import java.net.URLEncoder;

public class MusicSourceQingTingFMImpl implements IMusicSourceQingTingFM {
	/**
	当前国家地区分类ID
	 */
	public static final long category_id_5 = 5;//当前国家地区分类ID
	/**
	 * 	中国 省/自治区 二级分类ID
	 */
	public static final long attrId_1243 = 1243;//中国自治区二级分类ID
	/**
	 中国 行政城市 三级分类ID
	 */
	public static final long attrId_1242 = 1242;//中国行政城市三级分类ID

	/**
	 * Returns a new object on every call rather than a shared one; since the class has no instance
	 * fields, any two instances behave the same.
	 */
	public static MusicSourceQingTingFMImpl getInstance() {
		return new MusicSourceQingTingFMImpl();
	}
	
	/**
	 * Each argument is turned to text with toString, form-encoded and written back into the
	 * varargs array, so a null becomes an empty string rather than the text "null". For example, a
	 * key "a b" becomes "a+b" and an int page 2 becomes "2". The strings fill the pattern's format
	 * specifiers in argument order. With no arguments the pattern is returned as is, without going
	 * through String.format.
	 */
	private static String getUrl(String urlPattern, Object... params) {
		if (params == null || params.length == 0) {
			return urlPattern;
		}
		for (int i=0; i<params.length; i++) {
			if (params[i] != null) {
				params[i] = URLEncoder.encode(params[i].toString());
			} else {
				params[i] = "";
			}
		}
		return String.format(urlPattern, params);
	}
	
	@Override
	public String getAccessTokenURL() {
		return getUrl(CharEncoderUtils.decodeSecond("frrn8--_ng,mncl,oglergle,dk-_aacqq=$ep_lr]rwnc;ajgclr]apcbclrg_jq"));
	}


	@Override
	public String getStationsURL(String categoryId) {
		return getUrl(CharEncoderUtils.decodeSecond("frrn8--_ng,mncl,oglergle,dk-t4-kcbg_-a_rcempgcq-3-=_aacqq]rmicl;#q"), categoryId);
	}

	@Override
	public String getStationsListDetailsByCategoryIdURL (String categoryId, int pageIndex, int pageSize, int sortId) {
		// The values go in the order sortId, pageIndex, pageSize, categoryId, which differs from
		// the parameter order, so the first format specifier receives sortId.
		return getUrl(
				CharEncoderUtils.decodeSecond("frrn8--_ng,mncl,oglergle,dk-t4-kcbg_-a_rcempgcq-3-af_llcjq-mpbcp-.-_rrp-#q" +
						"-,,,-aspn_ec-#q-n_ecqgxc-#q=_aacqq]rmicl;#q"), sortId, pageIndex, pageSize, categoryId);
	}

	@Override
	public String getStationBangListDetailsURL(String url) {
		// Returns null for every input, so a caller cannot build a request from this getter.
		return null;
	}

	@Override
	public String getCategoriesURL(String categoryId) {
		return getUrl(CharEncoderUtils.decodeSecond("frrn8--_ng,mncl,oglergle,dk-t4-kcbg_-a_rcempgcq=_aacqq]rmicl;#q"), categoryId);
	}


	@Override
	public String getCategoryDetailsWithCategryIdURL(String filters_exists, long categoryId, int pageIndex, int pageSize) {
		return getUrl(CharEncoderUtils.decodeSecond("frrn8--_ng,mncl,oglergle,dk-t4-kcbg_-a_rcempgcq-#q-af_llcjq-mpbcp-.-a" +
						"spn_ec-#q-n_ecqgxc-#q=_aacqq]rmicl;#q"), categoryId, pageIndex, pageSize, filters_exists);
	}

	@Override
	public String getCategoriesWithShowDetailsURL(String filters_exists, long showId, int pageIndex, int pageSize) {
		return getUrl(CharEncoderUtils.decodeSecond("frrn8--_ng,mncl,oglergle,dk-t4-kcbg_-af_llcjmlbck_lbq-#q-npmep_kq-aspn_ec-#q-n_ecqgxc-#q=_aacqq]rmicl;#q"), showId, pageIndex, pageSize, filters_exists);
	}

	@Override
	public String getSearchAllURL(String key, String page) {
		return getUrl(CharEncoderUtils.decodeSecond("frrn8--_ng,mncl,oglergle,dk-qc_paf-#q-rwnc-_jj=_aacqq]rmicl;#q"), key, page);
	}

	@Override
	public String getSearchAlbumsURL(String key, String page) {
		return getUrl(CharEncoderUtils.decodeSecond("frrn8--_ng,mncl,oglergle,dk-qc_paf-#q-rwnc-af_llcj]mlbck_lb=_aacqq]rmicl;#q"), page, key);
	}

	@Override
	public String getSearchStationsURL(String key, String page) {
		return getUrl(CharEncoderUtils.decodeSecond("frrn8--_ng,mncl,oglergle,dk-qc_paf-#q-rwnc-af_llcj]jgtc=_aacqq]rmicl;#q"), page, key);
	}

	@Override
	public String getSearchProgramsURL(String key, String page ) {
		return getUrl(CharEncoderUtils.decodeSecond("frrn8--_ng,mncl,oglergle,dk-qc_paf-#q-rwnc-npmep_k]mlbck_lb=_aacqq]rmicl;#q"), page, key);
	}

	@Override
	public String getChannelProgramsUrl( String showId, long channelId) {
		return getUrl(CharEncoderUtils.decodeSecond("frrn8--_ng,mncl,oglergle,dk-t4-kcbg_-npmep_kq-#q=_aacqq]rmicl;#q"), channelId, showId);
	}



}
