/*
 * Uploads a local file asynchronously to the homi-music bucket through the application's shared
 * OSS client. It reports percent progress to the AliUploadCallBack, then either the object key
 * with the file's byte length or a localized failure message.
 */
package com.belrovia.android.simpleroome.util;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeApplication;
import com.belrovia.android.simpleroome.network.AliUploadCallBack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AliOssUploadUtil {

    public static void aliOssUpload(final Context context, String path, final AliUploadCallBack callback) {
        final File file = new File(path);
        // Counts whole kibibytes, truncated; a 3000-byte file gives 2.
        int size = (int) (file.length() / 1024);
        // The extension includes the dot. A file name without '.' gets an empty extension.
        String name = file.getName();
        int dot = name.lastIndexOf(".");
        String type = dot >= 0 ? name.substring(dot) : "";
        // The key has the form users/<yyyyMMdd>/<8 random chars>-<KiB><extension>, so a 3000-byte
        // photo.jpg ends in "-2.jpg". The date uses the device's default time zone.
        final String uploadPath = "users" + "/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/" + StringUtil.getStringRandom(8) + "-" + size + type;
        PutObjectRequest put = new PutObjectRequest("homi-music", uploadPath, path);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("AliOssUpload", "currentSize: " + currentSize + " totalSize: " + totalSize);
                // Multiplies before dividing, in long arithmetic, so small fractions are not lost:
                // 512 of 2048 bytes gives 25.
                callback.onProgress((int) (currentSize * 100 / totalSize));
            }
        });

        // Without a client the failure is reported at once on the caller's thread, and no upload
        // starts.
        if (RoomeApplication.mOss == null) {
            callback.onFailure(context.getResources().getString(R.string.upload_failed));
            return;
        }

        RoomeApplication.mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Reports the full length in bytes, not the truncated KiB value used in the key.
                callback.onSuccess(uploadPath, file.length());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    callback.onFailure(context.getResources().getString(R.string.upload_failed));
                }
                if (serviceException != null) {
                    // 服务异常
                    callback.onFailure(context.getResources().getString(R.string.upload_failed));
                }
            }
        });
    }
}
