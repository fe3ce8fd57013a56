package com.belrovia.android.simpleroome.switches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.BleDevice;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.devices.SwitchActivity;
import com.belrovia.android.simpleroome.devices.ZbSwitchActivity;
import com.belrovia.android.simpleroome.model.device.SwitchStatusModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.nrf.devices.BtSwitchActivity;
import com.belrovia.android.simpleroome.view.CountDownCircleSeekBar;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Turning a key of a switch on and off and its delayed off: from the home list and on the key's control screens,
 * through the cloud for zigbee switches and over Bluetooth for Bluetooth ones.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchControlTest {

    private static final String CODE = "zb0001";

    /** A Bluetooth link left open would keep answering the next test's screens. */
    @After
    public void dropBluetooth() {
        if (RoomeConstants.mMac != null) BleConnectHelper.getInstance().disConnect();
    }

    @Test
    public void aTapOnTheHomeListTurnsTheKeyOnAndItsControlScreenTurnsItOff() throws Exception {
        Activity main = Switches.homeWithSwitch(CODE, "switch_zb_2", "Hall", "Porch");
        // the control screen reads the key's state from the home's list, which the cloud's push brings up to date
        AppRun.pushConnected();
        TextView name = (TextView) Switches.shown(main, R.id.tv_item_name, "Porch");
        View item = (View) name.getParent();
        TextView desc = (TextView) item.findViewById(R.id.tv_item_desc);
        assertEquals(main.getString(R.string.closed), desc.getText().toString());

        AppRun.tap(item);
        AppRun.waitFor(() -> main.getString(R.string.opened).equals(desc.getText().toString()));
        assertEquals(1, Switches.keyStatus(CODE, 2).getOnOff());
        assertEquals(0, Switches.keyStatus(CODE, 1).getOnOff());
        AppRun.waitFor(() -> Switches.find(CODE, 2).getLampOnOff() == 1);

        item.performLongClick();
        Activity control = AppRun.follow(main);
        assertEquals(ZbSwitchActivity.class, control.getClass());
        TextView status = (TextView) control.findViewById(R.id.tv_status);
        AppRun.waitFor(() -> control.getString(R.string.opened).equals(status.getText().toString()));
        AppRun.tap(control.findViewById(R.id.rrl_on_off));
        AppRun.waitFor(() -> control.getString(R.string.closed).equals(status.getText().toString()));
        assertEquals(0, Switches.keyStatus(CODE, 2).getOnOff());
    }

    @Test
    public void theDelayedOffOfAKeyIsStartedAndCancelledOnTheSwitchScreen() throws Exception {
        Switches.homeWithSwitch(CODE, "switch_zb_3", "Hall", "Porch", "Stairs");
        Activity screen = thirdKeyScreen();
        TextView key = (TextView) screen.findViewById(R.id.tv_key);
        AppRun.tap(screen.findViewById(R.id.rl_switch));
        ((CountDownCircleSeekBar) screen.findViewById(R.id.csb_delay)).setSeconds(150);

        // the key is off: the screen offers to turn it on first
        Button start = (Button) screen.findViewById(R.id.btn_delay);
        AppRun.tap(start);
        Dialog tip = ShadowDialog.getLatestDialog();
        AppRun.tap(tip.findViewById(R.id.tv_right));
        AppRun.waitFor(() -> screen.getString(R.string.opened).equals(key.getText().toString()));
        assertEquals(1, Switches.keyStatus(CODE, 4).getOnOff());
        assertEquals(0, Switches.keyStatus(CODE, 4).getLazyCloseStatus());

        // whole minutes only: 150 s starts a delay of 120 s
        AppRun.tap(start);
        AppRun.waitFor(() -> screen.getString(R.string.cancel).equals(start.getText().toString()));
        SwitchStatusModel status = Switches.keyStatus(CODE, 4);
        assertEquals(1, status.getLazyCloseStatus());
        assertSecondsLeft(120, status);
        assertEquals(0, Switches.keyStatus(CODE, 1).getLazyCloseStatus());

        AppRun.tap(start);
        AppRun.waitFor(() -> screen.getString(R.string.start_up).equals(start.getText().toString()));
        assertEquals(0, Switches.keyStatus(CODE, 4).getLazyCloseStatus());
        assertEquals(1, Switches.keyStatus(CODE, 4).getOnOff());
    }

    @Test
    public void theDelayedOffOfAnotherKeyIsToldOnTheSwitchScreen() throws Exception {
        Switches.homeWithSwitch(CODE, "switch_zb_3", "Hall", "Porch", "Stairs");
        Activity screen = thirdKeyScreen();

        // the cloud tells that the first key's delay has turned it off
        PushServiceFactory.getCloudPushService().postMessage("device_delay", "{\"model\":\"" + CODE
                + "\",\"key_option\":1,\"title\":\"Delayed off\",\"msg\":\"Hall is off\"}");
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("Delayed off", ((TextView) tip.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Hall is off", ((TextView) tip.findViewById(R.id.tv_tip)).getText().toString());
    }

    @Test
    public void theDelayedOffOfAKeyIsSetOnTheDialOfItsControlScreen() throws Exception {
        Activity main = Switches.homeWithSwitch(CODE, "switch_zb_2", "Hall", "Porch");
        AppRun.pushConnected();
        View item = (View) Switches.shown(main, R.id.tv_item_name, "Hall").getParent();
        AppRun.tap(item);
        AppRun.waitFor(() -> Switches.find(CODE, 1).getLampOnOff() == 1);
        item.performLongClick();
        Activity control = AppRun.follow(main);
        AppRun.tap((View) Switches.shown(control, R.id.tv_switch, control.getString(R.string.delay_off)).getParent());
        AppRun.waitFor(() -> control.findViewById(R.id.lav_delay_time) != null);
        LottieAnimationView ring = (LottieAnimationView) control.findViewById(R.id.lav_delay_time);
        // the dial's animation loads on a worker thread; the screen measures the ring a second after the key's state
        AppRun.waitFor(() -> ring.getComposition() != null);
        TextView start = (TextView) control.findViewById(R.id.tv_delay_status);
        // the label shows once the ring is measured
        AppRun.tick(() -> start.getVisibility() == View.VISIBLE);
        assertEquals(control.getString(R.string.start_up), start.getText().toString());
        // from here frames (and with them the dial's countdown) follow the looper's clock
        ShadowChoreographer.setPaused(true);

        // the bottom of the ring, half way round: one hour
        float middle = ring.getWidth() / 2, bottom = ring.getWidth() * 0.9f;
        ring.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, middle, bottom, 0));
        ring.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, middle, bottom, 0));
        assertEquals("01:00", ((TextView) control.findViewById(R.id.tv_time_1)).getText() + ":"
                + ((TextView) control.findViewById(R.id.tv_time_2)).getText());
        // a quarter of the way round the upper right of the ring: 15 minutes
        float across = ring.getWidth() * 0.8f, down = ring.getWidth() * 0.2f;
        ring.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, across, down, 0));
        ring.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, across, down, 0));
        assertEquals("15", ((TextView) control.findViewById(R.id.tv_time_2)).getText().toString());
        AppRun.tap(start);
        AppRun.tick(() -> control.getString(R.string.cancel).equals(start.getText().toString()));
        SwitchStatusModel status = Switches.keyStatus(CODE, 1);
        assertEquals(1, status.getLazyCloseStatus());
        assertSecondsLeft(900, status);
        assertEquals(0, Switches.keyStatus(CODE, 2).getLazyCloseStatus());
        assertEquals(1, Switches.find(CODE, 1).getLazyCloseStatus());

        AppRun.tap(start);
        AppRun.tick(() -> control.getString(R.string.start_up).equals(start.getText().toString()));
        assertEquals(0, Switches.keyStatus(CODE, 1).getLazyCloseStatus());
        assertEquals(1, Switches.keyStatus(CODE, 1).getOnOff());
    }

    @Test
    public void aSwitchTakenOutOfTheHomeMeanwhileShowsTheCloudsRefusalAndKeepsItsState() throws Exception {
        Activity main = Switches.homeWithSwitch(CODE, "switch_zb_2", "Hall", "Porch");
        View item = (View) Switches.shown(main, R.id.tv_item_name, "Hall").getParent();
        item.performLongClick();
        Activity control = AppRun.follow(main);
        TextView status = (TextView) control.findViewById(R.id.tv_status);
        AppRun.waitFor(() -> control.getString(R.string.closed).equals(status.getText().toString()));
        // another member of the home removes the switch
        AppRun.call(cb -> DeviceCommand.delDevice(RoomeConstants.getHomeModel().getId(), CODE, cb));

        AppRun.tap(control.findViewById(R.id.rrl_on_off));
        AppRun.waitFor(() -> "this device does not exist".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.waitFor(() -> control.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
        assertEquals(control.getString(R.string.closed), status.getText().toString());

        ShadowToast.reset();
        TextView desc = (TextView) item.findViewById(R.id.tv_item_desc);
        AppRun.tap(item);
        AppRun.waitFor(() -> "this device does not exist".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(main.getString(R.string.closed), desc.getText().toString());
        assertEquals(0, Switches.find(CODE, 1).getLampOnOff());
    }

    @Test
    public void aBluetoothKeyIsSwitchedOverBluetoothFromTheHomeListAndFromItsControlScreen() throws Exception {
        BleDevice device = new BleDevice(Switches.MAC, "RoomeSwitch", 1);
        device.battery = 20; // low
        device.prepare();
        Activity main = Switches.homeWithSwitch("bt0003", "switch_bt_2", "Hall", "Porch");
        View item = (View) Switches.shown(main, R.id.tv_item_name, "Porch").getParent();
        TextView desc = (TextView) item.findViewById(R.id.tv_item_desc);
        // not connected yet: the tap connects to the switch and then sends the key's command
        AppRun.tap(item);
        device.answerConnection();
        AppRun.waitFor(() -> device.keys == 2);
        // once connected the app asks the switch for its keys and shows them
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        AppRun.waitFor(() -> main.getString(R.string.opened).equals(desc.getText().toString()));

        item.performLongClick();
        Activity control = AppRun.follow(main);
        assertEquals(BtSwitchActivity.class, control.getClass());
        TextView status = (TextView) control.findViewById(R.id.tv_status);
        AppRun.waitFor(() -> control.getString(R.string.opened).equals(status.getText().toString()));
        // the switch's battery, asked for once the key is shown, is low: the screen warns of it
        View battery = control.findViewById(R.id.ll_battery);
        AppRun.waitFor(battery::isShown);
        int colour = ((ColorDrawable) control.findViewById(R.id.v_battery).getBackground()).getColor();
        assertEquals(control.getResources().getColor(R.color.yellow), colour); // low, not yet flat (red)
        AppRun.tap(control.findViewById(R.id.rrl_on_off));
        AppRun.waitFor(() -> device.keys == 0);
        assertEquals(control.getString(R.string.closed), status.getText().toString());
        assertEquals(0, Switches.find("bt0003", 2).getLampOnOff());
    }

    /** The switch screen for the third key, as the gateway's list of its switches starts it, once the key shows off. */
    private static Activity thirdKeyScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SwitchActivity.class)
                .putExtra("devicecode", CODE).putExtra("keyoption", 4).putExtra("blekeyoption", 3);
        Activity screen = Robolectric.buildActivity(SwitchActivity.class, intent).setup().get();
        TextView key = (TextView) screen.findViewById(R.id.tv_key);
        AppRun.waitFor(() -> screen.getString(R.string.closed).equals(key.getText().toString()));
        return screen;
    }

    /** The delay the cloud runs for the key: the seconds asked for, less the few the test has taken since. */
    private static void assertSecondsLeft(int seconds, SwitchStatusModel status) {
        long left = status.getSettedTimeStamp() - status.getNowTimeStamp();
        // to the minute, as the screens set it (a loaded machine takes seconds between the tap and the query)
        assertTrue(left + " ms left", left <= seconds * 1000L && left > seconds * 1000L - 60000);
    }
}
