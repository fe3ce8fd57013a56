package com.bravevan.library.musicsource.ttpod;

/**
 * The URL builders for the TTPOD source. Every method returns a ready-to-request URL string, and
 * the paged methods take size and page number as separate ints.
 */
public interface IMusicSourceTTPOD {

	/**
	 * @return 获取榜单信息  URL
	 */
	String getUrlBangdan();
	
	/**
	 * @param id 榜单详情id
	 * @return 获取榜单详情列表信息
	 */
	String getUrlBangdanDetails(String id);
	
	/**
	 * 
	 * @return 歌手总信息地址
	 */
	String getUrlSingerType();

	
	/**
	 * 
	 * @param typeId 歌手分类Id
	 * @param pageSize 搜索结果每页的歌曲数量
	 * @param pageIndex 搜索结果每页页号
	 */
	String getUrlSingerTypeDetails(String typeId, int pageSize,int pageIndex);

	
	/**
	 * 
	 * @param singerId 歌手id
	 * @param pageSize 搜索结果每页的歌曲数量
	 * @param pageIndex 搜索结果每页页号
	 */
	String getUrlSingerSongs(String singerId, int pageSize,int pageIndex);
		
	/**
	 * 
	 * @param singerId 歌手id
	 */
	String getUrlSingerPic(String singerId);
	
	
	/**
	 * 
	 * @return 单曲分类信息地址
	 */
	String getUrlClassify();

	
	/**
	 * 
	 * @param tagId 单曲分类标签Id
	 * @param pageSize 搜索结果每页的歌曲数量
	 * @param pageIndex 搜索结果每页页号
	 */
	String getUrlClassifyDetails(String tagId, int pageSize,int pageIndex);
		
	
	/**
	 * 
	 * @param filterKey 过滤词
	 * @param pageSize 搜索结果每页的歌曲数量
	 * @param pageIndex 搜索结果每页页号
	 * @return 搜索单曲地址
	 */
	String getUrlSingleSongs(String filterKey, int pageSize,int pageIndex);
	
	/**
	 * 
	 * @param singerId 歌手id
	 * @param pageSize 搜索结果每页的歌曲数量
	 * @param pageIndex 搜索结果每页页号
	 * @return 歌手专辑地址
	 */
	String getTTPodSingerAlbumList(String singerId, int pageSize,int pageIndex);
	
	/**
	 * 
	 * @param id 专辑Id
	 */
	String getTTPodAlbum_SongList(String id);
}
