package com.lorvirio.helpers;

import android.content.Context;

import com.lorvirio.activity.MainActivity;

import java.util.ArrayList;

/**
 * App-wide values shared between screens: the drawable ids of the cards and tutorial pages, and
 * the running main screen.
 */
public class Constants {

    private static Constants instance;

    /**
     * Drawable ids of card_0, card_1, ... in order.
     */
    public ArrayList<Integer> cards;

    /**
     * Drawable ids of tutorial_0, tutorial_1, ... in order.
     */
    public ArrayList<Integer> tutorial;

    /**
     * The main screen while it exists, so another screen can close it.
     */
    public MainActivity mainActivity;

    private Constants() {
    }

    public static synchronized Constants getInstance() {
        if (instance == null) {
            instance = new Constants();
        }
        return instance;
    }

    /**
     * Adds to list the ids of the drawables named prefix + 0, prefix + 1, ... and stops at the
     * first number that has no drawable.
     */
    public void listDrawables(String prefix, Context context, ArrayList<Integer> list) {
        String packageName = context.getPackageName();
        for (int i = 0; ; i++) {
            int id = context.getResources().getIdentifier(prefix + i, "drawable", packageName);
            if (id == 0) {
                break;
            }
            list.add(id);
        }
    }
}
