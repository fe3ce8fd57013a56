/*
 * Exercises the home-screen widget without a launcher. setUp clears RoomeDataProvider's static
 * lists and cached RemoteViews, opens a SceneHome holding a lamp and a two-key switch, and creates
 * a widget instance. widget() inflates the provider's RemoteViews, and onScreen() puts them in an
 * activity window so taps land. cell() builds one grid item with a factory and makes it the grid's
 * only child, so a tap on it goes through the grid's PendingIntent template. Tests tap cells or
 * buttons, then wait for the device state in SceneHome or for the started activity.
 */
package com.belrovia.android.simpleroome.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.SplashActivity;
import com.belrovia.android.simpleroome.network.RoomeCommand;
import com.belrovia.android.simpleroome.scene.SceneHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The home-screen widget: its device and scene grids, filled by the RemoteViewsFactories, and the clicks their
 * PendingIntents send to WidgetReceiver. The launcher's part (showing the provider's RemoteViews and filling
 * a cell's click into the grid's template) is done here with the platform's own RemoteViews code.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private static final String LAMP = "lamp0001";
    private static final String SWITCH = "zb0001";

    /**
     * The Robolectric application, used as the context for applying RemoteViews and for reading
     * the activities the widget starts.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // the widget's data lives in statics that outlast a test
        RoomeDataProvider.roomeWidgetRemoteView = null;
        RoomeDataProvider.deviceModelList.clear();
        RoomeDataProvider.sceneModelList.clear();
        RoomeDataProvider.devmap.clear();
        // The home holds lamp0001 (lamp_le) and zb0001 (switch_zb_2); the device cells checked
        // below come from these two.
        SceneHome.open(LAMP, "lamp_le", SWITCH, "switch_zb_2");
        // Registers one RoomeWidgetProvider instance with the roome_widget layout, so
        // AppWidgetManager has a widget to update.
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(RoomeWidgetProvider.class, R.layout.roome_widget);
    }

    /** The widget as a launcher shows it: the provider's RemoteViews applied. */
    private View widget() {
        // Applying onto a new FrameLayout builds a fresh view tree on each call, so a test that
        // wants the state after a click calls widget() again.
        return RoomeDataProvider.getRoomeWidgetRemoteView(app).apply(app, new FrameLayout(app));
    }

    /** The widget on a home screen: in a window, where a finger (AppRun.tap) reaches its controls. */
    private static View onScreen(View widget) {
        // A throwaway activity only supplies the window; the same view is handed back.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(widget);
        return widget;
    }

    /** Cell n of a grid as its factory builds it, put into the widget's grid the way the launcher does. */
    private View cell(GridView grid, RemoteViewsService.RemoteViewsFactory factory, int n) {
        RemoteViews item = factory.getViewAt(n);
        // Marking the item as a collection child makes its click handlers fill in the grid's
        // PendingIntent template, as items in a launcher's collection do, rather than firing on
        // their own.
        item.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
        View view = item.apply(app, grid);
        // The adapter always returns the one applied view, so that view is the grid's child at
        // position 0 whatever n was.
        grid.setAdapter(new ArrayAdapter<View>(app, 0, Collections.singletonList(view)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return view;
            }
        });
        // Measuring and laying out at 800 by 800 gives the grid and its child real bounds before a
        // tap.
        grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 800, 800);
        return view;
    }

    private RemoteViewsService.RemoteViewsFactory devices() {
        // Uses a fresh WidgetService each call. onDataSetChanged runs before any view is asked
        // for, as a launcher does, so the factory loads the current device list.
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(WidgetService.class).onGetViewFactory(new Intent());
        factory.onDataSetChanged();
        return factory;
    }

    @Test
    public void aDeviceCellShowsTheDeviceAndItsClickSwitchesThatKeyInTheCloud() throws Exception {
        GridView grid = onScreen(widget()).findViewById(R.id.gv_widget_devices);
        PendingIntent template = (PendingIntent) grid.getTag();
        // an app that targets Android 12+ gets no PendingIntent without a mutability flag; the cells' fill-in needs a mutable one
        assertTrue((shadowOf(template).getFlags() & PendingIntent.FLAG_MUTABLE) != 0);

        RemoteViewsService.RemoteViewsFactory factory = devices();
        // The count is always WIDGET_DEVICE_NUM. Here only cells 0 to 2 hold devices (the lamp and
        // the switch's two keys), so cell 3 is padding.
        assertEquals(RoomeDataProvider.WIDGET_DEVICE_NUM, factory.getCount());
        View lamp = cell(grid, factory, 0);
        assertEquals("Smart lamp", ((TextView) lamp.findViewById(R.id.tv_widget_device_name)).getText().toString());
        assertEquals("Default room", ((TextView) lamp.findViewById(R.id.tv_widget_decice_room)).getText().toString());
        assertEquals(View.INVISIBLE, cell(grid, factory, 3).findViewById(R.id.rl_widget_device).getVisibility()); // padding

        // cells 1 and 2 are the switch's keys 1 and 2
        AppRun.tap(cell(grid, factory, 2).findViewById(R.id.rl_item_widget_device));
        // Tapping cell 2 turns on key 2 only; the asserts below check that key 1 and the lamp stay
        // off.
        AppRun.waitFor(() -> SceneHome.device(SWITCH, 2).getLampOnOff() == 1);
        assertEquals(0, SceneHome.device(SWITCH, 1).getLampOnOff());
        assertEquals(0, SceneHome.device(LAMP, 0).getLampOnOff());
    }

    @Test
    public void aClickWhileTheAppIsLoggedOutLogsInWithTheSavedAccountFirst() throws Exception {
        // Marks the app logged out and drops the session, so the click must sign in with the saved
        // account before it can switch the lamp.
        RoomeConstants.isLogined = false;
        RoomeCommand.removeCookies();
        GridView grid = onScreen(widget()).findViewById(R.id.gv_widget_devices);
        AppRun.tap(cell(grid, devices(), 0).findViewById(R.id.rl_item_widget_device));
        AppRun.waitFor(() -> RoomeConstants.isLogined);
        AppRun.waitFor(() -> SceneHome.device(LAMP, 0).getLampOnOff() == 1);
    }

    @Test
    public void theSceneButtonShowsTheScenesOnTheHomePage() throws Exception {
        // Builds a scene that turns the lamp on. The cell checks below show that dispIndex 1 puts
        // a scene on the widget and dispIndex 0 leaves it out.
        String scene = "{homeId:" + SceneHome.homeId + ",sceneName:'%s',triggerType:1,enable:1,dispIndex:%d,sceneDeviceList:["
                + "{deviceCode:'" + LAMP + "',sceneLampActionDTOs:[{actionName:'lamp_on_off',onOff:1}]}]}";
        SceneHome.addScene(String.format(scene, "Shown", 1));
        SceneHome.addScene(String.format(scene, "Hidden", 0));
        // The widget reads scenes from RoomeConstants, so the list just added to SceneHome is
        // copied there.
        RoomeConstants.setSituationModelList(SceneHome.scenes());

        AppRun.tap(onScreen(widget()).findViewById(R.id.btn_switch_scene));
        // Each widget() call inflates anew, so this poll sees the views as the provider updated
        // them after the scene button.
        AppRun.waitFor(() -> widget().findViewById(R.id.ll_devices).getVisibility() == View.GONE);
        View shown = onScreen(widget());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.ll_scenes).getVisibility());
        assertEquals(app.getString(R.string.common_scene), ((TextView) shown.findViewById(R.id.tv_widget_title)).getText().toString());

        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(WidgetSceneService.class).onGetViewFactory(new Intent());
        factory.onDataSetChanged();
        assertEquals(RoomeDataProvider.WIDGET_SCENE_NUM, factory.getCount());
        GridView grid = shown.findViewById(R.id.gv_widget_scenes);
        // Only one scene is shown, so cell 1 is padding like the spare device cells.
        assertEquals(View.INVISIBLE, cell(grid, factory, 1).findViewById(R.id.rl_widget_scene).getVisibility()); // the hidden one is left out
        View first = cell(grid, factory, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.rl_widget_scene).getVisibility());
        assertEquals("Shown", ((TextView) first.findViewById(R.id.tv_widget_scene_name)).getText().toString());
        AppRun.tap(first.findViewById(R.id.rl_item_widget_scene)); // runs the scene: the lamp goes on
        AppRun.waitFor(() -> SceneHome.device(LAMP, 0).getLampOnOff() == 1);
    }

    @Test
    public void findMoreAndABluetoothDeviceOutOfReachOpenTheApp() throws Exception {
        AppRun.tap(onScreen(widget()).findViewById(R.id.btn_widget_find_more));
        // Resolving through the package manager checks which activity the started intent opens,
        // whether it names the class or an action.
        assertEquals(SplashActivity.class.getName(), app.getPackageManager().resolveActivity(started(), 0).activityInfo.name);

        // Sends a Bluetooth switch with a MAC address straight to WidgetReceiver. The receiver
        // starts an activity, and creating SplashActivity from that intent stores the device in
        // simpleBleModel.
        app.sendBroadcast(new Intent(RoomeWidgetProvider.WIDGET_CONTROL_DEVICE).setClass(app, WidgetReceiver.class)
                .putExtra("deviceCode", "bt0001").putExtra("devicemodel", "switch_bt_1").putExtra("macaddress", "AA:BB"));
        Robolectric.buildActivity(SplashActivity.class, started()).create();
        assertEquals("bt0001", RoomeConstants.simpleBleModel.getDevicecode()); // the app connects to it once its home list is in
    }

    private Intent started() throws Exception {
        // Polls the application's started-activity queue until an intent appears; each poll takes
        // what it reads off the queue.
        AtomicReference<Intent> next = new AtomicReference<>();
        AppRun.waitFor(() -> {
            next.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }
}
