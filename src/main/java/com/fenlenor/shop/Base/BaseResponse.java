package com.fenlenor.shop.Base;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every answer of the mall's server: {"ret":200,"msg":"...","data":...}.
 * data stays a JsonElement so each caller converts it to its own bean.
 */
public class BaseResponse {
    @SerializedName(value = "ret", alternate = {"errcode"})
    private int errcode;
    private String msg;
    private JsonElement data;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getData() {
        return data;
    }
}
