package com.quavoza.helper;

import android.app.Application;

/**
 * Keeps the application instance, so helpers without a context of their own can reach one.
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }
}
