package org.teleal.cling.support.playqueue.callback.mediamanager.model;

import java.io.Serializable;

//下载任务信息Item的基类
public class BaseDownloadTaskItemInfo  implements Serializable {
}
