/*
 * An EditText that, for any saved language other than "en", loads the regular font named in
 * SharedManager from the assets fonts folder.
 */
package com.cyrinix.ketabeamuzesheashpazi.CustomViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.cyrinix.ketabeamuzesheashpazi.Others.SharedManager;

public class RegularEditText extends AppCompatEditText {

    public RegularEditText(Context context) {
        super(context);
        initial(context);
    }

    public RegularEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial(context);
    }

    public RegularEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial(context);
    }

    private void initial(Context context) {
        SharedManager shared = new SharedManager(context);
        // In English no typeface is set, so the one from the layout or theme stays; otherwise a
        // font is read from assets again for every view that is built.
        if (!shared.getLanguage().equalsIgnoreCase("en")) {
            Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + shared.getRegularFontType());
            this.setTypeface(myTypeface);
        }
    }
}
