/*
 * Shows the saved favorites in a paged list. The first 20 rows load from the local database on
 * create, and a scroll listener loads further pages as the user reaches the end. The loading flag
 * gates paging: it is cleared before each fetch and set again only when a full page of 20 comes
 * back, so a short page stops further loads. The adapter reports favorite toggles and row taps
 * back through its callback interface, and other screens reach the live instance through the
 * static field. onResume rebuilds the screen when font or language settings change, and otherwise
 * refreshes the ad and paid state.
 */
package com.cyrinix.ketabeamuzesheashpazi.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrinix.ketabeamuzesheashpazi.R;
import com.cyrinix.ketabeamuzesheashpazi.Adapters.FavoritesAdapter;
import com.cyrinix.ketabeamuzesheashpazi.Entities.Content;
import com.cyrinix.ketabeamuzesheashpazi.Others.AppConfig;
import com.cyrinix.ketabeamuzesheashpazi.Others.Constants;
import com.cyrinix.ketabeamuzesheashpazi.Others.ImageAdsManager;
import com.cyrinix.ketabeamuzesheashpazi.Others.LanguageUtil;
import com.cyrinix.ketabeamuzesheashpazi.Others.SharedManager;
import com.cyrinix.ketabeamuzesheashpazi.Others.Utils;

import java.util.ArrayList;

