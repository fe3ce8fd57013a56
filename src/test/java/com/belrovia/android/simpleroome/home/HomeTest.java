/*
 * Drives the app's home screens under Robolectric against the cloud that AppRun points the app at,
 * and checks each outcome both on screen and by asking the cloud directly through Homes.ask. Each
 * test builds its own accounts and homes with Homes.account and logs one in with Homes.logIn,
 * which fills the static RoomeConstants that the screens read. It then opens an activity and
 * follows the screens that activity starts with AppRun.follow. A finished screen's result is
 * handed back to its starter with Homes.back, because Robolectric does not deliver activity
 * results on its own. Every test logs in before it opens a screen, so no screen runs without a
 * user.
 */
package com.belrovia.android.simpleroome.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.fragment.HomeFragment;
import com.belrovia.android.simpleroome.fragment.MineFragment;
import com.belrovia.android.simpleroome.model.HomeDetailModel;
import com.belrovia.android.simpleroome.model.HomeModel;
import com.belrovia.android.simpleroome.model.city.UserCityModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.RoomeCommand;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.worldcity.ChoseCityActivity;
import com.belrovia.android.simpleroome.worldcity.CityAndTimeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import cloud.RoomeCloud;
import okhttp3.FormBody;
import okhttp3.RequestBody;

