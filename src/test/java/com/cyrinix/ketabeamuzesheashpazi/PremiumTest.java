/*
 * Robolectric tests of the paid upgrade, from the offer and payment dialog on Home through the
 * unlock, plus PrePayActivity's result screen and Utils.formatPrice. Home tests reset the app, run
 * the splash and build Home from the intent it started. They then stage billing answers by
 * recording a Purchase or SkuDetails in IabHelper before the click, and idle the looper so the
 * billing and server callbacks run. Outcomes are read from the latest toast, the shared "isPaid"
 * flag, the locked rows counted in the database file, and the visibility of pay marks and ad
 * views.
 */
package com.cyrinix.ketabeamuzesheashpazi;

import static com.cyrinix.ketabeamuzesheashpazi.TestSupport.idle;
import static com.cyrinix.ketabeamuzesheashpazi.TestSupport.reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrinix.ketabeamuzesheashpazi.Activities.BaseActivity;
import com.cyrinix.ketabeamuzesheashpazi.Activities.HomeActivity;
import com.cyrinix.ketabeamuzesheashpazi.Activities.PrePayActivity;
import com.cyrinix.ketabeamuzesheashpazi.Activities.SplashActivity;
import com.cyrinix.ketabeamuzesheashpazi.Fragments.PaymentFragment;
import com.cyrinix.ketabeamuzesheashpazi.Others.SharedManager;
import com.cyrinix.ketabeamuzesheashpazi.Others.Utils;
import com.cyrinix.ketabeamuzesheashpazi.Payment.Payment;
import com.cyrinix.ketabeamuzesheashpazi.Payment.PaymentDialog;
import com.cyrinix.ketabeamuzesheashpazi.Payment.PrefManager;
import com.cyrinix.ketabeamuzesheashpazi.Payment.DirectPayment.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ir.myket.billingclient.IabHelper;
import ir.myket.billingclient.util.Purchase;
import ir.myket.billingclient.util.SkuDetails;

