// Part of the backend stand-in (see Server): the question, gather and event endpoints.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Questions, gathers and events: asking a question (category, title, text, photos) and posting a
 * gather (place, time, tag, title, text, photos), both multipart with image_count parts files0..,
 * and the uploaded pictures; a gather's detail (with join_count, the users who commented) and its
 * like (the gather screen likes through question/like); an event's detail, comments, and joining
 * or leaving it.
 * <p>
 * Tables: "questions" (id, cat_id, title, summary, image_arr, author_id, date), "gathers" (id,
 * title, summary, user_lbs, user_date, tag, image_arr, author_id, date), "events" (event_id,
 * event: {name, type, time, place, organiser, occupation, capacity}, detail_arr), "event_joins"
 * (user_id, type "event", type_id). Likes are ArticleEndpoints' "likes" table with type "question"
 * (questions and gathers share the id space); comments are its "comments" table.
 */
public class QuestionEndpoints {

    public static void register(Server server) {
        final Store store = server.store;
        final Map<String, byte[]> files = new ConcurrentHashMap<>();
        // the seed keeps the events' and questions' comments under their own keys; they live with the others
        synchronized (store) {
            store.table("comments").addAll(store.table("event_comments"));
            store.table("event_comments").clear();
            store.table("comments").addAll(store.table("question_comments"));
            store.table("question_comments").clear();
        }

        server.route("question/create", request -> {
            synchronized (store) {
                JSONObject user = request.user();
                String title = request.require("title", "请填写标题");
                if (title.length() > 24)
                    throw new ApiError("标题不能超过24个字");
                String id = store.newId();
                JSONObject question = new JSONObject(true);
                question.put("id", id);
                question.put("type", "question");
                question.put("cat_id", request.get("catID"));
                question.put("title", title);
                question.put("summary", request.get("input"));
                question.put("image_arr", images(request, files, "question_" + id));
                question.put("author_id", user.getString("user_id"));
                question.put("date", now());
                store.table("questions").add(0, question);
                return new Server.Reply("提问成功", question);
            }
        });

        server.route("gather/create", request -> {
            synchronized (store) {
                JSONObject user = request.user();
                String title = request.require("title", "标题不能为空");
                String content = request.require("input", "召集内容不能为空");
                String id = store.newId();
                JSONObject gather = new JSONObject(true);
                gather.put("id", id);
                gather.put("type", "gather");
                gather.put("title", title);
                gather.put("summary", content);
                gather.put("user_lbs", request.get("user_lbs"));
                gather.put("user_date", request.get("user_date"));
                gather.put("tag", request.get("tag"));
                gather.put("image_arr", images(request, files, "gather_" + id));
                gather.put("author_id", user.getString("user_id"));
                gather.put("date", now());
                store.table("gathers").add(0, gather);
                return new Server.Reply("召集发布成功", gather);
            }
        });

        server.route("question/index", request -> {
            synchronized (store) {
                JSONObject user = request.userOrNull();
                JSONObject data = new JSONObject(true);
                data.put("hot", hot(server, user));
                data.put("lessons", latest(server, user, 0));
                return data;
            }
        });

        server.route("question/list", request -> {
            synchronized (store) {
                JSONObject data = new JSONObject(true);
                data.put("lessons", hot(server, request.userOrNull()));
                return data;
            }
        });

        server.route("question/detail", request -> {
            synchronized (store) {
                return postFor(server, row(store, "questions", "id", request.require("id", "问题不存在"), "问题不存在"), request.userOrNull());
            }
        });

        server.route("question/comments", request -> {
            synchronized (store) {
                JSONObject user = request.userOrNull();
                String id = request.require("id", "问题不存在");
                java.util.List<JSONObject> all = comments(store, "question", id);
                java.util.Comparator<JSONObject> newest = java.util.Comparator.comparing((JSONObject c) -> c.getString("create_time")).reversed();
                if (request.get("sort").equals("1"))
                    all.sort(java.util.Comparator.comparingInt((JSONObject c) -> ArticleEndpoints.commentFor(server, ArticleEndpoints.files, c, null).getIntValue("thumbsup_count")).reversed().thenComparing(newest));
                else
                    all.sort(newest);
                return commentPage(server, all, user);
            }
        });

        server.route("gather/detail", request -> {
            synchronized (store) {
                JSONObject gather = postFor(server, row(store, "gathers", "id", request.require("id", "召集不存在"), "召集不存在"), request.userOrNull());
                // the people who answered the call: the users who commented on it, each once
                gather.put("join_count", String.valueOf(comments(store, "gather", gather.getString("id")).stream().map(c -> c.getString("user_id")).distinct().count()));
                return gather;
            }
        });

        server.route("question/like", request -> {
            synchronized (store) {
                JSONObject user = request.user();
                String id = request.require("question_id", "问题不存在");
                if (store.find("questions", "id", id) == null && store.find("gathers", "id", id) == null)
                    throw new ApiError("问题不存在");
                boolean liked = ArticleEndpoints.toggle(store, "likes", user, "question", id);
                JSONObject data = new JSONObject();
                data.put("is_thumbsup", liked ? "1" : "0");
                data.put("thumbsup", String.valueOf(ArticleEndpoints.count(store, "likes", "question", id)));
                return new Server.Reply(liked ? "点赞成功" : "已取消点赞", data);
            }
        });

        server.route("event/detail", request -> {
            synchronized (store) {
                JSONObject user = request.userOrNull();
                JSONObject event = event(store, request.require("event_id", "活动不存在"));
                String id = event.getString("event_id");
                JSONObject data = new JSONObject(true);
                data.put("event", event.getJSONObject("event"));
                data.put("detail_arr", ArticleEndpoints.withBase(server, event.getJSONArray("detail_arr").toJSONString()));
                data.put("detail_arr", com.alibaba.fastjson.JSON.parseArray(data.getString("detail_arr")));
                data.put("is_joined", ArticleEndpoints.has(store, "event_joins", user, "event", id) ? "1" : "0");
                data.put("is_collected", ArticleEndpoints.has(store, "collections", user, "event", id) ? "1" : "0");
                data.put("is_thumbsup", ArticleEndpoints.has(store, "likes", user, "event", id) ? "1" : "0");
                data.put("thumbsup", String.valueOf(ArticleEndpoints.count(store, "likes", "event", id)));
                data.put("comment_count", String.valueOf(comments(store, "event", id).size()));
                return data;
            }
        });

        server.route("event/comments", request -> {
            synchronized (store) {
                JSONObject user = request.userOrNull();
                String id = event(store, request.require("event_id", "活动不存在")).getString("event_id");
                java.util.List<JSONObject> all = comments(store, "event", id);
                all.sort(java.util.Comparator.comparing((JSONObject c) -> c.getString("create_time")).reversed());
                return commentPage(server, all, user);
            }
        });

        server.route("event/join", request -> {
            synchronized (store) {
                JSONObject user = request.user();
                String id = event(store, request.require("event_id", "活动不存在")).getString("event_id");
                boolean joined = ArticleEndpoints.toggle(store, "event_joins", user, "event", id);
                JSONObject data = new JSONObject();
                data.put("is_joined", joined ? "1" : "0");
                return new Server.Reply(joined ? "已参与" : "已取消参与", data);
            }
        });

        server.route("question/file", request -> {
            byte[] bytes = files.get(request.get("name"));
            if (bytes == null)
                throw new ApiError("文件不存在");
            return new Server.Raw(bytes, "image/png");
        });
    }

