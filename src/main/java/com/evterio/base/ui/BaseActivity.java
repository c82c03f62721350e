/*
 * Base activity with two helpers: a status bar colour and the shared title bar. setCommonTitle
 * must run after setContentView with a layout that holds R.id.toolbar and R.id.title; otherwise
 * findViewById yields null and the call throws.
 */
package com.evterio.base.ui;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.evterio.base.R;

/**
 * Screens with a coloured status bar.
 */
public class BaseActivity extends AppCompatActivity {

    /** Colours the status bar. */
    public void setImmersiveStatusBar(boolean darkIcons, int color) {
        // Window.setStatusBarColor is available from API 21 on.
        getWindow().setStatusBarColor(color);
    }

    /** The common title bar: its title, and back closes the screen. */
    protected void setCommonTitle(CharSequence title) {
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(title);
    }
}
