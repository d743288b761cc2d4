package com.zaldavik.f2b.ui.personcenter.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaldavik.f2b.JobTest;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.ui.personcenter.home.HomeActivity;
import com.zaldavik.f2b.view.SlideItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Steps the checkout tests share: input made straight on the stand-in backend, and views found by their text. */
public final class Shopper {

    /**
     * Only static helpers; never instantiated.
     */
    private Shopper() {
    }

    /** Calls the backend as the app would and returns its answer (for input and for checks). */
    public static JsonObject api(String path, String... pairs) {
        // The answer is parsed as one JSON object. Pairs go to JobTest.backend as given, name then
        // value, as every call here passes them.
        return new Gson().fromJson(JobTest.backend(path, pairs), JsonObject.class);
    }

    /** Units of a goods in user 1's cart on the backend. */
    public static int cartNum(int goodsId) {
        int n = 0;
        // The cart nests three deep: data[] groups, each with info[] rooms, each with list[]
        // lines.
        for (JsonElement group : api("/api/Order/getShopCartList", "u_id", "1").getAsJsonArray("data")) {
            for (JsonElement room : group.getAsJsonObject().getAsJsonArray("info")) {
                for (JsonElement line : room.getAsJsonObject().getAsJsonArray("list")) {
                    // Every matching line is added, so the same goods in two rooms counts twice.
                    // For example, lines of 2 and 1 for goods 4 give 3. A goods not in the cart
                    // gives 0.
                    n += line.getAsJsonObject().get("g_id").getAsInt() == goodsId ? line.getAsJsonObject().get("num").getAsInt() : 0;
                }
            }
        }
        return n;
    }

    /** HomeActivity on its cart tab, once the cart's groups have loaded. */
    public static HomeActivity openCart(int groups) {
        // setup() runs the activity through create, start and resume before the tab is clicked.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Taken off the queue so that started() and later getNextStartedActivity calls see what
        // the test caused, not this request.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // its permission request
        home.findViewById(R.id.shop).performClick();
        // The count must match exactly. A wrong groups value keeps waiting until until() times out
        // after ten seconds.
        until(() -> {
            ListView list = home.findViewById(R.id.list_shop);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == groups;
        });
        return home;
    }

