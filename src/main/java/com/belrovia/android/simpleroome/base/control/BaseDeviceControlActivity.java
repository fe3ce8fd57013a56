/*
 * Base screen for device control: one fragment at a time in a container, picked by a bottom row of
 * buttons built from the subclass's label-to-tag map, plus a trailing detail button. onCreate
 * binds views, sets a blurred background, optionally registers with EventBus, reads deviceCode and
 * type from the intent, then runs initView. initView takes the map and default key from the
 * subclass and calls getInfo. This class never calls setView itself, so the default fragment and
 * bottom row appear only once a subclass calls it. switchFragment reuses fragments found by tag or
 * creates them through FragmentFactory, always hiding the current one.
 */
package com.belrovia.android.simpleroome.base.control;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.ApplicationContext;
import com.belrovia.android.simpleroome.base.BaseFragment;
import com.belrovia.android.simpleroome.base.FragmentFactory;
import com.belrovia.android.simpleroome.blur.BlurBehind;
import com.belrovia.android.simpleroome.prefs.CommonPrefs;
import com.belrovia.android.simpleroome.util.UIUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 具体控制界面的基类
 * 自定义标题栏，底部切换TextView，fragment来显示
 * 底部切换做成复用Layout，Margin = (5 - fragMap.size()) * UIUtil.dip2px(this, 8);
 */

