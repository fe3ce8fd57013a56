/*
 * Lists the songs of one alarm music type for a device. Startup fetches the device's music sync
 * state, then the songs of the intent's type, and builds the header texts and a fresh adapter on
 * the UI thread. A refresh event of type -1 repeats only the first request and rebuilds the
 * adapter around the list already held. Results 20001 and 20002 from child screens close this
 * screen or drop one song, and playback stops whenever the screen pauses.
 */
package com.belrovia.android.simpleroome;

import android.content.Context;
import android.content.Intent;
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
import com.belrovia.android.simpleroome.model.ClockMusicTypeModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.util.MediaPlayUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlarmMusicListActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_left)
    TextView tv_left;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.rl_name)
    RelativeLayout rl_name;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.rv_list)
    RecyclerView rv_list;

    private ClockMusicTypeModel model;
    /**
     * Shared by the adapter and onActivityResult; null until the first song list arrives.
     */
    private ArrayList<ClockMusicModel> list;
    /**
     * Optional back label; when it is absent the left text is hidden.
     */
    private String preName;
    private String deviceCode;

    private MyAdapter adapter;

    /**
     * Replaced on every getData call and read by each row as it binds.
     */
    private ClockMusicSyncModel clockMusicSyncModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_alarm_music_list);

        preName = getIntent().getStringExtra("name");
        model = getIntent().getParcelableExtra("model");
        deviceCode = getIntent().getStringExtra("deviceCode");

        // The check prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // 0 means a full load: sync state, then the song list and views.
        getData(0);

    }

    // refresh == 1 only reloads the sync state and rebuilds the current list
    private void getData(final int refresh) {
        AlarmCommand.findMyDeviceMusic(deviceCode, new LBCallBack<LBModel<ClockMusicSyncModel>>() {
            @Override
            public void onSuccess(LBModel<ClockMusicSyncModel> clockMusicSyncModelLBModel) {
                clockMusicSyncModel = clockMusicSyncModelLBModel.data;
                if (refresh == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A refresh that arrives before any list has loaded only clears the
                            // loading indicator.
                            onlyClearLoading();
                            if (list != null)
                                initData(list);
                        }
                    });
                    return;
                }

                // Nested so the songs are requested only after clockMusicSyncModel is set, because
                // each row binds with it.
                AlarmCommand.findSoloMusicListByType(deviceCode, model.getType(), new LBCallBack<LBModel<ArrayList<ClockMusicModel>>>() {
                    @Override
                    public void onSuccess(LBModel<ArrayList<ClockMusicModel>> listLBModel) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // initView runs here and not in onCreate, so the titles and the
                                // close listener appear only once the list has loaded.
                                initView();
                                initData(listLBModel.data);
                            }
                        });

                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
            }
        });
    }

    private void initView() {
        if (preName != null) {
            tv_left.setText("  " + preName);
            tv_left.setVisibility(View.VISIBLE);
        } else {
            tv_left.setVisibility(View.GONE);
        }
        // Without a description the whole name bar is hidden instead of being left empty.
        if (model.getDescription() != null) {
            tv_name.setText(model.getDescription());
        } else {
            rl_name.setVisibility(View.GONE);
        }
        rl_right.setVisibility(View.VISIBLE);
        tv_right.setText(R.string.page_close);

        rl_right.setOnClickListener(this);
    }

    private void initData(ArrayList<ClockMusicModel> musicList) {
        list = musicList;
        // A new adapter each time, so after a refresh every row is rebound with the latest
        // clockMusicSyncModel.
        adapter = new MyAdapter(this, list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_right: {
                setResult(20001);
                finish();
            }
            break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops playback whenever the screen leaves the foreground, including when another screen
        // opens on top.
        MediaPlayUtil.getInstance().stopPlaying();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            // Passes 20001 on upward and closes, so one close button can dismiss a chain of
            // screens.
            case 20001: {
                setResult(20001);
                finish();
            }
            break;

            case 20002: {
                if (data != null) {

                    // A missing id reads as 0; only the first song whose id matches is removed.
                    int id = data.getIntExtra("id", 0);
                    for (ClockMusicModel model : list) {
                        if (model.getId() == id) {
                            // The break right after remove is required, because continuing the
                            // for-each over the ArrayList after a removal would throw
                            // ConcurrentModificationException.
                            list.remove(model);
                            adapter.setList(list);
                            break;
                        }
                    }
                }

            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlarmMusicRefreshEvent event) {
        // Only type -1 is handled; any other type is ignored.
        switch (event.mType) {
            case -1: {
                getData(1);
            }
            break;
        }
    }


    /**
     * One row per song with no header, so a position maps straight to mList.get(position).
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        private Context mContext;
        private List<ClockMusicModel> mList;

        public MyAdapter(Context context, List<ClockMusicModel> list) {
            mContext = context;
            mList = list;
        }

        public void setList(List<ClockMusicModel> list) {
            this.mList = list;

            notifyDataSetChanged();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            MusicItem item;

            public MyViewHolder(MusicItem i) {
                super(i.getView());
                item = i;
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(new MusicItem(mContext));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.item.setDeviceCode(deviceCode);
            holder.item.setData(clockMusicSyncModel, mList.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows.
            return (mList == null ? 0 : mList.size());
        }

    }
}
