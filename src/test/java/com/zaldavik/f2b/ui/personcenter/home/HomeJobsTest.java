/*
 * Checks HomeActivity against a reseeded backend: the looping banner and its targets, the list
 * loading fifteen articles a page when scrolled to its end, the list entries, the bottom tabs and
 * the drawer. moreNews grows the seeded articles before restartBackend. toEnd produces a scroll to
 * the bottom, opened reports the screen and extras a tap started, and tab waits for a tab's
 * content. Two tests stop the server, to check that a failed page is asked for again and that the
 * my tab stays scrollable without recommendations.
 */
package com.zaldavik.f2b.ui.personcenter.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaldavik.f2b.JobTest;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.ui.personcenter.personal.PersonalFragment;
import com.zaldavik.f2b.ui.personcenter.shopping.ShopFragment;
import com.zaldavik.f2b.ui.personcenter.shopping.ShoppingFragment;
import com.zaldavik.f2b.ui.personcenter.web.ARWebActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: banner, paged list, its entries, the bottom tabs and the side drawer. */
public class HomeJobsTest extends JobTest {

    /** Adds articles 3 to last to the seed, so the home list has more pages. */
    private static void moreNews(JsonObject seed, int last) {
        // Each added article has type 1, title "资讯" plus its id, a fixed create_time and no goods;
        // ids start at 3, so a last of 17 adds 15 articles.
        for (int id = 3; id <= last; id++) {
            seed.getAsJsonArray("news").add(new Gson().fromJson("{id:" + id + ",type:1,title:'资讯" + id + "',create_time:'1718150400',goods:[]}", JsonObject.class));
        }
    }

    /** Scrolls the home tab to its end. */
    private static void toEnd(NestedScrollView scroll) {
        // Going to the top first makes the next call a real position change; scrolling to where
        // the view already is fires no scroll change and so loads no page.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
    }

    /** Taps a view and tells the screen it started with its extras. */
    private static String opened(View entry) {
        entry.performClick();
        Intent next = nextStarted();
        // The extras print as Bundle.toString, such as "Bundle[{id=1}]", and a screen started
        // without extras prints "null".
        return next.getComponent().getShortClassName() + next.getExtras();
    }

    /** Taps a tab or entry, waits until the tab shown has loaded and tells its fragment. */
    private static Object tab(HomeActivity home, int entry, String shown) {
        home.findViewById(entry).performClick();
        // contains("") is always true, so an empty shown text does not wait at all.
        waitFor(() -> texts(home.findViewById(R.id.content)).contains(shown));
        return home.getSupportFragmentManager().findFragmentById(R.id.content).getClass();
    }

    @Test
    public void homeTabShowsBannerAndPagedListOpensWhatTheyShowAndSwitchesTabs() throws Exception {
        restartBackend(seed -> moreNews(seed, 17));
        HomeActivity home = start(HomeActivity.class, null);
        TextView title = home.findViewById(R.id.tv_title);
        ViewPager banner = home.findViewById(R.id.banner);
        RecyclerView list = home.findViewById(R.id.recycview);
        waitFor(() -> banner.getAdapter() != null && list.getAdapter() != null);
        // Starting the banner near Integer.MAX_VALUE / 2 leaves room to swipe left from the first
        // shown banner.
        assertTrue(banner.getCurrentItem() >= Integer.MAX_VALUE / 2 - 3); // can be swiped back from the start
        String[] titles = {"北欧布艺沙发", "北欧原木客厅", "两室一厅全屋方案", "白橡木双人床"};
        // Banner positions map to banners modulo 4; position 1073741823, which is
        // Integer.MAX_VALUE / 2, would show titles[3].
        assertEquals(titles[banner.getCurrentItem() % 4], title.getText().toString());
        // Under the same mapping, positions 4 and 5 are the first two banners: a single with id 1,
        // then a space with id 21 and type 2.
        assertEquals(".ui.personcenter.shopping.SingleInfoBundle[{id=1}]", opened((View) banner.getAdapter().instantiateItem(banner, 4)));
        assertEquals(".ui.personcenter.shopping.SpaceInfoBundle[{id=21, type=2}]", opened((View) banner.getAdapter().instantiateItem(banner, 5)));

        // The newest first, fifteen a page; the next page comes when the list is scrolled to its end.
        assertEquals(15, list.getAdapter().getItemCount());
        NestedScrollView scroll = home.findViewById(R.id.scroll);
        // Scrolling to the bottom of the content asks for page two, which brings the last two of
        // the 17 rows.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        waitFor(() -> list.getAdapter().getItemCount() == 17);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Newest first, so article 17 heads the list and positions 15 and 16 hold the two oldest,
        // a video and a web article.
        assertTrue(texts(list).startsWith("资讯17\n"));
        assertEquals(".ui.personcenter.home.VideoInfoActivityBundle[{id=2}]", opened(list.findViewHolderForAdapterPosition(15).itemView));
        assertEquals(".ui.personcenter.web.WebActivityBundle[{id=1, title=小户型客厅怎么选沙发, content=从尺寸、面料到颜色，三步选好一张沙发。}]",
                opened(list.findViewHolderForAdapterPosition(16).itemView));

        loginAs(1, "13800000001");
        // My design needs the login above, and its user id 1 ends up as u_id in the loaded URL.
        home.findViewById(R.id.lv_mydesign).performClick();
        Intent design = nextStarted();
        ARWebActivity web = start(ARWebActivity.class, design);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, web.getRequestedOrientation());
        assertTrue(shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl().endsWith("/build/#/mobileDesign?u_id=1"));
        // On this screen the plain back view is hidden and reg_back is what finishes it.
        assertEquals(View.GONE, web.findViewById(R.id.back).getVisibility());
        web.findViewById(R.id.reg_back).performClick();
        assertTrue(web.isFinishing());
        assertEquals(".ui.personcenter.home.SearchPhotoActivitynull", opened(home.findViewById(R.id.photo)));

