/*
 * Shows the ten timers of one switch key, fetching them one at a time over BLE. onCreate registers
 * with EventBus, reads the key index from the intent and sends a read for timer 0. Each "44" reply
 * event adds a model and asks for the next timer number, and after number 9 the adapter is
 * attached to the collected list. Flipping a row's switch writes that timer back over BLE. Tapping
 * a row opens NrfSwitchTimerSetActivity, whose result replaces the timer with the same number.
 */
package com.belrovia.android.simpleroome.nrf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.view.LBSwitch;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.event.BleGetEvent;
import com.belrovia.android.simpleroome.model.SwitchKeyTimerModel;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.util.IntegerUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NrfSwitchTimerListActivity extends BaseNrfActivity {

    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rv_list)
    RecyclerView rv_list;
    /**
     * Filled in reply order, and it is the same list instance the adapter shows, so replacing an
     * entry and notifying updates the screen.
     */
    private List<SwitchKeyTimerModel> timerList;
    /**
     * Key index sent with every read and write; it is 0 when the intent has no "bleKeyOption"
     * extra.
     */
    private int mBleKeyOption;
    /**
     * Stays null until all ten replies have arrived.
     */
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_switch_timer_list);
        // EventBus rejects a second register of the same subscriber, so registration only happens
        // when it has not already been done.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mBleKeyOption = getIntent().getIntExtra("bleKeyOption", 0);
        initView();
    }

    private void initView() {
        timerList = new ArrayList<>();
        tv_center.setText(getResources().getString(R.string.timer));
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        // Read request (false flag, zeroed fields) for timer number 0; its reply arrives as a
        // BleGetEvent and starts the chain in onEvent.
        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTimingKeyCom(false, 0, 0, 0, 0, 0, 0, 0, mBleKeyOption));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleGetEvent event) {
        // Only reply id "44" is handled; other ids are ignored.
        switch (event.mId) {
            case "44":
                timerList.add(event.mSwitchKeyTimerModel);
                // Each reply asks for the next number, e.g. a reply for timer 3 sends a read for
                // 4, so the last request is for 9.
                if (event.mSwitchKeyTimerModel.getTimingNum() < 9) {
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTimingKeyCom(false, event.mSwitchKeyTimerModel.getTimingNum() + 1, 0, 0, 0, 0, 0, 0, mBleKeyOption));
                } else {
                    // The adapter is attached only if exactly ten models were collected; with a
                    // lost or extra reply the list is never shown.
                    if (timerList.size() == 10) {//全部请求完毕
                        myAdapter = new MyAdapter(this, timerList);
                        rv_list.setAdapter(myAdapter);
                    }
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private Context mContext;
        private List<SwitchKeyTimerModel> mList;
        private LayoutInflater mInflater;


        public MyAdapter(Context context, List<SwitchKeyTimerModel> list) {
            mContext = context;
            mList = list;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(mInflater.inflate(R.layout.item_timer_list, parent, false));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // Pads numbers 1 to 9 with two spaces to line up with 10: position 0 shows "  1",
            // position 9 shows "10".
            holder.tv_num.setText((position > 8 ? "" : "  ") + (position + 1));
            // The switch shows on only when enable equals 1.
            holder.sv_timer.setChecked(mList.get(position).getEnable() == 1);
            holder.tv_action.setText(getResources().getString(mList.get(position).getToOnOff() == 1 ? R.string.open_switch : R.string.close_switch));
            holder.tv_repeat_or_time.setText(IntegerUtil.getRepeatStr(mContext, mList.get(position).getRepeat(),0) + " " +
                    IntegerUtil.getDoubleStr(mList.get(position).getHour()) + ":" +
                    IntegerUtil.getDoubleStr(mList.get(position).getMinute()));
            // The position is read at click time through getAdapterPosition, not captured from
            // this bind.
            holder.sv_timer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The switch's checked state is stored as enable 1 or 0, then a write (true
                    // flag) sends every field of the model unchanged except enable.
                    mList.get(holder.getAdapterPosition()).setEnable(holder.sv_timer.isChecked() ? 1 : 0);
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTimingKeyCom(
                            true,
                            mList.get(holder.getAdapterPosition()).getTimingNum(),
                            mList.get(holder.getAdapterPosition()).getEnable(),
                            mList.get(holder.getAdapterPosition()).getToOnOff(),
                            mList.get(holder.getAdapterPosition()).getHour(),
                            mList.get(holder.getAdapterPosition()).getMinute(),
                            mList.get(holder.getAdapterPosition()).getSecond(),
                            mList.get(holder.getAdapterPosition()).getRepeat(),
                            mBleKeyOption));
                }
            });
            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NrfSwitchTimerListActivity.this, NrfSwitchTimerSetActivity.class);
                    intent.putExtra("bleKeyOption", mBleKeyOption);
                    // The cast needs SwitchKeyTimerModel to be Parcelable; request code 44 is the
                    // one checked in onActivityResult.
                    intent.putExtra("model", (Parcelable) mList.get(holder.getAdapterPosition()));
                    startActivityForResult(intent, 44);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Looks up the row's views once when the holder is created, so binding only sets their
         * contents.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout rl_item;
            private TextView tv_num, tv_repeat_or_time, tv_action;
            private LBSwitch sv_timer;

            public MyViewHolder(View itemView) {
                super(itemView);
                rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
                tv_num = (TextView) itemView.findViewById(R.id.tv_num);
                tv_repeat_or_time = (TextView) itemView.findViewById(R.id.tv_repeat_or_time);
                tv_action = (TextView) itemView.findViewById(R.id.tv_action);
                sv_timer = (LBSwitch) itemView.findViewById(R.id.sv_timer);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 with data is applied; any other result leaves the list unchanged.
        if (requestCode == 44 && resultCode == 1 && data != null) {
            SwitchKeyTimerModel model = data.getParcelableExtra("model");
            if (model != null) {
                // Matches by timing number rather than by position, then redraws the whole list
                // for each match.
                for (int i = 0; i < timerList.size(); i++) {
                    if (timerList.get(i).getTimingNum() == model.getTimingNum()) {
                        timerList.set(i, model);
                        myAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
