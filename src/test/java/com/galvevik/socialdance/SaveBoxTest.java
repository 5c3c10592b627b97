/*
 * Writes files into the app's files directory, opens the fourth main tab and walks its recordings
 * sub-tab (FragmentSaveBoxSub3) and videos sub-tab (FragmentSaveBoxSub4) through play, share,
 * download and delete. write returns the bytes it wrote, so the share check can compare sizes and
 * the download check can compare contents byte for byte. shareRow0 clicks share on the first row
 * and reads the shared URI back through the content resolver, as a receiving app would. The
 * storage permission path is covered in between: the first download asks through a dialog, and the
 * second, after the grant, copies to the public Downloads folder.
 */
package com.galvevik.socialdance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvevik.socialdance.main.ActivityMain;
import com.galvevik.socialdance.main.fragment.FragmentSaveBox;
import com.galvevik.socialdance.main.fragment.FragmentSaveBoxSub3;
import com.galvevik.socialdance.main.fragment.FragmentSaveBoxSub4;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The save-box tab lists, plays, shares, downloads and deletes recordings and videos. */
@RunWith(RobolectricTestRunner.class)
public class SaveBoxTest {

    private static byte[] write(File dir, String name) throws Exception {
        // The content is "take " plus the name in UTF-8, so the files differ and their length
        // depends on the name; "b_노래A_20261201.wav" gives 27 bytes, since each Hangul syllable
        // takes 3.
        byte[] data = ("take " + name).getBytes("UTF-8");
        // try-with-resources closes the stream even when the write throws.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(data);
        }
        return data;
    }

    /** Shares row 0; answers "name size" as the receiving app reads them through the shared URI. */
    private static String shareRow0(RecyclerView rv) throws Exception {
        PlaylistsTest.row(rv, 0, R.id.btnShare).performClick();
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send intent must carry the read grant for the receiving app to open the URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI must come from the app's file provider authority rather than pointing at a file
        // path.
        assertEquals("content://com.galvevik.socialdance.fileprovider", uri.getScheme() + "://" + uri.getAuthority());
        // A null projection asks for the provider's default columns; the test needs DISPLAY_NAME
        // and SIZE among them.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The answer has the form "name size", e.g. "b_노래A_20261201.wav 27" for the first
            // recording.
            return cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)) + " "
                    + cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
        }
    }

    @Test
    public void recordingsAndVideosListPlayShareDownloadDelete() throws Exception {
        ActivityMain main = PlaylistsTest.startMain();
        File files = main.getFilesDir();
        byte[] takeA = write(files, "b_노래A_20261201.wav");
        write(files, "c_노래B_20261202.wav");
        // "dummy" and "notes.txt" are neither .wav nor .mp4, so the recordings list expects two
        // rows and the videos list one, and "dummy" is checked to survive the deletes.
        write(files, "dummy");
        write(files, "notes.txt");
        byte[] clip = write(files, "a_노래C_20261203.mp4");

        ((SmartTabLayout) main.findViewById(R.id.viewpagertab)).getTabAt(3).performClick();
        // Index 3 of the main fragments matches the tab clicked just above.
        FragmentSaveBox box = (FragmentSaveBox) main.mFragments.get(3);
        FragmentSaveBoxSub3 rec = (FragmentSaveBoxSub3) box.mFragments.get(0);
        RecyclerView rv = rec.getView().findViewById(R.id.rv_item_list);
        // The list fills later, so the test waits until both .wav files are listed.
        AppHost.idleUntil(() -> rv.getAdapter().getItemCount() == 2, 5000);
        assertEquals("b_노래A_20261201.wav", PlaylistsTest.rowText(rv, 0, R.id.tvTitle));
        assertEquals(View.GONE, rec.tvEmpty.getVisibility());

        PlaylistsTest.row(rv, 0, R.id.btnPlay).performClick();
        assertEquals(View.VISIBLE, rec.llPlayer.getVisibility());
        assertEquals("b_노래A_20261201.wav", rec.tvFileName.getText().toString());
        // The player is loaded from the file's own path, checked through the current media item's
        // URI.
        assertTrue(rec.player.getCurrentMediaItem().localConfiguration.uri.getPath().endsWith("b_노래A_20261201.wav"));

        assertEquals("b_노래A_20261201.wav " + takeA.length, shareRow0(rv));

        // 다운 without the media permission: the dialog, whose 확인 asks for it
        PlaylistsTest.row(rv, 0, R.id.btnDown).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("저장소 권한을 허용을 하셔야 다운로드 이용을 하실 수 있습니다.", ((TextView) ask.findViewById(R.id.tvMsg)).getText().toString());
        ask.findViewById(R.id.btnOk).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Confirming the dialog requests READ_MEDIA_AUDIO alone, with request code 1234.
        assertEquals(1234, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_AUDIO}, request.requestedPermissions);

        // After the grant, the same click copies the file into the public Downloads folder with
        // identical bytes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        PlaylistsTest.row(rv, 0, R.id.btnDown).performClick();
        assertEquals("다운로드가 완료되었습니다.(내 파일 앱 > 내장 메모리 > Download)", PlaylistsTest.takeAlert());
        assertArrayEquals(takeA, Files.readAllBytes(new File(downloads, "b_노래A_20261201.wav").toPath()));

        // Row 1 is deleted first, so row 0 still exists for the second click; row 0 is b_노래A,
        // whose file is then checked to be gone.
        PlaylistsTest.row(rv, 1, R.id.btnDel).performClick();
        PlaylistsTest.row(rv, 0, R.id.btnDel).performClick();
        assertFalse(new File(files, "b_노래A_20261201.wav").exists());
        AppHost.idleUntil(() -> rv.getChildCount() == 0, 5000);
        assertEquals(View.VISIBLE, rec.tvEmpty.getVisibility());
        // Deleting listed rows removes only their files; the unlisted "dummy" stays.
        assertTrue(new File(files, "dummy").exists());

        // 녹화목록: leaving 녹음목록 stops its player
        ((SmartTabLayout) box.getView().findViewById(R.id.tabLayout)).getTabAt(1).performClick();
        AppHost.idleUntil(() -> true, 0);
        assertEquals(View.GONE, rec.llPlayer.getVisibility());
        FragmentSaveBoxSub4 vid = (FragmentSaveBoxSub4) box.mFragments.get(1);
        RecyclerView rv4 = vid.getView().findViewById(R.id.recylclerView);
        // Only the .mp4 file counts as a video.
        assertEquals(1, rv4.getAdapter().getItemCount());
        assertEquals("a_노래C_20261203.mp4", PlaylistsTest.rowText(rv4, 0, R.id.tvTitle));
        PlaylistsTest.row(rv4, 0, R.id.btnPlay).performClick();
        assertEquals(View.VISIBLE, vid.llPlayer.getVisibility());
        vid.getView().findViewById(R.id.ivClose).performClick();
        assertEquals(View.GONE, vid.llPlayer.getVisibility());
        assertEquals("a_노래C_20261203.mp4 " + clip.length, shareRow0(rv4));
        // READ_MEDIA_AUDIO is still granted from above, and the video download completes without
        // showing the dialog again.
        PlaylistsTest.row(rv4, 0, R.id.btnDown).performClick();
        assertEquals("다운로드가 완료되었습니다.(내 파일 앱 > 내장 메모리 > Download)", PlaylistsTest.takeAlert());
        assertArrayEquals(clip, Files.readAllBytes(new File(downloads, "a_노래C_20261203.mp4").toPath()));
        PlaylistsTest.row(rv4, 0, R.id.btnDel).performClick();
        assertFalse(new File(files, "a_노래C_20261203.mp4").exists());
        // No wait is needed here before checking that the empty view is shown.
        assertEquals(View.VISIBLE, vid.tvEmpty.getVisibility());
    }
}
