/*
 * Drives the address screens end to end for user 1 against the backend, checking each step through
 * both the screen's toasts and the addresses the backend stores. The first test walks through the
 * empty list, a refused blank form, two additions, an edit that moves the default and a delete.
 * The second opens the list from a bare intent and checks that a row tap hands that row's name to
 * the form. The private save helper ties each form submit to the list's reload, and backend dumps
 * the stored addresses as one string to compare.
 */
package com.zaldavik.f2b.ui.personcenter.personal;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.zaldavik.f2b.JobTest;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.ui.personcenter.order.Shopper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** My addresses: list, add (with the city picker), edit, make default, delete. */
public class AddressJobsTest extends JobTest {

    /** Saves the form as a user would and waits until the list has reloaded. */
    private static void save(NewAddressActivity form, ListView rows, int count) {
        // right_text is the form's save button; the list reloads only after the form finishes, so
        // waiting for both the finish and the new row count keeps the next check from reading the
        // old adapter.
        form.findViewById(R.id.right_text).performClick();
        waitFor(() -> form.isFinishing() && rows.getAdapter().getCount() == count);
        // Runs pending main-looper work for 50 ms more, so the reloaded rows exist as child views
        // before later steps index them with getChildAt.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    /**
     * Writes each address as "name city state;" in backend order, state 1 marking the default, so
     * that one string comparison covers names, places and which entry is the default.
     */
    private static String backend() {
        StringBuilder out = new StringBuilder();
        for (JsonElement a : Shopper.api("/api/Order/getAddress", "u_id", "1").getAsJsonArray("data")) {
            out.append(a.getAsJsonObject().get("address_name").getAsString()).append(' ')
                    .append(a.getAsJsonObject().get("address_city").getAsString()).append(' ')
                    .append(a.getAsJsonObject().get("state").getAsInt()).append(';');
        }
        return out.toString();
    }

    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeleted() {
        loginAs(1, "13800000001");
        MyAdressActivity list = start(MyAdressActivity.class, Shopper.fromMyTab(R.id.lv_myaddress));
        ListView rows = list.findViewById(R.id.lv_adress);
        waitFor(() -> rows.getAdapter() != null);
        // With no addresses yet, the empty-list placeholder is shown.
        assertEquals(View.VISIBLE, list.findViewById(R.id.lv_empty).getVisibility());

        list.findViewById(R.id.tv_comit).performClick();
        NewAddressActivity form = start(NewAddressActivity.class, nextStarted());
        form.findViewById(R.id.right_text).performClick();
        // A blank form is refused with the name prompt before anything is sent.
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        Shopper.fillAddress(form, "张三");
        // Only the first address gets the default flag, so the second is saved with state 0, as
        // the backend check below expects.
        form.findViewById(R.id.lv_status).performClick(); // default
        save(form, rows, 1);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        list.findViewById(R.id.tv_comit).performClick();
        NewAddressActivity second = start(NewAddressActivity.class, nextStarted());
        Shopper.fillAddress(second, "李四");
        save(second, rows, 2);
        assertEquals("张三 北京市-市辖区-东城区 1;李四 北京市-市辖区-东城区 0;", backend());

        // tap 李四: rename and make it the default
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        NewAddressActivity edit = start(NewAddressActivity.class, nextStarted());
        EditText name = edit.findViewById(R.id.et_name);
        assertEquals("李四", name.getText().toString());
        name.setText("李小四");
        // Setting the default here must clear it on the other entry: the backend check below
        // expects the states 1 and 0 to swap.
        edit.findViewById(R.id.lv_status).performClick();
        save(edit, rows, 2);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("张三 北京市-市辖区-东城区 0;李小四 北京市-市辖区-东城区 1;", backend());

        // 张三's edit icon, then 删除 and confirm
        rows.getChildAt(0).findViewById(R.id.add_address).performClick();
        // The edit icon starts the form itself, passing the receiver's name as the "name" extra.
        Intent open = nextStarted();
        assertEquals("张三", open.getStringExtra("name"));
        NewAddressActivity delete = start(NewAddressActivity.class, open);
        delete.findViewById(R.id.tv_delete).performClick();
        // Deleting waits on a confirm dialog, and its tv_confirm view carries the delete out.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> delete.isFinishing() && rows.getAdapter().getCount() == 1);
        assertEquals("李小四 北京市-市辖区-东城区 1;", backend());
    }

    @Test
    public void addressesOpenForEditingWhenStartedWithoutAFlag() {
        loginAs(1, "13800000001");
        Shopper.address("张三", 1);
        // Started with only a u_id extra, without the flag "2" that the my tab's launch adds.
        ListView rows = start(MyAdressActivity.class, new Intent().putExtra("u_id", 1)).findViewById(R.id.lv_adress);
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 1);
        // Even without the flag, a row tap opens the form filled from that row.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertEquals("张三", nextStarted().getStringExtra("name"));
    }
}
