package com.example.httplibrary.client;

import com.example.httplibrary.callback.BaseCallBack;
import com.example.httplibrary.https.DefaultTrustManager;
import com.example.httplibrary.manager.RequestInterceptor;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One request to the mall's server, made with Buidler:
 * <pre>
 * new HttpClient.Buidler().setBaseUrl(base).setApiUrl("?s=Module.Class.Action")
 *         .setParamser(params).get().setHeadres(headers).build().enqueue(callback);
 * </pre>
 * The URL is base + api. GET adds the params to its query (after the api URL's own "?s=..."),
 * POST sends them as a form. The headers (the session's Authorization among them) go on as given.
 */
public class HttpClient {
    private static final String GET = "GET";
    private static final String POST = "POST";
    private static OkHttpClient okHttpClient;

    private final String url;
    private final String method;
    private final Map<String, Object> params;
    private final Map<String, Object> headers;

    private HttpClient(Buidler buidler) {
        this.url = buidler.baseUrl + buidler.apiUrl;
        this.method = buidler.method;
        this.params = buidler.params;
        this.headers = buidler.headers;
    }

    /**
     * The one OkHttpClient of the library: the RequestInterceptor watches every answer's headers
     * (FirstHeadUtils), and TLS trusts what the system trusts.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new RequestInterceptor());
            try {
                X509TrustManager trustManager = DefaultTrustManager.getDefaultTrustManager();
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustManager}, null);
                builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
            } catch (Exception e) {
                // Without the platform trust store OkHttp's own default TLS setup is kept.
                e.printStackTrace();
            }
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    Request buildRequest() {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("无效的请求地址: " + url);
        }
        Request.Builder request = new Request.Builder();
        if (GET.equals(method)) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            request.url(urlBuilder.build()).get();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            request.url(httpUrl).post(form.build());
        }
        for (Map.Entry<String, Object> entry : headers.entrySet()) {
            if (entry.getValue() != null) {
                request.header(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return request.build();
    }

    /**
     * Sends the request; the callback gets the body or the fault on the main thread.
     */
    public <T> void enqueue(final BaseCallBack<T> callBack) {
        Request request;
        try {
            request = buildRequest();
        } catch (IllegalArgumentException e) {
            callBack.onFailure(e.getMessage(), -1);
            return;
        }
        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure("网络连接失败，请检查网络", -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    callBack.onFailure("网络连接失败，请检查网络", -1);
                    return;
                }
                // An HTTP error without the server's own {"ret":...} answer is reported with the
                // HTTP status as its code (401 thus reads as an expired session).
                if (!response.isSuccessful() && !body.startsWith("{\"ret\":")) {
                    callBack.onFailure("网络请求错误：" + response.code(), response.code());
                } else {
                    callBack.onResponse(body);
                }
            }
        });
    }

    public static class Buidler {
        private String baseUrl = "";
        private String apiUrl = "";
        private String method = GET;
        private final Map<String, Object> params = new HashMap<>();
        private final Map<String, Object> headers = new HashMap<>();

        public Buidler setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl == null ? "" : baseUrl;
            return this;
        }

        /** The part after the base URL, e.g. "?s=App.Category.GetList". */
        public Buidler setApiUrl(String apiUrl) {
            this.apiUrl = apiUrl == null ? "" : apiUrl;
            return this;
        }

        public Buidler setParamser(Map<String, ?> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public Buidler setHeadres(Map<String, ?> headers) {
            if (headers != null) {
                this.headers.putAll(headers);
            }
            return this;
        }

        public Buidler get() {
            this.method = GET;
            return this;
        }

        public Buidler post() {
            this.method = POST;
            return this;
        }

        public HttpClient build() {
            return new HttpClient(this);
        }
    }
}
