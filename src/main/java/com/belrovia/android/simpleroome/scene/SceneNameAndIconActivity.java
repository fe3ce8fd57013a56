/*
 * Screen for choosing a scene's name and icon, used both to edit an existing scene and as the
 * first step of creating one. onCreate reads intent extras into the mode, the trigger type, the
 * name, the icon and an optional default device. initView then fills the header, the name box and
 * a grid of scene icons. The grid adapter and the name box feed mSceneIcon and mSceneName. onClick
 * either returns those to the caller or forwards them to the next creation screen, which it picks
 * by trigger type.
 */
package com.belrovia.android.simpleroome.scene;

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
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.device.DeviceSimpleModel;
import com.belrovia.android.simpleroome.util.IconListUtil;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.view.LBGridView;

import java.util.ArrayList;

public class SceneNameAndIconActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.iv_icon)
    ImageView iv_icon;
    @Bind(R.id.et_name)
    EditText et_name;
    @Bind(R.id.gv_icons)
    LBGridView gv_icons;
    @Bind(R.id.rl_name)
    RelativeLayout rl_name;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.tv_del)
    TextView tv_del;

    /**
     * Holds one drawable per scene icon, indexed by icon number. It is filled in initView and
     * shared with the grid adapter, so mSceneIcon must be a valid index into it.
     */
    private ArrayList<Drawable> dra_list = new ArrayList<>();

    /**
     * Name and icon index carried through the screen; both are sent on in onClick, and mSceneIcon
     * follows the grid selection.
     */
    private String mSceneName;
    private int mSceneIcon;

    //1 手动情景，2 定时情景，3 动作联动情景
    private int mTriggerType = 1;
    //0 修改情景名称和图标，其他 新建情景
    private int mFrom;
    //定时情景传递的默认设备
    private  int mHaveDefault;
    private  DeviceSimpleModel mDefaultDev;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_scene_name_set);

        // Missing extras default to 0, so an intent with no "from" opens in edit mode.
        mFrom=getIntent().getIntExtra("from",0);
        mHaveDefault=getIntent().getIntExtra("haveDefault",0);
        // The default device is read only when haveDefault is 1; otherwise mDefaultDev stays null
        // and onClick never forwards it.
        if(mHaveDefault==1)
        {
            mDefaultDev= getIntent().getParcelableExtra("defaultDev");
        }
        // Edit mode takes the current name. Creation mode takes the trigger type instead and gets
        // its default name later in initView. Both read the icon index, which defaults to 0.
        if(mFrom==0)
        {
            mSceneName=getIntent().getStringExtra("sceneName");
            mSceneIcon=getIntent().getIntExtra("sceneIcon",0);
        }
        else
        {
            mTriggerType=getIntent().getIntExtra("triggerType",1);
            mSceneIcon=getIntent().getIntExtra("sceneIcon",0);
        }

        initView();
    }

    private void initView() {
        // The drawables are built before any use of dra_list below, because both the header icon
        // and the adapter index into it.
        for (int i = 0; i < IconListUtil.getSceneIconsNum(); i++) {
            dra_list.add(IconListUtil.getSceneImageDrawable(this, i, 1));
        }
        rl_right.setVisibility(View.VISIBLE);
        gv_icons.setEnable(false);
        rl_right.setOnClickListener(this);
        // The clear button shows only while the box has focus and holds text; losing focus hides
        // it.
        et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(et_name.getText())) {
                    tv_del.setVisibility(View.VISIBLE);
                } else {
                    tv_del.setVisibility(View.GONE);
                }
            }
        });
        // On every text change the clear button follows whether the box is empty, without checking
        // focus. So the setText calls later in initView can show it before the box is focused.
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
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
                // Clearing the text fires afterTextChanged, which hides the button again.
                et_name.setText("");
            }
        });
        if(mFrom==0)//修改情景名称和图标
        {
            tv_center.setText(R.string.situation_change_name);
            tv_right.setText(getResources().getString(R.string.complete));
            // dra_list.get throws if sceneIcon is outside 0 to getSceneIconsNum() minus one.
            iv_icon.setImageDrawable(dra_list.get(mSceneIcon));
            if(mSceneName!=null)
            {
                et_name.setText(mSceneName);
            }
        }
        else//新建情景
        {
            tv_right.setText(R.string.next);

            iv_icon.setImageDrawable(dra_list.get(mSceneIcon));
            // Each trigger type picks a header and a default name. For any other type the header
            // keeps its layout text and mSceneName stays null, so the box ends up empty.
            if(mTriggerType==1)
            {
                tv_center.setText(getResources().getString(R.string.add_manual_scene));
                mSceneName=getResources().getString(R.string.manual_scene);
            }
            else if(mTriggerType==2){
                tv_center.setText(getResources().getString(R.string.add_time_scene));
                mSceneName=getResources().getString(R.string.time_scene);
            }
            else  if(mTriggerType==3){
                tv_center.setText(getResources().getString(R.string.add_action_scene));
                mSceneName=getResources().getString(R.string.action_scene);
            }
            et_name.setText(mSceneName);
        }

        // Puts the cursor after the prefilled name so that typing appends to it.
        et_name.setSelection(et_name.getText().length());

        drawIcons();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_right://完成或下一步
                // A blank name stops here with a toast; nothing is returned and no screen is
                // started.
                if(StringUtil.isEmpty(et_name.getText().toString()))
                {
                    UIUtil.showToast(this,getResources().getString(R.string.add_scene_name), Toast.LENGTH_SHORT);
                    return;
                }
                // The typed text is read only at this point, so edits made after initView reach
                // the result.
                mSceneName=et_name.getText().toString();
                if(mFrom==0)//修改情景名称和图标
                {
                    // In edit mode the name and the grid's current icon go back to the caller in
                    // the result intent, and the screen closes.
                    Intent intent=new Intent();
                    intent.putExtra("sceneName",mSceneName);
                    intent.putExtra("sceneIcon",mSceneIcon);
                    setResult(0,intent);
                    finish();
                }
                else
                {
                    Intent intent;

                    // In creation mode this screen stays open under the next one. Every branch
                    // passes from 1 with the name and icon, and unknown trigger types fall back to
                    // the manual path.
                    if(mTriggerType==1)
                    {
                        intent=new Intent(this,SceneTriggerDeviceActivity.class);
                        intent.putExtra("from",1);
                        intent.putExtra("triggerType",1);
                        intent.putExtra("sceneName",mSceneName);
                        intent.putExtra("sceneIcon",mSceneIcon);
                    }
                    else if(mTriggerType==2){
                        intent=new Intent(this,SceneTriggerTimeActivity.class);
                        intent.putExtra("from",1);
                        intent.putExtra("triggerType",2);
                        intent.putExtra("sceneName",mSceneName);
                        intent.putExtra("sceneIcon",mSceneIcon);
                        // Only the timed path forwards the default device, and only when one was
                        // supplied.
                        if(mHaveDefault==1)
                        {
                            intent.putExtra("haveDefault",mHaveDefault);
                            intent.putExtra("defaultDev",mDefaultDev);
                        }
                    }
                    else  if(mTriggerType==3){
                        intent=new Intent(this,SceneMasterTriggerActionActivity.class);
                        intent.putExtra("from",1);
                        intent.putExtra("triggerType",2);
                        intent.putExtra("sceneName",mSceneName);
                        intent.putExtra("sceneIcon",mSceneIcon);
                    }
                    else {
                        intent=new Intent(this,SceneTriggerDeviceActivity.class);
                        intent.putExtra("from",1);
                        intent.putExtra("triggerType",1);
                        intent.putExtra("sceneName",mSceneName);
                        intent.putExtra("sceneIcon",mSceneIcon);
                    }
                    startActivity(intent);
                }
                break;
        }
    }

    private void drawIcons() {
        gv_icons.setAdapter(new IconsAdapter(this, dra_list, mSceneIcon));
    }

    /**
     * Grid adapter that highlights one icon and moves the highlight when a cell is tapped.
     * mPosition is the highlighted index and starts at the icon passed in.
     */
    private class IconsAdapter extends BaseAdapter {

        private ArrayList<Drawable> mList;
        private Context mContext = null;
        private LayoutInflater mInflater;
        private int mPosition = 0;
        private Drawable bg_drawable;

        public IconsAdapter(Context context, ArrayList<Drawable> dra_list, int image_default) {
            mList = dra_list;
            mContext = context;
            mPosition = image_default;
            bg_drawable = getResources().getDrawable(R.drawable.scene_chose_icon_bg);
            mInflater = LayoutInflater.from(mContext);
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh cell is inflated on every call, so each cell's highlight depends only on
            // whether its position equals mPosition.
            View view = mInflater.inflate(R.layout.item_chose_scene_icon, null);
            ImageView toChoseImageView = (ImageView) view.findViewById(R.id.iv_icon);
            toChoseImageView.setImageDrawable(mList.get(position));
            RelativeLayout toChoseLayout = (RelativeLayout) view.findViewById(R.id.rl_icon);
            if (position == mPosition) {
                toChoseLayout.setBackground(getResources().getDrawable(R.drawable.scene_chose_icon_bg));
            }
            toChoseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old cell is found through mPosition before mPosition is overwritten. For
                    // example, with icon 2 selected, tapping icon 5 clears the background of child
                    // 2, highlights cell 5, and sets both mPosition and mSceneIcon to 5.
                    RelativeLayout rl = (RelativeLayout) gv_icons.getChildAt(mPosition).findViewById(R.id.rl_icon);
                    rl.setBackground(null);
                    v.setBackground(bg_drawable);
                    // The tapped cell's position comes from the tag set below when its view was
                    // built.
                    mPosition = (int) v.getTag();
                    mSceneIcon=mPosition;
                    iv_icon.setImageDrawable(mList.get(mPosition));
                }
            });
            toChoseLayout.setTag(position);

            return view;
        }
    }
}
