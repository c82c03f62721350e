/*
 * Wraps one shared OkHttpClient. The public methods build a form or JSON POST, and all of them
 * funnel into the private call, which enqueues the request asynchronously. When the reply arrives,
 * its body is parsed into the type argument that resultType reads from the callback's class. The
 * result or error is then posted to the main thread. Tagged requests can be stopped with canncel,
 * which searches the client's dispatcher.
 */
package com.evterio.base.http.retrofit.defaultimp;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP client: form posts (method 1) and JSON posts (method 2). The body is parsed into
 * the callback's type argument and handed to the callback on the main thread.
 */
public class DefaultHttpManager {

    private static final DefaultHttpManager INSTANCE = new DefaultHttpManager();
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client for all requests, so that canncel finds every call in a single dispatcher.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * OkHttp runs its callbacks on worker threads; posting through this handler moves them to the
     * main thread so views can be touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static DefaultHttpManager getInstance() {
        return INSTANCE;
    }

    /**
     * Both form variants send params as a form body; they differ only in the callback's declared
     * type.
     */
    public <T> void callForJsonData(int method, String url, Map<String, String> params, DefaultHttpCallback<T> callback) {
        call(new Request.Builder().url(url).post(form(params)), callback);
    }

    public void callForStringData(int method, String url, Map<String, String> params, DefaultHttpCallback<String> callback) {
        call(new Request.Builder().url(url).post(form(params)), callback);
    }

    public <T> void postJsonStringForData(int method, String url, String jsonBody, DefaultHttpCallback<T> callback) {
        // The JSON string is sent as given with JSON_TYPE; nothing here validates it.
        call(new Request.Builder().url(url).post(RequestBody.create(JSON_TYPE, jsonBody)), callback);
    }

    /** Sends a request tagged with cancelTag, so that canncel(cancelTag) can stop it. */
    public void call(Request.Builder builder, String cancelTag, DefaultHttpCallback callback) {
        call(builder.tag(cancelTag), callback);
    }

    /**
     * Checks both queued and running calls, so a request is stopped whether or not it has started.
     * tag must be non-null because equals is called on it. A cancelled call reaches its callback
     * through onFailure, that is, onResponseError.
     */
    public void canncel(String tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * A null map gives an empty form, and entries with null values are skipped: {a:"1", b:null}
     * sends only a=1.
     */
    private static RequestBody form(Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
        }
        return form.build();
    }

    private <T> void call(Request.Builder builder, final DefaultHttpCallback<T> callback) {
        // The target type is resolved before enqueueing, from the callback's class alone.
        final Type type = resultType(callback);
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(() -> callback.onResponseError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // Non-2xx replies become an IOException such as "HTTP 404", so they reach
                        // onResponseError like network errors.
                        throw new IOException("HTTP " + response.code());
                    }
                    String body = response.body().string();
                    // String callbacks get the body untouched. Any other type goes through
                    // fastjson, and a parse failure is caught below.
                    final T data = type == String.class ? (T) body : JSON.parseObject(body, type);
                    // handleResponse runs later on the main thread, so exceptions it throws are
                    // not caught by this try.
                    mainHandler.post(() -> callback.handleResponse(data));
                } catch (final Exception e) {
                    mainHandler.post(() -> callback.onResponseError(e));
                } finally {
                    // Closes the response on every path, including errors, to release the
                    // connection.
                    response.close();
                }
            }
        });
    }

    /** The T of the callback's DefaultHttpCallback&lt;T&gt;, or String where it is not given. */
    private static Type resultType(Object callback) {
        // Walks the callback's class and its superclasses, looking only at directly implemented
        // generic interfaces. For new DefaultHttpCallback<BaseBodyDataModel<X>>(){...} it returns
        // BaseBodyDataModel<X>, so fastjson keeps the nested type.
        for (Class<?> c = callback.getClass(); c != null; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == DefaultHttpCallback.class) {
                    return ((ParameterizedType) t).getActualTypeArguments()[0];
                }
            }
        }
        // Reached when DefaultHttpCallback is implemented raw or only through another interface;
        // the body is then passed as a String.
        return String.class;
    }
}
