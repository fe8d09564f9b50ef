/*
 * Drives the sign-in, sign-up, password, WeChat, account and settings screens under Robolectric
 * against the test backend inherited from BackendTest. Each test checks both the UI (toasts,
 * started intents, view text) and the backend store and SharedPreferences afterwards. Server
 * replies arrive asynchronously, so checks on them go through waitFor. started() consumes started
 * intents in order, so each flow asserts its navigation one screen at a time. WeChat is simulated
 * by sending a SendAuth response through the SDK channel and starting WXEntryActivity, which
 * leaves the code in a static field for the next onResume.
 */
package net.nordazo.newspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import net.nordazo.newspaper.activity.AboutUsActivity;
import net.nordazo.newspaper.activity.AccountManagerActivity;
import net.nordazo.newspaper.activity.ForgotPasswordActivity;
import net.nordazo.newspaper.activity.LoginActivity;
import net.nordazo.newspaper.activity.MainActivity;
import net.nordazo.newspaper.activity.ModifyPasswordActivity;
import net.nordazo.newspaper.activity.ModifyPhoneFirstActivity;
import net.nordazo.newspaper.activity.ModifyPhoneSecondActivity;
import net.nordazo.newspaper.activity.PersonInfoActivity;
import net.nordazo.newspaper.activity.RegisterActivity;
import net.nordazo.newspaper.activity.RoleActivity;
import net.nordazo.newspaper.activity.SettingActivity;
import net.nordazo.newspaper.activity.ShieldActivity;
import net.nordazo.newspaper.activity.WebViewActivity;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * J2-J7: sign in, sign up, forgot password, WeChat sign-in, account manager and settings.
 */
public class AccountTest extends BackendTest {

    /**
     * WXEntryActivity.code is static and outlives a test, so a code left behind by one WeChat test
     * would otherwise be used by the next screen that resumes.
     */
    @Before
    public void noWeChatCode() {
        WXEntryActivity.code = null;
    }

    // ---- J2 sign in ----

    @Test
    public void signsInAndTheSessionIsRestored() {
        // Seeded member 1 signs in with this phone and password. The token saved in prefs must map
        // back to that member in the store, and u_id and has_group are stored as strings.
        signIn("13800000001", "123456");
        String token = prefs().getString("token", "");
        assertEquals(1, backend.store().memberByToken(token).get("id").getAsInt());
        assertEquals("1", prefs().getString("u_id", ""));
        assertEquals("1", prefs().getString("has_group", ""));

        // a later screen takes the saved session and the server knows it (WeChat bound in the seed)
        Common.token = "";
        // Common.token was blanked just before, so finding it equal to the saved token proves
        // AccountManagerActivity restored the session from prefs.
        AccountManagerActivity manager = open(AccountManagerActivity.class, null);
        assertEquals(token, Common.token);
        // tv_wx shows the bound text only after the server answers, hence the wait.
        waitFor(() -> "已绑定".equals(text(manager, R.id.tv_wx)));
    }

