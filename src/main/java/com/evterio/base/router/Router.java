/*
 * Static launchers that start activities in other modules by their fully qualified class-name
 * strings. Every launcher funnels into launch, which turns an optional Bundle into the Intent's
 * extras.
 */
package com.evterio.base.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the screens of the other modules by class name, with the Bundle as the Intent's extras.
 */
public class Router {

    private static void launch(Context context, String className, Bundle bundle) {
        // setClassName with the context resolves the name inside the caller's own package. These
        // names are plain strings that the compiler does not check, so moving or renaming a target
        // activity must be mirrored here.
        Intent intent = new Intent().setClassName(context, className);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public static void launchHomeActivity(Context context, Bundle bundle) {
        launch(context, "com.evterio.fanchang.HomeActivity", bundle);
    }

    public static void launchFrequencyActivity(Context context, Bundle bundle) {
        launch(context, "com.evterio.frequencyroom.page.FrequencyActivity", bundle);
    }

    public static void launchLiveDetailActivity(Context context, Bundle bundle) {
        launch(context, "com.evterio.frequencyroom.page.LiveDetailActivity", bundle);
    }

    public static void launchUgcCreateActivity(Context context, Bundle bundle) {
        launch(context, "com.evterio.ugc.create.UgcCreateActivity", bundle);
    }
}
