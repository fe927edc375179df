/*
 * A TextView that uses the fixed asset font iran_sans_regular.ttf for any saved language other
 * than "en".
 */
package com.cyrinix.ketabeamuzesheashpazi.CustomViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyrinix.ketabeamuzesheashpazi.Others.SharedManager;

public class RegularTextView extends AppCompatTextView {

    public RegularTextView(final Context context) {
        super(context);
        initial(context);
    }

    public RegularTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initial(context);
    }

    public RegularTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initial(context);
    }

    private void initial(final Context context) {
        SharedManager shared = new SharedManager(context);
        // The language check ignores case; for English the default typeface is set in normal
        // style, which replaces any face given in the layout.
        if (!shared.getLanguage().equalsIgnoreCase("en")) {
            // Unlike the other custom views, the font file is named here rather than read from
            // SharedManager.
            final Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/iran_sans_regular.ttf");
            this.setTypeface(myTypeface);
        } else this.setTypeface(null, Typeface.NORMAL);
    }
}
