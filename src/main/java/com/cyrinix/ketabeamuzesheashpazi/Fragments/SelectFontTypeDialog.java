/*
 * Shows a title-less dialog that lists fonts loaded through Utils from the asset file
 * FontsName.json in a vertical RecyclerView. It passes itself to FontsAdapter as the
 * OnClickFontSettings callback, so a font picked in the list reaches onClickFontType here. That
 * method closes the dialog and forwards the chosen Font to the outer listener.
 */
package com.cyrinix.ketabeamuzesheashpazi.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrinix.ketabeamuzesheashpazi.Adapters.FontsAdapter;
import com.cyrinix.ketabeamuzesheashpazi.Entities.Font;
import com.cyrinix.ketabeamuzesheashpazi.Interfaces.OnClickFontSettings;
import com.cyrinix.ketabeamuzesheashpazi.Others.Utils;
import com.cyrinix.ketabeamuzesheashpazi.R;

import java.util.ArrayList;

public class SelectFontTypeDialog extends Dialog implements OnClickFontSettings {

    private final OnClickFontSettings mListener;

    public SelectFontTypeDialog(Context _context, OnClickFontSettings listener) {
        super(_context);
        mListener = listener;
    }

    RecyclerView mFontTypeRecycler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_font_type_layout);

        // views
        mFontTypeRecycler = findViewById(R.id.fontTypeRecycler);

        createFontList();

    }

    private void createFontList() {
        ArrayList<Font> fontList = Utils.getFontsList(Utils.loadJSONFromAsset(getContext(), "FontsName.json"));
        FontsAdapter adapter = new FontsAdapter(fontList, getContext(), this);

        // setHasFixedSize(true) lets RecyclerView skip re-measuring itself when adapter contents
        // change. Nested scrolling is turned off, so the list scrolls on its own and does not
        // coordinate with a scrolling parent.
        mFontTypeRecycler.setHasFixedSize(true);
        mFontTypeRecycler.setNestedScrollingEnabled(false);
        mFontTypeRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mFontTypeRecycler.setAdapter(adapter);
    }

    @Override
    public void onClickFontType(Font _fontName) {
        // The dialog closes before the font is forwarded. With a null outer listener, a pick only
        // closes it.
        cancel();
        if (mListener != null) {
            mListener.onClickFontType(_fontName);
        }
    }

    /**
     * This dialog offers no size choices, so size callbacks are ignored here.
     */
    @Override
    public void onClickFontSize(String size) { }
}
