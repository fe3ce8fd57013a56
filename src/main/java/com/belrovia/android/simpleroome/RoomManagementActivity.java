/*
 * Lists the rooms in the shared RoomeConstants.mRoomModelList, placing rooms with options 0 in
 * ll_rooms and all others in ll_rooms_default. With from 0 the screen only manages rooms. With any
 * other value it also shows an edit toggle, and with from 1 outside edit mode a row tap returns
 * that room as result 2 with its id, type and name. Outside picking, a tap opens RoomSetActivity
 * for the room, except for rooms with options 1, which only show a toast. setRooms rebuilds both
 * lists on every resume and on every edit toggle.
 */
package com.belrovia.android.simpleroome;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.RoomModel;

public class RoomManagementActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.rl_right)
    RelativeLayout rl_right;

    @Bind(R.id.tv_center)
    TextView tv_center;

    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.ll_rooms)
    LinearLayout ll_rooms;
    @Bind(R.id.ll_rooms_default)
    LinearLayout ll_rooms_default;

    @Bind(R.id.rl_add)
    RelativeLayout rl_add;
    @Bind(R.id.tv_room_tip)
    TextView tv_room_tip;
    @Bind(R.id.ll_room_user)
    LinearLayout ll_room_user;

    /**
     * Toggled by rl_right; when true, rows in picker mode open the room editor instead of
     * selecting the room.
     */
    private boolean isEdit;

    /**
     * Id of the selected room; it stays 0 when the room list was empty in onCreate.
     */
    private long mRoomid;
    private int from = 0;
    /**
     * Any nonzero value hides the selection check mark on every row.
     */
    private int mRoomIdNull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_room_management);
        mRoomIdNull=getIntent().getIntExtra("roomIdNull", 0);
        // The default argument is evaluated even when a roomid extra is present, so indexing [0]
        // needs this guard against an empty list.
        if(RoomeConstants.mRoomModelList.length!=0) {
            mRoomid = getIntent().getLongExtra("roomid", RoomeConstants.mRoomModelList[0].getId());
        }
        from = getIntent().getIntExtra("from", 0);
        initView();
    }

    private void initView() {
        if (from == 0) {
            tv_center.setText(R.string.room_management);
        } else {
            tv_center.setText(R.string.choose_room);
            rl_right.setVisibility(View.VISIBLE);
            tv_right.setText(R.string.room_edit);
            rl_right.setOnClickListener(this);
            tv_room_tip.setVisibility(View.VISIBLE);
        }

        // Only home user role 0 gets a visible, clickable add row.
        if(RoomeConstants.getHomeUserRole()==0) {
            rl_add.setOnClickListener(this);
            rl_add.setVisibility(View.VISIBLE);
        }else{
            rl_add.setVisibility(View.GONE);
        }
    }


    private void setRooms(){
        // Clearing first keeps repeated calls from onResume and the edit toggle from stacking
        // duplicate rows.
        if(ll_rooms.getChildCount()!=0){
            ll_rooms.removeAllViews();
        }
        if(ll_rooms_default.getChildCount()!=0){
            ll_rooms_default.removeAllViews();
        }
        // With no rooms the method returns before ll_room_user's visibility is updated, so that
        // block keeps its previous state.
        if(RoomeConstants.mRoomModelList.length==0)return;
        if(from==1&&!isEdit){
            boolean isCheck=false;
            RoomModel mDefaultModel=null;
            // The loop stops at the selected room, so mDefaultModel is the last options-1 room
            // seen before it. For example, with rooms A (options 1) and B (options 0) and mRoomid
            // 99, nothing matches, mDefaultModel is A, and the selection falls back to A.
            for(RoomModel model:RoomeConstants.mRoomModelList){
                if(model.getId()==mRoomid){
                  isCheck=true;
                    break;
                }else{
                if(model.getOptions()==1){
                    mDefaultModel=model;

                }
                }
            }
            // selected room no longer exists: fall back to the default room
            if(!isCheck&&mDefaultModel!=null){
                mRoomid=mDefaultModel.getId();
                Intent intent=new Intent();
                intent.putExtra("roomid", mDefaultModel.getId());
                intent.putExtra("roomtype", mDefaultModel.getRoomType());
                intent.putExtra("roomname", mDefaultModel.getRoomName());
                // The result is set without finishing, so the caller still receives the fallback
                // room if the user simply backs out.
                setResult(2, intent);
            }
        }

        View v_line_left=null;
        View v_line=null;
        for(final RoomModel model:RoomeConstants.mRoomModelList){
            View view=LayoutInflater.from(this).inflate(R.layout.item_room, null);
            TextView tv_room_name=(TextView)view.findViewById(R.id.tv_room_name);
            TextView tv_right=(TextView)view.findViewById(R.id.tv_right);
            ImageView iv_select=(ImageView)view.findViewById(R.id.iv_select);
            // In picker mode the right-hand text is hidden, and the check mark appears only on the
            // selected room while mRoomIdNull is 0.
            if(from==1&&!isEdit){
                tv_right.setVisibility(View.GONE);
                if(model.getId()==mRoomid&&mRoomIdNull==0){
                    iv_select.setVisibility(View.VISIBLE);
                }
            }

            if(model.getOptions()==1){
                tv_right.setVisibility(View.GONE);
            }

            tv_room_name.setText(model.getRoomName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(from==1&&!isEdit){
                        Intent intent=new Intent();
                        intent.putExtra("roomid", model.getId());
                        intent.putExtra("roomtype", model.getRoomType());
                        intent.putExtra("roomname", model.getRoomName());
                        setResult(2, intent);
                        finish();
                    }else{
                        if(model.getOptions()==1){
                            showToast(getResources().getString(R.string.not_defined_room_del_tip));
                        }else {
                            Intent intent = new Intent(RoomManagementActivity.this, RoomSetActivity.class);
                            intent.putExtra("type", 0);
                            intent.putExtra("model", model);
                            startActivity(intent);
                        }
                    }
                }
            });
            if(model.getOptions()==0) {
                ll_rooms.addView(view);
                // Keeps the separators of the last user room added, so after the loop they belong
                // to the bottom row of ll_rooms.
                v_line_left = view.findViewById(R.id.v_line_left);
                v_line = view.findViewById(R.id.v_line);
            }else{
                ll_rooms_default.addView(view);
            }
        }
        // The ll_room_user block is shown only when at least one room has options 0. Its last row
        // swaps its left-inset line for the full-width v_line.
        if(ll_rooms.getChildCount()>0){
            ll_room_user.setVisibility(View.VISIBLE);
            if(v_line_left!=null){
                v_line_left.setVisibility(View.GONE);
                v_line.setVisibility(View.VISIBLE);
            }
        }else{
             ll_room_user.setVisibility(View.GONE);
         }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_add:
                Intent intent1 = new Intent(this, RoomSetActivity.class);
                // Type 1 opens RoomSetActivity to add a room; row taps use type 0 and pass the
                // existing model.
                intent1.putExtra("type", 1);
                startActivity(intent1);
                break;
            case R.id.rl_right:
                isEdit=!isEdit;
                // Rebuilding the rows right after the toggle makes their click behaviour and check
                // marks match the new mode.
                tv_right.setText(isEdit?R.string.complete:R.string.edit);
                setRooms();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on each resume picks up any change to RoomeConstants.mRoomModelList made
        // while another screen was in front.
        setRooms();
    }

}
