/*
 * Runs the startup screen. onCreate creates or clears the notification channel and initializes
 * mobile ads. When the ad loader's callback runs, it either shows a permission prompt or goes
 * straight to getAppVersion. The prompt's answers return through onOk and onCancel, which switch
 * on the same tag strings, and a permission request result also calls getAppVersion. As a result,
 * each permission path ends with getAppVersion writing the disabled toggles and starting the
 * network request.
 */
package com.galvevik.socialdance;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galvevik.socialdance.base.BaseActivity;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ActivityIntro extends BaseActivity
{
    /**
     * Used on Android 13 and later, where POST_NOTIFICATIONS is a runtime permission; the list
     * below serves earlier versions.
     */
    public final String[] PERMISSION_LIST_APP_MANDATORY_33 = new String[]
    {
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.CAMERA,
        Manifest.permission.POST_NOTIFICATIONS
    };
    public final String[] PERMISSION_LIST_APP_MANDATORY = new String[]
    {
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.CAMERA
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setBaseContentView(R.layout.vp_intro);

        // Channels exist from Android 8; the channel id is the package name, the same id
        // MyFirebaseMessagingService builds its notifications with.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationManager mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            NotificationChannel mChannel = mManager.getNotificationChannel(getPackageName());
            if (mChannel == null)
            {
                mChannel = new NotificationChannel(getPackageName(), getString(R.string.channel_name), NotificationManager.IMPORTANCE_HIGH);
                mChannel.enableVibration(false);
                mManager.createNotificationChannel(mChannel);
            }
            else
            {
                mManager.cancelAll();
            }
        }

        MobileAds.initialize(getApplicationContext());

        // Permission checks and the version request wait until the ad loader invokes this
        // callback.
        mNativeAdManager.loadAd(() ->
        {
            boolean isAllowAudio = ContextCompat.checkSelfPermission(ActivityIntro.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
            // Below Android 13 notifications need no runtime permission, so push counts as
            // allowed.
            boolean isAllowPush = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                isAllowPush = ContextCompat.checkSelfPermission(ActivityIntro.this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
            }

            // Prompts only when a permission is missing and no "uuid" is stored. Example: on
            // Android 13 with audio granted, notifications denied and an empty uuid, the prompt
            // shows; with a stored uuid, getAppVersion runs instead.
            if ((!isAllowPush || !isAllowAudio) && TextUtils.isEmpty(PreferenceManager.getDefaultSharedPreferences(ActivityIntro.this).getString("uuid", "")))
            {
                // The title "선택권한" is the string onOk and onCancel switch on.
                showAlert("선택권한", getString((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? R.string.desc_mandatory_access_push33 : R.string.desc_mandatory_access_push)), "취소");
            }
            else
            {
                getAppVersion();
            }
        });
    }

    public final void sendPushId()
    {
        new PushIdTask(this).execute();
    }

    @Override
    public final void onUpdateUI(int resultCode, int what, String callByKey, String callByValue)
    {
    }

    @Override
    public void onOk(String tag)
    {
        switch (tag)
        {
            case "공지":
                sendPushId();
                break;

            case "강제업데이트":
                // Opens this package's store listing and closes the intro, so startup does not go
                // on.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);
                finish();
                break;

            case "선택권한":

                // The answer arrives in onRequestPermissionsResult, which continues with
                // getAppVersion whether or not anything was granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                {
                    ActivityCompat.requestPermissions(this, PERMISSION_LIST_APP_MANDATORY_33, 1234);
                }
                else
                {
                    ActivityCompat.requestPermissions(this, PERMISSION_LIST_APP_MANDATORY, 1234);
                }

                break;
        }
    }

    @Override
    public void onCancel(String tag)
    {
        switch (tag)
        {
            case "공지":
                // Stores today's date as eight digits (yyyyMMdd, device time zone) under
                // "notice_show", then continues like the OK case.
                LocalPreference.setString(this, "notice_show", new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date()));
                sendPushId();
                break;

            case "강제업데이트":
                finish();
                break;

            case "선택권한":
                // Declining the prompt still continues startup.
                getAppVersion();
                break;
        }
    }

    /**
     * Toggles are only ever turned off here, never on. A missing RECORD_AUDIO turns off both
     * "rec_on" and "cam_on", so "cam_on" is left alone only when audio and camera are both
     * granted.
     */
    public final void getAppVersion()
    {
        if (!hasPermissionNoti())
        {
            // MyFirebaseMessagingService checks a "push_on" key before it shows a push.
            LocalPreference.setString(this, "push_on", Boolean.toString(false));
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
        {
            LocalPreference.setString(this, "rec_on", Boolean.toString(false));
            LocalPreference.setString(this, "cam_on", Boolean.toString(false));
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            LocalPreference.setString(this, "cam_on", Boolean.toString(false));
        }
        mNetworkIO.execute(new CommonListener(15, this));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Neither requestCode nor the grant results are checked; any permission result continues
        // startup.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        getAppVersion();
    }
}
