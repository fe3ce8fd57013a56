/*
 * Shows the power-on step of adding a device. The integer extra "type" picks the title, tips,
 * instruction text and picture, and the user must tick a confirmation checkbox before the next
 * button is enabled. The next button then branches on the same type: types 3, 5 and 13 prepare
 * Bluetooth and open the device search, and type 6 steps through three pages tracked by pagerType
 * before opening the Zigbee connect screen. Every other type requires a Wi-Fi connection before
 * opening the search, and the room id and type from the launching intent are passed on unchanged.
 */
package com.belrovia.android.simpleroome.add;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.util.ConnectUtil;
import com.belrovia.android.simpleroome.util.UIUtil;

/**
 * 添加设备之设备上电
 */

public class DevicePowerActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Filled in by the matching view binder. They are null before it runs and after its unbind.
	 */
	@Bind(R.id.tv_power) TextView tv_power;
	@Bind(R.id.iv_power) ImageView iv_power;
	@Bind(R.id.cb_power) CheckBox cb_power;
	@Bind(R.id.btn_next) Button btn_next;
	@Bind(R.id.rl_check) RelativeLayout rl_check;
	@Bind(R.id.tv_check) TextView tv_check;
	@Bind(R.id.tv_1) TextView tv_1;
	@Bind(R.id.tv_switch) TextView tv_switch;
	@Bind(R.id.tv_center) TextView tv_center;

	/**
	 * Assigned only when next is tapped for types 3, 5 and 13, and null if the device has no
	 * Bluetooth adapter.
	 */
	private BluetoothAdapter blueadapter;

	/**
	 * Device type from the launching intent, or 0 when the extra is absent. Values 0 to 13 select
	 * content in initView, and any other value keeps the layout's own texts and picture.
	 */
	private int mType = 0;
	/**
	 * Room id from the intent, or 0 when absent, forwarded to the search screen.
	 */
	private long mRoomId;
	/**
	 * Advanced only by the type 6 branch of onClick, and starts at 0 each time the activity is
	 * created.
	 */
	private int pagerType; //开关两种添加方式//0,准备连接  1 准备存入室内 2准备连接zigbee开关

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_device_power);
		mRoomId = getIntent().getLongExtra("roomId", 0);
		mType = getIntent().getIntExtra("type", 0);
		// initView dereferences the bound views, so it has to come after the layout is set.
		initView();
	}

	private void initView() {
		// Several cases share content: 5, 8 and 11 show the Bluetooth switch page, and 9, 10 and
		// 12 the same clock page. Cases 0 and 2 differ only in the title. Cases 0, 1, 2, 9, 10, 12
		// and 13 leave tv_check with the layout's text.
		switch (mType){
			case 0:
				tv_center.setText(getResources().getString(R.string.add_wifi_light));
				tv_1.setText(getResources().getString(R.string.add_wifi_light_tip));
				tv_power.setText(getResources().getString(R.string.wifi_light_power_position));
				iv_power.setImageDrawable(getResources().getDrawable(R.mipmap.add_light_pic1));
				break;
			case 1: //  Hub
				tv_center.setText(getResources().getString(R.string.add_gateway));
				tv_1.setText(getResources().getString(R.string.add_gateway_tip));
				tv_power.setText(getResources().getString(R.string.gateway_power_position));
				iv_power.setImageDrawable(getResources().getDrawable(R.mipmap.add_hub_pic1));
				break;
			case 2: //蓝牙灯
				tv_1.setText(getResources().getString(R.string.add_wifi_light_tip));
				tv_center.setText(getResources().getString(R.string.add_blu_light));
				tv_power.setText(getResources().getString(R.string.wifi_light_power_position));
				iv_power.setImageDrawable(getResources().getDrawable(R.mipmap.add_light_pic1));
				break;
			case 3: //Mini 修理
				tv_center.setText(getResources().getString(R.string.add_light_point_1));
				// The src is parsed back into a drawable resource id by the ImageGetter below.
				String split = "<img src='" + R.mipmap.add_restore_icon_min + "'>";
				// already_repared_action needs a %s where the img tag belongs; String.format
				// inserts the tag before Html.fromHtml parses it.
				String words = String.format(getResources().getString(R.string.already_repared_action), split);
				tv_power.setText(Html.fromHtml(words, new Html.ImageGetter() {
					@Override
					public Drawable getDrawable(String source) {
						Drawable drawable = null;
						int id = Integer.parseInt(source);
						drawable = getResources().getDrawable(id);
						// A drawable with empty bounds would not show inline. Using its intrinsic
						// size draws the icon at its natural size within the text.
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
						return drawable;
					}
				}, null));
				tv_1.setText(getResources().getString(R.string.already_repared_ble_switch));
				iv_power.setImageDrawable(getResources().getDrawable(R.mipmap.add_mini_pic));
				tv_check.setText(getResources().getString(R.string.check_opend_1));
				break;
			case 4: //Mini 添加
				tv_center.setText(getResources().getString(R.string.add_light_point_2));
				tv_1.setText(getResources().getString(R.string.already_repared));
				tv_power.setText(getResources().getString(R.string.already_repared_action_2));
				iv_power.setImageDrawable(getResources().getDrawable(R.mipmap.add_mini_pic));
				tv_check.setText(getResources().getString(R.string.check_opend));
				break;
			case 5: //蓝牙开关
			case 8:
			case 11:
				tv_center.setText(getResources().getString(R.string.add_ble_switch));
				tv_1.setText(getResources().getString(R.string.already_repared_ble_switch));
				tv_power.setText(getResources().getString(R.string.ble_switch_aways_light));
				iv_power.setImageDrawable(getResources().getDrawable(R.mipmap.add_switch_pic1));
				tv_check.setText(getResources().getString(R.string.check_opend_1));
				break;
			case 6: //zigbee开关
				tv_center.setText(getResources().getString(R.string.add_switch));
				tv_1.setText(getResources().getString(R.string.already_repared_ble_switch));
				tv_power.setText(getResources().getString(R.string.ble_switch_aways_light));
				iv_power.setImageDrawable(getResources().getDrawable(R.mipmap.add_switch_pic1));
				tv_check.setText(getResources().getString(R.string.check_opend_1));
				break;
			case 7: //插座
				tv_center.setText(getResources().getString(R.string.add_homiplug));
				tv_1.setText(getResources().getString(R.string.already_repared_homiplug));
				// The socket page has no power-position instruction, so the text is cleared
				// instead of being left at the layout default.
				tv_power.setText("");
				iv_power.setImageDrawable(getResources().getDrawable(R.mipmap.add_socket_pic1));
				tv_check.setText(getResources().getString(R.string.check_powered));
				break;
			case 9:
			case 12:
				tv_center.setText(getResources().getString(R.string.add_tm_clock));
				tv_1.setText(getResources().getString(R.string.clock_power));
				tv_power.setText(getResources().getString(R.string.tm_clock_power_position));
				iv_power.setImageDrawable(getResources().getDrawable(R.mipmap.alarm_charge_pic));
				break;
			case 10:
				tv_center.setText(getResources().getString(R.string.add_tm_clock));
				tv_1.setText(getResources().getString(R.string.clock_power));
				tv_power.setText(getResources().getString(R.string.tm_clock_power_position));
				iv_power.setImageDrawable(getResources().getDrawable(R.mipmap.alarm_charge_pic));
				break;
			case 13: //mgb
				tv_center.setText(getResources().getString(R.string.add_mgb));
				tv_1.setText(getResources().getString(R.string.mgb_power));
				tv_power.setText(getResources().getString(R.string.mgb_power_position));
				iv_power.setImageDrawable(getResources().getDrawable(R.mipmap.mgb_big_icon));
				break;
		}

		// The row and the checkbox both drive the same checked state. btn_next reads mType when
		// tapped.
		rl_check.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		cb_power.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_check:  //勾选/去掉
				// Tapping the row flips the checkbox by hand and leaves btn_next enabled exactly
				// when the box ends up checked.
				if (cb_power.isChecked()) {
					cb_power.setChecked(false);
					btn_next.setEnabled(false);
				} else {
					cb_power.setChecked(true);
					btn_next.setEnabled(true);
				}
				break;
			case R.id.btn_next:
				// Only these three types take the Bluetooth path. Types 8 and 11 share type 5's
				// page but go to the Wi-Fi branch below.
				if (mType == 3 || mType == 5 || mType == 13) {//修理mini、蓝牙开关、mgb
					blueadapter = BluetoothAdapter.getDefaultAdapter();
					if (blueadapter == null) {
						UIUtil.showToast(this, getResources().getString(R.string.ble_cant_use), Toast.LENGTH_SHORT);
					}else {
						// When the helper reports status 0, the adapter is switched on. enable()
						// returns before the radio is on, so isEnabled() below can still be false
						// on the same tap.
						if (BleConnectHelper.getInstance().getBlueStatus() == 0) {
							blueadapter.enable();
						}
					}
					// Any current BLE connection is dropped before searching, whether or not an
					// adapter exists.
					BleConnectHelper.getInstance().disConnect();

					// The search opens only when RoomeConstants.ISGETLOCATION is false and the
					// adapter is present and on. Otherwise the tap ends here and this page stays
					// open.
					if(!RoomeConstants.ISGETLOCATION && blueadapter != null && blueadapter.isEnabled()) {
						Intent intent0 = new Intent(DevicePowerActivity.this, SearchConnectedDeviceActivity.class);
						intent0.putExtra("roomId", mRoomId);
						intent0.putExtra("type", mType);
						startActivity(intent0);
						finish();
					}
				} else if (mType == 6) {//zigbee开关 0,准备连接  1 准备存入室内  2连接zigbee开关
					// The first two taps each swap the page content, untick the checkbox and
					// disable btn_next, so every page needs its own confirmation. The third tap
					// opens ZigbeeConnectActivity without the room id or type.
					if (pagerType == 0) {
						pagerType = 1;
						tv_center.setText(getResources().getString(R.string.add_switch));
						tv_1.setText(getResources().getString(R.string.already_inner));
						tv_power.setText(getResources().getString(R.string.switch_aways_inner));
						iv_power.setImageDrawable(getResources().getDrawable(R.mipmap.add_hub_pic3));
						tv_check.setText(getResources().getString(R.string.check_distance));
						cb_power.setChecked(false);
						btn_next.setEnabled(false);
					} else if (pagerType == 1) {
						pagerType = 2;
						tv_center.setText(getResources().getString(R.string.add_switch));
						tv_1.setText(getResources().getString(R.string.already_flashing));
						tv_power.setText(getResources().getString(R.string.switch_zigbee));
						iv_power.setImageDrawable(getResources().getDrawable(R.mipmap.add_switch_pic2));
						tv_check.setText(getResources().getString(R.string.check_zigbee));
						tv_switch.setText(getResources().getString(R.string.zigbee_tip));
						cb_power.setChecked(false);
						btn_next.setEnabled(false);
					} else {
						startActivity(new Intent(DevicePowerActivity.this, ZigbeeConnectActivity.class));
						finish();
					}
				} else {//灯,插座,无线开关
					// Without a Wi-Fi connection, a toast is shown and the user stays on this
					// page.
					if (ConnectUtil.isWifiConnected(this)) {//如果手机已经处于wifi联网状态,跳转到下一页
						Intent intent = new Intent(DevicePowerActivity.this, SearchConnectedDeviceActivity.class);
						intent.putExtra("roomId", mRoomId);
						intent.putExtra("type", mType);
						startActivity(intent);
						// Finishing removes this step from the back stack, so going back from the
						// search skips it.
						finish();
					} else {
						UIUtil.showToast(DevicePowerActivity.this, getResources().getString(R.string.connect_wifi), Toast.LENGTH_SHORT);
					}
				}
				break;
			case R.id.cb_power:
				if (cb_power.isChecked()) {
					btn_next.setEnabled(true);
				} else {
					btn_next.setEnabled(false);
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 2 is handled here. On RESULT_OK the search opens with the same extras,
		// but this activity is not finished. Any other result shows a tip at the top bar.
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				Intent intent1 = new Intent(DevicePowerActivity.this, SearchConnectedDeviceActivity.class);
				intent1.putExtra("type", mType);
				intent1.putExtra("roomId", mRoomId);
				startActivity(intent1);
			} else {
				showTopBarTip(getResources().getString(R.string.ble_no), 0);
			}
		}
	}

	/**
	 * 权限请求结果处理
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Every permission result is passed on, and doNext filters by request code.
		doNext(requestCode, grantResults);
	}

	private void doNext(int requestCode, int[] grantResults) {
		// Only request 66 is acted on, and only the first result is checked. An empty
		// grantResults, as returned for a cancelled request, leaves the BLE helper uninitialised.
		if (requestCode == 66) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				BleConnectHelper.getInstance().init();
			}
		}
	}
}
