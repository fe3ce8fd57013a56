package org.teleal.cling.support.playqueue.callback.mediamanager.model;

/*
 * 信息项分为对应SearchContent（5）信息项固定的及ＭＤ　设备自己添加的，在处理时需要注意。
 * <?xml version="1.0" encoding="utf-8"?> 
<RemoteFR>
<Count>4</Count>
<UpdateID>6</UpdateID>
<Item1>
<FileID>1</FileID>
<Album>NewAlbum1</Album>
<Title>SearchContent1</Title>
<Artist>SearchContent2</Artist>
<Path>C:\1.mp4</Path>
</Item1>
<Item2>
<FileID>2</FileID>
<Album>NewAlbum2</Album>
<Title>CPTitle2</Title>
<Artist>CPArtist2</Artist>
<Path>C:\2.mp4</Path>
</Item2>
<Item3>
<FileID>3</FileID>
<Album>添加MD歌曲3</Album>
<Title>CPTitle2</Title>
<Artist>CPArtist2</Artist>
<Path>C:\2.mp4</Path>
</Item3>
<Item4>
<FileID>4</FileID>
<Album>添加MD歌曲4</Album>
<Title>CPTitle2</Title>
<Artist>CPArtist2</Artist>
<Path>C:\2.mp4</Path>
</Item4>
</RemoteFR>
 */
public class FinishDownloadTaskItemInfo  extends BaseDownloadTaskItemInfo  {
	/**
	 * FileID 0 also means the reply gave an empty FileID. Album is stored raw, while Title, Artist
	 * and Path are decoded by the parser.
	 */
	public int fileID = 0;
	public String album = "";
	public String title="";
	public String artist="";
	public String path="";
}
