/*
 * Checks the recipe page's share button. share() clicks the button, waits, asserts the chooser's
 * action and title, and returns the ACTION_SEND intent wrapped inside it. Recipes and pages come
 * from RecipePageTest helpers. With the image prepared first, the share carries a truncated text
 * plus a content URI with read permission. When the recipe names a missing image, the whole text
 * is shared as plain text.
 */
package com.cyrinix.ketabeamuzesheashpazi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.cyrinix.ketabeamuzesheashpazi.Activities.DetailsContentActivity;
import com.cyrinix.ketabeamuzesheashpazi.Entities.Content;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sharing a recipe from its page through the chooser. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private Intent share(DetailsContentActivity page) throws Exception {
        page.findViewById(R.id.fab_share_details_content).performClick();
        // idle(500) lets the share work run before the started intent is read.
        TestSupport.idle(500);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(page.getString(R.string.share_title_text), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private static String tail(DetailsContentActivity page) {
        // Every shared text ends with an ellipsis line, the download label and this package's
        // store link.
        return "...\n" + page.getString(R.string.download_app_from) + "\nhttps://myket.ir/app/" + page.getPackageName();
    }

    @Test
    public void sharesTitleFirst200CharactersLinkAndTheCachedImage() throws Exception {
        TestSupport.reset(false);
        TestSupport.picasso();
        Content recipe = RecipePageTest.recipe(1);
        DetailsContentActivity page = RecipePageTest.page(recipe);
        // cached() prepares polo_1.png for the page before sharing.
        RecipePageTest.cached(page, "polo_1.png");
        Intent send = share(page);
        // The text is the title, a newline, then substring(0, 200), which is characters 0 to 199
        // of the content, then the tail. The check therefore needs recipe 1's content to be longer
        // than 200 characters.
        assertEquals("زرشک پلو با مرغ\n" + recipe.getContent().substring(0, 200) + tail(page),
                send.getStringExtra(Intent.EXTRA_TEXT));
        // The stream is a content URI under the package name with images/ and the file name, and
        // the read-grant flag lets the receiving app open it.
        assertEquals(Uri.parse("content://" + page.getPackageName() + "/images/polo_1.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void withoutTheImageShortTextIsSharedWholeAsTextOnly() throws Exception {
        TestSupport.reset(false);
        TestSupport.picasso();
        Content recipe = RecipePageTest.recipe(27);
        // Recipe 27 is given an image name that exists nowhere.
        recipe.setImage("no_such_image.png");
        DetailsContentActivity page = RecipePageTest.page(recipe);
        Intent send = share(page);
        // Its content is shared whole, without truncation, still followed by the same tail.
        assertEquals("شربت آبلیمو\n" + recipe.getContent() + tail(page), send.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("text/plain", send.getType());
    }
}