    @Test
    public void emptyFieldAndWrongPasswordAreRefused() {
        LoginActivity login = open(LoginActivity.class, null);
        // This toast is asserted right after the click, without waitFor, because the empty phone
        // is rejected before any request.
        click(login, R.id.btn_login);
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "13800000001");
        click(login, R.id.btn_login);
        // Same for a filled phone with an empty password.
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_pwd, "wrong");
        click(login, R.id.btn_login);
        // A wrong password gets a server reply, so the toast is awaited. Afterwards no screen has
        // started and no token has been saved.
        waitForToast("账号或密码错误");
        assertNull(peekStarted());
        assertEquals("", prefs().getString("token", ""));
    }

    // ---- J3 sign up ----

    @Test
    public void signsUpNewPhoneThenSignsIn() {
        LoginActivity login = open(LoginActivity.class, null);
        // Sign-up starts at the role choice; started() checks the target class and hands its
        // intent to open().
        click(login, R.id.tv_register);
        RoleActivity role = open(RoleActivity.class, started(RoleActivity.class));
        // RoleActivity's private list field is read by reflection. It stays null until the roles
        // request finishes, and next does nothing without it, as the test on roles that failed to
        // load shows.
        waitFor(() -> ReflectionHelpers.getField(role, "list") != null);
        click(role, R.id.ll_person);
        click(role, R.id.btn_next);
        // Choosing personal and pressing next shows a confirm dialog titled with the choice; its
        // positive button starts RegisterActivity with role 1.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("选择了个人", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent toRegister = started(RegisterActivity.class);
        assertEquals(1, toRegister.getIntExtra("role", 0));
        RegisterActivity register = open(RegisterActivity.class, toRegister);
        String phone = "13900000009";
        type(register, R.id.et_phone, phone);
        click(register, R.id.tv_code);
        // While its countdown runs, tv_code is disabled and its text ends with the retry suffix.
        waitFor(() -> !register.findViewById(R.id.tv_code).isEnabled());
        assertTrue(text(register, R.id.tv_code).endsWith("秒后重试"));
        // sentCode waits for the code-sent toast, then reads the code the backend recorded for
        // this phone.
        type(register, R.id.et_code, sentCode(phone));
        type(register, R.id.et_pwd, "abc123");
        click(register, R.id.btn_register);

        PersonInfoActivity info = open(PersonInfoActivity.class, started(PersonInfoActivity.class));
        type(info, R.id.et_nickname, "小王");
        type(info, R.id.et_name, "王小明");
        click(info, R.id.tv_city);
        // The city picker is a dialog that appears once its data is ready. withText finds the
        // confirm button in its window, and confirming without changes gives the city text
        // asserted next.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals("江苏省 南京市 玄武区", text(info, R.id.tv_city));
        click(info, R.id.btn_submit);
        // Submitting the profile returns to LoginActivity rather than the home screen, so the new
        // member signs in as a separate step.
        started(LoginActivity.class);

        // The store row holds the role type and the profile fields exactly as typed.
        JsonObject member = backend.store().findBy("members", "mobile", phone);
        assertEquals(1, member.get("type").getAsInt());
        assertEquals("小王", member.get("nickname").getAsString());
        assertEquals("王小明", member.get("name").getAsString());
        assertEquals("江苏省 南京市 玄武区", member.get("area").getAsString());

        signIn(phone, "abc123");
        // The whole stored member object must equal the one behind the token from the fresh
        // sign-in.
        assertEquals(member, backend.store().memberByToken(prefs().getString("token", "")));
    }

    @Test
    public void registerRefusesTakenPhoneAndWrongCode() {
        // 13800000002 belongs to a seeded member, so registration is refused even with a valid
        // code.
        RegisterActivity register = open(RegisterActivity.class, new Intent().putExtra("role", 2));
        type(register, R.id.et_phone, "13800000002");
        click(register, R.id.tv_code);
        type(register, R.id.et_code, sentCode("13800000002"));
        type(register, R.id.et_pwd, "abc123");
        click(register, R.id.btn_register);
        waitForToast("该手机号已注册");

        RegisterActivity again = open(RegisterActivity.class, new Intent().putExtra("role", 2));
        type(again, R.id.et_phone, "13900000010");
        click(again, R.id.tv_code);
        // The leading 0 makes the typed code differ from the sent one. The wrong code leaves no
        // member stored and starts no screen.
        type(again, R.id.et_code, "0" + sentCode("13900000010"));
        type(again, R.id.et_pwd, "abc123");
        click(again, R.id.btn_register);
        waitForToast("验证码错误");
        assertNull(backend.store().findBy("members", "mobile", "13900000010"));
        assertNull(peekStarted());
    }

    @Test
    public void signUpBearsACodeTappedTwiceAndRolesThatFailedToLoad() {
        // Built through a controller so the screen can be taken through pause, stop and destroy.
        ActivityController<RegisterActivity> register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("role", 1)).setup();
        type(register.get(), R.id.et_phone, "13900000013");
        // Two direct clicks with no idling between them, so both requests are out before either
        // reply, and two code-sent toasts follow.
        register.get().findViewById(R.id.tv_code).performClick();
        register.get().findViewById(R.id.tv_code).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        register.pause().stop().destroy();
        // Moving the main looper 61 seconds on after destroy runs any countdown callbacks still
        // queued for the closed screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        // with the roles not loaded, next waits for them
        backend.stop();
        // With the backend stopped, the roles request fails: the network toast shows and the role
        // list stays unloaded.
        RoleActivity role = open(RoleActivity.class, null);
        waitForToast("网络连接失败，请检查网络");
        click(role, R.id.ll_person);
        click(role, R.id.btn_next);
        // No confirm dialog appears, because next does nothing until the roles have loaded.
        assertNull(ShadowDialog.getLatestDialog());
    }

    // ---- J4 forgot password ----

    @Test
    public void resetsForgottenPasswordThenSignsInWithIt() {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.tv_forgot);
        // Seeded member 2 asks for a code and types the new password twice.
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class, started(ForgotPasswordActivity.class));
        type(forgot, R.id.et_phone, "13800000002");
        click(forgot, R.id.tv_code);
        type(forgot, R.id.et_code, sentCode("13800000002"));
        type(forgot, R.id.et_pwd, "newpass");
        type(forgot, R.id.et_pwd_confirm, "newpass");
        click(forgot, R.id.btn_submit);
        // A successful reset starts LoginActivity and finishes the reset screen.
        started(LoginActivity.class);
        assertTrue(forgot.isFinishing());

        // signIn asserts that the home screen starts, so signing in with the new password proves
        // the stored password changed.
        signIn("13800000002", "newpass");
    }

    @Test
    public void forgotPasswordRefusesAnotherConfirmationAndLeavingStopsEveryCountdown() {
        ActivityController<ForgotPasswordActivity> controller = Robolectric.buildActivity(ForgotPasswordActivity.class).setup();
        ForgotPasswordActivity forgot = controller.get();
        type(forgot, R.id.et_phone, "13800000002");
        // two taps before the first reply: two codes sent, two countdowns started
        click(forgot, R.id.tv_code);
        click(forgot, R.id.tv_code);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        type(forgot, R.id.et_code, backend.store().findBy("codes", "mobile", "13800000002").get("code").getAsString());
        type(forgot, R.id.et_pwd, "newpass");
        // The confirmation differs from the password by one letter, so the mismatch toast is
        // asserted at once, without waiting.
        type(forgot, R.id.et_pwd_confirm, "newpas");
        click(forgot, R.id.btn_submit);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        // no countdown ticks on the released views once the screen is left
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Member 2 still has the seed password, so the refused submit changed nothing in the
        // store.
        assertEquals("123456", backend.store().find("members", 2).get("password").getAsString());
    }

    // ---- J5 third-party sign-in ----

    @Test
    public void signsInThroughWeChat() {
        // A controller is used because LoginActivity picks up WXEntryActivity.code in onResume, so
        // the test has to pause and resume the screen around the simulated reply.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        click(login.get(), R.id.iv_wx);
        login.pause();
        weChatAnswers("wx-zhangsan");
        login.resume();
        started(MainActivity.class);
        assertEquals(1, backend.store().memberByToken(prefs().getString("token", "")).get("id").getAsInt());
        // The code is cleared once used, so a later resume does not sign in again.
        assertNull(WXEntryActivity.code);
    }

    @Test
    public void unknownWeChatAccountRegistersWithItsThirdId() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        click(login.get(), R.id.iv_wx);
        login.pause();
        weChatAnswers("wx-newcomer");
        login.resume();
        // An openid the backend does not know leads to RoleActivity with a nonzero third_id.
        long thirdId = started(RoleActivity.class).getLongExtra("third_id", 0);
        assertNotEquals(0, thirdId);

        // RoleActivity hands third_id on; registering binds the WeChat account to the new member
        RegisterActivity register = open(RegisterActivity.class,
                new Intent().putExtra("role", 1).putExtra("third_id", thirdId));
        type(register, R.id.et_phone, "13900000012");
        click(register, R.id.tv_code);
        type(register, R.id.et_code, sentCode("13900000012"));
        type(register, R.id.et_pwd, "abc123");
        click(register, R.id.btn_register);
        // RegisterActivity passes third_id on to PersonInfoActivity, and the store's thirds row
        // now points at the new member.
        assertEquals(thirdId, started(PersonInfoActivity.class).getLongExtra("third_id", 0));
        JsonObject member = backend.store().findBy("members", "mobile", "13900000012");
        assertEquals(member.get("id"), backend.store().find("thirds", thirdId).get("member_id"));
    }

    @Test
    public void qqAndWeiboReportUnavailable() {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.iv_qq);
        // QQ fails with a toast and Weibo reports itself unavailable; neither starts a screen.
        waitForToast("登录失败");
        click(login, R.id.iv_wb);
        waitForToast("微博登录不可用");
        assertNull(peekStarted());
    }

    // ---- J6 account manager ----

    @Test
    public void changesBoundPhone() {
        // The session is written straight into prefs for member 2, so no login UI is involved.
        signedIn(2, "13800000002");
        AccountManagerActivity manager = open(AccountManagerActivity.class, null);
        // Tapping the phone row asks for confirmation first; the positive button opens step one.
        click(manager, R.id.rl_phone);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ModifyPhoneFirstActivity first = open(ModifyPhoneFirstActivity.class, started(ModifyPhoneFirstActivity.class));
        click(first, R.id.tv_code);
        // Step one checks a code sent to the current phone, then finishes and opens step two.
        type(first, R.id.et_code, sentCode("13800000002"));
        click(first, R.id.btn_submit);
        ModifyPhoneSecondActivity second = open(ModifyPhoneSecondActivity.class, started(ModifyPhoneSecondActivity.class));
        assertTrue(first.isFinishing());

        type(second, R.id.et_phone, "13900000011");
        click(second, R.id.tv_code);
        type(second, R.id.et_code, sentCode("13900000011"));
        // Step two binds the new phone, updating both the store and the phone saved in prefs.
        click(second, R.id.btn_submit);
        waitFor(second::isFinishing);
        assertEquals("13900000011", backend.store().find("members", 2).get("mobile").getAsString());
        assertEquals("13900000011", prefs().getString("phone", ""));
    }

    @Test
    public void newPhoneCodeTappedTwiceThenLeftStopsEveryCountdown() {
        signedIn(2, "13800000002");
        ActivityController<ModifyPhoneFirstActivity> first = Robolectric.buildActivity(ModifyPhoneFirstActivity.class).setup();
        click(first.get(), R.id.tv_code);
        click(first.get(), R.id.tv_code);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        // Step one is left with two countdowns running; the 61-second advance then runs anything
        // still queued for the closed screen.
        first.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        // The first screen's toasts are cleared so that a count of two again means this screen's
        // two code replies.
        ShadowToast.reset();
        ActivityController<ModifyPhoneSecondActivity> controller = Robolectric.buildActivity(ModifyPhoneSecondActivity.class).setup();
        type(controller.get(), R.id.et_phone, "13900000011");
        click(controller.get(), R.id.tv_code);
        click(controller.get(), R.id.tv_code);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    }

    @Test
    public void changesPassword() {
        signedIn(2, "13800000002");
        AccountManagerActivity manager = open(AccountManagerActivity.class, null);
        click(manager, R.id.tv_password);
        ModifyPasswordActivity modify = open(ModifyPasswordActivity.class, started(ModifyPasswordActivity.class));
        // The server refuses the wrong old password. The retry corrects only the old-password
        // field and keeps the new ones.
        type(modify, R.id.et_old_pwd, "wrong");
        type(modify, R.id.et_pwd, "654321");
        type(modify, R.id.et_pwd_confirm, "654321");
        click(modify, R.id.btn_submit);
        waitForToast("原密码错误");

        type(modify, R.id.et_old_pwd, "123456");
        click(modify, R.id.btn_submit);
        waitFor(modify::isFinishing);
        assertEquals("654321", backend.store().find("members", 2).get("password").getAsString());
    }

    @Test
    public void bindsAndUnbindsWeChat() {
        signedIn(2, "13800000002");
        ActivityController<AccountManagerActivity> controller =
                Robolectric.buildActivity(AccountManagerActivity.class).setup();
        AccountManagerActivity manager = controller.get();
        // Member 2 has no WeChat binding in the seed, unlike member 1.
        waitFor(() -> "未绑定".equals(text(manager, R.id.tv_wx)));
        click(manager, R.id.tv_wx);
        // Pausing and resuming mirrors leaving for WeChat and coming back; the bind request goes
        // out in onResume with the stored code.
        controller.pause();
        weChatAnswers("wx-lisi");
        controller.resume();
        waitFor(() -> "已绑定".equals(text(manager, R.id.tv_wx)));
        // The new thirds row for wx-lisi belongs to member 2.
        assertEquals(2, backend.store().findBy("thirds", "openid", "wx-lisi").get("member_id").getAsInt());

        // Tapping a bound account asks before unbinding it.
        click(manager, R.id.tv_wx);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "未绑定".equals(text(manager, R.id.tv_wx)));
    }

    @Test
    public void aRefusedWeChatCodeIsNotSentAgain() {
        signedIn(2, "13800000002");
        ActivityController<AccountManagerActivity> controller =
                Robolectric.buildActivity(AccountManagerActivity.class).setup();
        AccountManagerActivity manager = controller.get();
        waitFor(() -> "未绑定".equals(text(manager, R.id.tv_wx)));
        click(manager, R.id.tv_wx);
        controller.pause();
        weChatAnswers("wx-zhangsan");                           // bound to member 1
        controller.resume();
        // The bind is refused because the openid belongs to another member, but the code is still
        // cleared, so the next resume does not send it again.
        waitForToast("该账号已绑定其他用户");
        assertNull(WXEntryActivity.code);

        // nor is a sign-in code whose request failed
        Common.url = "http://127.0.0.1:1";
        // Common.url now points somewhere the sign-in request fails, and that failed code must be
        // cleared as well.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        click(login.get(), R.id.iv_wx);
        login.pause();
        weChatAnswers("wx-zhangsan");
        login.resume();
        waitForToast("网络连接失败，请检查网络");
        assertNull(WXEntryActivity.code);
    }

    // ---- J7 settings ----

    @Test
    public void settingsClearCacheAndOpenPages() throws IOException {
        signedIn(1, "13800000001");
        Context app = RuntimeEnvironment.getApplication();
        // A 2048-byte file in the cache directory shows as 2.00KB. Clearing the cache deletes the
        // file and the label becomes 0K.
        File cached = new File(app.getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingActivity settings = open(SettingActivity.class, null);
        assertEquals("2.00KB", text(settings, R.id.tv_data));
        click(settings, R.id.rl_data);
        assertEquals("0K", text(settings, R.id.tv_data));
        assertFalse(cached.exists());

        click(settings, R.id.rl_about);
        AboutUsActivity about = open(AboutUsActivity.class, started(AboutUsActivity.class));
        // The title is set locally, but the content comes from the server, hence the wait.
        assertEquals("关于我们", text(about, R.id.tv_title_name));
        waitFor(() -> text(about, R.id.tv_content).startsWith("新闻报是"));
        // Feedback reuses AboutUsActivity and is told apart only by the name extra.
        click(settings, R.id.rl_feedback);
        assertEquals("意见反馈", started(AboutUsActivity.class).getStringExtra("name"));

        // The privacy page and the registration agreement both open WebViewActivity; only the path
        // of the loaded URL differs.
        click(settings, R.id.rl_privacy);
        WebViewActivity privacy = open(WebViewActivity.class, started(WebViewActivity.class));
        assertTrue(shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/privacyPolicy"));
        // RegisterActivity opened without extras is enough to reach its agreement link.
        RegisterActivity register = open(RegisterActivity.class, null);
        click(register, R.id.tv_agreement);
        WebViewActivity agreement = open(WebViewActivity.class, started(WebViewActivity.class));
        assertTrue(shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/registrationAgreement"));

        // The account manager and shield rows only start their screens.
        click(settings, R.id.rl_manager);
        started(AccountManagerActivity.class);
        click(settings, R.id.rl_shield);
        started(ShieldActivity.class);
    }

    @Test
    public void closingAPageReleasesItsWebView() {
        // Destroying the activity must also destroy its WebView.
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("name", "隐私政策")).setup();
        WebView page = controller.get().findViewById(R.id.webView);
        controller.pause().stop().destroy();
        assertTrue(shadowOf(page).wasDestroyCalled());
    }

    @Test
    public void signsOutAndSignsInAgain() {
        String old = signedIn(1, "13800000001");
        SettingActivity settings = open(SettingActivity.class, null);
        // Sign-out finishes settings and returns to login with the phone prefilled. The token is
        // set to an empty string rather than removed, as the x default shows, and Common.token is
        // cleared too.
        click(settings, R.id.tv_out);
        Intent toLogin = started(LoginActivity.class);
        assertTrue(settings.isFinishing());
        assertEquals("", prefs().getString("token", "x"));
        assertEquals("", Common.token);

        LoginActivity login = open(LoginActivity.class, toLogin);
        assertEquals("13800000001", text(login, R.id.et_phone));
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.btn_login);
        started(MainActivity.class);
        String token = prefs().getString("token", "");
        // A fresh sign-in issues a token different from the one signedIn wrote.
        assertNotEquals(old, token);
        assertEquals(1, backend.store().memberByToken(token).get("id").getAsInt());
    }

    // ---- helpers ----

    private static SharedPreferences prefs() {
        // The preferences file the screens read the session from.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Newspaper", Context.MODE_PRIVATE);
    }

    /** Saves a session for the member as LoginActivity does; returns its token. */
    private String signedIn(long memberId, String phone) {
        // issueToken creates the token in the store, so server calls accept it. Expiry and time
        // are saved as strings, like the other session fields.
        JsonObject issued = backend.store().issueToken(memberId);
        String token = issued.get("token").getAsString();
        prefs().edit().putString("token", token)
                .putString("refresh_token", issued.get("refresh_token").getAsString())
                .putString("expires_in", "7200")
                .putString("current_time", String.valueOf(System.currentTimeMillis()))
                .putString("phone", phone)
                .putString("u_id", String.valueOf(memberId)).commit();
        return token;
    }

    /** Signs in on the login screen and waits for the home screen. */
    private static void signIn(String phone, String password) {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, password);
        click(login, R.id.btn_login);
        // started() fails the test here if a screen other than MainActivity comes next.
        started(MainActivity.class);
    }

    /**
     * Plays WeChat answering a sign-in request: a SendAuth.Resp sent through the SDK's message
     * channel to the app's wxapi.WXEntryActivity, which is then started with that intent.
     */
    private static void weChatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "wechat_login";
        Bundle bundle = new Bundle();
        // The response is serialised into the bundle, and the WX token entry tags it as an SDK
        // message for the receiving side.
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        // targetPkgName addresses the message to this app, so the started intent names its
        // WXEntryActivity.
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        args.launchMode = 0;
        Context weChat = RuntimeEnvironment.getApplication();
        // Under Robolectric, send only records the activity start. started() takes that intent,
        // and setting WXEntryActivity up with it runs onResp, which stores the code and finishes.
        assertTrue(MMessageActV2.send(weChat, args));
        Robolectric.buildActivity(WXEntryActivity.class, started(WXEntryActivity.class)).setup();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible, so the
        // returned screen is live.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the next started activity, checks its class and returns its intent. */
    private static Intent started(Class<?> type) {
        // Intents are taken in start order, so an earlier start that no check consumed makes the
        // class assertion fail.
        waitFor(() -> peekStarted() != null);
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Intent peekStarted() {
        // Only looks at the next intent; it stays queued for started().
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** The code the SMS stand-in last recorded for the phone, once it is there. */
    /** The code the stand-in "sent", once the screen has its reply. */
    private String sentCode(String phone) {
        // Waiting for the toast means the reply has arrived and the code is recorded. Resetting
        // the toasts lets a later wait for the same text see a new toast.
        waitForToast("验证码已发送");
        ShadowToast.reset();
        return backend.store().findBy("codes", "mobile", phone).get("code").getAsString();
    }

    private static void waitForToast(String text) {
        // Only the latest toast is compared, so a matching toast that another has already followed
        // is missed.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks and lets the main looper run (ButterKnife's click debounce resets there). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View withText(View view, String text) {
        // Depth-first search for the first TextView, buttons included, whose text equals the
        // string; it returns null when none matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
