/*
 * Abstract screen that lists a device's timers in a RecyclerView. onCreate inflates
 * act_dev_timer_list, reads the deviceCode and type extras, sets the title, then calls the
 * subclass's getInfo. Subclasses pass a list to setView, call onDataChanged after changing it, and
 * receive row taps in toTimerSet and user switch toggles in timerChanged, both by adapter
 * position. mType chooses how each row's action is worded.
 */
package com.belrovia.android.simpleroome.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.model.DeviceTimerModel;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.view.LBSwitch;

import java.util.List;

public abstract class BaseDevTimerListActivity extends BaseActivity {


    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rv_list)
    RecyclerView rv_list;

    protected String mDeviceCode;
    protected List<DeviceTimerModel> mList;
    protected int mType;
    private MyAdapter myAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dev_timer_list);


        mDeviceCode = getIntent().getStringExtra("deviceCode");
        // Without a type extra, 11 is used, which gets the switch wording in onBindViewHolder.
        mType = getIntent().getIntExtra("type", 11);
        setCurrentTitle(getResources().getString(R.string.timer_set));

        // Runs after setContentView has bound tv_center and rv_list, so getInfo can use them.
        getInfo();
    }

    protected void setCurrentTitle(String msg) {
        tv_center.setText(msg);
    }

    /**
     * Before the first setView there is no adapter, so this does nothing.
     */
    protected void onDataChanged() {
        if (myAdapter != null) myAdapter.notifyDataSetChanged();
    }

    /**
     * Each call builds a new adapter over the given list. The adapter keeps the same list object
     * as mList, so edits to mList show after onDataChanged.
     */
    protected void setView(List<DeviceTimerModel> list) {
        mList = list;
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        myAdapter = new MyAdapter(BaseDevTimerListActivity.this, mList);
        rv_list.setAdapter(myAdapter);
    }



    protected abstract void getInfo();

    protected abstract void toTimerSet(int index);

    protected abstract void timerChanged(int index, boolean enable);


    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        private List<DeviceTimerModel> mList;
        private Context mContext;
        private LayoutInflater mInflater;


        public MyAdapter(Context context, List<DeviceTimerModel> list) {
            mContext = context;
            mList = list;
            mInflater = LayoutInflater.from(mContext);
        }


        @Override
        public int getItemCount() {
            return mList.size();
        }

        // 创建view,引用item_timer_list布局
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.item_timer_list, parent, false));
            return holder;
        }


        // 绑定view，一般在这个方法中进行对控件的处理，比如设置文本图片等，传递过来数据的填充也在此
        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // Positions 0 to 8 get two leading spaces so labels 1 to 9 line up with two-digit
            // ones. Position 9 shows "10" unpadded.
            holder.tv_num.setText((position > 8 ? "" : "  ") + (position + 1));
            holder.sv_timer.setChecked(mList.get(position).getEnable() == 1);
            // Types 3 and 13 show the brightness when turning on with a brightness above 0. For
            // example, brightness 60 formats open_lamp_brightness with "60", and brightness 0
            // shows plain open. Types 5, 6, 8 and 11 use the switch wording, and every other type
            // uses open and close.
            switch (mType) {
                case 3: {
                    if (mList.get(position).getToOnOff() == 1) {
                        if (mList.get(position).getBrightness() > 0) {
                            holder.tv_action.setText(String.format(getResources().getString(R.string.open_lamp_brightness),
                                    mList.get(position).getBrightness() + ""));
                        } else {
                            holder.tv_action.setText(getResources().getString(R.string.open));
                        }

                    } else {
                        holder.tv_action.setText(getResources().getString(R.string.close));
                    }
                }
                break;
                case 13: {
                    if (mList.get(position).getToOnOff() == 1) {
                        if (mList.get(position).getBrightness() > 0) {
                            holder.tv_action.setText(String.format(getResources().getString(R.string.open_lamp_brightness),
                                    mList.get(position).getBrightness() + ""));
                        } else {
                            holder.tv_action.setText(getResources().getString(R.string.open));
                        }

                    } else {
                        holder.tv_action.setText(getResources().getString(R.string.close));
                    }
                }
                break;
                case 5:
                case 6:
                case 8:
                case 11: {
                    holder.tv_action.setText(getResources().getString(mList.get(position).getToOnOff() == 1 ? R.string.open_switch : R.string.close_switch));
                }
                break;
                default: {
                    holder.tv_action.setText(getResources().getString(mList.get(position).getToOnOff() == 1 ? R.string.open : R.string.close));
                }
            }

            // Shows the repeat text, a space, then hour and minute, each passed through
            // getDoubleStr and joined by a colon.
            holder.tv_repeat_or_time.setText(IntegerUtil.getRepeatStr(mContext, mList.get(position).getRepeat(), 0) + " " +
                    IntegerUtil.getDoubleStr(mList.get(position).getHour()) + ":" + IntegerUtil.getDoubleStr(mList.get(position).getMinute()));
            // The listener is replaced on every bind because holders are recycled. It only calls
            // timerChanged when LBSwitch reports a user change, and it resets that flag
            // afterwards.
            holder.sv_timer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (holder.sv_timer.getIsFromUser()) {
                        // getAdapterPosition gives the row's current place and can be -1
                        // (RecyclerView.NO_POSITION) while the row is being removed.
                        timerChanged(holder.getAdapterPosition(), holder.sv_timer.isChecked());
                        holder.sv_timer.setFromUser(false);
                    }
                }
            });

            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toTimerSet(holder.getAdapterPosition());
                }
            });
        }


        /**
         * Finds the row's views once, when the row layout is inflated.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            private RelativeLayout rl_item;

            private TextView tv_num;        //序号
            private TextView tv_repeat_or_time;        //重复/时间
            private TextView tv_action;        //动作
            private LBSwitch sv_timer;    //定时开关

            public MyViewHolder(View view) {
                super(view);

                rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
                tv_num = (TextView) view.findViewById(R.id.tv_num);
                tv_repeat_or_time = (TextView) view.findViewById(R.id.tv_repeat_or_time);
                tv_action = (TextView) view.findViewById(R.id.tv_action);
                sv_timer = (LBSwitch) view.findViewById(R.id.sv_timer);
            }
        }
    }


}
