/*
 * Shows the alarm background cards, one row per entry of the shared card list, and lets the user
 * pick one. Each bind reads the "LOCK" preferences. A card counts as locked unless "card_<pos>" is
 * stored as false, and a locked card shows a lock icon over an empty image with no click handler.
 * An unlocked card loads drawable "card_<pos>" through Glide, is checked when it equals
 * pickedCardNum, and shows a present badge while "card_<pos>_present" is true. Tapping an unlocked
 * card clears its badge flag, records it as picked, reports it to the activity's itemClick, and
 * rebinds the old and new rows so the check mark moves.
 */
package com.lorvirio.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvirio.R;
import com.lorvirio.activity.AlarmCardActivity;
import com.lorvirio.helpers.Constants;
import com.lorvirio.helpers.GlideApp;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class AlarmCardsAdapter extends RecyclerView.Adapter<AlarmCardsAdapter.ViewHolder> {
    /**
     * Taken from the Constants singleton when it exists, otherwise an empty list; only its size is
     * read, and that size sets the row count.
     */
    private ArrayList<Integer> mThumbIds;
    private Context mContext;
    private AlarmCardActivity cardPickerActivity;
    /**
     * Position of the checked card; the click handler changes it and every bind compares against
     * it.
     */
    private int pickedCardNum;
    /**
     * Reassigned on every bind, so these two fields refer to the views of whichever row was bound
     * last.
     */
    private ImageView predefineBG;
    private ImageView predefineBGchecked;


    public AlarmCardsAdapter(Context context, AlarmCardActivity activity, int pickedCardNum) {
        this.mContext = context;
        this.cardPickerActivity = activity;

        // With no Constants instance the list stays empty and getItemCount yields zero rows.
        if (Constants.getInstance() != null) {
            this.mThumbIds = Constants.getInstance().cards;
        } else {
            this.mThumbIds = new ArrayList<>();
        }

        this.pickedCardNum = pickedCardNum;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View view;

        private ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        clearAdapter(holder);
    }

    /**
     * Clears any Glide load on the recycled row's background, so an image requested for an earlier
     * position does not show up in the reused view; an IllegalArgumentException from Glide is
     * swallowed.
     */
    protected void clearAdapter(AlarmCardsAdapter.ViewHolder holder) {
        try {
            View view = holder.view.findViewById(R.id.predefineBG);
            GlideApp.with(mContext).clear(view);
        } catch (IllegalArgumentException ignore) {
        }
    }


    @Override
    public void onBindViewHolder(@NonNull AlarmCardsAdapter.ViewHolder holder, final int pos) {
        predefineBG = holder.view.findViewById(R.id.predefineBG);
        final ImageView presentImg = holder.view.findViewById(R.id.presentImg);
        final ImageView lockedImg = holder.view.findViewById(R.id.isLockedImg);
        predefineBGchecked = holder.view.findViewById(R.id.isCheckedPreDefine);

        SharedPreferences prefLock = mContext.getSharedPreferences("LOCK", Context.MODE_PRIVATE);
        final SharedPreferences.Editor lockEditor = prefLock.edit();
        // A missing key defaults to true, so each card stays locked until card_<pos> is stored as
        // false.
        boolean isLocked = prefLock.getBoolean("card_" + pos, true);

        try {
            if (isLocked) {
                if (lockedImg != null) {
                    lockedImg.setVisibility(View.VISIBLE);
                }
                if (predefineBG != null) {
                    GlideApp.with(mContext)
                            .load(R.drawable.empty)
                            .into(predefineBG);
                    // Dropping the listener stops a reused row that once held an unlocked card
                    // from still picking that card.
                    predefineBG.setOnClickListener(null);
                }
                if (presentImg != null) {
                    presentImg.setVisibility(View.INVISIBLE);
                }
                if (predefineBGchecked != null) {
                    predefineBGchecked.setVisibility(View.INVISIBLE);
                }
            } else {
                if (predefineBG != null && predefineBGchecked != null) {
                    predefineBG.setVisibility(View.VISIBLE);
                    // Resolves the drawable by name at runtime, e.g. position 3 loads card_3; an
                    // unknown name gives id 0.
                    int id = mContext.getResources().getIdentifier("card_" + pos, "drawable", mContext.getPackageName());
                    // thumbnail(0.2f) shows a copy at 20% size first while the full image loads.
                    GlideApp.with(mContext).load(id).thumbnail(0.2f).centerCrop().into(predefineBG);

                    if (pickedCardNum == pos) {
                        predefineBGchecked.setVisibility(View.VISIBLE);
                    } else {
                        predefineBGchecked.setVisibility(View.INVISIBLE);
                    }
                    if (lockedImg != null) {
                        lockedImg.setVisibility(View.INVISIBLE);
                    }

                    // Read once per bind and captured by the listener, so a tap uses the value
                    // from binding time.
                    final boolean present = prefLock.getBoolean("card_" + pos + "_present", false);
                    if (presentImg != null) {
                        if (present) {
                            presentImg.setVisibility(View.VISIBLE);
                        } else {
                            presentImg.setVisibility(View.INVISIBLE);
                        }
                    }

                    predefineBG.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Example: with card 2 picked, tapping card 5 clears card 5's badge
                            // flag, sets pickedCardNum to 5, tells the activity, then rebinds rows
                            // 2 and 5.
                            int oldPickedCard = pickedCardNum;
                            if (oldPickedCard != pos) {
                                if (present) {
                                    lockEditor.putBoolean("card_" + pos + "_present", false);
                                    lockEditor.apply();
                                }
                                pickedCardNum = pos;
                                cardPickerActivity.itemClick(pickedCardNum);
                                notifyItemChanged(oldPickedCard);
                                notifyItemChanged(pickedCardNum);
                            }
                        }
                    });

                }
            }
        } catch (OutOfMemoryError e) {
            // A decode that runs out of memory is only logged, and the row keeps whatever it
            // already showed.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if (mThumbIds.size() > 0) {
            return mThumbIds.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
