/*
 * Checks the favourite heart in three places (a Home recipe row, a search result row and the
 * recipe page) and the favourites screen's list, confirm dialog, paging and drawer. data() seeds
 * and reads the database outside the app: it first constructs DbAdapter so the bundled file is
 * installed, then opens that same file read-write. Screens are reached by tapping and following
 * the started intent, and every UI step is given a fixed number of idle milliseconds. Rows come
 * from view holders, so only laid-out positions can be read. Icons are identified by the drawable
 * resource they were created from.
 */
package com.cyrinix.ketabeamuzesheashpazi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrinix.ketabeamuzesheashpazi.Activities.DetailsContentActivity;
import com.cyrinix.ketabeamuzesheashpazi.Activities.FavesActivtiy;
import com.cyrinix.ketabeamuzesheashpazi.Activities.HomeActivity;
import com.cyrinix.ketabeamuzesheashpazi.Adapters.DbAdapter;
import com.cyrinix.ketabeamuzesheashpazi.Entities.Content;
import com.cyrinix.ketabeamuzesheashpazi.Fragments.ConfirmDialog;
import com.cyrinix.ketabeamuzesheashpazi.Others.SharedManager;
import com.cyrinix.ketabeamuzesheashpazi.Payment.PaymentDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The favourite toggle (Home row, search row, recipe page) and the favourites screen. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    private HomeActivity home;

    private static SQLiteDatabase data() {
        // Constructing DbAdapter first puts the file in place; an OPEN_READWRITE open on its own
        // does not create a missing file.
        new DbAdapter(TestSupport.context());
        return SQLiteDatabase.openDatabase(TestSupport.context().getDatabasePath("ashpazi.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    private static void setFaves(int from, int to) {
        // try-with-resources closes the raw handle after each call, so it never stays open beside
        // the app's own connection.
        try (SQLiteDatabase db = data()) {
            // BETWEEN includes both ends: setFaves(5, 6) marks two recipes and setFaves(1, 25)
            // marks twenty-five.
            db.execSQL("UPDATE Contents SET favorite = 1 WHERE id BETWEEN ? AND ?", new Object[]{from, to});
        }
    }

    private static int fave(String table, int id) {
        try (SQLiteDatabase db = data()) {
            // longForQuery returns the first column of the first row. The id is bound as text and
            // the table name is part of the SQL string.
            return (int) DatabaseUtils.longForQuery(db, "SELECT favorite FROM " + table + " WHERE id = ?", new String[]{"" + id});
        }
    }

    private void startHome() throws Exception {
        home = TestSupport.start(HomeActivity.class, new Intent(TestSupport.context(), HomeActivity.class));
        TestSupport.idle(2000);
    }

    private static View row(Activity a, int recycler, int position) {
        return ((RecyclerView) a.findViewById(recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static int icon(View parent, int id) {
        // getCreatedFromResId yields the R.drawable id the image was loaded from, so the checks
        // compare resource ids rather than pixels.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private View recipe(int position) {
        return row(home, R.id.contentsRecycler, position);
    }

    private int homeHeart() {
        // Row 0 of Home's recipe list is recipe id 1, the one whose column the Home tests read.
        return icon(recipe(0), R.id.imgFave_content_row);
    }

    private static View fav(Activity faves, int position) {
        return row(faves, R.id.favorites_recylcer, position);
    }

    private static String title(Activity faves, int position) {
        return ((TextView) fav(faves, position).findViewById(R.id.txtTitle_favorite_search_row)).getText().toString();
    }

    private static int count(Activity faves) {
        return ((RecyclerView) faves.findViewById(R.id.favorites_recylcer)).getAdapter().getItemCount();
    }

    /**
     * Opening the drawer from Home and following the Favourites start builds a new FavesActivtiy,
     * so its list is read after any seeding done before.
     */
    private FavesActivtiy favesFromDrawer() throws Exception {
        home.findViewById(R.id.lMenuHomeActivity).performClick();
        TestSupport.idle(300);
        home.findViewById(R.id.rlFaves_nav_menu).performClick();
        FavesActivtiy faves = (FavesActivtiy) TestSupport.follow(home);
        TestSupport.idle(500);
        return faves;
    }

    /** Taps the heart of a favourites row and answers the confirm dialog. */
    private static void unfave(Activity faves, int position, boolean submit) throws Exception {
        fav(faves, position).findViewById(R.id.lFave_favorite_search_row).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ConfirmDialog);
        // submit taps confirm and anything else taps cancel. The 600 ms idle lets the outcome
        // reach both the list and the database.
        confirm.findViewById(submit ? R.id.lSubmit_confirm_dialog : R.id.lCancel_confirm_dialog).performClick();
        TestSupport.idle(600);
    }

    private static DetailsContentActivity open(Activity from, View clicked) throws Exception {
        clicked.performClick();
        DetailsContentActivity page = (DetailsContentActivity) TestSupport.follow(from);
        TestSupport.idle(500);
        return page;
    }

    @Test
    public void heartOnAHomeRowFlipsIconAndTheColumnOfTheLanguagesTable() throws Exception {
        TestSupport.reset(false);
        startHome();
        // Two taps toggle: the first gives ico_faved and favorite 1, the second gives ico_fave and
        // 0.
        recipe(0).findViewById(R.id.lFave_content_row).performClick();
        assertEquals(R.drawable.ico_faved, homeHeart());
        assertEquals(1, fave("Contents", 1));
        recipe(0).findViewById(R.id.lFave_content_row).performClick();
        assertEquals(R.drawable.ico_fave, homeHeart());
        assertEquals(0, fave("Contents", 1));

        // With the language set to en and Home restarted, the same tap writes enContents and
        // leaves Contents at 0.
        new SharedManager(home).setLanguage("en");
        startHome();
        recipe(0).findViewById(R.id.lFave_content_row).performClick();
        assertEquals(1, fave("enContents", 1));
        assertEquals(0, fave("Contents", 1));
    }

    @Test
    public void heartOnASearchRowReachesTheDatabaseAndHomesRow() throws Exception {
        TestSupport.reset(false);
        startHome();
        home.findViewById(R.id.lSearchHomeActivity).performClick();
        TestSupport.idle(1500);
        ((TextView) home.findViewById(R.id.edtSearch)).setText("پلو");
        // The long idle after typing gives the results time to fill the search list before row 0
        // is read.
        TestSupport.idle(3500);
        row(home, R.id.search_recycler, 0).findViewById(R.id.lFave_favorite_search_row).performClick();
        assertEquals(R.drawable.ico_faved, icon(row(home, R.id.search_recycler, 0), R.id.imgFave_favorite_search_row));
        assertEquals(1, fave("Contents", 1));
        // Going back closes search, and Home's row for recipe 1 must already show ico_faved.
        home.onBackPressed();
        TestSupport.idle(2500);
        assertEquals(R.drawable.ico_faved, homeHeart());
    }

    @Test
    public void pageHeartsReachTheDatabaseAndHomesRow() throws Exception {
        TestSupport.reset(false);
        TestSupport.picasso();
        startHome();
        DetailsContentActivity page = open(home, recipe(0).findViewById(R.id.rlContents_row));
        View pageView = page.findViewById(R.id.layout_detail);
        page.findViewById(R.id.lFave_details_content).performClick();
        TestSupport.idle(300);
        // On the page the faved state uses ico_faves on both the toolbar and the floating button,
        // unlike the ico_faved used in the lists.
        assertEquals(R.drawable.ico_faves, icon(pageView, R.id.img_fave_toolbar_details_content));
        assertEquals(R.drawable.ico_faves, icon(pageView, R.id.fab_fave_details_content));
        assertEquals(1, fave("Contents", 1));
        assertEquals(R.drawable.ico_faved, homeHeart());

        // The floating button removes the favourite again: the toolbar returns to
        // ico_fave_details_content, the column to 0 and Home's row to ico_fave.
        page.findViewById(R.id.fab_fave_details_content).performClick();
        TestSupport.idle(1000);
        assertEquals(R.drawable.ico_fave_details_content, icon(pageView, R.id.img_fave_toolbar_details_content));
        assertEquals(View.VISIBLE, page.findViewById(R.id.lFave_details_content).getVisibility());
        assertEquals(0, fave("Contents", 1));
        assertEquals(R.drawable.ico_fave, homeHeart());
    }

    @Test
    public void pageHeartRemovesFromAndAddsToTheFavouritesList() throws Exception {
        TestSupport.reset(false);
        TestSupport.picasso();
        // With only recipe 1 marked, the favourites list has exactly one row before the page
        // toggles it.
        setFaves(1, 1);
        startHome();
        FavesActivtiy faves = favesFromDrawer();
        DetailsContentActivity page = open(faves, fav(faves, 0));
        page.findViewById(R.id.lFave_details_content).performClick();
        TestSupport.idle(600);
        // Removing from the page empties the favourites screen still open behind it and shows its
        // empty text. Adding again brings back the numbered row.
        assertEquals(0, count(faves));
        assertEquals(View.VISIBLE, faves.findViewById(R.id.txtNo_tagged_item_favorite).getVisibility());
        page.findViewById(R.id.lFave_details_content).performClick();
        TestSupport.idle(600);
        assertEquals(1, count(faves));
        assertEquals("1. زرشک پلو با مرغ", title(faves, 0));
    }

    @Test
    public void favouritesScreenConfirmsRemovalOpensRecipesAndHasItsDrawer() throws Exception {
        TestSupport.reset(false);
        setFaves(5, 6);
        startHome();
        FavesActivtiy faves = favesFromDrawer();
        assertEquals(2, count(faves));
        assertEquals(View.GONE, faves.findViewById(R.id.txtNo_tagged_item_favorite).getVisibility());
        assertEquals(View.VISIBLE, faves.findViewById(R.id.imgSelected_faves_nav_menu).getVisibility());
        // Cancelling changes neither the list nor the database, and tapping the row itself opens
        // recipe 5.
        unfave(faves, 0, false);
        assertEquals(2, count(faves));
        assertEquals(1, fave("Contents", 5));
        fav(faves, 0).performClick();
        assertEquals(5, ((Content) shadowOf(faves).getNextStartedActivity().getSerializableExtra("content")).getId());

        assertEquals(R.drawable.ico_faved, icon(recipe(4), R.id.imgFave_content_row));
        // Confirming removes id 5 from the list and the database and clears Home's heart on row 4,
        // the row showing recipe 5.
        unfave(faves, 0, true);
        assertEquals(1, count(faves));
        assertEquals(0, fave("Contents", 5));
        assertEquals(R.drawable.ico_fave, icon(recipe(4), R.id.imgFave_content_row));
        assertEquals("1. شیرین پلو", title(faves, 0));
        fav(faves, 0).performClick();
        // The remaining favourite is locked, so tapping it only shows the PaymentDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PaymentDialog);
        assertNull(shadowOf(faves).getNextStartedActivity());

        faves.findViewById(R.id.lMenu_favorites_activity).performClick();
        TestSupport.settle(faves);
        DrawerLayout drawer = faves.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        faves.findViewById(R.id.lBack_favorites_activity).performClick();
        // The back control finishes the favourites screen.
        assertTrue(faves.isFinishing());
    }

    @Test
    public void pagingOnScrollAndRemovalsKeepTheListInStepWithTheDatabase() throws Exception {
        TestSupport.reset(false);
        setFaves(1, 25);
        startHome();
        FavesActivtiy faves = favesFromDrawer();
        RecyclerView list = faves.findViewById(R.id.favorites_recylcer);
        // Of 25 favourites the first page holds 20, and scrolling to the end loads the other 5.
        assertEquals(20, count(faves));
        list.scrollBy(0, 100000);
        TestSupport.idle(300);
        assertEquals(25, count(faves));
        list.scrollBy(0, 100000);
        TestSupport.idle(300);
        assertEquals("25. شربت سکنجبین", title(faves, 24));
        // Index 22 holds id 23. After it goes, the later rows move up and renumber, so index 22
        // reads "23." and index 23 is now id 25.
        unfave(faves, 22, true);
        assertEquals(24, count(faves));
        assertEquals("23. چای دارچین", title(faves, 22));
        unfave(faves, 23, true);
        assertEquals(23, count(faves));
        assertEquals(0, fave("Contents", 25));
        faves.finish();

        // Counting down: 25 seeded, ids 23 and 25 removed, then id 1 here leaves 22 rows, numbered
        // again from 1.
        faves = favesFromDrawer();
        unfave(faves, 0, true);
        assertEquals(22, count(faves));
        list = faves.findViewById(R.id.favorites_recylcer);
        // Scrolling to position 21 lays out the last rows so their titles can be read: "20." at
        // index 19 and "22." at index 21.
        list.scrollToPosition(21);
        TestSupport.idle(300);
        assertEquals("20. سالاد ماکارونی", title(faves, 19));
        assertEquals("22. چای دارچین", title(faves, 21));
    }
}
