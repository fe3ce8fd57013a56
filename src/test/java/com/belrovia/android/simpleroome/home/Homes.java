/*
 * Holds the helpers that the home, room and member tests share for setting up accounts on
 * RoomeCloud and for driving Robolectric screens. ask turns the app's callback-style requests into
 * a blocking call that returns the answer's data or fails the test. account, logIn and join are
 * built on ask, and logIn also fills the static RoomeConstants that the screens read. Requests run
 * under the cookie of whoever logged in last, so account and join clear cookies at the end and a
 * test must call logIn before acting as a user. The view helpers wait until lists, rows and
 * results exist before they act, so a test can call them right after starting a screen.
 */
package com.belrovia.android.simpleroome.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.RoomeCommand;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import cloud.RoomeCloud;
import okhttp3.RequestBody;

/** Set-up shared by the home, room and member tests: accounts, their homes, and answers read back from the cloud. */
final class Homes {

    /**
     * Accounts are identified by these phone-number strings, which are used both to register and
     * to log in.
     */
    static final String OWNER = "13800000011";
    static final String OTHER = "13800000012";

    private Homes() {
    }

    /**
     * Matches the shape of the app's command methods, which take the callback as their last
     * argument, so method references such as HomeCommand::getHomeInfoList fit it.
     */
    interface Ask<T> {
        void send(LBCallBack<LBModel<T>> callback);
    }

    /** The data of one answer of the cloud, asked through the app's own request; fails on a refusal. */
    static <T> T ask(Ask<T> request) throws Exception {
        // The answer is wrapped in an array so that null data still counts as answered: one
        // element for success, two (null and the message) for a refusal.
        final AtomicReference<Object[]> out = new AtomicReference<>();
        request.send(new LBCallBack<LBModel<T>>() {
            @Override
            public void onSuccess(LBModel<T> model) {
                out.set(new Object[]{model.data});
            }

            @Override
            public void onFailure(String message) {
                out.set(new Object[]{null, message});
            }
        });
        // Blocks until either callback has run.
        AppRun.waitFor(() -> out.get() != null);
        // A refusal fails the test with the cloud's message; a success passes with any data, null
        // included.
        assertTrue("refused: " + (out.get().length > 1 ? out.get()[1] : ""), out.get().length == 1);
        // The cast is unchecked: T is whatever the caller names, and a wrong type only shows when
        // the result is used.
        @SuppressWarnings("unchecked") T data = (T) out.get()[0];
        return data;
    }

    /**
     * Registers an account through the sign-up requests and adds these homes with everything the home screen asks
     * for (type home, a user type, rest times), as the create screen sends them.
     */
    static void account(String phone, String... homeNames) throws Exception {
        // Cookies are cleared so that sign-up does not run inside whichever account was logged in
        // before.
        RoomeCommand.removeCookies();
        AppRun.call(cb -> RoomeCommand.sendPhoneNum("86", phone, cb));
        // The code RoomeCloud last sent to this phone is read back from it and submitted, as a
        // user would type it.
        AppRun.call(cb -> RoomeCommand.checkRegisteerValicode(RoomeCloud.lastCode(phone), cb));
        AppRun.call(cb -> RoomeCommand.register(null, phone, AppRun.PASSWORD, AppRun.PASSWORD, cb));
        // Logging in is needed before homes can be added to this account.
        AppRun.call(cb -> RoomeCommand.j_spring_security_check(phone, AppRun.PASSWORD, cb));
        // One rest time, 23:00 to 7:00, is used for the workdays and weekends of every home.
        JSONObject time = new JSONObject().put("startHour", 23).put("startMinute", 0).put("endHour", 7).put("endMinute", 0);
        for (String name : homeNames) {
            // Each home gets the fields the home screen reads, so homes made here look like ones
            // made on the create screen.
            JSONObject home = new JSONObject().put("homeName", name).put("homeType", 0).put("homeUserType", "0")
                    .put("homeWorkday", time).put("homeWeekend", time).put("time", System.currentTimeMillis());
            Homes.<String>ask(cb -> HomeCommand.addHomeInfo(RequestBody.create(RoomeConstants.JSON, home.toString()), cb));
        }
        // The account ends logged out; tests call logIn to act as it.
        RoomeCommand.removeCookies();
    }

