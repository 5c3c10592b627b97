package com.galvevik.socialdance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.galvevik.socialdance.main.ActivityAllChinPL;
import com.galvevik.socialdance.main.ActivityMain;
import com.galvevik.socialdance.main.ExtractorActivity;
import com.galvevik.socialdance.main.fragment.FragmentMore;
import com.galvevik.socialdance.main.fragment.FragmentMoreSub1;
import com.galvevik.socialdance.model.YTModel;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** J3: the More tab's chart sub-tabs fill and page; its menus open a list or the channel's playlists. */
@RunWith(RobolectricTestRunner.class)
public class ListsMoreTest {

    /** Flings the list to its end, as a user does, and lets the scroll settle (or the next page come). */
    static void scrollToEnd(RecyclerView rv) throws Exception {
        int count = rv.getAdapter().getItemCount();
        rv.smoothScrollToPosition(count - 1);
        AppHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                    && (!rv.canScrollVertically(1) || rv.getAdapter().getItemCount() != count);
        }, 10000);
    }

    @Test
    public void chartTabsPageAndMenusOpenLists() throws Exception {
        ActivityMain main = ListsHomeTest.startMain();
        ((SmartTabLayout) main.findViewById(R.id.viewpagertab)).getTabAt(1).performClick();
        FragmentMore more = (FragmentMore) main.mFragments.get(1);
        FragmentMoreSub1 popular = (FragmentMoreSub1) more.mFragments.get(0);
        AppHost.idleUntil(() -> popular.mVideoList.size() == 10, 15000);

        // 최신 keeps verified titles: 7 of the first 10, then 9 of the next 10, then 2 of the last 3
        ((SmartTabLayout) more.getView().findViewById(R.id.tabLayout)).getTabAt(1).performClick();
        FragmentMoreSub1 latest = (FragmentMoreSub1) more.mFragments.get(1);
        RecyclerView rv = latest.getView().findViewById(R.id.listView);
        AppHost.idleUntil(() -> rv.getAdapter().getItemCount() == 7, 15000);
        scrollToEnd(rv);
        AppHost.idleUntil(() -> rv.getAdapter().getItemCount() == 16, 15000);
        scrollToEnd(rv);
        AppHost.idleUntil(() -> rv.getAdapter().getItemCount() == 18, 15000);
        for (YTModel song : latest.mVideoList) {
            assertTrue(song.title, CommonUtility.isVerified(song.title));
        }
        assertEquals("[아이유] Love wins all", ListsHomeTest.text(rv, 17, R.id.tvTitle));
        // the other tabs were not touched by 최신's paging
        assertEquals(10, popular.mVideoList.size());

        // genre OST: a keyword list; theme 일본어 노래: the channel's playlists
        more.getView().findViewById(R.id.f_more_sub_2_ost).performClick();
        Intent ost = ListsHomeTest.started(ExtractorActivity.class);
        assertEquals(1, ost.getIntExtra("type", -1));
        assertEquals("TJ노래방 OST", ost.getStringExtra("params"));
        more.getView().findViewById(R.id.f_more_sub_3_medley2).performClick();
        assertEquals("메들리2", ListsHomeTest.started(ExtractorActivity.class).getStringExtra("title"));
        more.getView().findViewById(R.id.f_more_sub_3_jpa).performClick();
        Intent channel = ListsHomeTest.started(ActivityAllChinPL.class);
        assertEquals("UC1tk9F5-MGXEq4LWnjmrtpA", channel.getStringExtra("params"));
        assertEquals("일본어 노래", channel.getStringExtra("title"));
    }
}
