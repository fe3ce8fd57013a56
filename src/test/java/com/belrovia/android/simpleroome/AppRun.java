package com.belrovia.android.simpleroome;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.belrovia.android.simpleroome.base.ApplicationContext;
import com.belrovia.android.simpleroome.model.HomeModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.RoomeCommand;
import com.belrovia.android.simpleroome.network.RoomeOkHttp;
import com.belrovia.android.simpleroome.ui.Iknow;
import com.belrovia.android.simpleroome.websocket.IWsManager;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import cloud.RoomeCloud;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import tvs.TvsCloud;

/**
 * Runs the app under Robolectric the way a phone does: the cloud stand-in on this machine, the
 * "roomeHost" setting pointing at it, SplashActivity started from the launcher, and each screen it
 * opens started in turn. A PNG of each screen reached goes to target/screens.
 */
public final class AppRun {

    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "secret12";

    private AppRun() {
    }

    /** Starts the cloud and TVS stand-ins (once) and points the app's host settings and qrom.wup.proxy at them. */
    public static void pointAppAtCloud() throws Exception {
        drainEarlierRequests();
        freshEventBus();
        freshCookieJar();
        freshPageCache();
        String url = RoomeCloud.start();
        RoomeCloud.reset();
        System.setProperty("qrom.wup.proxy", TvsCloud.start());
        TvsCloud.reset();
        settings().edit()
                .putString("roomeHost", url)
                .putString("clockHost", RoomeCloud.rootUrl())
                .putString("voiceHost", RoomeCloud.voiceUrl())
                .putString("ossHost", RoomeCloud.rootUrl())
                .commit();
        RoomeConstants.HOST = url;
        ((RoomeApplication) RuntimeEnvironment.getApplication()).initOSSConfig(); // read at the app's start
    }

