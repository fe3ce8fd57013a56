/*
 * Manages the alarm music stored on one device, split across four type tabs. Each tab click
 * restyles the tab and calls findMyDeviceListByType. That method first fetches the device's sync
 * model and only then the music list for that type, posting the result to the adapter on the UI
 * thread. The adapter and the activity share the mList field, so a delete event handled in onEvent
 * can drop an item in place and redraw without a new request. EventBus is registered in onCreate
 * and unregistered in onDestroy, and preview playback stops whenever the screen pauses.
 */
package com.belrovia.android.simpleroome;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.AlarmMusicRefreshEvent;
import com.belrovia.android.simpleroome.item.MusicItem;
import com.belrovia.android.simpleroome.model.ClockMusicModel;
import com.belrovia.android.simpleroome.model.ClockMusicSyncModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.util.MediaPlayUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlarmFileManagerActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.tv_type1)
    TextView tv_type1;
    @Bind(R.id.tv_type2)
    TextView tv_type2;
    @Bind(R.id.tv_type3)
    TextView tv_type3;
    @Bind(R.id.tv_type4)
    TextView tv_type4;
    @Bind(R.id.tv_tip)
    TextView tv_tip;
    @Bind(R.id.rv_music)
    RecyclerView rv_music;

    private MyAdapter adapter;

    /**
     * The tab currently drawn as selected; selectType restyles it back to normal before
     * highlighting the next one.
     */
    private TextView selectTextView;

    private String deviceCode;
    private ClockMusicSyncModel clockMusicSyncModel;

    /**
     * Written only through MyAdapter, which has no list field of its own, so this is the exact
     * list the rows are drawn from.
     */
    private ArrayList<ClockMusicModel> mList;

    /**
     * The last requested type code, reused when a refresh event asks for a reload.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_alarm_file_manager);
        tv_center.setText(R.string.alarm_set_file_manager);
        deviceCode = getIntent().getStringExtra("deviceCode");
        initView();
        // Type 2 matches tv_type2, which initView records as the selected tab.
        findMyDeviceListByType(2);
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void findMyDeviceListByType(final int type) {
        // Stored before the request, so a later refresh reloads the tab last asked for even if
        // this request fails.
        this.type = type;
        AlarmCommand.findMyDeviceMusic(deviceCode, new LBCallBack<LBModel<ClockMusicSyncModel>>() {
            @Override
            public void onSuccess(LBModel<ClockMusicSyncModel> data) {
                // The sync model is saved before the list request starts, so rows bound from that
                // list already see the current model.
                clockMusicSyncModel = data.data;
                AlarmCommand.findMyDeviceListByType(deviceCode, type, new LBCallBack<LBModel<ArrayList<ClockMusicModel>>>() {
                    @Override
                    public void onSuccess(final LBModel<ArrayList<ClockMusicModel>> data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // setData replaces mList and redraws. The tip shows when the
                                // server sends a null or empty list and is hidden otherwise.
                                adapter.setData(data.data);
                                if (data.data == null || data.data.size() == 0) {
                                    tv_tip.setVisibility(View.VISIBLE);
                                } else {
                                    tv_tip.setVisibility(View.GONE);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        });
    }

    private void initView() {
        tv_right.setText(R.string.page_close);
        rl_right.setVisibility(View.VISIBLE);
        rl_right.setOnClickListener(this);
        tv_type1.setOnClickListener(this);
        tv_type2.setOnClickListener(this);
        tv_type3.setOnClickListener(this);
        tv_type4.setOnClickListener(this);
        // Only recorded, not restyled here, since selectType is not called; tab 2 starts with
        // whatever look the layout gives it.
        selectTextView = tv_type2;
        // Starts with no list, so getItemCount returns 0 until the first response arrives.
        adapter = new MyAdapter(this, null);
        rv_music.setLayoutManager(new LinearLayoutManager(this));
        rv_music.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_right:
                finish();
                break;
            case R.id.tv_type1:
                selectType(tv_type1);
                findMyDeviceListByType(1);
                break;
            case R.id.tv_type2:
                selectType(tv_type2);
                findMyDeviceListByType(2);
                break;
            case R.id.tv_type3:
                selectType(tv_type3);
                findMyDeviceListByType(3);
                break;
            case R.id.tv_type4:
                selectType(tv_type4);
                findMyDeviceListByType(4);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any preview started from a row when the screen leaves the foreground.
        MediaPlayUtil.getInstance().stopPlaying();
    }

    /**
     * Resets the previous tab to grey with no background, then gives the new tab the theme color
     * and the underline drawable. Clicking the current tab again resets and re-highlights the same
     * view.
     */
    protected void selectType(TextView select) {
        if (selectTextView != null) {
            selectTextView.setTextColor(getResources().getColor(R.color.c_999999));
            selectTextView.setBackground(null);
        }
        selectTextView = select;
        select.setTextColor(getResources().getColor(R.color.home));
        select.setBackground(getResources().getDrawable(R.drawable.bg_bottom_line));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlarmMusicRefreshEvent event) {
        // Only mType -1 is handled; events with any other value are ignored.
        if (event.mType == -1) {
            // With a known id and a loaded list, the matching item is removed locally. Returning
            // right after the remove leaves the for-each loop before it can touch the changed list
            // and throw ConcurrentModificationException.
            if (event.id != 0 && mList != null) {
                // 本地删除对应项，不重新请求
                for (ClockMusicModel model : mList) {
                    if (model.getId() == event.id) {
                        mList.remove(model);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
                // If no item has that id, nothing is reloaded.
                return;
            }
            // An id of 0, or a list not yet loaded, falls back to a full reload of the last type.
            findMyDeviceListByType(type);
        }
    }


    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        private Context mContext;

        public MyAdapter(Context context, ArrayList<ClockMusicModel> list) {
            mContext = context;
            // Assigns the outer activity's mList, not a field of the adapter.
            mList = list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(new MusicItem(mContext));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Every row gets type 1 whichever tab is selected, along with the device code and the
            // sync model.
            holder.item.setType(1);
            holder.item.setDeviceCode(deviceCode);
            holder.item.setData(clockMusicSyncModel, mList.get(position));
        }

        @Override
        public int getItemCount() {
            if (mList == null) {
                return 0;
            }
            return mList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            MusicItem item;

            public MyViewHolder(MusicItem itemView) {
                super(itemView.getView());
                item = itemView;
            }
        }

        /**
         * Replaces the shared list reference and redraws all rows; passing null shows an empty
         * list.
         */
        public void setData(ArrayList<ClockMusicModel> list) {
            mList = list;
            notifyDataSetChanged();
        }
    }
}
