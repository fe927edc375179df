/*
 * Shows a title-less dialog with small, medium and large font size choices. On creation it
 * highlights the option that matches the size stored in SharedManager. A click maps the view id to
 * the matching size string resource, closes the dialog and passes that string to the listener. The
 * dialog does not save the choice itself; it only reports it through the callback.
 */
package com.cyrinix.ketabeamuzesheashpazi.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrinix.ketabeamuzesheashpazi.Interfaces.OnClickFontSettings;
import com.cyrinix.ketabeamuzesheashpazi.Others.SharedManager;
import com.cyrinix.ketabeamuzesheashpazi.R;

public class SelectFontSizeDialog extends Dialog implements View.OnClickListener {

    private final OnClickFontSettings mListener;

    public SelectFontSizeDialog(Context _context, OnClickFontSettings listener){
        super(_context);
        mListener = listener;
    }

    LinearLayout lSmall_fontSize, lMedium_fontSize, lLarge_fontSize;
    TextView txtSmall_fontSize, txtMedium_fontSize, txtLarge_fontSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_font_size_layout);

        // views
        lSmall_fontSize = findViewById(R.id.lSmall_fontSize_dialog);
        lMedium_fontSize = findViewById(R.id.lMedium_fontSize_dialog);
        lLarge_fontSize = findViewById(R.id.lLarge_fontSize_dialog);

        txtSmall_fontSize = findViewById(R.id.txtSmall_fontSize_dialog);
        txtMedium_fontSize = findViewById(R.id.txtMedium_fontSize_dialog);
        txtLarge_fontSize = findViewById(R.id.txtLarge_fontSize_dialog);

        changeBgColorSelectedItem();
        eventClicks();
    }

    /**
     * Every row is first reset to a white background with primary-colored text, and then the
     * matching row is inverted. That guarantees at most one highlighted row.
     */
    private void changeBgColorSelectedItem() {
        SharedManager shared = new SharedManager(getContext());
        lSmall_fontSize.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        lMedium_fontSize.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        lLarge_fontSize.setBackgroundColor(getContext().getResources().getColor(R.color.white));

        txtSmall_fontSize.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        txtMedium_fontSize.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        txtLarge_fontSize.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));

        // The stored size is compared with each resource string ignoring case, so a value that
        // differs from R.string.medium only in letter case still highlights the medium row. A
        // stored value that matches none of the three leaves every row unhighlighted.
        if (shared.getFontSize().equalsIgnoreCase(getContext().getResources().getString(R.string.small))){
            lSmall_fontSize.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
            txtSmall_fontSize.setTextColor(getContext().getResources().getColor(R.color.white));

        } else if (shared.getFontSize().equalsIgnoreCase(getContext().getResources().getString(R.string.medium))){
            lMedium_fontSize.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
            txtMedium_fontSize.setTextColor(getContext().getResources().getColor(R.color.white));

        } else if (shared.getFontSize().equalsIgnoreCase(getContext().getResources().getString(R.string.large))){
            lLarge_fontSize.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
            txtLarge_fontSize.setTextColor(getContext().getResources().getColor(R.color.white));
        }

    }

    private void eventClicks() {
        lSmall_fontSize.setOnClickListener(this);
        lMedium_fontSize.setOnClickListener(this);
        lLarge_fontSize.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Only the three row layouts have this listener attached, so any other id reaches no case
        // and does nothing.
        switch (v.getId()){
            case R.id.lSmall_fontSize_dialog:
                eventClickSizes(getContext().getResources().getString(R.string.small));
                break;

            case R.id.lMedium_fontSize_dialog:
                eventClickSizes(getContext().getResources().getString(R.string.medium));
                break;

            case R.id.lLarge_fontSize_dialog:
                eventClickSizes(getContext().getResources().getString(R.string.large));
                break;
        }
    }

    /**
     * cancel() runs before the callback, so the listener acts with the dialog already closed. With
     * a null listener, a click only closes the dialog.
     */
    private void eventClickSizes(String _fontSize) {
        cancel();
        if (mListener != null){
            mListener.onClickFontSize(_fontSize);
        }
    }
}
