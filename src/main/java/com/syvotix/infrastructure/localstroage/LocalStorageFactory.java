package com.syvotix.infrastructure.localstroage;

import android.content.Context;

/** Hands out the one LocalStorage of the application; each activity sets it up with its context. */
public class LocalStorageFactory {

    private static LocalStorage instance;

    public static void init(Context context) {
        instance = new LocalStorage(context.getApplicationContext());
    }

    public static LocalStorage getInstance() {
        return instance;
    }
}
