/*
 * Robolectric tests of WXPayEntryActivity and the result screens it leads to. A WeChat payment
 * answer is built with the SDK's PayResp and sent through MMessageActV2, the way the SDK delivers
 * it. WXPayEntryActivity is then started with that intent, and the screen it starts in turn is
 * checked. The screen opened depends on the error code and on the style stored in App: for vip, a
 * fail answer opens OrderFailActivity; for custom, CustomFailActivity; for order, success opens
 * OrderSuccessActivity and failure opens NewOrderFailActivity. The @Before method clears the
 * screens' static instance fields and logs in, so every test starts from the same state.
 */
package com.zaldavik.f2b.wxapi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zaldavik.f2b.JobTest;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.ui.personcenter.Custom.CustomFailActivity;
import com.zaldavik.f2b.ui.personcenter.Custom.CustomePayActivity;
import com.zaldavik.f2b.ui.personcenter.home.HomeActivity;
import com.zaldavik.f2b.ui.personcenter.order.NewOrderFailActivity;
import com.zaldavik.f2b.ui.personcenter.order.OrderFailActivity;
import com.zaldavik.f2b.ui.personcenter.order.OrderInfoActivity;
import com.zaldavik.f2b.ui.personcenter.order.OrderSuccessActivity;
import com.zaldavik.f2b.ui.personcenter.order.Shopper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** WeChat's answer to a payment, and the result screens it leads to. */
public class PayJobsTest extends JobTest {

    @Before
    public void noPaymentScreenOpen() {
        // as in a fresh process: VipActivity pays without any order screen having been opened
        OrderInfoActivity.instance = null;
        OrderFailActivity.instance = null;
        NewOrderFailActivity.instance = null;
        CustomePayActivity.instance = null;
        CustomFailActivity.instance = null;
        // Every test runs logged in as user 1, the user the backend payment calls are made for.
        loginAs(1, "13800000001");
    }

    /** WeChat's answer as the SDK's own message channel delivers it to WXPayEntryActivity. */
    private static WXPayEntryActivity answer(int errCode) {
        // In the WeChat SDK, errCode 0 means paid, -1 means error and -2 means cancelled by the
        // user.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // The response fields go into the bundle under the SDK's own keys, and the receiving
        // handler reads them back from there.
        resp.toBundle(bundle);
        // The SDK accepts an incoming intent only when it carries this token value.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=wxf2b0000000000000";
        args.bundle = bundle;
        args.launchMode = 0;
        // send only starts the target activity, so the intent is collected with nextStarted and
        // that activity is started with it.
        assertTrue(MMessageActV2.send(app, args));
        WXPayEntryActivity entry = start(WXPayEntryActivity.class, nextStarted());
        // The entry screen finishes itself once it has handled the answer, whatever the code.
        assertTrue(entry.isFinishing());
        return entry;
    }

    /**
     * Checks that the next started intent targets the given screen, then starts that screen with
     * it so the test can drive it.
     */
    private static <T extends Activity> T opened(Class<T> screen) {
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    /** Presses the hardware back key, which leaves the screen. */
    private static void back(Activity screen) {
        // Both the down and up events are sent, since a back press completes on the key going up.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void answersOpenTheResultScreenOfWhatWasPaid() {
        App.getContext().setStyle("vip");
        answer(-2);
        // Only the target of the started intent is checked here; the fail screen itself is not
        // opened.
        assertEquals(OrderFailActivity.class.getName(), nextStarted().getComponent().getClassName());
        App.getContext().setStyle("custom");
        answer(-1);
        back(opened(CustomFailActivity.class));
    }

    @Test
    public void resultScreensShowThePaymentAndLeadOn() {
        // what OrderInfoActivity leaves behind once it has asked WeChat to pay
        String id = Shopper.placeOrder("0");
        // These App values are what the result screens read: the order id to look up, the amount
        // to show, and the style choosing the screen.
        App.getContext().setOrderid(id);
        App.getContext().setAmount("￥1360.00");
        App.getContext().setStyle("order");

        answer(0);
        OrderSuccessActivity success = opened(OrderSuccessActivity.class);
        // The success screen shows App's amount string unchanged.
        assertEquals("￥1360.00", text(success, R.id.amout));
        success.findViewById(R.id.lookorder).performClick();
        // The view-order button passes the order id on under the extra orderid.
        assertEquals(id, nextStarted().getStringExtra("orderid"));
        success.findViewById(R.id.backhome).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(success.isFinishing());

        answer(-2);
        NewOrderFailActivity failed = opened(NewOrderFailActivity.class);
        // The fail screen fills its fields from the backend, so the test waits until the
        // receiver's name appears.
        waitFor(() -> text(failed, R.id.realname).equals("张三"));
        assertEquals(Shopper.order(id).get("order_number").getAsString(), text(failed, R.id.ordernum));
        assertEquals("￥1360.00", text(failed, R.id.allmoney));
        failed.findViewById(R.id.comit).performClick();
        // Tapping comit asks for payment again, which Shopper counts as the first prepay request.
        waitFor(() -> Shopper.payRequests() == 1);
        failed.findViewById(R.id.lv_back).performClick();
        assertTrue(failed.isFinishing());
        // A second cancel opens a fresh NewOrderFailActivity, which the hardware back key closes.
        answer(-2);
        back(opened(NewOrderFailActivity.class));

        App.getContext().setStyle("vip");
        answer(-1);
        // For a membership, an error answer also shows a retry toast before opening the fail
        // screen.
        assertEquals("支付失败，请重试", ShadowToast.getTextOfLatestToast());
        OrderFailActivity vip = opened(OrderFailActivity.class);
        assertEquals("￥99", text(vip, R.id.allmoney));
        // A membership has no order to view, so the view-order button stays hidden.
        assertEquals(View.GONE, vip.findViewById(R.id.lookorder).getVisibility());
        vip.findViewById(R.id.comit).performClick();
        waitFor(() -> Shopper.payRequests() == 2);
        vip.findViewById(R.id.lv_back).performClick();
        assertTrue(vip.isFinishing());
        assertEquals(0, Shopper.order(id).get("state").getAsInt()); // still unpaid
    }
}
