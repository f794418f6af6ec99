/*
 * Calls the app's model classes and network service directly, with no screens, against the test
 * backend. `on` builds a listener through a dynamic proxy that records which callback ran and its
 * first argument in the shared `got` field. `result` waits for that record, asserts success or
 * failure from the callback name and returns the argument. Each request must be made with a fresh
 * `on(...)` listener, or with `got` reset by hand as in the upload test, and be followed by
 * `result`. The tests cover paged and searched goods, SMS registration and login, photo upload
 * with token-signed calls, and pickup orders with their refusal codes.
 */
package com.quadavik.kangaroo.others;

import com.blankj.utilcode.utils.SPUtils;
import com.quadavik.kangaroo.AppTestBase;
import com.quadavik.kangaroo.base.MyApplication;
import com.quadavik.kangaroo.bean.PortItem;
import com.quadavik.kangaroo.bean.ProxyOrder;
import com.quadavik.kangaroo.bean.User;
import com.quadavik.kangaroo.main.me.model.*;
import com.quadavik.kangaroo.main.others.Bmob.BmobService;
import com.quadavik.kangaroo.main.service.model.*;
import com.quadavik.kangaroo.main.shopping.model.*;
import com.quadavik.kangaroo.utils.SecurityUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import rx.Subscriber;

import static org.junit.Assert.*;

public class NetworkTest extends AppTestBase {
    /**
     * Volatile because the callback may run on another thread while the test thread polls it in
     * `waitFor`.
     */
    private volatile Object[] got;

