/*
 * Shows a dialog where the user picks an icon from a grid and edits a name, and keeps the choice
 * for the caller to read. The constructor takes the starting icon index and name. onCreate builds
 * the views, and each grid tap updates iconNum, the preview image and the highlighted cell. The
 * caller supplies the confirm action through setListener before the dialog is shown, then reads
 * getIconNum and getName inside it.
 */
package com.belrovia.android.simpleroome.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BaseDialog;
import com.belrovia.android.simpleroome.util.IconListUtil;

public class ChoseIconNameDialog extends BaseDialog {

    private Context mContext;

    private RelativeLayout rl_cancel;
    private ImageView iv_device_img;
    private EditText et_device_name;
    private TextView tv_device_name_del;
    private GridView gv_icons;
    private Button btn_sure;

    private IconAdapter mAdapter;
    /**
     * Index into IconListUtil.CHOOSE_SWITCH_ICONS; the preview, the grid highlight and getIconNum
     * all read it.
     */
    private int iconNum;
    private String name = "";

    /**
     * iconNum must lie within the icon array, because initView indexes the array with it straight
     * away.
     */
    public ChoseIconNameDialog(Context context, int iconNum, String name) {
        super(context, R.style.iosDialogAnimTheme);
        this.mContext = context;
        this.iconNum = iconNum;
        this.name = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chose_icon_name);
        initView();
    }

    private void initView() {
        rl_cancel = (RelativeLayout) findViewById(R.id.rl_cancel);
        iv_device_img = (ImageView) findViewById(R.id.iv_device_img);
        et_device_name = (EditText) findViewById(R.id.et_device_name);
        tv_device_name_del = (TextView) findViewById(R.id.tv_device_name_del);
        gv_icons = (GridView) findViewById(R.id.gv_icons);
        btn_sure = (Button) findViewById(R.id.btn_sure);

        // The preview starts on the icon given to the constructor.
        iv_device_img.setImageDrawable(mContext.getResources().getDrawable(IconListUtil.CHOOSE_SWITCH_ICONS[iconNum]));
        et_device_name.setText(name);
        // Puts the cursor after the last character so typing continues the existing name.
        et_device_name.setSelection(et_device_name.getText().toString().length());
        et_device_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The delete control appears only while the field is focused and holds text.
                if (hasFocus && !TextUtils.isEmpty(et_device_name.getText())) {
                    tv_device_name_del.setVisibility(View.VISIBLE);
                } else {
                    tv_device_name_del.setVisibility(View.INVISIBLE);
                }
            }
        });
        tv_device_name_del.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View view) {
                                                      // Emptying the text fires afterTextChanged, which
                                                      // hides the delete control again while the field
                                                      // keeps focus.
                                                      et_device_name.setText("");
                                                  }
                                              }
        );

        et_device_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without focus the visibility is left as the focus listener last set it.
                if (!et_device_name.hasFocus()) {

                } else {
                    if (!TextUtils.isEmpty(et_device_name.getText())) {
                        tv_device_name_del.setVisibility(View.VISIBLE);
                    } else {
                        tv_device_name_del.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        mAdapter = new IconAdapter(mContext);
        gv_icons.setAdapter(mAdapter);

        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The listener field is read only here, during onCreate, so a later setListener call does
        // not reach the button.
        btn_sure.setOnClickListener(listener);
    }

    /**
     * Builds one grid cell per icon in the array; only the position is used, which is why getItem
     * and getItemId carry no data.
     */
    private class IconAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;

        public IconAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return IconListUtil.CHOOSE_SWITCH_ICONS.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        @SuppressLint("ViewHolder")
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A new cell is inflated on every call, and the recycled view argument is not used.
            View contentView = mInflater.inflate(R.layout.item_switch_key_icon, null);
            RelativeLayout rl_item = (RelativeLayout) contentView.findViewById(R.id.rl_item);
            ImageView iv_icon = (ImageView) contentView.findViewById(R.id.iv_icon);

            iv_icon.setImageDrawable(mContext.getResources().getDrawable(IconListUtil.CHOOSE_SWITCH_ICONS[position]));
            // The cell whose position equals iconNum gets the pressed background; for example,
            // iconNum 2 highlights the third cell.
            rl_item.setBackground(mContext.getResources()
                    .getDrawable((iconNum == position ? R.drawable.bg_style_4_press : R.drawable.bg_style_4_normal)));

            rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Updating iconNum and calling notifyDataSetChanged redraws every cell, so the
                    // highlight moves from the old cell to the new one.
                    iconNum = position;
                    iv_device_img.setImageDrawable(mContext.getResources()
                            .getDrawable(IconListUtil.CHOOSE_SWITCH_ICONS[iconNum]));
                    mAdapter.notifyDataSetChanged();
                }
            });

            return contentView;
        }
    }

    /**
     * The default confirm action only dismisses the dialog; a replacement does not dismiss it
     * unless it calls dismiss itself.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };

    /**
     * Returns the live text of the field, which exists only after onCreate has run.
     */
    public Editable getName() {
        return et_device_name.getText();
    }

    public int getIconNum() {
        return iconNum;
    }

    /**
     * Must be called before the dialog is first shown, since initView attaches the listener to the
     * confirm button.
     */
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

}