    /** Clicks a view as a user would and lets the screen redraw. */
    public static void tap(View v) {
        v.performClick();
        // Advances the main looper's clock by 50 ms, so handlers the click posted run before the
        // caller checks anything.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    /** What PersonalFragment (HomeActivity's "my" tab) opens for a tap on one of its rows. */
    public static Intent fromMyTab(int row) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Cleared so the intent returned below is the one the row started.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // its permission request
        home.findViewById(R.id.my).performClick();
        until(() -> find(home.findViewById(R.id.content), "禾小家") != null); // user 1's profile has loaded
        // A row tapped before the profile has arrived starts nothing
        // (myTabRowsWaitForTheProfileAndALateProfileIsDropped), so the wait above has to come
        // first.
        home.findViewById(row).performClick();
        // Null when the row started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Selects the whole cart and checks it out: the confirm-order screen the cart opens. */
    public static OrderInfoActivity checkout(int groups) {
        HomeActivity home = openCart(groups);
        // The select-all control is found from its label "全选", climbing to the nearest ancestor
        // that holds lv_allcheck.
        tap(near(home.findViewById(R.id.content), "全选", R.id.lv_allcheck));
        home.findViewById(R.id.orders).performClick();
        // started() waits for the intent the orders button causes once the backend has answered.
        // Only then can the confirm screen be built from it.
        return Robolectric.buildActivity(OrderInfoActivity.class, started()).setup().get();
    }

    /** The next screen the app starts, once an answer it waits for has arrived. */
    public static Intent started() {
        // A one-element array, because the lambda below can only capture effectively final locals.
        Intent[] started = new Intent[1];
        // Each pass takes one intent off the queue, so this returns the first one started.
        until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Fills the address form as a user would, the place through the city picker's first entries. */
    public static void fillAddress(Activity form, String name) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_phone)).setText("13912345678");
        form.findViewById(R.id.city).performClick();
        // The picker shows its levels in one list in the latest dialog.
        ListView places = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // Three taps, one per level, each on the first entry. The address test shows this gives
        // "北京市-市辖区-东城区".
        for (int level = 0; level < 3; level++) {
            places.performItemClick(null, 0, 0);
        }
        ((EditText) form.findViewById(R.id.et_address)).setText("幸福路1号");
        ((EditText) form.findViewById(R.id.et_postal)).setText("100010");
    }

    /** Saves an address for user 1 on the backend (state 1: the default). */
    public static void address(String name, int state) {
        // The city, phone, street and code are the same ones fillAddress enters. The state goes as
        // text.
        api("/api/Order/doAddress", "u_id", "1", "id", "10000", "act", "add", "address_name", name, "address_phone", "13912345678",
                "address_city", "北京市-市辖区-东城区", "address_info", "幸福路1号", "code", "100010", "state", state + "");
    }

    /** An unpaid order of two chairs (￥1360.00) placed for user 1 as the confirm screen places it; its id. */
    public static String placeOrder(String invoiceId) {
        // Added only when missing, so repeated calls don't pile up 张三 addresses.
        if (addressId("张三") == 0) {
            address("张三", 1);
        }
        // One group, space 0, with goods 4, spec 401 and two units. cart_id is empty, so the order
        // doesn't come from cart lines.
        String chairs = "[{\"id\":0,\"type\":1,\"cart_id\":\"\",\"goods\":[{\"space_id\":\"0\",\"info\":[{\"g_id\":4,\"num\":2,\"reco_spec_id\":401}]}]}]";
        return api("/api/Order/SubmitOrder", "u_id", "1", "order_info", chairs, "pay_type", "1", "point", "0",
                "invoice_id", invoiceId, "address_id", addressId("张三") + "").get("data").getAsString();
    }

    /** The id of user 1's address with this receiver name on the backend, 0 when none. */
    public static int addressId(String name) {
        // The first address with this exact name wins.
        for (JsonElement a : api("/api/Order/getAddress", "u_id", "1").getAsJsonArray("data")) {
            if (a.getAsJsonObject().get("address_name").getAsString().equals(name)) {
                return a.getAsJsonObject().get("id").getAsInt();
            }
        }
        // 0 stands for none, which placeOrder relies on.
        return 0;
    }

    /** User 1's order with this id as the backend holds it. */
    public static JsonObject order(String id) {
        // Looked up by order id alone; no user id is sent.
        return api("/api/Order/getOrderInfo", "order_id", id).getAsJsonObject("data");
    }

    /** PayReqs the app handed to the WeChat SDK (which finds no WeChat to pay with here). */
    public static int payRequests() {
        int n = 0;
        // Counts lines logged since the last ShadowLog.clear(), so callers clear first, as
        // payThroughWeChat does.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            // Only this exact message counts.
            n += item.msg.equals("sendReq, req type = 5") ? 1 : 0;
        }
        return n;
    }

    /** Lets answers already on their way arrive (for checks that nothing happens). */
    public static void settle() {
        // Half a second of wall time with the looper running meanwhile. This is well under the
        // ten-second limit in until(), so it never times out.
        long end = System.currentTimeMillis() + 500;
        until(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most ten seconds. */
    private static void until(BooleanSupplier done) {
        // The limit is wall time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked first, so one that already holds returns without idling.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Advances the paused main looper by 20 ms, then sleeps 20 ms of real time so answers
            // on background threads can arrive between passes.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** The view with the given id nearest to a text shown exactly so (its row's control). */
    public static View near(View root, String text, int id) {
        // Starts from the first view showing the text, in depth-first order.
        View v = find(root, text);
        // Climbs until an ancestor, or the view itself, holds the id. The first such ancestor is
        // the nearest.
        while (v != null && v.findViewById(id) == null) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            // Thrown both when the text isn't shown and when no ancestor holds the id.
            throw new AssertionError("no " + text);
        }
        return v.findViewById(id);
    }

    /**
     * Depth-first, children in order. The whole text must equal the given one, not just contain
     * it. Null when nothing matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list row (a SlideItem) showing the given text, or null. */
    public static View row(View v, String text) {
        View found = find(v, text);
        // Null when the text isn't shown or no ancestor is a SlideItem.
        while (found != null && !(found instanceof SlideItem)) {
            found = found.getParent() instanceof View ? (View) found.getParent() : null;
        }
        return found;
    }
}
