package com.zaldavik.f2b.ui.personcenter.shopping;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Scanner;

import backend.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ShopJobsTest extends JobTest {

    /** Restarts the backend on the seed plus twenty Nordic bedside tables (bed class, style 2). */
    private void moreGoods() throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/backend/data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray goods = seed.getAsJsonArray("goods");
        JsonObject table = goods.get(5).getAsJsonObject();
        for (int i = 0; i < 20; i++) {
            JsonObject copy = table.deepCopy();
            copy.addProperty("id", 100 + i);
            copy.addProperty("goods_name", "床头柜" + i);
            goods.add(copy);
        }
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        System.setProperty("backend.data", file.getPath());
        server = ShopServer.start(0);
        System.clearProperty("backend.data");
        System.setProperty("f2b.backend", "http://127.0.0.1:" + server.port());
    }

    /** What the backend answers to a GET, for checks on what the app left there. */
    private String get(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Taps the card at a position of a grid, as bound by its adapter. */
    @SuppressWarnings("unchecked")
    private static void tapCard(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    private static void tapRow(AdapterView<?> row, int position) {
        row.performItemClick(row.getChildAt(position), position, position);
    }

    private static void pullDown(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
    }

    private static void sleep(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void shopTabFiltersRefreshesPagesAndOpensTiles() throws Exception {
        moreGoods();
        HomeActivity home = start(HomeActivity.class, null);
        home.findViewById(R.id.product).performClick();
        waitFor(() -> home.findViewById(R.id.lv_type) != null && ((AdapterView<?>) home.findViewById(R.id.lv_type)).getCount() == 5);
        AdapterView<?> classes = home.findViewById(R.id.lv_type);
        assertEquals("全部\n沙发\n床\n餐桌椅\n灯具\n", texts(classes));
        assertEquals("全部\n现代简约\n北欧\n新中式\n", texts(home.findViewById(R.id.lv_style)));
        assertEquals("全部\n原木色\n白色\n灰色\n", texts(home.findViewById(R.id.lv_color)));
        PullRecyclerView grid = home.findViewById(R.id.recycview);
        waitFor(() -> rows(grid) == 15);

        // Scrolling to the end asks for page 2; it comes back short, so nothing more is asked.
        grid.onScrolled(0, 50);
        waitFor(() -> rows(grid) == 26);
        grid.onScrolled(0, 50);
        sleep(300);
        assertEquals(26, rows(grid));

        // Pulling down starts again from page 1.
        pullDown(grid);
        waitFor(() -> rows(grid) == 15);

        // 沙发 leaves the one sofa, which opens its product page.
        tapRow(classes, 1);
        waitFor(() -> rows(grid) == 1);
        tapCard(grid, 0);
        Intent single = nextStarted();
        assertEquals(SingleInfo.class.getName(), single.getComponent().getClassName());
        assertEquals(1, single.getIntExtra("id", 0));
        tapRow(classes, 0);
        waitFor(() -> rows(grid) == 15);

        // The space and house tabs open SpaceInfo with their type.
        home.findViewById(R.id.space_tv).performClick();
        waitFor(() -> home.findViewById(R.id.lv_type) != null && texts(home.findViewById(R.id.lv_type)).equals("全部\n客厅\n卧室\n餐厅\n"));
        RecyclerView spaces = home.findViewById(R.id.recycview);
        waitFor(() -> rows(spaces) == 2);
        tapCard(spaces, 0);
        Intent space = nextStarted();
        assertEquals(SpaceInfo.class.getName(), space.getComponent().getClassName());
        assertEquals(2, space.getIntExtra("type", 0));
        assertEquals(21, space.getIntExtra("id", 0));

        home.findViewById(R.id.house_tv).performClick();
        waitFor(() -> home.findViewById(R.id.lv_type) != null && texts(home.findViewById(R.id.lv_type)).equals("全部\n一室一厅\n两室一厅\n三室两厅\n"));
        RecyclerView houses = home.findViewById(R.id.recycview);
        waitFor(() -> rows(houses) == 2);
        tapRow(home.findViewById(R.id.lv_type), 3);
        waitFor(() -> rows(houses) == 1);
        tapCard(houses, 0);
        Intent house = nextStarted();
        assertEquals(3, house.getIntExtra("type", 0));
        assertEquals(32, house.getIntExtra("id", 0));
    }
}