    /** Logs in as the login screen does and keeps the user, the home list and its first home as MainActivity does. */
    static void logIn(String phone) throws Exception {
        RoomeCommand.removeCookies();
        AppRun.call(cb -> RoomeCommand.j_spring_security_check(phone, AppRun.PASSWORD, cb));
        RoomeConstants.setUserModel(ask(RoomeCommand::user_getUserInfo));
        // Cleared so that a wait for the main screen's own load, as in HomeTest.openMain, cannot
        // pass on a value left from before.
        RoomeConstants.mHomeDeviceModel = null;
        RoomeConstants.setHomeModelList(ask(HomeCommand::getHomeInfoList));
        // The first home becomes current, or none when the account has no homes.
        RoomeConstants.setHomeModel(RoomeConstants.mHomeModelList.isEmpty() ? null : RoomeConstants.mHomeModelList.get(0));
        if (RoomeConstants.getHomeModel() != null) {
            // Rooms are fetched only when there is a current home.
            RoomeConstants.setRoomModelList(ask(cb -> HomeCommand.getRoomInfoListByHoomId(RoomeConstants.getHomeModel().getId(), cb)));
        }
    }

    /** Makes the account a member of the home with this role: it applies to join and the home's owner agrees. */
    static void join(String phone, long homeId, String owner, int role) throws Exception {
        logIn(phone);
        // Applies as the joining account; its user id is read right after, while RoomeConstants
        // still hold that account.
        Homes.<String>ask(cb -> HomeCommand.applyJoin(homeId, cb));
        long applicant = RoomeConstants.mUserModel.userId;
        logIn(owner);
        // The owner answers the request with auditStatus 0 and the given role; the member tests
        // use roles 0, 1 and 2 for an administrator, a family member and a guest.
        JSONObject review = new JSONObject().put("homeId", homeId).put("applyUser", applicant).put("auditStatus", 0).put("role", role);
        Homes.<String>ask(cb -> HomeCommand.reviewJoin(RequestBody.create(RoomeConstants.JSON, review.toString()), cb));
        // Ends logged out, though RoomeConstants keep the owner's data until the next logIn.
        RoomeCommand.removeCookies();
    }

    /** The page of the main screen (a tab, or the home or room page inside the home/room tab) of this class, or null. */
    static <F extends Fragment> F page(Activity main, Class<F> cls) {
        // Looks only at the activity's fragments and their direct children, so a page nested
        // deeper is not found.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (cls.isInstance(child)) return cls.cast(child);
            }
        }
        return null;
    }

    /** Hands the result the closed screen set back to the screen that started it. */
    static void back(Activity parent, Activity child) throws Exception {
        // The child must have finished, or its result code and intent may not be final.
        AppRun.waitFor(child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Idling runs whatever the parent posted while it handled the result.
        ShadowLooper.idleMainLooper();
    }

    /** Taps a row of the list dialog (IosDialog, CheckBox1Dialog) that is showing. */
    static void pick(int position) throws Exception {
        // Idling first lets a dialog just opened by a tap be shown before getLatestDialog looks
        // for it.
        ShadowLooper.idleMainLooper();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rv_list), position, R.id.rl_name);
    }

    /** Taps the view with this id in a row of a list, once the list has its rows. */
    static void tap(RecyclerView list, int position, int id) throws Exception {
        AppRun.tap(row(list, position).findViewById(id));
        // Idles so that anything the tap posts has run before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    /** A row of a list, once the list has it. */
    static View row(RecyclerView list, int position) throws Exception {
        // Waits until the adapter has more items than position, for example two items for position
        // 1.
        AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // Scrolling binds the row, since only rows that are laid out have a view holder.
        list.scrollToPosition(position);
        AppRun.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
