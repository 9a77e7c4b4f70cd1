package com.example.tjhd.api;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Reads a Retrofit response's body as text: the body, else the error body, else "".
 */
public class responseCode {
    public static String getBodyString(Response<ResponseBody> response) {
        try {
            if (response.body() != null) {
                return response.body().string();
            }
            if (response.errorBody() != null) {
                return response.errorBody().string();
            }
        } catch (IOException e) {
        }
        return "";
    }
}
