/*
 * Shows one promotional image per entry of the promotion_link_array string resource and opens that
 * entry's link when tapped. Row i loads drawable promotion_i by name, so images and links pair by
 * index. A tap sends an ACTION_VIEW intent for the parsed link through the stored context.
 */
package com.lorvirio.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvirio.R;
import com.lorvirio.helpers.GlideApp;

public class CrossPromotionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String[] links;
    private Context mContext;

    class ViewHolderItem extends RecyclerView.ViewHolder {
        ConstraintLayout rootLayout;

        public ViewHolderItem(ConstraintLayout v) {
            super(v);
            rootLayout = v;
        }
    }

    public CrossPromotionAdapter(Context context) {
        this.mContext = context;
        // The length of the link array sets the row count; a missing promotion drawable gives id
        // 0, and any error from its load is swallowed.
        this.links = context.getResources().getStringArray(R.array.promotion_link_array);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolderItem((ConstraintLayout) inflater.inflate(R.layout.promo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final ViewHolderItem item = (ViewHolderItem) holder;
        // The position comes from the holder, not the i argument, and the click listener captures
        // it to choose the link.
        final int pos = item.getAdapterPosition();

        ConstraintLayout promoItem = item.itemView.findViewById(R.id.rootItem);
        ImageView main_promo_img = item.itemView.findViewById(R.id.main_promo_img);
        try {
            int id = mContext.getResources().getIdentifier("promotion_" + pos, "drawable", mContext.getPackageName());
            GlideApp.with(mContext)
                    .load(id)
                    .into(main_promo_img);
        } catch (Exception | OutOfMemoryError e) {

        }

        promoItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Example: tapping row 2 opens the third string in the array.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(links[pos]));
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return links.length;
    }
}