    /** Any model listener (or SMSManager's Callback): records the callback that ran and its argument. */
    @SuppressWarnings("unchecked")
    private <T> T on(Class<T> type) {
        // Clears the previous record so `result` cannot return the outcome of an earlier request.
        got = null;
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type},
                (p, m, a) -> { got = new Object[]{m.getName(), a == null ? null : a[0]}; return null; });
    }

    @SuppressWarnings("unchecked")
    private <R> R result(boolean success) throws Exception {
        waitFor(() -> got != null);
        // A callback counts as a success when its name contains "success" in any case. The failure
        // message shows the name and the argument.
        assertEquals(got[0] + ": " + got[1], success, got[0].toString().toLowerCase().contains("success"));
        return (R) got[1];
    }

    private static SPUtils sp() {
        return MyApplication.getInstance().getSpUtils();
    }

    /**
     * Reads the stored userId, so it reports on whichever account last logged in or registered.
     */
    private User userInfo() throws Exception {
        new UserModel().getUserInfo(sp().getString("userId"), on(IGetUserInfoListener.class));
        return result(true);
    }

    @Test
    public void goodsListIsPagedWithTotalAndSearchedByWord() throws Exception {
        ShoppingModel m = new ShoppingModel();
        m.getClassficationGoods(1, 1, 20, "volume", false, on(IGetClassficationGoodslListener.class));
        OkResult<List<PortItem>> p1 = result(true);
        m.getClassficationGoods(1, 2, 20, "volume", false, on(IGetClassficationGoodslListener.class));
        OkResult<List<PortItem>> p2 = result(true);
        // Pages of 20 over 26 goods: the first page holds 20 items, the second holds the remaining
        // 6.
        assertEquals(26, p1.getTotal());
        assertEquals(20, p1.getData().size());
        assertEquals(6, p2.getData().size());
        // The last item of page 1 has no more sales than the first item of page 2, so the order
        // holds across the page boundary.
        assertTrue(p1.getData().get(19).getSalesNum() <= p2.getData().get(0).getSalesNum());
        Set<Long> ids = new HashSet<>();
        for (PortItem g : p1.getData()) ids.add(g.getGoodsId());
        for (PortItem g : p2.getData()) ids.add(g.getGoodsId());
        // 26 distinct ids across both pages means no item is repeated or skipped.
        assertEquals(26, ids.size());
        m.searchGoods("连衣裙", 1, 20, "volume", false, on(ISearchGoodsListener.class));
        OkResult<List<PortItem>> s = result(true);
        assertTrue(s.getTotal() > 0 && s.getData().size() == s.getTotal());
        for (PortItem g : s.getData()) assertTrue(g.getTitle(), g.getTitle().contains("连衣裙"));
    }

    @Test
    public void registersWithTheSmsCodeThenLogsIn() throws Exception {
        new SMSManager(RuntimeEnvironment.getApplication()).getSMS("123", on(Callback.class));
        // "123" is not a valid phone, so the SMS request fails.
        result(false);
        String phone = "13700001234", md5 = SecurityUtils.getMD5("abc123");
        new SMSManager(RuntimeEnvironment.getApplication()).getSMS(phone, on(Callback.class));
        result(true);
        String code = backend.smsCode(phone);
        assertNotNull(code);
        UserModel u = new UserModel();
        // Again a code sure to differ from the stored one, so the backend refuses it with 10103.
        u.regist(phone, md5, code.equals("000000") ? "111111" : "000000", "", on(IRegistListener.class));
        assertTrue(this.<String>result(false).contains("10103"));
        u.regist(phone, md5, code, "", on(IRegistListener.class));
        assertEquals("注册成功", result(true));
        String id = sp().getString("userId");
        assertNotNull(id);
        assertEquals(phone, userInfo().getPhone());
        // Registering the same phone a second time is refused with 10101.
        u.regist(phone, md5, code, "", on(IRegistListener.class));
        assertTrue(this.<String>result(false).contains("10101"));
        // A hash of a different password is refused with 10104.
        u.login(phone, SecurityUtils.getMD5("abc124"), on(ILoginListener.class));
        assertTrue(this.<String>result(false).contains("10104"));
        u.login(phone, md5, on(ILoginListener.class));
        assertEquals("登录成功", result(true));
        // Logging in stores the same userId that registration stored.
        assertEquals(id, sp().getString("userId"));
    }

    @Test
    public void uploadedPhotoIsServedAndSignedCallsCheckTheToken() throws Exception {
        login(RICH, PASSWORD);
        String id = sp().getString("userId");
        File f = File.createTempFile("head", ".jpg");
        byte[] bytes = new byte[3000];
        // A fixed seed gives the same 3000 bytes on every run.
        new java.util.Random(7).nextBytes(bytes);
        Files.write(f.toPath(), bytes);
        got = null;
        // Writes into `got` in the same name-and-argument shape, so `result` works for this Rx
        // subscriber too.
        BmobService.getInstance().upLoadFile(new Subscriber<String>() {
            public void onCompleted() {}
            public void onError(Throwable e) { got = new Object[]{"fail", e}; }
            public void onNext(String url) { got = new Object[]{"success", url}; }
        }, f.getName(), RequestBody.create(MediaType.parse("image/*"), f));
        String url = result(true);
        // The returned URL is fetched with a plain OkHttp client and must serve back exactly the
        // bytes that were uploaded.
        assertArrayEquals(bytes, new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes());
        UserModel u = new UserModel();
        u.modifyPhoto(id, url, on(IModifyPhotoListener.class));
        result(true);
        u.modifyNickname(id, "跳跳 袋鼠+1", on(IModifyNicknameListener.class));
        result(true);
        User me = userInfo();
        assertEquals(url, me.getPhoto());
        assertEquals("跳跳 袋鼠+1", me.getNickname());
        assertEquals(100, me.getCredits());
        // With another stored token the signed call is refused, and the message carries both the
        // text and 10403.
        sp().putString("token", "seedtoken10002");
        u.getUserInfo(id, on(IGetUserInfoListener.class));
        String refusal = result(false);
        assertTrue(refusal, refusal.contains("签名校验失败") && refusal.contains("10403"));
    }

    @Test
    public void pickupOrderIsSubmittedAndListedAndRefusalsCarryTheCode() throws Exception {
        login(RICH, PASSWORD);
        String id = sp().getString("userId");
        ProxyModel m = new ProxyModel();
        m.getSchoolProxyState(id, "天津工业大学", 1, on(IGetSchoolProxyStateListener.class));
        result(true);
        m.submitProxyOrder(id, "天津工业大学", 1, "李四", "13700137000", "西区3号楼101", "中通",
                "【中通快递】取件码5-6-7", "一箱书", 0, "", on(ISubmitProxyOrderListener.class));
        result(true);
        m.getUserProxyOrder(id, 1, 20, on(IGetProxyOrderListener.class));
        OkResult<List<ProxyOrder>> list = result(true);
        // The total includes the order just submitted, and the first entry in the list is that
        // order.
        assertEquals(4, list.getTotal());
        ProxyOrder o = list.getData().get(0);
        assertEquals("李四", o.getReceiver());
        assertEquals("天津工业大学", o.getSchool());
        assertEquals(100, o.getState());
        assertEquals(70, userInfo().getCredits());
        // Both calls for the other school are refused with 11601.
        m.getSchoolProxyState(id, "天津职业技术师范大学", 0, on(IGetSchoolProxyStateListener.class));
        assertTrue(this.<String>result(false).contains("11601"));
        m.getSchoolProxyInfo("天津职业技术师范大学", on(IGetSchoolProxyInfoListener.class));
        assertTrue(this.<String>result(false).contains("11601"));
    }
}
