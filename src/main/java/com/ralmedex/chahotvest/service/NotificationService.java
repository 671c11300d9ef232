/*
 * Runs a started service that shows or removes an ongoing-call notification, depending on the
 * intent action it receives. "room_back_ground" builds a custom-layout notification; on Android 8
 * and later it promotes the service to the foreground with it, and below 8 it only posts it.
 * "room_forground", or destruction of the service, takes the notification down again:
 * stopForeground on 8 and later, cancel below. onCreate must run first, because it fetches the
 * NotificationManager and registers the channel that the builder in showNotification names.
 */
package com.ralmedex.chahotvest.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.ralmedex.chahotvest.R;
import com.ralmedex.chahotvest.ui.activity.VideoChatActivity2;
import com.ralmedex.chahotvest.util.NotificationTextColors;

public class NotificationService extends Service {
    public static String messageExtraKey = "notifycation_message";
    public static String extrasExtraKey = "notifycaton_extras";
    /**
     * The one id used for posting, foreground promotion and cancelling; all three must agree or
     * the old notification stays visible.
     */
    public static int notificationId = 1000118;
    private NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        createChannel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("NotificationService", "onStartCommand");
        String action = intent.getAction();
        if (intent == null || TextUtils.isEmpty(action)) {
            return START_NOT_STICKY;
        }
        // Any other action matches neither case and changes nothing.
        switch (action) {
            case "room_back_ground": {
                // Reuses the shared id, so repeating this action replaces the same notification
                // instead of adding another.
                showNotification(this, notificationId, "");
            }
            break;
            case "room_forground": {
                // On 8 and later the notification is the foreground one, so stopForeground with
                // REMOVE clears it; stopSelf also leads to onDestroy, which removes it again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    stopSelf();
                    stopForeground(STOP_FOREGROUND_REMOVE);
                } else {
                    // Below 8 the notification was posted with notify, so it is cancelled by that
                    // same id.
                    notificationManager.cancel(
                            notificationId);
                }

            }
            break;
        }
        //取消重新启动
        return START_NOT_STICKY;
    }

    /**
     * Android 8开始需要设置NotificationChannel
     */
    private void createChannel() {
        // Channels exist only from API 26; on older versions the builder's channel id is ignored.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Must equal the id given to NotificationCompat.Builder in showNotification; on 8 and
            // later, a notification naming an unregistered channel is not shown.
            String channelId = "12345";
            String channelName = getString(R.string.app_name);
            // Once a channel exists the system keeps its settings, so changing importance, lights
            // or vibration here has no effect on devices where it was already created.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * 展示Notification
     */
    public void showNotification(Context ctx, int notificationId, String content) {
        // Text colours follow the helper's dark-background check, white on dark and black
        // otherwise, so the custom layout stays readable.
        boolean isDarkBackground = NotificationTextColors.isDarkBackground(ctx);
        RemoteViews remoteViews = new RemoteViews(ctx.getPackageName(), R.layout.notify_message);
        remoteViews.setTextColor(R.id.appNameTextView, isDarkBackground ? Color.WHITE : Color.BLACK);
        remoteViews.setTextColor(R.id.content_TextView, isDarkBackground ? Color.WHITE : Color.BLACK);
        remoteViews.setTextColor(R.id.content_time, isDarkBackground ? Color.WHITE : Color.BLACK);
        remoteViews.setTextViewTextSize(R.id.content_TextView, TypedValue.COMPLEX_UNIT_SP, 14);
        remoteViews.setTextViewTextSize(R.id.content_time, TypedValue.COMPLEX_UNIT_SP, 14);
        remoteViews.setTextViewTextSize(R.id.title, TypedValue.COMPLEX_UNIT_SP, 16);

        remoteViews.setImageViewResource(R.id.ImageView, R.mipmap.ic_launcher);
        remoteViews.setTextViewText(R.id.title, "通话中");

        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, "12345");
        builder.setContentText("正在房间中")
                .setSmallIcon(R.mipmap.ic_launcher);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(ctx.getResources().getColor(R.color.color_F7525B));
        }
        builder.setWhen(System.currentTimeMillis());
        Intent intent = new Intent(this, VideoChatActivity2.class);

        // Needed because the activity is started from a service context, not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With request code 0 and no update flag, repeated calls reuse one PendingIntent;
        // FLAG_IMMUTABLE is required for apps targeting Android 12 and later.
        builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        builder.setAutoCancel(true);

        Notification notification = builder.build();
        // Set after build() so the RemoteViews layout replaces the collapsed view that the builder
        // generated.
        notification.contentView = remoteViews;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On 8 and later this notification doubles as the foreground notification, which keeps
            // the service in the foreground during the call.
            startForeground(notificationId, notification);
        } else {
            notificationManager.notify(notificationId, notification);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Takes the notification down so it does not outlive the service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            stopForeground(STOP_FOREGROUND_REMOVE);
        } else {
            notificationManager.cancel(
                    notificationId);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven through start intents.
        return null;
    }
}
