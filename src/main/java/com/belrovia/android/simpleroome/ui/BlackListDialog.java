/*
 * Shows a list of strings in a RecyclerView inside a dialog, by default pinned full-width to the
 * screen bottom, with a button that dismisses it. Options such as the list, text colors, left
 * icons, a new-item badge and the item click callback are stored by setters and read in onCreate
 * or while rows bind, so the list and page size must be set before the dialog is first shown. Each
 * row shows its 1-based number and text; tapping a row dismisses the dialog and then passes the
 * row index to the onItemClickListener. When the list holds more items than ItemPageNum, the list
 * height is capped to that many rows.
 */
package com.belrovia.android.simpleroome.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.util.UIUtil;

import java.util.ArrayList;

/**
 * 吊底部的列表框
 */
public class BlackListDialog extends Dialog {
    private RecyclerView rv_list;
    private Drawable mItemTopDrable;
    private Drawable mItemBottomDrable;
    private Drawable mItemOneDrable;
    private Button btn_del;
    private Context mContext = null;
    /**
     * When true, initView calls setPosition to anchor the dialog to the bottom; setIsBottom(false)
     * leaves the theme's placement.
     */
    private boolean IsBottom = true;
    /**
     * Rows shown before the list must scroll; see the height cap at the end of initView.
     */
    private int ItemPageNum = 6;
    private String mBottomStr;
    private View.OnClickListener mBottomListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private ArrayList<String> mList = new ArrayList<String>();
    private boolean onlyLastBold = false;
    private boolean showCurrent = false;
    private int mCurrent;//指出现在的选中的item
    private boolean haveNewTip = false;

    public BlackListDialog(Context context) {
        super(context, R.style.iosDialogAnimTheme);
        mContext = context;

    }

    public BlackListDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_black_list);
        initView();
    }

    private LinearLayoutManager mManager;

    private void initView() {
        mItemTopDrable = mContext.getResources().getDrawable(R.drawable.radio_top_bg_white);
        mItemBottomDrable = mContext.getResources().getDrawable(R.drawable.radio_bottom_bg_white);
        mItemOneDrable = mContext.getResources().getDrawable(R.drawable.radio_bg_white1);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        btn_del = (Button) findViewById(R.id.btn_del);
        //设置RecyclerView 布局
        mManager = new LinearLayoutManager(mContext);
        rv_list.setLayoutManager(mManager);
        if (IsBottom) {
            setPosition();
        }
        btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A null or empty list hides the RecyclerView entirely and no adapter is set.
        if (mList == null || mList.size() <= 0) {
            rv_list.setVisibility(View.GONE);
        } else {
            rv_list.setAdapter(new MyAdapter(mContext, mList));
        }


        //设定高度
        if (mList != null && mList.size() > ItemPageNum) {
            // Height is ItemPageNum rows of 45dp plus 20dp, each converted to pixels by
            // UIUtil.dip2px; with the default 6 that is 6 × 45 + 20 = 290dp. Lists of ItemPageNum
            // items or fewer keep the layout's height.
            rv_list.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.dip2px(getContext(), 45) * ItemPageNum + UIUtil.dip2px(getContext(), 20)));
        }
    }

    public void setBottomStr(String mBottomStr) {
        this.mBottomStr = mBottomStr;
    }

    public void setList(ArrayList<String> mList) {
        this.mList = mList;
    }

    private ArrayList<Integer> colorList;

    public void setColorList(ArrayList<Integer> colorList) {
        this.colorList = colorList;
    }

    public void setBottomListener(View.OnClickListener mBottomListener) {
        this.mBottomListener = mBottomListener;
    }

    public void setIsBottom(boolean isBottom) {
        IsBottom = isBottom;
    }

    /**
     * 设置dialog 的位置
     */
    private void setPosition() {
        Window mWindow = getWindow();
        //定义一个WindowManager.LayoutParams对象
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        //设置要显示在屏幕中的位置
        mWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        mWindow.setAttributes(lp);//最终将属性设置进去

    }

    /**
     * Callback receiving the 0-based index of the tapped row.
     */
    public interface onItemClickListener {
        public void todo(int pos);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.mItemlistener = listener;
    }

    private onItemClickListener mItemlistener;

    public void setmaxNum(int maxNum) {
        this.ItemPageNum = maxNum;
    }

    public void setOnlyLastBold(boolean onlyLastBold) {
        this.onlyLastBold = onlyLastBold;
    }

    public void setShowCurrent(boolean showCurrent, int current) {
        this.showCurrent = showCurrent;
        this.mCurrent = current;
    }

    public void setHaveNewTip(boolean haveNewTip) {
        this.haveNewTip = haveNewTip;
    }

    private ArrayList<Integer> drawbleLeft;

    /**
     * Per-row drawable resource ids shown left of the text, where 0 means no icon; like colorList
     * it is indexed by row position, so it needs at least as many entries as the list.
     */
    public void setDrawbleLeft(ArrayList<Integer> drawbleLeft) {
        this.drawbleLeft = drawbleLeft;
    }

    private LayoutInflater mInflater;

    /**
     * Binds rows by reading the dialog's mList, colorList, drawbleLeft, haveNewTip and item
     * listener directly; the constructor stores the context and creates the inflater shared with
     * onCreateViewHolder.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        private Context mContext;
        private ArrayList<String> List;

        public MyAdapter(Context context, ArrayList<String> l) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }


        @Override
        public MyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new MyViewHolder(mInflater.inflate(R.layout.item_black_list, parent, false));
        }

        @Override
        public void onBindViewHolder(MyAdapter.MyViewHolder viewHolder, final int position) {
            // Row text is the 1-based position, a dot, then the item: position 0 holding "Alpha"
            // shows "1.Alpha".
            viewHolder.tv_name.setText((position + 1) + "." + mList.get(position));
            if (colorList != null) {
                viewHolder.tv_name.setTextColor(colorList.get(position));
            }
            // Rows are recycled, so the else branch clears an icon left from an earlier binding
            // when this row's id is 0.
            if (drawbleLeft != null && drawbleLeft.get(position) != 0) {
                Drawable drawable = mContext.getResources().getDrawable(drawbleLeft.get(position));
                // setCompoundDrawables needs explicit bounds, so the drawable's own minimum size
                // is used.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.tv_name.setCompoundDrawables(drawable, null, null, null);
            } else if (drawbleLeft != null) {
                viewHolder.tv_name.setCompoundDrawables(null, null, null, null);
            }
            if (mItemlistener != null) {
                viewHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses first, then reports the position captured when the row was
                        // bound.
                        dismiss();
                        mItemlistener.todo(position);
                    }
                });
            }
            // The new-item badge goes on the right of the last row only; setting it replaces all
            // compound drawables, so it also clears any left icon set above on that row.
            if (haveNewTip) {
                if (position == mList.size() - 1) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.new_tip);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    viewHolder.tv_name.setCompoundDrawables(null, null, drawable, null);
                } else {
                    viewHolder.tv_name.setCompoundDrawables(null, null, null, null);
                }
            }

        }

        @Override
        public int getItemCount() {
            // Count follows mList; the adapter is only attached when that list is non-empty.
            return mList.size();
        }

        /**
         * Holds the row root, used for click handling, and its child views from item_black_list.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_index;
            private TextView tv_name;
            private View view;
            private View v_item_line;

            public MyViewHolder(View v) {
                super(v);
                view = v;
                tv_index = (TextView) v.findViewById(R.id.tv_index);
                tv_name = (TextView) v.findViewById(R.id.tv_name);
                v_item_line=v.findViewById(R.id.v_item_line);
            }
        }
    }
}
