/*
 * Builds the centre view of a bottom dialog: a single-line name field prefilled from mName, a 1dp
 * divider, and a five-column icon grid. The grid's adapter both reads and writes the shared mIcon
 * index, highlighting the cell at that index and moving it on tap. mName and mIcon are read only
 * when getCenterView builds the views, so setName and setIcon take effect only if called before
 * then. getIcon and getName read the current state back afterwards.
 */
package com.belrovia.android.simpleroome.ui;

import android.content.Context;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BottomSureBaseDialog;
import com.belrovia.android.simpleroome.util.IconListUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.view.LBGridView;

/**
 * Bottom dialog for a key's icon and name: a name field over a grid of the switch icons, the
 * chosen one highlighted. Callers read the result through getIcon() and getName() when the
 * bottom button is pressed.
 */
public class IconNameDialog extends BottomSureBaseDialog {

    private EditText et_name;
    /**
     * Copied into the field only while getCenterView builds it, so a later setName does not change
     * a field that already exists.
     */
    private String mName;
    /**
     * Position of the chosen icon in IconListUtil.CHOOSE_SWITCH_ICONS. It is 0 by default, so the
     * first icon is highlighted when setIcon is never called. Both setIcon and a tap on a grid
     * cell write it.
     */
    private int mIcon;

    public IconNameDialog(Context context) {
        super(context);
    }

    @Override
    protected View getCenterView() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        et_name = new EditText(mContext);
        et_name.setSingleLine(true);
        et_name.setTextColor(mContext.getResources().getColor(R.color.c_333333));
        et_name.setHint(R.string.enter_device_key_name);
        // A null name shows as an empty field.
        et_name.setText(mName == null ? "" : mName);
        // Puts the cursor after the last character so typing appends to the prefilled name; for a
        // 4-character name the cursor goes to index 4.
        et_name.setSelection(et_name.getText().length());
        // The field's own background is replaced by the 1dp line below it.
        et_name.setBackground(null);
        layout.addView(et_name);
        View v_line = new View(mContext);
        v_line.setBackgroundColor(mContext.getResources().getColor(R.color.c_e8e8e8));
        layout.addView(v_line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtil.dip2px(mContext, 1)));

        LBGridView gv_icons = new LBGridView(mContext);
        // Five icons per row, so for example 12 icons fill 3 rows, the last one holding 2.
        gv_icons.setNumColumns(5);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = UIUtil.dip2px(mContext, 16);
        gv_icons.setAdapter(new IconAdapter());
        layout.addView(gv_icons, params);
        return layout;
    }

    private class IconAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return IconListUtil.CHOOSE_SWITCH_ICONS.length;
        }

        @Override
        public Object getItem(int position) {
            return IconListUtil.CHOOSE_SWITCH_ICONS[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused. Every property below is set again on each call because a
            // reused cell still carries the icon, background and listener of its previous
            // position.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_switch_key_icon, parent, false);
            }
            RelativeLayout rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            iv_icon.setImageResource(IconListUtil.getChooseSwitchIconId(position));
            // Only the cell whose position equals mIcon gets the pressed background; all others
            // get the normal one.
            rl_item.setBackgroundResource(mIcon == position ? R.drawable.bg_style_4_press : R.drawable.bg_style_4_normal);
            rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the tapped position, then redraws the whole grid so the previously
                    // chosen cell loses its highlight and this one gains it.
                    mIcon = position;
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }

    public int getIcon() {
        return mIcon;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * The field's live text; null before the dialog is shown.
     */
    public Editable getName() {
        return et_name == null ? null : et_name.getText();
    }
}
