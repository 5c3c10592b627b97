package com.galvevik.socialdance.base;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.galvevik.socialdance.ActivityIntro;
import com.galvevik.socialdance.AdMobListener;
import com.galvevik.socialdance.AppOpenAdManager;
import com.galvevik.socialdance.MyApplication;
import com.galvevik.socialdance.NativeAdManager;
import com.galvevik.socialdance.R;
import com.galvevik.socialdance.main.ActivityPlay;
import com.galvevik.socialdance.model.YTModel;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.concurrent.Executor;

/**
 * Base of every screen: the shared managers, progress and alert helpers, and the ad step that
 * opens ActivityPlay. The progress, toast and alert helpers may be called from any thread.
 */
public abstract class BaseActivity extends AppCompatActivity implements HceUI {

    public Executor mNetworkIO;
    public NativeAdManager mNativeAdManager;
    public AppOpenAdManager mAppOpenAdManager;
    // 화면 가로 크기 (px)
    public int deviceW;

    public Dialog mProgressDialog = null;

    @Override
    public abstract void onUpdateUI(int param1, int param2, String param3, String param4);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication application = (MyApplication) getApplication();
        mNetworkIO = application.getNetworkIO();
        mNativeAdManager = application.nativeAdManager;
        mAppOpenAdManager = application.appOpenAdManager;
        deviceW = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    public void setBaseContentView(int layoutResId) {
        setContentView(layoutResId);
    }

    /**
     * Starts the app again from the intro in a fresh task (used when the system recreates a
     * screen whose shared state is gone).
     */
    public void restartApp() {
        Intent intent = new Intent(this, ActivityIntro.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Whether notifications may be posted: below API 33 no runtime grant is needed.
     */
    public boolean hasPermissionNoti() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    public void startBaseActivity(Intent intent) {
        startActivity(intent);
    }

    public void startBaseActivityResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void showProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                if (mProgressDialog == null) {
                    mProgressDialog = new Dialog(BaseActivity.this);
                    mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    mProgressDialog.setContentView(new ProgressBar(BaseActivity.this));
                    mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mProgressDialog.setCanceledOnTouchOutside(false);
                }
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            }
        });
    }

    /** True while the progress indicator shows, so while a load it was shown for is under way. */
    public boolean isProgressShowing() {
        return mProgressDialog != null && mProgressDialog.isShowing();
    }

    public void dismissProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    public void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void addLogging(String key, String value) {
        Log.d(getClass().getSimpleName(), key + " : " + value);
    }

    // 메시지와 확인 버튼
    public void showAlert(String msg) {
        showAlert(null, 0, msg, "", "", "확인");
    }

    public void showAlert(int cmd, String msg) {
        showAlert(msg);
    }

    // tag 는 제목이며 버튼이 onOk(tag) / onCancel(tag) 로 전달
    public void showAlert(String tag, String msg, String cancelLabel) {
        showAlert(tag, 0, msg, cancelLabel, "", "확인");
    }

    public void showAlert(String tag, String msg, String cancelLabel, String neutralLabel, String okLabel) {
        showAlert(tag, 0, msg, cancelLabel, neutralLabel, okLabel);
    }

    /**
     * tag is the title (none when null) and is handed back to onOk / onCancel; iconId 0 means no
     * icon; an empty label has no button; the neutral button only closes. A tagged alert must be
     * answered with a button. The progress indicator is dismissed first, as BaseFragment does.
     */
    public void showAlert(final String tag, final int iconId, final String msg, final String cancelLabel, final String neutralLabel, final String okLabel) {
        dismissProgress();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this)
                        .setMessage(msg)
                        .setCancelable(tag == null);
                if (tag != null) builder.setTitle(tag);
                if (iconId != 0) builder.setIcon(iconId);
                if (!TextUtils.isEmpty(okLabel)) {
                    builder.setPositiveButton(okLabel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (tag != null) onOk(tag);
                        }
                    });
                }
                if (!TextUtils.isEmpty(cancelLabel)) {
                    builder.setNegativeButton(cancelLabel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (tag != null) onCancel(tag);
                        }
                    });
                }
                if (!TextUtils.isEmpty(neutralLabel)) {
                    builder.setNeutralButton(neutralLabel, null);
                }
                builder.show();
            }
        });
    }

    public void onOk(String tag) {
    }

    public void onCancel(String tag) {
    }

    public void showAddItemSheet(YTModel item) {
    }

    public void onItemClick(String action, YTModel item) {
    }

    // 광고 후 GSController.firstSingItem 노래 시작
    public void showAdIfAvailable() {
        showAdIfAvailable(true);
    }

    public void showAdIfAvailable(boolean isShowAd) {
        showAdIfAvailable(isShowAd, false);
    }

    /**
     * Shows an interstitial first when isShowAd is set and one loads, then opens ActivityPlay for
     * GSController.firstSingItem (also when no ad comes). isFinish also closes this screen.
     */
    public void showAdIfAvailable(boolean isShowAd, final boolean isFinish) {
        showProgress();
        showAdIfAvailable(isShowAd, new AdMobListener() {
            @Override
            public void onLoad() {
                dismissProgress();
            }

            @Override
            public void onClose() {
                mAppOpenAdManager.isBackground = false;
                startPlay(isFinish);
            }

            @Override
            public void onFail(String e) {
                startPlay(isFinish);
            }

            @Override
            public void onClick() {
                mAppOpenAdManager.isBackground = false;
            }
        });
    }

    private void startPlay(boolean isFinish) {
        dismissProgress();
        // A player already in the task comes to the front and takes the song in onNewIntent.
        startBaseActivity(new Intent(this, ActivityPlay.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        if (isFinish) {
            finish();
        }
    }

    /**
     * Ends in listener.onClose() (ad closed, or none asked for) or listener.onFail(msg) (no ad
     * loaded or it could not show). While the interstitial covers the app,
     * mAppOpenAdManager.isInterstitialAd is true.
     */
    public void showAdIfAvailable(boolean isShowAd, final AdMobListener listener) {
        if (!isShowAd) {
            listener.onClose();
            return;
        }
        InterstitialAd.load(this, getString(R.string.ad_unit_id_admob_interstitial), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        mAppOpenAdManager.isInterstitialAd = false;
                        listener.onClose();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        mAppOpenAdManager.isInterstitialAd = false;
                        listener.onFail(adError.getMessage());
                    }
                });
                mAppOpenAdManager.isInterstitialAd = true;
                interstitialAd.show(BaseActivity.this);
                listener.onLoad();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                listener.onFail(loadAdError.getMessage());
            }
        });
    }
}
