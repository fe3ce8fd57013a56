/*
 * Drives a screen that sends Wi-Fi credentials to a device, then shows the devices that a search
 * finds. Subclasses push progress through `setStep`, which only moves forward. Step 0 starts a
 * per-second countdown and calls `sendWifiPsd`. Steps 1–3 tick off a four-stage progress row. Step
 * 4 swaps to the device list panel. Found devices reach `addList`, which dedups and orders them in
 * `mList`; that list is shared with the private `AddAdapter`, whose add button calls back into
 * `toUpdateOld`, `addDevice` or a "go to main" prompt.
 */
package com.belrovia.android.simpleroome.base;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.airbnb.lottie.LottieAnimationView;
import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.model.DeviceSearchModel;
import com.belrovia.android.simpleroome.ui.IosBottomTip;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the timing values, send the credentials, and react to scan progress and to
 * taps on list entries.
 */
public abstract class BaseWiFiConnectActivity extends BaseActivity {
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.tv_1)
    TextView tv_1;
    @Bind(R.id.tv_reason)
    TextView tv_reason;
    @Bind(R.id.rl_center1)
    RelativeLayout rl_center1;
    @Bind(R.id.lav_time)
    LottieAnimationView lav_time;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.rl_center2)
    RelativeLayout rl_center2;
    @Bind(R.id.rv_list)
    RecyclerView rv_list;
    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @Bind(R.id.pb_1)
    ProgressBar pb_1;
    @Bind(R.id.pb_2)
    ProgressBar pb_2;
    @Bind(R.id.pb_3)
    ProgressBar pb_3;
    @Bind(R.id.pb_4)
    ProgressBar pb_4;
    @Bind(R.id.cb_1)
    CheckBox cb_1;
    @Bind(R.id.cb_2)
    CheckBox cb_2;
    @Bind(R.id.cb_3)
    CheckBox cb_3;
    @Bind(R.id.cb_4)
    CheckBox cb_4;
    @Bind(R.id.tv_progress_1)
    TextView tv_progress_1;
    @Bind(R.id.tv_progress_2)
    TextView tv_progress_2;
    @Bind(R.id.tv_progress_3)
    TextView tv_progress_3;
    @Bind(R.id.tv_progress_4)
    TextView tv_progress_4;
    @Bind(R.id.tv_id)
    TextView tv_id;

    /**
     * Created by `setStep(0)` and `startScan()` respectively; both are null until then, which is
     * why `onDestroy` checks them.
     */
    private ValueAnimator wifiAnimator;
    private ValueAnimator scanAnimator;

    /**
     * Start at -1 so the first animated value, which is never negative, always reaches the
     * progress callback.
     */
    private int lastWifiProgress = -1;
    private int lastScanProgress = -1;

    protected int mType;
    protected int mFrom;
    protected long mRoomId;
    protected String wifiName;
    protected String wifiPsd;

    /**
     * The highest step applied so far. It starts at -1, so step 0 is accepted first.
     */
    private int mStep = -1;

    /**
     * Shared with the adapter, whose item count and rows read it directly. Any change to it must
     * be followed by an adapter notify or by the first `addList` call creating the adapter.
     */
    protected List<DeviceSearchModel> mList = new ArrayList<>();
    /**
     * Set by subclasses. When true, each `addList` call stops the timer animation and shows the
     * list panel.
     */
    protected boolean canShowList = false;
    private AddAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_smart_wifi_connect);
        // Missing int and long extras default to 0, so a missing `type` gives the Wi-Fi light
        // title. Missing `wifiName` or `wifiPsd` stays null and is passed as-is to `sendWifiPsd`.
        mType = getIntent().getIntExtra("type", 0);
        mFrom = getIntent().getIntExtra("from", 0);
        mRoomId = getIntent().getLongExtra("roomId", 0);
        wifiName = getIntent().getStringExtra("wifiName");
        wifiPsd = getIntent().getStringExtra("wifiPsd");

        // Types 0, 1, 7, 9 and 12 get a title here. Any other type leaves `tv_center` as the
        // layout set it.
        switch (mType) {
            case 0:
                tv_center.setText(getResources().getString(R.string.add_wifi_light));
                break;
            case 1:
                tv_center.setText(getResources().getString(R.string.add_gateway));
                break;
            case 7:
                tv_center.setText(getResources().getString(R.string.add_homiplug));
                break;
            case 9:
            case 12:
                tv_center.setText(getResources().getString(R.string.add_tm_clock));
                break;
        }

    }

    protected void setStep(int step) {
        // Lower steps are ignored, so late callbacks cannot move the UI backwards. An equal step
        // runs its case again; for step 0 that means a second countdown and a second credential
        // send.
        if (step < mStep) {
            return;
        }

        mStep = step;
        switch (step) {
            case 0:
                lav_time.playAnimation();

                // Counts whole seconds down to 0 over the total time in milliseconds. For example,
                // 60000 gives values 60 to 0 over 60 s, linearly, so each integer lasts about one
                // second.
                wifiAnimator = ValueAnimator.ofInt(getWifiTimes() / 1000, 0).setDuration(getWifiTimes());
                wifiAnimator.setInterpolator(new LinearInterpolator());
                wifiAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        int currentProgress = (int) animator.getAnimatedValue();
                        // The animator updates every frame, but the callback fires only when the
                        // integer changes, so it runs about once per second.
                        if (currentProgress != lastWifiProgress) {
                            lastWifiProgress = currentProgress;
                            onWifiProgressChanged(currentProgress);
                        }
                    }
                });
                wifiAnimator.start();

                // The credentials are sent only after the countdown has started, so the timer
                // covers the whole send.
                sendWifiPsd(wifiName, wifiPsd);
                break;
            // Steps 1–3 each mark all earlier stages done, with a checked box and the home colour,
            // and show a spinner on the next stage. Each case sets every affected view itself
            // rather than relying on the previous step.
            case 1:
                pb_1.setVisibility(View.GONE);
                cb_1.setVisibility(View.VISIBLE);
                cb_1.setChecked(true);
                pb_2.setVisibility(View.VISIBLE);
                cb_2.setVisibility(View.GONE);
                tv_progress_1.setTextColor(getResources().getColor(R.color.home));
                break;
            case 2:
                pb_1.setVisibility(View.GONE);
                cb_1.setVisibility(View.VISIBLE);
                cb_1.setChecked(true);
                pb_2.setVisibility(View.GONE);
                cb_2.setVisibility(View.VISIBLE);
                cb_2.setChecked(true);
                pb_3.setVisibility(View.VISIBLE);
                cb_3.setVisibility(View.GONE);
                tv_progress_1.setTextColor(getResources().getColor(R.color.home));
                tv_progress_2.setTextColor(getResources().getColor(R.color.home));
                break;
            case 3:
                pb_1.setVisibility(View.GONE);
                cb_1.setVisibility(View.VISIBLE);
                cb_1.setChecked(true);
                pb_2.setVisibility(View.GONE);
                cb_2.setVisibility(View.VISIBLE);
                cb_2.setChecked(true);
                pb_3.setVisibility(View.GONE);
                cb_3.setVisibility(View.VISIBLE);
                cb_3.setChecked(true);
                pb_4.setVisibility(View.VISIBLE);
                cb_4.setVisibility(View.GONE);
                tv_progress_1.setTextColor(getResources().getColor(R.color.home));
                tv_progress_2.setTextColor(getResources().getColor(R.color.home));
                tv_progress_3.setTextColor(getResources().getColor(R.color.home));
                break;
            // Expects step 0 to have run, since it cancels `wifiAnimator` directly. It stops the
            // countdown and replaces the progress panel with the search panel.
            case 4:
                lav_time.cancelAnimation();
                wifiAnimator.cancel();
                rl_center1.setVisibility(View.GONE);
                rl_center2.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.GONE);
                tv_1.setText(R.string.searching_for_connected_devices1);

                tv_reason.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Called once per step-0 run with the values read from the intent; either may be null.
     */
    protected abstract void sendWifiPsd(String wifiName, String wifiPsd);

    @SuppressLint("SetTextI18n")
    protected void onWifiProgressChanged(int currentProgress) {
        tv_time.setText(currentProgress + "");
    }

    /**
     * Total Wi-Fi countdown in milliseconds. Integer division by 1000 drops any remainder, so
     * 59999 counts from 59.
     */
    protected abstract int getWifiTimes();

    protected abstract int getScanTimes();

    /**
     * No default here: each subclass decides what the scan countdown shows or triggers.
     */
    protected abstract void onScanProgressChanged(int currentProgress);

    protected void startScan() {
        // Same countdown pattern as step 0, using `getScanTimes()`. `lastScanProgress` is not
        // reset between calls, so it carries over from any earlier scan.
        scanAnimator = ValueAnimator.ofInt(getScanTimes() / 1000, 0).setDuration(getScanTimes());
        scanAnimator.setInterpolator(new LinearInterpolator());
        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int currentProgress = (int) animator.getAnimatedValue();
                if (currentProgress != lastScanProgress) {
                    lastScanProgress = currentProgress;
                    onScanProgressChanged(currentProgress);
                }
            }
        });
        scanAnimator.start();
    }

    protected void setId(String id) {
        tv_id.setText(id);
    }

    protected abstract void addDevice(DeviceSearchModel deviceSearchModel);

    protected abstract void noDevice();

    protected abstract void toUpdateOld(DeviceSearchModel deviceSearchModel);

    /**
     * Inserts a found device into `mList` without duplicating ids, then refreshes the list.
     * Devices already added are appended at the end. New ones go either by signal strength or to
     * the front, depending on `mType`.
     */
    protected void addList(DeviceSearchModel deviceSearchModel) {
        // The first device is stored as-is, whatever its added flag, since there is nothing to
        // compare it with.
        if (mList.size() == 0) {
            mList.add(deviceSearchModel);
        } else {
            for (DeviceSearchModel d : mList) {
                // Compares ids with `equals`, so a repeat report of a listed device changes
                // nothing and skips the refresh below.
                if (d.getId().equals(deviceSearchModel.getId())) {
                    return;
                }
            }
            if (deviceSearchModel.getIsAdded()) {
                mList.add(deviceSearchModel);
            } else {
                // Bluetooth devices are ordered by signal strength, ahead of already added ones
                if (mType == 5 || mType == 8 || mType == 11 || mType == 3 || mType == 13) {
                    boolean inserted = false;
                    for (int i = 0; i < mList.size(); i++) {
                        // Inserts before the first entry that is no stronger, or before the first
                        // added entry. For example, with strengths [-40, -70, added -50] and a new
                        // -60: i=0 fails (-60 < -40), i=1 matches, giving [-40, -60, -70, added
                        // -50].
                        if (deviceSearchModel.getSignalStrength() >= mList.get(i).getSignalStrength() ||
                                mList.get(i).getIsAdded()) {
                            mList.add(i, deviceSearchModel);
                            inserted = true;
                            break;
                        }
                    }
                    // Reached when every entry is stronger and none is added, so the new device
                    // goes last.
                    if (!inserted) {
                        mList.add(deviceSearchModel);
                    }
                } else {
                    // For non-Bluetooth types, the newest unadded device is shown first.
                    mList.add(0, deviceSearchModel);
                }
            }
        }

        if (canShowList) {
            lav_time.cancelAnimation();
            rl_center2.setVisibility(View.VISIBLE);
        }
        // The first call creates the adapter and layout manager. Attaching the adapter shows the
        // current `mList`, so only later calls need `notifyDataSetChanged`.
        if (myAdapter == null) {
            myAdapter = new AddAdapter(BaseWiFiConnectActivity.this);
            rv_list.setLayoutManager(new LinearLayoutManager(BaseWiFiConnectActivity.this));
            rv_list.setAdapter(myAdapter);
        } else {
            myAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Prompt for a device already added. Confirming opens the main screen and finishes this one;
     * cancelling only closes the prompt.
     */
    private void showAdded() {
        IosBottomTip iosBottomTip = new IosBottomTip(this);
        iosBottomTip.setmCancel(getResources().getString(R.string.cancel));
        iosBottomTip.setmCancelSize(20);
        iosBottomTip.setmTitle(getResources().getString(R.string.dev_added_tip));
        iosBottomTip.setmTitleSize(16);
        iosBottomTip.setmConfirm(getResources().getString(R.string.go_main));
        iosBottomTip.setmConfirmSize(20);
        iosBottomTip.setShowTip(false);
        iosBottomTip.setmConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iosBottomTip.dismiss();
                Intent intent = new Intent(BaseWiFiConnectActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        iosBottomTip.show();
    }

    /**
     * Renders `mList` as rows whose icon, name and id prefix depend on `mType`.
     */
    private class AddAdapter extends RecyclerView.Adapter<AddAdapter.MyViewHolder> {
        private Context mContext;

        public AddAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_search_list, parent, false);
            return new MyViewHolder(v);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Besides the row, each bind also sets the `tv_1` header: the Bluetooth text for types
            // 3, 5, 8, 11 and 13, the other text for the rest. For any other type, only the add
            // button below is updated.
            switch (mType) {
                case 0:
                    tv_1.setText(R.string.searching_for_connected_devices1);
                    holder.iv_img.setImageDrawable(getResources().getDrawable(R.mipmap.add_dev_light));
                    holder.tv_name.setText(getResources().getString(R.string.good_night_lamp));
                    holder.tv_id.setText("ID: " + mList.get(position).getId());
                    break;
                case 1:
                    tv_1.setText(R.string.searching_for_connected_devices1);
                    holder.iv_img.setImageDrawable(getResources().getDrawable(R.mipmap.add_dev_hub));
                    holder.tv_name.setText(getResources().getString(R.string.gateway));
                    holder.tv_id.setText("ID: " + mList.get(position).getId());
                    break;
                case 3:
                    tv_1.setText(R.string.searching_for_connected_ble_devices1);
                    holder.iv_img.setImageDrawable(getResources().getDrawable(R.mipmap.add_dev_mini));
                    holder.tv_name.setText(getResources().getString(R.string.roome_light_bottle));
                    // Bluetooth types show the id as a MAC; the other types label it as an ID.
                    holder.tv_id.setText("MAC: " + mList.get(position).getId());
                    break;
                case 5:
                case 8:
                case 11:
                    tv_1.setText(R.string.searching_for_connected_ble_devices1);
                    holder.iv_img.setImageDrawable(getResources().getDrawable(R.mipmap.add_dev_switch_bt));
                    // The switch name is chosen by the advertised Bluetooth name prefix; an
                    // unknown prefix gets the generic switch label.
                    if (mList.get(position).getBleName().startsWith("RoomeSwitchAce") ||
                            mList.get(position).getBleName().startsWith("RoomeSE")) {
                        holder.tv_name.setText(getResources().getString(R.string.base_switch_wizard_bt));
                    } else if (mList.get(position).getBleName().startsWith("RoomeSwitchTm")) {
                        holder.tv_name.setText(getResources().getString(R.string.tm_switch_wizard_bt));
                    } else {
                        holder.tv_name.setText(getResources().getString(R.string.switch_wizard_bt));
                    }
                    holder.tv_id.setText("MAC: " + mList.get(position).getId());
                    break;
                case 7:
                    tv_1.setText(R.string.searching_for_connected_devices1);
                    holder.iv_img.setImageDrawable(getResources().getDrawable(R.mipmap.add_dev_socket));
                    holder.tv_name.setText(getResources().getString(R.string.homi_plug));
                    holder.tv_id.setText("ID: " + mList.get(position).getId());
                    break;
                case 9:
                case 12:
                    tv_1.setText(R.string.searching_for_connected_devices1);
                    holder.iv_img.setImageDrawable(getResources().getDrawable(R.mipmap.alarm_add_product));
                    holder.tv_name.setText(getResources().getString(R.string.tm_clock));
                    holder.tv_id.setText("ID: " + mList.get(position).getId());
                    break;
                case 13:
                    tv_1.setText(R.string.searching_for_connected_ble_devices1);
                    holder.iv_img.setImageDrawable(getResources().getDrawable(R.mipmap.mgb_discover_bluetooth));
                    holder.tv_name.setText(getResources().getString(R.string.mgb));
                    holder.tv_id.setText("MAC: " + mList.get(position).getId());
                    break;
            }
            // Added entries show the "added" text, no icon and the added background. Others show
            // "add" with the plus icon.
            holder.tv_add.setText(getResources().getString(mList.get(position).getIsAdded() ? R.string.added : R.string.add));
            Drawable drawable = getResources().getDrawable(R.mipmap.add_add);
            // `setCompoundDrawables` draws nothing without bounds, so the icon is given its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tv_add.setCompoundDrawables(mList.get(position).getIsAdded() ? null : drawable, null, null, null);
            holder.tv_add.setBackground(getResources().getDrawable(mList.get(position).getIsAdded() ?
                    R.drawable.bg_add_swich_added : R.drawable.bg_add_switch));

            // The listener keeps the position from bind time but reads `mList` when tapped.
            holder.tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order decides the action. An old device goes to the update path even if
                    // it is also marked added; only then does "added" open the prompt, and
                    // anything else is added.
                    if (mList.get(position).getIsOld()) {
                        toUpdateOld(mList.get(position));
                    } else if (mList.get(position).getIsAdded()) {
                        showAdded();
                    } else {
                        addDevice(mList.get(position));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the activity's shared list, so the count always matches `mList` at layout
            // time.
            return mList.size();
        }


        /**
         * Looks up the row's four views once per holder, so binds reuse them.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_img;
            TextView tv_name, tv_add, tv_id;

            public MyViewHolder(View v) {
                super(v);
                iv_img = (ImageView) v.findViewById(R.id.iv_img);
                tv_name = (TextView) v.findViewById(R.id.tv_name);
                tv_add = (TextView) v.findViewById(R.id.tv_add);
                tv_id = (TextView) v.findViewById(R.id.tv_id);
            }
        }
    }

    /**
     * Stops the timer animation and both countdowns so no update callback touches views after
     * destruction. The null checks cover screens that never reached step 0 or `startScan`.
     */
    @Override
    protected void onDestroy() {
        lav_time.cancelAnimation();

        if (wifiAnimator != null && wifiAnimator.isRunning()) {
            wifiAnimator.cancel();
        }
        if (scanAnimator != null && scanAnimator.isRunning()) {
            scanAnimator.cancel();
        }
        // The base class tears down only after the animations here are stopped.
        super.onDestroy();
    }
}
