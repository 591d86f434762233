package com.bestgo.adsplugin.ads.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

/** A short loading screen shown before a full-screen ad; it ends itself after LOADING_MS. */
public class LoadingActivity extends Activity {
    public static final long LOADING_MS = 1000;
    public static boolean showing;

    public static boolean isShowing(Context context) {
        return showing;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showing = true;
        setContentView(new ProgressBar(this));
        new Handler(Looper.getMainLooper()).postDelayed(this::finish, LOADING_MS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        showing = false;
    }
}
