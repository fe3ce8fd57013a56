package org.teleal.cling.support.playqueue.callback.mediamanager.model;

import java.io.Serializable;

//下载任务信息Item
public class DownloadTaskItemInfo  implements Serializable {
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
	public final static int TASK_QUEUE_ERROR=-1;//Error
	/**
	 * Status codes for the status field; ERROR is -1 and the rest run 0 to 3 in task lifecycle
	 * order.
	 */
	public final static int TASK_QUEUE_READY=0;//Ready
	public final static int TASK_QUEUE_RUN=1;//Running
	public final static int TASK_QUEUE_PAUSE=2;//Pause
	public final static int TASK_QUEUE_DONE=3;//Done
	
	/**
	 * Empty strings and zeros are the values that stay in place when the reply omits or blanks a
	 * field.
	 */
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
	public long duration=0;
}
