package ru.zenvitra.restfortheeyes;

import android.content.Intent;
import android.os.Bundle;

import androidx.constraintlayout.widget.ConstraintLayout;

import g.h_2;
import g.v_2;

/**
 * Entry screen that hands off to LaunchActivity immediately.
 */
public class SplashActivity extends h_2 {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // hide the action bar
        v_2 x = (v_2) r();
        if (!x.q) {
            x.q = true;
            x.g(false);
        }

        setContentView(R.layout.activity_splash);

        ConstraintLayout splash = findViewById(R.id.start_splash);

        Intent intent = new Intent(this, LaunchActivity.class);
        startActivity(intent);
        // Finishing here keeps Back from returning to the splash screen.
        finish();
    }
}
