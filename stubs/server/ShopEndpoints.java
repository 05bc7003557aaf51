// Part of the backend stand-in (see Server): the shop's endpoints.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Goods ("goods", each with its specs), orders ("goods_orders", statuses 0 unpaid, 1 to ship,
 * 2 shipping, 3 done, 4 closed, with their shipping trace), shipping addresses ("addresses") and
 * the region tree they are picked from ("regions": province > city > county > district).
 * Prices are worked out here from the goods table; the client's are not trusted. order/pay makes
 * the payment parameters of an unpaid order (Alipay, WeChat, CMB card); nothing here marks an
 * order paid, so it stays unpaid.
 */
public class ShopEndpoints {
    static final int PAGE_SIZE = 10;
    static final BigDecimal FREIGHT = new BigDecimal("10.00");
    static final BigDecimal FREE_FREIGHT_FROM = new BigDecimal("500");
    static final String[] LEVELS = {"province", "city", "county", "district"};

    public static void register(Server server) {
        final Store store = server.store;

        server.route("goods/list", request -> {
            int page = Math.max(0, request.params.getIntValue("page"));
            synchronized (store) {
                List<JSONObject> goods = store.table("goods");
                JSONArray list = new JSONArray();
                for (int i = page * PAGE_SIZE; i < goods.size() && i < (page + 1) * PAGE_SIZE; i++)
                    list.add(goodsJson(request, goods.get(i)));
                JSONObject data = new JSONObject(true);
                data.put("pages", String.valueOf((goods.size() + PAGE_SIZE - 1) / PAGE_SIZE));
                data.put("product_list", list);
                return data;
            }
        });

        // the goods' pictures: a plain square, its colour told by the picture's name
        server.route("goods/image", request -> {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(240, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
            int rgb = java.awt.Color.HSBtoRGB((request.params.toJSONString().hashCode() & 0xff) / 255f, 0.35f, 0.9f);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(new java.awt.Color(rgb));
            g.fillRect(0, 0, 240, 240);
            g.dispose();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            try {
                javax.imageio.ImageIO.write(image, "png", out);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            return new Server.Raw(out.toByteArray(), "image/png");
        });

        server.route("goods/detail", request -> {
            synchronized (store) {
                JSONObject goods = store.find("goods", "id", request.require("product_id", "缺少商品"));
                if (goods == null)
                    throw new ApiError("商品不存在");
                return goodsJson(request, goods);
            }
        });

        server.route("order/confirm", request -> {
            synchronized (store) {
                JSONObject user = request.user();
                JSONArray products = lines(store, request, false);
                BigDecimal subtotal = BigDecimal.ZERO;
                for (int i = 0; i < products.size(); i++)
                    subtotal = subtotal.add(lineTotal(products.getJSONObject(i)));
                JSONObject data = money(subtotal);
                JSONObject address = new JSONObject(true);
                for (JSONObject a : addresses(store, user))
                    if ("1".equals(a.getString("is_default")))
                        address = a;
                data.put("shipping_address", address);
                return data;
            }
        });

        server.route("order/submit", request -> {
            synchronized (store) {
                JSONObject user = request.user();
                JSONObject order = new JSONObject(true);
                order.put("order_unified_code", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + store.newId());
                order.put("user_id", user.getString("user_id"));
                order.put("order_status", 0);
                order.put("pay_type", "");
                order.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                for (String field : new String[]{"name", "cellphone", "province", "city", "address"})
                    order.put(field, request.require(field, "请添加收货地址信息"));
                order.put("county", request.get("county"));
                order.put("district", request.get("district"));
                order.put("user_address_id", request.get("user_address_id"));
                JSONArray products = lines(store, request, true);
                BigDecimal subtotal = BigDecimal.ZERO;
                for (int i = 0; i < products.size(); i++)
                    subtotal = subtotal.add(lineTotal(products.getJSONObject(i)));
                order.putAll(money(subtotal));
                order.put("ship_id", "");
                order.put("ship_type", "");
                order.put("product_list", products);
                order.put("shipping", new JSONArray());
                store.table("goods_orders").add(order);
                return new Server.Reply("订单已提交", orderJson(order));
            }
        });

        server.route("order/list", request -> {
            synchronized (store) {
                JSONObject user = request.user();
                boolean unpaidOnly = "1".equals(request.get("filter"));
                JSONArray list = new JSONArray();
                for (JSONObject order : store.table("goods_orders"))
                    if (order.getString("user_id").equals(user.getString("user_id"))
                            && (!unpaidOnly || order.getIntValue("order_status") == 0))
                        list.add(0, orderJson(order));
                JSONObject data = new JSONObject(true);
                data.put("list", list);
                return data;
            }
        });

        server.route("order/detail", request -> {
            synchronized (store) {
                return orderJson(order(store, request, request.user()));
            }
        });

        server.route("order/cancel", request -> {
            synchronized (store) {
                JSONObject order = order(store, request, request.user());
                if (order.getIntValue("order_status") != 0)
                    throw new ApiError("只有待付款的订单可以取消");
                order.put("order_status", 4);
                return new Server.Reply("订单已取消", null);
            }
        });

        server.route("order/shipping", request -> {
            synchronized (store) {
                JSONObject order = order(store, request, request.user());
                JSONArray trace = order.getJSONArray("shipping");
                JSONArray data = new JSONArray();
                for (int i = trace.size() - 1; i >= 0; i--)
                    data.add(trace.get(i));
                return data;
            }
        });

        // The pay screen sends no user_token here: the order is named by its code alone.
        server.route("order/pay", request -> {
            String method = request.require("pay_method", "请选择支付方式");
            synchronized (store) {
                JSONObject order = store.find("goods_orders", "order_unified_code", request.require("order_unified_code", "缺少订单号"));
                if (order == null)
                    throw new ApiError("订单不存在");
                if (order.getIntValue("order_status") != 0)
                    throw new ApiError("订单不是待付款状态");
                String tradeNo = order.getString("order_unified_code") + "_" + store.newId();
                String amount = order.getString("amount");
                JSONObject data = new JSONObject(true);
                if (method.equals("ALIPAY")) {
                    // Alipay's mobile.securitypay.pay order string also carries partner,
                    // seller_id, sign and sign_type fields; this stub builds the string without
                    // any of them, so it holds only the trade number, subject, amount and fixed
                    // protocol values.
                    data.put("str_sign", "out_trade_no=\"" + tradeNo + "\"&subject=\"婚品订单\"&total_fee=\"" + amount
                            + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"");
                } else if (method.equals("WXPAY")) {
                    data.put("result", "SUCCEED");
                    data.put("appid", "WECHAT_APP_ID");
                    data.put("mch_id", "1900000001");
                    // In WeChat Pay the prepay_id comes from the merchant's unified-order call to
                    // WeChat. This stub makes one from random digits, so no WeChat order stands
                    // behind it.
                    data.put("prepay_id", "wx" + store.randomDigits(20));
                    data.put("nonce_str", store.randomDigits(16));
                    data.put("time_stamp", String.valueOf(System.currentTimeMillis() / 1000));
                    data.put("package", "Sign=WXPay");
                    // WeChat Pay's sign is a digest of the other payment fields, made with the
                    // merchant's key. This stub fills it with random digits, so it matches none of
                    // those fields.
                    data.put("sign", store.randomDigits(32));
                } else if (method.equals("CMBPAY")) {
                    JSONObject req = new JSONObject(true);
                    req.put("dateTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
                    req.put("orderNo", tradeNo);
                    req.put("amount", amount);
                    data.put("version", "1.0");
                    data.put("charset", "UTF-8");
                    // The bank's jsonRequestData puts a sign field beside signType, holding a
                    // digest of reqData. This stub sets signType but adds no sign, and its reqData
                    // has only the time, the order number and the amount.
                    data.put("signType", "SHA-256");
                    data.put("reqData", req);
                } else {
                    throw new ApiError("不支持的支付方式");
                }
                order.put("pay_type", method);
                order.put("out_trade_no", tradeNo);
                return data;
            }
        });

        // The bank's card-pay page that CmbWebPayActivity posts jsonRequestData to: it shows the
        // order number and amount and takes no card, so it never moves on to MB_EUserP_PayOK.
        server.route("netpayment/BaseHttp.dll", request -> {
            JSONObject req = JSON.parseObject(request.require("jsonRequestData", "缺少支付数据")).getJSONObject("reqData");
            String html = "<html><head><meta charset=\"utf-8\"></head><body><p>" + req.getString("orderNo")
                    + "</p><p>" + req.getString("amount") + "</p></body></html>";
            return new Server.Raw(html.getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });

        server.route("address/list", request -> {
            synchronized (store) {
                List<JSONObject> list = addresses(store, request.user());
                list.sort((a, b) -> b.getString("is_default").compareTo(a.getString("is_default")));
                return list;
            }
        });

        server.route("address/save", request -> {
            String type = request.require("type", "缺少操作类型");
            synchronized (store) {
                JSONObject user = request.user();
                List<JSONObject> mine = addresses(store, user);
                JSONObject address = null;
                if (!type.equals("create")) {
                    address = store.find("addresses", "user_address_id", request.get("user_address_id"));
                    if (address == null || !mine.contains(address))
                        throw new ApiError("地址不存在");
                }
                switch (type) {
                    case "delete":
                        store.table("addresses").remove(address);
                        return new Server.Reply("删除成功", null);
                    case "default":
                        for (JSONObject a : mine)
                            a.put("is_default", a == address ? "1" : "0");
                        return new Server.Reply("设置成功", address);
                    case "create":
                        address = new JSONObject(true);
                        address.put("user_address_id", store.newId());
                        address.put("user_id", user.getString("user_id"));
                        address.put("is_default", mine.isEmpty() ? "1" : "0");
                        break;
                    case "update":
                        break;
                    default:
                        throw new ApiError("不支持的操作");
                }
                String name = request.require("name", "请输入收货人");
                String cellphone = request.require("cellphone", "请输入手机号");
                String detail = request.require("address", "请输入详细地址");
                List<JSONObject> chain = regionChain(store, request.require("ship_district_id", "请选择所在地区"));
                address.put("name", name);
                address.put("cellphone", cellphone);
                address.put("address", detail);
                address.put("ship_district_id", request.get("ship_district_id"));
                for (int i = 0; i < LEVELS.length; i++)
                    address.put(LEVELS[i], i < chain.size() ? chain.get(i).getString("name") : "");
                if (type.equals("create")) {
                    store.table("addresses").add(address);
                    return new Server.Reply("添加成功", address);
                }
                return new Server.Reply("修改成功", address);
            }
        });

        server.route("address/regions", request -> {
            String type = request.require("type", "缺少地区级别");
            synchronized (store) {
                String parentId = "";
                for (int level = 0; !LEVELS[level].equals(type); level++) {
                    JSONObject parent = region(store, parentId, request.get(LEVELS[level] + "_name"));
                    if (parent == null || level == LEVELS.length - 1)
                        throw new ApiError("地区不存在");
                    parentId = parent.getString("id");
                }
                JSONArray list = new JSONArray();
                for (JSONObject r : store.table("regions"))
                    if (parentId.equals(r.getString("parent_id"))) {
                        JSONObject county = new JSONObject(true);
                        county.put("id", r.getString("id"));
                        county.put("name", r.getString("name"));
                        list.add(county);
                    }
                return list;
            }
        });
    }

    /** The goods record as the app reads it: pictures under this server's base URL. */
    static JSONObject goodsJson(ApiRequest request, JSONObject goods) {
        JSONObject json = JSON.parseObject(goods.toJSONString());
        String base = request.server.baseUrl();
        JSONArray covers = json.getJSONArray("cover_list");
        for (int i = 0; covers != null && i < covers.size(); i++) {
            JSONObject cover = covers.getJSONObject(i);
            cover.put("url", base + cover.getString("url"));
            cover.put("poster", base + cover.getString("poster"));
        }
        JSONArray specs = json.getJSONArray("specs_list");
        for (int i = 0; specs != null && i < specs.size(); i++)
            specs.getJSONObject(i).put("cover", base + specs.getJSONObject(i).getString("cover"));
        JSONArray details = json.getJSONArray("detail_list");
        for (int i = 0; details != null && i < details.size(); i++)
            details.getJSONObject(i).put("url", base + details.getJSONObject(i).getString("url"));
        return json;
    }

    /**
     * The request's product_list as order lines, each checked against its goods and spec: the
     * count within the spec's limits (the customised minimum for a line with customize_text).
     */
    static JSONArray lines(Store store, ApiRequest request, boolean full) throws ApiError {
        JSONArray asked = request.params.getJSONArray("product_list");
        if (asked == null || asked.isEmpty())
            throw new ApiError("请选择商品");
        JSONArray lines = new JSONArray();
        for (int i = 0; i < asked.size(); i++) {
            JSONObject item = asked.getJSONObject(i);
            JSONObject goods = store.find("goods", "id", item.getString("product_id"));
            JSONObject spec = null;
            for (int j = 0; goods != null && j < goods.getJSONArray("specs_list").size(); j++) {
                JSONObject s = goods.getJSONArray("specs_list").getJSONObject(j);
                if (s.getString("product_specs_id").equals(item.getString("product_specs_id")))
                    spec = s;
            }
            if (spec == null)
                throw new ApiError("商品不存在");
            int count = item.getIntValue("count");
            boolean custom = full && item.getString("customize_text") != null && !item.getString("customize_text").isEmpty();
            int min = Integer.parseInt(spec.getString(custom ? "min_customize_quantity" : "min_quantity"));
            if (count < min || count > Integer.parseInt(spec.getString("max_quantity")))
                throw new ApiError("购买数量受限");
            JSONObject line = new JSONObject(true);
            line.put("product_id", goods.getString("id"));
            line.put("product_specs_id", spec.getString("product_specs_id"));
            line.put("name", goods.getString("name"));
            line.put("specs_name", spec.getString("specs_name"));
            line.put("cover", request.server.baseUrl() + spec.getString("cover"));
            line.put("price", spec.getString("price"));
            line.put("count", String.valueOf(count));
            line.put("customize_text", custom ? item.getString("customize_text") : "");
            lines.add(line);
        }
        return lines;
    }

    static BigDecimal lineTotal(JSONObject line) {
        return new BigDecimal(line.getString("price")).multiply(new BigDecimal(line.getString("count")));
    }

    /** Subtotal, freight (free from 500), discount and the amount to pay, as text with 2 decimals. */
    static JSONObject money(BigDecimal subtotal) {
        BigDecimal freight = subtotal.compareTo(FREE_FREIGHT_FROM) >= 0 ? BigDecimal.ZERO : FREIGHT;
        BigDecimal discount = BigDecimal.ZERO;
        JSONObject money = new JSONObject(true);
        money.put("subtotal", subtotal.setScale(2).toPlainString());
        money.put("freight", freight.setScale(2).toPlainString());
        money.put("discount", discount.setScale(2).toPlainString());
        money.put("amount", subtotal.add(freight).subtract(discount).setScale(2).toPlainString());
        return money;
    }

    static JSONObject orderJson(JSONObject order) {
        JSONObject json = JSON.parseObject(order.toJSONString());
        json.remove("shipping");
        json.remove("user_id");
        json.remove("out_trade_no");
        return json;
    }

    /** The signed-in user's order named by order_unified_code. */
    static JSONObject order(Store store, ApiRequest request, JSONObject user) throws ApiError {
        JSONObject order = store.find("goods_orders", "order_unified_code", request.require("order_unified_code", "缺少订单号"));
        if (order == null || !order.getString("user_id").equals(user.getString("user_id")))
            throw new ApiError("订单不存在");
        return order;
    }

    static List<JSONObject> addresses(Store store, JSONObject user) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : store.table("addresses"))
            if (a.getString("user_id").equals(user.getString("user_id")))
                list.add(a);
        return list;
    }

    static JSONObject region(Store store, String parentId, String name) {
        for (JSONObject r : store.table("regions"))
            if (parentId.equals(r.getString("parent_id")) && r.getString("name").equals(name))
                return r;
        return null;
    }

    /** The regions from the province down to the one of the id, which must be a district. */
    static List<JSONObject> regionChain(Store store, String id) throws ApiError {
        List<JSONObject> chain = new ArrayList<>();
        for (JSONObject r = store.find("regions", "id", id); r != null; r = store.find("regions", "id", r.getString("parent_id")))
            chain.add(0, r);
        if (chain.size() != LEVELS.length)
            throw new ApiError("请选择所在地区");
        return chain;
    }
}
