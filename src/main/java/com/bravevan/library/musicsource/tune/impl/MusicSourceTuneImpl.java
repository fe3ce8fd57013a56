/*
 * Builds the tune search URL by decoding a stored address template with
 * CharEncoderUtils.decodeSecond and filling it with the URL-encoded tune name. One instance is
 * created when the class is initialized and getInstance hands it out, while the nested holder
 * class keeps the decoded template in a constant.
 */
package com.bravevan.library.musicsource.tune.impl;

import com.bravevan.library.musicsource.CharEncoderUtils;
import com.bravevan.library.musicsource.tune.IMusicSourceTune;

import java.net.URLEncoder;

public class MusicSourceTuneImpl implements IMusicSourceTune {
	private static final IMusicSourceTune tuneSource;

	static {
		// Runs once when the class is initialized, so every getInstance call returns this same
		// object.
		tuneSource = new MusicSourceTuneImpl();
	}

	public static IMusicSourceTune getInstance() {
		return tuneSource;
	}

	// 将参数URL编码后填入地址模板，null参数按空串处理
	private static String getUrl(String url, Object... params) {
		// With no arguments the template is returned as is and never passes through String.format.
		if (null == params || params.length == 0) {
			return url;
		} else {
			// Each argument is converted with toString and URL-encoded in place in the varargs
			// array, and null becomes an empty string; for example the name "rock fm" is filled in
			// as "rock+fm".
			for (int i = 0; i < params.length; i++) {
				if (null != params[i]) {
					params[i] = URLEncoder.encode(params[i].toString());
				} else {
					params[i] = "";
				}
			}
		}
		return String.format(url, params);
	}

	/**
	 * 搜索电台
	 */
	@Override
	public String getSearchTuneUrl(String tuneName) {
		return getUrl(ITuneContants.SEARCH_TUNE_URL, tuneName);
	}

	// 电台相关地址
	private static final class ITuneContants {
		/**
		 * Decoded once, when the holder class is first initialized, and reused by every later
		 * search.
		 */
		private static final String SEARCH_TUNE_URL = ITuneContants.getSearchTuneUrl();
		
		// 电台分类词条的URL地址(编码后)
		public static String getEntryUrlEncode() {
			return "frrn8--mnkj,p_bgmrgkc,amk-@pmuqc,_qfv=n_prlcpGb;wtaMhtHN";
		}
		public static String getEntryUrlDecode() {
			return CharEncoderUtils.decodeSecond(getEntryUrlEncode());
		}
		// 获取电台列表
		public static String getSearchTuneUrl() {
			return CharEncoderUtils.decodeSecond("frrn8--mnkj,p_bgmrgkc,amk-Qc_paf,_qfv=oscpw;#q$n_prlcpGb;wtaMhtHN");
		}
	}
}
