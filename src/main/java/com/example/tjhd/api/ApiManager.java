/*
 * Builds and caches the Retrofit clients used for the app's API calls. The three lazily created
 * singletons differ only in base address and in the ParamsInterceptor type they pass. Type 1 is
 * the auth server, type 2 the main server with a token header, and type 3 the main server without
 * one. Each client has its own OkHttpClient and cookie store, so cookies are not shared between
 * them.
 */
package com.example.tjhd.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager {
    /**
     * Each address is read from the system property named in its call; the second argument is used
     * only when that property is unset.
     */
    public static final String BASE_URL = System.getProperty("tjhd.api.base", "https://api2.buildcorp.example/");
    public static final String BASE_LOGIN_AUTH_URL = System.getProperty("tjhd.auth.base", "https://auth.buildcorp.example/");
    public static final String OSS_HEAD = System.getProperty("tjhd.oss.base", "https://onlineoss.buildcorp.example/");
    public static final String SOCKET_HEAD = System.getProperty("tjhd.socket.base", "wss://ws.buildcorp.example:443");
    public static final String WEB_GL_HEAD = System.getProperty("tjhd.webgl.url", "https://modeling.buildcorp.example/main.html");
    public static final String WEB_9D_HEAD = System.getProperty("tjhd.9d.base", "https://9d.buildcorp.example/");
    public static final String VERSION_NUMBER ="版本号  5.18.2";

    /**
     * Each is created on first use by its synchronized getter and then reused for the life of the
     * process.
     */
    private static Retrofit Instance, noTokenInstance, loginInstance;


    //登录
    public static final String POST_LOGIN="login/";
    //版本
    public static final String POST_VERSION="version/";
    //任务
    public static final String POST_TASK="task/";
    //bim模型
    public static final String POST_BIM="bim/";
    //用户
    public static final String POST_USER="user/";

    public static final String POST_VALUE =" ";

    /**
     * Synchronized so that simultaneous callers cannot build two clients; type 1 makes the
     * interceptor add the device_source form field.
     */
    public static synchronized Retrofit getLoginInstance() {
        if (loginInstance == null) {
            loginInstance = initializeApi(BASE_LOGIN_AUTH_URL,1);
        }
        return loginInstance;
    }

    /**
     * Type 2 makes the interceptor attach the token as an Authorization header;
     * SetUpPasswordActivity uses this client.
     */
    public static synchronized Retrofit getInstance() {
        if (Instance == null) {
            Instance = initializeApi(BASE_URL,2);
        }

        return Instance;
    }

    public static synchronized Retrofit getNoTokenInstance() {
        if (noTokenInstance == null) {
            noTokenInstance = initializeApi(BASE_URL,3);
        }
        return noTokenInstance;
    }

    private static Retrofit initializeApi(String baseUrl,int type) {
        synchronized (ApiManager.class) {
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .create();

            OkHttpClient okHttpClient = new OkHttpClient.Builder().cookieJar(new CookieJar() {
                // An in-memory store keyed by host name, so cookies are lost when the process
                // ends.
                private final HashMap<String,List<Cookie>> cookieStore = new HashMap<>();
                @Override
                public synchronized void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
                    // An old cookie is kept unless a new one has the same name, domain and path,
                    // and then all new cookies are appended. Example: old [a, b] and new [b', c]
                    // give [a, b', c].
                    List<Cookie> merged = new ArrayList<Cookie>();
                    List<Cookie> old = cookieStore.get(httpUrl.host());
                    if (old != null) {
                        for (Cookie c : old) {
                            boolean replaced = false;
                            for (Cookie n : list) {
                                if (n.name().equals(c.name()) && n.domain().equals(c.domain()) && n.path().equals(c.path())) {
                                    replaced = true;
                                    break;
                                }
                            }
                            if (!replaced) {
                                merged.add(c);
                            }
                        }
                    }
                    merged.addAll(list);
                    cookieStore.put(httpUrl.host(),merged);
                }
                @Override
                public synchronized List<Cookie> loadForRequest(HttpUrl httpUrl) {
                    List<Cookie> cookies = cookieStore.get(httpUrl.host());
                    // An unknown host gets an empty list rather than null.
                    return cookies != null ? cookies: new ArrayList<Cookie>();
                }
            }).addInterceptor(new ParamsInterceptor(type))
                    .connectTimeout(180, TimeUnit.SECONDS)
                    .readTimeout(180, TimeUnit.SECONDS)
                    .writeTimeout(180, TimeUnit.SECONDS)
                    .build();

            return new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(okHttpClient)
                    .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                    .baseUrl(baseUrl)
                    .build();
        }
    }

}