public abstract class BaseDeviceControlActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds each non-default key's button label, so a click can restore the other labels. The
     * detail button is not in it.
     */
    private Map<String, TextView> bottomMap = new HashMap<>();//底部切换列表
    @Bind(R.id.rl_top)
    RelativeLayout rl_top;
    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.tv_click_outside_tip)
    TextView tv_click_outside_tip;
    @Bind(R.id.fl_frg_container)
    FrameLayout fl_frg_container;
    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom;
    protected int mType;//大的类型
    protected String mDeviceCode;//设备号
    /**
     * Keys are button labels; values are the fragment tags handed to switchFragment and
     * FragmentFactory.
     */
    private Map<String, String> fragMap; //fragment的图
    private BaseFragment mCurrentFrg; // 当前Fragment
    private String mDefaultFrg; // 默认Fragment在fragMap中的key
    private BaseFragment toFragment; // 将要显示的Fragment
    private LayoutInflater mInflater;
    /**
     * Guards setView so the default fragment and bottom row are set up once per initView; initView
     * resets it to true.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.color.c_587583);
        setContentView(R.layout.act_dev_control);

        ButterKnife.bind(this);
        BlurBehind.getInstance().withAlpha(40).withFilterColor(getResources().getColor(R.color.blur)).setBackground(this);
        ApplicationContext.getInstance().init(this);

        // Registers only when a subclass overrides isRegisterEvent to return true. The
        // isRegistered check avoids registering twice, which EventBus rejects.
        if (isRegisterEvent() && !EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        mInflater = LayoutInflater.from(this);

        // mDeviceCode is null when the extra is missing, and mType falls back to 0.
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        mType = getIntent().getIntExtra("type", 0);
        initView();
    }

    protected void initView() {
        // The tip stays visible until the user has once left by tapping the top area, which stores
        // the flag in onClick.
        tv_click_outside_tip.setVisibility(CommonPrefs.getInstance(this).getClickOutSide() ? View.GONE : View.VISIBLE);
        isFirst = true;
        fragMap = getFragMap();
        mDefaultFrg = getDefaultFrg();
        // Runs after fragMap and mDefaultFrg are set, so subclass code in getInfo can already use
        // them.
        getInfo();
    }

    protected void setView() {
        if (isFirst) {
            switchFragment(fragMap.get(mDefaultFrg));
            initBottomSwitch();
            rl_left.setOnClickListener(this);
            rl_top.setOnClickListener(this);
            isFirst = false;
        }
    }

    /**
     * 底部切换
     */
    private void initBottomSwitch() {
        ll_bottom.removeAllViews();//先全部移除
        // One weight unit per map entry matches the children added: every non-default key plus the
        // detail button. For example, three entries give two switch buttons and one detail button,
        // each with weight 1.
        ll_bottom.setWeightSum(fragMap.size());
        // With one entry, only the detail button appears, so the row takes half the screen width.
        if (fragMap.size() == 1) {//只有一个时宽度取屏幕一半
            ll_bottom.getLayoutParams().width = UIUtil.getScreenWidth(this) / 2;
        } else {
            ll_bottom.getLayoutParams().width = UIUtil.getScreenWidth(this);
        }
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, UIUtil.dip2px(this, 48), 1);
        params.setLayoutDirection(Gravity.CENTER);
        // Fewer buttons get wider side margins. For example, 3 entries give (5-3)*8dp = 16dp on
        // each side, and 5 entries give 0.
        final int MarginRight = (5 - fragMap.size()) * UIUtil.dip2px(this, 8);
        params.setMargins(MarginRight, 0, MarginRight, 0);
        Iterator iterator = fragMap.keySet().iterator();
        while (iterator.hasNext()) {//添加动态View
            final String key = (String) iterator.next();
            // The default key gets no button of its own. Instead, each button toggles between its
            // own key and the default.
            if (!key.equals(mDefaultFrg)) {//默认Fragment不显示
                View item = mInflater.inflate(R.layout.item_bottom_control, null);
                final TextView tv_switch = (TextView) item.findViewById(R.id.tv_switch);
                item.setTag(key);
                tv_switch.setText(key);
                item.setLayoutParams(params);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current label picks the fragment. Example with keys A (default), B
                        // and C: tapping B shows B and relabels it A; tapping it again shows A and
                        // restores B from the view's tag.
                        switchFragment(fragMap.get(tv_switch.getText().toString()));
                        if (tv_switch.getText().toString().equals(mDefaultFrg)) {//主要是达到切换文字内容
                            tv_switch.setText((String) v.getTag());
                        } else {
                            tv_switch.setText(mDefaultFrg);
                        }
                        //将没有点击的View的字体重置
                        for (String m : bottomMap.keySet()) {
                            if (!m.equals(key))
                                bottomMap.get(m).setText(m);
                        }
                    }
                });
                bottomMap.put(key, tv_switch);
                ll_bottom.addView(item);
            }
        }
        // The detail button always comes last, after the loop. It only calls toDetail and is never
        // relabelled.
        View item = mInflater.inflate(R.layout.item_bottom_control, null);
        TextView tv_switch = (TextView) item.findViewById(R.id.tv_switch);
        tv_switch.setText(getResources().getString(R.string.detail));
        item.setLayoutParams(params);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDetail();
            }
        });
        ll_bottom.addView(item);
    }

    protected void setStatusBarColor(int colorId) {
        UIUtil.setStatusBarColor(this, colorId);
    }

    /**
     * There are three cases: a tag the manager does not know gets a new fragment; the fragment
     * already shown does nothing; otherwise the found fragment is added if needed, then shown. In
     * each change, mCurrentFrg is hidden first.
     */
    private void switchFragment(String tag) {
        toFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (toFragment == null) {
            toFragment = FragmentFactory.getFragmentByTag(tag);
            // A tag that FragmentFactory cannot map to a fragment stops the switch with an
            // exception instead of adding null.
            if (toFragment == null)
                throw new NullPointerException("you should create a new Fragment by Tag" + tag);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_frg_container, toFragment, tag);
            if (mCurrentFrg != null)
                transaction.hide(mCurrentFrg);
            // commitAllowingStateLoss lets a switch run even after the state has been saved,
            // instead of throwing, but such a change can be lost when the activity is restored.
            transaction.commitAllowingStateLoss();
            mCurrentFrg = toFragment;
        } else {
            // Returns early so tapping the fragment already on screen commits no transaction.
            if (mCurrentFrg == toFragment) return;
            if (!toFragment.isAdded()) {//如果没有被add，就先add再显示，否则直接show
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (mCurrentFrg != null)
                    transaction.hide(mCurrentFrg);
                transaction.add(R.id.fl_frg_container, toFragment, tag);
                transaction.commitAllowingStateLoss();
                mCurrentFrg = toFragment;
            } else {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (mCurrentFrg != null)
                    transaction.hide(mCurrentFrg);
                transaction.show(toFragment).commitAllowingStateLoss();
                mCurrentFrg = toFragment;
            }
        }
    }

    protected String getDeviceCode() {
        return mDeviceCode;
    }

    protected int getType() {
        return mType;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_top:
                // Storing the flag hides tv_click_outside_tip the next time any control screen
                // opens.
                CommonPrefs.getInstance(this).putClickOutSide(true);
                finish();
                break;
            case R.id.rl_left:
                finish();
                break;
        }
    }

    /**
     * 设置切换的Fragment
     */
    protected abstract Map<String, String> getFragMap();

    /**
     * 设置最初显示的Fragment
     */
    protected abstract String getDefaultFrg();

    protected abstract void getInfo();

    /**
     * 跳转到详情
     */
    protected abstract void toDetail();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, which covers subclasses where isRegisterEvent returns
        // false.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Subclasses that need EventBus events override this to return true. It is read once, in
     * onCreate.
     */
    public boolean isRegisterEvent() {
        return false;
    }
}
