/*
 * Robolectric tests of the account flows: registering, logging in, input refusals, password reset
 * checks, profile edits, logging out, and a server reply that ends the session. Each test types
 * into fields and clicks views, then follows started intents with nextStarted and open. It uses
 * waitFor to poll until results that depend on the server started in AppTestBase have been
 * handled. Checks that are made locally are asserted straight after the click, without polling.
 */
package com.dalnoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnoza.activity.ForgotPswActivity;
import com.dalnoza.activity.LoginActivity;
import com.dalnoza.activity.MainActivity;
import com.dalnoza.activity.RegActivity;
import com.dalnoza.activity.UserSetActivity;
import com.dalnoza.utils.UserUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class AccountTest extends AppTestBase {

    /**
     * performClick runs the view's click listener synchronously, as a tap would, without sending
     * touch events.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Home → 点击登录 → register → the form is filled → login → Home shows the nickname. */
    @Test
    public void registerAndLoginFromHome() throws Exception {
        // setup() takes the activity through create, start and resume, so the header already shows
        // the logged-out prompt.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TextView name = main.get().findViewById(R.id.tv_name);
        assertEquals("点击登录", name.getText().toString());
        name.performClick();
        // The name view starts LoginActivity through the application; nextStarted takes that
        // intent and open builds the activity it names.
        LoginActivity login = open(nextStarted());

        click(login, R.id.tv_reg);
        // Registration is started for a result, so its intent is taken from the login activity's
        // shadow rather than the application queue. The same intent is later used to deliver the
        // result back.
        ShadowActivity.IntentForResult forReg = shadowOf(login).getNextStartedActivityForResult();
        RegActivity reg = open(forReg.intent);
        type(reg, R.id.et_mobile, "13800000001");
        type(reg, R.id.et_psw, "secret1");
        type(reg, R.id.et_psw_again, "secret1");
        click(reg, R.id.bt_reg);
        waitFor("register", reg::isFinishing);
        // RegActivity finishes with result code 1 and an intent that receiveResult hands back to
        // LoginActivity, which then shows the registered mobile and password in its fields.
        assertEquals(1, shadowOf(reg).getResultCode());
        shadowOf(login).receiveResult(forReg.intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        assertEquals("13800000001", ((EditText) login.findViewById(R.id.et_mobile)).getText().toString());
        assertEquals("secret1", ((EditText) login.findViewById(R.id.et_psw)).getText().toString());

        click(login, R.id.bt_login);
        waitFor("login", login::isFinishing);
        assertTrue(UserUtils.isLogin());
        // Pausing and resuming makes the home activity reread the login state. The expected
        // nickname ends in the last four digits of the mobile, as in the profile test.
        main.pause().resume();
        assertEquals("用户0001", name.getText().toString());
    }

    /** RegActivity's checks, its agreement link, and the login refusals. */
    @Test
    public void registerAndLoginRefuseBadInput() throws Exception {
        // One RegActivity is reused for every case; each row holds the mobile, the password, the
        // repeated password and the toast expected.
        RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        // Each row breaks exactly one rule: an empty mobile, a seven-digit mobile, a
        // five-character password, then repeated passwords that differ.
        String[][] cases = {
                {"", "secret1", "secret1", "请填写手机号！"},
                {"1380000", "secret1", "secret1", "请填写正确手机号！"},
                {"13800000002", "abcde", "abcde", "请填写6-15位的密码！"},
                {"13800000002", "secret1", "secret2", "两次密码不一致！"}};
        for (String[] c : cases) {
            type(reg, R.id.et_mobile, c[0]);
            type(reg, R.id.et_psw, c[1]);
            type(reg, R.id.et_psw_again, c[2]);
            click(reg, R.id.bt_reg);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the refusals may finish the activity.
        assertFalse(reg.isFinishing());

        // The agreement link opens a web activity whose first content child is a WebView; the test
        // checks the end of the title and the URL that was loaded.
        click(reg, R.id.tv_auth);
        Activity web = open(nextStarted());
        assertTrue(web.getTitle().toString().endsWith("用户协议"));
        assertEquals("http://api.example/auth/d.html", shadowOf((WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());

        // A registered account is logged out so that LoginActivity starts empty. The empty-mobile
        // refusal is decided locally and asserted at once, while the wrong password needs the
        // server's reply and is polled.
        signUpAndLogin("13800000003");
        UserUtils.exit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.bt_login);
        assertEquals("请填写手机号！", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_mobile, "13800000003");
        type(login, R.id.et_psw, "wrong12");
        click(login, R.id.bt_login);
        waitFor("refusal", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserUtils.isLogin());
    }

    /** Login → 忘记密码: short, long and differing passwords are refused. */
    @Test
    public void forgotPasswordChecks() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forgot);
        ForgotPswActivity forgot = open(nextStarted());
        // Each row holds the password, the repeat and the toast expected. Passwords of 3 and 16
        // characters fall outside 6 to 15. A valid first password with a 3-character repeat still
        // gets the length message, so both lengths are checked before the two are compared.
        String[][] cases = {
                {"abc", "abc", "请填写6-15位的密码！"},
                {"abcdefghijklmnop", "abcdefghijklmnop", "请填写6-15位的密码！"},
                {"secret1", "abc", "请填写6-15位的密码！"},
                {"secret1", "secret2", "两次密码不一致！"}};
        for (String[] c : cases) {
            type(forgot, R.id.et_psw, c[0]);
            type(forgot, R.id.et_psw_again, c[1]);
            click(forgot, R.id.bt_set);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
    }

    /** Home → name → profile: nickname saved (empty refused), avatar picked, cropped and uploaded. */
    @Test
    public void profileNicknameAndAvatar() throws Exception {
        // signUpAndLogin leaves the app logged in, so tapping the home name opens the profile
        // screen instead of login.
        signUpAndLogin("13800000004");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_name).performClick();
        UserSetActivity set = open(nextStarted());
        assertEquals("用户0004", ((TextView) set.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13800000004", ((TextView) set.findViewById(R.id.tv_mobile)).getText().toString());

        // An empty nickname is refused with a toast. The valid one is confirmed by reading the
        // user record stored on the server.
        type(set, R.id.tv_name, "");
        click(set, R.id.bt_save);
        assertEquals("请输入昵称！", ShadowToast.getTextOfLatestToast());
        type(set, R.id.tv_name, "小明");
        click(set, R.id.bt_save);
        waitFor("nickname", () -> "小明".equals(server.user("13800000004").get("nickname").getAsString()));

        // Tapping the avatar starts an image pick for a result. The picked content URI is fed
        // back, and the activity then starts a crop of that URI whose output file is named in
        // EXTRA_OUTPUT.
        click(set, R.id.iv_head);
        ShadowActivity.IntentForResult pick = shadowOf(set).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(set).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(set).getNextStartedActivityForResult();
        assertEquals(picked, crop.intent.getData());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes the crop result itself, an 8 by 8 PNG at the output path, then reports
        // success so the activity uploads that file.
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(set).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The upload counts as done once the server stores a head image address with the expected
        // prefix.
        waitFor("avatar upload", () -> server.user("13800000004").get("head_img").getAsString().startsWith("http://api.example/img/head_"));
    }

    /** Mine → settings menu → exit dialog → OK logs out; the Mine and Home headers ask to log in again, without the user's avatar. */
    @Test
    public void logoutFromMineMenu() throws Exception {
        signUpAndLogin("13800000005");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Pages 0 and 3 are Home and Mine. The Mine view is kept here, and its header image is
        // looked up again on each later check.
        ImageView homeHead = page(main, 0).findViewById(R.id.iv_head);
        View mine = page(main, 3);
        // Both headers must first show a round avatar, which is loaded asynchronously and is the
        // drawable type ImageUtils.loadCircleImage sets. This is what lets the later checks show
        // that logging out removed it.
        waitFor("avatars", () -> homeHead.getDrawable() instanceof RoundedBitmapDrawable
                && mine.findViewById(R.id.iv_head) != null && ((ImageView) mine.findViewById(R.id.iv_head)).getDrawable() instanceof RoundedBitmapDrawable);
        // The settings menu item opens a confirmation dialog. Its OK button logs out
        // synchronously, since the next assertion does not wait.
        shadowOf(main).clickMenuItem(R.id.menu_set);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        assertFalse(UserUtils.isLogin());
        // The Mine header is polled until it shows the logged-out favourites count of zero. Home
        // is then checked for the login prompt and a non-round image.
        waitFor("Mine header", () -> hasText(main.getWindow().getDecorView(), "我的收藏（0）"));
        assertFalse(((ImageView) mine.findViewById(R.id.iv_head)).getDrawable() instanceof RoundedBitmapDrawable);
        assertEquals("点击登录", ((TextView) page(main, 0).findViewById(R.id.tv_name)).getText().toString());
        assertFalse(homeHead.getDrawable() instanceof RoundedBitmapDrawable);
    }

    /** A reply with code 502 (a token the server does not know) logs the app out. */
    @Test
    public void unknownTokenLogsOut() throws Exception {
        // The account is first registered and logged in so that only the token is wrong. Starting
        // MainActivity makes requests that carry that token.
        signUpAndLogin("13800000006");
        UserUtils.setUserToken("expired-token");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("logout", () -> !UserUtils.isLogin());
    }
}
