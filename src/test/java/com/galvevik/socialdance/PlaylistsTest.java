/*
 * Tests playlist folders and their songs through the main screen's playlist tab, ActivityMyPL
 * opened from the add-sheet and ActivityMyPLDetail, and calls SQLiteHandler directly for its
 * storage rules. startMain boots through ActivityIntro and waits for ActivityMain.
 * answerNameDialog clicks an opener, fills the name dialog and returns whatever alert follows
 * through takeAlert, where null means no alert. The row helpers wait for a holder before reaching
 * into it. GSController fields and the shadow dialog records are reset before each test, since
 * they outlive a test.
 */
package com.galvevik.socialdance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvevik.socialdance.controller.GSController;
import com.galvevik.socialdance.db.SQLiteHandler;
import com.galvevik.socialdance.main.ActivityMain;
import com.galvevik.socialdance.main.ActivityMyPL;
import com.galvevik.socialdance.main.ActivityMyPLDetail;
import com.galvevik.socialdance.main.ActivityPlay;
import com.galvevik.socialdance.main.fragment.FragmentMyPL;
import com.galvevik.socialdance.model.PLFolderModel;
import com.galvevik.socialdance.model.YTModel;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Playlists: the main tab, ActivityMyPL from the add-sheet, ActivityMyPLDetail; SQLiteHandler's rules. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {

    /**
     * Both songs are mutated through plFolderNm within a test to choose the target folder for
     * insertPLFile.
     */
    private final YTModel songA = new YTModel("http://127.0.0.1/thumb/a.png", "https://www.youtube.com/watch?v=aaa", "[TJ노래방 / 가수A] 노래A / TJ Karaoke");
    private final YTModel songB = new YTModel("http://127.0.0.1/thumb/b.png", "https://www.youtube.com/watch?v=bbb", "[TJ노래방 / 가수B] 노래B / TJ Karaoke");

    @Before
    public void reset() {
        GSController.INSTANCE.mReservedList.clear();
        GSController.INSTANCE.firstSingItem = null;
        GSController.INSTANCE.addPlFile = null;
        // Clearing the shadow records keeps getLatestAlertDialog and getLatestDialog from
        // returning a dialog from an earlier test.
        ShadowAlertDialog.reset();
        ShadowDialog.reset();
    }

    static ActivityMain startMain() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
        Robolectric.buildActivity(ActivityIntro.class).setup();
        // The intro leads on to the main screen; this waits up to 30 s for it to appear.
        return AppHost.runUntilShown(ActivityMain.class, 30000);
    }

    /** Message of the alert shown now (then closed), or null. */
    static String takeAlert() throws Exception {
        // Lets queued main-thread work run once, so an alert posted by the last click is showing
        // before it is read.
        AppHost.idleUntil(() -> true, 0);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // A missing alert, or one that has already been dismissed, both give null; callers read
        // null as success with no message.
        if (alert == null || !alert.isShowing()) {
            return null;
        }
        alert.dismiss();
        return shadowOf(alert).getMessage().toString();
    }

    /** Types the name into the PL dialog the click opened and presses 확인; returns the alert shown. */
    private static String answerNameDialog(View opener, String name) throws Exception {
        opener.performClick();
        AppHost.idleUntil(() -> true, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The click must have opened the name dialog; its fields are looked up on that dialog by
        // id.
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.etName)).setText(name);
        dialog.findViewById(R.id.btnOk).performClick();
        return takeAlert();
    }

    /** Class name of the next activity the app starts (after the ad step). */
    static String nextStarted() throws Exception {
        // peek waits without consuming the intent; get then takes it, so the next call sees only
        // later starts.
        AppHost.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    static View row(RecyclerView rv, int pos, int id) throws Exception {
        // Rows appear only after layout, so this waits up to 5 s for a holder at that position.
        AppHost.idleUntil(() -> rv.findViewHolderForAdapterPosition(pos) != null, 5000);
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    static String rowText(RecyclerView rv, int pos, int id) throws Exception {
        return ((TextView) row(rv, pos, id)).getText().toString();
    }

    @Test
    public void mainTabMakesRenamesDeletesFolders() throws Exception {
        ActivityMain main = startMain();
        ((SmartTabLayout) main.findViewById(R.id.viewpagertab)).getTabAt(2).performClick();
        FragmentMyPL tab = (FragmentMyPL) main.mFragments.get(2);
        View make = tab.getView().findViewById(R.id.btn_make);
        RecyclerView rv = tab.getView().findViewById(R.id.rv);

        // An empty name is refused and new names pass without an alert; a repeated name is
        // refused, leaving 2 folders.
        assertEquals("이름을 입력해주세요.", answerNameDialog(make, ""));
        assertNull(answerNameDialog(make, "발라드"));
        assertNull(answerNameDialog(make, "댄스"));
        assertEquals("동일한 이름이 있습니다. 다시 만들어 주세요.", answerNameDialog(make, "발라드"));
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("발라드", rowText(rv, 0, R.id.tvTitle));
        // A new folder shows a count of zero songs.
        assertEquals("0곡", rowText(rv, 0, R.id.tvCnt));

        assertEquals("이름을 입력해주세요.", answerNameDialog(row(rv, 0, R.id.ivRename), ""));
        // Renaming to another folder's name is refused with the rename wording of the duplicate
        // message.
        assertEquals("동일한 이름이 있습니다. 다시 변경해 주세요.", answerNameDialog(row(rv, 0, R.id.ivRename), "댄스"));
        assertNull(answerNameDialog(row(rv, 0, R.id.ivRename), "트로트"));
        assertEquals("트로트", rowText(rv, 0, R.id.tvTitle));

        row(rv, 1, R.id.ivDel).performClick();
        // Row 1 is the second folder made; deleting it leaves only the renamed one.
        AppHost.idleUntil(() -> rv.getAdapter().getItemCount() == 1, 5000);
        assertEquals("트로트", rowText(rv, 0, R.id.tvTitle));

        row(rv, 0, R.id.llBody).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityMyPLDetail.class.getName(), open.getComponent().getClassName());
        // Tapping a folder's body opens its detail screen, passing the name in the folderName
        // extra.
        assertEquals("트로트", open.getStringExtra("folderName"));
    }

    @Test
    public void addSheetFilesSongOnceThenDetailPlaysReservesDeletes() throws Exception {
        ActivityMain main = startMain();
        main.showAddItemSheet(songA);
        main.findViewById(R.id.btn_add_myplfile).performClick();
        // Choosing a playlist hides the sheet's buttons.
        assertEquals(View.GONE, main.findViewById(R.id.ll_btn).getVisibility());
        ActivityMyPL myPl = AppHost.runUntilShown(ActivityMyPL.class, 5000);
        RecyclerView rv = myPl.findViewById(R.id.rv);
        assertNull(answerNameDialog(myPl.findViewById(R.id.btn_make), "발라드"));

        row(rv, 0, R.id.llBody).performClick();
        // While addPlFile holds a song, tapping a folder files the song there instead of opening
        // the folder.
        assertEquals("플레이리스트에 담았습니다.", takeAlert());
        assertEquals("1곡", rowText(rv, 0, R.id.tvCnt));
        // Filing clears the held song.
        assertNull(GSController.INSTANCE.addPlFile);

        // the same song from a second add-sheet is refused
        main.showAddItemSheet(songA);
        main.findViewById(R.id.btn_add_myplfile).performClick();
        myPl = AppHost.runUntilShown(ActivityMyPL.class, 5000);
        rv = myPl.findViewById(R.id.rv);
        row(rv, 0, R.id.llBody).performClick();
        // The same song in the same folder is refused, and the count stays at 1.
        assertEquals("이미 추가된 노래입니다.", takeAlert());
        assertEquals("1곡", rowText(rv, 0, R.id.tvCnt));

        songB.plFolderNm = "발라드";
        // songB is written straight into the folder, so the detail screen has two songs.
        SQLiteHandler.INSTANCE.insertPLFile(myPl, songB);
        // no song held: the folder opens
        row(rv, 0, R.id.llBody).performClick();
        ActivityMyPLDetail detail = AppHost.runUntilShown(ActivityMyPLDetail.class, 5000);
        assertEquals("발라드", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView songs = detail.findViewById(R.id.rvSong);
        assertEquals(2, songs.getAdapter().getItemCount());
        // songA, filed first, is listed first.
        assertEquals(songA.videoUrl, ((YTModel) detail.mFilesList.get(0)).videoUrl);

        ArrayList<YTModel> reserved = GSController.INSTANCE.mReservedList;
        row(songs, 1, R.id.reserved).performClick();
        assertEquals(detail.getString(R.string.dialog_reserved), takeAlert());
        assertEquals(songB.videoUrl, reserved.get(0).videoUrl);
        detail.findViewById(R.id.ivAllAdd).performClick();
        assertEquals("전체 예약되었습니다.", takeAlert());
        // The reserved queue grows from [B] to [B, A, B]: reserving everything appends the
        // folder's two songs behind the existing entry.
        assertEquals(3, reserved.size());

        row(songs, 0, R.id.sing).performClick();
        assertEquals(ActivityPlay.class.getName(), nextStarted());
        // Sing goes through the ad step before ActivityPlay starts, with the row's song set as
        // firstSingItem.
        assertEquals(songA.videoUrl, GSController.INSTANCE.firstSingItem.videoUrl);

        row(songs, 0, R.id.del).performClick();
        AppHost.idleUntil(() -> songs.getAdapter().getItemCount() == 1, 5000);
        // Deleting a row removes it from the database as well as from the list.
        assertEquals(1, SQLiteHandler.INSTANCE.getPLFileCnt(detail, "발라드"));

        // 전체재생: the folder goes behind the queue and the head plays
        reserved.clear();
        reserved.add(songA);
        detail.findViewById(R.id.ivAllPlay).performClick();
        assertEquals(ActivityPlay.class.getName(), nextStarted());
        assertEquals(songA.videoUrl, GSController.INSTANCE.firstSingItem.videoUrl);
        assertEquals(1, reserved.size());
        // Trace: the queue [A] gets the folder, now only B, behind it to make [A, B]; the head A
        // is taken as firstSingItem, leaving [B].
        assertEquals(songB.videoUrl, reserved.get(0).videoUrl);
    }

    @Test
    public void sqliteRules() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        SQLiteHandler sh = SQLiteHandler.INSTANCE;

        // repeats answer false
        assertTrue(sh.addBookMark(ctx, songA));
        // A second bookmark of the same song answers false.
        assertFalse(sh.addBookMark(ctx, songA));
        assertTrue(sh.makePLFolder(ctx, "A"));
        assertFalse(sh.makePLFolder(ctx, "A"));
        assertTrue(sh.makePLFolder(ctx, "B"));
        // Renaming onto an existing folder name answers false.
        assertFalse(sh.renamePLFolder(ctx, "A", "B"));
        songA.plFolderNm = "A";
        assertTrue(sh.insertPLFile(ctx, songA));
        // A song can be filed once per folder, but the same song can also go into another folder.
        assertFalse(sh.insertPLFile(ctx, songA));
        songA.plFolderNm = "B";
        assertTrue(sh.insertPLFile(ctx, songA));

        // rename keeps the folder's songs, delete takes them
        assertTrue(sh.renamePLFolder(ctx, "A", "C"));
        // Renaming moves the folder's songs along with it: A is left empty and C has one song.
        assertEquals(0, sh.getPLFileCnt(ctx, "A"));
        assertEquals(1, sh.getPLFileCnt(ctx, "C"));
        sh.deletePLFolder(ctx, "C");
        assertEquals(0, sh.getPLFileCnt(ctx, "C"));
        assertTrue(sh.makePLFolder(ctx, "C"));
        // Deleting C removed its songs, so a new folder C starts empty; B keeps its own song.
        assertEquals(0, sh.getPLFileCnt(ctx, "C"));
        assertEquals(1, sh.getPLFileCnt(ctx, "B"));

        // readers refill the list they get
        ArrayList list = new ArrayList();
        list.add("stale");
        sh.getPLFolder(ctx, list);
        // The stale entry is gone: each reader clears the list before filling it.
        assertEquals(2, list.size());
        assertEquals("B", ((PLFolderModel) list.get(0)).title);
        assertEquals("C", ((PLFolderModel) list.get(1)).title);
        sh.getBookMarkList(ctx, list);
        assertEquals(1, list.size());
        assertEquals(songA.videoUrl, ((YTModel) list.get(0)).videoUrl);

        // recent songs newest first
        sh.getWritable().execSQL("insert into RECENT (thumb_url, video_url, title) values (?, ?, ?)", new Object[]{songA.thumbUrl, songA.videoUrl, songA.title});
        sh.getWritable().execSQL("insert into RECENT (thumb_url, video_url, title) values (?, ?, ?)", new Object[]{songB.thumbUrl, songB.videoUrl, songB.title});
        sh.getRecentSongList(ctx, list);
        assertEquals(2, list.size());
        // Rows are inserted A, then B, and read back newest first.
        assertEquals(songB.videoUrl, ((YTModel) list.get(0)).videoUrl);
        assertEquals(songA.title, ((YTModel) list.get(1)).title);
    }
}
