package com.soltator.pdfreader;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class LaunchScreenActivity extends AppCompatActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This sets no content view. It only starts BrowsePDFActivity and then leaves the back
        // stack, so back on the main screen leaves the app.
        Intent intent = new Intent(this, BrowsePDFActivity.class);
        startActivity(intent);
        finish();
    }
}
