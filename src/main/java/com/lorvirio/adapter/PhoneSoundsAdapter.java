/*
 * Lists phone ringtone names in a RecyclerView where each row has a check button marking the
 * chosen tone and a play button for previewing it. The selection lives in pickedSong as a row
 * index. Tapping an unchecked row hands that index to AlarmSoundActivity and then redraws only the
 * old and the new row. Whether a preview is playing is decided by the activity: the adapter only
 * swaps the play or stop icon by its answer, and the activity calls songFinished to have a row
 * redrawn with the play icon.
 */
package com.lorvirio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvirio.R;
import com.lorvirio.activity.AlarmSoundActivity;
import com.lorvirio.helpers.GlideApp;

import java.util.ArrayList;

public class PhoneSoundsAdapter extends RecyclerView.Adapter<PhoneSoundsAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout rootLayout;

        private ViewHolder(ConstraintLayout v) {
            super(v);
            rootLayout = v;
        }
    }

    private Context mContext;
    /**
     * Index into arraySongs of the selected tone; a value that matches no row leaves every check
     * button unchecked.
     */
    private int pickedSong;
    private ArrayList<String> arraySongs;
    private AlarmSoundActivity tonePickerActivity;

    public PhoneSoundsAdapter(Context context, ArrayList<String> arraySongs, int chosedSong, AlarmSoundActivity tonePickerActivity) {
        mContext = context;
        this.arraySongs = arraySongs;
        this.pickedSong = chosedSong;
        this.tonePickerActivity = tonePickerActivity;
    }


    /**
     * Replaces the selection from outside and redraws every row rather than just the two affected
     * ones.
     */
    public void setPickedSong(int chosedSong) {
        this.pickedSong = chosedSong;
        notifyDataSetChanged();
    }

    @Override
    public PhoneSoundsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {

        ConstraintLayout rootLayout  = (ConstraintLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.song_item, parent, false);

        return new PhoneSoundsAdapter.ViewHolder(rootLayout);
    }

    @Override
    public void onBindViewHolder(PhoneSoundsAdapter.ViewHolder holder,
                                 final int currentPosition) {
        TextView nameTxt = holder.rootLayout.findViewById(R.id.songTextView);
        nameTxt.setText(arraySongs.get(currentPosition));
        final ImageView check = holder.rootLayout.findViewById(R.id.songCheckBtn);
        final ImageView play = holder.rootLayout.findViewById(R.id.songPlayBtn);

        // Any exception or OutOfMemoryError during binding is swallowed, so a failing row can keep
        // icons or listeners from the view's earlier use.
        try {
            if (check != null) {

                    if (pickedSong == currentPosition) {
                        GlideApp.with(mContext).load(R.drawable.btn_check).into(check);
                    } else {
                        GlideApp.with(mContext).load(R.drawable.btn_uncheck).into(check);
                    }

                    // Each listener keeps the position it was bound with; a later rebind installs
                    // a new listener with the new position.
                    check.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the row that is already checked does nothing. Example: with
                            // pickedSong 2, tapping row 5 sets appOrPhone, passes 5 to
                            // setTonePath, stores 5, then redraws row 5 as checked and row 2 as
                            // unchecked.
                            if (pickedSong != currentPosition) {
                                int previous_song = pickedSong;
                                tonePickerActivity.appOrPhone = true;
                                tonePickerActivity.setTonePath(currentPosition);
                                pickedSong = currentPosition;
                                notifyItemChanged(pickedSong);
                                notifyItemChanged(previous_song);
                            }
                        }
                    });

            }
            if (play != null) {
                    // The play icon is reset on every bind, which is how songFinished restores it:
                    // redrawing the row draws the play icon again.
                    GlideApp.with(mContext).load(R.drawable.btn_play).into(play);

                    play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // phoneSongClicked reports whether a preview is now playing for this
                            // row; true shows the stop icon and false the play icon.
                            if (tonePickerActivity.phoneSongClicked(currentPosition)) {
                                GlideApp.with(mContext).load(R.drawable.btn_stop).into(play);
                            } else {
                                GlideApp.with(mContext).load(R.drawable.btn_play).into(play);
                            }
                        }
                    });
            }
        }catch (Exception ex){}catch (OutOfMemoryError e) {}

    }

    public void songFinished(int currentPosition){
        notifyItemChanged(currentPosition);
    }


    @Override
    public int getItemCount() {

        return arraySongs.size();
    }
}
