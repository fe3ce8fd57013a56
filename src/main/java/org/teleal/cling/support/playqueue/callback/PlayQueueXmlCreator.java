/*
 * Builds the XML text that describes play queues for a device. Each public createXml4* method
 * except the last writes a PlayList document with a ListName, a ListInfo block and, when tracks
 * are given, a Tracks block of numbered Track elements whose Metadata holds
 * XmlAlbumInfo.convert2Xml output for one AlbumInfo. The variants differ only in which ListInfo
 * and per-track fields they add. Each PlayList builder passes its text to saveQueueXml with false,
 * which returns at once, and then returns the text. createXml4PlayQueueWithIndex instead builds a
 * SOAP envelope for a PlayQueueWithIndex call.
 */
package org.teleal.cling.support.playqueue.callback;

import android.util.Log;

import com.bravevan.library.model.AlbumInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.teleal.cling.support.playqueue.callback.model.ListInfoItem;
import org.teleal.cling.support.playqueue.callback.xml.IPlayQueueTypeImpl;
import org.teleal.cling.support.playqueue.callback.xml.XmlAlbumInfo;
import org.teleal.cling.support.playqueue.callback.xml.XmlUtilPlayQueue;

public class PlayQueueXmlCreator {
    /**
     * Thin wrappers that let other classes reach XmlUtilPlayQueue's Encode and Decode through the
     * creator; PlayQueueXmlParser uses Decode. Each returns exactly what XmlUtilPlayQueue returns.
     */
    public static abstract class XMLUtil {
        public static String Encode(String input)
        {
            return XmlUtilPlayQueue.Encode(input);
        }

        public static String Decode(String input)
        {
            return XmlUtilPlayQueue.Decode(input);
        }
    }
    
    /* 拼接出一首歌曲节点*/
    private static StringBuffer getTrackIndex(int i, AlbumInfo albumInfo) {
        // Builds one Track element for list position i, numbered from 1, so i=0 gives Track1.
        // Unlike the loops in the builders, it writes no Source element and passes the URL through
        // getCommonStr without XMLUtil.Encode.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("<"+"Track"+(i+1)+">");
        stringBuffer.append("<"+"URL"+">"+XmlUtilPlayQueue.getCommonStr(albumInfo.playUri)+"</"+"URL"+">");
        stringBuffer.append("<"+"Metadata"+">");
        
        // If conversion throws, nothing from it has been appended yet. The error is logged with
        // the index, title and URI, and the Metadata element is closed empty, so one bad track
        // still yields a complete Track element.
        try{
        String xml = XmlAlbumInfo.convert2Xml(albumInfo);
        stringBuffer.append(xml);
        }catch(Exception e)
        {
            e.printStackTrace();
            Log.e("tracklist", "error:tracklist:"+i+";"+albumInfo.title+albumInfo.playUri);
            stringBuffer.append("");
        }
        stringBuffer.append("</"+"Metadata"+">");
        stringBuffer.append("</"+"Track"+(i+1)+">");
        return stringBuffer;
    }
    
