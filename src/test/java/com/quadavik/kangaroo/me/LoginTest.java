/*
 * Checks LoginActivity. A successful login stores phone, userId and a 32-character token in the
 * app's shared preferences and finishes with result code 101. Each bad field or wrong password
 * keeps the screen open, shows its own toast and stores nothing. tryLogin is shared with other
 * tests to fill the form and read the toast that follows.
 */
package com.quadavik.kangaroo.me;

import android.content.Intent;

import com.quadavik.kangaroo.AppTestBase;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.base.MyApplication;
import com.quadavik.kangaroo.main.me.ui.ForgetPasswordActivity;
import com.quadavik.kangaroo.main.me.ui.LoginActivity;
import com.quadavik.kangaroo.main.me.ui.RegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {
    /**
     * Reads a stored value from the app's preferences; null when the key is absent.
     */
    static String sp(String key) {
        return MyApplication.getInstance().getSpUtils().getString(key);
    }

    /** Types phone and password, taps 登录 and returns the toast it led to. */
    static String tryLogin(LoginActivity a, String phone, String password) throws Exception {
        type(a, R.id.et_phone, phone);
        type(a, R.id.et_password, password);
        // Reset before the click so waitFor sees only the toast this press causes, not one left
        // from an earlier try.
        ShadowToast.reset();
        click(a, R.id.btn_login);
        waitFor(() -> toast() != null);
        return toast();
    }

    @Test
    public void loginStoresTheUserAndReturns101() throws Exception {
        LoginActivity a = launch(LoginActivity.class);
        assertEquals("登录成功", tryLogin(a, RICH, PASSWORD));
        assertTrue(a.isFinishing());
        assertEquals(101, shadowOf(a).getResultCode());
        assertEquals(RICH, sp("phone"));
        assertEquals("10001", sp("userId"));
        assertEquals(32, sp("token").length());
    }

    @Test
    public void fieldChecksAndWrongPasswordKeepTheScreen() throws Exception {
        LoginActivity a = launch(LoginActivity.class);
        assertEquals("手机号码不能为空", tryLogin(a, "", PASSWORD));
        // Ten digits starting with 2 fail the format check, and focus goes back to the phone
        // field.
        assertEquals("手机号码格式不正确", tryLogin(a, "2380013800", PASSWORD));
        assertTrue(a.findViewById(R.id.et_phone).isFocused());
        assertEquals("密码不能为空", tryLogin(a, RICH, ""));
        assertTrue(a.findViewById(R.id.et_password).isFocused());
        // 5 and 17 characters sit just outside the accepted 6 to 16.
        assertEquals("密码长度不正确，请输入6—16位", tryLogin(a, RICH, "12345"));
        assertEquals("密码长度不正确，请输入6—16位", tryLogin(a, RICH, "12345678901234567"));
        assertEquals("密码错误(10104)", tryLogin(a, RICH, "654321"));
        assertFalse(a.isFinishing());
        // After all these failures no userId has been stored.
        assertNull(sp("userId"));
        click(a, R.id.tv_lostPassword);
        assertEquals(ForgetPasswordActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(a, R.id.tv_register);
        Intent next = nextStarted();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
    }
}
