// Part of the backend stand-in (see Server): the installment endpoints.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The signed-in user's installment plans ("installments") and their bills ("installment_bills";
 * status "1" due, "101" repaid, others not yet due; number 0 is the first period). A bill is paid
 * in parts of at most the plan's payment_limit with the plan's pay_type: installment/pay makes the
 * parameters of one such part and remembers the trade ("installment_trades"); the bill stays due,
 * since no payment result reaches this server.
 */
public class InstallmentEndpoints {
    static final String ALIPAY_PARTNER = "2088000000000001";
    static final String ALIPAY_SELLER = "pay@seller.example";
    static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    static final String WECHAT_MCH_ID = "1900000001";

    public static void register(Server server) {
        final Store store = server.store;

        server.route("installment/list", request -> {
            String userId = request.user().getString("user_id");
            synchronized (store) {
                JSONArray list = new JSONArray();
                for (JSONObject plan : store.table("installments")) {
                    if (userId.equals(plan.getString("user_id"))) {
                        JSONObject item = new JSONObject(true);
                        item.put("installment_id", plan.getString("installment_id"));
                        item.put("create_time", plan.getString("create_time"));
                        list.add(item);
                    }
                }
                JSONObject data = new JSONObject();
                data.put("list", list);
                return data;
            }
        });

        // without installment_id: the user's first plan
        server.route("installment/detail", request -> {
            String userId = request.user().getString("user_id");
            synchronized (store) {
                JSONObject plan = null;
                for (JSONObject p : store.table("installments")) {
                    if (userId.equals(p.getString("user_id")) && (request.get("installment_id").isEmpty()
                            || request.get("installment_id").equals(p.getString("installment_id")))) {
                        plan = p;
                        break;
                    }
                }
                if (plan == null)
                    throw new ApiError(request.get("installment_id").isEmpty() ? "暂无分期" : "分期不存在");
                JSONObject data = new JSONObject(true);
                for (String field : new String[]{"installment_id", "amount", "periods", "service_produce",
                        "service_tel", "frozen", "waring"})
                    data.put(field, plan.getString(field));
                data.put("clause_url", request.server.baseUrl() + "installment/clause?installment_id="
                        + plan.getString("installment_id"));
                List<JSONObject> bills = store.table("installment_bills");
                JSONArray billList = new JSONArray();
                int finished = 0;
                BigDecimal unfinished = BigDecimal.ZERO;
                for (JSONObject bill : bills) {
                    if (!plan.getString("installment_id").equals(bill.getString("installment_id")))
                        continue;
                    billList.add(bill);
                    if ("101".equals(bill.getString("status")))
                        finished++;
                    else
                        unfinished = unfinished.add(new BigDecimal(bill.getString("payables")));
                }
                data.put("finished_periods", String.valueOf(finished));
                data.put("unfinished_repayment", unfinished.setScale(2).toPlainString());
                data.put("bill_list", billList);
                return data;
            }
        });

        server.route("installment/clause", request -> {
            JSONObject plan = store.find("installments", "installment_id", request.get("installment_id"));
            if (plan == null)
                throw new ApiError("分期不存在");
            return new Server.Raw(plan.getString("clause"));
        });

        server.route("installment/payback_history", request -> {
            JSONObject plan = plan(store, request, request.require("installment_id", "缺少分期号"));
            synchronized (store) {
                JSONArray list = new JSONArray();
                for (JSONObject bill : store.table("installment_bills")) {
                    if (plan.getString("installment_id").equals(bill.getString("installment_id"))
                            && "101".equals(bill.getString("status"))) {
                        JSONObject item = new JSONObject(true);
                        item.put("title", "第" + (bill.getIntValue("number") + 1) + "期");
                        item.put("amount", new BigDecimal(bill.getString("orgin_amount"))
                                .subtract(new BigDecimal(bill.getString("discount_amount"))).setScale(2).toPlainString());
                        item.put("finished_time", bill.getString("finished_time"));
                        list.add(item);
                    }
                }
                return list;
            }
        });

        // the bill's parts: at most payment_limit each
        server.route("installment/pay_limit", request -> {
            synchronized (store) {
                JSONObject bill = dueBill(store, request);
                JSONObject plan = store.find("installments", "installment_id", bill.getString("installment_id"));
                BigDecimal limit = new BigDecimal(plan.getString("payment_limit"));
                BigDecimal left = new BigDecimal(bill.getString("payables"));
                JSONArray parts = new JSONArray();
                while (left.signum() > 0) {
                    JSONObject part = new JSONObject(true);
                    BigDecimal amount = left.min(limit);
                    part.put("amount", amount.setScale(2).toPlainString());
                    part.put("status", "1");
                    parts.add(part);
                    left = left.subtract(amount);
                }
                JSONObject data = new JSONObject(true);
                data.put("pay_type", plan.getString("pay_type"));
                data.put("payment_limit", plan.getString("payment_limit"));
                data.put("mutiple_list", parts);
                return data;
            }
        });

        // the parameters of a payment of the bill's next part with the plan's pay type
        server.route("installment/pay", request -> {
            synchronized (store) {
                JSONObject bill = dueBill(store, request);
                JSONObject plan = store.find("installments", "installment_id", bill.getString("installment_id"));
                String amount = new BigDecimal(bill.getString("payables"))
                        .min(new BigDecimal(plan.getString("payment_limit"))).setScale(2).toPlainString();
                String tradeNo = bill.getString("id") + "_" + store.newId();
                String payType = plan.getString("pay_type");
                JSONObject data = new JSONObject(true);
                if (payType.equals("ALIPAY")) {
                    // The order string has no sign or sign_type field. An Alipay mobile payment
                    // order string carries both, with the signature made using the merchant's
                    // private key.
                    data.put("str_sign", "partner=\"" + ALIPAY_PARTNER + "\"&seller_id=\"" + ALIPAY_SELLER
                            + "\"&out_trade_no=\"" + tradeNo + "\"&subject=\"第" + (bill.getIntValue("number") + 1)
                            + "期\"&total_fee=\"" + amount + "\"");
                } else if (payType.equals("WXPAY")) {
                    data.put("result", "SUCCEED");
                    data.put("appid", WECHAT_APP_ID);
                    data.put("mch_id", WECHAT_MCH_ID);
                    // This stub makes up prepay_id from local random digits. WeChat Pay issues a
                    // prepay_id only from its unified order call.
                    data.put("prepay_id", "wx" + store.randomDigits(20));
                    data.put("nonce_str", store.randomDigits(16));
                    data.put("time_stamp", String.valueOf(System.currentTimeMillis() / 1000));
                    data.put("package", "Sign=WXPay");
                    // The sign here is a bare SHA-256 of the JSON text, with no merchant key,
                    // taken before the sign field is added. WeChat Pay instead signs the sorted
                    // key=value parameters together with the merchant's API key, using MD5 or
                    // HMAC-SHA256.
                    data.put("sign", sign(data.toJSONString()));
                } else {
                    Date now = new Date();
                    JSONObject req = new JSONObject(true);
                    req.put("dateTime", new SimpleDateFormat("yyyyMMddHHmmss").format(now));
                    req.put("date", new SimpleDateFormat("yyyyMMdd").format(now));
                    req.put("orderNo", tradeNo);
                    req.put("amount", amount);
                    data.put("version", "1.0");
                    data.put("charset", "UTF-8");
                    data.put("sign", sign(req.toJSONString()));
                    data.put("signType", "SHA-256");
                    data.put("reqData", req);
                }
                JSONObject trade = new JSONObject(true);
                trade.put("out_trade_no", tradeNo);
                trade.put("bill_id", bill.getString("id"));
                trade.put("amount", amount);
                trade.put("pay_type", payType);
                trade.put("status", "unpaid");
                store.table("installment_trades").add(trade);
                return data;
            }
        });
    }

    /** The user's plan of that id. */
    private static JSONObject plan(Store store, ApiRequest request, String installmentId) throws ApiError {
        String userId = request.user().getString("user_id");
        JSONObject plan = store.find("installments", "installment_id", installmentId);
        if (plan == null || !userId.equals(plan.getString("user_id")))
            throw new ApiError("分期不存在");
        return plan;
    }

    /** The due bill named by bill_id, of one of the user's plans. */
    private static JSONObject dueBill(Store store, ApiRequest request) throws ApiError {
        JSONObject bill = store.find("installment_bills", "id", request.require("bill_id", "缺少账单号"));
        if (bill == null)
            throw new ApiError("账单不存在");
        plan(store, request, bill.getString("installment_id"));
        if (!"1".equals(bill.getString("status")))
            throw new ApiError("101".equals(bill.getString("status")) ? "账单已还清" : "账单未到还款期");
        return bill;
    }

    private static String sign(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
