/*
 * End-to-end tests of logging in, registering, resetting a password and logging out. Each test
 * drives real activities under Robolectric against the test server: it types into fields, clicks,
 * and launches whatever intent the last activity started. Server answers arrive on another thread,
 * so any step that depends on one polls with waitFor. The checks cover both the stored session
 * (the HWDJ_User_Info preferences and the fields on PPayApp) and the server's own records.
 */
package com.calverix.hwdj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.calverix.hwdj.base.PPayApp;
import com.calverix.hwdj.view.activity.MainActivity;
import com.calverix.hwdj.view.activity.login.ForgetPwdActivity;
import com.calverix.hwdj.view.activity.login.LoginActivity;
import com.calverix.hwdj.view.activity.login.RegisterActivity;
import com.calverix.hwdj.view.activity.me.MyCenterActivity;
import com.calverix.hwdj.view.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** Jobs 2 (log in), 3 (register), 4 (reset password) and 16 (log out). */
public class LoginJobsTest extends AppTest {

    @Test
    public void logInFromMineTab() {
        // The test starts from the mine tab's login icon, so the way MainActivity opens
        // LoginActivity is covered as well.
        LoginActivity login = openLogin();
        type(login, R.id.edt_login_phone, "13800000001");
        type(login, R.id.edt_login_pwd, "wrong1");
        click(login, R.id.btn_login);
        // A wrong password only shows a dialog: the login screen stays open and no user id is
        // written.
        waitFor(() -> dialogText().contains("密码错误"));
        assertFalse(login.isFinishing());
        assertEquals("", prefs().getString("userId", ""));

        // The retry happens on the same screen, which shows that a refused attempt does not block
        // a correct one that follows.
        MainActivity main = logInAs(login, "13800000001", "abc123");
        assertEquals("100001", prefs().getString("userId", ""));
        assertEquals("13800000001", prefs().getString("account", ""));
        assertEquals("100001", PPayApp.getInstance().userId);
        assertEquals("13800000001", PPayApp.getInstance().userPhone);
        // The name comes from the profile the server returns for the stored id, so this checks
        // that the login stored the right user.
        assertEquals("电竞小明", mineName(main));
    }

    @Test
    public void registerThenLogIn() {
        LoginActivity login = openLogin();
        click(login, R.id.tv_login_register);
        RegisterActivity reg = next(login, RegisterActivity.class);
        type(reg, R.id.edt_register_phone, "13900000009");
        click(reg, R.id.tv_register_auth_code);
        waitFor(() -> dialogText().contains("验证码已发送"));
        // The test takes the code from the server's record of codes it has sent for this phone.
        type(reg, R.id.edt_register_auth_code, server.state.smsCodes.get("13900000009"));
        type(reg, R.id.edt_register_pwd, "new123");
        type(reg, R.id.edt_register_spwd, "new123");
        // The invite field holds the id of another seeded user, and the server saves that id as
        // the new user's topid.
        type(reg, R.id.edt_register_referrer, "100002");
        click(reg, R.id.img_user_agree);
        click(reg, R.id.btn_register);
        // The screen finishing is the sign that registration succeeded, and the login screen still
        // underneath is then reused.
        waitFor(reg::isFinishing);
        State.User u = server.userByPhone("13900000009");
        assertEquals("new123", u.userpass);
        assertEquals("100002", u.topid);

        MainActivity main = logInAs(login, "13900000009", "new123");
        assertEquals(u.id, prefs().getString("userId", ""));
        // A new account without a nickname shows as 用户 followed by its id.
        assertEquals("用户" + u.id, mineName(main));
    }

