/*
 * Shows one recipe item passed in the intent extra "content": its title, body and image, which is
 * decoded from a local file or downloaded with Picasso, plus a horizontal list of related items
 * read from DbAdapter. Tapping a related row may show an interstitial, then restarts this activity
 * with that item and finishes the current one. The favourite toggle writes the item back through
 * DbAdapter and pushes the change to HomeActivity or FavesActivtiy through their static instances.
 * Sharing builds a text snippet and attaches the local image when it exists. onResume compares the
 * font and language saved in initialValues with the stored settings and recreates the screen when
 * any of them changed.
 */
package com.cyrinix.ketabeamuzesheashpazi.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cyrinix.ketabeamuzesheashpazi.Adapters.DbAdapter;
import com.cyrinix.ketabeamuzesheashpazi.Adapters.RelatedContentAdapter;
import com.cyrinix.ketabeamuzesheashpazi.Entities.Content;
import com.cyrinix.ketabeamuzesheashpazi.Others.Constants;
import com.cyrinix.ketabeamuzesheashpazi.Others.ImageAdsManager;
import com.cyrinix.ketabeamuzesheashpazi.Others.LanguageUtil;
import com.cyrinix.ketabeamuzesheashpazi.Others.SharedManager;
import com.cyrinix.ketabeamuzesheashpazi.Others.Utils;
import com.cyrinix.ketabeamuzesheashpazi.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.ArrayList;

public class DetailsContentActivity extends BaseActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener, RelatedContentAdapter.onClickRowRelatedContents {

    private static final String TAG = "DetailsContentActivity";
    ImageView img_details_content, img_fave_toolbar;
    FloatingActionButton fab_fave_details_content, fab_share_details_content;

    /**
     * Last known app bar position, so onOffsetChanged changes toolbar visibility only on the
     * scroll event that enters a new state.
     */
    public enum State {EXPANDED, COLLAPSED, IDLE}

    public State state;
    TextView txtTitle, txtTitle_toolbar, txtDesc, other_contents;

    RelativeLayout adContainer;
    AppBarLayout appBar;

    RecyclerView related_contents_recycler;

