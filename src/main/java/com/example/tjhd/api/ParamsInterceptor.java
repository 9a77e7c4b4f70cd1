/*
 * Rewrites each outgoing request according to the client type given at construction. POST form
 * fields are copied into a fresh form body, with device_source added for type 1. Every request
 * gets an Accept header, and type 2 requests also get an Authorization header.
 */
package com.example.tjhd.api;

import com.example.application.MyApplication;
import com.example.base.MD5Util;
import com.example.tokenutils.Token_Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ParamsInterceptor implements Interceptor {

    /**
     * Set to 1, 2 or 3 by ApiManager.initializeApi; only types 1 and 2 add anything beyond the
     * Accept header.
     */
    private int mType;

    public ParamsInterceptor(int type) {
        mType = type;
    }


    // 添加公共参数
    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        HttpUrl requestUrl = request.url();
        HttpUrl.Builder urlBuilder = requestUrl.newBuilder();

        if (METHOD_GET.equals(request.method())) {

            builder.url(urlBuilder.build());

        } else if (METHOD_POST.equals(request.method())) {

            FormBody.Builder fb = new FormBody.Builder();

            if (request.body() instanceof FormBody) {
                FormBody oldBody = (FormBody) request.body();
                for (int i = 0; i <oldBody.size(); i++) {
                    // addEncoded keeps the already-encoded names and values, so they are not
                    // encoded twice.
                    fb.addEncoded(oldBody.encodedName(i), oldBody.encodedValue(i));
                }
            }
            if (mType == 1) {
                fb.addEncoded("device_source", "app");
            }
            builder.post(fb.build());

        }
        builder.addHeader("Accept", "application/json");
        if (mType == 2) {
            // Token_Utils.get_token is called on each request instead of being stored in the
            // interceptor.
            builder.addHeader("Authorization", Token_Utils.get_token(MyApplication.getContext()));
        }

        return chain.proceed(builder.build());
    }


    /**
     * Joins the map's values in key order, since a TreeMap iterates sorted by key, and returns
     * MD5Util.encrypt of the result; for {b=2, a=1} the input is "12".
     */
    private String getSign(TreeMap<String, String> map) {

        //1. 按照字母顺序排列
        List<Map.Entry<String, String>> list = new ArrayList<>(map.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });

        //2. 拼接字串
        String value = "";
        for (String v : map.values()) {
            value += v;
        }

        //md5
        return MD5Util.encrypt(value);
    }
}
