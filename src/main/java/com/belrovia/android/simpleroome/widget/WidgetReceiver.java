/*
 * Handles the broadcasts fired by the widget's buttons and grid items: switching between the
 * device and scene panels, toggling a device, triggering a scene, opening the app, or reloading
 * the device grid. Every branch edits one RoomeWidgetRemoteView obtained from RoomeDataProvider,
 * and onReceive always ends by pushing that view to all instances of RoomeWidgetProvider. Device
 * control goes either to a network command or, for Bluetooth models, to BleConnectHelper, and
 * success flips the cached on/off state locally through resetView. RoomeDataProvider.devmap marks
 * devices with a control in flight; an entry is removed on success, on the Bluetooth fallback, or
 * after ten seconds.
 */
package com.belrovia.android.simpleroome.widget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.model.HomeDeviceModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.scene.TriggerSceneModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.BulbCommand;
import com.belrovia.android.simpleroome.network.HomiPlugCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.RoomeCommand;
import com.belrovia.android.simpleroome.network.SceneCommand;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.util.IntegerUtil;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 小部件事件的处理
 */
public class WidgetReceiver extends BroadcastReceiver {

	/**
	 * These four fields are filled lazily by the getters at the end and last only as long as this
	 * receiver instance.
	 */
	private ComponentName provider;
	private AppWidgetManager manager;
	private RoomeWidgetRemoteView views;
	private SharedPreferences roomesetting;

