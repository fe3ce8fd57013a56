/*
 * Builds a bottom dialog whose centre is a row of equally wide cyclic number wheels, one per
 * roller. Each wheel shows values from zero up to its own maximum, padded to two digits. Per-wheel
 * settings come from the maxs, labels and currentNums arrays by index. When an array is null or
 * too short, the wheel falls back to a maximum of 10, an empty label and position zero. All
 * setters must be called before the centre view is built.
 */
package com.belrovia.android.simpleroome.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BottomSureBaseDialog;
import com.belrovia.android.simpleroome.datepicker.OnWheelScrollListener;
import com.belrovia.android.simpleroome.datepicker.WheelView;
import com.belrovia.android.simpleroome.datepicker.adapter.NumericWheelAdapter;
import com.belrovia.android.simpleroome.util.UIUtil;

public class StringRollerListDialog extends BottomSureBaseDialog {

    /**
     * By default a single wheel is shown; lines sets how many rows each wheel displays.
     */
    private int mRollerNum = 1;
    private int[] maxs, currentNums;
    private int lines = 7;
    private String strings[], labels[];
    private boolean showRight;

    public StringRollerListDialog(Context context){
        super(context);
    }

    @Override
    protected View getCenterView() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        // Each cell below gets weight 1, so with a weight sum equal to the roller count the wheels
        // split the width evenly.
        layout.setWeightSum(mRollerNum);
        for (int i = 0; i < mRollerNum; i++) {

            // The loop index is copied into a final local so the scroll listener knows which slot
            // of currentNums belongs to its wheel.
            final int finalI=i;
            WheelView wv = new WheelView(mContext);
            wv.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            // The test maxs.length - 1 >= i means i is a valid index. With maxs {23, 59} and three
            // rollers, the wheels run 0 to 23, 0 to 59 and 0 to 10.
            NumericWheelAdapter adapter = new NumericWheelAdapter(mContext, 0, maxs != null && maxs.length - 1 >= i ? maxs[i] : 10, "%02d");
            adapter.setLabel(labels != null && labels.length - 1 >= i ? labels[i] : "");
            wv.setViewAdapter(adapter);
            wv.setCyclic(true);
            wv.setVisibleItems(lines);// 设置显示行数
            wv.setCurrentItem(currentNums != null && currentNums.length - 1 >= i ? currentNums[i] : 0);
            // The same strings array is handed to every wheel's adapter.
            if (strings != null) {
                adapter.setStrings(strings);
            }
            wv.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {

                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    // The chosen item is written into the caller's array in place, so the array
                    // passed to setCurrentNums changes too. Without a slot for this wheel, its
                    // choice is not recorded and getCurrentNums cannot report it.
                    if (currentNums!=null&&currentNums.length>finalI){
                        currentNums[finalI]=wheel.getCurrentItem();
                    }
                }
            });

            RelativeLayout rlLayout = new RelativeLayout(getContext());
            rlLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            rlLayout.addView(wv);
            if (showRight) {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(R.mipmap.add_done);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                imageView.setLayoutParams(layoutParams);
                // The 100 dp left padding pushes the centred icon to the right of the wheel's
                // middle.
                imageView.setPadding(UIUtil.dip2px(getContext(),100),0,0,0);
                rlLayout.addView(imageView);
            }

            layout.addView(rlLayout);
        }
        return layout;
    }

    public void setRollerNum(int rollerNum) {
        mRollerNum = rollerNum;
    }

    public void setMaxs(int... maxs) {
        this.maxs = maxs;
    }

    public void setStrings(String... strings) {
        this.strings = strings;
    }

    public void setLables(String... lables) {
        labels = lables;
    }

    @Override
    public void setShowRight(boolean showRight) {
        this.showRight = showRight;
    }

    public void setLines(int lines) {
        this.lines = lines;
    }

    /**
     * This array supplies the starting positions and also stores the final ones. Pass one slot per
     * roller to read back every wheel.
     */
    public void setCurrentNums(int... currentNums){
        this.currentNums=currentNums;
    }

    public int[] getCurrentNums(){
        return this.currentNums;
    }

}
