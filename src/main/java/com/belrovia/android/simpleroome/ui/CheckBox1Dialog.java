/*
 * Shows a dialog with a header bar of left, center and right labels over a vertical list of
 * strings, where tapping a row flips its checked flag. Callers fill the labels, listeners and the
 * two parallel lists through the setters before the dialog is first shown, because onCreate calls
 * initView once and that is the only place the label and listener fields are copied into the
 * views. The adapter reads mList and mCheckList by position and writes each toggle straight back
 * into mCheckList, so the list passed in, or read back through getmCheckList, holds the user's
 * choices. By default the window is pinned to the bottom edge at full screen width.
 */
package com.belrovia.android.simpleroome.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;

import java.util.ArrayList;

public class CheckBox1Dialog extends Dialog {
    private Context mContext = null;
    private RecyclerView rv_list;
    private LinearLayoutManager mManager;
    private TextView tv_top_right, tv_top_center, tv_top_left;
    private RelativeLayout rl_top_left, rl_top_right;
    private String mLetfStr;
    private String mCenterStr;
    private String mRightStr;
    private View.OnClickListener mLeftListener;
    private View.OnClickListener mRightListener;
    private ArrayList<String> mList;
    private LayoutInflater mInflater;
    /**
     * Parallel to mList: entry i is the checked state of row i, so it must hold at least as many
     * entries as mList or binding throws IndexOutOfBoundsException.
     */
    private ArrayList<Boolean> mCheckList;
    /**
     * Read only in initView; when set to false before the first show, the window keeps the theme's
     * placement instead of being pinned to the bottom.
     */
    private boolean IsBottom=true;

    public CheckBox1Dialog(Context context) {
        super(context, R.style.iosDialogAnimTheme);
        // Both header listeners default to simply dismissing; a listener passed to the setters
        // replaces this one, so it has to call dismiss itself if the dialog should close.
        mLeftListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox1Dialog.this.dismiss();
            }
        };
        mRightListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox1Dialog.this.dismiss();
            }
        };
        mContext = context;
        mList = new ArrayList<>();
        mCheckList = new ArrayList<>();
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_checkbox1);
        initView();
    }

    private void initView() {
        rl_top_left = (RelativeLayout) findViewById(R.id.rl_top_left);
        rl_top_right = (RelativeLayout) findViewById(R.id.rl_top_right);
        tv_top_left = (TextView) findViewById(R.id.tv_top_left);
        tv_top_right = (TextView) findViewById(R.id.tv_top_right);
        tv_top_center = (TextView) findViewById(R.id.tv_top_center);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        mManager = new LinearLayoutManager(mContext);
        rv_list.setLayoutManager(mManager);
        // The adapter reads the outer fields on every call instead of holding copies, so a list
        // swapped in later through setmList is seen on the next layout or rebind.
        rv_list.setAdapter(new MyAdapter());
        if(IsBottom){
            setPosition();
        }
        // A null label leaves whatever text the layout already defines.
        if (mLetfStr != null) {
            tv_top_left.setText(mLetfStr);
        }
        if (mCenterStr != null) {
            tv_top_center.setText(mCenterStr);
        }
        if (mRightStr != null) {
            tv_top_right.setText(mRightStr);
        }
        // Listeners go on the surrounding RelativeLayouts, so the whole header cell, not just its
        // text, reacts to taps.
        rl_top_left.setOnClickListener(mLeftListener);
        rl_top_right.setOnClickListener(mRightListener);

    }

    public void setmLetfStr(String mLetfStr) {
        this.mLetfStr = mLetfStr;
    }

    public void setmCenterStr(String mCenterStr) {
        this.mCenterStr = mCenterStr;
    }

    public void setmRightStr(String mRightStr) {
        this.mRightStr = mRightStr;
    }

    public void setmLeftListener(View.OnClickListener mLeftListener) {
        this.mLeftListener = mLeftListener;
    }

    public void setmRightListener(View.OnClickListener mRightListener) {
        this.mRightListener = mRightListener;
    }

    public void setmList(ArrayList<String> mList) {
        this.mList = mList;
    }

    public ArrayList<String> getmList() {
        return mList;
    }

    public void setmCheckList(ArrayList<Boolean> mCheckList) {
        this.mCheckList = mCheckList;
    }

    public ArrayList<Boolean> getmCheckList() {
        return mCheckList;
    }
    public void setIsBottom(boolean IsBottom){
        this.IsBottom=IsBottom;
    }
    private void setPosition() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.BOTTOM+Gravity.LEFT);
        // Width is the display's full pixel width, e.g. 1080 on a screen 1080 pixels wide, so the
        // sheet spans edge to edge.
        attributes.width = mContext.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(attributes);
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewholder> {

        @Override
        public MyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewholder(mInflater.inflate(R.layout.item_ios_list, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewholder holder, final int position) {
            holder.tv_name.setText(mList.get(position));
            // Style 0 is Typeface.NORMAL, so every bind resets the row text to the normal style.
            holder.tv_name.setTypeface(null,0);
            // Checked rows use the home colour and show the tick image; unchecked rows restore
            // both, which matters because holders are reused across positions.
            if (mCheckList.get(position)) {
                holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.home));
                holder.iv_select.setVisibility(View.VISIBLE);
            } else {
                holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.c_333333));
                holder.iv_select.setVisibility(View.GONE);
            }
            holder.rl_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling writes into the shared mCheckList and rebinds all rows to redraw
                    // colour and tick; e.g. tapping row 2 while its entry is false stores true and
                    // shows the tick.
                    mCheckList.set(position, !mCheckList.get(position));
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        public class MyViewholder extends RecyclerView.ViewHolder {

            private RelativeLayout rl_name;
            private TextView tv_name;
            private View v_item_line;
            private ImageView iv_select;

            public MyViewholder(View itemView) {
                super(itemView);
                rl_name = (RelativeLayout) itemView.findViewById(R.id.rl_name);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                v_item_line = itemView.findViewById(R.id.v_item_line);
                iv_select = (ImageView) itemView.findViewById(R.id.iv_select);

            }
        }
    }
}
