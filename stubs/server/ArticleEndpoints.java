// Part of the backend stand-in (see Server): the article (lesson) endpoints.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Articles: detail (with the reader's like and collect state), counts, like, collect, comments as
 * the lists show them (the list and likes are CommentEndpoints'), publishing (multipart: text, photos, video links, cover, place), turning
 * a video link into a video block, and the uploaded pictures.
 * <p>
 * Tables: "lessons" (id, title, poster, date, author_id, shop_name, detail_arr: one entry per
 * block, arr_tag: the {name, color} of the "tags" rows whose ids the publisher sent), "comments"
 * (comment_id, type, type_id, user_id, summary, create_time, reply_to_id, reply_to_name, image_arr),
 * "likes" and "collections" (user_id, type, type_id), "comment_likes" (user_id, comment_id). Stored text may hold "{base}", written out as the server's
 * base URL.
 */
public class ArticleEndpoints {
    static final String BASE = "{base}";
    static final int PAGE_SIZE = 10;
    private static final Pattern FILE_REF = Pattern.compile("lesson/file\\?name=([\\w.]+)");

    /** The pictures the server draws (seed pictures, placeholder avatars, video frames), by file name. */
    static final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public static void register(Server server) {
        final Store store = server.store;
        // the pictures the seed's articles show are drawn here, one plain colour each
        for (JSONObject lesson : store.table("lessons")) {
            Matcher m = FILE_REF.matcher(lesson.toJSONString());
            while (m.find())
                files.putIfAbsent(m.group(1), placeholder(new Color(0xc8b6f2)));
        }

        server.route("lesson/detail", request -> {
            synchronized (store) {
                return lessonFor(server, files, lesson(store, request.require("id", "文章不存在")), request.userOrNull());
            }
        });

        server.route("lesson/info", request -> {
            synchronized (store) {
                return lessonFor(server, files, lesson(store, request.require("lesson_id", "文章不存在")), request.userOrNull());
            }
        });

        server.route("lesson/like", request -> {
            synchronized (store) {
                JSONObject user = request.user();
                JSONObject lesson = lesson(store, request.require("lesson_id", "文章不存在"));
                boolean liked = toggle(store, "likes", user, "lesson", lesson.getString("id"));
                if (liked)
                    UserEndpoints.alert(store, lesson.getString("author_id"), user, "lesson", lesson.getString("id"), "赞了你的文章", null);
                JSONObject data = new JSONObject();
                data.put("is_thumbsup", liked ? "1" : "0");
                data.put("thumbsup", String.valueOf(count(store, "likes", "lesson", lesson.getString("id"))));
                return new Server.Reply(liked ? "点赞成功" : "已取消点赞", data);
            }
        });

        server.route("collection/add", request -> {
            synchronized (store) {
                JSONObject user = request.user();
                String type = request.require("type", "类型不能为空");
                String typeId = request.require("type_id", "内容不存在");
                if (type.equals("lesson"))
                    lesson(store, typeId);
                boolean collected = toggle(store, "collections", user, type, typeId);
                JSONObject data = new JSONObject();
                data.put("is_collected", collected ? "1" : "0");
                return new Server.Reply(collected ? "收藏成功" : "已取消收藏", data);
            }
        });

        server.route("lesson/video", request -> video(server, files, request));

        // gen c's publishing screen reads {"code":0,...} (0 is success) and the video as "result"
        server.route("lesson/video_info", request -> {
            try {
                JSONObject video = video(server, files, request);
                JSONObject result = new JSONObject(true);
                result.put("video_title", "");
                result.put("video_url", video.getString("link"));
                result.put("video_default_frame", video.getString("cover"));
                return new Server.Raw(legacy(0, "成功", result));
            } catch (ApiError e) {
                return new Server.Raw(legacy(e.code == 0 ? 1 : e.code, e.getMessage(), null));
            }
        });

        server.route("lesson/publish", request -> {
            JSONObject data = new JSONObject();
            data.put("status", 200);
            data.put("lesson_id", publish(server, files, request));
            return new Server.Reply("发布成功", data);
        });

        server.route("lesson/create", request -> {
            try {
                publish(server, files, request);
                return new Server.Raw(legacy(0, "发布成功", null));
            } catch (ApiError e) {
                return new Server.Raw(legacy(e.code == 0 ? 1 : e.code, e.getMessage(), null));
            }
        });

        server.route("lesson/file", request -> {
            byte[] bytes = files.get(request.get("name"));
            if (bytes == null)
                throw new ApiError("文件不存在");
            return new Server.Raw(bytes, request.get("name").endsWith(".png") ? "image/png" : "image/jpeg");
        });
    }

    /** A video link turned into a video block: a cover picture and the link. */
    static JSONObject video(Server server, Map<String, byte[]> files, ApiRequest request) throws ApiError {
        Store store = server.store;
        JSONObject user = request.user();
        String url = request.require("video_url", "请输入视频地址");
        if (!url.matches("(?i)https?://\\S+"))
            throw new ApiError("视频地址无效");
        String name = "video_" + store.newId() + ".png";
        files.put(name, placeholder(new Color(0x424242)));
        JSONObject video = new JSONObject(true);
        video.put("cover", server.baseUrl() + "lesson/file?name=" + name);
        video.put("link", url);
        return video;
    }

    /** Stores the article a publishing screen sends (multipart); gives its id. */
    static String publish(Server server, Map<String, byte[]> files, ApiRequest request) throws ApiError {
        Store store = server.store;
        synchronized (store) {
            JSONObject user = request.user();
            String title = request.require("lesson_title", "标题不能为空");
            String id = store.newId();
            JSONArray videos = new JSONArray();
            if (!request.get("videos").isEmpty()) {
                JSONArray sent = JSON.parseObject(request.get("videos")).getJSONArray("videos");
                if (sent != null)
                    videos = sent;
            }
            List<String> detail = new ArrayList<>();
            detail.add(title);
            List<String> input = request.lists.get("input[]");
            String firstImage = "";
            for (String block : input == null ? new ArrayList<String>() : input) {
                if (block.startsWith("XINNIANGSHUO_INDICATOR_APP_IMAGE=files")) {
                    // content image k is the part files(k+2); files0 and files1 are the cover
                    int k = Integer.parseInt(block.substring(block.lastIndexOf("files") + 5));
                    byte[] bytes = request.files.get("files" + (k + 2));
                    if (bytes == null)
                        throw new ApiError("图片上传失败");
                    String src = saveFile(files, id + "_" + (k + 2) + ".jpg", bytes);
                    if (firstImage.isEmpty())
                        firstImage = src;
                    JSONObject img = new JSONObject(true);
                    img.put("src", src);
                    img.put("mime", "image/jpeg");
                    detail.add(img.toJSONString());
                } else if (block.startsWith("XINNIANGSHUO_INDICATOR_APP_VIDEO=files")) {
                    int k = Integer.parseInt(block.substring(block.lastIndexOf("files") + 5));
                    if (k >= videos.size())
                        throw new ApiError("视频信息有误");
                    JSONObject video = new JSONObject(true);
                    video.put("type", "VIDEO");
                    video.put("src", videos.getJSONObject(k).getString("cover"));
                    video.put("url", videos.getJSONObject(k).getString("link"));
                    detail.add(video.toJSONString());
                } else {
                    detail.add(block);
                }
            }
            JSONObject lesson = new JSONObject(true);
            lesson.put("id", id);
            lesson.put("type", "lesson");
            lesson.put("title", title);
            lesson.put("summary", detail.size() > 1 && !detail.get(1).startsWith("{") ? detail.get(1) : "");
            byte[] cover = request.files.get("files0");
            lesson.put("poster", cover != null ? saveFile(files, id + "_0.jpg", cover) : firstImage);
            lesson.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            lesson.put("clicks", "0");
            lesson.put("author_id", user.getString("user_id"));
            lesson.put("shop_name", request.get("shop_name"));
            lesson.put("cat_id", request.get("cat_id"));
            lesson.put("tag", request.get("tag"));
            // the screen sends the checked tags' ids ("1,3"); the feed reads each as {name, color}
            JSONArray tags = new JSONArray();
            for (String tagId : request.get("tag").split(",")) {
                JSONObject tag = store.find("tags", "id", tagId.trim());
                if (tag != null)
                    tags.add(new JSONObject(true).fluentPut("name", tag.getString("name")).fluentPut("color", tag.getString("color")));
            }
            lesson.put("arr_tag", tags);
            lesson.put("detail_arr", detail);
            store.table("lessons").add(0, lesson);
            return id;
        }
    }

    /** The answer shape gen c's screens read: code, msg and result. */
    static JSONObject legacy(int code, String msg, Object result) {
        JSONObject json = new JSONObject(true);
        json.put("code", code);
        json.put("msg", msg);
        json.put("result", result);
        return json;
    }

    private static String saveFile(Map<String, byte[]> files, String name, byte[] bytes) {
        files.put(name, bytes);
        return BASE + "lesson/file?name=" + name;
    }

    static JSONObject lesson(Store store, String id) throws ApiError {
        JSONObject lesson = store.find("lessons", "id", id);
        if (lesson == null)
            throw new ApiError("文章不存在");
        return lesson;
    }

    /** The article as the reader (null: signed out) sees it: author, related people, counts and own state. */
    static JSONObject lessonFor(Server server, Map<String, byte[]> files, JSONObject row, JSONObject reader) {
        Store store = server.store;
        String id = row.getString("id");
        JSONObject lesson = (JSONObject) JSON.parse(withBase(server, row.toJSONString()));
        JSONObject author = store.find("users", "user_id", row.getString("author_id"));
        if (author != null) {
            lesson.put("author_nickname", author.getString("nickname"));
            lesson.put("author_avatar", avatar(server, files, author));
            lesson.put("author_cert_type", author.getString("cert_type") == null ? "" : author.getString("cert_type"));
            lesson.put("author_huanxin_id", author.getString("unionid"));
        }
        JSONArray related = row.getJSONArray("relate_arr");
        if (related != null) {
            JSONArray users = new JSONArray();
            for (int i = 0; i < related.size(); i++) {
                JSONObject user = UserEndpoints.profile(server, store.find("users", "user_id", related.getJSONObject(i).getString("user_id")));
                user.put("relate_reason", related.getJSONObject(i).getString("relate_reason"));
                users.add(user);
            }
            lesson.put("relate_arr", users);
        }
        int comments = 0;
        for (JSONObject c : store.table("comments"))
            if (id.equals(c.getString("type_id")) && "lesson".equals(c.getString("type")))
                comments++;
        lesson.put("thumbsup", String.valueOf(count(store, "likes", "lesson", id)));
        lesson.put("comment_count", String.valueOf(comments));
        lesson.put("collection_count", String.valueOf(count(store, "collections", "lesson", id)));
        lesson.put("is_thumbsup", has(store, "likes", reader, "lesson", id) ? "1" : "0");
        lesson.put("is_collected", has(store, "collections", reader, "lesson", id) ? "1" : "0");
        return lesson;
    }

    static JSONObject commentFor(Server server, Map<String, byte[]> files, JSONObject row, JSONObject reader) {
        Store store = server.store;
        JSONObject comment = (JSONObject) JSON.parse(withBase(server, row.toJSONString()));
        JSONObject author = store.find("users", "user_id", row.getString("user_id"));
        comment.put("nickname", author == null ? "" : author.getString("nickname"));
        comment.put("avatar", author == null ? "" : avatar(server, files, author));
        comment.put("cert_type", author == null || author.getString("cert_type") == null ? "" : author.getString("cert_type"));
        comment.put("cert_desc", author == null || author.getString("cert_desc") == null ? "" : author.getString("cert_desc"));
        if (comment.getJSONArray("image_arr") == null)
            comment.put("image_arr", new JSONArray());
        boolean liked = false;
        for (JSONObject l : store.table("comment_likes"))
            if (reader != null && row.getString("comment_id").equals(l.getString("comment_id"))
                    && reader.getString("user_id").equals(l.getString("user_id")))
                liked = true;
        comment.put("is_thumbsup", liked ? "1" : "0");
        comment.put("thumbsup_count", String.valueOf(commentLikes(store, row)));
        return comment;
    }

    /** The user's avatar; a user without one gets a plain picture. */
    static String avatar(Server server, Map<String, byte[]> files, JSONObject user) {
        String avatar = user.getString("avatar");
        if (avatar != null && !avatar.isEmpty())
            return withBase(server, avatar);
        String name = "avatar_" + user.getString("user_id") + ".png";
        files.computeIfAbsent(name, k -> placeholder(new Color(0x894eee)));
        return server.baseUrl() + "lesson/file?name=" + name;
    }

    static int commentLikes(Store store, JSONObject comment) {
        int n = 0;
        for (JSONObject l : store.table("comment_likes"))
            if (comment.getString("comment_id").equals(l.getString("comment_id")))
                n++;
        return n;
    }

    /** Adds the user's record to the table, or removes it when there; true when it is there now. */
    static boolean toggle(Store store, String table, JSONObject user, String type, String typeId) {
        for (JSONObject r : store.table(table))
            if (matches(r, user, type, typeId)) {
                store.table(table).remove(r);
                return false;
            }
        JSONObject r = new JSONObject(true);
        r.put("user_id", user.getString("user_id"));
        r.put("type", type);
        r.put("type_id", typeId);
        r.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        store.table(table).add(r);
        return true;
    }

    static boolean has(Store store, String table, JSONObject user, String type, String typeId) {
        if (user == null)
            return false;
        for (JSONObject r : store.table(table))
            if (matches(r, user, type, typeId))
                return true;
        return false;
    }

    static int count(Store store, String table, String type, String typeId) {
        int n = 0;
        for (JSONObject r : store.table(table))
            if (type.equals(r.getString("type")) && typeId.equals(r.getString("type_id")))
                n++;
        return n;
    }

    private static boolean matches(JSONObject r, JSONObject user, String type, String typeId) {
        return user.getString("user_id").equals(r.getString("user_id")) && type.equals(r.getString("type"))
                && typeId.equals(r.getString("type_id"));
    }

    static String withBase(Server server, String text) {
        return text == null ? "" : text.replace(BASE, server.baseUrl());
    }

    /** A small picture of one colour, as PNG. */
    static byte[] placeholder(Color color) {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
