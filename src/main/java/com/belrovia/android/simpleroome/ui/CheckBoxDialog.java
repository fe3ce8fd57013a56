/*
 * Shows a bottom sheet of checkable rows built from CheckBoxDialogModel entries, with left and
 * right header buttons and an optional bottom button. The setters store labels, listeners, the row
 * type and the bottom-bar flag, which initView copies into the views once, from onCreate on first
 * show; only setList also refreshes an adapter that already exists. mType decides both which row
 * layout is inflated and which model fields are bound, and each row's icon comes from the model's
 * type through getDrawable. Checking a box writes into the model itself, so the list given to
 * setList or read back from getList carries the user's selections.
 */
package com.belrovia.android.simpleroome.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.model.CheckBoxDialogModel;

import java.util.ArrayList;

public class CheckBoxDialog extends Dialog {
    private Context mContext = null;
    private RecyclerView rv_list;
    private LinearLayoutManager mManager;
    private TextView tv_left, tv_right, tv_bottom;
    private String mLeftStr, mRightStr, mBottomStr;
    private View.OnClickListener mLeftListener;
    private View.OnClickListener mRightListener;
    private View.OnClickListener mBoottomListener;
    private ArrayList<CheckBoxDialogModel> mList;
    private LayoutInflater mInflater;
    private int mType;//列表类型 0或1
    /**
     * Defaults to false, so the bottom bar stays hidden unless setmShowBottom(true) runs before
     * the dialog is first shown.
     */
    private boolean mShowBottom;
    private LinearLayout ll_bottom;

