package app.core.base.net;

import static com.teldavio.xnsapp.config.ApiConfig.url;

/**
 * The pay endpoints of the app shell, on the one base URL (ApiConfig).
 */
public class ApiUrls {

    public static String payUrl() {
        return url("pay/order");
    }

    public static String alipayVerifyUrl() {
        return url("pay/alipay_verify");
    }
}
