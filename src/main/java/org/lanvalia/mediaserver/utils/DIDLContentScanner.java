/*
 * Logs summaries of DIDL containers and items to the Android verbose log under the "didl" tag,
 * reads an item's album art URI, and sorts containers into image, video or audio groups by their
 * search class values. Each method is static and stands alone. The class keeps no state besides
 * the tag. doScan walks the top-level containers and passes each one to doScanContainerInfo. The
 * three classifiers lower-case each class value and test it against fixed class names, so one
 * container can count as more than one kind.
 */
package org.lanvalia.mediaserver.utils;

import android.util.Log;

import java.util.List;

import org.teleal.cling.support.model.DIDLContent;
import org.teleal.cling.support.model.DIDLObject.Class;
import org.teleal.cling.support.model.DIDLObject.Property;
import org.teleal.cling.support.model.DescMeta;
import org.teleal.cling.support.model.Res;
import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;

public class DIDLContentScanner {
	private static final String tag = "didl";

	/**
	 * 扫描内容
	 */
	public static void doScan(DIDLContent content) {
		// Only the top-level containers are walked here. Nested containers and items are counted
		// by doScanContainerInfo but are not visited.
		List<Container> cons = content.getContainers();

		Log.v(tag, "DIDLContent扫描器: " + cons.size());

		for (int i = 0; i < cons.size(); i++) {
			Log.v(tag, "scan entry >> " + i);
			Container container = cons.get(i);
			DIDLContentScanner.doScanContainerInfo(container);
			Log.v(tag, "scan over >> " + i);
		}

	}

	/**
	 * 获取Container简介
	 */
	public static void doScanContainerInfo(Container container) {
		if (container == null) {
			Log.v(tag, "Container Info  forbidden with null container");
			return;
		}

		// childCount is the container's declared value. It is logged next to itemSize and subSize,
		// which count the lists the container actually holds.
		int childCount = container.getChildCount();
		String creator = container.getCreator();
		String id = container.getId();
		String title = container.getTitle();
		String pid = container.getParentID();

		List<Item> items = container.getItems();
		List<Property> props = container.getProperties();
		List<Container> subCon = container.getContainers();
		List<Class> searchClass = container.getSearchClasses();

		// size() is called on each list with no null check, so each of these getters must return a
		// non-null list.
		int itemSize = items.size();
		int propSize = props.size();
		int subSize = subCon.size();
		int searchSize = searchClass.size();

		String str = "";

		str = str + "id=" + id + ", ";
		str = str + "pid=" + pid + ", ";
		str = str + "creator=" + creator + ", ";
		str = str + "title=" + title + ", ";
		str = str + "childCount=" + childCount + ", ";
		str = str + "itemSize=" + itemSize + ", ";
		str = str + "propSize=" + propSize + ", ";
		str = str + "subSize=" + subSize + ", ";
		str = str + "searchSize=" + searchSize;

		Log.v(tag, "Search Class Info entry ==>");
		// Search classes are logged one per line, before the one-line summary.
		for (Class cls : searchClass)
			Log.v(tag, "Search Class Info..." + cls.getFriendlyName() + "  ;" + cls.getValue());
		Log.v(tag, "Search Class Info end ==>");

		Log.v(tag, "Container Info ==>" + str);

	}

	/**
	 * 获取单项信息
	 */
	public static void doScanItemInfo(Item item) {
		if (item == null)
			return;
		String creator = item.getCreator();
		String id = item.getId();
		String pid = item.getParentID();
		String ttl = item.getTitle();

		List<DescMeta> descList = item.getDescMetadata();
		List<Property> props = item.getProperties();
		List<Res> resList = item.getResources();

		// The summary is built as "id=..., pid=..., title=..., creator=..., metaDataSize=...,
		// propertiesSize=..., ResSize=..." and then three sections: resource values, "name:value,"
		// property pairs and descriptor metadata.
		String str = "";
		str = str + "id=" + id + " ,";
		str = str + "pid=" + pid + " ,";
		str = str + "title=" + ttl + " ,";
		str = str + "creator=" + creator + " ,";
		str = str + "metaDataSize=" + descList.size() + " ,";
		str = str + "propertiesSize=" + props.size() + " ,";
		str = str + "ResSize=" + resList.size() + " ,";
		str = str + "===res====>";
		// Resource values are appended one after another with no separator between them.
		for (Res ite : resList)
			str = str + ite.getValue();
		str = str + "===property====>";
		for (Property ite : props)
			str = str + ite.getDescriptorName() + ":" + ite.getValue() + ",";
		str = str + "===descMeta====>";
		for (DescMeta descMeta : descList)
			str = str + descMeta.getMetadata().toString();

		Log.v(tag, "Item Info ==>" + str);
	}

