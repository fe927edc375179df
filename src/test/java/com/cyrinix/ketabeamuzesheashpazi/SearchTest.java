/*
 * Robolectric tests of the search bar on Home: opening it swaps the toolbars, hides the categories
 * and locks the drawer. Typed text is searched after a delay, with results paged in twenties as
 * the list is scrolled. Locked results open the payment dialog, and the others open the recipe
 * page.
 */
package com.cyrinix.ketabeamuzesheashpazi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrinix.ketabeamuzesheashpazi.Activities.DetailsContentActivity;
import com.cyrinix.ketabeamuzesheashpazi.Activities.HomeActivity;
import com.cyrinix.ketabeamuzesheashpazi.Adapters.DbAdapter;
import com.cyrinix.ketabeamuzesheashpazi.Entities.Content;
import com.cyrinix.ketabeamuzesheashpazi.Payment.PaymentDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The toolbar search on Home. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private HomeActivity home;

    /** Home, the search icon tapped and its slide finished. */
    private void openSearch() throws Exception {
        home = TestSupport.start(HomeActivity.class, new Intent(TestSupport.context(), HomeActivity.class));
        TestSupport.idle(2000);
        home.findViewById(R.id.lSearchHomeActivity).performClick();
        TestSupport.idle(1500);
    }

    private void type(String text) throws Exception {
        ((EditText) home.findViewById(R.id.edtSearch)).setText(text);
    }

    private RecyclerView results() {
        return home.findViewById(R.id.search_recycler);
    }

    private View row(int position) throws Exception {
        // A position off screen has no view holder, so it is scrolled into view and laid out
        // before it is read.
        results().scrollToPosition(position);
        TestSupport.idle(100);
        return results().findViewHolderForAdapterPosition(position).itemView;
    }

    private String title(int position) throws Exception {
        return ((TextView) row(position).findViewById(R.id.txtTitle_favorite_search_row)).getText().toString();
    }

    private int count() {
        return results().getAdapter().getItemCount();
    }

    private int drawerLock() {
        return ((DrawerLayout) home.findViewById(R.id.drawer_layout)).getDrawerLockMode(GravityCompat.END);
    }

    /** Scrolls the results down to their end. */
    private void scrollDown() throws Exception {
        // A scroll far beyond the end reaches the last row, which makes the list load its next
        // page.
        results().scrollBy(0, 100000);
        TestSupport.idle(300);
    }

    @Test
    public void typedTermIsSearchedThreeSecondsLaterAndBackClosesTheSearch() throws Exception {
        TestSupport.reset(false);
        openSearch();
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_search_toolbar_home).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rl_main_toolbar_home).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.lCats_contents_home).getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerLock());

        type("کباب");
        // At 2.5 s no search has run and there is not even an empty adapter; by 3.5 s the 6
        // matches are in, numbered from 1.
        TestSupport.idle(2500);
        assertNull(results().getAdapter());
        TestSupport.idle(1000);
        assertEquals(6, count());
        assertEquals("1. کباب کوبیده", title(0));
        assertEquals("6. کباب ترش", title(5));

        // Back undoes it all: the categories and main toolbar return, the results are emptied and
        // the drawer unlocks.
        home.onBackPressed();
        TestSupport.idle(2500);
        assertEquals(View.VISIBLE, home.findViewById(R.id.lCats_contents_home).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_main_toolbar_home).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rl_search_toolbar_home).getVisibility());
        assertEquals(0, count());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawerLock());
    }

    @Test
    public void searchUsesTheLatestTextAndLockedResultsAskForPayment() throws Exception {
        TestSupport.reset(false);
        openSearch();
        type("کیک");
        TestSupport.idle(1000);
        // Results come 2.5 s after the second text, sooner than the 3 s a single typing needs, so
        // the wait counts from the first text and the search reads the text current then, giving
        // the second term's 7 matches.
        type("پلو");
        TestSupport.idle(2500);
        assertEquals(7, count());
        assertEquals("1. زرشک پلو با مرغ", title(0));
        ImageView icon = row(0).findViewById(R.id.imgFavorite_search_row);
        // An unlocked row shows its category icon and the heart, with the pay mark hidden.
        assertEquals(R.drawable.ico_polo, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.lFave_favorite_search_row).getVisibility());
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.lPay_search_row).getVisibility());

        // Recipe 6 is locked: the pay mark instead of the heart, and a tap opens the payment dialog.
        assertEquals("6. شیرین پلو", title(5));
        assertEquals(View.VISIBLE, row(5).findViewById(R.id.lPay_search_row).getVisibility());
        assertEquals(View.INVISIBLE, row(5).findViewById(R.id.lFave_favorite_search_row).getVisibility());
        row(5).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PaymentDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        ShadowDialog.getLatestDialog().dismiss();
        // Once the dialog is dismissed, an unlocked result opens the recipe page with that recipe
        // as its extra.
        row(0).performClick();
        TestSupport.idle(200);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailsContentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, ((Content) next.getSerializableExtra("content")).getId());
    }

    @Test
    public void resultsPageTwentyAtATimeAndANewSearchStartsAtTheFirstPage() throws Exception {
        TestSupport.reset(false);
        // 45 extra recipes named حلیم: pages of 20, 20 and 5.
        new DbAdapter(TestSupport.context());
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(TestSupport.context().getDatabasePath("ashpazi.db").getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        for (int i = 1; i <= 45; i++)
            raw.execSQL("INSERT INTO Contents (id, sub_id, title, content, cat_image) VALUES (?, 1, ?, '', 'ico_polo')",
                    new Object[]{100 + i, "حلیم " + i});
        raw.close();
        openSearch();

        type("حلیم");
        TestSupport.idle(3500);
        // Each scroll to the end adds one page: 20, then 40, then the last 5 for 45, and the
        // numbering continues across pages.
        assertEquals(20, count());
        scrollDown();
        assertEquals(40, count());
        assertEquals("21. حلیم 21", title(20));
        scrollDown();
        assertEquals(45, count());
        assertEquals("45. حلیم 45", title(44));

        type("دقیقه");
        // A new term starts again at the first page: 20 rows, not 45, then 25 after one scroll, as
        // this term matches 25 recipes.
        TestSupport.idle(3500);
        assertEquals(20, count());
        assertEquals("1. زرشک پلو با مرغ", title(0));
        scrollDown();
        assertEquals(25, count());
    }

    @Test
    public void unmatchedTermShowsNoResultAndClearingEmptiesTheList() throws Exception {
        TestSupport.reset(false);
        openSearch();
        View noResult = home.findViewById(R.id.txtNoResultForSearch);
        type("کیک' OR '1'='1");
        // The quotes are searched as part of the text, so the term matches nothing and the
        // no-result text appears.
        TestSupport.idle(3500);
        assertEquals(0, count());
        assertEquals(View.VISIBLE, noResult.getVisibility());

        type("کیک");
        // Changing the text hides the no-result text at once, before the delayed search runs.
        assertEquals(View.GONE, noResult.getVisibility());
        TestSupport.idle(3500);
        assertEquals("1. کیک اسفنجی", title(0));
        type("");
        // Clearing the text empties the list at once, and no search runs for the empty text after
        // the delay.
        assertEquals(0, count());
        TestSupport.idle(3500);
        assertEquals(0, count());
    }
}
