package com.belrovia.android.simpleroome.devices;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.ui.LoadingDialog;
import com.belrovia.android.simpleroome.ui.RoomAddDialog;
import com.belrovia.android.simpleroome.ui.RoomDialog;
import com.belrovia.android.simpleroome.view.RangeSeekBarNew;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** What a finger does on the control screens (BaseDeviceControlActivity and its fragments). */
final class Controls {

    private Controls() {
    }

    /** Drags the upright brightness bar to a progress and lets go. */
    static void drag(SeekBar bar, int progress) {
        int available = bar.getHeight() - bar.getPaddingLeft() - bar.getPaddingRight();
        float y = bar.getHeight() - bar.getPaddingLeft() - available * (float) progress / bar.getMax();
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y);
    }

    /**
     * Drags the On (else the Off) handle of a light-level bar to a level through the window, as a finger does: down
     * on the handle's picture, which hangs below the line across the middle of the bar, ten moves, up.
     */
    static void slide(RangeSeekBarNew bar, boolean on, float level) throws Exception {
        bar.requestRectangleOnScreen(new Rect(0, 0, bar.getWidth(), bar.getHeight()), true);
        ShadowLooper.idleMainLooper();
        assertTrue("not shown", bar.isShown());
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        View root = bar.getRootView();
        float from = bar.value2Px(bar.getCurrentRange()[on ? 0 : 1]), to = bar.value2Px(level);
        float y = at[1] + bar.getHeight() / 2f;
        assertTrue("outside its window", y < root.getHeight());
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(time, time + 20 * i, action, at[0] + from + (to - from) * Math.min(i, 10) / 10, y, 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
        ShadowLooper.idleMainLooper();
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The labels of the bottom bar (the last one opens the details). */
    static List<String> tabs(Activity screen) {
        ViewGroup bottom = screen.findViewById(R.id.ll_bottom);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < bottom.getChildCount(); i++) {
            out.add(((TextView) bottom.getChildAt(i).findViewById(R.id.tv_switch)).getText().toString());
        }
        return out;
    }

    static void tab(Activity screen, String label) throws Exception {
        ViewGroup bottom = screen.findViewById(R.id.ll_bottom);
        for (int i = 0; i < bottom.getChildCount(); i++) {
            if (label.equals(((TextView) bottom.getChildAt(i).findViewById(R.id.tv_switch)).getText().toString())) {
                AppRun.tap(bottom.getChildAt(i));
                return;
            }
        }
        throw new AssertionError(label + " not in " + tabs(screen));
    }

    /** Waits for the delay dial and returns its start/cancel label. */
    static TextView dial(Activity screen) throws Exception {
        AppRun.waitFor(() -> screen.findViewById(R.id.lav_delay_time) != null);
        // the dial's animation loads on a worker thread; the screen measures the ring a second after the answer
        LottieAnimationView ring = screen.findViewById(R.id.lav_delay_time);
        // on a loaded machine Lottie 2.7.0's loader now and then never hands the view its animation (seen in
        // CI: the ring stayed empty, its view attached and shown); after 10 s it is asked once more, as the view asks
        long since = System.currentTimeMillis();
        boolean[] askedAgain = {false};
        AppRun.waitFor(() -> {
            if (ring.getComposition() == null && !askedAgain[0] && System.currentTimeMillis() - since > 10000) {
                askedAgain[0] = true;
                ring.setAnimation("placeholder.json");
            }
            return ring.getComposition() != null;
        });
        TextView minutes = screen.findViewById(R.id.tv_time_2);
        AppRun.waitFor(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return minutes.getText().length() > 0;
        });
        return screen.findViewById(R.id.tv_delay_status);
    }

    /** Waits for a dialog of this kind to show and returns it. */
    static <D extends Dialog> D dialog(Class<D> kind) throws Exception {
        AtomicReference<Dialog> found = new AtomicReference<>();
        AppRun.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (kind.isInstance(d) && d.isShowing()) found.set(d);
            }
            return found.get() != null;
        });
        return kind.cast(found.get());
    }

    /**
     * Lets the screen's timers run until it is quiet: no loading dialog for ten checks in a row (the
     * cloud's websocket push of a change makes the control fragments reload a moment after the answer).
     */
    static void idle() throws Exception {
        AtomicInteger quiet = new AtomicInteger();
        AppRun.waitFor(() -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            quiet.incrementAndGet();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof LoadingDialog && d.isShowing()) quiet.set(0);
            }
            return quiet.get() >= 10;
        });
        AppRun.settle(); // a screen that loads without a loading dialog: its answer may still be on the way
    }

    /** Ticks a room in the room picker, tapping its cell as shown. */
    static void choose(RoomDialog picker, String room) throws Exception {
        GridView grid = (GridView) ((ViewGroup) picker.findViewById(R.id.ll_center)).getChildAt(0);
        AppRun.waitFor(() -> grid.getChildCount() > 0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            CheckBox box = grid.getChildAt(i).findViewById(R.id.cb_room);
            if (room.equals(box.getText().toString())) {
                AppRun.tap(box);
                return;
            }
        }
        throw new AssertionError("no room " + room);
    }

    /** Names a room in the room-add form, ticks its second type (type 1) and confirms. */
    static void addRoom(RoomAddDialog add, String name) throws Exception {
        ((EditText) add.findViewById(R.id.et_name)).setText(name);
        AppRun.tap(add.findViewById(R.id.rb_room_type_1));
        AppRun.tap(add.findViewById(R.id.btn_sure));
    }

    /** Touches the dial's ring at six o'clock, half way round: one hour. */
    static void setDialToOneHour(Activity screen) {
        touchDial(screen, 180);
    }

    /** Touches the dial's ring 2.5 degrees past twelve o'clock: one minute (20 s a whole degree, rounded up to the minute). */
    static void setDialToOneMinute(Activity screen) {
        touchDial(screen, 2.5);
    }

    /** Touches the middle of the dial's ring this many degrees clockwise from twelve o'clock. */
    private static void touchDial(Activity screen, double degrees) {
        View ring = screen.findViewById(R.id.lav_delay_time);
        int large = ring.getWidth() / 2, small = ring.getWidth() * 23 / 31 / 2;
        assertTrue("dial not laid out", large > 0);
        double r = (large + small) / 2.0, a = Math.toRadians(degrees);
        float x = (float) (large + r * Math.sin(a)), y = (float) (large - r * Math.cos(a));
        touch(ring, MotionEvent.ACTION_DOWN, x, y);
        touch(ring, MotionEvent.ACTION_UP, x, y);
    }

    /** Lets the screen run as a user waits, its clock going with the real one, until the condition holds. */
    static void waitMinutesFor(int minutes, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + minutes * 60000L;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }
}
