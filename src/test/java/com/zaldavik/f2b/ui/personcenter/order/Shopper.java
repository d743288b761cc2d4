package com.zaldavik.f2b.ui.personcenter.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldavik.f2b.view.SlideItem;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Steps the checkout tests share: input made straight on the stand-in backend, and rows found by their text. */
public final class Shopper {

    private Shopper() {
    }

    /** Calls the backend as the app would and returns its answer (for input and for checks). */
    public static JsonObject api(String path, String... pairs) {
        HttpUrl.Builder url = HttpUrl.get(System.getProperty("f2b.backend") + path).newBuilder();
        for (int n = 0; n < pairs.length; n += 2) {
            url.addQueryParameter(pairs[n], pairs[n + 1]);
        }
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url.build()).build()).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The innermost list row (a SlideItem or a plain row) showing the given text, or null. */
    public static View row(View v, String text) {
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = row(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        if (v instanceof SlideItem && shows(v, text)) {
            return v;
        }
        return null;
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
