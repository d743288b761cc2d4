/*
 * Runs the personal centre and the screens it opens as logged-in users 1, 2 and 4 against the
 * backend, in some tests first recording collections, likes and follows through direct backend
 * calls. Private helpers open the "my" tab and wait for the profile, click an entry and check
 * which activity it starts, read a tab's or a list's rows as text, and answer an image-pick intent
 * with a PNG written to the cache. The tests cover the profile and where each entry leads, a
 * password change and logout, VIP payment through the WeChat SDK, collections and designs per
 * type, follows and notices, the designer application with its uploads, badges on recycled rows,
 * and paging with a failed page.
 */
package com.zaldavik.f2b.ui.personcenter.personal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.exampleenen.ruedy.imagelib.widget.IdentityImageView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaldavik.f2b.JobTest;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.bridge.cache.sharePref.EBSharedPrefManager;
import com.zaldavik.f2b.ui.personcenter.Custom.DiyCustomeActivity;
import com.zaldavik.f2b.ui.personcenter.home.HomeActivity;
import com.zaldavik.f2b.ui.personcenter.login.LoginActivity;
import com.zaldavik.f2b.ui.personcenter.order.OrderActivity;
import com.zaldavik.f2b.ui.personcenter.order.Shopper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre and the screens it opens, run as a logged-in user runs them. */
public class PersonalJobsTest extends JobTest {

    /** Opens the "my" tab of a new HomeActivity and waits for the profile to load. */
    private static HomeActivity personalCentre() {
        HomeActivity home = start(HomeActivity.class, null);
        home.findViewById(R.id.my).performClick();
        // realname may not exist until the tab's views are built, so the null check comes first; a
        // non-empty name shows that the profile answer has been bound.
        waitFor(() -> home.findViewById(R.id.realname) != null && ((TextView) home.findViewById(R.id.realname)).length() > 0);
        return home;
    }

    /** Clicks an entry, checks the screen it started and returns its intent. */
    private static Intent open(Activity from, int entry, Class<?> screen) {
        from.findViewById(entry).performClick();
        Intent next = nextStarted();
        // Comparing the component's class name checks where the entry leads without starting that
        // screen.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Clicks a pay button and waits until the WeChat SDK is handed the pay request (type 5). */
    public static void payThroughWeChat(Activity screen, int button) {
        // Clearing the log first means payRequests counts only requests made after this click.
        ShadowLog.clear();
        screen.findViewById(button).performClick();
        // No WeChat is installed here, so the SDK's "sendReq, req type = 5" log line is the only
        // sign that a pay request was handed over.
        waitFor(() -> Shopper.payRequests() > 0);
    }

    @Test
    public void personalCentreShowsTheProfileAndOpensEachEntry() {
        loginAs(2, "13800000002");
        HomeActivity home = personalCentre();
        // texts ends each shown text with a newline, so the header yields the name line and the
        // signature line.
        assertEquals("林知远\n空间设计师，十年全屋设计经验\n", texts(home.findViewById(R.id.back)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.vip_badge).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.des_badge).getVisibility());
        home.findViewById(R.id.lv_designer).performClick();
        // User 2 is already a designer, so the designer row shows a toast and does not open the
        // application.
        assertEquals("您已经成为星禾设计师", ShadowToast.getTextOfLatestToast());

        // Each order row passes its index as the "id" extra: 0 for all orders, then 1 to 4 for the
        // four states in this order.
        int[] orders = {R.id.allorder, R.id.lv_paying, R.id.lv_penging, R.id.lv_received, R.id.lv_complete};
        for (int state = 0; state < orders.length; state++) {
            assertEquals(state, open(home, orders[state], OrderActivity.class).getIntExtra("id", -1));
        }
        open(home, R.id.lv_diy, DiyCustomeActivity.class);
        open(home, R.id.lv_mydesign, MyDesignerActivity.class);
        open(home, R.id.lv_mycollection, MyCollectActivity.class);
        open(home, R.id.set, SetActivity.class);
        open(home, R.id.messnotif, MessNotifActivity.class);
        assertEquals(2, open(home, R.id.lv_img_myfocus, MyfocusActivity.class).getIntExtra("u_id", 0));
        Intent address = open(home, R.id.lv_myaddress, MyAdressActivity.class);
        // From the my tab the address list gets flag "2" plus the user's id.
        assertEquals("2", address.getStringExtra("flag"));
        assertEquals(2, address.getIntExtra("u_id", 0));
        Intent vip = open(home, R.id.lv_vipinfo, VipActivity.class);
        assertEquals(1, vip.getIntExtra("status", 0));
        // vipdata is passed on as the backend's raw string, without formatting.
        assertEquals("1893427200", vip.getStringExtra("vipdata"));
        UserIndoActivity profile = start(UserIndoActivity.class, open(home, R.id.back, UserIndoActivity.class));
        assertEquals("林知远", ((TextView) profile.findViewById(R.id.realname)).getText().toString());
        assertEquals("1", ((TextView) profile.findViewById(R.id.fens)).getText().toString());
    }

