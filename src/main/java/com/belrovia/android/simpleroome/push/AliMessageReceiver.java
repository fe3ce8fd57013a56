/*
 * Receives callbacks from the Alibaba push SDK and turns custom messages into app events. The
 * notification callbacks only log what arrived. onMessage hands the message title and JSON content
 * to processCustomMessage, which picks a model type by title, parses it with Gson and posts the
 * result on the default EventBus. For "device_status", if the app is not in the foreground,
 * sendLocalCast also raises a system notification through the builder, PendingIntent and lazily
 * cached NotificationManager helpers below.
 */
package com.belrovia.android.simpleroome.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.SplashActivity;
import com.belrovia.android.simpleroome.event.DeviceDelayEvent;
import com.belrovia.android.simpleroome.event.NotifyDeviceEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.event.TipEvent;
import com.belrovia.android.simpleroome.model.DeviceDelayTipModel;
import com.belrovia.android.simpleroome.model.HomeMessageModel;
import com.belrovia.android.simpleroome.model.JpushExtraExtraModel;
import com.belrovia.android.simpleroome.model.NotifyDeviceModel;
import com.belrovia.android.simpleroome.model.TipModel;
import com.belrovia.android.simpleroome.util.UIUtil;

import java.lang.reflect.Type;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AliMessageReceiver extends MessageReceiver {
    // 消息接收部分的LOG_TAG
    public static final String REC_TAG = "receiver";
    /**
     * Created on the first call to getNotificationManager and reused for every later notification
     * from this receiver instance.
     */
    NotificationManager manager;

    /**
     * Only logs each extra key/value pair, or a note that there are no extras, then the title;
     * nothing is posted or shown.
     */
    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        if (extraMap != null) {
            for (Map.Entry<String, String> entry : extraMap.entrySet()) {
                Log.i(REC_TAG, "@Get diy param : Key=" + entry.getKey() + " , Value=" + entry.getValue());
            }
        } else {
            Log.i(REC_TAG, "@收到通知 && 自定义消息为空");
        }
        Log.i(REC_TAG, "收到一条推送通知 ： " + title);
    }

    /**
     * Logs every argument in one line and does nothing else.
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Log.i(REC_TAG, "onNotificationReceivedInApp ： "
                + " : " + title + " : " + summary + "  " + extraMap
                + " : " + openType + " : " + openActivity + " : " + openUrl);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {

    }

    @Override
    public void onNotificationRemoved(Context context, String messageId) {
    }

    /**
     * Custom messages arrive here: the title selects the handler and the content is its JSON
     * payload. Any exception from parsing or dispatch is caught and logged, so one bad message
     * does not escape this callback.
     */
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        try{
            Log.i(REC_TAG, "收到一条推送消息 ： " + cPushMessage.getTitle());
            // The cast keeps only the low 32 bits of the clock, so the id can be negative and can
            // repeat; for example, 4,294,967,297 ms becomes 1.
            int messageId = (int) System.currentTimeMillis();
            processCustomMessage(context,cPushMessage.getTitle(),cPushMessage.getContent(), messageId);
        }catch (Exception e){
            Log.i(REC_TAG, e.toString());
        }
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        PushServiceFactory.getCloudPushService();
    }
    /**
     * Titles not listed fall through the switch and do nothing. Only JsonSyntaxException is
     * handled here; any other exception reaches the catch in onMessage.
     */
    private void processCustomMessage(Context context,String title,String message, int notificationId) {
        new TypeToken<JpushExtraExtraModel>() {}.getType();
        try {
            switch (title) {
                case "device_status":
                    Type typeDe = new TypeToken<NotifyDeviceModel[]>() {}.getType();
                    NotifyDeviceModel[] models = new Gson().fromJson(message, typeDe);
                    System.out.println("接收通知"+message);
                    EventBus.getDefault().post(new NotifyDeviceEvent(models));
                    // Subscribers get the device event either way; the system notification is
                    // added only when the app is not in the foreground.
                    boolean isRunningForeground = UIUtil.isRunningForeground(context);
                    if (isRunningForeground) {
                        System.out.println("Roome已开启");
                    } else {
                        System.out.println("Romme已关闭");
                        sendLocalCast(context,notificationId,models);
                    }
                    break;
                case "device_union":
                    EventBus.getDefault().post(new RefreshEvent(0));
                    break;
                case "home_message":
                    // RefreshEvent(11) is always posted for this title; RefreshEvent(8) follows
                    // only when the parsed model is non-null and its message type is 1.
                    EventBus.getDefault().post(new RefreshEvent(11));
                    Type typeHo = new TypeToken<HomeMessageModel>() {}.getType();
                    HomeMessageModel homeMessageModel = new Gson().fromJson(message, typeHo);
                    if(homeMessageModel != null && homeMessageModel.getMessageType() == 1){
                        EventBus.getDefault().post(new RefreshEvent(8));
                    }
                    break;
                case "tip":
                    Type typeTi = new TypeToken<TipModel>() {}.getType();
                    TipModel poster = new Gson().fromJson(message, typeTi);
                    EventBus.getDefault().post(new TipEvent(poster));
                    break;
                case "device_delay":
                    Type typeDel = new TypeToken<DeviceDelayTipModel>() {}.getType();
                    DeviceDelayTipModel tipModel = new Gson().fromJson(message, typeDel);
                    EventBus.getDefault().post(new DeviceDelayEvent(tipModel));
                    break;
                case "firmware_update":
                    EventBus.getDefault().post(new RefreshEvent(0));
                    break;
                case "home_list":
                    EventBus.getDefault().post(new RefreshEvent(8));
                    break;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }
    /**
     * Only a device with change type 3 and delayedClose 1 produces a notification, with its device
     * name formatted into the lazy_close_tip string. Every match uses the same notificationId, so
     * each notify replaces the previous one and only the last matching device stays shown; an
     * array with no matches shows nothing.
     */
    private void sendLocalCast(Context context,int notificationId,NotifyDeviceModel[] models) {
        for (int i = 0; i < models.length; i++) {
            if (models[i].getChangeType() == 3) {
                if (models[i].getDelayedClose() == 1) {
                    Notification.Builder build = getBuilder(context);
                    build.setContentTitle("Roome")
                            .setContentText(String.format(context.getResources().getString(R.string.lazy_close_tip),models[i].getDeviceName()));
                    Notification notification = build.build();
                    getNotificationManager(context).notify(notificationId, notification);
                }
            }
        }
    }
    /**
     * Common settings for every local notification: default sound, high priority, the current
     * time, auto-cancel on tap, and a tap opens SplashActivity.
     */
    @NonNull
    private Notification.Builder getBuilder(Context context) {
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(getPendingIntent(context, SplashActivity.class));
        // setVisibility exists only from API 21, so older devices skip it; public visibility shows
        // the full content on the lock screen.
        if (Build.VERSION.SDK_INT >= 21) {
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        }
        return builder;
    }
    /**
     * The first caller's context supplies the service, and later calls ignore their context
     * argument.
     */
    private NotificationManager getNotificationManager(Context context) {
        if (manager == null) {
            manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * Request code 100 is fixed, so every notification shares one PendingIntent.
     * FLAG_CANCEL_CURRENT cancels and recreates that intent on each call.
     */
    private PendingIntent getPendingIntent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        return PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
