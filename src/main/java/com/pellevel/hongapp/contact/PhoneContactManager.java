package com.pellevel.hongapp.contact;

import android.content.Context;

/**
 * The app-wide holder of the context that phone contacts are read through; SealApp sets it up
 * once at start.
 */
public class PhoneContactManager {
    private static final PhoneContactManager INSTANCE = new PhoneContactManager();

    private Context context;

    private PhoneContactManager() {
    }

    public static PhoneContactManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
