package com.bestgo.adsplugin.ads.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import ads.core.AdAppHelper;
import ads.core.NativeLoader;

/**
 * A short loading screen shown before a full-screen ad; it ends itself after LOADING_MS and
 * then runs the Facebook loader's pending show.
 */
public class LoadingActivity extends Activity {
    public static final long LOADING_MS = 1000;
    public static boolean showing;

    public static boolean isShowing(Context context) {
        return showing;
    }

    /** Puts the loading screen up, unless it is up already, for an ad shown at once over it. */
    public static boolean showLoadingWindow(Context context) {
        if (!showing) {
            Intent intent = new Intent(context, LoadingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return true;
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
        NativeLoader loader = AdAppHelper.getInstance(this).facebook;
        if (loader.adCallback != null) {
            loader.adCallback.onLoadingFinished();
            loader.adCallback = null;
        }
    }
}
