/*
 * Shows one pending request to join a home and lets the reviewer approve it with a chosen role.
 * onCreate reads the request id, applying user and list position from the intent. getInfo loads
 * the request detail, and initView fills the views once the model is stored. The reviewer picks
 * family or guest, and a guest also needs a leave date; the submit button stays disabled until
 * that rule holds. reviewJoin posts the approval as JSON and, on success, broadcasts a refresh and
 * returns the list position to the caller.
 */
package com.belrovia.android.simpleroome.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.HomeMessageAgreeModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.ui.IosDialog;
import com.belrovia.android.simpleroome.ui.LeaveTimeDialog;
import com.belrovia.android.simpleroome.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeMessageAgreeActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_center)
    TextView tv_center;

    @Bind(R.id.rl_right)
    RelativeLayout rl_right;

    @Bind(R.id.tv_right)
    TextView tv_right;

    @Bind(R.id.tv_name)
    TextView tv_name;

    @Bind(R.id.tv_birthday)
    TextView tv_birthday;

    @Bind(R.id.ll_city_birthday)
    LinearLayout ll_city_birthday;

    @Bind(R.id.tv_msg)
    TextView tv_msg;

    @Bind(R.id.tv_join_time)
    TextView tv_join_time;


    @Bind(R.id.rl_leave_time)
    RelativeLayout rl_leave_time;

    @Bind(R.id.tv_leave_time)
    TextView tv_leave_time;

    @Bind(R.id.rl_role)
    RelativeLayout rl_role;

    @Bind(R.id.tv_type)
    TextView tv_type;

    private long applyUser;
    private long id;
    /**
     * Guest leave time in epoch milliseconds, 0 until a date is picked; it is sent only when role
     * is 2.
     */
    private long leftTime;
    private HomeMessageAgreeModel mModel;
    /**
     * 0 means no role chosen yet, 1 family and 2 guest; it is set to the picked item index plus
     * one.
     */
    private int role = 0;
    /**
     * Row index in the caller's list, -1 if absent. It is handed back in the result so the caller
     * can update that row.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home_message_agree);
        id = getIntent().getLongExtra("id", 0L);
        applyUser = getIntent().getLongExtra("applyuser", 0L);
        position = getIntent().getIntExtra("position", -1);

        getInfo();
    }

    private void getInfo() {
        // The model is stored before initView is posted, because initView reads every field from
        // mModel. On failure the views stay unfilled and only a toast is shown.
        HomeCommand.applyDetail(id, new LBCallBack<LBModel<HomeMessageAgreeModel>>() {
            @Override
            public void onSuccess(LBModel<HomeMessageAgreeModel> model) {
                mModel = model.data;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initView();
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                showToast(msg);
            }
        });
    }

    private void initView() {
        tv_center.setText(R.string.home_message_apply_tip);
        rl_right.setVisibility(View.VISIBLE);
        // Submit starts disabled because no role has been chosen yet (role is 0).
        setEnabled(false);

        // Click listeners are attached only here, after mModel is set, so onClick cannot run
        // reviewJoin before the model exists.
        rl_right.setOnClickListener(this);

        rl_leave_time.setOnClickListener(this);

        tv_name.setText(mModel.getUserNick() + "");
        // A null gender shows no icon; 0 selects the female icon and any other value the male one.
        if (mModel.getGender() != null) {
            Drawable sex = getResources().getDrawable(
                    mModel.getGender() == 0 ? R.mipmap.home_female : R.mipmap.home_male);
            // setCompoundDrawables draws with the drawable's bounds, so they are set to its
            // minimum size first.
            sex.setBounds(0, 0, sex.getMinimumWidth(), sex.getMinimumHeight());
            tv_name.setCompoundDrawables(null, null, sex, null);
        }
        String apply = getResources().getString(R.string.home_message_apply);
        tv_msg.setText(apply + "  " + mModel.getHomeName());

        tv_join_time.setText(StringUtil.getDate(this, mModel.getGmtDate(), 0));

        // A birthday of 0 means none. The row is then made INVISIBLE, which hides it but keeps its
        // space in the layout.
        if (mModel.getBirthday() != 0) {
            tv_birthday.setText(StringUtil.getDate(this, mModel.getBirthday(), 0));
            ll_city_birthday.setVisibility(View.VISIBLE);
        } else {
            ll_city_birthday.setVisibility(View.INVISIBLE);
        }

        rl_role.setOnClickListener(this);
    }

    private void setEnabled(boolean enabled) {
        rl_right.setEnabled(enabled);
        tv_right.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_right:
                reviewJoin(mModel);
                break;
            case R.id.rl_leave_time:
                // The loading indicator covers the 500 ms delay before the dialog is built, and
                // the show listener clears it once the dialog appears.
                showLoading();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LeaveTimeDialog dialog = new LeaveTimeDialog(HomeMessageAgreeActivity.this);
                        // The current time is passed as the come time, and a leave time picked
                        // earlier is restored as the dialog's preset.
                        dialog.setComeTime(new Date().getTime());
                        if (leftTime != 0L) {
                            dialog.setLeftTime(leftTime);
                        }
                        dialog.setOnSelectedListener(new LeaveTimeDialog.OnSelectedListener() {
                            @Override
                            public void onDateSelected(Date date) {
                                // Moves the picked date to the last millisecond of that day:
                                // 24*3600*1000 - 1 is 86,399,999, so a date at 00:00:00.000
                                // becomes 23:59:59.999 the same day.
                                leftTime = date.getTime() + 24 * 3600 * 1000 - 1;
                                tv_leave_time.setText(StringUtil.getDate(HomeMessageAgreeActivity.this, leftTime, 0));

                                // Submit rule: family may submit at once, a guest only with a
                                // leave time, and no role (0) never.
                                if (role == 1 || (role == 2 && leftTime != 0L)) {
                                    setEnabled(true);
                                } else {
                                    setEnabled(false);
                                }
                            }
                        });

                        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                onlyClearLoading();
                            }
                        });

                        dialog.show();
                    }
                }, 500);

                break;

            case R.id.rl_role:
                final IosDialog ios_dialog = new IosDialog(HomeMessageAgreeActivity.this);
                List<IosDialog.TextModel> list = new ArrayList<>();
                for (int i = 0; i < 2; i++) {
                    IosDialog.TextModel model = new IosDialog.TextModel();
                    // Item 0 is family and item 1 is guest; this order defines the role numbers
                    // set below.
                    model.setText(getResources().getString(i == 0 ? R.string.home_family : R.string.guest));
                    model.setColor(getResources().getColor(R.color.c_333333));
                    list.add(model);
                }
                ios_dialog.setTextModels(list);
                ios_dialog.setOnItemClickListener(new IosDialog.onItemClickListener() {
                    @Override
                    public void todo(int position) {
                        ios_dialog.dismiss();
                        if (position == 0) {//家人
                            tv_type.setText(getResources().getString(R.string.home_family));
                            // Family members need no leave time, so that row is hidden; choosing
                            // guest shows it again.
                            rl_leave_time.setVisibility(View.GONE);
                        } else {
                            tv_type.setText(getResources().getString(R.string.guest));
                            rl_leave_time.setVisibility(View.VISIBLE);
                        }

                        // Index 0 gives role 1 (family) and index 1 gives role 2 (guest). The
                        // submit rule is then checked again, so a guest without a date stays
                        // disabled.
                        role = position + 1;
                        if (role == 1 || (role == 2 && leftTime != 0L)) {
                            setEnabled(true);
                        } else {
                            setEnabled(false);
                        }
                    }
                });
                ios_dialog.show();
                break;
        }
    }

    private void reviewJoin(HomeMessageAgreeModel model) {
        // Ignores taps while a request is in flight so the approval is not sent twice.
        if (isLoading) {
            return;
        }
        showLoading();

        RefuseModel refuseModel = new RefuseModel();
        refuseModel.homeId = model.getHomeId();
        refuseModel.userId = model.getUserId();
        refuseModel.applyUser = applyUser;
        refuseModel.auditStatus = 0;
        refuseModel.auditUser = model.getAuditUser();
        refuseModel.role = role;
        if (role == 2) {//客人
            refuseModel.leftTime = leftTime;
        }
        // Gson writes the primitive leftTime even when it is 0, so for a non-guest the JSON is
        // parsed again and the leftTime key removed. If that parse fails, the Gson output is sent
        // unchanged, with leftTime still in it.
        Gson gson = new Gson();
        String json = gson.toJson(refuseModel);
        try {
            JSONObject object = new JSONObject(json);
            if (role == 2) {//客人
            } else {
                object.remove("leftTime");
            }
            json = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(RoomeConstants.JSON, json);

        HomeCommand.reviewJoin(body, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> stringLBModel) {
                // Only a response flagged success broadcasts RefreshEvent(8), sets RESULT_OK with
                // the caller's list position and clears loading.
                if (stringLBModel.success) {
                    EventBus.getDefault().post(new RefreshEvent(8));
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    setResult(Activity.RESULT_OK, intent);
                    clearLoading();
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // Loading is cleared so the reviewer can retry, and the server message is shown.
                onlyClearLoading();
                showToast(msg);
            }
        });
    }

    /**
     * Gson writes these public fields by name as the JSON body keys. The Integer fields would be
     * left out if null, while the long fields are always written.
     */
    private class RefuseModel {
        public long homeId;
        public long userId;
        public long applyUser;
        public Integer auditStatus;
        public String auditUser;
        public Integer role;
        public long leftTime;
    }
}
