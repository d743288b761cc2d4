/*
 * Runs the login screen against the test backend, always entered as a logged-out user through the
 * my tab of HomeActivity. Each test types into fields, taps and reads back the toast the tap leads
 * to. Modes are switched between SMS, password, register and reset with login_type, login_right
 * and forgetpassword. A successful flow ends in assertLoggedIn, which compares the App context,
 * the shared preferences and the screens started and finished.
 */
package com.zaldavik.f2b.ui.personcenter.login;

import android.widget.Button;
import android.widget.EditText;

import com.zaldavik.f2b.JobTest;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.bridge.cache.sharePref.EBSharedPrefManager;
import com.zaldavik.f2b.ui.personcenter.home.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okio.ByteString;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Logging in by password or SMS code, registering and resetting a password. */
public class LoginJobsTest extends JobTest {

    /**
     * Both are set by openLogin, and assertLoggedIn expects both to be finishing.
     */
    private HomeActivity home;
    private LoginActivity login;

    /** Opens the login screen the way a logged-out user does: the "my" tab of HomeActivity. */
    private void openLogin() {
        home = start(HomeActivity.class, null);
        home.findViewById(R.id.my).performClick();
        // The login screen is started from the intent the my tab produced, as a logged-out tap
        // leads there.
        login = start(LoginActivity.class, nextStarted());
    }

    private void type(int field, String text) {
        ((EditText) login.findViewById(field)).setText(text);
    }

    /** Taps a view and waits for the toast it leads to. */
    private String tap(int view) {
        // Clearing old toasts first makes the wait below see only the toast this tap causes.
        ShadowToast.reset();
        login.findViewById(view).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String saved(String key) {
        return ((EBSharedPrefManager) BridgeFactory.getBridge("com.zaldavik.f2b.SHARED_PREFERENCE"))
                .getKDPreferenceUserInfo().getString(key, "");
    }

    /** The user is stored with only the password's digest, HomeActivity opens again and both old screens close. */
    private void assertLoggedIn(String id, String phone, String password) {
        assertEquals(phone + " " + id, App.getContext().getPhone() + " " + App.getContext().getId());
        // The stored password is the hex SHA-256 of its UTF-8 bytes, so "123456" is compared by
        // its digest and never as plain text.
        assertEquals(phone + " " + id + " " + ByteString.encodeUtf8(password).sha256().hex(),
                saved("user_name") + " " + saved("id") + " " + saved("password"));
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing() && home.isFinishing());
    }

    @Test
    public void passwordLoginChecksItsFieldsAndShowsTheBackendsRefusal() {
        List<String> requests = loggedRequests();
        openLogin();
        // login_type switches to password login; the screen starts in SMS mode, as the next test
        // shows.
        login.findViewById(R.id.login_type).performClick();
        assertEquals("手机号不能为空", tap(R.id.login));
        type(R.id.phone, "13800000001");
        assertEquals("密码不能为空", tap(R.id.login));
        type(R.id.password, "000000");
        // The backend's refusal shows as a toast and the screen stays open.
        assertEquals("密码错误", tap(R.id.login));
        assertFalse(login.isFinishing());
        type(R.id.password, "123456");
        assertEquals("登录成功", tap(R.id.login));
        // loggedRequests was taken before the screen opened, so it holds this login's POST.
        assertTrue(requests.contains("POST /api/Login/login HTTP/1.1"));
        assertLoggedIn("1", "13800000001", "123456");
    }

    @Test
    public void smsLoginCountsDownAndRefusesAWrongCode() {
        openLogin();
        type(R.id.phone, "13800000004");
        assertEquals("发送成功", tap(R.id.getauth));
        Button code = login.findViewById(R.id.getauth);
        // After one second of countdown the button is disabled and shows a value from 50 to 59
        // seconds.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(code.isEnabled());
        assertTrue(code.getText().toString().matches("5\\d秒"));
        type(R.id.auth, "12345");
        assertEquals("验证码错误", tap(R.id.login));
        // server.smsCode gives the code the backend sent to this phone.
        type(R.id.auth, server.smsCode("13800000004"));
        assertEquals("登录成功", tap(R.id.login));
        // SMS login still stores the digest of the account's password 654321, though none was
        // typed.
        assertLoggedIn("4", "13800000004", "654321");
    }

    @Test
    public void registeringNeedsTheAgreement() {
        List<String> requests = loggedRequests();
        openLogin();
        // login_right switches the screen to registering.
        login.findViewById(R.id.login_right).performClick();
        type(R.id.phone, "19900000009");
        assertEquals("发送成功", tap(R.id.getauth));
        type(R.id.auth, server.smsCode("19900000009"));
        type(R.id.password, "abcdef");
        assertEquals("请同意服务条款", tap(R.id.login));
        // Ticking the agreement lets the same request through.
        login.findViewById(R.id.lv_select).performClick();
        assertEquals("注册成功", tap(R.id.login));
        assertTrue(requests.contains("POST /api/Login/reg HTTP/1.1"));
        // The new account gets id 1001.
        assertLoggedIn("1001", "19900000009", "abcdef");
    }

    @Test
    public void forgottenPasswordIsResetByCode() {
        List<String> requests = loggedRequests();
        openLogin();
        login.findViewById(R.id.login_type).performClick();
        login.findViewById(R.id.forgetpassword).performClick();
        type(R.id.phone, "13800000004");
        assertEquals("发送成功", tap(R.id.getauth));
        type(R.id.auth, server.smsCode("13800000004"));
        type(R.id.password, "111111");
        assertEquals("修改成功", tap(R.id.login));
        assertTrue(requests.contains("POST /api/Login/forget_password HTTP/1.1"));
        // Back to logging in by password, with the new one.
        login.findViewById(R.id.login_right).performClick();
        login.findViewById(R.id.login_type).performClick();
        type(R.id.password, "111111");
        assertEquals("登录成功", tap(R.id.login));
        assertLoggedIn("4", "13800000004", "111111");
    }
}
