package com.galvevik.socialdance;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * 푸시 아이디 등록 (ActivityIntro.sendPushId): gets the Firebase token, registers it with the GS
 * server on mNetworkIO, and CommonListener case 12 then opens ActivityMain. Without a token (no
 * Firebase, no network) it registers an empty id and the intro still goes on.
 */
public class PushIdTask implements OnCompleteListener<String>, Runnable
{
    public final ActivityIntro intro;
    public String token = "";

    public PushIdTask(ActivityIntro intro)
    {
        this.intro = intro;
    }

    public final void execute()
    {
        try
        {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(this);
        }
        catch (Exception e)
        {
            // FirebaseApp not initialised: go on without a token
            e.printStackTrace();
            intro.mNetworkIO.execute(this);
        }
    }

    @Override
    public void onComplete(@NonNull Task<String> task)
    {
        if (task.isSuccessful() && task.getResult() != null)
        {
            token = task.getResult();
        }
        intro.mNetworkIO.execute(this);
    }

    @Override
    public void run()
    {
        ((MyApplication) intro.getApplication()).getGSManager().registerPushId(token, new CommonListener(12, this));
    }
}