    @Test
    public void settingsChangeThePasswordAndLogOut() {
        loginAs(1, "13800000001");
        EBSharedPrefManager prefs = (EBSharedPrefManager) BridgeFactory.getBridge("com.zaldavik.f2b.SHARED_PREFERENCE");
        // Both user_name and id are stored first so that logout's clearing of them can be seen
        // below.
        prefs.getKDPreferenceUserInfo().saveString("user_name", "13800000001");
        prefs.getKDPreferenceUserInfo().saveString("id", "1");
        HomeActivity home = start(HomeActivity.class, null);
        SetActivity set = start(SetActivity.class, null);

        EditPassActivity edit = start(EditPassActivity.class, open(set, R.id.password, EditPassActivity.class));
        ((EditText) edit.findViewById(R.id.oldpass)).setText("000000");
        ((EditText) edit.findViewById(R.id.newpass)).setText("abcdef");
        edit.findViewById(R.id.comit).performClick();
        // A wrong old password keeps the screen open; waiting on the toast text lets the backend's
        // answer arrive.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        ((EditText) edit.findViewById(R.id.oldpass)).setText("123456");
        List<String> requests = loggedRequests();
        edit.findViewById(R.id.comit).performClick();
        waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The request log shows the change reached the backend as a POST to edit_password.
        assertTrue(requests.contains("POST /api/Login/edit_password HTTP/1.1"));

        // Logging out starts HomeActivity again and finishes both the settings screen and the
        // earlier home screen.
        open(set, R.id.quit, HomeActivity.class);
        assertTrue(set.isFinishing());
        assertTrue(home.isFinishing());
        assertEquals("", App.getContext().getId());
        // The stored values are set to "" rather than removed: a removed key would return the null
        // default and fail these checks.
        assertEquals("", prefs.getKDPreferenceUserInfo().getString("user_name", null));
        assertEquals("", prefs.getKDPreferenceUserInfo().getString("id", null));
        start(HomeActivity.class, null).findViewById(R.id.my).performClick();
        // With no user logged in, the my tab sends the user to LoginActivity.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void vipShowsTheStateAndPaysThroughWeChatButStaysUnpaid() {
        loginAs(1, "13800000001");
        VipActivity vip = start(VipActivity.class, open(personalCentre(), R.id.lv_vipinfo, VipActivity.class));
        assertEquals("未开通", ((TextView) vip.findViewById(R.id.vipstatus)).getText().toString());
        assertEquals(View.GONE, vip.findViewById(R.id.renew).getVisibility());
        payThroughWeChat(vip, R.id.tv_pay);
        // Starting the payment marks the app style as vip, yet the backend status read again on
        // the next line stays 0, since no payment completes.
        assertEquals("vip", App.getContext().getStyle());
        assertEquals(0, open(personalCentre(), R.id.lv_vipinfo, VipActivity.class).getIntExtra("status", -1));

        loginAs(2, "13800000002");
        vip = start(VipActivity.class, open(personalCentre(), R.id.lv_vipinfo, VipActivity.class));
        // The expected text is built with the screen's own times helper, so the check follows
        // whatever format that helper produces.
        String expiry = VipActivity.times("1893427200") + "到期";
        assertEquals(expiry, ((TextView) vip.findViewById(R.id.vipstatus)).getText().toString());
        assertEquals(View.GONE, vip.findViewById(R.id.tv_pay).getVisibility());
        VipRenewActivity renew = start(VipRenewActivity.class, open(vip, R.id.renew, VipRenewActivity.class));
        assertEquals(expiry, ((TextView) renew.findViewById(R.id.vipstatus)).getText().toString());
        assertEquals("林知远", ((TextView) renew.findViewById(R.id.realname)).getText().toString());
        // Style is cleared so that the check after the renewal payment shows the renew screen set
        // it again.
        App.getContext().setStyle(null);
        payThroughWeChat(renew, R.id.comit);
        assertEquals("vip", App.getContext().getStyle());
    }

