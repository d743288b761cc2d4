/*
 * A single shared keeper holds the bridges handed to it by BridgeFactory.init and forwards the
 * application's create and quit calls to each of them, in the order they were registered. Only
 * bridges passed to trustBridgeLifeCycle receive these calls.
 */
package com.zaldavik.f2b.bridge;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes the application's start and quit on to every bridge registered with it.
 */
public class BridgeLifeCycleSetKeeper implements BridgeLifeCycleListener {

    private static final BridgeLifeCycleSetKeeper instance = new BridgeLifeCycleSetKeeper();

    private final List<BridgeLifeCycleListener> listeners = new ArrayList<>();

    public static BridgeLifeCycleSetKeeper getInstance() {
        return instance;
    }

    /**
     * A listener already in the list, as judged by equals, is not added again, so each held
     * listener is called once per forwarded event.
     */
    public void trustBridgeLifeCycle(BridgeLifeCycleListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void initOnApplicationCreate(Context context) {
        for (BridgeLifeCycleListener listener : listeners) {
            listener.initOnApplicationCreate(context);
        }
    }

    @Override
    public void clearOnApplicationQuit() {
        for (BridgeLifeCycleListener listener : listeners) {
            listener.clearOnApplicationQuit();
        }
    }
}
