/*
 * Shows a full-width bottom dialog with three scroll wheels for picking a date from 1900 through
 * the current year, under a title bar with left, center and right labels. Callers set the labels,
 * button listeners and initial date through the setters before the dialog is first shown, because
 * onCreate reads them once in initView and initDate. Each time any wheel stops scrolling, the
 * shared listener rebuilds the day wheel for the chosen year and month and stores the picked date
 * as a yyyy-MM-dd string, which getChosebirthday returns. Both default button listeners only
 * dismiss the dialog.
 */
package com.belrovia.android.simpleroome.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.datepicker.OnWheelScrollListener;
import com.belrovia.android.simpleroome.datepicker.WheelView;
import com.belrovia.android.simpleroome.datepicker.adapter.NumericWheelAdapter;
import com.belrovia.android.simpleroome.util.IntegerUtil;

import java.util.Calendar;

public class BirthdayDialog extends Dialog {
	private Context mContext = null;
	/**
	 * Default for the left button; a replacement passed to setmLeftListener only takes effect if
	 * set before onCreate attaches it in initView, and it does not dismiss unless it calls dismiss
	 * itself.
	 */
	private View.OnClickListener mLeftListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
	private View.OnClickListener mRightListener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
	private String mLetfStr;
	private String mCenterStr;
	private String mRightStr;
	private RelativeLayout rl_top_left;
	private RelativeLayout rl_top_right;
	private TextView tv_top_left;
	private TextView tv_top_right;
	private TextView tv_top_center;
	private WheelView v_year;
	private WheelView v_month;
	private WheelView v_day;
	private  int startyear=1900;
	/**
	 * Today's date is read once when the dialog object is built; Calendar.MONTH is zero-based, so
	 * one is added to get 1 to 12. These values cap the year wheel and are the default selection.
	 */
	private  Calendar c=Calendar.getInstance();
	private  int norYear=c.get(Calendar.YEAR);
	private  int norMonth=c.get(Calendar.MONTH)+1;
	private  int norDay=c.get(Calendar.DAY_OF_MONTH);
	private int mCurYear=norYear;
	private int mCurMonth=norMonth;
	private int mCurDay=norDay;
	/**
	 * Stays empty until a wheel finishes scrolling or setChosebirthday is called, so reading it
	 * before any scroll gives an empty string.
	 */
	private String chosebirthday="";
	public BirthdayDialog(Context context) {
		super(context, R.style.iosDialogAnimTheme);
		mContext=context;

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_birthday);
		initView();
	}

	private void initView() {
		rl_top_left= (RelativeLayout) findViewById(R.id.rl_top_left);
		rl_top_right= (RelativeLayout) findViewById(R.id.rl_top_right);
		tv_top_left= (TextView) findViewById(R.id.tv_top_left);
		tv_top_right= (TextView) findViewById(R.id.tv_top_right);
		tv_top_center= (TextView) findViewById(R.id.tv_top_center);
		v_year= (WheelView) findViewById(R.id.year);
		v_month= (WheelView) findViewById(R.id.month);
		v_day= (WheelView) findViewById(R.id.day);
		// Labels left null keep the text from the layout.
		if(mLetfStr!=null){
			tv_top_left.setText(mLetfStr);
		}
		if(mCenterStr!=null){
			tv_top_center.setText(mCenterStr);
		}
		if(mRightStr!=null){
			tv_top_right.setText(mRightStr);
		}
		rl_top_left.setOnClickListener(mLeftListener);
		rl_top_right.setOnClickListener(mRightListener);
		initDate();
		setPosition();
	}

	private void initDate() {
		// The year wheel covers startyear to norYear inclusive, so item index i means year
		// startyear + i.
		NumericWheelAdapter yearAdapter=new NumericWheelAdapter(mContext, startyear, norYear);
		yearAdapter.setLabel(mContext.getResources().getString(R.string.year));
		v_year.setViewAdapter(yearAdapter);
		v_year.setCyclic(false);//是否可循环滑动
		v_year.addScrollingListener(scrollListener);


		NumericWheelAdapter monthAdapter=new NumericWheelAdapter(mContext, 1, 12,"%02d");
		monthAdapter.setLabel(mContext.getResources().getString(R.string.month));
		v_month.setViewAdapter(monthAdapter);
		v_month.setCyclic(false);
		v_month.addScrollingListener(scrollListener);

		// The day wheel is sized for the initial year and month before its selection is set below.
		initDay(mCurYear, mCurMonth);
		v_day.setCyclic(false);
		v_day.addScrollingListener(scrollListener);
		v_year.setVisibleItems(7);//设置显示行数
		v_month.setVisibleItems(7);
		v_day.setVisibleItems(7);
		// Wheels are indexed from zero: mCurYear 1990 selects item 90, mCurMonth 3 selects item 2,
		// and mCurDay 15 selects item 14.
		v_year.setCurrentItem(mCurYear-startyear);
		v_month.setCurrentItem(mCurMonth - 1);
		v_day.setCurrentItem(mCurDay - 1);
	}
	/**
	 * 设置dialog 的位置
	 */
	private void setPosition() {
		// Anchors the window at the bottom-left and sets its width to the full screen width in
		// pixels, so the dialog spans the bottom edge.
		Window mWindow = getWindow();
		//定义一个WindowManager.LayoutParams对象
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		//设置要显示在屏幕中的位置
		mWindow.setGravity(Gravity.BOTTOM| Gravity.LEFT);
		lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
		mWindow.setAttributes(lp);//最终将属性设置进去

	}
	private OnWheelScrollListener scrollListener=new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Converts wheel indices back to a year and a 1-based month, then rebuilds the day
			// wheel so its range matches that month.
			int curyear = v_year.getCurrentItem() + startyear;
			int n_month = v_month.getCurrentItem() + 1;
			initDay(curyear, n_month);
			// Builds yyyy-MM-dd with month and day zero-padded: year item 90, month item 2 and day
			// item 14 give 1990-03-15.
			chosebirthday=(v_year.getCurrentItem() + startyear)+"-"+(v_month.getCurrentItem() + 1<10?("0"+(v_month.getCurrentItem() + 1)):v_month.getCurrentItem() + 1) + "-"
					+ (v_day.getCurrentItem() + 1<10?("0"+(v_day.getCurrentItem() + 1)):v_day.getCurrentItem() + 1);
		}
	};

	/**
	 * 初始化天
	 */
	private void initDay(int n_year, int n_month) {
		// The upper bound of the day range comes from IntegerUtil.getDay for the given year and
		// month; the adapter is replaced on each call.
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(mContext, 1, IntegerUtil.getDay(n_year, n_month),"%02d");
		numericWheelAdapter.setLabel(mContext.getResources().getString(R.string.day));
		v_day.setViewAdapter(numericWheelAdapter);
	}

	public void setmLetfStr(String mLetfStr) {
		this.mLetfStr = mLetfStr;
	}

	public void setmCenterStr(String mCenterStr) {
		this.mCenterStr = mCenterStr;
	}

	public void setmRightStr(String mRightStr) {
		this.mRightStr = mRightStr;
	}

	public void setmLeftListener(View.OnClickListener mLeftListener) {
		this.mLeftListener = mLeftListener;
	}

	public void setmRightListener(View.OnClickListener mRightListener) {
		this.mRightListener = mRightListener;
	}

	/**
	 * Initial selection, read only in initDate, so it must be set before the dialog is first
	 * shown; month and day are 1-based.
	 */
	public void setmCurYear(int mCurYear) {
		this.mCurYear = mCurYear;
	}

	public void setmCurMonth(int mCurMonth) {
		this.mCurMonth = mCurMonth;
	}

	public void setmCurDay(int mCurDay) {
		this.mCurDay = mCurDay;
	}

	public String getChosebirthday() {
		return chosebirthday;
	}

	public void setChosebirthday(String chosebirthday) {
		this.chosebirthday = chosebirthday;
	}
}
