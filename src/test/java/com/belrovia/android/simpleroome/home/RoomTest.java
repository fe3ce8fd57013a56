/*
 * Robolectric tests drive the app's room screens against the cloud the app is pointed at, and
 * check both what the cloud then stores and the room list cached in RoomeConstants. setUp makes
 * and logs in an owner account and keeps its home id in a field. Helpers seed rooms and read
 * devices through the app's own network commands, waiting on each answer through Homes.ask; other
 * helpers find rows and walk screens. Each test builds activities, taps views, follows the intent
 * each screen starts and waits for the screen to finish, then queries the cloud again to check the
 * outcome.
 */
package com.belrovia.android.simpleroome.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.BulbSetActivity;
import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomManagementActivity;
import com.belrovia.android.simpleroome.RoomSetActivity;
import com.belrovia.android.simpleroome.RoomTypeActivity;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.add.AddDeviceActivity;
import com.belrovia.android.simpleroome.fragment.RoomFragment;
import com.belrovia.android.simpleroome.model.HomeDeviceModel;
import com.belrovia.android.simpleroome.model.HomePageCacheModel;
import com.belrovia.android.simpleroome.model.RoomModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.HomeCommand;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cloud.RoomeCloud;
import okhttp3.FormBody;

/** Rooms: adding one from the rooms tab, renaming and removing one, moving a device to another room. */
@RunWith(RobolectricTestRunner.class)
public class RoomTest {

    /**
     * Id of the logged-in owner's home; every room and device request the tests make carries it.
     */
    private long home;

    @Before
    public void setUp() throws Exception {
        AppRun.pointAppAtCloud();
        AppRun.freshEventBus();
        Homes.account(Homes.OWNER, "Flat");
        Homes.logIn(Homes.OWNER);
        // Read only after logIn, from the home model RoomeConstants holds at that point.
        home = RoomeConstants.getHomeModel().getId();
    }

    /** Adds a room of type 0 through the app's request; returns the room list the cloud then sends. */
    private RoomModel[] addRoom(String name, int num) throws Exception {
        // The add request's String answer is discarded, but Homes.ask waits for it, so the list
        // queried next already holds the new room.
        Homes.<String>ask(cb -> HomeCommand.addRoombyHomeId(new FormBody.Builder().add("homeId", "" + home)
                .add("roomName", name).add("roomType", "0").add("num", "" + num).build(), cb));
        return Homes.ask(cb -> HomeCommand.getRoomInfoListByHoomId(home, cb));
    }

    /**
     * Linear search by exact room name; the first match wins, and null comes back when none
     * matches, which the tests check with assertNotNull.
     */
    private static RoomModel named(RoomModel[] rooms, String name) {
        for (RoomModel room : rooms) {
            if (name.equals(room.getRoomName())) return room;
        }
        return null;
    }

    private DeviceModel device(String code) throws Exception {
        // Asks the cloud on each call rather than reading a cache, so the room id seen reflects
        // moves made earlier in the test.
        HomeDeviceModel devices = Homes.ask(cb -> HomeCommand.findDeviceList(home, cb));
        for (DeviceModel d : devices.getRoomDeviceStatusDTOs()) {
            if (code.equals(d.getDeviceCode())) return d;
        }
        return null;
    }

    /** The row of the room list screen that shows this room name. */
    private static View row(Activity management, String name) {
        // The custom rooms group is searched before the default rooms group. A missing name fails
        // the test here instead of returning null, so callers can chain findViewById on the
        // result.
        for (int group : new int[]{R.id.ll_rooms, R.id.ll_rooms_default}) {
            ViewGroup rows = management.findViewById(group);
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView text = rows.getChildAt(i).findViewById(R.id.tv_room_name);
                if (name.equals(text.getText().toString())) return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + name);
    }

