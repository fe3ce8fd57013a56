/*
 * Runs a timed device scan screen: onCreate reads the device type, origin and room from the
 * intent, sets the header texts for that type, and starts a countdown whose length comes from the
 * subclass. Subclasses report found devices through addList, which dedupes them by id, orders them
 * and swaps the waiting view for a RecyclerView list on the first hit. Each row's button routes
 * the tap to the subclass (add or update) or, for already added devices, to a dialog that returns
 * to the main screen. The delayed runnable and the ValueAnimator share the scan's length and are
 * both wound down on destroy.
 */
package com.belrovia.android.simpleroome.base;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.airbnb.lottie.LottieAnimationView;
import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.model.DeviceSearchModel;
import com.belrovia.android.simpleroome.ui.IosBottomTip;

import java.util.ArrayList;
import java.util.List;

import net.soulwolf.widget.ratiolayout.widget.RatioRelativeLayout;

public abstract class BaseSearchDeviceActivity extends BaseActivity {
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.tv_1)
    TextView tv_1;
    @Bind(R.id.tv_desc)
    TextView tv_desc;
    @Bind(R.id.rl_scanning)
    RelativeLayout rl_scanning;
    @Bind(R.id.rrl_center1)
    RatioRelativeLayout rrl_center1;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.lav_time)
    LottieAnimationView lav_time;
    @Bind(R.id.rl_center2)
    RelativeLayout rl_center2;
    @Bind(R.id.rv_list)
    RecyclerView rv_list;

    /**
     * Device type from the "type" extra, default 0; it chooses header texts, row contents and
     * whether addList sorts by signal strength.
     */
    protected int mType;
    protected long mRoomId;

    /**
     * Counts whole seconds down for tv_time during a scan; endScan and the timeout runnable stop
     * it.
     */
    private ValueAnimator animator;
    /**
     * Last second shown, starting at -1 so the first animated value always reaches
     * onProgressChanged.
     */
    private int lastProgress = -1;
    private Handler handler;

    // Stops the scanning indicator once the scan time is over
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Skipped once the activity is destroyed, since the views it touches then belong to a
            // finished screen.
            if (!isDestroyed()) {
                lav_time.cancelAnimation();
                rl_scanning.setVisibility(View.GONE);
                if (animator != null && animator.isRunning()) {
                    animator.end();
                }
            }
        }
    };
    private AddAdapter myAdapter;
    /**
     * Devices shown in the list, in display order; the adapter reads it directly by position.
     */
    protected List<DeviceSearchModel> mList = new ArrayList<>();
    /**
     * Origin from the "from" extra; read only for types 9 and 12, where 1 swaps in the Wi-Fi
     * connecting texts.
     */
    private int mFrom;

    /**
     * Scan length in milliseconds, used both as the timeout delay and as the countdown's duration.
     */
    protected abstract int getTimes();

    protected abstract void noDevice();

    protected abstract void addDevice(DeviceSearchModel searchModel);

    /**
     * Called from a row tap when the device is flagged old, which takes priority over its added
     * state.
     */
    protected abstract void toUpdateOld(DeviceSearchModel searchModel);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_device);
        // The handler must exist before initView, because initView ends by calling startScan,
        // which posts to it.
        mType = getIntent().getIntExtra("type", 0);
        mFrom = getIntent().getIntExtra("from", 0);
        mRoomId = getIntent().getLongExtra("roomId", 0);

        handler = new Handler();
        initView();
    }

    private void initView() {
        tv_time.setTypeface(RoomeConstants.NUMBER_TYPEFACE);
        // Types with no case here keep the layout's default texts but still start the scan; type 7
        // sets no description.
        switch (mType) {
            case 0:
                tv_center.setText(getResources().getString(R.string.add_wifi_light));
                tv_1.setText(R.string.searching_for_connected_devices);
                tv_desc.setText(R.string.roome_dev_updating);
                break;
            case 1:
                tv_center.setText(getResources().getString(R.string.add_gateway));
                tv_1.setText(R.string.searching_for_connected_devices);
                tv_desc.setText(R.string.gateway_ready_desc);
                break;
            case 3:
                tv_center.setText(getResources().getString(R.string.add_light_point_1));
                tv_1.setText(getResources().getString(R.string.searching_for_connected_ble_devices));
                tv_desc.setText(getResources().getString(R.string.reason_ble_for_skip1));
                break;
            case 5:
            case 8:
            case 11:
                tv_center.setText(getResources().getString(R.string.add_ble_switch));
                tv_1.setText(getResources().getString(R.string.searching_for_connected_ble_devices));
                tv_desc.setText(getResources().getString(R.string.reason_ble_for_skip1));
                break;
            case 7:
                tv_center.setText(getResources().getString(R.string.add_homiplug));
                tv_1.setText(R.string.searching_for_connected_devices);
                break;
            case 9:
            case 12:
                tv_center.setText(getResources().getString(R.string.add_tm_clock));
                tv_1.setText(R.string.searching_for_connected_devices);
                // From origin 1 the searching text set just above is replaced, and the description
                // is set too.
                if (mFrom == 1) {
                    tv_1.setText(R.string.wifi_connecting_1);
                    tv_desc.setText(R.string.wifi_connect_suc_tm);
                }
                break;
            case 13:
                tv_center.setText(getResources().getString(R.string.add_mgb));
                tv_1.setText(getResources().getString(R.string.searching_for_connected_ble_devices));
                tv_desc.setText(getResources().getString(R.string.reason_ble_for_skip1));
                break;

        }
        startScan(getTimes());
    }

    /**
     * The Lottie animation and the timeout runnable cover the whole scan, while the animator
     * drives the number; for example times 60000 gives values 60 down to 0 over 60 s with a linear
     * interpolator, about one change per second.
     */
    protected void startScan(int times) {
        lav_time.playAnimation();

        handler.postDelayed(runnable, times);

        rl_scanning.setVisibility(View.VISIBLE);
        animator = ValueAnimator.ofInt(times / 1000, 0).setDuration(times);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // A linear ofInt animator yields the same integer on many frames, so only a change
                // in the value is passed on.
                int progress = (int) animation.getAnimatedValue();
                if (progress != lastProgress) {
                    lastProgress = progress;
                    onProgressChanged(progress);
                }
            }
        });
        animator.start();
    }

    /**
     * The first device goes in without the id check; later ones whose id equals an entry already
     * in the list are dropped, and that return also skips the list refresh below.
     */
    protected void addList(final DeviceSearchModel searchModel) {
        if (mList.size() == 0) {
            mList.add(searchModel);
        } else {
            for (DeviceSearchModel dev : mList) {
                if (dev.getId().equals(searchModel.getId())) {
                    return;
                }
            }
            // Devices already added go to the end, after the entries found so far.
            if (searchModel.getIsAdded()) {
                mList.add(searchModel);
            } else {
                // BLE devices are ordered by signal strength, ahead of already added ones
                if (mType == 5 || mType == 8 || mType == 11 || mType == 3 || mType == 13) {
                    // Inserts before the first entry that is no stronger, already added, or the
                    // last one; for example strengths [-40, -60] with a new -50 stop at index 1,
                    // giving [-40, -50, -60].
                    for (int i = 0; i < mList.size(); i++) {
                        if (searchModel.getSignalStrength() >= mList.get(i).getSignalStrength() || i == mList.size() - 1 || mList.get(i).getIsAdded()) {
                            mList.add(i, searchModel);
                            break;
                        }
                    }
                } else {
                    // Other types put each new, not yet added device at the top, so the latest one
                    // shows first.
                    mList.add(0, searchModel);
                }
            }
        }
        // The first listed device switches the screen from the waiting view to the list and stops
        // the Lottie animation; the countdown and timeout keep running.
        if (myAdapter == null) {
            rrl_center1.setVisibility(View.GONE);
            lav_time.cancelAnimation();
            rl_center2.setVisibility(View.VISIBLE);
            rv_list.setLayoutManager(new LinearLayoutManager(this));
            myAdapter = new AddAdapter(this);
            rv_list.setAdapter(myAdapter);
        } else {
            myAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Draws one row per mList entry and routes taps on its button back into the activity.
     */
    private class AddAdapter extends RecyclerView.Adapter<AddAdapter.MyViewHolder> {

        private Context mContext;

        public AddAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_search_list, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(v);
            return myViewHolder;
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Besides filling the row, each bind also changes the activity's header texts to the
            // "found" variants for the type, and for non-BLE types hides the description.
            switch (mType) {
                case 0:
                    tv_1.setText(R.string.searching_for_connected_devices1);
                    holder.iv_img.setImageDrawable(getResources().getDrawable(R.mipmap.add_dev_light));
                    holder.tv_name.setText(getResources().getString(R.string.good_night_lamp));
                    holder.tv_id.setText("ID: " + mList.get(position).getId());
                    tv_desc.setVisibility(View.GONE);
                    break;
                case 1:
                    tv_1.setText(R.string.searching_for_connected_devices1);
                    holder.iv_img.setImageDrawable(getResources().getDrawable(R.mipmap.add_dev_hub));
                    holder.tv_name.setText(getResources().getString(R.string.gateway));
                    holder.tv_id.setText("ID: " + mList.get(position).getId());
                    tv_desc.setVisibility(View.GONE);
                    break;
                case 3:
                    tv_1.setText(R.string.searching_for_connected_ble_devices1);
                    tv_desc.setText(R.string.add_light_mini_1);
                    holder.iv_img.setImageDrawable(getResources().getDrawable(R.mipmap.add_dev_mini));
                    holder.tv_name.setText(getResources().getString(R.string.roome_light_bottle));
                    holder.tv_id.setText("MAC: " + mList.get(position).getId());
                    break;
                case 13:
                    tv_1.setText(R.string.searching_for_connected_ble_devices1);
                    tv_desc.setText(R.string.add_light_mini_1);
                    holder.iv_img.setImageDrawable(getResources().getDrawable(R.mipmap.mgb_discover_bluetooth));
                    holder.tv_name.setText(getResources().getString(R.string.mgb));
                    holder.tv_id.setText("MAC: " + mList.get(position).getId());
                    break;
                case 5:
                case 8:
                case 11:
                    tv_1.setText(R.string.searching_for_connected_ble_devices1);
                    tv_desc.setText(R.string.add_light_mini_1);
                    holder.iv_img.setImageDrawable(getResources().getDrawable(R.mipmap.add_dev_switch_bt));
                    // BLE switch rows are named by the prefix of the advertised BLE name, checked
                    // in this order, with a generic name when none match.
                    if (mList.get(position).getBleName().startsWith("RoomeSwitchAce")) {
                        holder.tv_name.setText(getResources().getString(R.string.base_switch_wizard_bt));
                    } else if (mList.get(position).getBleName().startsWith("RoomeSwitchTm")
                            || mList.get(position).getBleName().startsWith("RoomeSwitch2Tm")) {
                        holder.tv_name.setText(getResources().getString(R.string.tm_switch_wizard_bt));
                    } else if (mList.get(position).getBleName().startsWith("adolswitch")) {
                        holder.tv_name.setText(getResources().getString(R.string.hs_switch_wizard_bt));
                    } else if (mList.get(position).getBleName().startsWith("RoomeSE")) {
                        holder.tv_name.setText(getResources().getString(R.string.hw_switch_wizard_bt));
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
                    tv_desc.setVisibility(View.GONE);
                    break;
                case 9:
                case 12:
                    tv_1.setText(R.string.searching_for_connected_devices1);
                    holder.iv_img.setImageDrawable(getResources().getDrawable(R.mipmap.alarm_add_product));
                    holder.tv_name.setText(getResources().getString(R.string.tm_clock));
                    holder.tv_id.setText("ID: " + mList.get(position).getId());
                    tv_desc.setVisibility(View.GONE);
                    break;

            }
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size first.
            Drawable drawable = getResources().getDrawable(R.mipmap.add_add);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            if (!mList.get(position).getIsAdded()) {
                holder.tv_add.setCompoundDrawables(drawable, null, null, null);
                holder.tv_add.setText(getResources().getString(R.string.add));
            } else {
                holder.tv_add.setCompoundDrawables(null, null, null, null);
                holder.tv_add.setText(getResources().getString(R.string.added));
            }
            holder.tv_add.setBackground(getResources().getDrawable(mList.get(position).getIsAdded() ? R.drawable.bg_add_swich_added : R.drawable.bg_add_switch));

            holder.tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap reads the entry at the position captured when the row was bound, and
                    // checks old before added.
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
            return mList.size();
        }

        /**
         * Caches the row's four views so binding does not look them up again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_img;
            TextView tv_name;
            TextView tv_id;
            TextView tv_add;

            public MyViewHolder(View itemView) {
                super(itemView);
                iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_add = (TextView) itemView.findViewById(R.id.tv_add);
                tv_id = (TextView) itemView.findViewById(R.id.tv_id);
            }
        }
    }

    /**
     * Shows a bottom dialog saying the device is already added; confirming opens MainActivity and
     * finishes this screen, while cancel only closes the dialog.
     */
    private void showAdded() {

        final IosBottomTip mTip = new IosBottomTip(this);
        mTip.setmCancel(getResources().getString(R.string.cancel));
        mTip.setmCancelSize(20);
        mTip.setmTitle(getResources().getString(R.string.dev_added_tip));
        mTip.setmTitleSize(16);
        mTip.setmConfirm(getResources().getString(R.string.go_main));
        mTip.setmConfirmSize(20);
        mTip.setShowTip(false);
        mTip.setmConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTip.dismiss();
                Intent intent = new Intent(BaseSearchDeviceActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        mTip.show();
    }


    /**
     * Only the countdown is cancelled, and only while it runs; the timeout runnable stays queued
     * and the scanning view stays shown.
     */
    protected void endScan() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    @SuppressLint("SetTextI18n")
    protected void onProgressChanged(int progress) {
        tv_time.setText(progress + "");
    }

    @Override
    protected void onDestroy() {
        // Posting the runnable queues the same stop steps that run at the scan's end, and endScan
        // cancels the countdown right away.
        handler.post(runnable);
        endScan();
        super.onDestroy();
    }
}
