// Part of the backend stand-in (see Server): the wedding date set on the calendar screen.
package server;

import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * user/wedding_date {user_token, time}: the signed-in user's wedding date ("wedding_date" of the
 * users table), a year-month-day date.
 */
public class CalendarEndpoints {

    public static void register(final Server server) {
        final Store store = server.store;

        server.route("user/wedding_date", request -> {
            JSONObject user = request.user();
            String time = request.require("time", "请选择婚期");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            format.setLenient(false);
            try {
                format.parse(time);
            } catch (ParseException e) {
                throw new ApiError("日期格式错误");
            }
            synchronized (store) {
                user.put("wedding_date", time);
            }
            return new Server.Reply("婚期已设置", null);
        });
    }
}
