/*
 * Lets the user pick an alarm tone from two lists and preview it, with an optional vibration
 * toggle. The first list holds melodies bundled in the "Melodies" asset folder; the second holds
 * audio files found through the MediaStore. onCreate reads the current choice (path, vibrate flag,
 * source list) from the launching Intent, builds both RecyclerViews and highlights the matching
 * row. appSongClicked, phoneSongClicked and setTonePath are public for the adapters, which receive
 * this activity; one shared MediaPlayer, oldPosition and checkFromWhereIsPlaying record which row
 * of which list is playing. Button taps only start an animation, the real action runs when it
 * ends, and Save sends the choice back in the same Intent.
 */
package com.lorvirio.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvirio.R;
import com.lorvirio.adapter.AlarmsSoundsAdapter;
import com.lorvirio.adapter.PhoneSoundsAdapter;
import com.lorvirio.ads.AdsManager;
import com.lorvirio.helpers.GlideApp;
import com.lorvirio.helpers.LocaleHelper;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements OnClickListener for the five buttons and AdManagerListener so the ads manager can
 * report banner and interstitial events back to this screen.
 */
public class AlarmSoundActivity extends Activity implements View.OnClickListener, AdsManager.AdManagerListener {


    Intent mIntent;
    ImageView btnSave, btnBack, btnAppSongs, btnPhoneSongs, bg_AppSongs, bg_PhoneSongs, btnVibration, bg_Vibration;
    /**
     * Code of the last tapped button, set in onClick and read when btnClickAnim ends: 1 save, 2
     * back, 3 asset list, 4 phone list, 5 vibration. It is -1 before any tap.
     */
    int idBtnClick = -1;
    /**
     * Copied from MainActivity at start. It gates showing the phone list and becomes true after
     * checkPermissionGranted finds the permission held or a request is granted.
     */
    boolean permissionGranted;
    private static final int MY_PERMISSION_REQUEST = 2;
    Animation btnClickAnim, songFromLeft;
    MediaPlayer mediaPlayer;
    TextView songPlaying;
    boolean songFinished = false;
    RelativeLayout BannerHolder;
    /**
     * True when the current preview came from the phone list and false when it came from the asset
     * list. It decides which adapter gets songFinished(oldPosition) when another preview replaces
     * it.
     */
    boolean checkFromWhereIsPlaying = false;

    //App songs params
    private RecyclerView appSongsRecyclerView;
    private RecyclerView.LayoutManager appSongsLayoutManager;
    private AlarmsSoundsAdapter appSongsAdapter;
    /**
     * Display names from the MediaStore, appended in step with arrayListPathsPhone so both lists
     * share one index per song.
     */
    ArrayList<String> phoneSongTitles;


    //Phone songs params
    private RecyclerView phoneSongsRecyclerView;
    private RecyclerView.LayoutManager phoneSongsLayoutManager;
    private PhoneSoundsAdapter phoneSongsAdapter;
    ArrayList<String> arrayListPathsPhone;

    //Melodies params
    public static ArrayList<String> arrayOfMelodyNames, arrayOfMelodyResources; //melodies from assets


    /**
     * One open descriptor per asset melody, at the same index as arrayOfMelodyNames and
     * arrayOfMelodyResources. appSongClicked plays from it and onDestroy closes each one.
     */
    private ArrayList<AssetFileDescriptor> assetFileArray;

