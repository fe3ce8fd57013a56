/*
 * Turns a string into a QR code bitmap. ZXing encodes the string as UTF-8 into a bit matrix of the
 * requested size, and each set module becomes an opaque black pixel and each clear one an opaque
 * white pixel.
 */
package com.tencent.ai.tvs.zxing.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 二维码构建帮助类，HTTP协议定义的URL转化为二维码扫描使用
 */

public class ZXingUtil{

    /**
     * 生成二维码
     * @param src 输入信息,网络协议
     * @param w 生成的二维码的宽
     * @param h 生成的二维码的高
     * @return 二维码的Bitmap
     */
    public static Bitmap createQRImage(String src, int w, int h) {
        // Null or empty input returns null, and no bitmap is built.
        if(src == null || "".equals(src) || src.length() < 1) {
            return null;
        }
        int QR_WIDTH = w;
        int QR_HEIGHT = h;
        //生成二维码
        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        //图像数据转换，使用了矩阵转换
        BitMatrix bitMatrix = null;
        try {
            bitMatrix = new QRCodeWriter().encode(src, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // Row-major layout: pixel (x, y) is stored at y * width + x. For example, x=3 and y=2 in a
        // 100-wide image give index 203, which matches the stride passed to setPixels.
        int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
        //下面这里按照二维码的算法，逐个生成二维码的图片，两个for循环是图片横列扫描的结果
        for (int y = 0; y < QR_HEIGHT; y++) {
            for (int x = 0; x < QR_WIDTH; x++) {
                if (bitMatrix.get(x, y)) {
                    pixels[y * QR_WIDTH + x] = 0xff000000;
                } else {
                    pixels[y * QR_WIDTH + x] = 0xffffffff;
                }
            }
        }
        //生成二维码图片的格式，使用ARGB_8888
        Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
        return bitmap;
    }
}
