/*
 * Preference store for user entries built on BaseSharedPreference: it defines key strings for user
 * name, password, user ID and session ID, and has no methods beyond a constructor forwarding
 * context and name.
 */
package com.zaldavik.f2b.bridge.cache.sharePref;

import android.content.Context;

import com.zaldavik.f2b.capabilities.cache.BaseSharedPreference;

public class EBSharedPrefUser extends BaseSharedPreference {

    //用户名
    public static final String USER_NAME = "user_name";

    //密码
    public static final String PASSWORD = "password";

    //用户ID
    public static final String ID = "id";

    //sessionID
    public static final String SESSIONID = "sessionid";

    public EBSharedPrefUser(Context context, String name) {
        super(context, name);
    }

}
