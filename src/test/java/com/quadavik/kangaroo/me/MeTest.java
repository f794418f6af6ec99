/*
 * Tests MeActivity and the screens it opens, for a logged-out and a logged-in user. Helpers read
 * texts and visibility, give the simple name of the last started screen, and fetch the user from
 * the backend through UserModel. me builds a MeActivity and waits until it shows the loaded
 * nickname. Tests that change nickname, password or photo check the result both on screen and
 * through userInfo. pick drives the photo sheet and answers its camera or gallery request so the
 * upload can run.
 */
package com.quadavik.kangaroo.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.quadavik.kangaroo.AppTestBase;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.bean.User;
import com.quadavik.kangaroo.main.me.model.IGetUserInfoListener;
import com.quadavik.kangaroo.main.me.model.UserModel;
import com.quadavik.kangaroo.main.me.ui.ContactActivity;
import com.quadavik.kangaroo.main.me.ui.CreditsHistoryActivity;
import com.quadavik.kangaroo.main.me.ui.LoginActivity;
import com.quadavik.kangaroo.main.me.ui.MeActivity;
import com.quadavik.kangaroo.main.me.ui.PushSettingActivity;
import com.quadavik.kangaroo.main.me.ui.UpdateNicknameActivity;
import com.quadavik.kangaroo.main.me.ui.UpdatePasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import static com.quadavik.kangaroo.me.LoginTest.sp;
import static com.quadavik.kangaroo.me.LoginTest.tryLogin;
import static com.quadavik.kangaroo.me.RegisterTest.clickText;
import static com.quadavik.kangaroo.me.RegisterTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeTest extends AppTestBase {
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String opened() {
        Intent i = nextStarted();
        // Strips the package so tests can compare simple class names; null when nothing was
        // started.
        return i == null ? null : i.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /** The user as the backend now holds it, asked through the app's own model. */
    static User userInfo(String userId) throws Exception {
        User[] u = new User[1];
        new UserModel().getUserInfo(userId, new IGetUserInfoListener() {
            public void GetUserInfoSuccess(User user) { u[0] = user; }
            // A failed lookup fails the test from inside the callback.
            public void GetUserInfoFail(String message) { throw new AssertionError(message); }
        });
        waitFor(() -> u[0] != null);
        return u[0];
    }

    static ActivityController<MeActivity> me(String nickname) throws Exception {
        ActivityController<MeActivity> c = Robolectric.buildActivity(MeActivity.class).setup();
        // The nickname shown is the sign that the user-info request has answered and been applied.
        waitFor(() -> text(c.get(), R.id.tv_nickname).equals(nickname));
        return c;
    }

    @Test
    public void loggedOutShowsLoginAndTheSettingsWork() throws Exception {
        MeActivity a = launch(MeActivity.class);
        assertTrue(shown(a, R.id.btn_login));
        assertFalse(shown(a, R.id.ll_message));
        click(a, R.id.btn_login);
        assertEquals("LoginActivity", opened());
        click(a, R.id.rb_settings);
        assertTrue(shown(a, R.id.ll_setting));
        assertFalse(shown(a, R.id.ll_my_account));
        click(a, R.id.rb_my_account);
        assertTrue(shown(a, R.id.ll_my_account));
        assertFalse(shown(a, R.id.ll_setting));
        // A ten-byte file in the cache directory lets the test prove clearing removes files.
        File cached = new File(a.getCacheDir(), "old.tmp");
        Files.write(cached.toPath(), new byte[10]);
        assertEquals("清除缓存成功", tap(a, R.id.ll_clear));
        assertFalse(cached.exists());
        // The update entry is only clicked; nothing is asserted about it.
        click(a, R.id.ll_update_app);
        click(a, R.id.ll_join);
        // The join entry starts an intent whose data uri is checked only by its scheme and its
        // ending.
        Uri qq = nextStarted().getData();
        assertEquals("mqqopensdkapi", qq.getScheme());
        assertTrue(qq.toString().endsWith("k%3D123456789"));
        assertEquals("用户未登录！", tap(a, R.id.ll_exit));
        click(a, R.id.ll_contact);
        assertEquals("ContactActivity", opened());
        click(a, R.id.ll_push_setting);
        assertEquals("PushSettingActivity", opened());
        // Both simple pages must show their title and finish when their close icon is tapped.
        for (Class<? extends Activity> type : new Class[]{ContactActivity.class, PushSettingActivity.class}) {
            Activity page = launch(type);
            assertTrue(texts(page.getWindow().getDecorView()).contains(type == ContactActivity.class ? "联系我们" : "推送设置"));
            click(page, R.id.iv_page_close);
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void loggedInShowsTheUserAndLogoutClearsIt() throws Exception {
        login(RICH, PASSWORD);
        MeActivity a = me("袋鼠君").get();
        assertEquals("100", text(a, R.id.tv_credits));
        // A positive width shows the credits text was laid out, not just set.
        assertTrue("credits number drawn", a.findViewById(R.id.tv_credits).getWidth() > 0);
        assertTrue(shown(a, R.id.ll_message));
        assertFalse(shown(a, R.id.btn_login));
        click(a, R.id.ll_credits);
        Intent credits = nextStarted();
        assertEquals(CreditsHistoryActivity.class.getName(), credits.getComponent().getClassName());
        // The balance goes to the history screen as the credits extra.
        assertEquals(100, credits.getIntExtra("credits", 0));
        click(a, R.id.ll_get_credits);
        assertEquals("ShareActivity", opened());
        click(a, R.id.ll_exit);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d.getWindow().getDecorView()).contains("您确定要退出账号？"));
        // Cancel keeps the stored user; only confirm clears userId, token and phone.
        clickText(d.getWindow().getDecorView(), "取消");
        assertFalse(d.isShowing());
        assertEquals("10001", sp("userId"));
        click(a, R.id.ll_exit);
        d = ShadowDialog.getLatestDialog();
        clickText(d.getWindow().getDecorView(), "确定");
        assertNull(sp("userId"));
        assertNull(sp("token"));
        assertNull(sp("phone"));
        assertTrue(shown(a, R.id.btn_login));
        assertFalse(shown(a, R.id.ll_message));
        // Once logged out, the photo and logout entries refuse with toasts.
        assertEquals("请先登录", tap(a, R.id.ll_update_photo));
        assertEquals("用户未登录！", tap(a, R.id.ll_exit));
    }

    @Test
    public void newNicknameShowsOnMe() throws Exception {
        login(RICH, PASSWORD);
        ActivityController<MeActivity> me = me("袋鼠君");
        click(me.get(), R.id.ll_update_nickname);
        Intent i = nextStarted();
        // The current nickname is passed to the edit screen as an extra and appears prefilled
        // there.
        assertEquals("袋鼠君", i.getStringExtra("nickname"));
        UpdateNicknameActivity a = launch(UpdateNicknameActivity.class, i);
        assertEquals("袋鼠君", text(a, R.id.et_update_nickname));
        type(a, R.id.et_update_nickname, "");
        // An empty nickname disables the submit button, yet tapping it still shows the prompt
        // toast.
        assertFalse(a.findViewById(R.id.tv_submit).isEnabled());
        assertEquals("请填写昵称！", tap(a, R.id.tv_submit));
        type(a, R.id.et_update_nickname, "跳跳");
        assertTrue(a.findViewById(R.id.tv_submit).isEnabled());
        assertEquals("昵称修改成功", tap(a, R.id.tv_submit));
        // 600 ms lets the delayed finish after the success toast run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(a.isFinishing());
        // Pausing and resuming Me makes it load the user again and show the new nickname.
        me.pause().resume();
        waitFor(() -> text(me.get(), R.id.tv_nickname).equals("跳跳"));
    }

    @Test
    public void passwordChangeChecksFieldsAndOldPassword() throws Exception {
        login(RICH, PASSWORD);
        UpdatePasswordActivity a = launch(UpdatePasswordActivity.class);
        assertEquals(RICH, text(a, R.id.tv_phone));
        // Each row holds old password, new password, confirmation and the expected toast. Fields
        // are checked in order, so "abc" as the new password gets the format message before the
        // confirmation is looked at. The last row changes the password, which finishes the screen.
        String[][] cases = {{"", "", "", "请输入原始密码"}, {"12345", "", "", "密码需由6~16位字母和数字组成"},
                {PASSWORD, "", "", "请输入新密码"}, {PASSWORD, "abc", "", "密码需由6~16位字母和数字组成"},
                {PASSWORD, "abc123", "", "请输入确认密码"}, {PASSWORD, "abc123", "abc", "密码需由6~16位字母和数字组成"},
                {PASSWORD, "abc123", "abc124", "密码与确认密码不一致"}, {"654321", "abc123", "abc123", "原密码错误(10104)"},
                {PASSWORD, "abc123", "abc123", "修改密码成功"}};
        for (String[] c : cases) {
            type(a, R.id.et_password, c[0]);
            type(a, R.id.et_new_password, c[1]);
            type(a, R.id.et_password_again, c[2]);
            assertEquals(c[3], tap(a, R.id.btn_submit));
        }
        assertTrue(a.isFinishing());
        LoginActivity login = launch(LoginActivity.class);
        // The old password now fails and the new one works, so the backend stored the change.
        assertEquals("密码错误(10104)", tryLogin(login, RICH, PASSWORD));
        assertEquals("登录成功", tryLogin(login, RICH, "abc123"));
    }

    @Test
    public void photoFromCameraOrGalleryIsUploadedAndShownOnMe() throws Exception {
        login(RICH, PASSWORD);
        // This first screen only waits for the logged-in state and is then destroyed.
        me("袋鼠君").pause().stop().destroy();
        // opened again, offline; the network is back before the photo is taken
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Null active network info makes the next screen start offline. Restoring it before pick
        // lets the upload run online.
        shadowOf(cm).setActiveNetworkInfo(null);
        MeActivity a = Robolectric.buildActivity(MeActivity.class).setup().get();
        shadowOf(cm).setActiveNetworkInfo(online);
        File photo = pick(a, 0, null);
        String url = userInfo("10001").getPhoto();
        // The photo URL must point at the local files path and end with the captured file's name.
        // The bytes it serves must match the file exactly.
        assertTrue(url, url.startsWith("http://127.0.0.1:18090/files/") && url.endsWith(photo.getName()));
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), readAll(in));
        }
        // The controller's string form includes the URI it loads, so this checks the photo view
        // was pointed at the uploaded URL.
        assertTrue(((SimpleDraweeView) a.findViewById(R.id.iv_photo)).getController().toString().contains(url));
        File picked = new File(a.getFilesDir(), "gallery.jpg");
        // The gallery case reuses the same JPEG bytes under another file and hands it back as a
        // file uri.
        Files.write(picked.toPath(), Files.readAllBytes(photo.toPath()));
        pick(a, 1, Uri.fromFile(picked));
        String url2 = userInfo("10001").getPhoto();
        // A second upload must give a different URL.
        assertFalse(url2.equals(url));
        assertTrue(((SimpleDraweeView) a.findViewById(R.id.iv_photo)).getController().toString().contains(url2));
        // A newly built Me must load the latest photo URL from the backend.
        a = me("袋鼠君").get();
        assertTrue(((SimpleDraweeView) a.findViewById(R.id.iv_photo)).getController().toString().contains(url2));
    }

    /** Picks item 0 (camera: writes a shot into its output file) or 1 (gallery: hands back picked) of the sheet. */
    static File pick(MeActivity a, int item, Uri picked) throws Exception {
        click(a, R.id.ll_update_photo);
        ActionSheetDialog sheet = (ActionSheetDialog) ShadowDialog.getLatestDialog();
        ListView items = (ListView) find(sheet.getWindow().getDecorView(), ListView.class);
        // The sheet lists the camera first and the gallery second.
        assertEquals(item == 0 ? "拍照" : "从相册选择", items.getAdapter().getItem(item));
        items.performItemClick(null, item, 0);
        assertFalse(sheet.isShowing());
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        File photo = null;
        if (item == 0) {
            // The camera request carries its output uri in EXTRA_OUTPUT. The test writes a 600x800
            // magenta JPEG there, as the camera app would.
            photo = new File(((Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
            Bitmap shot = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
            shot.eraseColor(Color.MAGENTA);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } else {
            assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        }
        ShadowToast.reset();
        // RESULT_OK with picked as data. For the camera, picked is null and the screen must use
        // the file it named in EXTRA_OUTPUT.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor(() -> "头像修改成功".equals(toast()));
        return photo;
    }

    static View find(View v, Class<?> type) {
        // Depth-first search that returns the first match in child order, or null.
        if (type.isInstance(v)) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        return null;
    }

    static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[8192];
        // Copies until read reports end of stream with -1.
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }
}