    /** Opens the main screen on the rooms tab, once it shows its room pages. */
    private static Activity roomsTab() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The rooms tab is tapped only once the home's device model is cached and the room
        // fragment exists.
        AppRun.waitFor(() -> RoomeConstants.mHomeDeviceModel != null && Homes.page(main, RoomFragment.class) != null);
        AppRun.tap(main.findViewById(R.id.rl_room));
        AppRun.waitFor(() -> {
            // getView is null until the fragment's view is created, so the wait also covers a page
            // that is not built yet.
            View page = Homes.page(main, RoomFragment.class).getView();
            ViewPager rooms = page == null ? null : page.findViewById(R.id.vp_roome);
            // Done only when the pager has an adapter holding at least one room page.
            return rooms != null && rooms.getAdapter() != null && rooms.getAdapter().getCount() > 0;
        });
        return main;
    }

    /** Picks a room type on the type screen the room screen opened and hands it back. */
    private static void chooseType(Activity roomSet, int row) throws Exception {
        AppRun.tap(roomSet.findViewById(R.id.rl_room_type));
        Activity type = AppRun.follow(roomSet);
        assertEquals(RoomTypeActivity.class, type.getClass());
        // The row picks the type, and rl_right confirms it on the type screen.
        AppRun.tap(type.findViewById(row));
        AppRun.tap(type.findViewById(R.id.rl_right));
        // Homes.back hands the type screen's result to roomSet, so the chosen type is set before
        // the caller saves.
        Homes.back(roomSet, type);
    }

    @Test
    public void anAdministratorAddsARoomFromTheRoomsTab() throws Exception {
        // Hall is seeded with num 3. The room saved through the screen is then expected to get num
        // 4 and type 1, the type of row rl_1.
        addRoom("Hall", 3);
        Activity main = roomsTab();
        AppRun.tap(Homes.page(main, RoomFragment.class).getView().findViewById(R.id.iv_right));
        Homes.pick(0);                                   // add a room
        Activity roomSet = AppRun.follow(main);
        assertEquals(RoomSetActivity.class, roomSet.getClass());

        ((EditText) roomSet.findViewById(R.id.et_name)).setText("Study");
        chooseType(roomSet, R.id.rl_1);
        AppRun.tap(roomSet.findViewById(R.id.rl_right));
        // The screen finishes once its save is answered; only then are the cloud and the cache
        // checked.
        AppRun.waitFor(roomSet::isFinishing);

        RoomModel study = named(Homes.ask(cb -> HomeCommand.getRoomInfoListByHoomId(home, cb)), "Study");
        assertNotNull(study);
        assertEquals(1, study.getRoomType());
        assertEquals(4, study.getNum());
        // The cached list must show the new room too, not just the cloud.
        assertNotNull(named(RoomeConstants.mRoomModelList, "Study"));
    }

    @Test
    public void leavingTheMainScreenBeforeTheRoomsAnswerCrashesNothing() throws Exception {
        // With a stored home id and a saved, empty page cache, the main screen starts from the
        // cached path.
        AppRun.settings().edit().putLong("homeId", home).commit();
        new HomePageCacheModel().save(RuntimeEnvironment.getApplication());   // a start that kept the rooms, not yet the devices
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        // While this lock is held the cloud cannot answer, so the screen is destroyed before its
        // requests come back.
        synchronized (AppRun.cloudStore()) {             // the room page's device list not yet answered
            main.setup();
            AppRun.waitFor(() -> Homes.page(main.get(), RoomFragment.class) != null);
            main.pause().stop().destroy();
        }
        // After the lock is released the answers land on a destroyed screen. settle runs the
        // remaining work, and the test passes if nothing throws.
        AppRun.waitFor(() -> RoomeConstants.mHomeDeviceModel != null);
        AppRun.settle();
    }

    @Test
    public void aDeviceAddedFromTheRoomsTabGoesToTheRoomShownBeforeAnySwipe() throws Exception {
        // The lamp is bound to Hall, so Hall is the page shown without any swipe.
        long hall = named(addRoom("Hall", 1), "Hall").getId();
        RoomeCloud.addDevice("LAMP0001", "lamp_le", "1.0.0");
        Homes.<String>ask(cb -> DeviceCommand.unionDevice(new FormBody.Builder().add("homeId", "" + home)
                .add("deviceCode", "LAMP0001").add("roomId", "" + hall).build(), cb));
        Activity main = roomsTab();                      // the hall is the only page, as it alone holds a device
        AppRun.tap(Homes.page(main, RoomFragment.class).getView().findViewById(R.id.iv_right));
        Homes.pick(1);                                   // add a device
        Activity add = AppRun.follow(main);
        assertEquals(AddDeviceActivity.class, add.getClass());
        // The add screen must get Hall's id as roomId; the -1 default makes a missing extra fail.
        assertEquals(hall, add.getIntent().getLongExtra("roomId", -1));
    }

    @Test
    public void aRoomIsRenamedFromTheRoomListOfTheRoomsTab() throws Exception {
        addRoom("Hall", 1);
        Activity main = roomsTab();
        AppRun.tap(Homes.page(main, RoomFragment.class).getView().findViewById(R.id.iv_left));
        Homes.pick(1);                                   // the default room's page, then room management
        Activity management = AppRun.follow(main);
        assertEquals(RoomManagementActivity.class, management.getClass());
        // Tapping a room's row opens its settings screen.
        AppRun.tap(row(management, "Hall"));
        Activity roomSet = AppRun.follow(management);
        assertEquals(RoomSetActivity.class, roomSet.getClass());

        ((EditText) roomSet.findViewById(R.id.et_name)).setText("Kitchen");
        // a new name clears the type, and its row asks for one again
        assertEquals("Choose", String.valueOf(((TextView) roomSet.findViewById(R.id.tv_type)).getHint()));
        chooseType(roomSet, R.id.rl_2);
        AppRun.tap(roomSet.findViewById(R.id.rl_right));
        AppRun.waitFor(roomSet::isFinishing);

        RoomModel[] rooms = Homes.ask(cb -> HomeCommand.getRoomInfoListByHoomId(home, cb));
        // Two rooms, the default one and the renamed Hall, show that the rename replaced Hall
        // rather than adding a room.
        assertEquals(2, rooms.length);
        // Type 2 is the one row rl_2 picked.
        assertEquals(2, named(rooms, "Kitchen").getRoomType());
        assertNotNull(named(RoomeConstants.mRoomModelList, "Kitchen"));
    }

    @Test
    public void anEmptyAnswerToARenameSaysServerErrorAndTheScreenStays() throws Exception {
        RoomModel[] rooms = addRoom("Hall", 1);
        RoomeConstants.setRoomModelList(rooms);
        // The settings screen is built directly with type 0 and Hall's model, without going
        // through the rooms tab.
        Activity roomSet = Robolectric.buildActivity(RoomSetActivity.class,
                new Intent().putExtra("type", 0).putExtra("model", named(rooms, "Hall"))).setup().get();
        ((EditText) roomSet.findViewById(R.id.et_name)).setText("Kitchen");
        chooseType(roomSet, R.id.rl_2);
        // Only the next modifyRoomInfo request gets an empty answer. The screen must then toast
        // server_error and stay open.
        RoomeCloud.answerEmptyOnce("user/room/modifyRoomInfo");
        AppRun.tap(roomSet.findViewById(R.id.rl_right));
        AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(roomSet.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        assertFalse(roomSet.isFinishing());
    }

    @Test
    public void removingARoomMovesItsDevicesToTheDefaultRoom() throws Exception {
        RoomModel[] rooms = addRoom("Hall", 1);
        long hall = named(rooms, "Hall").getId();
        RoomeCloud.addDevice("LAMP0001", "lamp_le", "1.0.0");
        Homes.<String>ask(cb -> DeviceCommand.unionDevice(new FormBody.Builder().add("homeId", "" + home)
                .add("deviceCode", "LAMP0001").add("roomId", "" + hall).build(), cb));
        // Checks the binding before the removal, so the later assertion shows an actual move.
        assertEquals(hall, device("LAMP0001").getRoomId());

        RoomeConstants.setRoomModelList(rooms);
        Activity roomSet = Robolectric.buildActivity(RoomSetActivity.class,
                new Intent().putExtra("type", 0).putExtra("model", named(rooms, "Hall"))).setup().get();
        AppRun.tap(roomSet.findViewById(R.id.tv_del));
        // The deletion asks first; tv_right on the latest dialog confirms it.
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        AppRun.waitFor(roomSet::isFinishing);

        rooms = Homes.ask(cb -> HomeCommand.getRoomInfoListByHoomId(home, cb));
        assertEquals(1, rooms.length);
        // Only the default room is left. Options 1 marks it, and the lamp now carries its id.
        assertEquals(1, rooms[0].getOptions());
        assertEquals(rooms[0].getId(), device("LAMP0001").getRoomId());
        // The cached list drops the removed room too.
        assertEquals(1, RoomeConstants.mRoomModelList.length);
    }

    @Test
    public void aLampIsMovedToAnotherRoomFromItsSettings() throws Exception {
        addRoom("Hall", 1);
        RoomModel[] rooms = addRoom("Study", 2);
        RoomeConstants.setRoomModelList(rooms);
        long study = named(rooms, "Study").getId();
        // The first room in the list is taken as the default room, which the next line confirms
        // through options 1.
        long standard = rooms[0].getId();
        assertEquals(1, rooms[0].getOptions());
        RoomeCloud.addDevice("LAMP0001", "lamp_le", "1.0.0");
        Homes.<String>ask(cb -> DeviceCommand.unionDevice(new FormBody.Builder().add("homeId", "" + home)
                .add("deviceCode", "LAMP0001").add("roomId", "" + study).build(), cb));
        // The home's device list is cached before the lamp's settings screen is built.
        RoomeConstants.setHomeDeviceModel(Homes.ask(cb -> HomeCommand.findDeviceList(home, cb)));

        Activity set = Robolectric.buildActivity(BulbSetActivity.class, new Intent().putExtra("devicecode", "LAMP0001")).setup().get();
        // rl_room gets its listener only after the screen has loaded the lamp; a tap made earlier
        // would do nothing.
        AppRun.waitFor(() -> set.findViewById(R.id.rl_room).hasOnClickListeners());
        AppRun.tap(set.findViewById(R.id.rl_room));
        Activity picker = AppRun.follow(set);
        assertEquals(RoomManagementActivity.class, picker.getClass());
        // The picker marks the lamp's current room, Study, and leaves Hall unmarked.
        assertEquals(View.VISIBLE, row(picker, "Study").findViewById(R.id.iv_select).getVisibility());
        assertEquals(View.GONE, row(picker, "Hall").findViewById(R.id.iv_select).getVisibility());

        // Picking the default room and going back hands the choice to the settings screen; saving
        // with rl_right then moves the lamp.
        AppRun.tap(row(picker, rooms[0].getRoomName()));
        Homes.back(set, picker);
        AppRun.tap(set.findViewById(R.id.rl_right));
        AppRun.waitFor(set::isFinishing);
        // The cloud now places the lamp in the default room whose id was kept before the move.
        assertEquals(standard, device("LAMP0001").getRoomId());
    }
}
