/*
 * Lists alarm tones by name and lets the user pick and preview them. A row is locked unless the
 * "LOCK" preferences store "song_<pos>" as false. A locked row shows only a lock icon: the name is
 * hidden and the check and play buttons are removed from the layout. An unlocked row shows a check
 * on pickedSong, a present badge while "song_<pos>_present" is true, and a play button. Picking a
 * row clears its badge flag, sets the activity to an app tone through appOrPhone and setTonePath,
 * and rebinds the old and new rows. Play asks the activity's appSongClicked and shows a stop icon
 * when that returns true, while setPickedSong and songFinished let the activity redraw rows after
 * its own changes.
 */
package com.lorvirio.adapter;

import android.content.Context;
import android.content.SharedPreferences;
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

public class AlarmsSoundsAdapter extends RecyclerView.Adapter<AlarmsSoundsAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Index into arraySongs of the chosen tone; a value that matches no row leaves every row
     * unchecked.
     */
    private int pickedSong;
    private ArrayList<String> arraySongs;
    private AlarmSoundActivity tonePickerActivity;

    public AlarmsSoundsAdapter(Context context, ArrayList<String> mSongs, int pickedSong, AlarmSoundActivity activity) {
        this.mContext = context;
        this.arraySongs = mSongs;
        this.pickedSong = pickedSong;
        this.tonePickerActivity = activity;
    }

    /**
     * Sets the pick from outside and redraws all rows, so the check moves to indexSong.
     */
    public void setPickedSong(int indexSong){
       this.pickedSong = indexSong;
       notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout rootLayout;

        private ViewHolder(ConstraintLayout c) {
            super(c);
            rootLayout = c;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ConstraintLayout rootLayout = (ConstraintLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.song_item, parent, false);
        return new ViewHolder(rootLayout);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int currentPosition) {
        TextView textView = holder.rootLayout.findViewById(R.id.songTextView);
        // The name is set before the lock check, so a locked row still holds it, only invisible.
        textView.setText(arraySongs.get(currentPosition));
        ImageView presentImg = holder.rootLayout.findViewById(R.id.presentImg);
        ImageView lockedImg = holder.rootLayout.findViewById(R.id.isLockedImg);
        final ImageView checkBtn = holder.rootLayout.findViewById(R.id.songCheckBtn);
        final ImageView playStop = holder.rootLayout.findViewById(R.id.songPlayBtn);

        SharedPreferences prefLock = mContext.getSharedPreferences("LOCK", Context.MODE_PRIVATE);
        final SharedPreferences.Editor lockEditor = prefLock.edit();
        // A missing key defaults to true, so a tone stays locked until song_<pos> is stored as
        // false.
        boolean isLocked = prefLock.getBoolean("song_" + currentPosition, true);

        try {
            if (isLocked) {
                if (lockedImg != null) {
                    lockedImg.setVisibility(View.VISIBLE);
                }
                if (presentImg != null) {
                    presentImg.setVisibility(View.INVISIBLE);
                }
                if (checkBtn != null) {
                    // GONE rather than INVISIBLE, so the hidden buttons take no space in the row.
                    checkBtn.setVisibility(View.GONE);
                }
                if (playStop != null) {
                    playStop.setVisibility(View.GONE);
                }
                if (textView != null) {
                    textView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (textView != null) {
                    textView.setVisibility(View.VISIBLE);
                }
                if (lockedImg != null) {
                    lockedImg.setVisibility(View.GONE);
                }
                // Read at bind time and captured by both listeners; until the row is rebound, a
                // tap still sees this value and writes false again.
                final boolean present = prefLock.getBoolean("song_" + currentPosition + "_present", false);
                if (presentImg != null) {
                    if (present) {
                        presentImg.setVisibility(View.VISIBLE);
                    } else {
                        presentImg.setVisibility(View.INVISIBLE);
                    }
                }
                if (checkBtn != null) {
                    checkBtn.setVisibility(View.VISIBLE);
                    if (pickedSong == currentPosition) {
                        GlideApp.with(mContext)
                                .load(R.drawable.btn_check)
                                .into(checkBtn);
                    } else {
                        GlideApp.with(mContext)
                                .load(R.drawable.btn_uncheck)
                                .into(checkBtn);
                    }
                    checkBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The badge flag is cleared even when the tapped tone is already
                            // picked, but then nothing is rebound, so the badge stays visible
                            // until the row's next bind.
                            if (present) {
                                lockEditor.putBoolean("song_" + currentPosition + "_present", false);
                                lockEditor.apply();
                            }
                            // Example: with tone 1 picked, tapping tone 4 sets appOrPhone to
                            // false, passes 4 to setTonePath, then rebinds rows 4 and 1.
                            if (pickedSong != currentPosition) {
                                int oldPickedSong = pickedSong;
                                tonePickerActivity.appOrPhone = false;
                                tonePickerActivity.setTonePath(currentPosition);
                                pickedSong = currentPosition;
                                notifyItemChanged(pickedSong);
                                notifyItemChanged(oldPickedSong);
                            }
                        }
                    });
                }
                if (playStop != null) {
                    playStop.setVisibility(View.VISIBLE);
                    // Every bind resets the button to the play icon, so rebinding a row clears a
                    // stop icon left from an earlier preview.
                    GlideApp.with(mContext)
                            .load(R.drawable.btn_play)
                            .into(playStop);
                    playStop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (present) {
                                lockEditor.putBoolean("song_" + currentPosition + "_present", false);
                                lockEditor.apply();
                            }
                            // appSongClicked's return value picks the icon: true shows stop, false
                            // shows play.
                            if (tonePickerActivity.appSongClicked(currentPosition)) {
                                GlideApp.with(mContext)
                                        .load(R.drawable.btn_stop)
                                        .into(playStop);
                            } else {
                                GlideApp.with(mContext)
                                        .load(R.drawable.btn_play)
                                        .into(playStop);
                            }
                        }
                    });
                }
            }
        } catch (Exception ex) {

        } catch (OutOfMemoryError e) {

        }
    }

    /**
     * Rebinds one row, which puts its button back to the play icon.
     */
    public void songFinished(int pos) {
        notifyItemChanged(pos);
    }

    @Override
    public int getItemCount() {
        return arraySongs.size();
    }
}
