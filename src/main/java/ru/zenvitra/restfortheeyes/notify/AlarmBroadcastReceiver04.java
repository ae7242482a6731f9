/*
 * Posts a timed reminder notification when an alarm broadcast arrives, but only if the global
 * "switch_alarms" flag and the per-alarm "alarmsOn"+number flag are both true in preferences. The
 * alarm number and optional extra text come from the intent extras. The notification opens
 * SplashActivity when tapped, uses a channel named by a localized string, and is posted under id
 * number plus 100.
 */
package ru.zenvitra.restfortheeyes.notify;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Build;


import ru.zenvitra.restfortheeyes.R;
import ru.zenvitra.restfortheeyes.SplashActivity;

public class AlarmBroadcastReceiver04 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences sPref;
        int NOTIFY_NUM;
        boolean NOTIFY_ON;
        boolean NOTIFY_ALARM_ON;
        String ntf_text2;

        // Key names must match where these flags are saved; a missing key reads as false, so
        // nothing is shown.
        sPref = context.getSharedPreferences("REST_FOR_EYES", Context.MODE_PRIVATE);

        NOTIFY_ON = sPref.getBoolean("switch_alarms", false);

        final String uvdStr = context.getResources().getString(R.string.notify_text);

        // The intent must carry extras with a "TEXT" string, possibly empty, because its length is
        // read below.
        ntf_text2 = intent.getExtras().getString("TEXT");

        NOTIFY_NUM = intent.getExtras().getInt("NUMBER_NOTIFY");

        // For example, NUMBER_NOTIFY 3 reads key "alarmsOn3"; an absent number reads as 0, giving
        // "alarmsOn0".
        NOTIFY_ALARM_ON = sPref.getBoolean("alarmsOn" + NOTIFY_NUM, false);

        if (NOTIFY_ON & NOTIFY_ALARM_ON) {
            // The offset keeps these ids apart from id 1 used by NotifyBroadcastReceiver: alarm 3
            // gets id 103.
            int NOTIFY_ID = NOTIFY_NUM + 100;

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

            notificationManager.cancel(NOTIFY_ID);

            String copyright;

            final String NAMECHANNEL = context.getResources().getString(R.string.uved_po_vremeny_channel);

            // Empty extra text leaves only the base text; otherwise a blank line separates base
            // text and extra text.
            if (ntf_text2.length() > 0) {
                copyright = uvdStr + "\n\n" + ntf_text2;
            } else {
                copyright = uvdStr;
            }

            Intent notificationIntent = new Intent(context, SplashActivity.class);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 301989888);

            NotificationCompat.Builder nb = new NotificationCompat.Builder(context,NAMECHANNEL);
            nb.setSmallIcon(R.drawable.ico512x512);
            nb.setContentTitle(context.getResources().getString(R.string.app_name));
            nb.setPriority(0);
            nb.setContentIntent(contentIntent);
            nb.setColor(context.getResources().getColor(R.color.lightBackgroundLight));
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(copyright);
            nb.setStyle(bigTextStyle);
            nb.setAutoCancel(true);

            Notification notification = nb.build();

            notification.defaults = Notification.DEFAULT_SOUND;

            // NotificationChannel exists only from API 26. The channel id is the localized string,
            // the same one passed to the builder, so both must stay equal.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(NAMECHANNEL, NAMECHANNEL, NotificationManager.IMPORTANCE_HIGH);
                // Created before notify because on API 26+ a notification on a missing channel is
                // not shown; creating an existing channel again keeps the user's settings for it.
                notificationManager.createNotificationChannel(channel);
            }

            notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // Reusing the same id replaces any notification still shown for this alarm.
            notificationManager.notify(NOTIFY_ID, notification);
        }
    }
}
