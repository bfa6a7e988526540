/*
 * Sends POST requests through one shared OkHttp client, either as a JSON body or as multipart form
 * data. Both entry points build a request and pass it to send. send adds the current static
 * headers, reads the callback's declared type and enqueues the call, which OkHttp runs on its own
 * threads. A successful status has its body parsed by JsonUtils into that type. A network error, a
 * non-2xx status or a parse exception goes to onFailure with the status code, and each outcome is
 * posted through a main-looper Handler.
 */
package com.android.app.lib.core;

import android.os.Handler;
import android.os.Looper;

import com.android.app.lib.util.JsonUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * description ：异步请求，回调在主线程
 */
public class AsyncHttpRequest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * setHeader replaces this map as a whole rather than merging into it. Entries with null values
     * are skipped when a request is sent.
     */
    private static Map<String, Object> headers = new HashMap<>();

    /**
     * Sent with every request from now on.
     */
    public static void setHeader(Map<String, Object> headers) {
        AsyncHttpRequest.headers = headers;
    }

    /**
     * Sends params as a JSON body.
     */
    public static <T> void postJson(String url, Map<String, Object> params, RequestCallback<T> callback) {
        send(new Request.Builder().url(url).post(RequestBody.create(JSON, JsonUtils.toJson(params))), callback);
    }

    /**
     * Sends params as multipart form data: File values as files, the others as fields.
     */
    public static <T> void upload(String url, Map<String, Object> params, RequestCallback<T> callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Example: {"avatar": File a.png, "id": 7} gives a file part named avatar with
            // filename a.png, plus a text field id=7.
            if (entry.getValue() instanceof File) {
                File file = (File) entry.getValue();
                body.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
            } else {
                // Non-file values are sent as text through String.valueOf, so a null value becomes
                // the text "null".
                body.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        send(new Request.Builder().url(url).post(body.build()), callback);
    }

    private static <T> void send(Request.Builder builder, final RequestCallback<T> callback) {
        for (Map.Entry<String, Object> entry : headers.entrySet()) {
            if (entry.getValue() != null) {
                builder.header(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        final Type type = responseType(callback);
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Status 0 marks a failure that produced no HTTP response, such as no connection
                // or a timeout.
                fail(callback, 0, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int status = response.code();
                try {
                    // Non-2xx bodies are not parsed. The callback gets the real status with a
                    // synthetic IOException.
                    if (!response.isSuccessful()) {
                        fail(callback, status, new IOException("HTTP " + status));
                        return;
                    }
                    final T result = JsonUtils.parse(response.body().string(), type);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (Exception e) {
                    // Parse errors and any other exceptions are wrapped, so onFailure receives an
                    // IOException together with the status that was received.
                    fail(callback, status, e instanceof IOException ? (IOException) e : new IOException(e));
                } finally {
                    // The finally block closes the response on every path, including the early
                    // return above.
                    response.close();
                }
            }
        });
    }

    private static void fail(final RequestCallback<?> callback, final int status, final IOException e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(status, e);
            }
        });
    }

    /**
     * The T of the callback's class, e.g. BaseModel<UserInfo> for new RequestCallback<BaseModel<UserInfo>>().
     */
    private static Type responseType(RequestCallback<?> callback) {
        for (Type type : callback.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == RequestCallback.class) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        // Reached when the callback's own class does not directly implement a parameterized
        // RequestCallback, for instance when the type argument is declared on a superclass.
        return Object.class;
    }
}
