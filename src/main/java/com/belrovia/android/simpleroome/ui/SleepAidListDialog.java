/*
 * Bottom list dialog that shows the strings of mList in a RecyclerView, each followed by the
 * minute_1 resource text, plus a separate button at the foot. Tapping a row dismisses the dialog
 * and reports its position to the onItemClickListener; the button reports mList.size(), one past
 * the last row index, so a single callback tells rows and the button apart. Optional per-row
 * colours, left icons and a new-item marker on the last row are read by position at bind time, so
 * the list, those extras and the listener must all be set before the dialog is first shown.
 */
package com.belrovia.android.simpleroome.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;

import java.util.ArrayList;

public class SleepAidListDialog extends Dialog {
    private Context mContext = null;
    private RecyclerView rv_list;
    /**
     * Row source; setList replaces the reference, and the adapter reads this field rather than its
     * own constructor argument.
     */
    private ArrayList<String> mList = new ArrayList<>();
    private LinearLayoutManager mManager;
    private String mBottomStr;
    private Button btn_del;
    /**
     * True by default, which places the window at the bottom at full width in initView; false
     * keeps the theme's placement.
     */
    private boolean IsBottom = true;
    private int ItemPageNum = 7;
    private View.OnClickListener mBottomListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };
    private LayoutInflater mInflater;
    private int mCurrent;
    private Drawable mItemTopDrable, mItemBottomDrable, mItemOneDrable;
    /**
     * Receives row positions and, from the foot button, mList.size().
     */
    private onItemClickListener mItemlistener;
    /**
     * Text colours indexed by row position; it needs at least as many entries as mList.
     */
    private ArrayList<Integer> colorList;
    /**
     * Drawable resource ids indexed by row position; a 0 entry means that row gets no left icon.
     */
    private ArrayList<Integer> drawbleLeft;
    private boolean onlyLastBold = false;
    private boolean showCurrent = false;
    private boolean haveNewTip=false;

    public SleepAidListDialog(Context context) {
        super(context, R.style.iosDialogAnimTheme);
        this.mContext = context;
    }

    /**
     * Lets the caller choose the dialog theme instead of the default iosDialogAnimTheme.
     */
    public SleepAidListDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sleep_aid_time);
        initView();
    }

    private void initView() {
        mItemTopDrable = mContext.getResources().getDrawable(R.drawable.radio_top_bg_white);
        mItemBottomDrable = mContext.getResources().getDrawable(R.drawable.radio_bottom_bg_white);
        mItemOneDrable = mContext.getResources().getDrawable(R.drawable.radio_bg_white1);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        btn_del = (Button) findViewById(R.id.btn_del);
        mManager = new LinearLayoutManager(mContext);
        rv_list.setLayoutManager(mManager);
        btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes mList.size(), e.g. 5 for a five-row list, so the callback can tell this
                // button from rows 0 to 4.
                mItemlistener.todo(mList.size());
            }
        });
        if (IsBottom) {
            setPosition();
        }

        // A null or empty list hides the RecyclerView, leaving only the foot button visible.
        if (mList != null && mList.size() > 0) {
            rv_list.setAdapter(new MyAdapter(mContext, mList));
        } else {
            rv_list.setVisibility(View.GONE);
        }
    }

    public void setBottomStr(String bottomStr) {
        this.mBottomStr = bottomStr;
    }

    public void setList(ArrayList<String> list) {
        this.mList = list;
    }

    public void setColorList(ArrayList<Integer> colorList){
        this.colorList =colorList;
    }

    public void setBottomListener(View.OnClickListener mBottomListener) {
        this.mBottomListener = mBottomListener;
    }

    public void setIsBottom(boolean IsBottom) {
        this.IsBottom = IsBottom;
    }

    /**
     * 设置宽度
     */
    private void setPosition() {
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        params.width = dm.widthPixels;
        window.setAttributes(params);
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private Context mContext;
        private ArrayList<String> List;

        public MyAdapter(Context context, ArrayList<String> list) {
            this.mContext = context;
            // Also sets the dialog's shared mInflater, which onCreateViewHolder uses to inflate
            // each row.
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public MyAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new MyViewHolder(mInflater.inflate(R.layout.item_sleep_aid_list, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            if (position != mList.size()) {
                // Row text is the entry followed by the minute_1 string, e.g. an entry "30" shows
                // as 30 plus that suffix.
                holder.tv_name.setText(mList.get(position) + mContext.getResources().getString(R.string.minute_1));
            } else {
                holder.tv_name.setText(mList.get(position));
            }

            if (colorList!=null){
                holder.tv_name.setTextColor(colorList.get(position));
            }
            if (drawbleLeft != null && drawbleLeft.get(position) != 0) {
                // Bounds are set explicitly because setCompoundDrawables, unlike the
                // intrinsic-bounds variant, draws using the drawable's current bounds.
                Drawable drawable_radio = mContext.getResources().getDrawable(drawbleLeft.get(position));
                drawable_radio.setBounds(0, 0, drawable_radio.getMinimumWidth(),
                        drawable_radio.getMinimumHeight());
                holder.tv_name.setCompoundDrawables(drawable_radio, null, null, null);
            }

            // Click handling is attached only if a listener was set before binding; dismiss runs
            // first, then the callback gets the row position.
            if (mItemlistener != null) {
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                        mItemlistener.todo(position);
                    }
                });
            }
            // With the marker on, the last row gets the new_tip icon on the right and every other
            // row has its compound drawables set to null.
            if (haveNewTip){
                if (position==mList.size()-1){
                    Drawable newDrable=mContext.getResources().getDrawable(R.drawable.new_tip);
                    newDrable.setBounds(0, 0, newDrable.getMinimumWidth(),
                            newDrable.getMinimumHeight());
                    holder.tv_name.setCompoundDrawables(null, null, newDrable, null);
                }else {
                    holder.tv_name.setCompoundDrawables(null, null, null, null);
                }
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_name;
            private View v_item_line;
            private View view;

            public MyViewHolder(View view) {
                super(view);
                this.view = view;
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                v_item_line = view.findViewById(R.id.v_item_line);
            }
        }
    }
    /**
     * Must be set before the dialog is shown, since rows bound without it get no click handler.
     */
    public void setOnItemClickListener(onItemClickListener Itemlistener) {
        mItemlistener = Itemlistener;
    }

    /**
     * One callback serves both row taps, with positions 0 to size - 1, and the foot button, with
     * size.
     */
    public interface onItemClickListener {
        public abstract void todo(int position);
    }

    public void setmaxNum(int num) {
        this.ItemPageNum = num;
    }

    public void setOnlyLastBold(boolean onlyLastBold) {
        this.onlyLastBold = onlyLastBold;
    }

    public void setShowCurrent(boolean show, int current) {
        this.showCurrent = show;
        this.mCurrent = current;
    }

    public void setHaveNewTip(boolean haveNewTip) {
        this.haveNewTip = haveNewTip;
    }

    public void setDrawbleLeft(ArrayList<Integer> drawbleLeft) {
        this.drawbleLeft = drawbleLeft;
    }
}
