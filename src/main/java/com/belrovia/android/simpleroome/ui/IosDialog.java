/*
 * Shows a list dialog: a RecyclerView of text rows built from TextModel entries, plus a separate
 * bottom button, docked by default at the bottom at full screen width. Callers fill the model list
 * and flags through setters before the first show. onCreate inflates the layout, and initView
 * loads the row backgrounds, sets up the bottom button and attaches a fresh adapter. The adapter
 * picks a row's background from its place in the list: only row, first, last or middle. On bind it
 * applies each model's text, color, size and left icon, the current-row mark and the new tip on
 * the last row. Row taps go to the onItemClickListener, when one is set, with the row position.
 */
package com.belrovia.android.simpleroome.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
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
import java.util.List;

public class IosDialog extends Dialog {
    private Context mContext = null;
    private TextView tv_bottom;
    private RecyclerView rv_list;
    private LinearLayoutManager mManager;
    /**
     * Default true: initView then calls setPosition to dock the window at the bottom at full
     * width.
     */
    private boolean IsBottom = true;
    private String mBottomStr;
    private LayoutInflater mInflater;
    /**
     * Starts empty, so a dialog with no models shows only the bottom button. setTextModels
     * replaces this reference, and the adapter reads it on every bind.
     */
    private List<TextModel> textModels = new ArrayList<>();
    /**
     * Together with mCurrent, marks one row with iv_select. It is set by setShowCurrent before
     * showing or by setCurrent afterwards.
     */
    private boolean showCurrent = false;
    private int mCurrent;
    /**
     * Default bottom-button action. setBottomListener replaces it, and the new listener must
     * dismiss the dialog itself if it should close.
     */
    private View.OnClickListener mBottomListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
    private boolean haveNewTip = false;

    /**
     * Loaded in initView and shared by every holder of the matching view type.
     */
    private Drawable mItemTopDrable, mItemBottomDrable, mItemOneDrable;


    /**
     * Content of one row. color is a packed color value passed straight to setTextColor, not a
     * resource id. size is in sp, and drawbleLeft is a drawable resource id. A 0 in any int field
     * keeps the layout default.
     */
    public static class TextModel {
        private String text;
        private int size, color, drawbleLeft;

        public void setColor(int color) {
            this.color = color;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getColor() {
            return color;
        }

        public int getSize() {
            return size;
        }

        public String getText() {
            return text;
        }

        public int getDrawbleLeft() {
            return drawbleLeft;
        }

        public void setDrawbleLeft(int drawbleLeft) {
            this.drawbleLeft = drawbleLeft;
        }
    }

    public IosDialog(Context context) {
        super(context, R.style.iosDialogAnimTheme);
        this.mContext = context;
    }

