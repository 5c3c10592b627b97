package com.galvevik.socialdance;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevik.socialdance.main.ActivityAllChinPL;
import com.galvevik.socialdance.main.ExtractorActivity;
import com.galvevik.socialdance.model.YTModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J5: ActivityAllChinPL shows the channel's playlists in a grid, pages, and opens one. */
@RunWith(RobolectricTestRunner.class)
public class ListsChannelTest {

    /** Opens the channel's playlists with the extras of the More tab's 일본어 노래 button. */
    static ActivityAllChinPL open() {
        return Robolectric.buildActivity(ActivityAllChinPL.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityAllChinPL.class).putExtra("type", 2).putExtra("params", "UC1tk9F5-MGXEq4LWnjmrtpA")
                .putExtra("title", "일본어 노래")).setup().get();
    }

    @Test
    public void gridPagesAndOpensAPlaylist() throws Exception {
        AppHost.startServer();
        ActivityAllChinPL grid = open();
        RecyclerView rv = grid.findViewById(R.id.myRecyclerView);
        AppHost.idleUntil(() -> rv.getAdapter().getItemCount() == 10, 10000);
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals("일본어 노래", ((TextView) grid.findViewById(R.id.textTitle)).getText().toString());
        assertEquals("YOASOBI 모음", ListsHomeTest.text(rv, 2, R.id.title));

        ListsMoreTest.scrollToEnd(rv);
        AppHost.idleUntil(() -> rv.getAdapter().getItemCount() == 12, 10000);
        assertEquals("일본 겨울 노래", ((YTModel) grid.mVideoList.get(11)).title);

        ListsHomeTest.row(rv, 2, R.id.llBody).performClick();
        Intent intent = ListsHomeTest.started(ExtractorActivity.class);
        assertEquals("YOASOBI 모음", intent.getStringExtra("title"));
        ExtractorActivity list = Robolectric.buildActivity(ExtractorActivity.class, intent).setup().get();
        AppHost.idleUntil(() -> list.mVideoList.size() == 3, 10000);
        assertEquals("https://www.youtube.com/watch?v=in6UT9HKQLA", ((YTModel) list.mVideoList.get(2)).videoUrl);
    }
}
