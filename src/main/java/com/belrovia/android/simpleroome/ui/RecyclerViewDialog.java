/*
 * Builds a RecyclerView whose height is fixed once from the list size. Its adapter reads the
 * shared mCurPosition to colour rows and writes it on tap. setList and setCurPosition must come
 * before the centre view is built, because the height and the first scroll position are taken from
 * them at that time. getCurPosition returns the last tapped row, or the one set if none was
 * tapped.
 */
package com.belrovia.android.simpleroome.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BottomSureBaseDialog;
import com.belrovia.android.simpleroome.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog with a scrolling list of texts, one of which is chosen: the chosen row is shown in
 * the app colour and a tap on a row chooses it. It opens scrolled to the row set by setCurPosition.
 */
public class RecyclerViewDialog extends BottomSureBaseDialog {

    /**
     * Never null, since setList replaces null with an empty list; an empty list gives a view 0
     * pixels tall.
     */
    private List<String> mList = new ArrayList<>();
    private int mCurPosition;

    public RecyclerViewDialog(Context context) {
        super(context);
    }

    @Override
    protected View getCenterView() {
        RecyclerView rv_list = new RecyclerView(mContext);
        rv_list.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Math.min(mList.size(), 5) * UIUtil.dip2px(mContext, 48)));
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rv_list.setLayoutManager(manager);
        rv_list.setAdapter(new ListAdapter());
        // Two rows above the chosen one stay in view, so it shows in the middle of five.
        manager.scrollToPositionWithOffset(mCurPosition, UIUtil.dip2px(mContext, 48) * 2);
        return rv_list;
    }

    private class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(mContext);
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.dip2px(mContext, 48)));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            TextView textView = (TextView) holder.itemView;
            textView.setText(mList.get(position));
            // The colour is set on every bind because holders are reused and would otherwise keep
            // the colour of a row they showed before.
            textView.setTextColor(mContext.getResources().getColor(position == mCurPosition ? R.color.home : R.color.c_333333));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read from the holder at tap time rather than from the position captured at
                    // bind time.
                    mCurPosition = holder.getAdapterPosition();
                    // Rebinds every row so the previously chosen row loses the app colour.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    public void setList(List<String> list) {
        // The given list is kept, not copied.
        mList = list == null ? new ArrayList<String>() : list;
    }

    public void setCurPosition(int curPosition) {
        // Not checked against the list size.
        mCurPosition = curPosition;
    }

    public int getCurPosition() {
        return mCurPosition;
    }
}
