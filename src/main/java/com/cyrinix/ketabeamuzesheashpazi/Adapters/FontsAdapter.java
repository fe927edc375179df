/*
 * Lists the fonts for selection, drawing each row in its own typeface from the "fonts/" asset
 * folder. The label is the English or the native name, depending on the stored language. The row
 * whose name matches the stored font name is highlighted in the primary color with white text;
 * every other row is white with primary-colored text. Tapping either the row layout or its text
 * passes that Font to the OnClickFontSettings listener. The adapter never changes the stored font
 * itself, so the highlight moves only when rows are bound again.
 */
package com.cyrinix.ketabeamuzesheashpazi.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrinix.ketabeamuzesheashpazi.Entities.Font;
import com.cyrinix.ketabeamuzesheashpazi.Interfaces.OnClickFontSettings;
import com.cyrinix.ketabeamuzesheashpazi.Others.SharedManager;
import com.cyrinix.ketabeamuzesheashpazi.R;

import java.util.ArrayList;

public class FontsAdapter extends RecyclerView.Adapter<FontsAdapter.ItemRow> {
    private final ArrayList<Font> mFonts;
    private final Context mContext;
    private final OnClickFontSettings mListener;
    private final SharedManager sharedManager;
    /**
     * Read once at construction; only the row label depends on it.
     */
    private final boolean isEnglish;

    public FontsAdapter(ArrayList<Font> mFonts, Context mContext, OnClickFontSettings mListener) {
        this.mFonts = mFonts;
        this.mContext = mContext;
        this.mListener = mListener;
        sharedManager = new SharedManager(mContext);
        isEnglish = sharedManager.getLanguage().equalsIgnoreCase("en");
    }

    @NonNull
    @Override
    public ItemRow onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemRow(LayoutInflater.from(mContext).inflate(R.layout.font_row_layout, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemRow holder, int position) {
        // The typeface is built from the asset path "fonts/" plus the regular file name on every
        // bind.
        holder.txtFontTypeRow.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/" + mFonts.get(position).getRegularName()));
        holder.txtFontTypeRow.setText(isEnglish ? mFonts.get(position).getEn_name() : mFonts.get(position).getName());
        // Compares the stored name against getName (the non-English name), ignoring case, even
        // when the English label is shown. Both branches set all three colors, so a recycled row
        // never keeps an old highlight.
        if (sharedManager.getFontName().equalsIgnoreCase(mFonts.get(position).getName())) {
            holder.lFontTypeRow.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
            holder.txtFontTypeRow.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.imgDividerFontType.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.lFontTypeRow.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.txtFontTypeRow.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            holder.imgDividerFontType.setBackgroundColor(mContext.getResources().getColor(R.color.black_opacity_15));
        }
        // The divider is hidden only on the last row; visibility is set separately from its color.
        if(position == mFonts.size()-1)
            holder.imgDividerFontType.setVisibility(View.GONE);
        else
            holder.imgDividerFontType.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mFonts.size();
    }

    /**
     * Holds the row views and acts as the click handler for both the layout and the text view.
     */
    public class ItemRow extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final LinearLayout lFontTypeRow;
        private final TextView txtFontTypeRow;
        private final ImageView imgDividerFontType;

        public ItemRow(@NonNull View itemView) {
            super(itemView);
            lFontTypeRow = itemView.findViewById(R.id.lFontTypeRow);
            txtFontTypeRow = itemView.findViewById(R.id.txtFontTypeRow);
            imgDividerFontType = itemView.findViewById(R.id.imgDividerFontType);

            lFontTypeRow.setOnClickListener(this);
            txtFontTypeRow.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only these two views register this handler, so the switch just groups them into one
            // action.
            switch (v.getId()) {
                case R.id.lFontTypeRow:
                case R.id.txtFontTypeRow:
                    // getAdapterPosition returns NO_POSITION (-1) during layout changes; such a
                    // tap is ignored.
                    if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mListener.onClickFontType(mFonts.get(getAdapterPosition()));
                    }
                    break;
            }
        }
    }

}
