/*
 * Shows related Content items as tiles with a title and an image. Each image comes from a locally
 * cached file when one exists; otherwise Picasso downloads it into a Target from Utils.getTarget.
 * That Target is kept in the ImageView's tag so a later bind of the same view can cancel the
 * pending download. A tile tap passes the item to the listener.
 */
package com.cyrinix.ketabeamuzesheashpazi.Adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrinix.ketabeamuzesheashpazi.Entities.Content;
import com.cyrinix.ketabeamuzesheashpazi.Others.SharedManager;
import com.cyrinix.ketabeamuzesheashpazi.Others.Utils;
import com.cyrinix.ketabeamuzesheashpazi.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class RelatedContentAdapter extends RecyclerView.Adapter<RelatedContentAdapter.ItemRow> {
    /**
     * Public and read live on every bind; a caller that changes it must notify the adapter itself.
     */
    public ArrayList<Content> mContents;
    private final Context mContext;
    private final onClickRowRelatedContents mListener;
    /**
     * Right margin in pixels, given only to the first item.
     */
    private int margin = 0;
    /**
     * Base download URL from a string resource; each item's image name is appended to it.
     */
    private final String url_download_image;
    boolean isPaid;

    public RelatedContentAdapter(ArrayList<Content> mContents, Context mContext, onClickRowRelatedContents mListener) {
        this.mContents = mContents;
        this.mContext = mContext;
        this.mListener = mListener;
        margin = (int) mContext.getResources().getDimension(R.dimen.margin_views_details_content);
        url_download_image = mContext.getResources().getString(R.string.url_download_image);
        isPaid = new SharedManager(mContext).getBooleanValue("isPaid");
    }

    public interface onClickRowRelatedContents {
        void onClickRow(Content c);
    }

    @NonNull
    @Override
    public ItemRow onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemRow(LayoutInflater.from(mContext).inflate(R.layout.related_content_row, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemRow holder, int position) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only position 0 gets a margin, and it goes on the right side.
        params.setMargins(0, 0, (position == 0) ? margin : 0, 0);
        holder.lRelated_contents_row.setLayoutParams(params);

        holder.txtTitle.setText(mContents.get(position).getTitle());

        // A locally cached image file is preferred; otherwise the image is downloaded from
        // url_download_image plus the image name. A download still pending for the row's earlier
        // item is cancelled first.
        if (holder.imgRelatedContents.getTag() instanceof Target)
            Picasso.get().cancelRequest((Target) holder.imgRelatedContents.getTag());
        // The cached file path is getPathOfImages plus the image name, and the same path is
        // decoded. If decoding throws, the exception is printed and the view keeps its previous
        // image.
        if (Utils.checkExistFile(Utils.getPathOfImages(mContext) + mContents.get(position).getImage())) {
            try {
                holder.imgRelatedContents.setImageBitmap(BitmapFactory.decodeFile(Utils.getPathOfImages(mContext) + mContents.get(position).getImage()));
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            try {
                // The Target receives the downloaded bitmap for this image name and view. Picasso
                // shows the placeholder, then resizes to 180×120 pixels. The tag is set so the
                // next bind can cancel this request. Holding it there also keeps a strong
                // reference, since Picasso holds targets weakly.
                Target t = Utils.getTarget(mContents.get(position).getImage(), mContext, holder.imgRelatedContents);
                Picasso.get().load(url_download_image + mContents.get(position).getImage())
                        .placeholder(R.drawable.place_holder2).resize(180, 120).into(t);
                holder.imgRelatedContents.setTag(t);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Forwards the item at this position to the listener, if there is one.
        holder.itemView.setOnClickListener(v->{
            if(mListener!=null)
                mListener.onClickRow(mContents.get(position));
        });
    }

    @Override
    public int getItemCount() {
        return mContents.size();
    }

    public class ItemRow extends RecyclerView.ViewHolder {
        private final LinearLayout lRelated_contents_row;
        private final ImageView imgRelatedContents;
        private final TextView txtTitle;

        public ItemRow(@NonNull View itemView) {
            super(itemView);
            lRelated_contents_row = itemView.findViewById(R.id.lRelated_contents_row);
            imgRelatedContents = itemView.findViewById(R.id.imgRelatedContentsRow);
            txtTitle = itemView.findViewById(R.id.txtTitleRelatedContentsRow);
        }

    }
}
