// Part of the backend stand-in (see Server): what the main screen asks at its start.
package server;

import com.alibaba.fastjson.JSONObject;

/**
 * The official (service) account's details, and the check for a newer release of the app.
 * The seed holds them: "official" (one record: service_name, service_avartar, service_slogan,
 * service_auto_reply, service_ask_schedule, service_button_name, and lesson_list / person_list with
 * the button name and schedule text the program's screens read) and "releases" (type, version,
 * apk: a path under the base URL, description). The release a check names is served at its apk
 * path: a package made at run time whose AndroidManifest.xml gives the version.
 */
public class AppEndpoints {

    public static void register(final Server server) {
        final Store store = server.store;

        // read as it is into XnsOfficial: the account is at "list"
        server.route("chat/official_list", request -> {
            JSONObject answer = new JSONObject(true);
            answer.put("code", 1);
            answer.put("msg", "成功");
            synchronized (store) {
                answer.put("list", store.table("official").isEmpty() ? null : store.table("official").get(0));
            }
            return new Server.Raw(answer);
        });

        server.route("app/check_update", request -> {
            String type = request.require("type", "缺少type");
            String current = request.require("currentVersion", "缺少currentVersion");
            JSONObject latest = null;
            synchronized (store) {
                for (JSONObject release : store.table("releases"))
                    if (type.equals(release.getString("type"))
                            && (latest == null || compare(release.getString("version"), latest.getString("version")) > 0))
                        latest = release;
            }
            JSONObject data = new JSONObject(true);
            data.put("update", latest != null && compare(latest.getString("version"), current) > 0);
            if (latest != null) {
                // the release's file, made here, is served at the path the answer names
                String manifest = "<manifest package=\"com.teldavio.xnsapp\" versionName=\"" + latest.getString("version") + "\"/>";
                server.route(latest.getString("apk"), download -> new Server.Raw(ShellEndpoints.zip("AndroidManifest.xml", manifest),
                        "application/vnd.android.package-archive"));
                data.put("version", latest.getString("version"));
                data.put("url", server.baseUrl() + latest.getString("apk"));
                data.put("description", latest.getString("description"));
            }
            return data;
        });
    }

    /** Compares dotted versions ("2.4.0" < "2.10.0") part by part as numbers. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = number(i < x.length ? x[i] : ""), q = number(i < y.length ? y[i] : "");
            if (p != q)
                return Integer.compare(p, q);
        }
        return 0;
    }

    /** The leading digits of a version part ("0_release" is 0), 0 for none. */
    private static int number(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
