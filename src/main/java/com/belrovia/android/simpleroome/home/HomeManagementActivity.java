/*
 * Lists the homes held in RoomeConstants.mHomeModelList and lets the user create a home, join one
 * through the QR scanner, or open a home's settings. initView rebuilds the list from that shared
 * list each time it runs. Each reload path therefore fetches the list from the server, stores it
 * back in RoomeConstants, then posts initView to the UI thread. Reloads come from RefreshEvent
 * types 8 and 11 and from results returned by the settings screen. After a reload the current home
 * may change, and its id is saved under homeId in the roomesetting preferences. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.belrovia.android.simpleroome.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.belrovia.android.simpleroome.model.HomeModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.util.UIUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房屋管理界面
 */

public class HomeManagementActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_center)
    TextView       tv_center;
    @Bind(R.id.ll_homes)
    LinearLayout   ll_homes;
    @Bind(R.id.rv_list)
    RecyclerView   rv_list;
    @Bind(R.id.rl_create)
    RelativeLayout rl_create;
    @Bind(R.id.rl_join)
    RelativeLayout rl_join;
    /**
     * Created once in onCreate and reused for each write or removal of the saved current home id.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences roomesetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home_management);
        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        roomesetting = getSharedPreferences("roomesetting", Context.MODE_PRIVATE);
        editor = roomesetting.edit();
        initView();
    }

    /**
     * Called again after each reload. Every call sets a new adapter over the current shared list
     * instead of notifying the old one. A null or empty list hides the whole list section.
     */
    private void initView() {
        tv_center.setText(R.string.home_management);

        rl_create.setOnClickListener(this);
        rl_join.setOnClickListener(this);
        if (RoomeConstants.mHomeModelList == null || RoomeConstants.mHomeModelList.size() == 0) {
            ll_homes.setVisibility(View.GONE);
        } else {
            ll_homes.setVisibility(View.VISIBLE);
            rv_list.setLayoutManager(new LinearLayoutManager(this));
            rv_list.setAdapter(new MyAdapter(this, RoomeConstants.mHomeModelList));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_create:

                // Create and join both stop at 10 homes: with 10 or more entries a toast is shown
                // and nothing opens, and a null list counts as zero homes.
                if (RoomeConstants.mHomeModelList != null && RoomeConstants.mHomeModelList.size() >= 10) {
                    UIUtil.showToast(this, getResources().getString(R.string.create_max_home_num), Toast.LENGTH_SHORT);
                    return;
                }
                Intent intent = new Intent(HomeManagementActivity.this, HomeSetActivity.class);
                // This path sends from=1 with no id, while row taps send from=0 plus a home id.
                // Both use request code 0, so results come back to onActivityResult.
                intent.putExtra("from", 1);
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_join:
                if (RoomeConstants.mHomeModelList != null && RoomeConstants.mHomeModelList.size() >= 10) {
                    UIUtil.showToast(this, getResources().getString(R.string.create_max_home_num), Toast.LENGTH_SHORT);
                    return;
                }
                Intent intent2 = new Intent(HomeManagementActivity.this, HomeQRCodeScanActivity.class);
                // Started without asking for a result. This screen changes its list only through
                // the events or onActivityResult.
                startActivity(intent2);
                break;
        }
    }

    /**
     * EventBus回调
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final RefreshEvent event) {
        // Types 8 and 11 run the same reload and redraw, and any other type is ignored. No
        // onFailure override is given, so a failed fetch leaves the list as it is.
        switch (event.type) {
            case 8:
                HomeCommand.getHomeInfoList(new LBCallBack<LBModel<List<HomeModel>>>() {
                    @Override
                    public void onSuccess(LBModel<List<HomeModel>> model) {
                        // The list is stored before the redraw is posted because initView reads it
                        // from RoomeConstants, not from this response.
                        RoomeConstants.setHomeModelList(model.data);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initView();
                            }
                        });
                    }
                });
                break;
            case 11:
                HomeCommand.getHomeInfoList(new LBCallBack<LBModel<List<HomeModel>>>() {
                    @Override
                    public void onSuccess(LBModel<List<HomeModel>> model) {
                        RoomeConstants.setHomeModelList(model.data);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initView();
                            }
                        });
                    }
                });
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (resultCode == 0) {
            HomeCommand.getHomeInfoList(new LBCallBack<LBModel<List<HomeModel>>>() {
                @Override
                public void onSuccess(LBModel<List<HomeModel>> model) {

                    RoomeConstants.setHomeModelList(model.data);
                    // A non-empty reloaded list keeps this screen open. An empty one clears the
                    // current home, removes the saved id and closes with result 5.
                    if (RoomeConstants.mHomeModelList != null && RoomeConstants.mHomeModelList.size() > 0) {
                        // A non-zero delHomeId equal to the current home's id means the current
                        // home was deleted. The last entry of the reloaded list becomes current,
                        // event 9 is posted and its id is saved. Example: deleting current home D
                        // and reloading [A, B, C] makes C current.
                        if(data.getLongExtra("delHomeId", 0) != 0 && data.getLongExtra("delHomeId", 0) == RoomeConstants.getHomeModel().getId()) {
                            RoomeConstants.setHomeModel(RoomeConstants.mHomeModelList.get(RoomeConstants.mHomeModelList.size() - 1));
                            EventBus.getDefault().post(new RefreshEvent(9));
                            editor.putLong("homeId", RoomeConstants.getHomeModel().getId());
                            editor.commit();
                        }
                        // An addHome flag likewise makes the last entry current. If both flags are
                        // set, this block runs second and picks the same last entry.
                        if(data.getBooleanExtra("addHome", false)) {
                            RoomeConstants.setHomeModel(RoomeConstants.mHomeModelList.get(RoomeConstants.mHomeModelList.size() - 1));
                            EventBus.getDefault().post(new RefreshEvent(9));
                            editor.putLong("homeId", RoomeConstants.getHomeModel().getId());
                            editor.commit();
                        }
                        // Only the redraw is posted to the UI thread; the model and preference
                        // updates above run in the callback as they are.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initView();
                            }
                        });
                    } else {
                        // No homes remain, so result 5 reports this to the caller before the
                        // screen closes.
                        RoomeConstants.setHomeModel(null);
                        editor.remove("homeId");
                        editor.commit();
                        Intent intent = new Intent();
                        setResult(5,intent);
                        finish();
                    }
                }

                @Override
                public void onFailure(String e) {
                    // Failure only runs the base handling, and the list on screen stays as it was.
                    super.onFailure(e);
                }
            });
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Adapter over the list given by initView, which is the shared list itself. It uses the
     * enclosing activity's resources and starts activities through it.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private Context              mContext;
        private LayoutInflater       mInflater;
        private List<HomeModel> mList;

        /**
         * 构造方法
         *
         * @param context 上下文对象
         */
        public MyAdapter(Context context, List<HomeModel> list) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            mList = list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(mInflater.inflate(R.layout.item_home_management, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.tv_name.setText(mList.get(position).getHomeName());
            holder.tv_name_invisible.setText(mList.get(position).getHomeName());
            // Role 2 gets the guest icon and label and no member count. Every other role gets the
            // owner icon and a formatted member count. Example: a home with 3 users formats
            // home_member_num with "3".
            if(mList.get(position).getUserRole() != 2) {
                holder.iv_home.setImageDrawable(getResources().getDrawable(R.mipmap.home_owner));
                holder.tv_num.setVisibility(View.VISIBLE);
                holder.tv_guest.setVisibility(View.GONE);
                holder.tv_num.setText(String.format(getResources().getString(R.string.home_member_num),mList.get(position).getHomeUserConut() + ""));
            } else {
                holder.iv_home.setImageDrawable(getResources().getDrawable(R.mipmap.home_guest));
                holder.tv_num.setVisibility(View.GONE);
                holder.tv_guest.setVisibility(View.VISIBLE);
                // Clearing the count matters because holders are reused across rows.
                holder.tv_num.setText("");
            }
            if (position == 0) {//第一个
                holder.v_topline.setVisibility(View.GONE);
            }
            // Checks the row whose id matches the current home, so a current home must be set
            // while the list is shown. INVISIBLE keeps the check's space, unlike GONE.
            if (mList.get(position).getId() == RoomeConstants.getHomeModel().getId()) {
                holder.iv_select.setVisibility(View.VISIBLE);
            } else {
                holder.iv_select.setVisibility(View.INVISIBLE);
            }
            // The listener keeps the position from this bind. That holds because every reload
            // replaces the adapter rather than changing this list in place. A tap opens settings
            // with from=0 and the row's id, and the result returns with request code 0.
            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeManagementActivity.this, HomeSetActivity.class);
                    intent.putExtra("from",0);
                    intent.putExtra("id",mList.get(position).getId());
                    startActivityForResult(intent,0);
                }
            });


        }

        @Override
        public int getItemCount() {
            // mList is never null here, since initView creates the adapter only for a non-null,
            // non-empty list.
            return mList.size();
        }

        /**
         * Finds each row view once when the holder is created, so binding only sets values.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            private RelativeLayout rl_item;
            private View           v_topline;
            private ImageView      iv_home;
            private TextView       tv_name;
            private TextView       tv_name_invisible;
            private TextView       tv_num;
            private TextView       tv_guest;
            private ImageView      iv_select;

            public MyViewHolder(View itemView) {
                super(itemView);
                rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
                v_topline = itemView.findViewById(R.id.v_topline);
                iv_home = (ImageView) itemView.findViewById(R.id.iv_home);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_name_invisible = (TextView) itemView.findViewById(R.id.tv_name_invisible);
                tv_num = (TextView) itemView.findViewById(R.id.tv_num);
                tv_guest = (TextView) itemView.findViewById(R.id.tv_guest);
                iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
            }
        }
    }
}
