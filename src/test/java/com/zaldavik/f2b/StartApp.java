package com.zaldavik.f2b;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The README's start command (not part of the test run): launches the manifest's launcher activity
 * under Robolectric with the stand-in backend running, agrees to the consent dialog and prints what
 * each screen it reaches shows.
 */
public class StartApp extends JobTest {

    @Test
    public void start() throws Exception {
        // This is the activity the manifest marks as launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity welcome = show(launch);
        Dialog consent = ShadowDialog.getLatestDialog();
        // The code allows for no dialog at all, or one already closed.
        if (consent != null && consent.isShowing()) {
            System.out.println("== dialog ==\n" + texts(consent.getWindow().getDecorView()));
            consent.findViewById(R.id.tv_confirm).performClick();
        }
        // Runs main-looper tasks due within the next second, such as a delayed move to the next
        // screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = nextStarted();
        // If no next screen was started, only the first is printed.
        if (next == null) return;
        Activity home = show(next);
        // Lets the first screen's requests to the backend come back before it is printed.
        long end = System.currentTimeMillis() + 3000;
        // This is a fixed three-second wait, not a condition, so it always takes the full time.
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        System.out.println("== " + home.getClass().getSimpleName() + " ==\n" + texts(home.getWindow().getDecorView()));
    }

    private static Activity show(Intent intent) throws Exception {
        // The component must name an Activity class, or asSubclass throws.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = start(screen, intent);
        System.out.println("== " + screen.getSimpleName() + " ==\n" + texts(activity.getWindow().getDecorView()));
        return activity;
    }
}