public class FavesActivtiy extends BaseActivity implements View.OnClickListener, FavoritesAdapter.OnClickFave {
    private static final String TAG = FavesActivtiy.class.getSimpleName();
    /**
     * Set to the latest created instance in initialViews, so other screens can call updateValue or
     * addContent on it.
     */
    public static FavesActivtiy favesActivtiy;
    LinearLayout lMenu;
    LinearLayout lAd;
    LinearLayout lBack;
    RecyclerView favorites_recycler;
    ProgressBar faveProgress;
    TextView txtNo_tagged_item_favorite;
    RelativeLayout adContainer;
    private FavoritesAdapter adapter;
    private ArrayList<Content> faveContents = new ArrayList<>();
    /**
     * Holds only the most recent page fetched by loadMoreData; it is replaced on each fetch, not
     * accumulated.
     */
    private ArrayList<Content> moreData = new ArrayList<>();
    private SharedManager shared;
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisibleItems;
    /**
     * Paging window for db.getFavorites: limit is set to 20 in initialFavoritesList, and offset is
     * the first row of the last page requested.
     */
    private int limit = 0;
    private int offset = 0;
    private LinearLayoutManager layoutManager;
    /**
     * loading is true while more pages may exist, and isAddedBanner stops the banner being
     * attached twice. isEnglish and isPaid capture the settings at creation so onResume can
     * compare against them.
     */
    private boolean loading = true, isAddedBanner, isEnglish, isPaid;
    /**
     * Captured in initialViews; onResume recreates the activity when the stored values differ from
     * these.
     */
    private static String fontName;
    private static String fontSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Settings are read before super.onCreate so the chosen locale applies to the inflated
        // views; an empty language string keeps the default locale.
        shared = new SharedManager(FavesActivtiy.this);
        if (!shared.getLanguage().equals("")) {
            LanguageUtil.changeLanguage(FavesActivtiy.this, shared.getLanguage());
        }
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.faves_layout, null, false);

        // Inserted at index 0 of the base class drawer layout, so the content sits beneath the
        // drawer panel.
        mDrawerLayout.addView(contentView, 0);
        initialViews();
        eventClicks();
        // initialViews must run before eventClicks and this call, because both use the views it
        // looks up.
        initialFavoritesList();

        favorites_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger paging.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Becomes true once the last item is on screen. For example, with 20
                        // items, 7 visible and the first visible at position 13, 7 + 13 = 20 meets
                        // the total, and the page at offset 20 is requested.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // Cleared before the fetch so later scroll events do not start a
                            // second load; loadMoreData sets it again from the page size.
                            loading = false;
                            faveProgress.setVisibility(View.VISIBLE);
                            offset += 20;
                            loadMoreData(offset);

                            Log.e(TAG, "Last Item Wow !" + offset + " " + visibleItemCount + " " + totalItemCount + " " + pastVisibleItems);

                        } else
                            Log.e(TAG, "Last Item Wow ! \n"
                                    + "pageIndex: " + offset + "\n"
                                    + "visibleItemCount: " + visibleItemCount + "\n"
                                    + "totalItemCount: " + totalItemCount + "\n"
                                    + "pastVisibleItems: " + pastVisibleItems);
                    }
                }
            }

        });
    }

    private void initialViews() {
        lMenu = findViewById(R.id.lMenu_favorites_activity);
        lAd = findViewById(R.id.lAd_favorites_activity);
        lBack = findViewById(R.id.lBack_favorites_activity);
        favorites_recycler = findViewById(R.id.favorites_recylcer);
        faveProgress = findViewById(R.id.faveProgress);
        txtNo_tagged_item_favorite = findViewById(R.id.txtNo_tagged_item_favorite);
        adContainer = findViewById(R.id.adContainer);

        isEnglish = shared.getLanguage().equalsIgnoreCase("en");
        isPaid = shared.getBooleanValue("isPaid");

        favesActivtiy = this;

        setSelectedItemNavMenu(AppConfig.faves_activity_flag);

        fontSize = shared.getFontSize();
        fontName = shared.getFontName();

        // Banner setup is skipped for paid users. While no AdMob banner is loaded, a callback is
        // stored that attaches the banner once loading finishes; the AppBrain banner is placed
        // directly when enabled.
        if (!shared.getBooleanValue("isPaid")) {
            if (mAdViewBanner == null || !isBannerLoaded) {
                callback = () -> {
                    if (isBannerLoaded && !isAddedBanner) {
                        isAddedBanner = true;
                        setAdMobBanner(adContainer);
                    }
                };

                /*AppBrain*/
                if (Constants.isShowAppBrain)
                    Utils.set_appBrain_banner(this, adContainer);
            }
        }

        // Visibility here depends only on the ad network flags; onResume hides the button for paid
        // users.
        lAd.setVisibility(Constants.isShowAdMob || Constants.isShowAppBrain ? View.VISIBLE : View.INVISIBLE);
    }

    private void initialFavoritesList() {
        limit = 20;
        offset = 0;
        // The database is opened only around each query and closed right after it.
        db.openDatabase();
        faveContents = db.getFavorites(limit, offset);
        db.closeDatabase();
        layoutManager = new LinearLayoutManager(FavesActivtiy.this);
        favorites_recycler.setNestedScrollingEnabled(false);
        favorites_recycler.setLayoutManager(layoutManager);
        adapter = new FavoritesAdapter(faveContents, FavesActivtiy.this, FavesActivtiy.this);
        favorites_recycler.setAdapter(adapter);
        faveProgress.setVisibility(View.GONE);
        // The empty label shows when the first page returns no rows.
        if (faveContents.size() == 0) {
            txtNo_tagged_item_favorite.setVisibility(View.VISIBLE);
        } else {
            txtNo_tagged_item_favorite.setVisibility(View.GONE);
        }
    }

    private void loadMoreData(int position) {
        moreData.clear();
        db.openDatabase();
        moreData = db.getFavorites(limit, position);
        db.closeDatabase();
        // A full page of 20 means more rows may follow, so paging stays enabled. A page of 12, for
        // example, leaves loading false and stops further fetches.
        loading = moreData.size() >= 20;
        if (moreData.size() > 0) {
            // Each row is appended and announced separately, so the adapter inserts them one by
            // one at the end of the list.
            for (Content each : moreData) {
                faveContents.add(each);
                adapter.notifyItemInserted(faveContents.size() - 1);
            }
        }
        faveProgress.setVisibility(View.GONE);
    }

    private void eventClicks() {
        lMenu.setOnClickListener(this);
        lAd.setOnClickListener(this);
        lBack.setOnClickListener(this);
    }

    private void eventClickRow(Content content) {
        // The Content object travels in the "content" extra, so it must be a type an Intent can
        // carry.
        shared.setUpdateFave(false);
        startActivity(new Intent(FavesActivtiy.this, DetailsContentActivity.class)
                .putExtra("content", content));
        // Reset so that onResume can attach the banner again when this screen returns.
        isAddedBanner = false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lAd_favorites_activity:
                // Once an AdMob interstitial has been shown, the callback hides the ad button
                // unless AppBrain is enabled.
                showInterstitialAd(FavesActivtiy.this, findViewById(R.id.layout_faves),
                        status -> {
                            if (shared.isShowInterAdMob() && !Constants.isShowAppBrain)
                                lAd.setVisibility(View.INVISIBLE);
                            Log.e("state", "" + status);
                        });
                break;
            case R.id.lBack_favorites_activity:
                onBackPressed();
                break;
            case R.id.lMenu_favorites_activity:
                if (!mDrawerLayout.isDrawerOpen(Gravity.END))
                    mDrawerLayout.openDrawer(Gravity.END);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while ImageAdsManager.AD_STATE is true.
        if (!ImageAdsManager.AD_STATE)
            super.onBackPressed();
    }

    @Override
    public void onClickFave(int position) {
        // Removes the row, then rebinds each visible row so their positions refresh. Exceptions
        // are printed and swallowed, which leaves the list as far as it got.
        try {
            removeContent(position);
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            if (faveContents.size() > 0) {
                for (int i = firstVisibleItem; i <= lastVisibleItem; i++)
                    adapter.notifyItemChanged(i);
            }

            Log.e(TAG, "firstVisibleItem: " + firstVisibleItem + "\n" +
                    "lastVisibleItem: " + lastVisibleItem + "\n" +
                    "size of faveContents: " + faveContents.size());

            // May pull another page to refill the list, and updates the empty label.
            handlingFaveList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickRow(final Content content) {
        // Interstitials alternate. If one was shown before, this tap opens the details directly
        // and clears the flag. Otherwise an interstitial is attempted, and its status decides
        // whether the next tap skips it.
        if (shared.getBooleanValue("showInterBefore")) {

            shared.setBooleanValue("showInterBefore", false);
            eventClickRow(content);

        } else {
            showInterstitialAd(FavesActivtiy.this, findViewById(R.id.layout_faves), status -> {
                shared.setBooleanValue("showInterBefore", status);
                eventClickRow(content);
            });
        }
    }

    @Override
    public void onShowPaymentDlg() {
        showPaymentDialog();
    }

    @Override
    public void onLoadedBanner() {
        super.onLoadedBanner();
        // Attaches the AdMob banner at most once, when it finishes loading after this screen
        // started.
        if (isBannerLoaded && !isAddedBanner) {
            isAddedBanner = true;
            setAdMobBanner(adContainer);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Any change of font size, font name, or English versus other language since creation
        // rebuilds the activity, which reruns onCreate with the new settings.
        if (!shared.getFontSize().equalsIgnoreCase(fontSize) ||
                !shared.getFontName().equalsIgnoreCase(fontName) ||
                (shared.getLanguage().equalsIgnoreCase("en") != isEnglish)) {
            recreate();

        } else {
            // If the paid state changed since creation, the adapter is told to refresh its paid
            // value.
            if (isPaid != shared.getBooleanValue("isPaid")) {
                if (adapter != null)
                    adapter.changePaidValue();
            }

            if (shared.isShowInterAdMob() && !Constants.isShowAppBrain) {
                if (lAd.getVisibility() == View.VISIBLE)
                    lAd.setVisibility(View.INVISIBLE);
            }


            if (!shared.getBooleanValue("isPaid")) {
                // With no banner view yet, the flag is reset and the base class is asked to build
                // one; otherwise the loaded banner is attached if it is not already.
                if (mAdViewBanner == null) {
                    isAddedBanner = false;
                    initialMainActivityBanner();
                } else {
                    if (isBannerLoaded && !isAddedBanner) {
                        isAddedBanner = true;
                        setAdMobBanner(adContainer);
                    }
                }
                checkInterstitial();

            } else {
                lAd.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Drops each entry whose id matches item, passes the item to HomeActivity when that screen is
     * alive, then rechecks paging and the empty label.
     */
    public void updateValue(Content item) {
        try {
            for (int i = 0; i < faveContents.size(); i++) {
                if (faveContents.get(i).getId() == item.getId()) {
                    removeContent(i);
                }
            }

            if (HomeActivity.homeActivity != null)
                HomeActivity.homeActivity.updateFaveValue(item);

            for (int i = 0; i < faveContents.size(); i++) {
                if (faveContents.get(i).getId() == item.getId()) {
                    faveContents.remove(i);
                    adapter.notifyItemRemoved(i);
                }
            }

            handlingFaveList();

        } catch (Exception e) {
            if (!TextUtils.isEmpty(e.getMessage()))
                Log.e(TAG, e.getMessage());
        }
    }

    private void removeContent(int position) {
        // Rebinds the rows from position to the end of the list, so the shifted rows show their
        // new positions.
        faveContents.remove(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, faveContents.size());
    }

    public void addContent(Content content) {
        try {
            // Appended at the end of the list, not at a sorted position.
            faveContents.add(content);
            adapter.notifyItemInserted(faveContents.size() - 1);
        } catch (Exception e) {
            if (!TextUtils.isEmpty(e.getMessage()))
                Log.e(TAG, e.getMessage());
        }
    }

    public void handlingFaveList() {
        if (loading) {
            loading = false;
            // Advances the offset by 19, one less than the step of 20 used while scrolling.
            offset += 19;
            loadMoreData(offset);
            Log.e(TAG, "LoadMoreData() called in onClickFave function!" + faveContents.size());
        }
        // Update the empty-list label after a short delay
        new Handler().postDelayed(
                () -> {
                    // Runs 500 ms later on the thread that created the Handler; the no-argument
                    // constructor needs that thread to have a Looper.
                    if (faveContents.size() == 0) {
                        txtNo_tagged_item_favorite.setVisibility(View.VISIBLE);
                    } else {
                        txtNo_tagged_item_favorite.setVisibility(View.GONE);
                    }
                }, 500);
    }
}
