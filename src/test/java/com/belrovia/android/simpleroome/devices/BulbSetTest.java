package com.belrovia.android.simpleroome.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.BulbSetActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.add.Adds;
import com.belrovia.android.simpleroome.add.WiFiConnectActivity;
import com.belrovia.android.simpleroome.intelligence.BulbLightInteractionNewActivity;
import com.belrovia.android.simpleroome.intelligence.BulbPeopleInteractionActivity;
import com.belrovia.android.simpleroome.model.device.AutoControlModel;
import com.belrovia.android.simpleroome.model.device.LightAutoControlModel;
import com.belrovia.android.simpleroome.model.device.PeopleInteractionModel;
import com.belrovia.android.simpleroome.network.BulbCommand;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.ui.TipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import io.feeeei.circleseekbar.CircleSeekBar;

import java.util.concurrent.TimeUnit;

/**
 * The lamp's older settings screen (BulbSetActivity, as BulbActivity starts it) and the light reaction it opens; the
 * older control screen (BulbActivity) itself.
 */
@RunWith(RobolectricTestRunner.class)
public class BulbSetTest {

    private static final String LAMP = "lamp0002";

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen, on which the finger drags the light levels
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theLightReactionOpenedFromSettingsLoadsAndSavesThisLamp() throws Exception {
        Activity main = Devices.homeWith(LAMP, "lamp_le", "1.1.8", "Bedroom");
        Intent start = new Intent(main, BulbSetActivity.class).putExtra("devicecode", LAMP);
        Activity set = Robolectric.buildActivity(BulbSetActivity.class, start).setup().get();
        TextView room = set.findViewById(R.id.tv_room_right);
        AppRun.waitFor(() -> "Default room".equals(room.getText().toString()));
        // the reaction rows show once smart mode is on
        AppRun.tap(set.findViewById(R.id.sv_all_smart));
        AppRun.waitFor(() -> set.findViewById(R.id.ll_autoset_new).isShown());

        AppRun.tap(set.findViewById(R.id.rl_light_interaction));
        Activity light = AppRun.follow(set);
        assertEquals(BulbLightInteractionNewActivity.class, light.getClass());
        Controls.idle();
        // a new lamp's levels are set by hand (switch closed): on first opening a finger drags On to level 20 and, on
        // the Off side, Off to 50; saving closes the screen and both levels are in the cloud
        AppRun.shot(light, "bulb_light_reaction_first");
        Controls.slide(light.findViewById(R.id.sb_sensitivity_on), true, 20);
        AppRun.shot(light, "bulb_light_reaction_on");
        AppRun.tap(light.findViewById(R.id.cb_off));
        Controls.slide(light.findViewById(R.id.sb_sensitivity_off), false, 50);
        AppRun.tap(light.findViewById(R.id.rl_right));
        AppRun.waitFor(light::isFinishing);
        assertEquals(20, envlight().getHandOpenEnvlightLevel(), 1);
        assertEquals(50, envlight().getHandCloseEnvlightLevel(), 1);

        // opened again, light-on is made automatic (switch opened) and saved; light-off stays set by hand
        AppRun.tap(set.findViewById(R.id.rl_light_interaction));
        Activity auto = AppRun.follow(set);
        Controls.idle();
        AppRun.tap(auto.findViewById(R.id.sv_light_open_key));
        AppRun.tap(auto.findViewById(R.id.rl_right));
        AppRun.waitFor(() -> envlight().getAutoSetOpenEnvlightEnable() == 0);
        assertEquals(1, envlight().getAutoSetCloseEnvlightEnable());

        // the people reaction opens for this lamp, and coming back keeps the lamp's room on the screen
        ShadowToast.reset();
        AppRun.tap(set.findViewById(R.id.rl_people_interaction));
        Activity people = AppRun.follow(set);
        assertEquals(BulbPeopleInteractionActivity.class, people.getClass());
        Controls.idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        // the daytime turn-off delay set by hand, a finger at its bar's end, and saved: the cloud keeps its last step, 3
        AppRun.tap(people.findViewById(R.id.sv_day_speed_auto));
        AppRun.slide(people.findViewById(R.id.sb_day_speed), 1f, 0.5f);
        AppRun.tap(people.findViewById(R.id.rl_right));
        AppRun.tap(Controls.dialog(TipDialog.class).findViewById(R.id.tv_right));
        AppRun.waitFor(people::isFinishing);
        assertEquals(3, Devices.fetch((Devices.Query<PeopleInteractionModel>) cb -> BulbCommand.findPeopleControl(LAMP, 0, cb)).getDaytimeCloseSpeed());
        people.finish();
        shadowOf(set).receiveResult(shadowOf(set).getNextStartedActivityForResult().intent,
                shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        assertEquals("Default room", room.getText().toString());
    }

    @Test
    public void aBedroomChosenInThePeopleReactionMakesTheNightCloseAutomaticAsSaved() throws Exception {
        Activity main = Devices.homeWith(LAMP, "lamp_le", "1.1.8");
        Activity set = Robolectric.buildActivity(BulbSetActivity.class, new Intent(main, BulbSetActivity.class).putExtra("devicecode", LAMP)).setup().get();
        AppRun.tap(set.findViewById(R.id.sv_all_smart));
        AppRun.waitFor(() -> set.findViewById(R.id.ll_autoset_new).isShown());
        AppRun.tap(set.findViewById(R.id.rl_people_interaction));
        Activity people = AppRun.follow(set);
        Controls.idle();
        // the night close set by hand, then the lamp's bedroom (the default room) chosen: the night close is automatic
        AppRun.tap(people.findViewById(R.id.cb_night));
        AppRun.tap(people.findViewById(R.id.sv_night_speed_auto));
        AppRun.tap(people.findViewById(R.id.rl_room));
        Activity picker = AppRun.follow(people);
        AppRun.tap(((ViewGroup) picker.findViewById(R.id.ll_rooms_default)).getChildAt(0));
        shadowOf(people).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Controls.idle();
        AppRun.tap(people.findViewById(R.id.rl_right));
        AppRun.tap(Controls.dialog(TipDialog.class).findViewById(R.id.tv_right));
        AppRun.waitFor(people::isFinishing);
        assertEquals(0, Devices.fetch((Devices.Query<PeopleInteractionModel>) cb -> BulbCommand.findPeopleControl(LAMP, 0, cb)).getNightCloseSetting());
    }

    @Test
    public void onOlderFirmwareTheSettingsRowsOpenTheReactionsOfThisLamp() throws Exception {
        Activity main = Devices.homeWith(LAMP, "lamp_le", "1.1.0");
        Intent start = new Intent(main, BulbSetActivity.class).putExtra("devicecode", LAMP);
        Activity set = Robolectric.buildActivity(BulbSetActivity.class, start).setup().get();
        AppRun.waitFor(() -> "Default room".equals(((TextView) set.findViewById(R.id.tv_room_right)).getText().toString()));
        AppRun.tap(set.findViewById(R.id.sv_all_smart));
        AppRun.waitFor(() -> set.findViewById(R.id.ll_all_smart).isShown());
        int[] rows = {R.id.rl_people_on, R.id.rl_people_off, R.id.rl_sleep_on, R.id.rl_sleep_off, R.id.rl_light_on};
        // a new lamp has every reaction off, so what sets one up is hidden: the time switch, the light levels and days
        int[][] hidden = {{R.id.sv_time_key}, {R.id.sv_time_key, R.id.tv_chose_delay_time}, {R.id.sv_time_key},
                {R.id.sv_time_key, R.id.tv_chose_delay_time}, {R.id.sb_sensitivity_on, R.id.sb_sensitivity_off, R.id.cb_1}};
        for (int i = 0; i < rows.length; i++) {
            ShadowToast.reset();
            AppRun.tap(set.findViewById(rows[i]));
            Activity reaction = AppRun.follow(set);
            Controls.idle();
            assertNull(reaction.getClass().getSimpleName(), ShadowToast.getTextOfLatestToast());
            for (int id : hidden[i]) {
                assertFalse(reaction.getResources().getResourceEntryName(id), reaction.findViewById(id).isShown());
            }
            if (i > 0) {
                // switched on, its level set by hand with a finger at the bar's end and saved: the cloud keeps the
                // level at that end (sensitivity 0, light level 100)
                AppRun.tap(reaction.findViewById(i < 4 ? R.id.sv_key : R.id.sv_key_on));
                AppRun.slide(reaction.findViewById(i < 4 ? R.id.sb_sensitivity : R.id.sb_sensitivity_on), 1f, 0.5f);
                if (i == 4) {
                    // the light rule (it opens on "Auto on"): the tip under its level and its note at the foot have words
                    for (int id : new int[] {R.id.tv_open_tip, R.id.tv_beta}) {
                        TextView tip = reaction.findViewById(id);
                        assertTrue(reaction.getResources().getResourceEntryName(id), tip.isShown() && tip.length() > 0);
                    }
                }
                AppRun.tap(reaction.findViewById(R.id.rl_right));
                AppRun.waitFor(reaction::isFinishing);
                int kept = i == 4 ? envlight().getHandOpenEnvlightLevel() : sensitivity(rows[i]);
                assertEquals(reaction.getClass().getSimpleName(), i == 4 ? 100 : 0, kept);
            }
            reaction.finish();
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void reconnectingTheLampsWifiEmptiesTheRingAsItsTwoMinutesRunDown() throws Exception {
        Activity main = Devices.homeWith(LAMP, "lamp_le", "1.1.8");
        Activity set = Robolectric.buildActivity(BulbSetActivity.class, new Intent(main, BulbSetActivity.class).putExtra("devicecode", LAMP)).setup().get();
        Adds.onWifi("HomeNet", "127.0.0.2");
        AppRun.tap(set.findViewById(R.id.rl_wifi_connect));
        Activity wake = AppRun.follow(set);
        AppRun.tap(wake.findViewById(R.id.rl_check));
        AppRun.tap(wake.findViewById(R.id.btn_next));
        Activity connect = AppRun.follow(wake);
        assertEquals(WiFiConnectActivity.class, connect.getClass());
        ((EditText) connect.findViewById(R.id.et_psd)).setText("wifi-pass-1");
        AppRun.tap(connect.findViewById(R.id.btn_connect));
        // some ten of the 120 seconds pass: the ring shows the time left, as the number in it does, not a full ring
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        int left = Integer.parseInt(((TextView) connect.findViewById(R.id.tv_time)).getText().toString());
        assertTrue("counting down: " + left, left > 100 && left < 120);
        assertEquals(left, (((CircleSeekBar) connect.findViewById(R.id.csb_time)).getCurProcess() + 10) / 10);
        AppRun.shot(connect, "bulb_wifi_reconnect_ring");
    }

    @Test
    public void aPushedDelayOffNoticeForTheLampShowsItsTitleOnTheOlderControlScreen() throws Exception {
        Activity main = Devices.homeWith(LAMP, "lamp_le", "1.1.8");
        Robolectric.buildActivity(BulbActivity.class, new Intent(main, BulbActivity.class).putExtra("devicecode", LAMP)).setup();
        PushServiceFactory.getCloudPushService().postMessage("device_delay",
                "{\"model\":\"" + LAMP + "\",\"title\":\"Turned off\",\"msg\":\"The delay has ended\"}");
        TipDialog tip = Controls.dialog(TipDialog.class);
        assertEquals("Turned off", ((TextView) tip.findViewById(R.id.tv_title)).getText().toString());
    }

    /** The hand-set sensitivity the cloud keeps for the reaction of this settings row. */
    private static int sensitivity(int row) throws Exception {
        return Devices.fetch((Devices.Query<AutoControlModel>) cb -> {
            if (row == R.id.rl_people_off) DeviceCommand.findNbCloseSetting(LAMP, cb);
            else if (row == R.id.rl_sleep_on) DeviceCommand.findUnOpenSetting(LAMP, cb);
            else DeviceCommand.findSleepCloseSetting(LAMP, cb);
        }).getHandSensitivity();
    }

    private static LightAutoControlModel envlight() throws Exception {
        return Devices.fetch(cb -> DeviceCommand.findEnvlightSettingNew(LAMP, cb));
    }
}
