/*
 * Turns a raw response body into a typed result. Bodies not starting with the ret prefix are
 * reported through error with code -10100. Others are parsed as BaseResponse, and only errcode 200
 * reaches convert; every other path returns null.
 */
package com.fenlenor.shop.Base;

import com.example.httplibrary.callback.BaseCallBack;
import com.example.httplibrary.utils.JsonUtils;
import com.google.gson.JsonElement;

public abstract class BaseHttpCallBack<T> extends BaseCallBack<T> {
    BaseResponse response;
    @Override
    protected T onConvert(String body) {
        //根据其返回code等信息来重写该方法
        if (!body.startsWith("{\"ret\":")) {
            error("网络请求错误！！", -10100);
        } else {
            response = JsonUtils.jsonToClass(body, BaseResponse.class);
            String msg = response.getMsg();
            JsonElement data = response.getData();
            int code = response.getErrcode();
            if (code == 200) {
                return convert(data);
            } else {
                error(msg, code);
            }
        }
        return null;
    }

    @Override
    public boolean isCodeSuccess() {
        // Reads the response saved by the last onConvert that passed the prefix check.
        return response.getErrcode()==200;
    }
}
