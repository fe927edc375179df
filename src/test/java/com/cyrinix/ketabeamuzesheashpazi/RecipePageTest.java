/*
 * Robolectric tests of DetailsContentActivity, the recipe page, started either from a row on Home
 * or directly with a Content taken from DbAdapter and passed as the "content" extra. A downloaded
 * image is saved to the files folder under the recipe's image name and read from there next time,
 * while a missing one keeps the placeholder. Related recipes and the collapsing app bar are
 * checked too.
 */
package com.cyrinix.ketabeamuzesheashpazi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrinix.ketabeamuzesheashpazi.Activities.DetailsContentActivity;
import com.cyrinix.ketabeamuzesheashpazi.Activities.HomeActivity;
import com.cyrinix.ketabeamuzesheashpazi.Adapters.DbAdapter;
import com.cyrinix.ketabeamuzesheashpazi.Entities.Content;
import com.cyrinix.ketabeamuzesheashpazi.Others.SharedManager;

import com.google.android.material.appbar.AppBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** The recipe page: text, image (download, cache, placeholder), related recipes, app bar. */
@RunWith(RobolectricTestRunner.class)
public class RecipePageTest {

    /** The recipe with the given id, as the database gives it to a list. */
    static Content recipe(int id) {
        DbAdapter db = new DbAdapter(TestSupport.context());
        db.openDatabase();
        // Relies on the empty-term search listing recipes in id order from 1, so index id - 1 is
        // that recipe.
        Content found = db.searchRequest("", 30, 0).get(id - 1);
        db.closeDatabase();
        return found;
    }

    static DetailsContentActivity page(Content content) throws Exception {
        DetailsContentActivity page = TestSupport.start(DetailsContentActivity.class,
                new Intent(TestSupport.context(), DetailsContentActivity.class).putExtra("content", content));
        // 2 s of idling lets the page load its image and related list.
        TestSupport.idle(2000);
        return page;
    }

    /** The image file in the files folder, once the download has been saved (or after 10 s of idling). */
    static File cached(DetailsContentActivity page, String name) throws Exception {
        File file = new File(page.getFilesDir(), name);
        // Polls every 200 ms up to 50 times (10 s) and returns the file even if still empty,
        // leaving the caller's length check to fail.
        for (int i = 0; i < 50 && file.length() == 0; i++)
            TestSupport.idle(200);
        return file;
    }

    private static Drawable image(DetailsContentActivity page) {
        return ((ImageView) page.findViewById(R.id.img_details_content)).getDrawable();
    }

    private static RecyclerView related(DetailsContentActivity page) {
        return page.findViewById(R.id.related_contents_recycler);
    }

    @Test
    public void recipeRowOpensThePageWithItsDownloadedImage() throws Exception {
        TestSupport.reset(false);
        TestSupport.picasso();
        HomeActivity home = TestSupport.start(HomeActivity.class, new Intent(TestSupport.context(), HomeActivity.class));
        TestSupport.idle(2000);
        ((RecyclerView) home.findViewById(R.id.contentsRecycler)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.rlContents_row).performClick();
        DetailsContentActivity page = (DetailsContentActivity) TestSupport.follow(home);
        // The download ends up in the files folder under the recipe's image name.
        assertTrue(cached(page, "polo_1.png").length() > 0);
        assertEquals("زرشک پلو با مرغ", ((TextView) page.findViewById(R.id.txtTitle_content_details)).getText().toString());
        assertEquals(recipe(1).getContent(), ((TextView) page.findViewById(R.id.txtDesc_details_content)).getText().toString());
        Bitmap bitmap = ((BitmapDrawable) image(page)).getBitmap();
        // The shown bitmap is the downloaded 200×120 image.
        assertEquals(200, bitmap.getWidth());
        assertEquals(120, bitmap.getHeight());

        assertEquals(View.VISIBLE, page.findViewById(R.id.other_contents).getVisibility());
        // Four later recipes of the category are listed, laid out in reverse.
        assertEquals(4, related(page).getAdapter().getItemCount());
        assertTrue(((LinearLayoutManager) related(page).getLayoutManager()).getReverseLayout());
        View first = related(page).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("باقالی پلو", ((TextView) first.findViewById(R.id.txtTitleRelatedContentsRow)).getText().toString());
        // Tapping a related recipe finishes this page and opens a new one for recipe 2 instead of
        // stacking pages.
        first.performClick();
        assertTrue(page.isFinishing());
        assertEquals(2, ((Content) shadowOf(page).getNextStartedActivity().getSerializableExtra("content")).getId());
    }