    public CheckBoxDialog(Context context) {
        super(context, R.style.iosDialogAnimTheme);
        // All three button listeners default to simply dismissing; a replacement set through a
        // setter before the first show takes their place and must call dismiss itself if the
        // dialog should close.
        mLeftListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBoxDialog.this.dismiss();
            }
        };
        mRightListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBoxDialog.this.dismiss();
            }
        };
        mBoottomListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBoxDialog.this.dismiss();
            }
        };
        mContext = context;
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_checkbox);
        initView();
    }

    private void initView() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tv_bottom = (TextView) findViewById(R.id.tv_bottom);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        mManager = new LinearLayoutManager(mContext);
        rv_list.setLayoutManager(mManager);
        if (mLeftStr != null) {
            tv_left.setText(mLeftStr);
        }
        if (mRightStr != null) {
            tv_right.setText(mRightStr);
        }
        if (mBottomStr != null) {
            tv_bottom.setText(mBottomStr);
        }
        if (mShowBottom) {
            ll_bottom.setVisibility(View.VISIBLE);
        } else {
            ll_bottom.setVisibility(View.GONE);
        }
        // Listeners are attached to the TextViews themselves, so only the text areas react to
        // taps.
        tv_left.setOnClickListener(mLeftListener);
        tv_right.setOnClickListener(mRightListener);
        tv_bottom.setOnClickListener(mBoottomListener);

        rv_list.setAdapter(new MyAdapter());
        // Runs on every creation, so this dialog is always docked to the bottom at full display
        // width.
        setPosition();
    }

    public void setmLeftListener(View.OnClickListener mLeftListener) {
        this.mLeftListener = mLeftListener;
    }

    public void setmRightListener(View.OnClickListener mRightListener) {
        this.mRightListener = mRightListener;
    }

    public void setmBoottomListener(View.OnClickListener mBoottomListener) {
        this.mBoottomListener = mBoottomListener;
    }

    public void setmLeftStr(String mLeftStr) {
        this.mLeftStr = mLeftStr;
    }

    public void setmRightStr(String mRightStr) {
        this.mRightStr = mRightStr;
    }

    public void setmBottomStr(String mBottomStr) {
        this.mBottomStr = mBottomStr;
    }

    public void setmShowBottom(boolean mShowBottom) {
        this.mShowBottom = mShowBottom;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    /**
     * Before onCreate, rv_list is still null, so the new list is only stored and picked up when
     * initView attaches the adapter; afterwards the existing adapter is told to rebind every row.
     */
    public void setList(ArrayList<CheckBoxDialogModel> mList) {
        this.mList = mList;
        if (rv_list != null && rv_list.getAdapter() != null) {
            rv_list.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Returns the same list the rows write into, so after the user toggles boxes each model's
     * isCheckedChanged matches its box.
     */
    public ArrayList<CheckBoxDialogModel> getList() {
        return mList;
    }

    private void setPosition() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.BOTTOM + Gravity.LEFT);
        attributes.width = mContext.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(attributes);
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewholder> {

        @Override
        public MyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewholder viewholder;
            // Type 1 inflates the layout with a second text view; 0 and any other value use the
            // type 0 layout.
            switch (mType) {
                case 0:
                    viewholder = new MyViewholder(mInflater.inflate(R.layout.item_checkbox_dialog_0, parent, false));
                    break;
                case 1:
                    viewholder = new MyViewholder(mInflater.inflate(R.layout.item_checkbox_dialog_1, parent, false));
                    break;
                default:
                    viewholder = new MyViewholder(mInflater.inflate(R.layout.item_checkbox_dialog_0, parent, false));
                    break;
            }
            return viewholder;
        }

        @Override
        public void onBindViewHolder(MyViewholder holder, final int position) {
            final CheckBoxDialogModel model = mList.get(position);
            // Type 0 shows only the name; type 1 puts the time in tv_text and the name in
            // tv_text1; any other type sets no text, leaving whatever the layout or the reused row
            // already showed.
            switch (mType) {
                case 0:
                    holder.tv_text.setText(model.name);
                    break;
                case 1:
                    holder.tv_text.setText(model.time);
                    holder.tv_text1.setText(model.name);
                    break;
            }
            holder.iv_icon.setImageDrawable(getContext().getResources().getDrawable(getDrawable(model.type)));
            // detach the recycled row's listener so it does not write into the previous model
            holder.cb.setOnCheckedChangeListener(null);
            // The starting state comes from the model, so models handed in with isCheckedChanged
            // true appear ticked when the dialog opens.
            holder.cb.setChecked(model.isCheckedChanged);
            holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The model captured at bind time stores the new state directly; no rebind is
                    // needed because the CheckBox already shows it.
                    model.isCheckedChanged = isChecked;
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Maps a model type to an icon: 0 gives alarm_applymusicgroup_icon, 1 and 3 share
         * alarm_application_clock_one_on, 2 and 4 share alarm_application_clock_two_on, 5 and 6
         * give alarm_sleep_on, and 7 gives alarm_helpsleep_on; any other value, such as 9 or -1,
         * keeps the initial alarm_applymusicgroup_icon.
         */
        public int getDrawable(int type) {
            int drawable = R.mipmap.alarm_applymusicgroup_icon;

            switch (type) {
                case 0:
                    drawable = R.mipmap.alarm_applymusicgroup_icon;
                    break;
                case 1:
                case 3:
                    drawable = R.mipmap.alarm_application_clock_one_on;
                    break;
                case 2:
                case 4:
                    drawable = R.mipmap.alarm_application_clock_two_on;
                    break;
                case 5:
                case 6:
                    drawable = R.mipmap.alarm_sleep_on;
                    break;
                case 7:
                    drawable = R.mipmap.alarm_helpsleep_on;
                    break;
            }
            return drawable;
        }

        public class MyViewholder extends RecyclerView.ViewHolder {

            private CheckBox cb;
            private ImageView iv_icon;
            private TextView tv_text, tv_text1;

            public MyViewholder(View itemView) {
                super(itemView);
                cb = (CheckBox) itemView.findViewById(R.id.cb);
                iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
                tv_text = (TextView) itemView.findViewById(R.id.tv_text);
                // tv_text1 is looked up only for type 1, the only case that binds it; for other
                // types it stays null and onBindViewHolder never touches it.
                if (mType == 1) {
                    tv_text1 = (TextView) itemView.findViewById(R.id.tv_text1);
                }
            }
        }
    }
}
