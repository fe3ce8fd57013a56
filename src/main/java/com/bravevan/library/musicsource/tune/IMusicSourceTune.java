package com.bravevan.library.musicsource.tune;

/**
 * Builds request addresses for tune (radio) search; implementations return a full URL, not the
 * response.
 */
public interface IMusicSourceTune {
	
	/**
	 * 
	 * @param tuneName 电台名称
	 * @return 搜索电台的URL地址
	 */
	public String getSearchTuneUrl(String tuneName);
}
