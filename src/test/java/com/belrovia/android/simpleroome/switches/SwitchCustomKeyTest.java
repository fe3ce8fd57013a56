/*
 * Walks a zigbee switch's custom-key screens under Robolectric. It sets up a home with a two-key
 * switch and one scene, then goes from the switch's settings to the key list, one key's detail,
 * that key's scene list and its delay-off screen. Each screen is reached by tapping a row and
 * following the intent it started, so the steps must run in this order, and earlier screens stay
 * open for later taps. The saved key is checked twice, on the refreshed key list and through
 * diyKeys. A second switch is then added so the device picker and its colours can be checked.
 */
package com.belrovia.android.simpleroome.switches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.ZbSwitchMainSetActivity;
import com.belrovia.android.simpleroome.customkey.SwitchCustomKeyDetailActivity;
import com.belrovia.android.simpleroome.customkey.ZbCustomKeySceneActivity;
import com.belrovia.android.simpleroome.customkey.ZbCustomKeyDelayOffActivity;
import com.belrovia.android.simpleroome.customkey.ZbSwitchCustomKeyActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.CustomKeyModel;
import com.belrovia.android.simpleroome.model.scene.SceneModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.SceneCommand;
import com.belrovia.android.simpleroome.network.SwitchCommand;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import cloud.RoomeCloud;
import okhttp3.FormBody;
import okhttp3.RequestBody;

/** A function key of a zigbee touch switch set to turn keys off after a delay. */
@RunWith(RobolectricTestRunner.class)
public class SwitchCustomKeyTest {

    /**
     * All steps and the diyKeys lookup use this device code, so the scene, the settings intent and
     * the saved key all point at the same switch.
     */
    private static final String CODE = "zb0003";

