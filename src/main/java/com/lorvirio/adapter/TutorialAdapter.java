/*
 * Shows tutorial rows, each with an image taken from the shared tutorial list in Constants and,
 * for the first four positions, a caption picked by position. Images load through Glide on bind,
 * and the load is cleared when a row is recycled so a reused view does not keep the previous row's
 * image. Errors while binding or clearing are swallowed.
 */
package com.lorvirio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvirio.R;
import com.lorvirio.activity.TutorialActivity;
import com.lorvirio.helpers.Constants;
import com.lorvirio.helpers.GlideApp;

import java.util.ArrayList;

public class TutorialAdapter extends RecyclerView.Adapter<TutorialAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout rootLayout;

        private ViewHolder(ConstraintLayout v) {
            super(v);
            rootLayout = v;
        }
    }

    private TutorialActivity mTutorialActivity;
    /**
     * Same list object as Constants.getInstance().tutorial, not a copy; each Integer is handed to
     * Glide as the image source for its position.
     */
    private ArrayList<Integer> mDataset;
    private Context mContext;

    public TutorialAdapter(Context context, TutorialActivity tutorialActivity) {
        mTutorialActivity = tutorialActivity;
        mContext = context;
        // Without a Constants instance the adapter falls back to an empty list and shows no rows.
        if (Constants.getInstance() != null) {
            mDataset = Constants.getInstance().tutorial;
        } else {
            mDataset = new ArrayList<>();
        }
    }

    @Override
    public TutorialAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        // create a new view
        ConstraintLayout rootLayout  = (ConstraintLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tutorial_item, parent, false);

        return new ViewHolder(rootLayout);
    }


    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        clearAdapter(holder);
    }

    private void clearAdapter(ViewHolder holder) {
        try {
            final ImageView item = holder.rootLayout.findViewById(R.id.item);
            // Clearing cancels any pending Glide load into this view and releases what it was
            // showing before the holder is reused.
            GlideApp.with(mContext).clear(item);
        }catch (Exception e){}catch (OutOfMemoryError err) {}

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            try {
                // - replace the contents of the view with that element
                final ImageView item = holder.rootLayout.findViewById(R.id.item);
                TextView text = holder.rootLayout.findViewById(R.id.tutorialTextDecs);
                // Only positions 0 to 3 get captions; for later positions the TextView keeps
                // whatever text it last held.
                switch (position) {
                    case 0:
                        text.setText(mContext.getResources().getString(R.string.tutorialAnimationText));
                        break;
                    case 1:
                        text.setText(mContext.getResources().getString(R.string.tutorialMathText));
                        break;
                    case 2:
                        text.setText(mContext.getResources().getString(R.string.tutorialPairsText));
                        break;
                    case 3:
                        text.setText(mContext.getResources().getString(R.string.tutorialSimpleText));
                        break;
                }
                // When the layout has no image view, the caption is still set but no image is
                // loaded.
                if (item == null) return;
                try {
                    GlideApp.with(mContext).load(mDataset.get(position)).into(item);
                } catch (OutOfMemoryError e) {
                } catch (Exception e) { }

            } catch (Exception ex) {
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public int getItemCount() {
        if (mDataset != null)
            return mDataset.size();
        return 0;
    }

}
