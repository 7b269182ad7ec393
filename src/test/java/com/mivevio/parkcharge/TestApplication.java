/*
 * A test-only application that resets one library static and then runs ClientApplication's normal
 * start-up.
 */
package com.mivevio.parkcharge;

import com.bumptech.glide.request.target.ViewTarget;

import org.robolectric.util.ReflectionHelpers;

/**
 * The application as the tests start it (robolectric.properties): each test gets a new application
 * in the same class loader, while Glide's tag id is a static that may be set only once a process, so
 * it is cleared before ClientApplication sets it again.
 */
public class TestApplication extends ClientApplication {
    @Override
    public void onCreate() {
        // This must come before super.onCreate(); reflection reaches the private static field and
        // gets round the once-only rule.
        ReflectionHelpers.setStaticField(ViewTarget.class, "tagId", null);
        super.onCreate();
    }
}
