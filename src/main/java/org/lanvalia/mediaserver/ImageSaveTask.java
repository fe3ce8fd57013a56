/*
 * Gathers album-art bitmaps and image files for the media server in a folder named MediaServerPics
 * under the directory given by FileUtils.getSDDirt(). Every method except getFileName first calls
 * getFileRootDir, which recomputes the static FileRootDir and creates the folder if it is absent,
 * so FileRootDir holds a usable path only after such a call. getArtAlbum and getMusicBitemp decode
 * cover art through the MediaStore content provider. copyImage and copyImageByMedia copy a source
 * image into the folder under a name built by getFileName, and getImage decodes a stored file by
 * that name.
 */
package org.lanvalia.mediaserver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import com.bravevan.library.app.WiimuUpnpApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageSaveTask {
	/**
	 * Static and set as a side effect of getFileRootDir; every path built inside the folder reads
	 * it.
	 */
	public static String FileRootDir;
	public static final String MediaServerPics = "MediaServerPics";
	
	public static String getFileRootDir() {
		ImageSaveTask.FileRootDir =  FileUtils.getSDDirt() + "/" + MediaServerPics; 
		File f = new File(ImageSaveTask.FileRootDir );
		if ( !f.exists() ) {
			// mkdir creates only the last path level, and its result is ignored.
			f.mkdir();
		}
		return ImageSaveTask.FileRootDir;
	}
	
    public static String getFileName(String path) {
		// Keeps the text after the last slash and appends ".jpeg"; for example,
		// "/music/a/cover.png" gives "cover.png.jpeg". With no slash, lastIndexOf returns -1, so
		// the whole path is kept.
		return path.substring(path.lastIndexOf("/") + 1)+".jpeg";
    }

    public static  void makeRootDir() {
		getFileRootDir();
        File file = new File(ImageSaveTask.FileRootDir);
        if(!file.exists()) {
            file.mkdir();
        }
    }
    
	public static  Bitmap getArtAlbum(Activity ctx,long audioId) 
    {
		getFileRootDir();
    	Bitmap bm=null;
        // Asks the media provider for the embedded art of one audio row by its id; a missing entry
        // surfaces as FileNotFoundException and yields null.
        Uri selectedAudio = Uri.parse("content://media/external/audio/media/"+audioId+"/albumart" );
        ParcelFileDescriptor pfd = null;
        try{
        	 pfd = ctx.getContentResolver().openFileDescriptor(selectedAudio, "r");
        }catch (FileNotFoundException e)
        {
        	return null;
        }
        			
        if (pfd != null) 
        {
            bm = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
            Log.e("imagecopy","getArtAlbum:imageid:"+audioId);
            
			return bm;
        }
        return null;
    }    

	public static  Bitmap getMusicBitemp(Context m_oContext, long audioId, long album_id) {
		getFileRootDir();
		Bitmap bm=null;
		Uri album_art_uri  =Uri.parse("content://media/external/audio/albumart" );
		// When both ids are negative there is nothing to look up. A non-negative album id takes
		// precedence, and the per-track art for audioId is used only when album_id is negative.
		if (album_id < 0 && audioId < 0)
			return null;
		try {
			if (album_id < 0) {

				Uri iImageUri = Uri.parse("content://media/external/audio/media/"+audioId+"/albumart" );
				ParcelFileDescriptor fd = m_oContext.getContentResolver().openFileDescriptor(iImageUri, "r");
				if (fd != null) {
					bm = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor());
				}

			} else {
				Uri iImageUri = ContentUris.withAppendedId(album_art_uri, album_id);
				ParcelFileDescriptor fd = m_oContext.getContentResolver().openFileDescriptor(iImageUri, "r");
				if (fd == null)
					return null;
				bm = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor());
		
			}
		} catch (FileNotFoundException oException) {
		}
		// A FileNotFoundException from either lookup is swallowed and leaves bm null, so null
		// covers every case where no art was found.
		return bm;
	}
    /**
     * 复制单个图片到新的位置	
     * @param srcPath	需要复制的图片源文件
     * @return 新复制的图片文件名
     */
    public static String copyImage(String srcPath){
		getFileRootDir();
        // The name depends only on the last path segment, so two sources with the same file name
        // map to the same target and overwrite it.
        String fName = getFileName(srcPath);
        makeRootDir();
        try {
	        BufferedInputStream fis = new BufferedInputStream(new FileInputStream(new File(srcPath)));
	        File f = new File(ImageSaveTask.FileRootDir + "/" + fName);
	        if (!f.exists()) {
	            try {
	                f.createNewFile();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
	        // The buffer is sized from available() plus 8, and a single read fills it; the bytes
	        // read are written once.
	        byte[] buf = new byte[fis.available() + 8];
	        int len = fis.read(buf);
	        if (len != -1) {
	            bos.write(buf, 0, len);
	            
	        }
	        bos.flush();
	        fis.close();
	        bos.close();
        } catch (Exception e)
        {
        	e.printStackTrace();
        	// Any exception, including a missing source file, returns null instead of a name.
        	return null;
        }
        return fName;
    }


    /**
     * 通过媒体库创建图片根目录
     */
    public static void mkdirByMedia(Activity ctx){
    	getFileRootDir();
        File rootFile = new File(ImageSaveTask.FileRootDir );
        // Creates the folder through MediaFile over the content resolver; an IOException is only
        // printed.
        MediaFile mfile=new MediaFile(ctx.getContentResolver(),rootFile);
        try {
			mfile.mkdir();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }    
    @SuppressLint("NewApi")
	public static synchronized String copyImageByMedia(String[] pathname) throws Exception {
    	getFileRootDir();
        File rootFile = new File(ImageSaveTask.FileRootDir );
        ContentResolver resolver =
        		WiimuUpnpApplication.instance.getContentResolver();
        Uri filesUri = MediaStore.Files.getContentUri("external");
        Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        if(!rootFile.exists())
        {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Files.FileColumns.DATA, rootFile.getAbsolutePath());
            resolver.insert(filesUri, v);
            v = new ContentValues();
            v.put(MediaStore.Images.ImageColumns.DATA,rootFile.getAbsolutePath()+"/temp.jpg");
            Uri u = resolver.insert(imagesUri, v);
            resolver.delete(u, null, null);
        }
        String fName = pathname[0];
        fName=pathname[1]+"_"+getFileName(fName);
        File f=new File(ImageSaveTask.FileRootDir + "/" + fName);
        // Only a target that does not yet exist is copied; when the file already exists, execution
        // falls through to return null rather than the name.
        if (!f.exists() && !f.isDirectory()) {
	
            // Removes any Files row already recorded for this path before a new row is inserted.
            resolver.delete(filesUri,MediaStore.Files.FileColumns.DATA+"=?", new String[]{f.getAbsolutePath()});
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DATA, f.getAbsolutePath());
            Uri uri = resolver.insert(filesUri, values);
            Log.e("imagecopy","uri:"+uri);
            if (uri != null) {
                try {
                	OutputStream outStream = resolver.openOutputStream(uri);
                	Log.e("imagecopy","outStream:"+outStream);
        	        
	                // The provider's stream is only checked for null and later closed; the bytes
	                // go to f through a separate FileOutputStream.
	                if (outStream != null) {
	                	
		            	FileInputStream fis=null;  
		            	  
		            	try {  
		            	 fis = new FileInputStream(new File(pathname[0]));  
		            	  
		            	} catch (Exception e) {  
		            
		            	e.printStackTrace(); 
		            	  
		            	}
		            	// An unreadable source still returns the name, although nothing has been
		            	// written.
		            	if (fis==null) {
		            		return fName;
		            	}
		            	Log.e("imagecopy","outStream:fis:"+fis);	        	
		                BufferedInputStream bis = new BufferedInputStream(fis);
		                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
		                byte[] buf = new byte[bis.available() + 8];
			           
		                int len;
		                Log.e("imagecopy","outStream:size:"+buf.length);
			            len = bis.read(buf);
		                if (len != -1) {
		                    bos.write(buf, 0, len);
		                }
		                bos.flush();
		                bis.close();
		                bos.close();
		                outStream.close();
		                fis.close();
		    	        Log.e("imagecopy","image copy ok:fname-->"+fName);	      	            
		                return fName;
		            }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when the target exists, the insert returns no uri, the stream is null, or
        // copying throws.
        return null;
    }
    public static  Bitmap getImage(String urlpath) {
    	getFileRootDir();
    	// urlpath is a file name inside the folder, such as one returned by copyImage or
    	// copyImageByMedia.
    	File f=new File(ImageSaveTask.FileRootDir + "/" + urlpath);
    	if (!f.exists()) {return null;}
    	Bitmap image;
    	try {
			image = BitmapFactory.decodeStream(new FileInputStream(f));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
    	return image;
    }

     
}
