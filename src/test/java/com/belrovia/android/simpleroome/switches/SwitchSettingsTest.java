/*
 * Drives the settings screens of zigbee switches under Robolectric, both the newer ones reached by
 * the device code CODE and the older gateway screens that take NUMBERED. Every test first builds a
 * home with the switch, opens a screen from an intent or by tapping through from the last one, and
 * acts on its rows and dialogs. It then reads the results back through Switches and SwitchCommand,
 * so each check covers the saved data as well as the text on screen. Because loading is
 * asynchronous, every step waits for the view it needs before tapping it. The helpers
 * gatewaysSwitchScreen, lightRuleScreen, info and diyKeys open the screens and lookups that
 * several tests share.
 */
package com.belrovia.android.simpleroome.switches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.MainSwitchSetActivity;
import com.belrovia.android.simpleroome.SwitchSetActivity;
import com.belrovia.android.simpleroome.devices.SwitchActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.ZbSwitchMainSetActivity;
import com.belrovia.android.simpleroome.ZbSwitchKeySetActivity;
import com.belrovia.android.simpleroome.add.addsetguide.ZbSwitchAddKeySetGuideActivity;
import com.belrovia.android.simpleroome.autocontrol.BulbLightActivity;
import com.belrovia.android.simpleroome.devices.ZbSwitchActivity;
import com.belrovia.android.simpleroome.model.CustomKeyModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.SwitchModel;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.model.device.KeyInfoModel;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ch.ielse.view.SwitchView;

import okhttp3.RequestBody;

import cloud.RoomeCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The settings of a zigbee switch: its keys' names, icons and rooms, the switch itself, restore and delete. */
@RunWith(RobolectricTestRunner.class)
public class SwitchSettingsTest {

    /**
     * Used by the tests of the newer screens; NUMBERED is used by those of the older ones.
     */
    private static final String CODE = "zb0002";
    /** The older screens read the switch's kind from the first three digits of its code. */
    private static final String NUMBERED = "0880000021";

