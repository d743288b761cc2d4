/*
 * Exercises checkout and the order lists against the test backend, with user 1 logged in and two
 * chairs in the cart before each test. The checkout tests walk OrderInfoActivity through picking
 * or adding an address, choosing an invoice in InvoiceActivity and submitting, then read the
 * placed order back through Shopper. The list tests place orders, set their states on the server
 * and check the filters of OrderActivity, AllOrderFragment and the screens their row buttons open.
 * Results between screens are delivered by hand with receiveResult.
 */
package com.zaldavik.f2b.ui.personcenter.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zaldavik.f2b.JobTest;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.home.AllOrder;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.ui.personcenter.personal.MyAdressActivity;
import com.zaldavik.f2b.ui.personcenter.personal.NewAddressActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.zaldavik.f2b.ui.personcenter.order.Shopper.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Confirming an order (address, invoice, payment way, submit) and the user's order list. */
public class OrderJobsTest extends JobTest {

    /**
     * Runs before each test: user 1 logs in, and two of item 4 with spec 401 go into the cart
     * through the API.
     */
    @Before
    public void chairsInCart() {
        loginAs(1, "13800000001");
        api("/api/Order/add_cart", "u_id", "1", "type", "1", "id", "4", "reco_spec_id", "401", "num", "2");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Hands InvoiceActivity's answer back to the confirm screen as Android would. */
    private static void invoice(OrderInfoActivity confirm, int... rows) {
        confirm.findViewById(R.id.rv_invoice).performClick();
        Intent ask = nextStarted();
        InvoiceActivity invoice = start(InvoiceActivity.class, ask);
        for (int row : rows) {
            invoice.findViewById(row).performClick();
        }
        if (rows[0] == R.id.lv_invoice) {
            ((TextView) invoice.findViewById(R.id.et_companyname)).setText("示例家居有限公司");
            ((TextView) invoice.findViewById(R.id.et_identify)).setText("91110000000000000X");
            ((TextView) invoice.findViewById(R.id.phone)).setText("13912345678");
        }
        invoice.findViewById(R.id.comit).performClick();
        // Waits until InvoiceActivity finishes, so its result code and intent are set before they
        // are delivered.
        waitFor(invoice::isFinishing);
        shadowOf(confirm).receiveResult(ask, shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
    }

    @Test
    public void confirmSendsTheChosenAddressInvoiceAndPayWayThenAsksWeChat() {
        // Of the two addresses, the confirm screen first shows 张三, the one added with 1.
        Shopper.address("张三", 1);
        Shopper.address("李四", 0);
        OrderInfoActivity confirm = Shopper.checkout(1);
        waitFor(() -> text(confirm, R.id.name).equals("张三"));
        // The two chairs in the cart come to ￥1360.00.
        assertEquals("￥1360.00", text(confirm, R.id.allmoney));

        confirm.findViewById(R.id.rv_address).performClick();
        Intent pick = nextStarted();
        assertEquals(MyAdressActivity.class.getName(), pick.getComponent().getClassName());
        MyAdressActivity addresses = start(MyAdressActivity.class, pick);
        ListView rows = addresses.findViewById(R.id.lv_adress);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        Shopper.settle(); // the confirm screen's reload on the list's REFRESH comes first
        // Tapping the second row picks 李四, updates the confirm screen and closes the list.
        rows.performItemClick(null, 1, 1);
        assertEquals("李四", text(confirm, R.id.name));
        assertTrue(addresses.isFinishing());

        invoice(confirm, R.id.lv_noinvoice);
        assertEquals("不开发票", text(confirm, R.id.tv_invoice));
        // lv_invoice then lv_enter chooses the electronic invoice, which is sent as invoice 1.
        invoice(confirm, R.id.lv_invoice, R.id.lv_enter);
        assertEquals("电子发票", text(confirm, R.id.tv_invoice));

        confirm.findViewById(R.id.rv_alipay).performClick();
        // Submitting ends in one pay request, and App holds the style, amount and order id used
        // for the payment.
        confirm.findViewById(R.id.comit).performClick();
        waitFor(() -> Shopper.payRequests() == 1);
        assertEquals("order", App.getContext().getStyle());
        assertEquals("￥1360.00", App.getContext().getAmount());
        JsonObject order = Shopper.order(App.getContext().getOrderid());
        assertEquals(0, order.get("state").getAsInt()); // unpaid: no WeChat answered
        // The Alipay row gives pay_type "2".
        assertEquals("2", order.get("pay_type").getAsString());
        assertEquals(Shopper.addressId("李四"), order.get("address_id").getAsInt());
        assertEquals(1, order.get("invoice").getAsInt());
    }

    @Test
    public void withNoAddressConfirmAsksForOneAndShowsTheNewOne() {
        OrderInfoActivity confirm = Shopper.checkout(1);
        // Lets the address load settle before checking that the add-address prompt shows.
        Shopper.settle();
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.lv_add_address).getVisibility());
        confirm.findViewById(R.id.comit).performClick();
        // Without an address, submitting only shows a toast.
        assertEquals("请选择收获地址", ShadowToast.getTextOfLatestToast());

        // With no address saved, the address row opens NewAddressActivity rather than the list.
        confirm.findViewById(R.id.rv_address).performClick();
        Intent add = nextStarted();
        assertEquals(NewAddressActivity.class.getName(), add.getComponent().getClassName());
        NewAddressActivity form = start(NewAddressActivity.class, add);
        Shopper.fillAddress(form, "王五");
        form.findViewById(R.id.right_text).performClick();
        waitFor(() -> text(confirm, R.id.name).equals("王五"));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.lv_address).getVisibility());
    }

    @Test
    public void theOrderListFragmentShowsOnlyTheLoggedInUsersOrdersAndOutlivesLeaving() {
        // The order is placed as user 1 before logging in as user 4, so user 4 must see none.
        Shopper.placeOrder("0"); // user 1's
        loginAs(4, "13800000004");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AllOrderFragment left = new AllOrderFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, left).commitNow();
        // Removing the first fragment before its request answers checks that the late answer does
        // no harm.
        host.getSupportFragmentManager().beginTransaction().remove(left).commitNow(); // before its answer
        AllOrderFragment mine = new AllOrderFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        ListView list = mine.getView().findViewById(R.id.orderlist);
        waitFor(() -> list.getAdapter() != null);
        Shopper.settle();
        assertEquals(0, list.getAdapter().getCount());
    }

    /** The first order row once the list shows that many orders, the first in the given state. */
    private static View firstRow(ListView list, int orders, int state) {
        // Waits for the row count and, when there are orders, for the first order's state, then
        // idles the looper 50 ms so the ListView lays out rows before child 0 is read.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == orders
                && (orders == 0 || ((AllOrder) list.getAdapter().getItem(0)).getState() == state));
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        return list.getChildAt(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void myOrdersListEachStateAndActOnTheirOrders() {
        String unpaid = Shopper.placeOrder("0");
        // doInvoice with act add returns the new invoice's id in data, which the next two orders
        // use.
        String invoice = api("/api/Order/doInvoice", "u_id", "1", "act", "add", "id", "0", "title", "", "number", "",
                "phone", "13912345678", "email", "a@example.com", "state", "0", "type", "1").get("data").getAsString();
        String paid = Shopper.placeOrder(invoice);
        // The server sets states directly: 1 for the paid order, 2 for the shipped one.
        server.setOrderState(paid, 1);
        String shipped = Shopper.placeOrder(invoice);
        server.setOrderState(shipped, 2);

        // The my tab's paying entry gives the intent that opens OrderActivity on its unpaid
        // filter.
        Intent paying = Shopper.fromMyTab(R.id.lv_paying);
        OrderActivity orders = start(OrderActivity.class, paying);
        ListView list = orders.findViewById(R.id.orderlist);
        View row = firstRow(list, 1, 0);
        assertEquals("未付款", text(row, R.id.order_status));
        row.findViewById(R.id.button2).performClick(); // 立即付款
        waitFor(() -> Shopper.payRequests() == 1);
        assertEquals(unpaid, App.getContext().getOrderid());
        assertEquals("￥1360.00", App.getContext().getAmount());
        row.findViewById(R.id.button1).performClick(); // 取消订单: the list turns to 全部
        // All orders now number three with a state-2 order first; the paying filter then shows
        // none and the empty view.
        firstRow(list, 3, 2);
        orders.findViewById(R.id.pay_tv).performClick();
        firstRow(list, 0, 0);
        assertEquals(View.VISIBLE, orders.findViewById(R.id.lv_empty).getVisibility());

        orders.findViewById(R.id.pending_tv).performClick();
        // The pending filter holds the paid order, in state 1.
        row = firstRow(list, 1, 1);
        row.findViewById(R.id.button2).performClick(); // 提醒发货
        waitFor(() -> "已提醒尽快发货".equals(ShadowToast.getTextOfLatestToast()));
        row.findViewById(R.id.button1).performClick(); // 查看发票
        InvoiceInfoActivity bill = start(InvoiceInfoActivity.class, nextStarted());
        // The invoice screen shows the phone given to doInvoice.
        waitFor(() -> text(bill, R.id.invoice_phone).equals("13912345678"));

        orders.findViewById(R.id.sent_tv).performClick();
        row = firstRow(list, 1, 2);
        row.findViewById(R.id.button2).performClick(); // 查看物流
        LogisticsActivity logistics = start(LogisticsActivity.class, nextStarted());
        String number = Shopper.order(shipped).get("order_number").getAsString();
        // The tracking number is "SF" plus the order number, with two trace entries.
        waitFor(() -> text(logistics, R.id.number).equals("SF" + number));
        assertEquals(shipped, text(logistics, R.id.order_id));
        assertEquals(2, ((RecyclerView) logistics.findViewById(R.id.rvTrace)).getAdapter().getItemCount());

        // Tapping the row opens the detail screen showing the order number, and its invoice entry
        // passes the order id as an int.
        list.performItemClick(row, 0, 0);
        OrderStatusActivity detail = start(OrderStatusActivity.class, nextStarted());
        waitFor(() -> text(detail, R.id.ordernum).equals(number));
        detail.findViewById(R.id.lookinvoice).performClick(); // 查看发票
        assertEquals(Integer.parseInt(shipped), nextStarted().getIntExtra("order_id", 0));
    }
}
