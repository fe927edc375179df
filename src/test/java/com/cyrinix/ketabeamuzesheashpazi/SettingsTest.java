/*
 * Drives the settings screen under Robolectric, starting from Home. home() resets the shared
 * static state offline and builds Home, and settings() opens the settings screen through Home's
 * drawer. The tests then click rows and read the resulting dialogs through ShadowDialog. A font
 * size or font type choice is checked in SharedManager, and in the text size or typeface of the
 * first matching custom view once the screen has been recreated. Other tests cover the link
 * intents, the drawer, the ad button and back, plus the save rules of the language dialog, whose
 * callback appends to told.
 */
package com.cyrinix.ketabeamuzesheashpazi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.*;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrinix.ketabeamuzesheashpazi.Activities.*;
import com.cyrinix.ketabeamuzesheashpazi.CustomViews.BoldTextView;
import com.cyrinix.ketabeamuzesheashpazi.CustomViews.RegularTextView3;
import com.cyrinix.ketabeamuzesheashpazi.Dialogs.LanguageDialog;
import com.cyrinix.ketabeamuzesheashpazi.Others.SharedManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The settings screen (font size, font type, rate, privacy policy, back, menu, ad button), and the language dialog. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Collects each language code the LanguageDialog callback reports. JUnit makes a new test
     * instance for every method, so the list starts empty in each test, and an empty list
     * afterwards means the callback never ran.
     */
    private final List<String> told = new ArrayList<>();

    /** The screen the given one started, kept by its controller (recreate makes a new instance). */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns from the shadow's queue. If nothing
        // was started it returns null, and getComponent then throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Callers keep this controller rather than the activity, because a screen that recreates
        // itself is a new instance that only controller.get() returns.
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static ActivityController<SettingsActivity> settings(Activity home) {
        // The menu button opens Home's drawer before the settings entry inside it is clicked. That
        // click makes Home record a start of SettingsActivity, which next() then builds.
        home.findViewById(R.id.lMenuHomeActivity).performClick();
        home.findViewById(R.id.rlSettings_nav_menu).performClick();
        return next(home, SettingsActivity.class);
    }

    private static ActivityController<HomeActivity> home() throws Exception {
        // Every test built on home() starts with the network off and the static state cleared.
        TestSupport.reset(false);
        return Robolectric.buildActivity(HomeActivity.class, new Intent(TestSupport.context(), HomeActivity.class)).setup();
    }

    /**
     * Searches depth-first, checking the view before its children and the children in index order,
     * so it returns the first match in layout order. It returns null when nothing matches; a leaf
     * view fails the instanceof test, so it never enters the loop.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }

    private static int color(View view, int id) {
        // Throws ClassCastException unless the background is a plain ColorDrawable, so it only
        // suits views whose background is a solid colour.
        return ((ColorDrawable) view.findViewById(id).getBackground()).getColor();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void largeFontSizeChosenInSettingsIsStoredAndShown() throws Exception {
        ActivityController<SettingsActivity> settings = settings(home().get());
        SettingsActivity before = settings.get();
        // Before any choice, the size row shows the label of the medium option, which is the
        // option the dialog highlights below.
        assertEquals("متوسط", text(before, R.id.txtSize));
        before.findViewById(R.id.rlFont_size_settings).performClick();
        // The dialog's decor view is what color() needs, since it searches a View by id.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The current choice carries the accent colour 0xFFE64A19, and the other options are
        // opaque white.
        assertEquals(0xFFE64A19, color(dialog, R.id.lMedium_fontSize_dialog));
        assertEquals(0xFFFFFFFF, color(dialog, R.id.lLarge_fontSize_dialog));
        // Choosing large dismisses the dialog and recreates settings; idle(100) runs that work on
        // the main looper before anything is checked.
        dialog.findViewById(R.id.lLarge_fontSize_dialog).performClick();
        TestSupport.idle(100);

        // The old instance is destroyed, which shows the screen was recreated rather than changed
        // in place.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing() && before.isDestroyed());
        assertEquals("بزرگ", new SharedManager(before).getFontSize());
        // The large choice stores 16 as the third regular size, and the next lines turn that value
        // into pixels.
        assertEquals(16, new SharedManager(before).getRegularSize3());
        assertEquals("بزرگ", text(settings.get(), R.id.txtSize));
        // Converting 16 sp with the activity's own display metrics keeps the expected pixel size
        // right at whatever density the test runs.
        float large = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, before.getResources().getDisplayMetrics());
        // settings.get() is the recreated instance, so the size is applied when the screen is
        // created.
        assertEquals(large, first(settings.get().findViewById(R.id.layout_setting), RegularTextView3.class).getTextSize(), 0.01f);
    }

    @Test
    public void fontTypeDialogListsTheAssetFontsAndTheViewsTakeTheChosenFile() throws Exception {
        ActivityController<SettingsActivity> settings = settings(home().get());
        settings.get().findViewById(R.id.rlFont_type_settings).performClick();
        // The dialog's RecyclerView needs a looper pass to lay out its rows before getChildAt
        // returns them.
        TestSupport.idle(100);
        RecyclerView fonts = ShadowDialog.getLatestDialog().findViewById(R.id.fontTypeRecycler);
        // Exactly two font rows. The first is the current font and carries the same highlight
        // colour as the size dialog, while the second is white.
        assertEquals(2, fonts.getAdapter().getItemCount());
        assertEquals("ایران سنس", ((TextView) fonts.getChildAt(0).findViewById(R.id.txtFontTypeRow)).getText().toString());
        assertEquals(0xFFE64A19, color(fonts.getChildAt(0), R.id.lFontTypeRow));
        assertEquals(0xFFFFFFFF, color(fonts.getChildAt(1), R.id.lFontTypeRow));
        // Picks the second row's font by clicking the row's text view.
        fonts.getChildAt(1).findViewById(R.id.txtFontTypeRow).performClick();
        TestSupport.idle(100);

        assertEquals("دژاوو سنس مونو", text(settings.get(), R.id.txtFont));
        View root = settings.get().findViewById(R.id.layout_setting);
        // Robolectric's typeface shadow records the asset path as the family name. The first
        // RegularTextView3 gets the regular file and the first BoldTextView gets the bold file.
        assertEquals("fonts/dejavu_sans_mono_regular.ttf",
                shadowOf(first(root, RegularTextView3.class).getTypeface()).getFontDescription().getFamilyName());
        assertEquals("fonts/dejavu_sans_mono_bold.ttf",
                shadowOf(first(root, BoldTextView.class).getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void homeFavouritesAndRecipePageAreRecreatedOnReturnOnlyAfterAChange() throws Exception {
        ActivityController<HomeActivity> home = home();
        // Picasso is prepared before the first recipe row of Home is clicked, because that click
        // opens the recipe page.
        TestSupport.picasso();
        ((RecyclerView) home.get().findViewById(R.id.contentsRecycler)).getChildAt(0).findViewById(R.id.rlContents_row).performClick();
        TestSupport.idle(100);
        // Holds Home, the recipe page and the favourites page in that order. The third slot is
        // filled once the favourites entry has made Home record its start.
        ActivityController<?>[] screens = {home, next(home.get(), DetailsContentActivity.class), null};
        home.get().findViewById(R.id.rlFaves_nav_menu).performClick();
        screens[2] = next(home.get(), FavesActivtiy.class);
        Activity[] before = new Activity[3];
        // First pass: with nothing changed, a pause and resume keeps each screen's instance.
        for (int i = 0; i < 3; i++) {
            before[i] = (Activity) screens[i].get();
            screens[i].pause().resume();
            TestSupport.idle(100);
            assertSame(before[i], screens[i].get());
        }

        // Choosing small in a new settings screen is the change that the second pass looks for.
        settings(home.get()).get().findViewById(R.id.rlFont_size_settings).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lSmall_fontSize_dialog).performClick();
        // Second pass: each screen notices the change on resume and recreates itself, so its
        // controller returns a new instance and the old one is destroyed. The index in the message
        // names the screen that failed.
        for (int i = 0; i < 3; i++) {
            screens[i].pause().resume();
            TestSupport.idle(100);
            assertNotSame("screen " + i, before[i], screens[i].get());
            assertTrue(before[i].isDestroyed());
        }
    }

    @Test
    public void rateAndPolicyOpenTheirLinksMenuOpensTheDrawerAdButtonShowsAnAdBackLeaves() throws Exception {
        TestSupport.reset(false);
        // Unlike the other tests, this one reaches Home through SplashActivity via follow() and
        // six seconds of looper time.
        Activity home = TestSupport.follow(TestSupport.start(SplashActivity.class, new Intent()));
        TestSupport.idle(6000);
        SettingsActivity settings = settings(home).get();
        TestSupport.idle(100);

        settings.findViewById(R.id.rlRate_settings).performClick();
        // Each getNextStartedActivity call takes one intent off the queue, so the policy check
        // reads only the intent its own click started.
        assertEquals("https://myket.ir/app/" + settings.getPackageName(), shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.rlPolicy_settings).performClick();
        assertEquals("https://example.com/privacy", shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.lMenuSettingsActivity).performClick();
        // settle() idles and redraws the window repeatedly, so the drawer's slide finishes before
        // isDrawerOpen(Gravity.END) is read.
        TestSupport.settle(settings);
        assertTrue(((DrawerLayout) settings.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.END));

        // The ad container holds exactly one view at this point.
        assertEquals(1, ((ViewGroup) settings.findViewById(R.id.adContainer)).getChildCount());
        View adButton = settings.findViewById(R.id.lAdSettingsActivity);
        assertEquals(View.VISIBLE, adButton.getVisibility());
        adButton.performClick();
        TestSupport.idle(100);
        // The button becomes INVISIBLE rather than GONE, so it keeps its place in the layout.
        assertEquals(View.INVISIBLE, adButton.getVisibility());
        settings.findViewById(R.id.lBackSettingsActivity).performClick();
        // isFinishing turns true as soon as finish() is called, before the screen is destroyed.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void savingNeedsAChoiceThenEnglishIsStoredReportedAndHomeComesBackInEnglish() throws Exception {
        ActivityController<HomeActivity> home = home();
        HomeActivity before = home.get();
        // The dialog is built directly on Home with told::add as its callback and true as the
        // third argument.
        LanguageDialog dialog = new LanguageDialog(before, told::add, true);
        dialog.show();
        dialog.findViewById(R.id.layout_save_lang_dialog).performClick();
        // Saving before any language is picked only shows a toast, and the dialog stays open.
        assertEquals("لطفاً یک زبان را انتخاب کنید", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.txtLanguage_english).performClick();
        // After English is picked, saving closes the dialog, stores "en" and reports it exactly
        // once.
        dialog.findViewById(R.id.layout_save_lang_dialog).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("en", new SharedManager(before).getLanguage());
        assertEquals(List.of("en"), told);

        // Resuming Home after the change recreates it, and the new instance resolves
        // R.string.small in English.
        home.pause().resume();
        TestSupport.idle(100);
        assertNotSame(before, home.get());
        assertEquals("Small", home.get().getString(R.string.small));
    }

    @Test
    public void choosingTheStoredLanguageIsHighlightedAndTellsNobody() throws Exception {
        HomeActivity home = home().get();
        // Built with false, while Persian is the stored language.
        LanguageDialog dialog = new LanguageDialog(home, told::add, false);
        dialog.show();
        View window = dialog.getWindow().getDecorView();
        // The stored language is preselected with the colorPrimary_transparent background, and
        // English stays white.
        assertEquals(home.getResources().getColor(R.color.colorPrimary_transparent), color(window, R.id.layout_persian));
        assertEquals(0xFFFFFFFF, color(window, R.id.layout_english));
        // Picking the already-stored Persian and saving closes the dialog and keeps "fa", but the
        // callback never runs.
        dialog.findViewById(R.id.imgLanguage_persian).performClick();
        dialog.findViewById(R.id.layout_save_lang_dialog).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("fa", new SharedManager(home).getLanguage());
        assertTrue(told.isEmpty());
    }
}
