/*
 * Lets the user name a new scene and choose its icon before moving on to its trigger setup. The
 * trigger type from the starting Intent decides the title, the default name and the starting icon.
 * It also decides whether the time or the device trigger screen opens next. A tap in the icon grid
 * updates mSceneIcon and the preview, and the next button sends that index with the typed name.
 * Four preset rows send fixed names and icons instead.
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
import com.belrovia.android.simpleroome.util.IconListUtil;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.view.LBGridView;

import java.util.ArrayList;

/**
 * 新加场景页面
 */
public class NewAddSceneActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.rl_right)  //右侧按钮
    RelativeLayout rl_right;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.tv_center)  //中间
    TextView tv_center;
    @Bind(R.id.iv_icon)
    ImageView iv_icon;

    @Bind(R.id.et_name)
    EditText et_name;
    @Bind(R.id.tv_del)
    TextView tv_del;
    @Bind(R.id.gv_icons)
    LBGridView gv_icons;

    @Bind(R.id.rl_1)
    RelativeLayout rl_1;
    @Bind(R.id.rl_2)
    RelativeLayout rl_2;
    @Bind(R.id.rl_3)
    RelativeLayout rl_3;
    @Bind(R.id.rl_4)
    RelativeLayout rl_4;

    /**
     * Read from the extra named triggertype, with 1 as the default; only the value 2 changes
     * behaviour here, and every other value is handled like 1.
     */
    private int mTriggerType; //从上个页面传递过来的 场景触发条件类型
    /**
     * Index into dra_list of the chosen icon; written by the grid's click handler and read when
     * next is pressed.
     */
    private int mSceneIcon; //场景Icon
    private ArrayList<Drawable> dra_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_add_scene);
        mTriggerType = getIntent().getIntExtra("triggertype", 1);
        initView();
    }

    private void initView() {
        tv_right.setText(R.string.next);
        tv_center.setText(mTriggerType==2?R.string.add_time_scene:R.string.add_manual_scene);
        et_name.setText(mTriggerType==2?R.string.time_scene:R.string.manual_scene);
        // Timed scenes start on icon 1 and others on icon 0; the same index sets the grid's
        // highlight and the preview below.
        mSceneIcon = mTriggerType==2?1:0;
        rl_right.setVisibility(View.VISIBLE);

        rl_right.setOnClickListener(this);
        rl_1.setOnClickListener(this);
        rl_2.setOnClickListener(this);
        rl_3.setOnClickListener(this);
        rl_4.setOnClickListener(this);

        et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear button shows only while the field has focus and holds text, so moving
                // focus away hides it even when a name is present.
                if(hasFocus && !TextUtils.isEmpty(et_name.getText())){ //获取焦点，且名称不为空
                    tv_del.setVisibility(View.VISIBLE);
                }else{
                    tv_del.setVisibility(View.GONE);
                }
            }
        });

        et_name.addTextChangedListener(new TextWatcher() { //输入内容 改变名称
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs on every edit whatever the focus, hiding the clear button as soon as
                // the text becomes empty.
                if( !TextUtils.isEmpty(et_name.getText())){ //名称不为空
                    tv_del.setVisibility(View.VISIBLE);
                }else{
                    tv_del.setVisibility(View.GONE);
                }
            }
        });

        tv_del.setOnClickListener(new View.OnClickListener() { //清空输入
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which then hides this button.
                et_name.setText("");
            }
        });


        // One drawable per scene icon, added in index order so a list position is also the icon
        // number; the grid and the preview share these same drawable objects.
        for(int i=0; i<IconListUtil.getSceneIconsNum(); i++){  //初始化数据
            dra_list.add(IconListUtil.getSceneImageDrawable(NewAddSceneActivity.this, i, 1));
        }
        IconsAdapter adapter = new IconsAdapter(NewAddSceneActivity.this, dra_list,mSceneIcon);
        gv_icons.setAdapter(adapter);

        // The preview reads the list entry at the starting index, so the icon list must hold at
        // least two entries when the trigger type is 2.
        iv_icon.setImageDrawable(dra_list.get(mSceneIcon));

        et_name.setSelection(et_name.getText().length());
    }

    @Override
    public void onClick(View v) {

        Intent intent = null;
        switch (v.getId()){
            case R.id.rl_right: //下一步
                // A name that StringUtil.isEmpty treats as empty stops here with a prompt, and no
                // screen is opened.
                if(StringUtil.isEmpty(et_name.getText().toString())){
                    UIUtil.showToast(NewAddSceneActivity.this, getResources().getString(R.string.add_scene_name), Toast.LENGTH_SHORT);
                    return;
                }

                // Type 2 goes to the time trigger screen and anything else to the device trigger
                // screen; the typed name and the grid's current icon are sent.
                intent = new Intent(NewAddSceneActivity.this, mTriggerType==2?SceneTriggerTimeActivity.class:SceneTriggerDeviceActivity.class);
                intent.putExtra("from", 1);
                intent.putExtra("triggerType", mTriggerType);
                intent.putExtra("sceneName",et_name.getText().toString());
                intent.putExtra("sceneIcon", mSceneIcon);
                break;

            // The four preset rows keep the current trigger type but ignore the typed name and
            // chosen icon, sending a fixed name with icon 3, 4, 6 or 7.
            case R.id.rl_1://回家  定义类
                intent = new Intent(NewAddSceneActivity.this, mTriggerType==2?SceneTriggerTimeActivity.class:SceneTriggerDeviceActivity.class);
                intent.putExtra("from", 1);
                intent.putExtra("triggerType", mTriggerType);
                intent.putExtra("sceneName",getResources().getString(R.string.gohome));
                intent.putExtra("sceneIcon", 3);
                break;

            case R.id.rl_2: //早上好  定义类
                intent = new Intent(NewAddSceneActivity.this, mTriggerType==2?SceneTriggerTimeActivity.class:SceneTriggerDeviceActivity.class);
                intent.putExtra("from", 1);
                intent.putExtra("triggerType", mTriggerType);
                intent.putExtra("sceneName", getResources().getString(R.string.good_morning));
                intent.putExtra("sceneIcon", 4);
                break;

            case R.id.rl_3://离开家  定义类
                intent = new Intent(NewAddSceneActivity.this, mTriggerType==2?SceneTriggerTimeActivity.class:SceneTriggerDeviceActivity.class);
                intent.putExtra("from", 1);
                intent.putExtra("triggerType", mTriggerType);
                intent.putExtra("sceneName", getResources().getString(R.string.goout));
                intent.putExtra("sceneIcon", 6);
                break;

            case R.id.rl_4: // 晚安  定义类
                intent = new Intent(NewAddSceneActivity.this, mTriggerType==2?SceneTriggerTimeActivity.class:SceneTriggerDeviceActivity.class);
                intent.putExtra("from", 1);
                intent.putExtra("triggerType", mTriggerType);
                intent.putExtra("sceneName", getResources().getString(R.string.good_evening));
                intent.putExtra("sceneIcon", 7);
                break;

        }

        startActivity(intent);
    }


    /**
     * Shows the icon drawables in gv_icons and keeps the highlighted index in mPosition, which
     * starts at the index given to the constructor.
     */
    private class IconsAdapter extends BaseAdapter {
        private Context mContext=null;
        private ArrayList<Drawable> mList;
        private LayoutInflater mInflater;
        private Drawable bg_drawable;
        private int mPosition = 0;

        public IconsAdapter(Context context, ArrayList<Drawable> list, int pos) {
            mList = list;
            mContext = context;
            mPosition = pos;
            bg_drawable = getResources().getDrawable(R.drawable.scene_chose_icon_bg);
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() { return mList.size();
        }

        @Override
        public Object getItem(int position) { return null; }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Drawable drawable = mList.get(position);
            // A new item view is inflated on each call; the cell at mPosition gets the highlight
            // background and the others keep the layout's default.
            View itemView = mInflater.inflate(R.layout.item_chose_scene_icon, null);
            ImageView iv_icon = (ImageView)itemView.findViewById(R.id.iv_icon);
            iv_icon.setImageDrawable(drawable);
            RelativeLayout rl = (RelativeLayout)itemView.findViewById(R.id.rl_icon);
            if(position == mPosition){
                rl.setBackground(getResources().getDrawable(R.drawable.scene_chose_icon_bg));
            }
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {  //点击 切换
                    // Removes the highlight from the previous selection by looking up the grid
                    // child at mPosition, so child indices must match adapter positions.
                    RelativeLayout rl0 =(RelativeLayout) gv_icons.getChildAt(mPosition).findViewById(R.id.rl_icon);
                    rl0.setBackground(null);
                    v.setBackground(bg_drawable); //设置背景

                    // The tag set below holds this cell's position: tapping the third cell sets
                    // mPosition and mSceneIcon to 2 and shows dra_list entry 2 in the preview.
                    mPosition = Integer.parseInt(v.getTag().toString());
                    mSceneIcon = mPosition;
                    // The activity's iv_icon is named explicitly because the local iv_icon in
                    // getView hides the field.
                    NewAddSceneActivity.this.iv_icon.setImageDrawable(mList.get(mPosition));
                }
            });
            rl.setTag(position);
            return itemView;
        }
    }


}
