package com.zaldavik.f2b.bridge;

import android.content.Context;

import com.zaldavik.f2b.bridge.cache.localstorage.LocalFileStorageManager;
import com.zaldavik.f2b.bridge.cache.sharePref.EBSharedPrefManager;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.bridge.security.SecurityManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one instance of each bridge under its key; callers cast what getBridge returns.
 */
public class BridgeFactory {

    /**
     * The map is not synchronized and is only filled in init.
     */
    private static final Map<String, Object> bridges = new HashMap<>();

    /**
     * Creates the bridges; those tied to the application's lifetime are handed to
     * BridgeLifeCycleSetKeeper, which starts them.
     */
    public static void init(Context context) {
        bridges.put("com.zaldavik.f2b.HTTP", new OkHttpManager());
        bridges.put("com.zaldavik.f2b.SECURITY", new SecurityManager());
        EBSharedPrefManager sharedPrefManager = new EBSharedPrefManager();
        bridges.put("com.zaldavik.f2b.SHARED_PREFERENCE", sharedPrefManager);
        // Only the preference manager is registered, so it alone receives initOnApplicationCreate.
        // Its store stays null until that call.
        BridgeLifeCycleSetKeeper.getInstance().trustBridgeLifeCycle(sharedPrefManager);
        bridges.put("com.zaldavik.f2b.LOCAL_FILE_STORAGE", new LocalFileStorageManager());
    }

    public static Object getBridge(String key) {
        // Returns null for an unknown key or before init. Casting null succeeds, so the failure
        // shows only when the bridge is used.
        return bridges.get(key);
    }
}