    /**
     * Builds the creation document for a whole list. A null or empty albumList still produces
     * ListInfo with TrackNumber 0 but omits the Tracks element. Example: three albums give
     * TrackNumber 3 and elements Track1, Track2 and Track3 in list order.
     */
    public static String createXml4CreateQueue(String ListName, String SourceName, String SearchUrl, List<AlbumInfo> albumList)
    {
        StringBuffer str = new StringBuffer();
        str.append("<?xml version=\"1.0\" ?>");
        str.append("<PlayList>");
        str.append("<ListName>"+XMLUtil.Encode(XmlUtilPlayQueue.getCommonStr(ListName))+"</ListName>");
        str.append("<ListInfo>");
        
        // Radio is 1 only when IPlayQueueTypeImpl.isExtTuneRadio accepts the source name,
        // otherwise 0.
        int Radio = 0;
        if(IPlayQueueTypeImpl.isExtTuneRadio(SourceName))
            Radio = 1;
        str.append("<Radio>"+Radio+"</Radio>");
        
        int TrackNumber = 0;
        if(albumList == null)
            TrackNumber = 0;
        else 
            TrackNumber = albumList.size();
        
        // A null SearchUrl becomes empty. Otherwise it is encoded first and only then passed
        // through getCommonStr at the append below, the reverse of the order used for ListName and
        // SourceName.
        String SearchUrl2 = "";
        if(SearchUrl == null)
            SearchUrl2 = "";
        else 
            SearchUrl2 = XMLUtil.Encode(SearchUrl);
        
        str.append("<SourceName>"+XMLUtil.Encode(XmlUtilPlayQueue.getCommonStr(SourceName))+"</SourceName>");
        str.append("<TrackNumber>"+TrackNumber+"</TrackNumber>");
        str.append("<SearchUrl>"+XmlUtilPlayQueue.getCommonStr(SearchUrl2)+"</SearchUrl>");
        str.append("</ListInfo>");
        
        if(albumList!=null && albumList.size() > 0){
            str.append("<Tracks>");
            for(int i=0; i<albumList.size(); i++)
            {
                AlbumInfo albumInfo = albumList.get(i);
                StringBuffer trackstr = new StringBuffer();
                trackstr.append("<"+"Track"+(i+1)+">");
                // Source comes from each track's own sourceType and is not passed through
                // XMLUtil.Encode, while the URL is.
                trackstr.append("<"+"Source"+">"+XmlUtilPlayQueue.getCommonStr(albumInfo.sourceType)+"</"+"Source"+">");
                trackstr.append("<"+"URL"+">"+XMLUtil.Encode(XmlUtilPlayQueue.getCommonStr(albumInfo.playUri))+"</"+"URL"+">");
                trackstr.append("<"+"Metadata"+">");
                // A failed conversion leaves this track's Metadata empty, and the loop goes on to
                // the next track.
                try{
                String xml = XmlAlbumInfo.convert2Xml(albumInfo);
                trackstr.append(xml);
                }catch(Exception e)
                {
                    e.printStackTrace();
                    trackstr.append("");
                }
                trackstr.append("</"+"Metadata"+">");
                trackstr.append("</"+"Track"+(i+1)+">");
                str.append(trackstr);
            }
            str.append("</Tracks>");
        }
        str.append("</PlayList>");
        // saveQueueXml gets false and returns without writing, so the document reaches the caller
        // only through the return value.
        String aa = str.toString();
        saveQueueXml(false, aa);
        return str.toString();
    }
    
