/*
 * Lets the user pick one of three distance rows in a bottom dialog, marking the chosen row with a
 * visible image. The incoming distanceClass is grouped as 0 to 3 for the first row, 4 and 5 for
 * the second, and 6 and 7 for the third; any other value marks no row. A tap replaces the value
 * with the top of that row's range, 3, 5 or 7, which getDistanceClass reports afterwards.
 * setDistanceClass must come before the centre view is built.
 */
package com.belrovia.android.simpleroome.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BottomSureBaseDialog;

public class SwitchBtDistanceDialog extends BottomSureBaseDialog {

    private RelativeLayout rl_distance_1,rl_distance_2,rl_distance_3;
    private ImageView iv_distance_1,iv_distance_2,iv_distance_3;
    private int distanceClass;



    public SwitchBtDistanceDialog(Context context) {
        super(context);
    }

    @Override
    protected View getCenterView() {
        // Inflating with a null parent means the root's own layout parameters from the XML are not
        // applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_switch_bt_distance,null);
        rl_distance_1=(RelativeLayout) view.findViewById(R.id.rl_distance_1);
        iv_distance_1=(ImageView) view.findViewById(R.id.iv_distance_1);
        rl_distance_2=(RelativeLayout) view.findViewById(R.id.rl_distance_2);
        iv_distance_2=(ImageView) view.findViewById(R.id.iv_distance_2);
        rl_distance_3=(RelativeLayout) view.findViewById(R.id.rl_distance_3);
        iv_distance_3=(ImageView) view.findViewById(R.id.iv_distance_3);

        // For example, a stored class of 4 shows only the second mark, and if no row is tapped
        // getDistanceClass still returns 4.
        iv_distance_1.setVisibility(distanceClass==0||distanceClass==1||distanceClass==2||distanceClass==3?View.VISIBLE:View.GONE);
        iv_distance_2.setVisibility(distanceClass==4||distanceClass==5?View.VISIBLE:View.GONE);
        iv_distance_3.setVisibility(distanceClass==6||distanceClass==7?View.VISIBLE:View.GONE);
        rl_distance_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler sets all three marks, so exactly one stays visible after any tap,
                // even when the starting value marked none.
                iv_distance_1.setVisibility(View.VISIBLE);
                iv_distance_2.setVisibility(View.GONE);
                iv_distance_3.setVisibility(View.GONE);
                distanceClass=3;

            }
        });
        rl_distance_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_distance_1.setVisibility(View.GONE);
                iv_distance_2.setVisibility(View.VISIBLE);
                iv_distance_3.setVisibility(View.GONE);
                distanceClass=5;
            }
        });
        rl_distance_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_distance_1.setVisibility(View.GONE);
                iv_distance_2.setVisibility(View.GONE);
                iv_distance_3.setVisibility(View.VISIBLE);
                distanceClass=7;
            }
        });

        return view;
    }

    public void setDistanceClass(int distanceClass) {
        this.distanceClass = distanceClass;
    }

    public int getDistanceClass() {
        return distanceClass;
    }
}