    /** Selects a tab and returns what its list shows ("" when the list is hidden or empty). */
    private static String tab(FragmentActivity screen, int index) {
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(index).select();
        // Runs the tab's fragment transaction at once, so frame holds that tab's views when they
        // are looked up.
        screen.getSupportFragmentManager().executePendingTransactions();
        View frame = screen.findViewById(R.id.frame);
        ViewGroup list = frame.findViewById(R.id.pullrecycview);
        ViewGroup recommend = frame.findViewById(R.id.recycview);
        // Waits for the recommended goods plus either list rows or the searchnull placeholder, so
        // an empty tab returns "" instead of timing out.
        waitFor(() -> recommend.getChildCount() > 0
                && (frame.findViewById(R.id.searchnull).isShown() || list.getChildCount() > 0));
        return list.isShown() ? texts(list) : "";
    }

    @Test
    public void collectionsAndDesignsListTheUsersItemsPerTypeAboveTheRecommendedGoods() throws IOException {
        // Collections are recorded for types 1 and 3 only, which leaves the middle tab with
        // nothing to list.
        backend("/api/User/collection?u_id=1&type=1&id=1");
        backend("/api/User/collection?u_id=1&type=3&id=31");
        loginAs(1, "13800000001");
        MyCollectActivity collect = start(MyCollectActivity.class, null);
        assertTrue(tab(collect, 0).contains("北欧布艺三人沙发"));
        assertEquals("", tab(collect, 1));
        assertTrue(tab(collect, 2).contains("两室一厅·现代简约"));

        loginAs(2, "13800000002");
        MyDesignerActivity design = start(MyDesignerActivity.class, null);
        assertEquals("", tab(design, 0));
        assertTrue(tab(design, 1).contains("静谧白橡卧室"));
        String houses = tab(design, 2);
        assertTrue(houses.contains("两室一厅·现代简约") && houses.contains("三室两厅·新中式"));
    }

