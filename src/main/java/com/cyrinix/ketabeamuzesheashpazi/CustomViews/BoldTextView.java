/*
 * A TextView whose bold face follows the saved language. For any language other than "en" it
 * loads, from the assets fonts folder, the font file named by SharedManager's bold font setting.
 * For English it uses the default typeface in bold style. Every constructor runs the same setup
 * after the superclass has built the view.
 */
package com.cyrinix.ketabeamuzesheashpazi.CustomViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyrinix.ketabeamuzesheashpazi.Others.SharedManager;

public class BoldTextView extends AppCompatTextView {

    public BoldTextView(Context context) {
        super(context);
        initial(context);
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial(context);
    }

    public BoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial(context);
    }

    private void initial(Context context) {
        SharedManager shared = new SharedManager(context);
        if (!shared.getLanguage().equalsIgnoreCase("en")) {
            Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + shared.getBoldFontType());
            this.setTypeface(myTypeface);
        } else this.setTypeface(null, Typeface.BOLD);
    }

}
