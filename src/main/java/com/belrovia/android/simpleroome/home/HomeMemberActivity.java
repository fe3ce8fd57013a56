/*
 * Shows one member of a home and lets the signed-in user toggle that member's admin role, change a
 * guest's leave date, remove the member or step down as admin. onCreate reads the home id, member
 * id, admin count and the viewer's HomeDetailModel from the launching intent, then fetches the
 * member's HomeMemberDetailModel. Only when that arrives does initView draw it through initData
 * and attach the click handlers. initData picks which controls appear from the pair of the
 * member's role and the viewer's role, and each change goes through HomeCommand, with success
 * reported to the caller by setResult(1) on role changes and removal.
 */
package com.belrovia.android.simpleroome.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import ch.ielse.view.SwitchView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.HomeDetailModel;
import com.belrovia.android.simpleroome.model.HomeMemberDetailModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.ui.IosBottomTip;
import com.belrovia.android.simpleroome.ui.LeaveTimeDialog;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.UIUtil;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles its own clicks in onClick, dispatching on the ids of sv_admin, rl_leave_time and
 * tv_remove once initView has registered them.
 */
public class HomeMemberActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These fields are assigned by HomeMemberActivity$$ViewBinder and nulled by its unbind, so
     * they hold views only while bound; each id must exist in the layout.
     */
    @Bind(R.id.ll_admin_family)
    LinearLayout ll_admin_family;
    @Bind(R.id.tv_gusest_desc)
    TextView tv_gusest_desc;
    @Bind(R.id.tv_birthday)
    TextView tv_birthday;
    @Bind(R.id.rl_admin)
    RelativeLayout rl_admin;
    @Bind(R.id.sv_admin)
    SwitchView sv_admin;
    @Bind(R.id.tv_leave_time)
    TextView tv_leave_time;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_home_permission)
    TextView tv_home_permission;
    @Bind(R.id.tv_me)
    TextView tv_me;
    @Bind(R.id.rl_leave_time)
    RelativeLayout rl_leave_time;
    @Bind(R.id.ll_city_birthday)
    LinearLayout ll_city_birthday;
    @Bind(R.id.ll_remove)
    LinearLayout ll_remove;
    @Bind(R.id.tv_remaining_time)
    TextView tv_remaining_time;
    @Bind(R.id.tv_role)
    TextView tv_role;
    @Bind(R.id.tv_scene_permission)
    TextView tv_scene_permission;
    @Bind(R.id.tv_family_tip)
    TextView tv_family_tip;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.tv_remove)
    TextView tv_remove;
    @Bind(R.id.tv_permission_title)
    TextView tv_permission_title;
    @Bind(R.id.tv_room_permission)
    TextView tv_room_permission;
    @Bind(R.id.tv_join_time)
    TextView tv_join_time;
    @Bind(R.id.ll_adimnorleave)
    LinearLayout ll_adimnorleave;



    /**
     * Id of the member being shown; 0 if the extra is missing. Comparing it with the viewer's own
     * user id tells whether the page shows the viewer themself.
     */
    private long mHomeUserId;
    private long mHomeId;
    /**
     * Admin count supplied by the caller; it decides whether the viewer may step down from the
     * admin role.
     */
    private int mAdminNum;
    /**
     * Null until getHomeMemberInfo succeeds, which is why the click handlers, all of which read
     * it, are attached only after it arrives.
     */
    private HomeMemberDetailModel mModel;
    /**
     * Its getUserRole and getUserId describe the signed-in viewer, not the member shown.
     */
    private HomeDetailModel mHomeDetailModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home_member);
        // Missing long or int extras default to 0, so a launch without homeId or homeUserId asks
        // for member 0 of home 0.
        mHomeId = getIntent().getLongExtra("homeId",0);
        mHomeUserId = getIntent().getLongExtra("homeUserId",0);
        mAdminNum = getIntent().getIntExtra("adminNum",0);
        mHomeDetailModel = getIntent().getParcelableExtra("homeDetail");
        // initView is not called here because initData reads mModel, which is still null at this
        // point.
        getHomeMemberInfo();

    }
    /**
     * Calling it again, as setLeftTime's success does, redraws and replaces the same listeners
     * rather than adding more.
     */
    private void initView(){
        initData();
        sv_admin.setOnClickListener(this);
        rl_leave_time.setOnClickListener(this);
        tv_remove.setOnClickListener(this);
    }

    /**
     * Both mModel and mHomeDetailModel must be non-null. It is rerun after a role change, so the
     * branch chosen follows the updated getUserRole.
     */
    private void initData() {
        tv_center.setText(R.string.member_info);
        // Appending an empty string turns a null nickname into the text null instead of handing
        // null to setText.
        tv_name.setText(mModel.getUserNick()+"");
        // A null gender shows no icon; 0 picks the female icon and any other value the male one.
        if(mModel.getGender()!=null){
            Drawable drawable = null;
            if(mModel.getGender()==0){
                drawable= getResources().getDrawable(R.mipmap.home_female);
            }else{
                drawable = getResources().getDrawable(R.mipmap.home_male);
            }
            // setCompoundDrawables draws nothing for a drawable without bounds, so they are set
            // from its minimum size first.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            tv_name.setCompoundDrawables(null,null,drawable,null);
        }else{
            tv_name.setCompoundDrawables(null,null,null,null);
        }
        int removeText = R.string.remove_member;
        // role: 0 admin, 1 family, 2 guest
        switch (mModel.getUserRole()){
            case 0 :
                tv_role.setText(R.string.home_administrator);
                tv_role.setBackground(getResources().getDrawable(R.drawable.bg_administrator));
                tv_join_time.setText(StringUtil.getDate(this,mModel.getComeTime(),0));
                tv_remaining_time.setVisibility(View.GONE);
                switch (mHomeDetailModel.getUserRole()){
                    //role-----当前登陆人身份
                    case 0:
                        // Hidden when the shown member is the viewer, e.g. mHomeUserId 42 with
                        // getUserId 42; an admin viewing another admin sees the switch, set on.
                        ll_adimnorleave.setVisibility(mHomeUserId==mHomeDetailModel.getUserId()?View.GONE:View.VISIBLE);
                        rl_admin.setVisibility(View.VISIBLE);
                        rl_leave_time.setVisibility(View.GONE);
                        sv_admin.setOpened(true);
                        ll_remove.setVisibility(View.VISIBLE);
                        // The label doubles as a mode flag: onClick compares tv_remove's text with
                        // admin_logout to choose between stepping down and removing the member.
                        tv_remove.setText(mHomeUserId==mHomeDetailModel.getUserId()?R.string.admin_logout:removeText);
                        break;
                    case 1:
                        ll_adimnorleave.setVisibility(View.GONE);
                        ll_remove.setVisibility(View.GONE);
                        break;
                }
                tv_permission_title.setText(R.string.admin_permission);
                ll_admin_family.setVisibility(View.VISIBLE);
                tv_home_permission.setTextColor(getResources().getColor(R.color.c_7f7f7f));
                tv_scene_permission.setTextColor(getResources().getColor(R.color.c_7f7f7f));
                tv_room_permission.setTextColor(getResources().getColor(R.color.c_7f7f7f));
                tv_family_tip.setVisibility(View.GONE);
                tv_gusest_desc.setVisibility(View.GONE);
                break;
            case 1:
                tv_role.setText(R.string.home_family);
                tv_role.setBackground(getResources().getDrawable(R.drawable.bg_family));
                tv_join_time.setText(StringUtil.getDate(this,mModel.getComeTime(),0));
                tv_remaining_time.setVisibility(View.GONE);
                switch (mHomeDetailModel.getUserRole()){
                    //role-----当前登陆人身份
                    case 0:
                        ll_adimnorleave.setVisibility(View.VISIBLE);
                        rl_admin.setVisibility(View.VISIBLE);
                        rl_leave_time.setVisibility(View.GONE);
                        // The switch mirrors the member's role, on for admin and off for family,
                        // and onClick derives the requested role from its state.
                        sv_admin.setOpened(false);
                        ll_remove.setVisibility(View.VISIBLE);
                        tv_remove.setText(R.string.remove_member);
                        break;
                    case 1:
                        ll_adimnorleave.setVisibility(View.GONE);
                        ll_remove.setVisibility(View.GONE);
                        break;
                }
                tv_permission_title.setText(R.string.family_permission);
                ll_admin_family.setVisibility(View.VISIBLE);
                tv_home_permission.setTextColor(getResources().getColor(R.color.c_7f7f7f_30));
                tv_scene_permission.setTextColor(getResources().getColor(R.color.c_7f7f7f_30));
                tv_room_permission.setTextColor(getResources().getColor(R.color.c_7f7f7f_30));
                tv_family_tip.setVisibility(View.VISIBLE);
                tv_gusest_desc.setVisibility(View.GONE);
                break;
            case 2:
                tv_role.setText(R.string.guest);
                tv_role.setBackground(getResources().getDrawable(R.drawable.bg_guest));
                tv_join_time.setText(StringUtil.getDate(this,mModel.getComeTime(),0));
                // Guests are the only role whose leave date and remaining time are shown.
                tv_leave_time.setText(StringUtil.getDate(this,mModel.getLeftTime(),0));
                tv_remaining_time.setVisibility(View.VISIBLE);
                // The interval from now to getLeftTime is wrapped in a coloured font tag and
                // inserted into the remaining_time format string; Html.fromHtml then renders it so
                // that only the interval is coloured.
                tv_remaining_time.setText(Html.fromHtml(String.format(getResources().getString(R.string.remaining_time),"<font color='#3bd0a9'>"+StringUtil.getTimeInterval(new Date().getTime(),mModel.getLeftTime())+"</font>")));
                // Admin and family viewers get the same guest controls: the leave-time row and the
                // remove button, with no admin switch.
                switch (mHomeDetailModel.getUserRole()){
                    //role-----当前登陆人身份
                    case 0:
                        ll_adimnorleave.setVisibility(View.VISIBLE);
                        rl_admin.setVisibility(View.GONE);
                        rl_leave_time.setVisibility(View.VISIBLE);
                        ll_remove.setVisibility(View.VISIBLE);
                        tv_remove.setText(R.string.remove_member);
                        break;
                    case 1:
                        ll_adimnorleave.setVisibility(View.VISIBLE);
                        rl_admin.setVisibility(View.GONE);
                        rl_leave_time.setVisibility(View.VISIBLE);
                        ll_remove.setVisibility(View.VISIBLE);
                        tv_remove.setText(R.string.remove_member);
                        break;
                }
                tv_permission_title.setText(R.string.guest_permission);
                ll_admin_family.setVisibility(View.GONE);
                tv_gusest_desc.setVisibility(View.VISIBLE);
                break;
        }
        tv_me.setVisibility(mHomeUserId==mHomeDetailModel.getUserId()?View.VISIBLE:View.GONE);
        // A birthday of 0 counts as unset; INVISIBLE rather than GONE keeps the row's space so the
        // layout does not shift.
        if(mModel.getBirthday()!=0L){
            ll_city_birthday.setVisibility(View.VISIBLE);
            tv_birthday.setText(StringUtil.getDate(this,mModel.getBirthday(),0));
        }else{
            ll_city_birthday.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The callback's thread is not assumed: the model is stored directly, but views are touched
     * only inside runOnUiThread. On failure only a toast appears and the page stays unfilled.
     */
    private void getHomeMemberInfo() {
        HomeCommand.getUserInfo(mHomeId, mHomeUserId, new LBCallBack<LBModel<HomeMemberDetailModel>>() {
            @Override
            public void onSuccess(LBModel<HomeMemberDetailModel> model) {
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

    /**
     * Sends the leave time that onDateSelected has already written into mModel, so mModel must be
     * updated before this call; success reruns initView to refresh the remaining-time text.
     */
    private void setLeftTime() {
        HomeCommand.setLeftTime(mHomeId, mHomeUserId, mModel.getLeftTime(), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> model) {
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

    @Override
    public void onClick(View v) {

        // None of these ids has a listener until initView has run, so mModel is non-null in every
        // branch.
        switch (v.getId()) {
            case R.id.rl_leave_time:
                // The loading indicator spans the 500 ms delay and is cleared by the dialog's
                // onShow, not by the runnable itself.
                showLoading();
                // A Handler built with no arguments uses the calling thread's looper, which for a
                // click is the main thread, so the dialog is built there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LeaveTimeDialog dialog = new LeaveTimeDialog(HomeMemberActivity.this);
                        dialog.setComeTime(mModel.getComeTime());
                        dialog.setLeftTime(mModel.getLeftTime());
                        dialog.setOnSelectedListener(new LeaveTimeDialog.OnSelectedListener() {
                            // The selected date plus 3600*24*1000 - 1000 = 86,399,000 ms; for a
                            // date at 00:00:00 that gives 23:59:59 of the same day, stored in
                            // mModel before the label and the server are updated.
                            @Override
                            public void onDateSelected(Date date) {
                                // last second of the selected day
                                mModel.setLeftTime(date.getTime()+ 3600l * 24  * 1000 - 1000);
                                tv_leave_time.setText(StringUtil.getDate(HomeMemberActivity.this, mModel.getLeftTime(), 0));
                                setLeftTime();
                            }
                        });
                        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialogInterface) {
                                onlyClearLoading();
                            }
                        });
                        dialog.show();
                    }
                }, 500);
                break;

            case R.id.sv_admin:
                // Returns at once while isLoading is set, so a second tap during the request sends
                // nothing.
                if(isLoading)
                    return;
                showLoading();
                // The requested role is 0 when the switch reads opened and 1 otherwise; the same
                // rule is applied to mModel on success, so the page redraws with the new role.
                HomeCommand.setUserRole(mHomeId, mHomeUserId, sv_admin.isOpened()?0:1, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> model) {
                        mModel.setUserRole(sv_admin.isOpened()?0:1);
                        onlyClearLoading();
                        Intent intent = new Intent();
                        // Result code 1 is set after a successful role change or removal in this
                        // class, so the caller can tell that something changed.
                        setResult(1, intent);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                               initData();
                            }
                        });



                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        sv_admin.setOpened(sv_admin.isOpened());
                        onlyClearLoading();
                        showErrorDialog(msg);
                    }
                });
                break;
            case R.id.tv_remove:
                // The mode is read from the text initData set: admin_logout appears only when an
                // admin views themself.
                if (tv_remove.getText().toString().equals(getResources().getString(R.string.admin_logout))) {
                    // Stops the last admin from stepping down: with mAdminNum 1 the toast shows
                    // and no dialog opens; with 2 or more the type 0 confirmation opens.
                    if (mAdminNum < 2) {
                        UIUtil.showToast(HomeMemberActivity.this, getResources().getString(R.string.only_admin_logout), Toast.LENGTH_SHORT);
                        return;
                    }
                    showBottomDialog(0);
                } else {
                    showBottomDialog(1);
                }
                break;
        }
    }
    /**
     * 底部提示框
     * type: 0: 管理员退出; 1:移除家庭成员
     */
    private void showBottomDialog(int type) {
        // Both variants dismiss the dialog before any request and ignore the confirm tap while
        // isLoading is set.
        IosBottomTip ios_bottom_dia = new IosBottomTip(HomeMemberActivity.this);
        if (type == 0) {
            ios_bottom_dia.setmTitle(getResources().getString(R.string.admin_logout_title));
            ios_bottom_dia.setmTip(getResources().getString(R.string.admin_logout_tip));
            ios_bottom_dia.setmConfirm(getResources().getString(R.string.logout));
            ios_bottom_dia.setmCancel(getResources().getString(R.string.cancel));
            ios_bottom_dia.setmConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ios_bottom_dia.dismiss();
                    if (isLoading)
                        return;
                    showLoading();
                    // Type 0 demotes the viewer themself to role 1; if the home held in
                    // RoomeConstants is this one, its stored role is set to 1 as well so the
                    // locally held model matches the server.
                    HomeCommand.setUserRole(mHomeId, mHomeUserId, 1, new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> model) {
                            Intent intent = new Intent();
                            if(RoomeConstants.getHomeModel().getId()==mHomeId){
                                RoomeConstants.getHomeModel().setUserRole(1);
                            }
                            setResult(1, intent);
                            clearLoading();
                        }

                        @Override
                        public void onFailure(String msg) {
                            super.onFailure(msg);
                            onlyClearLoading();
                            showToast(msg);
                        }
                    });
                }
            });
        } else {
            ios_bottom_dia.setmTitle(getResources().getString(R.string.remove_home_mem));
            ios_bottom_dia.setShowTip(false);
            ios_bottom_dia.setmConfirm(getResources().getString(R.string.remove));
            ios_bottom_dia.setmCancel(getResources().getString(R.string.cancel));
            ios_bottom_dia.setmConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ios_bottom_dia.dismiss();
                    if (isLoading)
                        return;
                    showLoading();
                    // On success a RefreshEvent with code 8 is posted on the default EventBus for
                    // any subscriber, and the result is set before clearLoading.
                    HomeCommand.deletHomeUser(mHomeId, mHomeUserId, new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> model) {
                                EventBus.getDefault().post(new RefreshEvent(8));
                                Intent intent = new Intent();
                                setResult(1, intent);
                                clearLoading();
                        }

                        @Override
                        public void onFailure(String msg) {
                            super.onFailure(msg);
                            onlyClearLoading();
                            showToast(msg);
                        }
                    });
                }
            });
        }

        ios_bottom_dia.show();
    }
    /**
     * 消息提示框
     */
    private void showErrorDialog(String msg) {
        final TipDialog tipDialog = new TipDialog(HomeMemberActivity.this);
        tipDialog.setmTitle(getResources().getString(R.string.tip));
        tipDialog.setmTipStr(msg);
        tipDialog.setOneBottom(true);
        tipDialog.setmBottomCenterStr(getResources().getString(R.string.sure));
        tipDialog.setmCenterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                finish();
            }

        });
        // The failure callback can arrive after the activity is destroyed; the dialog is skipped
        // in that case instead of being shown on a dead window.
        if (!isDestroyed()) {
            tipDialog.show();
        }
    }
}
