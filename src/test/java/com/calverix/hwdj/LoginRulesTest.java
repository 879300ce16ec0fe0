/*
 * Walks the register and reset-password screens through each validation rule in order. Every says
 * call closes the last dialog, taps a button and waits for a dialog that contains the expected
 * message. The test then corrects only the field that message was about, so the next tap reaches
 * the next rule. Checks on the server's sent codes and users confirm that refused steps send no
 * code and create or change no account.
 */
package com.calverix.hwdj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.calverix.hwdj.view.activity.login.ForgetPwdActivity;
import com.calverix.hwdj.view.activity.login.RegisterActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The checks of the register and reset-password screens: each refusal shows its message and changes nothing. */
public class LoginRulesTest extends AppTest {

    @Test
    public void registerChecks() {
        // An empty phone extra opens the register screen with no number filled in.
        RegisterActivity reg = launch(RegisterActivity.class, new Intent().putExtra("phone", ""));
        String badPhone = reg.getString(R.string.error_phone), badPwd = reg.getString(R.string.error_pwd);
        type(reg, R.id.edt_register_phone, "12800000009");
        // This number fails the phone check on both buttons, so no code is requested and the
        // server's code map stays empty.
        says(reg, R.id.tv_register_auth_code, badPhone);
        says(reg, R.id.btn_register, badPhone);
        assertTrue(server.state.smsCodes.isEmpty());

        type(reg, R.id.edt_register_phone, "13900000009");
        says(reg, R.id.tv_register_auth_code, "验证码已发送");
        // The register checks run in a fixed order: a code is present, the code matches, the
        // password format, the confirmation format, the confirmation match, the invite code is
        // present, the agreement is ticked, and finally the server looks up the invite code.
        says(reg, R.id.btn_register, "请输入验证码！");
        type(reg, R.id.edt_register_auth_code, "000000");
        says(reg, R.id.btn_register, "验证码不匹配，请重新输入！");
        type(reg, R.id.edt_register_auth_code, server.state.smsCodes.get("13900000009"));
        type(reg, R.id.edt_register_pwd, "ab_123");
        // ab_123 breaks the password format, and new12 in the confirmation field gives the same
        // message, so the confirmation is checked for format before it is compared.
        says(reg, R.id.btn_register, badPwd);
        type(reg, R.id.edt_register_pwd, "new123");
        type(reg, R.id.edt_register_spwd, "new12");
        says(reg, R.id.btn_register, badPwd);
        type(reg, R.id.edt_register_spwd, "new124");
        says(reg, R.id.btn_register, reg.getString(R.string.error_spwd));
        type(reg, R.id.edt_register_spwd, "new123");
        // The invite code is required, and the message asks for six digits.
        says(reg, R.id.btn_register, "请输入6位数字邀请码!");
        type(reg, R.id.edt_register_referrer, "100001");
        says(reg, R.id.btn_register, reg.getString(R.string.agree_first));
        // Tapping the image ticks the agreement, and that was the last local check.
        click(reg, R.id.img_user_agree);
        type(reg, R.id.edt_register_referrer, "999999");
        // 999999 passes every local check, so this refusal comes from the server, which then has
        // no user with this phone.
        says(reg, R.id.btn_register, "邀请码不存在");
        assertNull(server.userByPhone("13900000009"));
    }

    @Test
    public void resetChecks() {
        ForgetPwdActivity f = launch(ForgetPwdActivity.class, new Intent().putExtra("phone", "13800000001"));
        // The reset screen checks the code first: an empty code, then a code typed before any code
        // was sent.
        says(f, R.id.btn_change, "验证码不能为空！");
        type(f, R.id.edt_find_auth_code, "123456");
        says(f, R.id.btn_change, "您输入的验证码有误，请重新输入！");
        type(f, R.id.edt_find_phone, "1380000000");
        // This ten-digit number is refused before anything is sent, so the code map stays empty.
        says(f, R.id.tv_find_auth_code, f.getString(R.string.error_phone));
        assertTrue(server.state.smsCodes.isEmpty());

        type(f, R.id.edt_find_phone, "13800000001");
        says(f, R.id.tv_find_auth_code, "验证码已发送");
        type(f, R.id.edt_find_auth_code, "000000");
        says(f, R.id.btn_change, "您输入的验证码有误，请重新输入！");
        type(f, R.id.edt_find_auth_code, server.state.smsCodes.get("13800000001"));
        type(f, R.id.edt_find_pwd, "ab_123");
        says(f, R.id.btn_change, f.getString(R.string.error_pwd));
        type(f, R.id.edt_find_pwd, "xyz789");
        type(f, R.id.edt_find_spwd, "xyz78");
        says(f, R.id.btn_change, f.getString(R.string.error_pwd));
        type(f, R.id.edt_find_spwd, "xyz780");
        says(f, R.id.btn_change, f.getString(R.string.error_spwd));
        type(f, R.id.edt_find_spwd, "xyz789");
        type(f, R.id.edt_find_phone, "13900000001");
        // The phone was changed after the code went to the first number, and the screen catches
        // the mismatch before sending.
        says(f, R.id.btn_change, "您两次输入的手机号码不一致，请重新输入！");
        // None of the refused attempts changed the stored password.
        assertEquals("abc123", server.userByPhone("13800000001").userpass);

        // a phone the server doesn't know, once the 60 s countdown allows a new code
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        assertTrue(f.findViewById(R.id.tv_find_auth_code).isEnabled());
        says(f, R.id.tv_find_auth_code, "验证码已发送");
        type(f, R.id.edt_find_auth_code, server.state.smsCodes.get("13900000001"));
        // Even with a matching code, the server refuses a number it has no user for and creates no
        // account.
        says(f, R.id.btn_change, "该手机号未注册");
        assertNull(server.userByPhone("13900000001"));
    }

    /** Taps the button and waits for a dialog that shows the message. */
    private static void says(Activity a, int button, String message) {
        Dialog last = ShadowDialog.getLatestDialog();
        // The old dialog is closed first, so isShowing in the wait refers to a dialog this tap
        // opened and not to an earlier one with the same text.
        if (last != null) last.dismiss();
        click(a, button);
        // The condition is polled because the message can come at once from a local check or later
        // from a server answer.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && dialogText().contains(message));
    }
}
