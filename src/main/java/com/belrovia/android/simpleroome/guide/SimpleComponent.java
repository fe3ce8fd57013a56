/*
 * Supplies a guide-overlay component that the guide library places at the top anchor, using a
 * fixed fit position and fixed x/y offsets. Its view is inflated from the guide layout and shows
 * one of two tip images, chosen by the type given to the constructor.
 */
package com.belrovia.android.simpleroome.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blog.www.guideview.Component;
import com.belrovia.android.simpleroome.R;

public class SimpleComponent implements Component {
    private int mType;

    public SimpleComponent(int type) {
        mType = type;
    }

    @Override
    public int getAnchor() {
        return ANCHOR_TOP;
    }

    @Override
    public int getFitPosition() {
        return 48;
    }

    @Override
    public int getXOffset() {
        return 100;
    }

    @Override
    public int getYOffset() {
        return -10;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        RelativeLayout ll = (RelativeLayout) inflater.inflate(R.layout.guide, null);
        ImageView iv1 = (ImageView) ll.findViewById(R.id.iv_tip_1);
        ImageView iv2 = (ImageView) ll.findViewById(R.id.iv_tip_2);

        // Only type 2 shows the second tip. Types 0, 1 and any other value show the first. GONE is
        // used rather than INVISIBLE, so the hidden tip takes no layout space.
        switch (mType) {
            case 0:
            case 1:
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.GONE);
                break;
            case 2:
                iv1.setVisibility(View.GONE);
                iv2.setVisibility(View.VISIBLE);
                break;
            default:
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.GONE);
                break;
        }
        return ll;
    }
}