        assertEquals(PersonalFragment.class, tab(home, R.id.user, "禾小家"));
        assertEquals(HomeFragment.class, tab(home, R.id.home, "资讯17"));
        waitFor(() -> ((ViewPager) home.findViewById(R.id.banner)).getAdapter() != null);
        assertEquals(ShopFragment.class, tab(home, R.id.shopfragment, "北欧布艺三人沙发"));
        // The empty text means no wait, so this only checks that the shopping tab is placed.
        assertEquals(ShoppingFragment.class, tab(home, R.id.shop, ""));
        loginAs(0, "");
        // Once logged out, the my tab opens the login screen instead of switching tabs, so
        // ShoppingFragment stays in place.
        assertEquals(".ui.personcenter.login.LoginActivitynull", opened(home.findViewById(R.id.my)));
        assertEquals(ShoppingFragment.class, home.getSupportFragmentManager().findFragmentById(R.id.content).getClass());
    }

    @Test
    public void homeTabWithoutBannersShowsTheListAndAsksForAFailedPageAgainOnce() throws Exception {
        restartBackend(seed -> {
            moreNews(seed, 32);
            // An empty banners array leaves the banner without an adapter while the list still
            // loads.
            seed.add("banners", new JsonArray());
        });
        HomeActivity home = start(HomeActivity.class, null);
        RecyclerView list = home.findViewById(R.id.recycview);
        NestedScrollView scroll = home.findViewById(R.id.scroll);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 15);
        assertNull(((ViewPager) home.findViewById(R.id.banner)).getAdapter());

        // The second page fails; the next scrolls to the end ask for it again, one request at a time.
        server.stop();
        toEnd(scroll);
        restartBackend(seed -> moreNews(seed, 32));
        // Each poll scrolls to the end twice, so a load still running may be asked for again;
        // reaching 30 rows means page two finally came.
        waitFor(() -> {
            if (list.getAdapter().getItemCount() >= 30) return true;
            toEnd(scroll);
            toEnd(scroll);
            return false;
        });
        // Exactly 30 after the pause shows page two was added once, not once per scroll, and that
        // no third page was asked for once scrolling stopped.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(30, list.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "land")
    public void myTabScrolledToItsEndBeforeItsRecommendationsCameStaysOpen() {
        // No recommendation comes; in landscape the tab is taller than the screen and scrolls.
        server.stop();
        loginAs(1, "13800000001");
        HomeActivity home = start(HomeActivity.class, null);
        home.findViewById(R.id.my).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.content) instanceof PersonalFragment);
        NestedScrollView scroll = home.findViewById(R.id.scroll);
        // Waits until the tab's content is taller than the scroll view, since otherwise toEnd
        // could not move it.
        waitFor(() -> scroll.getChildAt(0).getMeasuredHeight() > scroll.getMeasuredHeight());
        toEnd(scroll);
        // A positive offset means the tab is still shown and scrolled, not replaced.
        assertTrue(scroll.getScrollY() > 0);
    }

    @Test
    public void drawerOpensItsPagesAndDialsTheServicePhone() throws Exception {
        HomeActivity home = start(HomeActivity.class, null);
        home.findViewById(R.id.drawer).performClick();
        View head = ((NavigationView) home.findViewById(R.id.nav)).getHeaderView(0);
        String[] pages = {"联系我们", "关于我们", "服务协议", "隐私政策"};
        int[] entries = {R.id.contact, R.id.about, R.id.service, R.id.rivacypolicy};
        for (int i = 0; i < entries.length; i++) {
            head.findViewById(entries[i]).performClick();
            Intent page = nextStarted();
            // Each entry's intent is started as whatever Activity it names, and that screen's
            // title must match pages at the same index.
            assertEquals(pages[i], ((TextView) start(Class.forName(page.getComponent().getClassName()).asSubclass(Activity.class), page).findViewById(R.id.title)).getText().toString());
        }
        head.findViewById(R.id.phone).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming dials the fixed service number and closes the dialog.
        dialog.findViewById(R.id.tv_confirm).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL + " tel:4000000000", dial.getAction() + " " + dial.getData());
        assertFalse(dialog.isShowing());
    }
}
