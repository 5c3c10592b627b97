/*
 * Robolectric tests that open ExtractorActivity with the extras the app's menus send: type 0 with
 * a playlist URL, 1 with a keyword, 2 with a channel id, plus a title and an index. They also open
 * ActivityAllChinPL with a channel id. Each test waits for pages from the stub server, then checks
 * paging, title filtering, row actions and the failure alerts. The scrolling and row helpers come
 * from ListsHomeTest. GSController.INSTANCE's reserved list and first sing item are shared, so
 * @Before clears them for the row-action checks.
 */
package com.galvevik.socialdance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevik.socialdance.controller.GSController;
import com.galvevik.socialdance.main.ActivityAllChinPL;
import com.galvevik.socialdance.main.ActivityPlay;
import com.galvevik.socialdance.main.ExtractorActivity;
import com.galvevik.socialdance.model.YTModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** ExtractorActivity and ActivityAllChinPL, opened with the extras the app's menus send; their failure path. */
@RunWith(RobolectricTestRunner.class)
public class ListsExtractorTest {

    @Before
    public void reset() {
        // The controller is a singleton whose lists outlive a test, and the reserve check reads
        // index 0, so the list must start empty.
        GSController.INSTANCE.mReservedList.clear();
        GSController.INSTANCE.firstSingItem = null;
        AppHost.startServer();
    }

