/*
 * Holds one track's metadata in public, mutable fields: strings start empty, counters and ids
 * start at zero, and duration starts at 1. Instances are filled in one of three ways.
 * parse(AlbumInfo) copies from another instance, parse(MusicTrack) merges tag data from a Cling
 * MusicTrack, and convertFromItem builds a new instance from a DIDL Item. The two-argument parse
 * overloads run the one-argument form first and then set sourceType, so the given source type
 * replaces any copied one.
 */
package com.bravevan.library.model;

import java.io.Serializable;
import java.util.List;

import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.PersonWithRole;
import org.teleal.cling.support.model.Res;
import org.teleal.cling.support.model.item.Item;
import org.teleal.cling.support.model.item.MusicTrack;
import org.lanvalia.mediaserver.utils.DIDLContentScanner;

public class AlbumInfo implements Serializable {
	public String title = "";
	public String album = "";
	public String creator = "";
	public String artist = "";
	public String albumArtURI = "";
	public String playUri = "";
	/**
	 * Starts at 1 rather than 0. parse(AlbumInfo) overwrites it, while parse(MusicTrack) and
	 * convertFromItem leave it at 1.
	 */
	public long duration = 1;
	public int songCount = 0;  
	public String sourceType = "";
	
	public int pick_count = 0;
	
	public int bitrate = 0;
	public long song_id = 0;
	public long Singer_ID = 0;
	public String Format = "";
	public String Size = "";
	public String Type_Description = "";
	public int type = 0;
	public long album_id = 0;
	public String publish_time = "";
	public String song_ids = "";
	public int fileId = 0;
	public String firDir = "";
	public String filePath = "";
	public String folderName="";
	
	/**
	 * Copies field by field, mixing getters and direct field reads; both give the same value here.
	 * songCount, fileId, firDir, filePath and folderName are not copied and keep their current
	 * values. A null info throws NullPointerException.
	 */
	public void parse(AlbumInfo info) {
		this.title = info.getTitle();
		this.album = info.getAlbum();
		this.creator = info.getCreator();
		this.artist = info.getArtist();
		this.albumArtURI = info.getAlbumArtURI();
		this.playUri = info.getPlayUri();
		this.duration = info.getDuration();
		this.sourceType = info.getSourceType();
		this.pick_count = info.getPick_Count();
		this.bitrate = info.getBitrate();
		this.publish_time = info.publish_time;
		this.song_id = info.song_id;
		this.Singer_ID = info.Singer_ID;
		this.Format = info.Format;
		this.Size = info.Size;
		this.Type_Description = info.Type_Description;
		this.type = info.type;
		this.album_id = info.album_id;
		this.song_ids = info.song_ids;
	}
	
	/**
	 * The order matters: parse(info) also copies info's sourceType, so setting it afterwards is
	 * what makes the argument win.
	 */
	public void parse(AlbumInfo info, String sourceType) {
		this.parse(info);
		this.setSourceType(sourceType);
	}

	/**
	 * A null track still gets its sourceType set, because the null check lives only in the
	 * one-argument parse.
	 */
	public void parse(MusicTrack track, String sourceType) {
		this.parse(track);
		this.setSourceType(sourceType);
	}
	
