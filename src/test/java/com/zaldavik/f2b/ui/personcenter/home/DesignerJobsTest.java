/*
 * Checks the designer profile page and the photo search flow against the test backend. designer
 * opens a fresh DesignerInfoActivity and waits for its profile, and rows reads a RecyclerView's
 * size without failing before its adapter exists. With these, the first test follows and unfollows
 * while reading the fan count back from new pages, then opens a space card of another designer.
 * The second test feeds a picked photo back to SearchPhotoActivity, hands its next intent to
 * ArApartInfoActivity and checks plan switching and the tour and shop entries.
 */
package com.zaldavik.f2b.ui.personcenter.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaldavik.f2b.JobTest;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.ui.personcenter.personal.DesignerInfoActivity;
import com.zaldavik.f2b.ui.personcenter.shopping.SpaceInfo;
import com.zaldavik.f2b.ui.personcenter.web.ARWebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class DesignerJobsTest extends JobTest {

    /**
     * Gives -1 while no adapter is set, so a wait comparing against a row count keeps polling
     * instead of failing on null.
     */
    private static int rows(View list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /**
     * Opens a new page for the given designer id and returns once the real name has text, that is,
     * once the profile has loaded.
     */
    private static DesignerInfoActivity designer(int id) {
        DesignerInfoActivity page = start(DesignerInfoActivity.class, new Intent().putExtra("id", id));
        waitFor(() -> !texts(page.findViewById(R.id.realname)).isEmpty());
        return page;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void designerPageFollowsAndListsSinglesAndSpaces() {
        DesignerInfoActivity page = designer(3);
        // Each text read ends in a newline, so the name and signature join as "name\nsignature\n".
        assertEquals("陈木作\n产品设计师，专注实木家具\n", texts(page.findViewById(R.id.realname)) + texts(page.findViewById(R.id.signature)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.des_badge).getVisibility());
        assertNotEquals(View.VISIBLE, page.findViewById(R.id.vip_badge).getVisibility());
        assertEquals("0\n0\n", texts(page.findViewById(R.id.fens)) + texts(page.findViewById(R.id.tv_focus)));
        // Six rows make up the default list of designer 3.
        waitFor(() -> rows(page.findViewById(R.id.pullrecycview)) == 6);

        // Following needs a login; the backend then counts the new fan, and unfollowing takes it back.
        page.findViewById(R.id.add_foucs).performClick();
        // While logged out, the follow button only shows a login prompt toast.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        loginAs(1, "13800000001");
        page.findViewById(R.id.add_foucs).performClick();
        assertEquals("取消关注", texts(page.findViewById(R.id.tv_addfocus)).trim());
        // The fan count is read from a freshly opened page, which loads from the backend, so "1\n"
        // shows the follow was recorded there.
        waitFor(() -> texts(designer(3).findViewById(R.id.fens)).equals("1\n"));
        page.findViewById(R.id.add_foucs).performClick();
        assertEquals("+ 关注", texts(page.findViewById(R.id.tv_addfocus)).trim());
        waitFor(() -> texts(designer(3).findViewById(R.id.fens)).equals("0\n"));

        // A space designer's spaces tab, whose cards open the space.
        DesignerInfoActivity spaces = designer(2);
        assertEquals(View.VISIBLE, spaces.findViewById(R.id.vip_badge).getVisibility());
        // User 1 already follows designer 2, so the button offers to unfollow.
        assertEquals("取消关注", texts(spaces.findViewById(R.id.tv_addfocus)).trim());
        spaces.findViewById(R.id.lv_space).performClick();
        waitFor(() -> rows(spaces.findViewById(R.id.pullrecycview)) == 2);
        RecyclerView grid = spaces.findViewById(R.id.pullrecycview);
        // Creating and binding the first card by hand attaches the click handler that the next
        // lines fire.
        RecyclerView.ViewHolder card = grid.getAdapter().createViewHolder(grid, 0);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) grid.getAdapter()).bindViewHolder(card, 0);
        card.itemView.performClick();
        Intent space = nextStarted();
        assertEquals(SpaceInfo.class.getName(), space.getComponent().getClassName());
        // The card passes space id 21 with type 2.
        assertEquals(21, space.getIntExtra("id", 0));
        assertEquals(2, space.getIntExtra("type", 0));
    }

    @Test
    public void photoSearchShowsPlansAndOpensTourAndShop() throws Exception {
        SearchPhotoActivity page = start(SearchPhotoActivity.class, null);
        // The album entry starts an activity for result, which is answered below with a four-byte
        // temp file.
        page.findViewById(R.id.xiangce).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        File photo = File.createTempFile("room", ".jpg");
        photo.deleteOnExit();
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // Waits until the search has started its next screen; that intent is then handed to
        // ArApartInfoActivity.
        waitFor(() -> shadowOf(page).peekNextStartedActivity().getComponent() != null);
        ArApartInfoActivity plans = start(ArApartInfoActivity.class, nextStarted());
        assertEquals("两室一厅·现代简约\n89\n", texts(plans.findViewById(R.id.titles)) + texts(plans.findViewById(R.id.mianji)));
        // With two plans, replace steps to the second, and a further tap wraps back to the first.
        plans.findViewById(R.id.replace).performClick();
        assertEquals("三室两厅·新中式\n128\n", texts(plans.findViewById(R.id.titles)) + texts(plans.findViewById(R.id.mianji)));
        plans.findViewById(R.id.replace).performClick();
        assertEquals("两室一厅·现代简约\n", texts(plans.findViewById(R.id.titles)));

        plans.findViewById(R.id.info).performClick();
        Intent tour = nextStarted();
        assertEquals(ARWebActivity.class.getName(), tour.getComponent().getClassName());
        // The tour URL carries the shown plan's id 31, the same id that the shop entry passes with
        // type 3.
        assertEquals("https://app.shop.example/build/#/Show3D?type=plan&id=31", tour.getStringExtra("url"));
        plans.findViewById(R.id.shopinfo).performClick();
        Intent shop = nextStarted();
        assertEquals(SpaceInfo.class.getName(), shop.getComponent().getClassName());
        assertEquals(31, shop.getIntExtra("id", 0));
        assertEquals(3, shop.getIntExtra("type", 0));
    }
}
