/*
 * Static helper that shows a dialog with a title, a message, a RecyclerView list and two buttons,
 * all supplied by the caller. The dialog it last created stays in listDialog, so the button
 * listeners can dismiss it.
 */
package com.belrovia.android.simpleroome.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;

public class ListDialog {

    /**
     * Thrown so the class cannot be instantiated, even through reflection.
     */
    private ListDialog() {
        /**实例化失败*/
        throw new AssertionError();
    }

    /**
     * Each call to show overwrites this, so it refers only to the most recent dialog.
     */
    public static AlertDialog listDialog;

    public static void show(Context context,
                            String title,
                            String center,
                            LinearLayoutManager layoutManager,
                            RecyclerView.Adapter adapter,
                            String leftBtn,
                            View.OnClickListener leftListener,
                            String rightBn,
                            View.OnClickListener rightListener){
        listDialog = new AlertDialog.Builder(context,R.style.Theme_Transparent).create();
        // The dialog is shown before setContentView, so the custom layout replaces the content the
        // AlertDialog sets up when it is shown.
        listDialog.show();
        listDialog.getWindow().setContentView(R.layout.radio_list_dialog);
        // Touching outside does not close the dialog, so the buttons are the intended way out.
        listDialog.setCanceledOnTouchOutside(false);
        TextView tv_title =  (TextView)listDialog.getWindow().findViewById(R.id.tv_title);//获取标题TextView
        TextView tv_center =  (TextView)listDialog.getWindow().findViewById(R.id.tv_center);//获取提示TextView
        TextView tv_left  = (TextView)listDialog.getWindow().findViewById(R.id.tv_left);//获取左按钮
        TextView tv_right  = (TextView)listDialog.getWindow().findViewById(R.id.tv_right);//获取右按钮
        RecyclerView rc_view  = (RecyclerView) listDialog.getWindow().findViewById(R.id.rv_list);//获取RecycleView

        tv_title.setText(title);//设置标题
        tv_center.setText(center);//设置提示语句
        tv_left.setText(leftBtn);//设置左按钮文字
        tv_left.setOnClickListener(leftListener);//设置左按钮监听
        tv_right.setText(rightBn);//设置右按钮文字
        tv_right.setOnClickListener(rightListener);//设置右按钮监听
        rc_view.setLayoutManager(layoutManager);//设置RecyclerView的LayoutManager
        rc_view.setAdapter(adapter);//设置自定义Adapter
    }


}
