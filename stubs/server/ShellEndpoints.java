// Part of the backend stand-in (see Server): the endpoints of the app shell around the mini-program.
package server;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Pay orders of the mini-program ("service_orders"): pay/order makes the parameters of an Alipay,
 * WeChat or CMB card payment for an unpaid order (signed with this server's key) and remembers the
 * trade; the order stays unpaid until pay/alipay_verify is sent the fields of that very trade.
 * The splash advertisement ("advertisements", image drawn in the ad's colour), the mini-program
 * package update ("wgt_versions": wgt_update answers {"status","msg","data"}, wgt is a zip with the
 * package's manifest.json) and PDF documents ("documents", one page per line of "pages").
 */
public class ShellEndpoints {
    static final String ALIPAY_PARTNER = "2088000000000001";
    static final String ALIPAY_SELLER = "pay@seller.example";
    static final String WECHAT_APP_ID = "WECHAT_APP_ID";
    static final String WECHAT_MCH_ID = "1900000001";
    static final String CMB_BRANCH = "0755";
    static final String CMB_MERCHANT = "000001";
    static final String APP_ID = "__UNI__XXXXXXX";

    public static void register(Server server) {
        final Store store = server.store;
        final SecureRandom random = new SecureRandom();
        final byte[] key = new byte[32];
        random.nextBytes(key);

        server.route("pay/order", request -> {
            String code = request.require("order_unified_code", "缺少订单号");
            String method = request.require("pay_method", "请选择支付方式");
            synchronized (store) {
                JSONObject order = store.find("service_orders", "order_unified_code", code);
                if (order == null || !order.getString("type").equals(request.get("type")))
                    throw new ApiError("订单不存在");
                if ("paid".equals(order.getString("status")))
                    throw new ApiError("订单已支付");
                String tradeNo = code + "_" + store.newId();
                String amount = order.getString("amount");
                JSONObject data = new JSONObject(true);
                if (method.equals("ALIPAY")) {
                    String info = "partner=\"" + ALIPAY_PARTNER + "\"&seller_id=\"" + ALIPAY_SELLER
                            + "\"&out_trade_no=\"" + tradeNo + "\"&subject=\"" + order.getString("title")
                            + "\"&total_fee=\"" + amount + "\"&service=\"mobile.securitypay.pay\""
                            + "&payment_type=\"1\"&_input_charset=\"utf-8\"";
                    // Alipay's mobile.securitypay.pay expects an RSA signature made with the
                    // merchant's private key. This stub instead appends an HMAC-SHA256 of the
                    // order string under its random key and labels it HMAC-SHA256, so Alipay
                    // itself would reject these parameters.
                    data.put("str_sign", info + "&sign=\"" + sign(key, info) + "\"&sign_type=\"HMAC-SHA256\"");
                } else if (method.equals("WXPAY")) {
                    data.put("result", "SUCCEED");
                    data.put("appid", WECHAT_APP_ID);
                    data.put("mch_id", WECHAT_MCH_ID);
                    data.put("prepay_id", "wx" + store.randomDigits(20));
                    data.put("nonce_str", store.randomDigits(16));
                    data.put("time_stamp", String.valueOf(System.currentTimeMillis() / 1000));
                    data.put("package", "Sign=WXPay");
                    // WeChat Pay signs the sorted key=value pairs of the request joined by '&',
                    // with the merchant's API key appended. This stub instead signs the JSON text
                    // of data under its own random key, so the WeChat SDK would not accept this
                    // sign.
                    data.put("sign", sign(key, data.toJSONString()));
                } else if (method.equals("CMBPAY")) {
                    Date now = new Date();
                    JSONObject req = new JSONObject(true);
                    req.put("dateTime", new SimpleDateFormat("yyyyMMddHHmmss").format(now));
                    req.put("branchNo", CMB_BRANCH);
                    req.put("merchantNo", CMB_MERCHANT);
                    req.put("date", new SimpleDateFormat("yyyyMMdd").format(now));
                    req.put("orderNo", tradeNo);
                    req.put("amount", amount);
                    req.put("expireTimeSpan", "30");
                    data.put("version", "1.0");
                    data.put("charset", "UTF-8");
                    data.put("sign", sign(key, req.toJSONString()));
                    data.put("signType", "SHA-256");
                    data.put("reqData", req);
                } else {
                    throw new ApiError("不支持的支付方式");
                }
                order.put("pay_method", method);
                order.put("out_trade_no", tradeNo);
                return data;
            }
        });

        server.route("pay/alipay_verify", request -> {
            String tradeNo = request.require("out_trade_no", "缺少交易号");
            synchronized (store) {
                JSONObject order = store.find("service_orders", "out_trade_no", tradeNo);
                if (order == null || !"ALIPAY".equals(order.getString("pay_method"))
                        || !ALIPAY_PARTNER.equals(request.get("partner"))
                        || !ALIPAY_SELLER.equals(request.get("seller_id"))
                        || !order.getString("amount").equals(request.get("total_fee")))
                    throw new ApiError("支付验证失败");
                order.put("status", "paid");
                JSONObject data = new JSONObject(true);
                data.put("order_unified_code", order.getString("order_unified_code"));
                data.put("status", "paid");
                return new Server.Reply("支付成功", data);
            }
        });

        server.route("app/advertisement", request -> {
            synchronized (store) {
                for (JSONObject ad : store.table("advertisements")) {
                    if (ad.getBooleanValue("active")) {
                        JSONObject data = new JSONObject(true);
                        data.put("ad_id", ad.getString("ad_id"));
                        data.put("title", ad.getString("title"));
                        data.put("link", ad.getString("link"));
                        data.put("image_url", request.server.baseUrl() + "app/ad_image?ad_id=" + ad.getString("ad_id"));
                        return data;
                    }
                }
                return null;
            }
        });

        server.route("app/ad_image", request -> {
            JSONObject ad = store.find("advertisements", "ad_id", request.get("ad_id"));
            if (ad == null)
                throw new ApiError("广告不存在");
            BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.decode(ad.getString("color")).getRGB();
            for (int y = 0; y < image.getHeight(); y++)
                for (int x = 0; x < image.getWidth(); x++)
                    image.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return new Server.Raw(out.toByteArray(), "image/png");
        });

        server.route("app/wgt_update", request -> {
            int current;
            try {
                current = Integer.parseInt(request.require("version_code", "缺少版本号"));
            } catch (NumberFormatException e) {
                throw new ApiError("版本号错误");
            }
            JSONObject latest = latestWgt(store);
            JSONObject answer = new JSONObject(true);
            if (latest == null || latest.getIntValue("version_code") <= current) {
                answer.put("status", "0");
                answer.put("msg", "已是最新版本");
                answer.put("data", null);
            } else {
                JSONObject data = new JSONObject(true);
                data.put("server_version", latest.getIntValue("version_code"));
                data.put("version_name", latest.getString("version_name"));
                data.put("wgt_url", request.server.baseUrl() + "app/wgt?version_code=" + latest.getIntValue("version_code"));
                answer.put("status", "1");
                answer.put("msg", "有新版本");
                answer.put("data", data);
            }
            return new Server.Raw(answer);
        });

        server.route("app/wgt", request -> {
            JSONObject wgt = store.find("wgt_versions", "version_code", request.get("version_code"));
            if (wgt == null)
                throw new ApiError("版本不存在");
            JSONObject manifest = new JSONObject(true);
            manifest.put("id", APP_ID);
            manifest.put("name", "示例婚礼");
            JSONObject version = new JSONObject(true);
            version.put("name", wgt.getString("version_name"));
            version.put("code", wgt.getIntValue("version_code"));
            manifest.put("version", version);
            return new Server.Raw(zip("manifest.json", manifest.toJSONString(),
                    "index.html", "<html><body>" + wgt.getString("version_name") + "</body></html>"), "application/octet-stream");
        });

        server.route("doc/pdf", request -> {
            JSONObject doc = store.find("documents", "doc_id", request.get("doc_id"));
            if (doc == null)
                throw new ApiError("文件不存在");
            return new Server.Raw(pdf(doc.getJSONArray("pages").toJavaList(String.class)), "application/pdf");
        });
    }

    private static JSONObject latestWgt(Store store) {
        synchronized (store) {
            JSONObject latest = null;
            for (JSONObject wgt : store.table("wgt_versions"))
                if (latest == null || wgt.getIntValue("version_code") > latest.getIntValue("version_code"))
                    latest = wgt;
            return latest;
        }
    }

    /** HMAC-SHA256 of text under the server's key, in hex. */
    private static String sign(byte[] key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A PDF with one A6 page per line, the line written on it (characters outside ASCII as '?'). */
    static byte[] pdf(List<String> lines) {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < lines.size(); i++)
            kids.append(4 + 2 * i).append(" 0 R ");
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + lines.size() + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < lines.size(); i++) {
            String text = lines.get(i).replaceAll("[^\\x20-\\x7e]", "?").replaceAll("([()\\\\])", "\\\\$1");
            String content = "BT /F1 12 Tf 20 360 Td (" + text + ") Tj ET";
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 298 420] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream");
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.size()];
        for (int i = 0; i < objects.size(); i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets)
            pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** A zip of text files, given as name, text, name, text... */
    static byte[] zip(String... entries) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry(entries[i]));
                zip.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
