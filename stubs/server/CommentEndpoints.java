// Part of the backend stand-in (see Server): the comment, @mention and report endpoints.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The comments of an item of any kind (lesson, question, gather, event, video) and their likes,
 * posting a comment or a reply with photos (multipart: type, type_id, reply_id, input, files0..),
 * the uploaded comment pictures, the users someone follows and the user search (to @mention one),
 * and reports of content or a user. Comments are the "comments" table (comment_id, type, type_id,
 * user_id, summary, create_time, reply_to_id, reply_to_name, image_arr; "{base}" in stored text
 * stands for the server's base URL), likes "comment_likes" (user_id, comment_id).
 * <p>
 * Other tables: "follows" (user_id follows follow_id), "reports" (report_id, user_id, type,
 * type_id, reason, input, create_time).
 */
public class CommentEndpoints {
    static final int PAGE_SIZE = 10;

    public static void register(Server server) {
        final Store store = server.store;
        final Map<String, byte[]> files = new ConcurrentHashMap<>();

        // Every list caller sends only the item's id (gen c's gather and question screens too), and
        // ids are unique across kinds, so the id alone finds a lesson's, question's, gather's,
        // event's or video's comments. sort "1": most liked first; else newest first.
        server.route("comment/list", request -> {
            String id = request.require("id", "内容不存在");
            int page = page(request.get("page"));
            synchronized (store) {
                JSONObject user = request.userOrNull();
                List<JSONObject> all = new ArrayList<>();
                for (JSONObject c : store.table("comments"))
                    if (id.equals(c.getString("type_id")))
                        all.add(c);
                Comparator<JSONObject> newest = Comparator.comparing((JSONObject c) -> c.getString("create_time")).reversed();
                if (request.get("sort").equals("1"))
                    all.sort(Comparator.comparingInt((JSONObject c) -> ArticleEndpoints.commentLikes(store, c)).reversed().thenComparing(newest));
                else
                    all.sort(newest);
                JSONArray comments = new JSONArray();
                for (int i = page * PAGE_SIZE; i < Math.min(all.size(), (page + 1) * PAGE_SIZE); i++)
                    comments.add(ArticleEndpoints.commentFor(server, ArticleEndpoints.files, all.get(i), user));
                JSONObject data = new JSONObject(true);
                data.put("auth", user == null ? "0" : "1");
                data.put("max_page", String.valueOf((all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
                data.put("comments", comments);
                return data;
            }
        });

        server.route("comment/like", request -> {
            synchronized (store) {
                JSONObject user = request.user();
                String commentId = request.require("comment_id", "评论不存在");
                if (store.find("comments", "comment_id", commentId) == null)
                    throw new ApiError("评论不存在");
                for (JSONObject l : store.table("comment_likes"))
                    if (commentId.equals(l.getString("comment_id")) && user.getString("user_id").equals(l.getString("user_id"))) {
                        store.table("comment_likes").remove(l);
                        return new Server.Reply("已取消点赞", null);
                    }
                JSONObject like = new JSONObject();
                like.put("user_id", user.getString("user_id"));
                like.put("comment_id", commentId);
                store.table("comment_likes").add(like);
                return new Server.Reply("点赞成功", null);
            }
        });

        server.route("comment/post", request -> {
            synchronized (store) {
                JSONObject user = request.user();
                String type = request.require("type", "内容不存在");
                String typeId = request.require("type_id", "内容不存在");
                String input = request.require("input", "不能为空");
                JSONObject comment = new JSONObject(true);
                String id = store.newId();
                comment.put("comment_id", id);
                comment.put("type", type);
                comment.put("type_id", typeId);
                comment.put("user_id", user.getString("user_id"));
                comment.put("summary", input);
                comment.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                comment.put("reply_to_id", "");
                comment.put("reply_to_name", "");
                String replyId = request.get("reply_id");
                JSONObject replied = null;
                if (!replyId.isEmpty()) {
                    replied = store.find("comments", "comment_id", replyId);
                    if (replied == null)
                        throw new ApiError("评论不存在");
                    JSONObject author = store.find("users", "user_id", replied.getString("user_id"));
                    comment.put("reply_to_id", replied.getString("user_id"));
                    comment.put("reply_to_name", author == null ? "" : author.getString("nickname"));
                }
                List<String> images = new ArrayList<>();
                for (int i = 0; request.files.containsKey("files" + i); i++) {
                    String name = id + "_" + i + ".png";
                    files.put(name, request.files.get("files" + i));
                    images.add("{base}comment/file?name=" + name);
                }
                comment.put("image_arr", images);
                store.table("comments").add(comment);
                // the replied commenter, or else the lesson's author, is told (the alert list opens lessons)
                JSONObject lesson = type.equals("lesson") ? store.find("lessons", "id", typeId) : null;
                if (lesson != null)
                    UserEndpoints.alert(store, replied != null ? replied.getString("user_id") : lesson.getString("author_id"), user,
                            "lesson", typeId, replied != null ? "回复了你的评论" : "评论了你的文章", id);
                JSONObject data = new JSONObject();
                data.put("comment_id", id);
                return new Server.Reply("评论成功", data);
            }
        });

        server.route("comment/file", request -> {
            byte[] bytes = files.get(request.get("name"));
            if (bytes == null)
                throw new ApiError("文件不存在");
            return new Server.Raw(bytes, "image/png");
        });

        server.route("user/follow_list", request -> {
            String userId = request.require("user_id", "用户不存在");
            int page = page(request.get("page"));
            synchronized (store) {
                List<JSONObject> followed = new ArrayList<>();
                for (JSONObject f : store.table("follows"))
                    if (userId.equals(f.getString("user_id"))) {
                        JSONObject u = store.find("users", "user_id", f.getString("follow_id"));
                        if (u != null)
                            followed.add(u);
                    }
                JSONObject data = new JSONObject();
                data.put("list", page(server, followed, page));
                return data;
            }
        });

        server.route("user/search", request -> {
            String keyword = request.require("keyword", "请输入搜索关键词");
            int page = page(request.get("page"));
            synchronized (store) {
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject u : store.table("users"))
                    if (u.getString("nickname") != null && u.getString("nickname").contains(keyword))
                        found.add(u);
                JSONObject data = new JSONObject(true);
                data.put("auth", request.userOrNull() == null ? "0" : "1");
                data.put("pages", String.valueOf((found.size() + PAGE_SIZE - 1) / PAGE_SIZE));
                data.put("user", page(server, found, page));
                return data;
            }
        });

        server.route("report", request -> {
            synchronized (store) {
                JSONObject user = request.user();
                String type = request.require("type", "举报内容不存在");
                String typeId = request.require("type_id", "举报内容不存在");
                String reason = request.require("reason", "请选择举报原因");
                if (type.equals("user") && store.find("users", "user_id", typeId) == null)
                    throw new ApiError("用户不存在");
                JSONObject report = new JSONObject(true);
                report.put("report_id", store.newId());
                report.put("user_id", user.getString("user_id"));
                report.put("type", type);
                report.put("type_id", typeId);
                report.put("reason", reason);
                report.put("input", request.get("input"));
                report.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                store.table("reports").add(report);
                return new Server.Reply("举报成功", null);
            }
        });
    }

    /** One page of users, each as the lists show them. */
    static JSONArray page(Server server, List<JSONObject> users, int page) {
        JSONArray list = new JSONArray();
        for (int i = page * PAGE_SIZE; i < Math.min(users.size(), (page + 1) * PAGE_SIZE); i++) {
            JSONObject u = users.get(i);
            JSONObject item = new JSONObject(true);
            item.put("user_id", u.getString("user_id"));
            item.put("nickname", u.getString("nickname"));
            item.put("huanxin_id", u.getString("unionid"));
            item.put("avatar", ArticleEndpoints.avatar(server, ArticleEndpoints.files, u));
            item.put("cert_type", u.getString("cert_type") == null ? "" : u.getString("cert_type"));
            item.put("cert_desc", u.getString("cert_desc") == null ? "" : u.getString("cert_desc"));
            item.put("wedding_date", u.getString("wedding_date") == null ? "" : u.getString("wedding_date"));
            list.add(item);
        }
        return list;
    }

    static int page(String page) {
        try {
            return Math.max(0, Integer.parseInt(page));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
