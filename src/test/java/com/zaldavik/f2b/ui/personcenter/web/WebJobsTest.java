/*
 * Robolectric tests of four kinds of screen: the news web page, the video detail page, the 3D web
 * page, and the two text pages for the service agreement and privacy policy. Each test opens a
 * screen through JobTest's start with an intent, taps its views, and then checks one of three
 * things: what the screen loads or shows, which activity it starts next (read with nextStarted),
 * or what the backend later reports. Backend state is read through marked. Where a tap changes
 * that state, waitFor is given a condition that asks the backend again.
 */
package com.zaldavik.f2b.ui.personcenter.web;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldavik.f2b.JobTest;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.ui.personcenter.home.VideoInfoActivity;
import com.zaldavik.f2b.ui.personcenter.shopping.SingleInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import cn.jzvd.JZVideoPlayerStandard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news page, the video page and the plain web pages. */
public class WebJobsTest extends JobTest {

    /** Whether the backend reports the news entry liked or collected (field) by the user. */
    private boolean marked(int news, int user, String field) {
        // Reads the news entry as the given user sees it. It then compares data.<field> with 1, so
        // 0 reads as false. An answer without a data object or without the field stops the test
        // with an exception.
        String answer = backend("/api/Community/getNewsInfo", "id", news + "", "u_id", user + "");
        return new Gson().fromJson(answer, JsonObject.class).getAsJsonObject("data").get(field).getAsInt() == 1;
    }

    @Test
    public void newsPageLoadsItsPageOpensProductsAndLikesAndCollectsOnlyWhenLoggedIn() {
        // Extra id 1 picks news entry 1, which the loaded URL must then carry as id=1.
        WebActivity page = start(WebActivity.class, new Intent().putExtra("id", 1)
                .putExtra("title", "小户型客厅怎么选沙发").putExtra("content", "三步选好一张沙发"));
        WebView web = page.findViewById(R.id.web);
        // Only the path and query are checked, so the host of the loaded page does not matter.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/news/new.html?id=1&type=app"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        ((JavaScriptInterface) shadowOf(web).getJavascriptInterface("ReverseTypeId")).postMessage(3);
        // The page's JavaScript bridge is called with 3, which must open SingleInfo for product 3.
        // Class name and id are joined into one string so that a single assertion checks both.
        Intent product = nextStarted();
        assertEquals(SingleInfo.class.getName() + " 3", product.getComponent().getClassName() + " " + product.getIntExtra("id", 0));

        // Before loginAs, a tap only shows the login toast and changes nothing on the backend.
        page.findViewById(R.id.img_like).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        loginAs(1, "13800000001");
        page.findViewById(R.id.img_like).performClick();
        page.findViewById(R.id.img_collect).performClick();
        // The taps reach the backend only later, so the test waits until news 1 reports both marks
        // for user 1.
        waitFor(() -> marked(1, 1, "is_laud") && marked(1, 1, "is_collection"));
        // A second tap on like takes the like back, while the collect made above must stay.
        page.findViewById(R.id.img_like).performClick();
        waitFor(() -> !marked(1, 1, "is_laud"));
        assertTrue(marked(1, 1, "is_collection"));
        // The share tap is only checked for not throwing.
        page.findViewById(R.id.img_share).performClick();
    }

