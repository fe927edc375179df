/*
 * Lets the user pick English or Persian and saves the choice through SharedManager. Tapping a row,
 * its label or its icon records the choice in flag and highlights it. The save button then writes
 * "en" or "fa", tells the listener only when the saved value actually changes, and closes the
 * dialog. If no row has been tapped since the dialog opened, save only shows a toast. The dialog
 * cannot be cancelled, so saving a choice is the way to close it.
 */
package com.cyrinix.ketabeamuzesheashpazi.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.cyrinix.ketabeamuzesheashpazi.Interfaces.LanguageListener;
import com.cyrinix.ketabeamuzesheashpazi.Others.SharedManager;
import com.cyrinix.ketabeamuzesheashpazi.R;

public class LanguageDialog extends Dialog {

    private final LanguageListener listener;
    private LinearLayout layout_english;
    private LinearLayout layout_persian;
    private LinearLayout layout_save;
    private TextView txt_ok;
    // 0 means english language, 1 means persian language
    private int flag = -1;
    private SharedManager shared;
    /**
     * True when the dialog is shown before any language has been chosen; onCreate then highlights
     * no row and greys out the save button.
     */
    private boolean isFirst;

    public LanguageDialog(@NonNull Context context, LanguageListener _listener, boolean _isFirst) {
        super(context);
        listener = _listener;
        isFirst = _isFirst;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_language_dialog);
        setCancelable(false);

        shared = new SharedManager(getContext());

        layout_save = findViewById(R.id.layout_save_lang_dialog);
        txt_ok = findViewById(R.id.txt_save_language_dialog);
        layout_english = findViewById(R.id.layout_english);
        layout_persian = findViewById(R.id.layout_persian);
        // Highlighting the current language here does not set flag, so saving without tapping a
        // row still shows the toast.
        if (!isFirst) {
            // An empty saved language is treated as English, so the English row is highlighted.
            String language = shared.getLanguage().equals("") ? "en" : shared.getLanguage();
            if (language.equals("en")) {
                layout_english.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary_transparent));
                layout_persian.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            } else {
                layout_english.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                layout_persian.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary_transparent));
            }

        } else {
            layout_english.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
            layout_persian.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
            layout_save.setBackgroundColor(getContext().getResources().getColor(R.color.gray_2));
            txt_ok.setTextColor(getContext().getResources().getColor(R.color.gray_3));
        }

        // The row, its text and its icon each get the handler, so a tap on any of them selects
        // English.
        layout_english.setOnClickListener(v -> event_click_english());
        findViewById(R.id.txtLanguage_english).setOnClickListener(v -> event_click_english());
        findViewById(R.id.imgLanguage_english).setOnClickListener(v -> event_click_english());

        layout_persian.setOnClickListener(v -> event_click_persian());
        findViewById(R.id.txtLanguage_persian).setOnClickListener(v -> event_click_persian());
        findViewById(R.id.imgLanguage_persian).setOnClickListener(v -> event_click_persian());

        layout_save.setOnClickListener(v -> {

            // The listener fires only on a real change: with "fa" saved, choosing Persian again
            // just closes the dialog. With nothing saved yet, choosing English still stores "en"
            // and notifies the listener, since the stored value is empty rather than "en".
            if (flag == 0) {
                if (!shared.getLanguage().equalsIgnoreCase("en")) {
                    shared.setLanguage("en");
                    if (listener != null)
                        listener.onClickLang("en");
                }
                dismiss();
            } else if (flag == 1) {
                if (!shared.getLanguage().equalsIgnoreCase("fa")) {
                    shared.setLanguage("fa");
                    if (listener != null)
                        listener.onClickLang("fa");
                }
                dismiss();
            } else
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.toast_language), Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Sets flag to 0, moves the highlight to the English row and colours the save button as
     * active. isFirst is read only in onCreate, so setting it here does not change what is shown
     * now.
     */
    private void event_click_english() {
        isFirst = true;
        flag = 0;
        layout_english.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary_transparent));
        layout_persian.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        layout_save.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
        txt_ok.setTextColor(getContext().getResources().getColor(R.color.white));
    }

    /**
     * Mirror of event_click_english for Persian, with flag set to 1.
     */
    private void event_click_persian() {
        isFirst = true;
        flag = 1;
        layout_persian.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary_transparent));
        layout_english.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        layout_save.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
        txt_ok.setTextColor(getContext().getResources().getColor(R.color.white));
    }

}
