/*
 * Robolectric tests that drive the scenes feature through its screens. Each test opens the main
 * screen for a home holding the given devices with SceneHome.open, moves through the activities
 * with AppRun.tap and AppRun.follow, and then checks what the cloud recorded through
 * SceneHome.scenes, scene and device. Results that arrive after a tap are awaited with
 * AppRun.waitFor and a condition. Holding the lock of AppRun.cloudStore() keeps the cloud's answer
 * back, so a screen can be checked before it loads. The private helpers at the end hold the steps
 * the tests share, and once-per-install guide dialogs are dismissed with tapEveryIKnow before
 * later taps.
 */
package com.belrovia.android.simpleroome.scene;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.datepicker.WheelView;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.scene.SceneDeviceModel;
import com.belrovia.android.simpleroome.model.scene.SceneModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.SceneCommand;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

/** Scenes, as the scenes tab starts them, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SceneTest {

    /**
     * Device codes passed to SceneHome.open with a type string and used in the scene JSON; the
     * screens show these devices as "Smart lamp" and "Smart plug", which is the text cell()
     * matches.
     */
    private static final String LAMP = "lamp0001";
    private static final String PLUG = "plug0001";

    @Test
    public void creatingASceneFromTheScenesTabKeepsItsDeviceAndAction() throws Exception {
        // SceneHome.open takes code and type pairs; this home has a lamp and a plug but no clock,
        // which is why the action row is hidden below.
        Activity main = SceneHome.open(LAMP, "lamp_le", PLUG, "wallplug");
        openScenesTab(main);
        AppRun.tap(main.findViewById(R.id.btn_add_scene));
        Activity add = AppRun.follow(main);
        assertFalse(add.findViewById(R.id.rl_action).isShown()); // a device-action scene needs a clock in the home
        AppRun.tap(add.findViewById(R.id.rl_acquiesce));
        Activity name = AppRun.follow(add);
        ((EditText) name.findViewById(R.id.et_name)).setText("");
        // With the name cleared, Next must raise the add_scene_name toast and start nothing; the
        // check after the wait proves the user stayed on the name screen.
        AppRun.tap(name.findViewById(R.id.rl_right));
        AppRun.waitFor(() -> name.getString(R.string.add_scene_name).equals(ShadowToast.getTextOfLatestToast())); // a scene needs a name
        assertNull(shadowOf(name).getNextStartedActivity());
        ((EditText) name.findViewById(R.id.et_name)).setText("Evening");
        AppRun.tap(name.findViewById(R.id.rl_right));
        Activity devices;
        // The assertion has to run inside the block; once the lock is released the device list can
        // arrive and Next may appear.
        synchronized (AppRun.cloudStore()) { // the cloud holds its answer: the screen before its devices are listed
            devices = AppRun.follow(name);
            assertFalse(devices.findViewById(R.id.rl_right).isShown()); // no Next before there is a device to tick
        }
        // The device screen stays alive under the screen it opened, so its layout can still be
        // measured below.
        Activity set = chooseAndGoOn(devices, "Smart lamp");
        // the lamp's tick box sits above its name, not over it
        View lampCell = cell(devices.findViewById(R.id.ll_all_device), "Smart lamp");
        // getLocationInWindow fills x into index 0 and y into index 1, so only index 1 is
        // compared.
        int[] box = new int[2], label = new int[2];
        lampCell.findViewById(R.id.cb_device).getLocationInWindow(box);
        lampCell.findViewById(R.id.tv_item_name).getLocationInWindow(label);
        // For example, a box at y 100 and 40 high ends at 140, so the label's top must be at y 140
        // or lower.
        assertTrue(box[1] + lampCell.findViewById(R.id.cb_device).getHeight() <= label[1]);

        assertEquals(NewSceneSetActivity.class, set.getClass());
        // The scene screen shows the name only after it has loaded the new scene, hence the wait
        // before reading the cloud.
        AppRun.waitFor(() -> "Evening".contentEquals(((TextView) set.findViewById(R.id.tv_situation_name)).getText()));
        SceneModel[] scenes = SceneHome.scenes();
        assertEquals(1, scenes.length);
        assertEquals("Evening", scenes[0].getSceneName());
        // Trigger type 1 is what these tests give to scenes listed in rv_manual_secne_list; the
        // timed scenes below carry 2.
        assertEquals(1, scenes[0].getTriggerType());
        assertEquals(1, scenes[0].getSceneDeviceList().length);
        SceneDeviceModel lamp = scenes[0].getSceneDeviceList()[0];
        assertEquals(LAMP, lamp.getDeviceCode());
        assertEquals("lamp_on_off", lamp.getSceneLampActionDTOs()[0].getActionName());
        // The lamp was only ticked, and its saved action is lamp_on_off with onOff 0, the "off"
        // that a later test's tap turns into a brightness.
        assertEquals(0, lamp.getSceneLampActionDTOs()[0].getOnOff());
    }

    @Test
    public void aSceneTheClocksAlarmStartsShowsTheClocksRoomAndName() throws Exception {
        // Adding a clock to the home is what lets the action row open a scene started by its
        // alarm.
        Activity main = SceneHome.open(LAMP, "lamp_le", PLUG, "wallplug", "clock0001", "clock");
        openScenesTab(main);
        AppRun.tap(main.findViewById(R.id.btn_add_scene));
        Activity add = AppRun.follow(main);
        AppRun.tap(add.findViewById(R.id.rl_action));
        Activity name = AppRun.follow(add);
        ((EditText) name.findViewById(R.id.et_name)).setText("Wake up");
        AppRun.tap(name.findViewById(R.id.rl_right));
        Activity alarms = AppRun.follow(name);
        ViewGroup rows = alarms.findViewById(R.id.rv_list);
        // One row, for the home's one clock.
        AppRun.waitFor(() -> rows.getChildCount() == 1);
        AppRun.tap(rows.getChildAt(0).findViewById(R.id.rl_1)); // alarm 1
        AppRun.tap(alarms.findViewById(R.id.rl_right));
        Activity devices = AppRun.follow(alarms);
        // Waits until the room container has more than one child, the same threshold chooseAndGoOn
        // uses before looking for a cell.
        AppRun.waitFor(() -> ((ViewGroup) devices.findViewById(R.id.ll_all_device)).getChildCount() > 1);
        // The plug is ticked here and the lamp by chooseAndGoOn, so the scene ends up with both
        // devices.
        AppRun.tap(cell(devices.findViewById(R.id.ll_all_device), "Smart plug").findViewById(R.id.rl_cb));
        Activity set = chooseAndGoOn(devices, "Smart lamp");
        // For a scene started by a clock, the title reads action_scene_name.
        AppRun.waitFor(() -> set.getString(R.string.action_scene_name).contentEquals(((TextView) set.findViewById(R.id.tv_center)).getText()));
        // The master line is R.string.or, two spaces, the room, the clock's name and the alarm's
        // wording, with single spaces between them.
        assertEquals(set.getString(R.string.or) + "  Default room Smart clock " + set.getString(R.string.when_wakeup_alarm_1),
                ((TextView) set.findViewById(R.id.tv_master_dev)).getText().toString());

        // the clock renamed as its settings do: the scene, opened again, reads the new name
        AppRun.call(cb -> AlarmCommand.updateClockDetail(RequestBody.create(RoomeConstants.JSON,
                "{homeId:" + SceneHome.homeId + ",deviceCode:'clock0001',userDeviceName:'Bedside'}"), cb));
        // Closing the screen makes the next open load the scene again from the cloud, so the
        // clock's new name must come from there.
        set.finish();
        // Scenes started by a clock are listed in rv_action_secne_list, not in the manual list.
        Activity again = openFirstScene(main, R.id.rv_action_secne_list);
        // The same string as before with Bedside in place of Smart clock.
        AppRun.waitFor(() -> (set.getString(R.string.or) + "  Default room Bedside " + set.getString(R.string.when_wakeup_alarm_1))
                .contentEquals(((TextView) again.findViewById(R.id.tv_master_dev)).getText()));
    }

    @Test
    public void runningASceneSetsItsDevicesInTheCloudAndRecoveryTurnsThemOff() throws Exception {
        Activity main = SceneHome.open(LAMP, "lamp_le", PLUG, "wallplug");
        // addScene takes the scene as loose JSON (unquoted keys, single quotes) and returns the
        // new scene's id; this scene has the lamp off and the plug on.
        long id = SceneHome.addScene("{homeId:" + SceneHome.homeId + ",sceneName:'Reading',triggerType:1,enable:1,dispIndex:1,sceneDeviceList:["
                + "{deviceCode:'" + LAMP + "',sceneLampActionDTOs:[{actionName:'lamp_on_off',onOff:0}]},"
                + "{deviceCode:'" + PLUG + "',sceneWallplugActionDTOs:[{actionName:'wallplug_on_off',onOff:1}]}]}");
        Activity set = openFirstScene(main, R.id.rv_manual_secne_list);
        GridView grid = set.findViewById(R.id.gv_device);
        // The cells appear only after the scene has loaded, so both the adapter and the two
        // children are awaited.
        AppRun.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 2);

        // a tap on the lamp turns its action from "off" to brightness 80
        AppRun.tap(cell(grid, "Smart lamp"));
        // Index 0 is the lamp because it comes first in the scene's JSON; the cloud's copy changes
        // without a Save, so the tap is stored at once.
        AppRun.waitFor(() -> "lamp_adjust_bright".equals(SceneHome.scene(id).getSceneDeviceList()[0].getSceneLampActionDTOs()[0].getActionName()));

        // rl_test runs the scene, and its label turns to recovery when the run succeeds.
        AppRun.tap(set.findViewById(R.id.rl_test));
        AppRun.waitFor(() -> set.getString(R.string.recovery).contentEquals(((TextView) set.findViewById(R.id.tv_test)).getText()));
        DeviceModel lamp = SceneHome.device(LAMP, 0);
        assertEquals(1, lamp.getLampOnOff());
        assertEquals(80, lamp.getLampBright());
        // The plug's on state is read through the same getLampOnOff getter as the lamp's.
        assertEquals(1, SceneHome.device(PLUG, 0).getLampOnOff());

        // The second tap undoes the run; both devices end up off and the label returns to
        // situation_test.
        AppRun.tap(set.findViewById(R.id.rl_test));
        AppRun.waitFor(() -> set.getString(R.string.situation_test).contentEquals(((TextView) set.findViewById(R.id.tv_test)).getText()));
        assertEquals(0, SceneHome.device(LAMP, 0).getLampOnOff());
        assertEquals(0, SceneHome.device(PLUG, 0).getLampOnOff());

        // a scene the cloud no longer has: its answer is shown and the button stays
        AppRun.call(cb -> SceneCommand.delScene(id, cb));
        AppRun.tap(set.findViewById(R.id.rl_test));
        // The toast carries the cloud's message word for word.
        AppRun.waitFor(() -> "this scene does not exist".equals(ShadowToast.getTextOfLatestToast()));
        // A failed run leaves the label unchanged, so the next tap would run the scene again
        // rather than undo it.
        assertEquals(set.getString(R.string.situation_test), ((TextView) set.findViewById(R.id.tv_test)).getText().toString());
    }

    @Test
    public void aSceneWithoutASupportedDeviceCannotBeStarted() throws Exception {
        // A home holding only a gateway has no device that any of the three scene kinds can use.
        Activity main = SceneHome.open("gw0001", "gateway");
        openScenesTab(main);
        AppRun.tap(main.findViewById(R.id.btn_add_scene));
        Activity add = AppRun.follow(main);
        for (int row : new int[]{R.id.rl_gohome, R.id.rl_acquiesce, R.id.rl_time}) {
            // Without the reset, the toast from the previous row would satisfy this row's wait.
            ShadowToast.reset();
            AppRun.tap(add.findViewById(row));
            AppRun.waitFor(() -> add.getString(R.string.add_device_before).equals(ShadowToast.getTextOfLatestToast()));
            // Besides the toast, no screen may open.
            assertNull(shadowOf(add).getNextStartedActivity());
        }
    }

    @Test
    public void editingASceneAndDeletingItFromTheListsSwipeMenu() throws Exception {
        Activity main = SceneHome.open(LAMP, "lamp_le", PLUG, "wallplug");
        // A manual scene with the lamp alone, its action off.
        long id = SceneHome.addScene("{homeId:" + SceneHome.homeId + ",sceneName:'Reading',triggerType:1,enable:1,dispIndex:1,sceneDeviceList:["
                + "{deviceCode:'" + LAMP + "',sceneLampActionDTOs:[{actionName:'lamp_on_off',onOff:0}]}]}");
        Activity set = openFirstScene(main, R.id.rv_manual_secne_list);
        GridView grid = set.findViewById(R.id.gv_device);
        AppRun.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 1);

        // a long press opens the lamp's action screen: a finger at the top of the bar, full brightness, 100
        cell(grid, "Smart lamp").performLongClick();
        // The long press opens the action screen rather than changing the action, as the tap does
        // in the test above.
        Activity action = AppRun.follow(set);
        assertEquals(SceneDeviceActionActivity.class, action.getClass());
        // The bar is slid to the point 0.5f, 0f of its size; per the comment above, that is its
        // top, and the lamp's brightness is asserted as 100 below.
        AppRun.slide(action.findViewById(R.id.vsb_brightness), 0.5f, 0f);
        // Tapping the brightness row saves the action and finishes the screen, so finishing is
        // what the test waits for.
        AppRun.tap(action.findViewById(R.id.rl_brightness));
        AppRun.waitFor(action::isFinishing);
        // Read from the cloud, so this proves the action was saved and not only shown.
        SceneDeviceModel lamp = SceneHome.scene(id).getSceneDeviceList()[0];
        assertEquals("lamp_adjust_bright", lamp.getSceneLampActionDTOs()[0].getActionName());
        assertEquals(100, lamp.getSceneLampActionDTOs()[0].getBright());

        // the first visit's guide covers the screen until its "I know" is tapped
        tapIKnow();
        // the name screen hands its name back; the show switch goes off; the right button saves both
        AppRun.tap(set.findViewById(R.id.rl_name_img));
        Activity name = AppRun.follow(set);
        ((EditText) name.findViewById(R.id.et_name)).setText("Night reading");
        AppRun.tap(name.findViewById(R.id.rl_right));
        // Robolectric does not hand results back between activities, so the name screen's result
        // code and intent are delivered by hand; without this the scene screen would keep the old
        // name.
        shadowOf(set).receiveResult(name.getIntent(), shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        // The show switch is what turns dispIndex from the 1 given at creation to the 0 asserted
        // below.
        AppRun.tap(set.findViewById(R.id.sv_show));
        AppRun.tap(set.findViewById(R.id.rl_right));
        AppRun.waitFor(set::isFinishing);
        assertEquals("Night reading", SceneHome.scene(id).getSceneName());
        // dispIndex 0 is the switched-off show setting.
        assertEquals(0, SceneHome.scene(id).getDispIndex());

        // the list's swipe menu deletes it
        SwipeMenuRecyclerView list = main.findViewById(R.id.rv_manual_secne_list);
        // The list has reloaded when it shows the new name.
        AppRun.waitFor(() -> "Night reading".contentEquals(((TextView) list.findViewById(R.id.tv_name_or_time)).getText()));
        AppRun.tapEveryIKnow(); // the home page's guides, shown once per install, take every touch until tapped
        // Row 0 is the only scene; its view is the library's SwipeMenuLayout, which tracks whether
        // its menu is open.
        SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(0);
        // Opens the right-hand menu of the row at adapter position 0.
        list.smoothOpenRightMenu(0, 0);
        AppRun.waitFor(() -> {
            row.computeScroll(); // what each drawn frame does while the menu slides open
            return row.isRightMenuOpen();
        });
        // The menu item asks first; nothing is deleted until the dialog's right button is tapped.
        AppRun.tap(swipeMenuItem(row));
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        AppRun.waitFor(() -> SceneHome.scenes().length == 0);
        // With no scenes left, the manual list is hidden.
        AppRun.waitFor(() -> list.getVisibility() == View.GONE);
    }

    /**
     * A taller screen, so all three rows of the time list are laid out as children.
     */
    @Test
    @Config(qualifiers = "w360dp-h2000dp-xhdpi") // room for the three rows of the list
    public void aTimedSceneKeepsItsTimeIsListedByTimeAndCanBeSwitchedOff() throws Exception {
        Activity main = SceneHome.open(LAMP, "lamp_le", PLUG, "wallplug");
        // Two timed scenes for the plug at 22:00 and 06:45, both with repeatOptions 254, which the
        // list below shows as everyday.
        for (String time : new String[]{"hour:22,minute:0", "hour:6,minute:45"}) {
            addTimedScene(PLUG, "{" + time + ",repeatOptions:254}");
        }
        // The third timed scene is made through the screens: 07:30 on weekdays with the lamp.
        Activity set = createTimedScene(main);

        // The scene made through the screens is expected third, after the two added directly.
        SceneModel scene = SceneHome.scenes()[2];
        assertEquals(2, scene.getTriggerType());
        assertEquals(7, scene.getTriggerTimerDTO().getHour());
        assertEquals(30, scene.getTriggerTimerDTO().getMinute());
        // 254 is 0b11111110; the weekday value 0b00111110 has the top two of those bits clear,
        // matching the two days unticked on the time screen.
        assertEquals(0b00111110, scene.getTriggerTimerDTO().getRepeatOptions()); // Monday to Friday
        // The lamp had no timed scene before, so its first timer is used.
        assertEquals(1, scene.getSceneDeviceList()[0].getTimerNumber()); // the lamp's first timer

        // switched off and saved, the new scene's screen returns to the main screen
        AppRun.waitFor(() -> set.getString(R.string.situation_detail_2).contentEquals(((TextView) set.findViewById(R.id.tv_center)).getText()));
        // Only a timed scene shows the use switch.
        assertEquals(View.VISIBLE, set.findViewById(R.id.ll_use).getVisibility());
        // Switching use off is saved as enable 0 when the right button is tapped.
        AppRun.tap(set.findViewById(R.id.sv_use));
        AppRun.tap(set.findViewById(R.id.rl_right));
        // A new scene's screen, once saved, opens the main screen instead of only finishing.
        Activity home = AppRun.follow(set);
        assertEquals(MainActivity.class, home.getClass());
        assertEquals(0, SceneHome.scene(scene.getSceneId()).getEnable());
        // Switching the scene off leaves it a timed scene.
        assertEquals(2, SceneHome.scene(scene.getSceneId()).getTriggerType());

        // the time list runs by time of day and marks the switched-off one
        openScenesTab(home);
        ViewGroup list = home.findViewById(R.id.rv_time_secne_list);
        // Three rows: the two added scenes and the new one.
        AppRun.waitFor(() -> list.getChildCount() == 3);
        String[] shown = new String[3];
        for (int i = 0; i < 3; i++) shown[i] = ((TextView) list.getChildAt(i).findViewById(R.id.tv_name_or_time)).getText().toString();
        String everyday = home.getString(R.string.everyday);
        // They were made in the order 22:00, 06:45, 07:30, but they are listed by time of day; the
        // prefix is everyday for 254 and workday for the weekday scene.
        assertArrayEquals(new String[]{everyday + "  06:45", home.getString(R.string.workday) + "  07:30", everyday + "  22:00"}, shown);
        // Row 1 is the 07:30 scene, which was switched off.
        assertEquals(home.getString(R.string.not_enable), ((TextView) list.getChildAt(1).findViewById(R.id.tv_next)).getText().toString());
    }

    @Test
    public void whenTheLampsTimersAreUsedUpTheLampCanBeTakenOutOfAnotherTimedScene() throws Exception {
        Activity main = SceneHome.open(LAMP, "lamp_le", PLUG, "wallplug");
        // Keeps the id of the hour-0 scene, the first of the lamp's timed scenes.
        long first = 0;
        // Eight timed scenes for the lamp at hours 0 to 7; per the check below, the cloud accepts
        // no ninth timer.
        for (int i = 0; i < 8; i++) {
            long id = addTimedScene(LAMP, "{hour:" + i + ",minute:0,repeatOptions:254}");
            if (i == 0) first = id;
        }
        // Stops at the device screen after Next, since here Next fails and opens no scene screen.
        Activity devices = createTimedSceneUpToNext(main);
        assertEquals(8, SceneHome.scenes().length); // the cloud refused a ninth timer for the lamp

        // the dialog offers to take the lamp out of other timed scenes
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipDialog && ShadowDialog.getLatestDialog().isShowing());
        // The right button accepts the offer and opens the screen of full timers.
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        Activity full;
        synchronized (AppRun.cloudStore()) { // the screen before the lamp's timed scenes are listed: nothing to confirm yet
            full = AppRun.follow(devices);
            assertFalse(full.findViewById(R.id.rl_right).isShown());
        }
        // SceneTimmingFullActivity lists, per device, the timed scenes that use that device's
        // timers.
        assertEquals(SceneTimmingFullActivity.class, full.getClass());
        ViewGroup all = full.findViewById(R.id.ll_all);
        // One row, since only the lamp has run out of timers.
        AppRun.waitFor(() -> all.getChildCount() == 1);
        assertEquals("Smart lamp", ((TextView) all.getChildAt(0).findViewById(R.id.tv_dev)).getText().toString());
        RecyclerView scenes = all.getChildAt(0).findViewById(R.id.rv_list);
        // All eight scenes must be in the adapter, and at least one row laid out before its button
        // can be tapped.
        AppRun.waitFor(() -> scenes.getAdapter() != null && scenes.getAdapter().getItemCount() == 8 && scenes.getChildCount() > 0);
        // Row 0 is the first scene (hour 0); tv_remove takes the lamp out of it.
        AppRun.tap(scenes.getChildAt(0).findViewById(R.id.tv_remove));
        // first is assigned inside the loop, so it is not effectively final and a lambda cannot
        // capture it; this copy can be.
        final long taken = first;
        // The scene itself stays; only its device list becomes empty.
        AppRun.waitFor(() -> SceneHome.scene(taken).getSceneDeviceList().length == 0);
        AppRun.waitFor(() -> scenes.getAdapter().getItemCount() == 7);

        // now the lamp has a timer free and the new scene can be made
        AppRun.tap(devices.findViewById(R.id.rl_right));
        assertEquals(NewSceneSetActivity.class, AppRun.follow(devices).getClass());
        // Eight earlier scenes plus the new one.
        assertEquals(9, SceneHome.scenes().length);
    }

    @Test
    public void aBluetoothLampNotConnectedCanBeTakenOutOfATimedScene() throws Exception {
        // A home with a lamp of type mini, which the test name calls a Bluetooth lamp, and the
        // plug.
        Activity main = SceneHome.open("mini0001", "mini", PLUG, "wallplug");
        long id = SceneHome.addScene("{homeId:" + SceneHome.homeId + ",sceneName:'Timed',triggerType:2,enable:1,dispIndex:1,"
                + "triggerTimerDTO:{hour:7,minute:0,repeatOptions:254},sceneDeviceList:["
                + "{deviceCode:'mini0001',sceneLampActionDTOs:[{actionName:'lamp_on_off',onOff:1}]}]}");
        // the scene's device screen as its Devices row opens it (the scene screen's own first-visit guide is another test's)
        SceneModel scene = SceneHome.scene(id);
        // The device screen is opened directly with the extras its Devices row would pass: the
        // scene, its id, trigger type 2 and its timer.
        Intent intent = new Intent(main, SceneTriggerDeviceActivity.class).putExtra("from", 0).putExtra("sceneModel", scene)
                .putExtra("id", id).putExtra("triggerType", 2).putExtra("triggerTimerModel", scene.getTriggerTimerDTO());
        // setup() takes the activity through create, start and resume, so its views are ready to
        // find.
        Activity devices = Robolectric.buildActivity(SceneTriggerDeviceActivity.class, intent).setup().get();
        ViewGroup rooms = devices.findViewById(R.id.ll_all_device);
        AppRun.waitFor(() -> cell(rooms, "Smart lamp") != null);
        assertTrue(((CompoundButton) cell(rooms, "Smart lamp").findViewById(R.id.cb_device)).isChecked()); // the Bluetooth lamp
        // The tap unticks the lamp even though no Bluetooth connection was made.
        AppRun.tap(cell(rooms, "Smart lamp").findViewById(R.id.rl_cb));
        assertFalse(((CompoundButton) cell(rooms, "Smart lamp").findViewById(R.id.cb_device)).isChecked());
    }

    @Test
    public void aNewTimedSceneCanStartAtSunset() throws Exception {
        Activity main = SceneHome.open(LAMP, "lamp_le", PLUG, "wallplug");
        openScenesTab(main);
        AppRun.tap(main.findViewById(R.id.btn_add_scene));
        Activity add = AppRun.follow(main);
        // The time row starts a timed scene.
        AppRun.tap(add.findViewById(R.id.rl_time));
        Activity name = AppRun.follow(add);
        // The name field is left as the screen fills it, so Next goes on; unlike the cleared name
        // in the first test, it raises no toast.
        AppRun.tap(name.findViewById(R.id.rl_right));
        Activity time = AppRun.follow(name);
        // Choosing sunset shows its tick, checked below.
        AppRun.tap(time.findViewById(R.id.rl_sunset));
        assertTrue(time.findViewById(R.id.iv_sunset).isShown());
        AppRun.tap(time.findViewById(R.id.rl_right));
        Activity devices = AppRun.follow(time);
        AppRun.waitFor(() -> ((ViewGroup) devices.findViewById(R.id.ll_all_device)).getChildCount() > 1);
        AppRun.tap(cell(devices.findViewById(R.id.ll_all_device), "Smart lamp").findViewById(R.id.rl_cb));
        // Here Next saves the scene itself, so the cloud's count is awaited rather than a new
        // screen.
        AppRun.tap(devices.findViewById(R.id.rl_right));
        AppRun.waitFor(() -> SceneHome.scenes().length == 1);
        // A sunset scene is stored with timeType 1.
        assertEquals(1, SceneHome.scenes()[0].getTriggerTimerDTO().getTimeType());
    }

    @Test
    public void aManualSceneTakesATimeFromItsTimeRowAndTheTimeCanBeChanged() throws Exception {
        // A manual scene with the lamp on, which the time row below turns into a timed one.
        Activity main = SceneHome.open(LAMP, "lamp_le", PLUG, "wallplug");
        long id = SceneHome.addScene("{homeId:" + SceneHome.homeId + ",sceneName:'Reading',triggerType:1,enable:1,dispIndex:1,sceneDeviceList:["
                + "{deviceCode:'" + LAMP + "',sceneLampActionDTOs:[{actionName:'lamp_on_off',onOff:1}]}]}");
        Activity set = openFirstScene(main, R.id.rv_manual_secne_list);
        // The single cell is the lamp.
        AppRun.waitFor(() -> ((GridView) set.findViewById(R.id.gv_device)).getChildCount() == 1);
        // the scene screen's guide comes a second after its devices, on its first visit only
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // After the second of idling, the guide is up and can be dismissed before the time row is
        // tapped.
        AppRun.tapEveryIKnow();
        int[][] times = {{21, 15}, {22, 5}}; // the first turns it into a timed scene, the second changes its time
        // Each pass opens the time screen, sets a time, checks the cloud, then hands the result
        // back.
        for (int[] t : times) {
            AppRun.tap(set.findViewById(R.id.rl_time));
            Activity time = AppRun.follow(set);
            // Editing an existing scene opens NewSceneTriggerTimeActivity, not the
            // SceneTriggerTimeActivity used when creating one.
            assertEquals(NewSceneTriggerTimeActivity.class, time.getClass());
            ((WheelView) time.findViewById(R.id.v_time_1)).setCurrentItem(t[0]);
            ((WheelView) time.findViewById(R.id.v_time_2)).setCurrentItem(t[1]);
            // The wheels' item indexes are the hour and the minute themselves; for example items
            // 21 and 15 are saved as 21:15.
            AppRun.tap(time.findViewById(R.id.rl_right));
            AppRun.waitFor(time::isFinishing);
            SceneModel scene = SceneHome.scene(id);
            assertEquals(2, scene.getTriggerType());
            assertEquals(t[0], scene.getTriggerTimerDTO().getHour());
            assertEquals(t[1], scene.getTriggerTimerDTO().getMinute());
            // Changing the time keeps the lamp on its first timer.
            assertEquals(1, scene.getSceneDeviceList()[0].getTimerNumber());
            // As with the name screen, the result is delivered by hand so the scene screen shows
            // the new time.
            shadowOf(set).receiveResult(time.getIntent(), shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
            // For example 22 and 5 give "22:05"; endsWith allows for text shown before the time.
            String shown = String.format("%02d:%02d", t[0], t[1]);
            AppRun.waitFor(() -> ((TextView) set.findViewById(R.id.tv_scene_time)).getText().toString().endsWith(shown));
        }
    }

    @Test
    public void inATimedSceneOnlyTheDevicesWhoseTimerTheCloudSetsShowItsProgress() throws Exception {
        // A lamp of type lamp_le, whose timer the cloud sets, and a mini lamp, whose timer the
        // phone sets.
        Activity main = SceneHome.open(LAMP, "lamp_le", "mini0001", "mini");
        SceneHome.addScene("{homeId:" + SceneHome.homeId + ",sceneName:'Timed',triggerType:2,enable:1,dispIndex:1,"
                + "triggerTimerDTO:{hour:7,minute:0,repeatOptions:254},sceneDeviceList:["
                + "{deviceCode:'" + LAMP + "',sceneLampActionDTOs:[{actionName:'lamp_on_off',onOff:1}]},"
                + "{deviceCode:'mini0001',sceneLampActionDTOs:[{actionName:'lamp_on_off',onOff:1}]}]}");
        Activity set = openFirstScene(main, R.id.rv_time_secne_list);
        GridView grid = set.findViewById(R.id.gv_device);
        // The cells follow the scene's device order: the lamp first, the mini second.
        AppRun.waitFor(() -> grid.getChildCount() == 2);
        // the cloud is still setting the lamp's timer; the Bluetooth lamp's timer is the phone's to set
        assertEquals(1, ((ViewGroup) grid.getChildAt(0).findViewById(R.id.rl_item_loading)).getChildCount());
        // A child in rl_item_loading is the progress shown while a timer is set; the mini's cell
        // has none.
        assertEquals(0, ((ViewGroup) grid.getChildAt(1).findViewById(R.id.rl_item_loading)).getChildCount());
    }

    @Test
    public void aSceneListFetchedWhileTheDeleteIsAskedStillDeletesTheSwipedScene() throws Exception {
        Activity main = SceneHome.open(LAMP, "lamp_le", PLUG, "wallplug");
        // The shared tail of both scenes' JSON, closing each object after its name.
        String lamp = ",triggerType:1,enable:1,dispIndex:1,sceneDeviceList:[{deviceCode:'" + LAMP + "',sceneLampActionDTOs:[{actionName:'lamp_on_off',onOff:0}]}]}";
        long reading = SceneHome.addScene("{homeId:" + SceneHome.homeId + ",sceneName:'Reading'" + lamp);
        SceneHome.addScene("{homeId:" + SceneHome.homeId + ",sceneName:'Dinner'" + lamp);
        openScenesTab(main);
        SwipeMenuRecyclerView list = main.findViewById(R.id.rv_manual_secne_list);
        AppRun.waitFor(() -> list.getChildCount() == 2);
        // Leaves the scenes tab so that returning to it fetches the list again.
        AppRun.tap(main.findViewById(R.id.tab_item_container).findViewById(R.id.rl_home));
        AppRun.call(cb -> SceneCommand.delScene(reading, cb)); // on another phone
        synchronized (AppRun.cloudStore()) { // the tab shows the scenes it had; its fetch is answered once the dialog is up
            // The tab still shows Reading and Dinner, as fetched earlier, while its new fetch is
            // held back.
            AppRun.tap(main.findViewById(R.id.tab_item_container).findViewById(R.id.rl_situation));
            // Row 1 is Dinner; Reading is already gone from the cloud, so Dinner is the one being
            // deleted.
            SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(1);
            list.smoothOpenRightMenu(1, 0);
            AppRun.waitFor(() -> {
                row.computeScroll();
                return row.isRightMenuOpen();
            });
            // The dialog opens while the lock is held, so the list is refreshed only while the
            // dialog is up.
            AppRun.tap(swipeMenuItem(row));
        }
        // Once the lock is released the fetch is answered and the list shrinks to Dinner alone,
        // now at position 0 instead of 1.
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 1);
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        // Zero scenes left proves the confirm deleted Dinner, the swiped scene, even though its
        // row moved.
        AppRun.waitFor(() -> SceneHome.scenes().length == 0);
    }

    @Test
    public void aLongPressOnAHomePageSceneCardOpensItsEditorWithoutRunningTheScene() throws Exception {
        Activity main = SceneHome.open(LAMP, "lamp_le", PLUG, "wallplug");
        // A scene that would turn the plug on if it were run.
        SceneHome.addScene("{homeId:" + SceneHome.homeId + ",sceneName:'Reading',triggerType:1,enable:1,dispIndex:1,sceneDeviceList:["
                + "{deviceCode:'" + PLUG + "',sceneWallplugActionDTOs:[{actionName:'wallplug_on_off',onOff:1}]}]}");
        openScenesTab(main); // its fetch of the scenes also draws the home page's cards
        AppRun.tap(main.findViewById(R.id.tab_item_container).findViewById(R.id.rl_home));
        // The first card in the home page's first scene row.
        View card = ((ViewGroup) main.findViewById(R.id.ll_situation_1)).getChildAt(0);
        // Both events share this down time, so they form a single gesture.
        long down = SystemClock.uptimeMillis();
        // ACTION_DOWN at (10, 10) in the card's own coordinates, with no meta keys.
        card.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the finger rests on the card
        // Lifting the finger a second later ends the gesture as a long press, not a tap.
        card.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(NewSceneSetActivity.class, AppRun.follow(main).getClass());
        // Lets any pending request finish before the plug is read; its state of 0 shows the scene
        // was not run.
        AppRun.settle();
        assertEquals(0, SceneHome.device(PLUG, 0).getLampOnOff());
    }

    // ---- the screens' steps ----

    /** Clicks the main screen's scenes tab (not a home-page scene card of the same id) until its list is there. */
    static void openScenesTab(Activity main) throws Exception {
        // The bottom tab bar; only its direct children are searched.
        ViewGroup root = (ViewGroup) main.findViewById(R.id.tab_item_container);
        View tab = null;
        // Only direct children are checked, so a home-page card with the same id is never picked;
        // if two children matched, the last one would win.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.rl_situation) tab = root.getChildAt(i);
        }
        final View scenesTab = tab;
        // The tap sits inside the condition, so it is repeated until the tab's add button exists.
        AppRun.waitFor(() -> {
            AppRun.tap(scenesTab);
            return main.findViewById(R.id.btn_add_scene) != null;
        });
        AppRun.settle(); // the tab first shows the scenes kept from an earlier load, then those of its own fetch
        AppRun.tapEveryIKnow(); // the home page's guides come once per install (their flag outlives a test) and take every touch
    }

    /** Opens the scenes tab and the first scene of one of its lists. */
    private static Activity openFirstScene(Activity main, int list) throws Exception {
        // openScenesTab also dismisses the guides, so the list is ready to read.
        openScenesTab(main);
        // Exactly one row is expected, so callers must set up a single scene in that list.
        AppRun.waitFor(() -> ((ViewGroup) main.findViewById(list)).getChildCount() == 1);
        // the home page's guide to its first scene card comes once per install (its flag outlives a test),
        // over whichever tab is shown, and takes every touch until its "I know" is tapped
        AppRun.tapEveryIKnow();
        // rl_bg is looked up inside the list, so the first row's background is tapped.
        AppRun.tap(main.findViewById(list).findViewById(R.id.rl_bg));
        synchronized (AppRun.cloudStore()) { // before the scene has loaded: no "no devices" note, no shaded switch, no Save
            Activity set = AppRun.follow(main);
            for (int id : new int[]{R.id.tv_dev_null, R.id.v_use_shade, R.id.rl_right}) assertFalse(set.findViewById(id).isShown());
            // Returning leaves the synchronized block, which releases the lock and lets the scene
            // load.
            return set;
        }
    }

    /** Taps the "I know" of the guide dialog shown last. */
    private static void tapIKnow() throws Exception {
        // The guide is taken to be the dialog shown most recently.
        AppRun.tapIKnow(ShadowDialog.getLatestDialog());
    }

    /** A timed scene of one device with its action "on", through the app's add request. */
    private static long addTimedScene(String code, String timer) throws Exception {
        // LAMP gets a lamp on action; any other code is given the wall plug's on action.
        String action = code.equals(LAMP) ? "sceneLampActionDTOs:[{actionName:'lamp_on_off',onOff:1}]"
                : "sceneWallplugActionDTOs:[{actionName:'wallplug_on_off',onOff:1}]";
        // Returns the id that addScene gives back.
        return SceneHome.addScene("{homeId:" + SceneHome.homeId + ",sceneName:'Timed',triggerType:2,enable:1,dispIndex:1,"
                + "triggerTimerDTO:" + timer + ",sceneDeviceList:[{deviceCode:'" + code + "'," + action + "}]}");
    }

    /** Scenes tab, add, a timed scene, its name, 07:30 on weekdays, the lamp chosen: the device screen before its Next. */
    private static Activity createTimedSceneUpToNext(Activity main) throws Exception {
        openScenesTab(main);
        AppRun.tap(main.findViewById(R.id.btn_add_scene));
        Activity add = AppRun.follow(main);
        AppRun.tap(add.findViewById(R.id.rl_time));
        Activity name = AppRun.follow(add);
        AppRun.tap(name.findViewById(R.id.rl_right));
        Activity time = AppRun.follow(name);
        // Creating a scene uses SceneTriggerTimeActivity; editing one uses
        // NewSceneTriggerTimeActivity.
        assertEquals(SceneTriggerTimeActivity.class, time.getClass());
        ((WheelView) time.findViewById(R.id.v_time_1)).setCurrentItem(7);
        ((WheelView) time.findViewById(R.id.v_time_2)).setCurrentItem(30);
        AppRun.tap(time.findViewById(R.id.cb_6)); // Saturday off
        AppRun.tap(time.findViewById(R.id.cb_7)); // Sunday off
        AppRun.tap(time.findViewById(R.id.rl_right));
        Activity devices = AppRun.follow(time);
        AppRun.waitFor(() -> ((ViewGroup) devices.findViewById(R.id.ll_all_device)).getChildCount() > 1);
        AppRun.tap(cell(devices.findViewById(R.id.ll_all_device), "Smart lamp").findViewById(R.id.rl_cb));
        // The device screen is returned without following it, so a caller can handle a refusal,
        // such as the full-timer dialog, before a new screen opens.
        AppRun.tap(devices.findViewById(R.id.rl_right));
        return devices;
    }

    private static Activity createTimedScene(Activity main) throws Exception {
        // For the case where Next succeeds and opens the new scene's screen.
        return AppRun.follow(createTimedSceneUpToNext(main));
    }

    /** On the device screen: waits for the rooms, ticks the device, taps Next; returns the screen it opens. */
    private static Activity chooseAndGoOn(Activity devices, String deviceName) throws Exception {
        // Devices can be looked up only once more than one child is present in the room container.
        AppRun.waitFor(() -> ((ViewGroup) devices.findViewById(R.id.ll_all_device)).getChildCount() > 1);
        AppRun.tap(cell(devices.findViewById(R.id.ll_all_device), deviceName).findViewById(R.id.rl_cb));
        AppRun.tap(devices.findViewById(R.id.rl_right));
        return AppRun.follow(devices);
    }

    /** The first item of a row's right-hand swipe menu. */
    private static View swipeMenuItem(View v) {
        // A depth-first search that returns the first child of the first SwipeMenuView found; a
        // menu view with no children yields nothing from its own empty loop.
        if (v instanceof SwipeMenuView && ((ViewGroup) v).getChildCount() > 0) return ((ViewGroup) v).getChildAt(0);
        // The instanceof test in the loop condition ends the search at views that are not groups,
        // which then return null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = swipeMenuItem(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The device cell named so, in a device grid or in the room rows under a container. */
    static View cell(ViewGroup parent, String deviceName) {
        // In a grid, each child is matched by its tv_item_name; contentEquals compares a String
        // with the CharSequence of the text.
        if (parent instanceof GridView) {
            for (int j = 0; j < parent.getChildCount(); j++) {
                if (deviceName.contentEquals(((TextView) parent.getChildAt(j).findViewById(R.id.tv_item_name)).getText())) return parent.getChildAt(j);
            }
            return null;
        }
        // Otherwise each child is taken as a room row and its gv_device searched; rows without a
        // grid are skipped, and the first match in any room is returned.
        for (int i = 0; i < parent.getChildCount(); i++) {
            GridView g = parent.getChildAt(i).findViewById(R.id.gv_device);
            View found = g == null ? null : cell(g, deviceName);
            if (found != null) return found;
        }
        return null;
    }
}
