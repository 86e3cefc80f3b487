/*
 * Lists language names from the languages string-array resource and marks the entry equal to
 * currentLanguage with a check image. Tapping a row casts the stored context to
 * AlarmLanguageActivity and calls setLanguage with that row's index. If the index differs from the
 * current one, the mark moves by rebinding the old and new rows. So the context passed to the
 * constructor has to be that activity, or a tap throws ClassCastException.
 */
package com.lorvirio.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvirio.R;
import com.lorvirio.activity.AlarmLanguageActivity;
import com.lorvirio.helpers.GlideApp;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Index into languages of the marked entry; it changes only when a row is tapped.
     */
    private int currentLanguage;
    private String[] languages;


    public LanguageAdapter(Context context, int currentLanguage) {

        this.mContext = context;
        this.currentLanguage = currentLanguage;
        this.languages = context.getResources().getStringArray(R.array.languages);

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout rootLayout;

        private ViewHolder(ConstraintLayout c) {
            super(c);
            rootLayout = c;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        ConstraintLayout rootLayout = (ConstraintLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.language_item, parent, false);
        return new ViewHolder(rootLayout);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int currentPosition) {
        TextView textView = holder.rootLayout.findViewById(R.id.info_text);
        textView.setText(languages[currentPosition]);

        ImageView checkedImg = holder.rootLayout.findViewById(R.id.checkedImage);
        try {
            if (currentLanguage == currentPosition) {
                if (checkedImg != null) {
                    // A failed image load is logged and the mark is still made visible.
                    try {
                        GlideApp.with(mContext)
                                .load(R.drawable.btn_checked)
                                .into(checkedImg);
                    } catch (Exception | OutOfMemoryError e) {
                        Log.v("TAG", "OOM happened");
                    }
                    checkedImg.setVisibility(View.VISIBLE);
                }
            } else {
                if (checkedImg != null) {
                    checkedImg.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception | OutOfMemoryError e) {
        }

        CardView card = holder.rootLayout.findViewById(R.id.card_view);
        card.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((AlarmLanguageActivity) mContext).setLanguage(currentPosition);
                // setLanguage runs even for the row that is already marked; only a change rebinds
                // rows, e.g. going from 0 to 3 rebinds rows 3 and 0.
                if (currentLanguage != currentPosition) {
                    int oldLanguage = currentLanguage;
                    currentLanguage = currentPosition;
                    notifyItemChanged(currentLanguage);
                    notifyItemChanged(oldLanguage);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return languages.length;
    }
}
