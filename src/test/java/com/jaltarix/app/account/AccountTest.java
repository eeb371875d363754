/*
 * Exercises the account flows end to end under Robolectric. Each test builds screens with
 * Robolectric.buildActivity, types into their fields, clicks their buttons and follows the intents
 * they start, while BackendServer answers them. The tests then check the server's recorded calls,
 * users, codes and stored objects, and every read of its users and store is made inside
 * synchronized(server). Shared steps live in the helpers: logIn waits for the log-in screen's next
 * intent, startNext builds the screen an activity just started, myTab opens the main screen's
 * profile tab, and uploadedKey finds an uploaded photo by its path prefix.
 */
package com.jaltarix.app.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elvatra.mvpframework.TestXApplication;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.SPUtils;
import com.jaltarix.app.AppTestSupport;
import com.jaltarix.app.R;
import com.jaltarix.app.entity.UserInfoEntity;
import com.jaltarix.app.ui.MainActivity;
import com.jaltarix.app.ui.user.ForGotPwdActivity;
import com.jaltarix.app.ui.user.LoginActivity;
import com.jaltarix.app.ui.user.SetActivity;
import com.jaltarix.app.ui.user.UserInfoAcitivty;
import com.jaltarix.app.utils.OosSettings;
import com.jaltarix.app.utils.UserInfoUtils;
import com.jaltarix.standin.BackendServer;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs from their screens against the backend stand-in: log-in, change password,
 * edit profile, settings and log-out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Set before each test from AppTestSupport.server(). Every test reads the server's users,
     * calls and objects through this field.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
    }

    @Test
    public void logInSavesTheUserAndOpensTheMainScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = logIn(login, "liming", "123456");

        // The log-in screen starts the main screen and also finishes itself.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        UserInfoEntity user = UserInfoUtils.getUserInfo();
        // The expected id is read from the server's own record instead of being fixed. The stored
        // user must also carry the name and phone the test expects for liming.
        synchronized (server) {
            assertEquals(server.user("liming").path("userId").asText(), user.getUid());
            assertEquals("李明", user.getUserName());
            assertEquals("13800000002", user.getPhonenumber());
        }
        // The token comes from the log-in answer, so only its presence is checked, along with its
        // presence in the stored userInfo preference.
        assertFalse(user.getToken().isEmpty());
        // read back from the stored preference too, as the next start would
        assertTrue(SPUtils.getSharedPreferences().getString("userInfo", "").contains(user.getToken()));
        // Same preferences file prefer() opens. The log-in stores the account name and the flags
        // read here under these keys.
        SharedPreferences prefer = prefer();
        assertEquals("liming", prefer.getString("loginname1", null));
        assertEquals("0", prefer.getString("xunluo", null));
        assertEquals("1", prefer.getString("isParty", null));
        assertEquals("", prefer.getString("fid", null));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("liming");
        ((EditText) login.findViewById(R.id.et_password)).setText("654321");
        login.findViewById(R.id.btn_login).performClick();

        // The toast carries the server's refusal, so waitForToast polls until the asynchronous
        // answer arrives.
        assertTrue(AppTestSupport.waitForToast("账号或密码错误"));
        // Exactly one recorded call: the log-in request reached the server once and nothing
        // followed it.
        assertEquals(Collections.singletonList("app/user"), server.calls());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // A null or an empty uid both count as no saved user.
        assertTrue(UserInfoUtils.getUserInfo().getUid() == null || UserInfoUtils.getUserInfo().getUid().isEmpty());
    }

    @Test
    public void a401FromALaterCallLogsOutAndReturnsToLogIn() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        Intent next = logIn(login.get(), "liming", "123456");
        // Destroying the log-in screen before the reset leaves only the main screen to meet the
        // refused token.
        login.destroy();
        // the backend forgets the session (restart / expiry): the token is no longer known
        server.reset();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The main screen's first requests carry the token the server no longer knows. started()
        // drops any other intents until the log-in screen appears.
        assertTrue(AppTestSupport.waitFor(() -> started(main, LoginActivity.class)));
        assertFalse(X.user().isLogin());
        // The saved user is removed from storage as well as from X.user().
        assertNull(SPUtils.read("userInfo", UserInfoEntity.class));

        // the log-in screen finishes every screen left behind it
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(main.isFinishing() && set.isFinishing());
        // The log-in screen that does the finishing is not finished itself.
        assertFalse(again.isFinishing());
    }

    @Test
    public void changePasswordFromSettingsSendsACodeAndTheNextLogInNeedsTheNewPassword() {
        // Logs in first so the settings screen has a user whose phone can receive the code.
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "liming", "123456");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.bt_pwd_set).performClick();
        // Settings open ForGotPwdActivity for the change, and the title assertion fixes the
        // heading it shows in that case.
        ForGotPwdActivity pwd = startNext(set, ForGotPwdActivity.class);
        assertEquals("忘记密码", ((TextView) pwd.findViewById(R.id.tv_title)).getText().toString());

        pwd.findViewById(R.id.bt_code).performClick();
        assertTrue(AppTestSupport.waitForToast("验证码已发送"));
        synchronized (server) {
            // The code goes to liming's phone, so the server keeps a codes entry for 13800000002.
            assertNotNull(server.store().find("codes", "phonenumber", "13800000002"));
        }
        // the code button counts down a minute, disabled, before it can send again
        TextView code = pwd.findViewById(R.id.bt_code);
        // Runs the first countdown tick so the button text already shows the full 60 seconds.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("60S", code.getText().toString());
        assertFalse(code.isEnabled());
        // 62 s of looper time passes the 60 s countdown with room to spare. After it the button is
        // enabled again and shows its resend text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        assertEquals("重新发送", code.getText().toString());
        assertTrue(code.isEnabled());

        // The new password is typed twice, matching, and the server then stores it exactly as
        // given.
        changePassword(pwd, "123456", "abc12345", "abc12345");
        assertTrue(AppTestSupport.waitForToast("修改成功"));
        synchronized (server) {
            assertEquals("abc12345", server.user("liming").path("password").asText());
        }
        // A successful change leaves the password screen open.
        assertFalse(pwd.isFinishing());

        // the next log-in: the old password is refused, the new one opens the main screen
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("liming");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        // The old password is tried first on a fresh log-in screen and must be refused with the
        // server's message.
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(AppTestSupport.waitForToast("账号或密码错误"));
        // logIn retypes the fields on the same screen, so the refused attempt above does not block
        // a second one.
        assertEquals(MainActivity.class.getName(), logIn(login, "liming", "abc12345").getComponent().getClassName());
    }

    @Test
    public void changePasswordFromTheLogInScreenWorksWithoutASession() {
        // a user kept from an earlier run whose session the backend no longer knows
        UserInfoEntity kept = new UserInfoEntity();
        synchronized (server) {
            // The kept user takes zhaoli's id and phone from the server but a token the server
            // never issued.
            kept.setUid(server.user("zhaoli").path("userId").asText());
            kept.setPhonenumber(server.user("zhaoli").path("phonenumber").asText());
        }
        kept.setToken("expired-session");
        X.user().setUserInfo(kept);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The forgot link on the log-in screen opens the same ForGotPwdActivity as settings.
        login.findViewById(R.id.bt_forgot).performClick();
        ForGotPwdActivity pwd = startNext(login, ForGotPwdActivity.class);

        pwd.findViewById(R.id.bt_code).performClick();
        assertTrue(AppTestSupport.waitForToast("验证码已发送"));
        changePassword(pwd, "123456", "zl654321", "zl654321");
        assertTrue(AppTestSupport.waitForToast("修改成功"));
        synchronized (server) {
            assertEquals("zl654321", server.user("zhaoli").path("password").asText());
            // The code went to the kept user's stored phone number even though the token is not
            // valid.
            assertNotNull(server.store().find("codes", "phonenumber", kept.getPhonenumber()));
        }
        // After a change started this way, the screen opens nothing further.
        assertNull(shadowOf(pwd).getNextStartedActivity());
    }

    @Test
    public void changePasswordChecks() {
        // The server.calls() assertion below relies on this set-up leaving no call recorded.
        AppTestSupport.logIn(server, "liming");
        ForGotPwdActivity pwd = Robolectric.buildActivity(ForGotPwdActivity.class).setup().get();

        // A blank old password is refused, which shows the screen trims its input before checking.
        changePassword(pwd, " ", "abc12345", "abc12345");
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        changePassword(pwd, "123456", "abc12345", "");
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        // " 12345 " is seven characters but five once trimmed, so it fails the six-character
        // minimum.
        changePassword(pwd, "123456", " 12345 ", " 12345 ");
        assertEquals("密码小于6位数", ShadowToast.getTextOfLatestToast());
        // None of the three refusals reached the server.
        assertEquals(Collections.emptyList(), server.calls());

        // refused by the server (wrong old password, new ones differ): the server's message
        changePassword(pwd, "000000", "abc12345", "abc12345");
        assertTrue(AppTestSupport.waitForToast("原密码错误"));
        // Clears the toast record so only toasts from the second attempt are seen.
        ShadowToast.reset();
        changePassword(pwd, "123456", "abc12345", "abc123456");
        assertTrue(AppTestSupport.waitForToast("两次输入密码不一致"));
        synchronized (server) {
            // Neither refusal changed the stored password.
            assertEquals("123456", server.user("liming").path("password").asText());
        }
    }

    @Test
    public void editProfileUploadsThePickedPhotoAndStoresNameAndAvatar() throws Exception {
        // Builds the main screen from the intent the log-in started, so it gets the extras that
        // intent carries.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "liming", "123456")).setup().get();
        myTab(main).findViewById(R.id.ll_userinfo).performClick();
        UserInfoAcitivty info = startNext(main, UserInfoAcitivty.class);
        EditText name = info.findViewById(R.id.ed_name);
        EditText phone = info.findViewById(R.id.ed_phone);
        // The name field fills in asynchronously, so the test waits for it. The phone field is
        // shown but cannot be edited.
        assertTrue(AppTestSupport.waitFor(() -> "李明".equals(name.getText().toString())));
        assertEquals("13800000002", phone.getText().toString());
        assertFalse(phone.isEnabled());

        // the album choice of the photo dialog opens the picture selector; the picked file comes back
        info.findViewById(R.id.rl_img).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.tv_xc).performClick();
        // The album choice starts the picture selector for a result, with the selector library's
        // choose request code.
        ShadowActivity.IntentForResult selector = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(PictureConfig.CHOOSE_REQUEST, selector.requestCode);
        File photo = File.createTempFile("photo", ".jpg");
        // The exact bytes are later compared with what the server stored.
        byte[] bytes = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, 4, (byte) 0xff, (byte) 0xd9};
        Files.write(photo.toPath(), bytes);
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getAbsolutePath());
        // Hands the result back as the selector would, with one LocalMedia pointing at the temp
        // file.
        shadowOf(info).receiveResult(selector.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));

        // An upload appears as a stored object under the hbdjcloud/ prefix. uploadedKey returns
        // the first such path.
        assertTrue(AppTestSupport.waitFor(() -> uploadedKey() != null));
        String key = uploadedKey();
        assertArrayEquals(bytes, server.object(key));
        // the screen shows its success toast (a picture toast) 0.8 s after the upload
        assertTrue(AppTestSupport.waitFor(() -> {
            // Each poll advances the looper by 100 ms, so the delayed toast is reached during the
            // wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Toast toast = ShadowToast.getLatestToast();
            // This toast has a custom view, so its text is read from text_toast instead of
            // getTextOfLatestToast.
            View text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.text_toast);
            return text != null && "上传成功".equals(((TextView) text).getText().toString());
        }));

        name.setText("李明明");
        // Saving sends the edited name together with the uploaded avatar.
        info.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppTestSupport.waitForToast("修改成功"));
        synchronized (server) {
            assertEquals("李明明", server.user("liming").path("userName").asText());
            // The stored avatar is the server URL followed by the object key.
            assertEquals(server.url() + key, server.user("liming").path("avatar").asText());
        }

        // an empty name is refused on the screen
        name.setText("  ");
        info.findViewById(R.id.tv_sure).performClick();
        // The empty-name refusal is a plain toast posted on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        // Still one profile update call, so the blank name never reached the server.
        assertEquals(1, Collections.frequency(server.calls(), "app/user/updateUserInfo"));

        // the storage cannot be reached: the upload dialog closes and nothing is stored
        // (a second 从相册选择 right after the last would count as a double tap)
        TestXApplication.forgetLastPick();
        // The first address points at port 1 on localhost, where nothing is expected to listen, so
        // the upload cannot connect.
        OosSettings.save("http://127.0.0.1:1", server.url());
        UserInfoAcitivty offline = Robolectric.buildActivity(UserInfoAcitivty.class).setup().get();
        offline.findViewById(R.id.rl_img).performClick();
        Dialog album = ShadowDialog.getLatestDialog();
        album.findViewById(R.id.tv_xc).performClick();
        shadowOf(offline).receiveResult(shadowOf(offline).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // A new latest dialog means the loading dialog replaced the album choice. The next line
        // then waits for it to close.
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != album));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.waitFor(() -> !loading.isShowing()));
        // Still exactly one hbdjcloud/ object, the earlier upload, so the failed attempt stored
        // nothing.
        assertEquals(1, server.objects().keySet().stream().filter(path -> path.startsWith("hbdjcloud/")).count());
    }

    @Test
    public void settingsShowTheVersionClearTheCacheAndLogOut() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "liming", "123456")).setup().get();
        myTab(main).findViewById(R.id.rl_set).performClick();
        SetActivity set = startNext(main, SetActivity.class);
        // The version label the settings screen shows.
        assertEquals("v.1.0", ((TextView) set.findViewById(R.id.tv_ver)).getText().toString());

        // A file placed in the cache directory lets the test see that the clean button deletes
        // cached files.
        File cached = new File(set.getCacheDir(), "cached.jpg");
        // Creates the cache directory if it is missing, since the write would fail otherwise.
        assertTrue(cached.getParentFile().isDirectory() || cached.getParentFile().mkdirs());
        Files.write(cached.toPath(), new byte[]{1});
        set.findViewById(R.id.bt_clean).performClick();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        // Log-out finishes the settings screen and starts the log-in screen.
        set.findViewById(R.id.bt_exit).performClick();
        assertTrue(set.isFinishing());
        LoginActivity login = startNext(set, LoginActivity.class);
        // After log-out the account name is filled in and the password is left empty.
        assertEquals("liming", ((EditText) login.findViewById(R.id.et_username)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.et_password)).getText().toString());
        assertTrue(UserInfoUtils.getUserInfo().getUid() == null || UserInfoUtils.getUserInfo().getUid().isEmpty());
        // No uid string value remains in the stored userInfo JSON.
        assertFalse(SPUtils.getSharedPreferences().getString("userInfo", "").contains("\"uid\":\""));
        // The stored log-in name preference is emptied as well.
        assertEquals("", prefer().getString("loginname1", ""));
    }

    // ---- helpers

    /**
     * Types the account and password, presses log-in and returns the screen it opens.
     */
    private Intent logIn(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // waitFor polls while the request is answered in the background. peek leaves the intent
        // queued so the return below can take it.
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * Fills the old, new and repeated password and submits. Idling runs what the click posts, such
     * as the screen's own refusal toasts.
     */
    private static void changePassword(ForGotPwdActivity pwd, String old, String password, String again) {
        ((EditText) pwd.findViewById(R.id.et_set_pwd)).setText(old);
        ((EditText) pwd.findViewById(R.id.et_pwd)).setText(password);
        ((EditText) pwd.findViewById(R.id.et_pwd_two)).setText(again);
        pwd.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the screen the caller started last.
     */
    private static <T extends Activity> T startNext(Activity caller, Class<T> type) {
        // Takes the intent off the caller's queue, so a second call sees the next one.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The intent is passed on so the new screen gets the extras it was started with.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Clicks the main screen's fifth tab (我的党建) and returns its fragment's view.
     */
    private static View myTab(MainActivity main) {
        // The tab buttons are the children of the bar's child at index 2, and child 4 is the fifth
        // tab.
        ViewGroup bar = main.findViewById(R.id.navigationBar);
        ((ViewGroup) bar.getChildAt(2)).getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Fragments are listed in tab order, so index 4 is the fifth tab's. isShown confirms it is
        // the one now visible.
        View tab = main.getSupportFragmentManager().getFragments().get(4).getView();
        assertTrue(tab.isShown());
        return tab;
    }

    /**
     * True once the activity has started a screen of this class (other started intents are passed over).
     */
    private static boolean started(Activity caller, Class<? extends Activity> type) {
        Intent intent;
        // Consumes intents one by one and drops those that do not match, so a false result leaves
        // the queue empty.
        while ((intent = shadowOf(caller).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    private String uploadedKey() {
        // Returns the first matching key in the map's iteration order. The count check in the
        // offline step expects only one such key.
        for (String path : server.objects().keySet()) {
            if (path.startsWith("hbdjcloud/")) {
                return path;
            }
        }
        return null;
    }

    private static SharedPreferences prefer() {
        // The app's XPreference file, opened from the test application.
        return RuntimeEnvironment.getApplication().getSharedPreferences("XPreference", Context.MODE_PRIVATE);
    }
}
