/*
 * Shows a music category screen for type 1 in the same way as the soft music screen. onCreate sets
 * the layout and title, then requests the list for type 1. initData wires the album and recommend
 * rows and fills three containers from the model. Clicks open the album list with isPack 1 or ask
 * the base class for a type 1 list.
 */
package com.belrovia.android.simpleroome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.belrovia.android.simpleroome.base.BaseMusicTypeActivity;
import com.belrovia.android.simpleroome.model.ClockMusicListModel;
import com.belrovia.android.simpleroome.model.ClockMusicTypeModel;

/**
 * 明星语音
 */
public class AlarmStarVoiceActivity extends BaseMusicTypeActivity {

    @Bind(R.id.ll_album)
    LinearLayout ll_album;

    @Bind(R.id.rl_album)
    RelativeLayout rl_album;

    @Bind(R.id.rl_recommend)
    RelativeLayout rl_recommend;

    @Bind(R.id.ll_recommend)
    LinearLayout ll_recommend;

    @Bind(R.id.ll_classify)
    LinearLayout ll_classify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_alarm_star_voice);

        setTitleName(getResources().getText(R.string.alarm_file_manager_type1).toString());

        // The same 1 is passed as isPack and as the recommend type in onClick, so all three must
        // change together.
        findMusicListByType(1);
    }

    @Override
    protected void initView() {
        super.initView();

        // Passing this as a click listener compiles without an implements clause because the base
        // class supplies onClick, which this class overrides.
        rl_album.setOnClickListener(this);
        rl_recommend.setOnClickListener(this);
    }

    @Override
    protected void initData(ClockMusicListModel model) {
        // Listeners are set on each arrival of data, not in onCreate, so the rows stay inert until
        // the list has loaded.
        initView();
        initAlbum(ll_album, model.getAblumList());
        initRecommend(ll_recommend, model.getClockMusicSoloList());
        initClassify(ll_classify, model.getClockMusicTypeEnums());
    }

    @Override
    public void onClick(View v) {
        // The inherited handler sees every click before the switch. Unmatched ids fall through
        // with nothing more done.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_album:
                Intent intent = new Intent(AlarmStarVoiceActivity.this, AlarmAlbumListActivity.class);
                intent.putExtra("deviceCode", deviceCode);
                intent.putExtra("isPack", 1);
                // The launch is tagged with request code 10001 for the returning result.
                startActivityForResult(intent, 10001);
                break;
            case R.id.rl_recommend:
                ClockMusicTypeModel musicTypeModel = new ClockMusicTypeModel();
                musicTypeModel.setType(1);
                jump2List(musicTypeModel);
                break;
        }
    }
}
