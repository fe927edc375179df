/*
 * Robolectric tests of the app's ads. Each test stores ad settings through SharedManager, launches
 * SplashActivity and follows it into HomeActivity and DetailsContentActivity. The tests check
 * where the shared banner sits, how interstitials alternate through the showInterBefore flag, how
 * image ad overlays show, close and rotate, and how settings JSON is parsed. The helpers build
 * settings with image items, wait in real time for image downloads, and take app-open load
 * messages off the main looper queue so that ad is late or never ready.
 */
package com.cyrinix.ketabeamuzesheashpazi;

import static com.cyrinix.ketabeamuzesheashpazi.TestSupport.idle;
import static com.cyrinix.ketabeamuzesheashpazi.TestSupport.launcher;
import static com.cyrinix.ketabeamuzesheashpazi.TestSupport.reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.appbrain.AppBrainBanner;
import com.cyrinix.ketabeamuzesheashpazi.Activities.BaseActivity;
import com.cyrinix.ketabeamuzesheashpazi.Activities.DetailsContentActivity;
import com.cyrinix.ketabeamuzesheashpazi.Activities.HomeActivity;
import com.cyrinix.ketabeamuzesheashpazi.Activities.SplashActivity;
import com.cyrinix.ketabeamuzesheashpazi.Dialogs.RatingDialog;
import com.cyrinix.ketabeamuzesheashpazi.Entities.Ad;
import com.cyrinix.ketabeamuzesheashpazi.Others.AppOpenManager;
import com.cyrinix.ketabeamuzesheashpazi.Others.ImageAdsManager;
import com.cyrinix.ketabeamuzesheashpazi.Others.SharedManager;
import com.cyrinix.ketabeamuzesheashpazi.Others.Utils;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Ads through the stand-ins: app-open, banners, interstitials, image ads, ad settings. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Built on the test context; the tests store settings and the interstitial index through it
     * before a screen starts, and read flags such as showInterBefore back afterwards.
     */
    private final SharedManager shared = new SharedManager(TestSupport.context());

    /**
     * Prefix of each item's image, view and click address; settings appends the image name to it.
     */
    private static final String SERVER = "http://localhost:8089/";

    /** Ad settings: the given flags, image ads on, items with images from this machine. */
    private static String settings(String flags, String... images) throws Exception {
        // Item i gets every ITEM key with its v_ value, period 1 and an action address ending in
        // i, so with two images the second item's action ends in /1, as the click test expects.
        JSONArray items = new JSONArray();
        for (int i = 0; i < images.length; i++)
            items.put(fill(new JSONObject(), ITEM).put("period", 1).put("action", "https://example.com/" + i)
                    .put("image", SERVER + images[i]).put("view", SERVER + "view").put("click", SERVER + "click")
                    .put("package_name_to_exist", ""));
        // The flags text must itself be a JSON object; cir is always added as true and the items
        // go under ads.Items, so settings("{}", "ad_1.png") yields one item and no other flag.
        return new JSONObject(flags).put("cir", true).put("ads", new JSONObject().put("Items", items)).toString();
    }

    /** Waits in real time (an image download) until the condition holds. */
    private static void waitUntil(BooleanSupplier condition) throws Exception {
        // At most 100 rounds of a 50 ms sleep plus a 50 ms looper idle, about five seconds in all;
        // the assert then fails the test if the condition still does not hold.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Image ads are for Iran: a SIM from there, and settings holding the given items. */
    private void imageAds(String flags, String... images) throws Exception {
        reset(false);
        TestSupport.picasso();
        shadowOf((TelephonyManager) TestSupport.context().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("ir");
        shared.set_ad_object(Utils.parse_ad_json(settings(flags, images)));
    }

    /**
     * Looks only at direct children and returns the first ImageButton, or null, which the tests
     * use to tell whether an image ad's close button is showing.
     */
    private static ImageButton closeButton(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++)
            if (parent.getChildAt(i) instanceof ImageButton)
                return (ImageButton) parent.getChildAt(i);
        return null;
    }

    /**
     * getChildAt counts laid-out rows, so position means the nth visible row, not an adapter
     * position.
     */
    private static View row(HomeActivity home, int position) {
        return ((RecyclerView) home.findViewById(R.id.contentsRecycler)).getChildAt(position).findViewById(R.id.rlContents_row);
    }

    @Test
    public void appOpenThenBannersFollowTheScreensAndInterstitialsAlternate() throws Exception {
        reset(false);
        TestSupport.picasso();
        shared.set_ad_object(Utils.parse_ad_json("{\"gam\":true}"));
        Activity splash = TestSupport.start(SplashActivity.class, launcher());
        idle(500);
        // The app-open ad got ready, showed and closed: Home opens, counting it as an interstitial.
        assertTrue(shared.getBooleanValue("showInterBefore"));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Built through a controller so that Home's pause, stop, restart and resume can be driven
        // by hand below.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
        idle(300);
        ViewGroup homeAds = home.get().findViewById(R.id.adContainer);
        assertEquals(1, homeAds.getChildCount());
        // The one banner view is static on BaseActivity and is moved between screens.
        assertSame(BaseActivity.mAdViewBanner, homeAds.getChildAt(0));
        // Back (before the offer opens) asks for a rating, with the banner Home prepared for it.
        home.get().onBackPressed();
        RatingDialog rating = (RatingDialog) ShadowDialog.getLatestDialog();
        assertSame(rating.findViewById(R.id.adContainer), home.get().rateBannerAdView.getParent());
        rating.cancel();

        View adButton = home.get().findViewById(R.id.lAdHomeActivity);
        assertEquals(View.VISIBLE, adButton.getVisibility());
        adButton.performClick();
        idle(300);
        // Showing the interstitial hides the button, and it stays hidden on this Home even after
        // the next interstitial has loaded.
        assertEquals(View.INVISIBLE, adButton.getVisibility());
        assertTrue(BaseActivity.adMobManager.isInterstitialLoaded());
        // The next interstitial has loaded, so a new Home shows its ad button again.
        ActivityController<HomeActivity> again = Robolectric.buildActivity(HomeActivity.class, next).setup();
        assertEquals(View.VISIBLE, again.get().findViewById(R.id.lAdHomeActivity).getVisibility());
        again.pause().stop().destroy();

        row(home.get(), 0).performClick();
        idle(300);
        // The app-open ad counted as an interstitial, so this opening shows none and the flag
        // drops to false; row 1 then shows one and sets it true, and row 2 again shows none.
        assertFalse(shared.getBooleanValue("showInterBefore"));
        // Home pauses, the page is fully set up, then Home stops; by then the banner has left
        // Home's container for the page's.
        home.pause();
        ActivityController<DetailsContentActivity> page = Robolectric.buildActivity(DetailsContentActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup();
        idle(300);
        home.stop();
        ViewGroup pageAds = page.get().findViewById(R.id.adContainer);
        assertSame(BaseActivity.mAdViewBanner, pageAds.getChildAt(0));
        assertEquals(0, homeAds.getChildCount());
        // Going back runs the reverse order: the page pauses, Home restarts and resumes, then the
        // page stops and is destroyed, after which the banner is back in Home.
        page.get().onBackPressed();
        page.pause();
        home.restart().resume();
        idle(300);
        page.stop().destroy();
        assertEquals(1, homeAds.getChildCount());
        assertSame(BaseActivity.mAdViewBanner, homeAds.getChildAt(0));
        assertEquals(0, pageAds.getChildCount());

        // The next opening shows an interstitial first, the one after it none.
        row(home.get(), 1).performClick();
        idle(300);
        assertTrue(shared.getBooleanValue("showInterBefore"));
        assertNotNull(shadowOf(home.get()).getNextStartedActivity());
        row(home.get(), 2).performClick();
        idle(300);
        assertFalse(shared.getBooleanValue("showInterBefore"));
        assertNotNull(shadowOf(home.get()).getNextStartedActivity());
    }

    @Test
    public void recipePageAdButtonHidesAfterAnAdMobInterstitial() throws Exception {
        reset(false);
        TestSupport.picasso();
        Activity splash = TestSupport.start(SplashActivity.class, launcher());
        idle(500);
        HomeActivity home = (HomeActivity) TestSupport.follow(splash);
        idle(300);
        row(home, 0).performClick();
        DetailsContentActivity page = (DetailsContentActivity) TestSupport.follow(home);
        ((AppBarLayout) page.findViewById(R.id.appBar_detail_content)).setExpanded(false, false);
        idle(300);
        View adButton = page.findViewById(R.id.lAd_details_content);
        assertEquals(View.VISIBLE, adButton.getVisibility());
        adButton.performClick();
        idle(300);
        assertEquals(View.INVISIBLE, adButton.getVisibility());
    }

    @Test
    public void imageAdsShowCloseOpenTheirLinkAndRotateWithAppBrainBanner() throws Exception {
        // Two image items, so the item index can be seen to wrap; under these flags Home gets an
        // AppBrainBanner, as checked below.
        imageAds("{\"gam\":false,\"gab\":true}", "ad_1.png", "ad_2.png");
        Activity splash = TestSupport.start(SplashActivity.class, launcher());
        ViewGroup splashRoot = splash.findViewById(R.id.layout_splash);
        // AD_STATE turns true once the image is on screen; this needs real time because the image
        // is downloaded.
        waitUntil(() -> ImageAdsManager.AD_STATE);
        idle(1000);
        // While the image ad is up the splash starts no next screen; only closing it lets the app
        // move on and sets showInterBefore.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        closeButton(splashRoot).performClick();
        assertNull(closeButton(splashRoot));
        assertTrue(shared.getBooleanValue("showInterBefore"));

        HomeActivity home = (HomeActivity) TestSupport.follow(splash);
        idle(300);
        assertTrue(((ViewGroup) home.findViewById(R.id.adContainer)).getChildAt(0) instanceof AppBrainBanner);
        ViewGroup root = home.findViewById(R.id.rootLayoutHome);
        int children = root.getChildCount();
        // Index 1 picks the second item for the next image ad.
        shared.setInterIndex(1);
        home.findViewById(R.id.lAdHomeActivity).performClick();
        waitUntil(() -> ImageAdsManager.AD_STATE);
        idle(1000);
        // The image ad adds two views to Home's root, its overlay being the last.
        assertEquals(children + 2, root.getChildCount());
        // Back while the image ad is up neither finishes Home nor opens the rating dialog.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        // A click on the image opens the item's link and moves on, wrapping to the first item.
        ViewGroup overlay = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        overlay.getChildAt(0).performClick();
        assertEquals("https://example.com/1", shadowOf(home).getNextStartedActivity().getDataString());
        // With two items, moving on from index 1 wraps to 0, and both overlay views are removed.
        assertEquals(0, shared.getInterIndex());
        assertEquals(children, root.getChildCount());

        home.findViewById(R.id.lAdHomeActivity).performClick();
        waitUntil(() -> ImageAdsManager.AD_STATE);
        idle(1000);
        // Closing instead of clicking also advances the index, here from 0 to 1.
        closeButton(root).performClick();
        assertEquals(1, shared.getInterIndex());
        assertEquals(children, root.getChildCount());
    }

    @Test
    public void imageThatFailsToLoadClosesWithFalseAndLeavesNoOverlay() throws Exception {
        // The one image cannot be fetched, so the splash moves on without counting an interstitial
        // and leaves no close button.
        imageAds("{\"gam\":false}", "missing.png");
        Activity splash = TestSupport.start(SplashActivity.class, launcher());
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertFalse(shared.getBooleanValue("showInterBefore"));
        assertNull(closeButton(splash.findViewById(R.id.layout_splash)));
        assertFalse(ImageAdsManager.AD_STATE);
    }

    /** Drops the app-open ad's load report from the main queue into dropped, so that ad is not ready. */
    private static void dropAppOpenLoad(List<Runnable> dropped) {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        Message previous = null;
        // Walks the queue's private linked list of messages by reflection; a callback whose class
        // name starts with AppOpenAd's class name is the app-open load report.
        for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
            if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith(AppOpenAd.class.getName())) {
                dropped.add(m.getCallback());
                // A match at the head moves the queue's mMessages, any other resets the previous
                // message's next; previous stays put after a removal, so matches in a row all go.
                ReflectionHelpers.setField(previous == null ? queue : previous, previous == null ? "mMessages" : "next",
                        ReflectionHelpers.getField(m, "next"));
            } else
                previous = m;
        }
    }

    @Test
    public void appOpenThatNeverGetsReadyLeavesForHomeAfterTheTimeout() throws Exception {
        reset(false);
        shared.set_ad_object(Utils.parse_ad_json("{\"gam\":true,\"timeout\":\"3000\"}"));
        // Start time on the looper clock, to show later that the full timeout passed.
        long started = SystemClock.uptimeMillis();
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).create().start().resume().get();
        // Before each single task any app-open load report is dropped, so the ad never becomes
        // ready; up to 200 tasks run until the splash starts its next screen.
        for (int i = 0; i < 200 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            dropAppOpenLoad(new ArrayList<>());
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertNotNull(shadowOf(splash).peekNextStartedActivity());
        // Running delayed tasks moves the looper clock forward, so at least 3000 ms here shows the
        // splash waited out the timeout.
        assertTrue(SystemClock.uptimeMillis() - started >= 3000);
        assertFalse(AppOpenManager.appOpenLoaded);
        assertFalse(shared.getBooleanValue("showInterBefore"));
    }

    @Test
    public void appOpenReadyOnlyAfterTheTimeoutLeavesTheImageAdInItsPlace() throws Exception {
        imageAds("{\"gam\":true,\"timeout\":\"3000\"}", "ad_1.png");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher()).create().start().resume();
        ViewGroup splashRoot = splash.get().findViewById(R.id.layout_splash);
        List<Runnable> loads = new ArrayList<>();
        // Tasks run one by one, with app-open load reports set aside, until the image ad's close
        // button appears.
        for (int i = 0; i < 200 && closeButton(splashRoot) == null; i++) {
            dropAppOpenLoad(loads);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Running the held reports now makes the app-open ad ready only after the timeout.
        for (Runnable load : loads)
            load.run();
        splash.visible();
        waitUntil(() -> ImageAdsManager.AD_STATE);
        idle(1000);
        closeButton(splashRoot).performClick();
        // Closing the image ad still leads on to the next screen, and the late app-open ad does
        // not take its place.
        assertNotNull(shadowOf(splash.get()).peekNextStartedActivity());
    }

    /**
     * Each pair is an input key and the field it must come out as; fill puts "v_" plus the key
     * under each input key, so pn holding v_pn must reappear as package_name holding v_pn.
     */
    private static final String[][] FIELDS = {{"id", "id"}, {"pn", "package_name"}, {"aapt", "admob_app_id"},
            {"abnt", "admob_banner_Id"}, {"ain", "admob_interstitial_Id"}, {"arbnt", "admob_rate_id"},
            {"ant", "admob_native_id"}, {"art", "admob_reward_id"}, {"aoa", "admob_app_open_id"},
            {"ppm", "privacy_policy_myket"}, {"timeout", "timeOut"}};
    /**
     * Keys read from the nested au object, and below, from the nested dli object.
     */
    private static final String[][] UPDATE = {{"tp", "type"}, {"lv", "last_version"}, {"dt", "dialog_title"},
            {"dd", "dialog_description"}, {"bo", "botton_ok"}, {"bc", "button_cancel"}};
    private static final String[][] DIALOG = {{"dltp", "type"}, {"dlt", "dialog_title"}, {"dld", "dialog_description"},
            {"dliu", "intent_url"}, {"dlib", "body"}, {"dlbto", "dialog_button_ok"}, {"dlbtc", "dialog_button_cancel"}};
    /**
     * Keys that settings fills into every image item, so item fields are checked too.
     */
    private static final String[][] ITEM = {{"id", "id"}, {"title", "title"}, {"subtitle", "subtitle"}, {"action_type", "action_type"}};

    private static JSONObject fill(JSONObject json, String[][] fields) throws Exception {
        for (String[] field : fields)
            json.put(field[0], "v_" + field[0]);
        return json;
    }

    private static void assertHas(String json, String[][] fields) {
        for (String[] field : fields)
            assertTrue(field[1], json.contains("\"" + field[1] + "\":\"v_" + field[0] + "\""));
    }

    @Test
    public void adSettingsAreParsedStoredAndTheItemIndexWraps() throws Exception {
        reset(false);
        JSONObject in = new JSONObject(settings("{\"gam\":true,\"gab\":true}", "ad_1.png", "ad_2.png"));
        // au and dli get their keys plus boolean and number flags, so nested objects are checked
        // as well as the top level.
        fill(in, FIELDS).put("au", fill(new JSONObject().put("auf", true), UPDATE))
                .put("dli", fill(new JSONObject().put("dlfc", true).put("dlsc", 3).put("dllast", true), DIALOG));
        shared.set_ad_object(Utils.parse_ad_json(in.toString()));
        Ad ad = shared.get_ad_object();
        // The parsed Ad is turned back into JSON with Gson, so its field names and values can be
        // checked as text.
        String out = new Gson().toJson(ad);
        assertHas(out, FIELDS);
        assertHas(out, UPDATE);
        assertHas(out, DIALOG);
        assertHas(out, ITEM);
        for (String flag : new String[]{"is_google_admob", "is_google_appbrain", "cir", "auto_update_isForce", "dialog_isForce", "dllast"})
            assertTrue(flag, out.contains("\"" + flag + "\":true"));
        assertTrue(out.contains("\"dialog_skip_count\":3"));
        assertEquals(2, ad.getItems().size());
        // Checks the second item field by field, including package_name_to_exist coming out as
        // packageNameToExist.
        assertTrue(out.contains("\"period\":1,\"action\":\"https://example.com/1\",\"action_type\":\"v_action_type\",\"image\":\""
                + SERVER + "ad_2.png\",\"view\":\"" + SERVER + "view\",\"click\":\"" + SERVER + "click\",\"packageNameToExist\":\"\""));
        // Text that is not JSON yields null.
        assertNull(Utils.parse_ad_json("<html>not json</html>"));

        shared.setInterIndex(1);
        assertEquals(1, shared.getInterIndex());
        // With two items stored, index 2 reads back as 0.
        shared.setInterIndex(2);
        assertEquals(0, shared.getInterIndex());
        // Once settings with one item are stored, index 1 is out of range and reads back as 0.
        shared.setInterIndex(1);
        shared.set_ad_object(Utils.parse_ad_json(settings("{}", "ad_1.png")));
        assertEquals(0, shared.getInterIndex());
    }
}
