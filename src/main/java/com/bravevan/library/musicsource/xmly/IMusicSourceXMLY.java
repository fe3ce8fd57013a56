package com.bravevan.library.musicsource.xmly;

/**
 * 音乐源：喜马拉雅
 */
public interface IMusicSourceXMLY {

	/**
	 * 喜马拉雅-词条URL
	 * 
	 * @return
	 */
	public String getXMLYEntryURL();

	/**
	 * 喜马拉雅-专辑之分类URL
	 * 
	 * @param genreId
	 * @return
	 */
	public String getXMLYGenreURL(long genreId);
	/**
	 * 喜马拉雅-专辑之“全部”的分类URL
	 * 
	 * @param genreId 分类ID
	 * @param page
	 * @param pageItem 
	 * @return
	 */
	public String getXMLYGenreAlbumAllURL(long genreId, int page, int pageItem);
	/**
	 * 喜马拉雅-专辑之全部”除外的“分类URL
	 * 
	 * @param genreId
	 * @param tag
	 * @param page
	 * @param pageItem
	 * @return
	 */
	public String getXMLYGenreAlbumOtherURL(long genreId, String tag, int page, int pageItem);

	/**
	 * 喜马拉雅-主播之分类URL
	 * 
	 * @param anchorId
	 * @param page
	 * @param pageItem
	 * @return
	 */
	public String getXMLYAnchorURL(long anchorId, int page, int pageItem);
	/**
	 * 喜马拉雅-主播之专辑
	 * 
	 * @param anchorId
	 * @param page
	 * @param pageItem
	 * @return
	 */
	public String getXMLYAnchorAlbumURL(long anchorId, int page, int pageItem);
	/**
	 * 喜马拉雅-主播之专辑详情
	 * 
	 * @param anchorId
	 * @param page
	 * @param pageItem
	 * @return
	 */
	public String getXMLYAnchorAlbumDetailURL(long anchorId, int page, int pageItem);

}
