/*
 * Screen for the user's own recorded alarm music, built on BaseMusicTypeActivity. It sets its
 * title and asks the base class for music of type 4. initData fills the recommendation strip from
 * getMyselfMusicList and shows a tip when that list is empty. The record button opens
 * AlarmRecordActivity, the recommend row opens the full list for type 4, and result 20001 closes
 * this screen too.
 */
package com.belrovia.android.simpleroome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.belrovia.android.simpleroome.base.BaseMusicTypeActivity;
import com.belrovia.android.simpleroome.model.ClockMusicListModel;
import com.belrovia.android.simpleroome.model.ClockMusicTypeModel;

public class AlarmMyRecordActivity extends BaseMusicTypeActivity implements View.OnClickListener {

    @Bind(R.id.iv_record)
    ImageView iv_record;
    @Bind(R.id.rl_recommend)
    RelativeLayout rl_recommend;
    @Bind(R.id.ll_recommend)
    LinearLayout ll_recommend;
    @Bind(R.id.ll_classify)
    LinearLayout ll_classify;
    @Bind(R.id.rl_tip)
    RelativeLayout rl_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_alarm_my_record);

        setTitleName(getResources().getText(R.string.alarm_file_manager_type4).toString());
        findMusicListByType(4);

    }

    @Override
    protected void initView() {
        // super.initView runs first so the base setup is in place before the two listeners are
        // attached.
        super.initView();

        rl_recommend.setOnClickListener(this);
        iv_record.setOnClickListener(this);

    }

    @Override
    protected void initData(ClockMusicListModel model) {
        initView();
        initRecommend(ll_recommend, model.getMyselfMusicList());

        // A null list and an empty list both show the tip; one or more songs hide it.
        if(model.getMyselfMusicList() == null || model.getMyselfMusicList().size() == 0) {
            rl_tip.setVisibility(View.VISIBLE);
        } else {
            rl_tip.setVisibility(View.GONE);
        }
    }



    @Override
    public void onClick(View v) {
        // super.onClick goes first so clicks the base class handles still work; this switch adds
        // only the record and recommend views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_record: {

                Intent intent = new Intent(AlarmMyRecordActivity.this, AlarmRecordActivity.class);
                intent.putExtra("deviceCode", deviceCode);
                // Request code 10001; onActivityResult here switches on the result code only.
                startActivityForResult(intent, 10001);
            }
            break;

            case R.id.rl_recommend: {

                ClockMusicTypeModel model = new ClockMusicTypeModel();
                // A bare model with only its type set, the same 4 that onCreate passes to
                // findMusicListByType.
                model.setType(4);

                jump2List(model);
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 20001: {
                setResult(20001);
                finish();
            }
            break;

        }
    }
}
