/*
 * Covers the shop tab of HomeActivity and the two detail screens it opens, SingleInfo for a
 * product and SpaceInfo for a space or house plan, against the seeded backend. Tests drive views
 * by clicks, adapter row taps and drags, then check row counts, shown text, toasts, started
 * intents and what the backend now returns for a GET through answers. Several tests first reseed
 * the backend, with moreGoods or restartBackend, to get enough goods to page or filters the app
 * cannot read, so that has to happen before the screen starts. One test also watches the threads
 * the product page starts, to see its banner thread end when the screen is destroyed.
 */
package com.zaldavik.f2b.ui.personcenter.shopping;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaldavik.f2b.JobTest;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.shop.shoppingcart;
import com.zaldavik.f2b.common.object.ArCodeActivity;
import com.zaldavik.f2b.ui.personcenter.home.HomeActivity;
import com.zaldavik.f2b.ui.personcenter.order.OrderInfoActivity;
import com.zaldavik.f2b.ui.personcenter.personal.DesignerInfoActivity;
import com.zaldavik.f2b.ui.personcenter.web.ARWebActivity;
import com.zaldavik.f2b.view.PullRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShopJobsTest extends JobTest {

    /** Restarts the backend on the seed plus twenty Nordic bedside tables (bed class, style 2). */
    private void moreGoods() throws Exception {
        restartBackend(seed -> {
            JsonArray goods = seed.getAsJsonArray("goods");
            // Goods 5 is copied twenty times with ids from 100 and names 床头柜0 to 床头柜19, so the
            // lists below reach a second page.
            JsonObject table = goods.get(5).getAsJsonObject();
            for (int i = 0; i < 20; i++) {
                JsonObject copy = table.deepCopy();
                copy.addProperty("id", 100 + i);
                copy.addProperty("goods_name", "床头柜" + i);
                goods.add(copy);
            }
        });
    }

    /** Whether the backend's answer to a GET holds every piece: what the app left there. */
    private boolean answers(String path, String... pieces) {
        // Any missing piece fails the check; with no pieces given it passes.
        String answer = backend(path);
        for (String piece : pieces) {
            if (!answer.contains(piece)) {
                return false;
            }
        }
        return true;
    }

    private static int rows(RecyclerView list) {
        // -1 tells a list with no adapter yet apart from one with no rows.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Taps the card at a position of a grid, as bound by its adapter. */
    @SuppressWarnings("unchecked")
    private static void tapCard(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is created and bound for the position instead of finding a laid-out
        // child, so a card that was never drawn can still be tapped; the click reaches whatever
        // listener the adapter sets on itemView.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    private static void tapRow(AdapterView<?> row, int position) {
        // The position doubles as the id, and getChildAt counts only laid-out children, so the
        // position has to be among the drawn rows.
        row.performItemClick(row.getChildAt(position), position, position);
    }

    private static void sleep(long ms) {
        long end = System.currentTimeMillis() + ms;
        // Passes once the clock is strictly past end; used to give the app time to do something
        // unwanted before checking it did not.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void shopTabFiltersRefreshesPagesAndOpensTiles() throws Exception {
        moreGoods();
        HomeActivity home = start(HomeActivity.class, null);
        home.findViewById(R.id.product).performClick();
        // Five class entries, 全部 included, mark the filters as loaded.
        waitFor(() -> home.findViewById(R.id.lv_type) != null && ((AdapterView<?>) home.findViewById(R.id.lv_type)).getChildCount() == 5);
        AdapterView<?> classes = home.findViewById(R.id.lv_type);
        assertEquals("全部\n沙发\n床\n餐桌椅\n灯具\n", texts(classes));
        assertEquals("全部\n现代简约\n北欧\n新中式\n", texts(home.findViewById(R.id.lv_style)));
        assertEquals("全部\n原木色\n白色\n灰色\n", texts(home.findViewById(R.id.lv_color)));
        PullRecyclerView grid = home.findViewById(R.id.recycview);
        // The first page holds fifteen rows.
        waitFor(() -> rows(grid) == 15);

        // Scrolling to the end asks for page 2; it comes back short, so nothing more is asked.
        grid.scrollBy(0, 100000);
        // 26 is fifteen from page 1 plus eleven from page 2; eleven is fewer than fifteen, so the
        // second scroll must ask for nothing.
        waitFor(() -> rows(grid) == 26);
        grid.scrollBy(0, 100000);
        sleep(300);
        assertEquals(26, rows(grid));

        // Back at the top, pulling down starts again from page 1.
        grid.scrollBy(0, -100000);
        // A pull from y 10 to 400 at the top reloads page 1 alone, back to fifteen rows.
        drag(grid, 10, 400);
        waitFor(() -> rows(grid) == 15);

        // 沙发 leaves the one sofa, which opens its product page.
        tapRow(classes, 1);
        // Class row 1, 沙发, leaves a single card.
        waitFor(() -> rows(grid) == 1);
        tapCard(grid, 0);
        Intent single = nextStarted();
        assertEquals(SingleInfo.class.getName(), single.getComponent().getClassName());
        assertEquals(1, single.getIntExtra("id", 0));

        // The space and house tabs open SpaceInfo with their type.
        home.findViewById(R.id.space_tv).performClick();
        // Each tab switch brings its own filters and list, so the views are looked up again.
        waitFor(() -> home.findViewById(R.id.lv_type) != null && texts(home.findViewById(R.id.lv_type)).equals("全部\n客厅\n卧室\n餐厅\n"));
        RecyclerView spaces = home.findViewById(R.id.recycview);
        waitFor(() -> rows(spaces) == 2);
        tapCard(spaces, 0);
        Intent space = nextStarted();
        assertEquals(SpaceInfo.class.getName(), space.getComponent().getClassName());
        // Spaces start SpaceInfo with type 2; houses below use type 3.
        assertEquals(2, space.getIntExtra("type", 0));
        assertEquals(21, space.getIntExtra("id", 0));

        home.findViewById(R.id.house_tv).performClick();
        waitFor(() -> home.findViewById(R.id.lv_type) != null && texts(home.findViewById(R.id.lv_type)).equals("全部\n一室一厅\n两室一厅\n三室两厅\n"));
        RecyclerView houses = home.findViewById(R.id.recycview);
        waitFor(() -> rows(houses) == 2);
        // Row 3 of the house filter, 三室两厅, leaves one plan, id 32.
        tapRow(home.findViewById(R.id.lv_type), 3);
        waitFor(() -> rows(houses) == 1);
        tapCard(houses, 0);
        Intent house = nextStarted();
        assertEquals(3, house.getIntExtra("type", 0));
        assertEquals(32, house.getIntExtra("id", 0));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void productPageShowsChoosesAddsToCartAndBuys() throws Exception {
        moreGoods();
        SingleInfo page = start(SingleInfo.class, new Intent().putExtra("id", 1));
        // The page counts as loaded once the designer's name shows.
        waitFor(() -> texts(page.findViewById(R.id.des_name)).equals("陈木作\n"));
        assertEquals("北欧布艺三人沙发\n￥3299.00\n北欧\n灰色\n陈木作\n", texts((View) page.findViewById(R.id.goods_name).getParent()));
        // Product 1 has two detail photos.
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.list)).getAdapter().getItemCount());
        AdapterView<?> materials = page.findViewById(R.id.horizontalview);
        AdapterView<?> sizes = page.findViewById(R.id.fl_search_records);
        assertEquals("棉麻/浅灰\n科技布/墨绿\n", texts(materials));
        assertEquals("2100×900×850mm\n2400×900×850mm\n", texts(sizes));

        // Related goods: the next page on load-more.
        PullRecyclerView related = page.findViewById(R.id.recycview);
        waitFor(() -> rows(related) == 15);
        drag(related, 400, 10);
        // Load-more adds six rows to the fifteen, for 21.
        waitFor(() -> rows(related) == 21);

        // Like and collect need a login; then the backend holds them.
        page.findViewById(R.id.lv_like).performClick();
        // Without a login the like is refused with a toast.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        loginAs(1, "13800000001");
        page.findViewById(R.id.lv_like).performClick();
        page.findViewById(R.id.lv_collect).performClick();
        // The backend's product info for user 1 now holds both flags.
        waitFor(() -> answers("/api/Goodsbank/getGoodsInfo?u_id=1&id=1", "\"is_laud\":1", "\"is_collection\":1"));
        page.findViewById(R.id.lv_share).performClick();

        page.findViewById(R.id.lv_3d).performClick();
        Intent web = nextStarted();
        assertEquals(ARWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://app.shop.example/build/#/Show3D?type=singleItem&id=1", web.getStringExtra("url"));
        assertEquals("北欧布艺三人沙发", web.getStringExtra("title"));
        page.findViewById(R.id.lv_ar).performClick();
        // The AR intent is started here by hand to read what it passes on.
        ArCodeActivity ar = start(ArCodeActivity.class, nextStarted());
        assertEquals("模型：https://app.shop.example/uploads/model/1.sfb\n材质：/uploads/material/11.png\n",
                texts(ar.findViewById(R.id.model)) + texts(ar.findViewById(R.id.material)));
        page.findViewById(R.id.des_name).performClick();
        Intent designer = nextStarted();
        assertEquals(DesignerInfoActivity.class.getName(), designer.getComponent().getClassName());
        assertEquals(3, designer.getIntExtra("id", 0));

        // Adding without a material asks for one; then material, size and quantity go to the cart.
        page.findViewById(R.id.addshop).performClick();
        // Adding opens the choice panel first.
        assertEquals(View.VISIBLE, page.findViewById(R.id.select).getVisibility());
        page.findViewById(R.id.button).performClick();
        assertEquals("请选择材质", ShadowToast.getTextOfLatestToast());
        tapRow(materials, 1);
        // Choosing material 1 cuts the sizes to the one it offers.
        assertEquals("2100×900×850mm\n", texts(sizes));
        tapRow(sizes, 0);
        page.findViewById(R.id.lv_add).performClick();
        // After lv_add the count is 2, as the summary shows.
        assertEquals("科技布/墨绿 2100×900×850mm 2件", texts(page.findViewById(R.id.textView13)).trim());
        assertEquals("￥3599.0", texts(page.findViewById(R.id.textView16)).trim());
        page.findViewById(R.id.button).performClick();
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // The cart line has count 2 and spec 103.
        assertTrue(answers("/api/Order/getShopCartList?u_id=1", "\"num\":2,\"reco_spec_id\":103"));

        // Buying now confirms the same choice and opens the order with it.
        page.findViewById(R.id.button).performClick();
        // Ordering finishes the page, and only then is the order intent read.
        waitFor(page::isFinishing);
        Intent order = nextStarted();
        assertEquals(OrderInfoActivity.class.getName(), order.getComponent().getClassName());
        assertTrue(order.getStringExtra("map").contains("\"g_id\":1,\"num\":2,\"reco_spec_id\":103"));
        List<shoppingcart> lines = (List<shoppingcart>) order.getSerializableExtra("shoppingcart");
        // The chosen material's name travels inside the serialized cart lines.
        assertEquals("科技布/墨绿", lines.get(0).getSpace_list().get(0).getGoods_list().get(0).getMaterial_name());
    }

    @Test
    public void productPageKeepsItsPromptUntilAChoiceAndItsFirstSizesChooseTheFirstMaterial() {
        loginAs(1, "13800000001");
        SingleInfo page = start(SingleInfo.class, new Intent().putExtra("id", 1));
        waitFor(() -> texts(page.findViewById(R.id.des_name)).equals("陈木作\n"));
        assertTrue(((ViewPager) page.findViewById(R.id.banner)).getCurrentItem() >= 1073741820); // swipes back from the start
        TextView summary = page.findViewById(R.id.textView13);
        page.findViewById(R.id.lv_add).performClick();
        // Changing the count before any choice leaves the prompt in place.
        assertEquals("请选择商品的材质 数量", summary.getText().toString());
        page.findViewById(R.id.button).performClick(); // nothing chosen: the panel opens
        assertEquals(View.VISIBLE, page.findViewById(R.id.select).getVisibility());
        tapRow(page.findViewById(R.id.fl_search_records), 1);
        // A size alone, row 1, brings in the first material, 棉麻/浅灰, with the count of 2 set
        // earlier; the order then uses spec 102.
        assertEquals("棉麻/浅灰 2400×900×850mm 2件", summary.getText().toString());
        page.findViewById(R.id.button).performClick();
        waitFor(page::isFinishing);
        assertTrue(nextStarted().getStringExtra("map").contains("\"g_id\":1,\"num\":2,\"reco_spec_id\":102"));
    }

    @Test
    public void houseTabLeftBeforeItsFiltersArriveOrLoadedWithoutThem() throws Exception {
        HomeActivity home = start(HomeActivity.class, null);
        home.findViewById(R.id.product).performClick();
        waitFor(() -> home.findViewById(R.id.lv_type) != null && ((AdapterView<?>) home.findViewById(R.id.lv_type)).getChildCount() == 5);
        // Left at once: its filters arrive after it has gone.
        home.findViewById(R.id.house_tv).performClick();
        home.findViewById(R.id.single_tv).performClick();
        // The product filters stay in place after the house filters arrive late.
        waitFor(() -> texts(home.findViewById(R.id.lv_type)).equals("全部\n沙发\n床\n餐桌椅\n灯具\n"));
        sleep(300);

        // Filters the app cannot read: the goods load unfiltered, and a pull loads them so again.
        restartBackend(seed -> seed.getAsJsonObject("filters").addProperty("apart_list", ""));
        home.findViewById(R.id.house_tv).performClick();
        // The house list still loads its two plans unfiltered.
        waitFor(() -> rows(home.findViewById(R.id.recycview)) == 2);
        drag(home.findViewById(R.id.recycview), 10, 400);
        sleep(300);
        // The pull reloads the same two rather than emptying the list.
        assertEquals(2, rows(home.findViewById(R.id.recycview)));
    }

    @Test
    public void productPageShowsOneDetailPhotoAsksForASizeAndStopsItsBannerWhenLeft() {
        loginAs(1, "13800000001");
        // Threads alive before the page starts, so that the banner's thread shows up as new.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        // Built with a controller, not with start, so the screen can be paused, stopped and
        // destroyed below.
        ActivityController<SingleInfo> screen = Robolectric.buildActivity(SingleInfo.class, new Intent().putExtra("id", 2)).setup();
        SingleInfo page = screen.get();
        waitFor(() -> texts(page.findViewById(R.id.goods_name)).equals("白橡木双人床\n"));
        // Product 2 has one detail photo.
        assertEquals(1, rows(page.findViewById(R.id.list)));

        // A material but no size: adding and ordering open the panel, which asks for the size.
        page.findViewById(R.id.rv_view).performClick();
        tapRow(page.findViewById(R.id.horizontalview), 0);
        page.findViewById(R.id.imageView5).performClick();
        page.findViewById(R.id.addshop).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.select).getVisibility());
        page.findViewById(R.id.imageView5).performClick();
        page.findViewById(R.id.button).performClick();
        page.findViewById(R.id.button).performClick();
        // A material without a size ends on the size toast.
        assertEquals("请选择尺寸", ShadowToast.getTextOfLatestToast());
        // Nothing reaches the cart.
        assertTrue(answers("/api/Order/getShopCartList?u_id=1", "\"data\":[]"));

        // Leaving ends the thread that turns the banner.
        Thread[] banner = new Thread[1];
        waitFor(() -> {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // A new thread whose stack names an inner class of SingleInfo is taken as the
                // banner's; if several match, the last one seen is kept.
                if (!before.contains(t) && Arrays.toString(t.getStackTrace()).contains(SingleInfo.class.getName() + "$")) {
                    banner[0] = t;
                }
            }
            return banner[0] != null;
        });
        // Destroying the screen must end that thread.
        screen.pause().stop().destroy();
        waitFor(() -> !banner[0].isAlive());
    }

    @Test
    public void spaceAndHousePagesShowGoodsAddAllAndBuy() {
        loginAs(1, "13800000001");
        SpaceInfo space = start(SpaceInfo.class, new Intent().putExtra("id", 21).putExtra("type", 2));
        ListView rooms = space.findViewById(R.id.space_type);
        // One room row and the designer's name mark the space as loaded.
        waitFor(() -> rooms.getChildCount() == 1 && texts(space.findViewById(R.id.des_name)).equals("林知远\n"));
        assertEquals("北欧原木客厅\n￥4579.00\n36㎡\n北欧\n林知远\n浅灰布艺沙发配黄铜吊灯，原木与留白的北欧客厅。\n",
                texts((View) space.findViewById(R.id.goods_name).getParent()));
        assertTrue(texts(rooms).startsWith("客厅\n共2件商品\n北欧布艺三人沙发\n"));
        // The lv view inside a room's product row opens SingleInfo for that product.
        rooms.getChildAt(0).findViewById(R.id.lv).performClick();
        Intent single = nextStarted();
        assertEquals(SingleInfo.class.getName(), single.getComponent().getClassName());
        assertEquals(1, single.getIntExtra("id", 0));

        space.findViewById(R.id.lv_like).performClick();
        space.findViewById(R.id.lv_collect).performClick();
        waitFor(() -> answers("/api/Goodsbank/getSpaecInfo?u_id=1&id=21", "\"is_laud\":1", "\"is_collection\":1"));
        space.findViewById(R.id.lv_3d).performClick();
        assertEquals("https://app.shop.example/build/#/Show3D?type=space&id=21", nextStarted().getStringExtra("url"));

        space.findViewById(R.id.add_shop).performClick();
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // add_shop puts the space's products in the cart under its name: goods 1 and goods 5.
        assertTrue(answers("/api/Order/getShopCartList?u_id=1", "北欧原木客厅", "\"g_id\":1,", "\"g_id\":5,"));
        space.findViewById(R.id.button).performClick();
        waitFor(space::isFinishing);
        Intent order = nextStarted();
        assertEquals(OrderInfoActivity.class.getName(), order.getComponent().getClassName());
        // The order map lists goods 5 with count 1 and spec 501.
        assertTrue(order.getStringExtra("map").contains("{\"g_id\":5,\"num\":1,\"reco_spec_id\":501}"));

        // A house plan has its rooms; one without a tour hides 3D.
        SpaceInfo house = start(SpaceInfo.class, new Intent().putExtra("id", 32).putExtra("type", 3));
        ListView houseRooms = house.findViewById(R.id.space_type);
        // Type 3 with id 32 loads a house plan with two rooms.
        waitFor(() -> houseRooms.getChildCount() == 2 && texts(house.findViewById(R.id.goods_name)).equals("三室两厅·新中式\n"));
        assertEquals(View.GONE, house.findViewById(R.id.lv_3d).getVisibility());
    }
}
