/*
 * Shared base for device screens that pick a colour temperature by touching a vertical column of
 * colour blocks. onCreateView inflates the layout, prepares one weighted layout-params object for
 * the blocks and requests device data via getInfo. setView then stores the model, sizes the column
 * to the model's colour list and installs the touch listener. setColorTemp rebuilds every block on
 * each call, colouring the blocks from the selected one down and tinting the status text and icon
 * to match. The touch listener maps the finger's height to a block, redraws the column and reports
 * the matching value through onColorTempChanged.
 */
package com.belrovia.android.simpleroome.base.control;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.model.control.DeviceColorTempModel;
import com.belrovia.android.simpleroome.util.VibratorUtil;

/**
 * Roome极简版——设备调色温Fragment父类
 *
 */

public abstract class BaseDeviceColorTempFragment extends BaseDeviceControlFragment {

    @Bind(R.id.rl_bg)
    RelativeLayout rl_bg;
    @Bind(R.id.rl_color_temp_bg)
    RelativeLayout rl_color_temp_bg;
    @Bind(R.id.iv_icon)
    ImageView iv_icon;
    @Bind(R.id.pb_loading)
    ProgressBar pb_loading;
    @Bind(R.id.tv_status)
    TextView tv_status;
    @Bind(R.id.ll_color_temp)
    LinearLayout ll_color_temp;

    private Handler myHandler;

