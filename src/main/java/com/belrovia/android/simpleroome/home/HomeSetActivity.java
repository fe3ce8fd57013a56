/*
 * Shows a home's settings screen, either to view and edit an existing home or to create a new one:
 * its name, apartment or office type, occupant types, rest or work hours, city, member list, and
 * the leave and remove actions. All edits build up in mModel, the one shared piece of state, and
 * the screen is drawn from it through initView, initData, showHomeType and setUserRole. In detail
 * mode the model is fetched from the server before any view setup runs; in create mode an empty
 * model is used at once. Child screens report back through onActivityResult, which updates mModel
 * and redraws. The save button sends mModel as JSON to the add or modify call, and after a modify
 * that changed the hours it also sends the new rest times to the matching Bluetooth device.
 */
package com.belrovia.android.simpleroome.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.Gson;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.HomeDetailModel;
import com.belrovia.android.simpleroome.model.HomeUserModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.TimeModel;
import com.belrovia.android.simpleroome.model.city.CityModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.ui.CheckBox1Dialog;
import com.belrovia.android.simpleroome.ui.IosBottomTip;
import com.belrovia.android.simpleroome.ui.IosDialog;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.worldcity.CityAndTimeActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also the click listener for every tappable row. onClick dispatches on view id, so a row responds
 * only if some setup path has registered this listener on it.
 */