    private static ExtractorActivity open(int type, String params, String title, int index) {
        // All four extras are set on every open; the screen reads the list source from type and
        // params.
        return Robolectric.buildActivity(ExtractorActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ExtractorActivity.class).putExtra("type", type).putExtra("params", params)
                .putExtra("title", title).putExtra("index", index)).setup().get();
    }

    /** The More tab's 일본어 노래 button. */
    private static ActivityAllChinPL openChannel() {
        // Type 2 with a channel id, as the More tab sends for this channel.
        return Robolectric.buildActivity(ActivityAllChinPL.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityAllChinPL.class).putExtra("type", 2).putExtra("params", "UC1tk9F5-MGXEq4LWnjmrtpA")
                .putExtra("title", "일본어 노래")).setup().get();
    }

    /** Waits for an alert, closes it and returns its message. */
    private static String alert() throws Exception {
        // Waits for any dialog that is showing; the dismiss below keeps one call from matching the
        // dialog of the previous call.
        AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.dismiss();
        return shadowOf(dialog).getMessage().toString();
    }

    private static ArrayList<String> titles(ArrayList<?> list) {
        ArrayList<String> titles = new ArrayList<>();
        // The activity lists are typed loosely, so each item is cast to YTModel to read its title.
        for (Object song : list) titles.add(((YTModel) song).title);
        return titles;
    }

    @Test
    public void playlistKeywordChannelListsPageAndActions() throws Exception {
        // playlist (인기곡): every title, 10 a page, until the list ends
        ExtractorActivity playlist = open(0, "https://www.youtube.com/watch?v=Gcj76T_rS4M&list=PL5rkMpxC5Ex-Pcr8KxI-CsPDbDMttQ8ZW", "인기곡", 0);
        RecyclerView prv = playlist.findViewById(R.id.rvSong);
        // The first page holds 10 rows, and this playlist keeps every title, including ones that
        // isVerified rejects.
        AppHost.idleUntilOnMainLooper(playlist.mVideoList, () -> prv.getAdapter().getItemCount() == 10, 10000);
        assertTrue(titles(playlist.mVideoList).contains("[TJ노래방라운지] 아이유 - 밤편지 (라이브)"));
        ListsHomeTest.scrollToEnd(prv);
        // Scrolling to the end loads the second page, 10 + 10 = 20.
        AppHost.idleUntil(() -> prv.getAdapter().getItemCount() == 20, 10000);
        // a drag at the end asks for the last page once; the list changes on the main thread
        ListsHomeTest.dragAtEndLoadsOnePage(prv, playlist.mVideoList, playlist, 24);
        assertFalse(playlist.mWrapper.hasNextPage());

        // the 캐롤 theme lists its private video too, without a thumbnail
        ExtractorActivity carols = open(0, "https://www.youtube.com/watch?v=dVwxZV78Yvs&list=PL5rkMpxC5Ex_uz9TAYyXj5ck3_yONJsBG", "캐롤", 8);
        RecyclerView carv = carols.findViewById(R.id.rvSong);
        // Waits for both the 4 rows and the hidden progress dialog, so the check that no alert
        // appeared comes after loading ends.
        AppHost.idleUntilOnMainLooper(carols.mVideoList, () -> carv.getAdapter().getItemCount() == 4 && !carols.isProgressShowing(), 10000);
        assertEquals("[비공개 동영상]", ListsHomeTest.text(carv, 1, R.id.tvTitle));
        // The private video has no thumbnail URL but still keeps its row.
        assertNull(((YTModel) carols.mVideoList.get(1)).thumbUrl);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // keyword (the OST menu): verified titles with "OST" only, 9 then 6
        ExtractorActivity keyword = open(1, "TJ노래방 OST", "OST", 1);
        RecyclerView rv = keyword.findViewById(R.id.rvSong);
        AppHost.idleUntil(() -> rv.getAdapter().getItemCount() == 9, 10000);
        ListsHomeTest.scrollToEnd(rv);
        // The first page keeps 9 and the next keeps 6, 9 + 6 = 15.
        AppHost.idleUntil(() -> rv.getAdapter().getItemCount() == 15, 10000);
        for (String title : titles(keyword.mVideoList)) {
            assertTrue(title, CommonUtility.isVerified(title) && title.contains("OST"));
        }
        assertEquals("[거미] 기억해줘요 내 모든 날과 그때를 (호텔 델루나 OST)", ListsHomeTest.text(rv, 0, R.id.tvTitle));

        // channel: verified titles only (8 of 10; the last 3 keep none)
        ExtractorActivity channel = open(2, "UC1tk9F5-MGXEq4LWnjmrtpA", "J-POP", 0);
        RecyclerView crv = channel.findViewById(R.id.rvSong);
        // The channel keeps only verified titles: 8 of the 10 on its first page.
        AppHost.idleUntil(() -> crv.getAdapter().getItemCount() == 8, 10000);
        // A "TJ노래방라운지" title is excluded, since isVerified rejects that marker.
        assertFalse(titles(channel.mVideoList).contains("[TJ노래방라운지] 요네즈 켄시 - Lemon (라이브)"));
        ListsHomeTest.scrollToEnd(crv);
        AppHost.idleUntil(() -> !channel.mWrapper.hasNextPage(), 10000);
        // The channel's last page keeps none, so the list stays at 8 after paging ends.
        assertEquals(8, channel.mVideoList.size());

        // row actions: reserve, add-sheet (bookmark, then a repeat), start
        ListsHomeTest.row(rv, 0, R.id.btnReserved).performClick();
        assertEquals("https://www.youtube.com/watch?v=BEUYtjuxksQ", GSController.INSTANCE.mReservedList.get(0).videoUrl);
        alert();
        View sheet = keyword.findViewById(R.id.rvSongHide);
        // The same row is added twice: the first add reports the bookmark and the second reports a
        // repeat, and the sheet opens and closes each time.
        for (String expected : new String[] {"즐겨찾기에 추가되었습니다.", "이미 추가된 노래입니다."}) {
            ListsHomeTest.row(rv, 1, R.id.btnAdd).performClick();
            assertEquals(View.VISIBLE, sheet.getVisibility());
            keyword.findViewById(R.id.llAddSong).performClick();
            assertEquals(expected, alert());
            assertEquals(View.GONE, sheet.getVisibility());
        }
        // The sing button starts ActivityPlay and stores the row's song as the controller's first
        // sing item.
        ListsHomeTest.row(rv, 2, R.id.btnSing).performClick();
        ListsHomeTest.started(ActivityPlay.class);
        assertEquals("https://www.youtube.com/watch?v=eaHj5Jx-g4S", GSController.INSTANCE.firstSingItem.videoUrl);
    }

    /** On a phone's screen the first page overflows, so scrolling to its end asks for the next. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-mdpi")
    public void channelPlaylistsGridPagesAndOpensOne() throws Exception {
        ActivityAllChinPL grid = openChannel();
        RecyclerView rv = grid.findViewById(R.id.myRecyclerView);
        // The first page holds 20 playlists, shown in two columns.
        AppHost.idleUntil(() -> rv.getAdapter().getItemCount() == 20, 10000);
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals("YOASOBI 모음", ListsHomeTest.text(rv, 2, R.id.title));
        ListsHomeTest.scrollToEnd(rv);
        // The next page adds 6, so the last item is at index 25.
        AppHost.idleUntil(() -> rv.getAdapter().getItemCount() == 26, 10000);
        assertEquals("우타다 히카루 모음", titles(grid.mVideoList).get(25));

        // Tapping a playlist opens ExtractorActivity with that playlist's title; the test builds
        // the screen from the captured intent because Robolectric does not start it.
        ListsHomeTest.row(rv, 2, R.id.llBody).performClick();
        Intent intent = ListsHomeTest.started(ExtractorActivity.class);
        assertEquals("YOASOBI 모음", intent.getStringExtra("title"));
        ExtractorActivity list = Robolectric.buildActivity(ExtractorActivity.class, intent).setup().get();
        // The opened playlist holds 3 songs.
        AppHost.idleUntil(() -> list.mVideoList.size() == 3, 10000);
        assertEquals("https://www.youtube.com/watch?v=in6UT9HKQLA", ((YTModel) list.mVideoList.get(2)).videoUrl);
    }

    @Test
    public void unreachableServerShowsTheFailureAlerts() throws Exception {
        String address = System.getProperty("stubserver.address");
        // Port 1 on the loopback address, where the requests in this test are expected to fail to
        // connect.
        System.setProperty("stubserver.address", "127.0.0.1:1");
        try {
            ExtractorActivity list = open(0, "https://www.youtube.com/watch?v=ZxDZ33G1LyY&list=PL5rkMpxC5Ex-7zs7EBR5eKkAW0JzaB92D", "추천 트로트", 1);
            // The failure alert's message names the address that could not be reached.
            assertTrue(alert().contains("127.0.0.1"));
            assertEquals(0, list.mVideoList.size());
            // After the failure, the list stays empty and the progress dialog is hidden.
            assertFalse(list.mProgressDialog.isShowing());
            ActivityAllChinPL grid = openChannel();
            assertTrue(alert().contains("127.0.0.1"));
            assertFalse(grid.mProgressDialog.isShowing());
        } finally {
            if (address == null) System.clearProperty("stubserver.address");
            else System.setProperty("stubserver.address", address);
        }
    }
}
