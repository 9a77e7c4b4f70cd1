package com.example.auth;

import android.content.Context;

import com.example.application.MyApplication;
import com.example.tokenutils.Token_Utils;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Universal Image Loader downloader that sends the session's Authorization header with each image
 * request, as ParamsInterceptor does for the API.
 */
public class AuthImageDownloader extends BaseImageDownloader {

    public AuthImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection connection = super.createConnection(url, extra);
        String token = Token_Utils.get_token(MyApplication.getContext());
        if (token != null && !token.equals("")) {
            connection.setRequestProperty("Authorization", token);
        }
        return connection;
    }
}
