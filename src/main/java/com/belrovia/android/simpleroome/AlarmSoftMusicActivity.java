/*
 * Shows a music category screen for type 2. onCreate sets the layout and title, then requests the
 * music list for that type. initData takes the loaded model, wires the two clickable rows and
 * fills the album, recommend and classify containers. A click on the album row opens the album
 * list with isPack 2, and a click on the recommend row asks the base class for a list of type 2.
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

public class AlarmSoftMusicActivity extends BaseMusicTypeActivity implements View.OnClickListener {

    /**
     * Container that initData fills from the model's album list.
     */
    @Bind(R.id.ll_album)
    LinearLayout ll_album;

    /**
     * Row whose click opens the album list screen.
     */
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
        setContentView(R.layout.act_alarm_soft_music);

        setTitleName(getResources().getText(R.string.alarm_file_manager_type2).toString());

        // The number 2 is also sent as isPack and set as the recommend type in onClick, so all
        // three stay in step only if edited together.
        findMusicListByType(2);
    }

    @Override
    protected void initView() {
        super.initView();

        rl_album.setOnClickListener(this);
        rl_recommend.setOnClickListener(this);
    }

    @Override
    protected void initData(ClockMusicListModel model) {
        // Listeners are attached here rather than in onCreate, so the rows respond only after a
        // model arrives. A repeated call just replaces each row's listener.
        initView();
        initAlbum(ll_album, model.getAblumList());
        initRecommend(ll_recommend, model.getClockMusicSoloList());
        initClassify(ll_classify, model.getClockMusicTypeEnums());
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click, and ids other than the two below get only
        // that handling.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_album:
                Intent intent = new Intent(AlarmSoftMusicActivity.this, AlarmAlbumListActivity.class);
                intent.putExtra("deviceCode", deviceCode);
                intent.putExtra("isPack", 2);
                // Request code 10001 tags this launch so its result can be told apart when it
                // returns.
                startActivityForResult(intent, 10001);
                break;
            case R.id.rl_recommend:
                ClockMusicTypeModel musicTypeModel = new ClockMusicTypeModel();
                musicTypeModel.setType(2);
                jump2List(musicTypeModel);
                break;
        }
    }
}
