package app.core.base.net;

import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.net.ApiParams;

import okhttp3.Request;

/**
 * Requests of the app shell: a POST of the params as a JSON body.
 */
public class RequestFactory {

    public static Request create(String url, JSONObject params) {
        return ApiParams.buildRequest(url, params);
    }
}
