/*
 * Base screen for choosing a lamp's use scene and showing rest or work times; subclasses supply
 * the data loading and the actions for the time row and the next button. onCreate reads the device
 * code and version numbers from the Intent, sets the layout, wires the click listeners and then
 * calls getInfo. Subclasses fill the title, caption, image and time text through the protected
 * setters. setRest also stores the model that the time row later hands to restClick. Scene clicks
 * record 1 or 2, which subclasses read through getCurrentUseScene.
 */
package com.belrovia.android.simpleroome.add.addsetguide.base;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.HomeDetailModel;
import com.belrovia.android.simpleroome.util.IntegerUtil;

/**
 * Handles its own clicks: initView registers this activity as the listener on four views, and
 * onClick dispatches on the view id.
 */
public abstract class BaseAddLampSceneGuideActivity extends BaseActivity implements View.OnClickListener {

    protected HomeDetailModel mHomeDetailModel;
    /**
     * Starts at 1 and is only ever set to 1 or 2, by the scene rows in onClick.
     */
    private int mCurrentUseScene = 1;
    /**
     * Filled from the Intent in onCreate and left for subclasses to read. mType defaults to 3 and
     * the version numbers to 0 when the extra is missing.
     */
    protected String mDeviceCode;
    protected int mType;
    protected int mMajor;
    protected int mMinor;
    protected int mBuild;

    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.tv_1)
    TextView tv_1;
    @Bind(R.id.iv_device)
    ImageView iv_device;

    @Bind(R.id.rl_use_scene_1)
    RelativeLayout rl_use_scene_1;
    @Bind(R.id.iv_use_scene_1)
    ImageView iv_use_scene_1;
    @Bind(R.id.rl_use_scene_2)
    RelativeLayout rl_use_scene_2;
    @Bind(R.id.iv_use_scene_2)
    ImageView iv_use_scene_2;

    @Bind(R.id.rl_time)
    RelativeLayout rl_time;
    @Bind(R.id.tv_rest_left)
    TextView tv_rest_left;
    @Bind(R.id.tv_rest_right)
    TextView tv_rest_right;
    @Bind(R.id.tv_workday)
    TextView tv_workday;
    @Bind(R.id.tv_weekend)
    TextView tv_weekend;

    @Bind(R.id.btn_next)
    Button btn_next;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView, which dereferences the view fields.
        setContentView(R.layout.act_add_light_guide_set);
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        mType = getIntent().getIntExtra("type", 3);
        mMajor = getIntent().getIntExtra("major", 0);
        mMinor = getIntent().getIntExtra("minor", 0);
        mBuild = getIntent().getIntExtra("build", 0);
        initView();
        // getInfo runs last, so views and click listeners are ready when a subclass starts filling
        // them.
        getInfo();
    }

    private void initView() {
        // Only the left title button is made visible here; the right one keeps whatever visibility
        // the layout gives it.
        rl_left.setVisibility(View.VISIBLE);
        btn_next.setOnClickListener(this);
        rl_time.setOnClickListener(this);
        rl_use_scene_1.setOnClickListener(this);
        rl_use_scene_2.setOnClickListener(this);
    }

    protected void setCurrentTitle(String currentTitle) {
        tv_center.setText(currentTitle);
    }

    protected void setTv1Text(String currentTitle) {
        tv_1.setText(currentTitle);
    }

    protected void setImageDev(int resId) {
        iv_device.setImageDrawable(getResources().getDrawable(resId));
    }

    /**
     * Stores the model first, then picks labels by home type. Type 0 uses the home workday and
     * weekend periods under the rest label, and type 1 uses the office periods under the
     * work-times label. Any other type stores the model but changes no text.
     */
    protected void setRest(HomeDetailModel homeDetailModel) {
        mHomeDetailModel = homeDetailModel;
        switch (mHomeDetailModel.getHomeType()) {
            case 0:
                tv_rest_left.setText(R.string.rest);
                // If either period is missing, both lines are blanked and tv_rest_right is shown;
                // with both periods present it is hidden.
                if (mHomeDetailModel.getHomeWorkday() == null || mHomeDetailModel.getHomeWeekend() == null) {
                    tv_workday.setText("");
                    tv_weekend.setText("");
                    tv_rest_right.setVisibility(View.VISIBLE);
                } else {
                    // Each period becomes startHour:startMinute-endHour:endMinute, with every
                    // number passed through IntegerUtil.getDoubleStr. String.format then puts that
                    // string into the rest_workday or rest_weekend resource format.
                    tv_workday.setText(String.format(getResources().getString(R.string.rest_workday), IntegerUtil.getDoubleStr(mHomeDetailModel.getHomeWorkday().startHour) + ":" + IntegerUtil.getDoubleStr(mHomeDetailModel.getHomeWorkday().startMinute)
                            + "-" + IntegerUtil.getDoubleStr(mHomeDetailModel.getHomeWorkday().endHour) + ":" + IntegerUtil.getDoubleStr(mHomeDetailModel.getHomeWorkday().endMinute)));
                    tv_weekend.setText(String.format(getResources().getString(R.string.rest_weekend), IntegerUtil.getDoubleStr(mHomeDetailModel.getHomeWeekend().startHour) + ":" + IntegerUtil.getDoubleStr(mHomeDetailModel.getHomeWeekend().startMinute)
                            + "-" + IntegerUtil.getDoubleStr(mHomeDetailModel.getHomeWeekend().endHour) + ":" + IntegerUtil.getDoubleStr(mHomeDetailModel.getHomeWeekend().endMinute)));
                    tv_rest_right.setVisibility(View.GONE);
                }
                break;
            case 1:
                tv_rest_left.setText(R.string.work_times);
                if (mHomeDetailModel.getOfficeWorkday() == null || mHomeDetailModel.getOfficeWeekend() == null) {
                    tv_workday.setText("");
                    tv_weekend.setText("");
                    tv_rest_right.setVisibility(View.VISIBLE);
                } else {
                    tv_workday.setText(String.format(getResources().getString(R.string.rest_workday), IntegerUtil.getDoubleStr(mHomeDetailModel.getOfficeWorkday().startHour) + ":" + IntegerUtil.getDoubleStr(mHomeDetailModel.getOfficeWorkday().startMinute)
                            + "-" + IntegerUtil.getDoubleStr(mHomeDetailModel.getOfficeWorkday().endHour) + ":" + IntegerUtil.getDoubleStr(mHomeDetailModel.getOfficeWorkday().endMinute)));
                    tv_weekend.setText(String.format(getResources().getString(R.string.rest_weekend), IntegerUtil.getDoubleStr(mHomeDetailModel.getOfficeWeekend().startHour) + ":" + IntegerUtil.getDoubleStr(mHomeDetailModel.getOfficeWeekend().startMinute)
                            + "-" + IntegerUtil.getDoubleStr(mHomeDetailModel.getOfficeWeekend().endHour) + ":" + IntegerUtil.getDoubleStr(mHomeDetailModel.getOfficeWeekend().endMinute)));
                    tv_rest_right.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Selecting one scene shows its check image and hides the other, so after any scene
            // click exactly one of the two is marked.
            case R.id.rl_use_scene_1:
                iv_use_scene_1.setVisibility(View.VISIBLE);
                iv_use_scene_2.setVisibility(View.GONE);
                mCurrentUseScene = 1;
                break;
            case R.id.rl_use_scene_2:
                iv_use_scene_1.setVisibility(View.GONE);
                iv_use_scene_2.setVisibility(View.VISIBLE);
                mCurrentUseScene = 2;
                break;
            case R.id.rl_time:
                // mHomeDetailModel is read here, so setRest must have stored a model before the
                // time row is tapped. The subclass receives the value returned by clone().
                restClick(mHomeDetailModel.clone());
                break;
            case R.id.btn_next:
                nextClick();
                break;
        }
    }


    /**
     * Called only from the btn_next click in onClick.
     */
    protected abstract void nextClick();

    /**
     * Returns 1 or 2; the value is 1 until the second scene row is tapped.
     */
    protected int getCurrentUseScene() {
        return mCurrentUseScene;
    }

    /**
     * Receives the clone taken in onClick when the time row is tapped.
     */
    protected abstract void restClick(HomeDetailModel homeDetailModel);

    /**
     * Called once at the end of onCreate; subclasses load their data here and can call setRest to
     * show it.
     */
    protected abstract void getInfo();
}
