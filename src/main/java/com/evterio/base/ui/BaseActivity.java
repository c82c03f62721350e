package com.evterio.base.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * Screens with a coloured status bar.
 */
public class BaseActivity extends AppCompatActivity {

    /** Colours the status bar. */
    public void setImmersiveStatusBar(boolean darkIcons, int color) {
        getWindow().setStatusBarColor(color);
    }
}
