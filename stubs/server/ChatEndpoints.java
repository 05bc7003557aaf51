// Part of the backend stand-in (see Server): the chat's card pickers and its service page.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * user/list {user_id, page}: the users that user follows, a page of them as {"list": [...]}
 * (the user rows of CommentEndpoints). The name-card search uses CommentEndpoints' user/search.
 * lesson/search {cat, keyword, page}: the lessons whose title holds the keyword, in the article
 * category cat when one is given, a page of them as a list (the lesson rows, base URL written out,
 * with the author's nickname, the card's summary).
 * weixin/ios/about_customer_service.php: the service chat's 客服中心 page, the official account's
 * name and slogan.
 */
public class ChatEndpoints {

    public static void register(final Server server) {
        final Store store = server.store;

        server.route("user/list", request -> {
            String userId = request.require("user_id", "用户不存在");
            int page = CommentEndpoints.page(request.get("page"));
            synchronized (store) {
                List<JSONObject> followed = new ArrayList<>();
                for (JSONObject f : store.table("follows"))
                    if (userId.equals(f.getString("user_id"))) {
                        JSONObject u = store.find("users", "user_id", f.getString("follow_id"));
                        if (u != null)
                            followed.add(u);
                    }
                JSONObject data = new JSONObject();
                data.put("list", CommentEndpoints.page(server, followed, page));
                return data;
            }
        });
    
        server.route("weixin/ios/about_customer_service.php", request -> {
            synchronized (store) {
                JSONObject official = store.table("official").get(0);
                return MiscEndpoints.page(official.getString("service_name"), official.getString("service_slogan"));
            }
        });

        server.route("lesson/search", request -> {
            String keyword = request.get("keyword") == null ? "" : request.get("keyword");
            String cat = request.get("cat");
            int page = CommentEndpoints.page(request.get("page"));
            synchronized (store) {
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject l : store.table("lessons"))
                    if (l.getString("title").contains(keyword)
                            && (cat == null || cat.isEmpty() || cat.equals(l.getString("cat"))))
                        found.add(l);
                com.alibaba.fastjson.JSONArray list = new com.alibaba.fastjson.JSONArray();
                int size = CommentEndpoints.PAGE_SIZE;
                for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) {
                    JSONObject row = (JSONObject) com.alibaba.fastjson.JSON.parse(ArticleEndpoints.withBase(server, found.get(i).toJSONString()));
                    JSONObject author = store.find("users", "user_id", row.getString("author_id"));
                    row.put("nickname", author == null ? "" : author.getString("nickname"));
                    list.add(row);
                }
                return list;
            }
        });
    }
}
