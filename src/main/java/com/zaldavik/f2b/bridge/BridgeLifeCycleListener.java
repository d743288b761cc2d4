/*
 * Hooks a component implements: one takes a Context at startup, one clears state at quit.
 */
package com.zaldavik.f2b.bridge;

import android.content.Context;

public interface BridgeLifeCycleListener {
    void initOnApplicationCreate(Context context);

    void clearOnApplicationQuit();
}