public class HomeSetActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.rv_list)
    RecyclerView rv_list;
    @Bind(R.id.tv_num)
    TextView tv_num;
    @Bind(R.id.et_name)
    EditText et_name;
    @Bind(R.id.tv_clear)
    TextView tv_clear;
    @Bind(R.id.tv_rest_tip)
    TextView tv_rest_tip;
    @Bind(R.id.tv_rest_next)
    TextView tv_rest_next;
    @Bind(R.id.tv_rest_left)
    TextView tv_rest_left;
    @Bind(R.id.tv_workday)
    TextView tv_workday;
    @Bind(R.id.tv_weekend)
    TextView tv_weekend;
    @Bind(R.id.tv_user_type)
    TextView tv_user_type;
    @Bind(R.id.tv_type)
    TextView tv_type;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.tv_city)
    TextView tv_city;
    @Bind(R.id.tv_sign_out)
    TextView tv_sign_out;
    @Bind(R.id.tv_remove)
    TextView tv_remove;
    @Bind(R.id.ll_home_user)
    LinearLayout ll_home_user;
    @Bind(R.id.rl_share)
    RelativeLayout rl_share;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.rl_type)
    RelativeLayout rl_type;
    @Bind(R.id.ll_user_type)
    LinearLayout ll_user_type;
    @Bind(R.id.rl_rest)
    RelativeLayout rl_rest;
    @Bind(R.id.rl_city)
    RelativeLayout rl_city;
    @Bind(R.id.ll_rest)
    LinearLayout ll_rest;
    @Bind(R.id.ll_city)
    LinearLayout ll_city;
    @Bind(R.id.ll_userlist)
    LinearLayout ll_userlist;
    @Bind(R.id.ll_removeorlogout)
    LinearLayout ll_removeorlogout;
    @Bind(R.id.ll_remove)
    LinearLayout ll_remove;
    private int mFrom; //0详情，1创建
    private HomeDetailModel mModel;
    /**
     * The home id from the launching intent, used to fetch details and passed to the share and
     * city screens. In create mode it is never read from the intent and stays 0.
     */
    private long id;
    /**
     * Set when the rest-time screen returns or the home type differs from its loaded value. While
     * false, a modify request leaves out homeType and no Bluetooth rest command is sent.
     */
    private boolean restTimeChanged = false;

    /**
     * initView must not run before mModel exists. In detail mode it is deferred until the server
     * reply arrives; in create mode it runs straight away on a fresh model.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home_set);

        // A missing "from" extra reads as 0, so the screen opens in detail mode unless the caller
        // asks for creation.
        mFrom = getIntent().getIntExtra("from", 0);
        if (mFrom == 0) {//详情
            id = getIntent().getLongExtra("id", 0);
            getHomeDetailInfo();
        } else {//创建新房间
            // The new model carries only the current user's id. Every other field starts at the
            // model's defaults and is filled in by the dialogs and child screens.
            mModel = new HomeDetailModel();
            mModel.setUserId(RoomeConstants.mUserModel.userId);
            initView();
        }
    }

    /**
     * Builds the screen from mModel. It can run more than once, because each refetch of the home
     * details calls it again.
     */
    private void initView() {

        initData();

        // Role 2 is a guest (see setUserRole), and guests get no save button.
        if (mModel.getUserRole() != 2) {
            rl_right.setVisibility(View.VISIBLE);
            rl_right.setOnClickListener(this);
        } else {
            rl_right.setVisibility(View.GONE);
        }
        // In create mode setUserRole is never called, so the edit rows get their listeners here.
        // In detail mode they are attached per role instead.
        if (mFrom == 1) {
            rl_share.setOnClickListener(this);
            tv_clear.setOnClickListener(this);
            rl_type.setOnClickListener(this);
            ll_user_type.setOnClickListener(this);
            rl_rest.setOnClickListener(this);
        }
        tv_sign_out.setOnClickListener(this);
        tv_remove.setOnClickListener(this);

        if (mFrom == 0) {
            tv_center.setText(R.string.home_details);
            tv_right.setText(getResources().getString(R.string.complete));
        } else {
            tv_center.setText(R.string.create_home);
            tv_right.setText(getResources().getString(R.string.save));
        }

        // The clear button appears only while the name field has focus and holds text.
        et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(et_name.getText())) {
                    tv_clear.setVisibility(View.VISIBLE);
                } else {
                    tv_clear.setVisibility(View.GONE);
                }
            }
        });

        // Limits the name to a display width of 32 and keeps the save button state current.
        et_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Width counts 1 for each char encoded in 1 UTF-8 byte (ASCII) and 2 for each char
                // encoded in 3 bytes (most CJK). Anything else counts 1. For example, "ab家" gives
                // 1 + 1 + 2 = 4, and 16 CJK chars give exactly 32.
                int width = 0;
                for (int i = 0; i < et_name.getText().length(); i++) {
                    try {
                        // Each char is read from the field's current text, not from s, and the
                        // loop is bounded by that same text.
                        int nBytes = et_name.getText().toString().substring(i, i + 1).getBytes("UTF-8").length;
                        if (nBytes == 1) {
                            width++;
                        } else if (nBytes == 3) {
                            width += 2;
                        } else {
                            width++;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                // Over the limit, the last char of the text is dropped, wherever the cursor is.
                // setText fires this watcher again, so trimming repeats one char per pass until
                // the width fits. A 17th CJK char (width 34) is removed in one pass.
                if (width > 32) {
                    int selEndIndex = Selection.getSelectionEnd(et_name.getText());
                    // The cursor position is saved before setText and clamped to the shorter text
                    // afterwards. Without the clamp, Selection.setSelection would get an index
                    // past the end.
                    String shortened = et_name.getText().toString().substring(0, et_name.getText().toString().length() - 1);
                    et_name.setText(shortened);
                    Editable editable = et_name.getText();
                    if (selEndIndex > editable.length()) {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every edit, including the clear button's setText(""), so the
                // save button and clear button follow the final text.
                checkUpStatus();

                if (StringUtil.isEmpty(et_name.getText().toString())) {
                    tv_clear.setVisibility(View.GONE);
                } else {
                    tv_clear.setVisibility(View.VISIBLE);
                }
            }
        });

        // setOnClickListener above makes rl_right clickable, so this call must come after it. Only
        // then can create mode start with the save row disabled until the form is complete.
        checkUpStatus();
    }

    /**
     * Fills the views from mModel in detail mode. In create mode it only hides the city, member,
     * rest and leave/remove sections, which need an existing home.
     */
    private void initData() {
        if (mFrom == 0) {
            et_name.setText(mModel.getHomeName());
            et_name.setSelection(et_name.getText().length());

            // Records the home type as loaded. Save compares against it to tell whether the type
            // was switched.
            oldHomeType = mModel.getHomeType();
            showHomeType();
            ll_home_user.setVisibility(View.VISIBLE);
            rv_list.setLayoutManager(new LinearLayoutManager(this));
            MyAdapter adapter = new MyAdapter(this, mModel.getHomeUserDTOS());
            rv_list.setAdapter(adapter);
            // The member count in the header is the size of the member list. The adapter reads
            // that same list, not a copy.
            tv_num.setText(String.format(getResources().getString(R.string.user_num), "" + mModel.getHomeUserDTOS().size()));

            setUserRole(mModel.getUserRole());

            // In Chinese the city line is built from the city's names; otherwise it is built from
            // its ids. With no city, a single space is shown rather than an empty string.
            if (mModel.getCityDTO() != null) {
                if (RoomeConstants.LANGUAGE.equals("zh")) {
                    tv_city.setText(StringUtil.getCityStr(mModel.getCityDTO().getCountryName(), mModel.getCityDTO().getStationName(), mModel.getCityDTO().getCityName()));
                } else {
                    tv_city.setText(StringUtil.getCityStr(mModel.getCityDTO().getCountryId(), mModel.getCityDTO().getStationId(), mModel.getCityDTO().getCityId()));
                }
            } else {
                tv_city.setText(" ");
            }
        } else {
            // No setUserRole call happens in this branch, so the role-driven visibility changes
            // are skipped in create mode.
            ll_city.setVisibility(View.GONE);
            ll_home_user.setVisibility(View.GONE);
            ll_rest.setVisibility(View.GONE);
            ll_removeorlogout.setVisibility(View.GONE);
        }
    }

    /**
     * The rows handled here differ by mode and role, because listeners are attached selectively in
     * initView and setUserRole.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear:
                et_name.setText("");
                break;
            case R.id.rl_share:
                // The share screen gets this home's id and name. In create mode the id is still 0.
                Intent intent = new Intent(this, HomeShareQRCodeActivity.class);
                intent.putExtra("homeId", id);
                intent.putExtra("homeName", "" + mModel.getHomeName());
                startActivityForResult(intent, 10001);
                break;
            // The dialog lists apartment at index 0 and office at index 1. The tapped index is
            // stored directly as the home type, which showHomeType switches on.
            case R.id.rl_type:
                final IosDialog ios_dialog = new IosDialog(this);
                List<IosDialog.TextModel> list = new ArrayList<>();
                for (int i = 0; i < 2; i++) {
                    IosDialog.TextModel model = new IosDialog.TextModel();
                    model.setText(getResources().getString(i == 0 ? R.string.home_apartment : R.string.home_office));
                    model.setColor(getResources().getColor(R.color.c_333333));
                    list.add(model);
                }
                ios_dialog.setTextModels(list);
                ios_dialog.setOnItemClickListener(new IosDialog.onItemClickListener() {
                    @Override
                    public void todo(int index) {
                        ios_dialog.dismiss();
                        // Changing the type does not clear the other type's hours. Each type keeps
                        // its own workday and weekend slots in the model.
                        mModel.setHomeType(index);
                        showHomeType();
                    }
                });

                ios_dialog.show();
                break;
            // Opens a multi-choice dialog of occupant types. Its initial ticks come from the label
            // text currently shown, not from the model.
            case R.id.ll_user_type:
                final CheckBox1Dialog check_dialog_user = new CheckBox1Dialog(this);
                ArrayList<Boolean> checkList = new ArrayList<>();
                // An empty label starts all four boxes unticked. Otherwise a box is ticked when
                // its label appears as a substring of the shown text.
                if (StringUtil.isEmpty(tv_user_type.getText().toString())) {
                    for (int i = 0; i < getHomeUserTypeList().size(); i++) {
                        checkList.add(false);
                    }
                } else {
                    for (int i = 0; i < getHomeUserTypeList().size(); i++) {
                        if (tv_user_type.getText().toString().contains(getHomeUserTypeList().get(i))) {
                            checkList.add(true);
                        } else {
                            checkList.add(false);
                        }
                    }
                }

                // On confirm the ticked labels are joined in list order with commas, shown, and
                // converted to index form for the model. For example, ticking the first and third
                // gives "label0,label2", stored as "0,2".
                check_dialog_user.setmRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        check_dialog_user.getmCheckList();
                        String userTypes = "";
                        for (int i = 0; i < check_dialog_user.getmList().size(); i++) {
                            if (check_dialog_user.getmCheckList().get(i)) {
                                userTypes += (userTypes.equals("") ? "" : ",") + check_dialog_user.getmList().get(i);
                            }
                        }
                        tv_user_type.setText(userTypes);
                        mModel.setHomeUserType(getHomeUserTypeFroStr(userTypes));
                        check_dialog_user.dismiss();
                        checkUpStatus();
                    }
                });
                check_dialog_user.setmList(getHomeUserTypeList());
                check_dialog_user.setmCheckList(checkList);
                check_dialog_user.show();
                break;
            // The rest-time screen receives the hours of the current type only: home slots for an
            // apartment, office slots for an office. Its reply is routed by result code 0 in
            // onActivityResult.
            case R.id.rl_rest:
                Intent intent1 = new Intent(this, HomeRestTimeActivity.class);
                intent1.putExtra("from", mFrom);
                intent1.putExtra("homeType", mModel.getHomeType());
                if (mModel.getHomeType() == 0) {
                    intent1.putExtra("workday", mModel.getHomeWorkday());
                    intent1.putExtra("weekend", mModel.getHomeWeekend());
                } else {
                    intent1.putExtra("workday", mModel.getOfficeWorkday());
                    intent1.putExtra("weekend", mModel.getOfficeWeekend());
                }
                startActivityForResult(intent1, 0);
                break;
            // Only setUserRole attaches this listener, so the city row responds only in detail
            // mode for admins and family members.
            case R.id.rl_city:
                Intent intenttime = new Intent(this, CityAndTimeActivity.class);
                intenttime.putExtra("homeid", id);
                startActivityForResult(intenttime, 2);
                break;
            // An admin who is the only admin may not leave. Role 0 members are counted, and with
            // fewer than 2 the blocking tip is shown instead. Example: one admin and three family
            // members gives num = 1, so dialog 0 is shown.
            case R.id.tv_sign_out:
                // A non-admin always gets the leave confirmation, since the admin count is
                // skipped.
                if (mModel.getUserRole() == 0) {
                    int num = 0;
                    for (HomeUserModel user : mModel.getHomeUserDTOS()) {
                        if (user.getUserRole() == 0) {
                            num++;
                        }
                    }
                    if (num < 2) {
                        showBottomDialog(0);
                        return;
                    }
                }
                showBottomDialog(1);
                break;
            // A home with other members cannot be removed: more than one member shows tip 2. A
            // single-member home offers removal with a delete-data or keep-data choice.
            case R.id.tv_remove:
                if (mModel.getHomeUserDTOS().size() > 1) {
                    showBottomDialog(2);
                    return;
                }
                showBottomDialog(3);
                break;
            // In create mode this row is clickable only once checkUpStatus enables it. In detail
            // mode checkUpStatus does nothing, so the same fields are checked here instead, with a
            // toast for the first empty one.
            case R.id.rl_right:
                if (mFrom == 0) {//详情
                    if (StringUtil.isEmpty(et_name.getText().toString())) {
                        UIUtil.showToast(this, getResources().getString(R.string.enter_home_name), Toast.LENGTH_SHORT);
                        return;
                    }

                    // Occupant type is required only for an apartment (type 0). Offices hide that
                    // row.
                    if (mModel.getHomeType() == 0 && StringUtil.isEmpty(tv_user_type.getText().toString())) {
                        UIUtil.showToast(this, getResources().getString(R.string.enter_user_type), Toast.LENGTH_SHORT);
                        return;
                    }

                    // An empty workday label means no hours are set for the current type. The
                    // toast names rest time for an apartment and work time for an office.
                    if (StringUtil.isEmpty(tv_workday.getText().toString())) {
                        UIUtil.showToast(this, getResources().getString(mModel.getHomeType() == 0 ? R.string.home_rest_time : R.string.home_work_time), Toast.LENGTH_SHORT);
                        return;
                    }
                    // isLoading blocks a second request while one is still running, so repeated
                    // taps send only one save.
                    if (isLoading) {
                        return;
                    }
                    showLoading();
                    mModel.setHomeName(et_name.getText().toString());
                    Gson gson = new Gson();
                    String json = gson.toJson(mModel);
                    RequestBody requestBody = null;
                    try {
                        // The model is turned into JSON with Gson and then edited as a JSONObject.
                        // userRole and homeUserConut are stripped before sending.
                        JSONObject obj = new JSONObject(json);
                        obj.remove("userRole");
                        obj.remove("homeUserConut");
                        // Switching between apartment and office counts as a rest-time change. The
                        // new hours then go to the device, and homeType stays in the request.
                        if (oldHomeType != mModel.getHomeType()) {
                            restTimeChanged = true;
                        }
                        // With the type and hours unchanged, homeType is dropped from the payload.
                        if (!restTimeChanged) {
                            obj.remove("homeType");
                        }
                        requestBody = RequestBody.create(RoomeConstants.JSON, obj.toString());
                    } catch (JSONException e) {
                    }
                    HomeCommand.modifyHomeInfoNew(requestBody, new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> data) {
                            // A reply with success false does nothing here.
                            if (data.success) {
                                // If the edited home is the one currently selected app-wide, its
                                // cached type and name are updated, and RefreshEvent(10) tells
                                // listeners to redraw.
                                if (mModel.getId() == RoomeConstants.getHomeModel().getId()) {
                                    RoomeConstants.getHomeModel().setHomeType(mModel.getHomeType());
                                    RoomeConstants.getHomeModel().setHomeName(et_name.getText().toString());
                                    EventBus.getDefault().post(new RefreshEvent(10));
                                }
                                // The Bluetooth rest command is sent only after the server has
                                // accepted the change.
                                if (restTimeChanged) {
                                    setBleRestTime();
                                }
                                Intent intent = new Intent();
                                setResult(0, intent);
                                clearLoading();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            super.onFailure(error);
                            onlyClearLoading();
                            showToast(error);
                        }
                    });

                } else {//新建
                    // Create mode skips the field checks because checkUpStatus keeps the row
                    // disabled until they pass.
                    if (isLoading) {
                        return;
                    }
                    showLoading();
                    mModel.setHomeName(et_name.getText().toString());
                    Gson gson = new Gson();
                    String json = gson.toJson(mModel);
                    RequestBody requestBody = null;
                    try {
                        JSONObject obj = new JSONObject(json);
                        // A new home carries the current time in milliseconds. id is removed
                        // because the server side has none yet for it.
                        obj.put("time", System.currentTimeMillis());
                        obj.remove("userRole");
                        obj.remove("homeUserConut");
                        obj.remove("id");
                        requestBody = RequestBody.create(RoomeConstants.JSON, obj.toString());
                    } catch (JSONException e) {
                    }

                    // Any success reply refreshes listeners and returns addHome=true to the
                    // caller.
                    HomeCommand.addHomeInfo(requestBody, new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> data) {
                            EventBus.getDefault().post(new RefreshEvent(10));
                            Intent intent = new Intent();
                            intent.putExtra("addHome", true);
                            setResult(0, intent);
                            clearLoading();
                        }

                        @Override
                        public void onFailure(String error) {
                            super.onFailure(error);
                            onlyClearLoading();
                            showToast(error);
                        }
                    });
                }
                break;
        }
    }

    /**
     * The type as first loaded in detail mode. In create mode it is never assigned and keeps its
     * default.
     */
    private int oldHomeType;

    /**
     * Draws the type-dependent part of the screen from mModel: apartment (0) or office (1). Any
     * other value leaves these views unchanged.
     */
    private void showHomeType() {
        switch (mModel.getHomeType()) {
            case 0:
                ll_rest.setVisibility(View.VISIBLE);
                tv_rest_tip.setText(R.string.home_habit);
                ll_user_type.setVisibility(View.VISIBLE);
                tv_user_type.setText(getHomeUserTypeStr(mModel.getHomeUserType()));
                tv_rest_left.setText(R.string.rest);
                // Hours are shown only when both the workday and weekend values exist. Each is
                // shown as start-end with hours and minutes passed through
                // IntegerUtil.getDoubleStr. If either is missing, both labels are cleared and a
                // prompt appears, which keeps save blocked in both modes.
                if (mModel.getHomeWorkday() != null && mModel.getHomeWeekend() != null) {
                    tv_workday.setText(String.format(getResources().getString(R.string.rest_workday), IntegerUtil.getDoubleStr(mModel.getHomeWorkday().getStartHour()) + ":" + IntegerUtil.getDoubleStr(mModel.getHomeWorkday().getStartMinute()) + "-" + IntegerUtil.getDoubleStr(mModel.getHomeWorkday().getEndHour()) + ":" + IntegerUtil.getDoubleStr(mModel.getHomeWorkday().getEndMinute())));
                    tv_weekend.setText(String.format(getResources().getString(R.string.rest_weekend), IntegerUtil.getDoubleStr(mModel.getHomeWeekend().getStartHour()) + ":" + IntegerUtil.getDoubleStr(mModel.getHomeWeekend().getStartMinute()) + "-" + IntegerUtil.getDoubleStr(mModel.getHomeWeekend().getEndHour()) + ":" + IntegerUtil.getDoubleStr(mModel.getHomeWeekend().getEndMinute())));
                    tv_rest_next.setText("");
                } else {
                    tv_workday.setText("");
                    tv_weekend.setText("");
                    tv_rest_next.setText(getResources().getString(R.string.please_choose));
                }
                tv_type.setText(getResources().getString(R.string.home_apartment));
                break;
            // An office hides the occupant-type row and labels its hours as work time, read from
            // the office slots.
            case 1:
                ll_rest.setVisibility(View.VISIBLE);
                tv_rest_tip.setText("");
                ll_user_type.setVisibility(View.GONE);
                tv_rest_left.setText(R.string.work_times);
                if (mModel.getOfficeWorkday() != null && mModel.getOfficeWeekend() != null) {

                    tv_workday.setText(String.format(getResources().getString(R.string.rest_workday), IntegerUtil.getDoubleStr(mModel.getOfficeWorkday().getStartHour()) + ":" + IntegerUtil.getDoubleStr(mModel.getOfficeWorkday().getStartMinute()) + "-" + IntegerUtil.getDoubleStr(mModel.getOfficeWorkday().getEndHour()) + ":" + IntegerUtil.getDoubleStr(mModel.getOfficeWorkday().getEndMinute())));
                    tv_weekend.setText(String.format(getResources().getString(R.string.rest_weekend), IntegerUtil.getDoubleStr(mModel.getOfficeWeekend().getStartHour()) + ":" + IntegerUtil.getDoubleStr(mModel.getOfficeWeekend().getStartMinute()) + "-" + IntegerUtil.getDoubleStr(mModel.getOfficeWeekend().getEndHour()) + ":" + IntegerUtil.getDoubleStr(mModel.getOfficeWeekend().getEndMinute())));
                    tv_rest_next.setText("");
                } else {
                    tv_workday.setText("");
                    tv_weekend.setText("");
                    tv_rest_next.setText(getResources().getString(R.string.please_choose));
                }
                tv_type.setText(getResources().getString(R.string.home_office));
                break;
        }

        checkUpStatus();
    }

    /**
     * Enables the save row only in create mode, and only when name, type, workday and weekend are
     * all non-empty. An apartment also needs its occupant-type label filled; an office does not.
     */
    private void checkUpStatus() {
        if (mFrom == 1) {
            if (!StringUtil.isEmpty(et_name.getText().toString()) && !StringUtil.isEmpty(tv_type.getText().toString()) && !StringUtil.isEmpty(tv_workday.getText().toString()) && !StringUtil.isEmpty(tv_weekend.getText().toString()) && (mModel.getHomeType() != 0 || !StringUtil.isEmpty(tv_user_type.getText().toString()))) {
                rl_right.setClickable(true);
                tv_right.setEnabled(true);
            } else {
                rl_right.setClickable(false);
                tv_right.setEnabled(false);
            }
        }
    }

    /**
     * Applies per-role access in detail mode. The role values are 0 admin, 1 family and 2 guest,
     * and any other value changes nothing.
     */
    private void setUserRole(int userRole) {
        switch (userRole) {
            // An admin gets every edit row, including city, and the leave/remove section with both
            // actions.
            case 0://管理员
                ll_home_user.setVisibility(View.VISIBLE);
                ll_removeorlogout.setVisibility(View.VISIBLE);
                rl_share.setOnClickListener(this);
                tv_clear.setOnClickListener(this);
                rl_type.setOnClickListener(this);
                ll_user_type.setOnClickListener(this);
                rl_rest.setOnClickListener(this);
                rl_city.setOnClickListener(this);
                break;
            // Family members can edit like an admin, but the remove row is hidden, so they can
            // only leave.
            case 1://家人
                ll_home_user.setVisibility(View.VISIBLE);
                ll_removeorlogout.setVisibility(View.VISIBLE);
                ll_remove.setVisibility(View.GONE);
                rl_share.setOnClickListener(this);
                tv_clear.setOnClickListener(this);
                rl_type.setOnClickListener(this);
                ll_user_type.setOnClickListener(this);
                rl_rest.setOnClickListener(this);
                rl_city.setOnClickListener(this);
                break;
            // A guest gets no edit listeners here, and the row arrows are stripped to show that.
            // The name field is disabled and the member list is hidden, leaving only the leave
            // action.
            case 2://客人
                tv_type.setCompoundDrawables(null, null, null, null);
                tv_user_type.setCompoundDrawables(null, null, null, null);
                tv_rest_next.setCompoundDrawables(null, null, null, null);
                tv_city.setCompoundDrawables(null, null, null, null);

                tv_rest_next.setText("");
                ll_user_type.setVisibility(View.GONE);
                ll_home_user.setVisibility(View.GONE);
                ll_removeorlogout.setVisibility(View.VISIBLE);
                ll_remove.setVisibility(View.GONE);
                et_name.setEnabled(false);
                break;
        }
    }

    /**
     * Lazily built occupant-type labels. The position of each label is the digit code stored in
     * the model.
     */
    private ArrayList<String> homeUserTypeList;

    /**
     * The list order fixes the codes: 0 worker, 1 freelance, 2 elderly at home, 3 baby at home.
     * Reordering these lines would change the meaning of stored values.
     */
    private ArrayList<String> getHomeUserTypeList() {
        if (homeUserTypeList == null) {
            homeUserTypeList = new ArrayList<>();
            homeUserTypeList.add(getResources().getString(R.string.worker));
            homeUserTypeList.add(getResources().getString(R.string.freelance));
            homeUserTypeList.add(getResources().getString(R.string.old_people_home));
            homeUserTypeList.add(getResources().getString(R.string.baby_home));
        }
        return homeUserTypeList;
    }

    /**
     * Turns a stored code string into labels by replacing each digit 0 to 3 with its label. For
     * example, "1,3" becomes "freelance label,baby label". Null gives an empty string.
     */
    private String getHomeUserTypeStr(String homeUserType) {
        if (homeUserType == null) {
            return "";
        }
        for (int i = 0; i < getHomeUserTypeList().size(); i++) {
            homeUserType = homeUserType.replace("" + i, getHomeUserTypeList().get(i));
        }
        return homeUserType;
    }

    /**
     * The inverse of getHomeUserTypeStr: each label is replaced by its index. For example, "worker
     * label,baby label" becomes "0,3".
     */
    private String getHomeUserTypeFroStr(String homeUserType) {
        if (homeUserType == null) {
            return "";
        }
        for (int i = 0; i < getHomeUserTypeList().size(); i++) {
            homeUserType = homeUserType.replace(getHomeUserTypeList().get(i), "" + i);
        }
        return homeUserType;
    }


    /**
     * One row per home member. It reads mModel's member list directly, so it reflects whatever
     * list the current model holds.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private Context mContext;
        private LayoutInflater mInflater;
        private List<HomeUserModel> mList;

        public MyAdapter(Context mContext, List<HomeUserModel> mList) {
            this.mContext = mContext;
            this.mInflater = LayoutInflater.from(mContext);
            this.mList = mList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.item_home_user, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // The divider above a row is hidden for the first row only.
            holder.v_topline.setVisibility((position == 0 ? View.GONE : View.VISIBLE));
            holder.tv_user_name.setText(mList.get(position).getUserName());
            holder.tv_user_name_invisible.setText(mList.get(position).getUserName());
            // The "me" tag appears when the member's user id equals the user id of the app's
            // current home model.
            holder.tv_me.setVisibility((mList.get(position).getUserId() == RoomeConstants.getHomeModel().getUserId() ? View.VISIBLE : View.GONE));
            switch (mList.get(position).getUserRole()) {
                case 0:
                    holder.tv_role.setText(R.string.home_administrator);
                    holder.tv_role.setBackground(getResources().getDrawable(R.drawable.bg_administrator));
                    break;
                case 1:
                    holder.tv_role.setText(R.string.home_family);
                    holder.tv_role.setBackground(getResources().getDrawable(R.drawable.bg_family));
                    break;
                case 2:
                    holder.tv_role.setText(R.string.guest);
                    holder.tv_role.setBackground(getResources().getDrawable(R.drawable.bg_guest));
                    break;
            }
            // Tapping a member opens the member screen. It receives the admin count, so it can
            // apply the same only-admin rule as leaving, along with the whole model. Its reply
            // comes back as result code 1, which refetches the details.
            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeSetActivity.this, HomeMemberActivity.class);
                    // The admin count is taken at tap time from the current list. For example, two
                    // role-0 entries give adminNum = 2.
                    int adminNum = 0;
                    for (HomeUserModel model : mList) {
                        if (model.getUserRole() == 0) {
                            adminNum++;
                        }
                    }
                    intent.putExtra("adminNum", adminNum);
                    intent.putExtra("homeId", mList.get(position).getHomeId());
                    intent.putExtra("homeUserId", mList.get(position).getUserId());
                    intent.putExtra("homeDetail", mModel);

                    startActivityForResult(intent, 1);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_user_name;
            private TextView tv_me;
            private TextView tv_role;
            private TextView tv_user_name_invisible;
            private View v_topline;
            private RelativeLayout rl_item;

            public MyViewHolder(View itemView) {
                super(itemView);

                rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
                v_topline = itemView.findViewById(R.id.v_topline);
                tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
                tv_user_name_invisible = (TextView) itemView.findViewById(R.id.tv_user_name_invisible);
                tv_me = (TextView) itemView.findViewById(R.id.tv_me);
                tv_role = (TextView) itemView.findViewById(R.id.tv_role);
            }
        }
    }

    /**
     * Fetches this home by id and replaces mModel with the reply. Every successful fetch rebuilds
     * the whole screen through initView.
     */
    private void getHomeDetailInfo() {
        HomeCommand.getHomeInfoByHomeId(id, new LBCallBack<LBModel<HomeDetailModel>>() {
            @Override
            public void onSuccess(LBModel<HomeDetailModel> data) {
                mModel = data.data;
                // initView touches views, so it is posted to the UI thread. mModel is assigned
                // before posting, so initView sees the new data.
                HomeSetActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initView();
                    }
                });

            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                showToast(error);
            }
        });
    }

    /**
     * Shows one of four bottom sheets. Types 0 and 2 are information only, with no confirm button;
     * 1 confirms leaving; 3 offers removal with two confirm choices.
     */
    private void showBottomDialog(int type) {
        final IosBottomTip ios_bottom_dia = new IosBottomTip(this);
        switch (type) {
            // Type 0 tells the only admin to hand over before leaving.
            case 0:
                ios_bottom_dia.setmTitle(getResources().getString(R.string.only_admin_logout_home));
                ios_bottom_dia.setmTip(getResources().getString(R.string.only_admin_logout_home_tip));
                ios_bottom_dia.setShowConfirm(false);
                break;
            // Leaving calls quitHome with this home's id. On success the caller gets delHomeId so
            // it can drop the home.
            case 1:
                ios_bottom_dia.setmTitle(String.format(getResources().getString(R.string.logout_home), "" + mModel.getHomeName()));
                ios_bottom_dia.setmTip(getResources().getString(R.string.logout_home_tip));
                ios_bottom_dia.setmConfirm(getResources().getString(R.string.leave));
                ios_bottom_dia.setmCancel(getResources().getString(R.string.cancel));
                ios_bottom_dia.setmConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap while a request is running is ignored and the sheet stays open.
                        if(isLoading){
                            return;
                        }
                        ios_bottom_dia.dismiss();
                        showLoading();
                        HomeCommand.quitHome(mModel.getId(), new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> data) {
                                Intent intent = new Intent();
                                intent.putExtra("delHomeId", mModel.getId());
                                setResult(0, intent);
                                clearLoading();
                            }

                            @Override
                            public void onFailure(String error) {
                                super.onFailure(error);
                                onlyClearLoading();
                                showToast(error);
                            }
                        });
                    }
                });
                break;
            // Type 2 tells the user that a home with other members cannot be removed.
            case 2:
                ios_bottom_dia.setmTitle(getResources().getString(R.string.remove_home_havebody));
                ios_bottom_dia.setmTip(getResources().getString(R.string.remove_home_havebody_tip));
                ios_bottom_dia.setShowConfirm(false);
                break;
            // Type 3 has two confirms: the first removes the home together with its data, the
            // second removes it but keeps the data.
            case 3:
                ios_bottom_dia.setmTitle(getResources().getString(R.string.remove_home));
                ios_bottom_dia.setmTip(getResources().getString(R.string.remove_home_tip));
                ios_bottom_dia.setmConfirm(getResources().getString(R.string.del_data));
                ios_bottom_dia.setShowConfirm1(true);
                ios_bottom_dia.setmConfirm1(getResources().getString(R.string.save_data));
                ios_bottom_dia.setmCancel(getResources().getString(R.string.cancel));

                ios_bottom_dia.setmConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ios_bottom_dia.dismiss();
                        // 1 is the delete-data choice and 0 the save-data choice. The value is
                        // passed to the server as isRemoveAll.
                        removeHomeByHomeId(1);
                    }
                });
                ios_bottom_dia.setmConfirmListener1(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ios_bottom_dia.dismiss();
                        removeHomeByHomeId(0);
                    }
                });
                break;
        }
        ios_bottom_dia.show();
    }

    /**
     * Removes the home on the server, passing the isRemoveAll choice through unchanged. On success
     * it returns delHomeId like leaving does. Concurrent calls are dropped while isLoading is set.
     */
    private void removeHomeByHomeId(int isRemoveAll) {
        if(isLoading){
            return;
        }
        showLoading();
        HomeCommand.removeHomeByHomeId(mModel.getId(), isRemoveAll, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> data) {
                Intent intent = new Intent();
                intent.putExtra("delHomeId", mModel.getId());
                setResult(0, intent);
                clearLoading();
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                onlyClearLoading();
                showToast(error);
            }
        });
    }

    /**
     * Sends the current rest window to the connected Bluetooth device. It reads mModel's hours for
     * the current type, so they must be set before this runs.
     */
    private void setBleRestTime() {
        // Nothing is sent without a connected MAC and a device list to match it against.
        if (RoomeConstants.mMac == null || RoomeConstants.mMac.equals("") || RoomeConstants.mHomeDeviceModel == null || RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs() == null) {
            return;
        }

        // Only the first device whose MAC matches gets the command; the loop stops after sending.
        for (DeviceModel model : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
            // An apartment sends its stored rest periods start-to-end. An office stores work
            // hours, so its end is sent as the rest start and its start as the rest end. For
            // example, work 09:00-18:00 is sent as rest 18:00 to 09:00. Workday values come first,
            // then weekend.
            if (model.getMacAddress() != null && model.getMacAddress().equals(RoomeConstants.mMac)) {
                //发送休息时间
                BleConnectHelper.getInstance().SendStr(BleCommand.getRestCom(true, 1,
                        mModel.getHomeType() == 0 ? mModel.getHomeWorkday().getStartHour() : mModel.getOfficeWorkday().getEndHour(),
                        mModel.getHomeType() == 0 ? mModel.getHomeWorkday().getStartMinute() : mModel.getOfficeWorkday().getEndMinute(),

                        mModel.getHomeType() == 0 ? mModel.getHomeWorkday().getEndHour() : mModel.getOfficeWorkday().getStartHour(),
                        mModel.getHomeType() == 0 ? mModel.getHomeWorkday().getEndMinute() : mModel.getOfficeWorkday().getStartMinute(),

                        mModel.getHomeType() == 0 ? mModel.getHomeWeekend().getStartHour() : mModel.getOfficeWeekend().getEndHour(),
                        mModel.getHomeType() == 0 ? mModel.getHomeWeekend().getStartMinute() : mModel.getOfficeWeekend().getEndMinute(),

                        mModel.getHomeType() == 0 ? mModel.getHomeWeekend().getEndHour() : mModel.getOfficeWeekend().getStartHour(),
                        mModel.getHomeType() == 0 ? mModel.getHomeWeekend().getEndMinute() : mModel.getOfficeWeekend().getStartMinute()
                ));
                break;
            }
        }
    }

    /**
     * Results are routed by the resultCode each child screen sets, not by the request code. A
     * child that returns no data intent is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (resultCode) {
            // Result 0 is the rest-time reply. The returned hours go into the slots of the current
            // type, restTimeChanged is set so the next save sends them, and showHomeType redraws
            // the labels and save state.
            case 0:
                restTimeChanged = true;
                switch (mModel.getHomeType()) {
                    case 0:
                        mModel.setHomeWorkday((TimeModel) data.getParcelableExtra("workday"));
                        mModel.setHomeWeekend((TimeModel) data.getParcelableExtra("weekend"));
                        break;
                    case 1:
                        mModel.setOfficeWorkday((TimeModel) data.getParcelableExtra("workday"));
                        mModel.setOfficeWeekend((TimeModel) data.getParcelableExtra("weekend"));
                        break;

                }

                showHomeType();
                break;
            // After the member screen, the details are refetched so that role or member changes
            // appear.
            case 1://用户个人信息返回
                getHomeDetailInfo();
                break;
            // Result 2 is the city reply. The new city is stored in mModel and shown with the same
            // language rule as initData, but nothing is saved until the save button.
            case 2: //城市和时区选择后的
                CityModel cityModel = data.getParcelableExtra("city");
                mModel.setCityDTO(cityModel);
                if (mModel.getCityDTO() != null) {
                    if (RoomeConstants.LANGUAGE.equals("zh")) {
                        tv_city.setText(StringUtil.getCityStr(mModel.getCityDTO().getCountryName(), mModel.getCityDTO().getStationName(), mModel.getCityDTO().getCityName()));
                    } else {
                        tv_city.setText(StringUtil.getCityStr(mModel.getCityDTO().getCountryId(), mModel.getCityDTO().getStationId(), mModel.getCityDTO().getCityId()));
                    }

                }
                break;
            default:
                break;
        }


    }
}
