/*
 * Builds the settings screen on the BaseActivity shell and keeps it in step with the stored
 * preferences and the shared banner. onCreate applies the saved language before the base layout is
 * inflated, then inserts the settings layout into the drawer and wires every row to onClick. Font
 * choices come back from the dialogs through onClickFontType and onClickFontSize, which store them
 * and recreate. onResume compares the font and language captured in initialViews with the stored
 * ones and recreates on any difference. The shared banner can reach adContainer by three paths
 * (callback, onLoadedBanner, onResume), and isAddedBanner makes sure it is attached only once per
 * visit.
 */
package com.cyrinix.ketabeamuzesheashpazi.Activities;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrinix.ketabeamuzesheashpazi.Entities.Font;
import com.cyrinix.ketabeamuzesheashpazi.Fragments.SelectFontSizeDialog;
import com.cyrinix.ketabeamuzesheashpazi.Fragments.SelectFontTypeDialog;
import com.cyrinix.ketabeamuzesheashpazi.Interfaces.OnClickFontSettings;
import com.cyrinix.ketabeamuzesheashpazi.Others.AppConfig;
import com.cyrinix.ketabeamuzesheashpazi.Others.Constants;
import com.cyrinix.ketabeamuzesheashpazi.Others.ImageAdsManager;
import com.cyrinix.ketabeamuzesheashpazi.Others.LanguageUtil;
import com.cyrinix.ketabeamuzesheashpazi.Others.SharedManager;
import com.cyrinix.ketabeamuzesheashpazi.Others.Utils;
import com.cyrinix.ketabeamuzesheashpazi.R;

