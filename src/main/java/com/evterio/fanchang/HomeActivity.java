/*
 * Starts the app on a screen whose container holds the live list fragment.
 */
package com.evterio.fanchang;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evterio.frequencyroom.page.livelist.LiveListFragment;

/**
 * The launcher screen: the live list.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new LiveListFragment()).commit();
        }
    }
}
