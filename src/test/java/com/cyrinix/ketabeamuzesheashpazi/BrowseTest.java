/*
 * Drives HomeActivity against the bundled data: the category list, the recipe list of the selected
 * category, the pay mark on locked recipes, the new badge and the width split between the two
 * panes. Each test resets stored state, starts Home and reads rows through RecyclerView view
 * holders. The selection lives in the static HomeActivity.subId_selection, which carries over
 * between starts, so a test can set it before Home is created.
 */
package com.cyrinix.ketabeamuzesheashpazi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrinix.ketabeamuzesheashpazi.Activities.DetailsContentActivity;
import com.cyrinix.ketabeamuzesheashpazi.Activities.HomeActivity;
import com.cyrinix.ketabeamuzesheashpazi.Entities.Content;
import com.cyrinix.ketabeamuzesheashpazi.Others.SharedManager;
import com.cyrinix.ketabeamuzesheashpazi.Payment.PaymentDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Browsing the categories and the numbered recipes of the selected one on Home. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Points at the activity the helpers read. Each home() call replaces it, and so does the
     * controller built in the payment test.
     */
    private HomeActivity home;

    private HomeActivity home() throws Exception {
        home = TestSupport.start(HomeActivity.class, new Intent(TestSupport.context(), HomeActivity.class));
        // The 2000 ms of idling gives Home time to fill both lists before any row is looked up.
        TestSupport.idle(2000);
        return home;
    }

    private View cat(int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and
        // .itemView then throws, so only on-screen positions can be read.
        return ((RecyclerView) home.findViewById(R.id.catsRecycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    private View recipe(int position) {
        return ((RecyclerView) home.findViewById(R.id.contentsRecycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private boolean drawnSelected(int position) {
        // The cast requires the row background to be a ColorDrawable. A row counts as drawn
        // selected only when that colour equals black_opacity_10 and its icon alpha is exactly 1.
        int background = ((ColorDrawable) cat(position).findViewById(R.id.rlCats_row).getBackground()).getColor();
        return background == home.getColor(R.color.black_opacity_10) && cat(position).findViewById(R.id.imgCatRow).getAlpha() == 1f;
    }

    @Test
    public void tappingACategoryShowsItsNumberedRecipes() throws Exception {
        TestSupport.reset(false);
        home();
        assertEquals(5, ((RecyclerView) home.findViewById(R.id.catsRecycler)).getAdapter().getItemCount());
        assertEquals("کیک و شیرینی", text(cat(2), R.id.txtTitle_cat_row));
        assertEquals("5 دستور ", text(cat(2), R.id.txtCount_cat_row));
        assertNotNull(((ImageView) cat(2).findViewById(R.id.imgCatRow)).getDrawable());
        // When nothing was chosen before, the first category starts out selected.
        assertTrue(drawnSelected(0));
        assertTrue(!drawnSelected(2));

        cat(2).performClick();
        TestSupport.idle(300);
        // Tapping adapter position 2 stores 3, so in this data the stored category id is one more
        // than the row position.
        assertEquals(3, HomeActivity.subId_selection);
        assertTrue(drawnSelected(2));
        assertTrue(!drawnSelected(0));
        assertEquals(5, ((RecyclerView) home.findViewById(R.id.contentsRecycler)).getAdapter().getItemCount());
        // Titles carry a one-based prefix: row 0 reads "1." and row 4 reads "5.".
        assertEquals("1. کیک اسفنجی", text(recipe(0), R.id.txtTitle_content_row));
        assertEquals("5. کیک یزدی", text(recipe(4), R.id.txtTitle_content_row));

        recipe(1).findViewById(R.id.rlContents_row).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailsContentActivity.class.getName(), page.getComponent().getClassName());
        // The second row of category 3 opens the page for recipe id 14, passed as the serializable
        // "content" extra.
        assertEquals(14, ((Content) page.getSerializableExtra("content")).getId());
    }

    @Test
    public void lockedRecipeShowsThePayMarkAndAsksForPaymentWhileUnpaid() throws Exception {
        TestSupport.reset(false);
        // Setting category 2 before Home starts makes position 1 the row drawn as selected.
        HomeActivity.subId_selection = 2;
        home();
        assertTrue(drawnSelected(1));
        // A free row shows the heart and hides the pay mark, and the locked row 5 shows the
        // opposite.
        assertEquals(View.INVISIBLE, recipe(0).findViewById(R.id.lPay_content_row).getVisibility());
        assertEquals(View.VISIBLE, recipe(0).findViewById(R.id.lFave_content_row).getVisibility());
        assertEquals(View.VISIBLE, recipe(5).findViewById(R.id.lPay_content_row).getVisibility());
        assertEquals(View.INVISIBLE, recipe(5).findViewById(R.id.lFave_content_row).getVisibility());
        recipe(5).findViewById(R.id.rlContents_row).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PaymentDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // While unpaid, tapping a locked row only shows the PaymentDialog and starts no page.
        assertNull(shadowOf(home).getNextStartedActivity());

        // a purchase made on another screen: Home resumes paid
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Pausing and stopping, writing isPaid, then restarting and resuming checks that Home
        // picks up the flag on its way back to the front, not only when it is created.
        home = controller.get();
        controller.pause().stop();
        new SharedManager(home).setBooleanValue("isPaid", true);
        controller.restart().resume();
        TestSupport.idle(300);
        assertEquals(View.INVISIBLE, recipe(5).findViewById(R.id.lPay_content_row).getVisibility());
        recipe(5).findViewById(R.id.rlContents_row).performClick();
        // Once paid, the same row opens recipe id 12.
        assertEquals(12, ((Content) shadowOf(home).getNextStartedActivity().getSerializableExtra("content")).getId());
    }

    @Test
    public void newBadgeOnTheFirstRowForTheFirstSessionsAndTheWidthSplit() throws Exception {
        TestSupport.reset(false);
        SharedManager shared = new SharedManager(TestSupport.context());
        shared.setSessionNumber(2);
        home();
        assertEquals(View.VISIBLE, cat(0).findViewById(R.id.bdg).getVisibility());
        assertEquals(View.INVISIBLE, cat(1).findViewById(R.id.bdg).getVisibility());
        int width = home.getWindowManager().getDefaultDisplay().getWidth();
        // The int casts truncate: a 1080 px display gives 691 (from 691.2) for recipes and 388
        // (from 388.8) for categories.
        assertEquals((int) (width * 0.64), home.findViewById(R.id.lContentsRecycler).getWidth());
        assertEquals((int) (width * 0.36), home.findViewById(R.id.lCategoriesRecycler).getWidth());

        shared.setSessionNumber(3);
        home();
        assertEquals(View.INVISIBLE, cat(0).findViewById(R.id.bdg).getVisibility());
    }
}