/** Homes: creating one, editing it, switching between homes, leaving and removing one. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts pointed at RoomeCloud with a new event bus.
        AppRun.pointAppAtCloud();
        AppRun.freshEventBus();
    }

    private static Activity openMain() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Homes.logIn sets mHomeDeviceModel to null, so waiting for it to be set again, and for a
        // non-empty home name, returns only once the main screen has loaded the current home by
        // itself.
        AppRun.waitFor(() -> RoomeConstants.mHomeDeviceModel != null && homeName(main).length() > 0);
        return main;
    }

    /** Opens the mine tab and taps its home row. */
    private static void openHomeFromTheMineTab(Activity main) throws Exception {
        // The mine page and its view are waited for before its home row is looked up, because page
        // returns null and getView is null until the tab has been created.
        AppRun.tap(main.findViewById(R.id.rl_mine));
        AppRun.waitFor(() -> Homes.page(main, MineFragment.class) != null && Homes.page(main, MineFragment.class).getView() != null);
        AppRun.tap(Homes.page(main, MineFragment.class).getView().findViewById(R.id.rl_home));
    }

    /** Fills in the create screen (name, apartment, freelance, the proposed rest times) and saves. */
    private static void fillInAndSave(Activity set, String name) throws Exception {
        ((EditText) set.findViewById(R.id.et_name)).setText(name);
        // Each of these rows opens a list dialog; pick idles the looper and taps the row at that
        // position, so 0 and 1 are the first and second choices.
        AppRun.tap(set.findViewById(R.id.rl_type));
        Homes.pick(0);                                  // apartment
        AppRun.tap(set.findViewById(R.id.ll_user_type));
        Homes.pick(1);                                  // freelance
        // The user-type choice is confirmed with the dialog's top-right button.
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.rl_top_right));
        AppRun.tap(set.findViewById(R.id.rl_rest));
        Activity rest = AppRun.follow(set);
        assertEquals(HomeRestTimeActivity.class, rest.getClass());
        // Accepting the rest-time screen unchanged keeps its proposed times, which the first test
        // later reads back as a workday from 23 to 6.
        AppRun.tap(rest.findViewById(R.id.rl_right));
        // Handing the rest screen's result back to the create screen is how the times reach it.
        Homes.back(set, rest);
        AppRun.tap(set.findViewById(R.id.rl_right));
        // The screen finishes only after a save goes through (a refused save leaves it open, as a
        // later test checks), so callers may read the cloud right after this returns.
        AppRun.waitFor(set::isFinishing);
    }

    /** Whether HH:mm is the time now in this zone, to the minute. */
    private static boolean isNow(String time, TimeZone zone) {
        Calendar now = Calendar.getInstance(zone);
        // The difference "now minus shown" in minutes is taken mod 1440 so it wraps past midnight,
        // and it must be 0 or 1. Shown 23:59 with now 00:00 gives floorMod(0 - 1439, 1440) = 1 and
        // passes. Shown 10:01 at 10:00 gives 1439 and fails. So the shown time may only lag by the
        // minute that can tick over while the test waits.
        return time.matches("\\d\\d:\\d\\d") && Math.floorMod(now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)
                - Integer.parseInt(time.substring(0, 2)) * 60 - Integer.parseInt(time.substring(3)), 1440) <= 1;
    }

    private static String homeName(Activity main) {
        HomeFragment home = Homes.page(main, HomeFragment.class);
        // Returns an empty string rather than null while the home page or its view is missing, so
        // waitFor lambdas can poll it from the start.
        return home == null || home.getView() == null ? "" : ((TextView) home.getView().findViewById(R.id.tv_home_name)).getText().toString();
    }

    @Test
    public void aUserWithoutAHomeCreatesOneAndTheMainScreenShowsIt() throws Exception {
        // The owner is registered with no homes, so logIn leaves no current home and the no-home
        // screen is the starting point.
        Homes.account(Homes.OWNER);
        Homes.logIn(Homes.OWNER);
        ActivityController<HomeNoHomeActivity> noHome = Robolectric.buildActivity(HomeNoHomeActivity.class).setup();
        AppRun.tap(noHome.get().findViewById(R.id.btn_create_home));
        Activity set = AppRun.follow(noHome.get());
        assertEquals(HomeSetActivity.class, set.getClass());
        assertEquals("Choose", String.valueOf(((TextView) set.findViewById(R.id.tv_type)).getHint())); // the type row asks for one

        fillInAndSave(set, "Beach house");

        // The cloud is asked directly, so the check does not depend on what the screens hold in
        // memory.
        List<HomeModel> homes = Homes.ask(HomeCommand::getHomeInfoList);
        assertEquals(1, homes.size());
        assertEquals("Beach house", homes.get(0).getHomeName());
        // 0 is the role the creator of a home gets; the member tests use the same number for an
        // administrator.
        assertEquals(0, homes.get(0).getUserRole());
        HomeDetailModel detail = Homes.ask(cb -> HomeCommand.getHomeInfoByHomeId(homes.get(0).getId(), cb));
        // "1" is the user type picked at position 1, and 23 and 6 are the rest times the rest
        // screen proposed and fillInAndSave accepted.
        assertEquals("1", detail.getHomeUserType());
        assertEquals(23, detail.getHomeWorkday().getStartHour());
        assertEquals(6, detail.getHomeWorkday().getEndHour());

        // Pausing and resuming the no-home screen is what sends it on to MainActivity once a home
        // exists.
        noHome.pause().resume();
        Activity main = AppRun.follow(noHome.get());
        assertEquals(MainActivity.class, main.getClass());
        AppRun.waitFor(() -> "Beach house".equals(homeName(main)));
        // The new home's id is also saved in the app's settings under homeId; 0 is the value read
        // when nothing is saved there.
        assertEquals(homes.get(0).getId(), AppRun.settings().getLong("homeId", 0));
    }

    @Test
    public void aHomeCreatedFromTheHomeListBecomesTheCurrentHome() throws Exception {
        Homes.account(Homes.OWNER, "Flat");
        Homes.logIn(Homes.OWNER);
        Activity main = openMain();
        AppRun.tap(Homes.page(main, HomeFragment.class).getView().findViewById(R.id.iv_left));
        Homes.pick(1);                                  // after the one home: home management
        Activity management = AppRun.follow(main);
        assertEquals(HomeManagementActivity.class, management.getClass());
        AppRun.tap(management.findViewById(R.id.rl_create));
        Activity set = AppRun.follow(management);
        // The create screen is started from management this time, so its result goes back to
        // management rather than to the no-home screen.
        fillInAndSave(set, "Office");
        // The checks below wait on what follows from handing this result back: the main screen
        // switches to Office and the management list gains a row.
        Homes.back(management, set);

        AppRun.waitFor(() -> "Office".equals(homeName(main)));
        AppRun.settle(); // the home list's answer names the new home first, then redraws the management list
        // The test takes the second home in the cloud's list as the new Office, after Flat.
        long office = Homes.<List<HomeModel>>ask(HomeCommand::getHomeInfoList).get(1).getId();
        assertEquals(office, RoomeConstants.getHomeModel().getId());
        assertEquals(office, AppRun.settings().getLong("homeId", 0));
        // Two rows: Flat and the new Office.
        assertEquals(2, ((RecyclerView) management.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        // Row 1 is Office, whose only member is its creator.
        assertEquals("Members: 1", ((TextView) Homes.row(management.findViewById(R.id.rv_list), 1).findViewById(R.id.tv_num)).getText().toString());
    }

    @Test
    public void theHomeIsRenamedAndGivenACityFromTheMineTab() throws Exception {
        Homes.account(Homes.OWNER, "Flat");
        Homes.logIn(Homes.OWNER);
        Activity main = openMain();
        openHomeFromTheMineTab(main);
        Activity set = AppRun.follow(main);
        assertEquals(HomeSetActivity.class, set.getClass());
        EditText name = set.findViewById(R.id.et_name);
        // The name is typed only after the loaded "Flat" is in the field, so the edit replaces the
        // name read from the cloud instead of being overwritten by it.
        AppRun.waitFor(() -> "Flat".equals(name.getText().toString()));

        name.setText("Loft");
        // The id is read now because the city is later looked up for this home directly in the
        // cloud.
        long home = RoomeConstants.getHomeModel().getId();
        AppRun.tap(set.findViewById(R.id.rl_city));
        Activity cityAndTime = AppRun.follow(set);
        assertEquals(CityAndTimeActivity.class, cityAndTime.getClass());
        // the home has no city yet: the time now in the phone's zone
        AppRun.waitFor(() -> isNow(((TextView) cityAndTime.findViewById(R.id.tv_time_zone)).getText().toString(), TimeZone.getDefault()));
        AppRun.tap(cityAndTime.findViewById(R.id.rl_city));
        Activity chose = AppRun.follow(cityAndTime);
        assertEquals(ChoseCityActivity.class, chose.getClass());
        Homes.row(chose.findViewById(R.id.rv_list), 0);          // the list is loaded
        AppRun.tap(chose.findViewById(R.id.rl_search));           // the search field opens, with a Cancel
        assertTrue(chose.findViewById(R.id.rl_cancel).isShown());
        AppRun.type(chose.findViewById(R.id.et_search), "Tokyo\n");  // ended with the keyboard's search key
        // The search leaves a single matching row, so position 0 is the city.
        assertEquals(1, ((RecyclerView) chose.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        // Tapping the country area of that row chooses it and closes the chooser, and back then
        // delivers the choice to the city screen.
        Homes.tap(chose.findViewById(R.id.rv_list), 0, R.id.rl_country);
        Homes.back(cityAndTime, chose);
        // Saving on the city screen stores the city together with its local time, which the next
        // checks read from the cloud.
        AppRun.tap(cityAndTime.findViewById(R.id.rl_right));
        Homes.back(set, cityAndTime);
        UserCityModel city = Homes.ask(cb -> RoomeCommand.getCityAndTime(home, cb));
        assertEquals("Tokyo", city.getCityDTO().getCityName()); // saved by the city screen: its time now
        // Hour and minute are formatted as HH:mm in a fixed locale so that isNow can parse them,
        // and they are compared with the clock in Tokyo's zone.
        assertTrue(isNow(String.format(Locale.US, "%02d:%02d", city.getHour(), city.getMinute()), TimeZone.getTimeZone("Asia/Tokyo")));
        // The settings screen shows some city text as soon as the city screen returns.
        assertFalse(((TextView) set.findViewById(R.id.tv_city)).getText().toString().trim().isEmpty());
        AppRun.tap(set.findViewById(R.id.rl_right));
        AppRun.waitFor(set::isFinishing);

        HomeDetailModel detail = Homes.ask(cb -> HomeCommand.getHomeInfoByHomeId(RoomeConstants.getHomeModel().getId(), cb));
        assertEquals("Loft", detail.getHomeName());
        assertNotNull(detail.getCityDTO());
        // The shown city text must equal what StringUtil builds from the saved country, station
        // and city ids.
        assertEquals(((TextView) set.findViewById(R.id.tv_city)).getText().toString(),
                StringUtil.getCityStr(detail.getCityDTO().getCountryId(),
                        detail.getCityDTO().getStationId(), detail.getCityDTO().getCityId()));
        // The main screen picks up the new name as well.
        AppRun.waitFor(() -> "Loft".equals(homeName(main)));
    }

    @Test
    public void pickingAnotherHomeOnTheHomeTabShowsItAndKeepsIt() throws Exception {
        Homes.account(Homes.OWNER, "Flat", "Office");
        Homes.logIn(Homes.OWNER);
        Activity main = openMain();
        // The first home in the list is the one logIn made current.
        assertEquals("Flat", homeName(main));

        AppRun.tap(Homes.page(main, HomeFragment.class).getView().findViewById(R.id.iv_left));
        // With two homes listed, position 1 is Office.
        Homes.pick(1);
        AppRun.waitFor(() -> "Office".equals(homeName(main)));
        // Index 1 of the home list is the home at the row just picked.
        long office = RoomeConstants.mHomeModelList.get(1).getId();
        assertEquals(office, RoomeConstants.getHomeModel().getId());
        assertEquals(office, AppRun.settings().getLong("homeId", 0));
        // The room list is replaced by one for the chosen home, which is checked through its
        // single room's home id.
        AppRun.waitFor(() -> RoomeConstants.mRoomModelList.length == 1 && RoomeConstants.mRoomModelList[0].getHomeId() == office);
    }

    @Test
    public void removingTheOnlyHomeKeepingItsDataSendsTheUserToTheNoHomeScreen() throws Exception {
        Homes.account(Homes.OWNER, "Flat");
        Homes.logIn(Homes.OWNER);
        // logIn made Flat the current home, so its id is read here.
        long flat = RoomeConstants.getHomeModel().getId();
        // A lamp is registered on RoomeCloud and bound to Flat, so that removing the home has
        // device data to keep.
        RoomeCloud.addDevice("LAMP0001", "lamp_le", "1.0.0");
        Homes.<String>ask(cb -> DeviceCommand.unionDevice(new FormBody.Builder().add("homeId", "" + flat)
                .add("deviceCode", "LAMP0001").build(), cb));
        Activity main = openMain();
        openHomeFromTheMineTab(main);
        Activity set = AppRun.follow(main);
        // The remove button gets its listener only once the details load, so a tap before that
        // would do nothing.
        AppRun.waitFor(() -> set.findViewById(R.id.tv_remove).hasOnClickListeners());

        AppRun.tap(set.findViewById(R.id.tv_remove));
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_1));   // remove, keep the data
        // Handing the settings screen's result to main is what makes main start the no-home screen
        // and finish.
        Homes.back(main, set);
        Activity noHome = AppRun.follow(main);
        assertEquals(HomeNoHomeActivity.class, noHome.getClass());
        assertTrue(main.isFinishing());
        // The cloud no longer holds any home for the owner.
        assertEquals(0, Homes.ask(HomeCommand::getHomeInfoList).size());

        // the lamp, added to a new home, still has the settings of the removed one
        Homes.<String>ask(cb -> HomeCommand.addHomeInfo(RequestBody.create(RoomeConstants.JSON, "{\"homeName\":\"New flat\"}"), cb));
        // The new home is the only one, so it is first in the list.
        long fresh = Homes.<List<HomeModel>>ask(HomeCommand::getHomeInfoList).get(0).getId();
        Homes.<String>ask(cb -> DeviceCommand.unionDevice(new FormBody.Builder().add("homeId", "" + fresh)
                .add("deviceCode", "LAMP0001").build(), cb));
        // isRestoreSetting answers with the id, as a string, of the home whose settings the lamp
        // kept; here that is Flat's.
        assertEquals("" + flat, Homes.<String>ask(cb -> DeviceCommand.isRestoreSetting(fresh, "LAMP0001", cb)));
    }

    @Test
    public void aFamilyMemberLeavesTheHomeFromTheHomeList() throws Exception {
        Homes.account(Homes.OWNER, "Flat");
        // The member owns Cabin, so after joining Flat it has two homes.
        Homes.account(Homes.OTHER, "Cabin");
        Homes.logIn(Homes.OWNER);
        long flat = RoomeConstants.getHomeModel().getId();
        // Role 1 makes the member a family member, not an administrator.
        Homes.join(Homes.OTHER, flat, Homes.OWNER, 1);
        Homes.logIn(Homes.OTHER);
        assertEquals(2, RoomeConstants.mHomeModelList.size());

        Activity management = Robolectric.buildActivity(HomeManagementActivity.class).setup().get();
        RecyclerView list = management.findViewById(R.id.rv_list);
        // Row 1 of the list is Flat, as the intent check below confirms.
        Homes.tap(list, 1, R.id.rl_item);
        Activity set = AppRun.follow(management);
        // The settings screen receives the home's id in the "id" extra.
        assertEquals(flat, set.getIntent().getLongExtra("id", 0));
        AppRun.waitFor(() -> "Flat".equals(((EditText) set.findViewById(R.id.et_name)).getText().toString()));
        // For a family member the bottom button reads Leave home.
        assertEquals("Leave home", ((TextView) set.findViewById(R.id.tv_sign_out)).getText().toString());
        AppRun.tap(set.findViewById(R.id.tv_sign_out));
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        Homes.back(management, set);

        // Once the leave goes through, the member's home list shrinks to its own Cabin.
        AppRun.waitFor(() -> RoomeConstants.mHomeModelList.size() == 1);
        assertEquals("Cabin", RoomeConstants.mHomeModelList.get(0).getHomeName());
        // Back as the owner, Flat's details list only the owner.
        Homes.logIn(Homes.OWNER);
        HomeDetailModel detail = Homes.ask(cb -> HomeCommand.getHomeInfoByHomeId(flat, cb));
        assertEquals(1, detail.getHomeUserDTOS().size());
    }

    @Test
    public void theOnlyAdministratorCannotLeaveAndAHomeWithMembersCannotBeRemoved() throws Exception {
        Homes.account(Homes.OWNER, "Flat");
        Homes.account(Homes.OTHER);
        Homes.logIn(Homes.OWNER);
        long flat = RoomeConstants.getHomeModel().getId();
        // The other account joins as family, so the owner stays the only administrator and the
        // home now has a second member.
        Homes.join(Homes.OTHER, flat, Homes.OWNER, 1);
        Homes.logIn(Homes.OWNER);

        // The settings screen is opened straight on Flat through its "id" extra.
        Activity set = Robolectric.buildActivity(HomeSetActivity.class,
                new android.content.Intent().putExtra("from", 0).putExtra("id", flat)).setup().get();
        AppRun.waitFor(() -> set.findViewById(R.id.tv_remove).hasOnClickListeners());
        // Both the leave and the remove buttons open a dialog; a hidden ll_confirm means the
        // dialog is only a notice, with nothing to confirm.
        for (int id : new int[]{R.id.tv_sign_out, R.id.tv_remove}) {
            AppRun.tap(set.findViewById(id));
            Dialog tip = ShadowDialog.getLatestDialog();
            assertEquals(View.GONE, tip.findViewById(R.id.ll_confirm).getVisibility());
            // Each notice is dismissed, so the second button is tapped with no dialog over the
            // screen.
            tip.dismiss();
        }
        // Neither tap changed anything: Flat still has two members.
        assertEquals(2, Homes.<HomeDetailModel>ask(cb -> HomeCommand.getHomeInfoByHomeId(flat, cb)).getHomeUserDTOS().size());
    }

    @Test
    public void theCloudRefusesAFamilyMembersChangeToTheHomeAndTheScreenSaysWhy() throws Exception {
        Homes.account(Homes.OWNER, "Flat");
        Homes.account(Homes.OTHER);
        Homes.logIn(Homes.OWNER);
        long flat = RoomeConstants.getHomeModel().getId();
        Homes.join(Homes.OTHER, flat, Homes.OWNER, 1);
        Homes.logIn(Homes.OTHER);

        Activity set = Robolectric.buildActivity(HomeSetActivity.class,
                new android.content.Intent().putExtra("from", 0).putExtra("id", flat)).setup().get();
        EditText name = set.findViewById(R.id.et_name);
        AppRun.waitFor(() -> "Flat".equals(name.getText().toString()));
        // The name is changed only after the loaded one is in, so the save sends "Mine now".
        name.setText("Mine now");
        AppRun.tap(set.findViewById(R.id.rl_right));
        AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The toast shows the cloud's own refusal text.
        assertEquals("only an administrator of the home can do this", ShadowToast.getTextOfLatestToast());
        // A refused save leaves the settings screen open.
        assertFalse(set.isFinishing());
        // The cloud kept the old name.
        assertEquals("Flat", Homes.<HomeDetailModel>ask(cb -> HomeCommand.getHomeInfoByHomeId(flat, cb)).getHomeName());
    }

    @Test
    public void aLongNameAfterAMemberIsRemovedIsCutToTheLimit() throws Exception {
        Homes.account(Homes.OWNER, "Flat");
        Homes.account(Homes.OTHER);
        Homes.logIn(Homes.OWNER);
        long flat = RoomeConstants.getHomeModel().getId();
        Homes.join(Homes.OTHER, flat, Homes.OWNER, 1);
        Homes.logIn(Homes.OWNER);
        Activity set = Robolectric.buildActivity(HomeSetActivity.class,
                new android.content.Intent().putExtra("from", 0).putExtra("id", flat)).setup().get();
        // Row 1 is the member who joined; row 0 is the owner.
        Homes.tap(set.findViewById(R.id.rv_list), 1, R.id.rl_item);
        Activity member = AppRun.follow(set);
        AppRun.waitFor(() -> member.findViewById(R.id.tv_remove).hasOnClickListeners());
        AppRun.tap(member.findViewById(R.id.tv_remove));
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        Homes.back(set, member);                        // the details load again
        // "Members: 1" confirms that the reloaded details have replaced the screen's data before
        // the name is typed.
        AppRun.waitFor(() -> "Members: 1".equals(((TextView) set.findViewById(R.id.tv_num)).getText().toString()));

        EditText name = set.findViewById(R.id.et_name);
        name.setText("The flat on the corner of the road");
        // The name field keeps at most 32 characters: the 34-character name loses its last two,
        // "ad".
        assertEquals("The flat on the corner of the ro", name.getText().toString());
    }

    @Test
    public void anEmptyHomeListSendsTheMainScreenToTheNoHomeScreen() throws Exception {
        Homes.account(Homes.OWNER);
        Homes.logIn(Homes.OWNER);
        // With no homes, logIn left no current home, and the main screen at once forwards to the
        // no-home screen and finishes itself.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(HomeNoHomeActivity.class, AppRun.follow(main).getClass());
        assertTrue(main.isFinishing());
    }
}
