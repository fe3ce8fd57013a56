/*
 * Shows and edits one device's night-lamp brightness and speaker volume through two vertical
 * sliders. onCreateView binds the views, copies the device code, firmware version and type from
 * the hosting AlarmActivity, starts an asynchronous fetch of the settings, and registers for
 * events. When the fetch succeeds, the result is stored in mModel. On the UI thread, initData then
 * fills both sliders and attaches their listeners, and initView may hide the volume row and wires
 * up clicks. Releasing a slider sends the new value to the server. On success, it updates mModel
 * and the matching entries in the shared home device list, then posts RefreshEvent(4). Change
 * notifications for this device trigger the fetch again.
 */
package com.belrovia.android.simpleroome.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseFragment;
import com.belrovia.android.simpleroome.devices.AlarmActivity;
import com.belrovia.android.simpleroome.event.NotifyDeviceEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.NotifyDeviceModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.HelpSleepAndLampSettingModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.util.VersionUtil;
import com.belrovia.android.simpleroome.util.VibratorUtil;
import com.belrovia.android.simpleroome.view.VerticalSeekBar;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment must be hosted by AlarmActivity, because onCreateView casts getActivity() to that
 * class three times.
 */
public class NightLightFragment extends BaseFragment implements View.OnClickListener
{
    @Bind(R.id.ll_1_2)
    LinearLayout ll_1_2;
    @Bind(R.id.rl_brightness)
    RelativeLayout rl_brightness;
    @Bind(R.id.ll_brightness)
    LinearLayout ll_brightness;
    @Bind(R.id.iv_brightness)
    ImageView iv_brightness;
    @Bind(R.id.tv_brightness)
    TextView tv_brightness;
    @Bind(R.id.vsb_brightness)
    VerticalSeekBar vsb_brightness;
    @Bind(R.id.rl_volume)
    RelativeLayout rl_volume;
    @Bind(R.id.ll_volume)
    LinearLayout ll_volume;
    @Bind(R.id.iv_volume)
    ImageView iv_volume;
    @Bind(R.id.tv_volume)
    TextView tv_volume;
    @Bind(R.id.vsb_volume)
    VerticalSeekBar vsb_volume;
    @Bind(R.id.v_space_1)
    View v_space_1;
    /**
     * mDeviceCode, mFirmwareVersion and mType are copied from the activity once per onCreateView.
     * mDeviceCode keys every request and event filter.
     */
    private String mDeviceCode;
    private String mFirmwareVersion;
    private int mType;
    public static String FRAGMENT_TAG = "NightLightFragment";

