/*
 * Exercises the navigation drawer hosted by HomeActivity. The menu icon opens it at the end edge,
 * each row starts a screen or sends a view intent, and the selected mark follows the flag passed
 * to setSelectedItemNavMenu. click is the shared path: it starts Home on first use in a test,
 * opens the drawer, taps one row, waits for the drawer to settle and returns what was started.
 * Later clicks in the same test reuse that activity and drawer.
 */
package com.cyrinix.ketabeamuzesheashpazi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.cyrinix.ketabeamuzesheashpazi.Activities.*;
import com.cyrinix.ketabeamuzesheashpazi.Fragments.NavMenuFragment;
import com.cyrinix.ketabeamuzesheashpazi.Others.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer menu (NavMenuFragment) in BaseActivity's drawer. */
@RunWith(RobolectricTestRunner.class)
public class DrawerMenuTest {

    private HomeActivity home;

    private DrawerLayout drawer() {
        return home.findViewById(R.id.drawer_layout);
    }

    /** Opens the drawer with the menu icon, taps the row and returns what it started, once the drawer has closed. */
    private Intent click(int row) throws Exception {
        // JUnit creates a new instance per test, so home is null at each test's first click and
        // state is reset exactly once per test.
        if (home == null) {
            TestSupport.reset(false);
            home = TestSupport.start(HomeActivity.class, new Intent(TestSupport.context(), HomeActivity.class));
        }
        home.findViewById(R.id.lMenuHomeActivity).performClick();
        TestSupport.settle(home);
        // Settling after each tap lets the drawer animation finish. It must be fully open after
        // the icon, and not even partly visible after a row.
        assertTrue(drawer().isDrawerOpen(Gravity.END));
        home.findViewById(row).performClick();
        TestSupport.settle(home);
        assertFalse(drawer().isDrawerVisible(Gravity.END));
        // Taking the intent removes it from the record, so each click sees only what its own row
        // started. Close starts nothing, so click returns null.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void menuIconOpensTheDrawerAtTheEndAndFavouritesOpensItsScreen() throws Exception {
        Intent intent = click(R.id.rlFaves_nav_menu);
        assertEquals(FavesActivtiy.class.getName(), intent.getComponent().getClassName());
        Activity faves = TestSupport.start(FavesActivtiy.class, intent);
        assertEquals(View.VISIBLE, faves.findViewById(R.id.imgSelected_faves_nav_menu).getVisibility());
        assertEquals(View.INVISIBLE, faves.findViewById(R.id.imgSelected_home_nav_menu).getVisibility());
    }

    @Test
    public void eachRowStartsItsScreenOrSendsItsLinkAndCloseClosesTheDrawer() throws Exception {
        assertEquals(HomeActivity.class.getName(), click(R.id.rlHome_nav_menu).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), click(R.id.rlSettings_nav_menu).getComponent().getClassName());
        Intent rate = click(R.id.rlRate_nav_menu);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate row sends a view intent whose address ends with the app's package name.
        assertEquals("https://myket.ir/app/" + home.getPackageName(), rate.getDataString());
        assertEquals("https://example.com/privacy", click(R.id.rlPolicy_nav_menu).getDataString());
        String ppm = Base64.encodeToString("https://example.org/policy".getBytes(), Base64.NO_WRAP);
        // Once an ad object with a Base64 "ppm" field is stored, the policy row opens the decoded
        // address instead of its default one.
        new SharedManager(home).set_ad_object(Utils.parse_ad_json("{\"ppm\":\"" + ppm + "\"}"));
        assertEquals("https://example.org/policy", click(R.id.rlPolicy_nav_menu).getDataString());
        assertNull(click(R.id.lClose_nav_menu));
    }

    @Test
    public void theSelectedMarkFollowsTheFlagAndAnUnknownFlagClearsIt() throws Exception {
        assertNull(click(R.id.lClose_nav_menu));
        int[] marks = {R.id.imgSelected_home_nav_menu, R.id.imgSelected_faves_nav_menu, R.id.imgSelected_settings_nav_menu};
        assertEquals(View.VISIBLE, home.findViewById(marks[0]).getVisibility());
        // Flag index lines up with mark index, so flag == mark picks the one expected visible. The
        // last value, 99, matches no row and must hide all three marks.
        int[] flags = {AppConfig.home_activity_flag, AppConfig.faves_activity_flag, AppConfig.settings_activity_flag, 99};
        for (int flag = 0; flag < flags.length; flag++) {
            home.setSelectedItemNavMenu(flags[flag]);
            for (int mark = 0; mark < marks.length; mark++)
                assertEquals(flag == mark ? View.VISIBLE : View.INVISIBLE, home.findViewById(marks[mark]).getVisibility());
        }
        // The unknown flag leaves the static selectedFlag at 0 rather than 99.
        assertEquals(0, NavMenuFragment.selectedFlag);
    }
}
