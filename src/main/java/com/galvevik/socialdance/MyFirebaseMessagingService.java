/*
 * Turns incoming push data messages into system notifications. onMessageReceived drops a message
 * when the stored "push_on" is false or when isLimitTime finds the current minute inside the
 * stored quiet hours. Otherwise it decodes the title, text and optional image address, downloads
 * the image into the bigPicture field and posts one notification that opens ActivityIntro. The
 * notification uses the channel whose id is the package name, which ActivityIntro creates.
 */
package com.galvevik.socialdance;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    /**
     * Picture of the message being handled, cleared before each message's download so no earlier
     * image carries over.
     */
    public Bitmap bigPicture = null;

    /**
     * Empty: a refreshed token is neither stored nor sent here.
     */
    @Override
    public final void onNewToken(String token)
    {
    }

    /**
     * True only when both quiet hours are set (not -1) and now lies strictly between start and
     * end; an end earlier than the start runs past midnight. Seconds are always zero, so this works
     * to the minute. Example: with start 23:00 and end 23:30, 23:15 is blocked, while 23:00 and
     * 23:30 are not; with start 22:00 and end 06:00, 23:15 and 05:00 are blocked.
     */
    public static boolean isLimitTime(Context context)
    {
        boolean isLimit = false;
        // A stored value that is not a number throws here, outside the try; the catch in
        // onMessageReceived then ends that message with no notification.
        if (Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("push_s_h", String.valueOf(-1))) != -1
                && Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("push_e_h", String.valueOf(-1))) != -1)
        {
            try
            {
                Calendar cal = Calendar.getInstance();
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int min = cal.get(Calendar.MINUTE);

                // Seconds are fixed at 0 and only a time is parsed, so all three dates land on the
                // same day and compare by time of day alone.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.KOREA);

                Date curTime = sdf.parse(String.format("%02d:%02d:%02d", hour, min, 0));
                Date startTime = sdf.parse(String.format("%02d:%02d:%02d",
                        Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("push_s_h", String.valueOf(-1))),
                        Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("push_s_m", String.valueOf(-1))), 0));
                Date endTime = sdf.parse(String.format("%02d:%02d:%02d", Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("push_e_h", String.valueOf(-1))),
                        Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("push_e_m", String.valueOf(-1))), 0));

                // 현재시간이 시작시간과 종료시간 사이에 있는지? (종료가 시작보다 이르면 자정을 넘는 구간)
                if (endTime.before(startTime) ? curTime.after(startTime) || curTime.before(endTime) : curTime.after(startTime) && curTime.before(endTime))
                {
                    isLimit = true;
                }

            }
            catch (Exception ignored)
            {
            }
        }
        return isLimit;
    }

    @SuppressLint("MissingPermission")
    @Override
    public final void onMessageReceived(RemoteMessage aRemoteMessage)
    {
        try
        {
            Context context = getApplicationContext();

            ArrayMap<String, String> mFcmData = (ArrayMap<String, String>) aRemoteMessage.getData();
            // A missing value defaults to "true"; parseBoolean treats any string other than "true"
            // (any case) as off.
            if (!Boolean.parseBoolean(PreferenceManager.getDefaultSharedPreferences(context).getString("push_on", String.valueOf(true))))
            {
                return;
            }

            if (isLimitTime(context))
            {
                return;
            }

            String pushTit = mFcmData.getOrDefault("pushTit", null);

            // Absent keys become empty strings before decoding, so decode never gets null; '+'
            // turns into a space, e.g. "Hello+world" becomes "Hello world".
            String title = URLDecoder.decode(pushTit == null ? "" : pushTit, "EUC-KR");

            String pushCtt = mFcmData.getOrDefault("pushCtt", null);

            String contents = URLDecoder.decode(pushCtt == null ? "" : pushCtt, "EUC-KR");

            String imgLink = mFcmData.getOrDefault("imgLink", null);

            String imgUrl = URLDecoder.decode(imgLink == null ? "" : imgLink, "EUC-KR");

            // the service instance is reused, so drop the picture of an earlier message
            bigPicture = null;
            // An empty address skips the download; a failed connection or undecodable data leaves
            // bigPicture null, and the notification stays text-only.
            if (!TextUtils.isEmpty(imgUrl))
            {
                try
                {
                    URL url = new URL(imgUrl);
                    // The download runs on the thread delivering the message, so a slow server
                    // delays the notification; try-with-resources closes the stream.
                    try (InputStream in = url.openConnection().getInputStream())
                    {
                        bigPicture = BitmapFactory.decodeStream(in);
                    }
                }
                catch (Exception ignore)
                {
                }
            }

            Intent intent = new Intent();
            intent.setClass(context, ActivityIntro.class);

            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse one
            // PendingIntent; FLAG_IMMUTABLE is required from Android 12.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, getPackageName());
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentTitle(title);
            builder.setContentText(contents);
            NotificationCompat.BigTextStyle notificationStyle = new NotificationCompat.BigTextStyle();
            notificationStyle.setBigContentTitle(title);
            notificationStyle.bigText(contents);
            builder.setStyle(notificationStyle);
            builder.setContentIntent(contentIntent);
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setAutoCancel(true);
            // The picture style replaces the big-text style, so the expanded view shows the image
            // instead of the long text.
            if (bigPicture != null)
            {
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.bigPicture(bigPicture);
                builder.setStyle(bigPictureStyle);
            }

            Notification notification = builder.build();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // With a fixed id, each new push replaces the one still shown instead of stacking.
            notificationManager.notify(6628, notification);

        }
        catch (Exception e)
        {
            // Any failure above, including a decoding error, ends here with no notification
            // posted.
            e.printStackTrace();
        }
    }
}
