/*
 * Base screen for one guide step after a device is added: the user names the device, picks a room
 * from a paged grid or creates a new room, then presses next or skip. onCreate reads the intent
 * extras, wires the header, name field and pager, and installs a root layout listener before
 * handing off to the subclass through getInfo. Subclasses fill in titles, texts, image and name
 * through the protected setters and react through nextClick and topRightClick. The room grid is
 * rebuilt by setRoom from the global RoomeConstants room array and the shared mCurrentRoomId and
 * pageIndex fields. setRoom runs after the bottom bar expands, after a cell is tapped and after a
 * new room is created.
 */
package com.belrovia.android.simpleroome.add.addsetguide.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.RoomCheckModel;
import com.belrovia.android.simpleroome.model.RoomModel;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.ui.RoomAddDialog;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.view.LBViewPager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseAddSetGuideActivity extends BaseActivity {

    @Bind(R.id.rl_root)
    RelativeLayout rl_root;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.tv_1)
    TextView tv_1;
    @Bind(R.id.iv_device)
    ImageView iv_device;
    @Bind(R.id.tv_name_title)
    TextView tv_name_title;
    @Bind(R.id.iv_del)
    ImageView iv_del;
    @Bind(R.id.et_name)
    EditText et_name;
    @Bind(R.id.tv_room_title)
    TextView tv_room_title;
    @Bind(R.id.vp_room)
    LBViewPager vp_room;
    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @Bind(R.id.btn_next)
    Button btn_next;

    /**
     * Taken from the "type" extra, or 0 when the extra is absent; only subclasses read it.
     */
    protected int mType;
    protected String mDeviceCode;
    private LayoutInflater mInflater;

    /**
     * Id of the room drawn as checked; changed by setRoomId, by tapping a room cell, or set to the
     * last room in the list after a new room is created.
     */
    protected long mCurrentRoomId;
    /**
     * Last page the user selected, kept so setRoom can return to the same page after it replaces
     * the adapter.
     */
    private int pageIndex;


    /**
     * Back is ignored, so the screen is left only through the skip action or the next button that
     * subclasses handle.
     */
    @Override
    public void onBackPressed() {
        //不让响应返回键
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //不变
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.act_add_set_guide);

        //初始化数据
        mType = getIntent().getIntExtra("type", 0);
        //设备表id
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        mInflater = LayoutInflater.from(this);
        /*由父类进行初始化页面状态：
            1.头部状态
            2.页面名字和设备名字状态
            3.状态下面的页面状态
            4.下一步按钮的状态
        * */
        initView();
        /*
        *软键盘弹出时，变化布局
        * */
        setRootView();
        // Runs last so that subclass setup finds the listeners and pager width already in place.
        getInfo();
    }

    /*初始化头部*/
    private void initView() {

        // Header has no back button, which matches the disabled back key; the right-hand item
        // becomes the skip action.
        rl_left.setVisibility(View.GONE);
        rl_right.setVisibility(View.VISIBLE);
        tv_right.setText(getResources().getString(R.string.skip));
        rl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topRightClick();
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextClick();
            }
        });

        /*
         *初始化页面名字和设备名字，以及输入框右边删除小图标
         * */
        et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The delete icon shows only while the field has focus and holds text; losing
                // focus always hides it.
                if (hasFocus && !TextUtils.isEmpty(et_name.getText())) {
                    iv_del.setVisibility(View.VISIBLE);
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
            public void afterTextChanged(Editable s) {
                // Ignores changes made from code while the field is unfocused, such as setDevName,
                // so the icon appears only during user editing.
                if (et_name.hasFocus()) {
                    if (!TextUtils.isEmpty(et_name.getText())) {
                        iv_del.setVisibility(View.VISIBLE);
                    } else {
                        iv_del.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text triggers afterTextChanged, which hides the icon again while
                // the field is focused.
                et_name.setText("");
            }
        });
        //动态计算viewpager的宽度
        ViewGroup.LayoutParams params = vp_room.getLayoutParams();
        // Pager width is screen width minus dip2px(this, 40); for example, with a 1080 px screen
        // and dip2px returning 120, the pager gets 960 px.
        params.width = UIUtil.getScreenWidth(this) - UIUtil.dip2px(this, 40);
        vp_room.setLayoutParams(params);
        vp_room.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the selected page matters here, because setRoom restores it with
                // setCurrentItem.
                pageIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }


        });

    }

    /*
    * 设置头部的标题*/
    protected void setCurrentTitle(String title) {
        tv_center.setText(title);
    }

    /*
    * 头部右侧文字*/
    protected void setRightText(String rightText) {
        tv_right.setText(rightText);
    }

    /*
    * 页面上文字*/
    protected void setTv1Text(String text) {
        tv_1.setText(text);
    }

    /*
     *设置设备名字
     * */
    protected void setDevName(String name) {
        et_name.setText(name);
        // Places the cursor after the last character, so new typing appends to the name.
        et_name.setSelection(et_name.getText().toString().length());
    }

    /*
     *设置设备图片
     * */
    protected void setImageDev(int recource) {
        iv_device.setImageDrawable(getResources().getDrawable(recource));
    }

    /*
    * 设置当前房间id
    * */
    protected void setRoomId(long id) {
        mCurrentRoomId = id;
    }

    protected long getmCurrentRoomId() {
        return mCurrentRoomId;
    }

    /*
    * 初始化 房间列表*/
    protected void setRoom() {
        // Clears the pages of the old adapter before a new one is attached, because every call
        // builds a fresh adapter.
        vp_room.removeAllViews();
        // Fits as many rows of 54 dp cells as the pager height allows, with a floor of one row
        // when the pager has no height yet, then three cells per row form one page.
        int rowCount = vp_room.getHeight() / UIUtil.dip2px(this, 54);
        rowCount = rowCount == 0 ? 1 : rowCount;
        int stepSize = 3 * rowCount;
        // One extra cell is counted for the add-room entry, and any remainder opens another page;
        // for example, a 400 px pager with 54 dp as 162 px gives 2 rows, so 6 cells per page, and
        // 7 rooms plus the add cell make 8 cells, so 8/6 = 1 plus a partial page gives 2 pages.
        int pageSize = (RoomeConstants.mRoomModelList.length + 1) / (stepSize);
        if ((RoomeConstants.mRoomModelList.length + 1) % stepSize != 0) {
            pageSize += 1;
        }
        vp_room.setAdapter(new RoomPageAdapter(pageSize, stepSize));
        // Returns to the page the user was on before the rebuild, such as after checking a room on
        // page two.
        vp_room.setCurrentItem(pageIndex);
    }

    /*
    * 获取名字方*/
    protected Editable getName() {
        return et_name.getText();
    }

    /*
    * 板顶按钮文字*/
    protected void setBtnText(String text) {
        btn_next.setText(text);
    }

    private void setRootView() {
        rl_root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_bottom.getLayoutParams();
                // A negative change means the root got shorter, as when the soft keyboard covers
                // it; positive means it grew back. On the first layout oldBottom is 0, so the
                // difference is positive. Changes of one pixel or less are ignored.
                int i = bottom - oldBottom;
                if (i < -1) {
                    // Collapses the bottom bar holding the next button while the root is shrunk.
                    params.height = 0;
                    ll_bottom.setLayoutParams(params);
                } else if (i > 1) {
                    // Restores the bar to 72 dp, then waits 500 ms before building the room grid,
                    // so setRoom measures the pager after the bar change has been laid out. The
                    // isDestroyed check skips the work if the activity closed during the delay.
                    params.height = UIUtil.dip2px(BaseAddSetGuideActivity.this, 72);
                    ll_bottom.setLayoutParams(params);
                    //底部按钮出现后，才初始化房间列表
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isDestroyed()) {
                                setRoom();
                            }
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Called once at the end of onCreate, after all views are wired, for the subclass to load and
     * show its device data.
     */
    protected abstract void getInfo();

    /**
     * Invoked by the next button at the bottom of the screen.
     */
    protected abstract void nextClick();

    /**
     * Invoked by the header's right item, which reads skip unless setRightText changes it.
     */
    protected abstract void topRightClick();

    /**
     * Pages of the room chooser; page count and cells per page are fixed when setRoom creates it.
     */
    private class RoomPageAdapter extends PagerAdapter {

        private int pageSize;
        private int stepSize;

        public RoomPageAdapter(int pageSize, int stepSize) {
            this.pageSize = pageSize;
            this.stepSize = stepSize;
        }

        @Override
        public int getCount() {
            return pageSize;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Cell indexes on a page run from stepSize*position upward. An index equal to the room
            // count becomes the add-room cell, and any higher index ends the page, so the add cell
            // appears once, on the last page. With 6 cells per page and 7 rooms, page 1 holds room
            // 6 and the add cell at index 7, then stops at 8.
            View view = mInflater.inflate(R.layout.item_chose_room, null);
            final GridView gv_room = view.findViewById(R.id.gv_room);
            List<RoomCheckModel> roomModelList = new ArrayList<>();
            for (int i = 0; i < stepSize; i++) {
                if (stepSize * position + i > RoomeConstants.mRoomModelList.length) {
                    break;
                }
                RoomCheckModel model = new RoomCheckModel();
                if (stepSize * position + i >= RoomeConstants.mRoomModelList.length) {
                    model.setIsAdd(true);
                } else {
                    model.setModel(RoomeConstants.mRoomModelList[stepSize * position + i]);
                    // A cell is checked when its room id equals mCurrentRoomId, so at most one
                    // room per list shows checked unless ids repeat.
                    model.setCheck(model.getModel().getId() == mCurrentRoomId);
                }
                roomModelList.add(model);
            }
            gv_room.setAdapter(new RoomAdapter(roomModelList));
            container.addView(view);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as changed, so a data-set change makes the pager rebuild pages
            // instead of reusing them.
            return POSITION_NONE;
        }
    }

    /**
     * Grid adapter for one page; items are read directly from mList by position in getView.
     */
    private class RoomAdapter extends BaseAdapter {
        private List<RoomCheckModel> mList;

        public RoomAdapter(List<RoomCheckModel> mList) {
            this.mList = mList;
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

        @SuppressLint({"ViewHolder", "SetTextI18n"})
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new cell view is inflated on every call and convertView is not reused, as the
            // ViewHolder suppression acknowledges.
            View contentView = mInflater.inflate(R.layout.item_chose_room_1, null);
            final CheckBox cb_room = contentView.findViewById(R.id.cb_room);
            // The add cell uses the add-room text and the unchecked style; room cells show their
            // name, and the checked cell gets the home color and checked state.
            if (mList.get(position).getIsAdd()) {
                cb_room.setText(getResources().getString(R.string.add_room));
                cb_room.setTextColor(getResources().getColor(R.color.home));
                cb_room.setBackground(getResources().getDrawable(R.drawable.bg_style_4_normal));
            } else {
                cb_room.setText("" + mList.get(position).getModel().getRoomName());
                cb_room.setTextColor(mList.get(position).getCheck() ? getResources().getColor(R.color.home) : getResources()
                        .getColor(R.color.c_636364));
                cb_room.setBackground(getResources().getDrawable(R.drawable.bg_style_4));
                cb_room.setChecked(mList.get(position).getCheck());
            }
            cb_room.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the add cell opens a dialog; tapping a room cell selects it.
                    if (mList.get(position).getIsAdd()) {
                        final RoomAddDialog addDialog = new RoomAddDialog(BaseAddSetGuideActivity.this);
                        addDialog.setCurrentTitle(getResources().getString(R.string.add_room));
                        addDialog.setBottomClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                // Checks run in order: a room type must be chosen (-1 means none),
                                // taps during an ongoing request are ignored, and the name must
                                // not be empty.
                                if (addDialog.getRoomType() == -1) {
                                    UIUtil.showToast(BaseAddSetGuideActivity.this, getResources().getString(R.string.chose_room_type), Toast
                                            .LENGTH_SHORT);
                                    return;
                                }
                                if (addDialog.getIsLoading()) {
                                    return;
                                }
                                if (TextUtils.isEmpty(addDialog.getName())) {
                                    UIUtil.showToast(BaseAddSetGuideActivity.this, getResources().getString(R.string.name_null), Toast
                                            .LENGTH_SHORT);
                                    return;
                                }
                                // Finds the largest existing num while scanning for a room with
                                // the same name (exact, case-sensitive match). A duplicate stops
                                // the request with a toast. With nums 1, 3 and 2 the new room is
                                // sent num 4; with no room list the scan is skipped and num is 1.
                                int i = 0;
                                if (RoomeConstants.mRoomModelList != null) {
                                    for (int m = 0; m < RoomeConstants.mRoomModelList.length; m++) {
                                        if (RoomeConstants.mRoomModelList[m].getNum() > i) {
                                            i = RoomeConstants.mRoomModelList[m].getNum();
                                        }
                                        if (addDialog.getName().toString().equals(RoomeConstants.mRoomModelList[m].getRoomName())) {
                                            UIUtil.showToast(BaseAddSetGuideActivity.this, getResources().getString(R.string.room_name_added), Toast
                                                    .LENGTH_SHORT);
                                            return;
                                        }
                                    }
                                }
                                addDialog.showLoading();
                                FormBody.Builder builder = new FormBody.Builder().add("homeId", RoomeConstants.getHomeModel().getId() + "")
                                        .add("roomName", addDialog.getName().toString())
                                        .add("roomType", "" + addDialog.getRoomType())
                                        .add("roomDescription", getResources().getString(R.string.room_nodevice));
                                HomeCommand.addRoombyHomeId(builder.add("num", "" + (i + 1)).build(), new LBCallBack<LBModel<String>>() {
                                    @Override
                                    public void onSuccess(LBModel<String> result) {
                                        // After the room is created, the full list is fetched
                                        // again and replaces the global array, and the last entry
                                        // becomes the current room. Other listeners are told
                                        // through a RefreshEvent.
                                        HomeCommand.getRoomInfoListByHoomId(RoomeConstants.getHomeModel().getId(), new
                                                LBCallBack<LBModel<RoomModel[]>>() {
                                            @Override
                                            public void onSuccess(LBModel<RoomModel[]> roomListResult) {
                                                RoomeConstants.setRoomModelList(roomListResult.data);
                                                mCurrentRoomId = RoomeConstants.mRoomModelList[RoomeConstants.mRoomModelList.length - 1]
                                                        .getId();
                                                EventBus.getDefault().post(new RefreshEvent(0));
                                                // Rebuilding the grid and closing the dialog happen
                                                // through runOnUiThread, so they run on the main
                                                // thread no matter which thread delivers the
                                                // callback.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        setRoom();
                                                        addDialog.dismiss();
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onFailure(String message) {
                                                super.onFailure(message);
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // If refreshing the list fails, the dialog still
                                                        // closes and the grid keeps its old rooms.
                                                        addDialog.dismiss();
                                                    }
                                                });
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        super.onFailure(message);
                                        // If creating the room fails, the loading state is cleared
                                        // and the dialog stays open, so the user can change the
                                        // name or type and try again.
                                        addDialog.clearLoading();
                                        showToast(message);
                                    }
                                });
                            }
                        });
                        addDialog.show();
                    } else {
                        cb_room.setChecked(true);
                        // Storing the id and rebuilding with setRoom redraws every page, so the
                        // previously checked room is drawn unchecked and pageIndex keeps the
                        // current page.
                        mCurrentRoomId = mList.get(position).getModel().getId();
                        setRoom();
                    }
                }
            });
            return contentView;
        }
    }
}
