// Part of the backend stand-in (see Server): the users area (the Me tab, notifications, follow).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * user/info {user_id}: a user's profile (with the home page's header: authentication, background,
 * service_show, dour_address/company/dourjob), and for the signed-in user the count of their alerts and
 * whether they have an installment plan; user/interest: the lessons of the users the signed-in
 * user follows; user/alerts {page}: the signed-in user's alerts ("alerts": alert_id, user_id the
 * owner, from_id who caused it, type, type_id, alert_message, alert_create_time), with the
 * causer's name and avatar, the lesson's title and poster and whether the owner follows the
 * causer (following someone, commenting on, replying in or liking their lesson adds one, see
 * alert); user/dongtai: the lessons of the users the signed-in user follows, as activity entries;
 * user/follow {action add|delete, user_id}: follow or unfollow; user/photos {user_id, page}: a
 * page of the user's photos ("photos" table: user_id, url) as {"photos": [{url}]}; user/nickname
 * {input}, user/avatar and user/cover (multipart "files"): the signed-in user's name and pictures;
 * search/hot, search, user/related: the search screens; collection/list: my collections;
 * user/lessons and user/activities {user_id, page}: a user's articles and started gathers.
 */
public class UserEndpoints {

    public static void register(final Server server) {
        final Store store = server.store;

        server.route("user/info", request -> {
            JSONObject me = request.userOrNull();
            String userId = request.get("user_id");
            synchronized (store) {
                JSONObject user = userId == null || userId.isEmpty() ? me : store.find("users", "user_id", userId);
                if (user == null)
                    throw new ApiError("用户不存在");
                JSONObject data = profile(server, user);
                // the user home page's header: certified ("1") when the user has a cert_type
                String cert = user.getString("cert_type");
                data.put("authentication", cert != null && !cert.isEmpty() ? "1" : "0");
                // the chat id the user logs into chat with (their unionid), as lessons and questions name it
                data.put("huanxin_id", user.getString("unionid"));
                for (String key : new String[]{"background", "dour_address", "dour_company", "dour_dourjob"})
                    data.put(key, user.getString(key) == null ? "" : user.getString(key));
                // a certified user's page shows the service buttons
                data.put("service_show", data.getString("authentication"));
                if (me != null && me == user) {
                    data.put("alert_count", alertsOf(store, me.getString("user_id")).size());
                    data.put("has_installment", store.find("installments", "user_id", me.getString("user_id")) != null);
                }
                data.put("is_my_friend", me != null && follows(store, me.getString("user_id"), user.getString("user_id")) ? "1" : "0");
                return data;
            }
        });

        server.route("user/interest", request -> {
            JSONObject me = request.user();
            synchronized (store) {
                List<JSONObject> items = new ArrayList<>();
                for (JSONObject lesson : store.table("lessons"))
                    if (follows(store, me.getString("user_id"), lesson.getString("author_id")))
                        items.add(lesson);
                JSONObject data = new JSONObject();
                data.put("items", items);
                return data;
            }
        });

        server.route("user/alerts", request -> {
            JSONObject me = request.user();
            synchronized (store) {
                List<JSONObject> items = new ArrayList<>();
                for (JSONObject alert : alertsOf(store, me.getString("user_id"))) {
                    JSONObject item = new JSONObject();
                    item.putAll(alert);
                    JSONObject from = store.find("users", "user_id", alert.getString("from_id"));
                    if (from != null) {
                        item.put("user_id", from.getString("user_id"));
                        item.put("user_nickname", from.getString("nickname"));
                        item.put("user_avatar", ArticleEndpoints.avatar(server, ArticleEndpoints.files, from));
                    }
                    JSONObject lesson = store.find("lessons", "id", alert.getString("type_id"));
                    if (lesson != null) {
                        item.put("detail_title", lesson.getString("title"));
                        item.put("detail_image", lesson.getString("poster"));
                    }
                    item.put("is_my_friend", follows(store, me.getString("user_id"), alert.getString("from_id")) ? "1" : "0");
                    items.add(item);
                }
                JSONObject data = new JSONObject();
                data.put("auth", "1");
                data.put("pages", "1");
                data.put("items", items);
                return data;
            }
        });

        server.route("user/dongtai", request -> {
            JSONObject me = request.user();
            synchronized (store) {
                List<JSONObject> items = new ArrayList<>();
                for (JSONObject lesson : store.table("lessons"))
                    if (follows(store, me.getString("user_id"), lesson.getString("author_id"))) {
                        JSONObject author = store.find("users", "user_id", lesson.getString("author_id"));
                        JSONObject item = new JSONObject();
                        item.put("act_type", "lesson");
                        item.put("type_id", lesson.getString("id"));
                        item.put("friend_id", author.getString("user_id"));
                        item.put("nickname", author.getString("nickname"));
                        item.put("avatar", ArticleEndpoints.avatar(server, ArticleEndpoints.files, author));
                        item.put("black_txt", "发布了文章");
                        item.put("blue_txt", lesson.getString("title"));
                        item.put("poster", lesson.getString("poster"));
                        item.put("time", lesson.getString("date"));
                        items.add(item);
                    }
                return items;
            }
        });

        server.route("user/photos", request -> {
            String userId = request.require("user_id", "用户不存在");
            int page = CommentEndpoints.page(request.get("page"));
            synchronized (store) {
                List<JSONObject> photos = new ArrayList<>();
                for (JSONObject p : store.table("photos"))
                    if (userId.equals(p.getString("user_id")))
                        photos.add(p);
                List<JSONObject> items = new ArrayList<>();
                for (int i = page * 10; i < Math.min(photos.size(), (page + 1) * 10); i++) {
                    JSONObject item = new JSONObject();
                    item.put("url", photos.get(i).getString("url").replace("{base}", server.baseUrl()));
                    items.add(item);
                }
                JSONObject data = new JSONObject();
                data.put("photos", items);
                return data;
            }
        });

        server.route("user/follow", request -> {
            JSONObject me = request.user();
            String userId = request.require("user_id", "用户不存在");
            String action = request.require("action", "参数错误");
            synchronized (store) {
                if (store.find("users", "user_id", userId) == null)
                    throw new ApiError("用户不存在");
                boolean followed = follows(store, me.getString("user_id"), userId);
                if ("add".equals(action) && !followed) {
                    JSONObject f = new JSONObject();
                    f.put("user_id", me.getString("user_id"));
                    f.put("follow_id", userId);
                    store.table("follows").add(f);
                    alert(store, userId, me, "friend", me.getString("user_id"), "关注了你", null);
                } else if ("delete".equals(action)) {
                    store.table("follows").removeIf(f -> me.getString("user_id").equals(f.getString("user_id"))
                            && userId.equals(f.getString("follow_id")));
                }
                return new Server.Reply("add".equals(action) ? "已关注" : "已取消关注", null);
            }
        });
        server.route("search/hot", request -> {
            synchronized (store) {
                List<String> words = new ArrayList<>();
                for (JSONObject k : store.table("hot_keywords"))
                    words.add(k.getString("keyword"));
                return words;
            }
        });

        // the search screen reads {"code":1,"user":[..],"lesson":[..]}: users by name or cert, lessons by title or summary
        server.route("search", request -> {
            String keyword = request.require("keyword", "请输入搜索关键词");
            int page = CommentEndpoints.page(request.get("page"));
            synchronized (store) {
                JSONObject reader = request.userOrNull();
                JSONArray lessons = new JSONArray();
                for (JSONObject row : store.table("lessons"))
                    if (contains(row, "title", keyword) || contains(row, "summary", keyword))
                        lessons.add(ArticleEndpoints.lessonFor(server, ArticleEndpoints.files, row, reader));
                JSONObject answer = new JSONObject(true);
                answer.put("code", 1);
                answer.put("msg", "");
                answer.put("user", CommentEndpoints.page(server, usersFor(store, keyword), page));
                answer.put("lesson", new JSONArray(lessons.subList(Math.min(lessons.size(), page * 10), Math.min(lessons.size(), (page + 1) * 10))));
                return new Server.Raw(answer);
            }
        });

        server.route("user/related", request -> {
            String keyword = request.require("keyword", "请输入搜索关键词");
            synchronized (store) {
                List<JSONObject> found = usersFor(store, keyword);
                JSONObject data = new JSONObject(true);
                data.put("pages", String.valueOf((found.size() + 9) / 10));
                data.put("user", CommentEndpoints.page(server, found, CommentEndpoints.page(request.get("page"))));
                return data;
            }
        });
        // the signed-in user's collections, newest first, ten a page, each as its row shows it ("type": lesson, video or product)
        server.route("collection/list", request -> {
            JSONObject me = request.user();
            int page = CommentEndpoints.page(request.get("page"));
            synchronized (store) {
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject c : store.table("collections"))
                    if (me.getString("user_id").equals(c.getString("user_id")))
                        mine.add(0, c);
                JSONArray lessons = new JSONArray();
                for (int i = page * 10; i < Math.min(mine.size(), (page + 1) * 10); i++) {
                    JSONObject c = mine.get(i);
                    String id = c.getString("type_id");
                    JSONObject item;
                    if (c.getString("type").equals("product")) {
                        JSONObject goods = store.find("goods", "id", id);
                        if (goods == null)
                            continue;
                        item = ShopEndpoints.goodsJson(request, goods);
                        item.put("price", goods.getJSONArray("specs_list").getJSONObject(0).getString("price"));
                    } else if (c.getString("type").equals("video")) {
                        JSONObject video = store.find("videos", "id", id);
                        if (video == null)
                            continue;
                        item = VideoEndpoints.videoFor(server, video, me);
                        item.put("video_url", item.getString("url"));
                    } else {
                        JSONObject row = store.find("lessons", "id", id);
                        if (row == null)
                            continue;
                        item = ArticleEndpoints.lessonFor(server, ArticleEndpoints.files, row, me);
                        item.put("thumbsup_count", item.getString("thumbsup"));
                        if (!item.containsKey("arr_tag"))
                            item.put("arr_tag", new JSONArray());
                        item.put("arr_comment", new JSONArray());
                    }
                    item.put("type", c.getString("type"));
                    lessons.add(item);
                }
                JSONObject data = new JSONObject();
                data.put("lessons", lessons);
                return data;
            }
        });
        server.route("user/nickname", request -> {
            JSONObject me = request.user();
            String nickname = request.get("input").isEmpty() ? request.get("nickname") : request.get("input");
            if (nickname.trim().isEmpty())
                throw new ApiError("昵称不能为空");
            synchronized (store) {
                me.put("nickname", nickname.trim());
                return new Server.Reply("修改成功", profile(server, me));
            }
        });

