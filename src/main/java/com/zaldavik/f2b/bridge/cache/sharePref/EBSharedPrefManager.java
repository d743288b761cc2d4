package com.zaldavik.f2b.bridge.cache.sharePref;

import android.content.Context;

import com.zaldavik.f2b.bridge.BridgeLifeCycleListener;

/**
 * Owns the preference stores; they are opened when the application starts.
 */
public class EBSharedPrefManager implements BridgeLifeCycleListener {

    /**
     * The name of the preferences file. Renaming it leaves values already saved behind in the old
     * file.
     */
    private static final String USER_INFO = "user_info";

    /**
     * Null until initOnApplicationCreate runs, so getKDPreferenceUserInfo returns null before the
     * application has started.
     */
    private EBSharedPrefUser kdPreferenceUserInfo;

    @Override
    public void initOnApplicationCreate(Context context) {
        kdPreferenceUserInfo = new EBSharedPrefUser(context, USER_INFO);
    }

    @Override
    public void clearOnApplicationQuit() {
    }

    /**
     * The store of the signed-in user's name, id, password and sessionid.
     */
    public EBSharedPrefUser getKDPreferenceUserInfo() {
        return kdPreferenceUserInfo;
    }
}