	@Override public void onReceive(final Context context, Intent intent) {
		// The preferences are reread on every broadcast; controlDevice takes its stored login
		// credentials from them when the user is not logged in.
		roomesetting = context.getSharedPreferences("roomesetting",context.MODE_PRIVATE) ;
		if(intent.getAction() != null) {
			switch (intent.getAction()){
				//切换到device的按钮
				case "WIDGET_SWTCH_DEVICE":
					getViews(context).setViewVisibility(R.id.btn_switch_device,View.GONE);
					getViews(context).setViewVisibility(R.id.btn_switch_scene,View.VISIBLE);
					getViews(context).setViewVisibility(R.id.ll_devices,View.VISIBLE);
					getViews(context).setViewVisibility(R.id.ll_scenes,View.GONE);
					getViews(context).setTextViewText(R.id.tv_widget_title,
							context.getResources().getString(R.string.common_device));
					// Only the device grid's adapter is told to reload; the scene grid keeps its
					// current data.
					getManager(context).notifyAppWidgetViewDataChanged(getViews(context).getAppWidgetIds(), R.id.gv_widget_devices);
					break;
				//切换到scene的按钮
				case "WIDGET_SWTCH_SCENE":
					getViews(context).setViewVisibility(R.id.btn_switch_device,View.VISIBLE);
					getViews(context).setViewVisibility(R.id.btn_switch_scene,View.GONE);
					getViews(context).setViewVisibility(R.id.ll_devices,View.GONE);
					getViews(context).setViewVisibility(R.id.ll_scenes,View.VISIBLE);
					getViews(context).setTextViewText(R.id.tv_widget_title,
							context.getResources().getString(R.string.common_scene));
					getManager(context).notifyAppWidgetViewDataChanged(getViews(context).getAppWidgetIds(), R.id.gv_widget_scenes);
					break;
				//控制设备
				case "WIDGET_CONTROL_DEVICE":
					final String devicecode = intent.getStringExtra("deviceCode");
					final String devicemodel = intent.getStringExtra("devicemodel");
					final int currentonoff = intent.getIntExtra("currentonoff",0);
					final int keyoption = intent.getIntExtra("keyOption",0);
					final String macaddress = intent.getStringExtra("macaddress");
					// A device already in devmap is still sent the command, but its marker and
					// ten-second timeout are not restarted.
					if(!RoomeDataProvider.devmap.containsKey(devicecode)){
						RoomeDataProvider.devmap.put(devicecode,keyoption);
						//刷新数据
						getManager(context).notifyAppWidgetViewDataChanged(getViews(context).getAppWidgetIds(),R.id.gv_widget_devices);
						//10秒后清除控制状态
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// Runs ten seconds later on the thread that created the Handler.
								// It drops the marker whether or not the command has answered,
								// then redraws the widget.
								RoomeDataProvider.devmap.remove(devicecode);
								getViews(context).notifyDataChanged();
							}
						}, 10000);
					}
					controlDevice(context,devicecode,devicemodel,currentonoff,keyoption,macaddress);
					break;
				case "WIDGET_CONTROL_SCENE":
					// The scene is triggered by its id, or 0 if the extra is missing, with 1 as
					// the second argument. The callback ignores the result, so the widget is
					// redrawn at once instead of after the response.
					SceneCommand.triggerScene(intent.getLongExtra("sceneId", 0), 1, new LBCallBack<LBModel<TriggerSceneModel>>() {
						@Override
						public void onSuccess(LBModel<TriggerSceneModel> data) {

						}
					});
					getViews(context).notifyDataChanged();
					break;
				case "WIDGET_DEVICE_MORE":
					Intent i = new Intent();
					// Opens whatever activity handles this URI. A receiver's context has no
					// activity task, so NEW_TASK is required for startActivity to succeed.
					i.setData(Uri.parse("gosplash://roome"));
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
					break;
				case "WIDGET_DEVICE_REFRESH":
					//刷新数据
					getManager(context).notifyAppWidgetViewDataChanged(getViews(context).getAppWidgetIds(),R.id.gv_widget_devices);
					break;
				default:
					break;
			}
		}
		// This is reached for every action, including unknown ones and a null action, so the
		// edited views are always pushed to the widget.
		getManager(context).updateAppWidget(getProvider(context),getViews(context));
	}

	//控制设备
	private void controlDevice(final Context context,final String devicecode,final String devicemodel,final int currentonoff,final int keyoption,final String macaddress){
		// When not logged in, the method logs in with the stored phone number and password and
		// calls itself again on success. With no stored credentials, nothing is sent and the
		// devmap marker stays until its timeout.
		if(RoomeConstants.isLogined){
			if(devicecode == null || devicemodel == null)return;
			switch (devicemodel){
				case "lamp_le":
					// Every branch sends the opposite of currentonoff: 0 becomes 1, and any other
					// value becomes 0.
					BulbCommand.onOff(devicecode, currentonoff == 0 ? 1 : 0, new LBCallBack<LBModel<String>>() {
						@Override
						public void onSuccess(LBModel<String> data) {
							resetView(context,devicecode,currentonoff,keyoption);
						}

						@Override public void onFailure(String error) {
							super.onFailure(error);
						}
					});
					break;
				case "switch_zb_1":
				case "switch_zb_2":
				case "switch_zb_3":
				case "switch_zb_2_1":
				case "switch_zb_2_2":
				case "switch_zb_2_3":
					// Switch models also pass keyoption, which selects the key of a multi-key
					// switch.
					SwitchCommand.onOff(devicecode, keyoption, currentonoff == 0 ? 1 : 0, new LBCallBack<LBModel<String>>() {
						@Override
						public void onSuccess(LBModel<String> data) {
							resetView(context,devicecode,currentonoff,keyoption);
						}
					});
					break;
				case "wallplug":
					HomiPlugCommand.onOff(devicecode, currentonoff == 0 ? 1 : 0, new LBCallBack<LBModel<String>>() {
						@Override
						public void onSuccess(LBModel<String> data) {
							resetView(context,devicecode,currentonoff,keyoption);
						}
						@Override public void onFailure(String error) {
							super.onFailure(error);
						}
					});
					break;
				case "mini":
					// The Bluetooth command is sent only when the connected address equals this
					// item's macaddress. Otherwise the marker is cleared, the grid reloads, and
					// the splash screen opens with bletype 0 for this model.
					String keyCom = BleCommand.getKeyCom(true,currentonoff == 0 ? 1 : 0,0,50, 255,255,255);
					if(RoomeConstants.mMac != null && RoomeConstants.mMac.equals(macaddress) && RoomeConstants.mMac != null){
						BleConnectHelper.getInstance().SendStr(keyCom);
						resetView(context,devicecode,currentonoff,keyoption);
					}else {//当蓝牙未连接时候
						RoomeDataProvider.devmap.remove(devicecode);
						getManager(context).notifyAppWidgetViewDataChanged(getViews(context).getAppWidgetIds(),R.id.gv_widget_devices);
						goSplash(context,0,macaddress,devicecode);
					}
					break;
				case "clock":
					JSONObject object = new JSONObject();
					try {
						object.put("deviceCode", devicecode);
						object.put("lampOn", currentonoff == 0 ? 1 : 0);
					} catch (JSONException e) {
						// If building the JSON fails, the request still goes out with whatever
						// fields were put before the failure.
						e.printStackTrace();
					}
					AlarmCommand.updateHelpSleepAndLampSetting(RequestBody.create(RoomeConstants.JSON,object.toString()), new LBCallBack<LBModel<String>>() {
						@Override
						public void onSuccess(LBModel<String> data) {
							resetView(context,devicecode,currentonoff,keyoption);
						}
					});
					break;
				case "switch_bt_1":
				case "switch_bt_2":
				case "switch_bt_3":
				case "switch_bte_1":
				case "switch_bte_2":
				case "switch_bte_3":
				case "switch_tmall_1":
				case "switch_tmall_2":
				case "switch_tmall_3":
				case "switch_tmall_2_1":
				case "switch_tmall_2_2":
				case "switch_tmall_2_3":
					// keyoption uses the server's key numbering and is converted to the Bluetooth
					// key index before the command is built.
					String onSwitchKeyCom = BleCommand.getSwitchKeyCom(true, currentonoff == 0 ? 1 : 0, 1, IntegerUtil.getBlekeyForeServerkey(keyoption));

					if(RoomeConstants.mMac != null && RoomeConstants.mMac.equals(macaddress) && RoomeConstants.mMac != null){
						BleConnectHelper.getInstance().SendStr(onSwitchKeyCom);
						resetView(context,devicecode,currentonoff,keyoption);
					}else {//当蓝牙未连接时候
						RoomeDataProvider.devmap.remove(devicecode);
						getManager(context).notifyAppWidgetViewDataChanged(getViews(context).getAppWidgetIds(),R.id.gv_widget_devices);
						// Switch models open the splash screen with bletype 1, which tells them
						// apart from the mini lamp's 0.
						goSplash(context,1,macaddress,devicecode);
					}
					break;
				default:break;
			}
		}else{
			// Both credentials must be present and non-empty before a login is attempted.
			if(!roomesetting.getString("phoneNumber","").equals("") && !roomesetting.getString("passWord","").equals("") ){
				RoomeCommand.j_spring_security_check(roomesetting.getString("phoneNumber",""), roomesetting.getString("passWord",""), new LBCallBack<LBModel<String>>() {
					@Override
					public void onSuccess(LBModel<String> data) {
						// The flag is set before the recursive call, so that call takes the
						// logged-in branch instead of logging in again.
						RoomeConstants.isLogined = true;
						controlDevice(context,devicecode,devicemodel,currentonoff,keyoption,macaddress);
					}
				});
			}
		}
	}

	//控制设备后本地修改状态
	private void resetView(Context context,String deviceCode, int currentOnOff, int keyOption){
			// The in-flight marker is cleared first. Then lampOnOff is flipped on every cached
			// device model whose code and key option both match; for example, currentOnOff 1
			// becomes 0. Without a cached list, only the marker is cleared.
			RoomeDataProvider.devmap.remove(deviceCode);
			HomeDeviceModel homeDevicelist = RoomeDataProvider.getHomeDevicelist(context);
			if(homeDevicelist==null||homeDevicelist.getRoomDeviceStatusDTOs()==null){
				return;
			}
			for (DeviceModel deviceModel :homeDevicelist.getRoomDeviceStatusDTOs() )
			{
				if (deviceModel.getDeviceCode().equals(deviceCode) && deviceModel.getKeyOption() == keyOption)
				{
					deviceModel.setLampOnOff(currentOnOff == 0 ? 1 : 0);
					// notifyDataChanged runs once for each matching model.
					getViews(context).notifyDataChanged();
				}
			}
	}

	//蓝牙未连接时跳转到Splash
	private void goSplash(Context context,int bletype,String macaddress,String devicecode){
		Intent i = new Intent();
		// The Bluetooth type, MAC address and device code are appended as query parameters just as
		// given, for example bletype=1&macaddress=…&deviceCode=….
		i.setData(Uri.parse("gosplash://roome?bletype="+bletype+"&macaddress="+macaddress+"&deviceCode="+devicecode));
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	/**********************Getter*****************************/
	private AppWidgetManager getManager(Context context) {
		if (manager == null) {
			manager = AppWidgetManager.getInstance(context);
		}

		return manager;
	}

	private ComponentName getProvider(Context context) {
		if (provider == null) {
			// The component is RoomeWidgetProvider, so updateAppWidget in onReceive replaces the
			// views of every widget instance that provider owns.
			provider = new ComponentName(context, RoomeWidgetProvider.class);
		}
		return provider;
	}

	private RoomeWidgetRemoteView getViews(Context context) {
		if (views == null) {
			// The view object comes from RoomeDataProvider, the same source
			// SceneListRemoteViewsFactory uses, so edits made here are the ones pushed to the
			// widget.
			views = RoomeDataProvider.getRoomeWidgetRemoteView(context);
		}

		return views;
	}
}