    @Test
    public void aFunctionKeyIsSetToTurnTheRightKeyOffAfterTwentyMinutes() throws Exception {
        // The switch gets two keys, named "Hall" and "Porch"; its kind and names go to
        // homeWithSwitch as given.
        Switches.homeWithSwitch(CODE, "switch_zb_2_2", "Hall", "Porch");
        // a scene of the switch, saved as the scene screens save one, which then have the home reload its scenes
        Switches.fetch((Switches.Ask<SceneModel>) cb -> SceneCommand.addSceneNew(RequestBody.create(RoomeConstants.JSON, "{homeId:"
                + RoomeConstants.getHomeModel().getId() + ",sceneName:'Night',triggerType:1,enable:1,dispIndex:1,"
                + "sceneDeviceList:[{deviceCode:'" + CODE + "',sceneSwitchActionDTOs:[{keyOption:1,onOff:0}]}]}"), cb));
        // The test waits on the home's scene list below, so the event must be posted after the
        // scene is stored for the new scene to show up.
        EventBus.getDefault().post(new RefreshEvent(1));
        AppRun.waitFor(() -> RoomeConstants.mSceneModelList.length == 1);
        // The key is chosen by the "keyOption" extra; the settings screen reads the switch by
        // "deviceCode".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZbSwitchMainSetActivity.class)
                .putExtra("deviceCode", CODE).putExtra("keyOption", 1);
        Activity set = Robolectric.buildActivity(ZbSwitchMainSetActivity.class, intent).setup().get();
        // The row only gets its listener once the screen has loaded, and a tap before that would
        // start nothing.
        AppRun.waitFor(() -> set.findViewById(R.id.rl_custom_key).hasOnClickListeners());
        AppRun.tap(set.findViewById(R.id.rl_custom_key));
        // getNextStartedActivity takes the intent off the queue, so later reads see only screens
        // started after this one.
        Intent toKeys = Shadows.shadowOf(set).getNextStartedActivity();
        assertEquals(ZbSwitchCustomKeyActivity.class.getName(), toKeys.getComponent().getClassName());
        ActivityController<ZbSwitchCustomKeyActivity> keysScreen = Robolectric.buildActivity(ZbSwitchCustomKeyActivity.class, toKeys).setup();
        Activity keys = keysScreen.get();
        TextView first = (TextView) keys.findViewById(R.id.tv_1);
        // The first row reads not_set only after the key list has loaded, which is why the test
        // waits instead of reading it at once.
        AppRun.waitFor(() -> keys.getString(R.string.not_set).equals(first.getText().toString()));
        // four function keys, whatever the number of the switch's keys
        assertEquals(keys.getString(R.string.not_set), ((TextView) keys.findViewById(R.id.tv_4)).getText().toString());

        AppRun.tap(keys.findViewById(R.id.rl_1));
        Activity detail = AppRun.follow(keys);
        assertEquals(SwitchCustomKeyDetailActivity.class, detail.getClass());
        // the key's scenes: the zigbee scene's list fills the screen, with no empty lists of other kinds beside it
        AppRun.tap(detail.findViewById(R.id.rl_scene));
        Activity scenes = AppRun.follow(detail);
        assertEquals(ZbCustomKeySceneActivity.class, scenes.getClass());
        Switches.shown(scenes, R.id.tv_name, "Night");
        assertFalse(scenes.findViewById(R.id.rv_list_3).isShown());
        // The scene screen is closed so that the detail screen is again the one that starts the
        // next screen.
        scenes.finish();
        AppRun.tap(detail.findViewById(R.id.rl_delay_off));
        Activity delay = AppRun.follow(detail);
        assertEquals(ZbCustomKeyDelayOffActivity.class, delay.getClass());
        // The 20-minute choice is what lazyTime 1200 is checked against later: 20 minutes × 60 =
        // 1200 seconds.
        AppRun.tap(delay.findViewById(R.id.cb_20));
        CheckBox left = (CheckBox) delay.findViewById(R.id.cb_key1);
        AppRun.tap(left);
        // Unchecking the only chosen key is refused, so at least one key always stays chosen; the
        // left key can be unchecked only once the right one is chosen.
        assertTrue("the only key chosen stays chosen", left.isChecked());
        AppRun.tap(delay.findViewById(R.id.cb_key2));
        AppRun.tap(left);
        assertFalse(left.isChecked());
        AppRun.tap(delay.findViewById(R.id.btn_complete));
        // peekNextStartedActivity leaves the intent queued, so the wait does not use it up before
        // getNextStartedActivity reads it on the next line.
        AppRun.waitFor(() -> Shadows.shadowOf(delay).peekNextStartedActivity() != null);
        Intent back = Shadows.shadowOf(delay).getNextStartedActivity();
        assertEquals(ZbSwitchCustomKeyActivity.class.getName(), back.getComponent().getClassName());
        // the key list screen is brought back with the saved key: Android hands the intent to the open one when it is singleTask
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, keys.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        // newIntent hands the intent to the key list already open rather than building a new
        // screen, which is what a singleTask screen gets; without it the first row would keep
        // showing not_set.
        keysScreen.newIntent(back);
        // The expected text is built from the app's own strings: 0 hours and 20 minutes, then the
        // right key's name, the one key left chosen.
        String shown = keys.getString(R.string.n_times_delay_off_dev, "0" + keys.getString(R.string.hour) + "20"
                + keys.getString(R.string.minute_1), keys.getString(R.string.right_key));
        assertEquals(shown, first.getText().toString());
        CustomKeyModel kept = diyKeys().get(0);
        assertEquals(1, kept.getEnable());
        assertEquals(1, kept.getTriggerType());
        assertEquals(1200, kept.getLazyTime());
        // keyOption 2 matches the right key, the only one still chosen on the delay screen.
        assertEquals(2, kept.getKeyOption());
        // a second switch in the room: the device list shows each of the room's four keys, and the other switch's is chosen
        RoomeCloud.addDevice("zb0013", "switch_zb_2", "3.2.0");
        AppRun.call(cb -> DeviceCommand.unionDevice(new FormBody.Builder().add("homeId", "" + RoomeConstants.getHomeModel().getId())
                .add("deviceCode", "zb0013").build(), cb));
        // This event is posted so that the home reloads its devices; the wait below holds until
        // the added switch's keys are listed.
        EventBus.getDefault().post(new RefreshEvent(0));
        AppRun.waitFor(() -> RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length == 4);
        AppRun.tap(detail.findViewById(R.id.rl_device));
        Activity devices = AppRun.follow(detail);
        // The first row of the device list is the room; its grid holds one tile per key.
        AbsListView room = (AbsListView) AppRun.row((RecyclerView) devices.findViewById(R.id.rv_list), 0).findViewById(R.id.gv_device);
        assertEquals(4, room.getChildCount());
        View other = room.getChildAt(3).findViewById(R.id.rl_item);
        AppRun.tap(other);
        assertTrue(((CheckBox) other.findViewById(R.id.cb_select)).isChecked());
        // its grey words read on the chosen row's card
        int card = ((GradientDrawable) other.getBackground()).getColor().getDefaultColor();
        // A ratio of 2.5 or more is required between the selected card's colour and the room
        // label's grey.
        assertTrue(contrast(card, ((TextView) other.findViewById(R.id.tv_room)).getCurrentTextColor()) >= 2.5);
    }

    /**
     * Returns the contrast ratio (La + 0.05) / (Lb + 0.05), with the lighter colour on top, so the
     * order of the arguments does not matter. For example, white against black gives 1.05 / 0.05 =
     * 21, and two equal colours give 1.
     */
    private static double contrast(int a, int b) {
        double la = Color.luminance(a) + 0.05, lb = Color.luminance(b) + 0.05;
        return Math.max(la, lb) / Math.min(la, lb);
    }

    /**
     * Reads the switch's custom keys back from the server, not from the screen, so the checks see
     * what was actually saved.
     */
    private static List<CustomKeyModel> diyKeys() throws Exception {
        return Switches.fetch((Switches.Ask<List<CustomKeyModel>>) cb -> SwitchCommand.findSwitchDiyKeyList(RoomeConstants.getHomeModel().getId(), CODE, cb)).data;
    }
}