        // a new avatar or cover (multipart part "files"): kept as a picture the server serves, its URL the answer
        for (final String kind : new String[]{"avatar", "cover"})
            server.route("user/" + kind, request -> {
                JSONObject me = request.user();
                byte[] bytes = request.files.get("files");
                if (bytes == null || bytes.length == 0)
                    throw new ApiError("请选择图片");
                synchronized (store) {
                    String name = kind + "_" + me.getString("user_id") + "_" + store.newId() + ".png";
                    ArticleEndpoints.files.put(name, bytes);
                    String url = server.baseUrl() + "lesson/file?name=" + name;
                    me.put(kind.equals("avatar") ? "avatar" : "background", url);
                    return url;
                }
            });
        // gen c's own page: a user's articles and activities (the gathers they started), ten a page, as {"list": [...]}
        server.route("user/lessons", request -> {
            String userId = request.require("user_id", "用户不存在");
            int page = CommentEndpoints.page(request.get("page"));
            synchronized (store) {
                JSONArray list = new JSONArray();
                for (JSONObject row : store.table("lessons"))
                    if (userId.equals(row.getString("author_id")))
                        list.add(ArticleEndpoints.lessonFor(server, ArticleEndpoints.files, row, request.userOrNull()));
                return pageOf(list, page);
            }
        });

