/*
 * Drives the custom-furniture screens against the backend JobTest starts. DiyCustomeActivity lists
 * inquiries, CustomProductActivity takes photos and cuts pieces from them, EditorProductActivity
 * sets each piece's name, size and material, and CustomeInfoActivity and CustomePayActivity show
 * and pay one inquiry. Under Robolectric a started activity is only recorded. The helpers take
 * each recorded intent, start its target with start, and hand results back with receiveResult.
 * waitFor idles the main looper until backend replies have been applied.
 */
package com.zaldavik.f2b.ui.personcenter.Custom;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldavik.f2b.JobTest;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.ui.personcenter.order.Shopper;
import com.zaldavik.f2b.ui.personcenter.personal.PersonalJobsTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Custom furniture: pieces cut out of a photo, priced, then paid. */
public class CustomJobsTest extends JobTest {

    /** The next screen the activity started for a result, skipping permission requests. */
    private static Intent startedForResult(Activity from) {
        // Permission requests are recorded as intents with no component and an action ending in
        // REQUEST_PERMISSIONS; skipping them gives the caller the screen that was really started.
        Intent next = shadowOf(from).getNextStartedActivityForResult().intent;
        while (next.getComponent() == null && next.getAction().endsWith("REQUEST_PERMISSIONS")) {
            next = shadowOf(from).getNextStartedActivityForResult().intent;
        }
        return next;
    }