    /** The texts of each row of a list, once it has rows. */
    private static String[] rows(ListView list) {
        // Each row is built by asking the adapter for its view with no recycled view, so rows off
        // screen are read too.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        String[] rows = new String[list.getAdapter().getCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = texts(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    @Test
    public void followsOpenTheDesignerAndNoticesReadPerType() throws IOException {
        // Records a like from user 1 and a collection from user 3; user 2's notices below expect a
        // like and a collection.
        backend("/api/User/laud?u_id=1&type=2&id=21");
        backend("/api/User/collection?u_id=3&type=3&id=31");
        loginAs(1, "13800000001");
        MyfocusActivity focus = start(MyfocusActivity.class, open(personalCentre(), R.id.lv_img_myfocus, MyfocusActivity.class));
        ListView follows = focus.findViewById(R.id.lv_focus);
        assertEquals("林知远\n空间设计师，十年全屋设计经验\n已关注\n", rows(follows)[0]);
        // Fires the list's item listener for row 0, as a tap would.
        shadowOf(follows).performItemClick(0);
        Intent designer = nextStarted();
        assertEquals(DesignerInfoActivity.class.getName(), designer.getComponent().getClassName());
        // The follow row opens the followed user's designer page with that user's id, 2.
        assertEquals(2, designer.getIntExtra("id", 0));

        loginAs(2, "13800000002");
        String[] notices = rows(start(MessNotifActivity.class, null).findViewById(R.id.list));
        assertEquals(4, notices.length);
        // Only the start and end of each notice are fixed, so each check compares a prefix and a
        // suffix.
        assertTrue(notices[0], notices[0].startsWith("陈木作\n") && notices[0].endsWith("你发布的方案\n两室一厅·现代简约\n进行了收藏\n"));
        assertTrue(notices[1], notices[1].startsWith("禾小家\n") && notices[1].endsWith("你发布的方案\n北欧原木客厅\n进行了点赞\n"));
        // A follow notice names no item, so its last two lines are empty.
        assertTrue(notices[2], notices[2].endsWith("关注了你\n\n\n"));
        assertTrue(notices[3], notices[3].startsWith("系统通知\n") && notices[3].endsWith("恭喜你\n认证设计师\n成功，即可享受设计师的所有权益\n"));
        loginAs(4, "13800000004");
        assertTrue(rows(start(MessNotifActivity.class, null).findViewById(R.id.list))[0].endsWith("恭喜你成为示例商城会员\n\n\n"));
    }

    /** Answers the pick intent a button starts with a picture written to the cache. */
    private static void pick(Activity screen, int button) throws IOException {
        // Uri.fromFile hands the picture back as a plain file uri.
        pick(screen, button, Uri::fromFile);
    }

    /** The same, the picture handed back under the uri that uri makes of its file. */
    private static void pick(Activity screen, int button, Function<File, Uri> uri) throws IOException {
        screen.findViewById(button).performClick();
        // Taking the started-for-result entry keeps its request code, so receiveResult reaches the
        // screen's handler for that same request.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        File image = new File(screen.getCacheDir(), "pick" + button + ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real 400 by 300 PNG is written so the screen has an actual image to decode and
            // upload.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri.apply(image)));
    }

    @Test
    public void designerApplicationUploadsImagesSubmitsAndThePersonalCentreShowsItsState() throws IOException {
        loginAs(1, "13800000001");
        HomeActivity home = personalCentre();
        DesignerSgsActivity sgs = start(DesignerSgsActivity.class, open(home, R.id.lv_designer, DesignerSgsActivity.class));
        sgs.findViewById(R.id.tv_pull).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        // Granting storage access up front lets the screen handle the picked picture without
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pick(sgs, R.id.img_add);
        pick(sgs, R.id.img_addphoto);
        ((EditText) sgs.findViewById(R.id.name)).setText("王小禾");
        ((EditText) sgs.findViewById(R.id.phone)).setText("13900000009");
        sgs.findViewById(R.id.city).performClick();
        ListView places = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        for (int level = 0; level < 3; level++) {
            // The picker has three levels; taking entry 2 on the last level gives 北京市-市辖区-朝阳区,
            // where Shopper.fillAddress takes entry 0 each time and gets 东城区.
            places.performItemClick(null, level == 2 ? 2 : 0, 0);
        }
        assertEquals("北京市-市辖区-朝阳区", ((TextView) sgs.findViewById(R.id.city)).getText().toString());
        sgs.findViewById(R.id.type).performClick();
        // The xiangce view in the type dialog chooses 空间设计师.
        ShadowDialog.getLatestDialog().findViewById(R.id.xiangce).performClick();
        assertEquals("空间设计师", ((TextView) sgs.findViewById(R.id.type)).getText().toString());
        // A submit before both uploads have answered is caught by the screen's own checks.
        waitFor(() -> {
            // Toasts are cleared before each try, so a submit that shows no toast has passed the
            // screen's checks.
            ShadowToast.reset();
            sgs.findViewById(R.id.tv_pull).performClick();
            return ShadowToast.getTextOfLatestToast() == null;
        });
        // A submit that passes finishes the form and starts the success screen.
        waitFor(sgs::isFinishing);
        DesignerSuccessActivity done = start(DesignerSuccessActivity.class, nextStarted());

        done.findViewById(R.id.left_img).performClick();
        waitFor(() -> {
            // Retried until the submitted application is reflected, after which the designer row
            // opens DesignerSuccessActivity instead of the form.
            home.findViewById(R.id.lv_designer).performClick();
            return nextStarted().getComponent().getClassName().equals(DesignerSuccessActivity.class.getName());
        });
    }

    @Test
    public void myTabRowsWaitForTheProfileAndALateProfileIsDropped() {
        loginAs(2, "13800000002");
        HomeActivity home = start(HomeActivity.class, null);
        home.findViewById(R.id.my).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        // Taking the permission request off the queue leaves the null check below to see only what
        // the row taps start.
        nextStarted(); // its permission request
        // These rows need the profile, and it has not loaded yet, so each tap must start nothing.
        for (int row : new int[]{R.id.lv_designer, R.id.lv_img_myfocus, R.id.lv_myaddress, R.id.lv_vipinfo, R.id.back}) {
            home.findViewById(row).performClick();
        }
        assertNull(nextStarted());
        // The profile answers after the tab has been left.
        home.findViewById(R.id.home).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        // settle lets the late profile answer arrive after the home tab has replaced the my tab.
        Shopper.settle();
    }

    @Test
    public void followedRowsShowOnlyTheirOwnBadgesWhenRecycled() {
        // Follows of users 3 and 4 are added to user 1's follow of user 2, giving the three rows
        // waited for below.
        backend("/api/User/follow?u_id=1&followuid=3");
        backend("/api/User/follow?u_id=1&followuid=4");
        loginAs(1, "13800000001");
        ListView follows = start(MyfocusActivity.class, new Intent().putExtra("u_id", 1)).findViewById(R.id.lv_focus);
        waitFor(() -> follows.getAdapter() != null && follows.getAdapter().getCount() == 3);
        // 周一一 (no badge), 陈木作 (a designer only), 林知远 (a member and designer with the "v"),
        // each bound on the row before
        View row = follows.getAdapter().getView(2, null, follows);
        // Each getView reuses the row just bound to another user, so a badge shown here could only
        // be left over from that earlier binding.
        row = follows.getAdapter().getView(1, row, follows);
        assertEquals(View.GONE, row.findViewById(R.id.vip_badge).getVisibility());
        // The small circle of the identity image must have no drawable once the row is rebound.
        assertNull(((IdentityImageView) row.findViewById(R.id.iiv)).getSmallCircleImageView().getDrawable());
        row = follows.getAdapter().getView(0, row, follows);
        assertEquals(View.GONE, row.findViewById(R.id.des_badge).getVisibility());
    }

    @Test
    public void collectionAndDesignPagesKeepTheirRowsAndAskAgainForAFailedPage() throws Exception {
        // Adds 28 copies of spaces entry 1 with ids 100 to 127 to the seed before the backend
        // restarts.
        restartBackend(seed -> { // 30 bedrooms by 林知远 in all: two full pages
            JsonArray spaces = seed.getAsJsonArray("spaces");
            for (int i = 0; i < 28; i++) {
                JsonObject copy = spaces.get(1).getAsJsonObject().deepCopy();
                copy.addProperty("id", 100 + i);
                spaces.add(copy);
            }
        });
        // User 1 collects ids 100 to 114: fifteen items, exactly one full page.
        for (int id = 100; id < 115; id++) {
            backend("/api/User/collection?u_id=1&type=2&id=" + id);
        }
        loginAs(1, "13800000001");
        MyCollectActivity collect = start(MyCollectActivity.class, null);
        tab(collect, 1);
        RecyclerView list = collect.findViewById(R.id.pullrecycview);
        // A drag up at the end of the full page asks for the next, which is empty.
        drag(list, 400, 100);
        Shopper.settle();
        assertTrue(list.isShown());
        // The empty next page must neither hide the list nor change its 15 rows.
        assertEquals(15, list.getAdapter().getItemCount());

        loginAs(2, "13800000002");
        MyDesignerActivity design = start(MyDesignerActivity.class, null);
        tab(design, 1);
        RecyclerView grid = design.findViewById(R.id.pullrecycview);
        // Pages asked for as the scroll view's end asks (its listener is the one of whichever list
        // in it answered last).
        DesSpaceFragment spaces = (DesSpaceFragment) design.getSupportFragmentManager().findFragmentById(R.id.frame);
        String live = System.getProperty("f2b.backend");
        // Port 1 on the local host refuses the connection, so page 2's request fails; the live
        // address is restored before the next request.
        System.setProperty("f2b.backend", "http://127.0.0.1:1"); // page 2 fails
        spaces.onLoadMore();
        Shopper.settle();
        System.setProperty("f2b.backend", live);
        spaces.onLoadMore();
        // The next request asks again for the failed page 2 instead of skipping to page 3, so the
        // grid reaches all 30.
        waitFor(() -> grid.getAdapter().getItemCount() == 30);
        spaces.onLoadMore(); // page 3 is empty
        Shopper.settle();
        assertTrue(grid.isShown());
        // The empty page 3 leaves the grid shown with its 30 rows.
        assertEquals(30, grid.getAdapter().getItemCount());
    }

    @Test
    public void designerApplicationTakesAPictureFromDownloadsByItsPath() throws IOException {
        loginAs(1, "13800000001");
        DesignerSgsActivity sgs = start(DesignerSgsActivity.class, null);
        String downloads = "com.android.providers.downloads.documents";
        ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = new ProviderInfo();
        provider.providerInfo.authority = downloads;
        // Registers a documents provider under the downloads authority, so the screen can resolve
        // the "raw:" document id to the file path it carries.
        shadowOf(sgs.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pick(sgs, R.id.img_add, image -> DocumentsContract.buildDocumentUri(downloads, "raw:" + image.getPath()));
        // The picture loaded from that path is shown in the add button.
        assertNotNull(((ImageView) sgs.findViewById(R.id.img_add)).getDrawable());
    }
}
