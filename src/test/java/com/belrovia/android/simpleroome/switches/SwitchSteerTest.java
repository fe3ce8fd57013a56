package com.belrovia.android.simpleroome.switches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.MainSwitchSetActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.WifiSwitchSteerActivity;
import com.belrovia.android.simpleroome.ZbSwitchMainSetActivity;
import com.belrovia.android.simpleroome.model.device.SwitchModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.switchsteer.HighSwitchSteerFailActivity;
import com.belrovia.android.simpleroome.nrf.switchsteer.HighSwitchSteerNewActivity;
import com.belrovia.android.simpleroome.nrf.switchsteer.HighSwitchSteerNormalActivity;
import com.belrovia.android.simpleroome.nrf.switchsteer.HighSwitchSteerSucActivity;
import com.belrovia.android.simpleroome.nrf.switchsteer.SwitchCalibrationActivity;
import com.belrovia.android.simpleroome.nrf.switchsteer.SwitchCalibrationFailActivity;
import com.belrovia.android.simpleroome.view.HighSwithSeekBar;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The steerer of a zigbee switch, set through the cloud. */
@RunWith(RobolectricTestRunner.class)
public class SwitchSteerTest {

    private static final String CODE = "zb0004";
    /** The gateway's switch screens read the switch's kind from the first three digits of its code. */
    private static final String NUMBERED = "0880000041";

    @Test
    public void aSteererLevelIsSavedOnlyAfterItWasTried() throws Exception {
        Switches.homeWithSwitch(CODE, "switch_zb_2", "Hall", "Porch");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZbSwitchMainSetActivity.class)
                .putExtra("deviceCode", CODE).putExtra("keyOption", 1);
        Activity set = Robolectric.buildActivity(ZbSwitchMainSetActivity.class, intent).setup().get();
        AppRun.waitFor(() -> set.findViewById(R.id.rl_steer).hasOnClickListeners());
        AppRun.tap(set.findViewById(R.id.rl_steer));
        Activity steer = AppRun.follow(set);
        assertEquals(WifiSwitchSteerActivity.class, steer.getClass());
        // the slider is for setting by hand only; Test stays there when setting by hand is turned on and off again
        assertFalse(steer.findViewById(R.id.seek_bar).isShown());
        AppRun.tap(steer.findViewById(R.id.sv_manual));
        assertTrue(steer.findViewById(R.id.seek_bar).isShown());
        AppRun.tap(steer.findViewById(R.id.sv_manual));