    /** Writes a photo as the camera or the gallery would. */
    private static File photo(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 400×300 bitmap saved as JPEG at quality 90 gives a file that decodes.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Takes a photo: the camera starts only once the permissions it asks for are granted. */
    private static Intent camera(CustomProductActivity product) {
        // The latest dialog must be the photo-source dialog the caller just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.paizhao).performClick();
        Intent ask = shadowOf(product).getNextStartedActivityForResult().intent;
        assertTrue(ask.getAction().endsWith("REQUEST_PERMISSIONS"));
        // Nothing else is started before the permissions are answered, which shows the camera
        // waits for them.
        assertNull(shadowOf(product).getNextStartedActivityForResult());
        // The grants come back in the platform's permission-result extra, one entry per
        // permission; two granted entries are given.
        shadowOf(product).receiveResult(ask, Activity.RESULT_OK, new Intent(ask).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}));
        Intent camera = startedForResult(product);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        return camera;
    }

    /** Crops a piece out of the shown photo and waits until it is listed as the given count. */
    private static void crop(CustomProductActivity product, int count) {
        product.findViewById(R.id.comint).performClick();
        ListView pieces = product.findViewById(R.id.listview);
        // Cutting a piece finishes later, so this waits until the list shows count pieces, for
        // example 2 after the second cut.
        waitFor(() -> pieces.getAdapter() != null && pieces.getAdapter().getCount() == count);
    }

    /** Opens a piece in the editor and waits for its materials. */
    private static EditorProductActivity edit(CustomProductActivity product, int position) {
        shadowOf((ListView) product.findViewById(R.id.listview)).performItemClick(position);
        // The editor starts from the intent the item click recorded, so it gets the extras the
        // product screen put in.
        EditorProductActivity editor = start(EditorProductActivity.class, startedForResult(product));
        // Materials come from the backend, and the spinner has an adapter only after that reply.
        waitFor(() -> ((Spinner) editor.findViewById(R.id.spinner)).getAdapter() != null);
        return editor;
    }

    /** Picks the size in the size dialog (opened by the given view) and the material in the spinner. */
    private static void size(EditorProductActivity editor, int opener, int choice, int material) {
        editor.findViewById(opener).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // choice is a button in the size dialog; the tests use changgui and zidingyi.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        editor.findViewById(R.id.rv_chaizhi).performClick();
        ((Spinner) editor.findViewById(R.id.spinner)).setSelection(material);
        // Idling lets the spinner's selection reach the screen.
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the editor's save or delete and hands its result back to the product screen. */
    private static void done(CustomProductActivity product, EditorProductActivity editor, View button) {
        button.performClick();
        // Save and delete must both finish the editor; its result is then passed to the product
        // screen, matched by the intent that started the editor.
        assertTrue(editor.isFinishing());
        shadowOf(product).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void piecesCutFromAPhotoAreEditedPricedAndTheInquiryShowsInMyCustom() throws IOException {
        loginAs(1, "13800000001");
        DiyCustomeActivity diy = start(DiyCustomeActivity.class, null);
        // The empty view shows that the user has no inquiries yet.
        waitFor(() -> diy.findViewById(R.id.searchnull).isShown());
        diy.findViewById(R.id.startcustom).performClick();
        Intent custom = startedForResult(diy);
        CustomProductActivity product = start(CustomProductActivity.class, custom);
        // Confirms the dialog the product screen shows on start.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        product.findViewById(R.id.xunjia).performClick(); // no photo yet: sent with an empty block_img, refused
        Shopper.settle();
        // The refused inquiry leaves the product screen open.
        assertFalse(product.isFinishing());

        ListView pieces = product.findViewById(R.id.listview);
        product.findViewById(R.id.add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.xiangce).performClick();
        Intent gallery = startedForResult(product);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picked = photo(new File(product.getCacheDir(), "sofa.jpg"));
        // The gallery result carries the picked file as its data URI.
        shadowOf(product).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(product, 1);
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a file that is no picture decodes to nothing
        product.findViewById(R.id.right_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.xiangce).performClick();
        File broken = new File(product.getCacheDir(), "broken.jpg");
        Files.write(broken.toPath(), "no picture".getBytes(StandardCharsets.UTF_8));
        // The unreadable file gives no picture, so no new piece can come from it.
        shadowOf(product).receiveResult(startedForResult(product), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(broken)));
        product.findViewById(R.id.right_text).performClick();
        shadowOf(product).receiveResult(camera(product), Activity.RESULT_OK, null); // the camera wrote nothing
        crop(product, 2); // the first photo is still the one shown
        product.findViewById(R.id.right_text).performClick();
        Intent camera = camera(product);
        // The camera result carries no data, so the screen is expected to read output_image.jpg in
        // the external cache; the file is written before the result is sent.
        photo(new File(product.getExternalCacheDir(), "output_image.jpg"));
        shadowOf(product).receiveResult(camera, Activity.RESULT_OK, null);
        crop(product, 3);
        product.findViewById(R.id.xunjia).performClick();
        // The pieces have no material yet, so the inquiry stops at a toast asking for one.
        assertEquals("请选择材质", ShadowToast.getTextOfLatestToast());

        EditorProductActivity editor = edit(product, 0);
        ((EditText) editor.findViewById(R.id.product_name)).setText("书柜");
        ((EditText) editor.findViewById(R.id.remark)).setText("靠墙放");
        // Piece 0 gets the regular size and material index 1, which the first row later shows by
        // name.
        size(editor, R.id.common, R.id.changgui, 1);
        assertEquals("常规", ((TextView) editor.findViewById(R.id.common)).getText().toString());
        done(product, editor, editor.findViewById(R.id.right_text));
        editor = edit(product, 1);
        size(editor, R.id.rv_chicun, R.id.zidingyi, 0);
        editor.findViewById(R.id.right_text).performClick();
        // A custom size with no dimensions is refused and the editor stays open.
        assertEquals("请输入尺寸", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        ((EditText) editor.findViewById(R.id.with)).setText("100");
        ((EditText) editor.findViewById(R.id.hight)).setText("80");
        ((EditText) editor.findViewById(R.id.deep)).setText("50");
        done(product, editor, editor.findViewById(R.id.right_text));
        editor = edit(product, 2);
        editor.findViewById(R.id.tv_delete).performClick();
        // Deleting needs the confirm dialog; afterwards two of the three pieces remain.
        done(product, editor, ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertEquals(2, pieces.getAdapter().getCount());
        // The first row is expected to list name, material and remark in that order.
        assertTrue(texts(pieces.getAdapter().getView(0, null, pieces)).startsWith("书柜\n白橡木\n靠墙放\n"));
        assertTrue(texts(pieces.getAdapter().getView(1, null, pieces)).contains("W100 H80 L50 | 北美黑胡桃木"));

        // With the phone cleared the inquiry is refused with a toast asking to log in.
        App.getContext().setPhone("");
        product.findViewById(R.id.xunjia).performClick();
        assertEquals("请登录后操作", ShadowToast.getTextOfLatestToast());
        App.getContext().setPhone("13800000001");
        product.findViewById(R.id.xunjia).performClick();
        // A sent inquiry finishes the product screen; its result goes back to diy through the
        // intent that started it, and diy then lists the new inquiry.
        waitFor(product::isFinishing);
        shadowOf(diy).receiveResult(custom, shadowOf(product).getResultCode(), shadowOf(product).getResultIntent());
        ListView inquiries = diy.findViewById(R.id.custom_list);
        waitFor(() -> inquiries.getAdapter().getCount() == 1);
        String row = texts(inquiries.getAdapter().getView(0, null, inquiries));
        // The row is expected to show 2 pieces and the total quote the backend gives; the row text
        // is the failure message.
        assertTrue(row, row.contains("共2件") && row.contains("报价：￥5800.0"));
    }

    @Test
    public void aPassedPhotoThatCannotBeReadIsNotCropped() {
        // The extra points at a file in the cache dir that is never written.
        CustomProductActivity product = start(CustomProductActivity.class, new Intent().putExtra("bitmap",
                Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg")).toString()));
        product.findViewById(R.id.comint).performClick();
        Shopper.settle();
        // No adapter on the list means no piece was cut.
        assertNull(((ListView) product.findViewById(R.id.listview)).getAdapter());
    }

    /**
     * Sends an inquiry straight to the backend for user 1, one piece with the given name and
     * material id, the material id also naming its image.
     */
    private void inquire(String name, int material) throws IOException {
        String piece = "[{\"goods_name\":\"" + name + "\",\"goods_img\":\"/uploads/3/" + material + ".png\",\"remark\":\"\","
                + "\"num\":1,\"size\":0,\"material_id\":" + material + "}]";
        backend("/api/Retail/RetailSeekPrice?u_id=1&block_img=/uploads/3/photo.png&map=" + URLEncoder.encode(piece, "UTF-8"));
    }

    @Test
    public void anInquiryIsOpenedAndPaidForItsOwnTotalThroughWeChat() throws IOException {
        // Gives user 1 an address, so the pay screen has one to show at lv_address.
        backend("/api/Order/doAddress?u_id=1&act=add&address_name=%E7%8E%8B%E5%B0%8F%E7%A6%BE&address_phone=13800000001"
                + "&address_city=%E5%8C%97%E4%BA%AC&address_info=%E6%9C%9D%E9%98%B3%E8%B7%AF1%E5%8F%B7&code=100000&state=1");
        inquire("茶几", 2);
        inquire("鞋柜", 3);
        loginAs(1, "13800000001");
        DiyCustomeActivity diy = start(DiyCustomeActivity.class, null);
        ListView inquiries = diy.findViewById(R.id.custom_list);
        waitFor(() -> inquiries.getAdapter().getCount() == 2);
        shadowOf(inquiries).performItemClick(1);
        CustomeInfoActivity info = start(CustomeInfoActivity.class, nextStarted());
        // Position 1 is expected to be the 茶几 inquiry, priced by the backend at 2200.0.
        assertTrue(texts(info.findViewById(R.id.custom_list)).contains("茶几\n白橡木\n定制需求：暂无\n￥2200.0\n"));

        info.findViewById(R.id.startcustom).performClick();
        CustomePayActivity pay = start(CustomePayActivity.class, nextStarted());
        // The pay screen shows this inquiry's own total with two decimals, not the sum of both
        // inquiries.
        assertEquals("￥2200.00", ((TextView) pay.findViewById(R.id.allmoney)).getText().toString());
        waitFor(() -> pay.findViewById(R.id.lv_address).isShown());
        // Cleared, so the check below shows that paying set the style.
        App.getContext().setStyle(null);
        PersonalJobsTest.payThroughWeChat(pay, R.id.comit);
        assertEquals("custom", App.getContext().getStyle());
        // Paying is expected to record the style "custom" and the same amount the pay screen
        // showed.
        assertEquals("￥2200.00", App.getContext().getAmount());
    }
}
