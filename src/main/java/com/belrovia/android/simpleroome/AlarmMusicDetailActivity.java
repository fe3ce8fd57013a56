/*
 * Shows one alarm album: a header with its cover and text, then its songs, and lets the user add
 * the whole album to a device or close the screen. The album, an optional sync model and the
 * device code come from the launching intent. When no sync model is passed, it is fetched before
 * the song list is requested, so each song row binds with one. The adapter is attached empty in
 * initView and filled later from a network callback on the UI thread. Adding posts a refresh event
 * on EventBus, and closing returns result 20001.
 */
package com.belrovia.android.simpleroome;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.AlarmMusicRefreshEvent;
import com.belrovia.android.simpleroome.item.MusicItem;
import com.belrovia.android.simpleroome.model.ClockAlbumModel;
import com.belrovia.android.simpleroome.model.ClockMusicModel;
import com.belrovia.android.simpleroome.model.ClockMusicSyncModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.util.MediaPlayUtil;
import com.belrovia.android.simpleroome.util.UIUtil;

import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmMusicDetailActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rv_music)
    RecyclerView rv_music;

    /**
     * Album shown in the header; its id selects the songs to load and goes into the add request.
     * It is dereferenced without a null check, so the intent must carry it.
     */
    private ClockAlbumModel mClockAlbumModel;
    /**
     * Comes from the intent or from findMyDeviceMusic before the song list is requested, then is
     * handed to every song row with its song.
     */
    private ClockMusicSyncModel clockMusicSyncModel;
    private String deviceCode;
    private MyAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_alarm_music_detail);

        mClockAlbumModel = getIntent().getParcelableExtra("model");
        clockMusicSyncModel =  getIntent().getParcelableExtra("clockMusicSyncModel");
        deviceCode = getIntent().getStringExtra("deviceCode");

        // initView must run before any request so that adapter already exists when the list
        // callback calls setData.
        initView();

        // Without a sync model from the caller, fetch the device's music state first and only then
        // load the album's songs; on failure nothing further is requested.
        if(clockMusicSyncModel == null) {
            AlarmCommand.findMyDeviceMusic(deviceCode, new LBCallBack<LBModel<ClockMusicSyncModel>>() {
                @Override
                public void onSuccess(LBModel<ClockMusicSyncModel> clockMusicSyncModelLBModel) {
                    clockMusicSyncModel = clockMusicSyncModelLBModel.data;
                    findSoloMusicListByAlbum();
                }

                @Override
                public void onFailure(String errorMsg) {
                    super.onFailure(errorMsg);
                }
            });
        } else {
            findSoloMusicListByAlbum();
        }
    }

    /**
     * Requests the album's songs by id; the result hops to the UI thread because it touches views
     * and the adapter. Nothing here handles a failure, so the adapter keeps its null list and
     * shows only the header.
     */
    private void findSoloMusicListByAlbum() {
        AlarmCommand.findSoloMusicListByAlbum(mClockAlbumModel.getId(), new LBCallBack<LBModel<List<ClockMusicModel>>>() {
            @Override
            public void onSuccess(LBModel<List<ClockMusicModel>> listLBModel) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The close listener is attached only here, so rl_right stays unclickable
                        // until the song list arrives.
                        initData();
                        adapter.setData(listLBModel.data);

                    }
                });

            }
        });
    }

    private void initView() {
        rl_right.setVisibility(View.VISIBLE);
        tv_right.setText(R.string.page_close);
        // Starts with a null list, which getItemCount treats as header only.
        adapter = new MyAdapter(this, null);
        rv_music.setLayoutManager(new LinearLayoutManager(this));
        rv_music.setAdapter(adapter);

    }

    private void initData() {
        rl_right.setOnClickListener(this);
    }



    /**
     * Row 0 is the album header and row n shows mList.get(n - 1), so positions are shifted by one
     * throughout.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        private Context mContext;
        private List<ClockMusicModel> mList;

        public MyAdapter(Context context, List<ClockMusicModel> list) {
            mContext = context;
            mList = list;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            MusicItem item;

            public MyViewHolder(ViewGroup parent, MusicItem i) {
                super(i.getView());
                item = i;
            }

            /**
             * Used only by the header holder, which leaves item null; onBindViewHolder returns for
             * position 0 before touching item.
             */
            public MyViewHolder(View itemView) {
                super(itemView);
            }
        }

        public class MyHeaderViewHolder extends MyViewHolder{
            ImageView iv_top;
            ImageView iv_add;
            TextView tv_name;
            TextView tv_singer;
            TextView tv_describe;

            public MyHeaderViewHolder(View view) {
                super(view);
                iv_top = (ImageView) view.findViewById(R.id.iv_top);
                iv_add = (ImageView) view.findViewById(R.id.iv_add);
                // The add icon is routed to the activity's onClick, which handles R.id.iv_add.
                iv_add.setOnClickListener(AlarmMusicDetailActivity.this);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_singer = (TextView) view.findViewById(R.id.tv_singer);
                tv_describe = (TextView) view.findViewById(R.id.tv_describe);
            }
        }

        // position 0 is the album header
        @Override
        public int getItemViewType(int position) {
            if (position == 0) return 1;
            // Every other row gets RecyclerView's default type 0 and becomes a song row.
            return super.getItemViewType(position);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                View listItem = LayoutInflater.from(mContext).inflate(R.layout.item_alarm_music_detail_header, parent, false);
                MyViewHolder viewHolder4 = new MyHeaderViewHolder(listItem);

                return viewHolder4;
            } else {
                return new MyViewHolder(parent, new MusicItem(mContext));
            }

        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            if (position == 0) {
                MyHeaderViewHolder headerViewHolder = (MyHeaderViewHolder) holder;
                headerViewHolder.tv_name.setText(mClockAlbumModel.getTitle());
                headerViewHolder.tv_singer.setText(mClockAlbumModel.getAuthor());
                headerViewHolder.tv_describe.setText(mClockAlbumModel.getDescrip());
                Glide.with(AlarmMusicDetailActivity.this).load(mClockAlbumModel.getCoverUrl()).crossFade().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(headerViewHolder.iv_top);

                return;
            }

            holder.item.setDeviceCode(deviceCode);
            // Offset by one for the header: position 3 shows the third song, mList.get(2).
            holder.item.setData(clockMusicSyncModel, mList.get(position - 1));
        }

        @Override
        public int getItemCount() {
            // Always one extra row for the header: a null list gives 1, three songs give 4.
            return (mList == null ? 1 : mList.size() + 1);
        }

        /**
         * Replaces the list wholesale and redraws every row.
         */
        public void setData(List<ClockMusicModel> list) {
            mList = list;
            notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.rl_right : {
                // 20001 is the result that AlarmMusicListActivity and AlarmMyRecordActivity pass
                // on and finish on, closing a chain of screens at once.
                setResult(20001);
                finish();
            }
            break;


            case R.id.iv_add : {
                JSONObject object = new JSONObject();
                try {
                    // getIsPack() == 1 sends the id as idolAlbumId, any other value as
                    // enjoyAlbumId; deviceCode and isDiy 2 are added in both cases.
                    if(mClockAlbumModel.getIsPack() == 1) {
                        object.put("idolAlbumId", mClockAlbumModel.getId());
                    } else {
                        object.put("enjoyAlbumId", mClockAlbumModel.getId());
                    }
                    object.put("deviceCode", deviceCode);
                    object.put("isDiy", 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showLoading();
                // Loading is shown before the call and cleared in both outcomes; on failure the
                // message is also toasted on the UI thread.
                AlarmCommand.updateDeviceMusic(RequestBody.create(RoomeConstants.JSON, object.toString()), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> stringLBModel) {
                        // AlarmMusicListActivity's subscriber reloads its sync state and rebuilds
                        // its list when the event's type is -1.
                        EventBus.getDefault().post(new AlarmMusicRefreshEvent(-1, 0));
                        clearLoading();
                    }

                    @Override
                    public void onFailure(final String errorMsg) {
                        super.onFailure(errorMsg);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UIUtil.showToast(AlarmMusicDetailActivity.this, errorMsg, Toast.LENGTH_SHORT);
                                clearLoading();
                            }
                        });
                    }
                });
            }
            break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops whatever MediaPlayUtil is playing so audio does not outlive this screen.
        MediaPlayUtil.getInstance().stopPlaying();
    }
}
