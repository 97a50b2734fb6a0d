/*
 * Covers signing in with the QQ and WeChat buttons. The bind screen takes a mobile number and
 * password. A good bind stores the user in preferences and the platform id in the backend, and a
 * WeChat account without a name first passes through the Perfecting screen. Empty or wrong fields
 * keep the bind screen open.
 */
package com.example.a11860_000.myschool;

import com.example.a11860_000.myschool.RegisterLogin.Perfecting;
import com.example.a11860_000.myschool.RegisterLogin.QqLogin.registration.LoginBinDingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppCase {

    LoginBinDingActivity signIn(int button, String mobile, String password) throws InterruptedException {
        // No signed-in preferences are written, so MainActivity offers the login buttons.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, button);
        LoginBinDingActivity bind = next(main, LoginBinDingActivity.class);
        type(bind, R.id.qq_club_RegisterLogin_edittext_number, mobile);
        type(bind, R.id.qq_club_RegisterLogin_edittext_number2, password);
        tap(bind, R.id.qq_club_RegisterLogin_textview_id1);
        return bind;
    }

    @Test
    public void qqSignInBindsTheAccountAndOpensTheTabs() throws Exception {
        LoginBinDingActivity bind = signIn(R.id.main_qq_id, "13800000001", "123456");
        waitFor(() -> "绑定成功".equals(toast()));
        MainActivity main = next(bind, MainActivity.class);
        assertEquals("1", prefs().getString("mUser_Id2", ""));
        assertEquals(1, prefs().getInt("isLoops", 0));
        // The open id saved locally must match the one stored for user 1; the default "?" keeps a
        // missing preference from matching.
        assertEquals(prefs().getString("openId", "?"), backend.one("users", "user_id", "1").get("openid"));
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.main_tab_ll_id).getVisibility());
    }

    @Test
    public void weChatAccountWithoutNameGoesThroughPerfecting() throws Exception {
        LoginBinDingActivity bind = signIn(R.id.main_wx_id, "13800000002", "123456");
        // Set as soon as the WeChat button was tapped, before the bind answer arrives.
        assertEquals(1, prefs().getInt("wxIsQq", 0));
        // peek leaves the intent queued so next can take it below.
        waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null);
        assertEquals(prefs().getString("unionid", "?"), backend.one("users", "user_id", "2").get("wxoppenid"));
        Perfecting perfecting = next(bind, Perfecting.class);
        tap(perfecting, R.id.perfecting_submit_id);
        assertEquals("请输入昵称", toast());
        type(perfecting, R.id.perfecting_name_id, "小明");
        tap(perfecting, R.id.perfecting_submit_id);
        waitFor(perfecting::isFinishing);
        next(perfecting, MainActivity.class);
        assertEquals("小明", backend.one("users", "user_id", "2").get("username"));
        // A head picture is filled in even though none was chosen.
        assertFalse(backend.one("users", "user_id", "2").get("head_pic").isEmpty());
    }

    @Test
    public void emptyFieldsAndWrongPasswordStayOnTheBindScreen() throws Exception {
        LoginBinDingActivity bind = signIn(R.id.main_qq_id, "13800000001", "");
        // An empty password is caught before any request is made.
        assertEquals("请输入要绑定的账户密码", toast());
        type(bind, R.id.qq_club_RegisterLogin_edittext_number2, "000000");
        tap(bind, R.id.qq_club_RegisterLogin_textview_id1);
        waitFor(() -> "账号或密码错误".equals(toast()));
        assertNull(shadowOf(bind).getNextStartedActivity());
        bind.onBackPressed();
        // With a default of 1, this passes only if isLoops has been stored as 0.
        assertEquals(0, prefs().getInt("isLoops", 1));
    }
}
