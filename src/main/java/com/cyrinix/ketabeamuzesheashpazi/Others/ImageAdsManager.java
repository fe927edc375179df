/*
 * Shows a full-screen interstitial image ad on top of a caller-supplied ViewGroup, taking the item
 * from the Ad object that SharedManager stores and the item index it keeps. getAdImages seeds that
 * index at random. displayImageAd builds the overlay and a close button, loads the image with
 * Glide, and reports show and close events through ImageAdListener. It also sends view and click
 * pings through Retrofit. The static AD_STATE flag is true only while a loaded ad is on screen.
 * hideImageAd reuses the parent and listener saved by the last displayImageAd call, so it must not
 * run before one.
 */
package com.cyrinix.ketabeamuzesheashpazi.Others;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cyrinix.ketabeamuzesheashpazi.Connections.APIClient;
import com.cyrinix.ketabeamuzesheashpazi.Connections.APIInterface;
import com.cyrinix.ketabeamuzesheashpazi.Entities.Ad;
import com.cyrinix.ketabeamuzesheashpazi.Entities.AdItem;
import com.cyrinix.ketabeamuzesheashpazi.Interfaces.ImageAdListener;
import com.cyrinix.ketabeamuzesheashpazi.R;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Random;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImageAdsManager {

    Context mContext;
    ViewGroup parent;
    ImageAdListener listener;
    /**
     * Built once from the first context passed to getInstance. Later calls return the same object
     * and ignore their context argument.
     */
    private static ImageAdsManager mInstance;
    /**
     * Set true when the image is ready. Set false again on load failure, close, click-through or
     * hideImageAd.
     */
    public static boolean AD_STATE = false;
    ImageButton btnClose;
    ImageView imageView;
    RelativeLayout layout;
    SharedManager shared;


    //Singleton instance
    public static ImageAdsManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ImageAdsManager(context);
        }

        return mInstance;
    }

    private ImageAdsManager(Context context) {
        shared = new SharedManager(context);
        mContext = context;
    }

    /**
     * Stores a random index in the range from 0 to size minus 1; for example, with 3 items it
     * stores 0, 1 or 2. It does nothing when no ad object is stored or its item list is empty.
     */
    public void getAdImages() {
        Ad ad = shared.get_ad_object();
        if (ad != null)
            if (!ad.getItems().isEmpty()) {
                List<AdItem> items = ad.getItems();
                Random rand = new Random();
                int index = rand.nextInt(items.size());
                shared.setInterIndex(index);
            }
    }


    /**
     * Index of the item on screen, shared by the Glide listener and both click handlers. Each
     * close or click-through advances it by one.
     */
    int index;

    /**
     * The views start INVISIBLE and only become visible 800 ms after the image is ready, so a
     * failed load never flashes an empty overlay. When there are no ad items the views are removed
     * again, the listener is told the ad closed, and no load is attempted.
     */
    public void displayImageAd(Context ctx, ViewGroup parent, ImageAdListener listener) {
        this.parent = parent;
        this.listener = listener;
        layout = new RelativeLayout(ctx);
        imageView = new ImageView(ctx);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        layout.setLayoutParams(params);
        layout.setTranslationZ(50);
        imageView.setLayoutParams(params);
        layout.addView(imageView);
        parent.addView(layout);
        btnClose = new ImageButton(ctx);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.setMargins(40, 40, 40, 40);
        params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        btnClose.setLayoutParams(params2);
        btnClose.setImageResource(R.drawable.ic_close);
        btnClose.setBackgroundColor(Color.WHITE);
        btnClose.setPadding(15, 15, 15, 15);
        // The close button is added to parent rather than to layout, so every exit path removes
        // both views separately.
        parent.addView(btnClose);
        layout.setVisibility(View.INVISIBLE);
        btnClose.setVisibility(View.INVISIBLE);
        imageView.setVisibility(View.INVISIBLE);
        layout.setTranslationZ(50);
        // A Z of 52, above the overlay's 50, keeps the close button drawn on top of the image.
        btnClose.setTranslationZ(52);
        layout.bringToFront();
        Ad ad = shared.get_ad_object();
        if (ad != null && !ad.getItems().isEmpty()) {
                List<AdItem> items = ad.getItems();
                index = shared.getInterIndex();

                // A stored index can outrun a list that has since shrunk; in that case the index
                // falls back to the first item and that is persisted.
                if (index >= items.size()) {
                    index = 0;
                    shared.setInterIndex(0);
                }

                String imagePath = items.get(index).getImage();
                // The flag is written before the load starts and cleared again only if the load
                // fails.
                shared.setBooleanValue("showInterBefore", true);
                // Glide gives up after 6000 ms and caches both the source and the decoded image on
                // disk, so a repeat showing of the same item can come from cache.
                Glide.with(ctx).load(imagePath).timeout(6000).diskCacheStrategy(DiskCacheStrategy.ALL).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        AD_STATE = false;
                        layout.setVisibility(View.INVISIBLE);
                        btnClose.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                        listener.onCloseAd(false);
                        parent.removeView(layout);
                        parent.removeView(btnClose);
                        shared.setBooleanValue("showInterBefore", false);
                        // Returning false lets Glide carry on with its default failure handling
                        // for the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        shared.setBooleanValue("showInterBefore", true);
                        // Reports the impression as soon as the image is ready, before the 800 ms
                        // reveal delay.
                        requestViewUrl(items.get(index).getView());
                        AD_STATE = true;
                        listener.onShowAd(true);
                        new Handler().postDelayed(() -> {
                            // The cast requires ctx to be an Activity; any other Context throws a
                            // ClassCastException here.
                            Utils.dismissProgress((Activity) ctx);
                            layout.setVisibility(View.VISIBLE);
                            btnClose.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.VISIBLE);
                        }, 800);
                        // Persists the index that was actually shown, so the next call starts from
                        // it.
                        shared.setInterIndex(index);
                        // Returning false lets Glide put the drawable into imageView itself.
                        return false;
                    }
                }).into(imageView);
                btnClose.setOnClickListener((v) -> {
                    // Advances to the next item. SharedManager wraps the stored value to 0 past
                    // the end; for example, index 2 of 3 items becomes 3 and is stored as 0.
                    index++;
                    shared.setInterIndex(index);
                    Picasso.get().load(shared.get_ad_object().getItems().get(shared.getInterIndex()).getImage());
                    AD_STATE = false;
                    listener.onCloseAd(true);
                    parent.removeView(layout);
                    parent.removeView(btnClose);
                });
                // A tap on the image opens the item's action URI and counts as a click-through and
                // a close.
                imageView.setOnClickListener((v) -> {
                    parent.removeView(layout);
                    parent.removeView(btnClose);
                    try {
                        Intent web_link = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        web_link.setData(Uri.parse(ad.getItems().get(index).getAction()));
                        String packageNameToExist = ad.getItems().get(index).getPackageNameToExist();
                        // A non-empty package name pins the intent to that app; an empty one
                        // leaves the choice to the system.
                        if (packageNameToExist.length() > 0) {
                            web_link.setPackage(packageNameToExist);
                        }
                        requestClickUrl(items.get(index).getClick());
                        AD_STATE = false;
                        listener.onCloseAd(true);
                        index++;
                        shared.setInterIndex(index);
                        // The activity starts only after the click ping, listener callback and
                        // index update. If no app can handle the intent, the exception lands in
                        // the catch block.
                        ctx.startActivity(web_link);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mContext != null)
                            Toast.makeText(mContext, "Error in loading ad", Toast.LENGTH_SHORT).show();
                    }
                });

            } else {
                // No ad is stored or its list is empty, so the just-added views are removed and
                // the listener gets a close at once.
                parent.removeView(layout);
                parent.removeView(btnClose);
                listener.onCloseAd(true);
            }


    }


    /**
     * Fire-and-forget impression ping: the call is queued, and its outcome is only logged, never
     * passed back to the caller.
     */
    private void requestViewUrl(String url) {
        APIInterface requestInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBody> call = requestInterface.requestView(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e("TAG_ad", "onSuccess_requestView");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("TAG_ad", "onFailure_requestView" + t.getMessage());
            }
        });
    }


    /**
     * Fire-and-forget click ping, handled the same way as requestViewUrl.
     */
    private void requestClickUrl(String url) {
        APIInterface requestInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBody> call = requestInterface.requestClick(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e("TAG_ad", "onSuccess_requestClick");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("TAG_ad", "onFailure_requestClick" + t.getMessage());
            }
        });
    }

    /**
     * Calls onCloseAd(true) even if the ad was already closed, so the listener can be notified
     * twice.
     */
    public void hideImageAd() {
        parent.removeView(btnClose);
        parent.removeView(layout);
        AD_STATE = false;
        listener.onCloseAd(true);
    }
}
