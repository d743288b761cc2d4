/*
 * Exercises the cart tab of HomeActivity against the backend: the logged-in user's cart is filled
 * through api before the screen opens, and taps on the cart's rows change the selection, the total
 * in allprice and the quantities the backend holds. Rows are found by the text they show, through
 * Shopper.row and near, and results are read back both from the screen and from the backend with
 * Shopper.cartNum or api. The second test stops and restarts the backend partway through to check
 * that the cart copes with fetches that fail.
 */
package com.zaldavik.f2b.ui.personcenter.shopping;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldavik.f2b.JobTest;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.shop.shoppingcart;
import com.zaldavik.f2b.ui.personcenter.home.HomeActivity;
import com.zaldavik.f2b.ui.personcenter.order.OrderInfoActivity;
import com.zaldavik.f2b.ui.personcenter.order.Shopper;
import com.zaldavik.f2b.view.SlideItem;

import org.junit.Test;

import java.util.List;

import static com.zaldavik.f2b.ui.personcenter.order.Shopper.api;
import static com.zaldavik.f2b.ui.personcenter.order.Shopper.near;
import static com.zaldavik.f2b.ui.personcenter.order.Shopper.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The cart tab: selection and total, quantity, delete, clear and checkout. */
public class CartJobsTest extends JobTest {

    @Test
    public void cartSelectsChangesQuantityDeletesAndChecksOut() {
        loginAs(1, "13800000001");
        // The cart is filled before openCart, so the tab loads two lines: two of goods 4 with spec
        // 401, and space 21.
        api("/api/Order/add_cart", "u_id", "1", "type", "1", "id", "4", "reco_spec_id", "401", "num", "2");
        api("/api/Order/add_cart", "u_id", "1", "type", "2", "id", "21");
        HomeActivity home = Shopper.openCart(2);
        View cart = home.findViewById(R.id.content);
        TextView total = home.findViewById(R.id.allprice);

        // nothing selected: checkout is refused by the backend and nothing opens
        home.findViewById(R.id.orders).performClick();
        Shopper.settle();
        // With no line selected, no order page opens.
        assertNull(nextStarted());

        tap(near(cart, "胡桃木餐椅", R.id.allcheck));
        // Two chairs at 680 each make ￥1360.00; the total counts only selected lines.
        assertEquals("￥1360.00", total.getText().toString());
        tap(near(cart, "胡桃木餐椅", R.id.lv_add));
        // A third chair gives 3 × 680 = ￥2040.00 at once, while the backend's count is waited for
        // below.
        assertEquals("￥2040.00", total.getText().toString());
        waitFor(() -> Shopper.cartNum(4) == 3);
        tap(near(cart, "胡桃木餐椅", R.id.lv_reduce));
        waitFor(() -> Shopper.cartNum(4) == 2);
        // The row's own count follows the reduce back to 2.
        assertEquals("2", ((TextView) near(cart, "胡桃木餐椅", R.id.productnum)).getText().toString());

        tap(near(cart, "客厅", R.id.lv_allcheck));       // a space
        // ￥5939.00 is the chair's 1360.00 plus the space's 4579.00.
        assertEquals("￥5939.00", total.getText().toString());
        tap(near(cart, "全选", R.id.lv_allcheck));       // all off (all were selected)
        assertEquals("￥0.00", total.getText().toString());
        tap(near(cart, "北欧原木客厅", R.id.lv_allcheck)); // a shop
        // The shop alone gives the space's ￥4579.00 without the chair.
        assertEquals("￥4579.00", total.getText().toString());
        tap(near(cart, "全选", R.id.allcheck));          // all on, by the checkbox itself
        assertEquals("￥5939.00", total.getText().toString());

        // tapping a product opens its detail page
        View chair = Shopper.row(cart, "胡桃木餐椅");
        ListView list = (ListView) chair.getParent();
        // A product row opens SingleInfo with its goods id, 4.
        list.performItemClick(chair, list.getPositionForView(chair), 0);
        Intent detail = nextStarted();
        assertEquals(SingleInfo.class.getName(), detail.getComponent().getClassName());
        assertEquals(4, detail.getIntExtra("id", 0));

        home.findViewById(R.id.orders).performClick();
        Intent order = Shopper.started();
        assertEquals(OrderInfoActivity.class.getName(), order.getComponent().getClassName());
        // Both selected lines go to the order page, and the map extra carries the chair's goods
        // id, count and spec as JSON.
        assertEquals(2, ((List<shoppingcart>) order.getSerializableExtra("shoppingcart")).size());
        assertTrue(order.getStringExtra("map").contains("\"g_id\":4,\"num\":2,\"reco_spec_id\":401"));

        // swipe the lamp's row left, then tap 删除
        SlideItem lamp = (SlideItem) Shopper.row(cart, "黄铜客厅吊灯");
        swipeLeft((ListView) lamp.getParent(), lamp);
        assertTrue(lamp.isOpen());
        lamp.findViewById(R.id.item_delete).performClick();
        // the list empties at once, then shows the cart fetched again, without the lamp
        waitFor(() -> Shopper.row(home.findViewById(R.id.content), "黄铜客厅吊灯") == null
                && Shopper.row(home.findViewById(R.id.content), "胡桃木餐椅") != null);
        // The backend keeps no count for goods 5.
        assertEquals(0, Shopper.cartNum(5));

        home.findViewById(R.id.clear).performClick();
        waitFor(() -> home.findViewById(R.id.lv_empty).getVisibility() == View.VISIBLE);
        // The backend's cart list is empty as well as the screen.
        assertEquals(0, api("/api/Order/getShopCartList", "u_id", "1").getAsJsonArray("data").size());
    }

