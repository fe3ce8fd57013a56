/*
 * Builds TTPOD request URLs from fixed patterns that a nested holder class decodes once with
 * CharEncoderUtils.decodeSecond and keeps in static fields. Each getter picks one pattern and
 * passes it, with its arguments, to getUrl, which URL-encodes the arguments and fills them in with
 * String.format. getInstance hands out a single shared instance, and NetRequestTTPODImpl sends the
 * returned URLs with HTTP GET.
 */
package com.bravevan.library.musicsource.ttpod.impl;

import com.bravevan.library.musicsource.CharEncoderUtils;
import com.bravevan.library.musicsource.ttpod.IMusicSourceTTPOD;

import java.net.URLEncoder;

public class MusicSourceTTPODImpl implements IMusicSourceTTPOD {
	/**
	 * Created when the outer class is initialized and returned by every getInstance call; the
	 * class has no instance fields, so sharing it carries no per-call state.
	 */
	private final static IMusicSourceTTPOD ttpodSource = new MusicSourceTTPODImpl();

	/**
	 * Its static fields are set in textual order the first time any of them is read. Every pattern
	 * is therefore decoded once, on the first getter call, and later calls reuse the stored
	 * strings.
	 */
	private static final class ITTPODConstants {
		/**
		 * Each field is initialized by calling the public static method declared right after it;
		 * calling such a method directly decodes again rather than reading the field.
		 */
		private static final String SEARCH_TTPOD_BangList_URL = get_SEARCH_TTPOD_BangList_URL();
		
		public static String get_SEARCH_TTPOD_BangList_URL() {
			return CharEncoderUtils.decodeSecond(
					"frrn8--t/,_pb,rh,grjgjw,amk-rrnmb-qs`-mi=_;" +
					"ecrlcurrnmb$gb;06/");
		}
		
		private static final String SEARCH_TTPOD_BangSongList_URL = get_SEARCH_TTPOD_BangSongList_URL();
		
		public static String get_SEARCH_TTPOD_BangSongList_URL() {
			return CharEncoderUtils.decodeSecond(
					"frrn8--_ng,bmlergle,amk-af_llcj-p_lijgqr-#q-qmleq=n_ec;/");
		}
		
		
		private static final String SEARCH_TTPOD_ClassifyMain_URL = get_SEARCH_TTPOD_ClassifyMain_URL();
		public static String get_SEARCH_TTPOD_ClassifyMain_URL() {
			return CharEncoderUtils.decodeSecond(
					"frrn8--dk,_ng,rrnmb,amk-af_llcjjgqr=gk_ec]rwnc;" +
					"02.]0..");
		}
		
		
		private static final String SEARCH_TTPOD_ClassifySongs_URL = get_SEARCH_TTPOD_ClassifySongs_URL();
		public static String get_SEARCH_TTPOD_ClassifySongs_URL() {
			return CharEncoderUtils.decodeSecond(
					"frrn8--_ng,bmlergle,amk-af_llcj-af_llcj-#q-qmleq=q" +
					"gxc;#q$n_ec;#q");
		}
		
		private static final String SEARCH_TTPOD_SEARCH_SiNGLE_MUSIC_URL = get_SEARCH_TTPOD_SEARCH_SiNGLE_MUSIC_URL();
		
		public static String get_SEARCH_TTPOD_SEARCH_SiNGLE_MUSIC_URL() {
			return CharEncoderUtils.decodeSecond(
					"frrn8--qm,_pb,gwwgl,amk-q-qmle]ugrf]msr=o;#q$qgxc;#" +
					"q$n_ec;#q");
		}
		
		private static final String SEARCH_TTPOD_SINGER_PIC_URL = get_SEARCH_TTPOD_SINGER_PIC_URL();
		public static String get_SEARCH_TTPOD_SINGER_PIC_URL() {
			return CharEncoderUtils.decodeSecond(
					"frrn8--jn,ksqga,rrnmb,amk-nga-bmul=_prgqr;#q");
		}
		
		private static final String SEARCH_TTPOD_SingerList_URL = get_SEARCH_TTPOD_SingerList_URL();
		public static String get_SEARCH_TTPOD_SingerList_URL() {
			return CharEncoderUtils.decodeSecond(
					"frrn8--t/,_pb,rh,grjgjw,amk-rrnmb=_;ecrlcurrnmb$gb" +
					";#q$qgxc;#q$n_ec;#q");
		}
		
		
		private static final String SEARCH_TTPOD_SingerMain_URL = get_SEARCH_TTPOD_SingerMain_URL();
		public static String get_SEARCH_TTPOD_SingerMain_URL() {
			return CharEncoderUtils.decodeSecond(
					"frrn8--t/,_pb,rh,grjgjw,amk-rrnmb=_;ecrlcurrnmb$gb" +
					";24");
		}
		
		
		private static final String SEARCH_TTPOD_SingerSongs_URL = get_SEARCH_TTPOD_SingerSongs_URL();
		public static String get_SEARCH_TTPOD_SingerSongs_URL() {
			return CharEncoderUtils.decodeSecond(
					"frrn8--_ng,bmlergle,amk-qmle-qglecp-#q-qmleq=qgx" +
					"c;#q$n_ec;#q");
		}
		
