/*
 * Shows a dialog with a vertical list in which each row gives a device name and the text of its
 * recorded changes; tapping the centre label closes it. The caller fills the lists through the
 * setters, and this must happen before the dialog is first shown, because onCreate builds the
 * adapter once from whatever the fields hold then. The row count comes from the map list, and
 * device names are read at the same positions, so both lists must line up index by index.
 */
package com.belrovia.android.simpleroome.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;

import java.util.ArrayList;
import java.util.Map;

public class SnapChangeDialog extends Dialog {
    private Context mContext = null;
    private TextView tv_center;
    private RecyclerView rv_list;
    private ArrayList<Map<Long,String>> maplist;
    private ArrayList<String> namelist;
    private ArrayList<String> roomlist;

    public SnapChangeDialog(Context context) {
        super(context, R.style.iosDialogAnimTheme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_snap);
        // Views exist only after setContentView, so initView must run after it or findViewById
        // returns nothing to wire.
        initView();

    }

    //初始化控件
    private void initView() {
        tv_center = (TextView) findViewById(R.id.tv_center);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        tv_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rv_list.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter keeps the list references it is given, so later edits to those lists appear
        // only after the adapter is asked to refresh.
        rv_list.setAdapter(new SnapAdapter(mContext, maplist, namelist,roomlist));
    }

    public void setNamelist(ArrayList<String> namelist) {
        this.namelist = namelist;
    }

    public void setRoomlist(ArrayList<String> roomlist) {
        this.roomlist = roomlist;
    }

    public void setMaplist(ArrayList<Map<Long, String>> maplist) {
        this.maplist = maplist;
    }

    private class SnapAdapter extends RecyclerView.Adapter<SnapAdapter.MyViewHolder> {

        private Context mContext;
        private ArrayList<Map<Long, String>> mList;
        private ArrayList<String> mDevNameList, mRoomNameList;
        private LayoutInflater mInflater;

        public SnapAdapter(Context context, ArrayList<Map<Long, String>> list, ArrayList<String> devNameList, ArrayList<String> roomNameList) {
            mContext = context;
            mList = list;
            mDevNameList = devNameList;
            mRoomNameList = roomNameList;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(mInflater.inflate(R.layout.item_snap_change, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Joins every value of the row's map, each followed by a newline, in the map's own key
            // iteration order. For example, a map with ascending keys holding on and then off
            // gives on, newline, off, newline. An empty map leaves an empty string.
            String s="";
            for (Long timemills : mList.get(position).keySet()){
                s=s+mList.get(position).get(timemills)+"\n";
            }
            holder.tv_change.setText(s);
            // The device name is read at the same position as the map, so namelist needs at least
            // as many entries as maplist.
            holder.tv_device.setText(mDevNameList.get(position));
        }

        @Override
        public int getItemCount() {
            // maplist must hold a non-null list before the dialog is shown, since the count is
            // read from it directly.
            return mList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_room, tv_device, tv_change;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv_room = (TextView) itemView.findViewById(R.id.tv_room);
                tv_device = (TextView) itemView.findViewById(R.id.tv_device);
                tv_change = (TextView) itemView.findViewById(R.id.tv_change);
            }

        }
    }
}
