// Stand-in for MagicIndicator (not served): the mark under/behind the selected title (implemented by Views).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.RectF;

public interface IPagerIndicator {
    /** target is the selected title's bounds (moving between two titles while the pager scrolls). */
    void onPositionChanged(int position, RectF target);
}
