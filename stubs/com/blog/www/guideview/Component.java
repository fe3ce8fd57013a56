// Stand-in for guideview (not served): a piece (tip image, text...) placed beside the highlighted target.
package com.blog.www.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {
    /** Anchors: the side of the target the view is put on (OVER lays it on the target's top-left). */
    int ANCHOR_LEFT = 1, ANCHOR_TOP = 2, ANCHOR_RIGHT = 3, ANCHOR_BOTTOM = 4, ANCHOR_OVER = 5;
    /** Fit positions: alignment along that side. */
    int FIT_END = 16, FIT_START = 32, FIT_CENTER = 48;

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    /** Offsets in dp, added after the view is placed. */
    int getXOffset();

    int getYOffset();
}
