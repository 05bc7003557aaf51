// Part of the backend stand-in (see Server): sharing, deleting one's content, feedback and the about page.
package server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The share sheet's calls and the settings' pages. Shared content is a row of the table named by
 * its type plus "s" ("lessons", "questions", ...; a gather is shared as a question), found by "id";
 * its page is share/&lt;type&gt;?id=.
 * Feedback is kept in "feedbacks". The seed's "pages" rows (path, title, text) are served as HTML.
 */
public class MiscEndpoints {

    public static void register(final Server server) {
        final Store store = server.store;

        server.route("share", request -> {
            request.user();
            String type = request.require("type", "类型不能为空");
            synchronized (store) {
                JSONObject item = content(store, type, request.require("type_id", "内容不存在"));
                JSONObject share = new JSONObject(true);
                share.put("title", title(item));
                share.put("sharing_content", item.containsKey("summary") ? item.getString("summary") : title(item));
                String pic = item.containsKey("poster") ? item.getString("poster") : item.getString("cover_url");
                share.put("sharing_pic", pic == null ? "" : pic.replace("{base}", server.baseUrl()));
                share.put("page_url", server.baseUrl() + "share/" + type + "?id=" + item.getString("id"));
                return share;
            }
        });

        for (final String type : new String[]{"lesson", "question", "video", "package"})
            server.route("share/" + type, request -> {
                synchronized (store) {
                    JSONObject item = content(store, type, request.require("id", "内容不存在"));
                    return page(title(item), item.containsKey("summary") ? item.getString("summary") : "");
                }
            });

        server.route("content/delete", request -> {
            synchronized (store) {
                JSONObject user = request.user();
                String type = request.require("type", "类型不能为空");
                JSONObject item = content(store, type, request.require("type_id", "内容不存在"));
                if (!user.getString("user_id").equals(item.getString("author_id")))
                    throw new ApiError("只能删除自己发布的内容");
                for (String table : tables(type))
                    store.table(table).remove(item);
                return null;
            }
        });

        server.route("feedback", request -> {
            synchronized (store) {
                JSONObject user = request.user();
                JSONObject feedback = new JSONObject(true);
                feedback.put("user_id", user.getString("user_id"));
                feedback.put("input", request.require("input", "内容不能为空"));
                store.table("feedbacks").add(feedback);
                return new Server.Reply("反馈成功", null);
            }
        });

        server.route("weixin/ios/aboutus.php", request -> {
            synchronized (store) {
                JSONObject about = store.find("pages", "path", "weixin/ios/aboutus.php");
                return page(about.getString("title"), about.getString("text"));
            }
        });
    }

    /** A package names itself by package_title and shows cover_url; the other types by title and poster. */
    private static String title(JSONObject item) {
        return item.containsKey("title") ? item.getString("title") : item.getString("package_title");
    }

    private static JSONObject content(Store store, String type, String id) throws ApiError {
        for (String table : tables(type))
            for (JSONObject row : store.table(table))
                if (id.equals(row.getString("id")))
                    return row;
        throw new ApiError("内容不存在");
    }

    /** The tables an item of the type is in: a gather goes as a question, as the app reads both as its Question. */
    private static String[] tables(String type) {
        return type.equals("question") ? new String[]{"questions", "gathers"} : new String[]{type + "s"};
    }

    static Server.Raw page(String title, String text) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
        return new Server.Raw(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }
}