    protected DeviceColorTempModel mModel; //本地中设备的所存在数据
    private int mPosition;//本地ColorTemp位置变量刷新用

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_colortemp, null);
        myHandler = new Handler();
        // Height 0 with weight 1, together with a weight sum equal to the colour count in setView,
        // gives every block an equal share of the column height; this one params object is set on
        // every block.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        params.setMargins(0, 2, 0, 2);
        setTag(getFragTag());
        register(view);
        getInfo();
        return view;
    }

    /**
     * 绘制控制界面
     */
    @SuppressLint("ClickableViewAccessibility")
    protected void setView(DeviceColorTempModel model) {
        mModel = model;
        // Reads length directly, so setView needs a non-null model with a non-null colour list.
        ll_color_temp.setWeightSum(mModel.getColorList().length);
        setColorTemp(mModel.getColorTemp());
        ll_color_temp.setOnTouchListener(touchListener);
        rl_bg.setOnClickListener(this);
    }

    /**
     * 设置设备调色温——颜色刷新显示
     */
    protected void setColorTemp(int rate) {
        // Blocks are recreated from scratch on every call, so nothing carries over from earlier
        // block views.
        ll_color_temp.removeAllViews();
        int count = mModel.getColorList().length;
        // Each block covers average points of the 0..99 range; for example, 5 colours give average
        // 20, and rate 45 selects position 45 / 20 = 2.
        int average = 100 / mModel.getColorList().length;
        //控制调色温最大值为99，最小值为0
        if (rate > 99) {
            rate = 99;
        } else if (rate < 0) {
            rate = 0;
        }
        // Blocks above the selected position get the dim white_24 colour, while the selected block
        // and those below keep their own colour. With 5 colours and position 2, blocks 0 and 1 are
        // dim and blocks 2 to 4 are coloured. The top and bottom blocks use rounded drawables, and
        // the bottom block is always coloured.
        for (int i = 0; i < count; i++) {
            View view = new View(getActivity());
            view.setLayoutParams(params);
            if (i == 0) {
                view.setBackground(getResources().getDrawable(R.drawable.radio_top_bg_30_white_24));
                // The cast assumes the rounded background is a GradientDrawable; setColor then
                // tints it and keeps its shape.
                GradientDrawable drawable = (GradientDrawable) view.getBackground();
                if (rate / average == 0) {
                    drawable.setColor(getResources().getColor(mModel.getColorList()[i]));
                } else {
                    drawable.setColor(getResources().getColor(R.color.white_24));
                }
            } else if (i == count - 1) {
                view.setBackground(getResources().getDrawable(R.drawable.radio_bottom_bg_30_white_24));
                GradientDrawable drawable = (GradientDrawable) view.getBackground();
                drawable.setColor(getResources().getColor(mModel.getColorList()[i]));
            } else {
                view.setBackgroundColor(getResources().getColor(i < rate / average ? R.color.white_24 : mModel.getColorList()[i]));
            }
            ll_color_temp.addView(view);
        }
        //设置图片与字体显示
        int position = rate / average;
        if (mModel.getColorList() != null) {
            // With an uneven split, position can equal the list length: 3 colours give average 33,
            // and rate 99 gives position 3, so index 0 is used instead.
            if (mModel.getColorList().length > position) {
                tv_status.setTextColor(getResources().getColor(mModel.getColorList()[position]));
            } else {
                tv_status.setTextColor(getResources().getColor(mModel.getColorList()[0]));
            }
        }
        if (mModel.getIconList() != null) {
            if (mModel.getIconList().length > position) {
                iv_icon.setImageResource(mModel.getIconList()[position]);
            } else {
                iv_icon.setImageResource(mModel.getIconList()[0]);
            }
        }
    }

    /**
     * 调色温变化回调（用来通信，由子类实现）
     *
     * @param rate 调色温
     */
    protected abstract void onColorTempChanged(int rate);

    /**
     * 上一次触摸所在的色块位置
     */
    private int mLastPosition = -1;

    /**
     * 以下为控制调色温的触屏监听
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Reads the colour list on every event, so the listener only works after setView has
            // stored a model.
            int count = mModel.getColorList().length;
            int average = 100 / count;
            int y = (int) event.getY();
            //为true表示触点在控件高度范围内
            boolean outside = true;
            //判断是否超出范围
            if (y < 0) {
                outside = false;
            } else if (y > ll_color_temp.getHeight()) {
                outside = false;
            }
            if (outside) {
                mPosition = getPosition(y);
                //防止位置等于色块数量时越界
                if (mPosition == count) {
                    mPosition = count - 1;
                }
                //如果本地记录与传过来值相同时不更新
                if (mLastPosition == mPosition) {
                    return true;
                }
                VibratorUtil.CreateVibrator(getActivity(), 50);
                mLastPosition = mPosition;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // Positions count from the bottom, so the value is inverted: with 5
                        // colours, mPosition 4 (top) gives 0 and mPosition 0 (bottom) gives 80.
                        setColorTemp((count - 1 - mPosition) * average);
                        onColorTempChanged((count - 1 - mPosition) * average);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        setColorTemp((count - 1 - mPosition) * average);
                        onColorTempChanged((count - 1 - mPosition) * average);
                        break;
                }
                return true;
            } else {
                // Before any block is chosen, mLastPosition is -1, giving count * average, which
                // setColorTemp clamps to at most 99.
                setColorTemp((count - 1 - mLastPosition) * average);
            }
            return true;
        }
    };

    //根据y坐标值得到所在色块位置
    private int getPosition(int y) {
        int partHeight = ll_color_temp.getHeight() / mModel.getColorList().length;
        // Measures from the bottom: with height 500 and 5 colours, partHeight is 100, and y = 120
        // gives (500 - 120) / 100 = 3.
        return (ll_color_temp.getHeight() - y) / partHeight;
    }

    /**
     * 每个色块View的布局参数
     */
    private LinearLayout.LayoutParams params;

    @Override
    public void onDestroy() {
        // Removes any pending clearPrb so it cannot reach pb_loading after the fragment is
        // destroyed.
        myHandler.removeCallbacks(clearPrb);
        super.onDestroy();
    }

    //隐藏等待框
    private Runnable clearPrb = new Runnable() {
        @Override
        public void run() {
            pb_loading.setVisibility(View.GONE);
        }
    };
}