/**
 * Settings screen inside the drawer layout of BaseActivity: font size and font type (stored in
 * SharedManager, then the screen is recreated so the custom views take them), rating, privacy
 * policy, and the ad button and banner.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener, OnClickFontSettings {
    private static final String TAG = SettingsActivity.class.getSimpleName();
    LinearLayout lMenu, lAd, lBack;
    RelativeLayout rlFontSize, rlFontType, rlRate, rlPolicy, adContainer;
    TextView txtSize, txtFont;
    private SharedManager shared;
    /**
     * isAddedBanner is true while this screen holds the shared banner and is cleared in onPause;
     * isEnglish records the language at creation for the check in onResume.
     */
    private boolean isAddedBanner, isEnglish;
    /**
     * Font size and name as they were when the views were set up; onResume compares the stored
     * values against these.
     */
    private String fontSize, fontName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // shared is created before super.onCreate because the language must be applied before
        // BaseActivity inflates base_layout; an empty stored language keeps the system one.
        shared = new SharedManager(SettingsActivity.this);
        if (!shared.getLanguage().equals("")) {
            LanguageUtil.changeLanguage(SettingsActivity.this, shared.getLanguage());
        }
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.settings_layout, null, false);
        // Index 0 puts the settings content beneath the drawer layout's other children, so the
        // menu drawer still draws above it.
        mDrawerLayout.addView(contentView, 0);
        initialViews();
        eventClicks();
    }

    private void initialViews() {
        lMenu = findViewById(R.id.lMenuSettingsActivity);
        lAd = findViewById(R.id.lAdSettingsActivity);
        lBack = findViewById(R.id.lBackSettingsActivity);
        rlFontSize = findViewById(R.id.rlFont_size_settings);
        rlFontType = findViewById(R.id.rlFont_type_settings);
        rlRate = findViewById(R.id.rlRate_settings);
        rlPolicy = findViewById(R.id.rlPolicy_settings);
        txtSize = findViewById(R.id.txtSize);
        txtFont = findViewById(R.id.txtFont);
        adContainer = findViewById(R.id.adContainer);

        isEnglish = shared.getLanguage().equalsIgnoreCase("en");
        fontSize = shared.getFontSize();
        fontName = shared.getFontName();
        txtSize.setText(fontSize);
        // In English the English font name is shown; otherwise the stored name is shown.
        txtFont.setText(isEnglish ? shared.getEnFontName() : fontName);

        setSelectedItemNavMenu(AppConfig.settings_activity_flag);

        if (!shared.getBooleanValue("isPaid")) {
            // With no loaded banner yet, the callback attaches it once BaseActivity's listener
            // reports a load; the static callback belongs to whichever screen set it last.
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

        // INVISIBLE rather than GONE, so the button keeps its space in the layout when hidden.
        lAd.setVisibility(Constants.isShowAdMob || Constants.isShowAppBrain ? View.VISIBLE : View.INVISIBLE);
    }

    private void eventClicks() {
        lMenu.setOnClickListener(this);
        lAd.setOnClickListener(this);
        lBack.setOnClickListener(this);
        rlFontSize.setOnClickListener(this);
        rlFontType.setOnClickListener(this);
        rlRate.setOnClickListener(this);
        rlPolicy.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlFont_size_settings:
                new SelectFontSizeDialog(SettingsActivity.this, this).show();
                break;
            case R.id.rlFont_type_settings:
                new SelectFontTypeDialog(SettingsActivity.this, this).show();
                break;
            case R.id.rlRate_settings:
                Utils.openAppRating(SettingsActivity.this);
                break;
            case R.id.rlPolicy_settings:
                Utils.privacyPolicy(SettingsActivity.this);
                break;
            case R.id.lAdSettingsActivity:
                showInterstitialAd(SettingsActivity.this, findViewById(R.id.layout_setting),
                        status -> {
                            // The ad button is hidden once the stored setting says an AdMob
                            // interstitial was shown, unless AppBrain is on.
                            if (shared.isShowInterAdMob() && !Constants.isShowAppBrain)
                                lAd.setVisibility(View.INVISIBLE);
                            Log.e("state", "" + status);
                        });
                break;
            case R.id.lBackSettingsActivity:
                onBackPressed();
                break;
            case R.id.lMenuSettingsActivity:
                // Opens only when closed, so a second tap does nothing.
                if (!mDrawerLayout.isDrawerOpen(Gravity.END))
                    mDrawerLayout.openDrawer(Gravity.END);
                break;
        }
    }

    @Override
    public void onClickFontType(Font font) {
        shared.setFontType(font);
        // recreate rebuilds the views so they read the new font; the new instance captures the new
        // values, so its onResume finds no difference and does not recreate again.
        recreate();
    }

    @Override
    public void onClickFontSize(String size) {
        shared.setFontSize(size);
        recreate();
    }

    @Override
    public void onBackPressed() {
        // Back is blocked while an image ad is on screen.
        if (!ImageAdsManager.AD_STATE)
            super.onBackPressed();
    }

    @Override
    public void onLoadedBanner() {
        super.onLoadedBanner();
        // Same guard as the callback, so whichever runs first attaches the banner and the other
        // does nothing.
        if (isBannerLoaded && !isAddedBanner) {
            isAddedBanner = true;
            setAdMobBanner(adContainer);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The drawer may open another screen, which takes the banner; onResume attaches it again.
        isAddedBanner = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A font or language chosen on another screen recreates this one, as the other screens do.
        if (!shared.getFontSize().equalsIgnoreCase(fontSize) ||
                !shared.getFontName().equalsIgnoreCase(fontName) ||
                (shared.getLanguage().equalsIgnoreCase("en") != isEnglish)) {
            // The new instance does the ad work below in its own onResume, so it is skipped here.
            recreate();

        } else {
            if (shared.isShowInterAdMob() && !Constants.isShowAppBrain) {
                if (lAd.getVisibility() == View.VISIBLE)
                    lAd.setVisibility(View.INVISIBLE);
            }

            if (!shared.getBooleanValue("isPaid")) {
                // No banner exists, for example after a failed load dropped it or a payment
                // cleared the objects, so a new one is requested; onLoadedBanner attaches it when
                // it loads.
                if (mAdViewBanner == null) {
                    isAddedBanner = false;
                    initialMainActivityBanner();
                } else {
                    if (isBannerLoaded && !isAddedBanner) {
                        isAddedBanner = true;
                        setAdMobBanner(adContainer);
                    }
                }
                // Preloads an interstitial for the ad button when none is loaded.
                checkInterstitial();

            } else {
                // Paid users get no ad button.
                lAd.setVisibility(View.INVISIBLE);
            }
        }
    }
}
