package com.fenlenor.shop.Utils;

import android.content.Context;

import com.example.httplibrary.client.HttpClient;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Plain OkHttp GET or POST for the calls whose callers read the whole body themselves (the
 * callback runs on OkHttp's thread).
 */
public class HttpUtils {

    /**
     * GET url with params added to its query (url may already carry "?s=..."), sending the stored
     * session token as Authorization like HeaderUtils does.
     */
    public static void doGets(String url, Context context, Map<String, ?> params, Callback callback) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("无效的请求地址: " + url);
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        String token = context.getSharedPreferences("tjhdshop", Context.MODE_PRIVATE).getString("token", "");
        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .header("Authorization", token)
                .get()
                .build();
        HttpClient.getOkHttpClient().newCall(request).enqueue(callback);
    }

    /**
     * POST of params as a form to url (url may already carry "?s=..."), with the Authorization
     * that doGets sends: for the calls that carry a password, which so stays out of the address.
     */
    public static void doPosts(String url, Context context, Map<String, ?> params, Callback callback) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("无效的请求地址: " + url);
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        String token = context.getSharedPreferences("tjhdshop", Context.MODE_PRIVATE).getString("token", "");
        Request request = new Request.Builder()
                .url(httpUrl)
                .header("Authorization", token)
                .post(form.build())
                .build();
        HttpClient.getOkHttpClient().newCall(request).enqueue(callback);
    }
}
