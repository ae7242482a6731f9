/*
 * Shows the splash layout, starts LaunchActivity at once and finishes itself so that Back does not
 * return to the splash.
 */
package ru.zenvitra.restfortheeyes;

import android.content.Intent;
import android.os.Bundle;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // hide the action bar
        getSupportActionBar().hide();

        setContentView(R.layout.activity_splash);

        ConstraintLayout splash = findViewById(R.id.start_splash);

        Intent intent = new Intent(this, LaunchActivity.class);
        startActivity(intent);
        finish();
    }
}
