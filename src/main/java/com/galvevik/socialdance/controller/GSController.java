package com.galvevik.socialdance.controller;

import com.galvevik.socialdance.base.BaseActivity;
import com.galvevik.socialdance.model.YTModel;
import com.google.android.gms.ads.nativead.NativeAd;

import org.schabi.newpipe.extractor.InfoItem;

import java.util.ArrayList;

/**
 * State shared between screens: the reserved queue, the song to play next, the song being filed
 * into a playlist, the search text with its raw results, and the native-ad switch.
 */
public enum GSController {

    INSTANCE;

    /**
     * 광고 배치: 노래 10곡마다 광고 1개. Each loaded ad is placed at most once per list.
     */
    public static final int NATIVE_AD_INTERVAL = 10;

    // 예약 목록 (ActivityPlay takes its next song from the head)
    public final ArrayList<YTModel> mReservedList = new ArrayList<>();
    // 바로 부를 곡 (set before showAdIfAvailable opens ActivityPlay)
    public YTModel firstSingItem = null;
    // 플레이리스트에 담을 곡 (null: ActivityMyPL only browses)
    public YTModel addPlFile = null;
    // 검색어
    public String query = "";
    public ArrayList<InfoItem> queryItems = new ArrayList<>();
    // true while ActivityPlay is open: its lists get no ads
    public boolean NATIVE_AD_SKIP = false;

    /**
     * Puts the loaded native ads into list, one after every NATIVE_AD_INTERVAL songs. Called from
     * worker threads after each page on the whole list: ads already in place stay, only the new
     * slots are filled, so no ad is added twice. Does nothing while NATIVE_AD_SKIP is set or when
     * no ad was delivered.
     */
    public void addNativeAd(BaseActivity ctx, ArrayList list) {
        if (NATIVE_AD_SKIP) return;
        ArrayList ads = new ArrayList(ctx.mNativeAdManager.mNativeAds);
        if (ads.isEmpty()) return;

        synchronized (list) {
            int songs = 0;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof NativeAd) continue;
                songs++;
                if (songs % NATIVE_AD_INTERVAL != 0) continue;
                // this slot already has its ad
                if (i + 1 < list.size() && list.get(i + 1) instanceof NativeAd) continue;

                Object ad = null;
                for (Object candidate : ads) {
                    if (!list.contains(candidate)) {
                        ad = candidate;
                        break;
                    }
                }
                // every ad is already in this list
                if (ad == null) return;
                list.add(i + 1, ad);
            }
        }
    }
}
