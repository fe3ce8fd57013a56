/*
 * Drives the invitation, join-request and member screens under Robolectric as two or three
 * accounts, checking the screens and then the cloud's record of roles. setUp leaves an owner with
 * the home Flat and a second account with no home, stores both ids, and ends logged in as the
 * owner. Tests switch user with Homes.logIn before opening each screen, because screens act for
 * whoever logged in last. Roles are read back through roleOf, where 0 is an administrator, 1 a
 * family member, 2 a guest and -1 not a member.
 */
package com.belrovia.android.simpleroome.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.model.HomeDetailModel;
import com.belrovia.android.simpleroome.model.HomeUserModel;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.user.MessageCenterActivity;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.google.zxing.RGBLuminanceSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

/** Members and messages: inviting and applying to join a home, reviewing requests, managing members. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    /**
     * The id of the owner's only home, set in setUp.
     */
    private long flat;
    /**
     * The user id of the second account, read while it is logged in.
     */
    private long other;

    @Before
    public void setUp() throws Exception {
        AppRun.pointAppAtCloud();
        AppRun.freshEventBus();
        Homes.account(Homes.OWNER, "Flat");
        Homes.account(Homes.OTHER);
        Homes.logIn(Homes.OTHER);
        other = RoomeConstants.mUserModel.userId;
        // Logging in as the owner last leaves Flat as the current home at the start of every test.
        Homes.logIn(Homes.OWNER);
        flat = RoomeConstants.getHomeModel().getId();
    }

    /** The role the member has in the flat now, or -1 when not a member. */
    private int roleOf(long userId) throws Exception {
        // Asks the cloud under whoever is logged in at that moment, not the screens.
        HomeDetailModel detail = Homes.ask(cb -> HomeCommand.getHomeInfoByHomeId(flat, cb));
        for (HomeUserModel user : detail.getHomeUserDTOS()) {
            if (user.getUserId() == userId) return user.getUserRole();
        }
        // -1 is returned when the user is not among Flat's members.
        return -1;
    }

    /** The other account opens the join screen of the flat, as the scan screen does. */
    private Activity applyScreen() throws Exception {
        Homes.logIn(Homes.OTHER);
        Activity apply = Robolectric.buildActivity(HomeApplyJoinActivity.class, new Intent().putExtra("homeId", flat)).setup().get();
        // Returns only once Flat's name has loaded onto the screen.
        AppRun.waitFor(() -> "Flat".equals(((TextView) apply.findViewById(R.id.tv_home)).getText().toString()));
        return apply;
    }

    /** The owner's message centre. */
    private Activity messageCentre() throws Exception {
        Homes.logIn(Homes.OWNER);
        // The owner logs in again, since the join requests for Flat are handled from the owner's
        // message centre.
        return Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
    }

    /** A view of the first row of the message centre. */
    private static TextView firstRow(Activity centre, int id) throws Exception {
        // Waits until the message list has a first row before looking up the view.
        return Homes.row(centre.findViewById(R.id.rv_list), 0).findViewById(id);
    }

    @Test
    public void aScannedInvitationIsAppliedForAndTheAdministratorAgrees() throws Exception {
        // The share screen draws a code for Flat from the home id and name it is given.
        Activity share = Robolectric.buildActivity(HomeShareQRCodeActivity.class,
                new Intent().putExtra("homeId", flat).putExtra("homeName", "Flat")).setup().get();
        ImageView code = share.findViewById(R.id.iv_share_qrcode);
        // the code may be drawn already, as the screen opens
        AppRun.waitFor(() -> code.getDrawable().getConstantState() != share.getDrawable(R.drawable.ph_image).getConstantState());
        // The drawn code's pixels are read out and decoded with ZXing, giving the text a scanner
        // would read.
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String link = QRCodeDecoder.decode(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels));
        assertNotNull(link);

        Homes.logIn(Homes.OTHER);
        HomeQRCodeScanActivity scan = Robolectric.buildActivity(HomeQRCodeScanActivity.class).setup().get();
        // The scanned text is passed in directly, as the camera would pass it after reading the
        // code.
        scan.onScanQRCodeSuccess(link);
        Activity apply = AppRun.follow(scan);
        assertEquals(HomeApplyJoinActivity.class, apply.getClass());
        AppRun.waitFor(() -> "Flat".equals(((TextView) apply.findViewById(R.id.tv_home)).getText().toString()));
        AppRun.tap(apply.findViewById(R.id.btn_apply));
        // The success icon shows once the cloud has accepted the request.
        AppRun.waitFor(() -> apply.findViewById(R.id.iv_success).getVisibility() == View.VISIBLE);

        Activity centre = messageCentre();
        // a new request carries the unread mark
        assertEquals(centre.getDrawable(R.drawable.circle_home).getConstantState(),
                firstRow(centre, R.id.tv_message).getCompoundDrawables()[0].getConstantState());
        // Agreeing opens a screen on which the new member's role is chosen.
        AppRun.tap(firstRow(centre, R.id.btn_agree));
        Activity agree;
        synchronized (AppRun.cloudStore()) { // the request not yet loaded: no Save to tap
            agree = AppRun.follow(centre);
            assertFalse(agree.findViewById(R.id.rl_right).isShown());
        }
        assertEquals(HomeMessageAgreeActivity.class, agree.getClass());
        // The role row becomes tappable only once the request has loaded.
        AppRun.waitFor(() -> agree.findViewById(R.id.rl_role).hasOnClickListeners());
        assertEquals("Choose", String.valueOf(((TextView) agree.findViewById(R.id.tv_type)).getHint())); // the role row asks for one
        AppRun.tap(agree.findViewById(R.id.rl_role));
        Homes.pick(0);                                   // family
        AppRun.tap(agree.findViewById(R.id.rl_right));
        // The screen finishes once the agreement is saved.
        AppRun.waitFor(agree::isFinishing);
        // Its result goes back to the message centre, which redraws the row.
        Homes.back(centre, agree);

        // The first row now reads as agreed.
        assertEquals(centre.getString(R.string.home_message_agreed), firstRow(centre, R.id.tv_extra).getText().toString());
        // Picking family, the first choice, gives the applicant role 1 in the cloud.
        assertEquals(1, roleOf(other));
    }

    @Test
    public void aRefusedRequestIsMarkedRefusedAndTheApplicantStaysOut() throws Exception {
        Activity apply = applyScreen();
        AppRun.tap(apply.findViewById(R.id.btn_apply));
        AppRun.waitFor(() -> apply.findViewById(R.id.iv_success).getVisibility() == View.VISIBLE);

        Activity centre = messageCentre();
        // Refusing is done from the row itself, with no screen to open.
        AppRun.tap(firstRow(centre, R.id.btn_refuse));
        AppRun.waitFor(() -> centre.getString(R.string.home_message_refused).equals(firstRow(centre, R.id.tv_extra).getText().toString()));
        // The applicant is not among Flat's members.
        assertEquals(-1, roleOf(other));
        Homes.logIn(Homes.OTHER);
        // Logged in as the applicant, its home list is empty.
        assertEquals(0, RoomeConstants.mHomeModelList.size());
    }

    @Test
    public void aSecondRequestWhileTheFirstWaitsIsRefusedByTheCloud() throws Exception {
        Activity first = applyScreen();
        AppRun.tap(first.findViewById(R.id.btn_apply));
        AppRun.waitFor(() -> first.findViewById(R.id.iv_success).getVisibility() == View.VISIBLE);

        // The same applicant opens a second join screen for the same home while the first request
        // is still waiting.
        Activity second = Robolectric.buildActivity(HomeApplyJoinActivity.class, new Intent().putExtra("homeId", flat)).setup().get();
        // The apply button gets its listener once the home has loaded.
        AppRun.waitFor(() -> second.findViewById(R.id.btn_apply).hasOnClickListeners());
        AppRun.tap(second.findViewById(R.id.btn_apply));
        AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The toast shows the cloud's refusal text.
        assertEquals("the request is waiting for review", ShadowToast.getTextOfLatestToast());
        // The second screen shows no success icon.
        assertEquals(View.GONE, second.findViewById(R.id.iv_success).getVisibility());
    }

    @Test
    public void aSecondAdministratorStepsDownOnTheirOwnMemberPage() throws Exception {
        // Role 0 makes the other account a second administrator.
        Homes.join(Homes.OTHER, flat, Homes.OWNER, 0);
        Homes.logIn(Homes.OTHER);
        Activity set = Robolectric.buildActivity(HomeSetActivity.class, new Intent().putExtra("from", 0).putExtra("id", flat)).setup().get();
        // Row 1 is the account's own row, marked by tv_me.
        View own = Homes.row(set.findViewById(R.id.rv_list), 1);
        assertEquals(View.VISIBLE, own.findViewById(R.id.tv_me).getVisibility());
        AppRun.tap(own.findViewById(R.id.rl_item));
        Activity member = AppRun.follow(set);
        TextView remove = member.findViewById(R.id.tv_remove);
        AppRun.waitFor(remove::hasOnClickListeners);
        // On an administrator's own page, the remove button carries the admin_logout text.
        assertEquals(member.getString(R.string.admin_logout), remove.getText().toString());
        TextView joined = member.findViewById(R.id.tv_join_time);
        // The join date is today's, in the format StringUtil.getDate gives for 0.
        assertEquals(StringUtil.getDate(member, System.currentTimeMillis(), 0), joined.getText().toString());
        assertEquals("Joined", ((TextView) ((ViewGroup) joined.getParent()).getChildAt(0)).getText().toString()); // the date says what it is
        assertEquals(View.VISIBLE, member.findViewById(R.id.tv_me).getVisibility());
        // on their own page an admin gets no admin switch, and reads what the role may do
        assertFalse(member.findViewById(R.id.rl_admin).isShown());
        TextView rights = member.findViewById(R.id.tv_home_permission);
        assertTrue(rights.isShown());
        assertEquals("Change the home and its members", rights.getText().toString());

        AppRun.tap(remove);
        // the sheet says what happens: the admin stays, as a family member
        assertEquals("Step down as admin?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        // Confirming steps down and closes the page.
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        AppRun.waitFor(member::isFinishing);
        // The account is still a member, now with role 1.
        assertEquals(1, roleOf(other));
    }

    @Test
    public void theCloudRefusesAFamilyMemberRemovingAGuest() throws Exception {
        // A third account is made, and its id is read while it is logged in.
        Homes.account("13800000013");
        Homes.logIn("13800000013");
        long guest = RoomeConstants.mUserModel.userId;
        Homes.join(Homes.OTHER, flat, Homes.OWNER, 1);
        // The other account joins as family (1) and the third as a guest (2), so the rows run
        // owner, family member, guest.
        Homes.join("13800000013", flat, Homes.OWNER, 2);
        Homes.logIn(Homes.OTHER);
        Activity set = Robolectric.buildActivity(HomeSetActivity.class, new Intent().putExtra("from", 0).putExtra("id", flat)).setup().get();
        // Row 2 is the guest, as the homeUserId check below confirms.
        Homes.tap(set.findViewById(R.id.rv_list), 2, R.id.rl_item);
        Activity member;
        synchronized (AppRun.cloudStore()) { // before the member's details answer, no role's rows or words, no "Me"
            member = AppRun.follow(set);
            for (int id : new int[]{R.id.tv_me, R.id.ll_remove, R.id.tv_family_tip, R.id.tv_gusest_desc}) assertFalse(member.findViewById(id).isShown());
        }
        assertEquals(guest, member.getIntent().getLongExtra("homeUserId", 0));
        // The remove button gets its listener once the member's details load.
        AppRun.waitFor(() -> member.findViewById(R.id.tv_remove).hasOnClickListeners());
        // a guest's page lists no admin or family rights, only the guest's
        assertFalse(member.findViewById(R.id.tv_home_permission).isShown());
        // The guest description is shown instead.
        assertTrue(member.findViewById(R.id.tv_gusest_desc).isShown());

        AppRun.tap(member.findViewById(R.id.tv_remove));
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The cloud refuses a family member's removal with the administrator-only text.
        assertEquals("only an administrator of the home can do this", ShadowToast.getTextOfLatestToast());
        // The member page stays open.
        assertFalse(member.isFinishing());
        // The guest keeps role 2.
        assertEquals(2, roleOf(guest));
    }
}
