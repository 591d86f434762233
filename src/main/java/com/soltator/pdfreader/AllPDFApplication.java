/*
 * Sets up process-wide services once, at app start. attachBaseContext installs MultiDex before
 * onCreate runs. onCreate then publishes the singleton, starts Facebook event logging, configures
 * the splash ad listener with colours, texts and an intent for BrowsePDFActivity, and starts
 * Firebase Remote Config. The static fields instance and remoteConfig stay null until onCreate
 * assigns them, so any code reading them earlier gets null.
 */
package com.soltator.pdfreader;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import ads.core.AdAppHelper;
import ads.core.AdRequestSettings;
import ads.core.splash.SplashAdListener;
import app.pdf.viewer.util.AdConfigFactory;
import app.pdf.viewer.util.settings;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.pdf.newreader.R;

public class AllPDFApplication extends Application {


    public final String TAG = AllPDFApplication.class.getSimpleName();

    /**
     * Assigned in onCreate and returned by getInstance, which gives null if called before
     * onCreate.
     */
    public static AllPDFApplication instance;

    public static FirebaseRemoteConfig remoteConfig;

    public static synchronized AllPDFApplication getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs inside attachBaseContext, ahead of onCreate, so classes in secondary dex files
        // can load before any SDK setup touches them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        
         AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        
        Log.d(TAG, "app start...");
        // If resources are unavailable, the process kills itself here, because many lines below
        // call getResources() and getString().
        if(getResources() == null){
            Log.d(TAG, "app is replacing...kill");
            Process.killProcess(Process.myPid());
        }
        // Initialize the Facebook SDK

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        // The ad config cache is filled before the helper instance is fetched and given the
        // listener.
        AdAppHelper.adConfigCache = AdConfigFactory.create();
        SplashAdListener adListener = new SplashAdListener();
        Intent nextIntent = new Intent(this, BrowsePDFActivity.class);
        adListener.enabled = false;
        adListener.backgroundColor = getResources().getColor(R.color.splash_bg_color);
        adListener.buttonDrawable = R.drawable.splash_btn_select_all;
        adListener.iconRes = R.drawable.ic_launcher;
        adListener.appName = getString(R.string.app_name);
        adListener.accentColor = getResources().getColor(R.color.colorAccent);
        adListener.privacyText = getResources().getText(R.string.welcome_privacy);
        adListener.termsText = getResources().getText(R.string.welcome_terms);
        adListener.statementText = getResources().getText(R.string.welcome_statement);
        adListener.linkColor = getResources().getColor(R.color.splash_link_color);
        // Hands the listener the intent for BrowsePDFActivity built above.
        adListener.nextIntent = nextIntent;
        AdAppHelper.trackEvent(AdRequestSettings.trackingCategory,
                "YOUR_KEY_HERE");
        AdAppHelper.getInstance(getApplicationContext()).setListener(adListener);
        AdAppHelper.getInstance(getApplicationContext()).setTestMode(false);


        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600).build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // The fetch is asynchronous, so reads made before it completes return the values from the
        // XML defaults.
        remoteConfig.fetchAndActivate();

        // The authority is built from the package name, so a package "com.example" gives
        // "com.example.fileprovider".
        settings.authority = getPackageName() + ".fileprovider";
    }
}
