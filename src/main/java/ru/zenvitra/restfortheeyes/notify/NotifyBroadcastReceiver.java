/*
 * Posts the interval reminder notification on each broadcast while the "switch_notify" preference
 * is true. The notification always uses the fixed id 1, so at most one is shown at a time. The
 * body is a localized base text plus optional extra text from the intent, and tapping the
 * notification opens SplashActivity.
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

public class NotifyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sPref;
        boolean NOTIFY_ON;
        String ntf_text2;

        sPref = context.getSharedPreferences("REST_FOR_EYES", Context.MODE_PRIVATE);

        // A missing key reads as false, so no notification is shown until the switch is saved as
        // on.
        NOTIFY_ON = sPref.getBoolean("switch_notify", false);

        String copyright;

        // The channel id is a separate localized string from the one the alarm receivers use, so
        // the two kinds of notification can be set apart per channel.
        String IDCHANNEL = context.getResources().getString(R.string.uved_s_int_channel);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        // The cancel runs before the switch is checked, so a broadcast that arrives while the
        // switch is off still clears an earlier notification.
        notificationManager.cancel(1);

        if (NOTIFY_ON) {

            final String uvdStr = context.getResources().getString(R.string.notify_text);

            // The intent must carry extras with a "TEXT" string, possibly empty, because its
            // length is read next.
            ntf_text2 = intent.getExtras().getString("TEXT");

            // With empty extra text only the base text is shown; otherwise a blank line separates
            // base text and extra text.
            if (ntf_text2.length() > 0) {
                copyright = uvdStr + "\n\n" + ntf_text2;
            } else
            {copyright = uvdStr;}

            Intent notificationIntent = new Intent(context, SplashActivity.class);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 301989888);

            NotificationCompat.Builder nb = new NotificationCompat.Builder(context,IDCHANNEL);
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
                // Created before notify because on API 26+ a notification on a missing channel is
                // not shown.
                NotificationChannel channel = new NotificationChannel(IDCHANNEL, IDCHANNEL, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }

            notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // Id 1 must stay clear of the alarm ids, which start at 100 plus the alarm number.
            notificationManager.notify(1, notification);
        }
    }
}
