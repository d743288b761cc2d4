package com.zaldavik.f2b.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Shows the message as a short toast.
     */
    public static void makeText(Context context, String message) {
        // Call from the main thread, as Toast needs a Looper.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
