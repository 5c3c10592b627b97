/*
 * Checks how native ads reach song lists. With no ad loaded, a screen's list holds only song rows
 * (view type 777). An ad row (type 778) binds the assets its ad has and hides the rest, even when
 * the same holder is bound again. GSController.addNativeAd takes ads from the screen's ad-manager
 * pool and inserts them at a fixed spacing, each ad at most once, and inserts none while
 * NATIVE_AD_SKIP is set.
 */
package com.galvevik.socialdance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevik.socialdance.adapter.BaseRecylclerAdapter;
import com.galvevik.socialdance.controller.GSController;
import com.galvevik.socialdance.main.ActivityTest;
import com.galvevik.socialdance.main.ExtractorActivity;
import com.galvevik.socialdance.model.YTModel;
import com.galvevik.socialdance.viewholder.NativeAdHolder;
import com.google.android.gms.ads.nativead.NativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/** Native ads in lists. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

    /** A delivered ad (the stand-in service never delivers one); null for an asset it lacks. */
    static class Ad extends NativeAd {
        /**
         * Each asset getter returns its field as is, so a null field is the missing-asset case
         * that the holder must hide.
         */
        final String headline, body, action;
        final Drawable icon;

        Ad(String headline, String body, String action, Drawable icon) {
            this.headline = headline;
            this.body = body;
            this.action = action;
            this.icon = icon;
        }

        public String getHeadline() { return headline; }

        public String getBody() { return body; }

        public String getCallToAction() { return action; }

        /**
         * A null icon yields a null Image rather than an Image with no drawable, which is the case
         * the holder test checks for the icon view.
         */
        public Image getIcon() {
            return icon == null ? null : new Image() {
                public Drawable getDrawable() { return icon; }
            };
        }
    }

    /**
     * Uses a list of Object rather than YTModel because addNativeAd mixes ads into the same list;
     * ids run v0 to v(n-1).
     */
    static ArrayList<Object> songs(int n) {
        ArrayList<Object> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add(PlayerTest.song("v" + i, "노래 " + i));
        }
        return list;
    }

    @Before
    public void reset() {
        // The flag lives on the shared controller and the player test sets it true, so it is
        // cleared here or addNativeAd would insert nothing.
        GSController.INSTANCE.NATIVE_AD_SKIP = false;
    }

    @Test
    public void withNoAdDeliveredListsHaveNoAdRows() throws Exception {
        AppHost.startServer();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        boolean[] complete = {false};
        // A one-element array lets the callback lambda set a flag that the wait below polls.
        app.nativeAdManager.loadAd(() -> complete[0] = true);
        // Waits up to 5 s for the load to report completion, so the empty-pool assertion is not
        // made before loading has finished.
        AppHost.idleUntil(() -> complete[0], 5000);
        assertTrue(app.nativeAdManager.mNativeAds.isEmpty());

        ExtractorActivity screen = Robolectric.buildActivity(ExtractorActivity.class, new Intent(app, ExtractorActivity.class)
                .putExtra("type", 0).putExtra("index", 0).putExtra("title", "인기 노래방 TOP")
                .putExtra("params", "https://www.youtube.com/watch?v=Gcj76T_rS4M&list=PL5rkMpxC5Ex-Pcr8KxI-CsPDbDMttQ8ZW")).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rvSong);
        // Waits until the list is long enough to reach an ad slot, so an ad would have been placed
        // by now if the pool held one.
        AppHost.idleUntil(() -> rows.getAdapter().getItemCount() >= GSController.NATIVE_AD_INTERVAL, 10000);
        // Every row must have the song view type, so no position was given over to an empty ad
        // slot.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            assertEquals(777, rows.getAdapter().getItemViewType(i));
        }
    }

    @Test
    public void holderBindsAssetsAndHidesMissingOnes() {
        ActivityTest screen = Robolectric.buildActivity(ActivityTest.class).setup().get();
        Drawable icon = new ColorDrawable(0xFFFF0000);
        ArrayList<Object> items = new ArrayList<>();
        items.add(new Ad("광고 제목", "광고 내용", "설치", icon));
        items.add(new Ad("제목만", null, null, null));
        // Position 1 holds an Ad, so the adapter must report the ad view type 778 for it instead
        // of the video type.
        BaseRecylclerAdapter adapter = new BaseRecylclerAdapter(screen, BaseRecylclerAdapter.TYPE.BASE_VIDEO, items, null);
        assertEquals(778, adapter.getItemViewType(1));
        // A RecyclerView with a layout manager gives onCreateViewHolder a parent to inflate the ad
        // row into.
        RecyclerView parent = new RecyclerView(screen);
        parent.setLayoutManager(new LinearLayoutManager(screen));
        NativeAdHolder holder = (NativeAdHolder) adapter.onCreateViewHolder(parent, 778);

        // The headline-only ad is bound first, so that binding the full ad afterwards shows
        // whether the views it hid are made visible again.
        adapter.onBindViewHolder(holder, 1);
        assertEquals("제목만", holder.ad_headline.getText().toString());
        assertEquals(View.GONE, holder.ad_body.getVisibility());
        assertEquals(View.GONE, holder.ad_call_to_action.getVisibility());
        assertEquals(View.GONE, holder.ad_app_icon.getVisibility());

        // the same (recycled) row shows every asset of the next ad again
        adapter.onBindViewHolder(holder, 0);
        assertEquals("광고 제목", holder.ad_headline.getText().toString());
        assertEquals("광고 내용", holder.ad_body.getText().toString());
        assertEquals("설치", holder.ad_call_to_action.getText().toString());
        assertEquals(View.VISIBLE, holder.ad_body.getVisibility());
        assertEquals(View.VISIBLE, holder.ad_call_to_action.getVisibility());
        assertEquals(View.VISIBLE, holder.ad_app_icon.getVisibility());
        // The holder must show the very drawable that getIcon's Image returns, not a copy of it.
        assertSame(icon, holder.ad_app_icon.getDrawable());
    }

    @Test
    public void addNativeAdPlacesEachAdOnceAndNoneInPlayer() {
        ActivityTest screen = Robolectric.buildActivity(ActivityTest.class).setup().get();
        Ad[] ads = {new Ad("1", null, null, null), new Ad("2", null, null, null), new Ad("3", null, null, null)};
        // Filling the manager's pool directly skips loading, so the placement can be traced
        // exactly.
        Collections.addAll(screen.mNativeAdManager.mNativeAds, (Object[]) ads);

        ArrayList<Object> list = songs(25);
        GSController.INSTANCE.addNativeAd(screen, list);
        // With 25 songs: songs 0–9, ad at 10, songs at 11–20, ad at 21, then the last five songs
        // at 22–26, giving 27. A third slot would fall at 32, past the end of the list.
        assertEquals(27, list.size());
        assertSame(ads[0], list.get(10));
        assertSame(ads[1], list.get(21));
        // again after the next page: the placed ads stay, the new slots get the unused ads only
        GSController.INSTANCE.addNativeAd(screen, list);
        // A second call on the same list must neither move nor duplicate the ads already in it.
        assertEquals(27, list.size());
        list.addAll(songs(20));
        GSController.INSTANCE.addNativeAd(screen, list);
        // 27 + 20 = 47 items; the next slot is 11 places after 21, at 32. The only unused ad goes
        // there, giving 48.
        assertEquals(48, list.size());
        assertSame(ads[2], list.get(32));
        for (Ad ad : ads) {
            assertEquals(1, Collections.frequency(list, ad));
        }

        // while the player is open its lists get none
        GSController.INSTANCE.NATIVE_AD_SKIP = true;
        ArrayList<Object> inPlayer = songs(25);
        // With the flag set, the list is left exactly as given.
        GSController.INSTANCE.addNativeAd(screen, inPlayer);
        assertEquals(25, inPlayer.size());
    }
}
