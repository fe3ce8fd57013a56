// Stand-in for ratiolayout's RatioImageView (not served): a ImageView that keeps the width:height ratio given by the XML
// attributes ratioWidth and ratioHeight in onMeasure.
package net.soulwolf.widget.ratiolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.soulwolf.widget.ratiolayout.RatioMeasure;

public class RatioImageView extends ImageView {
    private final RatioMeasure mRatio;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRatio = new RatioMeasure(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] specs = mRatio.specs(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(specs[0], specs[1]);
    }
}
