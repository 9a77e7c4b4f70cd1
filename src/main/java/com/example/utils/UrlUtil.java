/*
 * Splits a url at '?', then splits the query at '&' and at each pair's first '='. Null or blank
 * input leaves both fields null, and a url without a query leaves params null.
 */
package com.example.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Splits a url into its base part and its query parameters.
 */
public class UrlUtil {

    public static class UrlEntity {
        public String baseUrl;
        public Map<String, String> params;
    }

    public static UrlEntity parse(String url) {
        UrlEntity entity = new UrlEntity();
        if (url == null) {
            return entity;
        }
        url = url.trim();
        if (url.equals("")) {
            return entity;
        }
        String[] urlParts = url.split("\\?");
        entity.baseUrl = urlParts[0];
        if (urlParts.length == 1) {
            return entity;
        }
        entity.params = new HashMap<>();
        for (String param : urlParts[1].split("&")) {
            // The limit of 2 keeps any later '=' in the value: "a=b=c" maps a to "b=c", a bare "a"
            // maps to "", and a repeated key keeps its last value.
            String[] keyValue = param.split("=", 2);
            entity.params.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }
        return entity;
    }
}