    /**
     * Lets a caller use a theme other than the default one.
     */
    public IosDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ios_dialog);
        initView();
    }

    /**
     * Runs once from onCreate; findViewById works only after setContentView.
     */
    private void initView() {
        mItemTopDrable = mContext.getResources().getDrawable(R.drawable.radio_top_bg_white);
        mItemBottomDrable = mContext.getResources().getDrawable(R.drawable.radio_bottom_bg_white);
        mItemOneDrable = mContext.getResources().getDrawable(R.drawable.radio_bg_white1);

        tv_bottom = findViewById(R.id.tv_bottom);
        rv_list = findViewById(R.id.rv_list);
        mManager = new LinearLayoutManager(mContext);
        rv_list.setLayoutManager(mManager);

        if (mBottomStr != null) {
            tv_bottom.setText(mBottomStr);
        }

        if (IsBottom) {
            setPosition();
        }
        tv_bottom.setOnClickListener(mBottomListener);

        // A new adapter is attached here and reads textModels when binding, so models should be
        // set before the first show.
        rv_list.setAdapter(new MyAdapter(mContext));
    }

    public void setBottomStr(String mBottomStr) {
        this.mBottomStr = mBottomStr;
    }

    public void setBottomListener(View.OnClickListener mBottomListener) {
        this.mBottomListener = mBottomListener;
    }

    public void setIsBottom(boolean isBottom) {
        IsBottom = isBottom;
    }

    //设置在底部显示
    private void setPosition() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int gravity = Gravity.BOTTOM | Gravity.LEFT;
        window.setGravity(gravity);
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(lp);
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        private Context mContext;

        public MyAdapter(Context context) {
            this.mContext = context;
            // Also assigns the dialog's shared mInflater, which onCreateViewHolder uses.
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // The background is set by view type here rather than in onBindViewHolder.
            // RecyclerView reuses a holder only for rows of the same type, so each holder keeps
            // the right background. Type 3, the middle rows, keeps the layout background and
            // divider line.
            MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.item_ios_list, viewGroup, false));
            switch (viewType) {
                case 0:
                    holder.rl_name.setBackground(mItemOneDrable);
                    holder.v_item_line.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.rl_name.setBackground(mItemTopDrable);
                    break;
                case 2:
                    holder.rl_name.setBackground(mItemBottomDrable);
                    holder.v_item_line.setVisibility(View.GONE);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
            myViewHolder.tv_name.setText(textModels.get(position).getText());
            if (textModels.get(position).getColor() != 0) {
                myViewHolder.tv_name.setTextColor(textModels.get(position).getColor());
            }
            if (textModels.get(position).getSize() != 0) {
                myViewHolder.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, textModels.get(position).getSize());
            }
            // setCompoundDrawables draws nothing without bounds, so setBounds uses the drawable's
            // minimum size to show the icon at its natural size.
            if (textModels.get(position).getDrawbleLeft() != 0) {
                Drawable drawable = mContext.getResources().getDrawable(textModels.get(position).getDrawbleLeft());
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                myViewHolder.tv_name.setCompoundDrawables(drawable, null, null, null);
            }

            // With no listener set, rows get no click handler. The tap reports the position bound
            // at this time.
            if (mItemlistener != null) {
                myViewHolder.rl_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemlistener.todo(position);
                    }
                });
            }

            // The mark is shown on the current row only and hidden again on every other bound row.
            if (showCurrent && mCurrent == position) {
                myViewHolder.iv_select.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.iv_select.setVisibility(View.GONE);
            }

            // setCompoundDrawables replaces all four sides. So with haveNewTip on, the left icon
            // set above is cleared on every row, and the last row shows only the tip on its right.
            // With 4 models, position 3 gets the tip and positions 0 to 2 show no icons.
            if (haveNewTip) {
                if (position == textModels.size() - 1) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.new_tip);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    myViewHolder.tv_name.setCompoundDrawables(null, null, drawable, null);
                } else {
                    myViewHolder.tv_name.setCompoundDrawables(null, null, null, null);
                }

            }
        }

        @Override
        public int getItemCount() {
            return textModels.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The single-row check comes first because with one row, position 0 is both first and
            // last. For example, 1 model gives type 0, and 3 models give types 1, 3, 2.
            if (textModels.size() == 1) {
                return 0;
            } else if (position == 0) {
                return 1;
            } else if (position == textModels.size() - 1) {
                return 2;
            }
            return 3;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_name;
            private ImageView iv_select;
            private RelativeLayout rl_name;
            private View v_item_line;

            public MyViewHolder(View itemView) {
                super(itemView);
                rl_name = itemView.findViewById(R.id.rl_name);
                tv_name = itemView.findViewById(R.id.tv_name);
                v_item_line = itemView.findViewById(R.id.v_item_line);
                iv_select = itemView.findViewById(R.id.iv_select);
            }
        }
    }


    /**
     * Null until setOnItemClickListener is called; it is read at bind time, so set it before the
     * rows are bound.
     */
    private onItemClickListener mItemlistener;

    public interface onItemClickListener {
        void todo(int position);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.mItemlistener = listener;
    }

    /**
     * Stores the mark before the dialog is shown. With showCurrent false, no row gets the mark
     * whatever mCurrent is.
     */
    public void setShowCurrent(boolean showCurrent, int mCurrent) {
        this.showCurrent = showCurrent;
        this.mCurrent = mCurrent;
    }

    public void setHaveNewTip(boolean haveNewTip) {
        this.haveNewTip = haveNewTip;
    }

    /**
     * Needs the dialog to have been created, since rv_list is only assigned in initView. Attaching
     * a fresh adapter rebinds every row, which moves the mark to the new position.
     */
    public void setCurrent(int mCurrent) {
        this.showCurrent = true;
        this.mCurrent = mCurrent;
        rv_list.setAdapter(new MyAdapter(mContext));
    }

    /**
     * Stored by reference, not copied, so later edits to the same list are what the adapter reads
     * when it next binds.
     */
    public void setTextModels(List<TextModel> textModels) {
        this.textModels = textModels;
    }
}