    public static android.content.SharedPreferences settings() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences("roomesetting", Context.MODE_PRIVATE);
    }

    /** Registers an account with one home through the app's own requests, as the sign-up screens send them. */
    public static void registerWithHome(String phone, String password) throws Exception {
        call(cb -> RoomeCommand.sendPhoneNum("86", phone, cb));
        call(cb -> RoomeCommand.checkRegisteerValicode(RoomeCloud.lastCode(phone), cb));
        call(cb -> RoomeCommand.register(null, phone, password, password, cb));
        call(cb -> RoomeCommand.j_spring_security_check(phone, password, cb));
        JSONObject home = new JSONObject().put("homeName", "Home").put("time", System.currentTimeMillis());
        call(cb -> HomeCommand.addHomeInfo(RequestBody.create(RoomeConstants.JSON, home.toString()), cb));
        RoomeCommand.removeCookies();
    }

    /** The id of the first home of the account logged in now, as the app asks for it. */
    public static long firstHomeId() throws Exception {
        final AtomicReference<List<HomeModel>> homes = new AtomicReference<>();
        HomeCommand.getHomeInfoList(new LBCallBack<LBModel<List<HomeModel>>>() {
            @Override
            public void onSuccess(LBModel<List<HomeModel>> model) {
                homes.set(model.data);
            }
        });
        waitFor(() -> homes.get() != null);
        return homes.get().get(0).getId();
    }

    /**
     * Logs the account in, adds the device (made known to the cloud) to its first home through the app's add
     * request, and drops the session.
     */
    public static void addToFirstHome(String account, String code) throws Exception {
        call(cb -> RoomeCommand.j_spring_security_check(account, PASSWORD, cb));
        long homeId = firstHomeId();
        call(cb -> DeviceCommand.unionDevice(new FormBody.Builder().add("homeId", "" + homeId).add("deviceCode", code).build(), cb));
        RoomeCommand.removeCookies();
    }

    @SuppressWarnings("rawtypes")
    public interface Request {
        void send(LBCallBack callback);
    }

    /** Sends one request and waits for its answer; fails on a refusal. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void call(final Request request) throws Exception {
        final AtomicReference<String> result = new AtomicReference<>();
        request.send(new LBCallBack() {
            @Override
            public void onSuccess(Object model) {
                result.set("ok");
            }

            @Override
            public void onFailure(String message) {
                result.set("failed: " + message);
            }

            @Override
            public void onFailureCode(int code, String message) {
                result.set("failed: " + code + " " + message);
            }
        });
        waitFor(() -> result.get() != null);
        assertTrue(result.get(), "ok".equals(result.get()));
    }

    /** Lets the main looper and the app's network threads run until the condition holds (20 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * Waits until no request of the app is in flight (ten checks in a row), as a user waits for the screen to finish
     * loading: a device list asked for before a change and answered after it would put the old state back.
     */
    public static void settle() throws Exception {
        assertTrue("timed out", quietWithin(20000));
    }

    /**
     * Whether, within this many ms, no request of the app is in flight for ten checks in a row; the main looper runs
     * meanwhile. The TVS SDK's requests count too: qrom's WUP transport runs each on a "QRomWupRequest" thread.
     */
    private static boolean quietWithin(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        for (int quiet = 0; System.currentTimeMillis() < end; ) {
            quiet = RoomeOkHttp.mOkHttpClient.dispatcher().runningCallsCount() > 0 || wupRequestRunning() ? 0 : quiet + 1;
            if (quiet >= 10) return true;
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return false;
    }

    private static boolean wupRequestRunning() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("QRomWupRequest".equals(t.getName()) && t.getState() == Thread.State.RUNNABLE) return true;
        }
        return false;
    }

    /**
     * Waits until the app's push socket has connected on one of its retries, so that the cloud's pushes of device
     * changes reach the app. The socket is made again first, as the app makes it at its start: the one made at this
     * app's start took the cookie jar of an earlier test's app (see freshCookieJar).
     */
    public static void pushConnected() throws Exception {
        pushSocket().stopConnect();
        java.lang.reflect.Method start = RoomeApplication.class.getDeclaredMethod("startWebSocket");
        start.setAccessible(true);
        start.invoke(RuntimeEnvironment.getApplication());
        IWsManager ws = pushSocket();
        waitFor(() -> {
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            return ws.isWsConnected();
        });
    }

    /** What the cloud stand-in keeps (its Store); a test that holds its lock holds the cloud's answers. */
    public static Object cloudStore() throws Exception {
        java.lang.reflect.Field db = RoomeCloud.class.getDeclaredField("db");
        db.setAccessible(true);
        return db.get(null);
    }

    /** Waits until the activity starts another screen, then starts that screen and returns it. */
    public static Activity follow(final Activity from) throws Exception {
        final AtomicReference<Intent> next = new AtomicReference<>();
        waitFor(() -> {
            pass(2000);
            next.set(shadowOf(from).getNextStartedActivity());
            return next.get() != null;
        });
        // a SplashActivity built by a test is a new start of the app, in which no earlier screen runs
        Activity running = from instanceof SplashActivity ? null : runningSingleTask(next.get());
        if (running != null) return running;
        Class<? extends Activity> cls = Class.forName(next.get().getComponent().getClassName()).asSubclass(Activity.class);
        Activity to = Robolectric.buildActivity(cls, next.get()).setup().get();
        assertNotNull(to);
        return to;
    }

    /** A singleTask screen already running gets the intent through onNewIntent, as Android brings it forward; else null. */
    private static Activity runningSingleTask(Intent intent) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        if (app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode != ActivityInfo.LAUNCH_SINGLE_TASK) return null;
        for (Stage stage : new Stage[] {Stage.RESUMED, Stage.PAUSED, Stage.STOPPED}) {
            for (Activity running : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                if (running.getClass().getName().equals(intent.getComponent().getClassName()) && !running.isFinishing()) {
                    InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(running, intent);
                    ShadowLooper.idleMainLooper();
                    return running;
                }
            }
        }
        return null;
    }

    /** Draws the screen into target/screens/NAME.png. */
    public static void shot(Activity activity, String name) throws Exception {
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Taps the view at its centre as a finger does: scrolled into sight, it must be shown, inside its window and
     * at least 40 dp each way; the touch goes to the window, which hands it to whatever lies at that point.
     */
    public static void tap(View view) throws Exception {
        // a finger takes a moment: a frame passes, so a screen whose frames a test holds back is laid out
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper();
        String name = view.getId() == View.NO_ID || view.getId() >>> 24 == 0 ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        assertTrue("not shown: " + name, view.isShown());
        float min = 40 * view.getResources().getDisplayMetrics().density;
        assertTrue("too small to tap: " + name + " " + view.getWidth() + "x" + view.getHeight(),
                view.getWidth() >= min && view.getHeight() >= min);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        assertTrue("outside its window: " + name, x >= 0 && y >= 0 && x < root.getWidth() && y < root.getHeight());
        long time = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); // the click runs once the finger is up
    }

    /** Taps the "I know" of a guide: the home page's and the scene screen's guides take every touch until then. */
    public static void tapIKnow(Dialog guide) throws Exception {
        tap(((ViewGroup) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0));
    }

    /**
     * Taps the "I know" of each guide still shown, newest first, as a user clears them one by one. The home page's
     * guides come once per install, and their flag outlives a test: whether one shows depends on the tests before.
     */
    public static void tapEveryIKnow() throws Exception {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof Iknow && shown.get(i).isShowing()) tapIKnow(shown.get(i));
        }
    }

    /**
     * Types into a field as the phone's keyboard does, through the field's input connection (so its input type
     * filters what is typed); "\n" is the keyboard's enter key: the field's action (search, done) when it has
     * one, else a new line.
     */
    public static void type(EditText field, String text) {
        field.requestFocus();
        EditorInfo info = new EditorInfo();
        InputConnection keyboard = field.onCreateInputConnection(info);
        for (String part : text.split("(?=\n)|(?<=\n)")) {
            if (!part.equals("\n") || (info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) keyboard.commitText(part, 1);
            else keyboard.performEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Slides a bar as a finger does, through its window as in tap: down on its middle, moved to this point of it
     * (fractions of its width and of its height from its top left) and lifted there.
     */
    public static void slide(View bar, float across, float down) throws Exception {
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        bar.requestRectangleOnScreen(new Rect(0, 0, bar.getWidth(), bar.getHeight()), true);
        ShadowLooper.idleMainLooper();
        assertTrue("not shown: " + bar.getResources().getResourceEntryName(bar.getId()), bar.isShown());
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float x0 = at[0] + bar.getWidth() / 2f, y0 = at[1] + bar.getHeight() / 2f;
        float x = at[0] + bar.getWidth() * across, y = at[1] + bar.getHeight() * down;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i <= 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(time, time + 20 * i, action, x0 + (x - x0) * i / 4, y0 + (y - y0) * i / 4, 0);
            bar.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Rolls a wheel of seven shown rows as a slow finger does: down on one row, held a second on another, lifted
     * there.
     */
    public static void roll(View wheel, int fromRow, int toRow) throws Exception {
        waitFor(() -> wheel.getHeight() > 0);
        int row = wheel.getHeight() / 7;
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, row * fromRow, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, row * toRow, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, 10, row * toRow, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 10, row * toRow, 0));
    }

    /** The row of the list at this position, scrolled into view. */
    public static View row(android.support.v7.widget.RecyclerView rows, int position) throws Exception {
        rows.scrollToPosition(position);
        waitFor(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Like waitFor, but a second of the main looper's clock passes at each step: for screens whose timers,
     * countdowns or frames (with ShadowChoreographer paused) must run meanwhile.
     */
    public static void tick(Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            pass(1000);
            return condition.call();
        });
    }

    /**
     * Lets this many ms of the main looper's clock pass, but only while none of the app's requests is open: a step
     * takes a few real ms, so a slow answer would otherwise let a screen's timeout (a bind's 30 s) run out first.
     */
    private static void pass(long ms) {
        boolean open = RoomeOkHttp.mOkHttpClient != null
                && RoomeOkHttp.mOkHttpClient.dispatcher().runningCallsCount() > 0;
        ShadowLooper.idleMainLooper(open ? 0 : ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Binds the requests' cookie jar to this test's app, as in a new process: ApplicationContext keeps the app of the
     * first test in this JVM, and a jar made on it reads a settings file of its own.
     */
    private static void freshCookieJar() throws Exception {
        java.lang.reflect.Field instance = ApplicationContext.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        RoomeApplication.roomemOkHttpClient = null;
        RoomeCommand.rk = new RoomeOkHttp();
    }

    /**
     * Lets an earlier test's requests still in flight answer (5 s at most), on the state they were sent with:
     * answered after the reset below, a screen of that test would read this test's empty state.
     */
    private static void drainEarlierRequests() throws Exception {
        if (RoomeOkHttp.mOkHttpClient != null) quietWithin(5000);
    }

    /**
     * The page cache (CachePrefs) keeps the settings file of the first test's app, where an earlier test left a
     * page for the same home id; the home list of that test stays in RoomeConstants too, and so does the flag of an
     * update an earlier test began (it keeps Bluetooth frames away for a minute). All start empty, as in a new process.
     */
    private static void freshPageCache() throws Exception {
        java.lang.reflect.Field prefs = com.belrovia.android.simpleroome.prefs.CachePrefs.class.getDeclaredField("mPrefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        RoomeConstants.mHomeDeviceModel = null;
        RoomeConstants.ISDFU = false;
    }

    private static IWsManager pushSocket() throws Exception {
        java.lang.reflect.Field field = RoomeApplication.class.getDeclaredField("mWsManager");
        field.setAccessible(true);
        return (IWsManager) field.get(null);
    }

    /**
     * Drops the app's EventBus (org.greenrobot) so the next getDefault() makes a new one: the old one keeps the
     * screens of earlier tests subscribed, and its main-thread poster stays stuck when a test ends with an event
     * still queued for the main looper (Robolectric clears the looper), so later posts from network threads
     * would never arrive.
     */
    public static void freshEventBus() throws Exception {
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }
}
