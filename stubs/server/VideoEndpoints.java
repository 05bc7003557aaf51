// Part of the backend stand-in (see Server): the video tab.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

/**
 * video/list {page}: the seeded "videos" (id, title, poster, url, clicks), ten a page, each with
 * its comment and collection counts and the reader's is_collected ("1"/"0"), and max_page.
 * A video is collected through collection/add with type "video" (ArticleEndpoints).
 * video/file {name}: the stream a seeded url names; the first commit holds no video, so each is a
 * two-second tone (WAV), which the player plays as it would a video's sound.
 */
public class VideoEndpoints {

    public static void register(final Server server) {
        final Store store = server.store;
        for (JSONObject video : store.table("videos"))
            ArticleEndpoints.files.putIfAbsent("video_poster_" + video.getString("id") + ".png", ArticleEndpoints.placeholder(new Color(0x8fb6e8)));

        server.route("video/list", request -> {
            int page = request.get("page").matches("\\d+") ? Integer.parseInt(request.get("page")) : 0;
            int size = ArticleEndpoints.PAGE_SIZE;
            synchronized (store) {
                JSONObject reader = request.userOrNull();
                List<JSONObject> rows = store.table("videos");
                JSONArray videos = new JSONArray();
                for (int i = page * size; i < Math.min(rows.size(), (page + 1) * size); i++) {
                    videos.add(videoFor(server, rows.get(i), reader));
                }
                JSONObject data = new JSONObject(true);
                data.put("max_page", String.valueOf((rows.size() + size - 1) / size));
                data.put("videos", videos);
                return data;
            }
        });

        server.route("video/file", request -> {
            if (!request.get("name").matches("video_\\d+\\.wav"))
                throw new ApiError("文件不存在");
            return new Server.Raw(tone(), "audio/wav");
        });
    }

    /** A seeded video as the lists show it, with its counts and the reader's is_collected. */
    static JSONObject videoFor(Server server, JSONObject row, JSONObject reader) {
        Store store = server.store;
        String id = row.getString("id");
        JSONObject video = new JSONObject(true);
        video.put("id", id);
        video.put("title", row.getString("title"));
        video.put("poster", server.baseUrl() + "lesson/file?name=video_poster_" + id + ".png");
        video.put("url", ArticleEndpoints.withBase(server, row.getString("url")));
        video.put("clicks", row.getString("clicks"));
        video.put("comment_count", String.valueOf(ArticleEndpoints.count(store, "comments", "video", id)));
        video.put("collection_count", String.valueOf(ArticleEndpoints.count(store, "collections", "video", id)));
        video.put("is_collected", ArticleEndpoints.has(store, "collections", reader, "video", id) ? "1" : "0");
        return video;
    }

    /** Two seconds of a 440 Hz tone, 8 kHz 8-bit mono PCM in a WAV file. */
    static byte[] tone() {
        int rate = 8000, samples = rate * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate)
                .putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes()).putInt(samples);
        for (int i = 0; i < samples; i++)
            b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / rate)));
        return b.array();
    }
}
