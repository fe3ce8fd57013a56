/*
 * Shows the screen for asking to join a home. It takes the home id from a homeId extra or, failing
 * that, from a homeId query parameter on the intent's data URI, then fetches that home's details
 * and fills the view with its name. Pressing apply sends a join request. On success the same views
 * switch to a success state, and the next press returns result -1 and closes. On the URI path, the
 * code goes to the splash screen when the shared host or current home is missing, and to home
 * settings when the id is already in the shared home list.
 */
package com.belrovia.android.simpleroome.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.SplashActivity;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.HomeDetailModel;
import com.belrovia.android.simpleroome.model.HomeModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;

/**
 * 申请加入房屋界面
 */

public class HomeApplyJoinActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_center)
    TextView             tv_center;
    @Bind(R.id.tv_right)
    TextView             tv_right;
    @Bind(R.id.rl_left)
    RelativeLayout       rl_left;
    @Bind(R.id.rl_right)
    RelativeLayout       rl_right;
    @Bind(R.id.iv_success)
    ImageView            iv_success;
    @Bind(R.id.tv_home)
    TextView             tv_home;
    @Bind(R.id.tv_tip)
    TextView             tv_tip;
    @Bind(R.id.btn_apply)
    Button               btn_apply;
    /**
     * Home being viewed. 0 is both the extra's default and the signal to read the id from the data
     * URI instead.
     */
    private long         mHomeId;
    /**
     * Taken from the detail response and shown by initView. It stays null when the response has no
     * data, and setText(null) then shows empty text.
     */
    private String homeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home_apply_join);
        // A missing extra yields 0, which sends control into the URI branch below.
        mHomeId = getIntent().getLongExtra("homeId",0);
        if(mHomeId == 0) {
            Uri uri = getIntent().getData();
            // With neither an extra nor a URI, no detail request is made, so initView never runs
            // and no click listeners are set.
            if(null == uri) {
                return;
            }
            // A missing parameter (parseLong of null) and non-numeric text both throw
            // NumberFormatException here. For example, homeId=abc leads to the QR error toast and
            // the activity closing.
            try {
                String mId = uri.getQueryParameter("homeId");
                mHomeId = Long.parseLong(mId);
            } catch (Exception e) {
                e.printStackTrace();
                showToast(getResources().getString(R.string.home_qrcode_error));
                finish();
                return;
            }
            // A parsed id of 0 also lands here, as does a missing host or current home. The screen
            // closes and the splash activity starts instead.
            if(RoomeConstants.HOST == null || RoomeConstants.getHomeModel() == null || mHomeId == 0) {
                finish();
                startActivity(new Intent(this, SplashActivity.class));
                return;
            }

            // If the id matches a home already in the shared list, the join screen is skipped:
            // home settings open with from=0 and that id, and this activity closes.
            if(RoomeConstants.mHomeModelList != null) {
                for(HomeModel homeModel : RoomeConstants.mHomeModelList) {
                    if(mHomeId == homeModel.getId()) {
                        Intent intent = new Intent(this, HomeSetActivity.class);
                        intent.putExtra("from", 0);
                        intent.putExtra("id", mHomeId);
                        startActivityForResult(intent, 0);
                        finish();
                        return;
                    }
                }
            }
        }
        // Reached for an extra id and for a URI id that passed the checks above. The view is set
        // up only once this request succeeds.
        getHomeDetailInfo(mHomeId);
    }


    /**
     * Runs on the UI thread from the detail callback, so neither button responds until the home
     * details arrive. The left area is hidden, and the right area, labeled cancel, closes the
     * screen.
     */
    private void initView() {
        tv_center.setText(R.string.home_apply_title);
        tv_right.setText(R.string.cancel);

        btn_apply.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        tv_home.setText(homeName);
        rl_left.setVisibility(View.GONE);
        rl_right.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_apply:
                if(isLoading) {
                    return;
                }
                // The success image doubles as state. While it is hidden the join has not
                // succeeded, so a press shows loading and sends the request. Once it is visible,
                // the same button (now labeled close) returns -1, the value of Activity.RESULT_OK,
                // and closes.
                if(iv_success.getVisibility() != View.VISIBLE) {
                    showLoading();
                    applyJoin();
                } else {
                   Intent intent = new Intent();
                    setResult(-1,intent);
                    finish();
                }
                break;
            case R.id.rl_right:
                finish();
                break;
        }
    }



    /**
     * 申请加入当前Home
     */
    private void applyJoin() {
        // On success every view change is posted to the UI thread and the loading indicator is
        // cleared. On failure the base handling runs and the error text is shown as a toast.
        HomeCommand.applyJoin(mHomeId , new LBCallBack<LBModel<String>>() {

            @Override
            public void onSuccess(LBModel<String> homeDetailModelLBModel) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hiding rl_right removes the cancel action, so this button is the only
                        // way left to close.
                        btn_apply.setText(R.string.close);
                        tv_center.setText(R.string.home_apply_success);
                        tv_tip.setText(R.string.home_apply_success_tip);
                        iv_success.setVisibility(View.VISIBLE);
                        tv_home.setVisibility(View.GONE);
                        rl_right.setVisibility(View.GONE);
                        onlyClearLoading();
                    }
                });
            }

            @Override
            public void onFailure(String e) {
                super.onFailure(e);
                showToast(e);
            }
        });
    }

    /**
     * 获取当前Home里面的信息
     */
    private void getHomeDetailInfo(long mHomeId) {
        // On success the name is read from the response's data. initView runs even when data is
        // null. On failure only a toast appears, and the view stays unset.
        HomeCommand.getHomeInfoByHomeId(mHomeId, new LBCallBack<LBModel<HomeDetailModel>>() {
            @Override
            public void onSuccess(final LBModel<HomeDetailModel> homeDetailModelLBModel) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        HomeDetailModel model = homeDetailModelLBModel.data;
                        if (model != null) {
                            homeName = model.getHomeName();
                        }

                        initView();
                    }
                });

            }

            @Override
            public void onFailure(String e) {
                super.onFailure(e);
                showToast(e);
            }
        });
    }
}