    @Test
    public void videoPageShowsTheVideoAndItsGoodsAndKeepsTheBackendsLikeState() {
        // A video whose first frame cannot be read leaves the thumbnail empty, the app running.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource("https://app.vendor.example/uploads/video/2.mp4"), new IllegalArgumentException());
        // Exceptions thrown on any thread land here, so the test can assert at the end that none
        // occurred. A one-element array is used because the lambda may only capture an effectively
        // final local.
        Throwable[] crash = new Throwable[1];
        // The previous default handler is kept so it can be put back before the final assertion.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        // Video id 2 matches the mp4 path registered above to fail on frame extraction.
        VideoInfoActivity video = start(VideoInfoActivity.class, new Intent().putExtra("id", 2));
        ViewGroup goods = video.findViewById(R.id.lv_type);
        // Both the title and the goods list are filled from the backend's answer, so the test
        // waits for both.
        waitFor(() -> ((TextView) video.findViewById(R.id.vidieo_title)).length() > 0 && goods.getChildCount() > 0);
        // The assertions below search the gathered text for whole lines, each ending in a newline.
        String shown = texts(video.getWindow().getDecorView());
        assertTrue(shown, shown.contains("白橡木床的榫卯工艺\n") && shown.contains("走进工坊，看一张床如何不用一颗钉子。\n"));
        // (?s) lets .* run across newlines. The date line may read as the 11th or the 12th of the
        // month, and both are accepted.
        assertTrue(shown, shown.matches("(?s).*\n2024/06/1[12]\n.*") && shown.contains("(2)\n") && shown.contains("北欧床头柜\n"));
        assertTrue(((JZVideoPlayerStandard) video.findViewById(R.id.videoView)).getCurrentUrl().toString().endsWith("/uploads/video/2.mp4"));
        // The first goods row's lv view opens that goods, which must be product 2.
        goods.getChildAt(0).findViewById(R.id.lv).performClick();
        Intent product = nextStarted();
        assertEquals(SingleInfo.class.getName() + " 2", product.getComponent().getClassName() + " " + product.getIntExtra("id", 0));
        video.findViewById(R.id.img_collect).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        loginAs(1, "13800000001");
        video.findViewById(R.id.img_like).performClick();
        video.findViewById(R.id.img_collect).performClick();
        waitFor(() -> marked(2, 1, "is_laud") && marked(2, 1, "is_collection"));
        // Opened again, the page shows what the backend reports, so the taps now take both back.
        VideoInfoActivity again = start(VideoInfoActivity.class, new Intent().putExtra("id", 2));
        // The reopened page starts from the backend's liked and collected state.
        waitFor(() -> ((TextView) again.findViewById(R.id.vidieo_title)).length() > 0);
        again.findViewById(R.id.img_like).performClick();
        again.findViewById(R.id.img_collect).performClick();
        // Both taps now cancel the marks, so the test waits until the backend reports neither.
        waitFor(() -> !marked(2, 1, "is_laud") && !marked(2, 1, "is_collection"));
        again.findViewById(R.id.iv_left_arrow).performClick();
        assertTrue(again.isFinishing());
        // The old handler is restored before the null check, so the check reports any exception
        // caught while the thumbnail could not be read.
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertNull(crash[0]);
    }

    @Test
    public void webPagesOpenWithTheirUrlOrTextAndBackClosesThem() {
        // The URL and title arrive as extras.
        ARWebActivity show3d = start(ARWebActivity.class, new Intent()
                .putExtra("url", "https://app.shop.example/build/#/Show3D?type=singleItem&id=1").putExtra("title", "北欧布艺三人沙发"));
        // The URL is loaded exactly as passed, with no query added.
        assertEquals("https://app.shop.example/build/#/Show3D?type=singleItem&id=1", shadowOf((WebView) show3d.findViewById(R.id.web)).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) show3d.findViewById(R.id.web)).getSettings().getMixedContentMode());
        // The 3D page must not force landscape.
        assertTrue(show3d.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        show3d.findViewById(R.id.back).performClick();
        assertTrue(show3d.isFinishing());

        // A null intent is passed, so this page needs no extras to show its text.
        ServiceContractActivity service = start(ServiceContractActivity.class, null);
        // The header's back label and title come before the duplicated heading and the agreement
        // body.
        assertTrue(texts(service.getWindow().getDecorView()).contains("返回\n服务协议\n服务协议\n\n1. 你注册并使用本应用"));
        service.findViewById(R.id.left_img).performClick();
        assertTrue(service.isFinishing());
        ProvacyActivity privacy = start(ProvacyActivity.class, null);
        assertTrue(texts(privacy.getWindow().getDecorView()).contains("隐私政策\n隐私政策\n\n1. 我们收集的信息"));
    }
}
