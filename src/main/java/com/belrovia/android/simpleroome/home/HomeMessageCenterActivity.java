/*
 * Shows the home's message list. onCreate fetches it through HomeCommand.getMessageCenter, the
 * success callback stores it in models, and the RecyclerView is built on the UI thread, with
 * MyAdapter drawing each row by message type and audit status. A pending join request offers two
 * buttons: refuse posts a review at once through reviewJoin, while agree opens
 * HomeMessageAgreeActivity with request code 10001. Both paths end by fetching the list again,
 * either on a successful review reply or on RESULT_OK from that screen, and each fetch builds a
 * new adapter.
 */
package com.belrovia.android.simpleroome.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.MessageModel;
import com.belrovia.android.simpleroome.network.HomeCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家庭消息中心
 */

public class HomeMessageCenterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both views are assigned by HomeMessageCenterActivity$$ViewBinder.bind and set to null by its
     * unbind, so they can only be used between those two calls.
     */
    @Bind(R.id.rv_list)
    RecyclerView rv_list;
    @Bind(R.id.tv_center)
    TextView tv_center;

    /**
     * Holds the latest list from the server; it is null until the first fetch succeeds, and each
     * refresh replaces it rather than merging into it.
     */
    protected ArrayList<MessageModel> models;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home_message_center);
        getMessageCenter();
    }


    /**
     * The result is stored in models before initView is posted, so the adapter built there sees
     * the new data. A failure only shows the error text as a toast and leaves any list already on
     * screen as it is.
     */
    private void getMessageCenter() {
        HomeCommand.getMessageCenter(new LBCallBack<LBModel<ArrayList<MessageModel>>>() {
            @Override
            public void onSuccess(LBModel<ArrayList<MessageModel>> result) {
                models = result.data;
                // initView touches views, so it is posted to the UI thread rather than run
                // directly inside the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initView();
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                showToast(errorMsg);
            }
        });
    }



    /**
     * Sets the title and attaches a new LinearLayoutManager and a new MyAdapter over models. It
     * runs after every successful fetch, so each refresh replaces the adapter instead of notifying
     * the old one.
     */
    private void initView() {
        tv_center.setText(R.string.home_message_center);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(new MyAdapter(this, models));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }


    /**
     * Keeps the list reference it was given and reads rows from it both when binding and when a
     * button is clicked.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private Context mContext;
        private LayoutInflater mInflater;
        private List<MessageModel> mList;

        //自定义ViewHolder
        public class MyViewHolder extends RecyclerView.ViewHolder {

            private RelativeLayout rl_item;
            private View v_topline;
            private TextView tv_home;
            private TextView tv_msg;
            private LinearLayout ll_right_text;
            private TextView tv_time;
            private TextView tv_state;
            private LinearLayout ll_right_btn;
            private Button btn_refuse;
            private Button btn_agree;

            public MyViewHolder(View itemView) {
                super(itemView);
                rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);

                v_topline = (View) itemView.findViewById(R.id.v_topline);
                tv_home = (TextView) itemView.findViewById(R.id.tv_home);
                tv_msg = (TextView) itemView.findViewById(R.id.tv_msg);
                ll_right_text = (LinearLayout) itemView.findViewById(R.id.ll_right_text);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                tv_state = (TextView) itemView.findViewById(R.id.tv_state);
                ll_right_btn = (LinearLayout) itemView.findViewById(R.id.ll_right_btn);
                btn_refuse = (Button) itemView.findViewById(R.id.btn_refuse);
                btn_agree = (Button) itemView.findViewById(R.id.btn_agree);
            }
        }

        public MyAdapter(Context context, List<MessageModel> list) {
            this.mContext = context;
            mInflater = LayoutInflater.from(mContext);
            this.mList = list;
        }

        @Override
        public MyAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.item_home_message_center, parent, false));
            return holder;
        }

        /**
         * Each row shows the home name and the message. Type 0 rows switch on audit status: 0
         * shows the time with the agreed label, 1 shows the time with the refused label, and 2
         * hides the text block and shows the refuse and agree buttons. Any other status leaves the
         * row's views as they were last set. Rows of any other type show the time and an empty
         * state label.
         */
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.tv_home.setText(mList.get(position).getHomeName());
            holder.tv_msg.setText(mList.get(position).getMessage());
            if (mList.get(position).getMessageType() == 0) {
                switch (mList.get(position).getAuditStatus()) {
                    case 0:
                        holder.tv_time.setText(StringUtil.getDate(HomeMessageCenterActivity.this, mList.get(position).getGmtCreate(), 0));
                        holder.tv_state.setText(getResources().getText(R.string.home_message_agreed));
                        holder.ll_right_text.setVisibility(View.VISIBLE);
                        holder.ll_right_btn.setVisibility(View.GONE);
                        break;
                    case 1:
                        holder.tv_time.setText(StringUtil.getDate(HomeMessageCenterActivity.this, mList.get(position).getGmtCreate(), 0));
                        holder.tv_state.setText(getResources().getText(R.string.home_message_refused));
                        holder.ll_right_text.setVisibility(View.VISIBLE);
                        holder.ll_right_btn.setVisibility(View.GONE);
                        break;
                    case 2:
                        // Listeners are set on every bind and replace those from the row's earlier
                        // use; they capture position and look up the model in mList when clicked.
                        holder.ll_right_text.setVisibility(View.GONE);
                        holder.ll_right_btn.setVisibility(View.VISIBLE);
                        //对方申请加入
                        holder.btn_refuse.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //拒绝
                                reviewJoin(mList.get(position));
                            }
                        });
                        holder.btn_agree.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //同意
                                Intent intent = new Intent(HomeMessageCenterActivity.this, HomeMessageAgreeActivity.class);
                                // Stored under the key messageModel; the cast requires
                                // MessageModel to implement Parcelable.
                                intent.putExtra("messageModel", (Parcelable) mList.get(position));
                                // 10001 is the request code onActivityResult checks before it
                                // reloads the list.
                                startActivityForResult(intent, 10001);
                            }
                        });
                        break;
                    default:
                        break;
                }
            } else {
                //邀请他人加入
                holder.tv_time.setText(StringUtil.getDate(HomeMessageCenterActivity.this, mList.get(position).getGmtCreate(), 0));
                // The state text is cleared because a recycled row may still carry an agreed or
                // refused label.
                holder.tv_state.setText("");
                holder.ll_right_text.setVisibility(View.VISIBLE);
                holder.ll_right_btn.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    /**
     * Sends a refusal for one join request. homeId and userId come from the message, auditStatus
     * is fixed at 1, and Gson serializes the object; for example, homeId 5 and userId 7 give
     * {"homeId":5,"userId":7,"auditStatus":1}. That string becomes the request body with the
     * RoomeConstants.JSON media type.
     */
    private void reviewJoin(MessageModel messageModel) {
        RefuseModel model = new RefuseModel();
        model.homeId = messageModel.getHomeId();
        model.userId = messageModel.getUserId();
        model.auditStatus = 1;
        String jsonStr = new Gson().toJson(model);
        try {
            new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //创建RequestBody对象,（okhttp3.MediaType, java.lang.String）
        //第一个参数：数据类型
        //第二个参数：上传的数据
        RequestBody formBody = RequestBody.create(RoomeConstants.JSON, jsonStr.toString());

        HomeCommand.reviewJoin(formBody, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> model) {
                // A reply that arrives with success false neither reloads the list nor shows a
                // message.
                if (model.success) {
                    getMessageCenter();
                }

            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                showToast(errorMsg);
            }
        });
    }

    /**
     * Request payload for reviewJoin; Gson writes its three fields as the JSON keys homeId, userId
     * and auditStatus.
     */
    private class RefuseModel {
        public long homeId;
        public long userId;
        public Integer auditStatus;   //0同意，1拒绝
    }


    /**
     * Reloads the list only when the result is RESULT_OK and the request code is 10001 from the
     * agree screen; cancelled results and other request codes change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 10001:
                        getMessageCenter();
                        break;
                    default:
                        break;
                }
            default:
                break;
        }
    }

}
