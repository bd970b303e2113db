/*
 * Robolectric tests of the account screens, run against the local back end that the Backend rule
 * starts fresh for each test. Each test drives real activities: click opens the screen a tap
 * starts, type fills a field, getCode requests a phone code and types back the code the screen
 * received, and mineTab logs in and switches the main screen to its third tab. Server replies
 * arrive on OkHttp threads, so the tests wait for toasts, finishing screens or shown text rather
 * than asserting straight away. A password change is verified by whether a later login with the
 * old or the new password finishes the login screen.
 */
package com.jalsara.yezhu.activity;

import static com.jalsara.yezhu.Backend.text;
import static com.jalsara.yezhu.Backend.waitForToast;
import static com.jalsara.yezhu.Backend.waitUntilFinishing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalsara.yezhu.Backend;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.mine.AboutActivity;
import com.jalsara.yezhu.activity.mine.ChangePwdActivity;
import com.jalsara.yezhu.activity.mine.EditPhoneActivity;
import com.jalsara.yezhu.activity.mine.PersonalDataActivity;
import com.jalsara.yezhu.activity.mine.SwitchPropertyActivity;
import com.jalsara.yezhu.receiver.DownloadService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** Register, privacy, about, forgotten and changed password, personal data and phone, app update. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The rule starts a new server before each test and stops it afterwards, so changes such as a
     * new password or phone number never carry over into another test.
     */
    @Rule
    public final Backend backend = new Backend();

    @After
    public void tearDown() {
        // Removes the seed file path set by the update download test, so servers started by later
        // tests do not load that modified seed.
        System.clearProperty("yezhu.seed");
    }

    /** Clicks the view and opens the screen it starts, which must be of that class. */
    private static <T extends Activity> T click(Activity from, int id, Class<T> screen) {
        // Drains intents already queued on the screen, such as permission requests or screens
        // opened by earlier clicks, so the next read returns the intent this click started.
        while (shadowOf(from).getNextStartedActivity() != null) {
            // permission requests and earlier screens
        }
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails at once if the tap opened a different screen than expected.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The new screen is built with the captured intent, so extras such as phone reach it.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Asks for the phone code (the server keeps it) and types the code the phone got. */
    private static void getCode(Activity a, String phone) throws Exception {
        type(a, R.id.newPhone, phone);
        a.findViewById(R.id.getCode).performClick();
        // Waiting for the confirmation toast means the reply has been handled before the stored
        // code is read below.
        waitForToast("验证码已发送");
        // Types back the int the screen stored in its private idencode field, so the submitted
        // code matches the one requested.
        type(a, R.id.newcode, String.valueOf((int) ReflectionHelpers.getField(a, "idencode")));
    }

    private static MainActivity mineTab() throws Exception {
        MainActivity main = AccountTabsTest.home(0);
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_main_activity_bottom);
        // Checking the third radio button switches to the personal tab, and waiting for the
        // owner's name shows that the owner's data has loaded.
        tabs.check(tabs.getChildAt(2).getId());
        AccountTabsTest.waitForText(main.getWindow().getDecorView(), R.id.name, "张伟");
        return main;
    }

    @Test
    public void registerPrivacyAndAboutScreensOpenAndGoBack() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterActivity register = click(login, R.id.register, RegisterActivity.class);
        assertEquals("注册", text(register.findViewById(R.id.title)));
        // The toLogin link closes the register screen rather than starting another login screen,
        // which isFinishing confirms.
        register.findViewById(R.id.toLogin).performClick();
        assertTrue(register.isFinishing());
        PrivacyActivity privacy = click(login, R.id.tv_xieyi, PrivacyActivity.class);
        assertEquals("隐私政策协议", text(privacy.findViewById(R.id.title)));
        privacy.findViewById(R.id.back).performClick();
        assertTrue(privacy.isFinishing());

        // About is reached from the personal tab of a logged-in main screen, which is why mineTab
        // builds one first.
        AboutActivity about = click(mineTab(), R.id.guanyuwomen, AboutActivity.class);
        assertEquals("版本号：1.0", text(about.findViewById(R.id.version)));
    }

    @Test
    public void forgottenPasswordAfterSignOutSetsNewOneAfterPhoneCode() throws Exception {
        // after a sign-out the app still sends the last owner with the phone code
        MainActivity main = mineTab();
        // Signing out needs the confirm button in the dialog that the sign-out row opens.
        main.findViewById(R.id.tuichuzhanghao).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_conform).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MobilePhoneActivity phone = click(login, R.id.forgetPass, MobilePhoneActivity.class);
        // Validation is checked in order: an empty phone number, then a malformed eleven-digit
        // number, then a well-formed number that is only rejected on submit as unregistered.
        phone.findViewById(R.id.getCode).performClick();
        waitForToast("手机号码不能为空。");
        type(phone, R.id.newPhone, "12345678901");
        phone.findViewById(R.id.getCode).performClick();
        waitForToast("手机号格式不正确");
        getCode(phone, "13800000009");
        phone.findViewById(R.id.change).performClick();
        waitForToast("该手机号未注册");

        // A new screen is opened so that no code has been requested on it, which the rejected code
        // 0 below depends on.
        phone = click(login, R.id.forgetPass, MobilePhoneActivity.class);
        // before any code is asked for, none matches
        type(phone, R.id.newPhone, "13800000001");
        type(phone, R.id.newcode, "0");
        phone.findViewById(R.id.change).performClick();
        waitForToast("手机验证码不正确，请重新获取");
        getCode(phone, "13800000001");
        phone.findViewById(R.id.change).performClick();
        // After a matching code, the phone screen finishes and passes the number in the phone
        // extra to the password reset screen.
        waitUntilFinishing(phone);
        Intent next = shadowOf(phone).getNextStartedActivity();
        assertEquals("13800000001", next.getStringExtra("phone"));

        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, next).setup().get();
        type(find, R.id.newPassword, "abc999");
        // The two entries differ in their last character, which triggers the mismatch toast.
        type(find, R.id.newPassword1, "abc998");
        find.findViewById(R.id.change).performClick();
        waitForToast("两次输入的新密码不一致，请重新输入。");
        type(find, R.id.newPassword1, "abc999");
        find.findViewById(R.id.change).performClick();
        waitUntilFinishing(find);

        // The old seeded password must now fail and leave the login screen open, while the new one
        // must succeed and finish it.
        assertFalse(AccountTabsTest.login("13800000001", "123456").isFinishing());
        assertTrue(AccountTabsTest.login("13800000001", "abc999").isFinishing());
    }

    @Test
    public void changePasswordChecksOldOneAndReturnsToLogin() throws Exception {
        ChangePwdActivity change = click(mineTab(), R.id.xiugaimima, ChangePwdActivity.class);
        // Wrong old password first; 123456 is the seeded password that every test here logs in
        // with.
        type(change, R.id.oldPassword, "111111");
        type(change, R.id.newPassword, "abc999");
        type(change, R.id.newPassword1, "abc999");
        change.findViewById(R.id.change).performClick();
        waitForToast("原密码不正确");
        type(change, R.id.oldPassword, "123456");
        change.findViewById(R.id.change).performClick();
        // A successful change closes this screen and starts LoginActivity, which the next
        // assertion checks.
        waitUntilFinishing(change);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(change).getNextStartedActivity().getComponent().getClassName());

        assertFalse(AccountTabsTest.login("13800000001", "123456").isFinishing());
        assertTrue(AccountTabsTest.login("13800000001", "abc999").isFinishing());
    }

    @Test
    public void personalDataShowsOwnerAndChangedPhoneIsKept() throws Exception {
        PersonalDataActivity data = click(mineTab(), R.id.touxiang, PersonalDataActivity.class);
        assertEquals("13800000001", text(data.findViewById(R.id.phone)));
        assertEquals("11010519491231002X", text(data.findViewById(R.id.card)));

        EditPhoneActivity edit = click(data, R.id.shoujihao, EditPhoneActivity.class);
        // before any code is asked for, none matches
        type(edit, R.id.newPhone, "13900000009");
        type(edit, R.id.newcode, "0");
        edit.findViewById(R.id.change).performClick();
        waitForToast("手机验证码不正确，请重新获取");
        // This number belongs to another seeded owner, so the change is refused as already in use.
        getCode(edit, "13800000002");
        edit.findViewById(R.id.change).performClick();
        waitForToast("该手机号已被使用");
        // Reopened so that the next code request starts on a new screen.
        edit = click(data, R.id.shoujihao, EditPhoneActivity.class);
        getCode(edit, "13900000009");
        edit.findViewById(R.id.change).performClick();
        waitUntilFinishing(edit);
        // Result code 100 signals the change; since the two activities are built separately,
        // receiveResult passes the result to the personal data screen by hand so it refreshes the
        // phone field.
        assertEquals(100, shadowOf(edit).getResultCode());
        shadowOf(data).receiveResult(edit.getIntent(), 100, shadowOf(edit).getResultIntent());
        AccountTabsTest.waitForText(data.getWindow().getDecorView(), R.id.phone, "13900000009");

        // a fresh screen asks the server for the owner's details
        PersonalDataActivity again = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        AccountTabsTest.waitForText(again.getWindow().getDecorView(), R.id.phone, "13900000009");
    }

    @Test
    public void updateCheckStaysQuietWithoutNewerVersion() throws Exception {
        AccountTabsTest.login("13800000001", "123456");
        // Opening this screen after login starts the update check that the wait below watches.
        Robolectric.buildActivity(SwitchPropertyActivity.class).setup();
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the XUpdate log line containing code=2004 as the sign the check is
                // over, then asserts that no update dialog appeared.
                return ShadowLog.getLogsForTag("XUpdate").toString().contains("code=2004");
            }
        });
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void newerVersionDownloadsAndNotificationShowsProgress() throws Exception {
        // Copies the default seed with the app's VersionCode raised to 2, writes a 200000-byte apk
        // beside it, and restarts the server from that file through yezhu.seed, replacing the
        // server the rule started.
        File dir = Files.createTempDirectory("seed").toFile();
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(
                new File("stubs/backend/seed.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        seed.getAsJsonObject("app").addProperty("VersionCode", 2);
        Files.write(new File(dir, "seed.json").toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        new File(dir, "apk").mkdir();
        Files.write(new File(dir, "apk/yezhu.apk").toPath(), new byte[200000]);
        System.setProperty("yezhu.seed", new File(dir, "seed.json").getPath());
        Backend.start();

        AccountTabsTest.login("13800000001", "123456");
        Robolectric.buildActivity(SwitchPropertyActivity.class).setup();
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        // Accepting the update dialog starts the download, which posts a notification.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Context app = RuntimeEnvironment.getApplication();
        final NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shadowOf(notes).getAllNotifications().isEmpty();
            }
        });
        Notification note = shadowOf(notes).getAllNotifications().get(0);
        // The notification's content intent is the one that opens the progress screen below.
        Intent open = shadowOf(note.contentIntent).getSavedIntent();

        // The progress screen binds to DownloadService, so the binder from a set-up service is
        // registered for Robolectric to return on that bind.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(null));
        NotificationUpdateActivity progress = Robolectric.buildActivity(NotificationUpdateActivity.class, open)
                .setup().get();
        // Waits for the progress screen to finish, then its progress text must read 100 percent.
        waitUntilFinishing(progress);
        assertEquals("当前进度100%", text(progress.findViewById(R.id.currentPos)));
    }
}
