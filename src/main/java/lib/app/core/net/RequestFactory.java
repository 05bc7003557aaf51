package lib.app.core.net;

import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.net.ApiParams;

import okhttp3.Request;

/**
 * Params and requests of the app shell's background work, built as the program's (ApiParams).
 */
public class RequestFactory {

    public static JSONObject baseParams() {
        return ApiParams.baseParams();
    }

    public static Request buildRequest(String url, JSONObject params) {
        return ApiParams.buildRequest(url, params);
    }
}
