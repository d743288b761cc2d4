/*
 * Drives the search screens end to end through their views: SearchActivity's history of past
 * queries, and SearchInfoActivity's four result tabs fed from the backend. Each test starts a
 * screen with start, acts by clicking views, and checks the intents the screen starts, read one at
 * a time with nextStarted, or view text gathered with texts. Results that arrive later are checked
 * by passing a condition to waitFor instead of asserting at once. The last test reseeds the
 * backend with restartBackend before starting the screen, so the seed change has to come first.
 */
package com.zaldavik.f2b.ui.personcenter.search;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.exampleenen.ruedy.imagelib.widget.IdentityImageView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaldavik.f2b.JobTest;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.db.RecordsDao;
import com.zaldavik.f2b.ui.personcenter.order.Shopper;
import com.zaldavik.f2b.ui.personcenter.personal.DesignerInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class SearchJobsTest extends JobTest {

    /**
     * Clicks the positive button of the latest dialog; the long-press and the delete button below
     * are checked only after this confirm.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Every tag of the history, shown or past its line limit. */
    private static String tags(View history) {
        StringBuilder out = new StringBuilder();
        // Each child's text ends in a newline, as the expected strings show, so ten tags join as
        // "词11\n词10\n…\n词2\n".
        for (int i = 0; i < ((android.view.ViewGroup) history).getChildCount(); i++) {
            out.append(texts(((android.view.ViewGroup) history).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void searchKeepsTheLastTenAndSearchesFromHistory() {
        SearchActivity page = start(SearchActivity.class, null);
        EditText box = page.findViewById(R.id.edit_query);
        View history = page.findViewById(R.id.fl_search_records);

        // An empty search is ignored.
        page.findViewById(R.id.search).performClick();
        // The box is still empty, so no activity starts.
        assertNull(nextStarted());

        // Eleven searches is one more than the history shows, so one has to fall off the display.
        for (int i = 1; i <= 11; i++) {
            box.setText("词" + i);
            page.findViewById(R.id.search).performClick();
        }
        // The first intent read is the eleventh search, 词11.
        Intent last = nextStarted();
        assertEquals(SearchInfoActivity.class.getName(), last.getComponent().getClassName());
        assertEquals("词11", last.getStringExtra("search"));
        // Drains the ten earlier intents so that the next read sees only what the history tap
        // starts.
        while (nextStarted() != null) {
            // the ten searches before
        }
        // Ten tags, newest first; 词1 is not shown.
        waitFor(() -> tags(history).equals("词11\n词10\n词9\n词8\n词7\n词6\n词5\n词4\n词3\n词2\n"));

        ((android.view.ViewGroup) history).getChildAt(3).performClick();
        // Counting from 词11 at child 0, child 3 is 词8, and tapping it searches 词8 again.
        assertEquals("词8", nextStarted().getStringExtra("search"));

        ((android.view.ViewGroup) history).getChildAt(0).performLongClick();
        confirm();
        // With 词11 removed, 词1 shows again, so it was still stored and only the display stops at
        // ten; the tap on 词8 did not move it to the front.
        waitFor(() -> tags(history).equals("词10\n词9\n词8\n词7\n词6\n词5\n词4\n词3\n词2\n词1\n"));

        page.findViewById(R.id.delete).performClick();
        confirm();
        // Once confirmed, the delete button leaves no tag at all.
        waitFor(() -> tags(history).isEmpty());
    }

    @Test
    public void resultsTabsShowEachNewQueryAndOpenDesigners() {
        // The query arrives as the "search" extra and fills the first tab.
        SearchInfoActivity page = start(SearchInfoActivity.class, new Intent().putExtra("search", "北欧"));
        EditText box = page.findViewById(R.id.edit_query);
        View search = page.findViewById(R.id.search);
        TabLayout tabs = page.findViewById(R.id.tabLayout);
        // Indices 0 to 3 are used below, one per tab.
        assertEquals(4, tabs.getTabCount());

        waitFor(() -> texts(page.findViewById(R.id.pullrecycview)).contains("北欧床头柜"));
        // A new search on the same tab replaces the rows rather than adding to them, as the
        // assertFalse below checks.
        box.setText("餐");
        search.performClick();
        waitFor(() -> texts(page.findViewById(R.id.pullrecycview)).contains("岩板餐桌"));
        assertFalse(texts(page.findViewById(R.id.pullrecycview)).contains("北欧床头柜"));
        box.setText("没有这种");
        search.performClick();
        // A query with no match shows the searchnull view instead of rows.
        waitFor(() -> page.findViewById(R.id.searchnull).getVisibility() == View.VISIBLE);

        box.setText("北欧");
        // The box is set before the tab is selected, so the new tab searches what the box holds at
        // that moment.
        tabs.getTabAt(1).select();
        waitFor(() -> texts(page.findViewById(R.id.pullrecycview)).contains("北欧原木客厅"));
        box.setText("白橡");
        search.performClick();
        waitFor(() -> texts(page.findViewById(R.id.pullrecycview)).contains("静谧白橡卧室"));
        assertFalse(texts(page.findViewById(R.id.pullrecycview)).contains("北欧原木客厅"));

        box.setText("两室");
        tabs.getTabAt(2).select();
        waitFor(() -> texts(page.findViewById(R.id.pullrecycview)).contains("两室一厅·现代简约"));
        box.setText("新中式");
        search.performClick();
        waitFor(() -> texts(page.findViewById(R.id.pullrecycview)).contains("三室两厅·新中式"));
        assertFalse(texts(page.findViewById(R.id.pullrecycview)).contains("两室一厅·现代简约"));

        box.setText("林");
        tabs.getTabAt(3).select();
        // The user tab lists into a ListView, lv_focus, not the shared pull recycler.
        waitFor(() -> ((ListView) page.findViewById(R.id.lv_focus)).getChildCount() == 1);
        ListView users = page.findViewById(R.id.lv_focus);
        assertEquals("林知远", texts(users).split("\n")[0]);
        // Only queries sent with the search button reach the history checked next, newest first:
        // 北欧 from the intent and 两室, used only through a tab switch, are absent.
        search.performClick();
        // each tab hands its search on to the page, which keeps it in the history
        assertEquals(Arrays.asList("林", "新中式", "白橡", "没有这种", "餐"), new RecordsDao(page, "007").getRecordsByNumber(10));
        users.performItemClick(users.getChildAt(0), 0, 0);
        Intent designer = nextStarted();
        assertEquals(DesignerInfoActivity.class.getName(), designer.getComponent().getClassName());
        // The first user row opens DesignerInfoActivity with that user's id, 2.
        assertEquals(2, designer.getIntExtra("id", 0));

        // A row recycled from a VIP designer shows no VIP badge or small icon for one without them.
        box.setText("");
        search.performClick();
        // An empty query lists both users.
        waitFor(() -> users.getAdapter().getCount() == 2);
        // Row 0 is built and then handed back as the convert view for row 1, so row 1 is bound
        // into a reused view and must reset what row 0 set.
        View row = users.getAdapter().getView(1, users.getAdapter().getView(0, null, users), users);
        assertEquals("陈木作", ((TextView) row.findViewById(R.id.realname)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.vip_badge).getVisibility());
        assertNull(((IdentityImageView) row.findViewById(R.id.iiv)).getSmallCircleImageView().getDrawable());
    }

    @Test
    public void resultsKeepTheirRowsWhenTheNextPageComesBackEmpty() throws Exception {
        // Fifteen copies of the first seeded goods, ids 100 to 114, each named with 藤编椅, so the
        // query fills one full first page of fifteen.
        restartBackend(seed -> {
            JsonArray goods = seed.getAsJsonArray("goods");
            for (int i = 0; i < 15; i++) {
                JsonObject copy = goods.get(0).getAsJsonObject().deepCopy();
                copy.addProperty("id", 100 + i);
                copy.addProperty("goods_name", "藤编椅" + i);
                goods.add(copy);
            }
        });
        SearchInfoActivity page = start(SearchInfoActivity.class, new Intent().putExtra("search", "藤编椅"));
        RecyclerView list = page.findViewById(R.id.pullrecycview);
        // The adapter may still be null before the first answer, hence the null check.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 15);

        // A drag up at the end of the full first page asks for page 2, which is empty.
        drag(list, 400, 10);
        // Page 2 answering with no rows must neither hide the list nor show searchnull, and the
        // fifteen rows stay.
        Shopper.settle();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.searchnull).getVisibility());
        assertEquals(15, list.getAdapter().getItemCount());
    }
}
