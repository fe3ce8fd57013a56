/*
 * Drives a step-by-step setup screen for a device with one to three keys, where each step gives
 * the current key a display name, an icon and a room. Subclasses supply data and actions through
 * getInfo, currentKeyOnOff, nextClick and topRightClick, and push state back through
 * setCurrentKey, setOnOff, setCurrentName and setIsConnect. setCurrentKey is the central redraw:
 * it stores the KeyInfoModel, repaints the three key tiles for keyOption 1, 2 or 4, then rebuilds
 * the icon row, the paged room grid and the titles. The name field, icon row and room grid all
 * write into that same model and call setCurrentKey again, so mModel alone decides what is shown.
 * Room pages depend on the shared RoomeConstants room list and on the measured pager height, so
 * they are rebuilt after delays and after keyboard-driven layout changes.
 */
package com.belrovia.android.simpleroome.add.addsetguide.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.RoomCheckModel;
import com.belrovia.android.simpleroome.model.RoomModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.KeyInfoModel;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.ui.RoomAddDialog;
import com.belrovia.android.simpleroome.util.IconListUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.view.LBViewPager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 分键绑定引导activity
 */

public abstract class BaseAddKeySetGuideActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Root layout whose height changes are watched in setRootView to tell when the soft keyboard
     * opens or closes.
     */
    @Bind(R.id.rl_root)
    RelativeLayout rl_root;
    /**
     * Bottom bar holding the next button; setRootView collapses it to zero height while the
     * keyboard is up and restores it to 72dp afterwards.
     */
    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom;

    //顶部

    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    /**
     * Label of the top-right action, set to the skip string in initView; the tap is handled on
     * rl_right.
     */
    @Bind(R.id.tv_right)
    TextView tv_right;
    /**
     * Top-right action area; it is shown only while keyOption is 1 and forwards its tap to
     * topRightClick.
     */
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    /**
     * Screen title, chosen in setTitles from keyOption and keySize.
     */
    @Bind(R.id.tv_center)
    TextView tv_center;

    //键
    @Bind(R.id.ll_keys)
    LinearLayout ll_keys;
    /**
     * Three key tiles; throughout the class keyOption 1, 2 and 4 address tile 1, tile 2 and tile 3
     * respectively.
     */
    @Bind(R.id.rl_key_1)
    RelativeLayout rl_key_1;
    @Bind(R.id.rl_key_2)
    RelativeLayout rl_key_2;
    @Bind(R.id.rl_key_3)
    RelativeLayout rl_key_3;
    @Bind(R.id.iv_key_1)
    ImageView iv_key_1;
    @Bind(R.id.iv_key_2)
    ImageView iv_key_2;
    @Bind(R.id.iv_key_3)
    ImageView iv_key_3;
    /**
     * Status labels show opened, closed, not connected or already set, depending on onOff,
     * isConnect and which key is current.
     */
    @Bind(R.id.tv_key_1_status)
    TextView tv_key_1_status;
    @Bind(R.id.tv_key_2_status)
    TextView tv_key_2_status;
    @Bind(R.id.tv_key_3_status)
    TextView tv_key_3_status;
    /**
     * Room labels: the current key shows mModel's room, other keys may show the room already
     * stored for the device.
     */
    @Bind(R.id.tv_key_1_room)
    TextView tv_key_1_room;
    @Bind(R.id.tv_key_2_room)
    TextView tv_key_2_room;
    @Bind(R.id.tv_key_3_room)
    TextView tv_key_3_room;
    /**
     * Name labels: the current key mirrors mModel's lamp name, which follows the text field as it
     * is edited.
     */
    @Bind(R.id.tv_key_1_name)
    TextView tv_key_1_name;
    @Bind(R.id.tv_key_2_name)
    TextView tv_key_2_name;
    @Bind(R.id.tv_key_3_name)
    TextView tv_key_3_name;
    /**
     * Check marks, made visible on keys that come before the current one to show they are already
     * set.
     */
    @Bind(R.id.iv_key_1_check)
    ImageView iv_key_1_check;
    @Bind(R.id.iv_key_2_check)
    ImageView iv_key_2_check;
    @Bind(R.id.iv_key_3_check)
    ImageView iv_key_3_check;

    //选择名
    @Bind(R.id.et_name)
    EditText et_name;
    /**
     * Clear button for et_name; it is visible only while the field has focus and is not empty.
     */
    @Bind(R.id.iv_del)
    ImageView iv_del;

    //选择room
    @Bind(R.id.vp_room)
    LBViewPager vp_room;
    /**
     * Title above the room pager; its text varies with the current key and keySize in setTitles.
     */
    @Bind(R.id.tv_key_control_room_title)
    TextView tv_key_control_room_title;

    //选择icon
    @Bind(R.id.ll_key_icons)
    LinearLayout ll_key_icons;
    /**
     * Title above the icon row, set together with the other section titles in setTitles.
     */
    @Bind(R.id.tv_key_control_icon_title)
    TextView tv_key_control_icon_title;
    //选择名
    @Bind(R.id.tv_control_name_title)
    TextView tv_control_name_title;

    //底部
    @Bind(R.id.btn_next)
    Button btn_next;

    /**
     * The back key is swallowed: without calling super the activity is not finished, so the guide
     * can only be left through the subclass actions.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Device code from the launching intent; setCurrentKey matches it against the home device list
     * to fill in the other keys.
     */
    protected String mDeviceCode;

    /**
     * Created in onCreate before initView, because initView's setIcon call already inflates icon
     * items with it.
     */
    private LayoutInflater mInflater;

    /**
     * Last known on/off state of the current key, 1 for on and 0 for off; key taps request the
     * opposite value.
     */
    private int onOff = 1;

    /**
     * Connection flag read by setOnOff, setCurrentKey and key taps; while false, taps send nothing
     * and status labels show not connected.
     */
    private boolean isConnect = true;

    /**
     * Key being configured; null until a subclass calls setCurrentKey, and most handlers check for
     * null before using it.
     */
    protected KeyInfoModel mModel;

    /**
     * Intent extra "type", defaulting to 6; it is stored here but not read anywhere in this class.
     */
    protected int mType;

    /**
     * Number of keys on the device, default 1; it sets the weight sum of the key row and selects
     * titles and next-button behaviour.
     */
    protected int keySize;

    /**
     * Called once at the end of onCreate, after the views, listeners and keyboard watcher are in
     * place.
     */
    protected abstract void getInfo();

    /**
     * Receives the requested new state, 1 - onOff, when a connected key tile is tapped: 1 becomes
     * 0 and 0 becomes 1.
     */
    protected abstract void currentKeyOnOff(int onOff);

    /**
     * Called from the next button only when mModel is set, after the finished key's icon has been
     * redrawn in its off state.
     */
    protected abstract void nextClick();

    /**
     * Called when the top-right area is tapped; that area is visible only while the first key is
     * current.
     */
    protected abstract void topRightClick();

    /**
     * Setup order matters: extras and the inflater must exist before initView, and getInfo runs
     * last so that its results find fully wired views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode moves the window instead of resizing it while the keyboard is open, and
        // setRootView reacts to the root layout's height changes.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.act_add_key_set_guide);
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        // keySize falls back to 1 when the extra is absent, which selects the single-key titles
        // and the complete button text.
        keySize = getIntent().getIntExtra("keySize", 1);
        mType = getIntent().getIntExtra("type", 6);
        mInflater = LayoutInflater.from(this);
        initView();
        setRootView();
        getInfo();
    }

    /**
     * Wires the static listeners, sizes the room pager and builds the icon row before any key
     * model exists, so no icon is highlighted yet.
     */
    private void initView() {
        rl_left.setVisibility(View.GONE);

        tv_right.setText(R.string.skip);

        rl_right.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        rl_key_1.setOnClickListener(this);
        rl_key_2.setOnClickListener(this);
        rl_key_3.setOnClickListener(this);
        iv_del.setOnClickListener(this);

        // Focus and text changes both drive the clear button, so it shows only when the field is
        // focused and holds text.
        et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(et_name.getText()))
                    iv_del.setVisibility(View.VISIBLE);
                else
                    iv_del.setVisibility(View.INVISIBLE);
            }
        });

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Checks focus first so that text set from code while the field is unfocused does not
            // reveal the clear button.
            @Override
            public void afterTextChanged(Editable s) {
                if (et_name.hasFocus()) {
                    if (!TextUtils.isEmpty(et_name.getText()))
                        iv_del.setVisibility(View.VISIBLE);
                    else
                        iv_del.setVisibility(View.INVISIBLE);
                }
            }
        });

        ViewGroup.LayoutParams layoutParams = vp_room.getLayoutParams();
        // Pager width is the screen width minus 40dp, matching the horizontal margins of the
        // layout.
        layoutParams.width = UIUtil.getScreenWidth(this) - UIUtil.dip2px(this, 40);
        vp_room.setLayoutParams(layoutParams);

        vp_room.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Remembers the page so setRoom can reopen the same page after it replaces the
                // adapter.
                pageIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Weight sum equals keySize so the visible key tiles share the row width; with keySize 2
        // each weighted tile gets half.
        ll_keys.setWeightSum(keySize);

        setIcon();

        // Room paging divides the pager's measured height by 54dp, and the height is zero before
        // layout, so building is delayed 500ms to let the pager be measured.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setRoom();
            }
        }, 500);
    }


    @Override
    public void onClick(View v) {

        // Taps route to the subclass hooks, the clear button or the key toggle; views not listed
        // here have their own listeners.
        switch (v.getId()) {
            case R.id.rl_right:
                topRightClick();
                break;
            case R.id.btn_next:
                // Taps are ignored until a key model exists; before moving on, the finished key's
                // icon is redrawn with state 0.
                if (mModel != null) {
                    // Only keys that are followed by another key are redrawn: with two keys only
                    // option 1, with three keys options 1 and 2; the last key is left as is.
                    switch (keySize) {
                        case 2:
                            switch (mModel.getKeyOption()) {
                                case 1:
                                    iv_key_1.setImageDrawable(IconListUtil.getDeviceImageDrawable(this, "switch_bt_1", 0, mModel.getCtrlLampIcon(), true));
                                    break;
                            }
                            break;
                        case 3:
                            switch (mModel.getKeyOption()) {
                                case 1:
                                    iv_key_1.setImageDrawable(IconListUtil.getDeviceImageDrawable(this, "switch_bt_1", 0, mModel.getCtrlLampIcon(), true));
                                    break;
                                case 2:
                                    iv_key_2.setImageDrawable(IconListUtil.getDeviceImageDrawable(this, "switch_bt_1", 0, mModel.getCtrlLampIcon(), true));
                                    break;
                            }
                            break;
                    }

                    nextClick();
                }
                break;
            case R.id.iv_del:
                // Clearing the field starts the name watcher added in setName, which falls back to
                // the default name when the text is empty.
                et_name.setText("");
                break;
            case R.id.rl_key_1:
            case R.id.rl_key_2:
            case R.id.rl_key_3:
                // All three tiles share one handler, but setCurrentKey makes only the current
                // key's tile clickable, so only that key can be toggled.
                if (isConnect)
                    currentKeyOnOff(1 - onOff);
                break;
        }
    }

    /**
     * Called with the key's reported state; it stores it and repaints only the tile chosen by
     * keyOption.
     */
    protected void setOnOff(int onOff) {
        this.onOff = onOff;

        // All three status labels are made visible first; the current key's label is then hidden
        // again when oriKeyType is 1.
        tv_key_1_status.setVisibility(View.VISIBLE);
        tv_key_2_status.setVisibility(View.VISIBLE);
        tv_key_3_status.setVisibility(View.VISIBLE);

        if (mModel != null) {
            switch (mModel.getKeyOption()) {
                case 1:
                    // A key whose oriKeyType is 1 is always drawn as on, whatever onOff holds;
                    // otherwise onOff 0 selects the pressed, greyed look.
                    rl_key_1.setBackground(getResources().getDrawable((onOff == 1 || mModel.getOriKeyType() == 1) ? R.drawable.bg_style_5 : R.drawable.bg_style_5_press));
                    iv_key_1.setImageDrawable(IconListUtil.getDeviceImageDrawable(this, "switch_bt_1", mModel.getOriKeyType() == 1 ? 1 : onOff, mModel.getCtrlLampIcon(), true));
                    tv_key_1_room.setTextColor(getResources().getColor((onOff == 1 || mModel.getOriKeyType() == 1) ? R.color.c_000000 : R.color.c_999999));
                    tv_key_1_name.setTextColor(getResources().getColor((onOff == 1 || mModel.getOriKeyType() == 1) ? R.color.c_000000 : R.color.c_999999));
                    tv_key_1_status.setVisibility(mModel.getOriKeyType() == 1 ? View.INVISIBLE : View.VISIBLE);
                    // Status colour is orange only when connected and on; off or disconnected keys
                    // use grey, and the text switches to not connected when the link is down.
                    tv_key_1_status.setTextColor(getResources().getColor(isConnect ? ((onOff == 1 || mModel.getOriKeyType() == 1) ? R.color.c_ff990c : R.color.c_999999) : R.color.c_999999));
                    tv_key_1_status.setText(isConnect ? ((onOff == 1 || mModel.getOriKeyType() == 1) ? R.string.opened : R.string.closed) : R.string.connected_no);
                    break;

                case 2:
                    rl_key_2.setBackground(getResources().getDrawable((onOff == 1 || mModel.getOriKeyType() == 1) ? R.drawable.bg_style_5 : R.drawable.bg_style_5_press));
                    iv_key_2.setImageDrawable(IconListUtil.getDeviceImageDrawable(this, "switch_bt_1", mModel.getOriKeyType() == 1 ? 1 : onOff, mModel.getCtrlLampIcon(), true));
                    tv_key_2_room.setTextColor(getResources().getColor((onOff == 1 || mModel.getOriKeyType() == 1) ? R.color.c_000000 : R.color.c_999999));
                    tv_key_2_name.setTextColor(getResources().getColor((onOff == 1 || mModel.getOriKeyType() == 1) ? R.color.c_000000 : R.color.c_999999));
                    tv_key_2_status.setVisibility(mModel.getOriKeyType() == 1 ? View.INVISIBLE : View.VISIBLE);
                    tv_key_2_status.setTextColor(getResources().getColor(isConnect ? ((onOff == 1 || mModel.getOriKeyType() == 1) ? R.color.c_ff990c : R.color.c_999999) : R.color.c_999999));
                    tv_key_2_status.setText(isConnect ? ((onOff == 1 || mModel.getOriKeyType() == 1) ? R.string.opened : R.string.closed) : R.string.connected_no);
                    break;

                case 4:
                    rl_key_3.setBackground(getResources().getDrawable((onOff == 1 || mModel.getOriKeyType() == 1) ? R.drawable.bg_style_5 : R.drawable.bg_style_5_press));
                    iv_key_3.setImageDrawable(IconListUtil.getDeviceImageDrawable(this, "switch_bt_1", mModel.getOriKeyType() == 1 ? 1 : onOff, mModel.getCtrlLampIcon(), true));
                    tv_key_3_room.setTextColor(getResources().getColor((onOff == 1 || mModel.getOriKeyType() == 1) ? R.color.c_000000 : R.color.c_999999));
                    tv_key_3_name.setTextColor(getResources().getColor((onOff == 1 || mModel.getOriKeyType() == 1) ? R.color.c_000000 : R.color.c_999999));
                    tv_key_3_status.setVisibility(mModel.getOriKeyType() == 1 ? View.INVISIBLE : View.VISIBLE);
                    tv_key_3_status.setTextColor(getResources().getColor(isConnect ? ((onOff == 1 || mModel.getOriKeyType() == 1) ? R.color.c_ff990c : R.color.c_999999) : R.color.c_999999));
                    tv_key_3_status.setText(isConnect ? ((onOff == 1 || mModel.getOriKeyType() == 1) ? R.string.opened : R.string.closed) : R.string.connected_no);
                    break;
            }
        }
    }

    /**
     * Page of the room pager last selected by the user, kept across adapter rebuilds.
     */
    private int pageIndex;

    /**
     * Central redraw: stores the model (it must not be null), paints the key tiles for keyOption,
     * then rebuilds the icon row, room pager and titles and sets which tile is clickable.
     */
    protected void setCurrentKey(KeyInfoModel model) {
        mModel = model;

        //状态
        switch (mModel.getKeyOption()) {
            case 1:
                //开关选择键
                rl_key_1.setBackground(getResources().getDrawable((onOff == 1 || mModel.getOriKeyType() == 1) ? R.drawable.bg_style_5 : R.drawable.bg_style_5_press));
                iv_key_1_check.setVisibility(View.GONE);
                // The current key's icon is always drawn with state 1 here; setOnOff later redraws
                // it with the real state.
                iv_key_1.setImageDrawable(IconListUtil.getDeviceImageDrawable(this, "switch_bt_1", 1, mModel.getCtrlLampIcon(), true));
                tv_key_1_room.setTextColor(getResources().getColor(R.color.c_000000));
                tv_key_1_room.setText(mModel.getCtrRoomName());
                tv_key_1_name.setTextColor(getResources().getColor(R.color.c_000000));
                tv_key_1_name.setText(mModel.getCtrLampName());
                tv_key_1_status.setTextColor(getResources().getColor(isConnect ? R.color.c_ff990c : R.color.c_999999));
                tv_key_1_status.setText(isConnect ? R.string.opened : R.string.connected_no);
                //其余键显示设备中已有的名称和房间
                switch (keySize) {
                    // For the first key the other tiles take their names and rooms from the home
                    // device list, matching the same device code and their own keyOption.
                    case 2:
                        // Reads the shared home model directly, so it must have been loaded before
                        // setCurrentKey is first called.
                        for (DeviceModel model1 : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                            if (model1.getDeviceCode().equals(mDeviceCode)) {
                                if (model1.getKeyOption() == 2) {
                                    tv_key_2_name.setText(model1.getUserDeviceName());
                                    tv_key_2_room.setText(model1.getRoomName());
                                }
                            }
                        }
                        break;
                    case 3:
                        for (DeviceModel model1 : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                            if (model1.getDeviceCode().equals(mDeviceCode)) {
                                if (model1.getKeyOption() == 2) {
                                    tv_key_2_name.setText(model1.getUserDeviceName());
                                    tv_key_2_room.setText(model1.getRoomName());
                                } else if (model1.getKeyOption() == 4) {
                                    tv_key_3_name.setText(model1.getUserDeviceName());
                                    tv_key_3_room.setText(model1.getRoomName());
                                }
                            }
                        }
                        break;
                }

                break;

            case 2:
                //开关选择键
                rl_key_1.setBackground(getResources().getDrawable(R.drawable.bg_style_5_false));
                // Key 1 is shown as already set: grey background and text, check mark visible and
                // the status text replaced.
                iv_key_1_check.setVisibility(View.VISIBLE);
                tv_key_1_room.setTextColor(getResources().getColor(R.color.c_cccccc));
                tv_key_1_name.setTextColor(getResources().getColor(R.color.c_cccccc));
                tv_key_1_status.setTextColor(getResources().getColor(R.color.c_cccccc));
                tv_key_1_status.setText(getResources().getString(R.string.setted));

                // Key 2 becomes the current key and uses the same on/off, icon, name and room
                // styling that case 1 gives key 1.
                rl_key_2.setBackground(getResources().getDrawable((onOff == 1 || mModel.getOriKeyType() == 1) ? R.drawable.bg_style_5 : R.drawable.bg_style_5_press));
                iv_key_2_check.setVisibility(View.GONE);
                iv_key_2.setImageDrawable(IconListUtil.getDeviceImageDrawable(this, "switch_bt_1", 1, mModel.getCtrlLampIcon(), true));
                tv_key_2_room.setTextColor(getResources().getColor(R.color.c_000000));
                tv_key_2_room.setText(mModel.getCtrRoomName());
                tv_key_2_name.setTextColor(getResources().getColor(R.color.c_000000));
                tv_key_2_name.setText(mModel.getCtrLampName());
                tv_key_2_status.setTextColor(getResources().getColor(isConnect ? R.color.c_ff990c : R.color.c_999999));
                tv_key_2_status.setText(isConnect ? R.string.opened : R.string.connected_no);
                break;

            case 4:
                // For the third key both earlier keys are marked as set before key 3 is styled as
                // current.
                rl_key_1.setBackground(getResources().getDrawable(R.drawable.bg_style_5_false));
                iv_key_1_check.setVisibility(View.VISIBLE);
                tv_key_1_room.setTextColor(getResources().getColor(R.color.c_cccccc));
                tv_key_1_name.setTextColor(getResources().getColor(R.color.c_cccccc));
                tv_key_1_status.setTextColor(getResources().getColor(R.color.c_cccccc));
                tv_key_1_status.setText(getResources().getString(R.string.setted));

                rl_key_2.setBackground(getResources().getDrawable(R.drawable.bg_style_5_false));
                iv_key_2_check.setVisibility(View.VISIBLE);
                tv_key_2_room.setTextColor(getResources().getColor(R.color.c_cccccc));
                tv_key_2_name.setTextColor(getResources().getColor(R.color.c_cccccc));
                tv_key_2_status.setTextColor(getResources().getColor(R.color.c_cccccc));
                tv_key_2_status.setText(getResources().getString(R.string.setted));

                rl_key_3.setBackground(getResources().getDrawable((onOff == 1 || mModel.getOriKeyType() == 1) ? R.drawable.bg_style_5 : R.drawable.bg_style_5_press));
                iv_key_3_check.setVisibility(View.GONE);
                iv_key_3.setImageDrawable(IconListUtil.getDeviceImageDrawable(this, "switch_bt_1", 1, mModel.getCtrlLampIcon(), true));
                tv_key_3_room.setTextColor(getResources().getColor(R.color.c_000000));
                tv_key_3_room.setText(mModel.getCtrRoomName());
                tv_key_3_name.setTextColor(getResources().getColor(R.color.c_000000));
                tv_key_3_name.setText(mModel.getCtrLampName());
                tv_key_3_status.setTextColor(getResources().getColor(isConnect ? R.color.c_ff990c : R.color.c_999999));
                tv_key_3_status.setText(isConnect ? R.string.opened : R.string.connected_no);
                break;
        }

        //选择icon
        setIcon();

        //选择room
        setRoom();

        //标题
        setTitles(mModel.getKeyOption());

        //可以点击
        rl_key_1.setClickable(isConnect && mModel.getKeyOption() == 1);
        // Only the current key's tile accepts taps, and only while connected; the others stay
        // unclickable even though they share the click listener.
        rl_key_2.setClickable(isConnect && mModel.getKeyOption() == 2);
        rl_key_3.setClickable(isConnect && mModel.getKeyOption() == 4);
    }

    /**
     * Default key name used when the text field is cleared.
     */
    private String currentName;

    public String getCurrentName() {
        return currentName;
    }

    /**
     * 默认当前键名
     *
     * @param currentName
     */
    public void setCurrentName(String currentName) {
        // Stores the default and loads the field; mModel must already be set because setName reads
        // its lamp name.
        this.currentName = currentName;

        setName();
    }

    protected void setName() {
        // Loads the model's current name and puts the cursor at its end; this runs before the
        // watcher below is added, so this text does not trigger it.
        et_name.setText(mModel.getCtrLampName());
        et_name.setSelection(et_name.getText().toString().length());
        // Every call adds a watcher to et_name alongside the one from initView.
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only edits made while the field has focus change the model; an empty field
                // stores the default name instead, so the key tile never shows a blank name.
                if (et_name.hasFocus() && mModel != null) {
                    mModel.setCtrLampName(s.toString().equals("") ? getCurrentName() : s.toString());
                    // Repaints tiles, icons, rooms and titles so the key tile's name label follows
                    // each keystroke.
                    setCurrentKey(mModel);
                }
            }
        });
    }

    /**
     * Titles and the next-button text depend on which key is current and how many keys there are,
     * so the final key shows complete instead of next.
     */
    private void setTitles(int keyOption) {
        switch (keyOption) {
            case 1:
                rl_right.setVisibility(View.VISIBLE);
                switch (keySize) {
                    case 1:
                        // A single-key device finishes after its only key, so it gets the complete
                        // text and titles without a left, middle or right suffix.
                        btn_next.setText(R.string.complete);
                        tv_center.setText(R.string.key_set);
                        tv_control_name_title.setText(R.string.key_control_name);
                        tv_key_control_icon_title.setText(R.string.key_control_icon);
                        tv_key_control_room_title.setText(R.string.key_control_room_name);
                        break;

                    // With two or three keys the first key is labelled as the left one and the
                    // button leads to the next key.
                    case 2:
                    case 3:
                        btn_next.setText(R.string.next);
                        tv_center.setText(R.string.key_set_left);
                        tv_control_name_title.setText(R.string.key_control_name_left);
                        tv_key_control_icon_title.setText(R.string.key_control_icon_left);
                        tv_key_control_room_title.setText(R.string.key_control_room_name_left);
                        break;
                }
                break;

            case 2:
                rl_right.setVisibility(View.GONE);
                // keyOption 2 is the last key on a two-key device but the middle one on a
                // three-key device.
                switch (keySize) {
                    case 2:
                        btn_next.setText(R.string.complete);
                        tv_center.setText(R.string.key_set_right);
                        tv_control_name_title.setText(R.string.key_control_name_right);
                        tv_key_control_icon_title.setText(R.string.key_control_icon_right);
                        tv_key_control_room_title.setText(R.string.key_control_room_name_right);
                        break;
                    case 3:
                        btn_next.setText(R.string.next);
                        tv_center.setText(R.string.key_set_middle);
                        tv_control_name_title.setText(R.string.key_control_name_middle);
                        tv_key_control_icon_title.setText(R.string.key_control_icon_middle);
                        tv_key_control_room_title.setText(R.string.key_control_room_name_middle);
                        break;
                }
                break;

            case 4:
                rl_right.setVisibility(View.GONE);
                // keyOption 4 only occurs on three-key devices here; for any other keySize the
                // titles are left unchanged.
                if (keySize == 3) {
                    btn_next.setText(R.string.complete);
                    tv_center.setText(R.string.key_set_right);
                    tv_control_name_title.setText(R.string.key_control_name_right);
                    tv_key_control_icon_title.setText(R.string.key_control_icon_right);
                    tv_key_control_room_title.setText(R.string.key_control_room_name_right);
                }
                break;
        }
    }

    /**
     * Rebuilds the whole icon row from IconListUtil.CHOOSE_SWITCH_ICONS, highlighting the entry
     * whose index equals the model's icon index.
     */
    private void setIcon() {
        ll_key_icons.removeAllViews();
        for (int i = 0; i < IconListUtil.CHOOSE_SWITCH_ICONS.length; i++) {
            View view = mInflater.inflate(R.layout.item_switch_key_icon, null);
            RelativeLayout rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
            ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            iv_icon.setImageDrawable(getResources().getDrawable(IconListUtil.CHOOSE_SWITCH_ICONS[i]));
            // With no model yet every icon uses the normal background; the icon value is an index
            // into the icon array, not a resource id.
            rl_item.setBackground(getResources().getDrawable((mModel != null && mModel.getCtrlLampIcon() == i) ? R.drawable.bg_style_4_press : R.drawable.bg_style_4_normal));
            // Copied into a final local so each click listener keeps its own index.
            final int finalI = i;
            rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Taps before a model exists do nothing; afterwards the index is saved, the
                    // row rebuilt, and setCurrentKey rebuilds it again along with the tiles.
                    if (mModel != null) {
                        mModel.setCtrlLampIcon(finalI);
                        setIcon();
                        setCurrentKey(mModel);
                    }
                }
            });

            ll_key_icons.addView(view);
        }
    }

    /**
     * Splits the room list plus one add-room tile into pages sized to the pager: three columns,
     * and as many rows of 54dp as fit in its height.
     */
    private void setRoom() {
        vp_room.removeAllViews();
        // A pager not yet measured has height 0, so h is 0 and one row of three is used instead.
        int h = vp_room.getHeight() / UIUtil.dip2px(this, 54);
        int stepSize = (h == 0 ? 1 : h) * 3;
        // The extra tile counts toward paging: with 10 rooms and a step of 9, 11 tiles give 11 / 9
        // = 1 page plus 1 for the remainder 2, so 2 pages.
        int pageSize = (RoomeConstants.mRoomModelList.length + 1) / stepSize;
        if ((RoomeConstants.mRoomModelList.length + 1) % stepSize != 0)
            pageSize++;
        // A new adapter is built on every call, so pages always reflect the current room list and
        // the model's selected room.
        vp_room.setAdapter(new RoomPageAdapter(pageSize, stepSize));
        // Returns to the page the user was viewing before the rebuild.
        vp_room.setCurrentItem(pageIndex);
    }

    /**
     * Stores the flag and greys the current key's status label with the not-connected text; mModel
     * must be set before calling.
     */
    public void setIsConnect(boolean isConnect) {
        this.isConnect = isConnect;
        switch (mModel.getKeyOption()) {
            case 1:
                tv_key_1_status.setTextColor(getResources().getColor(R.color.c_999999));
                tv_key_1_status.setText(R.string.connected_no);
                break;
            case 2:
                tv_key_2_status.setTextColor(getResources().getColor(R.color.c_999999));
                tv_key_2_status.setText(R.string.connected_no);
                break;
            case 4:
                tv_key_3_status.setTextColor(getResources().getColor(R.color.c_999999));
                tv_key_3_status.setText(R.string.connected_no);
                break;
        }
    }

    /**
     * Each page lists one slice of the room list; the page after the last room also carries the
     * add-room tile.
     */
    private class RoomPageAdapter extends PagerAdapter {

        private int pageSize;
        private int stepSize;

        public RoomPageAdapter(int pageSize, int stepSize) {
            this.pageSize = pageSize;
            this.stepSize = stepSize;
        }

        @Override
        public int getCount() {
            return pageSize;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are removed from the container when the pager releases them, matching the
            // addView in instantiateItem.
            container.removeView((View) object);
        }

        /**
         * Builds page position with indexes stepSize * position up to the step size: an index
         * equal to the list length becomes the add-room tile, and a larger one ends the page.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mInflater.inflate(R.layout.item_chose_room, null);
            GridView gv_room = (GridView) view.findViewById(R.id.gv_room);

            List<RoomCheckModel> list = new ArrayList<>();
            for (int i = 0; i < stepSize; i++) {
                // Example with 10 rooms and step 9: page 1 covers indexes 9 and 10, where 9 is a
                // room, 10 is the add tile, and 11 stops the loop.
                if (stepSize * position + i > RoomeConstants.mRoomModelList.length)
                    break;
                RoomCheckModel model = new RoomCheckModel();
                if (stepSize * position + i < RoomeConstants.mRoomModelList.length) {
                    model.setModel(RoomeConstants.mRoomModelList[stepSize * position + i]);
                    // A room shows as checked when its id equals the room stored in the key model.
                    model.setCheck(mModel != null && model.getModel().getId() == mModel.getCtrRoomId());
                } else {
                    model.setIsAdd(true);
                }
                list.add(model);
            }

            gv_room.setAdapter(new RoomAdapter(list));

            container.addView(view);

            return view;
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed whenever a data change is
         * reported, so pages are rebuilt rather than reused.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key object.
            return view == object;
        }
    }

    /**
     * Grid adapter for one page of rooms; each item is either a room checkbox or the add-room
     * tile.
     */
    private class RoomAdapter extends BaseAdapter {

        private List<RoomCheckModel> mList;

        public RoomAdapter(List<RoomCheckModel> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        /**
         * No item object or stable id is provided; the grid is used only to show views and report
         * clicks.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint({"ViewHolder", "SetTextI18n"})
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new view is inflated for every position and convertView is ignored, which the
            // ViewHolder lint suppression allows.
            View view = mInflater.inflate(R.layout.item_chose_room_1, null);
            final CheckBox cb_room = (CheckBox) view.findViewById(R.id.cb_room);
            // The add tile uses the add-room text and the app colour; room tiles take their check
            // state from the page data.
            if (mList.get(position).getIsAdd()) {
                cb_room.setText(getResources().getString(R.string.add_room));
                cb_room.setTextColor(getResources().getColor(R.color.home));
                cb_room.setBackground(getResources().getDrawable(R.drawable.bg_style_4_normal));
            } else {
                cb_room.setText("" + mList.get(position).getModel().getRoomName());
                cb_room.setTextColor(getResources().getColor(mList.get(position).getCheck() ? R.color.home : R.color.c_636364));
                cb_room.setBackground(getResources().getDrawable(R.drawable.bg_style_4));
                cb_room.setChecked(mList.get(position).getCheck());
            }
            cb_room.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add tile opens a dialog that creates a room on the server; a room tile
                    // assigns that room to the current key.
                    if (mList.get(position).getIsAdd()) {
                        final RoomAddDialog addDialog = new RoomAddDialog(BaseAddKeySetGuideActivity.this);
                        addDialog.setCurrentTitle(getResources().getString(R.string.add_room));
                        addDialog.setBottomClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Validation order: a room type must be chosen, repeated taps
                                // during a request are ignored, and the name must not be empty.
                                if (addDialog.getRoomType() == -1) {
                                    UIUtil.showToast(BaseAddKeySetGuideActivity.this, getResources().getString(R.string.chose_room_type), Toast.LENGTH_SHORT);
                                    return;
                                }
                                if (addDialog.getIsLoading())
                                    return;
                                if (TextUtils.isEmpty(addDialog.getName())) {
                                    UIUtil.showToast(BaseAddKeySetGuideActivity.this, getResources().getString(R.string.name_null), Toast.LENGTH_SHORT);
                                    return;
                                }
                                // Finds the highest existing room number and rejects a name that
                                // exactly matches an existing room; with numbers 1, 3 and 2 the
                                // new room is sent as 4.
                                int num = 0;
                                if (RoomeConstants.mRoomModelList != null) {
                                    for (int i = 0; i < RoomeConstants.mRoomModelList.length; i++) {
                                        if (RoomeConstants.mRoomModelList[i].getNum() > num)
                                            num = RoomeConstants.mRoomModelList[i].getNum();
                                        if (addDialog.getName().toString().equals(RoomeConstants.mRoomModelList[i].getRoomName())) {
                                            UIUtil.showToast(BaseAddKeySetGuideActivity.this, getResources().getString(R.string.room_name_added), Toast.LENGTH_SHORT);
                                            return;
                                        }
                                    }
                                }

                                // Loading is set before the request so that further taps return
                                // early at the loading check above.
                                addDialog.showLoading();

                                HomeCommand.addRoombyHomeId(new FormBody.Builder()
                                        .add("homeId", RoomeConstants.getHomeModel().getId() + "")
                                        .add("roomName", addDialog.getName().toString())
                                        .add("roomType", addDialog.getRoomType() + "")
                                        .add("roomDescription", getResources().getString(R.string.room_nodevice))
                                        .add("num", (num + 1) + "")
                                        .build(), new LBCallBack<LBModel<String>>() {
                                    @Override
                                    public void onSuccess(LBModel<String> model) {
                                        // After the room is created the full list is fetched again
                                        // so the new room's server id is known.
                                        HomeCommand.getRoomInfoListByHoomId(RoomeConstants.getHomeModel().getId(), new LBCallBack<LBModel<RoomModel[]>>() {
                                            @Override
                                            public void onSuccess(LBModel<RoomModel[]> model) {

                                                // The new room is taken as the last entry of the
                                                // returned list and assigned to the current key, and
                                                // a refresh event with code 0 is posted on the
                                                // default bus.
                                                RoomeConstants.setRoomModelList(model.data);
                                                mModel.setCtrRoomId(RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList.length - 1].getId());
                                                mModel.setCtrRoomName(RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList.length - 1].getRoomName());
                                                EventBus.getDefault().post(new RefreshEvent(0));

                                                // View updates are posted to the UI thread, since
                                                // the list and model updates above run inside the
                                                // network callback.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        addDialog.dismiss();
                                                        setCurrentKey(mModel);

                                                        // The room pager is rebuilt again after 700ms so its
                                                        // pages include the new room and its selection.
                                                        new Handler().postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                setRoom();
                                                            }
                                                        }, 700);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onFailure(String msg) {
                                                super.onFailure(msg);

                                                // If the list reload fails the room already exists
                                                // on the server, so the dialog is only closed and
                                                // the key's room stays as it was.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        addDialog.dismiss();
                                                    }
                                                });
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(String msg) {
                                        super.onFailure(msg);
                                        // On a failed create the dialog stays open with loading
                                        // cleared, so the user can change the name and try again.
                                        addDialog.clearLoading();
                                        showToast(msg);
                                    }
                                });
                            }
                        });
                        addDialog.show();
                    } else {
                        // Marks the tapped room at once, then stores its id and name on the key
                        // and repaints; setCurrentKey rebuilds the pager too, and the setRoom
                        // below runs even with no model.
                        cb_room.setChecked(true);
                        if (mModel != null) {
                            mModel.setCtrRoomId(mList.get(position).getModel().getId());
                            mModel.setCtrRoomName(mList.get(position).getModel().getRoomName());
                            setCurrentKey(mModel);
                        }
                        setRoom();
                    }
                }
            });

            return view;
        }
    }

    /**
     * Watches the root's bottom edge: a drop of more than 1px hides the bottom bar for the
     * keyboard, a rise of more than 1px restores it.
     */
    private void setRootView() {
        rl_root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_bottom.getLayoutParams();
                // Negative when the root shrinks; for example bottom moving from 1800 to 1100
                // gives -700, which collapses the bar.
                int h = bottom - oldBottom;

                if (h < -1) { //键盘弹出事件
                    params.height = 0;
                    ll_bottom.setLayoutParams(params);
                } else if (h > 1) {
                    // Restores the bar to 72dp when the root grows back, which happens when the
                    // keyboard closes.
                    params.height = UIUtil.dip2px(BaseAddKeySetGuideActivity.this, 72);
                    ll_bottom.setLayoutParams(params);
                    // The pager height has changed, which changes the rows per page, so room pages
                    // are rebuilt after 500ms once a key model exists.
                    if (mModel != null) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Skips the rebuild if the activity was destroyed during the
                                // delay.
                                if (!isDestroyed())
                                    setRoom();
                            }
                        }, 500);
                    }
                }
            }
        });
    }
}
