/*
 * Builds XMLY request URLs. Each method decodes a stored address template with
 * CharEncoderUtils.decodeSecond, and every method except the entry URL fills that template through
 * getUrl with URL-encoded ids, tag and paging values in argument order. No state is kept between
 * calls.
 */
package com.bravevan.library.musicsource.xmly.impl;

import com.bravevan.library.musicsource.CharEncoderUtils;
import com.bravevan.library.musicsource.xmly.IMusicSourceXMLY;

import java.net.URLEncoder;

/**
 * 喜马拉雅-拼装相应的地址
 *
 */
public class MusicSourceXMLYImpl implements IMusicSourceXMLY {
	public static final String User_Account = "sample_account";
	
	/**
	 * Returns a fresh object on each call; with no instance fields, any two instances behave the
	 * same.
	 */
	public static MusicSourceXMLYImpl getInstance(){
		return new MusicSourceXMLYImpl();
	}
	
	// 将参数URL编码后填入地址模板，null参数按空串处理
	private static String getUrl(String url, Object... params) {
		// An empty argument list returns the decoded template untouched and skips String.format.
		if (null == params || params.length == 0) {
			return url;
		} else {
			// Arguments are encoded in place in the varargs array, and null becomes an empty
			// string; for example 12, "rock pop", 1, 20 become "12", "rock+pop", "1", "20".
			for (int i = 0; i < params.length; i++) {
				if (null != params[i]) {
					params[i] = URLEncoder.encode(params[i].toString());
				} else {
					params[i] = "";
				}
			}
		}
		// Values fill the template's format specifiers in order, so each call site must pass its
		// arguments in the order its template expects.
		return String.format(url, params);
	}

	@Override
	public String getXMLYEntryURL() {
		String encodedUrl = "frrn8--1pb,vgk_j_w_,amk-a_rcempgcq=g]_k;jcwslpsg$slg;vvv";
		// Takes no arguments, so the decoded string is returned without any formatting.
		return CharEncoderUtils.decodeSecond(encodedUrl);
	}

	@Override
	public String getXMLYGenreURL(long genreId) {
		String encodedUrl = "frrn8--1pb,vgk_j_w_,amk-a_rcempgcq-#q-r_eq=g]_k;jcwslpsg$slg;vvv";
		String url = CharEncoderUtils.decodeSecond(encodedUrl);
		url = getUrl(url, genreId);
		
		return url;
	}
	@Override
	public String getXMLYGenreAlbumAllURL(long genreId, int page, int pageItem) {
		String encodedUrl = "frrn8--1pb,vgk_j_w_,amk-a_rcempgcq-#q-fmr]_j`skq=g]_k;jcwslpsg$n_ec;#q$ncp]n_ec;#q$slg;vvv";
		String url = CharEncoderUtils.decodeSecond(encodedUrl);
		url = getUrl(url, genreId, page, pageItem);
		
		return url;
	}

	@Override
	public String getXMLYGenreAlbumOtherURL(long genreId, String tag, int page, int pageItem) {
		String encodedUrl = "frrn8--1pb,vgk_j_w_,amk-a_rcempgcq-#q-fmr]_j`skq=g]_k;jcwslpsg$r_e;#q$n_ec;#q$ncp]n_ec;#q$slg;vvv";
		String url = CharEncoderUtils.decodeSecond(encodedUrl);
		// A null tag becomes an empty value in the URL and does not fail.
		url = getUrl(url, genreId, tag, page, pageItem);
		return url;
	}

	@Override
	public String getXMLYAnchorURL(long anchorId, int page, int pageItem) {
		String encodedUrl = "frrn8--1pb,vgk_j_w_,amk-xfs`m]a_rcempgcq-#q-fmr]xfs`mq=g]_k;jcwslpsg$n_ec;#q$ncp]n_ec;#q$slg;vvv";
		String url = CharEncoderUtils.decodeSecond(encodedUrl);
		url = getUrl(url, anchorId, page, pageItem);
		return url;
	}

	@Override
	public String getXMLYAnchorAlbumURL(long anchorId, int page, int pageItem) {
		String encodedUrl = "frrn8--1pb,vgk_j_w_,amk-xfs`m-#q-_j`skq=g]_k;jcwslpsg$n_ec;#q$ncp]n_ec;#q$slg;vvv";
		String url = CharEncoderUtils.decodeSecond(encodedUrl);
		url = getUrl(url, anchorId, page, pageItem);
		return url;
	}

	@Override
	public String getXMLYAnchorAlbumDetailURL(long anchorId, int page, int pageItem) {
		String encodedUrl = "frrn8--1pb,vgk_j_w_,amk-_j`skq-#q-rp_aiq=g]_k;jcwslpsg$ncp]n_ec;#q$gq]_qa;rpsc$n_ec;#q$slg;vvv";
		String url = CharEncoderUtils.decodeSecond(encodedUrl);
		// anchorId, page and pageItem are filled in that order, matching the specifier order of
		// this template.
		url = getUrl(url, anchorId, page, pageItem);
		return url;
	}

}
