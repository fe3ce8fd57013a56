// Stand-in for MagicIndicator (not served): a line along the bottom of the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLine = new RectF();
    private int[] mColors = {0xFF000000};

    public LinePagerIndicator(Context context) {
        super(context);
    }

    /** One colour per page, used in turn; a single colour is used for every page. */
    public void setColors(int... colors) {
        if (colors.length > 0) mColors = colors;
        invalidate();
    }

    @Override
    public void onPositionChanged(int position, RectF target) {
        // The line height is fixed at 3dp, and there is no setLineHeight or setMode, unlike the
        // library's LinePagerIndicator.
        float h = 3 * getResources().getDisplayMetrics().density;
        mLine.set(target.left, target.bottom - h, target.right, target.bottom);
        mPaint.setColor(mColors[position % mColors.length]);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(mLine, mPaint);
    }
}
