/*
 * Shows the signed-in user's profile (nickname, phone, gender, group, birthday) and the current
 * home's name and schedule, and lets the user edit each field through dialogs that send one
 * key-value change to the server. Data flows one way. onResume calls getInfo, which takes the user
 * model from RoomeConstants or fetches it. A message with what 0 goes to ViewHandler, whose
 * initView fills the views and then starts getCurrentHome to load the home detail that
 * showHomeType renders. Network callbacks never touch views directly; they go through
 * runOnUiThread or the handler. EventBus events of type 11 and 12 toggle the unread-news marker,
 * and the results of the home, schedule and settings screens come back through onActivityResult.
 */
package com.belrovia.android.simpleroome.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.belrovia.android.simpleroome.HelpActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.SettingsActivity;
import com.belrovia.android.simpleroome.base.BaseFragment;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.home.HomeNoHomeActivity;
import com.belrovia.android.simpleroome.home.HomeRestTimeActivity;
import com.belrovia.android.simpleroome.home.HomeSetActivity;
import com.belrovia.android.simpleroome.model.HomeDetailModel;
import com.belrovia.android.simpleroome.model.HomeModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.UserModel;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.RoomeCommand;
import com.belrovia.android.simpleroome.ui.BirthdayDialog;
import com.belrovia.android.simpleroome.ui.EditDialog;
import com.belrovia.android.simpleroome.ui.IosDialog;
import com.belrovia.android.simpleroome.user.LoginActivity;
import com.belrovia.android.simpleroome.user.MessageCenterActivity;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.util.LongUtil;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for every editable row, so onClick tells rows apart only by
 * view id.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Passed to setTag each time initView runs.
     */
    public static String FRAGMENT_TAG = "MineFragment";
    /**
     * Filled from RoomeConstants.mUserModel in getInfo, getUser and onActivityResult; while it is
     * null, initView reports the problem and leaves the views empty.
     */
    private UserModel mUserModel;
    /**
     * Preferences file "roomesetting": the phone number is read from it, and the current home id
     * is written to or removed from it through editor.
     */
    private SharedPreferences roomesetting;
    /**
     * Created once in onCreateView; every write below is followed by commit, which saves
     * synchronously.
     */
    private SharedPreferences.Editor editor;
    @Bind(R.id.iv_new_tip)
    ImageView iv_new_tip;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_phone)
    TextView tv_phone;
    @Bind(R.id.tv_sex)
    TextView tv_sex;
    @Bind(R.id.tv_groups)
    TextView tv_groups;
    @Bind(R.id.tv_birthday)
    TextView tv_birthday;
    @Bind(R.id.change_nickname)
    ImageView change_nickname;
    @Bind(R.id.rl_nick)
    RelativeLayout rl_nick;
    @Bind(R.id.rl_sex)
    RelativeLayout rl_sex;
    @Bind(R.id.rl_birthday)
    RelativeLayout rl_birthday;
    @Bind(R.id.rl_groups)
    RelativeLayout rl_groups;
    @Bind(R.id.rl_setting)
    RelativeLayout rl_setting;
    @Bind(R.id.rl_home)
    RelativeLayout rl_home;
    @Bind(R.id.rl_news)
    RelativeLayout rl_news;
    @Bind(R.id.tv_home_name)
    TextView tv_home_name;
    @Bind(R.id.ll_help)
    LinearLayout ll_help;
    @Bind(R.id.rl_help)
    RelativeLayout rl_help;
    @Bind(R.id.rl_rest)
    RelativeLayout rl_rest;
    @Bind(R.id.tv_rest_left)
    TextView tv_rest_left;
    @Bind(R.id.tv_workday)
    TextView tv_workday;
    @Bind(R.id.tv_weekend)
    TextView tv_weekend;
    @Bind(R.id.tv_rest_next)
    TextView tv_rest_next;
    /**
     * Pull-to-refresh container; initRefresh wires it to re-fetch the user.
     */
    @Bind(R.id.srl_refresh)
    SmartRefreshLayout srl_refresh;

    /**handler有关类*/
    private ViewHandler myhandler;
    // 虚群mode
    private HomeDetailModel mHomeDetailModel;

    /**
     * Only binds views and sets up preferences, EventBus and the handler; no data is shown until
     * onResume runs getInfo.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_mine, null);
        ButterKnife.bind(this, view);

        // Needs an attached activity, which is guaranteed while onCreateView runs.
        roomesetting = getActivity().getSharedPreferences("roomesetting", Context.MODE_PRIVATE);

        // EventBus throws if the same subscriber registers twice, and this method can run again
        // for the same fragment instance while unregistering happens only in onDestroy, hence the
        // check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        editor = roomesetting.edit();
        // A no-argument Handler binds to the looper of the thread that creates it, here the main
        // thread, so handleMessage always runs where views may be touched.
        myhandler = new ViewHandler();
        return view;
    }

    /**
     * Rebuilds the whole profile section from mUserModel and is run again after every successful
     * edit, so setting the listeners again each time just replaces them.
     */
    private void initView() {
        setTag(FRAGMENT_TAG);

        // Logs the shared model and sends a handled exception to the crash reporter; returning
        // here also skips getCurrentHome.
        if (mUserModel == null) {
            Log.e("homi", "mUserModel: " + RoomeConstants.mUserModel);
            CrashReport.postCatchedException(new Exception("MineFragment mUserModel null"));
            return;
        }
        if (mUserModel.userNick != null) {
            tv_name.setText(mUserModel.userNick + "");
        }
        // The phone number comes only from preferences, not from the user model; an empty stored
        // value leaves the previous text unchanged.
        if (!roomesetting.getString("phoneNumber", "").equals("")) {
            tv_phone.setText(getResources().getString(R.string.account_num)+": "+roomesetting.getString("phoneNumber", ""));
        }
        // 0 means female and any other non-null value means male, matching the sex dialog, where
        // position 0 is female and 1 is male.
        if (mUserModel.gender == null) {
            tv_sex.setText("");
        } else {
            if (mUserModel.gender == 0) {
                tv_sex.setText(getResources().getString(R.string.female));
            } else {
                tv_sex.setText(getResources().getString(R.string.male));
            }
        }
        if (mUserModel.userGroup != null) {
            tv_groups.setText(mUserModel.userGroup + "");
        }
        // A birthday of 0 counts as unset. The text written here is what the birthday dialog later
        // splits on "-" to preset its picker.
        if (mUserModel.birthday != 0) {
            tv_birthday.setText(StringUtil.getDate(getActivity(), mUserModel.birthday, 0));
        }

        // HAVENEWS is the static flag kept by onEvent, so a rebuild keeps showing the unread
        // marker's current state.
        iv_new_tip.setVisibility(RoomeConstants.HAVENEWS ? View.VISIBLE : View.GONE);

        tv_name.setOnClickListener(this);
        change_nickname.setOnClickListener(this);
        rl_sex.setOnClickListener(this);
        rl_birthday.setOnClickListener(this);
        rl_groups.setOnClickListener(this);
        rl_setting.setOnClickListener(this);

        // The same flag drives both the help/buy block and the settings row background, so the two
        // always change together.
        ll_help.setVisibility(RoomeConstants.getIsShowBuyAndHelp() ? View.VISIBLE : View.GONE); // 帮助和购买
        rl_setting.setBackground(getResources().getDrawable(RoomeConstants.getIsShowBuyAndHelp() ? R.drawable.mine_set_rl_color : R.drawable.radio_bottom_bg_white));

        rl_help.setOnClickListener(this); // 帮助中心
        rl_home.setOnClickListener(this);
        rl_rest.setOnClickListener(this);
        rl_news.setOnClickListener(this);
        // Runs last, so every rebuild also re-requests the current home's details.
        getCurrentHome();
    }

    /**
     * Does nothing when no home is selected. Otherwise it stores the server's detail in
     * mHomeDetailModel, which both showHomeType and the schedule row's click depend on.
     */
    private void getCurrentHome() {
        if (RoomeConstants.getHomeModel() != null)
            HomeCommand.getHomeInfoByHomeId(RoomeConstants.getHomeModel().getId(), new LBCallBack<LBModel<HomeDetailModel>>() { // 获取当前虚群
                @Override
                public void onSuccess(LBModel<HomeDetailModel> model) {
                    // Assigned on the callback's thread before the UI runnable reads it; a later
                    // response overwrites an earlier one.
                    mHomeDetailModel = model.data;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Null data keeps whatever home name and schedule were shown before.
                            if (mHomeDetailModel != null)
                                showHomeType();
                        }
                    });
                }
            });
    }

    /**
     * Home type 0 shows the home workday/weekend schedule and type 1 shows the office one; any
     * other type only updates the name and the arrow. Each range is built as
     * startHour:startMinute-endHour:endMinute, each part passed through IntegerUtil.getDoubleStr
     * and inserted into the rest_workday or rest_weekend format string.
     */
    @SuppressLint("SetTextI18n")
    private void showHomeType() {
        tv_home_name.setText(mHomeDetailModel.getHomeName() + "");
        switch (mHomeDetailModel.getHomeType()) {
            case 0:
                tv_rest_left.setText(R.string.rest);
                // If either half of the schedule is missing, both lines are cleared and the
                // "please choose" prompt is shown instead.
                if (mHomeDetailModel.getHomeWorkday() == null || mHomeDetailModel.getHomeWeekend() == null) {
                    tv_workday.setText("");
                    tv_weekend.setText("");
                    tv_rest_next.setText(getResources().getString(R.string.please_choose));
                } else {
                    tv_workday.setText(String.format(getResources().getString(R.string.rest_workday), IntegerUtil.getDoubleStr(mHomeDetailModel.getHomeWorkday().startHour) + ":" + IntegerUtil.getDoubleStr(mHomeDetailModel.getHomeWorkday().startMinute) + "-" + IntegerUtil.getDoubleStr(mHomeDetailModel.getHomeWorkday().endHour) + ":" + IntegerUtil.getDoubleStr(mHomeDetailModel.getHomeWorkday().endMinute)));
                    tv_weekend.setText(String.format(getResources().getString(R.string.rest_weekend), IntegerUtil.getDoubleStr(mHomeDetailModel.getHomeWeekend().startHour) + ":" + IntegerUtil.getDoubleStr(mHomeDetailModel.getHomeWeekend().startMinute) + "-" + IntegerUtil.getDoubleStr(mHomeDetailModel.getHomeWeekend().endHour) + ":" + IntegerUtil.getDoubleStr(mHomeDetailModel.getHomeWeekend().endMinute)));
                    // Clears the prompt a previous incomplete schedule may have left.
                    tv_rest_next.setText("");
                }
                break;
            case 1:
                // Same layout as the home case, but with the work-times label and the office
                // schedule.
                tv_rest_left.setText(R.string.work_times);
                if (mHomeDetailModel.getOfficeWorkday() == null || mHomeDetailModel.getOfficeWeekend() == null) {
                    tv_workday.setText("");
                    tv_weekend.setText("");
                    tv_rest_next.setText(getResources().getString(R.string.please_choose));
                } else {
                    tv_workday.setText(String.format(getResources().getString(R.string.rest_workday), IntegerUtil.getDoubleStr(mHomeDetailModel.getOfficeWorkday().startHour) + ":" + IntegerUtil.getDoubleStr(mHomeDetailModel.getOfficeWorkday().startMinute) + "-" + IntegerUtil.getDoubleStr(mHomeDetailModel.getOfficeWorkday().endHour) + ":" + IntegerUtil.getDoubleStr(mHomeDetailModel.getOfficeWorkday().endMinute)));
                    tv_weekend.setText(String.format(getResources().getString(R.string.rest_weekend), IntegerUtil.getDoubleStr(mHomeDetailModel.getOfficeWeekend().startHour) + ":" + IntegerUtil.getDoubleStr(mHomeDetailModel.getOfficeWeekend().startMinute) + "-" + IntegerUtil.getDoubleStr(mHomeDetailModel.getOfficeWeekend().endHour) + ":" + IntegerUtil.getDoubleStr(mHomeDetailModel.getOfficeWeekend().endMinute)));
                    tv_rest_next.setText("");
                }
                break;
        }

        // Role 2 gets no arrow, matching the schedule row's click, which returns at once for that
        // role.
        if (RoomeConstants.getHomeUserRole() == 2) {
            tv_rest_next.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.list_icon_access_n);
            // setCompoundDrawables draws a drawable only with bounds set, so they are sized to its
            // minimum width and height here.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_rest_next.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Each edit follows the same pattern: send one form field, and only on success update
     * mUserModel, store it back with RoomeConstants.setUserModel and redraw.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_name:
            case R.id.change_nickname:
                //修改昵称
                EditDialog edit_dialog = new EditDialog(getActivity());
                // The dialog starts with the nickname currently shown and uses the nickname rule
                // text as its hint.
                edit_dialog.setmTitle(getResources().getString(R.string.edit_nick));
                edit_dialog.setmEditStr(tv_name.getText().toString());
                edit_dialog.setmEdithintStr(getResources().getString(R.string.nick_rule));
                edit_dialog.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Accepts 4 to 20 characters inclusive. For example, "abc" (3) shows the
                        // rule toast and keeps the dialog open, while "abcd" is sent.
                        if (StringUtil.isEmpty(edit_dialog.getEt_textStr()) || edit_dialog.getEt_textStr().length() < 4 || edit_dialog.getEt_textStr().length() > 20) {
                            UIUtil.showToast(getActivity(), getResources().getString(R.string.nick_rule), Toast.LENGTH_SHORT);
                        } else {
                            // Sends only the userNick field; the local model stays unchanged until
                            // the server answers with success.
                            RoomeCommand.user_modifyUserInfoKV(new FormBody.Builder().add("userNick", edit_dialog.getEt_textStr()).build(), new LBCallBack<LBModel<String>>() {
                                @Override
                                public void onSuccess(LBModel<String> response) {
                                    // Changes the shared model object in place and then hands it
                                    // back to RoomeConstants.
                                    mUserModel.userNick = edit_dialog.getEt_textStr();
                                    RoomeConstants.setUserModel(mUserModel);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            tv_name.setText(mUserModel.userNick);
                                            // The dialog closes only after success, so after a
                                            // failure toast the user can correct the text and
                                            // press again.
                                            edit_dialog.dismiss();
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(final String errorMsg) {
                                    super.onFailure(errorMsg);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            UIUtil.showToast(getActivity(), errorMsg, Toast.LENGTH_SHORT);
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
                edit_dialog.show();
                break;

            case R.id.rl_sex:
                //修改性别
                final IosDialog sexIosDialog = new IosDialog(getActivity());
                List<IosDialog.TextModel> list = new ArrayList<>();
                // Builds the two options in index order, and that index is sent as the gender
                // value: 0 for female, 1 for male.
                for (int i = 0; i < 2; i++) {
                    IosDialog.TextModel model = new IosDialog.TextModel();
                    model.setText(getResources().getString(i==0?R.string.female:R.string.male));
                    list.add(model);
                }
                sexIosDialog.setTextModels(list);
                sexIosDialog.setOnItemClickListener(new IosDialog.onItemClickListener() {
                    @Override
                    public void todo(final int position) {
                        //点击事件
                        sexIosDialog.dismiss();
                        // The dialog is already dismissed, so a failure is reported only by a
                        // toast.
                        RoomeCommand.user_modifyUserInfoKV(new FormBody.Builder().add("gender", position + "").build(), new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> response) {
                                // position is final so the callback can read the value that was
                                // chosen.
                                mUserModel.gender = position;
                                RoomeConstants.setUserModel(mUserModel);
                                // Redraws by posting what 0 to the main-thread handler instead of
                                // touching views on the callback thread.
                                Message message = new Message();
                                message.what = 0;
                                myhandler.sendMessage(message);
                            }

                            @Override
                            public void onFailure(final String errorMsg) {
                                super.onFailure(errorMsg);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UIUtil.showToast(getActivity(), errorMsg, Toast.LENGTH_SHORT);
                                    }
                                });
                            }
                        });
                    }
                });
                sexIosDialog.show();
                break;

            case R.id.rl_birthday:
                //修改生日
                final BirthdayDialog birthdayDialog = new BirthdayDialog(getActivity());
                birthdayDialog.setmCenterStr(getResources().getString(R.string.birthday));
                //日期在组件可见之前，给其赋初始值
                if (!TextUtils.isEmpty(tv_birthday.getText().toString())) {
                    // Requires the shown text to be three dash-separated integers, as written by
                    // StringUtil.getDate; for example "1990-05-12" presets year 1990, month 5, day
                    // 12.
                    String birthdayText = tv_birthday.getText().toString();
                    birthdayDialog.setmCurYear(Integer.parseInt(birthdayText.split("-")[0]));
                    birthdayDialog.setmCurMonth(Integer.parseInt(birthdayText.split("-")[1]));
                    birthdayDialog.setmCurDay(Integer.parseInt(birthdayText.split("-")[2]));
                    // Presetting the chosen value means confirming without scrolling sends the
                    // same date again instead of an empty one.
                    birthdayDialog.setChosebirthday(tv_birthday.getText().toString());
                }
                birthdayDialog.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes at once in both branches; an empty choice sends
                        // nothing.
                        birthdayDialog.dismiss();
                        if (birthdayDialog.getChosebirthday().equals("")) {
                            birthdayDialog.dismiss();
                        } else {
                            // LongUtil.getDate turns the chosen string into the long that is both
                            // sent and, on success, stored as mUserModel.birthday.
                            final long birthday = LongUtil.getDate(birthdayDialog.getChosebirthday());
                            RoomeCommand.user_modifyUserInfoKV(new FormBody.Builder().add("birthday", birthday + "").build(), new LBCallBack<LBModel<String>>() {
                                @Override
                                public void onSuccess(LBModel<String> response) {
                                    mUserModel.birthday = birthday;
                                    RoomeConstants.setUserModel(mUserModel);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Same unset-when-0 rule as initView.
                                            if (mUserModel.birthday != 0) {
                                                tv_birthday.setText(StringUtil.getDate(getActivity(), mUserModel.birthday, 0));
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(final String errorMsg) {
                                    super.onFailure(errorMsg);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            UIUtil.showToast(getActivity(), errorMsg, Toast.LENGTH_SHORT);
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
                birthdayDialog.show();
                break;
            case R.id.rl_groups:
                //修改选框
                final IosDialog g_IosDialog = new IosDialog(getActivity());
                // Holds the localized labels, and the label itself, not an index, is sent as
                // userGroup and stored locally.
                final ArrayList<String> g_list = new ArrayList<>();
                g_list.add(getResources().getString(R.string.student));
                g_list.add(getResources().getString(R.string.worker));
                g_list.add(getResources().getString(R.string.retire_people));
                List<IosDialog.TextModel> textModels = new ArrayList<>();
                for (int i = 0; i < g_list.size(); i++) {
                    IosDialog.TextModel model = new IosDialog.TextModel();
                    model.setText(g_list.get(i));
                    textModels.add(model);
                }
                g_IosDialog.setTextModels(textModels);
                g_IosDialog.setOnItemClickListener(new IosDialog.onItemClickListener() {
                    @Override
                    public void todo(final int position) {
                        //点击事件
                        g_IosDialog.dismiss();
                        // position indexes g_list directly, since the dialog rows were built from
                        // it in the same order.
                        RoomeCommand.user_modifyUserInfoKV(new FormBody.Builder().add("userGroup", g_list.get(position)).build(), new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> response) {
                                mUserModel.userGroup = g_list.get(position);
                                RoomeConstants.setUserModel(mUserModel);
                                Message message = new Message();
                                message.what = 0;
                                myhandler.sendMessage(message);
                            }

                            @Override
                            public void onFailure(final String errorMsg) {
                                super.onFailure(errorMsg);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UIUtil.showToast(getActivity(), errorMsg, Toast.LENGTH_SHORT);
                                    }
                                });
                            }
                        });
                    }
                });
                g_IosDialog.show();

                break;
            //帮助中心
            case R.id.rl_help:
                // Korean-language users get the in-app help screen; everyone else gets the
                // feedback screen.
                if (RoomeConstants.LANGUAGE.equals("ko")) {
                    startActivity(new Intent(getActivity(), HelpActivity.class));
                } else {
                    try {
                        JSONObject object = new JSONObject();
                        // Expects both the shared user model and a current home to be present,
                        // since their ids are read without checks.
                        object.put("userId", RoomeConstants.mUserModel.userId + "");
                        object.put("homeId", RoomeConstants.getHomeModel().getId() + "");
                        FeedbackAPI.setAppExtInfo(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Opens even if attaching the extra info failed, because the exception is only
                    // printed.
                    FeedbackAPI.openFeedbackActivity();
                }
                break;
            case R.id.rl_home:
                // With no current home the row does nothing.
                if (RoomeConstants.getHomeModel() != null) {
                    Intent intent = new Intent(getActivity(), HomeSetActivity.class);
                    // The result comes back through onActivityResult, where result code 0 with
                    // delHomeId handles a home that was dissolved or left.
                    intent.putExtra("from", 0);
                    intent.putExtra("id", RoomeConstants.getHomeModel().getId());
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.rl_news:
                // Type 12 reaches this fragment's own onEvent, which hides the marker and clears
                // HAVENEWS before the message center opens.
                EventBus.getDefault().post(new RefreshEvent(12));
                startActivity(new Intent(getActivity(), MessageCenterActivity.class));
                break;
            case R.id.rl_rest:
                // Role 2 cannot open the schedule editor; the arrow is hidden for it in
                // showHomeType.
                if (RoomeConstants.getHomeUserRole() == 2) return;
                // 虚群信息尚未加载完成
                if (mHomeDetailModel == null) return;
                Intent intent = new Intent(getActivity(), HomeRestTimeActivity.class);
                intent.putExtra("from", 4);
                // The schedule passed depends on the type: 0 sends the home schedule, and any
                // other value sends the office one.
                intent.putExtra("homeType",mHomeDetailModel.getHomeType());
                if (mHomeDetailModel.getHomeType() == 0) {
                    intent.putExtra("workday", mHomeDetailModel.getHomeWorkday());
                    intent.putExtra("weekend", mHomeDetailModel.getHomeWeekend());
                }else {
                    intent.putExtra("workday", mHomeDetailModel.getOfficeWorkday());
                    intent.putExtra("weekend", mHomeDetailModel.getOfficeWeekend());
                }
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_setting:
                // onActivityResult switches on the result code, not this request code, so the
                // logout path runs whenever a result arrives with code 10001 and non-null data.
                startActivityForResult(new Intent(getActivity(), SettingsActivity.class), 10001);
                break;
        }
    }

    /**
     * Runs on every resume. With a current home it trusts the cached user model; without one it
     * fetches the user from the server. Either way the view is rebuilt through the handler.
     */
    private void getInfo() {
        if (RoomeConstants.getHomeModel() != null) {
            mUserModel = RoomeConstants.mUserModel;
            Message message = new Message();
            message.what = 0;
            myhandler.sendMessage(message);
        } else {
            getUser();
        }
        // Re-applied on each resume, which just replaces the previous listener.
        initRefresh();
    }

    /**
     * Writes the response into RoomeConstants first and then reads it back, so this fragment and
     * the shared state end up with the same object.
     */
    private void getUser() {
        RoomeCommand.user_getUserInfo(new LBCallBack<LBModel<UserModel>>() {
            @Override
            public void onSuccess(LBModel<UserModel> model) {
                RoomeConstants.setUserModel(model.data);
                mUserModel = RoomeConstants.mUserModel;
                Message message = new Message();
                message.what = 0;
                // Posted instead of calling initView because onSuccess may run off the main
                // thread.
                myhandler.sendMessage(message);
            }

            @Override
            public void onFailure(final String errorMsg) {
                super.onFailure(errorMsg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.showToast(getActivity(), errorMsg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    private void initRefresh() {
        // Only pull-down is used; load-more stays off.
        srl_refresh.setEnableRefresh(true);//启用下拉刷新功能
        srl_refresh.setEnableLoadMore(false);//关闭上拉加载功能
        srl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(1500) ends the animation 1500 ms later whether or not getUser has
                // finished; the views update separately when its handler message arrives.
                getUser();
                refreshlayout.finishRefresh(1500);
            }
        });
    }

    /**
     * A result without data is ignored entirely, including the logout code, so the caller must
     * return an Intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        switch (resultCode) {
            case 0: // 设置页面解散或退出虚群后，刷新当前虚群
                // A delHomeId of 0 (the default) means nothing was deleted. Only a deleted current
                // home triggers a reload of the home list; otherwise the current home is just
                // re-fetched. Expects a current home to be set.
                if (data.getLongExtra("delHomeId", 0) != 0 && data.getLongExtra("delHomeId", 0) == RoomeConstants.getHomeModel().getId()) {
                    HomeCommand.getHomeInfoList(new LBCallBack<LBModel<List<HomeModel>>>() {
                        @Override
                        public void onSuccess(LBModel<List<HomeModel>> model) {
                            RoomeConstants.setHomeModelList(model.data);
                            if (RoomeConstants.mHomeModelList != null && RoomeConstants.mHomeModelList.size() > 0) {
                                // Checked again at callback time against whatever home is current
                                // then.
                                if (data.getLongExtra("delHomeId", 0) != 0 && data.getLongExtra("delHomeId", 0) == RoomeConstants.getHomeModel().getId()) {
                                    // The last entry of the refreshed list becomes current; for
                                    // example, with three homes left, index 2 is chosen.
                                    RoomeConstants.setHomeModel(RoomeConstants.mHomeModelList.get(RoomeConstants.mHomeModelList.size() - 1));
                                    // Type 9 is ignored by this fragment's onEvent, so it only
                                    // matters to other subscribers.
                                    EventBus.getDefault().post(new RefreshEvent(9));
                                    // Saves the new home id so it survives restarts.
                                    editor.putLong("homeId", RoomeConstants.getHomeModel().getId());
                                    editor.commit();
                                    // getCurrentHome ends up touching views, so it is sent to the
                                    // UI thread from this callback.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getCurrentHome();
                                        }
                                    });
                                }
                            } else {
                                // A null or empty list leaves the user with no home: the selection
                                // and its saved id are cleared and the no-home screen replaces
                                // this activity.
                                RoomeConstants.setHomeModel(null);
                                editor.remove("homeId");
                                editor.commit();
                                // The fragment may have been detached while the list request was
                                // running.
                                if (getActivity() == null) return;
                                Intent intent = new Intent(getActivity(), HomeNoHomeActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        }
                    });
                } else {
                    getCurrentHome();
                }
                break;
            case 1:
                // Result code 1 means the shared user model was changed elsewhere, so it is
                // re-read and the view rebuilt.
                mUserModel = RoomeConstants.mUserModel;
                Message message = new Message();
                message.what = 0;
                myhandler.sendMessage(message);
                break;
            case 10001:
                // Logging out: opens the login screen, removes cookies, clears the current home
                // and its saved id, then finishes this activity.
                startActivity(new Intent(getActivity(), LoginActivity.class));
                RoomeCommand.removeCookies();
                RoomeConstants.setHomeModel(null);
                editor.remove("homeId");
                editor.commit();
                getActivity().finish();
                break;
        }
    }

    /**
     * Delivered on the main thread, so the views can be changed directly. Type 11 shows the unread
     * marker and 12 hides it; other types are ignored. HAVENEWS is updated too, so later rebuilds
     * agree.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        switch (event.type) {
            case 11:
                RoomeConstants.HAVENEWS = true;
                iv_new_tip.setVisibility(View.VISIBLE);
                break;
            case 12:
                iv_new_tip.setVisibility(View.GONE);
                RoomeConstants.HAVENEWS = false;
                break;
        }
    }

    /**
     * Every return to this screen reloads the user and, through initView, the current home.
     */
    @Override
    public void onResume() {
        super.onResume();
        getInfo();
    }

    /**
     * Pairs with the registration in onCreateView, so the guarded register can run again only on a
     * new instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only what 0 is handled, and it rebuilds the view; other message codes are ignored.
     */
    private class ViewHandler extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    initView();
                    break;

            }
        }
    }

}
