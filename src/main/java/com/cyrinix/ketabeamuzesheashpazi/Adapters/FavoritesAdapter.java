/*
 * Shows a numbered list of Content rows, each with a category image, a favorite icon and either a
 * favorite toggle or a pay marker. A locked row (isLock != 0) stays closed unless the stored
 * "isPaid" flag is set or the language is "en"; tapping a closed row asks the listener to show the
 * payment dialog. Tapping the favorite area opens a ConfirmDialog that carries the row position.
 * On confirm the dialog calls OnClickSubmit, which flips the favorite flag, writes the row to the
 * database, updates HomeActivity and then tells the listener. changePaidValue opens all rows after
 * a purchase by rebinding them.
 */
package com.cyrinix.ketabeamuzesheashpazi.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrinix.ketabeamuzesheashpazi.Activities.HomeActivity;
import com.cyrinix.ketabeamuzesheashpazi.Entities.Content;
import com.cyrinix.ketabeamuzesheashpazi.Fragments.ConfirmDialog;
import com.cyrinix.ketabeamuzesheashpazi.Others.SharedManager;
import com.cyrinix.ketabeamuzesheashpazi.Others.Utils;
import com.cyrinix.ketabeamuzesheashpazi.R;

import java.util.ArrayList;
import java.util.Objects;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.ItemRow> implements ConfirmDialog.onClickConfirm {
    /**
     * Kept by reference, not copied; eventClickFave changes these Content objects in place, so the
     * caller's list sees the new favorite values.
     */
    private final ArrayList<Content> mContents;
    private final Context mContext;
    private final OnClickFave mListener;
    private final DbAdapter db;
    /**
     * Top margin in pixels for the first row only; getDimension returns a float and the cast drops
     * the fraction.
     */
    private int margin = 0;
    /**
     * Read once from preferences here; afterwards only changePaidValue changes it, and only to
     * true.
     */
    private boolean isPaid;
    /**
     * Fixed at construction; when the language is "en" the lock is ignored for every row.
     */
    private final boolean isEnglish;

    public FavoritesAdapter(ArrayList<Content> mContents, Context mContext, OnClickFave mListener) {
        this.mContents = mContents;
        this.mContext = mContext;
        this.mListener = mListener;
        db = DbAdapter.getInstance(mContext);
        margin = (int) mContext.getResources().getDimension(R.dimen.padding_top_bottom_layout_fave_content_row);
        SharedManager sharedManager = new SharedManager(mContext);
        isEnglish = sharedManager.getLanguage().equalsIgnoreCase("en");
        isPaid = sharedManager.getBooleanValue("isPaid");
    }

    /**
     * Called by ConfirmDialog when the user confirms; pos is the position given to it in
     * showConfirmDialog.
     */
    @Override
    public void OnClickSubmit(int pos) {
        eventClickFave(pos);
    }

    public interface OnClickFave {
        void onClickFave(int adapterPos);

        void onClickRow(Content content);

        void onShowPaymentDlg();
    }

    @NonNull
    @Override
    public ItemRow onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemRow(LayoutInflater.from(mContext).inflate(R.layout.favorite_search_row_layout, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemRow holder, int position) {
        Content content = mContents.get(position);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // New params on every bind, so a recycled first-row view loses its extra top margin when
        // it is reused further down.
        params.setMargins(0, (position == 0) ? margin : 0, 0, 0);
        holder.rlRow.setLayoutParams(params);

        // Numbering is 1-based: position 0 with title "Soup" shows "1. Soup".
        holder.txtTitle.setText((position + 1) + ". " + content.getTitle());

        holder.imgRow.setImageDrawable(Utils.getDrawable(mContext, content.getCat_image()));
        // A favorite value of 0 shows the empty icon; any other value shows the filled one.
        holder.imgFave.setImageResource(content.getFavorite() == 0 ? R.drawable.ico_fave : R.drawable.ico_faved);

        // Only the last row hides its divider.
        holder.img_divider_fave.setVisibility(position == (mContents.size()-1) ? View.GONE : View.VISIBLE);

        // lFave and lPay always take opposite states. For example, isLock=1, isPaid=false and a
        // non-English language give an INVISIBLE lFave and a VISIBLE lPay. INVISIBLE keeps the
        // space, so the row does not shift.
        holder.lFave.setVisibility(content.getIsLock()==0 || isPaid || isEnglish ? View.VISIBLE : View.INVISIBLE);
        holder.lPay.setVisibility(content.getIsLock()!=0 && !isPaid && !isEnglish ? View.VISIBLE : View.INVISIBLE);

        holder.lFave.setOnClickListener(v -> showConfirmDialog(position));

        // Row taps use the same lock test as lPay: closed rows open the payment dialog, open rows
        // go to details.
        holder.itemView.setOnClickListener(v -> {
            if(!isPaid && content.getIsLock()!=0 && !isEnglish){
                if (mListener != null)
                    mListener.onShowPaymentDlg();
            }else
                startDetailsContent(mContents.get(position));
        });

    }

    @Override
    public int getItemCount() {
        return mContents.size();
    }


    public class ItemRow extends RecyclerView.ViewHolder {
        private final RelativeLayout rlRow;
        private final ImageView imgRow;
        private final ImageView imgFave;
        private final TextView txtTitle;
        private final LinearLayout lFave;
        private final ImageView img_divider_fave;
        private final LinearLayout lPay;

        public ItemRow(@NonNull View itemView) {
            super(itemView);
            rlRow = itemView.findViewById(R.id.rlFavorite_search_row);
            imgRow = itemView.findViewById(R.id.imgFavorite_search_row);
            imgFave = itemView.findViewById(R.id.imgFave_favorite_search_row);
            txtTitle = itemView.findViewById(R.id.txtTitle_favorite_search_row);
            lFave = itemView.findViewById(R.id.lFave_favorite_search_row);
            img_divider_fave = itemView.findViewById(R.id.img_divider_fave_row);
            lPay = itemView.findViewById(R.id.lPay_search_row);
        }

    }


    /**
     * The adapter is the dialog's callback. The transparent window background leaves only the
     * dialog layout's own drawing; requireNonNull throws if the dialog has no window.
     */
    private void showConfirmDialog(int pos) {
        ConfirmDialog pdg = new ConfirmDialog(mContext, FavoritesAdapter.this, pos);
        Objects.requireNonNull(pdg.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pdg.show();
    }

    /**
     * Toggles 0 to 1 and any non-zero value to 0. The order is: change in memory, persist, push to
     * HomeActivity through its static reference, then notify the listener.
     */
    private void eventClickFave(int pos) {
        if (mContents.get(pos).getFavorite() == 0) {
            mContents.get(pos).setFavorite(1);
        } else {
            mContents.get(pos).setFavorite(0);
        }

        db.openDatabase();
        db.updateContent(mContents.get(pos),isEnglish);
        db.closeDatabase();

        HomeActivity.homeActivity.updateFaveValue(mContents.get(pos));

        if (mListener != null)
            mListener.onClickFave(pos);
    }

    private void startDetailsContent(Content c) {
        if (mListener != null) {
            mListener.onClickRow(c);
        }
    }



    /**
     * Called after a purchase; notifyItemRangeChanged rebinds every row so the lFave/lPay
     * visibility and click behaviour are recomputed. Any exception is printed and swallowed.
     */
    public void changePaidValue(){
        try {
            isPaid = true;
            notifyItemRangeChanged(0, mContents.size());
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
