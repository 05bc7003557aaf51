package lib.app.core.net;

import static com.teldavio.xnsapp.config.ApiConfig.url;

/**
 * The background endpoints of the app shell, on the one base URL (ApiConfig).
 */
public class ApiUrls {

    public static String wgtUpdateUrl() {
        return url("app/wgt_update");
    }

    public static String advertisementUrl() {
        return url("app/advertisement");
    }
}