        server.route("user/activities", request -> {
            String userId = request.require("user_id", "用户不存在");
            int page = CommentEndpoints.page(request.get("page"));
            synchronized (store) {
                JSONArray list = new JSONArray();
                for (JSONObject gather : store.table("gathers"))
                    if (userId.equals(gather.getString("author_id"))) {
                        JSONObject item = new JSONObject(true);
                        item.put("title", gather.getString("title"));
                        JSONArray images = gather.getJSONArray("image_arr");
                        item.put("poster", images == null || images.isEmpty() ? "" : ArticleEndpoints.withBase(server, images.getString(0)));
                        item.put("time", gather.getString("user_date"));
                        item.put("type", gather.getString("type"));
                        list.add(item);
                    }
                return pageOf(list, page);
            }
        });
    }

    static JSONObject pageOf(JSONArray all, int page) {
        JSONObject data = new JSONObject();
        data.put("list", new JSONArray(all.subList(Math.min(all.size(), page * 10), Math.min(all.size(), (page + 1) * 10))));
        return data;
    }

    static List<JSONObject> usersFor(Store store, String keyword) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject u : store.table("users"))
            if (contains(u, "nickname", keyword) || contains(u, "cert_desc", keyword))
                found.add(u);
        return found;
    }

    static boolean contains(JSONObject row, String field, String keyword) {
        return row.getString(field) != null && row.getString(field).contains(keyword);
    }

    static JSONObject profile(Server server, JSONObject user) {
        JSONObject data = new JSONObject();
        for (String key : new String[]{"user_id", "nickname", "cert_type", "cert_desc", "wedding_date"})
            data.put(key, user.getString(key));
        data.put("avatar", ArticleEndpoints.avatar(server, ArticleEndpoints.files, user));
        return data;
    }

    public static boolean follows(Store store, String userId, String followId) {
        for (JSONObject f : store.table("follows"))
            if (userId.equals(f.getString("user_id")) && followId != null && followId.equals(f.getString("follow_id")))
                return true;
        return false;
    }

    /**
     * A new alert for the user userId: from did what message tells, to them ("friend", typeId the
     * follower) or to a lesson ("lesson", typeId the lesson, commentId the comment it tells of, which
     * the list's reply answers). None when one acts on one's own.
     */
    static void alert(Store store, String userId, JSONObject from, String type, String typeId, String message, String commentId) {
        if (userId.equals(from.getString("user_id")))
            return;
        JSONObject alert = new JSONObject(true);
        alert.put("alert_id", store.newId());
        alert.put("user_id", userId);
        alert.put("from_id", from.getString("user_id"));
        alert.put("type", type);
        alert.put("type_id", typeId);
        alert.put("alert_message", message);
        alert.put("alert_create_time", QuestionEndpoints.now());
        alert.put("comment_id", commentId);
        store.table("alerts").add(alert);
    }

    static List<JSONObject> alertsOf(Store store, String userId) {
        List<JSONObject> alerts = new ArrayList<>();
        for (JSONObject a : store.table("alerts"))
            if (userId.equals(a.getString("user_id")))
                alerts.add(a);
        return alerts;
    }
}
