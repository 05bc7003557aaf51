// Part of the backend stand-in (see Server): the home feed endpoints.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The home tabs: their titles (seeded "tab_titles": type, title), read whole as the tab list; the
 * lesson feed of the "lessons" table (ArticleEndpoints), newest first, ten a page, "authentication"
 * keeping the lessons of certified authors (a cert_type), "user_id" the lessons of one author (the
 * user home page), "question" a further page of the question tab's latest questions; and the
 * tab's last visit, kept per user and tab ("last_opens").
 */
public class FeedEndpoints {

    public static void register(Server server) {
        final Store store = server.store;

        server.route("home/tab_titles", request -> {
            JSONObject answer = new JSONObject(true);
            answer.put("code", 1);
            answer.put("msg", "");
            answer.put("title_list", new JSONArray(new ArrayList<Object>(store.table("tab_titles"))));
            return new Server.Raw(answer);
        });

        server.route("lesson/list", request -> {
            boolean certified = request.get("filter").equals("authentication");
            String authorId = request.get("user_id");
            int page = request.get("page").matches("\\d+") ? Integer.parseInt(request.get("page")) : 0;
            synchronized (store) {
                if (request.get("filter").equals("question"))
                    return new JSONObject().fluentPut("lessons", QuestionEndpoints.latest(server, request.userOrNull(), page));
                JSONObject reader = request.userOrNull();
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject row : store.table("lessons")) {
                    JSONObject author = store.find("users", "user_id", row.getString("author_id"));
                    String cert = author == null ? null : author.getString("cert_type");
                    if ((!certified || (cert != null && !cert.isEmpty()))
                            && (authorId.isEmpty() || authorId.equals(row.getString("author_id"))))
                        rows.add(row);
                }
                rows.sort(Comparator.comparing((JSONObject r) -> r.getString("date")).reversed());
                JSONArray lessons = new JSONArray();
                int size = ArticleEndpoints.PAGE_SIZE;
                for (int i = page * size; i < Math.min(rows.size(), (page + 1) * size); i++) {
                    JSONObject lesson = ArticleEndpoints.lessonFor(server, ArticleEndpoints.files, rows.get(i), reader);
                    lesson.put("thumbsup_count", lesson.getString("thumbsup"));
                    // the card's header: a certified author's description, otherwise the wedding date
                    JSONObject author = store.find("users", "user_id", rows.get(i).getString("author_id"));
                    if (author != null) {
                        lesson.put("author_cert_desc", author.getString("cert_desc"));
                        lesson.put("author_date", author.getString("wedding_date"));
                    }
                    // the card shows the lesson's first comments
                    JSONArray comments = new JSONArray();
                    for (JSONObject c : store.table("comments"))
                        if (comments.size() < 2 && "lesson".equals(c.getString("type")) && lesson.getString("id").equals(c.getString("type_id")))
                            comments.add(ArticleEndpoints.commentFor(server, ArticleEndpoints.files, c, reader));
                    lesson.put("arr_comment", comments);
                    lessons.add(lesson);
                }
                JSONObject data = new JSONObject(true);
                data.put("lessons", lessons);
                return data;
            }
        });

        server.route("lesson/last_open", request -> {
            String type = request.require("type", "类型不能为空");
            synchronized (store) {
                JSONObject reader = request.userOrNull();
                String userId = reader == null ? "" : reader.getString("user_id");
                int fresh = 0;
                for (JSONObject row : store.table("lessons"))
                    if (row.getString("date").compareTo(request.get("last_open")) > 0)
                        fresh++;
                JSONObject visit = null;
                for (JSONObject v : store.table("last_opens"))
                    if (userId.equals(v.getString("user_id")) && type.equals(v.getString("type")))
                        visit = v;
                if (visit == null) {
                    visit = new JSONObject();
                    visit.put("user_id", userId);
                    visit.put("type", type);
                    store.table("last_opens").add(visit);
                }
                visit.put("last_open", request.get("last_open"));
                JSONObject data = new JSONObject();
                data.put("count", String.valueOf(fresh));
                return data;
            }
        });
    }
}
