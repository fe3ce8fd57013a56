/*
 * Before each test, setUp signs in, opens the main screen, switches to the mine tab and polls
 * until the MineFragment view exists and shows the account's phone as its name. Each test then
 * drives the profile dialogs by tapping views and checks two things: the text on the tab, and the
 * user as read back fresh from the cloud by user_getUserInfo. The two feedback tests use locale
 * qualifiers to decide which screen help opens. One counts the entries recorded by
 * FeedbackAPI.sent(), and the other reads the cloud store's "feedback" collection by reflection.
 */
package com.belrovia.android.simpleroome.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.google.gson.JsonObject;
import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.HelpActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.datepicker.WheelView;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.UserModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.RoomeCommand;
import com.belrovia.android.simpleroome.util.LongUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

/** Editing the profile on the main screen's "mine" tab (MineFragment): nickname, gender, birthday; help and feedback (HelpActivity, FeedBackActivity). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The signed-in main activity, kept so the help test can follow the activity it starts.
     */
    private Activity main;
    /**
     * Root view of MineFragment, assigned inside setUp's polling lambda; it stays null until the
     * fragment is attached and has a view, and every helper below reads it.
     */
    private View mine;

    @Before
    public void setUp() throws Exception {
        SignedIn.account();
        main = SignedIn.mainScreen();
        AppRun.tap(main.findViewById(R.id.rl_mine));
        // The fragment is looked up by tag on each poll because it may not exist yet right after
        // the tap. The wait also needs tv_name to equal the phone, so tests start only once the
        // profile has loaded; the refused-nickname test relies on that as the initial nickname.
        AppRun.waitFor(() -> {
            android.support.v4.app.Fragment f = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("MineFragment");
            mine = f == null ? null : f.getView();
            return mine != null && AppRun.PHONE.equals(text(R.id.tv_name));
        });
    }

    /**
     * Reads a TextView under the mine view; an id that is missing or names a non-TextView makes
     * this throw.
     */
    private String text(int id) {
        return ((TextView) mine.findViewById(id)).getText().toString();
    }

    /** The user as the cloud now reports it, through the app's own request. */
    private static UserModel cloudUser() throws Exception {
        // The callback fills the reference and waitFor polls it. Only onSuccess is overridden, so
        // a failed request leaves it null.
        final AtomicReference<UserModel> user = new AtomicReference<>();
        RoomeCommand.user_getUserInfo(new LBCallBack<LBModel<UserModel>>() {
            @Override
            public void onSuccess(LBModel<UserModel> model) {
                user.set(model.data);
            }
        });
        AppRun.waitFor(() -> user.get() != null);
        return user.get();
    }

    /**
     * Depth-first, parent before children: returns the first view of the given type whose text
     * equals text, or any such view when text is null. The text check casts to TextView, so a
     * non-null text needs a TextView type; for example, find(dialog, EditText.class, null) yields
     * the dialog's first EditText.
     */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        // The instanceof test sits in the loop condition, so leaf views skip the loop and fall
        // through to null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Tapping the name opens the nickname dialog, read back as the latest dialog. Its first
     * EditText gets the text and the view labelled R.string.sure confirms; nothing waits here, so
     * callers poll for the outcome.
     */
    private void editNick(String nick) throws Exception {
        AppRun.tap(mine.findViewById(R.id.tv_name));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(dialog, EditText.class, null).setText(nick);
        AppRun.tap(find(dialog, TextView.class, mine.getContext().getString(R.string.sure)));
    }

    @Test
    public void theNicknameGenderAndBirthdayChosenAreKeptByTheCloud() throws Exception {
        editNick("Night Owl");
        AppRun.waitFor(() -> "Night Owl".equals(text(R.id.tv_name)));

        // The gender list fills after the dialog opens, hence the wait for two rows; index 1 is
        // the row expected to read male, and the cloud then reports gender 1.
        AppRun.tap(mine.findViewById(R.id.rl_sex));
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
        AppRun.waitFor(() -> items.getChildCount() == 2);
        AppRun.tap(items.getChildAt(1).findViewById(R.id.rl_name));
        AppRun.waitFor(() -> mine.getContext().getString(R.string.male).equals(text(R.id.tv_sex)));

        // the year wheel dragged down three rows: three years before this one
        AppRun.tap(mine.findViewById(R.id.rl_birthday));
        Dialog birthday = ShadowDialog.getLatestDialog();
        WheelView year = birthday.findViewById(R.id.year);
        AppRun.roll(year, 3, 6);
        AppRun.tap(birthday.findViewById(R.id.rl_top_right));
        // The expected date is today moved back three years, so month and day stay today's,
        // formatted exactly as tv_birthday shows it.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.YEAR, -3);
        String expected = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(day.getTime());
        AppRun.waitFor(() -> expected.equals(text(R.id.tv_birthday)));

        UserModel user = cloudUser();
        assertEquals("Night Owl", user.userNick);
        assertEquals(Integer.valueOf(1), user.gender);
        // The cloud keeps the birthday as the value LongUtil.getDate gives for the same yyyy-MM-dd
        // string.
        assertEquals(LongUtil.getDate(expected), user.birthday);
    }

    @Test
    public void aNicknameShorterThanFourIsRefused() throws Exception {
        // "Owl" has three characters, one short of the rule; the toast appears, and neither the
        // tab nor the cloud leaves the phone-number nickname.
        editNick("Owl");
        AppRun.waitFor(() -> mine.getContext().getString(R.string.nick_rule).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(AppRun.PHONE, text(R.id.tv_name));
        assertEquals(AppRun.PHONE, cloudUser().userNick);
    }

    @Test
    @Config(qualifiers = "zh-rCN") // help is shown in the China data centre; outside Korea it is the feedback screen
    public void feedbackIsSentWithTheAppKeyAndTheUserButNotWhenEmpty() throws Exception {
        // Entries already recorded are counted first, so the new one is looked up at index before
        // rather than assuming an empty list.
        int before = FeedbackAPI.sent().size();
        AppRun.tap(mine.findViewById(R.id.rl_help));
        Activity feedback = AppRun.follow(main);
        // The first Button in the window is taken as send, and below the first EditText as the
        // text field.
        Button send = find(feedback.getWindow().getDecorView(), Button.class, null);
        AppRun.tap(send);
        assertEquals(before, FeedbackAPI.sent().size()); // nothing written, nothing sent
        find(feedback.getWindow().getDecorView(), EditText.class, null).setText("The lamp does not answer");
        AppRun.tap(send);
        // Index before is the first entry added in this test, since the empty tap added none.
        JSONObject sent = FeedbackAPI.sent().get(before);
        assertEquals("The lamp does not answer", sent.getString("content"));
        assertEquals("YOUR_FEEDBACK_APP_KEY_0", sent.getString("appKey"));
        // userId is turned into a string by concatenation to match the JSON field.
        assertEquals(RoomeConstants.mUserModel.userId + "", sent.getJSONObject("extInfo").getString("userId"));
    }

    @Test
    @Config(qualifiers = "ko") // in Korean, help opens the app's own help screen with its feedback form
    public void theKoreanFeedbackFormSaysWhatToTypeAndSendsOnlyWhenFilledIn() throws Exception {
        // HelpActivity is built directly instead of through the mine tab.
        Activity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        AppRun.tap(help.findViewById(R.id.rl_feedback));
        Activity form = AppRun.follow(help);
        EditText text = form.findViewById(R.id.et_text);
        EditText phone = form.findViewById(R.id.et_phone);
        assertFalse("the text field says what to write", TextUtils.isEmpty(text.getHint()));
        assertFalse("the phone field says what to write", TextUtils.isEmpty(phone.getHint()));
        AppRun.tap(form.findViewById(R.id.btn_submit));
        AppRun.settle();
        // With no topic and no text, the form stays open and shows no toast.
        assertFalse(form.isFinishing()); // nothing chosen or written: nothing is sent
        assertNull(ShadowToast.getTextOfLatestToast());
        text.setText("The lamp does not answer");
        phone.setText(AppRun.PHONE);
        // The topic is picked after both fields are filled, checking that Submit's enabled state
        // follows the last change too.
        AppRun.tap(form.findViewById(R.id.rl_2)); // the topic ticked last, as a user may
        assertTrue("Submit is enabled once all is filled in", form.findViewById(R.id.btn_submit).isEnabled());
        AppRun.tap(form.findViewById(R.id.btn_submit));
        AppRun.waitFor(() -> form.isFinishing() && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        Object store = AppRun.cloudStore(); // the feedback the cloud keeps
        // The store's all(String) method is reached by reflection and made accessible; the last
        // element of the "feedback" list is this submission.
        Method all = store.getClass().getDeclaredMethod("all", String.class);
        all.setAccessible(true);
        List<?> kept = (List<?>) all.invoke(store, "feedback");
        JsonObject sent = (JsonObject) kept.get(kept.size() - 1);
        // The stored message is the topic label, a "%" and the typed text.
        assertEquals(form.getString(R.string.feedback_2) + "%The lamp does not answer", sent.get("mess").getAsString());
        assertEquals(AppRun.PHONE, sent.get("linkInfo").getAsString());
    }
}