/** Premium purchase through Myket and the payment server, the unlock, PrePayActivity, formatPrice. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    /**
     * Reads the preferences the activities use, so values set before startHome are what the app
     * starts with, and flags the app writes can be checked afterwards.
     */
    private final SharedManager shared = new SharedManager(TestSupport.context());
    private ActivityController<HomeActivity> home;

    /** The launcher start (offline), then Home as the splash asks for it. */
    private HomeActivity startHome() throws Exception {
        Activity splash = TestSupport.start(SplashActivity.class, TestSupport.launcher());
        idle(6000);
        // getNextStartedActivity gives the intent the splash launched; setup takes Home through
        // create, start and resume, and the controller is kept for later reads.
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        return home.get();
    }

    private static Fragment offer(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** A view of the row of recipe 6, the locked one of the first category. */
    private static View locked(HomeActivity home, int id) {
        // getChildAt indexes laid-out children, not adapter positions, so child 5 is recipe 6 only
        // while the list sits unscrolled at its top.
        return ((RecyclerView) home.findViewById(R.id.contentsRecycler)).getChildAt(5).findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String string(int id) {
        return TestSupport.context().getString(id);
    }

    private static int lockedRows() {
        String path = TestSupport.context().getDatabasePath("ashpazi.db").getPath();
        // Counts rows whose isLock is "1" by opening the database file read-only, apart from the
        // app's own adapter; try-with-resources closes both the cursor and the database.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM Contents WHERE isLock = ?", new String[]{"1"})) {
            // COUNT(*) always yields exactly one row, so moveToFirst finds it even when nothing is
            // locked and the count is 0.
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void lockedRecipeBoughtThroughMyketUnlocksEverythingAndStopsAds() throws Exception {
        reset(false);
        HomeActivity start = startHome();
        TestSupport.network(true);
        idle(8000); // the offer opens at 1.5 s, its close works after 2 s + the 4 s countdown
        start.findViewById(R.id.btn_close).performClick();
        idle(100);
        assertNull(offer(start));
        assertEquals(1, ((ViewGroup) start.findViewById(R.id.adContainer)).getChildCount());
        assertEquals(4, lockedRows());

        locked(start, R.id.rlContents_row).performClick();
        PaymentDialog dialog = (PaymentDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The purchase for "Sub1" is recorded before the pay click so Myket reports it as bought
        // when the dialog asks.
        IabHelper.recordPurchaseForTest(new Purchase("Sub1", "order-1", "token-1"));
        dialog.findViewById(R.id.card_pay_payment_dlg).performClick();
        idle(500);

        assertFalse(dialog.isShowing());
        assertEquals(string(R.string.pay_toast_message), ShadowToast.getTextOfLatestToast());
        // After the unlock, all 4 locked rows read 0 and the pay mark is hidden with INVISIBLE,
        // keeping its space, while the ad layout, the banner child and the static banner reference
        // are removed.
        assertTrue(shared.getBooleanValue("isPaid"));
        assertEquals(0, lockedRows());
        HomeActivity paid = home.get();
        assertEquals(View.INVISIBLE, locked(paid, R.id.lPay_content_row).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.lAdHomeActivity).getVisibility());
        assertEquals(0, ((ViewGroup) paid.findViewById(R.id.adContainer)).getChildCount());
        assertNull(BaseActivity.mAdViewBanner);
    }

    @Test
    public void offerShowsStorePricesAndClosesOnlyAfterItsCountdown() throws Exception {
        reset(false);
        // Two price sources are staged before start: a store price for "Sub1", and a server
        // product whose price 70000 is then not shown.
        IabHelper.recordSkuDetailsForTest(new SkuDetails("Sub1", "59,000 تومان"));
        Product product = new Product();
        product.setProductPrice("70000");
        product.setProductDiscount("150000");
        new PrefManager(TestSupport.context()).setGoogleProductObj(product);
        HomeActivity start = startHome();
        idle(1000);
        // At 1.0 s there is no offer yet and at 1.6 s there is, which brackets its opening at 1.5
        // s.
        assertNull(offer(start));
        idle(600);
        View view = offer(start).getView();
        // Myket's price first, the server product's discount as the old price.
        assertEquals("59,000 تومان", text(view.findViewById(R.id.new_price)));
        // The discount "150000" is grouped to "150,000" and given the same currency word.
        assertEquals("150,000 تومان", text(view.findViewById(R.id.old_price)));
        TextView old = view.findViewById(R.id.old_price);
        assertTrue((old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        View close = view.findViewById(R.id.btn_close);
        // The close button appears 2 s after the offer, but a click then is ignored because its 4
        // s countdown has just begun; after 3 s the offer remains, and 1.1 s later (4.1 s in all)
        // the same click closes it.
        assertEquals(View.GONE, close.getVisibility());
        idle(2000);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        idle(3000);
        assertTrue(offer(start) instanceof PaymentFragment);
        idle(1100);
        close.performClick();
        idle(100);
        assertNull(offer(start));
    }

    @Test
    public void unpaidPurchasesFromOfferAndDialogEndUnpaid() throws Exception {
        reset(false);
        Product product = new Product();
        product.setProductPrice("70000");
        product.setProductDiscount("0");
        new PrefManager(TestSupport.context()).setGoogleProductObj(product);
        HomeActivity start = startHome();
        TestSupport.network(true);
        // 1.6 s passes the offer's 1.5 s opening; with no purchase recorded, buying from the offer
        // closes it and shows the failure toast.
        idle(1600);
        start.findViewById(R.id.btn_purchase).performClick();
        idle(500);
        assertNull(offer(start));
        assertEquals(string(R.string.payment_failed), ShadowToast.getTextOfLatestToast());

        locked(start, R.id.rlContents_row).performClick();
        PaymentDialog dialog = (PaymentDialog) ShadowDialog.getLatestDialog();
        // No Myket price: the server's; its discount "0" leaves the default old price.
        assertEquals("70,000 تومان", text(dialog.findViewById(R.id.new_price)));
        assertEquals("99,000 تومان", text(dialog.findViewById(R.id.old_price)));
        dialog.findViewById(R.id.layout_cancel_payment_dlg).performClick();
        assertFalse(dialog.isShowing());

        // Counted before the second attempt, so the check after it proves that exactly one toast,
        // the failure, came from that attempt.
        int toasts = ShadowToast.shownToastCount();
        locked(start, R.id.rlContents_row).performClick();
        dialog = (PaymentDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.card_pay_payment_dlg).performClick();
        idle(3000);
        // The registration request failed (the server is unknown) and Myket answered unpaid.
        assertFalse(Utils.isRegisteredDevice(start));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(string(R.string.payment_failed), ShadowToast.getTextOfLatestToast());
        // On failure the dialog stays open for another try, and nothing is unlocked: the flag is
        // false, 4 rows stay locked and the pay mark stays visible.
        assertTrue(dialog.isShowing());
        assertFalse(shared.getBooleanValue("isPaid"));
        assertEquals(4, lockedRows());
        assertEquals(View.VISIBLE, locked(start, R.id.lPay_content_row).getVisibility());
    }

    @Test
    public void paidStartUnlocksAtTheSplashAndShowsNoAds() throws Exception {
        reset(false);
        // The paid flag is set before start, so the unlock must happen during the splash, before
        // Home shows.
        shared.setBooleanValue("isPaid", true);
        HomeActivity start = startHome();
        assertEquals(0, lockedRows());
        assertFalse(shared.getBooleanValue("showInterBefore"));
        // 2 s passes the offer's 1.5 s opening, and no offer appears for a paid user.
        idle(2000);
        assertNull(offer(start));
        assertEquals(View.INVISIBLE, locked(start, R.id.lPay_content_row).getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.lAdHomeActivity).getVisibility());
        assertEquals(0, ((ViewGroup) start.findViewById(R.id.adContainer)).getChildCount());
        assertNull(BaseActivity.mAdViewBanner);
        assertNull(start.rateBannerAdView);
    }

    @Test
    public void prePayReportsTheResultAndClosesAfterTwoSeconds() throws Exception {
        reset(false);
        // A stored payment object lets the test see onSuccessfulPayment clear it.
        shared.setPaymentObj(new Payment());
        Intent intent = new Intent(TestSupport.context(), PrePayActivity.class);
        PrePayActivity success = TestSupport.start(PrePayActivity.class, intent);
        // Back is ignored while the payment result is awaited: the activity does not finish.
        success.onBackPressed();
        assertFalse(success.isFinishing());
        success.onSuccessfulPayment();
        assertEquals(string(R.string.payment_success), text(success.findViewById(R.id.txtLoading_progress_dlg)));
        assertNull(shared.getPaymentObj());
        // At 1.8 s the page is still open and at 2.1 s it is finishing, so it closes 2 s after the
        // result.
        idle(1800);
        assertFalse(success.isFinishing());
        idle(300);
        assertTrue(success.isFinishing());

        PrePayActivity failure = TestSupport.start(PrePayActivity.class, intent);
        failure.onFailedPayment("خطای درگاه");
        assertEquals("خطای درگاه", text(failure.findViewById(R.id.txtLoading_progress_dlg)));
        idle(1800);
        assertFalse(failure.isFinishing());
        idle(300);
        assertTrue(failure.isFinishing());
    }

    @Test
    public void formatPriceCleansConvertsAndGroups() {
        assertEquals("49,000", Utils.formatPrice("49,000 تومان"));
        // Persian digits and the Arabic comma give "49,000", the same as the Latin input.
        assertEquals("49,000", Utils.formatPrice("۴۹،۰۰۰ تومان"));
        // A ریال amount comes out a tenth: 49 000 gives 4,900, with its space ignored.
        assertEquals("4,900", Utils.formatPrice("49 000 ریال"));
        assertEquals("1,234,567", Utils.formatPrice("1234567"));
        assertEquals("0", Utils.formatPrice("0"));
        // Null and empty input both give an empty string, not an exception.
        assertEquals("", Utils.formatPrice(null));
        assertEquals("", Utils.formatPrice(""));
    }
}
