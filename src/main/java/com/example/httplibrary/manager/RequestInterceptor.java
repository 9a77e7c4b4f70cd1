/*
 * OkHttp interceptor that passes each request on unchanged and logs the names of the response
 * headers. After each response it overwrites the shared FirstHeadUtils flag: true when the headers
 * contain "x-passwd-option: DENY", otherwise false. The flag therefore always reflects the most
 * recent response.
 */
package com.example.httplibrary.manager;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {
    public RequestInterceptor() {

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request()
                .newBuilder()
                .build();
        Response originalResponse = chain.proceed(request);
        Log.e("httplog","kHttp====Head:"+originalResponse.headers().names());
        // This is a substring match on the formatted header text, so it depends on the header
        // name's case and the exact value spelling.
        if (originalResponse.headers().toString().contains("x-passwd-option: DENY")) {
            new FirstHeadUtils().setHead(true);
        } else {
            new FirstHeadUtils().setHead(false);
        }
        return originalResponse;
    }
}
