/*
 * Shows one device as a tile and reports user actions as integer codes. The layout is inflated
 * into mView and is never added to this RelativeLayout, so callers display getView(). setData
 * stores the model and runs initData, which attaches listeners according to edit mode, clears the
 * loading overlay, sets the room and name, and styles the tile through setOnOff. showLoading
 * toggles a waiting overlay and asks showTopRightIcon to hide or rebuild the top-right badge from
 * the device status and alarm flags. showLoading and showTopRightIcon read mModel, so setData must
 * run before either is called.
 */
package com.belrovia.android.simpleroome.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.model.DeviceItemModel;
import com.belrovia.android.simpleroome.util.IconListUtil;
import com.belrovia.android.simpleroome.util.UIUtil;

public class DeviceItem extends RelativeLayout implements IDeviceItem {
	private TextView tv_item_room;
	private TextView tv_item_name;
	private TextView tv_item_desc;
	private TextView tv_item_key;
	private ImageView iv_item_no_resonse;
	private RelativeLayout rl_item_device;
	private RelativeLayout rl_item_loading;
	private RelativeLayout rl_top_right;
	private ImageView iv_item_img;
	private ImageView iv_item_bt;
	private ImageView iv_item_signal;
	private ImageView iv_top_right;
	private ImageView iv_top_right_1;
	private ImageView iv_top_right_2;
	private ImageView iv_del;
	private LinearLayout ll_item_desc;
	private RelativeLayout rl_del;
	private View mView;
	/**
	 * Tracks whether the waiting overlay is currently shown. showTopRightIcon reads it so the
	 * badge stays hidden while loading.
	 */
	private boolean isLoading = false;
	private DeviceItemModel mModel;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Created on the constructing thread, normally the UI thread, and used only to post the
	 * delayed hide of the loading overlay.
	 */
	private Handler mHandler;
	OnDeviceClickListener mOnDeviceClickListener;

	public DeviceItem(Context context) {
		super(context);
		mContext = context;
		inflater = LayoutInflater.from(context);
		mHandler = new Handler();
		initView();
	}

	private void initView() {
		mView = inflater.inflate(R.layout.item_device, null);
		rl_item_device = (RelativeLayout) mView
				.findViewById(R.id.rl_item_device);
		iv_item_img = (ImageView) mView.findViewById(R.id.iv_item_img);
		iv_item_bt = (ImageView) mView.findViewById(R.id.iv_item_bt);
		iv_item_signal = (ImageView) mView.findViewById(R.id.iv_item_signal);
		tv_item_room = (TextView) mView.findViewById(R.id.tv_item_room);
		tv_item_name = (TextView) mView.findViewById(R.id.tv_item_name);
		tv_item_desc = (TextView) mView.findViewById(R.id.tv_item_desc);
		tv_item_key = (TextView) mView.findViewById(R.id.tv_item_key);
		rl_item_loading = (RelativeLayout) mView
				.findViewById(R.id.rl_item_loading);
		rl_top_right = (RelativeLayout) mView.findViewById(R.id.rl_top_right);
		iv_top_right = (ImageView) mView.findViewById(R.id.iv_top_right);
		iv_top_right_1 = (ImageView) mView.findViewById(R.id.iv_top_right_1);
		iv_top_right_2 = (ImageView) mView.findViewById(R.id.iv_top_right_2);
		rl_del = (RelativeLayout) mView.findViewById(R.id.rl_del);
		iv_del = (ImageView) mView.findViewById(R.id.iv_del);
		ll_item_desc = (LinearLayout) mView.findViewById(R.id.ll_item_desc);
		iv_item_no_resonse = (ImageView) mView
				.findViewById(R.id.iv_item_no_resonse);
		rl_item_loading.removeAllViews();
		iv_item_no_resonse.setVisibility(View.GONE);
	}