    /**
     * Builds a document for appending one track. TrackNumber is written as 1 whatever albumInfo
     * is, and the Tracks block holding Track1 is emitted only when albumInfo is non-null.
     */
    public static String createXml4AppendTracksInQueueEx(String ListName, String SourceName, String SearchUrl, AlbumInfo albumInfo)
    {
        StringBuffer str = new StringBuffer();
        str.append("<?xml version=\"1.0\" ?>");
        str.append("<PlayList>");
        str.append("<ListName>"+XMLUtil.Encode(XmlUtilPlayQueue.getCommonStr(ListName))+"</ListName>");
        str.append("<ListInfo>");
        
        int Radio = 0;
        if(IPlayQueueTypeImpl.isExtTuneRadio(SourceName))
            Radio = 1;
        str.append("<Radio>"+Radio+"</Radio>");
        
        String SearchUrl2 = "";
        if(SearchUrl == null)
            SearchUrl2 = "";
        else 
            SearchUrl2 = XMLUtil.Encode(SearchUrl);
        
        str.append("<SourceName>"+XMLUtil.Encode(XmlUtilPlayQueue.getCommonStr(SourceName))+"</SourceName>");
        str.append("<TrackNumber>"+1+"</TrackNumber>");
        str.append("<SearchUrl>"+XmlUtilPlayQueue.getCommonStr(SearchUrl2)+"</SearchUrl>");
        
        str.append("</ListInfo>");
        
        if(albumInfo!=null){
            str.append("<Tracks>");
            StringBuffer trackstr = new StringBuffer();
            trackstr.append("<"+"Track"+(1)+">");
            trackstr.append("<"+"Source"+">"+XmlUtilPlayQueue.getCommonStr(albumInfo.sourceType)+"</"+"Source"+">");
            trackstr.append("<"+"URL"+">"+XMLUtil.Encode(XmlUtilPlayQueue.getCommonStr(albumInfo.playUri))+"</"+"URL"+">");
            trackstr.append("<"+"Metadata"+">");
            try{
            String xml = XmlAlbumInfo.convert2Xml(albumInfo);
            trackstr.append(xml);
            }catch(Exception e)
            {
                e.printStackTrace();
                trackstr.append("");
            }
            trackstr.append("</"+"Metadata"+">");
            trackstr.append("</"+"Track"+(1)+">");
            str.append(trackstr);
            
            str.append("</Tracks>");
        }
        str.append("</PlayList>");
        String aa = str.toString();
        saveQueueXml(false, aa);
        return str.toString();
    }
    
    
    /**
     * Builds a creation document from a saved list description. iab supplies the name, source and
     * search URL, and it must not be null because its fields are read first. ListInfo also carries
     * Quality, LastPlayIndex, CurrentPage and TotalPages, copied from iab as they are.
     */
    public static String createXml4CreateTTPODBackQueue(ListInfoItem iab, List<AlbumInfo> albumList)
    {
        String ListName = iab.Name;
        String SourceName = iab.Source;
        String SearchUrl = iab.SearchUrl;
        StringBuffer str = new StringBuffer();
        str.append("<?xml version=\"1.0\" ?>");
        str.append("<PlayList>");
        str.append("<ListName>"+XMLUtil.Encode(XmlUtilPlayQueue.getCommonStr(ListName))+"</ListName>");
        str.append("<ListInfo>");
        
        int TrackNumber = 0;
        if(albumList == null)
            TrackNumber = 0;
        else 
            TrackNumber = albumList.size();
        
        str.append("<SourceName>"+XMLUtil.Encode(XmlUtilPlayQueue.getCommonStr(SourceName))+"</SourceName>");
        str.append("<TrackNumber>"+TrackNumber+"</TrackNumber>");
        // Here getCommonStr runs before Encode, unlike createXml4CreateQueue, and a null SearchUrl
        // goes straight to getCommonStr instead of first being replaced by an empty string.
        str.append("<SearchUrl>"+XMLUtil.Encode(XmlUtilPlayQueue.getCommonStr(SearchUrl))+"</SearchUrl>");
        
        str.append("<Quality>"+iab.Quality+"</Quality>");
        str.append("<LastPlayIndex>"+iab.LastPlayIndex+"</LastPlayIndex>");
        str.append("<CurrentPage>"+iab.currPage+"</CurrentPage>");
        str.append("<TotalPages>"+iab.totalPage+"</TotalPages>");
        
        str.append("</ListInfo>");
        if(albumList!=null && albumList.size() > 0){
            str.append("<Tracks>");
            Log.e("MTrack", "totlen:"+albumList.size());
            for(int i=0; i<albumList.size(); i++)
            {
                AlbumInfo albumInfo = albumList.get(i);
                StringBuffer trackstr = new StringBuffer();
                trackstr.append("<"+"Track"+(i+1)+">");
                // Every track's Source is the list's SourceName, not the track's own sourceType.
                trackstr.append("<"+"Source"+">"+XMLUtil.Encode(XmlUtilPlayQueue.getCommonStr(SourceName))+"</"+"Source"+">");
                trackstr.append("<"+"URL"+">"+XMLUtil.Encode(XmlUtilPlayQueue.getCommonStr(albumInfo.playUri))+"</"+"URL"+">");
                trackstr.append("<"+"Metadata"+">");
                // Each conversion's success or failure is logged with its track index, after the
                // total count logged before the loop.
                try{
                String xml = XmlAlbumInfo.convert2Xml(albumInfo);
                trackstr.append(xml);
                Log.e("MTrack", "success:tracklist:"+i);
                }catch(Exception e)
                {
                    Log.e("MTrack", "error:tracklist:"+i);
                    e.printStackTrace();
                    trackstr.append("");
                }
                trackstr.append("</"+"Metadata"+">");
                trackstr.append("</"+"Track"+(i+1)+">");
                str.append(trackstr);
            }
            str.append("</Tracks>");
        }
        str.append("</PlayList>");
        String aa = str.toString();
        saveQueueXml(false, aa);
        return str.toString();
    }
    