    /**
     * Replaced in initialValues by the intent extra; the default instance is used only until then.
     */
    private Content content = new Content();
    private DbAdapter db;
    LinearLayout lAd, lBack, lFave;
    /**
     * Guards adContainer against a second setAdMobBanner call; the banner callback, onLoadedBanner
     * and onResume all check and set it.
     */
    private boolean isAddedBanner;
    private boolean isEnglish;
    private SharedManager shared;
    /**
     * Static, so every instance of this activity shares these values and each initialValues call
     * overwrites them; onResume compares them with the stored settings to detect a change.
     */
    private static String fontSize;
    private static String fontName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // shared must exist and the locale must be applied before super.onCreate and
        // setContentView, so the layout inflates in the chosen language; only a non-empty stored
        // language is applied.
        shared = new SharedManager(this);
        if (!shared.getLanguage().equals(""))
            LanguageUtil.changeLanguage(this, shared.getLanguage());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_content_layout);

        getWindow().setStatusBarColor(getResources().getColor(R.color.black_opacity_10));
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the layout draw under the semi-transparent
        // status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);


        // Order matters: initialValues sets db, content and isEnglish, which
        // initialRelatedContents reads.
        initialValues();
        initialRelatedContents();
        eventClicks();

    }

    private void initialValues() {
        lAd = findViewById(R.id.lAd_details_content);
        txtTitle_toolbar = findViewById(R.id.txtTitle_toolbar_details_content);


        lFave = findViewById(R.id.lFave_details_content);
        img_fave_toolbar = findViewById(R.id.img_fave_toolbar_details_content);
        lBack = findViewById(R.id.lBack_details_content);
        appBar = findViewById(R.id.appBar_detail_content);


        img_details_content = findViewById(R.id.img_details_content);
        fab_fave_details_content = findViewById(R.id.fab_fave_details_content);
        fab_share_details_content = findViewById(R.id.fab_share_details_content);
        txtTitle = findViewById(R.id.txtTitle_content_details);
        txtDesc = findViewById(R.id.txtDesc_details_content);

        related_contents_recycler = findViewById(R.id.related_contents_recycler);
        adContainer = findViewById(R.id.adContainer);

        other_contents = findViewById(R.id.other_contents);


        // Drives the language passed to every DB query and the reversed direction of the related
        // list.
        isEnglish = shared.getLanguage().equalsIgnoreCase("en");


        ad = shared.get_ad_object();
        // The ad button stays visible if either ad network flag is on, and INVISIBLE keeps its
        // space when both are off.
        lAd.setVisibility((Constants.isShowAdMob || Constants.isShowAppBrain) ? View.VISIBLE : View.INVISIBLE);
        // Paid users get no banner setup; otherwise the callback adds the banner to adContainer
        // once, when it is loaded and not yet added.
        if (!shared.getBooleanValue("isPaid")) {
            if (mAdViewBanner == null || !isBannerLoaded) {

                callback = () -> {
                    if (isBannerLoaded && !isAddedBanner) {
                        isAddedBanner = true;
                        setAdMobBanner(adContainer);
                    }
                };
                if (Constants.isShowAppBrain)
                    Utils.set_appBrain_banner(this, adContainer);
            }
        }

        appBar.addOnOffsetChangedListener(this);
        db = new DbAdapter(this);
        fontSize = shared.getFontSize();
        fontName = shared.getFontName();

        // The caller must put a Content under "content"; its title is read at once, so a missing
        // extra throws here.
        content = (Content) getIntent().getSerializableExtra("content");
        txtTitle_toolbar.setText(content.getTitle());
        txtTitle.setText(content.getTitle());
        txtDesc.setText(content.getContent());

        // Favourite 0 shows the empty icon and any other value shows the filled one, on both the
        // toolbar button and the FAB.
        if (content.getFavorite() == 0) {
            img_fave_toolbar.setImageDrawable(AppCompatResources.getDrawable(DetailsContentActivity.this, R.drawable.ico_fave_details_content));
            fab_fave_details_content.setImageDrawable(AppCompatResources.getDrawable(DetailsContentActivity.this, R.drawable.ico_fave_details_content));
        } else {
            img_fave_toolbar.setImageDrawable(AppCompatResources.getDrawable(DetailsContentActivity.this, R.drawable.ico_faves));
            fab_fave_details_content.setImageDrawable(AppCompatResources.getDrawable(DetailsContentActivity.this, R.drawable.ico_faves));
        }

        try {
            // The local path is the images folder plus the image name. When that file is absent,
            // the URL is url_download_image plus the same name.
            if (Utils.checkExistFile(Utils.getPathOfImages(DetailsContentActivity.this) + content.getImage())) {
                img_details_content.setImageBitmap(BitmapFactory.decodeFile(Utils.getPathOfImages(DetailsContentActivity.this) + content.getImage()));

            } else {
                String UrlImage = getResources().getString(R.string.url_download_image) + content.getImage();
                Target target = Utils.getTarget(content.getImage(), DetailsContentActivity.this, img_details_content);

                Log.e(TAG, UrlImage + "");
                Picasso.get().load(UrlImage).placeholder(R.drawable.place_holder).into(target);
                // Picasso keeps only a weak reference to a Target, so the view tag holds it
                // strongly until the download finishes.
                img_details_content.setTag(target);

            }
        } catch (Exception e) {
            // Any failure is printed and the image view is left as it was.
            e.printStackTrace();
        }

    }

    /**
     * The list holds items that share this item's sub_id, with the current id, the language and
     * the paid flag passed to the query. The database is opened only for that call. A null or
     * empty result hides the "other contents" header and leaves the recycler without an adapter.
     */
    private void initialRelatedContents() {
        ArrayList<Content> contentArrayList;
        db.openDatabase();
        contentArrayList = db.getRelatedContents(content.getId(), content.getSub_id(), isEnglish, shared.getBooleanValue("isPaid"));
        db.closeDatabase();

        if (contentArrayList != null && contentArrayList.size() > 0) {
            other_contents.setVisibility(View.VISIBLE);
            related_contents_recycler.setHasFixedSize(true);
            related_contents_recycler.setNestedScrollingEnabled(false);
            // reverseLayout is true for non-English, so items run right to left.
            related_contents_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, !isEnglish));
            RelatedContentAdapter adapter = new RelatedContentAdapter(contentArrayList, this, this);
            related_contents_recycler.setAdapter(adapter);
        } else
            other_contents.setVisibility(View.GONE);
    }

    /**
     * Interstitials alternate. If "showInterBefore" is false, the ad is offered and whether it was
     * shown is saved. Example: first tap, ad shown, flag becomes true; second tap, flag cleared
     * and the item opens directly; third tap offers the ad again.
     */
    @Override
    public void onClickRow(Content content) {
        if (shared.getBooleanValue("showInterBefore")) {
            shared.setBooleanValue("showInterBefore", false);
            start_detail_content(content);
        } else
            showInterstitialAd(this, findViewById(R.id.layout_detail), isShown -> {
                shared.setBooleanValue("showInterBefore", isShown);
                start_detail_content(content);
            });
    }

    /**
     * Finishing the current screen keeps the back stack at one details screen however many related
     * items are opened.
     */
    private void start_detail_content(Content content) {
        Intent intent = new Intent(this, DetailsContentActivity.class);
        intent.putExtra("content", content);
        startActivity(intent);
        finish();
    }

    private void eventClicks() {

        lAd.setOnClickListener(this);
        lFave.setOnClickListener(this);
        lBack.setOnClickListener(this);
        fab_fave_details_content.setOnClickListener(this);
        fab_share_details_content.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lAd_details_content:

                // After the ad, the button is hidden only when the AdMob interstitial is enabled
                // and AppBrain is off.
                showInterstitialAd(this, findViewById(R.id.layout_detail), isShown -> {
                    if (shared.isShowInterAdMob() && !Constants.isShowAppBrain) {
                        lAd.setVisibility(View.INVISIBLE);
                    }
                    Log.e("state", isShown + "");
                });
                break;
            case R.id.lBack_details_content:
                onBackPressed();
                break;
            case R.id.lFave_details_content:
                eventClickFave();
                break;
            case R.id.fab_fave_details_content:
                // Collapses the app bar first, so the toolbar favourite icon, updated in the same
                // call, becomes visible.
                appBar.setExpanded(false);
                eventClickFave();
                break;
            case R.id.fab_share_details_content:
                ShareContent();
                break;
        }
    }

    /**
     * An offset of 0 means fully expanded, and an absolute offset of at least the total scroll
     * range means collapsed; anything between is idle. Example: with a range of 400, -400 is
     * collapsed and -150 is idle. While expanded, the toolbar title, favourite button and ad
     * button are hidden. On collapse they reappear, and the ad button only for unpaid users.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            if (state != State.EXPANDED) {
                lAd.setVisibility(View.INVISIBLE);
                txtTitle_toolbar.setVisibility(View.INVISIBLE);
                lFave.setVisibility(View.INVISIBLE);
                Log.e(TAG, "Expanded");
            }
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                if (!shared.getBooleanValue("isPaid"))
                    lAd.setVisibility(View.VISIBLE);
                txtTitle_toolbar.setVisibility(View.VISIBLE);
                lFave.setVisibility(View.VISIBLE);
                Log.e(TAG, "Collapsed");
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                Log.e(TAG, "Idle");
            }
            state = State.IDLE;

        }
    }

    /**
     * Toggles favourite between 0 and 1 and updates both icons. The row is saved before other
     * screens are told. The change goes to HomeActivity when getUpdateFave is true. Otherwise
     * FavesActivtiy updates the row when unmarked and adds it when marked. An exception in that
     * step, such as from a null static instance, is printed and ignored, so the saved change
     * stands.
     */
    private void eventClickFave() {
        if (content.getFavorite() == 0) {
            /*mark content as favorite*/
            content.setFavorite(1);
            img_fave_toolbar.setImageResource(R.drawable.ico_faves);
            fab_fave_details_content.setImageResource(R.drawable.ico_faves);

        } else {
            /*unmark content as favorite*/
            content.setFavorite(0);
            img_fave_toolbar.setImageResource(R.drawable.ico_fave_details_content);
            fab_fave_details_content.setImageResource(R.drawable.ico_fave_details_content);

        }
        /*save to local DB*/
        db.openDatabase();
        db.updateContent(content, isEnglish);
        db.closeDatabase();

        try {
            /*change value in others activities with singleton method */
            if (shared.getUpdateFave())
                HomeActivity.homeActivity.updateFaveValue(content);
            else {
                if (content.getFavorite() == 0) {
                    FavesActivtiy.favesActivtiy.updateValue(content);
                } else if (content.getFavorite() == 1) {
                    FavesActivtiy.favesActivtiy.addContent(content);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ShareContent() {

        // Takes at most the first 200 characters of the body, and "..." is appended even when the
        // body is shorter. Example: a 50-character body is shared whole plus "...".
        String desc_share = content.getContent().substring(0, Math.min(content.getContent().length(), 200));
        String shareText = content.getTitle() + "\n" + desc_share + "..." + "\n" + getString(R.string.download_app_from) + "\n" + getResources().getString(R.string.app_link) + getPackageName();

        // The file check and the chooser run on a background thread. If getUriForFile throws, for
        // example because the package-name authority matches no provider, the text is shared
        // alone.
        new Thread(() -> {
            if (Utils.checkExistFile(Utils.getPathOfImages(DetailsContentActivity.this) + content.getImage())) {
                //if image is Exist
                try {
                    File file = new File(Utils.getPathOfImages(DetailsContentActivity.this), content.getImage());
                    shareDataWithImage(FileProvider.getUriForFile(this, this.getPackageName(), file), this, shareText, getString(R.string.share_title_text));

                } catch (Exception e) {
                    shareData(this, shareText, getString(R.string.share_title_text));
                }
            } else {
                //if image not Exist
                shareData(this, shareText, getString(R.string.share_title_text));
            }
        }).start();


    }

    public static void shareDataWithImage(Uri uri, Context context, String text, String noteOwner) {

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("*/*");
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareIntent, noteOwner));
    }

    /**
     * Text-only variant with type text/plain; no stream is attached.
     */
    public static void shareData(Context context, String text, String noteOwner) {

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareIntent, noteOwner));
    }

    @Override
    public void onLoadedBanner() {
        super.onLoadedBanner();
        // Same once-only guard as the callback and onResume, so the banner is added by whichever
        // runs first after loading.
        if (isBannerLoaded && !isAddedBanner) {
            isAddedBanner = true;
            setAdMobBanner(adContainer);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Matching font size, font name and language keep this instance and refresh ad state. Any
        // difference calls recreate so the new settings apply.
        if (shared.getFontSize().equalsIgnoreCase(fontSize) && shared.getFontName().equalsIgnoreCase(fontName) && (shared.getLanguage().equalsIgnoreCase("en") == isEnglish)) {

            if (shared.isShowInterAdMob() && !Constants.isShowAppBrain && lAd.getVisibility() == View.VISIBLE) {
                lAd.setVisibility(View.INVISIBLE);
            }

            //init banner
            if (!shared.getBooleanValue("isPaid")) {
                // With no banner view, isAddedBanner is reset so the freshly initialised banner
                // can be added later. Otherwise a loaded banner is added once.
                if (mAdViewBanner == null) {
                    isAddedBanner = false;
                    initialMainActivityBanner();
                } else {
                    if (isBannerLoaded && !isAddedBanner) {
                        isAddedBanner = true;
                        setAdMobBanner(adContainer);
                    }
                }
                //init Interstitial
                checkInterstitial();
            } else {
                // GONE removes the ad button's space for paid users, unlike INVISIBLE elsewhere.
                lAd.setVisibility(View.GONE);
            }
        } else {
            recreate();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while ImageAdsManager.AD_STATE is true.
        if (!ImageAdsManager.AD_STATE)
            super.onBackPressed();
    }
}
