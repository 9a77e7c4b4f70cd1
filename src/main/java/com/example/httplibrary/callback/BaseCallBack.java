package com.example.httplibrary.callback;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;

/**
 * Result handler of one HttpClient request. Every method runs on the main thread: HttpClient reads
 * the body on OkHttp's worker thread and hands it over here.
 * onConvert checks the envelope and, when it is good, calls convert on its data; a failure is
 * reported through error, either by onConvert itself or by the client for a transport fault.
 */
public abstract class BaseCallBack<T> {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Turns the raw body into the result, or reports error and returns null. */
    protected abstract T onConvert(String body);

    /** Turns the answer's data part into the result type. */
    public abstract T convert(JsonElement data);

    public abstract void onSucess(T data);

    public abstract void error(String message, int code);

    /** True when the answer that onConvert read carries the success code. */
    public abstract boolean isCodeSuccess();

    /** Called by HttpClient with a response body, from any thread. */
    public void onResponse(final String body) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                T data;
                try {
                    data = onConvert(body);
                } catch (RuntimeException e) {
                    // A body that passes the envelope check but does not fit the bean
                    error("数据解析错误", -10200);
                    return;
                }
                boolean success;
                try {
                    success = isCodeSuccess();
                } catch (RuntimeException e) {
                    // The body was rejected before any answer was read, and onConvert has
                    // already reported it through error.
                    success = false;
                }
                if (success) {
                    onSucess(data);
                }
            }
        });
    }

    /** Called by HttpClient when the request could not be made or answered, from any thread. */
    public void onFailure(final String message, final int code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                error(message, code);
            }
        });
    }
}
