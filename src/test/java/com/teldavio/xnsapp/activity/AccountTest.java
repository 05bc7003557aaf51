/*
 * Drives the login, registration, password-reset and password-change screens under Robolectric
 * against the Backend rule's server, typing into fields and clicking buttons. Outcomes are read
 * from the "user" shared preferences, rows in server.store, EMClient's current user and the latest
 * toast. Requests answer on background threads, so await alternates idling the main looper with
 * short sleeps until a condition holds. Before each test AppHelper is initialized and EMClient is
 * logged out, so no user is carried over.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.ui.activity.GetPassActivity;
import com.teldavio.xnsapp.utils.AppHelper;
import com.teldavio.xnsapp.testing.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.Server;

/** The account screens against the backend stand-in, started here on a free port. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private Server server;
    private Context app;

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void startServer() throws Exception {
        // JUnit applies the rule around @Before methods, so the rule's server is already up here.
        server = backend.server;
        app = RuntimeEnvironment.getApplication();
        AppHelper.getInstance().init(app);
        EMClient.getInstance().logout(true);
    }


    /**
     * The preferences file the login screens write user_id, user_name and user_token into.
     */
    private SharedPreferences userPrefs() {
        return app.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    private JSONObject user(String field, String value) {
        // The tests treat a null result as "no such row".
        return server.store.find("users", field, value);
    }

    /** Runs the main looper until the condition holds (the answer of a request has arrived). */
    private static void await(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds of idling plus 10 ms, roughly five seconds; the final assert then
        // reports a timeout.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    private static void awaitToast(final String text) throws Exception {
        // Only the latest toast is compared, so the same text shown earlier passes at once; hence
        // the reset before one repeated wait.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs what the click posted to the main looper; server answers still need await.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LoginActivity logIn(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        return login;
    }

    @Test
    public void logInWithPhoneOrEmail() throws Exception {
        final LoginActivity byPhone = logIn("13800000001", "123456");
        await(byPhone::isFinishing);
        assertEquals("1", userPrefs().getString("user_id", ""));
        assertEquals("新娘小美", userPrefs().getString("user_name", ""));
        assertNotNull(server.store.userByToken(userPrefs().getString("user_token", "")));
        // A successful login also signs user 1 into EMClient as xns_1.
        assertEquals("xns_1", EMClient.getInstance().getCurrentUser());

        // on the same page after a refused phone attempt, the e-mail alone is sent
        final LoginActivity byEmail = logIn("13800000001", "654321");
        awaitToast("账号或密码错误");
        // The password field keeps 654321, the second seeded user's password, so only the account
        // changes.
        type(byEmail, R.id.et_account, "planner@example.com");
        click(byEmail, R.id.btn_login);
        await(byEmail::isFinishing);
        assertEquals("2", userPrefs().getString("user_id", ""));
        assertEquals("xns_2", EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void registerWithTheSmsCodeTheServerSent() throws Exception {
        final LoginActivity login = logIn("planner@example.com", "wrong");
        awaitToast("账号或密码错误");
        click(login, R.id.btn_creat);
        type(login, R.id.et_account_zhuce, "13900000009");
        click(login, R.id.btn_identifying);
        TextView codeButton = login.findViewById(R.id.btn_identifying);
        // The button is disabled with its 60-second countdown at the click, before the server
        // answers.
        assertFalse(codeButton.isEnabled());
        assertEquals("60秒后重发", codeButton.getText().toString());
        awaitToast("验证码已发送");

        // Reads the code the store issued for this phone, as a user would from the SMS.
        type(login, R.id.et_account_yanzhen, server.store.smsCode("13900000009"));
        type(login, R.id.et_password_zhuce, "secret9");
        click(login, R.id.btn_login_zhuce);
        await(login::isFinishing);
        JSONObject created = user("phone", "13900000009");
        assertEquals("secret9", created.getString("password"));
        // Registration by phone stores an empty e-mail, and the new user's unionid becomes the
        // EMClient user.
        assertEquals("", created.getString("email"));
        assertEquals(created.getString("user_id"), userPrefs().getString("user_id", ""));
        assertEquals(created.getString("unionid"), EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void resetAForgottenPasswordFromTheLoginScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forgetpass);
        // The screen is built from the intent LoginActivity fired, so any extras it passes arrive.
        Intent next = shadowOf(login).getNextStartedActivity();
        final ResetPassActivity reset = Robolectric.buildActivity(ResetPassActivity.class, next).setup().get();
        type(reset, R.id.et_input, "bride@example.com");
        click(reset, R.id.btn_reset);
        await(reset::isFinishing);
        assertEquals("新密码已发送", ShadowToast.getTextOfLatestToast());
        String password = user("user_id", "1").getString("password");
        // The reset replaced the seeded 123456, and the login that follows proves the new value
        // works.
        assertFalse("123456".equals(password));

        await(logIn("13800000001", password)::isFinishing);
    }

    @Test
    public void resetAForgottenPasswordOnTheOlderScreen() throws Exception {
        final GetPassActivity reset = Robolectric.buildActivity(GetPassActivity.class).setup().get();
        type(reset, R.id.et_input, "13800000002");
        click(reset, R.id.btn_reset);
        await(reset::isFinishing);
        assertEquals("新密码已发送", ShadowToast.getTextOfLatestToast());
        assertFalse("654321".equals(user("user_id", "2").getString("password")));
    }

    /** Signs user 1 in as the login screen leaves it and opens the change-password screen. */
    private UpdataPassActivity changePasswordScreen() {
        // commit writes synchronously, so the token and id are stored before the screen is built.
        userPrefs().edit().putString("user_token", server.store.issueToken(user("user_id", "1")))
                .putString("user_id", "1").commit();
        return Robolectric.buildActivity(UpdataPassActivity.class).setup().get();
    }

    private static void changePassword(UpdataPassActivity screen, String old, String newPass, String sure) {
        type(screen, R.id.et_oldpass, old);
        type(screen, R.id.et_newpass, newPass);
        type(screen, R.id.et_surepass, sure);
        click(screen, R.id.btn_sure);
    }

    @Test
    public void changeMyPassword() throws Exception {
        final UpdataPassActivity screen = changePasswordScreen();
        changePassword(screen, "123456", "newpass1", "newpass1");
        await(screen::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", user("user_id", "1").getString("password"));
    }

    @Test
    public void loginMistakesKeepTheScreenAndSendNothingWhenCaughtHere() throws Exception {
        // An address without a dot is refused locally; a toast count of one shows nothing else was
        // shown.
        LoginActivity login = logIn("bride@example", "123456");
        assertEquals("输入的邮箱地址不可用！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        click(login, R.id.btn_login);
        type(login, R.id.et_password, "");
        click(login, R.id.btn_login);
        assertEquals(2, ShadowToast.shownToastCount());

        // A refusal from the server leaves no token and no EMClient user.
        login = logIn("13800000001", "wrong");
        awaitToast("账号或密码错误");
        assertFalse(login.isFinishing());
        assertEquals("", userPrefs().getString("user_token", ""));
        assertNull(EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void registerNeedsPhonePasswordAndTheRightCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btn_identifying);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        click(login, R.id.btn_login_zhuce);
        assertEquals("用户名或密码不能为空！", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_account_zhuce, "13900000008");
        type(login, R.id.et_password_zhuce, "secret8");
        click(login, R.id.btn_login_zhuce);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        click(login, R.id.btn_identifying);
        awaitToast("验证码已发送");
        String issued = server.store.smsCode("13900000008");
        // Picks a code guaranteed to differ, e.g. an issued 000000 leads to typing 111111,
        // otherwise 000000.
        type(login, R.id.et_account_yanzhen, issued.equals("000000") ? "111111" : "000000");
        click(login, R.id.btn_login_zhuce);
        awaitToast("验证码错误");
        // A wrong code creates no user.
        assertNull(user("phone", "13900000008"));

        // An already registered phone still gets a code, but registration is refused.
        type(login, R.id.et_account_zhuce, "13800000002");
        ShadowToast.reset();
        click(login, R.id.btn_identifying);
        awaitToast("验证码已发送");
        type(login, R.id.et_account_yanzhen, server.store.smsCode("13800000002"));
        click(login, R.id.btn_login_zhuce);
        awaitToast("该手机号已注册");
        assertFalse(login.isFinishing());
    }

    @Test
    public void resetChecksTheInputAndTheAccount() throws Exception {
        ResetPassActivity reset = Robolectric.buildActivity(ResetPassActivity.class).setup().get();
        click(reset, R.id.btn_reset);
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_input, "bride@");
        click(reset, R.id.btn_reset);
        assertEquals("非法邮箱", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_input, "12345");
        click(reset, R.id.btn_reset);
        assertEquals("非法手机号码", ShadowToast.getTextOfLatestToast());
        // The rejected input stays in the field for correction.
        assertEquals("12345", ((TextView) reset.findViewById(R.id.et_input)).getText().toString());

        // A well-formed number that matches no user is rejected by the server, and the screen
        // stays.
        type(reset, R.id.et_input, "13811112222");
        click(reset, R.id.btn_reset);
        awaitToast("用户不存在");
        assertFalse(reset.isFinishing());
    }

    @Test
    public void changePasswordChecksTheFieldsAndTheOldPassword() throws Exception {
        UpdataPassActivity screen = changePasswordScreen();
        changePassword(screen, "", "a1", "a1");
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        changePassword(screen, "123456", "a1", "a2");
        assertEquals("新密码或确认密码不正确", ShadowToast.getTextOfLatestToast());
        // Only the server catches a wrong old password, and the stored one stays 123456.
        changePassword(screen, "654321", "a1", "a1");
        awaitToast("原密码错误");
        assertFalse(screen.isFinishing());
        assertEquals("123456", user("user_id", "1").getString("password"));
    }
}