    /**
     * Builds a creation document for a custom list. It has no SearchUrl and a fixed Group_name,
     * and each track carries an Id and a Key search URL besides URL, Source and Metadata.
     */
    public static String createXml4CreateOtherCustomBackQueue(ListInfoItem iab, List<AlbumInfo> albumList)
    {
        String ListName = iab.Name;
        String SourceName = iab.Source;
        StringBuffer str = new StringBuffer();
        str.append("<?xml version=\"1.0\" ?>");
        str.append("<PlayList>");
        str.append("<ListName>"+XMLUtil.Encode(XmlUtilPlayQueue.getCommonStr(ListName))+"</ListName>");
        str.append("<ListInfo>");
        
        int TrackNumber = 0;
        if(albumList == null)
            TrackNumber = 0;
        else 
            TrackNumber = albumList.size();
            
        str.append("<SourceName>"+XMLUtil.Encode(XmlUtilPlayQueue.getCommonStr(SourceName))+"</SourceName>");
        str.append("<Group_name>"+XMLUtil.Encode(XmlUtilPlayQueue.getCommonStr("WiimuCustomList"))+"</Group_name>");
        str.append("<TrackNumber>"+TrackNumber+"</TrackNumber>");
        
        str.append("<Quality>"+iab.Quality+"</Quality>");
        str.append("<LastPlayIndex>"+iab.LastPlayIndex+"</LastPlayIndex>");
        str.append("<CurrentPage>"+iab.currPage+"</CurrentPage>");
        str.append("<TotalPages>"+iab.totalPage+"</TotalPages>");
        
        str.append("</ListInfo>");
        if(albumList!=null && albumList.size() > 0){
            str.append("<Tracks>");
            for(int i=0; i<albumList.size(); i++)
            {
                AlbumInfo albumInfo = albumList.get(i);
                StringBuffer trackstr = new StringBuffer();
                trackstr.append("<"+"Track"+(i+1)+">");
                trackstr.append("<"+"URL"+">"+XMLUtil.Encode(XmlUtilPlayQueue.getCommonStr(albumInfo.playUri))+"</"+"URL"+">");
                trackstr.append("<"+"Source"+">"+XMLUtil.Encode(XmlUtilPlayQueue.getCommonStr(albumInfo.sourceType))+"</"+"Source"+">");
                // song_id is appended as it is, without getCommonStr or Encode.
                trackstr.append("<"+"Id"+">"+albumInfo.song_id+"</"+"Id"+">");
                // Puts title and artist, separated by a space, into the query of a search URL. By
                // String.format's rules, a null title or artist appears as the text null.
                String keyWord = String.format("http://so.ard.iyyin.com/s/song_with_out?q=%s %s&page=1&size=10", albumInfo.title, albumInfo.artist);
                try {
                    // Any % not followed by two hex digits becomes %25 and each + becomes %2B, so
                    // URLDecoder neither throws on a stray percent nor turns + into a space.
                    // Spaces left after decoding become %20. Example: title A+B and artist C 100%
                    // give q=A+B C 100%, then q=A%2BB C 100%25, which decodes to q=A+B C 100% and
                    // ends as q=A+B%20C%20100%.
                    keyWord = URLDecoder.decode(keyWord.replaceAll("%(?![0-9a-fA-F]{2})", "%25").replace("+", "%2B"),"UTF-8");
                    keyWord = keyWord.replaceAll(" ", "%20");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                trackstr.append("<"+"Key"+">"+XMLUtil.Encode(keyWord)+"</"+"Key"+">");
                trackstr.append("<"+"Metadata"+">");
                
                try{
                String xml = XmlAlbumInfo.convert2Xml(albumInfo);
                trackstr.append(xml);
                }catch(Exception e)
                {
                    e.printStackTrace();
                    trackstr.append("");
                }
                trackstr.append("</"+"Metadata"+">");
                trackstr.append("</"+"Track"+(i+1)+">");
                str.append(trackstr);
            }
            str.append("</Tracks>");
        }
        str.append("</PlayList>");
        String aa = str.toString();
        saveQueueXml(false, aa);
        return str.toString();
    }
    
    /**
     * Builds a SOAP request asking the PlayQueue service to start QueueName at Index. QueueName
     * goes through getCommonStr but not XMLUtil.Encode. The StringBuffer itself is returned, so
     * the caller can extend or convert it.
     */
    public static StringBuffer createXml4PlayQueueWithIndex(String QueueName, int Index)
    {
        StringBuffer str = new StringBuffer();
        str.append("<s:Envelope s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" ");
        str.append("xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope\">");
        str.append("<s:Body>");
        str.append("<u:PlayQueueWithIndex xmlns:u=\"urn:schemas-wiimu-com:service:PlayQueue:1\">");
        str.append("<QueueName>"+XmlUtilPlayQueue.getCommonStr(QueueName)+"</QueueName>");
        str.append("<Index>"+Index+"</Index>");
        str.append("</u:PlayQueueWithIndex>");
        str.append("</s:Body>");
        str.append("</s:Envelope>");
        
        return str;
    }
    
    /**
     * Writes contentStr to a fixed file on external storage only when modify is true; every call
     * in this class passes false. When it writes, it creates one directory level if absent, then
     * overwrites the file with contentStr's bytes in the platform default charset. Errors at each
     * step are printed and swallowed, so the caller cannot tell whether the write happened.
     */
    private static void saveQueueXml(boolean modify, String contentStr)
    {
        if(modify==false)
            return;
        File filePathFs = new File("/mnt/sdcard/m");
        if(filePathFs.exists() == false)
        {
            try{
                filePathFs.mkdir();
            }catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        
        File saveFileFs = new File("/mnt/sdcard/m/a.txt");
        if(saveFileFs.exists() == false)
        {
            try {
                saveFileFs.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        try {
            FileOutputStream output = new FileOutputStream(saveFileFs);
            try {
                output.write(contentStr.getBytes());
                output.flush();
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
