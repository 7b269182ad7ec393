package com.mivevio.parkcharge.ui.view;

import com.a.a.o;

/**
 * Adds pause and resume callbacks, each taking an o time.
 */
public interface PauseResumeListener extends MessageListener {
    void onPause2(o time);
    void onResume2(o time);
}
