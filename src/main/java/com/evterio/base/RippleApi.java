/*
 * Process-wide singleton that keeps the Application and app name passed to init. init must run
 * before getContext or getCommentType, which return null until then.
 */
package com.evterio.base;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context and the app's name for every module.
 */
public class RippleApi {

    private static final RippleApi INSTANCE = new RippleApi();

    /**
     * Null until init.
     */
    private Application application;
    private String appName;

    public static RippleApi getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appName) {
        this.application = application;
        this.appName = appName;
    }

    public Context getContext() {
        return application;
    }

    /** The comment type this app files its comments under. */
    public String getCommentType() {
        return appName;
    }
}
