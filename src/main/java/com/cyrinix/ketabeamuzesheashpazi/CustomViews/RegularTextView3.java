/*
 * A TextView that, for any saved language other than "en", loads the regular font named in
 * SharedManager from the assets fonts folder, and in every language sets its size from
 * SharedManager.
 */
package com.cyrinix.ketabeamuzesheashpazi.CustomViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyrinix.ketabeamuzesheashpazi.Others.SharedManager;

public class RegularTextView3 extends AppCompatTextView {

    public RegularTextView3(Context context) {
        super(context);
        initial(context);
    }

    public RegularTextView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial(context);
    }

    public RegularTextView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial(context);
    }

    private void initial(Context context) {
        SharedManager shared = new SharedManager(context);
        if (!shared.getLanguage().equalsIgnoreCase("en")) {
            Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + shared.getRegularFontType());
            this.setTypeface(myTypeface);
        }
        // The one-argument setTextSize reads the value in scaled pixels (sp); because this runs
        // after the superclass constructor, it overrides any size given in XML.
        this.setTextSize(shared.getRegularSize3());
    }
}
