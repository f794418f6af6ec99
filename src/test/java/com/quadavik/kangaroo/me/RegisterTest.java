/*
 * Drives the registration and forgotten-password screens under Robolectric against the test
 * backend, then checks stored preferences and which screens finished. Each test launches
 * activities, types into fields, taps a view and compares the toast that follows. `next` walks
 * from the register screen to the code screen and waits until the backend holds an SMS code.
 * `sendCode` does the same through the confirmation dialog on the forgotten-password screen. When
 * a submit's success broadcast must close other screens, `receiversGetTheirActivity` is called
 * after every screen is up and before the tap.
 */
package com.quadavik.kangaroo.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.NormalDialog;
import com.quadavik.kangaroo.AppTestBase;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.main.me.ui.ForgetPasswordActivity;
import com.quadavik.kangaroo.main.me.ui.LoginActivity;
import com.quadavik.kangaroo.main.me.ui.RegisterActivity;
import com.quadavik.kangaroo.main.me.ui.RegisterNextActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import static com.quadavik.kangaroo.me.LoginTest.sp;
import static com.quadavik.kangaroo.me.LoginTest.tryLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTestBase {
    /**
     * A phone the backend has no account for: registering with it succeeds, while the
     * forgotten-password flow refuses it.
     */
    static final String NEW = "13700137000";

    /** Taps the view, then returns the toast it led to. */
    static String tap(Activity a, int id) throws Exception {
        // Clears earlier toasts so the wait below only ends on a toast this tap produced, not one
        // left over from a previous step.
        ShadowToast.reset();
        click(a, id);
        waitFor(() -> toast() != null);
        return toast();
    }

    /** Clicks the view showing text under root (a dialog's button or item). */
    static void clickText(View root, String text) {
        // Matches the whole text exactly, and takes the first touchable TextView that matches; if
        // none matches, the AssertionError fails the test rather than letting it go on without a
        // click.
        for (View v : root.getTouchables())
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                v.performClick();
                return;
            }
        throw new AssertionError("no " + text);
    }

    /**
     * Submits the phone, asserts the started intent targets RegisterNextActivity and launches it
     * with that same intent, so it gets whatever extras register put there. It returns only once
     * the send-success toast has shown and the backend stores a code for the phone.
     */
    RegisterNextActivity next(String phone) throws Exception {
        RegisterActivity r = launch(RegisterActivity.class);
        type(r, R.id.et_phone, phone);
        click(r, R.id.btn_submit);
        // A one-element array, because the lambda cannot assign a local; it keeps the first
        // non-null intent that `nextStarted` returns.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(RegisterNextActivity.class.getName(), next[0].getComponent().getClassName());
        RegisterNextActivity a = launch(RegisterNextActivity.class, next[0]);
        waitFor(() -> "验证码发送成功！".equals(toast()) && backend.smsCode(phone) != null);
        return a;
    }

    static void fill(Activity a, String password, String code, String inviter) {
        type(a, R.id.et_password, password);
        type(a, R.id.et_sms, code);
        type(a, R.id.et_invite, inviter);
    }

    /** Android hands a receiver the activity that registered it, Robolectric the sender's ContextImpl: pass on the
     *  registering activity (the receivers here are the activities' inner classes). */
    static void receiversGetTheirActivity() {
        // Only receivers whose class sits in the app's package are wrapped; library or platform
        // receivers keep their Robolectric behaviour.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (!w.broadcastReceiver.getClass().getName().startsWith("com.quadavik.kangaroo.main")) continue;
            BroadcastReceiver real = w.broadcastReceiver;
            // Reads the enclosing-instance field of the inner-class receiver, which is the
            // activity that registered it.
            Activity owner = ReflectionHelpers.getField(real, "this$0");
            // The wrapper replaces the registered entry in place, so the next broadcast reaches it
            // instead of the real receiver.
            w.broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Restores the real receiver before calling it. An unregisterReceiver call
                    // made while handling the broadcast then finds the real object in the list.
                    w.broadcastReceiver = real;
                    real.onReceive(owner, intent);
                }
            };
        }
    }

    @Test
    public void registerWithTheSmsCodeLogsInAndClosesLoginAndRegister() throws Exception {
        // Login is opened first so the test can check that a successful registration also closes
        // it.
        LoginActivity login = launch(LoginActivity.class);
        RegisterActivity r = launch(RegisterActivity.class);
        type(r, R.id.et_phone, NEW);
        click(r, R.id.btn_submit);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        RegisterNextActivity a = launch(RegisterNextActivity.class, next[0]);
        // The code screen shows the phone it was handed, with a "+86 " prefix.
        assertEquals("+86 " + NEW, ((TextView) a.findViewById(R.id.tv_top_phone)).getText().toString());
        waitFor(() -> "验证码发送成功！".equals(toast()) && backend.smsCode(NEW) != null);
        fill(a, "abc123", backend.smsCode(NEW), RICH);
        // Rewires receivers once all three screens have registered theirs and before the tap,
        // because the tap leads to the broadcast.
        receiversGetTheirActivity();
        assertEquals("注册并登录成功", tap(a, R.id.btn_submit));
        // Login and register close through their receivers, so this waits for them; the code
        // screen itself is asserted right after.
        waitFor(() -> login.isFinishing() && r.isFinishing());
        assertTrue(a.isFinishing());
        assertEquals(NEW, sp("phone"));
        assertEquals("10003", sp("userId"));
    }

    /** Login and register closed before their answer or broadcast arrives: nothing opens, no receiver stays. */
    @Test
    public void closedScreensDropTheLateAnswerAndTheirReceivers() throws Exception {
        // Built through controllers rather than `launch`, so the test can drive pause, stop and
        // destroy itself.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ActivityController<RegisterActivity> r = Robolectric.buildActivity(RegisterActivity.class).setup();
        type(r.get(), R.id.et_phone, NEW);
        // The click is made while this thread holds the backend's lock, so the reply can only come
        // after both screens are destroyed.
        synchronized (backend) { // the backend answers only once the screens are gone
            click(r.get(), R.id.btn_submit);
            r.pause().stop().destroy();
            login.pause().stop().destroy();
        }
        // Once the lock is released the late reply arrives. It must not start
        // RegisterNextActivity.
        settle();
        assertNull(nextStarted());
        // Every app-package receiver must have been unregistered when its screen was destroyed.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
            assertFalse("receiver left registered", w.broadcastReceiver.getClass().getName().startsWith("com.quadavik.kangaroo.main"));
    }

    @Test
    public void registerChecksFieldsAndRefusesWrongCodeOrKnownPhone() throws Exception {
        RegisterActivity r = launch(RegisterActivity.class);
        // The checks fire in order, first the empty phone and then a ten-digit phone. On the code
        // screen they go on to an empty password, a five-character one, an empty code and then a
        // bad inviter. Each toast names the first check that fails.
        assertEquals("手机号码不能为空", tap(r, R.id.btn_submit));
        type(r, R.id.et_phone, "1380013800");
        assertEquals("手机号码格式不正确", tap(r, R.id.btn_submit));
        RegisterNextActivity a = next(NEW);
        fill(a, "", "", "");
        assertEquals("密码不能为空", tap(a, R.id.btn_submit));
        fill(a, "abc12", "", "");
        assertEquals("密码长度不正确，请输入6—16位", tap(a, R.id.btn_submit));
        fill(a, "abc123", "", "");
        assertEquals("验证码不能为空", tap(a, R.id.btn_submit));
        // The inviter "12345" is refused whatever the code is, so "000000" here is a placeholder.
        fill(a, "abc123", "000000", "12345");
        assertEquals("邀请人手机号码格式不正确", tap(a, R.id.btn_submit));
        String code = backend.smsCode(NEW);
        // Chooses a code sure to differ from the stored one: "000001" if the stored code is
        // "000000", otherwise "000000".
        fill(a, "abc123", code.equals("000000") ? "000001" : "000000", "");
        assertEquals("验证码错误(10103)", tap(a, R.id.btn_submit));
        // A refused submit keeps the screen open and stores no user id.
        assertFalse(a.isFinishing());
        assertNull(sp("userId"));
        // RICH already has an account, so even its correct code gets the known-phone refusal.
        a = next(RICH);
        fill(a, "abc123", backend.smsCode(RICH), "");
        assertEquals("该手机号已注册(10101)", tap(a, R.id.btn_submit));
        assertNull(sp("userId"));
    }

    /**
     * Tapping the SMS view opens a confirmation dialog naming the phone with "+86 ". Confirming
     * sends the code, and the dialog must be gone once the send-success toast and the stored code
     * appear.
     */
    void sendCode(ForgetPasswordActivity a, String phone) throws Exception {
        type(a, R.id.et_phone, phone);
        ShadowToast.reset();
        click(a, R.id.tv_sms);
        // The dialog may show after the click returns, so this polls for the latest dialog to be a
        // NormalDialog that is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NormalDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d.getWindow().getDecorView()).contains("我们将发送验证码到该手机号: +86 " + phone));
        clickText(d.getWindow().getDecorView(), "确定");
        waitFor(() -> "验证码发送成功！".equals(toast()) && backend.smsCode(phone) != null);
        assertFalse(d.isShowing());
    }

    @Test
    public void forgottenPasswordResetsWithTheCodeAndLogsIn() throws Exception {
        LoginActivity first = launch(LoginActivity.class);
        ForgetPasswordActivity a = launch(ForgetPasswordActivity.class);
        sendCode(a, RICH);
        type(a, R.id.et_password, "newpass1");
        type(a, R.id.et_sms, backend.smsCode(RICH));
        receiversGetTheirActivity();
        assertEquals("密码找回并登录成功", tap(a, R.id.btn_submit));
        // Resetting the password also closes the login screen that was opened earlier.
        waitFor(first::isFinishing);
        assertTrue(a.isFinishing());
        assertEquals("10001", sp("userId"));
        LoginActivity login = launch(LoginActivity.class);
        // A fresh login screen shows that the old PASSWORD is now refused and the new one
        // accepted.
        assertEquals("密码错误(10104)", tryLogin(login, RICH, PASSWORD));
        assertEquals("登录成功", tryLogin(login, RICH, "newpass1"));
    }

    @Test
    public void forgottenPasswordChecksFieldsAndRefusesWrongCodeOrUnknownPhone() throws Exception {
        ForgetPasswordActivity a = launch(ForgetPasswordActivity.class);
        // The SMS tap checks for an empty phone too. "23800138000" has eleven digits yet is
        // refused, so the format check is more than a length check.
        assertEquals("手机号码不能为空", tap(a, R.id.tv_sms));
        type(a, R.id.et_phone, "23800138000");
        assertEquals("手机号码格式不正确", tap(a, R.id.btn_submit));
        type(a, R.id.et_phone, RICH);
        assertEquals("密码不能为空", tap(a, R.id.btn_submit));
        type(a, R.id.et_password, "12345");
        assertEquals("密码长度不正确，请输入6—16位", tap(a, R.id.btn_submit));
        type(a, R.id.et_password, "newpass1");
        assertEquals("验证码不能为空", tap(a, R.id.btn_submit));
        sendCode(a, RICH);
        // The same trick as in the register test: a code that cannot equal the stored one.
        type(a, R.id.et_sms, backend.smsCode(RICH).equals("000000") ? "000001" : "000000");
        assertEquals("验证码错误(10103)", tap(a, R.id.btn_submit));
        // A code can be sent to an unregistered phone. The refusal only comes when the form is
        // submitted.
        sendCode(a, NEW);
        type(a, R.id.et_sms, backend.smsCode(NEW));
        assertEquals("该手机号未注册(10102)", tap(a, R.id.btn_submit));
        assertFalse(a.isFinishing());
        assertNull(sp("userId"));
    }
}
