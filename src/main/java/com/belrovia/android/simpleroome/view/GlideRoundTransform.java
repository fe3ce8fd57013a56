/*
 * Glide calls transform with each loaded bitmap; the source is painted through a BitmapShader into
 * a rounded rectangle on a bitmap of the same size. getId keys Glide's cache, so results with
 * different radii are kept apart.
 */
package com.belrovia.android.simpleroome.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that rounds the corners of the loaded bitmap. The radius is given in dp,
 * so GlideRoundTransform(context, 5) gives 5dp corners; a radius of at least half the side makes a
 * circle.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private final float radius;

    public GlideRoundTransform(Context context, int dp) {
        super(context);
        // Converts dp with the system display density, not the context's resources: 5dp at density
        // 3 gives 15px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        // A pooled bitmap of the source size is reused when one is free, otherwise a new one is
        // made; the result keeps the source size whatever outWidth and outHeight ask.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader maps the source pixel for pixel from the origin, so the same-sized rectangle
        // covers it exactly and only the corners are cut away.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(0f, 0f, toTransform.getWidth(), toTransform.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The rounded pixel radius is part of the key: 5dp at density 3 gives the class name
        // followed by 15.
        return getClass().getName() + Math.round(radius);
    }
}
