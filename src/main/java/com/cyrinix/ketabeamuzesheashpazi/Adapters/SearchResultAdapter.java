/*
 * Shows search results in the same row layout as the favorites list, with the same lock rule. A
 * row is closed when isLock != 0, the stored "isPaid" flag is false and the language is not "en".
 * Tapping a closed row, or its favorite area, asks the listener for the payment dialog; tapping an
 * open row passes the content to the listener. On an open row the favorite tap toggles the flag at
 * once, with no dialog. It swaps the icon on the holder, writes the row to the database and sends
 * the content to the listener's updateFaveValue. changePaidValue opens all rows after a purchase.
 */
package com.cyrinix.ketabeamuzesheashpazi.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrinix.ketabeamuzesheashpazi.Entities.Content;
import com.cyrinix.ketabeamuzesheashpazi.Interfaces.OnClickContentsHome;
import com.cyrinix.ketabeamuzesheashpazi.Others.SharedManager;
import com.cyrinix.ketabeamuzesheashpazi.Others.Utils;
import com.cyrinix.ketabeamuzesheashpazi.R;

import java.util.ArrayList;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ItemRow> {
    private final ArrayList<Content> mSearchResult;
    private final Context mContext;
    private final OnClickContentsHome mListener;
    /**
     * A DbAdapter created for this adapter; it is opened and closed around each single write.
     */
    private final DbAdapter db;
    private int margin = 0;
    /**
     * Read from preferences at construction; afterwards only changePaidValue changes it, and only
     * to true.
     */
    private boolean isPaid;
    /**
     * Fixed at construction; when the language is "en" the lock is ignored.
     */
    private final boolean isEnglish;

    public SearchResultAdapter(ArrayList<Content> mSearchResult, Context mContext, OnClickContentsHome mListener) {
        this.mSearchResult = mSearchResult;
        this.mContext = mContext;
        this.mListener = mListener;
        db = new DbAdapter(mContext);
        margin = (int) mContext.getResources().getDimension(R.dimen.padding_top_bottom_layout_fave_content_row);
        SharedManager sharedManager = new SharedManager(mContext);
        isEnglish = sharedManager.getLanguage().equalsIgnoreCase("en");
        isPaid = sharedManager.getBooleanValue("isPaid");
    }


    @NonNull
    @Override
    public ItemRow onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemRow(LayoutInflater.from(mContext).inflate(R.layout.favorite_search_row_layout, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemRow holder, int position) {
        Content content = mSearchResult.get(position);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // New params on every bind so a recycled view does not keep the first row's top margin.
        params.setMargins(0, (position == 0) ? margin : 0, 0, 0);
        holder.rlRow.setLayoutParams(params);

        // Numbering is 1-based: the first result with title "Rice" shows "1. Rice".
        holder.txtTitle.setText((position + 1) + ". " + content.getTitle());

        holder.imgRow.setImageDrawable(Utils.getDrawable(mContext, content.getCat_image()));
        // A favorite value of 0 shows the empty icon; any other value shows the filled one.
        holder.imgFave.setImageResource(content.getFavorite() == 0 ? R.drawable.ico_fave : R.drawable.ico_faved);

        // Only the last row hides its divider.
        holder.img_divider_fave.setVisibility(position == (mSearchResult.size()-1) ? View.GONE : View.VISIBLE);

        // lFave and lPay always take opposite states; INVISIBLE rather than GONE keeps the row
        // layout from shifting.
        holder.lFave.setVisibility(content.getIsLock()==0 || isPaid || isEnglish ? View.VISIBLE : View.INVISIBLE);
        holder.lPay.setVisibility(content.getIsLock()!=0 && !isPaid && !isEnglish ? View.VISIBLE : View.INVISIBLE);

        holder.itemView.setOnClickListener(v -> {
            // Same lock test as lPay: a closed row opens the payment dialog instead of the
            // content.
            if(content.getIsLock()!=0 && !isPaid && !isEnglish){
                if (mListener != null)
                    mListener.onShowPaymentDialog();
            }else {
                if (mListener != null)
                    mListener.onClickContent(content);
            }
        });

        // The favorite tap repeats the lock test, so a closed row shows the payment dialog instead
        // of toggling.
        holder.lFave.setOnClickListener(v -> {
            if(content.getIsLock()!=0 && !isPaid && !isEnglish){
                if (mListener != null)
                    mListener.onShowPaymentDialog();
                return;
            }

            eventClickFave(position,holder);

        });

    }

    @Override
    public int getItemCount() {
        return mSearchResult.size();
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
     * Toggles 0 to 1 and any non-zero value to 0, and sets the icon directly on the holder instead
     * of rebinding. It then persists the row and passes it to the listener so other screens can
     * update their copy.
     */
    private void eventClickFave(int pos , ItemRow holder) {
        if (mSearchResult.get(pos).getFavorite() == 0) {
            mSearchResult.get(pos).setFavorite(1);
            holder.imgFave.setImageResource(R.drawable.ico_faved);
        } else {
            mSearchResult.get(pos).setFavorite(0);
            holder.imgFave.setImageResource(R.drawable.ico_fave);
        }

        db.openDatabase();
        db.updateContent(mSearchResult.get(pos),isEnglish);
        db.closeDatabase();

        if (mListener != null)
            mListener.updateFaveValue(mSearchResult.get(pos));
    }


    /**
     * Called after a purchase; rebinding every row recomputes visibility and the click branches
     * under the new isPaid. Exceptions are printed and swallowed.
     */
    public void changePaidValue(){
        try {
            isPaid = true;
            notifyItemRangeChanged(0, mSearchResult.size());
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
