/*
 * Lets the user pick one of three room types, each shown as a row with a check image, and returns
 * the choice to the caller. onCreate reads the starting choice from the "roomtype" extra. initView
 * shows the matching check image and wires the clicks. onClick moves the check as rows are tapped,
 * and on the right header button it sends the choice back and closes the screen.
 */
package com.belrovia.android.simpleroome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.util.UIUtil;

/**
 *@Description  选择房间类型
 */
public class RoomTypeActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.rl_right)RelativeLayout rl_right;
    @Bind(R.id.tv_center)TextView tv_center;

    @Bind(R.id.rl_0)RelativeLayout rl_0;
    @Bind(R.id.rl_1)RelativeLayout rl_1;
    @Bind(R.id.rl_2)RelativeLayout rl_2;
    @Bind(R.id.iv_0)ImageView iv_0;
    @Bind(R.id.iv_1)ImageView iv_1;
    @Bind(R.id.iv_2)ImageView iv_2;
    /**
     * Current choice: 0, 1 or 2, or -1 while nothing is chosen. The same "roomtype" extra key is
     * used both to read it in and to return it.
     */
    private int roomtype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_room_type);

        roomtype = getIntent().getIntExtra("roomtype", -1);
        initView();
    }

    private void initView(){
        // Values outside 0 to 2, including the default -1, match no case and leave the three
        // images as the layout declares them.
        switch (roomtype){
            case 0:iv_0.setVisibility(View.VISIBLE);iv_1.setVisibility(View.GONE);iv_2.setVisibility(View.GONE);
                break;
            case 1:iv_0.setVisibility(View.GONE);iv_1.setVisibility(View.VISIBLE);iv_2.setVisibility(View.GONE);
                break;
            case 2:iv_0.setVisibility(View.GONE);iv_1.setVisibility(View.GONE);iv_2.setVisibility(View.VISIBLE);
                break;
        }
        rl_0.setOnClickListener(this);
        rl_1.setOnClickListener(this);
        rl_2.setOnClickListener(this);

        tv_center.setText(R.string.room_type);
        rl_right.setVisibility(View.VISIBLE);
        rl_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_0:iv_0.setVisibility(View.VISIBLE);iv_1.setVisibility(View.GONE);iv_2.setVisibility(View.GONE);
                roomtype = 0;
                break;
            case R.id.rl_1:iv_0.setVisibility(View.GONE);iv_1.setVisibility(View.VISIBLE);iv_2.setVisibility(View.GONE);
                roomtype = 1;
                break;
            case R.id.rl_2:iv_0.setVisibility(View.GONE);iv_1.setVisibility(View.GONE);iv_2.setVisibility(View.VISIBLE);
                roomtype = 2;
                break;
            // Confirming with no choice only shows a toast and keeps the screen open. For example,
            // if the screen opens with 2 and the user taps rl_0, the caller receives 0 under
            // "roomtype" with result code 1 rather than RESULT_OK, so its result check has to
            // compare against 1.
            case R.id.rl_right:
                if(roomtype == -1){
                    UIUtil.showToast(this, getResources().getString(R.string.chose_room_type), Toast.LENGTH_SHORT);
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("roomtype", roomtype);
                setResult(1, intent);
                finish();
                break;
        }
    }
}
