/*
 * Drives the app from its intro screen to the main screen and reports what appears. The server and
 * permissions are set up before the intro activity is built, because the intro then reaches the
 * main screen on its own as the looper runs. If the main screen never comes but a dialog is
 * showing, the test prints the dialog and passes. Otherwise it waits for the home list to fill,
 * prints the tab fragments and up to three row texts, and renders the window into a PNG.
 */
package com.galvevik.socialdance;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galvevik.socialdance.main.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start: runs the app in its host. The stand-in server answers on 127.0.0.1, Robolectric
 * creates MyApplication and launches ActivityIntro, and the looper is driven until the app's own flow
 * shows ActivityMain. Prints what the screen shows and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
        Robolectric.buildActivity(ActivityIntro.class).setup();
        ActivityMain main;
        try {
            // If ActivityMain is not shown within 30000 ms, an AssertionError is thrown, and the
            // catch turns it into a dialog report.
            main = AppHost.runUntilShown(ActivityMain.class, 30000);
        } catch (AssertionError waiting) {
            // the intro stopped at a dialog (a forced update or a notice): show what it says
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // With no dialog showing, the original wait failure is rethrown so the test still
            // fails.
            if (dialog == null || !dialog.isShowing()) throw waiting;
            System.out.println("activity: ActivityIntro, dialog: " + Shadows.shadowOf(dialog).getTitle()
                    + " / " + Shadows.shadowOf(dialog).getMessage());
            return;
        }

        ViewPager pager = main.findViewById(R.id.viewpager);
        RecyclerView home = main.findViewById(R.id.rvRecyclerView1);
        // Rows exist only once an adapter is set and holds items, so waiting for both keeps the
        // printout from coming out empty.
        AppHost.idleUntil(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 0, 30000);
        // the phone's next frame: the window lays out, so the lists hold their row views
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));

        System.out.println("activity: " + main.getClass().getSimpleName());
        // The cast expects the pager's adapter to be a FragmentPagerAdapter, and getItem gives the
        // fragment class shown on each tab.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            System.out.println("tab " + (i + 1) + ": " + ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter())
                    .getItem(i).getClass().getSimpleName());
        }
        // Math.min limits the output to three rows and prints fewer when fewer rows are laid out.
        for (int i = 0; i < Math.min(3, home.getChildCount()); i++) {
            List<String> texts = new ArrayList<>();
            collectTexts(home.getChildAt(i), texts);
            System.out.println("home row " + (i + 1) + ": " + String.join(" | ", texts));
        }

        View root = main.getWindow().getDecorView();
        // The bitmap takes the laid-out size of the decor view; with the configured qualifiers at
        // mdpi, that is 360 by 720 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth first, adding text in layout order. Only the view's own visibility is
     * checked, so a visible TextView inside a hidden parent still counts.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
