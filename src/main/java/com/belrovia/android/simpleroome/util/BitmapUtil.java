/*
 * Mirrors a bitmap vertically or horizontally.
 */
package com.belrovia.android.simpleroome.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片工具
 */
public class BitmapUtil {

    /** 翻转的图片：type 0 上下翻转，1 左右翻转 */
    public static Bitmap getMirrorBitmap(Bitmap bitmap, int type) {
        Matrix matrix = new Matrix();
        // Scaling y by -1 flips top to bottom; any type other than 0, 2 for example, flips left to
        // right.
        if (type == 0) {
            matrix.postScale(1, -1);
        } else {
            matrix.postScale(-1, 1);
        }
        // The result is a new bitmap of the same size, smoothed because the filter flag is true.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