	/**
	 * In edit mode only the delete area gets a listener, which sends code 3. Otherwise a tap on
	 * the root sends 1, a long press on the root or the description sends 2, and a tap on the
	 * description sends 7, 6 or 1 depending on the model.
	 */
	private void setListener() {
		if (mModel.isEditMode()) {
			rl_del.setVisibility(View.VISIBLE);
		} else {
			rl_del.setVisibility(View.GONE);
		}
		if (mModel.isEditMode()) {
			rl_del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnDeviceClickListener != null) {
						mOnDeviceClickListener.onDeviceClick(3);
					}
				}
			});
		} else {
			mView.setOnClickListener(new OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					if (mOnDeviceClickListener != null) {
						mOnDeviceClickListener.onDeviceClick(1);
					}
				}
			});
			mView.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (mOnDeviceClickListener != null) {
						mOnDeviceClickListener.onDeviceClick(2);
					}
					// Returning false leaves the long press unconsumed, so when the finger lifts
					// the view's click listener also runs, sending code 1 after code 2.
					return false;
				}
			});

			ll_item_desc.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (mOnDeviceClickListener != null) {
						mOnDeviceClickListener.onDeviceClick(2);
					}
					return false;
				}
			});
			ll_item_desc.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Worked cases: updating 3 sends 7 whatever the on/off state. A non-Bluetooth
					// device with onOff -1 sends 1 when updating is 1 or 4, and 6 otherwise; for
					// example, updating 0 sends 6. Every other case sends 1.
					if (mModel.getUpdating() == 3) {
						mOnDeviceClickListener.onDeviceClick(7);
					} else if (mModel.getOnOff() == -1 && !mModel.isBleDevice()) {
						if (mModel.getUpdating() == 1
								|| mModel.getUpdating() == 4) {
							mOnDeviceClickListener.onDeviceClick(1);
						} else {
							mOnDeviceClickListener.onDeviceClick(6);
						}
					} else {
						mOnDeviceClickListener.onDeviceClick(1);
					}
				}
			});
		}
	}

	/**
	 * setListener runs first and showLoading(false, 0) second. Both read mModel, and showLoading
	 * also refreshes the badge, so the model must already be assigned, as setData does.
	 */
	private void initData() {
		setListener();
		showLoading(false, 0);
		tv_item_room.setText(mModel.getRoomName());
		tv_item_name.setText(mModel.getUserDeviceName());
		setOnOff(mModel);
	}

	public View getView() {
		return mView;
	}

	/**
	 * Showing adds a new wait_connect view on each call, while hiding removes every child, so one
	 * hide clears any number of stacked overlays. A positive delay schedules an automatic hide;
	 * with a delay of 0 the overlay stays until showLoading(false, ...) is called.
	 */
	public void showLoading(boolean show, long delay) {
		if (!show) {
			isLoading = false;
			rl_item_loading.removeAllViews();
		} else {
			isLoading = true;
			rl_item_loading.addView(inflater.inflate(R.layout.wait_connect,
					null));
			if (delay > 0) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						showLoading(false, 0);
					}
				}, delay);
			}
		}
		// The badge is hidden while the overlay is shown and recomputed from the model once it is
		// hidden.
		showTopRightIcon(!show);
	}

	@SuppressLint("NewApi")
	public void showTopRightIcon(boolean showRight) {
		// The badge is hidden if the caller asks for that, while loading, in edit mode, when off
		// with status 1, or when onOff is -1 with any status except 3. For example, onOff -1 with
		// status 3 passes and reaches case 3, which shows the ash direction icon because onOff is
		// not 1.
		if (!showRight || isLoading
				|| 
				(mModel.getOnOff() == -1 && mModel.getDeviceStatus() != 3) || mModel.isEditMode()||(mModel.getOnOff() == 0 && mModel.getDeviceStatus() == 1)) {
			rl_top_right.setVisibility(View.GONE);
			return;
		}
		// A status outside 0 to 5 matches no case and leaves the badge's visibility and images as
		// they were.
		switch (mModel.getDeviceStatus()) {
		case 0:// 没事
			rl_top_right.setVisibility(View.GONE);
			break;
		case 1:// 延时
			if(mModel.getOnOff() == 1){
			rl_top_right.setVisibility(View.VISIBLE);
			}
			iv_top_right.setImageDrawable((getResources()
					.getDrawable(R.mipmap.index_delay)));
			iv_top_right_1.setVisibility(View.INVISIBLE);
			iv_top_right_2.setVisibility(View.INVISIBLE);
			break;
		case 2:// 倒计时执行
			rl_top_right.setVisibility(View.VISIBLE);
			iv_top_right.setImageDrawable((getResources()
					.getDrawable(R.mipmap.index_overtime)));
			iv_top_right_1.setVisibility(View.INVISIBLE);
			iv_top_right_2.setVisibility(View.INVISIBLE);
			break;
		case 3:// 定向
			rl_top_right.setVisibility(View.VISIBLE);
			iv_top_right.setImageDrawable((getResources().getDrawable(mModel
					.getOnOff() == 1 ? R.mipmap.direction_white_new
					: R.mipmap.direction_ash_new)));
			iv_top_right_1.setVisibility(View.INVISIBLE);
			iv_top_right_2.setVisibility(View.INVISIBLE);
			break;
		case 4:// alarm
			rl_top_right.setVisibility(View.VISIBLE);
			iv_top_right_1.setVisibility(View.INVISIBLE);
			iv_top_right_2.setVisibility(View.INVISIBLE);
			// The main icon takes the first enabled flag in the order index 0, then index 2, then
			// index 1 or 3. Any remaining enabled ones fill slots 1 and 2 in the same order. For
			// example, flags [0,1,1,0] give clock-two as the main icon and help-sleep in slot 1.
			// The list needs at least four entries when index 3 is reached.
			if (mModel.getAlarmEnableList().get(0) == 1) {
				iv_top_right.setImageDrawable((getResources()
						.getDrawable(R.mipmap.alarm_clock_one_grey)));
				if (mModel.getAlarmEnableList().get(2) == 1) {
					iv_top_right_1.setVisibility(View.VISIBLE);
					iv_top_right_1.setImageDrawable((getResources()
							.getDrawable(R.mipmap.alarm_clock_two_grey)));
					if (mModel.getAlarmEnableList().get(1) == 1
							|| mModel.getAlarmEnableList().get(3) == 1) {
						iv_top_right_2.setVisibility(View.VISIBLE);
						iv_top_right_2.setImageDrawable((getResources()
								.getDrawable(R.mipmap.alarm_helpsleep_grey)));
					}
				} else if (mModel.getAlarmEnableList().get(1) == 1
						|| mModel.getAlarmEnableList().get(3) == 1) {
					iv_top_right_1.setVisibility(View.VISIBLE);
					iv_top_right_1.setImageDrawable((getResources()
							.getDrawable(R.mipmap.alarm_helpsleep_grey)));
				}
			} else if (mModel.getAlarmEnableList().get(2) == 1) {
				iv_top_right.setImageDrawable((getResources()
						.getDrawable(R.mipmap.alarm_clock_two_grey)));
				if (mModel.getAlarmEnableList().get(1) == 1
						|| mModel.getAlarmEnableList().get(3) == 1) {
					iv_top_right_1.setVisibility(View.VISIBLE);
					iv_top_right_1.setImageDrawable((getResources().getDrawable(
							R.mipmap.alarm_helpsleep_grey)));
				}
			} else if (mModel.getAlarmEnableList().get(1) == 1
					|| mModel.getAlarmEnableList().get(3) == 1) {
				iv_top_right.setImageDrawable((getResources().getDrawable(
						R.mipmap.alarm_helpsleep_grey)));
			}
			break;
		case 5:// zhu
			rl_top_right.setVisibility(View.VISIBLE);
			iv_top_right_1.setVisibility(View.INVISIBLE);
			iv_top_right_2.setVisibility(View.INVISIBLE);
			// Same priority as case 4, but only indices 0, 2 and 1 are consulted. With none of
			// them enabled, the badge is made INVISIBLE.
			if (mModel.getAlarmEnableList().get(0) == 1) {
				iv_top_right.setImageDrawable((getResources().getDrawable(
						R.mipmap.alarm_zhu)));
				if (mModel.getAlarmEnableList().get(2) == 1) {
					iv_top_right_1.setVisibility(View.VISIBLE);
					iv_top_right_1.setImageDrawable((getResources().getDrawable(
							R.mipmap.get_up_zhu)));
					if (mModel.getAlarmEnableList().get(1) == 1) {
						iv_top_right_2.setVisibility(View.VISIBLE);
						iv_top_right_2.setImageDrawable((getResources()
								.getDrawable(R.mipmap.remind_zhu)));
					}
				} else if (mModel.getAlarmEnableList().get(1) == 1) {
					iv_top_right_1.setVisibility(View.VISIBLE);
					iv_top_right_1.setImageDrawable((getResources()
							.getDrawable(R.mipmap.remind_zhu)));
				}
			} else if (mModel.getAlarmEnableList().get(2) == 1) {
				iv_top_right.setImageDrawable((getResources().getDrawable(
						R.mipmap.get_up_zhu)));
				if (mModel.getAlarmEnableList().get(1) == 1) {
					iv_top_right_1.setVisibility(View.VISIBLE);
					iv_top_right_1.setImageDrawable((getResources().getDrawable(
							R.mipmap.remind_zhu)));
				}
			} else if (mModel.getAlarmEnableList().get(1) == 1) {
				iv_top_right.setImageDrawable((getResources().getDrawable(
						R.mipmap.remind_zhu)));
			} else {
				rl_top_right.setVisibility(View.INVISIBLE);
			}
			break;
		}
	}

	public boolean isLoading() {
		return isLoading;
	}

	public void setData(DeviceItemModel model) {
		mModel = model;
		initData();

	}

	/**
	 * errorinfo is shown to the user and the loading overlay is cleared; errorno is not used.
	 */
	public void onFailure(int errorno, String errorinfo) {
		UIUtil.showToast(mContext, errorinfo, Toast.LENGTH_SHORT);
		showLoading(false, 0);
	}

	public static interface OnDeviceClickListener {
		public void onDeviceClick(int type);
	}

	public void setOnDeviceClickListener(OnDeviceClickListener clickListener) {
		mOnDeviceClickListener = clickListener;
	}
	
	/**
	 * onOff 1 gets the "on" background, delete icon and text colors; any other value, including
	 * -1, gets the "off" styling. The device icon comes from IconListUtil using the device model
	 * name, onOff and icon number.
	 */
	public void setOnOff(DeviceItemModel model) {
		int onOff = model.getOnOff();
		String name = model.getDeviceModel();
		int num = model.getIconNum();
		String status = model.getDesc();
		// Bluetooth devices show a Bluetooth icon chosen by getBleDtatus() == 1; the signal icon
		// ends up GONE on every path.
		if (model.isBleDevice()) {//蓝牙设备
			iv_item_bt.setImageDrawable(getResources().getDrawable(
					model.getBleDtatus() == 1 ? R.mipmap.index_bt_on
							: R.mipmap.index_bt_off));
			iv_item_bt.setVisibility(View.VISIBLE);
			iv_item_signal.setVisibility(View.GONE);
		} else {
			iv_item_bt.setVisibility(View.GONE);
			if (model.getOnOff() == -1) {
				iv_item_signal.setVisibility(View.GONE);
			} else {
				iv_item_signal.setVisibility(View.GONE);
			}
			
		}
		if (onOff == 1) {
			rl_item_device.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.radio_bg_white_on));
			iv_del.setImageDrawable(getResources().getDrawable(
					R.drawable.del_home_on_bg));
			iv_item_img.setImageDrawable(IconListUtil
					.getDeviceImageDrawable(mContext, name, onOff, num, false));
			tv_item_room.setTextColor(getResources().getColor(
					R.color.color_home_text));
			tv_item_name.setTextColor(getResources().getColor(
					R.color.color_home_text));
			tv_item_desc.setTextColor(getResources()
					.getColor(R.color.c_999999));
			tv_item_desc.setText(status);
		} else {
			rl_item_device.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.radio_bg_white_off));
			iv_del.setImageDrawable(getResources().getDrawable(
					R.drawable.del_home_off_bg));
			iv_item_img.setImageDrawable(IconListUtil
					.getDeviceImageDrawable(mContext, name, onOff, num, false));
			tv_item_room.setTextColor(getResources().getColor(
					R.color.white_50));
			tv_item_name.setTextColor(getResources().getColor(
					R.color.white_50));
			if(onOff == -1 && mModel.getUpdating() == 0){
				tv_item_desc.setTextColor(getResources()
						.getColor(R.color.c_f2e250));
			}else{
				tv_item_desc.setTextColor(getResources()
						.getColor(R.color.white_50));
			}
			// This check runs after the one above and sets the final description color for non-on
			// tiles: c_f2e250 when updating is 3, and white_50 otherwise.
			if(mModel.getUpdating() == 3){
				tv_item_desc.setTextColor(getResources().getColor(R.color.c_f2e250));
			}else{
				tv_item_desc.setTextColor(getResources().getColor(R.color.white_50));
			}
			tv_item_desc.setText(status);
		}
		// A null description hides the text view. A description equal to the not_responding string
		// shows the no-response icon and forces c_f2e250, overriding the colors set above.
		if (status == null) {
			tv_item_desc.setVisibility(View.GONE);
		} else {
			if(status.equals(getResources().getString(R.string.not_responding))){
				iv_item_no_resonse.setVisibility(View.VISIBLE);
				tv_item_desc.setTextColor(getResources().getColor(R.color.c_f2e250));
			}else{
				iv_item_no_resonse.setVisibility(View.GONE);
			}

			tv_item_desc.setVisibility(View.VISIBLE);
		}
	}
}
