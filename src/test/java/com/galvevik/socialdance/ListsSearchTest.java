/*
 * Tests ActivitySearchFront's list of recent queries and the two FragmentSearch tabs of
 * ActivitySearch, both fed by the stub server. search() types a query, fires the keyboard's search
 * action, captures the ActivitySearch intent this starts and builds that screen itself, because
 * Robolectric does not start it. @Before clears the query and the list of recent queries kept in
 * GSController.INSTANCE, so each test starts with the empty message shown.
 */
package com.galvevik.socialdance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvevik.socialdance.controller.GSController;
import com.galvevik.socialdance.main.ActivitySearch;
import com.galvevik.socialdance.main.ActivitySearchFront;
import com.galvevik.socialdance.main.fragment.FragmentSearch;
import com.galvevik.socialdance.model.YTModel;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** Recent queries on ActivitySearchFront; ActivitySearch's title and singer tabs. */
@RunWith(RobolectricTestRunner.class)
public class ListsSearchTest {

    @Before
    public void reset() {
        GSController.INSTANCE.query = "";
        GSController.INSTANCE.queryItems.clear();
        AppHost.startServer();
    }

    /** Types the query on the front screen, presses the keyboard's search, and opens the search screen. */
    private static ActivitySearch search(ActivitySearchFront front, String query) throws Exception {
        EditText box = front.findViewById(R.id.etSearch);
        box.setText(query);
        // Fires the search action as the keyboard would, which records the query and starts
        // ActivitySearch.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = ListsHomeTest.started(ActivitySearch.class);
        return Robolectric.buildActivity(ActivitySearch.class, intent).setup().get();
    }

    private static FragmentSearch tab(ActivitySearch screen, int pos) {
        // Tab 0 is 제목/번호, tab 1 is 가수.
        return (FragmentSearch) screen.mFragments.get(pos);
    }

    @Test
    public void frontKeepsQueriesAndSearchShowsBothTabs() throws Exception {
        ActivitySearchFront front = Robolectric.buildActivity(ActivitySearchFront.class).setup().get();
        RecyclerView recent = front.findViewById(R.id.rvSong);
        assertEquals(View.VISIBLE, front.findViewById(R.id.tvEmpty).getVisibility());

        // Surrounding spaces are trimmed before the query is shown and searched.
        ActivitySearch screen = search(front, " 임영웅 ");
        assertEquals("임영웅", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        // 제목: verified titles, each once; a first page under 15 rows takes one more page (8 + 5)
        FragmentSearch titles = tab(screen, 0);
        // The first page keeps 8 rows, fewer than 15, so one more page of 5 is loaded, 8 + 5 = 13,
        // and no page is left.
        AppHost.idleUntil(() -> titles.mAdapter.getItemCount() == 13 && !titles.mWrapper1.hasNextPage(), 10000);
        Set<String> seen = new HashSet<>();
        for (YTModel song : titles.mVideoList) {
            assertTrue(song.title, CommonUtility.isVerified(song.title));
            // seen.add returns false on a repeated filtered name, so this fails if any song
            // appears twice.
            assertTrue(song.title, seen.add(CommonUtility.filterName(song.title)));
        }
        assertTrue(seen.contains("[임영웅] 사랑은 늘 도망가"));
        // 가수: the part after "-" must hold the query (5 + 4)
        SmartTabLayout tabs = screen.findViewById(R.id.viewpagertab);
        assertEquals("제목/번호", ((TextView) tabs.getTabAt(0)).getText().toString());
        assertEquals("가수", ((TextView) tabs.getTabAt(1)).getText().toString());
        tabs.getTabAt(1).performClick();
        FragmentSearch singers = tab(screen, 1);
        // The singer tab keeps 5 and then 4 songs, 5 + 4 = 9.
        AppHost.idleUntil(() -> singers.mAdapter.getItemCount() == 9, 10000);
        for (YTModel song : singers.mVideoList) {
            // A title that starts with "임영웅 -" has the query before the dash, not after it, so the
            // singer tab drops it.
            assertFalse(song.title, CommonUtility.filterName(song.title).startsWith("임영웅 -"));
        }

        // the query is listed; a tap fills the box, the delete icon removes it
        assertEquals("임영웅", ListsHomeTest.text(recent, 0, R.id.tvTitle));
        EditText box = front.findViewById(R.id.etSearch);
        // The delete icon clears the box, and tapping the recent row fills it again.
        front.findViewById(R.id.ivSearchDel).performClick();
        assertEquals("", box.getText().toString());
        ListsHomeTest.row(recent, 0, R.id.llBody).performClick();
        assertEquals("임영웅", box.getText().toString());

        // a query with no match shows the empty message
        ActivitySearch none = search(front, "없는노래");
        AppHost.idleUntil(() -> tab(none, 0).tvEmpty.getVisibility() == View.VISIBLE, 10000);
        assertEquals("검색된 노래가 없습니다.\n다시 검색해 주세요.", tab(none, 0).tvEmpty.getText().toString());
        // Both queries are now listed; deleting row 0 twice empties the list and shows the empty
        // message again.
        assertEquals(2, recent.getAdapter().getItemCount());
        ListsHomeTest.row(recent, 0, R.id.ivDel).performClick();
        ListsHomeTest.row(recent, 0, R.id.ivDel).performClick();
        assertEquals(0, recent.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, front.findViewById(R.id.tvEmpty).getVisibility());
    }

    @Test
    public void searchPagesOnScrollWithoutRepeats() throws Exception {
        ActivitySearchFront front = Robolectric.buildActivity(ActivitySearchFront.class).setup().get();
        ActivitySearch screen = search(front, "TJ");
        FragmentSearch titles = tab(screen, 0);
        RecyclerView rv = titles.getView().findViewById(R.id.recylclerView);
        // The query "TJ" fills 17 rows before any scrolling.
        AppHost.idleUntilOnMainLooper(titles.mVideoList, () -> rv.getAdapter().getItemCount() == 17, 10000);
        // a drag at the end asks for the next page once; the list changes on the main thread
        ListsHomeTest.dragAtEndLoadsOnePage(rv, titles.mVideoList, screen, 26);
        Set<String> seen = new HashSet<>();
        for (YTModel song : titles.mVideoList) {
            // Filtered names stay unique across both pages.
            assertTrue(song.title, seen.add(CommonUtility.filterName(song.title)));
        }
        // no song part holds "TJ": the singer tab says so
        ((SmartTabLayout) screen.findViewById(R.id.viewpagertab)).getTabAt(1).performClick();
        AppHost.idleUntil(() -> tab(screen, 1).tvEmpty.getVisibility() == View.VISIBLE, 10000);
        // No title holds "TJ" after its dash, so the singer tab shows its own empty message.
        assertEquals("검색된 가수가 없습니다.\n다시 검색해 주세요.", tab(screen, 1).tvEmpty.getText().toString());
    }
}
