package com.zaldavik.f2b.bridge.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zaldavik.f2b.bean.BaseResp;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asynchronous requests whose JSON answer is parsed into the class given. The callbacks run on
 * the main thread: onSuccessful or onFailure, then onCompleted. A BaseResp whose status is not 1
 * counts as a failure carrying the server's msg. A param whose value is null is sent empty.
 * <p>
 * When the system property "f2b.backend" is set (for example http://127.0.0.1:8123), every
 * request goes to that address instead, keeping its path and query.
 */
public class OkHttpManager {

    private static final String NETWORK_ERROR = "网络错误，请稍后重试";
    private static final int STATUS_SUCCESS = 1;

    /**
     * One client for all requests, so connections and worker threads are shared.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so deliver runs the callbacks on the UI thread whatever thread
     * OkHttp answers on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public <T> void requestAsyncGet(String url, ITRequestResult<T> callback, Class<T> clazz, Param... params) {
        requestAsyncGetByTag(url, null, callback, clazz, params);
    }

    public <T> void requestAsyncGetByTag(String url, String tag, ITRequestResult<T> callback, Class<T> clazz, Param... params) {
        // HttpUrl.get throws IllegalArgumentException for a malformed url, before anything is
        // queued.
        HttpUrl.Builder builder = backend(url).newBuilder();
        for (Param param : params) {
            // addQueryParameter encodes the value, so callers pass it unencoded.
            builder.addQueryParameter(param.getKey(), value(param));
        }
        enqueue(new Request.Builder().url(builder.build()).tag(tag).build(), callback, clazz);
    }

    public <T> void requestAsyncPost(String url, ITRequestResult<T> callback, Class<T> clazz, Param... params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Param param : params) {
            // FormBody.Builder.add rejects a null value, hence value(param).
            body.add(param.getKey(), value(param));
        }
        enqueue(new Request.Builder().url(backend(url)).post(body.build()).build(), callback, clazz);
    }

    public <T> void requestAsyncPost(String url, File file, String fileKey, ITRequestResult<T> callback, Class<T> clazz, Param... params) {
        requestAsyncPostByTag(url, null, file, fileKey, callback, clazz, params);
    }

    /**
     * Multipart upload: the file goes under fileKey, the other params as form fields. A param that
     * holds a file is not sent again.
     */
    public <T> void requestAsyncPostByTag(String url, String tag, File file, String fileKey, ITRequestResult<T> callback, Class<T> clazz, Param... params) {
        // file must not be null, because file.getName() is called here.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(fileKey, file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
        for (Param param : params) {
            if (param.getFile() == null) {
                body.addFormDataPart(param.getKey(), value(param));
            }
        }
        enqueue(new Request.Builder().url(backend(url)).tag(tag).post(body.build()).build(), callback, clazz);
    }

    private static String value(Param param) {
        // A null value becomes "", so the key is still sent, as key= with nothing after it.
        return param.getValue() == null ? "" : param.getValue();
    }

    /**
     * The url as named in the code, or moved to the backend of "f2b.backend" when it is set.
     */
    private HttpUrl backend(String url) {
        HttpUrl httpUrl = HttpUrl.get(url);
        String backend = System.getProperty("f2b.backend");
        // An empty property counts as unset.
        if (backend == null || backend.isEmpty()) {
            return httpUrl;
        }
        HttpUrl target = HttpUrl.get(backend);
        return httpUrl.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    private <T> void enqueue(Request request, final ITRequestResult<T> callback, final Class<T> clazz) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection errors, timeouts and cancelled calls all show the same text.
                deliver(callback, false, null, NETWORK_ERROR);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status counts like an empty answer. Gson returns null for an empty
                    // body, so both reach the null branch.
                    T result = response.isSuccessful() ? gson.fromJson(response.body().string(), clazz) : null;
                    if (result == null) {
                        deliver(callback, false, null, NETWORK_ERROR);
                    } else if (result instanceof BaseResp && ((BaseResp) result).getStatus() != STATUS_SUCCESS) {
                        deliver(callback, false, null, ((BaseResp) result).getMsg());
                    } else {
                        deliver(callback, true, result, null);
                    }
                } catch (IOException | JsonParseException e) {
                    // A malformed body lands here, so the callback is still answered.
                    deliver(callback, false, null, NETWORK_ERROR);
                } finally {
                    // Closing in finally frees the connection also when reading or parsing fails.
                    response.close();
                }
            }
        });
    }

    private <T> void deliver(final ITRequestResult<T> callback, final boolean successful, final T result, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (successful) {
                    callback.onSuccessful(result);
                } else {
                    callback.onFailure(message);
                }
                // Called after either outcome, so a screen can end its loading state here.
                callback.onCompleted();
            }
        });
    }
}
