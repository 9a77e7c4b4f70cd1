// Small working replacement for okhttputils' GET request builder.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

public class GetBuilder {
    private String url;

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestCall build() {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        // Callbacks always get id 0 here; okhttputils lets id() set it.
        return new RequestCall(new Request.Builder().url(url).get().build(), 0);
    }
}