		private static final String SEARCH_TTPOD_SingerAlbum = get_SEARCH_TTPOD_SingerAlbum_URL();
		public static String get_SEARCH_TTPOD_SingerAlbum_URL() {
			return CharEncoderUtils.decodeSecond(
					"frrn8--_ng,bmlergle,amk-qmle-qglecp-#q-_j`skq=qgx" +
					"c;#q$n_ec;#q");
		}
		
		private static final String Search_TTPOD_Album_Song = get_SEARCH_TTPOD_AlbumSongList_URL();
		public static String get_SEARCH_TTPOD_AlbumSongList_URL() {
			return CharEncoderUtils.decodeSecond(
					"frrn8--_ng,bmlergle,amk-qmle-_j`sk-#q");
		}
	}

	public static IMusicSourceTTPOD getInstance() {
		return ttpodSource;
	}
	
	/**
	 * Arguments are converted with toString and form-encoded in place, and null arguments become
	 * empty strings, so a null singerId yields an empty segment rather than "null". Without
	 * arguments the pattern is returned unchanged and never passed to String.format.
	 */
	private static String getUrl(String urlPattern, Object... params) {
		if (params == null || params.length == 0) {
			return urlPattern;
		}
		for (int i=0; i<params.length; i++) {
			if (params[i] != null) {
				params[i] =URLEncoder.encode(params[i].toString());
			} else {
				params[i] = "";
			}
		}
		return String.format(urlPattern, params);
	}
	
	@Override
	public String getUrlBangdan() {
		return getUrl(ITTPODConstants.SEARCH_TTPOD_BangList_URL);
	}

	@Override
	public String getUrlBangdanDetails(String id) {
		return getUrl(ITTPODConstants.SEARCH_TTPOD_BangSongList_URL, id);
	}
	

	
	@Override
	public String getUrlSingerType() {
		return getUrl(ITTPODConstants.SEARCH_TTPOD_SingerMain_URL);
	}

	
	@Override
	public String getUrlSingerTypeDetails(String typeId, int pageSize,	int pageIndex) {
		// pageIndex is passed before pageSize, the reverse of the parameter order, so the second
		// specifier gets the page number. For typeId 7, pageSize 20 and pageIndex 1 the fill
		// values are "7", "1", "20".
		return getUrl(ITTPODConstants.SEARCH_TTPOD_SingerList_URL, typeId, pageIndex,  pageSize);
	}


	@Override
	public String getUrlSingerSongs(String singerId, int pageSize, int pageIndex) {
		// Fills singerId, pageIndex and pageSize in that order, as getUrlSingerTypeDetails does.
		return getUrl(ITTPODConstants.SEARCH_TTPOD_SingerSongs_URL, singerId, pageIndex,  pageSize);
	}
	
	
	
	@Override
	public String getUrlClassify() {
		return getUrl(ITTPODConstants.SEARCH_TTPOD_ClassifyMain_URL);
	}

	
	@Override
	public String getUrlClassifyDetails(String tagId, int pageSize, int pageIndex) {
		return getUrl(ITTPODConstants.SEARCH_TTPOD_ClassifySongs_URL, tagId, pageIndex,  pageSize);
	}
	
	
	
	@Override
	public String getUrlSingerPic(String singerId) {
		return getUrl(ITTPODConstants.SEARCH_TTPOD_SINGER_PIC_URL,singerId);
	}

	
	@Override
	public String getUrlSingleSongs(String filterKey, int pageSize, int pageIndex) {
		// filterKey is form-encoded, so a search such as "a&b" is sent as "a%26b" and cannot split
		// the query; the page values follow as pageIndex, then pageSize.
		return getUrl(ITTPODConstants.SEARCH_TTPOD_SEARCH_SiNGLE_MUSIC_URL, filterKey, pageIndex,  pageSize);
	}


	@Override
	public String getTTPodSingerAlbumList(String singerId, int pageSize, int pageIndex) {
		return getUrl(ITTPODConstants.SEARCH_TTPOD_SingerAlbum, singerId, pageIndex, pageSize);
	}

	@Override
	public String getTTPodAlbum_SongList(String id) {
		return getUrl(ITTPODConstants.Search_TTPOD_Album_Song, id);
	}


}