    /** The image_count file parts files0.. kept under name_k.png; their addresses. */
    private static JSONArray images(ApiRequest request, Map<String, byte[]> files, String name) throws ApiError {
        int count;
        try {
            count = Integer.parseInt(request.get("image_count").isEmpty() ? "0" : request.get("image_count"));
        } catch (NumberFormatException e) {
            throw new ApiError("图片数量有误");
        }
        JSONArray images = new JSONArray();
        for (int k = 0; k < count; k++) {
            byte[] bytes = request.files.get("files" + k);
            if (bytes == null)
                throw new ApiError("图片上传失败");
            String file = name + "_" + k + ".png";
            files.put(file, bytes);
            images.add(ArticleEndpoints.BASE + "question/file?name=" + file);
        }
        return images;
    }

    /** A question or gather as its reader sees it (the Question bean's fields). */
    static JSONObject postFor(Server server, JSONObject row, JSONObject reader) {
        Store store = server.store;
        String id = row.getString("id");
        JSONObject post = new JSONObject(true);
        post.put("id", id);
        post.put("title", row.getString("title"));
        post.put("content", row.getString("summary"));
        post.put("date", row.getString("date"));
        post.put("user_lbs", row.getString("user_lbs"));
        post.put("user_date", row.getString("user_date"));
        post.put("author_id", row.getString("author_id"));
        JSONObject author = store.find("users", "user_id", row.getString("author_id"));
        post.put("author_nickname", author == null ? "" : author.getString("nickname"));
        post.put("author_avatar", author == null ? "" : ArticleEndpoints.withBase(server, author.getString("avatar")));
        post.put("author_cert_type", author == null || author.getString("cert_type") == null ? "" : author.getString("cert_type"));
        post.put("author_huanxin_id", author == null ? "" : author.getString("unionid"));
        JSONArray files = new JSONArray();
        for (Object src : row.getJSONArray("image_arr")) {
            JSONObject file = new JSONObject();
            file.put("src", ArticleEndpoints.withBase(server, (String) src));
            files.add(file);
        }
        post.put("userfiles", files);
        post.put("thumbsup", String.valueOf(ArticleEndpoints.count(store, "likes", "question", id)));
        post.put("is_thumbsup", ArticleEndpoints.has(store, "likes", reader, "question", id) ? "1" : "0");
        post.put("is_collected", ArticleEndpoints.has(store, "collections", reader, "question", id) ? "1" : "0");
        post.put("comment_count", String.valueOf(comments(store, row.getString("type"), id).size()));
        return post;
    }