    //Vibrator variables
    Vibrator mVibrator;
    //Previous position in list
    int oldPosition;
    /**
     * Row of the current tone in the list named by appOrPhone, or -1 when the saved path matches
     * no row.
     */
    int tonePickedID;
    String tonePickedPath;
    boolean vibrationOnOFF;
    /**
     * True when the chosen tone is from the phone list and false when it is from the assets.
     * setTonePath reads it to pick the list, and Save returns it.
     */
    public boolean appOrPhone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_tone_picker);
        } catch (Exception | OutOfMemoryError e) {
            Toast.makeText(this, getString(R.string.errorTryAgainText), Toast.LENGTH_SHORT).show();
            finish();
        }

        // Order matters: initViews reads appOrPhone, vibrationOnOFF and tonePickedPath set by
        // initData, and initListeners needs the buttons found by initViews.
        try {
            initData();
            initViews();
            initListeners();

        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.errorTryAgainText), Toast.LENGTH_SHORT).show();
            finish();
        }

        // Creates an ads manager when none exists, then registers this activity as its listener if
        // an instance is available.
        if (AdsManager.getInstance() == null) {
            new AdsManager(this, false);
        }

        if (AdsManager.getInstance() != null)
            AdsManager.getInstance().setAdManagerListener(this);
        initBannerAM();


        // Highlights the saved tone in its own list and clears the highlight in the other. For
        // example, with appOrPhone false and the path found at asset row 2, the app adapter picks
        // 2, the phone adapter gets -1, and the asset list scrolls to row 2.
        if (appOrPhone) {
            if (phoneSongsAdapter != null)
                phoneSongsAdapter.setPickedSong(tonePickedID);
            if (appSongsAdapter != null)
                appSongsAdapter.setPickedSong(-1);
            phoneSongsLayoutManager.scrollToPosition(tonePickedID);
        } else {
            if (phoneSongsAdapter != null)
                phoneSongsAdapter.setPickedSong(-1);
            if (appSongsAdapter != null)
                appSongsAdapter.setPickedSong(tonePickedID);
            appSongsLayoutManager.scrollToPosition(tonePickedID);
        }
    }

    /**
     * Adds the manager's banner to the holder found in initViews. With no manager instance, the
     * holder is looked up again and emptied, and a banner is added only if an instance exists by
     * then.
     */
    private void initBannerAM() {
        if (BannerHolder != null) {
            if (AdsManager.getInstance() != null) {
                BannerHolder.addView(AdsManager.getInstance().getBanner(this));
            } else {
                BannerHolder = findViewById(R.id.bannerHolder);
                BannerHolder.removeAllViews();
                if (AdsManager.getInstance() != null) {
                    BannerHolder.addView(AdsManager.getInstance().getBanner(this));
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Static flag that is true while this screen is in the foreground; onPause sets it back to
        // false.
        AdsManager.inApp = true;
        if (AdsManager.getInstance() != null)
            AdsManager.getInstance().setAdManagerListener(this);
        // The holder is looked up, emptied and given a banner here only if it was not found
        // earlier.
        if (BannerHolder == null) {
            BannerHolder = findViewById(R.id.bannerHolder);
            BannerHolder.removeAllViews();
            if (AdsManager.getInstance() != null) {
                BannerHolder.addView(AdsManager.getInstance().getBanner(this));
            }
        }
    }

    /**
     * Wraps the base context with the language stored under "Language" in the "Locale"
     * preferences, defaulting to "en", so this activity's resources load in that language.
     */
    @Override
    protected void attachBaseContext(Context base) {
        Context context;
        SharedPreferences sPrefs = base.getSharedPreferences("Locale", MODE_PRIVATE);
        String country = sPrefs.getString("Language", "en");
        context = LocaleHelper.wrap(base, country);
        super.attachBaseContext(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdsManager.inApp = false;

    }

    /**
     * Reads the extras "TonePickedPath", "Vibrate" and "AppOrPhone". mIntent is kept because Save
     * later writes the result into this same object. The animation listeners are attached only
     * after both animations are loaded.
     */
    private void initData() throws Exception {
        assetFileArray = new ArrayList<>();
        mVibrator = ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE));
        vibrationOnOFF = false;
        mIntent = getIntent();
        tonePickedPath = mIntent.getStringExtra("TonePickedPath");
        vibrationOnOFF = mIntent.getBooleanExtra("Vibrate", false);
        permissionGranted = MainActivity.isPermissionGranted;
        appOrPhone = mIntent.getBooleanExtra("AppOrPhone", false);
        btnClickAnim = AnimationUtils.loadAnimation(this, R.anim.anim_btn_click);
        songFromLeft = AnimationUtils.loadAnimation(this, R.anim.anim_song_from_left);
        animationBtnListener();
        animationSongFromLeftListener();
    }

    /**
     * Assets must be listed before the app adapter is built, and getMusic must run before the
     * phone adapter is built, because each adapter gets its list here.
     */
    private void initViews() throws Exception {
        BannerHolder = findViewById(R.id.bannerHolder);
        songPlaying = findViewById(R.id.textViewSongPlaying);
        mediaPlayer = new MediaPlayer();
        btnSave = findViewById(R.id.btnSave);
        btnBack = findViewById(R.id.btnBack);
        btnAppSongs = findViewById(R.id.defaultSongs_activity_btn);
        btnPhoneSongs = findViewById(R.id.melodies_activity_btn);

        phoneSongTitles = new ArrayList<>();
        arrayListPathsPhone = new ArrayList<>();

        mediaPlayer.release();
        mediaPlayer = new MediaPlayer();

        getMelodiesFromAssets();

        try {
            appSongsRecyclerView = findViewById(R.id.songsFromApp);
            appSongsLayoutManager = new LinearLayoutManager(this);
            appSongsRecyclerView.setLayoutManager(appSongsLayoutManager);
            // tonePickedID is still its default 0 here, because it is only resolved at the end of
            // this method; onCreate then corrects both adapters with setPickedSong.
            appSongsAdapter = new AlarmsSoundsAdapter(this, arrayOfMelodyNames, tonePickedID, this);
            appSongsRecyclerView.setAdapter(appSongsAdapter);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.errorTryAgainText), Toast.LENGTH_SHORT).show();
            finish();
        }
        // If the MediaStore query throws, both phone lists are reset to empty, so the phone
        // adapter below still gets a list.
        try {
            getMusic();
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.errorTryAgainText), Toast.LENGTH_SHORT).show();
            phoneSongTitles = new ArrayList<>();
            arrayListPathsPhone = new ArrayList<>();
        }
        phoneSongsRecyclerView = findViewById(R.id.songsFromPhone);
        phoneSongsLayoutManager = new LinearLayoutManager(this);
        phoneSongsRecyclerView.setLayoutManager(phoneSongsLayoutManager);
        phoneSongsAdapter = new PhoneSoundsAdapter(this, phoneSongTitles, tonePickedID, this);
        phoneSongsRecyclerView.setAdapter(phoneSongsAdapter);

        bg_AppSongs = findViewById(R.id.bg_defaultSongs_btn);
        bg_PhoneSongs = findViewById(R.id.bg_melodies_btn);
        btnVibration = findViewById(R.id.vibration_activity_btn);
        bg_Vibration = findViewById(R.id.bg_vibration_btn);

        // Nothing is playing yet, so setVibrationON only stores the flag and sets the button
        // image.
        if (vibrationOnOFF) {
            setVibrationON();
        } else {
            setVibrationOFF();
        }

        // Resolves tonePickedPath to a row index in the list the saved tone came from.
        if (!appOrPhone) {
            findAppSongPosition();
        } else {
            findPhoneSongPosition();
        }

    }

    /**
     * Lists the "Melodies" asset folder and keeps three index-aligned lists: file name,
     * "Melodies/"+name, and an open descriptor. For example, files a.mp3 and b.mp3 give names
     * [a.mp3, b.mp3] and resources [Melodies/a.mp3, Melodies/b.mp3]. AssetManager.openFd throws
     * for assets stored compressed; any such failure resets both string lists to empty, while
     * descriptors already opened stay in assetFileArray.
     */
    public void getMelodiesFromAssets() {
        arrayOfMelodyResources = new ArrayList<>();
        arrayOfMelodyNames = new ArrayList<>();
        try {
            String[] list = getAssets().list("Melodies");
            for (int i = 0; i < list.length; i++) {
                String assetsMelodyName = list[i];
                arrayOfMelodyResources.add("Melodies/" + assetsMelodyName);
                arrayOfMelodyNames.add(assetsMelodyName);
                AssetFileDescriptor afd = getAssets().openFd(arrayOfMelodyResources.get(i));
                assetFileArray.add(afd);
            }
        } catch (Exception e) {
            arrayOfMelodyResources = new ArrayList<>();
            arrayOfMelodyNames = new ArrayList<>();
        }
    }

    /**
     * Compares the saved path with the MediaStore file paths, ignoring case. Setting i to the size
     * ends the loop at the first match; an empty path or no match gives -1.
     */
    private void findPhoneSongPosition() {
        boolean melodyFound = false;
        if (!tonePickedPath.equalsIgnoreCase("")) {
            for (int i = 0; i < arrayListPathsPhone.size(); i++) {
                if (tonePickedPath.equalsIgnoreCase(arrayListPathsPhone.get(i))) {
                    melodyFound = true;
                    tonePickedID = i;
                    i = arrayListPathsPhone.size();
                }
            }
        }
        if (!melodyFound) {
            tonePickedID = -1;
        }
    }

    private void findAppSongPosition() {
        boolean melodyFound = false;
        if (tonePickedPath != null && !tonePickedPath.equalsIgnoreCase("")) {
            for (int i = 0; i < arrayOfMelodyResources.size(); i++) {
                if (tonePickedPath.equalsIgnoreCase(arrayOfMelodyResources.get(i))) {
                    melodyFound = true;
                    tonePickedID = i;
                    i = arrayOfMelodyResources.size();
                }
            }
        }
        if (!melodyFound) {
            tonePickedID = -1;
        }
    }


    private void initListeners() throws Exception {
        btnSave.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnPhoneSongs.setOnClickListener(this);
        btnAppSongs.setOnClickListener(this);
        btnVibration.setOnClickListener(this);
    }

    /**
     * Only plays the press animation and records which button was tapped; the action itself runs
     * in onAnimationEnd of btnClickAnim, after the animation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnSave:
                btnSave.startAnimation(btnClickAnim);
                idBtnClick = 1;
                break;

            case R.id.btnBack:
                btnBack.startAnimation(btnClickAnim);
                idBtnClick = 2;
                break;

            case R.id.defaultSongs_activity_btn:
                btnAppSongs.startAnimation(btnClickAnim);
                idBtnClick = 3;
                break;

            case R.id.melodies_activity_btn:
                btnPhoneSongs.startAnimation(btnClickAnim);
                idBtnClick = 4;
                break;

            case R.id.vibration_activity_btn:
                btnVibration.startAnimation(btnClickAnim);
                idBtnClick = 5;
                break;

            default:
                break;

        }

    }

    /**
     * Queries all columns of external audio and appends DISPLAY_NAME and DATA for every row. It
     * appends without clearing, so callers refilling the lists must clear them first. A null
     * cursor adds nothing, and the cursor is closed in both non-null branches.
     */
    public void getMusic() throws Exception {
        ContentResolver contentResolver = getContentResolver();
        Uri songUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor songCursor = contentResolver.query(songUri, null, null, null, null);

        // moveToFirst returns false for an empty result, which leaves the lists unchanged.
        if (songCursor != null && songCursor.moveToFirst()) {
            int songLocation = songCursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            int songTitle = songCursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
            do {
                String currentTitle = songCursor.getString(songTitle);
                // Titles and file paths are appended together, so phoneSongTitles and
                // arrayListPathsPhone share indices. phoneSongClicked reads both with one
                // position.
                phoneSongTitles.add(currentTitle);
                String currentLocation = songCursor.getString(songLocation);
                arrayListPathsPhone.add(currentLocation);
            } while (songCursor.moveToNext());
            songCursor.close();
        } else if (songCursor != null) {
            songCursor.close();
        }
    }

    private void animationBtnListener() {
        btnClickAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                switch (idBtnClick) {
                    case 1:
                        // Save writes the current choice into the launching Intent and returns it
                        // with RESULT_OK; onBackPressed then only finishes.
                        mIntent.putExtra("TonePickedPath", tonePickedPath);
                        mIntent.putExtra("Vibrate", vibrationOnOFF);
                        mIntent.putExtra("AppOrPhone", appOrPhone);
                        setResult(RESULT_OK, mIntent);
                        onBackPressed();
                        break;

                    case 2:
                        // Back returns RESULT_CANCELED. When showAd shows an interstitial,
                        // finishing waits for onInterstitialClose; otherwise, or with no manager,
                        // the screen finishes now.
                        setResult(RESULT_CANCELED, mIntent);
                        if (AdsManager.getInstance() == null || !AdsManager.getInstance().showAd(getString(R.string.Ad))) {
                            finish();
                        }
                        break;

                    case 3:

                        // Shows the asset list, hides the phone list, and marks the asset tab as
                        // selected.
                        if (appSongsRecyclerView != null)
                            appSongsRecyclerView.setVisibility(View.VISIBLE);
                        if (phoneSongsRecyclerView != null)
                            phoneSongsRecyclerView.setVisibility(View.GONE);

                        setToneState(R.drawable.btn_holder_selected_1, R.drawable.btn_holder_1);
                        break;

                    case 4:

                        // The phone list is shown only with the storage permission; otherwise a
                        // request is made and onRequestPermissionsResult shows the list on grant.
                        // If the permission was already held, checkPermissionGranted only sets the
                        // flag, so the list appears on the next tap.
                        if (permissionGranted) {
                            if (appSongsRecyclerView != null) appSongsRecyclerView.setVisibility(View.GONE);
                            if (phoneSongsRecyclerView != null) phoneSongsRecyclerView.setVisibility(View.VISIBLE);
                            setToneState(R.drawable.btn_holder_1, R.drawable.btn_holder_selected_1);
                        } else {
                            checkPermissionGranted();
                        }
                        break;

                    case 5:
                        if (vibrationOnOFF) {
                            setVibrationOFF();
                        } else {
                            setVibrationON();
                        }
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * img1 goes into the asset tab background and img2 into the phone tab background. Glide
     * failures, including OutOfMemoryError, are logged and ignored.
     */
    private void setToneState(int img1, int img2) {
        try {
            if (bg_AppSongs != null) GlideApp.with(this).load(img1).into(bg_AppSongs);
            if (bg_PhoneSongs != null) GlideApp.with(this).load(img2).into(bg_PhoneSongs);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Vibration starts at once only if a preview is playing; otherwise the flag makes
     * startVibration act on the next preview.
     */
    private void setVibrationON() {
        try {
            vibrationOnOFF = true;
            if (mediaPlayer.isPlaying()) {
                startVibration();
            }
            if (bg_Vibration != null) GlideApp.with(this).load(R.drawable.btn_holder_selected_1).into(bg_Vibration);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels any vibration already running, so turning the toggle off also stops it during a
     * preview.
     */
    private void setVibrationOFF() {
        try {
            vibrationOnOFF = false;
            mVibrator.cancel();
            if (bg_Vibration != null) GlideApp.with(this).load(R.drawable.btn_holder_1).into(bg_Vibration);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches request READ_EXTERNAL_STORAGE with request code 2, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private void checkPermissionGranted() {
        if (ContextCompat.checkSelfPermission(AlarmSoundActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {

                ActivityCompat.requestPermissions(AlarmSoundActivity.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSION_REQUEST);
            } else {
                ActivityCompat.requestPermissions(AlarmSoundActivity.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSION_REQUEST);
            }
        } else {
            permissionGranted = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSION_REQUEST: {
                // Only one permission is requested, so only grantResults[0] is checked. An empty
                // array, as when the request is interrupted, counts as denied and shows the toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(AlarmSoundActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        permissionGranted = true;
                        // The phone list read at start, without the permission, is read again.
                        try {
                            // The lists are cleared first because getMusic appends;
                            // notifyDataSetChanged then lets the adapter show the refilled rows.
                            phoneSongTitles.clear();
                            arrayListPathsPhone.clear();
                            getMusic();
                        } catch (Exception e) {
                            phoneSongTitles.clear();
                            arrayListPathsPhone.clear();
                        }
                        if (phoneSongsAdapter != null) phoneSongsAdapter.notifyDataSetChanged();
                        if (appSongsRecyclerView != null) appSongsRecyclerView.setVisibility(View.GONE);
                        if (phoneSongsRecyclerView != null) phoneSongsRecyclerView.setVisibility(View.VISIBLE);
                        setToneState(R.drawable.btn_holder_1, R.drawable.btn_holder_selected_1);
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.permissionNotGrantedText), Toast.LENGTH_SHORT).show();
                }

                return;
            }
        }
    }


    /**
     * Keeps the playing label visible only while songFromLeft runs; the completion listeners make
     * it visible again after playback ends.
     */
    private void animationSongFromLeftListener() {
        songFromLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (songPlaying != null)
                    songPlaying.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (songPlaying != null)
                    songPlaying.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Returns true when a preview starts and false when playback is stopped or fails. For example,
     * if asset row 3 is playing, tapping row 3 stops it and returns false, while tapping row 5
     * tells the app adapter row 3 finished, stops, plays row 5 and returns true. If a phone row
     * was playing, the phone adapter is told instead.
     */
    public boolean appSongClicked(int adapterPosition) {
        try {
            if (mediaPlayer.isPlaying()) {
                if (checkFromWhereIsPlaying) {
                    phoneSongsAdapter.songFinished(oldPosition);
                } else {
                    if (oldPosition == adapterPosition) {
                        songPlaying.setText("");
                        songPlaying.clearAnimation();
                        mVibrator.cancel();
                        songFinished = true;
                        mediaPlayer.stop();
                        return false;
                    }
                    appSongsAdapter.songFinished(oldPosition);
                }
                songPlaying.clearAnimation();
                mVibrator.cancel();
                songFinished = true;
                mediaPlayer.stop();
            }
            // The position and source are recorded before playback so the next tap can find and
            // reset this row.
            oldPosition = adapterPosition;
            checkFromWhereIsPlaying = false;
            songPlaying.setText(arrayOfMelodyNames.get(adapterPosition));
            final int position = adapterPosition;
            // Plays the asset inside the APK through its descriptor, offset and length. The
            // descriptor stays open for later previews until onDestroy.
            AssetFileDescriptor afd = assetFileArray.get(adapterPosition);
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // prepare is synchronous, so start below can follow without waiting for a callback.
            mediaPlayer.prepare();
            // On natural end, stops vibration, resets the label and tells the app adapter this row
            // finished.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    mVibrator.cancel();

                    songPlaying.clearAnimation();
                    songPlaying.setVisibility(View.VISIBLE);

                    songFinished = true;
                    appSongsAdapter.songFinished(position);
                }
            });
            startVibration();
            songPlaying.startAnimation(songFromLeft);
            songFinished = false;
            mediaPlayer.start();
            return true;
        } catch (Exception e) {
            if (mediaPlayer != null) mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            return false;
        }
    }

    /**
     * Mirrors appSongClicked for the phone list, with checkFromWhereIsPlaying set to true.
     * MediaPlayer.create returns null when it cannot open the file; the next call then throws,
     * which the catch turns into a false result.
     */
    public boolean phoneSongClicked(int adapterPosition) {
        try {
            if (mediaPlayer.isPlaying()) {
                if (!checkFromWhereIsPlaying) {
                    appSongsAdapter.songFinished(oldPosition);
                } else {
                    if (oldPosition == adapterPosition) {
                        songPlaying.setText("");
                        songPlaying.clearAnimation();
                        mVibrator.cancel();
                        songFinished = true;
                        mediaPlayer.stop();
                        return false;
                    }
                    phoneSongsAdapter.songFinished(oldPosition);
                }

                songPlaying.clearAnimation();
                mVibrator.cancel();
                songFinished = true;
                mediaPlayer.stop();
            }
            oldPosition = adapterPosition;
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            checkFromWhereIsPlaying = true;
            songPlaying.setText(phoneSongTitles.get(adapterPosition));
            // The stored DATA value is a file path, parsed into a Uri for MediaPlayer.create.
            Uri mUri = Uri.parse(arrayListPathsPhone.get(adapterPosition));
            mediaPlayer.release();
            // MediaPlayer.create returns an already prepared player, so start can be called
            // directly.
            mediaPlayer = MediaPlayer.create(getApplicationContext(), mUri);
            final int position = adapterPosition;
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mVibrator.cancel();
                    songPlaying.clearAnimation();
                    songPlaying.setVisibility(View.VISIBLE);
                    songFinished = true;
                    phoneSongsAdapter.songFinished(position);
                }
            });
            songPlaying.startAnimation(songFromLeft);
            startVibration();
            songFinished = false;
            mediaPlayer.start();
            return true;
        } catch (Exception e) {
            if (mediaPlayer != null) mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            return false;
        }
    }

    /**
     * pos is an index into the list named by appOrPhone's current value. The highlight in the
     * other list is cleared so only one row looks chosen.
     */
    public void setTonePath(int pos) {
        if (appOrPhone) {
            tonePickedPath = arrayListPathsPhone.get(pos);
            appSongsAdapter.setPickedSong(-1);
        } else {
            tonePickedPath = arrayOfMelodyResources.get(pos);
            phoneSongsAdapter.setPickedSong(-1);
        }
    }

    /**
     * With repeat index 0, the pattern {0, 600, 0} (no delay, 600 ms on, no pause) loops without
     * stopping until mVibrator.cancel() is called.
     */
    private void startVibration() {
        if (vibrationOnOFF) {
            long[] pattern = {0, 600, 0};
            mVibrator.vibrate(pattern, 0);
        }
    }

    /**
     * Releases the player, stops vibration, closes every asset descriptor, clears Glide's memory
     * cache and destroys the banner, which is the holder's first child.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mVibrator.cancel();
        }
        for (AssetFileDescriptor afd : assetFileArray) {
            try {
                afd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            GlideApp.get(this).clearMemory();
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        if(BannerHolder != null && BannerHolder.getChildCount() > 0){
            ((AdView)BannerHolder.getChildAt(0)).destroy();
        }
    }

    /**
     * Finishes without calling setResult, so the result is whatever was set before, such as Save's
     * RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * This callback and the other empty ones below need no action on this screen.
     */
    @Override
    public void onInterstitialLoaded(String name) {
    }

    /**
     * Destroys the clicked banner and puts a fresh one from the manager in its place.
     */
    @Override
    public void onBannerClicked() {
        if (BannerHolder.getChildCount() > 0) {
            ((AdView) BannerHolder.getChildAt(0)).destroy();
            BannerHolder.removeAllViews();
            if (AdsManager.getInstance() != null) {
                BannerHolder.addView(AdsManager.getInstance().getBanner(this));
            }
        }
    }

    /**
     * The holder is shown only once a banner loads and is hidden again when loading fails.
     */
    @Override
    public void onBannerLoaded() {
        if (BannerHolder != null) BannerHolder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBannerFailedToLoad() {
        if (BannerHolder != null) BannerHolder.setVisibility(View.GONE);
    }

    /**
     * Completes the Back path when an interstitial was shown before closing.
     */
    @Override
    public void onInterstitialClose(String name) {
        finish();
    }

    @Override
    public void onRewardedVideoEnds(String name, boolean finished) {

    }

    @Override
    public void onInterstitialShow(String name) {

    }

    @Override
    public void onNativeClicked() {

    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd nativeAd) {

    }

}
