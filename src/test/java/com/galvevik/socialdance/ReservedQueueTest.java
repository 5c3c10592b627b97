/*
 * Fills GSController.INSTANCE.mReservedList with three YTModel entries, opens ActivityReserved
 * through the main screen's reserve button, and checks that its row buttons and toolbar change
 * that same list in place. Because the queue belongs to a singleton shared across tests, reset
 * empties it and clears firstSingItem before each test. ids describes the queue by identity
 * against the three fields, so order changes can be asserted as short strings such as "[a, c, b]".
 */
package com.galvevik.socialdance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvevik.socialdance.controller.GSController;
import com.galvevik.socialdance.main.ActivityMain;
import com.galvevik.socialdance.main.ActivityPlay;
import com.galvevik.socialdance.main.ActivityReserved;
import com.galvevik.socialdance.model.YTModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** The reserved queue screen edits GSController's queue and plays its head. */
@RunWith(RobolectricTestRunner.class)
public class ReservedQueueTest {

    /**
     * A reference to the singleton's own list, so edits made by the screen show up here and
     * additions made here show up on the screen.
     */
    private final ArrayList<YTModel> queue = GSController.INSTANCE.mReservedList;
    /**
     * The row is asserted to show "[가수X] 노래X", so the screen drops the karaoke label parts of
     * these titles.
     */
    private final YTModel a = new YTModel("t", "https://www.youtube.com/watch?v=a1", "[TJ노래방 / 가수A] 노래A / TJ Karaoke");
    private final YTModel b = new YTModel("t", "https://www.youtube.com/watch?v=b1", "[TJ노래방 / 가수B] 노래B / TJ Karaoke");
    private final YTModel c = new YTModel("t", "https://www.youtube.com/watch?v=c1", "[TJ노래방 / 가수C] 노래C / TJ Karaoke");

    @Before
    public void reset() {
        queue.clear();
        GSController.INSTANCE.firstSingItem = null;
    }

    @Test
    public void listsMovesUpDeletesPlaysHeadAndClears() throws Exception {
        ActivityMain main = PlaylistsTest.startMain();
        queue.add(a);
        queue.add(b);
        queue.add(c);
        main.findViewById(R.id.iv_set_reserved).performClick();
        // The intent the click started is handed to buildActivity, so the screen receives whatever
        // extras the main screen put in it.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ActivityReserved> controller = Robolectric.buildActivity(ActivityReserved.class, open).setup();
        ActivityReserved screen = controller.get();
        RecyclerView rv = screen.findViewById(R.id.rvSong);
        TextView empty = screen.findViewById(R.id.tvEmpty);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("[가수C] 노래C", PlaylistsTest.rowText(rv, 2, R.id.tvTitle));

        // Up on row 2 swaps c with b, giving [a, c, b]; up on row 0 leaves the order unchanged,
        // since the top row has nowhere to go.
        PlaylistsTest.row(rv, 2, R.id.btnUp).performClick();
        PlaylistsTest.row(rv, 0, R.id.btnUp).performClick();
        assertEquals("[a, c, b]", ids());
        assertEquals("[가수C] 노래C", PlaylistsTest.rowText(rv, 1, R.id.tvTitle));

        // Deleting row 1 removes c, leaving [a, b].
        PlaylistsTest.row(rv, 1, R.id.btnDel).performClick();
        assertEquals("[a, b]", ids());
        // The list change is asserted at once, but the RecyclerView's rows update later, so the
        // test waits for the child count.
        AppHost.idleUntil(() -> rv.getChildCount() == 2, 5000);

        // a row's 시작 plays that song
        PlaylistsTest.row(rv, 1, R.id.btnSing).performClick();
        assertEquals(ActivityPlay.class.getName(), PlaylistsTest.nextStarted());
        // Playing a single row sets it as the song to sing without taking it out of the queue; the
        // next assertion still sees a at the head.
        assertEquals(b, GSController.INSTANCE.firstSingItem);

        // Play-all takes the head a out of the queue and makes it the song to sing, leaving [b].
        screen.findViewById(R.id.ivAllPlay).performClick();
        assertEquals(ActivityPlay.class.getName(), PlaylistsTest.nextStarted());
        assertEquals(a, GSController.INSTANCE.firstSingItem);
        assertEquals("[b]", ids());
        AppHost.idleUntil(() -> rv.getChildCount() == 1, 5000);
        // back from the player, where c was reserved, the screen shows the queue the player left
        queue.add(c);
        // Going through stop and restart checks that the screen reloads its rows from the list
        // when it returns, giving b then c.
        controller.pause().stop().restart().start().resume();
        AppHost.idleUntil(() -> rv.getChildCount() == 2, 5000);
        assertEquals("[가수B] 노래B", PlaylistsTest.rowText(rv, 0, R.id.tvTitle));

        screen.findViewById(R.id.ivClear).performClick();
        assertEquals(0, queue.size());
        AppHost.idleUntil(() -> rv.getChildCount() == 0, 5000);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // an empty queue plays nothing
        screen.findViewById(R.id.ivAllPlay).performClick();
        // The condition holds at once; the null check that follows shows that the click on an
        // empty queue started no activity.
        AppHost.idleUntil(() -> true, 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private String ids() {
        ArrayList<String> ids = new ArrayList<>();
        for (YTModel m : queue) {
            // Comparison is by identity, and any entry that is neither a nor b is reported as "c".
            ids.add(m == a ? "a" : m == b ? "b" : "c");
        }
        return ids.toString();
    }
}
