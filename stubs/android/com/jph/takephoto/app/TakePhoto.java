/*
 * Stand-in for the TakePhoto library (com.jph.takephoto.app), which no registry serves. Picking
 * from the gallery hands on to the system's pick intent; the chosen picture is copied into the
 * app's external cache, so its file can be read and shared through the app's FileProvider, and
 * reported to the listener.
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhoto {

    /**
     * Request code of the pick; the hosting activity uses 1, 101 and 102 for its own.
     */
    public static final int PICK_FROM_GALLERY = 1006;

    public interface TakeResultListener {
        void takeSuccess(TResult result);
    }

    private final Activity activity;
    private final TakeResultListener listener;

    public TakePhoto(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void onPickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, PICK_FROM_GALLERY);
    }

    /**
     * To be called from the hosting activity's onActivityResult; results of other requests and
     * cancelled picks are left alone.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_FROM_GALLERY || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        File file = new File(activity.getExternalCacheDir(), "pick_image.jpg");
        try {
            copy(data.getData(), file);
        } catch (IOException e) {
            // Failures are only logged; the library's listener also has takeFail and takeCancel,
            // which this stub never calls.
            e.printStackTrace();
            return;
        }
        listener.takeSuccess(new TResult(new TImage(file.getPath())));
    }

    private void copy(Uri uri, File file) throws IOException {
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }
}
