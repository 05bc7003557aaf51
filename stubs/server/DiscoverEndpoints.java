// Part of the backend stand-in (see Server): the discover tab.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * discover/list: the discover tab's sections, as seeded in "discover" (type banner,
 * recommend_person, recommend_article, article, theme or package; title, cover_img, template_id
 * and items {id, image, summary, thumb_url}); theme/detail {template_id}: a seeded "themes" row's
 * name, header image (memo) and its lessons (lesson_ids, read from "lessons"); theme/users
 * {template_id}: its header image as poster and its users as user_list (user_ids, read from
 * "users"); package/list {package_id}: a seeded
 * "packages" row. "{base}" in the seed is the server's base URL.
 */
public class DiscoverEndpoints {

    public static void register(final Server server) {
        final Store store = server.store;

        server.route("discover/list", request -> {
            synchronized (store) {
                return withBase(server, store.table("discover"));
            }
        });
    
        server.route("theme/detail", request -> {
            synchronized (store) {
                JSONObject theme = theme(store, request);
                JSONObject data = new JSONObject(true);
                data.put("name", theme.getString("name"));
                data.put("memo", theme.getString("memo"));
                JSONArray lessons = new JSONArray();
                for (Object id : theme.getJSONArray("lesson_ids")) {
                    JSONObject lesson = store.find("lessons", "id", String.valueOf(id));
                    if (lesson == null)
                        continue;
                    JSONObject item = new JSONObject(true);
                    item.put("lesson_id", lesson.getString("id"));
                    item.put("title", lesson.getString("title"));
                    item.put("poster", lesson.getString("poster"));
                    lessons.add(item);
                }
                data.put("lesson_list", lessons);
                return withBase(server, data);
            }
        });

        server.route("theme/users", request -> {
            synchronized (store) {
                JSONObject theme = theme(store, request);
                JSONArray users = new JSONArray();
                for (Object id : theme.getJSONArray("user_ids")) {
                    JSONObject user = store.find("users", "user_id", String.valueOf(id));
                    if (user == null)
                        continue;
                    JSONObject item = new JSONObject(true);
                    for (String key : new String[]{"user_id", "nickname", "avatar", "cert_type", "cert_desc", "wedding_date"})
                        item.put(key, user.getString(key));
                    users.add(item);
                }
                JSONObject data = new JSONObject(true);
                data.put("poster", theme.getString("memo"));
                data.put("user_list", users);
                return withBase(server, data);
            }
        });

        server.route("package/list", request -> {
            synchronized (store) {
                JSONObject pack = store.find("packages", "id", request.require("package_id", "缺少套系"));
                if (pack == null)
                    throw new ApiError("套系不存在");
                return withBase(server, pack);
            }
        });
    }

    private static JSONObject theme(Store store, ApiRequest request) throws ApiError {
        JSONObject theme = store.find("themes", "template_id", request.require("template_id", "缺少主题"));
        if (theme == null)
            throw new ApiError("主题不存在");
        return theme;
    }

    /** The answer with "{base}" written out as the server's base URL. */
    private static Object withBase(Server server, Object data) {
        return JSON.parse(JSON.toJSONString(data).replace("{base}", server.baseUrl()));
    }
}
