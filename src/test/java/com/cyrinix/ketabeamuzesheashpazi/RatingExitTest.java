/*
 * Robolectric tests of Home's back key: a back with nothing else open brings up a RatingDialog,
 * and the rating given, or a cancel, decides whether a later back leaves the app. A back that
 * closes the drawer or the search asks nothing. The last test checks that the splash clears the
 * stored rated flag when the stored version code is older.
 */
package com.cyrinix.ketabeamuzesheashpazi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrinix.ketabeamuzesheashpazi.Activities.HomeActivity;
import com.cyrinix.ketabeamuzesheashpazi.Activities.SplashActivity;
import com.cyrinix.ketabeamuzesheashpazi.Dialogs.RatingDialog;
import com.cyrinix.ketabeamuzesheashpazi.Others.SharedManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Back on Home, the rating dialog and leaving the app. */
@RunWith(RobolectricTestRunner.class)
public class RatingExitTest {

    private HomeActivity home;

    /** Home with its purchase offer closed (it comes 1.5 s after start; close works after the countdown). */
    private void startHome() throws Exception {
        TestSupport.reset(false);
        home = TestSupport.start(HomeActivity.class, new Intent(TestSupport.context(), HomeActivity.class));
        TestSupport.idle(8000);
        // 8 s covers the offer's opening and the countdown on its close button, so the back
        // presses that follow reach Home rather than the offer.
        home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.btn_close).performClick();
        TestSupport.idle(100);
    }

    /** Presses back and returns the rating dialog it brought up, or null. */
    private Dialog back() throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        home.onBackPressed();
        TestSupport.idle(100);
        Dialog latest = ShadowDialog.getLatestDialog();
        // Only a new RatingDialog that is showing counts; an unchanged latest dialog means back
        // brought none up.
        return latest != before && latest instanceof RatingDialog && latest.isShowing() ? latest : null;
    }

    private void rate(Dialog dialog, float stars) {
        ((RatingBar) dialog.findViewById(R.id.ratingbar)).setRating(stars);
        dialog.findViewById(R.id.btn_submit).performClick();
        assertFalse(dialog.isShowing());
        // Submitting a rating closes the dialog and sets the rated flag, after which back no
        // longer asks.
        assertTrue(new SharedManager(home).isRatingBarClick());
    }

    @Test
    public void backAsksForARatingAndThreeAndAHalfStarsOpenTheStoreThenBackLeaves() throws Exception {
        startHome();
        Dialog dialog = back();
        // Submit with no stars chosen does nothing: the dialog stays and the flag stays unset.
        dialog.findViewById(R.id.btn_submit).performClick();
        assertTrue(dialog.isShowing());
        assertFalse(new SharedManager(home).isRatingBarClick());
        rate(dialog, 3.5f);
        // 3.5 stars opens the Myket page for this package.
        assertEquals("https://myket.ir/app/" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        assertNull(back());
        assertTrue(home.isFinishing());
    }

    @Test
    public void lowerRatingThanksWithTheSnackbarAndOpensNothing() throws Exception {
        startHome();
        // 3 stars opens no store page and shows the thanks text in a custom view in the window's
        // decor instead.
        rate(back(), 3f);
        TestSupport.idle(100);
        assertNull(shadowOf(home).getNextStartedActivity());
        TextView thanks = home.getWindow().getDecorView().findViewById(R.id.txtCustomToast);
        assertEquals("از امتیاز شما سپاسگزاریم", thanks.getText().toString());
        assertFalse(home.isFinishing());
    }

    @Test
    public void cancellingGivesFiveSecondsToLeaveWithBackAfterThatTheDialogComesAgain() throws Exception {
        startHome();
        ((RecyclerView) home.findViewById(R.id.catsRecycler)).getChildAt(2).performClick();
        assertEquals(3, HomeActivity.subId_selection);
        // Back on the dialog cancels it; after 5.1 s, past the 5 s window, back asks again instead
        // of leaving.
        back().onBackPressed();
        TestSupport.idle(5100);
        Dialog again = back();
        assertFalse(home.isFinishing());
        again.onBackPressed();
        // Within the window, 4.5 s after the cancel, the next back finishes Home without a dialog.
        TestSupport.idle(4500);
        assertFalse(again.isShowing());
        assertNull(back());
        assertTrue(home.isFinishing());
        assertEquals(1, HomeActivity.subId_selection);
    }

    @Test
    public void backClosesTheOpenDrawerThenTheOpenSearchBeforeAsking() throws Exception {
        startHome();
        home.findViewById(R.id.lMenuHomeActivity).performClick();
        TestSupport.settle(home);
        // Back with the drawer open closes it and asks nothing.
        assertNull(back());
        TestSupport.settle(home);
        assertFalse(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerVisible(Gravity.END));

        home.findViewById(R.id.lSearchHomeActivity).performClick();
        TestSupport.idle(1000);
        View search = home.findViewById(R.id.rlSearch_recycler_home);
        assertEquals(View.VISIBLE, search.getVisibility());
        // Back with the search open closes it, and only the next back asks for a rating.
        assertNull(back());
        TestSupport.idle(1000);
        assertEquals(View.GONE, search.getVisibility());
        assertNotNull(back());
    }

    @Test
    public void aNewerVersionCodeAtTheSplashClearsTheRatedFlag() throws Exception {
        TestSupport.reset(false);
        SharedManager shared = new SharedManager(TestSupport.context());
        shared.setStatClickRatingBar(true);
        // The rated flag survives a start while the stored version code is 28, but a stored 27
        // makes the splash clear the flag and write 28.
        shared.setVersionCode(28);
        Intent launcher = TestSupport.launcher();
        TestSupport.start(SplashActivity.class, launcher);
        assertTrue(shared.isRatingBarClick());
        shared.setVersionCode(27);
        TestSupport.start(SplashActivity.class, launcher);
        assertFalse(shared.isRatingBarClick());
        assertEquals(28, shared.getVersionCode());
        TestSupport.idle(6000);
    }
}
