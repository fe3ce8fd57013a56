/*
 * Logs WebSocket lifecycle callbacks and turns incoming text frames into app events.
 * onMessage(String) reads each frame as a JSON object with a "title" and a "body", and
 * processCustomMessage posts an EventBus event whose type depends on the title. For
 * "device_status", when the app is not in the foreground, sendLocalCast also raises a system
 * notification through the builder, PendingIntent and cached NotificationManager helpers. The
 * Context given to the constructor is used for the foreground check and for every notification.
 */
package com.belrovia.android.simpleroome.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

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
import com.belrovia.android.simpleroome.model.NotifyDeviceModel;
import com.belrovia.android.simpleroome.model.TipModel;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.websocket.WsStatusListener;

import java.lang.reflect.Type;

import okhttp3.Response;

import okio.ByteString;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketListener extends WsStatusListener {

    private static String TAG = "WebSocKet";
    /**
     * Captured once in the constructor and used for every frame, both for the foreground check and
     * for building notifications.
     */
    private Context mContext;
    NotificationManager manager;
    public WebSocketListener(Context context) {
        this.mContext = context;
    }

    @Override
    public void onOpen(Response response) {
        super.onOpen(response);

        Log.i(TAG, "onOpen");
    }

    /**
     * The superclass is called before anything else, then the frame is logged in full before it is
     * parsed.
     */
    @Override
    public void onMessage(String text) {
        super.onMessage(text);

        Log.i(TAG, "onMessage=" + text);
        // The exact text "2" is skipped without parsing. Any other frame that is not a JSON object
        // throws JSONException, which is printed, and the frame is dropped.
        if (!"2".equals(text)) {
            try {
                JSONObject jsonObject = new JSONObject(text);

                // optString returns an empty string for a missing key, so a frame without a title
                // matches no case and posts nothing.
                String title =  jsonObject.optString("title");
                String message =  jsonObject.optString("body");
                if (message == null){
                    message = "";
                }
                if (title != null){
                    // The cast keeps the low 32 bits of the clock, so the id may be negative; for
                    // example, 4,294,967,297 ms becomes 1.
                    int messageId = (int) System.currentTimeMillis();
                    processCustomMessage(mContext,title, message, messageId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMessage(ByteString bytes) {
        super.onMessage(bytes);

        Log.i(TAG, "onMessage=bytes");
    }

    @Override
    public void onReconnect() {
        super.onReconnect();

        Log.i(TAG, "onReconnect");
    }

    @Override
    public void onClosed(int code, String reason) {
        super.onClosed(code, reason);

        Log.i(TAG, "onClosed");
    }

    @Override
    public void onClosing(int code, String reason) {
        super.onClosing(code, reason);

        Log.i(TAG, "onClosing");
    }

    @Override
    public void onFailure(Throwable t, Response response) {
        super.onFailure(t, response);

        Log.i(TAG, "onFailure");
    }
    /**
     * Uses the same title dispatch as the push receiver, but has no "home_list" case, so that
     * title is ignored here. Only JsonSyntaxException is caught, and onMessage catches only
     * JSONException, so any other runtime exception leaves this listener.
     */
    private void processCustomMessage(Context context,String title, String message, int notificationId) {
        try {
            switch (title) {
                case "device_status":
                    Type typeDe = new TypeToken<NotifyDeviceModel[]>() {}.getType();
                    NotifyDeviceModel[] models = new Gson().fromJson(message, typeDe);
                    System.out.println("接收通知"+message);
                    EventBus.getDefault().post(new NotifyDeviceEvent(models));
                    // The device event is posted first; the local notification follows only when
                    // the app is in the background.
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
                    EventBus.getDefault().post(new RefreshEvent(11));
                    Type typeHo = new TypeToken<HomeMessageModel>() {}.getType();
                    // An empty body parses to null, which the null check covers. In that case only
                    // RefreshEvent(11) is posted.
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
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }
    /**
     * Each device with change type 3 and delayedClose 1 gets a notification that names it. Every
     * match shares notificationId, so a later match replaces an earlier one and only the last
     * stays visible.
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
     * Every local notification plays the default sound, has high priority, is stamped with the
     * current time, cancels itself when tapped, and opens SplashActivity.
     */
    private Notification.Builder getBuilder(Context context) {
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(getPendingIntent(context, SplashActivity.class));
        // setVisibility is available only from API 21; public visibility shows the full text on
        // the lock screen.
        if (Build.VERSION.SDK_INT >= 21) {
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        }
        return builder;
    }
    /**
     * Fetched on first use from the given context and cached in the manager field for all later
     * notifications.
     */
    private NotificationManager getNotificationManager(Context context) {
        if (manager == null) {
            manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    private PendingIntent getPendingIntent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // Fixed request code 100 plus FLAG_CANCEL_CURRENT means each notification
        // replaces the previously issued PendingIntent.
        return PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
