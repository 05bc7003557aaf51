// Part of the backend stand-in (see Server): the watermark packages of the image editor.
package server;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * "watermark/list" names the current package: its version (made from the seed's "watermarks"
 * rows, so it changes when they do), the URL to download it and its file name. "watermark/package"
 * is that zip: a config.plist listing each group (name and folder), and in each folder a
 * config.plist listing its watermarks (id, icon, html), each an HTML page and a PNG icon drawn
 * here in the row's colour. A page asks the app for its texts by links to watermark://title,
 * watermark://mood and watermark://location and takes them through setText(id, text).
 */
public class WatermarkEndpoints {

    public static void register(Server server) {
        final Store store = server.store;

        server.route("watermark/list", request -> {
            String version = version(store);
            JSONObject data = new JSONObject(true);
            data.put("version", version);
            data.put("md5file", false);
            data.put("url", request.server.baseUrl() + "watermark/package");
            data.put("filename", "watermark_" + version + ".zip");
            return data;
        });

        server.route("watermark/package", request -> new Server.Raw(zip(store), "application/zip"));
    }

    private static String version(Store store) {
        synchronized (store) {
            return Integer.toHexString(store.table("watermarks").toString().hashCode());
        }
    }

    private static byte[] zip(Store store) {
        Map<String, List<JSONObject>> groups = new LinkedHashMap<>();
        Map<String, String> names = new LinkedHashMap<>();
        synchronized (store) {
            for (JSONObject row : store.table("watermarks")) {
                String folder = row.getString("folder");
                names.put(folder, row.getString("group"));
                groups.computeIfAbsent(folder, k -> new ArrayList<>()).add(row);
            }
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                List<String[]> top = new ArrayList<>();
                for (Map.Entry<String, String> group : names.entrySet())
                    top.add(new String[]{"name", group.getValue(), "plist", group.getKey()});
                put(zip, "config.plist", plist(top).getBytes(StandardCharsets.UTF_8));
                for (Map.Entry<String, List<JSONObject>> group : groups.entrySet()) {
                    String folder = group.getKey() + "/";
                    List<String[]> items = new ArrayList<>();
                    for (JSONObject row : group.getValue()) {
                        String id = row.getString("id");
                        items.add(new String[]{"id", id, "icon", id + ".png", "html", id + ".html"});
                        put(zip, folder + id + ".png", png(Color.decode(row.getString("color"))));
                        put(zip, folder + id + ".html", html(id, row.getString("color")).getBytes(StandardCharsets.UTF_8));
                    }
                    put(zip, folder + "config.plist", plist(items).getBytes(StandardCharsets.UTF_8));
                }
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void put(ZipOutputStream zip, String name, byte[] content) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content);
        zip.closeEntry();
    }

    /** A property list {data: [dict, ...]}; each dict given as key, value, key, value... */
    private static String plist(List<String[]> dicts) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\"><dict><key>data</key><array>");
        for (String[] dict : dicts) {
            xml.append("<dict>");
            for (int i = 0; i < dict.length; i += 2)
                xml.append("<key>").append(dict[i]).append("</key><string>").append(dict[i + 1]).append("</string>");
            xml.append("</dict>");
        }
        return xml.append("</array></dict></plist>\n").toString();
    }

    private static String html(String id, String color) {
        return "<html><head><meta charset=\"utf-8\"><script>function setText(id,t){document.getElementById(id).innerText=t;}</script></head>"
                + "<body style=\"margin:0;background:transparent;color:" + color + "\"><img src=\"" + id + ".png\" width=\"48\"> "
                + "<a id=\"title\" href=\"watermark://title\">标题</a> <a id=\"mood\" href=\"watermark://mood\">心情</a> "
                + "<a id=\"location\" href=\"watermark://location\">地点</a></body></html>";
    }

    /** A 48x48 PNG in one colour. */
    private static byte[] png(Color color) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 48; x++)
            for (int y = 0; y < 48; y++)
                image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
