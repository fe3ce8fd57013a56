/*
 * A screen for naming a switch key, choosing its icon and sending both to the server. onCreate
 * reads the mode, icon index, name, device code and key option from the launching intent. initView
 * then fills the icon list, wires the name field's clear button and builds the icon grid. Tapping
 * an icon in the grid writes its index into iconNum, and tapping the top-right area posts the name
 * and icon through SwitchCommand. On success it updates matching entries in the shared
 * RoomeConstants.mHomeDeviceModel, posts a RefreshEvent and sets result code 4 with the name and
 * icon.
 */
package com.belrovia.android.simpleroome.add;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.util.IconListUtil;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.view.LBGridView;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

public class AddSwitchNameSetActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.iv_icon)
    ImageView iv_icon; // 图标

    @Bind(R.id.et_name)
    EditText et_name; // 名称

    @Bind(R.id.gv_icons)
    LBGridView gv_icons; // 图标选择

    @Bind(R.id.rl_name)
    RelativeLayout rl_name; // 名称区域

    @Bind(R.id.rl_right)
    RelativeLayout rl_right;//完成

    @Bind(R.id.tv_center)
    TextView tv_center;// 标题

    @Bind(R.id.tv_right)
    TextView tv_right;// 右上角按钮

    @Bind(R.id.tv_del)
    TextView tv_del;
    /**
     * Index into dra_list of the chosen icon; it is sent as ctrlLampIcon and is changed by the
     * grid's click handler.
     */
    private int iconNum = 0;
    /**
     * Mode from the "type" extra: 1 shows the key-name title, the "complete" label and the icon
     * preview, and any other value labels the button "next".
     */
    private int mType = 0;
    private String mDeviceCode;
    /**
     * Defaults to 1 when the intent has no "keyoption" extra; together with mDeviceCode it selects
     * which status entries are updated on success.
     */
    private int mServerKeyOption;

    /**
     * Holds one drawable per entry of CHOOSE_SWITCH_ICONS, in the same order, so a list index
     * equals an icon number.
     */
    private ArrayList<Drawable> dra_list = new ArrayList<Drawable>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_switch_name_set);
        mType = getIntent().getIntExtra("type", 0);
        iconNum = getIntent().getIntExtra("iconNum", 0);
        et_name.setText(getIntent().getStringExtra("name"));
        mDeviceCode = getIntent().getStringExtra("devicecode");
        mServerKeyOption = getIntent().getIntExtra("keyoption", 1);
        initView();
    }

    private void initView() {
        // The list is filled before the mode check, so dra_list.get(iconNum) below has entries to
        // read; an iconNum at or past the list size makes that get throw
        // IndexOutOfBoundsException.
        for (int i = 0; i < IconListUtil.CHOOSE_SWITCH_ICONS.length; i++) {
            dra_list.add(IconListUtil.getChooseSwitchImageDrawable(this, i, 0));
        }
        rl_right.setVisibility(View.VISIBLE);
        gv_icons.setEnable(false);
        rl_right.setOnClickListener(this);
        et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear button shows only while the field has focus and holds text.
                if (hasFocus && !StringUtil.isEmpty(et_name.getText().toString())) {
                    tv_del.setVisibility(View.VISIBLE);
                } else {
                    tv_del.setVisibility(View.GONE);
                }
            }
        });
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This shows or hides the clear button on every edit, whether or not the field has
                // focus.
                if (!TextUtils.isEmpty(et_name.getText())) {
                    tv_del.setVisibility(View.VISIBLE);
                } else {
                    tv_del.setVisibility(View.GONE);
                }
            }
        });

        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires afterTextChanged, which hides the clear button again.
                et_name.setText("");
            }
        });

        if (mType == 1) {
            tv_center.setText(R.string.device_key_name);
            tv_right.setText(getResources().getString(R.string.complete));
            iconNum = getIntent().getIntExtra("iconNum", 0);
            et_name.setText(getIntent().getStringExtra("name"));
            iv_icon.setImageDrawable(dra_list.get(iconNum));
        } else {
            tv_right.setText(R.string.next);
        }

        // Moves the cursor to the end of whichever name was set above.
        et_name.setSelection(et_name.getText().length());
        drawIcons();
    }

    private void drawIcons() {
        // The adapter gets the icon list and the starting highlight index, and it writes later
        // picks back into iconNum.
        gv_icons.setAdapter(new IconsAdapter(this, dra_list, iconNum));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_right: //完成按钮
                // An empty name stops here with a toast, before any request is made or loading is
                // shown.
                if (StringUtil.isEmpty(et_name.getText().toString())) {
                    UIUtil.showToast(this, getResources().getString(R.string.enter_device_key_name), Toast.LENGTH_SHORT);
                    return;
                }
                // The request is skipped while isLoading is set.
                if (isLoading) return;
                showLoading();
                // Every value is sent as a string, and the "" + concatenation turns a null
                // mDeviceCode into the text "null" rather than failing.
                final FormBody body = new FormBody.Builder()
                        .add("homeId", "" + RoomeConstants.getmHomeModel().getId())
                        .add("deviceCode", mDeviceCode + "")
                        .add("keyOption", mServerKeyOption + "")
                        .add("ctrlLampIcon", iconNum + "")
                        .add("ctrLampName", et_name.getText().toString() + "")
                        .build();
                SwitchCommand.updateSwitchKeyInfo(body, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> result) {

                        // Walks every status entry; each entry that matches both the device code
                        // and the key option gets the new name and icon, and each match posts its
                        // own RefreshEvent(4).
                        for (int i = 0; i < RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs().length; i++) {
                            if (RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getDeviceCode().equals(mDeviceCode)
                                    && RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()[i].getKeyOption() == mServerKeyOption) {
                                RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()
                                        [i].setUserDeviceName(et_name.getText().toString());
                                RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()
                                        [i].setUserDeviceIcon(iconNum);
                                EventBus.getDefault().post(new RefreshEvent(4));
                            }
                        }

                        // The caller receives result code 4 with the saved name and icon index;
                        // the activity itself is not finished here.
                        Intent i = new Intent();
                        i.putExtra("name", et_name.getText().toString());
                        i.putExtra("iconNum", iconNum);
                        setResult(4, i);
                        clearLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        // onlyClearLoading is used here instead of clearLoading, and the server's
                        // message is shown as a toast.
                        onlyClearLoading();
                        showToast(msg);
                    }
                });
                break;
        }
    }

    /**
     * Grid adapter that marks one icon as selected and moves that mark when an icon is tapped;
     * mPosition holds the selected index and is set equal to iconNum after each tap.
     */
    private class IconsAdapter extends BaseAdapter {
        private Context mContext = null;
        private ArrayList<Drawable> mList;
        private LayoutInflater mInflater;
        private int mPosition = 0;
        private Drawable bg_drawable;

        public IconsAdapter(Context context, ArrayList<Drawable> list, int position) {
            this.mList = list;
            this.mContext = context;
            this.mPosition = position;
            bg_drawable = getResources().getDrawable(R.drawable.scene_chose_icon_bg);
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new item view is inflated on each call instead of reusing convertView, so each
            // item starts with no background and only the selected position gets one.
            convertView = mInflater.inflate(R.layout.item_chose_scene_icon, null);
            ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageDrawable(mList.get(position));
            RelativeLayout rl_icon = (RelativeLayout) convertView.findViewById(R.id.rl_icon);

            if (position == mPosition) {
                rl_icon.setBackground(getResources().getDrawable(R.drawable.scene_chose_icon_bg));
            }
            rl_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finds the previously selected item by child index, which assumes the grid's
                    // child at index mPosition is the item at that position. For example, with
                    // icon 2 selected, tapping icon 5 clears item 2's background, highlights item
                    // 5, sets mPosition and iconNum to 5 and shows dra_list[5] in the preview.
                    RelativeLayout rl = (RelativeLayout) gv_icons.getChildAt(mPosition).findViewById(R.id.rl_icon);
                    rl.setBackground(null);
                    v.setBackground(bg_drawable);
                    mPosition = (int) v.getTag();
                    iconNum = mPosition;
                    iv_icon.setImageDrawable(mList.get(mPosition));
                }
            });
            // The click handler reads the tapped item's position back from this tag.
            rl_icon.setTag(position);
            return convertView;
        }
    }

}