    @Test
    public void cartOutlivesFetchesThatFailAfterADeleteAndBeforeAClear() throws Exception {
        loginAs(1, "13800000001");
        api("/api/Order/add_cart", "u_id", "1", "type", "1", "id", "4", "reco_spec_id", "401", "num", "2");
        HomeActivity home = Shopper.openCart(1);

        // the chair is deleted, and the backend stops before the cart is fetched again
        SlideItem chair = (SlideItem) Shopper.row(home.findViewById(R.id.content), "胡桃木餐椅");
        swipeLeft((ListView) chair.getParent(), chair);
        chair.findViewById(R.id.item_delete).performClick();
        Thread.sleep(500); // answered, the answer not yet handled
        // With the server stopped, the cart fetched after the delete fails.
        server.stop();
        Shopper.settle();
        // The deleted row stays gone even though the cart could not be fetched again.
        assertNull(Shopper.row(home.findViewById(R.id.content), "胡桃木餐椅"));

        // a cart that never loaded is cleared
        home.findViewById(R.id.home).performClick();
        // Switching away and back asks for the cart while the server is down, so it never loads.
        home.findViewById(R.id.shop).performClick();
        Shopper.settle();
        // A backend on the unchanged seed is back before clear is tapped.
        restartBackend(seed -> { });
        home.findViewById(R.id.clear).performClick();
        Shopper.settle();
        // Clearing a cart that never loaded still ends on the empty view.
        assertEquals(View.VISIBLE, home.findViewById(R.id.lv_empty).getVisibility());
    }

    /**
     * Sends a left swipe to the list rather than to the row, so the list's child dispatch carries
     * it to the SlideItem, at the row's vertical middle from x 300 to 20.
     */
    private static void swipeLeft(ListView list, View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        float[] xs = {300, 260, 150, 20};
        for (int n = 0; n < xs.length; n++) {
            // The first of the four events is DOWN, the last is UP and the two between are MOVE:
            // 300 to 260 to 150 to 20.
            int action = n == 0 ? MotionEvent.ACTION_DOWN : n == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event shares the down time t and they are 10 ms apart, so the gesture spans 30
            // ms.
            MotionEvent e = MotionEvent.obtain(t, t + n * 10, action, xs[n], y, 0);
            list.dispatchTouchEvent(e);
            // obtain draws from a pool, so each event is handed back after dispatch.
            e.recycle();
        }
    }
}