    @Test
    public void aKeyIsRenamedGivenAnIconAndMovedToAnotherRoom() throws Exception {
        Activity main = Switches.homeWithSwitch(CODE, "switch_zb_2", "Hall", "Porch");
        ((View) Switches.shown(main, R.id.tv_item_name, "Hall").getParent()).performLongClick();
        Activity control = AppRun.follow(main);
        assertEquals(ZbSwitchActivity.class, control.getClass());
        ViewGroup bottom = (ViewGroup) control.findViewById(R.id.ll_bottom);
        // The key settings are reached through the last button in the bottom bar, whatever number
        // of buttons the bar holds.
        AppRun.tap(bottom.getChildAt(bottom.getChildCount() - 1));
        Activity set = AppRun.follow(control);
        assertEquals(ZbSwitchKeySetActivity.class, set.getClass());
        TextView name = (TextView) set.findViewById(R.id.tv_key_name);
        AppRun.waitFor(() -> "Hall".equals(name.getText().toString()));

        AppRun.tap(set.findViewById(R.id.rl_icon_name));
        // The looper is idled so the dialog started by the tap has been shown before
        // getLatestDialog reads it.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = (EditText) Switches.shown(dialog, "Hall");
        // a key needs a name
        field.setText("");
        AppRun.tap(dialog.findViewById(R.id.btn_sure));
        ShadowLooper.idleMainLooper();
        // An empty name only raises a toast; the dialog stays open, so the same field is corrected
        // below without opening it again.
        assertEquals(set.getString(R.string.device_name_null), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        field.setText("Hall lamp");
        GridView icons = Switches.first(dialog.getWindow().getDecorView(), GridView.class);
        // The tile at index 3 is chosen, which is why icon 3 is expected on the key below.
        AppRun.tap(icons.getChildAt(3).findViewById(R.id.rl_item));
        AppRun.tap(dialog.findViewById(R.id.btn_sure));
        AppRun.waitFor(() -> "Hall lamp".equals(name.getText().toString()));

        AppRun.tap(set.findViewById(R.id.rl_room));
        ShadowLooper.idleMainLooper();
        Dialog rooms = ShadowDialog.getLatestDialog();
        AppRun.tap(Switches.shown(rooms, Switches.ROOM));
        AppRun.tap(rooms.findViewById(R.id.btn_sure));
        TextView room = (TextView) set.findViewById(R.id.tv_room_right);
        AppRun.waitFor(() -> Switches.ROOM.equals(room.getText().toString()));

        // The change is checked twice, in the home's device listing and in the switch's own key
        // info, since the two are kept apart.
        DeviceModel listed = Switches.find(CODE, 1);
        assertEquals("Hall lamp", listed.getUserDeviceName());
        assertEquals(3, listed.getUserDeviceIcon());
        assertEquals(Switches.ROOM, listed.getRoomName());
        KeyInfoModel kept = Switches.keyInfo(CODE, 1);
        assertEquals("Hall lamp", kept.getCtrLampName());
        assertEquals(3, kept.getCtrlLampIcon());
        assertEquals(Switches.ROOM, kept.getCtrRoomName());
        // The second key keeps its name, so the rename reached only the key that was opened.
        assertEquals("Porch", Switches.keyInfo(CODE, 2).getCtrLampName());
    }

    @Test
    public void theSwitchIsRenamedRestoredAndDeleted() throws Exception {
        Switches.homeWithSwitch(CODE, "switch_zb_3", "Hall");
        // A firmware newer than the switch's own is published so that the update badge checked
        // below has something to report.
        RoomeCloud.publishFirmware("switch_zb_3", "3.3.0");
        // A custom key is saved as switched on, with enable 1 and lazyTime 600, so that the
        // restore below visibly resets it to 0.
        String diy = "{\"deviceCode\":\"" + CODE + "\",\"functionKeyNum\":1,\"enable\":1,\"triggerType\":1,\"lazyTime\":600,\"keyOption\":3}";
        AppRun.call(cb -> SwitchCommand.updateSwitchDiyKey(RequestBody.create(RoomeConstants.JSON, diy), cb));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZbSwitchMainSetActivity.class)
                .putExtra("deviceCode", CODE).putExtra("keyOption", 1);
        Activity set = Robolectric.buildActivity(ZbSwitchMainSetActivity.class, intent).setup().get();
        TextView name = (TextView) set.findViewById(R.id.tv_name_right);
        AppRun.waitFor(() -> "Smart switch".equals(name.getText().toString()));
        assertEquals("Hall", ((TextView) set.findViewById(R.id.tv_key_1_name)).getText().toString());
        // a switch of keys, not a touch one: no custom keys, nor their tips
        assertFalse(set.findViewById(R.id.rl_custom_key).isShown());
        // the key is off: its grey words read on its tile
        int tile = ((GradientDrawable) set.findViewById(R.id.rl_key_1).getBackground()).getColor().getDefaultColor();
        // A ratio of at least 4.5 is required between the off tile's colour and its name.
        assertTrue(contrast(tile, ((TextView) set.findViewById(R.id.tv_key_1_name)).getCurrentTextColor()) >= 4.5);

        // a newer firmware is out: the badge says so
        TextView badge = set.findViewById(R.id.tv_can_update);
        AppRun.waitFor(badge::isShown);
        assertEquals(set.getString(R.string.can_update_tip), badge.getText().toString());

        AppRun.tap(set.findViewById(R.id.rl_name));
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) Switches.shown(dialog, "Smart switch")).setText("Hall switch");
        AppRun.tap(dialog.findViewById(R.id.btn_sure));
        AppRun.waitFor(() -> "Hall switch".equals(name.getText().toString()));
        assertEquals("Hall switch", info().getName());

        AppRun.tap(set.findViewById(R.id.btn_recovery));
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        // Restoring returns to the main screen. It clears the custom key's enable and trigger
        // type, but the switch keeps its new name.
        assertEquals(MainActivity.class, AppRun.follow(set).getClass());
        CustomKeyModel reset = diyKeys().get(0);
        assertEquals(0, reset.getEnable());
        assertEquals(0, reset.getTriggerType());
        assertEquals("Hall switch", info().getName());

        // The screen is built again because the last one has finished. shown and again are copies
        // because set is reassigned, and a lambda can only read a variable that is effectively
        // final.
        set = Robolectric.buildActivity(ZbSwitchMainSetActivity.class, intent).setup().get();
        Activity shown = set;
        AppRun.waitFor(() -> "Hall switch".equals(((TextView) shown.findViewById(R.id.tv_name_right)).getText().toString()));
        AppRun.tap(set.findViewById(R.id.rl_left)); // the top bar's Back leaves the screen
        assertTrue(set.isFinishing());
        set = Robolectric.buildActivity(ZbSwitchMainSetActivity.class, intent).setup().get();
        Activity again = set;
        AppRun.waitFor(() -> "Hall switch".equals(((TextView) again.findViewById(R.id.tv_name_right)).getText().toString()));
        AppRun.tap(set.findViewById(R.id.btn_del));
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertEquals(MainActivity.class, AppRun.follow(set).getClass());
        LBModel<SwitchModel> gone = Switches.fetch(cb -> SwitchCommand.findSwitchInfo(RoomeConstants.getHomeModel().getId(), CODE, cb));
        // After the delete, the server's lookup of the switch answers with an error message
        // instead of data.
        assertEquals("this device does not exist", gone.errorMessage);
    }

    @Test
    public void onTheGatewaysSwitchScreensAKeyMovesRoomLeavesTheHomeListAndTheSwitchIsRenamed() throws Exception {
        Switches.homeWithSwitch(NUMBERED, "switch_zb_2", "Hall", "Porch");
        // The older screens read lower-case extra names; key 2 ("Porch") is the one opened.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SwitchActivity.class)
                .putExtra("devicecode", NUMBERED).putExtra("keyoption", 2).putExtra("blekeyoption", 1);
        Activity control = Robolectric.buildActivity(SwitchActivity.class, intent).setup().get();
        AppRun.waitFor(() -> control.findViewById(R.id.rl_right).hasOnClickListeners());
        AppRun.tap(control.findViewById(R.id.rl_right));
        Activity key = AppRun.follow(control);
        assertEquals(SwitchSetActivity.class, key.getClass());
        AppRun.waitFor(() -> "Porch".equals(((TextView) key.findViewById(R.id.tv_device_name)).getText().toString()));

        AppRun.tap(key.findViewById(R.id.rl_room));
        Activity rooms = AppRun.follow(key);
        AppRun.tap((View) Switches.shown(rooms, R.id.tv_room_name, Switches.ROOM).getParent());
        // The room list's result is handed back to the key screen, which is how the chosen room
        // reaches tv_room_right.
        Switches.returnResult(key, rooms);
        assertEquals(Switches.ROOM, ((TextView) key.findViewById(R.id.tv_room_right)).getText().toString());
        // Switching on "show first" moves key 2 to dispIndex 0, and key 1 then takes 1, as checked
        // below.
        AppRun.tap(key.findViewById(R.id.sv_showfirst));
        AppRun.tap(key.findViewById(R.id.rl_right));
        // Saving finishes the screen, so the stored values are read only once it is finishing.
        AppRun.waitFor(key::isFinishing);
        KeyInfoModel kept = Switches.keyInfo(NUMBERED, 2);
        assertEquals(Switches.ROOM, kept.getCtrRoomName());
        assertEquals(0, kept.getDispIndex());
        assertEquals(Switches.ROOM, Switches.find(NUMBERED, 2).getRoomName());
        assertEquals(0, Switches.find(NUMBERED, 2).getDispIndex());
        assertEquals(1, Switches.keyInfo(NUMBERED, 1).getDispIndex());

        // A second key screen is built from the same intent, so it loads the saved state afresh.
        Activity again = Robolectric.buildActivity(SwitchSetActivity.class, key.getIntent()).setup().get();
        AppRun.waitFor(() -> again.findViewById(R.id.rl_name_of_equipment).hasOnClickListeners());
        AppRun.tap(again.findViewById(R.id.rl_name_of_equipment));
        Activity main = AppRun.follow(again);
        assertEquals(MainSwitchSetActivity.class, main.getClass());
        EditText name = (EditText) main.findViewById(R.id.et_device_name);
        AppRun.waitFor(() -> "Smart switch".equals(name.getText().toString()));
        name.setText("Porch switch");
        AppRun.tap(main.findViewById(R.id.rl_right));
        AppRun.waitFor(main::isFinishing);
        // The name screen's result is handed back to the key screen, and the test then waits for
        // the new name there.
        Switches.returnResult(again, main);
        TextView mainName = (TextView) again.findViewById(R.id.tv_name_of_equipment);
        AppRun.waitFor(() -> "Porch switch".equals(mainName.getText().toString()));
        assertEquals("Porch switch", info(NUMBERED).getName());
    }

    @Test
    public void theGatewayListsItsSwitchsKeysByTheNamesTheUserGaveThem() throws Exception {
        // The gateway runs 2.2.0 while 2.3.0 is published, so the update badge is expected.
        Switches.homeWithGatewayAndSwitch("2.2.0", NUMBERED, "switch_zb_2", "Hall", "Porch");
        RoomeCloud.publishFirmware("gateway", "2.3.0");
        // The gateway's code is "gw" followed by its switch's code.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.belrovia.android.simpleroome.devices.GatewayActivity.class)
                .putExtra("deviceCode", "gw" + NUMBERED).putExtra("version", "2.2.0");
        Activity gateway = Robolectric.buildActivity(com.belrovia.android.simpleroome.devices.GatewayActivity.class, intent).setup().get();
        // The key rows are inflated only after loading, so the test first waits for the view to
        // exist and only then reads its text.
        AppRun.waitFor(() -> gateway.findViewById(R.id.tv_name_key2) != null);
        AppRun.waitFor(() -> "Porch".equals(((TextView) gateway.findViewById(R.id.tv_name_key2)).getText().toString()));
        assertEquals("Hall", ((TextView) gateway.findViewById(R.id.tv_name_key1)).getText().toString());
        // the gateway's own words start where its switch's do, not at the screen's edge
        TextView id = gateway.findViewById(R.id.tv_dev_id);
        // The text must start at least 16 dp in: the view's left edge plus its padding, compared
        // in pixels (16 × density, so 32 px at density 2).
        assertTrue(id.getLeft() + id.getTotalPaddingLeft() >= 16 * id.getResources().getDisplayMetrics().density);
        // a newer firmware is out: the badge says so
        TextView badge = gateway.findViewById(R.id.tv_can_update);
        AppRun.waitFor(badge::isShown);
        assertEquals(gateway.getString(R.string.can_update_tip), badge.getText().toString());
    }

    @Test
    public void aKeyHeldDownOnTheGatewaysSwitchScreenOpensItsSettingsAndIsNotSwitched() throws Exception {
        Switches.homeWithSwitch(NUMBERED, "switch_zb_2", "Hall", "Porch");
        Activity set = gatewaysSwitchScreen();
        View key = (View) Switches.shown(set, R.id.tv_item_name, "Hall").getParent();
        int[] at = new int[2];
        key.getLocationInWindow(at);
        // The touch goes to the middle of the key's row, taken from its position in the window.
        float x = at[0] + key.getWidth() / 2f, y = at[1] + key.getHeight() / 2f;
        // held past the long-press time, then lifted
        long down = SystemClock.uptimeMillis();
        key.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The looper runs past the long-press timeout, so the long-press callback fires before the
        // finger is lifted.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        key.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(SwitchSetActivity.class, AppRun.follow(set).getClass());
        AppRun.settle();
        // After the screen opens and things settle, key 1 must still be off, so the press counted
        // only as a long press and not as a tap.
        assertEquals(0, Switches.keyStatus(NUMBERED, 1).getOnOff());
    }

    @Test
    public void theDoubleClickTurnedOnIsStillOnWhenTheKeyFunctionScreenIsOpenedAgain() throws Exception {
        Switches.homeWithSwitch(NUMBERED, "switch_zb_2", "Hall", "Porch");
        RoomeCloud.addDevice(NUMBERED, "switch_zb_2", "3.3.0"); // from 3.2.1: the double click's own switch
        Activity set = gatewaysSwitchScreen();
        AppRun.tap(set.findViewById(R.id.rl_function));
        Activity function = AppRun.follow(set);
        AppRun.tap(function.findViewById(R.id.sv_double_click_321));
        // The double-click settings appear once the switch is on, so the test waits for them
        // before going back.
        AppRun.waitFor(() -> function.findViewById(R.id.ll_double_click).isShown());
        function.finish(); // back
        // The result is handed back after the screen finishes, as pressing Back would do, before
        // the screen is opened again.
        Switches.returnResult(set, function);
        AppRun.tap(set.findViewById(R.id.rl_function));
        Activity again = AppRun.follow(set);
        // The reopened screen must show the switch as on, read from what was saved and not from
        // the screen that was closed.
        assertTrue(((SwitchView) again.findViewById(R.id.sv_double_click_321)).isOpened());
    }

    /** The gateway's screen of its switch, opened as the gateway's list of its switches opens it. */
    private static Activity gatewaysSwitchScreen() throws Exception {
        // "type" 6 and "keysize" 2 are the extras this screen is given here. It counts as loaded
        // once the function row has a click listener.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainSwitchSetActivity.class)
                .putExtra("type", 6).putExtra("devicecode", NUMBERED).putExtra("keysize", 2);
        Activity set = Robolectric.buildActivity(MainSwitchSetActivity.class, intent).setup().get();
        AppRun.waitFor(() -> set.findViewById(R.id.rl_function).hasOnClickListeners());
        return set;
    }

    /** The switch's settings, opened for its first key, and from them its light rule screen. */
    private static Activity lightRuleScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZbSwitchMainSetActivity.class)
                .putExtra("deviceCode", CODE).putExtra("keyOption", 1);
        Activity set = Robolectric.buildActivity(ZbSwitchMainSetActivity.class, intent).setup().get();
        // The screen is opened for key 1 and counts as loaded once the switch's name shows; only
        // then is the light-control row tapped.
        AppRun.waitFor(() -> "Smart switch".equals(((TextView) set.findViewById(R.id.tv_name_right)).getText().toString()));
        AppRun.tap(set.findViewById(R.id.rl_light_control));
        return AppRun.follow(set);
    }

    /**
     * Same ratio as in the custom-key test: (lighter luminance + 0.05) / (darker luminance +
     * 0.05).
     */
    private static double contrast(int a, int b) {
        double la = Color.luminance(a) + 0.05, lb = Color.luminance(b) + 0.05;
        return Math.max(la, lb) / Math.min(la, lb);
    }

    /**
     * Reads the CODE switch through the server lookup; the overload takes any device code.
     */
    private static SwitchModel info() throws Exception {
        return info(CODE);
    }

    private static SwitchModel info(String code) throws Exception {
        return Switches.fetch((Switches.Ask<SwitchModel>) cb -> SwitchCommand.findSwitchInfo(RoomeConstants.getHomeModel().getId(), code, cb)).data;
    }

    /**
     * Returns the CODE switch's custom keys as the server holds them; the restore test reads the
     * first one to check the reset.
     */
    private static List<CustomKeyModel> diyKeys() throws Exception {
        return Switches.fetch((Switches.Ask<List<CustomKeyModel>>) cb -> SwitchCommand.findSwitchDiyKeyList(RoomeConstants.getHomeModel().getId(), CODE, cb)).data;
    }

    @Test
    public void theOlderKeyGuideTakesAKeysNameAndGoesOnWithNextOnceTheKeyHasLoaded() throws Exception {
        Switches.homeWithSwitch(CODE, "switch_zb_2", "Hall", "Porch");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZbSwitchAddKeySetGuideActivity.class)
                .putExtra("deviceCode", CODE).putExtra("keySize", 2);
        Activity guide = Robolectric.buildActivity(ZbSwitchAddKeySetGuideActivity.class, intent).setup().get();
        EditText name = guide.findViewById(R.id.et_name);
        // The guide is on key 1 once its field shows that key's name, "Hall".
        AppRun.waitFor(() -> "Hall".equals(name.getText().toString()));
        AppRun.settle();
        name.requestFocus();
        // Selecting all first makes the typed "Lobby" replace "Hall" instead of adding to it.
        name.selectAll();
        AppRun.type(name, "Lobby");
        // Next goes on at once, not once the loading box's 15 s are out (the clock stands still here)
        AppRun.tap(guide.findViewById(R.id.btn_next));
        // Moving on to key 2 shows up as the field changing to "Porch".
        AppRun.waitFor(() -> "Porch".equals(name.getText().toString()));
        // Key 1's new name has been saved by the time the guide moves on.
        assertEquals("Lobby", Switches.keyInfo(CODE, 1).getCtrLampName());
    }

    @Test
    public void theLightRuleScreenShowsTheTabChosen() throws Exception {
        Switches.homeWithSwitch(CODE, "switch_zb_3", "Hall");
        Activity light = lightRuleScreen();
        // The rule screen counts as loaded once the on-tip has text.
        AppRun.waitFor(() -> ((TextView) light.findViewById(R.id.tv_on_enable_tip)).length() > 0); // loaded
        // Auto on shows its own switch only; Auto off swaps it for the other
        assertFalse(light.findViewById(R.id.sv_key_off).isShown());
        AppRun.tap(light.findViewById(R.id.tv_auto_off));
        assertTrue(light.findViewById(R.id.sv_key_off).isShown());
        assertFalse(light.findViewById(R.id.sv_key_on).isShown());
        // the tip under the light-off level and the note at the foot have words
        for (int id : new int[] {R.id.tv_close_tip, R.id.tv_beta}) {
            TextView tip = light.findViewById(id);
            // The view's resource name is the failure message, so a failing check tells which of
            // the two views was empty or hidden.
            assertTrue(light.getResources().getResourceEntryName(id), tip.isShown() && tip.length() > 0);
        }
        // the key's row: its icon, then its name, room and state one under another, none over another
        View icon = light.findViewById(R.id.iv_key_1), name = light.findViewById(R.id.tv_key_1_name);
        View room = light.findViewById(R.id.tv_key_1_room), state = light.findViewById(R.id.tv_key_1_status);
        assertEquals("Hall", ((TextView) name).getText().toString());
        // Left to right, the icon ends before the name starts, and the name ends before the check
        // mark.
        assertTrue(icon.getRight() <= name.getLeft() && name.getRight() <= light.findViewById(R.id.iv_key_1_check).getLeft());
        // Top to bottom, the name, the room and the state follow one another without overlapping.
        assertTrue(name.getBottom() <= room.getTop() && room.getBottom() <= state.getTop());
    }

    @Test
    public void onOlderFirmwareTheLightRuleScreenOpensOnAutoOnAlone() throws Exception {
        Switches.homeWithSwitch(CODE, "switch_zb_3", "Hall");
        // The device is added again with version 1.2.0, so the light-control row opens
        // BulbLightActivity, checked below.
        RoomeCloud.addDevice(CODE, "switch_zb_3", "1.2.0"); // before 1.3.0: the older screen
        Activity light = lightRuleScreen();
        assertEquals(BulbLightActivity.class, light.getClass());
        AppRun.waitFor(() -> ((TextView) light.findViewById(R.id.tv_on_enable_tip)).length() > 0);
        // Auto on's rule only, as on the newer screen: Auto off's waits for its tab
        assertTrue(light.findViewById(R.id.sv_key_on).isShown());
        assertFalse(light.findViewById(R.id.sv_key_off).isShown());
    }
}