	/**
	 * 获取专辑封面
	 */
	public static String getAlbumArtURI(Item item) {
		// The same "Unknown" text comes back for a null item and for a missing property, so
		// callers test for that string rather than for null.
		if (item == null)
			return "Unknown";

		List<Property> props = item.getProperties();
		for (Property ite : props) {
			// The descriptor name is matched ignoring case, and the first matching property is the
			// one returned.
			if (ite.getDescriptorName().equalsIgnoreCase("albumArtURI")) {
				return ite.getValue().toString();
			}

		}

		return "Unknown";
	}

	/**
	 * 判断是否是图片大类
	 */
	public static boolean isImage(Container container) {
		if (container == null)
			return false;
		List<Class> clss = container.getSearchClasses();
		if (clss == null)
			return false;
		for (Class ite : clss) {
			String classValue = ite.getValue();
			if (classValue == null)
				continue;
			// Both sides are lower-cased before each substring test, so any class value containing
			// a pattern matches. For example, "object.item.imageItem.photo.x" matches on the
			// imageItem test.
			classValue = classValue.toLowerCase();
			boolean isPhoto = classValue.contains("object.item.imageItem.photo".toLowerCase());
			boolean isPhotoAlbum = classValue.contains("object.container.album.photoAlbum".toLowerCase());
			// This substring test already covers isPhoto, since the photo class name begins with
			// it.
			boolean isImageItem = classValue.contains("object.item.imageItem".toLowerCase());
			if (isPhoto || isPhotoAlbum || isImageItem)
				return true;
		}

		return false;
	}

	/**
	 * 判断是否是视频大类
	 */
	public static boolean isVedio(Container container) {
		if (container == null)
			return false;
		// A null class list or a null container returns false. Null entries in the list are
		// skipped.
		List<Class> clss = container.getSearchClasses();
		if (clss == null)
			return false;
		for (Class ite : clss) {
			String classValue = ite.getValue();
			if (classValue == null)
				continue;
			classValue = classValue.toLowerCase();
			// Any one of the four substrings is enough. For example, "object.item.videoItem.movie"
			// matches isVideoItem.
			boolean isMovieActor = classValue.contains("object.container.person.movieActor".toLowerCase());
			boolean isVideoItem = classValue.contains("object.item.videoItem".toLowerCase());
			boolean isVideoAlbum = classValue.contains("object.container.album.videoAlbum".toLowerCase());
			boolean isMovieGenre = classValue.contains("object.container.genre.movieGenre".toLowerCase());
			if (isMovieActor || isVideoItem || isVideoAlbum || isMovieGenre)
				return true;
		}

		return false;
	}

	/**
	 * 判断是否是音频大类
	 */
	public static boolean isAudio(Container container) {
		if (container == null)
			return false;
		List<Class> clss = container.getSearchClasses();
		if (clss == null)
			return false;
		for (Class ite : clss) {
			String classValue = ite.getValue();
			if (classValue == null)
				continue;
			classValue = classValue.toLowerCase();
			// Audio items match by substring, but the genre and album classes count only when the
			// whole value equals the name, ignoring case. So "object.container.album.musicAlbum.x"
			// does not match here.
			boolean isAudioItem = classValue.contains("object.item.audioItem".toLowerCase());
			boolean isMusicGenre = classValue.equalsIgnoreCase("object.container.genre.musicGenre".toLowerCase());
			boolean isMusicAlbum = classValue.equalsIgnoreCase("object.container.album.musicAlbum");
			if (isAudioItem || isMusicGenre || isMusicAlbum)
				return true;
		}

		return false;
	}

}
