/*
 * Shows the alarm ring category screen. onCreate sets the layout and title, then asks the base
 * class for the music list of type 3. The initData override runs initView again and fills two
 * recommendation areas from the classic and creativity lists. Tapping either recommendation row
 * opens AlarmMusicListActivity with a category model and deviceCode. Both rows use request code
 * 10001, so results cannot be told apart by code.
 */
package com.belrovia.android.simpleroome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.base.BaseMusicTypeActivity;
import com.belrovia.android.simpleroome.model.ClockMusicListModel;
import com.belrovia.android.simpleroome.model.ClockMusicTypeModel;

public class AlarmRingActivity extends BaseMusicTypeActivity implements View.OnClickListener {


    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.tv_center)
    TextView tv_center;

    @Bind(R.id.rl_recommend1)
    RelativeLayout rl_recommend1;
    @Bind(R.id.ll_recommend1)
    LinearLayout ll_recommend1;
    @Bind(R.id.rl_recommend2)
    RelativeLayout rl_recommend2;
    @Bind(R.id.ll_recommend2)
    LinearLayout ll_recommend2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_alarm_ring);
        setTitleName(getResources().getText(R.string.alarm_file_manager_type3).toString());
        findMusicListByType(3);
    }

    @Override
    protected void initView() {
        super.initView();
        rl_recommend1.setOnClickListener(this);
        rl_recommend2.setOnClickListener(this);
    }

    @Override
    protected void initData(ClockMusicListModel clockMusicListModel) {
        // initView runs again here, so the two recommendation click listeners are set each time
        // data arrives. Setting a listener again replaces the earlier one.
        initView();
        initRecommend(ll_recommend1, clockMusicListModel.getClassicMusicList());
        initRecommend(ll_recommend2, clockMusicListModel.getCreativityMusicList());
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first. This switch then handles only the two
        // recommendation rows and ignores other ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_recommend1:
                Intent intent = new Intent(this, AlarmMusicListActivity.class);
                ClockMusicTypeModel clockMusicTypeModel=new ClockMusicTypeModel();
                clockMusicTypeModel.setDescription(getResources().getString(R.string.alarm_music_type12));
                // The list screen receives its category through the model's description and type.
                // deviceCode is inherited from the base activity.
                clockMusicTypeModel.setType(3001);
                intent.putExtra("model",clockMusicTypeModel);
                intent.putExtra("deviceCode", deviceCode);
                startActivityForResult(intent, 10001);
                break;
            case R.id.rl_recommend2:
                Intent intent1 = new Intent(this, AlarmMusicListActivity.class);
                ClockMusicTypeModel clockMusicTypeModel2=new ClockMusicTypeModel();
                clockMusicTypeModel2.setDescription(getResources().getString(R.string.alarm_music_type13));
                // Same as the first row but with the second description and type 3002, under the
                // same request code 10001.
                clockMusicTypeModel2.setType(3002);
                intent1.putExtra("model",clockMusicTypeModel2);
                intent1.putExtra("deviceCode", deviceCode);
                startActivityForResult(intent1, 10001);
                break;
        }
    }
}
