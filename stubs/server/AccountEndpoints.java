// Part of the backend stand-in (see Server): the account endpoints.
package server;

import com.alibaba.fastjson.JSONObject;

/**
 * SMS verify code, register, login (phone or email + password), reset and change password.
 * A login or register answers with the session the app keeps: user_token, user_id, user_name,
 * user_avatar and unionid (the chat account).
 */
public class AccountEndpoints {

    public static void register(Server server) {
        final Store store = server.store;

        server.route("user/identify_code", request -> {
            String phone = request.require("phone", "请输入手机号");
            store.issueSmsCode(phone);
            return new Server.Reply("验证码已发送", null);
        });

        server.route("user/register", request -> {
            String phone = request.require("phone", "请输入手机号");
            String password = request.require("password", "请输入密码");
            String code = request.require("identify_code", "请输入验证码");
            synchronized (store) {
                if (store.find("users", "phone", phone) != null)
                    throw new ApiError("该手机号已注册");
                if (!store.useSmsCode(phone, code))
                    throw new ApiError("验证码错误");
                JSONObject user = new JSONObject();
                String id = store.newId();
                user.put("user_id", id);
                user.put("phone", phone);
                user.put("email", request.get("email"));
                user.put("password", password);
                user.put("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
                user.put("avatar", "");
                user.put("unionid", "xns_" + id);
                store.table("users").add(user);
                return new Server.Reply("注册成功", session(server, user, request));
            }
        });

        server.route("user/login", request -> {
            String password = request.require("password", "请输入密码");
            synchronized (store) {
                JSONObject user = account(store, request);
                if (user == null || !password.equals(user.getString("password")))
                    throw new ApiError("账号或密码错误");
                return new Server.Reply("登录成功", session(server, user, request));
            }
        });

        server.route("user/reset_password", request -> {
            synchronized (store) {
                JSONObject user = account(store, request);
                if (user == null)
                    throw new ApiError("用户不存在");
                String password = store.randomDigits(8);
                user.put("password", password);
                // In this stub the new password is only printed to the server's console, though
                // the reply tells the app it has been sent.
                System.out.println("[server] new password for " + user.getString("user_id") + ": " + password);
                return new Server.Reply("新密码已发送", null);
            }
        });

        server.route("user/update_password", request -> {
            String newPassword = request.require("newpass", "请输入新密码");
            synchronized (store) {
                JSONObject user = request.user();
                if (!request.get("password").equals(user.getString("password")))
                    throw new ApiError("原密码错误");
                user.put("password", newPassword);
                return new Server.Reply("密码修改成功", null);
            }
        });
    }

    /** The user named by the "phone" parameter, or else by "email"; null for none. */
    private static JSONObject account(Store store, ApiRequest request) throws ApiError {
        String phone = request.get("phone");
        String email = request.get("email");
        if (phone.isEmpty() && email.isEmpty())
            throw new ApiError("请输入手机号或邮箱");
        return phone.isEmpty() ? store.find("users", "email", email) : store.find("users", "phone", phone);
    }

    private static JSONObject session(Server server, JSONObject user, ApiRequest request) {
        if (!request.get("jpush_token").isEmpty())
            user.put("jpush_token", request.get("jpush_token"));
        JSONObject session = new JSONObject(true);
        session.put("user_token", server.store.issueToken(user));
        session.put("user_id", user.getString("user_id"));
        session.put("user_name", user.getString("nickname"));
        session.put("user_avatar", ArticleEndpoints.avatar(server, ArticleEndpoints.files, user));
        session.put("unionid", user.getString("unionid"));
        return session;
    }
}
