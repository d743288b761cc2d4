package com.zaldavik.f2b.ui.personcenter.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldavik.f2b.JobTest;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.ui.personcenter.login.LoginActivity;
import com.zaldavik.f2b.ui.personcenter.personal.PersonalFragment;
import com.zaldavik.f2b.ui.personcenter.shopping.ShopFragment;
import com.zaldavik.f2b.ui.personcenter.shopping.ShoppingFragment;
import com.zaldavik.f2b.ui.personcenter.shopping.SingleInfo;
import com.zaldavik.f2b.ui.personcenter.shopping.SpaceInfo;
import com.zaldavik.f2b.ui.personcenter.web.ARWebActivity;
import com.zaldavik.f2b.ui.personcenter.web.ProvacyActivity;
import com.zaldavik.f2b.ui.personcenter.web.ServiceContractActivity;
import com.zaldavik.f2b.ui.personcenter.web.WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Set;
import java.util.TreeSet;

import backend.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home tab, its list and banner, the bottom tabs and the side drawer. */
public class HomeJobsTest extends JobTest {

    /** Restarts the backend with fifteen more articles, so the home list has a second page. */
    private void moreNews() throws Exception {
        server.stop();
        Gson gson = new Gson();
        JsonObject seed = gson.fromJson(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), StandardCharsets.UTF_8), JsonObject.class);
        for (int id = 3; id <= 17; id++) {
            seed.getAsJsonArray("news").add(gson.fromJson("{id:" + id + ",type:1,title:'资讯" + id + "',content:'',img:'',create_time:'1718150400',goods:[]}", JsonObject.class));
        }
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("backend.data", file.getPath());
        server = ShopServer.start(0);
        System.clearProperty("backend.data");
        System.setProperty("f2b.backend", "http://127.0.0.1:" + server.port());
    }

    private static String opened(View entry) {
        entry.performClick();
        Intent next = nextStarted();
        return next.getComponent().getShortClassName() + next.getExtras();
    }

    @Test
    public void homeTabShowsBannerAndPagedListAndOpensWhatTheyShow() throws Exception {
        long t0 = System.currentTimeMillis();
        moreNews();
        System.out.println("T seed " + (System.currentTimeMillis() - t0));
        HomeActivity home = start(HomeActivity.class, null);
        TextView title = home.findViewById(R.id.tv_title);
        RecyclerView list = home.findViewById(R.id.recycview);
        waitFor(() -> title.length() > 0 && list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        System.out.println("T loaded " + (System.currentTimeMillis() - t0) + title.getText());
        assertEquals(15, list.getAdapter().getItemCount());
        System.out.println(texts(list));

        NestedScrollView scroll = home.findViewById(R.id.scroll);
        System.out.println("scroll " + scroll.getMeasuredHeight() + " " + scroll.getChildAt(0).getMeasuredHeight());
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        waitFor(() -> list.getAdapter().getItemCount() == 17);
        System.out.println("T page2 " + (System.currentTimeMillis() - t0));

        ViewPager banner = home.findViewById(R.id.banner);
        Set<String> fromBanner = new TreeSet<>();
        for (int i = 0; i < banner.getChildCount(); i++) {
            fromBanner.add(opened(banner.getChildAt(i)));
        }
        System.out.println(fromBanner);
        System.out.println(list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println(texts(list.getChildAt(i)) + opened(list.getChildAt(i)));
        }
        System.out.println(opened(home.findViewById(R.id.lv_mydesign)));
        System.out.println(opened(home.findViewById(R.id.photo)));
    }
}
