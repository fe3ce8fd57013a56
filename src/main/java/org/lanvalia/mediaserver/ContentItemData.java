/*
 * Holds one shared, in-memory catalogue of audio items keyed by path, plus a path-to-cover-URL
 * map, both reached through me(). Writers fill the catalogue with addItem and empty it with clear.
 * Readers take snapshot lists from getItems or getItemsWithIP; getItemsWithIP copies each item and
 * puts an IP in place of the "##" marker in its play URL. getSpecialList and getSingerList reduce
 * any such list to one entry per album or per artist, keeping the first item seen. searchCovers is
 * filled from outside and read by queryImgUrlByIP.
 */
package org.lanvalia.mediaserver;

import android.util.Log;

import com.bravevan.library.model.AlbumInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.teleal.cling.support.playqueue.callback.xml.IPlayQueueType;

//temp data 
public class ContentItemData {
	/**
	 * Created eagerly; with the constructor private, me() hands out this single instance.
	 */
	private static ContentItemData me = new ContentItemData();
	private List<AlbumInfo> searchResults = new ArrayList<AlbumInfo>();
	/**
	 * Held around the accesses to searchAudios in clear, addItem, getItems and getItemsWithIP.
	 */
	ReentrantLock mutex = new ReentrantLock();
	
	public Map<String, String> searchCovers = new HashMap<String,String>();
	/**
	 * Keyed by path, so adding an item under a path already present replaces the earlier item.
	 */
	public Map<String,AlbumInfo> searchAudios = new HashMap<String, AlbumInfo>();
	
	public static ContentItemData me() {
		return me;
	}
	
	private ContentItemData() {
	}
	
	/**
	 * Set only through setAudioSize and returned by getCount; it is never derived from
	 * searchAudios.
	 */
	private int audioSize = 0;
	
	public void setAudioSize(int size) {
		audioSize = size;
	}
	
	public int getCount() {
		return audioSize;
	}
	
	public void clear() {
		mutex.lock();
		try {
			searchAudios.clear();
		} finally {
			mutex.unlock();
		}
	}
	
	@Deprecated
	private void addItems(List<AlbumInfo> results) {
		mutex.lock();
		try {
		searchResults = results;
		} finally {
			mutex.unlock();
		}
	}
	
	public void addItem(String path,AlbumInfo item) {
		mutex.lock();
		try {
			searchAudios.put(path, item);
		} finally {
			mutex.unlock();
		}
		
	}
	//返回所有音频的列表
	public List<AlbumInfo> getItems() {
		mutex.lock();
		try {
			// The values are copied into a new list so callers can iterate after the lock is
			// released, but the AlbumInfo objects themselves are shared with the map.
			List<AlbumInfo> list = new ArrayList<AlbumInfo>();
			list.addAll(searchAudios.values());//map.values()返回值为集合
			return list;
		} finally {
			mutex.unlock();
		}
		
		
	}
	//返回专辑的集合
	public List<AlbumInfo> getSpecialList(List<AlbumInfo> list){
		List<AlbumInfo> tmplist = new ArrayList<AlbumInfo>();
	
		int i = 0;
		int j = 0;
		
			for (i=0;i<list.size();i++) {
				for(j=0;j<tmplist.size();j++) {
					if (tmplist.get(j).album.equals(list.get(i).album)){
							break;
					}
				}
				// j equals tmplist.size() only when the inner loop found no kept item with the
				// same album; for example, albums A, B, A yield the first A and B.
				if(j >= tmplist.size() ) {//集合里面没有相同内容
					tmplist.add(list.get(i));
				}
			}
			return tmplist;
		}
	//返回 歌手的集合
	public List<AlbumInfo> getSingerList(List<AlbumInfo> list){//歌手
		// Groups by artist and counts songs in the first item of each artist. It mutates the
		// caller's items; songCount is reset on the first item of each artist, so a second call
		// on the same list gives the same counts.
		List<AlbumInfo> tmplist = new ArrayList<AlbumInfo>();
		int i = 0;
		int j = 0;

		for (i=0;i<list.size();i++) {
			for(j=0;j<tmplist.size();j++ ) {
				// A later item by a known artist is not kept; it only increments songCount on that
				// artist's first item.
				if (tmplist.get(j).artist.equals(list.get(i).artist)){
					tmplist.get(j).songCount++;
					break;
				}
			}
			
			if(j >= tmplist.size() ) { 
				tmplist.add(list.get(i));
				// After the add, j is the index of the new item, so its count starts at 1; for
				// example, artists X, Y, X give X with 2 and Y with 1.
				tmplist.get(j).songCount = 1;
				
			}
		}
		return tmplist;
	}
	//复制音频列表，并把播放地址中的"##"替换为ip
	public List<AlbumInfo> getItemsWithIP(String ip) {
		mutex.lock();
		try {
			List<AlbumInfo> list = new ArrayList<AlbumInfo>();
			list.addAll(searchAudios.values());
			
			List<AlbumInfo> ret = new ArrayList<AlbumInfo>();
			
			for (AlbumInfo stored : list) {
				// A fresh AlbumInfo per item, so the replacement below leaves the stored playUri
				// untouched; only the fields listed are carried over.
				AlbumInfo copy = new AlbumInfo();
				copy.album = stored.album;
				copy.albumArtURI = stored.albumArtURI;
				copy.artist = stored.artist;
				copy.creator = stored.creator;
				copy.title = stored.title;
				copy.playUri = stored.playUri;
				// Every occurrence of "##" is replaced; for example, "a##b" with ip "h" gives
				// "ahb".
				copy.playUri = copy.playUri.replace("##", ip);
				copy.sourceType = IPlayQueueType.ExtLocalQueue;
				ret.add(copy);
				Log.i("mediaserver", "PLAYURL:" + copy.playUri);
			}
			
			return ret;
		} finally {
			mutex.unlock();
		}
		
	}
	
	public Map<String,String> queryImgUrlByIP( String ip ){
		Map<String,String> imgMap = new HashMap<String, String>();
		
		// The keys are taken into an array and a new map is built, so searchCovers itself is left
		// unchanged.
		Object []keys=searchCovers.keySet().toArray(); 

		for(int j =0;j<keys.length;j++){ 
			String key = (String)keys[j];
			imgMap.put(key,searchCovers.get(key).replace("##", ip));
		} 
		
		return imgMap;
	}

}
