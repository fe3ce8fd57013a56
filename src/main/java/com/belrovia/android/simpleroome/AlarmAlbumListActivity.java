/*
 * Lists the alarm albums fetched for one type and shows them two per row. onCreate reads the
 * caller's name, device code, sync model and type from the intent, then requests the album list.
 * The callback hops to the UI thread before building the adapter, so the list stays empty until
 * the response arrives. Each row is an AlbumItem that also gets the device code, type and sync
 * model. Closing the page returns result code 20001, and any preview playback stops when the
 * activity is destroyed.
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
import com.belrovia.android.simpleroome.item.AlbumItem;
import com.belrovia.android.simpleroome.model.ClockAlbumModel;
import com.belrovia.android.simpleroome.model.ClockMusicSyncModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.util.MediaPlayUtil;

import java.util.List;

/**
 * 功能描述：专辑列表
 */

public class AlarmAlbumListActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_left)
    TextView tv_left;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.rv_list)
    RecyclerView rv_list;

    private MyAdapter adapter;

    private String preName;
    private String deviceCode;
    private int isPack;

    private ClockMusicSyncModel clockMusicSyncModel;
    private ClockAlbumModel clockAlbumModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_alarm_album_list);
        preName = getIntent().getStringExtra("name");
        deviceCode = getIntent().getStringExtra("deviceCode");
        clockMusicSyncModel = getIntent().getParcelableExtra("clockMusicSyncModel");
        // A missing extra defaults to 1; the same value selects the albums on the server and is
        // passed to every row through setType.
        isPack = getIntent().getIntExtra("isPack", 1);
        initView();
        AlarmCommand.findAlbumListByType(isPack, new LBCallBack<LBModel<List<ClockAlbumModel>>>() {
            @Override
            public void onSuccess(final LBModel<List<ClockAlbumModel>> listLBModel) {
                // runOnUiThread posts the adapter setup to the main thread, where RecyclerView
                // changes have to happen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData(listLBModel.data);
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
        if (preName != null) {
            // The caller's page name, padded with two leading spaces, becomes the left header
            // text.
            tv_left.setText("  " + preName);
        } else {
            tv_left.setVisibility(View.GONE);
        }
        tv_left.setVisibility(View.VISIBLE);
        rl_right.setVisibility(View.VISIBLE);
        tv_right.setText(R.string.page_close);
        rl_right.setOnClickListener(this);
    }

    private void initData(List<ClockAlbumModel> list) {
        adapter = new MyAdapter(this, list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_right:
                // Result code 20001 tells the caller that the page was closed with this button.
                setResult(20001);
                finish();
                break;
        }
    }

    /**
     * Packs two albums into each row; it holds the list it was given and does not copy it.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        private Context mContext;
        private List<ClockAlbumModel> mList;

        public MyAdapter(Context context, List<ClockAlbumModel> list) {
            mContext = context;
            mList = list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // AlbumItem builds its own view, and the holder wraps the item so onBindViewHolder can
            // reach it.
            return new MyViewHolder(new AlbumItem(mContext));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.item.setDeviceCode(deviceCode);
            holder.item.setType(isPack);
            holder.item.setClockMusicSyncModel(clockMusicSyncModel);
            // Row n shows albums 2n and 2n+1. With 5 albums, row 2 gets index 4 and null for the
            // missing right-hand album.
            holder.item.setData(mList.get(position * 2), mList.size() > position * 2 + 1 ? mList.get(position * 2 + 1) : null);
        }

        @Override
        public int getItemCount() {
            if (mList == null) {
                return 0;
            }
            // Rounds up so an odd count still gets a last, half-filled row: 5 albums give (5+1)/2
            // = 3 rows, and 4 give 2.
            return (mList.size() + 1) / 2;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            AlbumItem item;

            public MyViewHolder(AlbumItem itemView) {
                super(itemView.getView());
                item = itemView;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any audio preview an album item started, so it does not keep playing after the
        // page closes.
        MediaPlayUtil.getInstance().stopPlaying();
    }
}
