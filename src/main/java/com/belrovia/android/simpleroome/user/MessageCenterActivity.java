/*
 * Lists the user's messages page by page in a RecyclerView and lets the user open them, mark them
 * read, or agree to or refuse a pending request. onCreate calls getMessage, which sets up the
 * views and fetches page mPage. On the first non-empty page it stores the result in mModels and
 * calls initView again, which creates the adapter. Later pages come from the load-more listener,
 * which appends to the same mModels list the adapter holds and then advances mPage. Each stored
 * page passes through removeSameMsg. Agree and refuse outcomes are written into mModels by
 * position before the adapter is told to redraw.
 */
package com.belrovia.android.simpleroome.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.WebActivity;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.home.HomeMessageAgreeActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.UserMessageModel;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.RoomeCommand;
import com.belrovia.android.simpleroome.util.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class MessageCenterActivity extends BaseActivity {

    /**
     * List of loaded messages that the activity and adapter share. It stays null until the first
     * non-empty page arrives, and the adapter is built on this same list object, so appends and
     * removals here show after notifyDataSetChanged.
     */
    private ArrayList<UserMessageModel> mModels;

    private MyAdapter adapter;

    /**
     * Zero-based page index sent to findMessageList. It advances only after a page with at least
     * one message, so an empty or failed load asks for the same page again next time.
     */
    private int mPage = 0;

    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.tv_center)
    TextView tv_center;

    @Bind(R.id.srl_refresh)
    SmartRefreshLayout srl_refresh;
    @Bind(R.id.rv_list)
    RecyclerView rv_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_message_center);

        getMessage();
    }

    /**
     * Runs once before any data and again once the first page is stored. Each call registers the
     * listeners again and sets a new layout manager, and only a call that sees a non-null mModels
     * attaches an adapter.
     */
    private void initView() {
        tv_center.setText(R.string.home_message_center);

        // Pull-to-refresh is off and only pull-up loading is used. Loading is not offered while
        // the list does not fill the screen.
        srl_refresh.setEnableRefresh(false);
        srl_refresh.setEnableLoadMore(true);
        srl_refresh.setEnableLoadMoreWhenContentNotFull(false);
        srl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh is disabled above, so this handler only ends a refresh after 2000 ms and
                // loads no data.
                refreshlayout.finishRefresh(2000);
            }
        });
        srl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                // A running refresh skips this load-more request.
                if(refreshlayout.isRefreshing()){
                    return;
                }

                RoomeCommand.findMessageList(mPage, new LBCallBack<LBModel<ArrayList<UserMessageModel>>>() {
                    @Override
                    public void onSuccess(LBModel<ArrayList<UserMessageModel>> message) {
                        // An empty page leaves mModels and mPage unchanged, but the load-more
                        // indicator is still finished below.
                        if(message != null && message.data.size() > 0){
                            // If no first page was stored yet, this page becomes the list and
                            // initView builds the adapter on the UI thread.
                            if(mModels == null){
                                mModels = message.data;
                                removeSameMsg();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        initView();
                                    }
                                });
                            } else {
                                final ArrayList<UserMessageModel> page = message.data;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The append and the duplicate removal both run on the UI
                                        // thread, so the adapter's list only changes on the thread
                                        // that draws it.
                                        for(UserMessageModel userMessageModel : page){
                                            mModels.add(userMessageModel);
                                        }
                                        if(adapter != null){
                                            removeSameMsg();
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            initView();
                                        }
                                    }
                                });
                            }
                            mPage ++;
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Ends the load-more animation after 500 ms, whether or not the
                                // page had data.
                                refreshlayout.finishLoadmore(500);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        showToast(msg);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Ends loading with a failure result; mPage is not advanced, so
                                // the next pull retries the same page.
                                refreshlayout.finishLoadmore(false);
                            }
                        });
                    }
                });
            }
        });

        rv_list.setLayoutManager(new LinearLayoutManager(this));

        if (mModels != null) {
            removeSameMsg();
            adapter = new MyAdapter(this, mModels);
            rv_list.setAdapter(adapter);
        }

    }

    private void getMessage() {
        // This first call shows the title and list settings before any data exists; the adapter
        // comes from the second initView call after the page is stored.
        initView();
        RoomeCommand.findMessageList(mPage, new LBCallBack<LBModel<ArrayList<UserMessageModel>>>() {
            @Override
            public void onSuccess(LBModel<ArrayList<UserMessageModel>> message) {
                if(message != null && message.data.size() > 0){
                    mPage ++;
                    // Only fills mModels while it is still null; if a list is already stored, this
                    // page still advances mPage but its messages are not added.
                    if(mModels == null){
                        mModels = message.data;
                        removeSameMsg();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initView();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // On failure mModels stays null and mPage stays 0, so a later load-more request
                // asks for page 0 and builds the list itself.
                showToast(msg);

            }
        });
    }

    /**
     * Builds the row title from the message type. homeCount is the count of homes; the home
     * name is shown only when it is above 1, except for type 0 sent by the current user, where it
     * is always shown. Home names are cut to 18 by getEllipsizedStr, and type 2 also cuts the
     * title type.
     */
    private String getLabel(UserMessageModel userMessageModel, int homeCount){
        // A type outside 0 to 3 matches no case, and the empty string is returned.
        String title = "";

        switch (userMessageModel.getMessageType()){
            case 0:
                if(userMessageModel.getApplyUser() == RoomeConstants.mUserModel.userId){
                    title = StringUtil.getEllipsizedStr(userMessageModel.getTitle().getHomeName(), 18) + "  " + userMessageModel.getTitle().getTitleType();
                } else {
                    title = (homeCount > 1 ? StringUtil.getEllipsizedStr(userMessageModel.getTitle().getHomeName(), 18) + "  ": "") + userMessageModel.getTitle().getTitleType();
                }
                break;
            case 1:
                title = (homeCount > 1 ? StringUtil.getEllipsizedStr(userMessageModel.getTitle().getHomeName(), 18) + "  ": "") + userMessageModel.getTitle().getTitleType();
                break;
            case 2:
                // With homeCount 2 this gives the home name, two spaces, the title type cut to 18,
                // two spaces and the device name; with one home the leading home name part is
                // dropped.
                title = (homeCount > 1 ? StringUtil.getEllipsizedStr(userMessageModel.getTitle().getHomeName(), 18) + "  " : "")
                        + StringUtil.getEllipsizedStr(userMessageModel.getTitle().getTitleType(), 18) + "  " + userMessageModel.getTitle().getDeviceName() + "";
                break;
            case 3:
                // Type 3 uses the title type alone, whatever homeCount is.
                title = userMessageModel.getTitle().getTitleType();
                break;
        }

        return title;
    }
    /**
     * Turns a millisecond timestamp into an age label: a date at 24 hours or older, otherwise
     * whole hours, otherwise whole minutes, otherwise the just-now string. A timestamp in the
     * future also gives just-now. For example, 90 minutes ago is 5,400,000 ms, which is at least
     * one hour, and 5,400,000 / 3,600,000 gives 1, since integer division drops the fraction.
     */
    private String getMessageTime(long messageTime) {
        String time = "";
        long residualTime = System.currentTimeMillis() - messageTime;

        if (residualTime >= 24 * 60 * 60 * 1000L) {                  //大于24h怎显示具体时间
            time = StringUtil.getDate(this, messageTime, "MM/dd HH:mm");
        } else if (residualTime >= 60 * 60 * 1000L) {
            // time is still empty here, so the count reaches the format as text rather than as a
            // number.
            time = time + String.format(getResources().getString(R.string.n_hours_ago), time + residualTime / (60 * 60 * 1000L));
        } else if (residualTime >= 60 * 1000L) {
            time = time + String.format(getResources().getString(R.string.n_minutes_ago), time + residualTime / (60 * 1000L));
        } else {
            time = getResources().getString(R.string.the_just);
        }

        return time;
    }


    /**
     * 根据当前文字内容，判断是否产生了省略。
     *
     * @param tv
     * @return 是否产生了省略
     */
    private boolean getisEllipsized(TextView tv) {
        // getLayout is null before the view has been laid out, and then this returns false. Only
        // the last line's ellipsis count is checked.
        Layout layout = tv.getLayout();
        boolean isEllipsized = false;

        if (layout != null) {

            int lineCount = layout.getLineCount();
            if (lineCount > 0) {
                isEllipsized = layout.getEllipsisCount(lineCount - 1) > 0 ? true : false;
            }
        }
        return isEllipsized;
    }

    /**
     * Sends a refusal: the home, user and applicant ids go into a JSON body with auditStatus 1. On
     * a successful reply, the row at position gets status 1 and the current time, which the
     * adapter shows as refused. position must still point to the same message in mModels when the
     * reply arrives.
     */
    private void reviewJoin(UserMessageModel model, final int position, long id) {
        RefuseModel refuseModel = new RefuseModel();
        refuseModel.homeId = model.getHomeId();
        refuseModel.userId = model.getUserId();
        refuseModel.applyUser = model.getApplyUser();
        refuseModel.auditStatus = 1;

        Gson gson = new Gson();
        String json = gson.toJson(refuseModel);

        HomeCommand.reviewJoin(RequestBody.create(RoomeConstants.JSON, json), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> model) {
                // A reply with success false changes nothing and shows no message.
                if (model.success) {
                    mModels.get(position).setAuditStatus(1);
                    mModels.get(position).setAuditDates(System.currentTimeMillis());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                showToast(msg);
            }
        });
    }

    /**
     * Handles the result of HomeMessageAgreeActivity, which the agree button starts with request
     * code 10001. On RESULT_OK, the returned position extra picks the row in mModels to mark
     * agreed with status 0 and the current time. If the extra is missing it reads as -1 and
     * nothing changes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode != RESULT_OK){
            return;
        }

        if (requestCode == 10001) {
            if(data != null){
                int position = data.getIntExtra("position", -1);
                if(position >= 0){
                    mModels.get(position).setAuditStatus(0);
                    mModels.get(position).setAuditDates(System.currentTimeMillis());
                    if(adapter != null){
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Keeps the first message for each id and removes later ones in place, stepping i back after a
     * removal so the element shifted into slot i is checked too. For ids [5, 7, 5, 9], index 2 is
     * removed, i returns to 1 and then moves to 2, where 9 is checked, giving [5, 7, 9]. Each
     * check scans ids, so the cost grows with the square of the list size.
     */
    private void removeSameMsg(){
        ArrayList<Long> ids = new ArrayList<Long>();
        for(int i = 0; i < mModels.size(); i++){
            if(ids.contains(mModels.get(i).getId())){
                mModels.remove(i);
                i --;
            } else {
                ids.add(mModels.get(i).getId());
            }
        }
    }

    /**
     * Request body for reviewJoin; Gson writes these public fields into the JSON under their field
     * names.
     */
    private class RefuseModel {
        public Integer auditStatus;
        public long    homeId;
        public long    userId;
        public long    applyUser;
    }

    /**
     * Binds each UserMessageModel to a row. It holds the list it is given rather than a copy, so
     * it always shows the current contents of mModels.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private Context c;
        private LayoutInflater mInflater;
        private List<UserMessageModel> mList;
        private Drawable left_read;
        private Drawable left_unread;
        private int homeSize;

        public MyAdapter(Context context, List<UserMessageModel> list) {
            this.c = context;
            this.mInflater = LayoutInflater.from(c);
            // Read once here, so a later change in the number of homes does not affect labels
            // until a new adapter is built.
            this.homeSize = RoomeConstants.mHomeModelList.size();
            this.mList = list;
            left_read = getResources().getDrawable(R.drawable.circle_transparent);
            // setCompoundDrawables draws with the bounds already set on the drawable, so both dots
            // are sized to their minimum size once here.
            left_read.setBounds(0, 0, left_read.getMinimumWidth(), left_read.getMinimumHeight());
            left_unread = getResources().getDrawable(R.drawable.circle_home);
            left_unread.setBounds(0, 0, left_unread.getMinimumWidth(), left_unread.getMinimumHeight());
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(mInflater.inflate(R.layout.item_message_center,
                    parent, false));
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // isRead 0 gets the transparent dot and any other value gets the colored dot. The
            // click handlers set isRead to 0 when it was 1, so 1 marks an unread message. isTop 0
            // uses the normal text color and any other value uses the highlight color.
            holder.tv_message.setCompoundDrawables(mList.get(position).getIsRead() == 0 ? left_read : left_unread, null, null, null);
            holder.tv_message.setTextColor(getResources().getColor(mList.get(position).getIsTop() == 0 ? R.color.c_333333 : R.color.c_ff7243));
            holder.tv_message.setText(mList.get(position).getMessage());
            holder.tv_label.setText(getLabel(mList.get(position),homeSize));
            // The default time is the send date; for type 0 rows already agreed or refused, it is
            // replaced with the audit date below.
            holder.tv_time.setText(getMessageTime(mList.get(position).getSendDate()));
            holder.tv_next.setVisibility(View.GONE);

            switch (mList.get(position).getMessageType()){
                // Type 0 rows have no click action on the row itself, and their audit status
                // decides between a result label and the agree and refuse buttons.
                case 0:
                    holder.tv_message.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    holder.rl_item.setOnClickListener(null);
                    switch (mList.get(position).getAuditStatus()){
                        case 0:             //同意
                            holder.ll_right_btn.setVisibility(View.GONE);
                            holder.tv_extra.setVisibility(View.VISIBLE);
                            holder.tv_extra.setText(R.string.home_message_agreed);
                            holder.tv_time.setText(getMessageTime(mList.get(position).getAuditDates()));
                            break;
                        case 1:             //拒绝
                            holder.ll_right_btn.setVisibility(View.GONE);
                            holder.tv_extra.setVisibility(View.VISIBLE);
                            holder.tv_extra.setText(R.string.home_message_refused);
                            holder.tv_time.setText(getMessageTime(mList.get(position).getAuditDates()));
                            break;
                        case 2:             //待审核
                            holder.tv_time.setText(getMessageTime(mList.get(position).getSendDate()));

                            // The applicant sees a waiting label, and any other user sees the
                            // agree and refuse buttons.
                            if(mList.get(position).getApplyUser() == RoomeConstants.mUserModel.userId){
                                holder.tv_extra.setText(R.string.wait_review);
                                holder.tv_extra.setVisibility(View.VISIBLE);
                                holder.ll_right_btn.setVisibility(View.GONE);
                            } else {
                                holder.tv_extra.setVisibility(View.GONE);
                                holder.ll_right_btn.setVisibility(View.VISIBLE);
                                holder.btn_agree.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Marks the row read without redrawing it, then passes
                                        // position so onActivityResult can update this row once
                                        // the agree screen returns.
                                        mList.get(position).setIsRead(0);
                                        Intent intent = new Intent(MessageCenterActivity.this, HomeMessageAgreeActivity.class);
                                        intent.putExtra("position", position);
                                        intent.putExtra("id", mList.get(position).getId());
                                        intent.putExtra("applyuser", mList.get(position).getApplyUser());
                                        startActivityForResult(intent, 10001);
                                    }
                                });

                                holder.btn_refuse.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Marks the row read without redrawing; reviewJoin redraws
                                        // once the refusal succeeds.
                                        mList.get(position).setIsRead(0);
                                        reviewJoin(mList.get(position), position, mList.get(position).getId());
                                    }
                                });
                            }
                            break;
                    }
                    break;
                case 1:
                case 2:
                case 3:
                    // Types 1 to 3 end-ellipsize the message and hide the buttons and extra label,
                    // since they take no agree or refuse action.
                    holder.tv_message.setEllipsize(TextUtils.TruncateAt.END);
                    holder.ll_right_btn.setVisibility(View.GONE);
                    holder.tv_extra.setVisibility(View.GONE);

                    holder.btn_agree.setOnClickListener(null);

                    // Runs 300 ms later so the text views have a layout and ellipsis can be
                    // measured. The runnable holds the holder and position, and does nothing if the
                    // holder has since been rebound to another row.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(holder.getAdapterPosition() != position){
                                return;
                            }

                            // A row leads somewhere when haveDetail is 1 or 2, or when its label
                            // or message is cut off, so the full text can be opened on another
                            // screen.
                            if(mList.get(position).getHaveDetail() == 1 || mList.get(position).getHaveDetail() == 2
                                    ||(getisEllipsized(holder.tv_label) || getisEllipsized(holder.tv_message))){
                                holder.tv_extra.setText("");
                                holder.tv_extra.setVisibility(View.VISIBLE);
                                holder.tv_next.setVisibility(View.VISIBLE);
                                holder.rl_item.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(mList.get(position).getIsRead() == 1){
                                            mList.get(position).setIsRead(0);
                                            adapter.notifyDataSetChanged();
                                        }

                                        Intent intent;
                                        // haveDetail 2 opens the detail string in WebActivity as a
                                        // URL. Otherwise the whole model is passed to
                                        // MessageDetailActivity, including rows shown only because
                                        // their text was cut off.
                                        if(mList.get(position).getHaveDetail() == 2){
                                            intent = new Intent(MessageCenterActivity.this, WebActivity.class);
                                            intent.putExtra("url", mList.get(position).getDetail());
                                        } else {
                                            intent = new Intent(MessageCenterActivity.this, MessageDetailActivity.class);
                                            intent.putExtra("model", mList.get(position));
                                        }
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                // Rows with nothing more to show just mark themselves read when
                                // tapped.
                                holder.rl_item.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(mList.get(position).getIsRead() == 1){
                                            mList.get(position).setIsRead(0);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                            }

                        }
                    }, 300);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Counts the list the adapter holds, so it reflects appends and removals made through
            // mModels.
            return mList.size();
        }

        /**
         * Looks up the row's views once when the holder is created, so each bind only sets their
         * contents.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            private RelativeLayout rl_item;
            private TextView tv_message;
            private TextView tv_label;
            private TextView tv_time;
            private LinearLayout ll_right_btn;
            private Button btn_refuse;
            private Button btn_agree;
            private TextView tv_extra;
            private TextView tv_next;

            public MyViewHolder(View view) {
                super(view);
                rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
                tv_message = (TextView) view.findViewById(R.id.tv_message);
                tv_label = (TextView) view.findViewById(R.id.tv_label);
                tv_time = (TextView) view.findViewById(R.id.tv_time);
                ll_right_btn = (LinearLayout) view.findViewById(R.id.ll_right_btn);
                btn_refuse = (Button) view.findViewById(R.id.btn_refuse);
                btn_agree = (Button) view.findViewById(R.id.btn_agree);
                tv_extra = (TextView) view.findViewById(R.id.tv_extra);
                tv_next = (TextView) view.findViewById(R.id.tv_next);
            }
        }
    }
}
