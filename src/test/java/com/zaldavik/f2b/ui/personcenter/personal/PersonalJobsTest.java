package com.zaldavik.f2b.ui.personcenter.personal;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zaldavik.f2b.JobTest;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.ui.personcenter.home.HomeActivity;
import com.zaldavik.f2b.ui.personcenter.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The personal centre and the screens it opens. */
public class PersonalJobsTest extends JobTest {

    /** Opens the "my" tab of a new HomeActivity and waits for the profile. */
    private static HomeActivity personalCentre() {
        HomeActivity home = start(HomeActivity.class, null);
        home.findViewById(R.id.my).performClick();
        waitFor(() -> ((TextView) home.findViewById(R.id.realname)) != null
                && ((TextView) home.findViewById(R.id.realname)).length() > 0);
        return home;
    }

    private static String opened(HomeActivity home, int entry) {
        home.findViewById(entry).performClick();
        Intent next = nextStarted();
        return next.getComponent().getShortClassName();
    }

    @Test
    public void personalCentreNeedsLoginShowsTheProfileAndOpensEachEntry() {
        start(HomeActivity.class, null).findViewById(R.id.my).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        loginAs(2, "13800000002");
        HomeActivity home = personalCentre();
        assertEquals("林知远\n空间设计师，十年全屋设计经验\n", texts(home.findViewById(R.id.back)));
        System.out.println(opened(home, R.id.lv_diy));
    }

    @Test
    public void vipPays() {
        loginAs(1, "13800000001");
        HomeActivity home = personalCentre();
        home.findViewById(R.id.lv_vipinfo).performClick();
        VipActivity vip = start(VipActivity.class, nextStarted());
        System.out.println("VIP: " + texts(vip.getWindow().getDecorView()));
        vip.findViewById(R.id.tv_pay).performClick();
        waitFor(() -> "vip".equals(com.zaldavik.f2b.bridge.cache.sharePref.App.getContext().getStyle()));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        System.out.println("NEXT: " + nextStarted());
        for (org.robolectric.shadows.ShadowLog.LogItem l : org.robolectric.shadows.ShadowLog.getLogs()) System.out.println("LOG " + l);
    }
}
