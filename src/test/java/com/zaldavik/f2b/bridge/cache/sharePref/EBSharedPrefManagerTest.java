package com.zaldavik.f2b.bridge.cache.sharePref;

import com.zaldavik.f2b.bridge.BridgeFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EBSharedPrefManagerTest {

    /**
     * The consent marker and the login WelcomeActivity reads back, also after a new start.
     */
    @Test
    public void userInfoSurvivesARestart() {
        EBSharedPrefManager manager = (EBSharedPrefManager) BridgeFactory.getBridge("com.zaldavik.f2b.SHARED_PREFERENCE");
        assertEquals("", manager.getKDPreferenceUserInfo().getString("sessionid", ""));
        manager.getKDPreferenceUserInfo().saveString("sessionid", "SSS");
        manager.getKDPreferenceUserInfo().saveString("user_name", "13800000001");
        manager.getKDPreferenceUserInfo().saveString("id", "1");
        assertEquals("SSS", manager.getKDPreferenceUserInfo().getString("sessionid", ""));

        EBSharedPrefManager restarted = new EBSharedPrefManager();
        restarted.initOnApplicationCreate(RuntimeEnvironment.getApplication());
        assertEquals("SSS", restarted.getKDPreferenceUserInfo().getString("sessionid", ""));
        assertEquals("13800000001", restarted.getKDPreferenceUserInfo().getString("user_name", ""));
        assertEquals("1", restarted.getKDPreferenceUserInfo().getString("id", ""));
    }
}
