package org.teleal.cling.support.playqueue.callback.mediamanager.model;

//TaskID 号
//FileName string 任务显示名称
//Force bool 文件已存在是否强制下载
//Status int32 文件下载的状态
//Code int32 返回码
//Length int64 File length
//Context-Length int64 Content length
//URL string URL 编码
//Album string 专辑名称
//Title string 歌曲名字
//Artist string 歌手
//Duration int32 歌曲时间
public class CurrDownloadTaskItemInfo  extends BaseDownloadTaskItemInfo {
	/**
	 * Static, so one value is shared by every instance and by all threads.
	 */
	public static int siLocalToast=-1;
	public String playURL="";
	public String taskID = "";
	public String fileName="";
	public int force=0;
	public int status=0;
	public int code=0;
	public long length=0;
	public long content_length=0;
	public String album="";
	public String title="";
	public String artist="";
	/**
	 * Filled by parsing with parseInt, so values above the int range cannot be stored here.
	 */
	public long duration=0;
}