    @Test
    public void resetPasswordThenLogIn() {
        LoginActivity login = openLogin();
        type(login, R.id.edt_login_phone, "13800000002");
        click(login, R.id.tv_login_forget);
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        // The phone number typed on the login screen is carried over into the reset screen's phone
        // field.
        assertEquals("13800000002", text(forget, R.id.edt_find_phone));
        click(forget, R.id.tv_find_auth_code);
        waitFor(() -> dialogText().contains("验证码已发送"));
        type(forget, R.id.edt_find_auth_code, server.state.smsCodes.get("13800000002"));
        type(forget, R.id.edt_find_pwd, "xyz789");
        type(forget, R.id.edt_find_spwd, "xyz789");
        click(forget, R.id.btn_change);
        waitFor(forget::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("xyz789", server.userByPhone("13800000002").userpass);

        // The old password must now be refused, which shows that the reset replaced it.
        type(login, R.id.edt_login_pwd, "abc123");
        click(login, R.id.btn_login);
        waitFor(() -> dialogText().contains("密码错误"));
        logInAs(login, "13800000002", "xyz789");
        assertEquals("100002", prefs().getString("userId", ""));
    }

    @Test
    public void logOutFromProfile() {
        // The session is written straight into preferences, so the login screen is skipped.
        logInSeeded();
        MainActivity main = launch(MainActivity.class);
        assertEquals("电竞小明", mineName(main));
        mine(main).findViewById(R.id.rlt_myinfo).performClick();
        MyCenterActivity center = next(main, MyCenterActivity.class);
        click(center, R.id.btn_logout);
        assertTrue(dialogText().contains("是否退出登录？"));
        dialogButton("确定");
        // Logging out empties the whole preferences file, not only the two user keys.
        assertTrue(prefs().getAll().isEmpty());
        assertEquals("", PPayApp.getInstance().userId);
        assertEquals("", PPayApp.getInstance().userPhone);
        // The old MainActivity finishes and the profile screen starts a new one, which the test
        // launches next.
        assertTrue(main.isFinishing());

        MainActivity again = next(center, MainActivity.class);
        click(again, R.id.lil_mine);
        assertEquals(View.VISIBLE, mine(again).findViewById(R.id.iv_login).getVisibility());
        assertEquals("未登录（点右侧图标登录）", text(mine(again), R.id.tv_me_name));
        SwipeRefreshLayout refresh = mine(again).findViewById(R.id.rtl_refresh_minedata);
        // Setting refreshing and calling onRefresh by hand stands for a pull gesture, and the
        // assertion checks that the spinner is turned off while nobody is logged in.
        refresh.setRefreshing(true); // the user pulls to refresh
        ((MineFragment) again.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName())).onRefresh();
        assertFalse(refresh.isRefreshing());
    }

    /** The mine tab's login icon: MainActivity opens LoginActivity. */
    private LoginActivity openLogin() {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.lil_mine);
        mine(main).findViewById(R.id.iv_login).performClick();
        // idle runs the click's pending work on the main looper before next reads which activity
        // was started.
        idle();
        return next(main, LoginActivity.class);
    }

    private MainActivity logInAs(LoginActivity login, String phone, String password) {
        type(login, R.id.edt_login_phone, phone);
        type(login, R.id.edt_login_pwd, password);
        click(login, R.id.btn_login);
        // LoginActivity finishing is the sign of success, and by then it has started MainActivity.
        waitFor(login::isFinishing);
        return next(login, MainActivity.class);
    }

    /** The name the mine tab shows once getuserinfo has answered (login icon hidden). */
    private static String mineName(MainActivity main) {
        click(main, R.id.lil_mine);
        waitFor(() -> mine(main).findViewById(R.id.iv_login).getVisibility() == View.GONE);
        return text(mine(main), R.id.tv_me_name);
    }

    private static View mine(MainActivity main) {
        // The fragment is looked up by its class name, which FragmentSwitchTool uses as the tag
        // for every fragment it adds.
        return main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName()).getView();
    }

    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE, and this is the same file that AppTest.logIn writes.
        return PPayApp.getInstance().getSharedPreferences("HWDJ_User_Info", 0);
    }
}
