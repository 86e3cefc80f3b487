/*
 * Lists saved alarms, binding each EntityAlarm's time, message, card background, weekdays and
 * on/off state into a row. The time comes from a JSON string with integer Hour and Minute fields
 * and is shown as two-digit HH:MM. Taps go back to MainActivity. The switch icon flips the flag in
 * the held list and passes the new state and position to setOnOffDB, and a tap on the card calls
 * alarmItemClick. setEntityAlarms swaps the whole list and redraws every row, and getItemCount
 * also tells the activity whether any alarm exists.
 */
package com.lorvirio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvirio.R;
import com.lorvirio.activity.MainActivity;
import com.lorvirio.database.EntityAlarm;
import com.lorvirio.helpers.GlideApp;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmsAdapter extends RecyclerView.Adapter<AlarmsAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * The list object passed in is held as is, and the switch click changes its entries in place.
     */
    private List<EntityAlarm> mEntityAlarms;
    /**
     * Holds the alarm of the row bound last; the click handlers look the alarm up again by
     * position instead.
     */
    private EntityAlarm entityAlarm;
    private MainActivity mainActivity;

    public AlarmsAdapter(Context mContext, List<EntityAlarm> mEntityAlarms, MainActivity activity) {
        this.mContext = mContext;
        this.mEntityAlarms = mEntityAlarms;
        this.mainActivity = activity;

    }

    public void setEntityAlarms(List<EntityAlarm> arrayEntityAlarm) {
        this.mEntityAlarms = arrayEntityAlarm;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private View view;

        private MyViewHolder(View itemView) {
            super(itemView);
            view = itemView;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.alarm_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int pos) {

        try {
            // Taken from the holder and captured by both click listeners, which index the list
            // with it when tapped.
            final int position = holder.getAdapterPosition();
            ImageView onOffImg = holder.view.findViewById(R.id.alarmOnOff);
            ImageView cardBgImg = holder.view.findViewById(R.id.alarm_card_bg);
            TextView alarmMsg = holder.view.findViewById(R.id.alarmMsgTextView);
            TextView alarmTextHour = holder.view.findViewById(R.id.alarmTimeTextView);
            TextView alarmDays = holder.view.findViewById(R.id.alarmDaysTextView);
            CardView cardView = holder.view.findViewById(R.id.alarmCardView);

            entityAlarm = mEntityAlarms.get(position);
            String values = entityAlarm.getTimePicked();
            // Expects e.g. {"Hour":7,"Minute":5}, shown as 07:05; bad JSON or a missing field
            // throws JSONException, which skips the rest of the row's binding.
            JSONObject obj = new JSONObject(values);
            int hour = obj.getInt("Hour");
            int minute = obj.getInt("Minute");

            alarmTextHour.setText(String.format(Locale.US,"%02d:%02d", hour, minute));
            alarmMsg.setText(entityAlarm.getAlarmMsg());

            // The background is looked up by name, e.g. card number 4 loads drawable card_4, the
            // same naming the card picker uses.
            String resName = "card_" + entityAlarm.getCardNumPicked();
            int id = mContext.getResources().getIdentifier(resName, "drawable", this.mContext.getPackageName());
            if (cardBgImg != null) {
                GlideApp.with(mContext)
                        .load(id)
                        .into(cardBgImg);
            }
            // Days are added in Monday-to-Sunday order, e.g. Monday and Friday give "Mo Fr"; with
            // no day selected the text is empty.
            String days = "";

            if (entityAlarm.isMonday()) {
                days += "Mo";
            }
            if (entityAlarm.isTuesday()) {
                days += " Tu";
            }
            if (entityAlarm.isWednesday()) {
                days += " We";
            }
            if (entityAlarm.isThursday()) {
                days += " Th";
            }
            if (entityAlarm.isFriday()) {
                days += " Fr";
            }
            if (entityAlarm.isSaturday()) {
                days += " Sa";
            }
            if (entityAlarm.isSunday()) {
                days += " Su";
            }
            alarmDays.setText(days);

            if (onOffImg != null) {
                int idOn = mContext.getResources().getIdentifier("btn_alarm_on", "drawable", this.mContext.getPackageName());
                int idOff = mContext.getResources().getIdentifier("btn_alarm_off", "drawable", this.mContext.getPackageName());
                if (entityAlarm.isOnOFF()) {
                    GlideApp.with(mContext)
                            .load(idOn)
                            .into(onOffImg);
                } else {
                    GlideApp.with(mContext)
                            .load(idOff)
                            .into(onOffImg);
                }
                // Updates the in-memory entity before calling notifyItemChanged, so the rebind
                // draws the new icon, and hands the new state and position to the activity.
                onOffImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mEntityAlarms.get(position).isOnOFF()) {
                            mEntityAlarms.get(position).setOnOFF(false);
                            mainActivity.setOnOffDB(false, position);
                        } else {
                            mEntityAlarms.get(position).setOnOFF(true);
                            mainActivity.setOnOffDB(true, position);
                        }
                        notifyItemChanged(position);
                    }
                });
            }

            if (cardView != null) {
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mainActivity.alarmItemClick(position);
                    }
                });
            }
        } catch (JSONException | OutOfMemoryError j) {
            // Bad time JSON or running out of memory during an image load is logged, and the row
            // stays partly bound.
            j.printStackTrace();
        }
    }

    /**
     * Returns the uid at a position, or -1 outside the list, e.g. -1 for position 3 in a list of
     * three alarms.
     */
    public int getAlarmUidByPosition(int position) {
        if (position >= 0 && position < mEntityAlarms.size()) {
            return mEntityAlarms.get(position).getUid();
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // Each count query also tells the activity whether the list has at least one alarm.
        mainActivity.setNoItemHolder(mEntityAlarms.size() > 0);
        return mEntityAlarms.size();
    }
}
