/*
 * Drives WelcomeActivity through its launch consent dialog. The first test checks the dialog's two
 * linked titles and that the second link opens ProvacyActivity. It then checks that confirming
 * stores "SSS" under "sessionid", and that HomeActivity starts after a one-second delay while the
 * welcome screen finishes. A second launch must then show no new dialog. The second test closes
 * the dialog and expects the screen to finish with nothing saved and nothing started.
 */
package com.zaldavik.f2b.ui.personcenter;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.zaldavik.f2b.JobTest;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.EBSharedPrefManager;
import com.zaldavik.f2b.ui.personcenter.home.HomeActivity;
import com.zaldavik.f2b.ui.personcenter.web.ProvacyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start job: consent on the first launch, straight to HomeActivity after it. */
public class WelcomeActivityTest extends JobTest {

    /**
     * Reads the "sessionid" entry of the shared user preferences, or "" when it is absent;
     * confirming consent is what stores "SSS" there.
     */
    private static String marker() {
        return ((EBSharedPrefManager) BridgeFactory.getBridge("com.zaldavik.f2b.SHARED_PREFERENCE"))
                .getKDPreferenceUserInfo().getString("sessionid", "");
    }

    @Test
    public void firstLaunchAsksConsentThenOpensHomeAndLaterLaunchesSkipIt() {
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = (TextView) dialog.findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Spans are listed in text order, so links[0] covers the service agreement title and
        // links[1] the privacy policy title.
        assertEquals("《服务协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        links[1].onClick(content);
        assertEquals(ProvacyActivity.class.getName(), nextStarted().getComponent().getClassName());

        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("SSS", marker());
        // HomeActivity starts only after the main looper has run a second of posted time.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        start(WelcomeActivity.class, null);
        // The latest dialog still being the first one shows that the second launch put up no
        // consent dialog.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void closingTheConsentFinishesWithoutSaving() {
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.lv_close).performClick();
        assertTrue(welcome.isFinishing());
        assertEquals("", marker());
        assertNull(nextStarted());
    }
}
