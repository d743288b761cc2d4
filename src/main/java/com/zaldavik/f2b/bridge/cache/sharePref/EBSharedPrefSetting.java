/*
 * Preference store opened by name through BaseSharedPreference, adding two key constants for sound
 * and vibration reminders; its constructor only passes the context and name up.
 */
package com.zaldavik.f2b.bridge.cache.sharePref;

import android.content.Context;

import com.zaldavik.f2b.capabilities.cache.BaseSharedPreference;

public class EBSharedPrefSetting extends BaseSharedPreference {
    public static final String SOUND_REMINDER = "sound_reminder";
    public static final String VIBRATION_REMINDER = "vibration_reminder";

    public EBSharedPrefSetting(Context context, String name) {
        super(context, name);
    }

}
