/*
 * Runs the Bluetooth switch add flow under Robolectric, with a BleDevice beside the phone and the
 * test cloud from AppRun. loggedInBeside prepares the device, registers it in the cloud and logs
 * in. bound then walks from the main screen's Add button through the kind grid, the ready screen
 * and the search list to the bind screen. Each flow test makes the device advertise and answer the
 * connection, then reads the outcome from the screens, the cloud, or the hex the device heard. The
 * other tests bind a device with DeviceCommand.unionDevice and open the key-type, key-guide and
 * Zigbee first-set screens directly.
 */
package com.belrovia.android.simpleroome.add;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.BleDevice;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.add.addrecovery.BtSwitchAddRecoveryActivity;
import com.belrovia.android.simpleroome.add.addsetguide.BtSwitchAddKeySetGuideActivity;
import com.belrovia.android.simpleroome.add.addsetguide.BtSwitchOriKeyTypeActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.SwitchModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.ui.ImageDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import cloud.RoomeCloud;
import okhttp3.FormBody;
import okhttp3.RequestBody;

/** Adding a Bluetooth switch from the home tab: the search, the pairing with its key press, the binding in the cloud. */
@RunWith(RobolectricTestRunner.class)
public class BleAddTest {

    /**
     * Each test ends with its screens' requests answered: a reply that comes after the test closes a dialog of
     * that test's screens on the next test's main looper, where the dialog's pending frame is gone, and fails it.
     */
    @After
    public void requestsAnswered() throws Exception {
        AppRun.settle();
    }

    @Test
    public void aBluetoothSwitchIsFoundPairedByItsKeyAndBound() throws Exception {
        // 0xb2000001L is the device's id; the cloud knows it as the decimal 2986344449, and the
        // MAC is what the cloud must record at binding.
        BleDevice device = new BleDevice("C0:11:22:33:44:66", "RoomeSwitch2", 0xb2000001L);
        Activity main = loggedInBeside(device);
        Activity bound = bound(main, device);
        assertEquals(BoundBleActivity.class, bound.getClass());
        // the step under way shows a running bar, not one that stays empty
        assertTrue(((ProgressBar) bound.findViewById(R.id.pb_1)).isIndeterminate());
        // and its words beside the bar, not on its tick box, which the screen hides while a step runs
        TextView step = bound.findViewById(R.id.tv_progress_1);
        assertTrue(step.isShown() && step.getText().length() > 0);
        // the steps to come wait with an empty box, without a bar running yet
        assertFalse(bound.findViewById(R.id.pb_2).isShown() || bound.findViewById(R.id.cb_1).isShown());
        assertTrue(bound.findViewById(R.id.cb_2).isShown());
        // The device advertises again for the bind screen's own scan and accepts the connection
        // that screen opens; the steps below run only after that.
        device.advertise();
        device.answerConnection();
        // the time, the query for its id, the firmware, then the key pressed on the switch: bound in the cloud
        Activity recovery = AppRun.follow(bound);
        // the request to press the key reads on a card of its own, not straight over the screen beneath
        ImageDialog press = null;
        // The last ImageDialog among the shown dialogs is kept; if none was shown, press stays
        // null and the next line throws.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ImageDialog) press = (ImageDialog) d;
        // The first child of the dialog's content root has a background, which is the card the key
        // request sits on.
        assertNotNull(((ViewGroup) press.findViewById(android.R.id.content)).getChildAt(0).getBackground());
        assertEquals(BtSwitchAddRecoveryActivity.class, recovery.getClass());
        // The cloud is looked up by "" + device.id, which gives the decimal 2986344449 for
        // 0xb2000001.
        assertEquals(device.mac, Adds.inCloud("" + device.id).getMacAddress());
        assertTrue(device.heard.contains("015301"));
    }

