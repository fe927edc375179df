/*
 * Exercises Home's update dialog and notice, both driven by ad settings stored in SharedManager.
 * start() resets state online, stores the parsed JSON (or nothing), forgets earlier dialogs,
 * builds Home, idles, and pauses and resumes it. It then returns the last showing dialog of the
 * wanted type and keeps Home's controller in home. The tests vary tp, lv, dltp, dlsc, dlfc and
 * dllast in that JSON and check texts, cancelability, started intents and whether Home finishes.
 */
package com.cyrinix.ketabeamuzesheashpazi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.cyrinix.ketabeamuzesheashpazi.Activities.HomeActivity;
import com.cyrinix.ketabeamuzesheashpazi.Dialogs.AutoUpdateDialog;
import com.cyrinix.ketabeamuzesheashpazi.Dialogs.CustomDialog;
import com.cyrinix.ketabeamuzesheashpazi.Others.SharedManager;
import com.cyrinix.ketabeamuzesheashpazi.Others.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** HomeActivity.check_update: the update dialog (or Play Core, or the store page) and the notice. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogsTest {

    /**
     * Left open on purpose: each use appends dlfc or dllast plus the two closing braces. Its au
     * part has tp 0, which shows no update dialog, so only the notice is in play.
     */
    private static final String NOTICE = "{\"au\":{\"tp\":\"0\",\"lv\":\"29\"},\"dli\":{\"dltp\":\"1\",\"dlt\":\"Notice\","
            + "\"dld\":\"Read this\",\"dlbto\":\"Open\",\"dliu\":\"https://example.org/n\",\"dlib\":\"hi\",\"dlsc\":0,";

    /**
     * The controller of the Home most recently built by start(); each call replaces it.
     */
    private ActivityController<HomeActivity> home;

    /** Starts Home online with the given ad settings (none when null); returns its showing dialog of that type. */
    private <T extends Dialog> T start(String adJson, Class<T> type) throws Exception {
        TestSupport.reset(true);
        new SharedManager(TestSupport.context()).set_ad_object(adJson == null ? null : Utils.parse_ad_json(adJson));
        // Forgets the dialogs of earlier starts, so getShownDialogs holds only this Home's
        // dialogs.
        ShadowDialog.reset();
        home = Robolectric.buildActivity(HomeActivity.class, new Intent(TestSupport.context(), HomeActivity.class)).setup();
        TestSupport.idle(500);
        home.pause().resume();
        // Keeps the last matching dialog that is still showing, or null when none is. The notice
        // tests read null as not shown.
        T found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (type.isInstance(dialog) && dialog.isShowing())
                found = type.cast(dialog);
        return found;
    }

    private static void assertTexts(Dialog dialog, int[] ids, String... texts) {
        // Pairs ids and texts by index, so texts needs at least as many entries as ids.
        for (int i = 0; i < ids.length; i++)
            assertEquals(texts[i], ((TextView) dialog.findViewById(ids[i])).getText().toString());
    }

    @Test
    public void newerLastVersionShowsTheUpdateDialogWithItsWordsAndUpdateOpensTheStore() throws Exception {
        // tp 2 with lv 29 shows the update dialog. dt, dd and bc supply its words, and with bo
        // empty the OK button shows the app's own update label.
        AutoUpdateDialog dialog = start("{\"au\":{\"tp\":\"2\",\"lv\":\"29\",\"dt\":\"New version\",\"dd\":\"Get it\","
                + "\"bo\":\"\",\"bc\":\"Later\",\"auf\":false}}", AutoUpdateDialog.class);
        assertTexts(dialog, new int[]{R.id.title_auto_update, R.id.desc_auto_update, R.id.title_btn_ok_auto_update,
                R.id.title_btn_cancel_auto_update}, "New version", "Get it", "به‌روزرسانی", "Later");
        assertTrue(shadowOf(dialog).isCancelable());
        // Update closes the dialog and opens this package's store page.
        dialog.findViewById(R.id.lUpdate_force).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("https://myket.ir/app/" + home.get().getPackageName(), shadowOf(home.get()).getNextStartedActivity().getDataString());
        // A second start() with auf true yields a dialog that can't be cancelled.
        assertFalse(shadowOf(start("{\"au\":{\"tp\":\"2\",\"lv\":\"29\",\"auf\":true}}", AutoUpdateDialog.class)).isCancelable());
    }

    @Test
    public void noUpdateDialogForTheCurrentVersionTypeZeroPlayCoreOrTheStorePage() throws Exception {
        // Each of these must show nothing: tp 2 with lv 28, tp 0, tp 1, and no settings at all.
        for (String adJson : new String[]{"{\"au\":{\"tp\":\"2\",\"lv\":\"28\"}}", "{\"au\":{\"tp\":\"0\",\"lv\":\"29\"}}",
                "{\"au\":{\"tp\":\"1\",\"lv\":\"29\"}}", null}) {
            start(adJson, Dialog.class);
            // Two more seconds let any delayed dialog or intent appear before asserting that there
            // is none; the JSON serves as the failure message.
            TestSupport.idle(2000);
            assertTrue(adJson, ShadowDialog.getShownDialogs().isEmpty());
            assertNull(adJson, shadowOf(home.get()).getNextStartedActivity());
            // Each round's Home is destroyed before the next start().
            home.destroy();
        }
    }

    @Test
    public void noticeShowsItsWordsOkOpensItsLinkAndARefusedForcedOneClosesHome() throws Exception {
        // With dlfc true the notice can't be cancelled. dlt, dld and dlbto give its words, while
        // the cancel label is the app's own.
        CustomDialog dialog = start(NOTICE + "\"dlfc\":true}}", CustomDialog.class);
        assertTexts(dialog, new int[]{R.id.title_custom_dialog, R.id.desc_custom_dialog, R.id.title_btn_ok_custom_dialog,
                R.id.title_btn_cancel_custom_dialog}, "Notice", "Read this", "Open", "انصراف");
        assertFalse(shadowOf(dialog).isCancelable());
        // OK opens the dliu link with dlib as EXTRA_TEXT, closes the notice and leaves Home
        // running.
        dialog.findViewById(R.id.lOk_custom_dialog).performClick();
        Intent link = shadowOf(home.get()).getNextStartedActivity();
        assertEquals("https://example.org/n", link.getDataString());
        assertEquals("hi", link.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(dialog.isShowing() || home.get().isFinishing());

        // Refusing a forced notice finishes Home.
        start(NOTICE + "\"dlfc\":true}}", CustomDialog.class).findViewById(R.id.lCancel_custom_dialog).performClick();
        assertTrue(home.get().isFinishing());
        // With dlfc false the notice is cancelable, and refusing it only closes it.
        dialog = start(NOTICE + "\"dlfc\":false}}", CustomDialog.class);
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.lCancel_custom_dialog).performClick();
        assertFalse(dialog.isShowing() || home.get().isFinishing());
    }

    @Test
    public void noticeComesOnEveryThirdCheckAndForTheCurrentVersionOnlyWithDllast() throws Exception {
        // With dlsc 3, only the third of three starts shows the notice. counterLoginUser reads 1,
        // 2, then 0, matching check % 3, because stored preferences persist across start() calls.
        for (int check = 1; check <= 3; check++) {
            assertEquals("check " + check, check == 3, start(NOTICE.replace("\"dlsc\":0", "\"dlsc\":3") + "\"dlfc\":false}}",
                    CustomDialog.class) != null);
            assertEquals(check % 3, new SharedManager(home.get()).get_int_value("counterLoginUser"));
        }
        // With lv 28, dllast false shows no notice and dllast true shows it.
        String current = NOTICE.replace("\"lv\":\"29\"", "\"lv\":\"28\"") + "\"dllast\":";
        assertNull(start(current + "false}}", CustomDialog.class));
        assertNotNull(start(current + "true}}", CustomDialog.class));
        // dltp 0 shows no notice even with dllast true.
        assertNull(start(NOTICE.replace("\"dltp\":\"1\"", "\"dltp\":\"0\"") + "\"dllast\":true}}", CustomDialog.class));
        // Settings with a notice and no auto-update part.
        assertNotNull(start(NOTICE.replace("\"au\":{\"tp\":\"0\",\"lv\":\"29\"},", "") + "\"dlfc\":false}}", CustomDialog.class));
    }
}
