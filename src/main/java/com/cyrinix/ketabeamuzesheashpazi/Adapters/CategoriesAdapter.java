/*
 * Shows the category list as rows of image, name and item count, marks one row as selected, and
 * reports taps back to the caller by row index through ClickRowCats. The selected row comes from
 * the static HomeActivity.subId_selection, which is read on each bind, so the caller changes that
 * value and rebinds the rows to move the highlight.
 */
package com.cyrinix.ketabeamuzesheashpazi.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrinix.ketabeamuzesheashpazi.Activities.HomeActivity;
import com.cyrinix.ketabeamuzesheashpazi.Entities.Category;
import com.cyrinix.ketabeamuzesheashpazi.Others.Constants;
import com.cyrinix.ketabeamuzesheashpazi.Others.SharedManager;
import com.cyrinix.ketabeamuzesheashpazi.Others.Utils;
import com.cyrinix.ketabeamuzesheashpazi.R;

import java.util.ArrayList;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ItemRow> {
    private final ArrayList<Category> mCategories;
    private final Context mContext;
    private final ClickRowCats mListener;

    public CategoriesAdapter(ArrayList<Category> mCategories, Context mContext, ClickRowCats mListener) {
        this.mCategories = mCategories;
        this.mContext = mContext;
        this.mListener = mListener;
    }

    /**
     * Receives the adapter position of the tapped row. The callback runs only when the listener is
     * not null and the position is valid.
     */
    public interface ClickRowCats{
        void onClickRow(int position);
    }

    @Override
    public ItemRow onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemRow(LayoutInflater.from(mContext).inflate(R.layout.categories_row_layout,null,false));
    }

    @Override
    public void onBindViewHolder(ItemRow holder, int position) {

        // subId_selection is one-based while position is zero-based, so a value of 3 highlights
        // the third row, position 2, and a value of 0 highlights none. Both branches set every
        // styled property because rows are recycled and would otherwise keep another row's look.
        if (position == HomeActivity.subId_selection-1){
            holder. rlCats_row.setBackgroundColor( mContext.getResources().getColor(R.color.black_opacity_10));
            holder.imgCatRow.setAlpha(1f);
            holder.txtTitle.setTextColor(mContext.getResources().getColor(R.color.gray_800));
            holder.txtCount.setTextColor(mContext.getResources().getColor(R.color.gray_800));
        }else {
            holder. rlCats_row.setBackgroundColor( mContext.getResources().getColor(R.color.transparent));
            holder.imgCatRow.setAlpha(0.6f);
            holder.txtTitle.setTextColor(mContext.getResources().getColor(R.color.gray_900_opacity_217));
            holder.txtCount.setTextColor(mContext.getResources().getColor(R.color.gray_900_opacity_217));
        }

        holder.txtTitle.setText(mCategories.get(position).getName());
        // The count text is the number, a space, the order string and a trailing space, so a count
        // of 12 shows as 12 followed by that string.
        holder.txtCount.setText(mCategories.get(position).getCount()+" "+mContext.getResources().getString(R.string.order)+" ");
        holder.imgCatRow. setImageDrawable(Utils.getDrawable(mContext,mCategories.get(position).getImage()));


        // The badge is only touched for the fa language. In other languages its visibility stays
        // as the layout or an earlier bind left it.
        if (new SharedManager(mContext).getLanguage().equals("fa")) {
            //for show bdg new menu
            if (position == 0 && new SharedManager(mContext).getSessionNumber() < Constants.counter_new_badge) {
                // The badge is visible only on the first row, and only while the stored session
                // number is below Constants.counter_new_badge. Once the session number reaches
                // that limit, the badge is hidden.
                holder.itemView.findViewById(R.id.bdg).setVisibility(View.VISIBLE);
            } else {
                holder.itemView.findViewById(R.id.bdg).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mCategories.size();
    }

    public class ItemRow extends RecyclerView.ViewHolder{
        private final RelativeLayout rlCats_row;
        private final ImageView imgCatRow;
        private final TextView txtTitle;
        private final TextView txtCount;

        /**
         * Looks up the four styled views once per holder so that binds do not search the row
         * again. It also attaches the single click listener for the holder's lifetime.
         */
        public ItemRow(View itemView) {
            super(itemView);
            rlCats_row = itemView.findViewById(R.id.rlCats_row);
            imgCatRow = itemView.findViewById(R.id.imgCatRow);
            txtTitle = itemView.findViewById(R.id.txtTitle_cat_row);
            txtCount = itemView.findViewById(R.id.txtCount_cat_row);

            // events
            itemView.setOnClickListener(view -> {
                // A null listener, or no position while the list is being updated, makes taps do
                // nothing; getAdapterPosition is read at tap time, so the reported index follows any
                // later changes to the list.
                if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                    mListener.onClickRow(getAdapterPosition());
            });
        }
    }
}