    /** Page `page` of the latest questions, ten a page (the tab's later pages come through lesson/list). */
    static JSONArray latest(Server server, JSONObject user, int page) {
        java.util.List<JSONObject> all = server.store.table("questions");
        JSONArray latest = new JSONArray();
        for (int i = page * ArticleEndpoints.PAGE_SIZE; i < Math.min(all.size(), (page + 1) * ArticleEndpoints.PAGE_SIZE); i++)
            latest.add(questionFor(server, all.get(i), user));
        return latest;
    }

    /** The questions with the most likes, then answers, at most three. */
    private static JSONArray hot(Server server, JSONObject user) {
        java.util.List<JSONObject> all = new java.util.ArrayList<>(server.store.table("questions"));
        all.sort(java.util.Comparator.comparingInt((JSONObject q) -> ArticleEndpoints.count(server.store, "likes", "question", q.getString("id")))
                .thenComparingInt(q -> comments(server.store, "question", q.getString("id")).size()).reversed());
        JSONArray hot = new JSONArray();
        for (JSONObject q : all.subList(0, Math.min(3, all.size())))
            hot.add(questionFor(server, q, user));
        return hot;
    }

    /** A question as a row of the question tab (the Lesson bean's fields), with its first two answers. */
    static JSONObject questionFor(Server server, JSONObject row, JSONObject reader) {
        String id = row.getString("id");
        JSONObject post = postFor(server, row, reader);
        JSONObject lesson = new JSONObject(true);
        lesson.put("id", id);
        lesson.put("type", "question");
        lesson.put("title", row.getString("title"));
        lesson.put("summary", row.getString("title") + (row.getString("summary").isEmpty() ? "" : "\n" + row.getString("summary")));
        lesson.put("date", row.getString("date"));
        lesson.put("clicks", row.getString("clicks") == null ? "0" : row.getString("clicks"));
        lesson.put("comment_count", post.getString("comment_count"));
        lesson.put("thumbsup_count", post.getString("thumbsup"));
        lesson.put("is_thumbsup", post.getString("is_thumbsup"));
        lesson.put("is_collected", post.getString("is_collected"));
        for (String field : new String[]{"author_id", "author_nickname", "author_avatar", "author_cert_type"})
            lesson.put(field, post.getString(field));
        JSONArray answers = new JSONArray();
        for (JSONObject c : comments(server.store, "question", id))
            if (answers.size() < 2)
                answers.add(ArticleEndpoints.commentFor(server, ArticleEndpoints.files, c, reader));
        lesson.put("arr_comment", answers);
        return lesson;
    }

    /** The comments, in their order, as one page of a comment list for the given reader. */
    private static JSONObject commentPage(Server server, java.util.List<JSONObject> all, JSONObject user) {
        JSONArray list = new JSONArray();
        for (JSONObject c : all)
            list.add(ArticleEndpoints.commentFor(server, ArticleEndpoints.files, c, user));
        JSONObject data = new JSONObject(true);
        data.put("auth", user == null ? "0" : "1");
        data.put("max_page", "1");
        data.put("comments", list);
        return data;
    }

    static java.util.List<JSONObject> comments(Store store, String type, String id) {
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        for (JSONObject c : store.table("comments"))
            if (type.equals(c.getString("type")) && id.equals(c.getString("type_id")))
                list.add(c);
        return list;
    }

    private static JSONObject event(Store store, String id) throws ApiError {
        return row(store, "events", "event_id", id, "活动不存在");
    }

    /** The row of table whose key is id; none is the error missing. */
    private static JSONObject row(Store store, String table, String key, String id, String missing) throws ApiError {
        JSONObject row = store.find(table, key, id);
        if (row == null)
            throw new ApiError(missing);
        return row;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