        AppRun.tap(steer.findViewById(R.id.rl_h));
        AppRun.tap(steer.findViewById(R.id.rl_right));
        ShadowLooper.idleMainLooper();
        assertEquals(steer.getString(R.string.switch_manual_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(steer.isFinishing());

        AppRun.tap(steer.findViewById(R.id.btn_test));
        AppRun.waitFor(() -> !((WifiSwitchSteerActivity) steer).isLoading);
        assertEquals(0, info().getSteererLevel());
        AppRun.tap(steer.findViewById(R.id.rl_right));
        AppRun.waitFor(steer::isFinishing);
        SwitchModel kept = info();
        assertEquals(0, kept.getSteererAdjustType());
        assertEquals(2, kept.getSteererLevel());
    }

    @Test
    public void aKeyIsCalibratedThroughTheCloudAndADeviceGoneMeanwhileEndsInTheFailureScreen() throws Exception {
        Activity cal = calibrationFromSwitchSettings();
        assertEquals(SwitchCalibrationActivity.class, cal.getClass());
        TextView top = (TextView) cal.findViewById(R.id.tv_switch_calibration_top);

        AppRun.tap(cal.findViewById(R.id.btn_1));
        AppRun.tap(cal.findViewById(R.id.rl_check));
        AppRun.tap(cal.findViewById(R.id.btn_1));
        assertEquals(cal.getString(R.string.switch_calibration_step3_tip1), top.getText().toString());
        assertFalse(cal.findViewById(R.id.ll_step3_1).isShown()); // a 2-key switch shows only its own row of keys
        AppRun.tap(cal.findViewById(R.id.rl_step3_2_2));
        AppRun.waitFor(() -> cal.getString(R.string.switch_calibration_step4_tip1).equals(top.getText().toString()));

        // press and hold: the cloud moves the steerer step by step until the key is let go
        View hold = cal.findViewById(R.id.fl_start);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(cal.getString(R.string.switch_calibration_step5_tip1), top.getText().toString());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Thread.sleep(1100);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(cal.getString(R.string.switch_calibration_step6_tip1), top.getText().toString());

        // the switch is taken out of the home meanwhile: the next step fails
        AppRun.call(cb -> DeviceCommand.delDevice(RoomeConstants.getHomeModel().getId(), CODE, cb));
        AppRun.tap(cal.findViewById(R.id.rl_left));
        AppRun.tap(cal.findViewById(R.id.rl_step3_2_1));
        Activity fail = AppRun.follow(cal);
        assertEquals(SwitchCalibrationFailActivity.class, fail.getClass());
    }

    @Test
    public void aCalibrationLeftOnTheWayOpensNoFailureScreenAMinuteLater() throws Exception {
        Activity cal = calibrationFromSwitchSettings();
        AppRun.tap(cal.findViewById(R.id.btn_1));
        AppRun.tap(cal.findViewById(R.id.rl_check));
        AppRun.tap(cal.findViewById(R.id.btn_1));
        AppRun.tap(cal.findViewById(R.id.rl_step3_2_2));
        TextView top = (TextView) cal.findViewById(R.id.tv_switch_calibration_top);
        AppRun.waitFor(() -> cal.getString(R.string.switch_calibration_step4_tip1).equals(top.getText().toString()));
        // the user goes back: the screen is destroyed with the cloud step's 60 s fail timer still set
        cal.finish();
        ReflectionHelpers.callInstanceMethod(Activity.class, cal, "performDestroy");
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertNull(shadowOf(cal).getNextStartedActivity());
    }

    @Test
    public void aConfigurationChangePastTheFirstStepReachesTheBaseScreen() throws Exception {
        Activity cal = calibrationFromSwitchSettings();
        AppRun.tap(cal.findViewById(R.id.btn_1));
        // as the system hands over a change the screen handles itself: it fails a screen whose base class did not run
        ReflectionHelpers.setField(Activity.class, cal, "mCalled", false);
        cal.onConfigurationChanged(new Configuration(cal.getResources().getConfiguration()));
        assertTrue((Boolean) ReflectionHelpers.getField(cal, "mCalled"));
    }

    @Test
    public void aKeyRefusedByTheCloudEndsInAFailureScreenThatSaysSo() throws Exception {
        Activity cal = calibrationFromSwitchSettings();
        AppRun.tap(cal.findViewById(R.id.btn_1));
        AppRun.tap(cal.findViewById(R.id.rl_check));
        AppRun.tap(cal.findViewById(R.id.btn_1));
        // the switch is taken out of the home before a key is chosen: the cloud refuses it
        AppRun.call(cb -> DeviceCommand.delDevice(RoomeConstants.getHomeModel().getId(), CODE, cb));
        AppRun.tap(cal.findViewById(R.id.rl_step3_2_1));
        Activity fail = AppRun.follow(cal);
        assertEquals(SwitchCalibrationFailActivity.class, fail.getClass());
        assertEquals(fail.getString(R.string.high_steer_top_tip_7_5), ((TextView) fail.findViewById(R.id.tv_top)).getText().toString());
    }

    @Test
    public void theGatewaysSwitchScreenStartsTheSteererOfTheChosenKeyThroughTheCloud() throws Exception {
        Activity steer = steerFromGatewaySwitchSettings();
        assertEquals(HighSwitchSteerNewActivity.class, steer.getClass());
        TextView top = (TextView) steer.findViewById(R.id.tv_high_steer_top);
        // the first step says what to do over Next; the test button, the hold ring and its spinner come later
        assertEquals(steer.getString(R.string.high_steer_top_1_1), top.getText().toString());
        for (int later : new int[] {R.id.btn_2, R.id.csb_loading, R.id.iv_loading}) assertFalse(steer.findViewById(later).isShown());

        AppRun.tap(steer.findViewById(R.id.btn_1));
        assertFalse(steer.findViewById(R.id.cb_power).isShown()); // the tick box belongs to its (hidden) row
        assertEquals(View.VISIBLE, steer.findViewById(R.id.ll_step2_2).getVisibility());
        assertEquals(View.GONE, steer.findViewById(R.id.ll_step2_3).getVisibility());
        AppRun.tap(steer.findViewById(R.id.rl_step2_2_2));
        AppRun.waitFor(() -> steer.getString(R.string.calibration_1).equals(top.getText().toString()));
        assertEquals(View.VISIBLE, steer.findViewById(R.id.fl_start).getVisibility());

        // the key's two ends are held in turn; the success screen's tick box belongs to its row, which swaps on and off
        hold(steer.findViewById(R.id.fl_start));
        AppRun.tick(() -> steer.findViewById(R.id.rl_step4).isShown());
        hold(steer.findViewById(R.id.fl_start));
        Activity suc = AppRun.follow(steer);
        assertEquals(HighSwitchSteerSucActivity.class, suc.getClass());
        TextView state = (TextView) suc.findViewById(R.id.tv_key);
        assertEquals(suc.getString(R.string.closed), state.getText().toString());
        AppRun.tap(suc.findViewById(R.id.cb_power));
        assertEquals(suc.getString(R.string.opened), state.getText().toString());
    }

    @Test
    public void aSteererKeyRefusedByTheCloudEndsInAFailureScreenThatSaysSo() throws Exception {
        Activity steer = steerFromGatewaySwitchSettings();
        AppRun.tap(steer.findViewById(R.id.btn_1));
        AppRun.call(cb -> DeviceCommand.delDevice(RoomeConstants.getHomeModel().getId(), NUMBERED, cb));
        AppRun.tap(steer.findViewById(R.id.rl_step2_2_2));
        Activity fail = AppRun.follow(steer);
        assertEquals(HighSwitchSteerFailActivity.class, fail.getClass());
        assertEquals(fail.getString(R.string.high_steer_top_tip_7_5), ((TextView) fail.findViewById(R.id.tv_top)).getText().toString());
    }

    @Test
    public void theStandardAdjustmentScreenOffersTheSwitchsKeys() throws Exception {
        Activity steer = steerFromGatewaySwitchSettings();
        AppRun.tap(steer.findViewById(R.id.tv_steer));
        Activity normal = AppRun.follow(steer);
        assertEquals(HighSwitchSteerNormalActivity.class, normal.getClass());

        // step 1 lists the keys (and nothing of step 2); a key opens its sliders with Test and Save
        assertFalse(normal.findViewById(R.id.tv_manual_low).isShown());
        AppRun.tap(normal.findViewById(R.id.rl_step2_2_2));
        // each slider says which end of the key it sets
        for (int id : new int[] {R.id.tv_top_tip, R.id.tv_bottom_tip}) {
            TextView tip = normal.findViewById(id);
            assertTrue(normal.getResources().getResourceEntryName(id), tip.isShown() && tip.length() > 0);
        }
        // High puts both of the key's sliders at its mark, 5 of their 8 steps (the key is then set to 59 and 31 degrees)
        AppRun.tap(normal.findViewById(R.id.tv_manual_high));
        // the level chosen stands out from the others
        assertNotEquals(tint(normal.findViewById(R.id.tv_manual_low)), tint(normal.findViewById(R.id.tv_manual_high)));
        assertEquals(500, ((HighSwithSeekBar) normal.findViewById(R.id.sb_top)).getProgress());
        assertEquals(500, ((HighSwithSeekBar) normal.findViewById(R.id.sb_bottom)).getProgress());
        AppRun.tap(normal.findViewById(R.id.btn_1));
        AppRun.tap(normal.findViewById(R.id.btn_2));
        // back on the key list: the other key can take the same settings by the row's tick box
        AppRun.tap(normal.findViewById(R.id.cb_power));
        assertTrue(normal.findViewById(R.id.cb_step2_2_1).isShown());
        AppRun.tap(normal.findViewById(R.id.btn_1));
        AppRun.settle();

        // opened again later, both keys start at High, as the cloud keeps what was saved and copied
        Activity again = steerOfGatewaySwitch();
        AppRun.tap(again.findViewById(R.id.tv_steer));
        Activity reopened = AppRun.follow(again);
        for (int row : new int[] {R.id.rl_step2_2_2, R.id.rl_step2_2_1}) {
            AppRun.tap(reopened.findViewById(row));
            assertTrue(reopened.findViewById(R.id.tv_manual_high).isSelected());
            assertEquals(500, ((HighSwithSeekBar) reopened.findViewById(R.id.sb_top)).getProgress());
            AppRun.tap(reopened.findViewById(R.id.rl_right));
        }
    }

    private static int tint(View row) {
        return row.getBackground() == null ? 0 : ((GradientDrawable) row.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    private static void hold(View start) throws Exception {
        start.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Thread.sleep(1100);
        start.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static SwitchModel info() throws Exception {
        return Switches.fetch((Switches.Ask<SwitchModel>) cb -> SwitchCommand.findSwitchInfo(RoomeConstants.getHomeModel().getId(), CODE, cb)).data;
    }

    /** A switch joined to a gateway, its first key's settings, and Steer tapped: the calibration screen. */
    private static Activity calibrationFromSwitchSettings() throws Exception {
        Switches.homeWithGatewayAndSwitch("2.2.0", CODE, "switch_zb_2", "Hall", "Porch");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZbSwitchMainSetActivity.class)
                .putExtra("deviceCode", CODE).putExtra("keyOption", 1);
        Activity set = Robolectric.buildActivity(ZbSwitchMainSetActivity.class, intent).setup().get();
        AppRun.waitFor(() -> set.findViewById(R.id.rl_steer).hasOnClickListeners());
        AppRun.tap(set.findViewById(R.id.rl_steer));
        Activity cal = AppRun.follow(set);
        return cal;
    }

    /** A gateway's two-key switch, its second key's settings, and Steer tapped: the steering screen. */
    private static Activity steerFromGatewaySwitchSettings() throws Exception {
        Switches.homeWithGatewayAndSwitch("2.2.0", NUMBERED, "switch_zb_2", "Hall", "Porch");
        return steerOfGatewaySwitch();
    }

    /** That switch's second key's settings opened, and Steer tapped. */
    private static Activity steerOfGatewaySwitch() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainSwitchSetActivity.class)
                .putExtra("devicecode", NUMBERED).putExtra("currentkey", 2).putExtra("type", 6);
        Activity set = Robolectric.buildActivity(MainSwitchSetActivity.class, intent).setup().get();
        AppRun.waitFor(() -> set.findViewById(R.id.rl_steer).hasOnClickListeners());
        AppRun.tap(set.findViewById(R.id.rl_steer));
        Activity steer = AppRun.follow(set);
        return steer;
    }
}
