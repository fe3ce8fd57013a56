// Stand-in for ratiolayout (not served): shared by the ratio views. Reads the XML attributes ratioWidth and
// ratioHeight (floats, declared in the app's attrs) and turns the measure specs into ones of that ratio.
package net.soulwolf.widget.ratiolayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

public final class RatioMeasure {
    private final float mWidth;
    private final float mHeight;

    public RatioMeasure(Context context, AttributeSet attrs) {
        mWidth = read(context, attrs, "ratioWidth");
        mHeight = read(context, attrs, "ratioHeight");
    }

    private static float read(Context context, AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (id == 0 || attrs == null) return 0;
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        float value = a.getFloat(0, 0);
        a.recycle();
        return value;
    }

    /** Returns {widthSpec, heightSpec}: the side given exactly (width first, else a bounded width) fixes the other. */
    public int[] specs(int widthSpec, int heightSpec) {
        if (mWidth <= 0 || mHeight <= 0) return new int[]{widthSpec, heightSpec};
        int wMode = View.MeasureSpec.getMode(widthSpec);
        int hMode = View.MeasureSpec.getMode(heightSpec);
        if (wMode == View.MeasureSpec.EXACTLY || (wMode == View.MeasureSpec.AT_MOST && hMode != View.MeasureSpec.EXACTLY)) {
            int w = View.MeasureSpec.getSize(widthSpec);
            return exact(w, (int) (w * mHeight / mWidth + 0.5f));
        }
        if (hMode != View.MeasureSpec.UNSPECIFIED) {
            int h = View.MeasureSpec.getSize(heightSpec);
            return exact((int) (h * mWidth / mHeight + 0.5f), h);
        }
        return new int[]{widthSpec, heightSpec};
    }

    private static int[] exact(int w, int h) {
        return new int[]{View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)};
    }
}
