/*
 * Runs the app's home screen: a category list and the contents of the chosen category sit side by
 * side, and a search mode replaces both with paged database results. Before creating itself, the
 * activity applies the stored language. It then loads the categories and the contents of the
 * static `subId_selection` from the local database, and starts the update check. The update check
 * reads a stored ad object and, depending on its auto-update type, starts an in-app update, shows
 * an update dialog or scrapes the store page, then may show a counted custom dialog. `onResume`
 * recreates the activity when font or language changed and reacts when the paid flag flips.
 */
package com.cyrinix.ketabeamuzesheashpazi.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.cyrinix.ketabeamuzesheashpazi.Adapters.CategoriesAdapter;
import com.cyrinix.ketabeamuzesheashpazi.Adapters.ContentsAdapter;
import com.cyrinix.ketabeamuzesheashpazi.Adapters.SearchResultAdapter;
import com.cyrinix.ketabeamuzesheashpazi.Connections.NetworkUtil;
import com.cyrinix.ketabeamuzesheashpazi.Dialogs.AutoUpdateDialog;
import com.cyrinix.ketabeamuzesheashpazi.Dialogs.CustomDialog;
import com.cyrinix.ketabeamuzesheashpazi.Dialogs.ProgressDialog;
import com.cyrinix.ketabeamuzesheashpazi.Dialogs.RatingDialog;
import com.cyrinix.ketabeamuzesheashpazi.Entities.Ad;
import com.cyrinix.ketabeamuzesheashpazi.Entities.AutoUpdate;
import com.cyrinix.ketabeamuzesheashpazi.Entities.Category;
import com.cyrinix.ketabeamuzesheashpazi.Entities.Content;
import com.cyrinix.ketabeamuzesheashpazi.Entities.Dialog_;
import com.cyrinix.ketabeamuzesheashpazi.Fragments.PaymentFragment;
import com.cyrinix.ketabeamuzesheashpazi.Interfaces.OnClickContentsHome;
import com.cyrinix.ketabeamuzesheashpazi.Others.Constants;
import com.cyrinix.ketabeamuzesheashpazi.Others.ImageAdsManager;
import com.cyrinix.ketabeamuzesheashpazi.Others.LanguageUtil;
import com.cyrinix.ketabeamuzesheashpazi.Others.SharedManager;
import com.cyrinix.ketabeamuzesheashpazi.Others.Utils;
import com.cyrinix.ketabeamuzesheashpazi.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Handles three kinds of taps: toolbar taps through `onClick`, category rows through `onClickRow`,
 * and content items through `onClickContent`. It also relays favourite changes back into whichever
 * lists are on screen.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, CategoriesAdapter.ClickRowCats, OnClickContentsHome {

    private static final String TAG = "HomeActivity";
    /**
     * Replaced by the database result in `initialCategories`, so its initial empty list is only a
     * placeholder.
     */
    private ArrayList<Category> catsTitles = new ArrayList<>();
    /**
     * Holds the items of one category only, the one in `subId_selection`; `updateFaveValue` relies
     * on that.
     */
    private ArrayList<Content> contents = new ArrayList<>();
    /**
     * Replaced with a fresh first page on each search, then grown in place by `loadMoreData`,
     * which appends further pages to it.
     */
    private ArrayList<Content> resultSearch = new ArrayList<>();
    /**
     * The page most recently fetched by `loadMoreData`; its rows are copied into `resultSearch`.
     */
    private ArrayList<Content> moreData = new ArrayList<>();
    private CategoriesAdapter catsAdapter;
    private ContentsAdapter contentsAdapter;
    /**
     * Stays null until the first search result is shown, which is why its uses are wrapped in null
     * checks or try blocks.
     */
    private SearchResultAdapter adapter;
    /**
     * Points to the most recently created instance, set in `initialValues`.
     */
    public static HomeActivity homeActivity;
    private ProgressDialog progress;
    private SharedManager shared;
    private Animation animHide, animShow, anim_fadeOut, anim_fadeIn;
    LinearLayout lMenu, lSearch, lAd, lCategoriesRecycler, lContentsRecycler, lCats_contents_home;
    RecyclerView catsRecycler, contentsRecycler, search_recycler;
    TextView txtTitle_toolbar, mTxtNoResultForSearch;
    RelativeLayout rootLayoutHome, rl_main_toolbar, rl_search_toolbar_home, rlSearch_recycler;
    EditText edtSearch;
    /**
     * Snapshot of the font settings taken at creation; `onResume` compares them with the stored
     * values to decide whether to recreate.
     */
    private static String fontSize, fontName;
    /**
     * The trimmed query read three seconds after typing. `loadMoreData` reuses it so later pages
     * match the first.
     */
    private String edtValue = "";
    /**
     * `loading` gates scroll paging and is true while more pages may exist. `isExit` stays true
     * for five seconds after the rating dialog is cancelled, so a second back press within that
     * window leaves.
     */
    private boolean loading = true, isExit = false;
    /**
     * Keeps the AdMob banner from being added to `adContainer` twice. It is reset after opening a
     * details screen so `onResume` adds the banner again.
     */
    private boolean isAddedBanner;
    /**
     * `width` is the screen width in pixels. `limit` is the page size of 20 and `offset` the
     * number of rows already skipped. The last three fields are scratch values for the scroll
     * listener.
     */
    private int width, limit = 0, offset = 0, visibleItemCount, totalItemCount, pastVisibleItems;
    private LinearLayoutManager layoutManager;
    /**
     * One-based category id, derived from the zero-based row position plus one. It is static, so
     * it survives the activity and is reset to 1 when leaving.
     */
    public static int subId_selection = 1;
    ProgressBar search_progress;
    RelativeLayout adContainer;
    /**
     * Snapshots taken in `initialValues`; `onResume` compares `isPaid` with the stored flag to
     * detect a purchase.
     */
    private boolean isEnglish, isPaid;
    /**
     * Request code that routes the in-app update flow result back to `onActivityResult`.
     */
    private static final int RC_APP_UPDATE = 100;
    /**
     * Created only in `checkInAppUpdateAvailability`. It stays null when that path is never taken,
     * so resume and unregister checks skip it.
     */
    private AppUpdateManager appUpdateManager;
    /**
     * Follows a flexible update's progress. A finished download prompts the user to install and
     * drops the listener, an installed state only drops it, and any other state is logged.
     */
    InstallStateUpdatedListener installStateUpdatedListener = state -> {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            popupSnackBarForCompleteUpdateAndUnregister();
        } else if (state.installStatus() == InstallStatus.INSTALLED) {
            unregisterInstallStateUpdListener();
        } else {
            Log.e(TAG, "InstallStateUpdatedListener: state: " + state.installStatus());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stored preferences are read before `super.onCreate` so that a saved language is applied
        // before the base activity loads its resources. With no saved language, the device default
        // stays.
        shared = new SharedManager(this);
        if (!shared.getLanguage().equals(""))
            LanguageUtil.changeLanguage(this, shared.getLanguage());
        super.onCreate(savedInstanceState);

        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The home layout is inflated without a parent and inserted at index 0 of the drawer
        // layout, so it sits beneath any views the drawer already holds.
        View view = factory.inflate(R.layout.home_layout, null, false);
        mDrawerLayout.addView(view, 0);

        // Views must be bound before widths, listeners and adapters touch them. Categories load
        // before contents, which use `subId_selection`.
        initialValues();
        setWidthLayoutsRecyclers();
        eventClicks();
        initialCategories();
        initialContents();

        check_update();

        edtSearch.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Every non-empty change posts its own three-second runnable, and none is
                // cancelled. Each runnable reads the field when it runs, so typing "abc" quickly
                // runs three searches, all with "abc".
                if (s.length() != 0) {
                    mTxtNoResultForSearch.setVisibility(View.GONE);
                    search_progress.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            edtValue = edtSearch.getText().toString().trim();
                            searchRequest();
                        }
                    }, 3000);

                } else {
                    // Clearing the field empties the results. Before any search `adapter` is null;
                    // the catch absorbs the resulting exception.
                    resultSearch.clear();
                    search_progress.setVisibility(View.GONE);
                    try {
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        if (!TextUtils.isEmpty(e.getMessage()))
                            Log.e(TAG, e.getMessage() + " *** ");
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    Log.e(TAG, "filed is empty!");
                }
            }
        });

        search_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolling can trigger paging.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        // Example: 5 rows visible with the first at position 15 and 20 rows in
                        // total gives 5 + 15 >= 20, so the next page loads. Setting `loading` to
                        // false first stops repeat triggers; `loadMoreData` sets it again.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            loading = false;
                            search_progress.setVisibility(View.VISIBLE);
                            loadMoreData();
                            Log.e(TAG, "Last Item Wow !" + offset + " " + visibleItemCount + " " + totalItemCount + " " + pastVisibleItems);
                        } else
                            Log.e(TAG, "Last Item Wow ! " + "\n" +
                                    "pageIndex: " + offset + "\n" +
                                    "visibleItemCount: " + visibleItemCount + "\n" +
                                    "totalItemCount: " + totalItemCount + "\n" +
                                    "pastVisibleItems: " + pastVisibleItems
                            );
                    }
                }
            }
        });

        // The rating dialog's ad is prepared only for unpaid users who have not already tapped the
        // rating bar.
        if (!shared.isRatingBarClick() && !shared.getBooleanValue("isPaid")) {
            initialRateDlgAd();
        }

        if (!shared.getBooleanValue("isPaid")) {
            // Unpaid users see the payment fragment 1.5 seconds after the screen is created.
            new Handler().postDelayed(() -> showPaymentFragment(), 1500L);
        }
    }

    private void initialValues() {
        rootLayoutHome = findViewById(R.id.rootLayoutHome);
        lMenu = findViewById(R.id.lMenuHomeActivity);
        txtTitle_toolbar = findViewById(R.id.txtTitle_toolbar_home);
        lSearch = findViewById(R.id.lSearchHomeActivity);
        lAd = findViewById(R.id.lAdHomeActivity);
        catsRecycler = findViewById(R.id.catsRecycler);
        contentsRecycler = findViewById(R.id.contentsRecycler);
        lContentsRecycler = findViewById(R.id.lContentsRecycler);
        lCategoriesRecycler = findViewById(R.id.lCategoriesRecycler);
        rl_main_toolbar = findViewById(R.id.rl_main_toolbar_home);
        rl_search_toolbar_home = findViewById(R.id.rl_search_toolbar_home);
        lCats_contents_home = findViewById(R.id.lCats_contents_home);
        rlSearch_recycler = findViewById(R.id.rlSearch_recycler_home);
        search_recycler = findViewById(R.id.search_recycler);
        search_progress = findViewById(R.id.search_progress);
        edtSearch = findViewById(R.id.edtSearch);
        mTxtNoResultForSearch = findViewById(R.id.txtNoResultForSearch);
        adContainer = findViewById(R.id.adContainer);

        // Any language stored as "en", in any letter case, selects English category titles.
        isEnglish = shared.getLanguage().equalsIgnoreCase("en");
        isPaid = shared.getBooleanValue("isPaid");
        homeActivity = this;
        fontSize = shared.getFontSize();
        fontName = shared.getFontName();
        // For unpaid users whose banner is not ready, the callback adds the AdMob banner once,
        // after it has loaded. The AppBrain banner, when enabled, is placed at once.
        if (!shared.getBooleanValue("isPaid") && (mAdViewBanner == null || !isBannerLoaded)) {
            callback = () -> {
                if (isBannerLoaded && !isAddedBanner) {
                    isAddedBanner = true;
                    setAdMobBanner(adContainer);
                }
            };

            if (Constants.isShowAppBrain)
                Utils.set_appBrain_banner(this, adContainer);
        }

        // `INVISIBLE` keeps the ad button's space in the toolbar when both ad networks are off.
        lAd.setVisibility(Constants.isShowAdMob || Constants.isShowAppBrain ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Splits the screen width 36/64 between categories and contents. Example: a width of 1080
     * gives 388 and 691 pixels, because both products are truncated, leaving one pixel unassigned.
     */
    private void setWidthLayoutsRecyclers() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;

        int widthContentsRecycler = (int) (width * 0.64);
        int widthCatsRecycler = (int) (width * 0.36);
        Log.e(TAG, "widthCatsRecycler: " + widthCatsRecycler
                + " widthContentsRecycler: " + widthContentsRecycler);

        LinearLayout.LayoutParams contentsRecyclerParams = new LinearLayout.LayoutParams(widthContentsRecycler, ViewGroup.LayoutParams.MATCH_PARENT);
        lContentsRecycler.setLayoutParams(contentsRecyclerParams);
        LinearLayout.LayoutParams catsRecyclerParams = new LinearLayout.LayoutParams(widthCatsRecycler, ViewGroup.LayoutParams.MATCH_PARENT);
        lCategoriesRecycler.setLayoutParams(catsRecyclerParams);
    }

    private void initialCategories() {
        // The database is opened only for the duration of each query, a pattern followed
        // throughout the class.
        db.openDatabase();
        catsTitles = db.getCategories(isEnglish);
        db.closeDatabase();

        catsAdapter = new CategoriesAdapter(catsTitles, this, this);
        catsRecycler.setHasFixedSize(true);
        catsRecycler.setNestedScrollingEnabled(false);
        catsRecycler.setLayoutManager(new LinearLayoutManager(this));
        catsRecycler.setAdapter(catsAdapter);
    }

    private void initialContents() {
        // Clearing empties the list that the previous adapter still references, before a new list
        // and a new adapter replace both.
        if (contents != null)
            contents.clear();

        db.openDatabase();
        contents = db.getContentsBySubId(subId_selection);
        db.closeDatabase();

        contentsAdapter = new ContentsAdapter(contents, this, this);
        contentsRecycler.setHasFixedSize(true);
        contentsRecycler.setNestedScrollingEnabled(false);
        contentsRecycler.setLayoutManager(new LinearLayoutManager(this));
        contentsRecycler.setAdapter(contentsAdapter);
    }

    private void eventClicks() {
        lMenu.setOnClickListener(this);
        lSearch.setOnClickListener(this);
        lAd.setOnClickListener(this);
    }

    /**
     * Switches to search mode on a timed chain. The drawer is locked closed and the search icon
     * slides right by `width - 180` pixels over one second, kept in place by fill-after. At 500 ms
     * the menu and title are hidden. At 300 ms the main toolbar starts hiding; at 800 ms the lists
     * swap and the keyboard opens. At 900 ms the search toolbar appears with focus.
     */
    private void showSearchSection() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        animShow = AnimationUtils.loadAnimation(this, R.anim.view_show);
        animHide = AnimationUtils.loadAnimation(this, R.anim.view_hide);
        anim_fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);

        TranslateAnimation slide = new TranslateAnimation(0, width - 180, 0, 0);
        slide.setDuration(1000);
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        lSearch.startAnimation(slide);
        lMenu.setAnimation(anim_fadeOut);
        txtTitle_toolbar.setAnimation(anim_fadeOut);

        new Handler().postDelayed(() -> {
            lMenu.setVisibility(View.INVISIBLE);
            txtTitle_toolbar.setVisibility(View.INVISIBLE);
        }, 500);
        new Handler().postDelayed(() -> {
            rl_main_toolbar.setAnimation(animHide);
            new Handler().postDelayed(() -> {
                rl_main_toolbar.setVisibility(View.GONE);
                lCats_contents_home.setVisibility(View.GONE);
                rlSearch_recycler.setVisibility(View.VISIBLE);

                showSoftKeyboard();

                new Handler().postDelayed(() -> {
                    rl_search_toolbar_home.setVisibility(View.VISIBLE);
                    rl_search_toolbar_home.setAnimation(animShow);

                    edtSearch.requestFocus();
                    edtSearch.setCursorVisible(true);
                }, 100);
            }, 500);
        }, 300);
    }

    /**
     * Reverses `showSearchSection`: the drawer is unlocked and the search icon slides back from
     * `width - 300`. At 300 ms the search toolbar hides; at 800 ms the lists swap back. At 900 ms
     * the main toolbar shows, and at 1200 ms the menu and title reappear.
     */
    private void hideSearchSection() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        new Handler().postDelayed(() -> {
            try {
                // Emptying the field also fires the text watcher's empty branch, which clears the
                // results and hides the progress bar.
                edtSearch.setText("");
                edtValue = "";
                resultSearch.clear();
                moreData.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 1000);


        animShow = AnimationUtils.loadAnimation(this, R.anim.view_show);
        animHide = AnimationUtils.loadAnimation(this, R.anim.view_hide);
        anim_fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);

        TranslateAnimation slide = new TranslateAnimation(width - 300, 0, 0, 0);
        slide.setDuration(1000);
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        lSearch.startAnimation(slide);
        lMenu.setAnimation(anim_fadeIn);
        txtTitle_toolbar.setAnimation(anim_fadeIn);

        new Handler().postDelayed(() -> {
            lMenu.setVisibility(View.VISIBLE);
            txtTitle_toolbar.setVisibility(View.VISIBLE);
        }, 1200);

        new Handler().postDelayed(() -> {
            rl_search_toolbar_home.setAnimation(animHide);
            new Handler().postDelayed(() -> {
                rl_search_toolbar_home.setVisibility(View.GONE);
                lSearch.setVisibility(View.VISIBLE);
                lCats_contents_home.setVisibility(View.VISIBLE);
                rlSearch_recycler.setVisibility(View.GONE);
                new Handler().postDelayed(() -> {
                    rl_main_toolbar.setVisibility(View.VISIBLE);
                    rl_main_toolbar.setAnimation(animShow);
                }, 100);
            }, 500);
        }, 300);
    }

    /**
     * Starts a new search from the first page, 20 rows at offset 0, with the query saved in
     * `edtValue`. It runs on the main thread from the delayed runnable and does nothing if the
     * field has been emptied by then.
     */
    private void searchRequest() {
        limit = 20;
        offset = 0;

        if (edtSearch.getText().length() > 0) {
            loading = true;
            edtSearch.clearFocus();
            resultSearch.clear();
            if (getCurrentFocus() != null)
                hideSoftKeyBoard();
            db.openDatabase();
            // The returned list replaces `resultSearch`, so the clear above only affects the list
            // the old adapter held.
            resultSearch = db.searchRequest(edtValue, limit, offset);
            db.closeDatabase();
            setSearchResult();
        } else
            Log.e(TAG, "عبارت مورد نظر برای جستجو را وارد کنید!");
    }

    private void setSearchResult() {
        // Each search builds a new layout manager and adapter. The scroll listener reads the
        // `layoutManager` field, so it always follows the current list.
        layoutManager = new LinearLayoutManager(this);
        search_recycler.setHasFixedSize(true);
        search_recycler.setNestedScrollingEnabled(false);
        search_recycler.setLayoutManager(layoutManager);
        adapter = new SearchResultAdapter(resultSearch, this, this);
        search_recycler.setAdapter(adapter);
        search_progress.setVisibility(View.GONE);
        // An empty first page shows the no-result text; later empty pages leave it unchanged.
        if (resultSearch.size() == 0)
            mTxtNoResultForSearch.setVisibility(View.VISIBLE);
        else
            mTxtNoResultForSearch.setVisibility(View.GONE);
    }

    /**
     * Fetches the next page by advancing `offset` in steps of 20 to match `limit`: 20, 40, and so
     * on. Paging stays enabled only if the page had at least 10 rows. Example: a page of 8 rows
     * ends paging until the next search.
     */
    private void loadMoreData() {
        moreData.clear();
        offset += 20;

        db.openDatabase();
        moreData = db.searchRequest(edtValue, limit, offset);
        db.closeDatabase();

        loading = moreData.size() >= 10;

        if (moreData.size() > 0) {
            for (Content item : moreData) {
                // Rows are appended to the list the adapter already holds, so one notify call
                // redraws them.
                resultSearch.add(item);
            }
            adapter.notifyDataSetChanged();
        }

        search_progress.setVisibility(View.GONE);
    }

    private void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // `SHOW_FORCED` keeps the keyboard open until it is explicitly hidden, as `searchRequest`
        // does.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
    }

    @Override
    public void onLoadedBanner() {
        super.onLoadedBanner();

        // Same guard as the callback in `initialValues`, so whichever path runs first adds the
        // banner and the other does nothing.
        if (isBannerLoaded && !isAddedBanner) {
            isAddedBanner = true;
            setAdMobBanner(adContainer);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If the font size, font name or English setting differs from the snapshot, the activity
        // is recreated so `onCreate` reads the new values.
        if (shared.getFontSize().equalsIgnoreCase(fontSize) &&
                shared.getFontName().equalsIgnoreCase(fontName) &&
                (shared.getLanguage().equalsIgnoreCase("en") == isEnglish)) {
            try {
                checkNewAppVersionState();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A flipped paid flag unlocks data, hides the payment dialog and tells both adapters,
            // so rows redraw in their new state.
            if (isPaid != shared.getBooleanValue("isPaid")) {
                unLockAllData();
                hidePaymentDialog();
                if (adapter != null)
                    adapter.changePaidValue();
                if (contentsAdapter != null)
                    contentsAdapter.changePaidValue();
            }

            // When the interstitial flag is set and AppBrain is off, the ad button is hidden.
            if (shared.isShowInterAdMob() && !Constants.isShowAppBrain) {
                if (lAd.getVisibility() == View.VISIBLE)
                    lAd.setVisibility(View.INVISIBLE);
            }
            if (!shared.getBooleanValue("isPaid")) {
                // With no banner view yet, a new banner is requested; otherwise a loaded banner
                // that is not attached yet is added.
                if (mAdViewBanner == null) {
                    isAddedBanner = false;
                    initialMainActivityBanner();
                } else if (isBannerLoaded && !isAddedBanner) {
                    isAddedBanner = true;
                    setAdMobBanner(adContainer);
                }

                checkInterstitial();
            } else
                lAd.setVisibility(View.GONE);
        } else
            recreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the flexible update listener so it no longer refers to this activity.
        unregisterInstallStateUpdListener();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lMenuHomeActivity:
                // The drawer opens from the end side, matching the checks in `onBackPressed`.
                if (!mDrawerLayout.isDrawerOpen(Gravity.END))
                    mDrawerLayout.openDrawer(GravityCompat.END);
                break;
            case R.id.lSearchHomeActivity:
                showSearchSection();
                break;
            case R.id.lAdHomeActivity:
                // After the interstitial, the ad button is hidden under the same condition used in
                // `onResume`.
                showInterstitialAd(this, findViewById(R.id.rootLayoutHome), isClosed -> {
                    if (shared.isShowInterAdMob() && !Constants.isShowAppBrain) {
                        lAd.setVisibility(View.INVISIBLE);
                    }
                    Log.e("state", isClosed + "");
                });
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored entirely while `ImageAdsManager.AD_STATE` is true.
        if (!ImageAdsManager.AD_STATE) {
            // Order of handling: close the drawer, leave search, ignore back while the payment
            // fragment shows, then exit or ask for a rating. Exit happens if the user rated
            // already or cancelled the rating dialog in the last five seconds.
            if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
                mDrawerLayout.closeDrawer(GravityCompat.END);
            } else if (rlSearch_recycler.getVisibility() == View.VISIBLE) {
                hideSearchSection();
            } else {

                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                if (!(currentFragment instanceof PaymentFragment)) {
                    if (shared.isRatingBarClick())
                        show_snack_to_exit();
                    else if (isExit)
                        show_snack_to_exit();
                    else
                        show_rating_dialog();
                }
            }
        }
    }

    private void show_snack_to_exit() {
        // `subId_selection` is static, so it is reset before finishing; otherwise the next launch
        // would open on the last category.
        subId_selection = 1;
        super.onBackPressed();
    }

    private void show_rating_dialog() {
        RatingDialog rd = new RatingDialog(this, this::eventClickRatingBar, rateBannerAdView);
        rd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Cancelling the dialog opens a five-second window in which another back press exits.
        rd.setOnCancelListener(dialog -> {
            isExit = true;

            new Handler().postDelayed(() -> isExit = false, 5000);

        });
        rd.show();
    }

    private void eventClickRatingBar() {
        Utils.showSnackBar(this, getResources().getString(R.string.register_point), rootLayoutHome);
    }

    @Override
    public void onClickRow(int position) {
        // Converts the zero-based row into a category id; row 2, for example, loads sub id 3 and
        // rebuilds the contents list.
        subId_selection = position + 1;
        catsAdapter.notifyDataSetChanged();
        initialContents();
    }

    @Override
    public void onClickContent(Content item) {
        // The stored flag alternates the interstitial. If it is true, the flag is reset and the
        // details open without an ad. Otherwise the ad runs and its result is stored, so a true
        // result skips the ad on the next tap.
        if (shared.getBooleanValue("showInterBefore")) {
            shared.setBooleanValue("showInterBefore", false);
            startDetailsContent(item);
        } else
            showInterstitialAd(this, findViewById(R.id.rootLayoutHome), result -> {
                shared.setBooleanValue("showInterBefore", result);
                startDetailsContent(item);
            });
    }

    @Override
    public void updateFaveValue(Content content) {
        try {
            // The contents list only holds one category, so it is searched only when that category
            // matches the changed item.
            if (!contents.isEmpty() && contents.get(0).getSub_id() == content.getSub_id()) {
                for (int i = 0; i < contents.size(); i++) {
                    if (contents.get(i).getId() == content.getId()) {
                        contents.get(i).setFavorite(content.getFavorite());
                        contentsAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }

            // Search results can hold items from any category, so they are always scanned; the
            // first id match is updated and redrawn.
            if (resultSearch.size() > 0) {
                for (int i = 0; i < resultSearch.size(); i++) {
                    if (resultSearch.get(i).getId() == content.getId()) {
                        resultSearch.get(i).setFavorite(content.getFavorite());
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            if (!TextUtils.isEmpty(e.getMessage()))
                Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onShowPaymentDialog() {
        showPaymentDialog();
    }

    private void startDetailsContent(Content item) {
        // Sets the stored "update favourite" flag before opening details. The banner flag is
        // cleared so the next `onResume` attaches the banner again.
        shared.setUpdateFave(true);
        startActivity(new Intent(this, DetailsContentActivity.class).putExtra("content", item));
        isAddedBanner = false;
    }

    private void check_update() {
        // Runs only with a network connection. The auto-update type in the stored ad object
        // decides the path. With "" or "0" no update is offered, and "1" starts the in-app update
        // check. Any other type compares `last_version` with the installed code: "42" against 40
        // shows the dialog.
        if (NetworkUtil.getInstance(this).haveNetworkConnection()) {
            try {
                String selectedType = "";
                Ad item = shared.get_ad_object();
                if (item != null && item.getAutoUpdate() != null) {
                    AutoUpdate autoUpdate = item.getAutoUpdate();
                    selectedType = autoUpdate.getType();

                    try {
                        // A `last_version` that is not an integer throws a number format
                        // exception. That exception skips `checkCustomDialogPermitted` and is only
                        // caught by the outer catch.
                        if (!selectedType.equalsIgnoreCase("") && !selectedType.equalsIgnoreCase("0")) {
                            if (selectedType.equalsIgnoreCase("1"))
                                checkInAppUpdateAvailability();
                            else if (!autoUpdate.getLast_version().equalsIgnoreCase(""))
                                if (Integer.parseInt(autoUpdate.getLast_version()) > getVersionCode())
                                    show_auto_update_dialog(item);
                        }

                        checkCustomDialogPermitted();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Without an auto-update entry, the store page is scraped in the
                        // background. `checkCustomDialogPermitted` also runs right away;
                        // `onPostExecute` calls it again when it finds no newer version.
                        new FetchAppVersionFromGooglePlayStore().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    checkCustomDialogPermitted();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Does nothing without a stored ad object. A failed package lookup is rethrown unchecked to
     * the caller, and a non-numeric `last_version` also throws from here.
     */
    public void checkCustomDialogPermitted() {
        Ad item = shared.get_ad_object();
        if (item != null) {
            AutoUpdate autoUpdate = item.getAutoUpdate();

            try {
                // No auto-update part, an empty last_version or a newer one prepares the custom
                // dialog. A current version does so only when the dialog is flagged isDllast.
                if (autoUpdate == null || "".equalsIgnoreCase(autoUpdate.getLast_version()) || Integer.parseInt(autoUpdate.getLast_version()) > getVersionCode())
                    prepare_custom_dialog();
                else if (item.getDialog() != null)
                    if (item.getDialog().isDllast())
                        prepare_custom_dialog();
            } catch (PackageManager.NameNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private int getVersionCode() throws PackageManager.NameNotFoundException {
        // Returns the integer version code of the installed package, which every version
        // comparison in this class uses.
        return getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
    }

    private void show_auto_update_dialog(Ad item) {
        try {
            // `item` is null when called from the store scrape path.
            AutoUpdateDialog dialog = new AutoUpdateDialog(HomeActivity.this, item);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setOnCancelListener(dialog1 -> {

            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_APP_UPDATE) {
            // The update was cancelled or failed.
            if (resultCode != RESULT_OK) {
                Log.e(TAG, "onActivityResult: app download failed");
            }
        }
    }

    // Checks that the update is not stalled during 'onResume()'.
    private void checkNewAppVersionState() {
        if (appUpdateManager != null) {
            // Runs only if the in-app update manager was created earlier in this activity's life.
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                //FLEXIBLE:
                // If the update is downloaded but not installed,
                // notify the user to complete the update.
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    popupSnackBarForCompleteUpdateAndUnregister();
                }

                //IMMEDIATE:
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    // If an in-app update is already running, resume the update.
                    startAppUpdateImmediate(appUpdateInfo);
                }
            });
        }
    }

    // Checks that the platform will allow the specified type of update.
    private void checkInAppUpdateAvailability() {
        // Kept in a field so `onResume`, the install listener and the snackbar action can reach it
        // later.
        appUpdateManager = AppUpdateManagerFactory.create(this);

        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            boolean isUpdateAvailable = appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE;
            if (isUpdateAvailable) {
                boolean isFlexibleAllowed = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE);
                boolean isImmediateAllowed = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE);
                // When both update types are allowed, the flexible update is preferred.
                if (isFlexibleAllowed) {
                    startAppUpdateFlexible(appUpdateInfo);
                } else if (isImmediateAllowed) {
                    startAppUpdateImmediate(appUpdateInfo);
                }
            }
        });

        appUpdateInfoTask.addOnFailureListener(e -> Log.e(TAG, "checkInAppUpdateAvailability: " + e.getMessage()));
    }

    private void startAppUpdateImmediate(AppUpdateInfo appUpdateInfo) {
        try {
            // The flow's outcome comes back through `onActivityResult` under `RC_APP_UPDATE`.
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    this,
                    RC_APP_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    private void startAppUpdateFlexible(AppUpdateInfo appUpdateInfo) {
        try {
            // The listener is registered before the flow starts so no download state is missed. It
            // is removed again if the flow cannot be launched.
            appUpdateManager.registerListener(installStateUpdatedListener);
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.FLEXIBLE,
                    this,
                    RC_APP_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            unregisterInstallStateUpdListener();
        }
    }

    // Displays the snackbar notification and call to action.
    // Needed only for Flexible app update
    private void popupSnackBarForCompleteUpdateAndUnregister() {
        Snackbar snackbar = Snackbar.make(rootLayoutHome, getString(R.string.update_done), BaseTransientBottomBar.LENGTH_INDEFINITE);
        // `completeUpdate` asks the update library to install the downloaded update, which
        // restarts the app.
        snackbar.setAction(getString(R.string.install), view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorAccent));
        snackbar.show();

        // Unregistered right after prompting, so repeat `DOWNLOADED` states do not stack
        // snackbars.
        unregisterInstallStateUpdListener();
    }

    private void unregisterInstallStateUpdListener() {
        // Both references are checked because the manager exists only after the in-app path ran.
        if (appUpdateManager != null && installStateUpdatedListener != null)
            appUpdateManager.unregisterListener(installStateUpdatedListener);
    }

    /**
     * Shows the stored custom dialog unless its type is "" or "0". A skip count of 0 shows it on
     * every call. Otherwise a stored counter advances each call: with a count of 3 the counter
     * goes 1, 2, then reaches 3, resets to 0 and shows, so the dialog appears every third call.
     */
    private void prepare_custom_dialog() {
        try {
            Ad item = shared.get_ad_object();
            if (item != null && item.getDialog() != null) {
                Dialog_ dialog = item.getDialog();
                String selectedType = dialog.getType();

                if (!selectedType.equalsIgnoreCase("") && !selectedType.equalsIgnoreCase("0")) {
                    if (dialog.getDialog_skip_count() == 0)
                        show_custom_dialog(dialog);
                    else {
                        int counter = shared.get_int_value("counterLoginUser");
                        counter++;
                        if (counter >= dialog.getDialog_skip_count()) {
                            counter = 0;
                            shared.set_int_value("counterLoginUser", counter);
                            show_custom_dialog(dialog);
                        } else
                            shared.set_int_value("counterLoginUser", counter);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void show_custom_dialog(Dialog_ dialogInfo) {
        try {
            // The activity's `finish` is passed in so the dialog can close the home screen.
            CustomDialog dialog = new CustomDialog(this, dialogInfo, this::finish);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Scrapes the app's public store page off the main thread and hands the found version text to
     * `onPostExecute`.
     */
    private class FetchAppVersionFromGooglePlayStore extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String newVersion = null;
            try {
                // Requests the page for this package with a five-second timeout and a desktop
                // browser user agent and referrer.
                Document document = Jsoup
                        .connect("https://play.google.com/store/apps/details?id=" + HomeActivity.this.getPackageName() + "&hl=en")
                        .timeout(5000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("https://www.google.com")
                        .get();
                if (document != null) {
                    // Finds elements whose own text contains "Current Version" and keeps the text
                    // of the last sibling of the last match. It returns null when nothing matches
                    // or the request fails.
                    Elements elements = document.getElementsContainingOwnText("Current Version");
                    for (Element element : elements) {
                        if (element.siblingElements() != null) {
                            Elements sibElements = element.siblingElements();
                            for (Element sibElement : sibElements) {
                                newVersion = sibElement.text();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return newVersion;
        }

        @Override
        protected void onPostExecute(String newVersion) {
            try {
                // Runs on the main thread. Text that is not a plain integer, such as "1.2.0",
                // throws inside the try, so neither the dialog nor the custom dialog check runs.
                // Example: installed code 40 and scraped "41" show the update dialog without an ad
                // object.
                if (!TextUtils.isEmpty(newVersion) && getVersionCode() < Integer.parseInt(newVersion)) {
                    Log.e(TAG, "new Version: " + newVersion);

                    show_auto_update_dialog(null);
                } else {
                    Log.e(TAG, "incorrect result for new version");
                    checkCustomDialogPermitted();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
