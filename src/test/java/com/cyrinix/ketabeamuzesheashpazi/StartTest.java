/*
 * Launches the app as the launcher would. launch() resets state with the network on or off, checks
 * that the launcher intent targets SplashActivity, starts it and gives it six seconds of looper
 * time. Offline, the splash finishes and follow() starts Home, whose two lists are checked for
 * item counts and first titles. Online, a WarningDialog shows instead, and its exit button
 * finishes the splash without starting anything.
 */
package com.cyrinix.ketabeamuzesheashpazi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrinix.ketabeamuzesheashpazi.Activities.HomeActivity;
import com.cyrinix.ketabeamuzesheashpazi.Activities.SplashActivity;
import com.cyrinix.ketabeamuzesheashpazi.Dialogs.WarningDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The launcher activity, offline to Home with the database's data, online to the warning. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Activity launch(boolean online) throws Exception {
        TestSupport.reset(online);
        Intent launcher = TestSupport.launcher();
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        Activity splash = TestSupport.start(SplashActivity.class, launcher);
        // idle(6000) advances the looper in 100 ms steps, each with a short real sleep so
        // background threads can progress.
        TestSupport.idle(6000);
        return splash;
    }

    @Test
    public void offlineStartReachesHomeWithCategoriesAndRecipes() throws Exception {
        Activity splash = launch(false);
        assertTrue(splash.isFinishing());
        // follow() starts the activity whose intent the splash recorded, and Home is expected.
        Activity home = TestSupport.follow(splash);
        assertTrue(home instanceof HomeActivity);
        // More looper time lets Home fill its lists before the counts are read.
        TestSupport.idle(500);
        RecyclerView cats = home.findViewById(R.id.catsRecycler);
        RecyclerView contents = home.findViewById(R.id.contentsRecycler);
        // Five categories and six recipes; the recipe row prefixes its title with the number and a
        // dot.
        assertEquals(5, cats.getAdapter().getItemCount());
        assertEquals("پلو و چلو", ((TextView) cats.getChildAt(0).findViewById(R.id.txtTitle_cat_row)).getText().toString());
        assertEquals(6, contents.getAdapter().getItemCount());
        assertEquals("1. زرشک پلو با مرغ", ((TextView) contents.getChildAt(0).findViewById(R.id.txtTitle_content_row)).getText().toString());
    }

    @Test
    public void onlineStartEndsAtTheWarningWhoseButtonClosesTheApp() throws Exception {
        Activity splash = launch(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WarningDialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.lExit_warning).performClick();
        assertTrue(splash.isFinishing());
        // null means the exit path queued no further activity.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}
