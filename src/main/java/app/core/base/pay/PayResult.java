package app.core.base.pay;

/**
 * The answer of Alipay's PayTask.pay, e.g. resultStatus={9000};memo={};result={partner="..."&...}:
 * resultStatus 9000 is paid; result holds the order's fields.
 */
public class PayResult {
    private final String resultStatus;
    private final String result;

    public PayResult(String rawResult) {
        resultStatus = value(rawResult, "resultStatus");
        result = value(rawResult, "result");
    }

    /** The text between "key={" and the "}" that ends it, "" when the key is absent. */
    private static String value(String raw, String key) {
        if (raw == null) {
            return "";
        }
        String start = key + "={";
        int from = raw.startsWith(start) ? 0 : raw.indexOf(";" + start);
        if (from < 0) {
            return "";
        }
        from = raw.indexOf(start, from) + start.length();
        int end = raw.indexOf("};", from);
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        return end < from ? "" : raw.substring(from, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
