/*
 * Sets up app-wide services when the process starts: ad managers, a three-thread pool for network
 * work, the shared NewPipe downloader and localization, and the GSManager. Screens read these
 * through getNetworkIO and getGSManager, which return null until initialize has run.
 */
package com.galvevik.socialdance;

import android.app.Application;

import com.galvevik.socialdance.extractor.DownloaderImpl;
import com.gsfivest.service.DebugLog;
import com.gsfivest.service.GSManager;
import com.gsfivest.service.IGSApplication;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.localization.ContentCountry;
import org.schabi.newpipe.extractor.localization.Localization;

public class MyApplication extends Application implements IGSApplication {
    public GSManager mGSManager;
    /**
     * Fixed pool of three threads, created in initialize.
     */
    public ExecutorService mNetworkIO;

    public NativeAdManager nativeAdManager;
    public AppOpenAdManager appOpenAdManager;

    @Override
    public final Executor getNetworkIO() {
        return mNetworkIO;
    }

    @Override
    public final GSManager getGSManager() {
        return mGSManager;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        getString(R.string.intro_message);

        // Admob Manager 초기화
        appOpenAdManager = new AppOpenAdManager();
        appOpenAdManager.isBackground = false;
        appOpenAdManager.isInterstitialAd = false;

        String nativeAdId = getString(R.string.ad_unit_id_admob_native);
        nativeAdManager = new NativeAdManager();
        nativeAdManager.mNativeAds = new ArrayList<>();
        // The native ad manager starts with an empty ad list, a zero load count and this
        // application as its context.
        nativeAdManager.loadCnt = 0;
        nativeAdManager.mContext = this;
        nativeAdManager.adUnitId = nativeAdId;

        initialize();
    }

    @Override
    public final void initialize() {
        // 백그라운드네트워크 스레드
        mNetworkIO = Executors.newFixedThreadPool(3);

        // 유튜브 다운로더 인터페이스 구현 생성
        if (DownloaderImpl.instance == null) {
            // The downloader lives in a static field and is built once, so a second initialize
            // reuses it.
            DownloaderImpl.instance = new DownloaderImpl(new OkHttpClient.Builder());
        }
        DownloaderImpl downloader = DownloaderImpl.instance;

        // 유튜브 로컬라이제이션 설정
        Localization localization = Localization.DEFAULT;
        // An empty country code falls back to the default content country.
        ContentCountry contentCountry = localization.getCountryCode().isEmpty()
                ? ContentCountry.DEFAULT : new ContentCountry(localization.getCountryCode());
        NewPipe.init(downloader, localization, contentCountry);

        // GS API 초기화
        mGSManager = new GSManager();
        // With id 0, onResult takes its empty branch, so the success call below reports without
        // touching any screen.
        CommonListener callback = new CommonListener(0, this);
        mGSManager.a = getApplicationContext();
        DebugLog.IS_LOG = false;
        callback.onResult(1000, 0, "API초기화 성공");
    }
}
