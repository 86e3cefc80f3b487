/*
 * Shows the tutorial as horizontally swiped pages from TutorialAdapter, snapping one page per
 * swipe, and leaves through the finish control or back. The First extra decides where leaving
 * goes: on the first run, started from SplashActivity, MainActivity is opened; otherwise the
 * screen just closes.
 */
package com.lorvirio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.lorvirio.R;
import com.lorvirio.adapter.TutorialAdapter;
import com.lorvirio.helpers.LinearLayoutManagerWrapper;
import com.lorvirio.helpers.LocaleHelper;

public class TutorialActivity extends Activity implements View.OnClickListener {
    /**
     * Read once from the First extra, false when absent, as on the call from the settings screen.
     */
    private boolean firstShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_tutorial);
        } catch (Exception | OutOfMemoryError e) {
            Toast.makeText(TutorialActivity.this, getString(R.string.errorTryAgainText), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        firstShow = getIntent().getBooleanExtra("First", false);
        ConstraintLayout finishBtn = findViewById(R.id.finishHolder);
        finishBtn.setOnClickListener(this);
        initRecyclerView();
    }

    /**
     * The RecyclerView is built in code, added to the tutorialRecyclerView container with
     * wrap-content size, and the container is then made visible; PagerSnapHelper stops each fling
     * on a single page.
     */
    void initRecyclerView() {
        ViewGroup viewGroup = findViewById(R.id.tutorialRecyclerView);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this, RecyclerView.HORIZONTAL, false));
        TutorialAdapter tutorialAdapter = new TutorialAdapter(this, this);
        recyclerView.setAdapter(tutorialAdapter);
        recyclerView.scrollToPosition(0);
        SnapHelper pageSnapHelper = new PagerSnapHelper();
        pageSnapHelper.attachToRecyclerView(recyclerView);
        viewGroup.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        viewGroup.setVisibility(View.VISIBLE);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The saved language code, "en" by default, wraps the base context so the tutorial's
        // resources resolve in that locale.
        SharedPreferences prefs = newBase.getSharedPreferences("Locale", MODE_PRIVATE);
        String localeCode = prefs.getString("Language", "en");
        super.attachBaseContext(LocaleHelper.wrap(newBase, localeCode));
    }

    @Override
    public void onClick(View v) {
        // The finish control reuses the back logic, so both ways of leaving behave the same.
        if (v.getId() == R.id.finishHolder) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // SplashActivity has already finished itself before the first tutorial, so MainActivity is
        // opened here or nothing would remain on screen; when opened from settings, finishing
        // returns there.
        if (firstShow) {
            Intent myIntent = new Intent(TutorialActivity.this, MainActivity.class);
            TutorialActivity.this.startActivity(myIntent);
        }
        finish();
    }
}
