/*
 * Builds the body of a bottom confirm dialog that asks for a room name and one of three room
 * types. getCenterView inflates the layout, wires a clear icon to the name field and maps the
 * radio group's choice to an integer type. Callers read the results through getName and
 * getRoomType. Both getters depend on getCenterView having run first, because it is where the
 * views are assigned.
 */
package com.belrovia.android.simpleroome.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BottomSureBaseDialog;

public class RoomAddDialog extends BottomSureBaseDialog {
    private EditText et_name;
    private ImageView iv_del;
    private RadioGroup rg_room_type;
    private RadioButton rb_room_type_0;
    private RadioButton rb_room_type_1;
    private RadioButton rb_room_type_2;
    /**
     * Selected room type, 0, 1 or 2. It stays -1 until a radio button is checked, so callers can
     * tell that no type was chosen.
     */
    private int mRoomType = -1;
    public RoomAddDialog(Context context) {
        super(context);
    }

    @Override
    protected View getCenterView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_room_add, null);
        // 名称
        et_name = (EditText) view.findViewById(R.id.et_name);
        iv_del = (ImageView) view.findViewById(R.id.iv_del);
        rg_room_type = (RadioGroup) view.findViewById(R.id.rg_room_type);
        rb_room_type_0 = (RadioButton) view.findViewById(R.id.rb_room_type_0);
        rb_room_type_1 = (RadioButton) view.findViewById(R.id.rb_room_type_1);
        rb_room_type_2 = (RadioButton) view.findViewById(R.id.rb_room_type_2);
        // The clear icon is shown only while the field has focus and holds text. INVISIBLE rather
        // than GONE keeps its space, so the field does not shift.
        et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if (!TextUtils.isEmpty(et_name.getText())){
                        iv_del.setVisibility(View.VISIBLE);
                    } else {
                        iv_del.setVisibility(View.INVISIBLE);
                    }
                } else {
                    iv_del.setVisibility(View.INVISIBLE);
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
            public void afterTextChanged(Editable editable) {
                // Text can change without focus, for example through setText. The icon is
                // therefore updated only while the field is focused, which matches the focus
                // listener's rule.
                if (et_name.hasFocus()){
                    if (!TextUtils.isEmpty(et_name.getText())){
                        iv_del.setVisibility(View.VISIBLE);
                    } else {
                        iv_del.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged, which hides the icon again while the
                // field is focused.
                et_name.setText("");
            }
        });
        rg_room_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Any other checked id, such as -1 when the group is cleared, leaves mRoomType
                // unchanged.
                switch (checkedId) {
                    case R.id.rb_room_type_0:
                        mRoomType = 0;
                        break;
                    case R.id.rb_room_type_1:
                        mRoomType = 1;
                        break;
                    case R.id.rb_room_type_2:
                        mRoomType = 2;
                        break;
                }
            }
        });
        return view;
    }

    /**
     * Returns the field's own Editable, so it reflects later edits; call toString for a fixed
     * snapshot.
     */
    public Editable getName(){
        return et_name.getText();
    }
    public int getRoomType(){return  mRoomType;}

}