	/**
	 * Merges only title, creator, album, artist and albumArtURI, and leaves every other field as
	 * it was. All reads happen before any assignment. An exception, such as a null property list,
	 * is printed and swallowed before any field changes, so the object is either fully updated or
	 * untouched.
	 */
	public void parse(MusicTrack track) {
		if(null == track) {
			return;
		}
		
		
		try {
			String lTitle = track.getTitle();
			String lCreator = track.getCreator();
			String lAlbum = track.getAlbum();
		    String lArtistName = "";
			String lAlbumArtURI = "";
			
			
			// Joins artist names with ";" and no trailing separator, so names A, B, C give
			// "A;B;C". A null or empty array gives "". A null name is appended as the text "null".
			PersonWithRole[] artist_array = track.getArtists();
			if (artist_array != null && artist_array.length > 0) {
				for (int i = 0; i < artist_array.length; i++) {
					if (i == artist_array.length - 1) {
						lArtistName += artist_array[i].getName();
					} else {
						lArtistName += artist_array[i].getName() + ";";
					}
				}
			}
			
			// Takes the first property whose descriptor name equals "albumarturi" ignoring case,
			// and stores its value's toString(). If no property matches, lAlbumArtURI stays "".
			List<DIDLObject.Property> lProperties = track.getProperties();
			for(DIDLObject.Property lProp : lProperties) {
				String lDescriptor = lProp.getDescriptorName();
				if(lDescriptor.toLowerCase().equals("albumarturi")) {
					lAlbumArtURI = lProp.getValue().toString();
					break;
				}
			}
			
			// A null value from the track keeps the existing field. The equals test only skips
			// assigning the same value again.
			if(null != lTitle && !lTitle.equals(title)) {
				title = lTitle;
			}
			
			if(null != lCreator && !lCreator.equals(creator)) {
				creator = lCreator;
			}
			
			if(null != lAlbum && !lAlbum.equals(album)) {
				album = lAlbum;
			}
			
			// lArtistName is never null, so a track with no artists clears a previously set artist
			// to "". The same happens to albumArtURI when no matching property exists.
			if(null != lArtistName && !lArtistName.equals(artist)) {
				artist = lArtistName;
			}
			
			if(null != lAlbumArtURI && !lAlbumArtURI.equals(albumArtURI)) {
				albumArtURI = lAlbumArtURI;
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		// Lists only some fields. songCount, pick_count, bitrate, song_ids and the file and folder
		// fields are left out.
		return "AlbumInfo [title=" + title + ", album=" + album + ", creator="
				+ creator + ", artist=" + artist + ", albumArtURI="
				+ albumArtURI + ", playUri=" + playUri + ", duration="
				+ duration + ", sourceType=" + sourceType + ", song_id="
				+ song_id + ", Singer_ID=" + Singer_ID + ", Format=" + Format
				+ ", Size=" + Size + ", publish_time="
				+ publish_time + ", Type_Description=" + Type_Description+ ", type=" + type
				+ ", album_id=" + album_id+"]";
	}

	/**
	 * Delegates to Object, so two instances with identical data are still unequal unless they are
	 * the same object.
	 */
	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getAlbumArtURI() {
		return albumArtURI;
	}

	public void setAlbumArtURI(String albumArtURI) {
		this.albumArtURI = albumArtURI;
	}

	public String getPlayUri() {
		return playUri;
	}

	public void setPlayUri(String playUri) {
		this.playUri = playUri;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}
	
	public void setPick_Count(int pick_count) {
		this.pick_count = pick_count;		
	}
	
	public int getPick_Count() {
		return this.pick_count;	
	}
	
	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}
	
	public int getBitrate() {
		return this.bitrate;
	}
	
	/**
	 * Returns null for a null item. Otherwise it fills only title, creator, artist, playUri and
	 * albumArtURI; the rest keep their defaults, including an empty sourceType. A missing creator
	 * becomes "Unknown", and artist always mirrors creator.
	 */
	public static AlbumInfo convertFromItem(Item item) {
		if(null == item) {
			return null;
		}
				
		AlbumInfo info = new AlbumInfo();
		info.title = item.getTitle();
		info.creator = item.getCreator();
		if(null == info.creator) {
			info.creator = "Unknown";
		}
		info.artist = info.creator;
		
		String lPlayUri = null;
		List<Res> lRes = item.getResources();
		for(Res res : lRes) {
			String value = res.getValue();
			if(null != value && value.trim().length() != 0) {
				lPlayUri = value;
				break;
			}
		}
		
		if(null != lPlayUri) {
			info.playUri = lPlayUri;
		} else {
			info.playUri = "http://www.unknown.com/unknown.mp3";
		}
		info.albumArtURI = DIDLContentScanner.getAlbumArtURI(item);
		return info;
	}

	
}
