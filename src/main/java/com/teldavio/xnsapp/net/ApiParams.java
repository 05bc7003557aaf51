package com.teldavio.xnsapp.net;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Request parameters and requests. Parameters are a JSON object that starts with the signed-in
 * user's token ("user_token", "" when signed out); a request posts them as a JSON body, a URL
 * carries them as a query string.
 */
public class ApiParams {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static JSONObject baseParams() {
        JSONObject params = new JSONObject();
        params.put("user_token", ApiUrls.getApiToken());
        return params;
    }

    public static JSONObject create() {
        return baseParams();
    }

    public static JSONObject createParams() {
        return baseParams();
    }

    public static JSONObject newParams() {
        return baseParams();
    }

    public static JSONObject createBaseParams() {
        return baseParams();
    }

    /** POST of the params as a JSON body. */
    public static Request buildRequest(String url, JSONObject params) {
        return new Request.Builder().url(url)
                .post(RequestBody.create(JSON, params.toJSONString())).build();
    }

    public static Request buildRequest(String url) {
        return buildRequest(url, baseParams());
    }

    public static Request build(String url, JSONObject params) {
        return buildRequest(url, params);
    }

    public static Request build(String url) {
        return buildRequest(url);
    }

    public static Request withParams(String url, JSONObject params) {
        return buildRequest(url, params);
    }

    /** The URL with the params added as a query string, for a GET. */
    public static String buildUrl(String url, JSONObject params) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(),
                    entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        return builder.build().toString();
    }

    public static String buildDefaultUrl(String url) {
        return buildUrl(url, baseParams());
    }
}