    @Test
    public void aBluetoothSwitchAddedAgainAndRestoredGetsItsKeysSteererBack() throws Exception {
        BleDevice device = new BleDevice("C0:11:22:33:44:66", "RoomeSwitch2", 0xb2000001L);
        Activity main = loggedInBeside(device);
        // it was in this home before, its key's steerer calibrated as the calibration screen saves it, then removed
        long home = RoomeConstants.getHomeModel().getId();
        // The switch joins the home, is given steerer levels 59 on and 31 off for key 1, and is
        // then deleted. The cloud is left holding settings for a device that is no longer in the
        // home.
        AppRun.call(cb -> DeviceCommand.unionDevice(new FormBody.Builder().add("homeId", "" + home).add("deviceCode", "" + device.id).build(), cb));
        JSONArray steer = new JSONArray().put(new JSONObject().put("deviceCode", "" + device.id).put("keyOption", 1)
                .put("steererAdjustType", 2).put("steererLevelOn", 59).put("steererLevelOff", 31));
        AppRun.call(cb -> SwitchCommand.adjustSteererForBt(RequestBody.create(RoomeConstants.JSON, steer.toString()), cb));
        AppRun.call(cb -> DeviceCommand.delDevice(home, "" + device.id, cb));

        Activity bound = bound(main, device);
        device.advertise();
        device.answerConnection();
        Activity recovery = AppRun.follow(bound);
        // The restore button is tapped only once it shows, which is after the cloud has said
        // earlier settings exist.
        AppRun.tick(() -> recovery.findViewById(R.id.btn_recovery_y).isShown());
        ShadowChoreographer.setPaused(false); // the restore runs on the frames of its progress ring
        AppRun.tap(recovery.findViewById(R.id.btn_recovery_y));
        TextView state = recovery.findViewById(R.id.tv_reason);
        // Waits until the reason text equals the success tip, meaning the restore has finished.
        AppRun.tick(() -> recovery.getString(R.string.recovery_dev_suc_tip).equals(state.getText().toString()));
        // angles[0] is key 1's pair as the device now holds it, with the on level first, so it
        // must equal the 59 and 31 saved above.
        assertArrayEquals(new int[] {59, 31}, device.angles[0]);
    }

    @Test
    public void aNewSwitchIsGivenTheHomesWorkdayAndWeekendRestTimes() throws Exception {
        BleDevice device = new BleDevice("C0:11:22:33:44:66", "RoomeSwitch2", 0xb2000001L);
        Activity main = loggedInBeside(device);
        // the home's rest times as the rest-time screen saves them: workdays 23:00 to 7:00, weekends 0:30 to 9:15
        JSONObject work = new JSONObject().put("startHour", 23).put("startMinute", 0).put("endHour", 7).put("endMinute", 0);
        JSONObject weekend = new JSONObject().put("startHour", 0).put("startMinute", 30).put("endHour", 9).put("endMinute", 15);
        // The same two periods go into both the home and the office fields, so the expected bytes
        // hold whichever pair the app reads.
        JSONObject home = new JSONObject().put("id", RoomeConstants.getHomeModel().getId()).put("homeType", 0)
                .put("homeWorkday", work).put("homeWeekend", weekend).put("officeWorkday", work).put("officeWeekend", weekend);
        AppRun.call(cb -> HomeCommand.modifyHomeInfoNew(RequestBody.create(RoomeConstants.JSON, home.toString()), cb));
        Activity bound = bound(main, device);
        device.advertise();
        device.answerConnection();
        // with no earlier settings the new switch is reset at once, and told the rest times: workday, then weekend
        AppRun.follow(bound);
        // The test waits for the 4c0101 prefix first; the full check follows, with the heard text
        // as its failure message.
        AppRun.tick(() -> device.heard.toString().contains("4c0101"));
        // Each hour and minute is one hex byte: 23:00 to 7:00 becomes 17000700 (23 is 0x17), and
        // 0:30 to 9:15 becomes 001e090f (30 is 0x1e, 15 is 0x0f).
        assertTrue(device.heard.toString(), device.heard.toString().contains("4c0101" + "17000700" + "001e090f"));
    }

    @Test
    public void aBoundSwitchsSetUpStartsWithCommonKeysAndNoKeyMarkedSet() throws Exception {
        AppRun.pointAppAtCloud();
        // 2986344449 is 0xb2000001, registered here as switch_bt_3 on firmware 3.2.4, below the
        // 3.2.5 the guide comment below refers to.
        RoomeCloud.addDevice("2986344449", "switch_bt_3", "3.2.4");
        Adds.loggedIn();
        long home = RoomeConstants.getHomeModel().getId();
        AppRun.call(cb -> DeviceCommand.unionDevice(new FormBody.Builder().add("homeId", "" + home).add("deviceCode", "2986344449").build(), cb));
        // keySize 3 gives the guide three keys, and the checks of keys 2 and 3 are read below.
        Intent setUp = new Intent().putExtra("deviceCode", "2986344449").putExtra("type", 5).putExtra("keySize", 3);
        // the key type, before the switch has told its own: common keys, which OK sends unless another is chosen
        Activity type = Robolectric.buildActivity(BtSwitchOriKeyTypeActivity.class, setUp).setup().get();
        assertTrue(((CheckBox) type.findViewById(R.id.cb_common)).isChecked());
        // the keys set up one by one (firmware before 3.2.5): on the first, no other key is marked set yet
        Activity keys = Robolectric.buildActivity(BtSwitchAddKeySetGuideActivity.class, setUp).setup().get();
        TextView title = keys.findViewById(R.id.tv_center);
        // The title must read key_set_left before the other keys' check marks are read.
        AppRun.tick(() -> keys.getString(R.string.key_set_left).equals(title.getText().toString()));
        assertFalse(keys.findViewById(R.id.iv_key_2_check).isShown() || keys.findViewById(R.id.iv_key_3_check).isShown());
    }

