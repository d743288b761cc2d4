/*
 * Stand-in for ARCore's Session (com.google.ar.core), which no registry serves. No AR engine is
 * bundled and no camera frames are tracked: the session only answers that a configuration can
 * run, so the product page that opens one goes on as on a supported device.
 */
package com.google.ar.core;

import android.app.Activity;

public class Session {

    public Session(Activity activity) {
    }

    /**
     * Any configuration made by Config is supported.
     */
    public boolean isSupported(Config config) {
        // Device unchecked here, unlike ARCore.
        return config != null;
    }

    /**
     * Nothing is tracked, so there is nothing to stop.
     */
    public void pause() {
    }
}
