/*
 * Shows a three-column grid of the rooms in RoomeConstants.mRoomModelList inside a bottom confirm
 * dialog and keeps a single selected room. The caller presets the selection with setRoomId. Each
 * grid cell is a check box that is checked and highlighted when its room id equals mRoomId.
 * Tapping a cell stores that room's id and name and redraws the grid, so only the new choice is
 * checked.
 */
package com.belrovia.android.simpleroome.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BottomSureBaseDialog;
import com.belrovia.android.simpleroome.view.LBGridView;

public class RoomDialog extends BottomSureBaseDialog {
    private RoomAdapter mAdapter;
    /**
     * Id of the selected room. It defaults to 0 until setRoomId or a tap sets it.
     */
    private long mRoomId;
    /**
     * Name of the selected room. It is filled in only when a cell is drawn or tapped, so it stays
     * null until the grid has rendered the matching room.
     */
    private String mRoomName;

    public RoomDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentTitle(mContext.getResources().getString(R.string.room));
    }

    @Override
    protected View getCenterView() {
        LBGridView mGridView = new LBGridView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mGridView.setLayoutParams(params);
        mGridView.setNumColumns(3);
        mAdapter = new RoomAdapter(mContext);
        mGridView.setAdapter(mAdapter);

        return mGridView;
    }

    public void setRoomId(long roomId){
        mRoomId = roomId;
    }
    public long getRoomId(){
        return mRoomId;
    }
    public String getRoomName(){
        return mRoomName;
    }
    /**
     * 房间选择适配器
     *
     */
    private class RoomAdapter extends BaseAdapter{
        private LayoutInflater mInflater;

        public RoomAdapter(Context context){
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // There is one cell per entry in the shared room array, and the array order is the
            // grid order.
            return RoomeConstants.mRoomModelList.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @SuppressLint({"ViewHolder", "SetTextI18n"})
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A fresh cell is inflated on every call and the recycled view is ignored, so each
            // redraw rebuilds the check state from mRoomId.
            View itemView = mInflater.inflate(R.layout.item_chose_room_1, null);
            CheckBox cb_room = (CheckBox) itemView.findViewById(R.id.cb_room);
            cb_room.setText(RoomeConstants.mRoomModelList[position].getRoomName()+"");
            cb_room.setTextColor(mContext.getResources().getColor(
                    RoomeConstants.mRoomModelList[position].getId()==mRoomId?R.color.home:R.color.c_636364));
            cb_room.setBackground(mContext.getResources().getDrawable(R.drawable.bg_style_4));
            cb_room.setChecked(RoomeConstants.mRoomModelList[position].getId()==mRoomId);
            // Caching the name here lets getRoomName return the preset room's name without a tap,
            // as soon as that room's cell has been drawn.
            if (RoomeConstants.mRoomModelList[position].getId()==mRoomId) {
                mRoomName = RoomeConstants.mRoomModelList[position].getRoomName();
            }
            cb_room.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRoomId = RoomeConstants.mRoomModelList[position].getId();
                    mRoomName = RoomeConstants.mRoomModelList[position].getRoomName();
                    // Redrawing all cells unchecks and recolors the previously selected one.
                    mAdapter.notifyDataSetChanged();
                }
            });
            return itemView;
        }
    }

}