    @Test
    public void cachedFileIsReadAndAMissingImageKeepsThePlaceholder() throws Exception {
        TestSupport.reset(false);
        TestSupport.picasso();
        try (FileOutputStream out = new FileOutputStream(new File(TestSupport.context().getFilesDir(), "polo_2.png"))) {
            // A 7×3 PNG is written under recipe 2's image name beforehand; those dimensions on
            // screen prove the page read the file rather than downloading.
            Bitmap.createBitmap(7, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap cached = ((BitmapDrawable) image(page(recipe(2)))).getBitmap();
        assertEquals(7, cached.getWidth());
        assertEquals(3, cached.getHeight());

        Content missing = recipe(3);
        missing.setImage("no_such_image.png");
        DetailsContentActivity page = page(missing);
        // An image that cannot be fetched leaves the placeholder and writes no file.
        assertEquals(R.drawable.place_holder, shadowOf(image(page)).getCreatedFromResId());
        assertFalse(new File(page.getFilesDir(), "no_such_image.png").exists());
    }

    @Test
    public void relatedRecipesAreLaterOnesOfTheCategoryLockedOnesOnlyWhenPaid() throws Exception {
        TestSupport.reset(false);
        TestSupport.picasso();
        // Only later recipes of the category are related, and locked recipe 6 counts only when
        // paid: after 1 come 2 to 5 (4), after 3 come 4 and 5 (2), after 5 none unpaid, so the
        // section is GONE, and once paid recipe 3 gets 4, 5 and 6 (3).
        assertEquals(4, related(page(recipe(1))).getAdapter().getItemCount());
        assertEquals(2, related(page(recipe(3))).getAdapter().getItemCount());
        DetailsContentActivity last = page(recipe(5));
        assertEquals(View.GONE, last.findViewById(R.id.other_contents).getVisibility());
        new SharedManager(TestSupport.context()).setBooleanValue("isPaid", true);
        assertEquals(3, related(page(recipe(3))).getAdapter().getItemCount());
    }

    @Test
    public void collapsedAppBarShowsTheToolbarTitleFavouriteAndAdButtons() throws Exception {
        TestSupport.reset(false);
        TestSupport.picasso();
        DetailsContentActivity page = page(recipe(1));
        // The toolbar title, favourite and ad buttons are hidden while the bar is expanded and
        // shown when it is collapsed.
        int[] views = {R.id.txtTitle_toolbar_details_content, R.id.lFave_details_content, R.id.lAd_details_content};
        AppBarLayout appBar = page.findViewById(R.id.appBar_detail_content);
        for (int id : views)
            assertEquals(View.INVISIBLE, page.findViewById(id).getVisibility());
        // false turns off the animation, and 300 ms of idling lets the offset change take effect
        // on the views.
        appBar.setExpanded(false, false);
        TestSupport.idle(300);
        for (int id : views)
            assertEquals(View.VISIBLE, page.findViewById(id).getVisibility());
        assertEquals("زرشک پلو با مرغ", ((TextView) page.findViewById(views[0])).getText().toString());
        appBar.setExpanded(true, false);
        TestSupport.idle(300);
        for (int id : views)
            assertEquals(View.INVISIBLE, page.findViewById(id).getVisibility());
    }
}