    /**
     * Holds the last fetched settings and is null until the first fetch succeeds. onEvent ignores
     * notifications while it is null, and the slider callbacks update it after each successful
     * save.
     */
    private HelpSleepAndLampSettingModel mModel;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.frg_night_light, null);
        // Binding must happen before anything touches the annotated fields. initData and initView
        // run later and depend on it.
        ButterKnife.bind(this, view);
        setTag(FRAGMENT_TAG);
        mDeviceCode = ((AlarmActivity) getActivity()).getDreviceCode();
        mFirmwareVersion = ((AlarmActivity) getActivity()).getFirmwareVersion();
        mType = ((AlarmActivity) getActivity()).getType();
        // The fetch is asynchronous, so the view is returned with the layout's default slider
        // state until the response arrives.
        getInfor();
        // Guarded because EventBus rejects registering the same subscriber twice, and onCreateView
        // can run again on the same instance. The matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    private void getInfor()
    {
        // Also called from onEvent. Every successful run replaces mModel, resets both sliders, and
        // attaches fresh listeners.
        AlarmCommand.findHelpSleepAndLampSetting(mDeviceCode, new LBCallBack<LBModel<HelpSleepAndLampSettingModel>>() {
            @Override
            public void onSuccess(LBModel<HelpSleepAndLampSettingModel> model) {
                // mModel is stored on the callback thread before the UI switch, so it is updated
                // even when the UI step below is skipped.
                mModel = model.data;
                // A detached fragment has no activity, so the UI refresh is skipped in that case
                // rather than dereferencing null.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // initData reads mModel and fills the sliders. initView then applies
                            // the firmware-dependent visibility and click handlers.
                            initData();
                            initView();
                        }
                    });
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                showToast(errorMsg);
            }
        });
    }

    /**
     * Maps device values onto the sliders with an offset of 8, so the progress range 9 to 108
     * stands for values 1 to 100. Progress 9 also means off or muted.
     */
    @SuppressLint("SetTextI18n")
    private void initData()
    {
        // Only lampOn 1 shows the stored brightness. Any other value displays the closed state,
        // whatever brightness is stored.
        if (mModel.getLampOn() == 1)
        {
            // For example, brightness 40 gives progress 48, label "brightness40" and alpha 0.2 +
            // 40 × 0.008 = 0.52.
            vsb_brightness.setSecondaryProgress(mModel.getLampBrightness()+8);
            vsb_brightness.setProgress(mModel.getLampBrightness()+8);
            tv_brightness.setText(getResources().getString(R.string.brightness)+mModel.getLampBrightness());
            iv_brightness.setAlpha((float) (0.2 + mModel.getLampBrightness()*0.008));
            tv_brightness.setAlpha((float) (0.2 + mModel.getLampBrightness()*0.008));
        }
        else
        {
            // Progress 9 is the lowest resting position and is shown as closed with the dimmest
            // alpha.
            vsb_brightness.setSecondaryProgress(9);
            vsb_brightness.setProgress(9);
            tv_brightness.setText(getResources().getString(R.string.closed));
            iv_brightness.setAlpha(0.2f);
            tv_brightness.setAlpha(0.2f);
        }
        vsb_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags are handled. The programmatic setProgress calls in initData, and
                // the snap-backs below, report fromUser as false and fall through.
                if (b)
                {
                    if (i > 8 )
                    {
                        // Clamps the thumb so the shown value never exceeds 100 (108 − 8).
                        if (i > 108)
                        {
                            seekBar.setProgress(108);
                            i = 108;
                        }
                        // The drag label and alpha use i − 8, matching initData's value + 8.
                        // Dragging to progress 48 therefore shows 40, the same as when loaded.
                        iv_brightness.setAlpha((float) (0.2 + (i-8) *0.008));
                        tv_brightness.setAlpha((float) (0.2 + (i-8) *0.008));
                        seekBar.setSecondaryProgress(i);
                        tv_brightness.setText(getResources().getString(R.string.brightness)+(i-8));
                    }
                    else
                    {
                        // The vibrator fires only when the drag reports exactly 8. Lower values
                        // snap back silently.
                        if (i == 8)
                        {
                            VibratorUtil.CreateVibrator(getActivity(),50);
                        }
                        iv_brightness.setAlpha(0.2f);
                        tv_brightness.setAlpha(0.2f);
                        // Snaps the thumb back to 9, so the bar never rests below the closed
                        // position.
                        seekBar.setProgress(9);
                        seekBar.setSecondaryProgress(9);
                        tv_brightness.setText(getResources().getString(R.string.closed));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
                JSONObject object = new JSONObject();
                try
                {
                    object.put("deviceCode",mDeviceCode);
                    // The value is progress − 8 and must exceed 1. Progress 48 sends
                    // lampBrightness 40 with lampOn 1. Progress 9, with value 1, sends only lampOn
                    // 0. Progress 10 is the lowest "on" setting and sends brightness 2.
                    if (seekBar.getProgress()-8 > 1)
                    {
                        object.put("lampBrightness",seekBar.getProgress()-8);
                        object.put("lampOn",1);
                    }
                    else
                    {
                        object.put("lampOn",0);
                    }
                }
                catch (JSONException e)
                {
                    // If a put fails, the request is still sent with whatever keys were added
                    // before the failure.
                    e.printStackTrace();
                }
                // The success callback reads seekBar.getProgress() at response time, not the value
                // that was sent.
                AlarmCommand.updateHelpSleepAndLampSetting(RequestBody.create(RoomeConstants.JSON, object.toString()), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> model) {
                        if (seekBar.getProgress()-8 > 1)
                        {
                            mModel.setLampOn(1);
                            mModel.setLampBrightness(seekBar.getProgress() - 8);
                            // mHomeDeviceModel is a shared static list. Every entry whose device
                            // code matches is updated, so screens refreshed by the event below
                            // show the new lamp state.
                            DeviceModel models[] = RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs();
                            for (DeviceModel model1 : models)
                            {
                                if (model1.getDeviceCode().equals(mDeviceCode))
                                {
                                    model1.setLampBright(seekBar.getProgress()-8);
                                    model1.setLampOnOff(1);
                                }
                            }
                        }
                        else
                        {
                            // The off branch changes only the on flag and leaves mModel's stored
                            // brightness as it was.
                            mModel.setLampOn(0);
                            DeviceModel models[] = RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs();
                            for (DeviceModel model1 : models)
                            {
                                if (model1.getDeviceCode().equals(mDeviceCode))
                                {
                                    model1.setLampOnOff(0);
                                }
                            }
                        }
                        // Posted after both the on and off branches, so listeners refresh whenever
                        // a save succeeds.
                        EventBus.getDefault().post(new RefreshEvent(4));
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);
                        showToast(errorMsg);
                    }
                });
            }
        });
        // Volume has no separate on flag: 0 or below is shown as muted at progress 9. For example,
        // volume 30 gives progress 38, the label "volume30" and alpha 0.44.
        if (mModel.getDeviceVolume() > 0)
        {
            vsb_volume.setSecondaryProgress(mModel.getDeviceVolume()+8);
            vsb_volume.setProgress(mModel.getDeviceVolume()+8);
            tv_volume.setText(getResources().getString(R.string.volume)+mModel.getDeviceVolume());
            iv_volume.setAlpha((float) (0.2 + mModel.getDeviceVolume()*0.008));
            tv_volume.setAlpha((float) (0.2 + mModel.getDeviceVolume()*0.008));
        }
        else
        {
            vsb_volume.setSecondaryProgress(9);
            vsb_volume.setProgress(9);
            tv_volume.setText(getResources().getString(R.string.muted));
            iv_volume.setAlpha(0.2f);
            tv_volume.setAlpha(0.2f);
        }
        vsb_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Follows the brightness slider's rules. The one difference is that the else
                // branch resets the bar before vibrating, which has the same visible effect.
                if (b)
                {
                    if (i > 8)
                    {
                        if (i > 108)
                        {
                            seekBar.setProgress(108);
                            i = 108;
                        }
                        iv_volume.setAlpha((float) (0.2 + (i - 8)*0.008));
                        tv_volume.setAlpha((float) (0.2 + (i - 8)*0.008));
                        seekBar.setSecondaryProgress(i);
                        tv_volume.setText(getResources().getString(R.string.volume)+(i - 8));
                    }
                    else
                    {
                        seekBar.setProgress(9);
                        seekBar.setSecondaryProgress(9);
                        tv_volume.setText(getResources().getString(R.string.muted));
                        iv_volume.setAlpha(0.2f);
                        tv_volume.setAlpha(0.2f);
                        if (i == 8)
                        {
                            VibratorUtil.CreateVibrator(getActivity(),50);
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
                JSONObject object = new JSONObject();
                try
                {
                    object.put("deviceCode",mDeviceCode);
                    // Same threshold as brightness. Progress 9 sends deviceVolume 0, and progress
                    // 58 sends 50.
                    if (seekBar.getProgress()-8 > 1)
                    {
                        object.put("deviceVolume",seekBar.getProgress()-8);
                    }
                    else
                    {
                        object.put("deviceVolume",0);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                AlarmCommand.updateHelpSleepAndLampSetting(RequestBody.create(RoomeConstants.JSON, object.toString()), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> model) {
                        if (seekBar.getProgress() - 8 > 1) {
                            mModel.setDeviceVolume(seekBar.getProgress() - 8);
                        }
                        else
                        {
                            mModel.setDeviceVolume(0);
                        }
                        // Entries are matched by the code held in mModel, and each gets mModel's
                        // volume. That value was just set above, so the list and mModel agree.
                        DeviceModel models[] = RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs();
                        for (DeviceModel model1 : models)
                        {
                            if (model1.getDeviceCode().equals(mModel.getDeviceCode()))
                            {
                                model1.setVolume(mModel.getDeviceVolume());
                            }
                        }
                        EventBus.getDefault().post(new RefreshEvent(4));
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);
                        showToast(errorMsg);
                    }
                });
            }
        });
    }

    private void initView()
    {
        // The volume row and its spacer are hidden only when mType is 9 and VersionUtil returns
        // false for this firmware against "1.0.6". Otherwise both stay visible.
        if (!VersionUtil.getVersionControlFromString(mFirmwareVersion,"1.0.6") && mType == 9)
        {
            v_space_1.setVisibility(View.GONE);
            rl_volume.setVisibility(View.GONE);
        }
        // Seven views share this listener, but onClick acts only on the three container ids.
        ll_1_2.setOnClickListener(this);
        ll_brightness.setOnClickListener(this);
        iv_brightness.setOnClickListener(this);
        tv_brightness.setOnClickListener(this);
        ll_volume.setOnClickListener(this);
        iv_volume.setOnClickListener(this);
        tv_volume.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // Tapping any of the three containers finishes the host activity, which closes the
            // whole screen.
            case R.id.ll_1_2:
            case R.id.ll_brightness:
            case R.id.ll_volume:
                getActivity().finish();
                break;
        }
    }

    /**
     * Runs on the main thread, so getInfor starts from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyDeviceEvent event)
    {
        // Events arriving before the first fetch completes are dropped. The pending fetch will
        // load current data anyway.
        if (mModel == null)
        {
            return;
        }
        if (event.notifyDeviceModels == null || event.notifyDeviceModels.length == 0)
        {
            return;
        }
        for (NotifyDeviceModel model : event.notifyDeviceModels)
        {
            // The loop does not stop at the first match, so each matching entry with change type 1
            // or 9 starts its own fetch.
            if (model.getDeviceCode().equals(mDeviceCode))
            {
                int changeType = model.getChangeType();
                if(changeType == 1 || changeType == 9)
                {
                    getInfor();
                }
            }
        }
    }

    @Override
    public void onDestroy()
    {
        // Pairs with the guarded register in onCreateView. Unregistering in onDestroy keeps the
        // fragment subscribed across view recreation.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