    @Test
    public void aZigbeeSwitchsFirstSetUpSavesTheNameTyped() throws Exception {
        AppRun.pointAppAtCloud();
        RoomeCloud.addDevice("2986344450", "switch_zb_2", "3.2.0");
        Adds.loggedIn();
        long home = RoomeConstants.getHomeModel().getId();
        AppRun.call(cb -> DeviceCommand.unionDevice(new FormBody.Builder().add("homeId", "" + home).add("deviceCode", "2986344450").build(), cb));
        // This screen takes its code under the lowercase extra devicecode, unlike the deviceCode
        // the other screens read.
        Activity set = Robolectric.buildActivity(ZbSwitchFirstSetActivity.class, new Intent().putExtra("devicecode", "2986344450")).setup().get();
        // Waits until btn_complete has a click listener, since a tap before that would do nothing.
        AppRun.tick(() -> set.findViewById(R.id.btn_complete).hasOnClickListeners());
        ((EditText) set.findViewById(R.id.et_device_name)).setText("Landing");
        // the room chosen on the room screen
        AppRun.tap(set.findViewById(R.id.rl_room));
        // The room screen's answer is delivered by hand: the intent that was started, result code
        // 2, and the first room's id under roomid.
        shadowOf(set).receiveResult(shadowOf(set).getNextStartedActivity(), 2, new Intent().putExtra("roomid", RoomeConstants.mRoomModelList[0].getId()));
        AppRun.tap(set.findViewById(R.id.btn_complete));
        // The screen finishing marks the save as done.
        AppRun.tick(set::isFinishing);
        AtomicReference<SwitchModel> saved = new AtomicReference<>();
        // The saved switch is read straight from the cloud; the AtomicReference carries the model
        // out of the callback to the waitFor below.
        SwitchCommand.findSwitchInfo(home, "2986344450", new LBCallBack<LBModel<SwitchModel>>() {
            @Override
            public void onSuccess(LBModel<SwitchModel> model) {
                saved.set(model.data);
            }
        });
        AppRun.waitFor(() -> saved.get() != null);
        assertEquals("Landing", saved.get().getName());
    }

    /** The switch near the phone and known to the cloud; returns the main screen of a logged-in account. */
    private static Activity loggedInBeside(BleDevice device) throws Exception {
        device.prepare();
        AppRun.pointAppAtCloud();
        // The cloud knows the switch by the decimal form of device.id, registered as switch_bt_2
        // on firmware 3.2.6.
        RoomeCloud.addDevice("" + device.id, "switch_bt_2", "3.2.6");
        return Adds.loggedIn();
    }

    /** Add tapped on the main screen, the Bluetooth switch kind chosen, the device found and its Add tapped. */
    private static Activity bound(Activity main, BleDevice device) throws Exception {
        // frames are held (Adds.loggedIn), so the screens are not laid out for AppRun.tap
        AppRun.tap(main.findViewById(R.id.btn_add));
        Activity add = AppRun.follow(main);
        GridView kinds = add.findViewById(R.id.gv_device);
        // Waits until every adapter item has its child view, so the loop below can reach each
        // kind's label.
        AppRun.tick(() -> kinds.getChildCount() == kinds.getCount());
        for (int i = 0; i < kinds.getChildCount(); i++) {
            View kind = kinds.getChildAt(i);
            // Only the item whose tv_dev label is the switch_wizard_bt string is tapped.
            if (add.getString(R.string.switch_wizard_bt).equals(((TextView) kind.findViewById(R.id.tv_dev)).getText().toString())) {
                AppRun.tap(kind.findViewById(R.id.rl_item));
            }
        }
        Activity ready = AppRun.follow(add);
        AppRun.tap(ready.findViewById(R.id.cb_ready));
        AppRun.tap(ready.findViewById(R.id.btn_next));
        Activity search = AppRun.follow(ready);
        // The device advertises only once the search screen is up, so that screen's scan hears it.
        device.advertise();
        RecyclerView found = search.findViewById(R.id.rv_list);
        // Exactly one row must be listed before its Add is tapped.
        AppRun.tick(() -> found.getChildCount() == 1);
        AppRun.tap(found.getChildAt(0).findViewById(R.id.tv_add));
        return AppRun.follow(search);
    }
}
