package com.galvevik.socialdance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galvevik.socialdance.base.BaseActivity;
import com.galvevik.socialdance.controller.GSController;
import com.galvevik.socialdance.main.ActivityAllChinPL;
import com.galvevik.socialdance.main.ActivityMain;
import com.galvevik.socialdance.main.ActivityPlay;
import com.galvevik.socialdance.main.ExtractorActivity;
import com.galvevik.socialdance.main.fragment.FragmentHome;
import com.galvevik.socialdance.main.fragment.FragmentMore;
import com.galvevik.socialdance.main.fragment.FragmentMoreSub1;
import com.galvevik.socialdance.model.YTModel;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** The home tab and the More tab of ActivityMain, started as StartApp starts the app. */
@RunWith(RobolectricTestRunner.class)
public class ListsHomeTest {

    @Before
    public void reset() {
        GSController.INSTANCE.mReservedList.clear();
        GSController.INSTANCE.firstSingItem = null;
    }

    static ActivityMain startMain() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
        Robolectric.buildActivity(ActivityIntro.class).setup();
        return AppHost.runUntilShown(ActivityMain.class, 30000);
    }

    /** Waits for the next activity the app starts; checks its class and returns its intent. */
    static Intent started(Class<?> type) throws Exception {
        AppHost.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The view with the given id in the list's row at pos, scrolled into view. */
    static View row(RecyclerView rv, int pos, int id) throws Exception {
        rv.scrollToPosition(pos);
        AppHost.idleUntil(() -> rv.findViewHolderForAdapterPosition(pos) != null, 5000);
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    static String text(RecyclerView rv, int pos, int id) throws Exception {
        return ((TextView) row(rv, pos, id)).getText().toString();
    }

    /** Flings the list to its end as a user does, until the scroll settles or the next page comes. */
    static void scrollToEnd(RecyclerView rv) throws Exception {
        int count = rv.getAdapter().getItemCount();
        rv.smoothScrollToPosition(count - 1);
        AppHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                    && (!rv.canScrollVertically(1) || rv.getAdapter().getItemCount() != count);
        }, 10000);
    }

    /**
     * A drag at the list's end changes its scroll state several times before a page can come; the
     * screen fetches the next page once, and the list changes on the main thread only.
     */
    static void dragAtEndLoadsOnePage(RecyclerView rv, List<?> list, BaseActivity screen, int count) throws Exception {
        int last = rv.getAdapter().getItemCount() - 1;
        rv.scrollToPosition(last);
        AppHost.idleUntil(() -> rv.findViewHolderForAdapterPosition(last) != null && !rv.canScrollVertically(1), 5000);
        for (int i = 0; i < 2; i++) {
            rv.smoothScrollBy(0, 10);
            rv.stopScroll();
        }
        AppHost.idleUntilOnMainLooper(list, () -> rv.getAdapter().getItemCount() == count && !screen.isProgressShowing(), 10000);
        Thread.sleep(200);
        AppHost.idleUntil(() -> true, 0);
        assertEquals(count, rv.getAdapter().getItemCount());
    }

    @Test
    public void homeRowsOfFourSwitchHeadersAndSlotActions() throws Exception {
        ActivityMain main = startMain();
        FragmentHome home = (FragmentHome) main.mFragments.get(0);
        RecyclerView rv = main.findViewById(R.id.rvRecyclerView1);
        AppHost.idleUntil(() -> home.mHomeData4.size() > 0 && rv.getAdapter().getItemCount() > 0, 30000);

        // 인기: the first page (10 songs, every title) in rows of four, the last row half full
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("[임영웅] 사랑은 늘 도망가", text(rv, 0, R.id.title1));
        assertEquals("[TJ노래방라운지] 아이유 - 밤편지 (라이브)", text(rv, 1, R.id.title3));
        assertEquals(View.INVISIBLE, row(rv, 2, R.id.llBody3).getVisibility());

        // 신곡: verified titles only (7 of 10): one full row and one of three
        main.findViewById(R.id.tvNew).performClick();
        AppHost.idleUntil(() -> rv.getAdapter().getItemCount() == 2, 5000);
        assertEquals("[아이브] 해야 (HEYA)", text(rv, 0, R.id.title1));
        assertEquals("임영웅 - Do or Die", text(rv, 1, R.id.title3));
        assertEquals(View.INVISIBLE, row(rv, 1, R.id.llBody4).getVisibility());

        // slot actions act on the shown (신곡) list
        row(rv, 1, R.id.reserved3).performClick();
        assertEquals("https://www.youtube.com/watch?v=ArN6OCAgk1Z", GSController.INSTANCE.mReservedList.get(0).videoUrl);
        row(rv, 0, R.id.add2).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_btn).getVisibility());
        assertEquals("https://www.youtube.com/watch?v=t_LrORuWYaY", main.favorItem.videoUrl);
        row(rv, 0, R.id.sing4).performClick();
        started(ActivityPlay.class);
        assertEquals("https://www.youtube.com/watch?v=3s79CeBeqsC", GSController.INSTANCE.firstSingItem.videoUrl);

        // the headers open their full lists; 인기 again after switching back
        main.findViewById(R.id.tvLike).performClick();
        assertEquals(3, rv.getAdapter().getItemCount());
        main.findViewById(R.id.llItem1).performClick();
        assertEquals("인기곡", started(ExtractorActivity.class).getStringExtra("title"));
        main.findViewById(R.id.llItem2).performClick();
        assertTrue(started(ExtractorActivity.class).getStringExtra("params").endsWith("list=PL5rkMpxC5Ex-7zs7EBR5eKkAW0JzaB92D"));
        main.findViewById(R.id.llItem3).performClick();
        ExtractorActivity list = Robolectric.buildActivity(ExtractorActivity.class, started(ExtractorActivity.class)).setup().get();
        AppHost.idleUntil(() -> list.mVideoList.size() == 5, 10000);
        assertEquals("메들리", ((TextView) list.findViewById(R.id.tvTitle)).getText().toString());
        // the two lower lists filled from their playlists
        assertEquals("[TJ노래방 / 임영웅] 바램 / TJ Karaoke", home.mHomeData3.get(0).title);
        assertEquals(5, home.mHomeData4.size());

        // sections of fewer than four songs still show them, in one row: 3 songs, 2 of them verified
        String few = "https://www.youtube.com/watch?v=RB1xAIYVatp&list=PLN2tEyMyzyQJ4xk3uaiBiogACSPQihckq";
        int all = home.mHomeData1.size();
        home.mNetworkIO.execute(() -> home.wrapper.fetchPage(few, new CommonListener(26, new FragmentHome.LoadTask(home))));
        AppHost.idleUntil(() -> home.mHomeData4.size() == 10, 10000);
        assertEquals(all + 1, home.mHomeData1.size());
        assertEquals("[TJ노래방라운지] YOASOBI - 群青 (라이브)", home.mHomeData1.get(all).title3);
        assertNull(home.mHomeData1.get(all).title4);
        int verified = home.mHomeData2.size();
        home.mNetworkIO.execute(() -> home.wrapper.fetchPage(few, new CommonListener(25, new CommonListener(26, new FragmentHome.LoadTask(home)))));
        AppHost.idleUntil(() -> home.mHomeData4.size() == 15, 10000);
        assertEquals(verified + 1, home.mHomeData2.size());
        assertEquals("[TJ노래방 / YOASOBI] 夜に駆ける (요루니 카케루) / TJ Karaoke", home.mHomeData2.get(verified).title2);
        assertNull(home.mHomeData2.get(verified).title3);
    }

    @Test
    public void moreChartTabsPageAndMenusOpenLists() throws Exception {
        ActivityMain main = startMain();
        ((SmartTabLayout) main.findViewById(R.id.viewpagertab)).getTabAt(1).performClick();
        FragmentMore more = (FragmentMore) main.mFragments.get(1);
        FragmentMoreSub1 popular = (FragmentMoreSub1) more.mFragments.get(0);
        AppHost.idleUntilOnMainLooper(popular.mVideoList, () -> popular.mVideoList.size() == 10, 15000);

        // 최신 keeps verified titles: 7 of the first 10, then 9 of the next 10, then 2 of the last 3
        ((SmartTabLayout) more.getView().findViewById(R.id.tabLayout)).getTabAt(1).performClick();
        FragmentMoreSub1 latest = (FragmentMoreSub1) more.mFragments.get(1);
        RecyclerView rv = latest.getView().findViewById(R.id.listView);
        AppHost.idleUntilOnMainLooper(latest.mVideoList, () -> rv.getAdapter().getItemCount() == 7, 15000);
        scrollToEnd(rv);
        AppHost.idleUntil(() -> rv.getAdapter().getItemCount() == 16, 15000);
        // a drag at the end asks for the last page once, however often the scroll state changes
        dragAtEndLoadsOnePage(rv, latest.mVideoList, main, 18);
        for (YTModel song : latest.mVideoList) {
            assertTrue(song.title, CommonUtility.isVerified(song.title));
        }
        assertEquals("[아이유] Love wins all", text(rv, 17, R.id.tvTitle));
        assertEquals(10, popular.mVideoList.size());

        // genre OST: a keyword list; theme 메들리2: a playlist; theme 일본어 노래: the channel's playlists
        more.getView().findViewById(R.id.f_more_sub_2_ost).performClick();
        Intent ost = started(ExtractorActivity.class);
        assertEquals(1, ost.getIntExtra("type", -1));
        assertEquals("TJ노래방 OST", ost.getStringExtra("params"));
        more.getView().findViewById(R.id.f_more_sub_3_medley2).performClick();
        assertEquals("메들리2", started(ExtractorActivity.class).getStringExtra("title"));
        more.getView().findViewById(R.id.f_more_sub_3_jpa).performClick();
        Intent channel = started(ActivityAllChinPL.class);
        assertEquals("UC1tk9F5-MGXEq4LWnjmrtpA", channel.getStringExtra("params"));
        assertEquals("일본어 노래", channel.getStringExtra("title"));

        // the tab's view made again shows the same nine pages
        main.getSupportFragmentManager().beginTransaction().detach(more).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(more).commitNow();
        assertEquals(9, ((ViewPager) more.getView().findViewById(R.id.viewPager)).getAdapter().getCount());
    }
}
