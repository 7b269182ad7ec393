/*
 * Tracks a single activity through application-wide lifecycle callbacks, turning its
 * keep-screen-on flag on at resume and off at pause.
 */
package com.mivevio.parkcharge.utils.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * Follows one activity's lifecycle through the application's callbacks: while the activity is in
 * the foreground its screen is kept on (the camera screen waits on the preview without touches),
 * and the helper removes itself when the activity is destroyed.
 */
public class ActivityLifecycleHelper implements Application.ActivityLifecycleCallbacks {

    private final Activity activity;

    public ActivityLifecycleHelper(Activity activity) {
        this.activity = activity;
        // Registration happens here, so the helper must be built before the activity resumes, or
        // the flag waits for the next resume.
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The application reports every activity, so only the tracked instance is touched.
        if (activity == this.activity) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == this.activity) {
            // Clearing on pause lets the screen sleep again once this activity is covered or left.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == this.activity) {
            // Unregistering drops the application's reference to the helper and, through it, to
            // the activity, which would otherwise stay reachable after its destroy.
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }
}
