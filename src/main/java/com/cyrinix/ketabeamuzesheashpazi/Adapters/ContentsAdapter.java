/*
 * Lists recipe contents as numbered rows with a favorite toggle and a lock marker, and routes taps
 * either to opening an item or to a payment prompt through OnClickContentsHome. The language and
 * paid flags are read from SharedManager once, at construction, and they drive both the icons and
 * the tap decision; afterwards only changePaidValue sets isPaid. Favorite taps change the Content
 * object in the list and then write the new value through a DbAdapter owned by this adapter.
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

import androidx.recyclerview.widget.RecyclerView;

import com.cyrinix.ketabeamuzesheashpazi.Entities.Content;
import com.cyrinix.ketabeamuzesheashpazi.Interfaces.OnClickContentsHome;
import com.cyrinix.ketabeamuzesheashpazi.Others.SharedManager;
import com.cyrinix.ketabeamuzesheashpazi.R;

import java.util.ArrayList;

public class ContentsAdapter extends RecyclerView.Adapter<ContentsAdapter.ItemRow>{
    private final ArrayList<Content> mContents;
    private final Context mContext;
    private final OnClickContentsHome mListener;
    private final DbAdapter db;
    /**
     * True when the stored language equals en in any case. It chooses the English table for
     * favorite writes and lets locked rows open without the payment prompt.
     */
    private final boolean isEnglish;
    /**
     * isPaid is read once in the constructor; changePaidValue sets it after a purchase.
     */
    private boolean isPaid;

    public ContentsAdapter(ArrayList<Content> mContents, Context mContext, OnClickContentsHome mListener) {
        this.mContents = mContents;
        this.mContext = mContext;
        this.mListener = mListener;
        // Creating the DbAdapter runs its version check, which may copy the bundled database
        // before any row is bound.
        db = new DbAdapter(mContext);
        SharedManager sharedManager=new SharedManager(mContext);
        isEnglish = sharedManager.getLanguage().equalsIgnoreCase("en");
        isPaid = sharedManager.getBooleanValue("isPaid");
    }

    @Override
    public ItemRow onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemRow(LayoutInflater.from(mContext).inflate(R.layout.contents_row_layout, parent,false));
    }

    @Override
    public void onBindViewHolder(ItemRow holder, int position) {
        Content content = mContents.get(position);

        //set magins for first child
        if (position == 0){
            // Margins are in pixels, so the first row gets a 7 pixel top gap. Other rows get fresh
            // params without margins, so a recycled first-row view does not carry the gap to
            // another position.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,7,0,0);
            holder.rlContents_row.setLayoutParams(params);
        } else
            holder.rlContents_row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        // Numbering is one-based, so position 0 shows as 1. followed by the title.
        holder.txtTitle.setText((position+1)+". "+content.getTitle());

        // if content not locked --> hide lock image
        holder.lPay.setVisibility(content.getIsLock() ==0 || isPaid ? View.INVISIBLE : View.VISIBLE);
        // The pay and favorite markers are complements. With isLock 1 and not paid, the pay marker
        // shows and the favorite control is hidden; isLock 0 or a paid state reverses that.
        holder.lFave.setVisibility(content.getIsLock() ==0 || isPaid ? View.VISIBLE : View.INVISIBLE);
        holder.imgFave.setImageResource(content.getFavorite() ==0 ? R.drawable.ico_fave : R.drawable.ico_faved);

        //hide divider for last child
        holder.img_divider_content.setVisibility(position == mContents.size()-1 ? View.GONE: View.VISIBLE);

        // position is captured at bind time, so the toggle acts on the item bound here until the
        // row is rebound.
        holder.lFave.setOnClickListener(view -> eventClickFave(holder, position));

        holder.rlContents_row.setOnClickListener(view -> {
            // A locked item in an unpaid, non-English session asks for payment. English sessions
            // skip the prompt and open the item.
            if (content.getIsLock() !=0 && !isPaid && !isEnglish){
                if (mListener!=null)
                    mListener.onShowPaymentDialog();
            }else {
                if (mListener!=null)
                    mListener.onClickContent(mContents.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mContents == null ? 0 : mContents.size();
    }

    public class ItemRow extends RecyclerView.ViewHolder{
        private final RelativeLayout rlContents_row;
        private final LinearLayout lFave;
        private final ImageView imgFave,img_divider_content;
        private final TextView txtTitle;
        private final LinearLayout lPay;

        public ItemRow(View itemView) {
            super(itemView);
            rlContents_row = itemView.findViewById(R.id.rlContents_row);
            lFave = itemView.findViewById(R.id.lFave_content_row);
            imgFave = itemView.findViewById(R.id.imgFave_content_row);
            txtTitle = itemView.findViewById(R.id.txtTitle_content_row);
            img_divider_content = itemView.findViewById(R.id.img_divider_content_row);
            lPay = itemView.findViewById(R.id.lPay_content_row);
        }
    }

    //------------------------------------------------------------------------------------------------------------------

    private void eventClickFave(ItemRow holder, int position) {
        // set state fave
        if (mContents.get(position).getFavorite()==0){   // switch on
            // The in-memory Content and the icon change first, and then the same object is
            // written. A failed write is only printed, so the list can then differ from the table.
            mContents.get(position).setFavorite(1);
            holder.imgFave.setImageResource(R.drawable.ico_faved);
        }else { // switch off
            mContents.get(position).setFavorite(0);
            holder.imgFave.setImageResource(R.drawable.ico_fave);
        }

        // update db
        db.openDatabase();
        // Opens and closes the connection around each write. English sessions write to the English
        // contents table and all others to the default one.
        db.updateContent(mContents.get(position), isEnglish);
        db.closeDatabase();
    }

    public void changePaidValue() {
        try {
            isPaid = true;
            // Rebinding every row re-evaluates the lock and favorite markers with the new flag.
            // The catch only prints a failure.
            notifyItemRangeChanged(0, mContents.size());    // for updating list
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
