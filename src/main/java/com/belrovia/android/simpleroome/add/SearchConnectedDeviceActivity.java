/*
 * Runs the device-discovery screen of an add-device flow. For most values of the integer type
 * passed in the intent, it either broadcasts UDP probes over Wi-Fi or starts a Bluetooth LE scan,
 * then lists the devices that answer. Results arrive as ScanDeviceEvent posts on the main thread;
 * Wi-Fi replies are keyed by ID and BLE ones by MAC address, and each is flagged when the cached
 * home device list already holds it. A 100 ms tick counts down 60 seconds and resends probes once
 * a second; if it ends with an empty list, it moves on to a wake-up or failure screen. Tapping a
 * row either registers the device with the server, requests an update for an old device, hands a
 * BLE device to the binding screen, or offers a way back to the main screen.
 */
package com.belrovia.android.simpleroome.add;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.airbnb.lottie.LottieAnimationView;
import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.BleDisconnectEvent;
import com.belrovia.android.simpleroome.event.ScanDeviceEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.udp.OldUdpHelper;
import com.belrovia.android.simpleroome.udp.UdpHelper;
import com.belrovia.android.simpleroome.ui.IosBottomTip;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.util.UdpMsgUtil;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.Properties;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchConnectedDeviceActivity extends BaseActivity implements View.OnClickListener
{
    @Bind(R.id.lv_devicelist)
    ListView             lv_devicelist;
    @Bind(R.id.tv_time)
    TextView             tv_time;
    /**
     * Device kind chosen by the caller. It selects the transport (UDP for 0, 1, 7, 9, 10; BLE for
     * 3, 4, 5, 8, 11, 13), the texts, the row layout and the next screen, so every branch in this
     * class switches on it.
     */
    private int          mType = 0;
    /**
     * Only read for type 9, where a value of 1 swaps in the retry texts and relabels the skip
     * button.
     */
    private int          mFrom = 0;
    /**
     * Room to add the device to; 0 means none was passed, and addDevice then falls back to the
     * first cached room.
     */
    private long         mRoomId;
    private DeviceListAdapter deviceListAdapter;
    /**
     * Countdown length in ticks of 100 ms, so 600 ticks give the 60 second search window shown in
     * tv_time.
     */
    private static final int time           = 10 * 60;
    /**
     * Ticks left in the current countdown. It is reset to time by startTimer and decremented once
     * per runnable run.
     */
    private              int remainMSecond = time;
    @Bind(R.id.btn_skip)
    Button  btn_skip;
    @Bind(R.id.tv_1)
    TextView       tv_1;
    @Bind(R.id.tv_reason)
    TextView       tv_reason;
    @Bind(R.id.tv_tip)
    TextView       tv_tip;
    @Bind(R.id.tv_center)
    TextView       tv_center;
    @Bind(R.id.lav_time)
    LottieAnimationView       lav_time;
    @Bind(R.id.rl_center1)
    RelativeLayout       rl_center1;
    @Bind(R.id.rl_center2)
    RelativeLayout       rl_center2;
    @Bind(R.id.rl_scanning)
    RelativeLayout       rl_scanning;
    /**
     * When true, the delayed switch to the list view that is posted for already-added Wi-Fi
     * devices does nothing.
     */
    private boolean                  isSeconedScandWifiDev = false;
    /**
     * Created during construction on the main thread, so the timer runnable and the 4 second
     * delayed posts run on the main thread and can touch views directly.
     */
    private Handler                  timeHandler           = new Handler();
    /**
     * BLE results in display order. The adapter holds this same list instance, so inserting here
     * and calling notifyDataSetChanged is enough to refresh the rows.
     */
    private ArrayList<ScanDeviceEvent> blelist;
    /**
     * Wi-Fi results, shared with the adapter in the same way as blelist. New devices go to the
     * front and already-added ones go to the back.
     */
    private ArrayList<ScanWifiDeviceModel> wifilist;
    private UdpHelper    udphelper;
    private OldUdpHelper oldudphelper;
    private WifiManager               manager;
    /**
     * Statistics properties filled in by addDevice and reused unchanged for the failure event in
     * its callback.
     */
    private Properties prop = new Properties();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_connected_device);
        mType = getIntent().getIntExtra("type", 0);
        mFrom = getIntent().getIntExtra("from", 0);
        mRoomId = getIntent().getLongExtra("roomId", 0);
        // Both lists must exist before any scan starts, because onEvent and the timer read them
        // without null checks.
        blelist = new ArrayList<>();
        wifilist = new ArrayList<>();
        // Registration is guarded because registering the same subscriber twice makes EventBus
        // throw.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    private void initView()
    {
        tv_time.setTypeface(RoomeConstants.NUMBER_TYPEFACE);
        // Wi-Fi types post Scanwifi to the main looper, so the scan starts only after onCreate has
        // returned. BLE types call Scanble directly. Types not listed, such as 2 and 6, only set
        // texts and start no scan or timer.
        switch (mType)
        {
            case 0:
                tv_center.setText(getResources().getString(R.string.add_wifi_light));
                tv_reason.setText(R.string.roome_dev_updating);
                new Handler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Scanwifi();
                    }
                });
                break;
            case 1:
                tv_center.setText(getResources().getString(R.string.add_gateway));
                tv_reason.setText(R.string.roome_dev_updating);
                new Handler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Scanwifi();
                    }
                });
                break;
            case 2:
                tv_center.setText(getResources().getString(R.string.add_blu_light));
                break;
            case 3:
                btn_skip.setVisibility(View.GONE);
                tv_center.setText(getResources().getString(R.string.add_light_point_1));
                tv_1.setText(getResources().getString(R.string.searching_for_connected_ble_devices));
                tv_reason.setText(getResources().getString(R.string.reason_ble_for_skip1));
                // Preset to 60 so the label already matches what the first timer tick shows, (599
                // + 10) / 10 = 60.
                tv_time.setText(String.valueOf(60));
                tv_tip.setVisibility(View.GONE);
                Scanble();
                break;
            case 4:
                btn_skip.setVisibility(View.GONE);
                tv_center.setText(getResources().getString(R.string.add_light_point_2));
                tv_1.setText(getResources().getString(R.string.searching_for_connected_ble_devices));
                tv_reason.setText(getResources().getString(R.string.reason_ble_for_skip1));
                tv_time.setText(String.valueOf(60));
                tv_tip.setVisibility(View.GONE);
                Scanble();
                break;
            case 5:
            case 8:
            case 11:
                btn_skip.setVisibility(View.GONE);
                tv_center.setText(getResources().getString(R.string.add_ble_switch));
                tv_1.setText(getResources().getString(R.string.searching_for_connected_ble_devices));
                tv_reason.setText(getResources().getString(R.string.reason_ble_for_skip1));
                tv_time.setText(String.valueOf(60));
                tv_tip.setVisibility(View.GONE);
                Scanble();
                break;
            case 7:
                tv_center.setText(getResources().getString(R.string.add_homiplug));
                new Handler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Scanwifi();
                    }
                });
                break;
            case 9:
                tv_center.setText(getResources().getString(R.string.add_tm_clock));
                new Handler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Scanwifi();
                    }
                });
                // mFrom == 1 switches the clock screen to its reconnect wording. The skip button
                // still opens WakeUpDeviceActivity, as onClick does not look at mFrom.
                if (mFrom == 1)
                {
                    tv_1.setText(R.string.wifi_connecting_1);
                    tv_reason.setText(R.string.wifi_connect_suc_tm);
                    tv_tip.setText(R.string.wifi_fail_tip);
                    btn_skip.setText(getResources().getString(R.string.wifi_again));
                }
                break;
            case 10:
                tv_center.setText(getResources().getString(R.string.add_tm_clock));
                new Handler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Scanwifi();
                    }
                });
                break;
            case 13:
                btn_skip.setVisibility(View.GONE);
                tv_center.setText(getResources().getString(R.string.add_mgb));
                tv_1.setText(getResources().getString(R.string.searching_for_connected_ble_devices));
                tv_reason.setText(getResources().getString(R.string.reason_ble_for_skip1));
                tv_time.setText(String.valueOf(60));
                tv_tip.setVisibility(View.GONE);
                Scanble();
                break;

        }
        // Only btn_skip has a case in onClick, so taps on tv_time are received but ignored.
        tv_time.setOnClickListener(this);
        btn_skip.setOnClickListener(this);
    }

    /**
     * Switches the screen from the searching state (rl_center1 with the Lottie timer) to the
     * result list (rl_center2) and stops the animation. Callers invoke it once the first result is
     * shown. Calling it again only reapplies the same visibility and texts.
     */
    private void setDeviceList()
    {
        // BLE types get the mini-device hint; all others get the Wi-Fi hint. Type 4 falls into the
        // Wi-Fi wording here even though it scans over BLE.
        if (mType == 3 || mType == 5 || mType == 8 || mType == 11 || mType == 13)
        {
            tv_reason.setText(getResources().getString(R.string.add_light_mini_1));
        }
        else
        {
            tv_reason.setText(getResources().getString(R.string.reason_for_skip2));
        }
        rl_scanning.setVisibility(View.VISIBLE);
        tv_tip.setVisibility(View.GONE);
        rl_center1.setVisibility(View.GONE);
        lav_time.cancelAnimation();
        rl_center2.setVisibility(View.VISIBLE);
        // For the BLE types the button was hidden in initView, so this relabel is only visible on
        // Wi-Fi screens. Its click action stays the same: go to WakeUpDeviceActivity.
        btn_skip.setText(getResources().getString(R.string.add_new_device));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_skip:
            {
                // Leaving this screen stops the UDP helpers through the overridden finish before
                // WakeUpDeviceActivity takes over with the same type.
                Intent intent = new Intent(SearchConnectedDeviceActivity.this, WakeUpDeviceActivity.class);
                intent.putExtra("type", mType);
                startActivity(intent);
                finish();
                break;
            }
        }
    }

    /**
     * One Wi-Fi result: the device ID reported in the scan event, whether the home's device list
     * already holds that code (added), and whether the event marked it as old, which makes its row
     * offer an update instead of an add.
     */
    private class ScanWifiDeviceModel
    {
        public String  id;
        public boolean added;
        public boolean isOld;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScanDeviceEvent event)
    {
        // Wi-Fi types (0, 1, 7, 9, 10) are matched by device ID. The BLE branch below is matched by
        // MAC address. Events with a null ID are ignored because the ID is used both as the list
        // key and as the device code.
        if (mType == 0 || mType == 1 || mType == 7 || mType == 9 || mType == 10)
        {
            if (event.id == null)
            {
                return;
            }
            // The first result creates the adapter and binds it to the list view. Later results
            // reuse it through notifyDataSetChanged, which is why the adapter is only non-null
            // after this branch has run once.
            if (wifilist.size() == 0)
            {
                ScanWifiDeviceModel modle = new ScanWifiDeviceModel();
                modle.id = event.id;
                modle.isOld = event.isOld;
                // A device counts as added when any device in the cached home model has a device
                // code equal to this ID. With no cached model or an empty array, it stays false.
                if(RoomeConstants.mHomeDeviceModel!=null && RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()!=null && RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length>0)
                {
                    for (DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs())
                    {
                        if (deviceModel.getDeviceCode().equals(event.id))
                        {
                            modle.added = true;
                        }
                    }
                }
                wifilist.add(modle);
                deviceListAdapter = new DeviceListAdapter(SearchConnectedDeviceActivity.this, wifilist, null);
                lv_devicelist.setAdapter(deviceListAdapter);
                // For a device that is already in the home, the switch to the list view waits 4
                // seconds so a new device has time to answer. The delayed run checks isDestroyed
                // because the activity may be gone by then.
                if (modle.added)
                {
                    timeHandler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (!isSeconedScandWifiDev && !SearchConnectedDeviceActivity.this.isDestroyed())
                            {
                                setDeviceList();
                            }
                        }
                    }, 4 * 1000);
                }
                else
                {
                    setDeviceList();
                    // shouldAdd lets the scan event request registration right away, without a
                    // tap; addDevice itself ignores the call while a request is loading.
                    if (event.shouldAdd)
                    {
                        addDevice(event.id);
                    }
                }

            }
            else
            {
                // Duplicate check by ID. The loop does not break, so the result is the same
                // whether the ID appears once or more.
                boolean isIN = false;
                for (int i = 0; i < wifilist.size(); i++)
                {
                    if (event.id.equals(wifilist.get(i).id))
                    {
                        isIN = true;
                    }
                }
                if (!isIN)
                {
                    ScanWifiDeviceModel modle = new ScanWifiDeviceModel();
                    modle.id = event.id;
                    modle.isOld = event.isOld;
                    if(RoomeConstants.mHomeDeviceModel!=null && RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()!=null && RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length>0)
                    {
                        for (DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs())
                        {
                            if (deviceModel.getDeviceCode().equals(event.id))
                            {
                                modle.added = true;
                            }
                        }
                    }
                    // Ordering rule: devices not yet in the home are inserted at index 0, and
                    // added ones are appended. For example, with [new A, added B], a new C gives
                    // [C, A, B] and an added D gives [A, B, D].
                    if (modle.added)
                    {
                        wifilist.add(modle);
                    }
                    else
                    {
                        wifilist.add(0, modle);
                        if (event.shouldAdd)
                        {
                            addDevice(event.id);
                        }
                    }
                    deviceListAdapter.notifyDataSetChanged();
                    // rl_center2 is still GONE only while the searching state is showing, for
                    // example when the first result was an added device whose 4 second switch is
                    // pending. In that case this result decides when the list appears.
                    if (rl_center2.getVisibility() == View.GONE)
                    {
                        if (modle.added)
                        {
                            timeHandler.postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (!isSeconedScandWifiDev && !SearchConnectedDeviceActivity.this.isDestroyed())
                                    {
                                        setDeviceList();
                                    }
                                }
                            }, 4 * 1000);
                        }
                        else
                        {
                            setDeviceList();
                        }
                    }
                }
            }
        }
        else
        {
            if (mType == 3 || mType == 4 || mType == 5 || mType == 8 || mType == 11 || mType == 13)
            {
                // The cached home model is checked for null here, as in the Wi-Fi branch above.
                if (RoomeConstants.mHomeDeviceModel != null && RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs() != null)
                {
                    for (int i = 0; i < RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length; i++)
                    {
                        // Home devices with a null or empty MAC are skipped, so they can never
                        // mark a scan result as added.
                        if (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getMacAddress() != null && !RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getMacAddress().equals(""))
                        {
                            if (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getMacAddress().equals(event.bledevice.getAddress()))
                            {
                                event.added = true;
                            }
                        }
                    }
                }
                // Unlike the Wi-Fi branch, the first BLE result switches to the list right away,
                // whether or not it is already added.
                if (blelist.size() == 0)
                {
                    blelist.add(event);
                    deviceListAdapter = new DeviceListAdapter(SearchConnectedDeviceActivity.this, null, blelist);
                    lv_devicelist.setAdapter(deviceListAdapter);
                    setDeviceList();
                }
                else
                {
                    // Duplicates are found by MAC address. A device seen again keeps its first
                    // entry and its first RSSI; the event is dropped.
                    boolean isIN = false;
                    for (int i = 0; i < blelist.size(); i++)
                    {
                        if (event.bledevice.getAddress().equals(blelist.get(i).bledevice.getAddress()))
                        {
                            isIN = true;
                        }
                    }
                    if (!isIN)
                    {
                        if (!event.added)
                        {
                            // keep the list sorted by signal strength, ahead of already added devices
                            for (int i = 0; i < blelist.size(); i++)
                            {
                                // The new device is placed before the first entry that is weaker
                                // or equal, or that is added. Example: for [-40, -70, added -50],
                                // a new -60 fails at index 0 (-60 < -40), then matches at index 1,
                                // giving [-40, -60, -70, added -50]. If no entry matches, the last
                                // iteration appends it.
                                if (event.rssi >= blelist.get(i).rssi || blelist.get(i).added)
                                {
                                    blelist.add(i, event);
                                    break;
                                }
                                if (i == blelist.size() - 1)
                                {
                                    blelist.add(event);
                                    break;
                                }
                            }
                        }
                        else
                        {
                            // Added devices always go to the end, after the ones that can still be
                            // bound.
                            blelist.add(event);
                        }
                        deviceListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }

    /**
     * Starts the BLE search. The type is passed to BleConnectHelper before scanning, and results
     * come back as ScanDeviceEvent posts handled by onEvent. The timer drives the countdown and,
     * for most BLE types, a rescan halfway through.
     */
    private void Scanble()
    {
        startAnimation();
        BleConnectHelper.getInstance().setType(mType);
        BleConnectHelper.getInstance().scanLeDevice(true);
        startTimer();
    }

    private void startAnimation()
    {
        lav_time.playAnimation();
    }

    /**
     * Starts the Wi-Fi search. UdpHelper runs on its own thread for every Wi-Fi type, and
     * OldUdpHelper also runs for type 0. The probes themselves are sent by the timer, and both
     * helpers are stopped after 60 seconds to match the countdown.
     */
    private void Scanwifi()
    {
        startAnimation();
        manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The helper is kept in a field because the timer thread sends through it and finish stops
        // it.
        udphelper = new UdpHelper(manager, mType, 0);
        new Thread(udphelper).start();
        if (mType == 0)
        {
            oldudphelper = new OldUdpHelper(manager);
            new Thread(oldudphelper).start();
        }
        startTimer();
        // Uses a new Handler rather than timeHandler, so onDestroy's removeCallbacks does not
        // cancel this stop. The null checks guard against a helper that was never created.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (udphelper != null)
                {
                    udphelper.Stop();
                }
                if (mType == 0 && oldudphelper != null)
                {
                    oldudphelper.Stop();
                }
            }
        }, 60 * 1000);
    }

    /**
     * Each call resets the count to 600 and schedules the first tick 100 ms later. Calling it
     * while a countdown is running adds a second chain of ticks on the same runnable.
     */
    private void startTimer()
    {
        remainMSecond = time;
        timeHandler.postDelayed(runnable, 100);
    }

    /**
     * Countdown tick, run every 100 ms on the main thread. It updates the seconds label, sends a
     * probe once a second, triggers the halfway BLE rescan, and at zero decides whether to leave
     * the screen.
     */
    Runnable runnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (remainMSecond > 0)
            {
                remainMSecond--;
                // Shows whole seconds rounded up. For example, remainMSecond 599 gives (599 + 10)
                // / 10 = 60, 590 gives 60, 589 gives 59, and 0 gives 1.
                tv_time.setText("" + ((remainMSecond + 10) / 10));
                timeHandler.postDelayed(this, 100);
                // True whenever remainMSecond is a multiple of 10, including 0, since (0 - 10) %
                // 10 is 0 in Java. That gives one send per second: at 590, 580, down to 0, which
                // is 60 sends in all.
                if ((remainMSecond - 10) % 10 == 0)
                {
                    // The send runs on a new thread because the socket I/O must not run on the
                    // main thread. Only the udphelper null check protects BLE types, where no
                    // helper exists.
                    new Thread()
                    {
                        @Override
                        public void run()
                        {
                            if (udphelper != null)
                            {
                                // Types 9 and 10 send the message as the string returned by
                                // UdpMsgUtil. All other types first convert that hex string to
                                // bytes with StringUtil.hexStringToByte.
                                if (mType != 9 && mType != 10)
                                {
                                    udphelper.send(StringUtil.hexStringToByte(UdpMsgUtil.getIDSendMsg(mType)));
                                }
                                else
                                {
                                    udphelper.send(UdpMsgUtil.getIDSendMsg(mType));
                                }
                            }
                        }
                    }.start();
                }
                if (mType == 3 || mType == 5 || mType == 8 || mType == 11 || mType == 13)
                {
                    // Halfway through, at 300 ticks (after 30 seconds), the BLE scan is restarted
                    // for these types. Type 4 is not in this list, so it scans only once.
                    if (remainMSecond == time / 2)
                    {
                        BleConnectHelper.getInstance().setType(mType);
                        BleConnectHelper.getInstance().scanLeDevice(true);
                    }
                }
            }
            else
            {
                // At zero the tick is not reposted, so the countdown stops. The scanning indicator
                // is hidden, and the screen is left only when nothing was found; otherwise the
                // list stays for the user to act on.
                if (mType == 0
                    || mType == 1
                    || mType == 7
                    || mType == 9
                    || mType == 10)
                {
                    rl_scanning.setVisibility(View.GONE);
                    if (wifilist.size() == 0)
                    {
                        // An empty Wi-Fi search leads to the wake-up instructions. An empty BLE
                        // search, below, leads to AddFailedActivity instead.
                        Intent intent = new Intent(SearchConnectedDeviceActivity.this, WakeUpDeviceActivity.class);
                        intent.putExtra("type", mType);
                        startActivity(intent);
                        finish();
                    }
                }
                else if (mType == 3
                    || mType == 4
                    || mType == 5
                    || mType == 8
                    || mType == 11
                    || mType == 13)
                {
                    rl_scanning.setVisibility(View.GONE);
                    if (blelist.size() == 0)
                    {
                        Intent intent = new Intent(SearchConnectedDeviceActivity.this, AddFailedActivity.class);
                        intent.putExtra("type", mType);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }
    };

    /**
     * Bottom sheet shown when an already-added device is tapped. Confirming opens MainActivity and
     * finishes this screen; cancelling keeps the user here.
     */
    private void showAdded()
    {
        IosBottomTip iosBottomTip = new IosBottomTip(SearchConnectedDeviceActivity.this);
        iosBottomTip.setmCancel(getResources().getString(R.string.cancel));
        iosBottomTip.setmCancelSize(20);
        iosBottomTip.setmTitle(getResources().getString(R.string.dev_added_tip));
        iosBottomTip.setmTitleSize(16);
        iosBottomTip.setmConfirm(getResources().getString(R.string.go_main));
        iosBottomTip.setmConfirmSize(20);
        iosBottomTip.setShowTip(false);
        iosBottomTip.setmConfirmListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                iosBottomTip.dismiss();
                Intent intent = new Intent(SearchConnectedDeviceActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        iosBottomTip.show();
    }

    /**
     * Registers a device with the server by its scanned ID. The request also sends the home ID, a
     * room ID and the current Wi-Fi name, and a custom statistics event is logged before sending.
     * On success it opens a success screen; on failure it shows a toast or a dialog.
     */
    private void addDevice(String id)
    {
        // While isLoading is true, the call returns without sending, so the automatic add from
        // onEvent and a tap on the row do not both post a request at the same time.
        if (isLoading)
        {
            return;
        }
        showLoading();
        // A roomId of 0 means no room was chosen, so the first cached room is used. getSSid
        // supplies the network the phone is currently joined to.
        FormBody requestBody = new FormBody.Builder()
                .add("homeId", "" + RoomeConstants.getmHomeModel().getId())
                .add("roomId", "" + (mRoomId == 0 ? RoomeConstants.mRoomModellist[0].getId() : mRoomId))
                .add("deviceCode", id)
                .add("wifiName", getSSid())
                .build();
//        statistics
        prop.setProperty("userId", "" + RoomeConstants.mUserModel.userId);
        prop.setProperty("homeId", "" + RoomeConstants.getmHomeModel().getId());
        // The statistics always record the first cached room's ID, even when mRoomId names a
        // different room for the request above.
        prop.setProperty("roomId", "" +RoomeConstants.mRoomModellist[0].getId());
        // The prefix only labels the statistics value; the request body carries the bare ID. For
        // example, type 7 with ID "X" records "wallplug-X", while unlisted types such as 10 record
        // "X".
        switch (mType){
            case 0:
                prop.setProperty("deviceCode", "lamp_le-" + id);
                break;
            case 1:
                prop.setProperty("deviceCode", "gateway-" + id);
                break;
            case 6:
                prop.setProperty("deviceCode", "switch_zb-" + id);
                break;
            case 7:
                prop.setProperty("deviceCode", "wallplug-" + id);
                break;
            case 9:
                prop.setProperty("deviceCode", "clock-" + id);
                break;
            default:
                prop.setProperty("deviceCode", "" + id);
                break;
        }
        StatService.trackCustomKVEvent(this, "ADD_DEVICE", prop);
        DeviceCommand.unionDevice(requestBody, new LBCallBack<LBModel<String>>()
        {
            @Override
            public void onSuccess(LBModel<String> model)
            {
                showToast(model.data);
                Intent intent;
                // Type 9 gets its own success screen. Both receive the device ID, the type and the
                // first room's ID under "roomid". This activity is not finished here.
                if(mType==9)
                {
                    intent = new Intent(SearchConnectedDeviceActivity.this, AlarmAddSuccessActivity.class);
                }
                else
                {
                    intent = new Intent(SearchConnectedDeviceActivity.this, AddSuccessActivity.class);
                }
                intent.putExtra("id", id);
                intent.putExtra("type", mType);
                intent.putExtra("roomid", RoomeConstants.mRoomModellist[0].getId());
                startActivity(intent);
                clearLoading();
            }

            @Override
            public void onFailure(String msg)
            {
                // Loading is cleared without the extra work clearLoading does on success. For type
                // 9, the error is shown in a dialog posted to the UI thread, and that dialog
                // finishes this screen when confirmed.
                super.onFailure(msg);
                onlyClearLoading();
                StatService.trackCustomKVEvent(SearchConnectedDeviceActivity.this, "ADD_DEVICE_FAILED", prop);
                if (mType == 9)
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            showErrorDialog(msg + "");
                        }
                    });
                }
                else
                {
                    showToast(msg);
                }
            }

            @Override
            public void onFailureCode(int code, String errMsg)
            {
                onlyClearLoading();
                // Only code 10001 produces a dialog. Any other code just clears the loading state
                // and shows nothing.
                if (code == 10001)
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            showErrorDialog(errMsg + "");
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns the current network name, or an empty string when the Wi-Fi service or connection
     * info is unavailable.
     */
    private String getSSid()
    {
        WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null)
        {
            return "";
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null)
        {
            return "";
        }
        String ssid = wifiInfo.getSSID();
        // Android reports UTF-8 SSIDs wrapped in double quotes, so "\"Home\"" becomes Home. The
        // length > 2 test leaves a bare pair of quotes as it is.
        if(ssid.length()>2&&ssid.startsWith("\"")&&ssid.endsWith("\""))
        {
            ssid=ssid.substring(1,ssid.length()-1);
        }
        return ssid;
    }

    /**
     * One-button error dialog whose confirm closes both the dialog and this activity.
     */
    private void showErrorDialog(final String msg)
    {
        final TipDialog tipDialog = new TipDialog(this);
        tipDialog.setmTitle(getResources().getString(R.string.tip));
        tipDialog.setmTipStr(msg);
        tipDialog.setOneBottom(true);
        tipDialog.setmBottomCenterStr(getResources().getString(R.string.sure));
        tipDialog.setmCenterListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                tipDialog.dismiss();
                SearchConnectedDeviceActivity.this.finish();
            }
        });
        // Showing a dialog on a destroyed activity throws a window error, and network callbacks
        // can arrive after destruction, so the dialog is skipped in that case.
        if (!this.isDestroyed())
        {
            tipDialog.show();
        }
    }

    /**
     * List adapter for whichever result list is active. Exactly one of the two lists is passed as
     * non-null, and getCount and getView rely on that together with mType to pick the source.
     */
    private class DeviceListAdapter extends BaseAdapter
    {
        private Context               mContext;
        private LayoutInflater        mInflater;
        private ArrayList<ScanWifiDeviceModel> mWifilist;
        private ArrayList<ScanDeviceEvent>     mBlelist;

        public DeviceListAdapter(Context c, ArrayList<ScanWifiDeviceModel> wifilist, ArrayList<ScanDeviceEvent> blelist)
        {
            mContext = c;
            mWifilist = wifilist;
            mBlelist = blelist;
            mInflater = LayoutInflater.from(mContext);

        }

        @Override
        public int getCount()
        {
            // A null Wi-Fi list marks BLE mode. If both were null, this would throw.
            if (mWifilist == null)
            {
                return mBlelist.size();
            }
            else
            {
                return mWifilist.size();
            }
        }

        @Override
        public Object getItem(int position)
        {
            // Item and ID are not used: each row wires its own click listener in getView, so the
            // ListView's item click is not needed.
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(final int finalposition, View convertView, ViewGroup parent)
        {
            // A fresh row is inflated on every call and convertView is ignored, so each row's
            // listeners are rebuilt from the current data.
            View v = mInflater.inflate(R.layout.item_search_list, null);
            ImageView iv_img = (ImageView) v.findViewById(R.id.iv_img);
            TextView  tv_name     = (TextView) v.findViewById(R.id.tv_name);
            TextView  tv_add      = (TextView) v.findViewById(R.id.tv_add);
            TextView  tv_id      = (TextView) v.findViewById(R.id.tv_id);
            // Besides filling the row, each case also rewrites the outer tv_1 heading, which
            // therefore switches to the "found" wording as soon as the first row is drawn.
            switch (mType)
            {
                case 0:
                    tv_1.setText(R.string.searching_for_connected_devices1);
                    iv_img.setImageDrawable(getResources().getDrawable(R.mipmap.add_dev_light));
                    tv_name.setText(getResources().getString(R.string.good_night_lamp));
                    tv_id.setText("ID: " + mWifilist.get(finalposition).id);
                    break;
                case 1:
                    tv_1.setText(R.string.searching_for_connected_devices1);
                    iv_img.setImageDrawable(getResources().getDrawable(R.mipmap.add_dev_hub));
                    tv_name.setText(getResources().getString(R.string.gateway));
                    tv_id.setText("ID: " + mWifilist.get(finalposition).id);
                    break;
                case 2:
                    tv_1.setText(R.string.searching_for_connected_devices1);
                    iv_img.setImageDrawable(getResources().getDrawable(R.mipmap.add_dev_light));
                    tv_name.setText(getResources().getString(R.string.good_night_lamp_bluetooth));
                    tv_id.setText("ID: " + mWifilist.get(finalposition).id);
                    break;
                case 3:
                    tv_1.setText(R.string.searching_for_connected_ble_devices1);
                    iv_img.setImageDrawable(getResources().getDrawable(R.mipmap.add_dev_mini));
                    tv_name.setText(getResources().getString(R.string.roome_light_bottle));
                    tv_id.setText("MAC: " + mBlelist.get(finalposition).bledevice.getAddress());
                    break;
                case 4:
                    tv_1.setText(R.string.searching_for_connected_ble_devices1);
                    iv_img.setImageDrawable(getResources().getDrawable(R.mipmap.add_dev_mini));
                    tv_name.setText(getResources().getString(R.string.roome_light_point));
                    tv_id.setText("MAC: " + mBlelist.get(finalposition).bledevice.getAddress());
                    break;
                case 5:
                case 8:
                case 11:
                    tv_1.setText(R.string.searching_for_connected_ble_devices1);
                    iv_img.setImageDrawable(getResources().getDrawable(R.mipmap.add_dev_switch_bt));
                    // BLE switch types choose their label from the advertised name prefix. A
                    // device whose name is null would throw here, since the name is read without a
                    // check.
                    if (mBlelist.get(finalposition).bledevice.getName().startsWith("RoomeSwitchAce") || mBlelist.get(finalposition).bledevice.getName().startsWith("RoomeSE"))
                    {
                        tv_name.setText(getResources().getString(R.string.base_switch_wizard_bt));
                    }
                    else if (mBlelist.get(finalposition).bledevice.getName().startsWith("RoomeSwitchTm"))
                    {
                        tv_name.setText(getResources().getString(R.string.tm_switch_wizard_bt));
                    }
                    else
                    {
                        tv_name.setText(getResources().getString(R.string.switch_wizard_bt));
                    }
                    tv_id.setText("MAC: " + mBlelist.get(finalposition).bledevice.getAddress());
                    break;
                case 7:
                    tv_1.setText(R.string.searching_for_connected_devices1);
                    iv_img.setImageDrawable(getResources().getDrawable(R.mipmap.add_dev_socket));
                    tv_name.setText(getResources().getString(R.string.homi_plug));
                    tv_id.setText("ID: " + mWifilist.get(finalposition).id);
                    break;
                case 9:
                    tv_1.setText(R.string.searching_for_connected_devices1);
                    iv_img.setImageDrawable(getResources().getDrawable(R.mipmap.alarm_add_product));
                    tv_name.setText(getResources().getString(R.string.tm_clock));
                    tv_id.setText("ID: " + mWifilist.get(finalposition).id);
                    break;
                case 10:
                    tv_1.setText(R.string.searching_for_connected_devices1);
                    iv_img.setImageDrawable(getResources().getDrawable(R.mipmap.alarm_add_product));
                    tv_name.setText(getResources().getString(R.string.tm_clock));
                    tv_id.setText("ID: " + mWifilist.get(finalposition).id);
                    break;
                case 13:
                    tv_1.setText(R.string.searching_for_connected_ble_devices1);
                    iv_img.setImageDrawable(getResources().getDrawable(R.mipmap.mgb_discover_bluetooth));
                    tv_name.setText(getResources().getString(R.string.mgb));
                    tv_id.setText("MAC: " + mBlelist.get(finalposition).bledevice.getAddress());
                    break;
            }
            // BLE rows: added devices open the added sheet, while others stop the scan and go to
            // BoundBleActivity. Types 4 and 10 fall through both branches and keep a tv_add with
            // no listener.
            if (mType == 3 || mType == 5 || mType == 11 || mType == 8 || mType == 13)
            {
                if (mBlelist.get(finalposition).added)
                {
                    tv_add.setText(getResources().getString(R.string.added));
                    Drawable drawable = getResources().getDrawable(R.mipmap.add_added);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_add.setCompoundDrawables(drawable, null, null, null);
                    tv_add.setBackground(getResources().getDrawable(R.drawable.bg_add_swich_added));
                    tv_add.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            showAdded();
                        }
                    });
                }
                else
                {
                    tv_add.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            BleConnectHelper.getInstance().scanLeDevice(false);
                            Intent intent = new Intent(SearchConnectedDeviceActivity.this, BoundBleActivity.class);
                            // For the switch types, the type sent on is narrowed from the name
                            // prefix: RoomeSwitchAce or RoomeSE becomes 8, RoomeSwitchTm becomes
                            // 11, and other names keep the current type. This writes the
                            // activity's mType, which is then finished.
                            if(mType == 5 ||mType == 8 ||mType == 11)
                            {
                                if (mBlelist.get(finalposition).bledevice.getName().startsWith("RoomeSwitchAce") || mBlelist.get(finalposition).bledevice.getName().startsWith("RoomeSE"))
                                {
                                    mType = 8;
                                }
                                else if (mBlelist.get(finalposition).bledevice.getName().startsWith("RoomeSwitchTm"))
                                {
                                    mType = 11;
                                }
                            }
                            intent.putExtra("roomId",mRoomId);
                            intent.putExtra("type", mType);
                            intent.putExtra("mac", mBlelist.get(finalposition).bledevice.getAddress());
                            startActivity(intent);
                            finish();
                        }
                    });
                }
            }
            else if (mType == 0 || mType == 1 || mType == 7 || mType == 9)
            {
                // Wi-Fi rows are checked in order: added, then old (offer an update through
                // DeviceCommand.updateOld), then a plain add through addDevice. An added device
                // that is also old still shows as added.
                if (mWifilist.get(finalposition).added)
                {
                    tv_add.setText(getResources().getString(R.string.added));
                    Drawable drawable = getResources().getDrawable(R.mipmap.add_added);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_add.setCompoundDrawables(drawable, null, null, null);
                    tv_add.setBackground(getResources().getDrawable(R.drawable.bg_add_swich_added));
                    tv_add.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            showAdded();
                        }
                    });
                }
                else if(mWifilist.get(finalposition).isOld)
                {
                    tv_add.setText(getResources().getString(R.string.update));
                    tv_add.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Hides the scanning indicator before the update request. On success
                            // the screen closes and the server message is shown as a long toast;
                            // on failure only a toast is shown and the screen stays.
                            rl_scanning.setVisibility(View.GONE);
                            DeviceCommand.updateOld(mWifilist.get(finalposition).id, new LBCallBack<LBModel<String>>()
                            {
                                @Override
                                public void onSuccess(LBModel<String> model)
                                {
                                    finish();
                                    showToastLong(model.data+"");
                                }

                                @Override
                                public void onFailure(String msg)
                                {
                                    super.onFailure(msg);
                                    showToast(msg);
                                }
                            });
                        }
                    });
                }
                else
                {
                    tv_add.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            addDevice(mWifilist.get(finalposition).id);
                        }
                    });
                }
            }
            return v;
        }

    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    /**
     * Every exit path that calls finish stops both UDP helpers, so their receive threads do not
     * outlive the screen. The null checks cover BLE types and types other than 0, where a helper
     * was never created.
     */
    @Override
    public void finish()
    {
        if (udphelper != null)
        {
            udphelper.Stop();
        }
        if (oldudphelper != null)
        {
            oldudphelper.Stop();
        }
        super.finish();
    }

    @Override
    protected void onDestroy()
    {
        // Removing the tick here stops the countdown from reposting itself or starting another
        // activity after destruction. Unregistering stops further scan events from reaching this
        // instance.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        timeHandler.removeCallbacks(runnable);
    }

    /**
     * Closes BLE search screens when Bluetooth is switched off, with a toast explaining why. Type
     * 4 is not in the list, so its screen stays open and waits for the countdown to end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleDisconnectEvent event)
    {
        if (mType == 3 || mType == 5 || mType == 8 || mType == 11 || mType == 13)
        {
            if (event.isBlueOff)
            {
                UIUtil.showToast(this, getResources().getString(R.string.ble_close_tip), Toast.LENGTH_SHORT);
                finish();
            }
        }
    }
}
